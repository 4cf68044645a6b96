/*
 * A logging handler that republishes each log record as a "log" property change on the model;
 * flush and close do nothing.
 */
package com.garvodor;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

class LogForwarder extends Handler {
	final LoggingModel owner;

	LogForwarder(LoggingModel formFile) {
		owner = formFile;
	}

	@Override
	public void publish(LogRecord record) {
		owner.changeSupport.firePropertyChange("log", null, record);
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}
}
