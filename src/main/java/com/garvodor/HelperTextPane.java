/*
 * Text pane that can show the look and feel's text field border. It hands required, validator,
 * always-editable, validation-enabled and change-listener state to a TextFieldHighlightBinding
 * created on first need. Setters and disabling create that binding, while getters fall back to
 * defaults while it is absent.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.text.StyledDocument;

/**
 * Text pane with an optional text field border and a lazily
 * created helper for validating the content.
 */
public class HelperTextPane
	extends JTextPane
{
	/** created lazily */
	private TextFieldHighlightBinding helper;
	/**
	 * Lets a non-editable pane stay focusable even when read-only panes are configured to be
	 * unfocusable.
	 */
	private boolean focusableReadOnly = false;

	private boolean bordered;

	public HelperTextPane() {
		TextField.install( this );
	}

	public HelperTextPane( StyledDocument doc ) {
		super( doc );
		TextField.install( this );
	}

	@Override
	public void updateUI() {
		// super.updateUI resets font and border from the look and feel, so the font, key bindings
		// and field border are applied after it, again on every look and feel change.
		super.updateUI();
		setFont( ColorUtils.getDefaultFont() );

		IncrementAction.installKeyBindings( this );

		// update look and feel dependent border
		if( bordered )
			setBorder( UIManager.getBorder( "TextField.border" ) );
	}

	@Override
	protected void paintBorder( Graphics g ) {
		// For an outline border, the area outside the border is filled with the parent's
		// background before the normal border paint.
		if( bordered ) {
			Insets insets = super.getInsets();
			if( TextField.isOutlineBorder( insets ) ) {
				// set color for outer area outside of the border
				g.setColor( getParent().getBackground() );

				BorderPainter.paintInsetBorder( g, 0, 0, getWidth(), getHeight(), insets );
			}
		}

		super.paintBorder( g );
	}

	@Override
	public Insets getInsets() {
		Insets insets = super.getInsets();
		// Without look and feel insets, the insets are scaled together with the margin; otherwise
		// the margin is added only for a bordered pane with an outline border.
		if( !ColorUtils.useLafInsets() )
			return ScaleUtil.scaleInsets( insets, getMargin() );

		if( bordered && TextField.isOutlineBorder( insets ) )
			return TextField.addMargin( insets, getMargin() );
		else
			return insets;
	}

	@Override
	public Insets getInsets( Insets insets ) {
		// Both overloads report the same adjusted insets.
		return getInsets();
	}

	public boolean isHelperValid() {
		return (helper != null) ? helper.isRequired() : false;
	}

	public void setRequired( boolean required ) {
		ensureHelper();

		helper.setRequired( required );
	}

	public Validator2<String> getHelperModel() {
		return (helper != null) ? helper.getValidator() : null;
	}

	public void setHelperModel( Validator2<String> model ) {
		ensureHelper();

		helper.setValidator( model );
	}

	/**
	 * Needs a helper created earlier by one of the setters, since this does not call ensureHelper.
	 */
	public void validateHelper() {
		helper.validate();
	}

	public boolean isHelperFlag() {
		return (helper != null) ? helper.isAlwaysEditable() : false;
	}

	public void setAlwaysEditable( boolean alwaysEditable ) {
		ensureHelper();

		helper.setAlwaysEditable( alwaysEditable );
	}

	public boolean isHelperEnabled() {
		return (helper != null) ? helper.isValidatingEnabled() : true;
	}

	public void setValidatingEnabled( boolean enabled ) {
		ensureHelper();

		helper.setValidatingEnabled( enabled );
	}

	public void addChangeListener( ChangeListener l ) {
		ensureHelper();

		helper.addChangeListener( l );
	}

	public void removeChangeListener( ChangeListener l ) {
		// Does not create a helper; with none there is nothing registered.
		if( helper != null )
			helper.removeChangeListener( l );
	}

	@Override
	public boolean isFocusable() {
		// Example: a non-editable pane with focusableReadOnly false is unfocusable when ColorUtils
		// reports read-only panes as unfocusable; super must also allow focus.
		return (focusableReadOnly || isEditable() || !ColorUtils.isReadOnlyUnfocusable()) && super.isFocusable();
	}

	@Override
	public void setEditable( boolean state ) {
		if( !state ) {
			ensureHelper();
		}
		super.setEditable( state );
	}

	@Override
	public void setEnabled( boolean state ) {
		if( !state ) {
			ensureHelper();
		}
		super.setEnabled( state );
	}

	private void ensureHelper() {
		if ( helper == null ) {
			helper = new TextFieldHighlightBinding( this );
		}
	}

	//---- getters & setters -------------------------------------------------

	public boolean isFocusableReadOnly() {
		return focusableReadOnly;
	}

	public void setFocusableReadOnly( boolean focusableReadOnly ) {
		this.focusableReadOnly = focusableReadOnly;
	}

	public boolean isBordered() {
		return bordered;
	}

	public void setBordered( boolean bordered ) {
		this.bordered = bordered;

		updateUI();
	}

	@Override
	public Color getSelectionColor() {
		return TextField.adjustSelectionColor( this, super.getSelectionColor() );
	}
}
