/*
 * Checks how model changes become undo steps. setUp wires a DesignerUndoManager to a fresh model
 * holding one panel; each test edits the model and calls flush so that queued batches reach the
 * undo manager and other listeners before undo or redo. Changes from one event-queue turn form one
 * step, and changes that model-aware listeners make in answer to a batch join that batch's step.
 * runWithoutUndoRecording keeps a change out of the history while listeners still receive it.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Model changes reach the listeners in batches on the event queue, and undo/redo through
 * DesignerUndoManager restores the model.
 */
class UndoTest
{
	private FormModel model;
	private FormContainer panel;
	private DesignerUndoManager undoManager;

	@BeforeEach
	void setUp() {
		model = new FormModel();
		FormRoot root = new FormRoot();
		model.setRoot( root );
		panel = new FormContainer( "javax.swing.JPanel" );
		root.add( panel );
		undoManager = new DesignerUndoManager();
		FormModelAccess.get( model ).addUndoableEditListener( undoManager );
	}

	@Test
	void propertyChangeUndoRedo() throws Exception {
		panel.setProperty( "text", "a" );
		flush();
		// The edit shows up in the undo manager only after flush.
		assertTrue( undoManager.hasEdits() );

		undoManager.undo();
		assertNull( panel.getProperty( "text" ) );
		// Redo reapplies the change; the flush after it shows that replaying records no new edit.
		undoManager.redo();
		assertEquals( "a", panel.getProperty( "text" ) );
		flush();
		// replaying records nothing new
		assertTrue( undoManager.canUndo() && !undoManager.canRedo() );
	}

	@Test
	void undoRemoveRestoresIndexAndConstraints() throws Exception {
		FormComponent a = new FormComponent( "A" ), b = new FormComponent( "B" ), c = new FormComponent( "C" );
		FormLayoutConstraints cons = new FormLayoutConstraints( String.class, "North" );
		panel.add( a );
		panel.add( b, cons );
		panel.add( c );
		flush();
		// Dropping the edits after the flush leaves only the removal for the undo below to revert.
		undoManager.discardAllEdits();

		panel.remove( b );
		flush();
		undoManager.undo();
		// Undo puts b back at its old index 1, between a and c, with the very same constraints
		// object.
		assertEquals( 1, panel.getComponentIndex( b ) );
		assertSame( cons, b.getConstraints() );
		undoManager.redo();
		// -1 means b is no longer in the panel.
		assertEquals( -1, panel.getComponentIndex( b ) );
	}

	@Test
	void changesOfOneTurnAreOneUndoStep() throws Exception {
		// Both changes run in one event-queue turn, so they arrive as one batch and a single undo
		// reverts both.
		EventQueue.invokeAndWait( () -> {
			panel.setName( "p" );
			panel.setProperty( "x", 1 );
		} );
		flush();
		undoManager.undo();
		assertNull( panel.getName() );
		assertNull( panel.getProperty( "x" ) );
		// That one step was the only edit, so nothing is left to undo.
		assertFalse( undoManager.canUndo() );
	}

	@Test
	void listenerChangesMergeIntoTheLastEdit() throws Exception {
		// like a layout that gives new components their constraints
		FormModelAccess.get( model ).addModelAware( changes -> {
			// For changes of type 10 that carry no constraints, the listener sets constraints
			// through the container's layout while it handles the batch.
			for( FormChange change : changes ) {
				if( change.getType() == 10 && change.getConstraints() == null )
					change.getContainer().getLayout().setConstraints( change.getComponent(),
						new FormLayoutConstraints( String.class, "added" ) );
			}
		} );
		// The panel needs a layout here, because the listener calls getLayout on it.
		panel.setLayout( new FormLayoutManager( BorderLayout.class ) );
		flush();
		undoManager.discardAllEdits();
		FormComponent a = new FormComponent( "A" );
		panel.add( a );
		flush();
		assertEquals( "added", a.getConstraints().getProperty( "value" ) );

		// One undo removes a together with the constraints the listener set, so the listener's
		// change was merged into the add.
		undoManager.undo();
		assertEquals( -1, panel.getComponentIndex( a ) );
		assertNull( a.getConstraints() );
		assertFalse( undoManager.canUndo() );
	}

	@Test
	void notifierDeliversEachChangeUntilRemoved() throws Exception {
		ArrayList<FormChange> received = new ArrayList<>();
		FormChangeListener l = received::add;
		FormChangeNotifier.addListener( model, l );
		// With recording off, listeners still get the change, flagged by isUndoRecording false,
		// but the undo manager records nothing.
		model.runWithoutUndoRecording( () -> panel.setProperty( "text", "a" ) );
		flush();
		assertEquals( 1, received.size() );
		FormChange change = received.get( 0 );
		assertEquals( 20, change.getType() );
		assertSame( panel, change.getComponent() );
		assertEquals( "a", change.getNewValue() );
		assertFalse( change.isUndoRecording() );
		assertFalse( undoManager.hasEdits() );

		// After removeListener, later changes are no longer delivered, so received still holds one
		// change.
		FormChangeNotifier.removeListener( model, l );
		panel.setProperty( "text", "b" );
		flush();
		assertEquals( 1, received.size() );
	}

	/**
	 * Several empty turns in a row, so that batches caused by listener changes made during earlier
	 * turns are also delivered before the test goes on.
	 */
	private static void flush() throws Exception {
		for( int i = 0; i < 3; i++ )
			EventQueue.invokeAndWait( () -> {} );
	}

	@Test
	void listenerChangesAfterAnUndoKeepTheRedo() throws Exception {
		// like a listener that counts the text changes
		int[] count = { 0 };
		// Every batch with a text change makes the listener set count, a second change made while
		// that batch is being handled.
		FormModelAccess.get( model ).addModelAware( changes -> {
			for( FormChange change : changes ) {
				if( "text".equals( change.getPropertyName() ) )
					panel.setProperty( "count", ++count[0] );
			}
		} );
		panel.setProperty( "text", "a" );
		flush();
		panel.setProperty( "text", "b" );
		flush();

		// Undo restores "a" and the listener answers with a new count change; the checks show this
		// answer leaves the redo step available.
		undoManager.undo();
		flush();
		assertEquals( "a", panel.getProperty( "text" ) );
		assertTrue( undoManager.canRedo() );
		// Redo still brings back "b" after the listener's change.
		undoManager.redo();
		assertEquals( "b", panel.getProperty( "text" ) );
	}
}
