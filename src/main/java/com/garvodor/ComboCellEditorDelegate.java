/*
 * Table cell editor delegate that edits a value in a PopDownComboBox, loading and reading it
 * through a ComboBoxValueAdapter and the outer owner's propertyEditor. The delegate listens to the
 * combo for actions and keys: Escape cancels editing, and drag events do not select the cell.
 */
package com.garvodor;

import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;

class ComboCellEditorDelegate extends ButtonEditorOwner.Delegate implements KeyListener {
    final PopDownComboBox<Object> combo = new PopDownComboBox<>();
    final ComboBoxValueAdapter comboSupport;

    ComboCellEditorDelegate(ButtonEditorOwner outer) {
        // Qualified superclass constructor call: the inherited Delegate is an inner class of
        // ButtonEditorOwner, so it needs the outer instance.
        outer.super();
        this.outer = outer;
        // mark combo box as table cell editor
        combo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        combo.setBorder(ButtonEditorOwner.EDITOR_BORDER);
        combo.addKeyListener(this);
        combo.addActionListener(this);
        combo.setContentInsets(new Insets(0,ScaleUtil.scale(2),0,0));
        comboSupport = new ComboBoxValueAdapter(combo,new BorderSpec(0,2,0,0));
    }

    // **** DefaultCellEditor.EditorDelegate Implementation
    @Override
    public void setValue(Object value) {
        // Detaching the action listener while the value is loaded keeps the programmatic selection
        // change from reaching this delegate as a user action; it is re-added afterward.
        combo.removeActionListener(this);
        comboSupport.setValueFromEditor(value,outer.propertyEditor);
        combo.addActionListener(this);
    }

    @Override
    public Object getCellEditorValue() { return comboSupport.getValue(); }

    @Override
    public boolean shouldSelectCell(EventObject evt) {
        if(evt instanceof MouseEvent) return ((MouseEvent) evt).getID() != MouseEvent.MOUSE_DRAGGED;
        return true;
    }

    @Override
    public void keyPressed(KeyEvent e) { if(e.getKeyCode() == KeyEvent.VK_ESCAPE) cancelCellEditing(); }

    @Override
    public void keyReleased(KeyEvent e) {
        // do nothing
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // do nothing
    }

    final ButtonEditorOwner outer;
}
