package com.garvodor;

import java.util.ArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Log handler that collects log records in memory and passes them
 * on to an error log panel.
 * 
 */
class BufferingLogHandler
	extends Handler
{
	/**
	 * Collects the log records until they are flushed to the panel.
	 */
	private final ArrayList<LogRecord> buffer = new ArrayList<>();

	private final ChangeGuardHost flushScheduler = new ChangeGuardHost();

	/**
	 * Target viewer that may be used to display the log records - and clear them.
	 */
	final ErrorLogPanel	logStore;
	
	/**
	 * @param p the panel that receives the log records
	 */
	BufferingLogHandler(ErrorLogPanel p)
	{
		logStore = p;
	}
	
	@Override
	public synchronized void publish(LogRecord record)
	{
		// Each record only requests a flush through the scheduler; flush then hands over
		// everything buffered so far.
		buffer.add(record);

		// Trial builds also print thrown exceptions to standard error.
		if(Version.isTrial())
		{
			Throwable t = record.getThrown();
			if(t != null)
				t.printStackTrace();
		}
		
		StringUtils.runLater(flushScheduler, this::flush);
	}

	@Override
	public synchronized void flush()
	{
		// The panel receives a copy; the buffer is emptied under the same lock.
		logStore.addRecords(buffer.toArray(new LogRecord[buffer.size()]));
		buffer.clear();
	}

	@Override
	public void close()
	{
		// don't need this
	}

	@Override
	public synchronized void setLevel(Level newLevel)
	{
		// OFF drops pending records and clears the panel; any other level keeps both.
		if(newLevel == Level.OFF)
		{
			buffer.clear();
			logStore.clear();
		}
		super.setLevel(newLevel);
	}
}
