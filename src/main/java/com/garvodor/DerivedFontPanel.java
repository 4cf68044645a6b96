/*
 * Tab that edits a SwingDerivedFont with a name combo, bold and italic combos, a size spinner and
 * an absolute check box. Every control change asks the editor to update its value, except while
 * setSelectedFont fills the controls, which the updating flag marks. getSelectedFont builds a new
 * font from the controls, and setSelectedFont maps a font back onto them.
 */
package com.garvodor;

import com.garvodor.model.SwingDerivedFont;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Tab of the font editor for a font derived from the component's font: another name, bold and
 * italic added or removed, and a size that is absolute or added to the base size.
 */
class DerivedFontPanel
	extends JPanel
	implements FontAccessor
{
	/**
	 * First item of the name combo; selecting it means no name change.
	 */
	private static final String UNCHANGED = "(unchanged)";

	final FontProperty property;
	private final ComboBoxBase<String> nameCombo = new ComboBoxBase<>();
	private final ValueComboBox boldCombo = new ValueComboBox();
	private final ValueComboBox italicCombo = new ValueComboBox();
	private final IntSpinner sizeSpinner = new IntSpinner();
	private final MnemonicCheckBox absoluteSizeCheck = new MnemonicCheckBox();
	private boolean updating;

	DerivedFontPanel( FontProperty property, FontEditor editor ) {
		this.property = property;

		nameCombo.addItem( UNCHANGED );
		for( String family : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames() )
			nameCombo.addItem( family );
		boldCombo.setItems( styleItems( Font.BOLD ) );
		italicCombo.setItems( styleItems( Font.ITALIC ) );
		// No bounds, so a size added to the base size can be negative.
		sizeSpinner.setModel( new SpinnerNumberModel( 0, null, null, 1 ) );

		MnemonicLabel nameLabel = new MnemonicLabel();
		MnemonicLabel boldLabel = new MnemonicLabel();
		MnemonicLabel italicLabel = new MnemonicLabel();
		MnemonicLabel sizeLabel = new MnemonicLabel();
		setLayout( new MigLayout( "", "[][150:n,fill][]", "[][][][]" ) );
		nameLabel.setTextWithMnemonic( "&Name:" );
		nameLabel.setLabelFor( nameCombo );
		add( nameLabel, "cell 0 0" );
		add( nameCombo, "cell 1 0" );
		boldLabel.setTextWithMnemonic( "&Bold:" );
		boldLabel.setLabelFor( boldCombo );
		add( boldLabel, "cell 0 1" );
		add( boldCombo, "cell 1 1" );
		italicLabel.setTextWithMnemonic( "&Italic:" );
		italicLabel.setLabelFor( italicCombo );
		add( italicLabel, "cell 0 2" );
		add( italicCombo, "cell 1 2" );
		sizeLabel.setTextWithMnemonic( "Si&ze:" );
		sizeLabel.setLabelFor( sizeSpinner );
		add( sizeLabel, "cell 0 3" );
		add( sizeSpinner, "cell 1 3" );
		absoluteSizeCheck.setTextWithMnemonic( "&absolute" );
		add( absoluteSizeCheck, "cell 2 3" );

		nameCombo.addActionListener( e -> changed( editor ) );
		boldCombo.addActionListener( e -> changed( editor ) );
		italicCombo.addActionListener( e -> changed( editor ) );
		sizeSpinner.addChangeListener( e -> changed( editor ) );
		absoluteSizeCheck.addActionListener( e -> changed( editor ) );
	}

	private static Object[] styleItems( int flag ) {
		// Items come in groups of three, text first and value second: 0 for unchanged, the flag
		// for add, the flag shifted 16 bits for remove, so removing bold (1) is 65536 and removing
		// italic (2) is 131072.
		return new Object[] {
			UNCHANGED, 0, null,
			"add", flag, null,
			"remove", flag << 16, null,
		};
	}

	private void changed( FontEditor editor ) {
		// Skipped while setSelectedFont sets the controls, so filling them does not push partial
		// values back to the editor.
		if( !updating )
			editor.updateValue();
	}

	@Override
	public Font getSelectedFont() {
		int nameIndex = nameCombo.getSelectedIndex();
		// Index 0 is the unchanged item, which gives a null name.
		String name = (nameIndex > 0) ? nameCombo.getSelectedItem() : null;
		// Bold and italic values are ORed into one style change: adding bold (1) and removing
		// italic (131072) gives 131073; a negative value adds no bits.
		int style = Math.max( boldCombo.getIntValue(), 0 ) | Math.max( italicCombo.getIntValue(), 0 );
		return new SwingDerivedFont( name, style, sizeSpinner.getIntValue(), absoluteSizeCheck.isSelected() );
	}

	@Override
	public void setSelectedFont( Font font ) {
		SwingDerivedFont f = (font instanceof SwingDerivedFont) ? (SwingDerivedFont) font : null;
		updating = true;
		// finally clears the flag even if setting a control throws, so later changes still reach
		// the editor.
		try {
			if( f != null && f.getNameChange() != null )
				nameCombo.setSelectedItem( f.getNameChange() );
			else
				nameCombo.setSelectedIndex( 0 );
			int style = (f != null) ? f.getStyleChange() : 0;
			// Each mask keeps only that style's add and remove bits, so each combo gets 0, its add
			// value or its remove value.
			boldCombo.setIntValue( style & (Font.BOLD | (Font.BOLD << 16)) );
			italicCombo.setIntValue( style & (Font.ITALIC | (Font.ITALIC << 16)) );
			// A font that is not a SwingDerivedFont leaves every control at "unchanged", size 0
			// and not absolute.
			sizeSpinner.setIntValue( (f != null) ? f.getSizeChange() : 0 );
			absoluteSizeCheck.setSelected( f != null && f.isAbsoluteSize() );
		} finally {
			updating = false;
		}
	}
}
