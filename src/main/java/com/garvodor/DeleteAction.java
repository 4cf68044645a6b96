/*
 * Defines the delete action and registers it under ComponentFlags.ID_DELETE.
 */
package com.garvodor;

public class DeleteAction extends DelegatingAction2 {
    public DeleteAction() {
        super("delete");
        ComponentFlags.addActionEntry(this, ComponentFlags.ID_DELETE);
    }
}
