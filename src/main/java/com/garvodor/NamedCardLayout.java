package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A card layout that remembers the name of each card and applies the
 * surface's look and feel while showing a card.
 */
class NamedCardLayout
    extends PanelCardLayout
{
    /**
     * Maps name to card; adding a second card under the same name replaces the first one in this
     * map.
     */
    private final HashMap<String, Component> componentsByName = new HashMap<>();

    final CardLayoutAdapter owner;

    NamedCardLayout( CardLayoutAdapter owner ) {
        super();
        this.owner = owner;
    }

    /**
     * Return the name of the card corresponding to the component, or null if
     * not found.  The search is performed sequentially.
     */
    String findNameOf( Component comp ) {
        // Linear in the number of cards; if a component is stored under several names, whichever
        // entry the HashMap yields first wins.
        for( Map.Entry<String, Component> entry : componentsByName.entrySet() ) {
            if( entry.getValue() == comp )
                return entry.getKey();
        }

        return null;
    }

    @Override
    public void addLayoutComponent( String name, Component comp ) {
        componentsByName.put( name, comp );
        // Recorded before the superclass sees the card, so findNameOf covers every added card.
        super.addLayoutComponent( name, comp );
    }

    @Override
    public void removeLayoutComponent( Component comp ) {
        //Remove the component from the component hash
        for( Iterator<Component> it = componentsByName.values().iterator(); it.hasNext(); ) {
            // Compared by identity; only the first entry holding this component is removed.
            if( it.next() == comp ) {
                it.remove();
                break;
            }
        }

        super.removeLayoutComponent( comp );
    }

    @Override
    public void show( Container parent, String name ) {
        // The surface's look and feel is active while the card switches; finally restores the
        // earlier state even if show throws.
        Object state = LookAndFeelTheme.pushLookAndFeelState( owner.getContext().getDesignContext().getLookAndFeel() );
        try {
            super.show( parent, name );
        }
        finally {
            LookAndFeelTheme.popLookAndFeelState( state );
        }
    }
}
