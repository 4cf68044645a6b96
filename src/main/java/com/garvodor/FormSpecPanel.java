/*
 * Panel with an alignment combo box and size and resize text fields for one FormLayout spec.
 * setSpec fills the fields and picks column or row alignments from the spec's class. getColumnSpec
 * and getRowSpec build a new spec from the current field contents: the size is decoded by the
 * JGoodies decoder and the weight by FormSpecTableModel.parseWeight. No value is validated until a
 * getter is called.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpec.DefaultAlignment;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Edits the default alignment, size and resize weight of one FormLayout column or row spec.
 * Invalid sizes or weights make the getters throw IllegalArgumentException.
 */
class FormSpecPanel
	extends JPanel
{
	/**
	 * Both arrays hold four alignments in the same order with fill last, so a selected index
	 * carries over when setSpecMode swaps them.
	 */
	private static final DefaultAlignment[] COLUMN_ALIGNMENTS = {
		ColumnSpec.LEFT, ColumnSpec.CENTER, ColumnSpec.RIGHT, ColumnSpec.FILL
	};
	private static final DefaultAlignment[] ROW_ALIGNMENTS = {
		RowSpec.TOP, RowSpec.CENTER, RowSpec.BOTTOM, RowSpec.FILL
	};

	private boolean columnMode = true;

	FormSpecPanel() {
		initComponents();
		// starts with the spec that a new column gets
		setSpec( FormSpecs.DEFAULT_COLSPEC );
	}

	/**
	 * Shows the spec; its class selects column or row mode.
	 */
	void setSpec( FormSpec spec ) {
		// The mode must switch before the alignment is selected, since the combo box holds only
		// one kind and a row alignment is not found among the column ones.
		setSpecMode( spec instanceof ColumnSpec, false );
		alignmentCombo.setSelectedItem( spec.getDefaultAlignment() );
		sizeField.setText( spec.getSize().encode() );
		resizeField.setText( FormSpecTableModel.weightToString( spec.getResizeWeight() ) );
	}

	/**
	 * Column or row alignments; a spec used for both columns and rows is edited as column spec.
	 */
	void setSpecMode( boolean columnMode, boolean both ) {
		this.columnMode = columnMode || both;
		int index = alignmentCombo.getSelectedIndex();
		// Replacing the model drops the selection, which is why the index is read first.
		alignmentCombo.setModel( new DefaultComboBoxModel<>( this.columnMode ? COLUMN_ALIGNMENTS : ROW_ALIGNMENTS ) );
		// Index -1 (nothing selected) falls back to the last entry, fill. For example, center at
		// index 1 in column mode stays index 1, center, in row mode.
		alignmentCombo.setSelectedIndex( (index >= 0) ? index : COLUMN_ALIGNMENTS.length - 1 );
	}

	ColumnSpec getColumnSpec() {
		// The size text is decoded as a whole column spec and only its size is kept, so in
		// "left:pref" the alignment from the combo box wins over "left".
		return new ColumnSpec( (DefaultAlignment) alignmentCombo.getSelectedItem(),
			ColumnSpec.decode( sizeField.getText().trim() ).getSize(),
			FormSpecTableModel.parseWeight( resizeField.getText() ) );
	}

	RowSpec getRowSpec() {
		return new RowSpec( (DefaultAlignment) alignmentCombo.getSelectedItem(),
			RowSpec.decode( sizeField.getText().trim() ).getSize(),
			FormSpecTableModel.parseWeight( resizeField.getText() ) );
	}

	private void initComponents() {
		MnemonicLabel alignmentLabel = new MnemonicLabel();
		alignmentCombo = new JComboBox<>( COLUMN_ALIGNMENTS );
		MnemonicLabel sizeLabel = new MnemonicLabel();
		sizeField = new TextField();
		MnemonicLabel resizeLabel = new MnemonicLabel();
		resizeField = new TextField();

		// Two columns (labels, then fields that grow and fill) and one row per editor.
		setLayout( new MigLayout( "insets 0", "[][grow,fill]", "[][][]" ) );

		alignmentLabel.setTextWithMnemonic( "Default &alignment:" );
		alignmentLabel.setLabelFor( alignmentCombo );
		add( alignmentLabel, "cell 0 0" );
		add( alignmentCombo, "cell 1 0" );

		sizeLabel.setTextWithMnemonic( "Si&ze:" );
		sizeLabel.setLabelFor( sizeField );
		add( sizeLabel, "cell 0 1" );
		sizeField.setColumns( 20 );
		add( sizeField, "cell 1 1" );

		resizeLabel.setTextWithMnemonic( "&Resize behavior:" );
		resizeLabel.setLabelFor( resizeField );
		add( resizeLabel, "cell 0 2" );
		resizeField.setToolTipText( "none, grow or grow(weight)" );
		add( resizeField, "cell 1 2" );

		alignmentCombo.setSelectedItem( ColumnSpec.FILL );
	}

	private JComboBox<DefaultAlignment> alignmentCombo;
	private TextField sizeField;
	private TextField resizeField;
}
