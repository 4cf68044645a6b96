/*
 * Holds the change support through which log records are announced to property change listeners.
 */
package com.garvodor;

import java.beans.PropertyChangeSupport;

/**
 * Source of "log" property changes, one for each log record that a {@link LogForwarder} passes on.
 */
class LoggingModel
{
	final PropertyChangeSupport changeSupport = new PropertyChangeSupport( this );
}
