/*
 * Base panel for list editors; subclasses supply createEntry.
 */
package com.garvodor;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * A panel that edits a list of entries: its list, the list's model, and the items shown.
 */
abstract class ListEditor
	extends JPanel
{
	final DefaultListModel<Object> listModel = new DefaultListModel<>();
	/**
	 * items and listModel are the same model object, so adding through either shows in list.
	 */
	final DefaultListModel<Object> items = listModel;
	final JList<Object> list = new JList<>( listModel );

	/**
	 * Creates the entry for a new name.
	 */
	abstract ListEntry createEntry( String name );
}
