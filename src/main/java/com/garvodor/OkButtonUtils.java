/*
 * Tracks validation indicators per component and id for one dialog, reached from any component
 * through its window. setIndicator and clearIndicator find that state, change the key list and
 * call changed. changed first updates the OK button and then notifies the change listeners, so
 * listeners already see the updated button.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Validation state of a dialog: the indicators that its components set, one per component and
 * id. The OK button of the dialog is enabled only while no indicator is an error, and listeners
 * hear of every change.
 */
public class OkButtonUtils
{
	/**
	 * Indicators whose severity reaches this value count as errors in hasErrors.
	 */
	private static final int ERROR_SEVERITY = 4;

	private final ChangeNotifier dialog;
	private final ArrayList<ObjectIndexKey> keys = new ArrayList<>();
	private final EventListenerList listeners = new EventListenerList();

	OkButtonUtils( ChangeNotifier dialog ) {
		this.dialog = dialog;
	}

	/**
	 * The validation state of the dialog that holds the component, or null.
	 */
	static OkButtonUtils findFor( Component c ) {
		Window window = ChangeNotifier.getWindow( c );
		return (window instanceof ChangeNotifier) ? ((ChangeNotifier) window).getOkButtonUtils() : null;
	}

	static void setIndicator( Component c, int id, ValidationResult indicator ) {
		OkButtonUtils utils = findFor( c );
		if( utils == null )
			return;

		// Removing before adding drops an earlier key equal to this one and moves the new key to
		// the end of the list.
		ObjectIndexKey key = new ObjectIndexKey( c, id, indicator );
		utils.keys.remove( key );
		utils.keys.add( key );
		utils.changed();
	}

	static void clearIndicator( Component c, int id ) {
		OkButtonUtils utils = findFor( c );
		// Listeners hear of a clear only when a key was actually removed.
		if( utils != null && utils.keys.remove( new ObjectIndexKey( c, id, null ) ) )
			utils.changed();
	}

	ObjectIndexKey[] getValidationKeys() {
		return keys.toArray( new ObjectIndexKey[keys.size()] );
	}

	boolean hasErrors() {
		for( ObjectIndexKey key : keys ) {
			if( key.getParent().getSeverity() >= ERROR_SEVERITY )
				return true;
		}
		return false;
	}

	void addChangeListener( ChangeListener l ) {
		listeners.add( ChangeListener.class, l );
	}

	void removeChangeListener( ChangeListener l ) {
		listeners.remove( ChangeListener.class, l );
	}

	void updateOkButton() {
		// Button 0 of the dialog is the one switched; without it, only the listeners react.
		JButton okButton = dialog.getButton( 0 );
		if( okButton != null )
			okButton.setEnabled( !hasErrors() );
	}

	private void changed() {
		updateOkButton();
		ChangeEvent e = new ChangeEvent( this );
		for( ChangeListener l : listeners.getListeners( ChangeListener.class ) )
			l.stateChanged( e );
	}
}
