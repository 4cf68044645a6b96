/*
 * Keeps change listeners for one source object and fires a ChangeEvent to them on fireChanged. The
 * static helpers run the same firing loop on any EventListenerList, for change or action
 * listeners, so owners with their own lists can share it.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Keeps change listeners and notifies them with events from a source object; also fires change
 * and action events on a given listener list.
 */
public class ChangeNotifier2
{
	private final Object source;
	private final EventListenerList listenerList = new EventListenerList();

	public ChangeNotifier2( Object source ) {
		this.source = source;
	}

	public void addChangeListener( ChangeListener l ) {
		listenerList.add( ChangeListener.class, l );
	}

	public void removeChangeListener( ChangeListener l ) {
		listenerList.remove( ChangeListener.class, l );
	}

	public void fireChanged() {
		fireStateChanged( listenerList, source );
	}

	/**
	 * Notifies the change listeners in the list, last added first.
	 */
	public static void fireStateChanged( EventListenerList listenerList, Object source ) {
		Object[] listeners = listenerList.getListenerList();
		ChangeEvent e = null;
		// getListenerList gives class and listener pairs, so the loop steps back by two from the
		// last pair, with the class at i and the listener at i + 1.
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[i] == ChangeListener.class ) {
				// Made lazily and shared by all listeners, so no event object is created when no
				// listener of the type is registered.
				if( e == null )
					e = new ChangeEvent( source );
				((ChangeListener) listeners[i + 1]).stateChanged( e );
			}
		}
	}

	/**
	 * Notifies the action listeners in the list, last added first.
	 */
	public static void fireActionPerformed( EventListenerList listenerList, Object source ) {
		Object[] listeners = listenerList.getListenerList();
		ActionEvent e = null;
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[i] == ActionListener.class ) {
				// The action event carries no action command.
				if( e == null )
					e = new ActionEvent( source, ActionEvent.ACTION_PERFORMED, null );
				((ActionListener) listeners[i + 1]).actionPerformed( e );
			}
		}
	}
}
