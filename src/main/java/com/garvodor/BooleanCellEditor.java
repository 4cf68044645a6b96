/*
 * Edits a boolean table cell with a check box whose label follows its state as true or false. The
 * box reports both action and item events to this delegate. On macOS the box uses the mini size
 * and the editor border moves to a wrapping panel instead.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Boolean cell editor.
 */
class BooleanCellEditor
	extends ButtonEditorOwner.Delegate
{
	JCheckBox checkBox;
	JPanel wrapperPanel;
    final ButtonEditorOwner owner;

    BooleanCellEditor( ButtonEditorOwner _owner ) {
        // The superclass is an inner class of ButtonEditorOwner, so its constructor must be
        // qualified with the owner instance.
        _owner.super();
        owner = _owner;

        checkBox = new JCheckBox();
        checkBox.setBackground( UIManager.getColor( "TextField.background" ) );
        checkBox.setBorderPaintedFlat( true );
        if( !JavaVersion.IS_MAC_OS_X )
            checkBox.setBorder( ButtonEditorOwner.EDITOR_BORDER );

        checkBox.addActionListener( this );
        checkBox.addItemListener( this );

        if( JavaVersion.IS_MAC_OS_X ) {
            // wrap checkbox in JPanel with the border
            checkBox.putClientProperty( "JComponent.sizeVariant", "mini" );

            wrapperPanel = new JPanel( new BorderLayout() );
            wrapperPanel.setBorder( ButtonEditorOwner.EDITOR_BORDER );
            wrapperPanel.add( checkBox );
        }
    }

    @Override
    public void itemStateChanged( ItemEvent e ) {
        checkBox.setText( checkBox.isSelected() ? "true" : "false" );
    }

    @Override
    public void setValue( Object value ) {
        // Anything other than Boolean.TRUE, including null, leaves the box unchecked.
        checkBox.setSelected( Boolean.TRUE.equals( value ) );
    }

    @Override
    public Object getCellEditorValue() {
        return checkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
    }
}
