/*
 * Drives the real main frame. start boots the program into a temporary directory and opens a form
 * with a FlowLayout panel named "this" that holds button1 and label1; stop closes the designer
 * tabs, disposes of the frame and shuts the program down. All Swing work runs inside
 * EventQueue.invokeAndWait, and an empty invokeAndWait afterwards lets events queued by that work
 * run before the checks. The tests find the Structure tree and the property sheet model by walking
 * the frame's components.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Structure view and the property sheet of the main frame's designer, behind the licence
 * gate: the component tree follows the designer's selection both ways and renames in place, and
 * a component's properties show its bindings row.
 */
class StructureViewTest
{
	@TempDir
	Path dir;

	private MainFrame frame;
	private FormContext2 designer;
	private FormComponent button;
	private FormComponent label;

	@BeforeEach
	void start() throws Exception {
		// The program is started before any form object is built, and it is stopped in stop only
		// after the frame is gone.
		ProgramStart.start( dir );

		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		button = new FormComponent( JButton.class.getName() );
		button.setName( "button1" );
		label = new FormComponent( JLabel.class.getName() );
		label.setName( "label1" );
		panel.add( button );
		panel.add( label );
		FormRoot root = new FormRoot();
		root.add( panel, new FormLayoutConstraints( null ) );
		FormModel model = new FormModel();
		model.setRoot( root );
		// The frame and designer are created on the event thread; the test thread reads these
		// fields only after invokeAndWait has returned.
		EventQueue.invokeAndWait( () -> {
			frame = new MainFrame();
			designer = frame.designer.openForm( null, model );
		} );
		// An empty turn lets events queued while the form opened run before any test looks at the
		// tree.
		EventQueue.invokeAndWait( () -> {} );
	}

	@AfterEach
	void stop() throws Exception {
		EventQueue.invokeAndWait( () -> {
			frame.designer.closeAll();
			frame.dispose();
		} );
		ProgramStart.stop();
	}

	@Test
	void structureTreeShowsTheComponentsFollowsTheSelectionBothWaysAndRenames() throws Exception {
		// the Structure view of the frame holds the form's tree
		JTree tree = ProgramStart.find( frame.getContentPane(), TreeEditorHost.class ).get( 0 ).tree;
		// Rows are read once, so a component's index in shown is also its tree row for the
		// selection and editing below.
		List<Object> shown = new ArrayList<>();
		EventQueue.invokeAndWait( () -> {
			for( int i = 0; i < tree.getRowCount(); i++ )
				shown.add( userObject( tree.getPathForRow( i ) ) );
		} );
		// The list's text is the failure message, so a failure shows what the tree held.
		assertTrue( shown.contains( button ) && shown.contains( label ), shown.toString() );

		// designer -> tree
		EventQueue.invokeAndWait( () -> designer.select( label ) );
		Object[] selected = new Object[1];
		// The selection is read on the event thread into a one-element array, because a lambda
		// can't assign a local variable.
		EventQueue.invokeAndWait( () -> selected[0] = userObject( tree.getSelectionPath() ) );
		assertEquals( label, selected[0] );

		// tree -> designer, then rename in place
		EventQueue.invokeAndWait( () -> {
			// Selecting the row makes the designer select button; the edit then goes through the
			// tree's own text field, and stopEditing commits the text as the new name.
			tree.setSelectionRow( shown.indexOf( button ) );
			tree.startEditingAtPath( tree.getPathForRow( shown.indexOf( button ) ) );
			ProgramStart.find( tree, JTextField.class ).get( 0 ).setText( "okButton" );
			tree.stopEditing();
		} );
		// The designer now holds exactly button, and the edit in place renamed the model
		// component.
		assertArrayEquals( new FormSelectable[] { button }, designer.getSelection() );
		assertEquals( "okButton", button.getName() );
	}

	@Test
	void propertySheetOfAComponentShowsItsBindingsRowAndTheBindAction() throws Exception {
		EventQueue.invokeAndWait( () -> designer.select( button ) );
		// A second empty turn lets the property sheet catch up with the new selection before it is
		// read.
		EventQueue.invokeAndWait( () -> {} );
		PropertyEditorRegistry sheet = (PropertyEditorRegistry) frame.designer.getActiveTab().palette.propertyTable.getModel();
		BindingTreeNode bindings = null;
		// If several BindingsNode rows exist the last one wins; if there is none, bindings stays
		// null and the test fails on the next use.
		for( int row = 0; row < sheet.getRowCount(); row++ ) {
			if( sheet.getPropertyInfo( row ) instanceof BindingsNode )
				bindings = sheet.getPropertyInfo( row );
		}
		assertEquals( button, ((BindingsNode) bindings).component );
		assertTrue( bindings.getActions()[0] instanceof ComponentAction );
	}

	/**
	 * Expects every tree node to be a DefaultMutableTreeNode whose user object is the model
	 * object.
	 */
	private static Object userObject( TreePath path ) {
		return ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
	}

}
