package com.garvodor;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * A panel with a list and its model.
 */
abstract class ListPanel
	extends JPanel
{
	final DefaultListModel<Object> model = new DefaultListModel<>();
	final JList<Object> list = new JList<>( model );
}
