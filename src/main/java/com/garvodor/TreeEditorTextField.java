/*
 * A text field for editing tree labels in place that resizes to fit its text and keeps its
 * selection across focus changes. Each document insert or removal calls updateBounds.
 * saveSelection records the current selection, and focusGained restores it later on the event
 * queue. hAlign decides which edge stays fixed when the width changes.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Tree editor text field that resizes itself to fit its content.
 */
class TreeEditorTextField
    extends TextField
    implements FocusListener, DocumentListener
{
    private int hAlign = SwingConstants.LEFT;
    /**
     * -1 means no selection has been saved; restoreSelection skips negative values.
     */
    private int savedSelectionStart = -1;
    private int savedSelectionEnd = -1;

    TreeEditorTextField() {
        setBorder( UIManager.getBorder( "Tree.editorBorder" ) );

        getDocument().addDocumentListener( this );
        addFocusListener( this );
    }

    /**
     * save the selection
     */
    void saveSelection() {
        savedSelectionStart = getSelectionStart();
        savedSelectionEnd = getSelectionEnd();
    }

    /**
     * restore the selection
     */
    private void restoreSelection() {
        // Each end is set only if a value was saved and it differs from the current one.
        if(savedSelectionStart >= 0 && savedSelectionStart != getSelectionStart())
            setSelectionStart(savedSelectionStart);

        if(savedSelectionEnd >= 0 && savedSelectionEnd != getSelectionEnd())
            setSelectionEnd(savedSelectionEnd);
    }

    void setHAlign( int hAlign ) {
        this.hAlign = hAlign;
    }

    /**
     * Updates the bounds of the component
     */
     final void updateBounds() {
        Dimension dim = getPreferredSize();
        // The width is the preferred width plus 15 pixels.
        int width = dim.width + 15;

        int x = getX();
        // Example: current width 80 and new width 100. RIGHT moves x left by 20 to keep the right
        // edge fixed, and CENTER moves it left by 10.
        if( hAlign == SwingConstants.RIGHT )
            x -= width - getWidth();
        else if( hAlign == SwingConstants.CENTER )
            x -= (width - getWidth()) / 2;

        // check left boundary
        if( x < 0 ) {
            // Example: x of -5 shrinks the width by 5 and sets x to 0, keeping the right edge.
            width += x;
            x = 0;
        }

        // check right boundary
        Component par = getParent();
        if( par != null ) {
            // The width is clipped so the field does not extend past the parent's right edge.
            if( x + width > par.getWidth() )
                width = par.getWidth() - x;
        }

        setBounds( x, getY(), width, dim.height );
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        updateBounds();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
       updateBounds();
    }

    @Override
    public void focusGained( FocusEvent e ) {
        // restore selection when focus gained
        EventQueue.invokeLater( () -> {
            // Runs after the current focus event has been processed.
            restoreSelection();
        } );
    }

    @Override
    public void focusLost(FocusEvent e) {
        // do not clear selection
    }
}
