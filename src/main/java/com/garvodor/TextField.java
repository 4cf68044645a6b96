package com.garvodor;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * Text field of the designer: the designer's font and key bindings, optional selection of the
 * whole text when it gets the focus, and validation with a highlighted background (through a
 * {@link TextFieldHighlightBinding} created on first use). Its static methods give the other text
 * components of the designer the same look.
 */
public class TextField
	extends JTextField
{
	private TextFieldHighlightBinding delegate;
	private FocusAdapter selectAllHandler;

	public TextField() {
		install( this );
	}

	public TextField( String text ) {
		super( text );
		install( this );
	}

	/**
	 * Gives a text component the designer's font and the key bindings that increment and
	 * decrement numbers.
	 */
	public static void install( JTextComponent c ) {
		c.setFont( ColorUtils.getDefaultFont() );
		IncrementAction.installKeyBindings( c );
	}

	/**
	 * A text component without the focus shows its selection in the inactive selection color.
	 */
	public static Color adjustSelectionColor( JTextComponent c, Color selectionColor ) {
		return c.hasFocus() ? selectionColor : ColorUtils.getInactiveSelectionBackground();
	}

	/**
	 * Whether the look and feel's text border includes an outer focus outline, which the given
	 * border insets then contain.
	 */
	public static boolean isOutlineBorder( Insets insets ) {
		int focusWidth = UIManager.getInt( "Component.focusWidth" );
		return focusWidth > 0 && insets.top > focusWidth;
	}

	public static Insets addMargin( Insets insets, Insets margin ) {
		return new Insets( insets.top + margin.top, insets.left + margin.left,
			insets.bottom + margin.bottom, insets.right + margin.right );
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// JTextField's constructor calls updateUI before the delegate exists
		if( delegate != null )
			delegate.updateUI();
	}

	private TextFieldHighlightBinding getDelegate() {
		if( delegate == null )
			delegate = new TextFieldHighlightBinding( this );
		return delegate;
	}

	public void setSelectAllOnFocus( boolean selectAllOnFocus ) {
		if( selectAllOnFocus == (selectAllHandler != null) )
			return;

		if( selectAllOnFocus ) {
			selectAllHandler = new FocusAdapter() {
				@Override
				public void focusGained( FocusEvent e ) {
					// not when the focus comes back from a temporary owner, e.g. a popup menu
					if( !e.isTemporary() )
						selectAll();
				}
			};
			addFocusListener( selectAllHandler );
		} else {
			removeFocusListener( selectAllHandler );
			selectAllHandler = null;
		}
	}

	/**
	 * A field that is not editable gets the background of a label, so that it does not look
	 * like an input field.
	 */
	public void setReadOnlyStyle( boolean readOnlyStyle ) {
		setBackground( readOnlyStyle ? UIManager.getColor( "Label.background" ) : null );
	}

	public void setValidator( Validator2<String> validator ) {
		getDelegate().setValidator( validator );
	}

	public void setValidating( boolean validating ) {
		getDelegate().setValidatingEnabled( validating );
	}

	/**
	 * Validates on each change of the text, also while not editable.
	 */
	public void setValidateOnChange( boolean value ) {
		getDelegate().setAlwaysEditable( value );
	}

	/**
	 * Whether the field shows that it needs a value.
	 */
	public boolean isErrorShown() {
		return isRequired();
	}

	public boolean isRequired() {
		return (delegate != null) && delegate.isRequired();
	}

	/**
	 * An empty required field shows that it needs a value.
	 */
	public void setRequired( boolean required ) {
		getDelegate().setRequired( required );
	}

	/**
	 * The listener hears of each change of the text.
	 */
	public void addChangeListener( ChangeListener l ) {
		getDelegate().addChangeListener( l );
	}

	/**
	 * The placeholder text that the look and feel shows in the empty field, or null.
	 */
	public String getHighlight() {
		return (String) getClientProperty( "JTextField.placeholderText" );
	}

	public void setPlaceholderText( String text ) {
		putClientProperty( "JTextField.placeholderText", text );
	}

	/**
	 * Whether the placeholder is the field's own, rather than a value taken from another field.
	 */
	public void setPlaceholderDefault( boolean placeholderDefault ) {
		putClientProperty( "JTextField.placeholderDefault", placeholderDefault );
	}

	@Override
	public Color getSelectionColor() {
		return adjustSelectionColor( this, super.getSelectionColor() );
	}
}
