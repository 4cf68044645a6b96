/*
 * Keeps the change plumbing of one FormModel, found or created through get and cached as the
 * model's client property under this class. Posted changes go to a FormEventQueue bound to this
 * instance. processEvents, notifyEvents and addUndoEdit hand changes and undo edits to the
 * component, model-aware and undo listeners, which all live in one EventListenerList. replaceModel
 * moves those listeners when one model takes the place of another.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

/**
 * The change notification of one form model: the model posts its changes here, the event queue
 * batches them on the event dispatch thread, records their undo edits and notifies the
 * listeners. Kept as a client property of the model.
 */
public class FormModelAccess
{
	final FormModel model;
	/**
	 * Set while listeners are notified: changes they make are merged into the last undo edit.
	 */
	boolean undoSuspended;
	FormChangeNotifier eventListener;
	private final FormEventQueue queue = new FormEventQueue( this );
	private EventListenerList listeners = new EventListenerList();

	private FormModelAccess( FormModel model ) {
		this.model = model;
	}

	public static FormModelAccess get( FormModel model ) {
		// The class object is the key, so each model holds at most one instance and every caller
		// gets that same one.
		FormModelAccess access = (FormModelAccess) model.getClientProperty( FormModelAccess.class );
		if( access == null ) {
			access = new FormModelAccess( model );
			model.putClientProperty( FormModelAccess.class, access );
		}
		return access;
	}

	/**
	 * Moves the listeners of the old model to the new one.
	 */
	static void replaceModel( FormModel oldModel, FormModel newModel ) {
		FormModelAccess oldAccess = get( oldModel );
		FormModelAccess newAccess = get( newModel );
		// The listeners are moved, not shared: the old access gets a fresh list and no notifier,
		// so no listener hears about both models.
		newAccess.listeners = oldAccess.listeners;
		newAccess.eventListener = oldAccess.eventListener;
		oldAccess.listeners = new EventListenerList();
		oldAccess.eventListener = null;
	}

	/**
	 * Edits added here are dropped while the model does not record undo.
	 */
	static FormEventQueue getUndoManager( FormModel model ) {
		return get( model ).queue;
	}

	/**
	 * Called by the model for each change.
	 */
	public void postEvent( FormChange change ) {
		queue.postEvent( change );
	}

	FormChangeNotifier getChangeNotifier() {
		// Created on first use and kept, so repeated calls return the same notifier, and
		// replaceModel carries it along.
		if( eventListener == null )
			eventListener = new FormChangeNotifier();
		return eventListener;
	}

	void addModelAware( ModelAware l ) {
		listeners.add( ModelAware.class, l );
	}

	void removeModelAware( ModelAware l ) {
		listeners.remove( ModelAware.class, l );
	}

	void addFormComponentListener( FormComponentListener l ) {
		listeners.add( FormComponentListener.class, l );
	}

	void removeFormComponentListener( FormComponentListener l ) {
		listeners.remove( FormComponentListener.class, l );
	}

	void addUndoableEditListener( UndoableEditListener l ) {
		listeners.add( UndoableEditListener.class, l );
	}

	void removeUndoableEditListener( UndoableEditListener l ) {
		listeners.remove( UndoableEditListener.class, l );
	}

	/**
	 * Gives each change to the component listeners, one at a time, before the undo edits of the
	 * batch are recorded. Changes the listeners make join the batch.
	 */
	void processEvents( FormChange[] events ) {
		for( FormChange event : events ) {
			// Each change reaches every component listener before the next change goes out.
			for( FormComponentListener l : listeners.getListeners( FormComponentListener.class ) )
				l.componentChanged( event );
		}
	}

	/**
	 * Gives the whole batch to the model aware and component listeners. Changes they make are
	 * merged into the undo edit of the batch.
	 */
	static void notifyEvents( FormModelAccess form, FormChange[] events ) {
		// The flag is cleared in finally, so an exception from a listener cannot leave undo
		// suspended.
		form.undoSuspended = true;
		try {
			for( ModelAware l : form.listeners.getListeners( ModelAware.class ) )
				l.onComponentsChanged( events );
			for( FormComponentListener l : form.listeners.getListeners( FormComponentListener.class ) )
				l.componentsChanged( events );
		} finally {
			form.undoSuspended = false;
		}
	}

	static void addUndoEdit( FormModelAccess form, UndoableEdit edit ) {
		// The event names the model as its source for every undo listener.
		UndoableEditEvent e = new UndoableEditEvent( form.model, edit );
		for( UndoableEditListener l : form.listeners.getListeners( UndoableEditListener.class ) )
			l.undoableEditHappened( e );
	}

	/**
	 * Gives the visitor each component of the model as a change of type 10 (component added).
	 */
	void accept( FormComponentListener visitor ) {
		model.accept( c -> {
			// Each component gets its own change with its parent, constraints and index in the
			// parent; a component without a parent gets index -1.
			FormChange change = new FormChange( model, 10 );
			change.container = c.getParent();
			change.component = c;
			change.constraints = c.getConstraints();
			change.index = (c.getParent() != null) ? c.getParent().getComponentIndex( c ) : -1;
			visitor.componentChanged( change );
			return true;
		} );
	}
}
