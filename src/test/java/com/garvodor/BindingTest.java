/*
 * Tests beans binding in the form designer, on a form whose panel holds textField1 and label1 with
 * the text "Hello". Each test first points user.home at a temporary folder, registers a fresh
 * designer environment and opens the model in a FormContext2. Bindings are added to the root's
 * binding groups, either through the binding dialog, through the Unbind action or directly. The
 * design view applies model changes on the event queue, so the tests call flush before they read
 * the beans or the bindings view.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.beans.PropertyDescriptor;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Beans binding: bindings made in the binding dialog and their runtime bindings in the design
 * view, table bindings with column bindings, Unbind, the order in the bindings view and the modes
 * of the path combo.
 */
class BindingTest
{
	@TempDir
	Path dir;

	/**
	 * Captured when the test instance is created, before setUp replaces the property, so restore
	 * can put the real home back.
	 */
	private final String userHome = System.getProperty( "user.home" );
	private FormModel model;
	private FormRoot root;
	private FormContainer panel;
	private FormComponent textField;
	private FormComponent label;
	private FormContext2 designer;
	private DesignerUndoManager undoManager;

	@BeforeEach
	void setUp() {
		// Designer settings are then read and written in the temporary folder, not in the real
		// user home.
		System.setProperty( "user.home", dir.toString() );
		DesignerRegistry.setDesigner( new DesignerEnvironment() );
		FormProject project = DesignerRegistry.getDesigner().getProjectContext( new Project( dir.resolve( "p.jfdproj" ).toFile() ) );

		panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		textField = new FormComponent( JTextField.class.getName() );
		textField.setName( "textField1" );
		label = new FormComponent( JLabel.class.getName() );
		label.setName( "label1" );
		label.setProperty( "text", "Hello" );
		panel.add( textField );
		panel.add( label );
		root = new FormRoot();
		root.add( panel );
		model = new FormModel();
		model.setRoot( root );

		// The model must be fully built before setModelHolder, so the design view creates its
		// beans from the finished tree.
		designer = new FormContext2( project );
		designer.setModelHolder( new DesignerDocument( project, null, model ) );
		undoManager = designer.getUndoManager();
	}

	@AfterEach
	void restore() {
		// Disposed before user.home is restored and the registry is reset, while the environment
		// it was made in still exists.
		designer.dispose();
		System.setProperty( "user.home", userHome );
		DesignerRegistry.reset();
	}

	@Test
	void bindingATextFieldCreatesAnUndoableBindingThatSyncs() throws Exception {
		// the "Bind" menu of the text field offers its text, then "Other..."
		BindingMenuAction menu = new BindingMenuAction( designer, new FormComponent[] { textField } );
		// The menu fills its actions in update, so they can only be read after this call.
		menu.update();
		assertEquals( "text", menu.getAction( 0 ).getValue( Action.NAME ) );
		assertTrue( menu.getAction( menu.getActionCount() - 1 ) instanceof OwnerActionHandler );

		// as the binding dialog is opened for the text property
		FormBinding binding = new FormBinding();
		// The same target and path that the dialog is given when it is opened from the Bind menu
		// of the text property.
		binding.setProperty( "target", "textField1" );
		binding.setProperty( "targetPath", "text" );
		BindingDialog dialog = new BindingDialog( null, designer, binding );
		dialog.sourceCombo.setSelectedName( "label1" );
		dialog.sourcePathField.setSourcePath( "text" );
		// onOk runs on the event queue because it changes the model and the Swing state of the
		// dialog.
		EventQueue.invokeAndWait( dialog::onOk );
		flush();

		// The dialog adds this same binding object to a new first group; it does not add a copy.
		assertSame( binding, root.getBindingGroups()[0].getBindings()[0] );
		assertEquals( "label1", binding.getSource() );
		// The dialog does not set an update strategy here, so the property is left null.
		assertNull( binding.getProperty( "updateStrategy" ) );

		// the runtime binding copies the label's text and follows it
		JTextField field = (JTextField) designer.getComponentBean( textField );
		// The runtime binding has already copied "Hello" from the label into the field.
		assertEquals( "Hello", field.getText() );
		((JLabel) designer.getComponentBean( label )).setText( "World" );
		assertEquals( "World", field.getText() );

		// One undo removes both the binding and the group the dialog created for it, so the root
		// has no groups again.
		undoManager.undo();
		flush();
		assertEquals( 0, root.getBindingGroupCount() );
	}

	@Test
	void columnBindingsOfATableBindingAddColumns() throws Exception {
		// "Add Multiple" offers the properties of the elements that have no column yet
		BindingTablePanel columns = new BindingTablePanel();
		columns.setDesigner( designer );
		// The element class whose getters give the offered column properties: name and age.
		columns.setTargetClass( Person.class );
		FormBinding name = new FormBinding();
		name.setProperty( "sourcePath", "name" );
		columns.setItems( new FormBinding[] { name } );
		AddColumnBindingsDialog addMultiple = new AddColumnBindingsDialog( columns, columns );
		ArrayList<String> offered = new ArrayList<>();
		for( FormBinding b : addMultiple.bindingModel.getBindings() )
			offered.add( b.getSourcePath() );
		// name already has a column binding in the panel, so only age is offered.
		assertFalse( offered.contains( "name" ) );
		FormBinding age = addMultiple.bindingModel.getBindings()[offered.indexOf( "age" )];
		// The column name is the property name with a capital first letter, and the int getter
		// gives the Integer column class.
		assertEquals( "Age", age.getProperty( "columnName" ) );
		assertEquals( Integer.class.getName(), age.getProperty( "columnClass" ) );

		// the elements of a list bound to a table, with two column bindings
		FormNonVisual list = new FormNonVisual( ArrayList.class.getName() );
		list.setName( "list1" );
		root.add( list );
		FormComponent table = new FormComponent( JTable.class.getName() );
		table.setName( "table1" );
		panel.add( table );
		FormBinding binding = new FormBinding();
		binding.setProperty( "source", "list1" );
		binding.setProperty( "target", "table1" );
		binding.setProperty( "targetPath", "elements" );
		// Both column bindings become sub-bindings of the elements binding, so the table gets one
		// column for each of them.
		binding.setProperty( "subBindings", new FormBinding[] { name, age } );
		ComponentPaster.addBindingGroup( root ).addBinding( binding );
		flush();

		JTable bean = (JTable) designer.getComponentBean( table );
		// Column 0 comes from name and column 1 from age, in the order of the sub-bindings.
		assertEquals( 2, bean.getColumnCount() );
		assertEquals( "Age", bean.getColumnName( 1 ) );
	}

	@Test
	void unbindRemovesTheBindingOfAProperty() throws Exception {
		BeanPropertyAccess text = new BeanPropertyAccess( designer, textField, null, new PropertyDescriptor( "text", JTextField.class ) );
		BindingEditorFactory support = DefaultFormSupport.INSTANCE;
		// With no binding on the text property, the group offers only one action; once the
		// property is bound, Unbind is added as the second.
		assertEquals( 1, support.buildBindingGroup( new BindingTreeNode[] { text } ).getActionCount() );

		// The target path "text_ON_FOCUS_LOST" counts as a binding of textField1's text, since the
		// next call finds it.
		FormBinding binding = bind( ComponentPaster.addBindingGroup( root ), "textField1", "text_ON_FOCUS_LOST" );
		ActionList actions = support.buildBindingGroup( new BindingTreeNode[] { text } );
		assertEquals( 2, actions.getActionCount() );
		// The label is the source of the binding that bind creates, so it counts as having
		// bindings.
		assertTrue( support.hasBindings( label ) );

		RemoveBindingsAction unbind = (RemoveBindingsAction) actions.getAction( 1 );
		// update gives the action the selected property, which tells it which bindings to remove.
		unbind.update( designer, new BindingTreeNode[] { text } );
		EventQueue.invokeAndWait( () -> unbind.actionPerformed( null ) );
		// The removed binding no longer belongs to any group, and the label is left with no
		// bindings.
		assertNull( binding.getBindingGroup() );
		assertFalse( support.hasBindings( label ) );
	}

	@Test
	void bindingsViewMovesBindingsAcrossGroups() throws Exception {
		FormBindingGroup group1 = ComponentPaster.addBindingGroup( root );
		FormBindingGroup group2 = ComponentPaster.addBindingGroup( root );
		// Each new group gets the next free number in its name, so the second one is
		// bindingGroup2.
		assertEquals( "bindingGroup2", group2.getName() );
		FormBinding b1 = bind( group1, "textField1", "text" );
		FormBinding b2 = bind( group2, "textField1", "toolTipText" );
		flush();
		BindingsPanel[] views = new BindingsPanel[1];
		// The panel is a Swing component, so it is built on the event queue; the one-element array
		// carries it out of the lambda.
		EventQueue.invokeAndWait( () -> views[0] = new BindingsPanel( designer ) );
		flush();
		BindingsPanel view = views[0];

		// rows: group1, b1, group2, b2; b2 moves up into group1
		EventQueue.invokeAndWait( () -> {
			// Row 3 is b2. Moving it up takes it out of group2 and appends it to group1 after b1,
			// which gives the rows group1, b1, b2, group2.
			view.table.setRowSelectionInterval( 3, 3 );
			view.moveUpAction.actionPerformed( null );
		} );
		flush();
		assertArrayEquals( new FormBinding[] { b1, b2 }, group1.getBindings() );
		assertSame( b2, view.tableModel.getBinding( 2 ) );
		assertSame( group2, view.tableModel.getBindingGroup( 3 ) );

		// the first group can't move up, the second one can
		EventQueue.invokeAndWait( () -> {
			// Row 0 is group1, which is already first, so moving it up changes nothing. Row 3 is
			// then group2, now without bindings, and moving it up puts it before group1.
			view.table.setRowSelectionInterval( 0, 0 );
			view.moveUpAction.actionPerformed( null );
			view.table.setRowSelectionInterval( 3, 3 );
			view.moveUpAction.actionPerformed( null );
		} );
		flush();
		assertArrayEquals( new FormBindingGroup[] { group2, group1 }, root.getBindingGroups() );
		assertSame( group2, view.tableModel.getBindingGroup( 0 ) );
		EventQueue.invokeAndWait( view::dispose );
	}

	@Test
	void pathComboSwitchesBetweenBeanPathsAndExpressions() {
		PropertyCombo combo = new PropertyCombo();
		// Text in the ${...} form switches the combo to expression mode.
		combo.setValueText( "${person.name}" );
		assertTrue( combo.isElMode() );
		// Leaving expression mode strips the ${ } wrapper, and entering it again adds the wrapper
		// back.
		combo.setElMode( false );
		assertEquals( "person.name", combo.getValue() );
		combo.setElMode( true );
		assertEquals( "${person.name}", combo.getValue() );

		combo.setElMode( false );
		// validateText returns a message for an empty path segment or a segment that starts with a
		// digit, and null for a valid bean path.
		assertNotNull( combo.validateText( "person..name" ) );
		assertNotNull( combo.validateText( "person.1name" ) );
		assertNull( combo.validateText( "person.name" ) );
	}

	/**
	 * Adds a binding from label1's text to the given target and path to the group and returns it,
	 * so the tests can check it later.
	 */
	private FormBinding bind( FormBindingGroup group, String target, String targetPath ) {
		FormBinding binding = new FormBinding();
		binding.setProperty( "source", "label1" );
		binding.setProperty( "sourcePath", "text" );
		binding.setProperty( "target", target );
		binding.setProperty( "targetPath", targetPath );
		group.addBinding( binding );
		return binding;
	}

	/**
	 * Each invokeAndWait waits for the events queued before it. Three rounds also let the events
	 * posted by those events run.
	 */
	private static void flush() throws Exception {
		for( int i = 0; i < 3; i++ )
			EventQueue.invokeAndWait( () -> {} );
	}

	/** An element of a table binding. */
	public static class Person
	{
		/**
		 * Only the getters matter, for introspection, so they return defaults.
		 */
		public String getName() {
			return null;
		}

		public int getAge() {
			return 0;
		}
	}
}
