package com.garvodor;

import java.lang.ref.WeakReference;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A weak change listener.
 * <p>
 * Can be used to add change listeners to an observable that does not implement
 * weak change listeners.
 * <p>
 * Usage:
 * <pre>
   observable.addChangeListener(
     new WeakChangeListener( changeListener ) );
 * </pre>
 */
public class WeakChangeListener
	implements ChangeListener
{
	/**
	 * Only a weak reference is held, so registering this wrapper does not keep the real listener
	 * reachable.
	 */
	private final WeakReference<ChangeListener> listenerRef;

	public WeakChangeListener( ChangeListener listener ) {
		listenerRef = new WeakReference<ChangeListener>( listener );
	}

	@Override
	public void stateChanged( ChangeEvent e ){
		ChangeListener listener = listenerRef.get();
		if( listener != null )
			listener.stateChanged( e );
		else {
			// remove this listener if the real listener has been garbage collected
			Object source = e.getSource();
			if( source != null ) {
				try {
					// The wrapper unregisters itself from the event source by reflection. Any
					// failure, such as a missing method, is ignored and the wrapper stays
					// registered.
					source.getClass().getMethod( "removeChangeListener", new Class[] { ChangeListener.class } )
						.invoke( source, new Object[] { this } );
				} catch( Exception ex ) {}
			}
		}
	}

	/**
	 * Two wrappers are equal only if they are the same object. Otherwise this compares with the
	 * live listener, and never matches once that listener is collected.
	 */
	@Override
	public boolean equals( Object o ) {
		if( o instanceof WeakChangeListener )
			return super.equals( o );

		ChangeListener listener = listenerRef.get();
		return (listener != null) ? listener.equals( o ) : false;
	}
}
