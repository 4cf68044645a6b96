package com.garvodor;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import javax.swing.Action;

/**
 * This is a property change listener that keeps a weak reference on another (delegate)
 * property change listener. Once the delegate was garbage collected, it removes itself
 * from the event source (Action or Component).
 */
public class WeakPropertyChangeListener
	implements PropertyChangeListener
{
	private final WeakReference<PropertyChangeListener> listenerRef;

	public WeakPropertyChangeListener( PropertyChangeListener listener ) {
		listenerRef= new WeakReference<>( listener );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		PropertyChangeListener listener= listenerRef.get();

		// Only a weak reference is held, so the caller must keep the delegate reachable or events
		// stop reaching it.
		if( listener != null )
			listener.propertyChange( e );
		else {
			// listener was garbage-collected -> remove itself from source
			Object source= e.getSource();
			// Self-removal covers only Action and Component sources. Any other source keeps this
			// wrapper registered.
			if( source instanceof Action )
				((Action) source).removePropertyChangeListener( this );
			else if( source instanceof Component )
				((Component) source).removePropertyChangeListener( this );
		}
	}

	@Override
	public boolean equals( Object obj ) {
		// Between wrappers equality is identity, so two wrappers of one delegate stay distinct.
		if( obj instanceof WeakPropertyChangeListener )
			return super.equals( obj ); // do not use listenerRef here

		// compare with listenerRef
		PropertyChangeListener listener= listenerRef.get();
		// Against anything else, a live wrapper equals what its delegate equals, and a collected
		// one equals nothing.
		return (listener != null) ? listener.equals( obj ) : false;
	}
}
