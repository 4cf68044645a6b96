/*
 * Exercises the property sheet's value layer on a two-label form whose model edits feed a
 * DesignerUndoManager. BeanPropertyAccess shows a default bean's value until the form component
 * stores its own. The per-property actions are given the selected nodes through update before
 * actionPerformed runs. MultiComponentProperty spreads one value over several components, and
 * PropertyNode picks an editor from the descriptor. setUp rebuilds the model, the registered
 * designer and the undo listener before every test, so the tests share no state.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;

import java.awt.EventQueue;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Property sheet: values of bean properties, the per-property commands, multi-selections and the
 * lookup of property editors.
 */
class PropertySheetTest
{
	private FormModel model;
	private FormComponent label1;
	private FormComponent label2;
	private DesignerUndoManager undoManager;

	@BeforeEach
	void setUp() {
		// as at the program's start: the editor search paths come from the designer's preferences
		DesignerRegistry.setDesigner( new DesignerEnvironment() );
		model = new FormModel();
		FormRoot root = new FormRoot();
		model.setRoot( root );
		label1 = new FormComponent( "javax.swing.JLabel" );
		label2 = new FormComponent( "javax.swing.JLabel" );
		root.add( label1 );
		root.add( label2 );
		undoManager = new DesignerUndoManager();
		// Every edit that the model reports reaches undoManager, which the tests then drive with
		// undo and redo.
		FormModelAccess.get( model ).addUndoableEditListener( undoManager );
	}

	/**
	 * Each call makes a fresh descriptor, because editorIsFoundByOptionsEditorClassOrType changes
	 * descriptors with setValue and setPropertyEditorClass, and a shared one would carry those
	 * settings from one check to the next.
	 */
	private static PropertyDescriptor text() throws Exception {
		return new PropertyDescriptor( "text", JLabel.class );
	}

	@Test
	void editRestoreDefaultSetNullAndUndo() throws Exception {
		// The JLabel with text "bean" is the default bean: until label1 holds its own text,
		// getValue falls back to it and isValueSet stays false.
		BeanPropertyAccess text = new BeanPropertyAccess( null, label1, new JLabel( "bean" ), text() );
		assertEquals( "bean", text.getValue() );
		assertFalse( text.isValueSet() );

		// text editor: typed text is stored, empty text restores the default
		StringPropertyEditor editor = new StringPropertyEditor( value -> null );
		// setAsText and then getValue hand the typed string to the property, which stores it on
		// label1 and marks it as set.
		editor.setAsText( "Hello" );
		text.setValue( editor.getValue() );
		assertEquals( "Hello", label1.getProperty( "text" ) );
		assertTrue( text.isValueSet() );
		// flush lets the pending change reach undoManager, so there is an edit to undo.
		flush();
		undoManager.undo();
		// Undo brings back the unset state, null, not the bean's "bean"; redo puts "Hello" back
		// for the actions that follow.
		assertNull( label1.getProperty( "text" ) );
		undoManager.redo();

		// Here ActionTargetAction restores the default: update with the selected nodes decides
		// isEnabled, and actionPerformed clears the stored value.
		ActionTargetAction restoreDefault = new ActionTargetAction();
		restoreDefault.update( null, new BindingTreeNode[] { text } );
		assertTrue( restoreDefault.isEnabled() );
		restoreDefault.actionPerformed( null );
		assertNull( label1.getProperty( "text" ) );
		assertEquals( "bean", text.getValue() );
		// Only a new update call refreshes isEnabled; with nothing stored there is nothing to
		// restore, so the action is off.
		restoreDefault.update( null, new BindingTreeNode[] { text } );
		assertFalse( restoreDefault.isEnabled() );

		ShortcutAction2 setNull = new ShortcutAction2();
		setNull.update( null, new BindingTreeNode[] { text } );
		setNull.actionPerformed( null );
		// An explicit null is stored as FormObject.NULL_VALUE, so it stays distinct from an unset
		// property, which reads as null.
		assertSame( FormObject.NULL_VALUE, label1.getProperty( "text" ) );

		// Empty text from the editor removes the property instead of storing "", whatever was
		// stored before, here NULL_VALUE.
		editor.setAsText( "" );
		text.setValue( editor.getValue() );
		assertNull( label1.getProperty( "text" ) );
	}

	@Test
	void readOnlyValuesAreNotEditable() throws Exception {
		// This descriptor has a read method and no write method, so its node is not editable; text
		// has both accessors and is editable.
		BeanPropertyAccess uiClassId = new BeanPropertyAccess( null, label1, new JLabel(),
			new PropertyDescriptor( "UIClassID", JLabel.class, "getUIClassID", null ) );
		assertFalse( new PropertyNode( null, uiClassId ).isEditable() );
		assertTrue( new PropertyNode( null, new BeanPropertyAccess( null, label1, new JLabel(), text() ) ).isEditable() );

		// null can't be set to an int property
		ShortcutAction2 setNull = new ShortcutAction2();
		// iconTextGap is an int property, so set-null stays disabled after update.
		setNull.update( null, new BindingTreeNode[] { new BeanPropertyAccess( null, label1, new JLabel(),
			new PropertyDescriptor( "iconTextGap", JLabel.class ) ) } );
		assertFalse( setNull.isEnabled() );
	}

	@Test
	void multiSelectionShowsCommonValueOnlyWhenAllAgree() throws Exception {
		// The three arrays pair by index: each component with its own default bean and its own
		// descriptor.
		MultiComponentProperty text = new MultiComponentProperty( null, new FormObject[] { label1, label2 },
			new Object[] { new JLabel(), new JLabel() }, new PropertyDescriptor[] { text(), text() } );
		// One setValue writes to every component; isComplete is true only while all of them hold
		// an equal value.
		text.setValue( "same" );
		assertEquals( "same", label2.getProperty( "text" ) );
		assertTrue( text.isComplete() );

		// A change made straight on one component, not through the property, is seen at once by
		// isComplete.
		label2.setProperty( "text", "other" );
		assertFalse( text.isComplete() );

		// reset unsets the property on every selected component.
		text.reset();
		assertNull( label1.getProperty( "text" ) );
		assertNull( label2.getProperty( "text" ) );
	}

	@Test
	void editorIsFoundByOptionsEditorClassOrType() throws Exception {
		// With no hints in the descriptor, a String property gets JavaValueFormatter.
		assertTrue( editorOf( text() ) instanceof JavaValueFormatter );

		PropertyDescriptor withOptions = text();
		// One name, value and Java-initializer triple in the JavaBeans enumerationValues form; its
		// presence makes the editor exactly PropertyEditorSupport, not a subclass.
		withOptions.setValue( "enumerationValues", new Object[] { "A", "a", "\"a\"" } );
		assertSame( PropertyEditorSupport.class, editorOf( withOptions ).getClass() );

		PropertyDescriptor withEditor = text();
		// An explicit editor class on the descriptor wins over the type-based choice, even for a
		// String property.
		withEditor.setPropertyEditorClass( ArrayPropertyEditor.class );
		assertTrue( editorOf( withEditor ) instanceof ArrayPropertyEditor );
	}

	private PropertyEditor editorOf( PropertyDescriptor pd ) {
		// No bean is passed: the descriptor alone decides which editor comes back.
		return new PropertyNode( null, new BeanPropertyAccess( null, label1, null, pd ) ).getEditor();
	}

	/**
	 * An empty invokeAndWait returns only after everything queued earlier on the event queue has
	 * run.
	 */
	private static void flush() throws Exception {
		EventQueue.invokeAndWait( () -> {} );
	}
}
