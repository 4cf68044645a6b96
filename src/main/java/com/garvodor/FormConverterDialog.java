/*
 * Imports form files of other builders. importForms asks for files, lists them in this dialog,
 * where rows can be removed, and on OK converts each remaining row through convert. convert runs
 * FormConverter, serializes the model with FormSaver, writes it next to the source and opens it.
 * The messages of all files are gathered into one report, shown as an error if any file failed, or
 * else as a warning if there is anything to say.
 */
package com.garvodor;

import com.garvodor.runtime.FormSaver;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog that lists the form files to import, one per row of its table.
 */
class FormConverterDialog
	extends ChangeNotifier
{
	/**
	 * One column, one file per row; removing a row drops that file from the import.
	 */
	final DefaultTableModel rowModel = new DefaultTableModel( new Object[] { "File" }, 0 );
	final JTable table = new JTable( rowModel );

	FormConverterDialog( Component owner ) {
		super( owner );
		setTitle( ComponentFlags.getText( ComponentFlags.ID_IMPORT_NAME ) );
		getContentPanel().setLayout( new BorderLayout() );
		getContentPanel().add( new JScrollPane( table ), BorderLayout.CENTER );

		RemoveRowsAction removeAction = new RemoveRowsAction( this );
		removeAction.putValue( Action.NAME, "Remove" );
		// In the NORTH of a BorderLayout the button keeps its preferred height at the top instead
		// of stretching down the side.
		JPanel buttonPanel = new JPanel( new BorderLayout() );
		buttonPanel.add( new JButton( removeAction ), BorderLayout.NORTH );
		getContentPanel().add( buttonPanel, BorderLayout.EAST );
	}

	/**
	 * File > Import: the chosen .form files, as far as the user keeps them in the dialog, are
	 * converted each into a form next to it, which opens. What fails or is skipped is reported.
	 */
	static void importForms( FormDesigner designer ) {
		File[] files = FileChooser.create()
			.setPreferences( designer.getPreferences(), "importchooser" )
			.setDialogTitle( ComponentFlags.getText( ComponentFlags.ID_IMPORT_NAME ) )
			.setMultiSelectionEnabled( true )
			.setAcceptAllFileFilterUsed( false )
			.setFileFilter( new ExtensionFileFilter() {
				@Override
				public String getExtension() {
					return ComponentFlags.getText( ComponentFlags.ID_IMPORT_EXTENSION );
				}

				@Override
				public boolean accept( File f ) {
					// Directories pass so the user can browse into them; files pass by a
					// case-sensitive name suffix.
					return f.isDirectory() || f.getName().endsWith( getExtension() );
				}

				@Override
				public String getDescription() {
					return ComponentFlags.getText( ComponentFlags.ID_IMPORT_FILTER );
				}
			} )
			.showOpenDialog( designer );
		// An empty result means no file was chosen, so neither the dialog nor a report is shown.
		if( files.length == 0 )
			return;

		FormConverterDialog dialog = new FormConverterDialog( designer );
		for( File file : files )
			dialog.rowModel.addRow( new Object[] { file } );
		// Any answer but OK drops the whole import; nothing is converted.
		if( dialog.showDialog() != JOptionPane.OK_OPTION )
			return;

		StringBuilder report = new StringBuilder();
		boolean failed = false;
		for( int i = 0; i < dialog.rowModel.getRowCount(); i++ ) {
			Object value = dialog.rowModel.getValueAt( i, 0 );
			// Cells of a DefaultTableModel are editable, so an edited row may hold a String; it is
			// turned back into a File.
			File file = (value instanceof File) ? (File) value : new File( String.valueOf( value ) );
			List<String> messages = new ArrayList<>();
			try {
				// False means the user kept an existing target, so that file is skipped and its
				// warnings are not reported.
				if( !convert( designer, file, messages ) )
					continue;
			} catch( Exception ex ) {
				failed = true;
				// The failure goes first, ahead of warnings gathered before the exception; a null
				// message falls back to toString, which at least names the exception class.
				messages.add( 0, "Failed: " + ((ex.getMessage() != null) ? ex.getMessage() : ex.toString()) );
			}
			if( !messages.isEmpty() )
				report.append( file.getName() ).append( ":\n  " ).append( String.join( "\n  ", messages ) ).append( '\n' );
		}
		// A single failure turns the whole report, warnings of other files included, into an error
		// dialog.
		if( failed )
			MessageDialog.showError( designer, dialog.getTitle(), report.toString() );
		else if( report.length() > 0 )
			MessageDialog.showWarning( designer, dialog.getTitle(), report.toString() );
	}

	/**
	 * Converts the file into a form beside it and opens that; false if the user keeps a form of
	 * that name that exists.
	 */
	private static boolean convert( FormDesigner designer, File file, List<String> warnings )
		throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Conversion and serialization happen in memory first, so a failing conversion throws
		// before the user is asked or any file is written.
		FormSaver.save( FormConverter.convert( file, warnings ), out );

		// Same directory, extension replaced: /x/Login.form becomes /x/Login.jfd. The absolute
		// file is used so that a bare name still has a parent directory.
		File formFile = new File( file.getAbsoluteFile().getParentFile(), StringUtils.stripExtension( file.getName() ) + ".jfd" );
		if( formFile.exists() && !MessageDialog.showConfirm( designer, null, "\"" + formFile + "\" exists. Replace it?" ) )
			return false;
		Files.write( formFile.toPath(), out.toByteArray() );
		designer.openForm( formFile, true, true );
		return true;
	}
}
