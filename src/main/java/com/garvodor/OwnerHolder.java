/*
 * Keeps the owners in one field: null for none, the object itself when it was passed to the
 * constructor, or an ArrayList once addOwner adds an owner that is not already there. removeOwner
 * puts the field back to null when the list becomes empty. Subclasses supply collect.
 */
package com.garvodor;

import java.util.ArrayList;

abstract class OwnerHolder {

    Object owner;

    OwnerHolder( Object owner ) {
        this.owner = owner;
    }

    void addOwner( Object newOwner ) {
        if( this.owner == newOwner ) {
            return;
        }
        else {
            if( this.owner instanceof ArrayList ) {
                ArrayList owners = ( ArrayList )this.owner;
                if( !owners.contains( newOwner ) ) {
                    owners.add( newOwner );
                }
            }
            else {
                // Even when the field is null, adding converts it to a list, so one owner added
                // this way is stored as a one-element list.
                ArrayList owners = new ArrayList();
                if( this.owner != null ) {
                    owners.add( this.owner );
                }

                owners.add( newOwner );
                this.owner = owners;
            }

        }
    }

    void removeOwner( Object oldOwner ) {
        if( this.owner instanceof ArrayList ) {
            ArrayList owners = ( ArrayList )this.owner;
            // When one owner is left in the list it stays a list; only an empty list goes back to
            // null.
            owners.remove( oldOwner );
            if( owners.isEmpty() ) {
                this.owner = null;
            }
        }
        else if( this.owner == oldOwner ) {
            this.owner = null;
        }

    }

    boolean hasOwner() {
        return this.owner != null;
    }

    abstract boolean collect( PendingValueQueue queue, FileResource resource, ArrayList<Object> result );
}
