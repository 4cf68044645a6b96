package com.garvodor;

import java.util.EventListener;

/**
 * Listener for button presses.
 */
public interface ButtonPressListener
	extends EventListener
{
	/**
	 * Invoked when a button was pressed.
	 *
	 * @param notifier      object that fired the event
	 * @param buttonIndex   index of the pressed button
	 */
	boolean buttonPressed( ChangeNotifier notifier, int buttonIndex );
}
