/*
 * Base panel holding a single-selection list of NamedValue choices in a scroll pane; subclasses
 * fill it through setChoices and read or set the selection by key.
 */
package com.garvodor;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Base of the editor pages that choose a value of the look and feel defaults by its key from a
 * list.
 */
abstract class ValuePanel
	extends JPanel
{
	private final ClassList<NamedValue> list = new ClassList<>();

	ValuePanel() {
		super( new BorderLayout() );
		list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		add( new JScrollPane( list ), BorderLayout.CENTER );
	}

	ClassList<NamedValue> getList() {
		return list;
	}

	void setChoices( NamedValue[] choices ) {
		// Builds a fresh model on each call, so the previous choices and the selection are
		// dropped.
		DefaultListModel<NamedValue> model = new DefaultListModel<>();
		for( NamedValue choice : choices )
			model.addElement( choice );
		list.setModel( model );
	}

	String getSelectedKey() {
		NamedValue selected = list.getSelectedValue();
		return (selected != null) ? selected.name : null;
	}

	/**
	 * Selects the entry with the key; clears the selection for null or an unknown key.
	 */
	void setSelectedKey( String key ) {
		for( int i = 0; i < list.getModel().getSize(); i++ ) {
			// The key is compared with equals against each entry's name, so a null key matches
			// nothing and ends in clearSelection; the first matching entry wins.
			if( list.getModel().getElementAt( i ).name.equals( key ) ) {
				list.setSelectedIndex( i );
				// Scrolls the list so that the selected entry is in view.
				list.ensureIndexIsVisible( i );
				return;
			}
		}
		list.clearSelection();
	}
}
