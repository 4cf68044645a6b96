/*
 * Edits a TableModel property. The value is shown as a column and row count, emitted as Java code
 * that builds a DefaultTableModel, and edited as text in a text area. toText and parseText undo
 * each other for String cells without tabs or line breaks, except that empty cells come back as
 * null and empty rows are dropped. The text area writes the parsed model back only when it loses
 * focus. When the text gives no model, it writes placeholderValue instead.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Property editor for TableModel values with String cells. The custom editor edits the model as
 * text: the first line holds the column names, each further line a row, cells separated by tabs.
 */
public class TableModelEditor
	extends ObjectPropertyEditor
{
	final TableModel getTableModel() {
		Object value = getValue();
		// Any value that is not a TableModel, including null, counts as no model.
		return (value instanceof TableModel) ? (TableModel) value : null;
	}

	@Override
	public String getAsText() {
		TableModel model = getTableModel();
		return (model != null)
			? model.getColumnCount() + " columns, " + model.getRowCount() + " rows"
			: null;
	}

	@Override
	public String getJavaInitializationString() {
		TableModel model = getTableModel();
		if( model == null )
			return "null";

		// Generates a DefaultTableModel constructor call with an Object[][] of rows and a String[]
		// of column names. Each non-null cell is passed through toString and CodeStrings.quote, so
		// a cell holding 5 becomes a string literal rather than a number; null cells stay null.
		StringBuilder buf = new StringBuilder( "new DefaultTableModel(\n\tnew Object[][] {\n" );
		for( int row = 0; row < model.getRowCount(); row++ ) {
			buf.append( "\t\t{" );
			for( int col = 0; col < model.getColumnCount(); col++ ) {
				Object value = model.getValueAt( row, col );
				buf.append( (col > 0) ? ", " : "" ).append( (value != null) ? CodeStrings.quote( value.toString() ) : "null" );
			}
			buf.append( "},\n" );
		}
		buf.append( "\t},\n\tnew String[] {\n\t\t" );
		for( int col = 0; col < model.getColumnCount(); col++ )
			buf.append( (col > 0) ? ", " : "" ).append( CodeStrings.quote( model.getColumnName( col ) ) );
		buf.append( "\n\t}\n)" );
		return buf.toString();
	}

	@Override
	public String[] getItemTitles() {
		// DefaultTableModel is the only item title, and only while a model is set.
		return (getTableModel() != null) ? new String[] { DefaultTableModel.class.getName() } : null;
	}

	@Override
	public boolean supportsNull() {
		return false;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new TableModelPanel();
	}

	/**
	 * The model as text: column names, then the rows; cells are separated by tabs.
	 */
	static String toText( TableModel model ) {
		StringBuilder buf = new StringBuilder();
		for( int col = 0; col < model.getColumnCount(); col++ )
			buf.append( (col > 0) ? "\t" : "" ).append( model.getColumnName( col ) );
		for( int row = 0; row < model.getRowCount(); row++ ) {
			buf.append( '\n' );
			for( int col = 0; col < model.getColumnCount(); col++ ) {
				Object value = model.getValueAt( row, col );
				// A null cell is written as an empty string, so parseText reads it back as null. A
				// tab or line break inside a cell would split it on the way back.
				buf.append( (col > 0) ? "\t" : "" ).append( (value != null) ? value : "" );
			}
		}
		return buf.toString();
	}

	/**
	 * Parses the text of {@link #toText}; empty cells are null. Returns null for empty text.
	 */
	static TableModel parseText( String text ) {
		// split drops trailing empty strings, so trailing blank lines vanish. An empty or blank
		// first line means no model.
		String[] lines = text.split( "\n" );
		if( lines.length == 0 || lines[0].trim().isEmpty() )
			return null;

		// The -1 limit keeps trailing empty entries, so the line "a\t" yields two column names.
		String[] columnNames = lines[0].split( "\t", -1 );
		ArrayList<Object[]> rows = new ArrayList<>();
		for( int i = 1; i < lines.length; i++ ) {
			// Empty lines between rows are skipped rather than turned into all-null rows.
			if( lines[i].isEmpty() )
				continue;
			String[] cells = lines[i].split( "\t", -1 );
			// Each row is exactly as wide as the header: missing cells stay null and extra cells
			// are dropped. Example: header a, b, c with the line x gives [x, null, null].
			Object[] row = new Object[columnNames.length];
			for( int col = 0; col < row.length && col < cells.length; col++ )
				row[col] = cells[col].isEmpty() ? null : cells[col];
			rows.add( row );
		}
		return new DefaultTableModel( rows.toArray( new Object[rows.size()][] ), columnNames );
	}

	/**
	 * Text area for the model; the property is written when it loses the focus.
	 */
	private class TableModelPanel
		extends JPanel
		implements DisplayNameProvider
	{
		TableModelPanel() {
			ValidatingTextArea textArea = new ValidatingTextArea();
			MnemonicLabel label = new MnemonicLabel();

			setLayout( new MigLayout( "insets 0", "[grow,fill]", "[][grow,fill][]" ) );
			label.setTextWithMnemonic( "&Table model:" );
			label.setLabelFor( textArea );
			add( label, "cell 0 0" );
			textArea.setColumns( 50 );
			textArea.setRows( 15 );
			textArea.setTabSize( 12 );
			add( new JScrollPane( textArea ), "cell 0 1" );
			add( new JLabel( "The first line holds the column names, each further line a row. Separate cells with tabs." ), "cell 0 2" );

			TableModel model = getTableModel();
			if( model != null ) {
				textArea.setText( toText( model ) );
				// Moves the caret back to the start after the text is set.
				textArea.select( 0, 0 );
			}
			textArea.addFocusListener( new FocusAdapter() {
				@Override
				public void focusLost( FocusEvent e ) {
					TableModel newModel = parseText( textArea.getText() );
					// Parses the whole text each time the focus leaves. Text that gives no model
					// stores placeholderValue rather than null; supportsNull reports false.
					setValue( (newModel != null) ? newModel : placeholderValue );
				}
			} );
		}

		@Override
		public String getDisplayName() {
			return "ui.property_editors.tablemodel";
		}
	}
}
