/*
 * A DesignTable backed by a MessageTableModel built in initialize, which must run before any other
 * method because all of them use messageModel. The table holds the form's MessageService for
 * callers, passes locale and prefix filter changes to the model, and sets the check flags in bulk.
 * The model's applyChanges does the actual change when refreshData is called.
 */
package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.util.Arrays;
import java.util.Locale;

import javax.swing.table.TableCellRenderer;

/**
 * The table of the externalize and internalize dialogs: the texts (or messages) of a form's
 * components, each with a check box; the checked rows are changed when the dialog is confirmed.
 */
class PropertyTable
	extends DesignTable
{
	private MessageService service;
	private MessageTableModel messageModel;

	/**
	 * @param forBindings whether the rows are texts to externalize (or messages to internalize)
	 * @param prefix the prefix of the new keys
	 * @param model the form's model, whose messages the table lists
	 */
	void initialize( boolean forBindings, FormContext2 designer, String prefix, FormModel model ) {
		// The service's locale seeds the model. Later locale changes go through updateLocale.
		service = designer.getMessageService();
		messageModel = new MessageTableModel( forBindings, designer, prefix, service.getLocale() );
		setModel( messageModel );
		// Caps the first column at 30 units scaled by ScaleUtil, narrow enough for a single check
		// box.
		getColumnModel().getColumn( 0 ).setMaxWidth( ScaleUtil.scale( 30 ) );
		// the component column names the component of each row
		TableCellRenderer renderer = getDefaultRenderer( String.class );
		// Wraps the default String renderer so that column 1 looks like other text cells. The
		// shown text comes from FlagIcons.nameOf on the row's FormObject instead of its toString.
		getColumnModel().getColumn( 1 ).setCellRenderer( (table, value, selected, focused, row, column) ->
			renderer.getTableCellRendererComponent( table, FlagIcons.nameOf( (FormObject) value ), selected, focused, row, column ) );
	}

	void updateLocale( Locale locale ) {
		messageModel.setLocale( locale );
	}

	void applyFilter( String prefix ) {
		messageModel.setBasePath( prefix );
	}

	void checkAll() {
		setAllChecked( true );
	}

	void uncheckAll() {
		setAllChecked( false );
	}

	private void setAllChecked( boolean checked ) {
		// Writes the model's selected array directly. The array write itself sends no event, so
		// fireTableDataChanged is what makes the table repaint the check boxes.
		Arrays.fill( messageModel.selected, checked );
		messageModel.fireTableDataChanged();
	}

	/**
	 * Externalizes or internalizes the checked rows.
	 */
	void refreshData() {
		messageModel.applyChanges();
	}

	/**
	 * The localization of the form.
	 */
	MessageService getProject() {
		return service;
	}
}
