package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog that lists the form files to import, one per row of its table.
 */
class FormConverterDialog
	extends ChangeNotifier
{
	final DefaultTableModel rowModel = new DefaultTableModel( new Object[] { "File" }, 0 );
	final JTable table = new JTable( rowModel );

	FormConverterDialog( Component owner ) {
		super( owner );
		getContentPanel().setLayout( new BorderLayout() );
		getContentPanel().add( new JScrollPane( table ), BorderLayout.CENTER );
	}
}
