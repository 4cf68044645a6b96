/*
 * Extends a multi-line text area with optional validation, required-field marking and change
 * listeners, all forwarded to a highlight binding created lazily. Getters report fixed defaults
 * until that binding exists, while setters and adding a listener create it. The class also
 * controls font size, insets, focusability when read-only and the selection color; every
 * constructor installs the shared text field support after the superclass is built.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

public class ValidatingTextArea
    extends JTextArea {
    /**
     * Stays null until a setter, a listener or becoming read-only or disabled needs it.
     */
    private TextFieldHighlightBinding delegate;
    private boolean focusableWhenReadOnly;
    private boolean largeFont;

    /* one of JTextArea constructors */
    public ValidatingTextArea() {
        TextField.install( this );
    }

    /* one of JTextArea constructors */
    public ValidatingTextArea( String text ) {
        super( text );
        TextField.install( this );
    }

    /* one of JTextArea constructors */
    public ValidatingTextArea( int rows, int columns ) {
        super( rows, columns );
        TextField.install( this );
    }

    /* one of JTextArea constructors */
    public ValidatingTextArea( String text, int rows, int columns ) {
        super( text, rows, columns );
        TextField.install( this );
    }

    /* one of JTextArea constructors */
    public ValidatingTextArea( Document doc ) {
        super( doc );
        TextField.install( this );
    }

    /* one of JTextArea constructors */
    public ValidatingTextArea( Document doc, String text, int rows, int columns ) {
        super( doc, text, rows, columns );
        TextField.install( this );
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The superclass constructor already calls updateUI before fields are set, so the delegate
        // can still be null here.
        if( delegate!= null ) delegate.updateUI();
        applyFont();
        IncrementAction.installKeyBindings( this );
    }

    private void applyFont() {
        // Reapplied on every look and feel change, since updateUI would otherwise reset the font.
        setFont( largeFont ? ColorUtils.largeFont() : ColorUtils.getDefaultFont() );
    }

    @Override
    public Insets getInsets() {
        // use fixed scaled insets where compact insets are used,
        // otherwise combine the default insets with the margin
        if( ColorUtils.usesCompactInsets() )
            return ScaleUtil.scaleInsets(new Insets( 4, 7, 4, 7 ));

        // Outside compact mode the superclass insets are combined with the margin and scaled.
        return ScaleUtil.scaleInsets( super.getInsets(), getMargin() );
    }

    @Override
    public Insets getInsets( Insets insets ) {
        // The passed Insets object is not filled; this returns the same value as getInsets().
        return getInsets();
    }

    public boolean isRequired() {
        // False without a delegate.
        return (delegate != null) ? delegate.isRequired() : false;
    }

    public void setRequired( boolean value ) {
        ensureDelegate();
        delegate.setRequired( value );
    }

    public Validator2<String> getValidator() {
        return (delegate != null) ? delegate.getValidator() : null;
    }

    public void setValidator( Validator2<String> validator ) {
        ensureDelegate();
        delegate.setValidator( validator );
    }

    public void validateDelegate() {
        delegate.validate();
    }
    
    public boolean isValidateOnChange() {
        return (delegate != null) ? delegate.isAlwaysEditable() : false;
    }
    
    public void setValidateOnChange( boolean value ) {
        ensureDelegate();
        delegate.setAlwaysEditable( value );
    }
    
    /**
     * Defaults to true without a delegate, unlike the other flags, which default to false.
     */
    public boolean isAutoValidate() {
        return (delegate != null) ? delegate.isValidatingEnabled() : true;
    }

    public void setAutoValidate( boolean value ) {
        ensureDelegate();
        delegate.setValidatingEnabled( value );
    }
    
    public void addChangeListener( ChangeListener l ) {
        ensureDelegate();
        delegate.addChangeListener( l );
    }

    public void removeChangeListener( ChangeListener l ) {
        // Without a delegate no listener can have been added, so there is nothing to remove.
        if( delegate != null )
            delegate.removeChangeListener( l );
    }
    
    /**
     * Read-only areas drop out of focus traversal only when the look and feel asks for it and
     * focusableWhenReadOnly is off.
     */
    @Override
    public boolean isFocusable() {
        // read-only text areas are not focusable unless focusableWhenReadOnly is set
        if( !focusableWhenReadOnly && !isEditable() && ColorUtils.isReadOnlyUnfocusable() )
            return false;

        return super.isFocusable();
    }

    @Override
    public void setEditable( boolean b ) {
        // A delegate is created before the area becomes read-only or disabled, so one exists in
        // those states.
        if( !b )
            ensureDelegate();

        super.setEditable( b );
    }

    @Override
    public void setEnabled( boolean b ) {
        if( !b )
            ensureDelegate();

        super.setEnabled( b );
    }

    private void ensureDelegate() {
        if( delegate == null )
            delegate = new TextFieldHighlightBinding( this );
    }

    public boolean isFocusableWhenReadOnly() {
        return focusableWhenReadOnly;
    }

    public void setFocusableWhenReadOnly( boolean focusableWhenReadOnly ) {
        this.focusableWhenReadOnly = focusableWhenReadOnly;
    }

    public boolean isLargeFont() {
        return largeFont;
    }

    public void setLargeFont( boolean largeFont ) {
        this.largeFont = largeFont;
        applyFont();
    }

    @Override
    public Color getSelectionColor() {
        return TextField.adjustSelectionColor( this, super.getSelectionColor() );
    }
}
