/*
 * Tests the model-level edit operations behind cut, copy, paste, delete and move, without any user
 * interface. Pasting renames clashing components and updates references to them. Deleting reduces
 * the selection to top-level components and drops the references and bindings of the removed tree.
 * Moving keeps a component's constraints object. A table-driven action gets its texts and toggles
 * its selected state. The static helpers build a root holding a panel with one button.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

/**
 * The edit operations behind cut, copy, paste, delete and move, and the texts and state of the
 * actions.
 */
class EditOpsTest
{
	@Test
	void pasteRenamesClashesAndTheirReferences() {
		// The model already holds button1, so the pasted component of the same name clashes.
		FormModel model = model( "panel1", "button1" );

		FormRoot pasted = new FormRoot();
		FormComponent button = component( "button1" );
		FormComponent label = component( "label1" );
		label.setProperty( "labelFor", new FormReference( "button1" ) );
		pasted.add( button );
		pasted.add( label );

		// The clash renames the pasted button to button2. label1 does not clash and keeps its
		// name. The label's reference to "button1" follows the new name.
		ComponentDuplicator.pasteInto( model, pasted, null );

		assertEquals( "button2", button.getName() );
		assertEquals( "label1", label.getName() );
		assertEquals( "button2", ((FormReference) label.getProperty( "labelFor" )).getName() );
	}

	@Test
	void deleteDropsReferencesAndBindingsOfTheRemovedTree() {
		FormModel model = model( "panel1", "button1" );
		FormContainer panel = (FormContainer) model.getFormComponent( "panel1" );
		FormComponent button = model.getFormComponent( "button1" );
		FormComponent label = component( "label1" );
		label.setProperty( "labelFor", new FormReference( "button1" ) );
		model.getRoot().add( label );
		// A binding between label1 and button1 ties the label to the tree that is about to be
		// removed.
		FormBindingGroup group = new FormBindingGroup( Object.class );
		FormBinding binding = new FormBinding();
		binding.setProperty( "source", "label1" );
		binding.setProperty( "target", "button1" );
		group.addBinding( binding );
		model.getRoot().addBindingGroup( group );

		// as the delete action does: only the top-level components, their references first
		FormComponent[] removed = ComponentDuplicator.topLevelOf( new FormComponent[] { button, panel } );
		// button is dropped from the result because its ancestor panel is also in the array.
		assertArrayEquals( new FormComponent[] { panel }, removed );
		// Bindings are detached before the tree itself, as the delete action does.
		ComponentDuplicator.detachBindings( panel );
		ComponentDuplicator.detach( panel );

		// The label's reference to the removed button is cleared and the binding is gone. With the
		// panel removed, the label becomes the root's first child.
		assertNull( label.getProperty( "labelFor" ) );
		assertEquals( 0, group.getBindingCount() );
		assertNull( model.getFormComponent( "button1" ) );
		assertSame( label, model.getRoot().getComponent( 0 ) );
	}

	@Test
	void moveIntoOtherContainerKeepsConstraintsAtIndex() {
		FormModel model = model( "panel1", "button1" );
		FormContainer target = new FormContainer( "javax.swing.JPanel" );
		target.setName( "panel2" );
		target.add( component( "label1" ) );
		model.getRoot().add( target );
		FormComponent button = model.getFormComponent( "button1" );
		FormLayoutConstraints constraints = button.getConstraints();

		// Moves button1 into panel2 at index 0, ahead of the label already there.
		FormComponent[] moved = ComponentDuplicator.placeComponents( new FormComponent[] { button },
			target, null, 0, false, null );

		assertSame( button, moved[0] );
		assertSame( target, button.getParent() );
		assertEquals( 0, target.getComponentIndex( button ) );
		// The very same constraints object stays on the button, not a copy.
		assertSame( constraints, button.getConstraints() );
		assertEquals( 0, ((FormContainer) model.getFormComponent( "panel1" )).getComponentCount() );
	}

	@Test
	void tableTextsAndToggleState() {
		ToggleButton action = new ToggleButton();
		// Fills the action's name, mnemonic and accelerator from the table entry for cut.
		ComponentFlags.addActionEntry( action, ComponentFlags.ID_CUT );

		assertEquals( "Cut", action.getValue( Action.NAME ) );
		assertEquals( (int) 'T', action.getValue( Action.MNEMONIC_KEY ) );
		assertEquals( KeyStroke.getKeyStroke( KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK ), action.getValue( Action.ACCELERATOR_KEY ) );

		ArrayList<Object> events = new ArrayList<>();
		action.addPropertyChangeListener( e -> {
			if( "selected".equals( e.getPropertyName() ) )
				events.add( e.getNewValue() );
		} );
		// Each call toggles the selected state, giving a change to true and then back to false; a
		// null event is accepted.
		action.actionPerformed( null );
		action.actionPerformed( null );
		assertEquals( java.util.List.of( true, false ), events );
		assertTrue( !action.isSelected() );
	}

	/**
	 * Builds a root with one panel that holds one child placed at "North".
	 */
	private static FormModel model( String panelName, String childName ) {
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( panelName );
		panel.add( component( childName ), new FormLayoutConstraints( String.class, "North" ) );
		root.add( panel );
		FormModel model = new FormModel();
		model.setRoot( root );
		return model;
	}

	/**
	 * Every component the helpers build is a JButton with only a name set.
	 */
	private static FormComponent component( String name ) {
		FormComponent c = new FormComponent( "javax.swing.JButton" );
		c.setName( name );
		return c;
	}
}
