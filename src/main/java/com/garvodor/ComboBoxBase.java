/*
 * A JComboBox that installs its own text editor whenever the UI is updated, and that can select
 * the editor's whole text when it gains the focus. getValue and setValue pass the selected item
 * through unchanged, so subclasses can translate between items and values there.
 */
package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Combo box of the designer's panels. Its editor is a styled text field that can select its text
 * when it gains the focus.
 */
public class ComboBoxBase<E>
	extends JComboBox<E>
{
	private boolean selectAllOnFocus;

	public ComboBoxBase() {
	}

	public ComboBoxBase( E[] items ) {
		super( items );
	}

	public ComboBoxBase( Vector<E> items ) {
		super( items );
	}

	public ComboBoxBase( ComboBoxModel<E> model ) {
		super( model );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// the look and feel replaces an editor that is a UIResource, so it is installed again
		setEditor( new ComboBoxTextEditor( this ) );
		// updateUI also runs inside the JComboBox constructor and on each look-and-feel change, so
		// every new editor gets its own listener. The listener reads selectAllOnFocus only when
		// the focus arrives, so the flag may change later.
		getEditor().getEditorComponent().addFocusListener( new FocusAdapter() {
			@Override
			public void focusGained( FocusEvent e ) {
				if( selectAllOnFocus )
					((JTextComponent) e.getComponent()).selectAll();
			}
		} );
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public E getSelectedItem() {
		// Narrows the return type for callers. This assumes the model holds only items of type E.
		return (E) super.getSelectedItem();
	}

	/**
	 * The value of the selected item; subclasses map items to values.
	 */
	public Object getValue() {
		return getSelectedItem();
	}

	public void setValue( Object value ) {
		setSelectedItem( value );
	}

	/**
	 * If set, the text of the editor is selected when it gains the focus.
	 */
	public void setSelectAllOnFocus( boolean selectAllOnFocus ) {
		this.selectAllOnFocus = selectAllOnFocus;
	}
}
