/*
 * Holds the change listeners of one form model; the static add and remove methods reach it through
 * the model, and notifyChanges hands a batch of changes to those listeners.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import javax.swing.event.EventListenerList;

public class FormChangeNotifier
{
	private final EventListenerList listeners = new EventListenerList();

	public static void addListener( FormModel formModel, FormChangeListener l ) {
		FormModelAccess.get( formModel ).getChangeNotifier().listeners.add( FormChangeListener.class, l );
	}

	public static void removeListener( FormModel formModel, FormChangeListener l ) {
		FormModelAccess.get( formModel ).getChangeNotifier().listeners.remove( FormChangeListener.class, l );
	}

	FormChangeNotifier() {}

	void notifyChanges( FormChange[] changes ) {
		Object[] listeners = this.listeners.getListenerList();
		if( listeners.length == 0 )
			return;

		// Changes form the outer loop, so every listener gets the first change before any gets the
		// second; the listener array holds class and listener pairs, hence the step of 2.
		for( FormChange change : changes ) {
			for( int i = 0; i < listeners.length; i += 2 ) {
				if( listeners[i] == FormChangeListener.class )
					((FormChangeListener)listeners[i + 1]).formChanged( change );
			}
		}
	}
}
