/*
 * Editor tab for one form file that tracks the file, its last-modified time and a dirty flag, and
 * builds the designer and its side panels once a model is loaded. The tab registers its file with
 * the shared designer on creation and after each save, and deregisters it on close or Save As.
 * Saving first serializes the model to memory, then writes the file, then saves message resources,
 * and finally regenerates Java source if code generation is on. The designer and panels stay null
 * until createDesigner runs, so several methods check designer first.
 */
package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.MultiException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * User interface for a form tab.
 */
class FormTab
	extends JComponent
{
	File file;
	/**
	 * The file time recorded at load or save; reloadIfChanged compares against it to detect
	 * changes made outside the editor.
	 */
	long lastModified;
	/**
	 * Marks the tab modified apart from the designer's own state; isModified combines both.
	 */
	boolean dirty;
	boolean untitled;
	FormContext2 designer;
	TreeEditorHost designerActions;
	FormSurface palette;
	ComponentHost2 paletteView;
	BindingsPanel inspector;
	ErrorLogPanel errorLog;
	boolean closed;

	final FormDesigner host;

	FormTab( FormDesigner owner, File file, boolean dirty, FormModel model ) {
		this.host = owner;

		// A null file means a new form, so a placeholder name is used for the tab title, and no
		// time stamp or registration happens.
		untitled = file == null;
		if( untitled )
			file = new File( "untitled.jfd" );
		this.file = file;
		this.dirty = dirty;

		setLayout( new BorderLayout() );

		// Without a model the designer stays unbuilt; ensureLoaded loads the file and builds it on
		// demand.
		if( model != null )
			createDesigner( model );
		
		if( !untitled ) {
			lastModified = file.lastModified();
			DesignerRegistry.getDesigner().enqueue( new FileNode( file ), this );
		}
	}

	/**
	 * Ensure that the form is loaded into an editor tab.
	 * May load the form if not loaded yet.
	 */
	boolean ensureLoaded() {
		// When already loaded, the existing designer is activated and no file is read.
		if( designer != null ) {
			designer.activate();
			return true;
		}

		FormModel model = host.loadForm( file );
		// A null model from loadForm leaves the tab without a designer and reports false.
		if( model == null )
			return false;

		createDesigner( model );
		return true;
	}

	private void createDesigner( FormModel model ) {
		FormProject project = DesignerRegistry.getDesigner().getProjectContext( host.projectKey );

		designer = new FormContext2( project );
		designer.setDefaultValues( DefaultValues.getInstance() );

		errorLog = new ErrorLogPanel( designer );

		// An untitled form gets a document with no file node.
		designer.setModelHolder( new DesignerDocument( project, !untitled ? new FileNode( file ) : null, model ) );

		designerActions = new TreeEditorHost( designer );
		palette = new FormSurface( designer );
		inspector = new BindingsPanel( designer );

		// Modified-state changes also redraw the tab title with or without its leading "* ".
		designer.addPropertyChangeListener( "uiToolkit", e -> host.updateState() );
		designer.addPropertyChangeListener( "modified", e -> {
			updateTabTitle();
			host.updateState();
		} );
		errorLog.addPropertyChangeListener( "showErrorLog", e -> host.showErrorLog() );

		add( designer, BorderLayout.CENTER );
		paletteView = new ComponentHost2( designer );
		add( paletteView, BorderLayout.WEST );
		add( createLocaleBar(), BorderLayout.NORTH );
	}

	/**
	 * The design locale of a localized form, chosen among the locales of its bundle.
	 */
	private JComponent createLocaleBar() {
		LocaleComboBox localeCombo = new LocaleComboBox();
		MnemonicLabel label = new MnemonicLabel();
		label.setTextWithMnemonic( "Design &locale:" );
		label.setLabelFor( localeCombo );
		JPanel bar = new JPanel( new FlowLayout( FlowLayout.LEADING ) );
		bar.add( label );
		bar.add( localeCombo );

		PropertyChangeListener update = e -> {
			MessageService service = designer.getMessageService();
			bar.setVisible( service.isEnabled() );
			localeCombo.initLocales( designer );
		};
		// Called once with a null event so the bar starts with the right visibility and locales
		// before any property fires.
		update.propertyChange( null );
		for( String property : new String[] { DesignerDocument.PROPERTY_MODEL, DesignerDocument.PROPERTY_FORM_LOCALES, DesignerDocument.PROPERTY_I18N_MESSAGES_CHANGED } )
			designer.addPropertyChangeListener( property, update );
		localeCombo.addActionListener( e -> {
			NamedValue item = localeCombo.getSelectedItem();
			// Only a locale different from the current one is selected, so choosing the same item
			// again does nothing.
			if( item != null && !item.value.equals( designer.getMessageService().getLocale() ) )
				designer.selectLocale( (Locale) item.value );
		} );
		return bar;
	}

	String getTabTitle() {
		String fileName = file.getName();
		int dotIndex = fileName.lastIndexOf( '.' );
		// Drops the text after the last dot and pads the result with five spaces, so "Main.jfd"
		// gives "Main     "; a name with no dot is kept whole.
		return "" + (dotIndex < 0 ? fileName : fileName.substring( 0, dotIndex )) + "     ";
	}

	Icon getTabIcon() {
		return Icons.loadIcon( "com/garvodor/common/resources/objects/form.png" );
	}

	String getFilePath() {
		return file.getAbsolutePath();
	}

	void reloadIfChanged() {
		// Nothing to do when the time stamp is unchanged or the form was never loaded into a
		// designer.
		if( lastModified == file.lastModified() || designer == null )
			return;

		// ask to reload
		if( isModified() ) {
			// Declining keeps both the edits and the old time stamp, so the question comes again
			// on the next check.
			if( !MessageDialog.showQuestionAlt( this, "File Changed", "Form \"{0}\" has been changed in memory and on the file system. Do you want to load the changed file and loose in-memory changes?", file.getName() ) )
				return;
		}

		// reload
		FormModel model = host.loadForm( file );
		if( model == null )
			return;

		// The time stamp is updated only after a successful load, so a failed load is tried again
		// next time.
		lastModified = file.lastModified();

		designer.getModelHolder().setModel( model );
		designer.getModelHolder().setModified( false );
	}

	boolean saveIfNeeded() {
		if( !isModified() ) {
			// if nothing is modified, there is nothing to save
			return true;
		}

		// Busy state is cleared in finally, even when doSave throws or returns false.
		DesignerRegistry.getDesigner().getResourceHost().setBusy( true );
		try {
			return doSave( false );
		} finally {
			DesignerRegistry.getDesigner().getResourceHost().setBusy( false );
		}
	}

	boolean saveAs() {
		DesignerRegistry.getDesigner().getResourceHost().setBusy( true );
		try {
			return doSave( true );
		} finally {
			DesignerRegistry.getDesigner().getResourceHost().setBusy( false );
		}
	}

	/**
	 * Returns false as soon as the user backs out or a step fails, and skips the remaining steps;
	 * dirty and the time stamp change only after the file is written.
	 */
	private boolean doSave( boolean saveAs ) {
		FormModel model = designer.getModel();
		MessageService helper = designer.getMessageService();
		// Captured now because dirty is cleared before the host is notified.
		boolean recentDirty = dirty;

		// get file if untitled or saveAs
		if( untitled || saveAs ) {
			// some things are not supported yet
			if( saveAs && !untitled && helper.isEnabled() ) {
				MessageDialog.showWarning( this, null, "Sorry, \"Save As\" is not yet supported for forms that use resource bundles. This will be fixed until the final release." );
				return false;
			}

			File oldFile = file;

			boolean generate = CodeGenUtils.isGenerateCodeFor( designer );

			File[] files = FileChooser.create()
				.setPreferences( PreferencesProvider.getPreferences(), "filechooser" )
				.setDialogTitle( CodeStrings.get( saveAs ? 523 : 522 ) )
				.setAcceptAllFileFilterUsed( false )
				.setFileFilter( new FormFileFilter() )
				.setFileChecker( file -> {
					// When Java code is generated, the base name must be a Java identifier:
					// "my-form.jfd" strips to "my-form" and is rejected with a message, while
					// returning null accepts the file.
					if( generate ) {
						String s = file.getName();
						int index = s.lastIndexOf( '.' );
						if( index > 0 )
							s = s.substring( 0, index );
						if( !CodeStrings.isJavaIdentifier( s ) )
							return CodeStrings.get( 524, s );
					}
					return null;
				} )
				.showSaveDialog( this );
			// No chosen file ends the save with false and leaves the tab bound to its old file.
			if( files.length == 0 )
				return false;

			file = files[0];

			untitled = false;

			// forget old file
			DesignerRegistry.getDesigner().dequeue( new FileNode( oldFile ), this );
			designer.setFormFile( new FileNode( file ) );
			host.recentFiles.push( file.getAbsolutePath() );
			updateTabTitle();
		}

		// check whether file is writable
		if( file.exists() && !file.canWrite() ) {
			MessageDialog.showInformation( this, CodeStrings.get( 522 ), CodeStrings.get( 525, file.getName() ) );
			return false;
		}

		// write to memory buffer
		ByteArrayOutputStream baos = new ByteArrayOutputStream( 20480 );
		try {
			FormSaver.save( model, baos );
		} catch( MultiException ex ) {
			designer.addErrors( ex );
			MessageDialog.showInformation( this, CodeStrings.get( 522 ), CodeStrings.get( 526, file.getAbsoluteFile() ) );
			return false;
		}

		// write to file
		try( FileOutputStream out = new FileOutputStream( file ) ) {
			baos.writeTo( out );
		} catch( IOException ex ) {
			// On a write failure, dirty and the time stamp stay as they were, so the tab still
			// shows as modified.
			MessageDialog.showInformation( this, CodeStrings.get( 522 ), CodeStrings.get( 527, file.getAbsoluteFile(), ex.getLocalizedMessage() ) );
			return false;
		}

		// remember modified time
		lastModified = file.lastModified();

		// register saved file
		DesignerRegistry.getDesigner().enqueue( new FileNode( file ), this );

		// clear modification state
		dirty = false;
		updateTabTitle();

		// Resources are saved after the form file, so a failure here leaves the form written but
		// returns false with the designer still marked modified.
		try {
			// save resources
			helper.save();
		} catch( MultiException ex ) {
			designer.addErrors( ex );
			MessageDialog.showInformation( this, CodeStrings.get( 522 ), CodeStrings.get( 528 ) );
			return false;
		}

		// notify host
		if( recentDirty || saveAs )
			host.updateState();

		designer.setModified( false );

		// update java code
		generateJava( true );

		return true;
	}

	void generateJava( boolean alsoForNonSourceForms ) {
		// Java source is generated only from saved state, so a dirty form is refused with a
		// message.
		if( !CodeGenUtils.isGenerateCodeFor( designer ) )
			return;

		// check whether file has been saved since last change
		if( dirty ) {
			MessageDialog.showInformation( this, CodeStrings.get( 515 ),
				CodeStrings.get( 517 ) );
			return;
		}

		CodeGenerator2 coder = CodeGenerator.createCoder( designer.getGeneratorType(), designer.getProject() );

		// check whether Java source file is writable
		String javaFileName = file.getName();
		javaFileName = StringUtils.stripExtension( javaFileName ) + ".java";
		// The Java file is placed in the form's own directory, named from the form name with
		// ".java" appended after stripping the extension.
		File javaFile = new File( file.getParentFile(), javaFileName );
		if( javaFile.exists() && !javaFile.canWrite() ) {
			String msg = alsoForNonSourceForms ? CodeStrings.get( 519 ) : CodeStrings.get( 518 );
			MessageDialog.showInformation( this, CodeStrings.get( 515 ),
				msg, file.getName(), javaFile.getName() );
			return;
		}

		// generate
		try {
			coder.generate( designer.getModel(), designer.getResourceSettings(), new FileNode( javaFile ) );

			// Only a call with false shows the generate hint; doSave always passes true.
			if( !alsoForNonSourceForms )
				ModelAwareButton.showGenerateHint( host.frame, new FileNode( javaFile ) );
		} catch( DesignerException ex ) {
			MessageDialog.showExceptionDialog( this, null, MessageFormat.format( alsoForNonSourceForms ? CodeStrings.get( 514 ) : CodeStrings.get( 513 ), file.getName(), ex.getMessage() ), ex );
		}
	}

	//---- closing -------------------------------------------------------------

	/**
	 * Confirms closing of form tab, asking for unsaved data and then closing
	 * the tab if desired.
	 *
	 * @return true if tab has been closed
	 */
	boolean tryClose() {
		if( !confirmClose() )
			return false;

		close();
		return true;
	}

	/**
	 * Closes the form tab without any confirmation.
	 */
	void close() {
		closed = true;

		// unregister
		DesignerRegistry.getDesigner().dequeue( new FileNode( file ), this );

		// A tab that was never loaded has no designer or panels to release.
		if( designer != null ) {
			host.beanManager.release( designer );

			// clear designer
			designer.dispose();
			designerActions.dispose();
			palette.dispose();
			paletteView.dispose();
			inspector.dispose();
			designer.getModelHolder().dispose();
			// References are cleared so the disposed panels are no longer reachable from this tab.
			designer = null;
			designerActions = null;
			palette = null;
			paletteView = null;
			inspector = null;
			errorLog = null;
		}

		// remove from tabbed pane
		host.tabbedPane.remove( this );
	}

	/**
	 * Confirms closing of form tab, asking for unsaved data.
	 *
	 * @return true if code can continue to close tab. false if closing tab
	 *         must be canceled.
	 */
	boolean confirmClose() {
		if( isModified() ) {
			int result = MessageDialog.showYesNoCancelDefault( this, "Save Form", "Form \"{0}\" has been modified. Save changes?", file.getName() );
			// A result of 3 saves first and allows closing only if saving succeeds, 1 keeps the
			// tab open, and any other result closes without saving.
			if( result == 3 ) {
				if( !saveIfNeeded() )
					return false;
			} else if( result == 1 )
				return false;
		}

		return true;
	}

	boolean isModified() {
		// A tab that was never loaded relies on dirty alone.
		return (designer != null && designer.isModified()) || dirty;
	}

	private void updateTabTitle() {
		// Title, icon and tooltip are set at this tab's index, so the tab must already be in the
		// tabbed pane.
		int index = host.tabbedPane.indexOfComponent( this );
		host.tabbedPane.setTitleAt( index, (isModified() ? "* " : "") + getTabTitle() );
		host.tabbedPane.setIconAt( index, getTabIcon() );
		host.tabbedPane.setToolTipTextAt( index, getFilePath() );
	}
}
