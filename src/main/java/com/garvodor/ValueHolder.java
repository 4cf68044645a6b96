/*
 * Holds one shared object and notifies change listeners each time the object is set, even when the
 * new value equals the old one.
 */
package com.garvodor;

import javax.swing.event.ChangeListener;

public class ValueHolder
{
    private static ValueHolder instance;
    private Object object;
    private final ChangeNotifier2 listenerSupport = new ChangeNotifier2( this );

    public static ValueHolder getInstance()
    {
        if( instance == null )
        {
            instance = new ValueHolder();
        }
        return instance;
    }

    public Object getObject()
    {
        return object;
    }

    public void setObject( Object object )
    {
        this.object = object;
        // Listeners are notified after the field is assigned, so getObject already returns the new
        // value inside their callbacks.
        listenerSupport.fireChanged();
    }

    public void addChangeListener( ChangeListener listener )
    {
        listenerSupport.addChangeListener( listener );
    }

    public void removeChangeListener( ChangeListener listener )
    {
        listenerSupport.removeChangeListener( listener );
    }
}
