/*
 * Swing action that redoes the latest undone edit of the designer's undo manager and keeps its
 * enabled state in step with whether a redo is possible.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.undo.UndoManager;

/**
 * Redoes the last undone change of the form.
 */
class RedoAction
	extends CommandAction
{
	RedoAction( FormContext2 context ) {
		super( context, "redo" );
		Messages.initAction( this, 7936 );

		// enabled state follows the model and the undo state
		PropertyChangeListener listener = e -> setEnabled( context.getUndoManager().canRedo() );
		// One listener serves both events and re-reads canRedo each time, so the state follows a
		// model change as well as an undo or redo.
		context.addPropertyChangeListener( "designerModel", listener );
		context.addPropertyChangeListener( DesignerDocument.PROPERTY_UNDO_STATE_CHANGED, listener );
		// The initial state also requires a model, which the listener does not check.
		setEnabled( context.getModel() != null && context.getUndoManager().canRedo() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Nothing is redone while the designer refuses changes.
		if( !designer.canModify() )
			return;

		UndoManager undoManager = designer.getUndoManager();
		if( undoManager.canRedo() )
			undoManager.redo();
	}
}
