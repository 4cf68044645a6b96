/*
 * Panel for editing the four layout gaps around one component of a GroupLayout tree. initialize
 * must be called first: it finds the component's node, builds a gap description for each side and
 * adds a row of label, editable size combo box and resizable check box. validateInput later
 * converts each enabled row's entry and validates all of them before applying any. It then writes
 * them back into the group tree.
 */
package com.garvodor;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The "Edit Layout Space" panel: size and resizing of the gaps above, left of, below and right of
 * a component in a GroupLayout container. The size is one of the named default sizes or a number
 * of pixels.
 */
class RenameModel
	extends JPanel
{
	/** dimension and side of the rows: top, left, bottom, right */
	private static final int[][] GAPS = { { 1, 0 }, { 0, 0 }, { 1, 1 }, { 0, 1 } };

	/**
	 * Set by initialize; validateInput needs both this and node to apply the gaps.
	 */
	private GroupLayoutController controller;
	private LayoutNode node;
	/**
	 * Indexed in GAPS order; an entry is null when the component has no node, and such sides are
	 * skipped on validation.
	 */
	private final SizeConstants[] gaps = new SizeConstants[4];
	private final JComboBox<Object>[] sizeFields = new JComboBox[4];
	private final JCheckBox[] resizableBoxes = new JCheckBox[4];

	RenameModel() {
		// Three columns: the label, a 100-pixel size field that fills its cell, and the check box;
		// each row ends with wrap.
		super( new MigLayout( "insets 0", "[][100,fill][]" ) );
	}

	void initialize( GroupLayoutController controller, String componentName ) {
		this.controller = controller;
		node = controller.groupTree.getNode( componentName );
		for( int i = 0; i < GAPS.length; i++ ) {
			SizeConstants gap = (node != null)
				? GapSpecHelper.buildGapInfo( node, GAPS[i][0], GAPS[i][1], controller.gapDefaults ) : null;
			JComboBox<Object> field = new JComboBox<>();
			field.setEditable( true );
			// Starts as the raw gap kind and is replaced below by the display name when a named
			// size has that kind.
			Object selected = (gap != null) ? gap.kind : null;
			// items is read in groups of three, with the display name at j and its value at j + 1;
			// e.g. six items give two combo entries, taken from indices 0 and 3.
			for( int j = 0; gap != null && gap.items != null && j < gap.items.length; j += 3 ) {
				field.addItem( gap.items[j] );
				if( gap.items[j + 1].equals( gap.kind ) )
					selected = gap.items[j];
			}
			field.setSelectedItem( selected );
			JCheckBox resizable = new JCheckBox( Accelerators.getString( 15 + i ), gap != null && gap.resizable );
			// A disabled gap keeps its fields visible but not editable, and validateInput ignores
			// it.
			boolean enabled = gap != null && gap.enabled;
			field.setEnabled( enabled );
			resizable.setEnabled( enabled );

			add( new JLabel( Accelerators.getString( 10 + i ) ) );
			add( field );
			add( resizable, "wrap" );
			gaps[i] = gap;
			sizeFields[i] = field;
			resizableBoxes[i] = resizable;
		}
	}

	/**
	 * Checks the sizes entered and, if all are valid, sets them; else tells the error.
	 */
	boolean validateInput() {
		Object[] values = new Object[GAPS.length];
		for( int i = 0; i < GAPS.length; i++ ) {
			if( gaps[i] == null || !gaps[i].enabled )
				continue;
			// Reads the editor's item rather than the selection, so text that is typed but not
			// committed is still used.
			values[i] = toValue( gaps[i], sizeFields[i].getEditor().getItem() );
			ValidationResult result = GapSpecHelper.validateGapObject( values[i], gaps[i].items );
			if( result != null ) {
				MessageDialog.showError( this, Accelerators.getString( 512 ), result.getMessage() );
				sizeFields[i].requestFocusInWindow();
				return false;
			}
		}
		// Gaps are applied only after every enabled row has passed, so an error leaves the tree
		// unchanged.
		for( int i = 0; i < GAPS.length; i++ ) {
			// values stays null for skipped sides, so gaps[i] is non-null wherever a value is
			// applied.
			if( values[i] != null )
				GapSpecHelper.applyGapObject( controller.groupTree, node, GAPS[i][0], GAPS[i][1], values[i],
					resizableBoxes[i].isSelected(), gaps[i].items );
		}
		return true;
	}

	/**
	 * The reserved size of a named size, else the text entered.
	 */
	private static Object toValue( SizeConstants gap, Object item ) {
		for( int j = 0; gap.items != null && j < gap.items.length; j += 3 ) {
			if( gap.items[j].equals( item ) )
				return gap.items[j + 1];
		}
		// Text that matches no display name is passed on in string form, e.g. a typed "12".
		return String.valueOf( item );
	}
}
