/*
 * Edits a compound border as two parts held in outerBorder and innerBorder. setEditedBorder or
 * setInitialBorder fill them, and each Edit button changes one part through a nested editor in a
 * dialog. setPart then refreshes the read-only text fields and notifies listeners. getBorder2
 * assembles the result from the current parts.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Border editor page for a CompoundBorder: the outside and the inside border are edited each in
 * a nested border editor.
 */
class CompoundBorderEditor
	extends BorderNotifyingPanel
{
	final EditorContext context;

	Border outerBorder;
	Border innerBorder;

	private TextField outerField;
	private TextField innerField;

	CompoundBorderEditor( EditorContext context ) {
		this.context = context;

		initComponents();
	}

	@Override
	public String toString() {
		return "CompoundBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return CompoundBorder.class;
	}

	@Override
	public Border getBorder2() {
		// A new border is built on each call, and either part may be null.
		return new CompoundBorder( outerBorder, innerBorder );
	}

	@Override
	public void setEditedBorder( Border border ) {
		// Throws ClassCastException for a border that is not a CompoundBorder.
		CompoundBorder compoundBorder = (CompoundBorder) border;
		outerBorder = compoundBorder.getOutsideBorder();
		innerBorder = compoundBorder.getInsideBorder();
		updateFields();
	}

	/**
	 * Takes the border being replaced as the outside border, so that it can be wrapped.
	 */
	void setInitialBorder( Border border ) {
		// The inside border keeps whatever value it had.
		outerBorder = border;
		updateFields();
	}

	private void updateFields() {
		outerField.setText( describe( outerBorder ) );
		innerField.setText( describe( innerBorder ) );
	}

	private String describe( Border border ) {
		if( border == null )
			return DimensionFormatter.NULL_ITEM_NAME;
		// A fresh context with the same value model yields the border's tooltip text as its
		// description, leaving this page's context unchanged.
		EditorContext editor = new EditorContext();
		editor.setValueModel( context.getValueModel() );
		editor.setValue( border );
		return editor.getToolTipText();
	}

	/**
	 * Edits the outside or inside border in a dialog; Remove clears it.
	 */
	private void editBorder( boolean outside, String title ) {
		EditorContext editor = new EditorContext();
		editor.setValueModel( context.getValueModel() );
		editor.setValue( outside ? outerBorder : innerBorder );

		// The callback stores the nested editor's value, and a value that is not a Border is
		// stored as null. When showDialog returns false, the part is cleared instead.
		boolean keep = DimensionFormatter.showDialog( this, title, editor.getCustomEditor(), true, () -> {
			Object value = editor.getValue();
			setPart( outside, (value instanceof Border) ? (Border) value : null );
		} );
		if( !keep )
			setPart( outside, null );
	}

	private void setPart( boolean outside, Border border ) {
		if( outside )
			outerBorder = border;
		else
			innerBorder = border;
		updateFields();
		// Every change of a part, clearing included, notifies listeners.
		fireBorderChanged();
	}

	private void initComponents() {
		JLabel outerLabel = new JLabel();
		outerField = new TextField();
		ActionButton outerEditButton = new ActionButton();
		JLabel innerLabel = new JLabel();
		innerField = new TextField();
		ActionButton innerEditButton = new ActionButton();

		// Three columns: labels at a minimum of 100, fields at a minimum of 150 that grow, and the
		// buttons.
		setLayout( new MigLayout(
			"insets 0",
			"[100:n][150:n,grow,fill][fill]",
			"[center][center]" ) );

		outerLabel.setText( "Outside border:" );
		add( outerLabel, "cell 0 0" );
		outerField.setEditable( false );
		outerField.setColumns( 20 );
		add( outerField, "cell 1 0" );
		outerEditButton.setTextWithMnemonic( "&Edit..." );
		outerEditButton.addActionListener( (ActionEvent e) -> editBorder( true, "Outside Border" ) );
		add( outerEditButton, "cell 2 0" );

		innerLabel.setText( "Inside border:" );
		add( innerLabel, "cell 0 1" );
		innerField.setEditable( false );
		innerField.setColumns( 20 );
		add( innerField, "cell 1 1" );
		// The two buttons mark different letters as mnemonics, so each keeps its own shortcut.
		innerEditButton.setTextWithMnemonic( "E&dit..." );
		innerEditButton.addActionListener( (ActionEvent e) -> editBorder( false, "Inside Border" ) );
		add( innerEditButton, "cell 2 1" );
	}
}
