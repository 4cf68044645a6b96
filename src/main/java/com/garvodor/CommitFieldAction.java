package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFormattedTextField;
import javax.swing.text.TextAction;

/**
 * Wraps the field's "notify-field-accept" action and reports itself
 * enabled only while the field's edited text is invalid.
 */
class CommitFieldAction
    extends TextAction
{
    private final JFormattedTextField field;
    private final Action acceptAction;

    CommitFieldAction( JFormattedTextField field ) {
        super( "my-notify-field-accept" );  //nonstandard name
        this.field = field;

        //Get the Action that the field uses.
        acceptAction = field.getActionMap().get( "notify-field-accept" );
    }

    /**
     * Intentionally empty; the commit attempt runs in isEnabled, so anyone who checks isEnabled
     * triggers it.
     */
    @Override
    public void actionPerformed( ActionEvent e ) {
        //Do nothing, isEnabled() will do all the work.
    }

    /**
     * Runs the field's accept action and returns true only if the
     * edited text is still invalid afterwards.
     */
    @Override
    public boolean isEnabled() {
        //If can't resolve Action to check validity, fail.
        if( acceptAction == null )
            return false;

        // A disabled accept action counts as valid, so this action reports itself disabled.
        if( this.acceptAction.isEnabled() ) {
            //Use the accept-field action to see if the value is valid.
            acceptAction.actionPerformed( new ActionEvent( field,
                         ActionEvent.ACTION_PERFORMED, null ) );
            // True here means the text still could not be committed after the attempt.
            return !field.isEditValid();
        }

        return false;
    }
}
