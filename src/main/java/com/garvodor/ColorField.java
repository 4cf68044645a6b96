/*
 * Edits one color through a swatch, a text field and a chooser button. Typed text is parsed by a
 * fresh ColorEditor when Enter is pressed or the focus leaves. The button opens that editor's
 * custom chooser in a dialog. Both paths end in setColor, which drops alpha if it is disabled,
 * refreshes the text and the swatch, and fires the change. Without a value model the text shows
 * emptyText even for a non-null color.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Field for a color: a swatch, the color's text, which can be typed as in the color property
 * editor, and a button that opens the color chooser. Fires "color" when the color changes.
 */
class ColorField
	extends JPanel
{
	private final ColorSwatchIcon swatch = new ColorSwatchIcon();
	private final TextField textField = new TextField();
	private final ActionButton chooseButton = new ActionButton();

	/**
	 * Every ColorEditor created here gets this context; while it is null, text and swatch are not
	 * resolved through it.
	 */
	private PropertyEditorContext valueModel;
	private Color color;
	private String displayName;
	private String emptyText = "";
	private boolean nullable = true;
	private boolean alphaEnabled = true;

	ColorField() {
		setLayout( new MigLayout( "insets 0", "[][grow,fill][]", "[center]" ) );
		add( new JLabel( swatch ), "cell 0 0" );
		textField.setColumns( 10 );
		add( textField, "cell 1 0" );
		chooseButton.setText( "..." );
		add( chooseButton, "cell 2 0" );

		textField.addActionListener( e -> applyText() );
		textField.addFocusListener( new FocusAdapter() {
			@Override
			public void focusLost( FocusEvent e ) {
				applyText();
			}
		} );
		chooseButton.addActionListener( e -> chooseColor() );
		updateText();
	}

	/**
	 * The context of the edited property; it resolves the colors of the look and feel.
	 */
	void setValueModel( PropertyEditorContext valueModel ) {
		this.valueModel = valueModel;
		updateText();
	}

	Color getColor() {
		return color;
	}

	void setColor( Color color ) {
		// With alpha disabled a translucent color becomes opaque; for example, RGBA (10, 20, 30,
		// 128) turns into (10, 20, 30).
		if( color != null && !alphaEnabled && color.getAlpha() != 255 )
			color = new Color( color.getRed(), color.getGreen(), color.getBlue() );

		Color oldColor = this.color;
		this.color = color;
		updateText();
		// No event is fired when the old and new colors are equal or both null.
		firePropertyChange( "color", oldColor, color );
	}

	/**
	 * The title of the color chooser dialog.
	 */
	void setDisplayName( String displayName ) {
		this.displayName = displayName;
	}

	/**
	 * The text shown for no color.
	 */
	void setEmptyText( String emptyText ) {
		this.emptyText = emptyText;
		updateText();
	}

	void setNullable( boolean nullable ) {
		this.nullable = nullable;
	}

	void setAlphaEnabled( boolean alphaEnabled ) {
		this.alphaEnabled = alphaEnabled;
	}

	/**
	 * A new editor per use, preset with the context and the current color, so parsing and the
	 * chooser both start from the current value.
	 */
	private ColorEditor createEditor() {
		ColorEditor editor = new ColorEditor();
		editor.setValueModel( valueModel );
		editor.setValue( color );
		return editor;
	}

	private void updateText() {
		textField.setText( (color != null && valueModel != null) ? createEditor().getAsText() : emptyText );
		// With a context, the swatch shows the color that ColorEditor.resolveColor returns;
		// otherwise it shows the raw color, or nothing for null.
		swatch.color = (color != null && valueModel != null) ? ColorEditor.resolveColor( color, valueModel ) : color;
		repaint();
	}

	private void applyText() {
		String text = textField.getText().trim();
		// Empty text or the placeholder text clears the color when null is allowed. Otherwise the
		// old text is written back and the color is kept.
		if( text.isEmpty() || text.equals( emptyText ) ) {
			if( nullable )
				setColor( null );
			else
				updateText();
			return;
		}

		try {
			ColorEditor editor = createEditor();
			editor.setAsText( text );
			setColor( (Color) editor.getValue() );
		} catch( IllegalArgumentException ex ) {
			Toolkit.getDefaultToolkit().beep();
			updateText();
		}
	}

	/**
	 * Shows the color chooser of the color property editor; Remove clears the color if it may be
	 * null.
	 */
	private void chooseColor() {
		ColorEditor editor = createEditor();
		Component chooser = editor.getCustomEditor();
		// The callback copies the editor's current value into the field. A false result from
		// showDialog sets the color to null.
		if( !DimensionFormatter.showDialog( this, displayName, chooser, nullable,
				() -> setColor( (Color) editor.getValue() ) ) )
			setColor( null );
	}
}
