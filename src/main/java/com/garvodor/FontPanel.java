/*
 * Lets the user pick a font family from the installed families, one of four styles and a size, and
 * turns that choice into a Font. Each finished change in the controls calls back into the
 * FontEditor. The updating flag mutes those callbacks while setSelectedFont fills the controls
 * from a value, so loading a font never writes it straight back through the editor.
 */
package com.garvodor;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Tab of the font editor for a plain font: family, style and size.
 */
class FontPanel
	extends JPanel
	implements FontAccessor
{
	/**
	 * The index of each name equals its Font style value (PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC
	 * 3); getSelectedFont and setSelectedFont rely on that.
	 */
	private static final String[] STYLE_NAMES = { "Plain", "Bold", "Italic", "Bold Italic" };

	final FontProperty property;
	private final JList<String> familyList = new JList<>( GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames() );
	private final JList<String> styleList = new JList<>( STYLE_NAMES );
	private final IntSpinner sizeSpinner = new IntSpinner();
	/**
	 * True only while setSelectedFont changes the controls; the three listeners ignore their
	 * events then.
	 */
	private boolean updating;

	FontPanel( FontProperty property, FontEditor editor ) {
		this.property = property;

		familyList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		styleList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// Sizes start at 12 and have no upper bound; the minimum of 1 keeps the font size
		// positive.
		sizeSpinner.setModel( new SpinnerNumberModel( 12, 1, null, 1 ) );

		MnemonicLabel familyLabel = new MnemonicLabel();
		MnemonicLabel styleLabel = new MnemonicLabel();
		MnemonicLabel sizeLabel = new MnemonicLabel();
		setLayout( new MigLayout( "", "[grow,fill][fill][fill]", "[][grow,fill]" ) );
		familyLabel.setTextWithMnemonic( "&Name:" );
		familyLabel.setLabelFor( familyList );
		add( familyLabel, "cell 0 0" );
		add( new JScrollPane( familyList ), "cell 0 1,width 150:200,height 150:200" );
		styleLabel.setTextWithMnemonic( "St&yle:" );
		styleLabel.setLabelFor( styleList );
		add( styleLabel, "cell 1 0" );
		add( new JScrollPane( styleList ), "cell 1 1" );
		sizeLabel.setTextWithMnemonic( "Si&ze:" );
		sizeLabel.setLabelFor( sizeSpinner );
		add( sizeLabel, "cell 2 0" );
		add( sizeSpinner, "cell 2 1,aligny top,growy 0" );

		// Events while the selection is still adjusting are skipped, so the editor updates once
		// per finished change.
		familyList.addListSelectionListener( e -> {
			if( !updating && !e.getValueIsAdjusting() )
				editor.updateValue();
		} );
		styleList.addListSelectionListener( e -> {
			if( !updating && !e.getValueIsAdjusting() )
				editor.updateValue();
		} );
		sizeSpinner.addChangeListener( e -> {
			if( !updating )
				editor.updateValue();
		} );
	}

	/**
	 * Null if no family is selected.
	 */
	@Override
	public Font getSelectedFont() {
		String family = familyList.getSelectedValue();
		if( family == null )
			return null;
		// With no style selected the index is -1, and max turns it into plain (0); Bold Italic at
		// index 3 gives style 3.
		return new Font( family, Math.max( styleList.getSelectedIndex(), 0 ), sizeSpinner.getIntValue() );
	}

	@Override
	public void setSelectedFont( Font font ) {
		updating = true;
		try {
			if( font != null ) {
				// Derived and look and feel fonts are first resolved to the font the component
				// shows, so the controls show a real family, style and size.
				font = property.resolveFont( font );
				// A family that is not installed clears the list selection, and getSelectedFont
				// then returns null.
				familyList.setSelectedValue( font.getFamily(), true );
				// Masking keeps only the bold and italic bits, so the value is always an index
				// from 0 to 3 into STYLE_NAMES.
				styleList.setSelectedIndex( font.getStyle() & (Font.BOLD | Font.ITALIC) );
				sizeSpinner.setIntValue( font.getSize() );
			} else
				familyList.clearSelection();
		} finally {
			// Reset in finally so an exception while resolving or selecting cannot leave the
			// listeners muted.
			updating = false;
		}
	}
}
