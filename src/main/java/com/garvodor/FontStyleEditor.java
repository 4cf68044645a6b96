/*
 * Compact editor row for a font property: a bold button, an italic button and a size spinner, all
 * reading and writing valueHolder. refresh derives the button icons and the spinner contents from
 * the current font. The button and spinner handlers build a new value, store it, then call refresh
 * again. A SwingDerivedFont holds a name, style and size change, with set style flags in the low
 * bits and cleared flags shifted left by 16; any other non-default Font is treated as absolute.
 */
package com.garvodor;

import com.garvodor.model.SwingDerivedFont;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FontStyleEditor
	extends JPanel
	implements DocumentListener
{
	private static final String NORMAL_STYLE_ICON		= "com/garvodor/designer/resources/editors/font_editor.png#1_9x9"; //$NON-NLS-1$
	private static final String BOLD_ICON				= "com/garvodor/designer/resources/editors/font_editor.png#0_9x9"; //$NON-NLS-1$
	private static final String ITALIC_ICON				= "com/garvodor/designer/resources/editors/font_editor.png#2_9x9"; //$NON-NLS-1$
	private static final String DEFAULT_SIZE_ICON		= "com/garvodor/designer/resources/editors/font_editor.png#4_9x9"; //$NON-NLS-1$
	private static final String LARGER_SIZE_ICON		= "com/garvodor/designer/resources/editors/font_editor.png#3_9x9"; //$NON-NLS-1$
	private static final String SMALLER_SIZE_ICON		= "com/garvodor/designer/resources/editors/font_editor.png#5_9x9"; //$NON-NLS-1$

	private final Runnable changeCallback;
	final FontProperty valueHolder;

	private final JButton boldButton;
	private final JButton italicButton;
	private final IntSpinner sizeSpinner;

	/**
	 * True while the spinner uses the plain absolute-size editor, false while it uses the signed
	 * relative editor; refresh swaps editors only when this differs from the font's mode.
	 */
	private boolean numericSizeMode;
	/**
	 * Set during refresh so that onSizeChanged ignores the change events caused by setIntValue.
	 */
	private boolean updating;

	FontStyleEditor(FontProperty valueHolder, int height, Runnable changeCallback) {
		super( null );

		this.valueHolder = valueHolder;

		setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );

		this.changeCallback = changeCallback;

		// bold button
		boldButton = new EllipsisButton( height );
		boldButton.addActionListener( this::onStyleButton );
		add( boldButton );

		// italic button
		italicButton = new EllipsisButton( height );
		italicButton.addActionListener( this::onStyleButton );
		add( italicButton );

		// size spin button
		sizeSpinner = new IntSpinner();
		sizeSpinner.setFieldWidth( 55 );
		sizeSpinner.setBorder( LafSupport.useSmallInsets() ? new BorderSpec( 0, 0, 0, 7 ) : null );
		sizeSpinner.addChangeListener( this::onSizeChanged );
		if( JavaVersion.IS_MAC_OS_X )
			sizeSpinner.putClientProperty( "JComponent.sizeVariant", "mini" ); //$NON-NLS-1$ //$NON-NLS-2$
		updateSpinnerFont();

		// listen to text changes of the spinner editor
		sizeSpinner.getTextField().getDocument().addDocumentListener( this );

		add( sizeSpinner );

		// Set before the first refresh so that refresh installs the signed editor only when the
		// current font has a relative size.
		numericSizeMode = true;

		refresh();
	}

	final void refresh() {
		updating = true;

		String boldIcon = NORMAL_STYLE_ICON;
		String sizeIcon = DEFAULT_SIZE_ICON;
		int size = 0;
		boolean absoluteSize = false;

		Font font = valueHolder.getFont();
		if( font instanceof SwingDerivedFont ) {
			SwingDerivedFont f = (SwingDerivedFont) font;
			// bold
			int style = f.getStyleChange();
			// Each button picks one of three icons: flag set, flag cleared (the flag shifted left
			// by 16, i.e. 0x00010000 for Font.BOLD and 0x00020000 for Font.ITALIC), or neither.
			if( (style & Font.BOLD) != 0 )
				boldIcon = BOLD_ICON;
			else if( (style & 0x00010000) != 0 )
				boldIcon = ITALIC_ICON;
			// italic
			if( (style & Font.ITALIC) != 0 )
				sizeIcon = LARGER_SIZE_ICON;
			else if( (style & 0x00020000) != 0 )
				sizeIcon = SMALLER_SIZE_ICON;
			// size
			size = f.getSizeChange();
			absoluteSize = f.isAbsoluteSize();
		} else if( font != null && !font.equals( valueHolder.getValueModel().getDefaultValue() ) ) {
			// bold and italic
			int style = font.getStyle();
			// A plain font that differs from the default is shown as absolute, and each button
			// shows either set or cleared, never the neutral icon.
			boldIcon = ((style & Font.BOLD) != 0)
				? BOLD_ICON
				: ITALIC_ICON;
			sizeIcon = ((style & Font.ITALIC) != 0)
				? LARGER_SIZE_ICON
				: SMALLER_SIZE_ICON;
			// size
			size = font.getSize();
			absoluteSize = true;
		}

		boldButton.setIcon( Icons.loadIcon( boldIcon ) );
		italicButton.setIcon( Icons.loadIcon( sizeIcon ) );

		if( absoluteSize != numericSizeMode ) {
			// Relative sizes use the +#;-# pattern so a change shows its sign, e.g. +2 or -1. The
			// new editor's document gets this listener because the old editor is discarded.
			JSpinner.NumberEditor newEditor = absoluteSize
				? new JSpinner.NumberEditor( sizeSpinner )
				: new JSpinner.NumberEditor( sizeSpinner, "+#;-#" ); //$NON-NLS-1$
			newEditor.getTextField().getDocument().addDocumentListener( this );
			sizeSpinner.setEditor( newEditor );
			updateSpinnerFont();
			numericSizeMode = absoluteSize;
		}

		sizeSpinner.setIntValue( size );
		sizeSpinner.revalidate();

		updating = false;
	}

	private void updateSpinnerFont() {
		if( JavaVersion.IS_MAC_OS_X ) {
			JTextField tf = sizeSpinner.getTextField();
			tf.setFont( UiStyleUtils.getIconButtonFont( tf ) );
		}
	}

	private void onStyleButton(ActionEvent e) {
		int flag = 0;
		Object source = e.getSource();
		if( source == boldButton ) {
			flag = Font.BOLD;
		} else if( source == italicButton ) {
			flag = Font.ITALIC;
		} else
			return;

		Font font = valueHolder.getFont();
		if( font instanceof SwingDerivedFont ) {
			SwingDerivedFont f = (SwingDerivedFont) font;
			int style = f.getStyleChange();
			int newStyle;
			// Clicks cycle from set to cleared to unchanged and back to set. Example with bold
			// (flag 1): style 1 becomes 0x10000, then 0, then 1.
			if( (style & flag) != 0 )
				newStyle = (style & ~flag) | (flag << 16);
			else if( (style & (flag << 16)) != 0 )
				newStyle = style & ~(flag << 16);
			else
				newStyle = style | flag;
			String name = f.getNameChange();
			int size = f.getSizeChange();
			boolean absoluteSize = f.isAbsoluteSize();
			// With no name, style or size change left, the value is reset to the placeholder
			// rather than an empty derived font.
			if( name == null && newStyle == 0 && size == 0 )
				valueHolder.setValue( FormPropertyEditor.placeholderValue );
			else
				valueHolder.setValue( new SwingDerivedFont( name, newStyle, size, absoluteSize ) );
		} else if( font != null ) {
			if( !font.equals( (Font) valueHolder.getValueModel().getDefaultValue() ) ) {
				int style = font.getStyle();
				int newStyle;
				if( (style & flag) != 0 )
					newStyle = style & ~flag;
				else
					newStyle = style | flag;
				valueHolder.setValue( font.deriveFont( newStyle ) );
			} else { // new font (from defaultvalue)
				// Starting from the default font, the click works against its current style: if
				// the default is already bold, clicking bold records bold as cleared (flag << 16);
				// otherwise it records bold as set.
				int newStyle = 0;
				if( (font.getStyle() & flag) != 0 )
					newStyle = flag << 16;
				else
					newStyle = flag;
				valueHolder.setValue( new SwingDerivedFont( null, newStyle, 0, false ) );
			}
		} else
			return;

		refresh();
		changeCallback.run();
	}

	private void onSizeChanged(ChangeEvent e) {
		// Ignores events fired by refresh itself and events that arrive while the panel is not on
		// screen.
		if( updating || !isShowing() )
			return;

		int size = sizeSpinner.getIntValue();

		Font font = valueHolder.getFont();
		if( font instanceof SwingDerivedFont ) {
			SwingDerivedFont f = (SwingDerivedFont) font;
			String name = f.getNameChange();
			int style = f.getStyleChange();
			boolean absoluteSize = f.isAbsoluteSize();
			if( name == null && style == 0 && size == 0 )
				valueHolder.setValue( FormPropertyEditor.placeholderValue );
			else
				valueHolder.setValue( new SwingDerivedFont( name, style, size, absoluteSize ) );
		} else if( font != null ) {
			// A non-default plain font stays absolute and takes the spinner value as its point
			// size. The default font instead becomes a relative SwingDerivedFont with that size
			// change.
			if( !font.equals( (Font) valueHolder.getValueModel().getDefaultValue() ) )
				valueHolder.setValue( font.deriveFont( (float) size ) );
			else // new font (from defaultvalue)
				valueHolder.setValue( new SwingDerivedFont( null, 0, size, false ) );
		} else
			return;

		refresh();
	}

	@Override
	public void insertUpdate( DocumentEvent e ) {
		// relayout the spinner when text is inserted
		sizeSpinner.revalidate();
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {}

	@Override
	public void changedUpdate( DocumentEvent e ) {}
}
