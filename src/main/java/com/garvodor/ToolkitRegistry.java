package com.garvodor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * A list of available UI toolkits ({@link ClassContext}s)
 */
public class ToolkitRegistry
{
	/**
	 * Holds only the toolkits that loaded. It is fixed once the static initializer ends, and
	 * getToolkits returns this same array, not a copy.
	 */
	private final static ClassContext[] toolkits;
	private static ClassContext swingToolkit;
	private static ClassContext javaFxToolkit;
	private static String swingUnavailableMessage;
	private static String javaFxUnavailableMessage;

	static {
		ArrayList<ClassContext> availableToolkits = new ArrayList<>();
		try {
			// Each toolkit is loaded by reflection. A missing or failing class leaves its field
			// null and sets a message, so class initialization does not fail.
			swingToolkit = (ClassContext) Class.forName( "com.garvodor.SwingFormType" ).newInstance();
			availableToolkits.add( swingToolkit );
		} catch( ClassNotFoundException ex ) {
			// A missing class means this toolkit is not part of the build. It is reported to the
			// user and not logged.
			swingUnavailableMessage = "Swing is not supported by this version of JFormDesigner.";
		} catch( Throwable ex ) {
			Logger2.log( "Failed to initialize Swing runtime", ex );
			swingUnavailableMessage = "Failed to initialize Swing runtime.";
		}
		try {
			javaFxToolkit = (ClassContext) Class.forName( "com.garvodor.javafx.FXUIToolkit" ).newInstance();
			availableToolkits.add( javaFxToolkit );
		} catch( ClassNotFoundException ex ) {
			javaFxUnavailableMessage = "JavaFX is not supported by this version of JFormDesigner.";
		} catch( UnsupportedClassVersionError ex ) {
			javaFxUnavailableMessage =
				"To use JavaFX, you must run JFormDesigner in a Java 8 or later VM. " +
				"You are running " + System.getProperty("java.version") + ".";
		} catch( Throwable ex ) {
			// Unwrap so that the log and the message show the underlying cause, not the wrapper.
			if( ex instanceof InvocationTargetException )
				ex = ex.getCause();
			Logger2.log( "Failed to initialize JavaFX runtime", ex );

			// The message carries the full stack trace so the user can see the cause.
			StringWriter writer = new StringWriter();
			writer.append( "Failed to initialize JavaFX runtime.\n" );
			writer.append( "\n" );
			ex.printStackTrace( new PrintWriter( writer ) );
			javaFxUnavailableMessage = writer.toString();
		}

		// Swing comes first when both load, so getToolkits lists Swing before JavaFX.
		toolkits = availableToolkits.toArray( new ClassContext[ availableToolkits.size() ] );
	}

	private ToolkitRegistry() {
	}

	/**
	 * Get a list of available toolkits.
	 */
	public static ClassContext[] getToolkits() {
		return toolkits;
	}

	/**
	 * Find a toolkit for a given content type.
	 */
	public static ClassContext findToolkitByContentType( String contentType ) {
		// contentType must not be null. A null value throws NullPointerException here.
		for( ClassContext toolkit : toolkits ) {
			if( contentType.equals( toolkit.getContentType() ) )
				return toolkit;
		}

		// if we get here, then toolkit for this content type is not available
		// can check #getUnavailableMessage(String) to get details
		return null;
	}

	/**
	 * The Swing toolkit.
	 * Or {@code null} if Swing runtime is not available.
	 */
	public static ClassContext getSwingToolkit() {
		return swingToolkit;
	}

	/**
	 * The JavaFX toolkit.
	 * Or {@code null} if JavaFX runtime is not available.
	 */
	public static ClassContext getJavaFxToolkit() {
		return javaFxToolkit;
	}

	/**
	 * Return a message why a toolkit for a given content type is not available.
	 */
	public static String getUnavailableMessage( String contentType ) {
		// Returns null for unknown content types. It also returns null for a known type whose
		// toolkit loaded.
		if( contentType.equals( "form/swing" ) )
			return swingUnavailableMessage;
		if( contentType.equals( "form/javafx" ) )
			return javaFxUnavailableMessage;
		return null;
	}
}
