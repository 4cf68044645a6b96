/*
 * Tests dialog behavior. The look-and-feel chooser may only accept once a list entry is selected.
 * Checks in a sorted list model stay on their items as elements are inserted and removed. An error
 * list reports the highest severity among itself and its children.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

/**
 * Dialog validation, check lists and validation results.
 */
class DialogTest
{
	@Test
	void chooserRefusesOkWithoutSelection() {
		LookAndFeelChooser dialog = new LookAndFeelChooser( null, null,
			new LookAndFeelItem[] { new LookAndFeelItem( "Metal", "javax.swing.plaf.metal.MetalLookAndFeel" ) } );
		// The dialog is built and packed before its buttons are queried; button 0 is the OK button
		// that the test drives.
		dialog.initDialog();
		dialog.pack();
		try {
			assertFalse( dialog.getButton( 0 ).isEnabled() );
			// With nothing selected, onOk must leave the dialog open, so it stays displayable.
			dialog.onOk();
			assertTrue( dialog.isDisplayable() );

			// Selecting the only entry enables OK, and the second onOk then disposes the dialog.
			findList( dialog.getContentPanel() ).setSelectedIndex( 0 );
			assertTrue( dialog.getButton( 0 ).isEnabled() );
			dialog.onOk();
			assertFalse( dialog.isDisplayable() );
		} finally {
			// Disposed in finally so that a failed assertion does not leave a native window
			// behind.
			dialog.dispose();
		}
	}

	@Test
	void checksStayWithTheirItems() {
		// The model keeps its elements sorted by the comparator, so after the insert below "a"
		// lands before "b" and "c".
		ArrayListModel<String> model = new ArrayListModel<>( new String[] { "b", "c" }, String::compareTo );
		SelectionList<String> list = new SelectionList<>( model );
		list.selectIndex( 1 );

		model.addElement( "a" );
		// The check on "c" moves with the item: adding "a" shifts "c" from index 1 to 2, and
		// removing index 0 ("a") brings it back to 1.
		assertArrayEquals( new int[] { 2 }, list.collectSelectedIndices() );
		model.remove( 0 );
		assertArrayEquals( new int[] { 1 }, list.collectSelectedIndices() );
	}

	@Test
	void errorListTakesHighestSeverity() {
		// The list starts at severity 2. Adding a child whose severity is 4 raises the list to 4
		// and makes it the only child.
		ErrorList errors = new ErrorList( 2, "problems", null );
		assertEquals( 2, errors.getSeverity() );
		errors.addError( new Status( "bad", null ) );
		assertEquals( 4, errors.getSeverity() );
		assertEquals( 1, errors.getChildren().length );
	}

	/**
	 * Searches depth-first and returns the first JList found, or null if the tree has none.
	 */
	private static JList<?> findList( Container c ) {
		for( Component child : c.getComponents() ) {
			if( child instanceof JList )
				return (JList<?>) child;
			if( child instanceof Container ) {
				JList<?> list = findList( (Container) child );
				if( list != null )
					return list;
			}
		}
		return null;
	}
}
