/*
 * Drives the whole main window through two scenarios set up in the Preferences dialog. start()
 * runs ProgramStart.start, clears the client property and template preference nodes, saves a
 * JPanel form with FlowLayout holding button1 and label1 to Sample.jfd, and opens it in a new
 * MainFrame; stop() closes it, clears the same nodes and calls ProgramStart.stop. Every
 * event-thread step goes through run(), which rethrows the first failure recorded by a dialog
 * action registered with whenShown. select, row and type work on the active tab's property table,
 * and save writes Sample.java and compiles it with the system compiler.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 56 and 57 from the program's start: a client property type defined in the Preferences
 * dialog and set in the Properties view; a variable inserted into a code template of the
 * Preferences dialog and expanded in the generated code.
 */
class ClientPropertyAndTemplateJobsTest
{
	@TempDir
	Path dir;

	private MainFrame frame;
	private File file;
	/**
	 * Holds the first exception thrown by a whenShown action; run() rethrows it after each
	 * event-thread step.
	 */
	private Throwable dialogFailure;

	@BeforeEach
	void start() throws Exception {
		ProgramStart.start( dir );
		// Cleared before and after each test so entries from another run cannot add rows or change
		// templates.
		clientPropertyPrefs().clear();
		PreferencesRoot.node( "templates" ).clear();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		for( String cls : new String[] { "JButton", "JLabel" } ) {
			FormComponent c = new FormComponent( "javax.swing." + cls );
			// Names come from the class name: "JButton" loses its first letter, is lower-cased and
			// gets "1", giving "button1"; "JLabel" gives "label1".
			c.setName( cls.substring( 1 ).toLowerCase() + "1" );
			panel.add( c );
		}
		FormRoot root = new FormRoot();
		root.add( panel );
		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		model.setRoot( root );
		file = dir.resolve( "Sample.jfd" ).toFile();
		try( OutputStream out = new FileOutputStream( file ) ) {
			FormSaver.save( model, out );
		}
		EventQueue.invokeAndWait( () -> {
			frame = new MainFrame();
			frame.designer.openForm( file, true, true );
		} );
		// Flushes work that openForm queued on the event thread.
		EventQueue.invokeAndWait( () -> {} );
	}

	@AfterEach
	void stop() throws Exception {
		EventQueue.invokeAndWait( () -> {
			frame.designer.closeAll();
			frame.dispose();
		} );
		clientPropertyPrefs().clear();
		PreferencesRoot.node( "templates" ).clear();
		ProgramStart.stop();
	}

	private static Preferences clientPropertyPrefs() {
		return DesignerRegistry.getDesigner().getPreferences().node( "designer/clientproperties" );
	}

	@Test
	void job56ClientPropertyTypeFromPreferencesIsSetInThePropertiesView() throws Throwable {
		// Preferences > Client Properties > Add...: a String property of buttons
		preferences( "clientproperties", ( d, pages ) -> {
			// Registered before Add... is clicked because the dialog is modal and the click
			// returns only after it closes; the first field gets the property name and the second
			// the component class.
			whenShown( ClientPropertyDialog.class, c -> {
				ProgramStart.find( c, TextField.class ).get( 0 ).setText( "JButton.buttonType" );
				ProgramStart.find( c, TextField.class ).get( 1 ).setText( "javax.swing.JButton" );
				c.getRootPane().getDefaultButton().doClick();
			} );
			button( (ClientPropertiesPage) pages.getSelectedPage(), "Add..." ).doClick();
		} );

		select( "label1" );
		// label1 is not a JButton, so the sheet has no row for the property and row() returns -1.
		assertEquals( -1, row( "$client.JButton.buttonType" ) );
		select( "button1" );
		int row = row( "$client.JButton.buttonType" );
		assertEquals( "JButton.buttonType", sheet().getPropertyInfo( row ).getDisplayName() );
		type( row, "square" );
		FormComponent button = designer().getModel().getFormComponent( "button1" );
		assertEquals( "square", button.getProperty( "$client.JButton.buttonType" ) );
		// Checks both the value stored in the model and the client property on the live bean.
		assertEquals( "square", ((JButton) designer().getComponentBean( button )).getClientProperty( "JButton.buttonType" ) );
		String code = save();
		assertTrue( code.contains( "button1.putClientProperty(\"JButton.buttonType\", \"square\");" ), code );
		// Reloads the saved .jfd, so the value must also have been written to the form file.
		assertEquals( "square", reload().getFormComponent( "button1" ).getProperty( "$client.JButton.buttonType" ) );
	}

	@Test
	void job57VariableInsertedIntoATemplateIsExpandedInTheCode() throws Throwable {
		// Preferences > Templates: the file header gets the user's name from Insert Variable
		preferences( "java.templates", ( d, pages ) -> {
			CodeTemplatesPanel page = (CodeTemplatesPanel) pages.getSelectedPage();
			page.templateList.setSelectedValue( "_header", false );
			ValidatingTextArea text = ProgramStart.find( page, ValidatingTextArea.class ).get( 0 );
			text.setCaretPosition( 3 );
			button( page, "Insert Variable" ).doClick();
			// Insert Variable opens a popup menu, which is the first element of the current
			// selection path.
			JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			ProgramStart.find( menu, JMenuItem.class ).stream().filter( i -> "user".equals( i.getActionCommand() ) ).findFirst().get().doClick();
			assertTrue( text.getText().startsWith( "/*\n${user} * Created" ), text.getText() );
		} );
		select( "label1" );
		type( row( "text" ), "Hi" );
		String user = System.getProperty( "user.name" );
		String code = save();
		// Expects ${user} to have been replaced with user.name, and the "Created by" line to name
		// the same user.
		assertTrue( code.startsWith( "/*\n" + user + " * Created by " + user ), code );
	}

	//---- helpers ----

	/** Opens Preferences (View menu), selects the page, runs the step on it, then OK. */
	private void preferences( String page, BiConsumer<SettingsDialog, ContextBase> step ) throws Throwable {
		// Registered before the action runs because the modal dialog blocks until closed; after
		// the step, the default button confirms it.
		whenShown( SettingsDialog.class, d -> {
			ContextBase pages = ProgramStart.find( d, ContextBase.class ).get( 0 );
			pages.selectPage( page );
			step.accept( d, pages );
			d.getRootPane().getDefaultButton().doClick();
		} );
		run( () -> frame.designer.showPreferencesAction.actionPerformed( null ) );
	}

	private FormContext2 designer() {
		return frame.designer.getActiveTab().designer;
	}

	private SelectionTable table() {
		return frame.designer.getActiveTab().palette.propertyTable;
	}

	private PropertyEditorRegistry sheet() {
		return (PropertyEditorRegistry) table().getModel();
	}

	private void select( String name ) throws Throwable {
		run( () -> designer().select( designer().getModel().getFormComponent( name ) ) );
		// A second step flushes events queued by the selection, so the property sheet reflects the
		// new component.
		run( () -> {} );
	}

	/**
	 * Searches the sheet's rows by property name; returns -1 when no row has it.
	 */
	private int row( String property ) {
		for( int row = 0; row < sheet().getRowCount(); row++ ) {
			if( property.equals( sheet().getPropertyInfo( row ).getName() ) )
				return row;
		}
		return -1;
	}

	/** Types the text into the row's value field and commits it. */
	private void type( int row, String text ) throws Throwable {
		run( () -> {
			table().editCellAt( row, 1 );
			// The editor is either a JTextField or a container holding one; the first field found
			// is used.
			JTextField field = (table().getEditorComponent() instanceof JTextField) ? (JTextField) table().getEditorComponent()
				: ProgramStart.find( (java.awt.Container) table().getEditorComponent(), JTextField.class ).get( 0 );
			field.setText( text );
			// A failed assertion inside invokeAndWait comes back as an InvocationTargetException,
			// so the test still fails.
			assertTrue( table().getCellEditor().stopCellEditing() );
		} );
		run( () -> {} );
	}

	private static AbstractButton button( java.awt.Container c, String text ) {
		// Takes the first button whose text matches exactly; get() throws if there is none.
		return ProgramStart.find( c, AbstractButton.class ).stream().filter( b -> text.equals( b.getText() ) ).findFirst().get();
	}

	/** Saves the form (File > Save), which generates its Java code; returns the code after checking that it compiles. */
	private String save() throws Throwable {
		run( () -> frame.designer.saveAction.actionPerformed( null ) );
		Path java = dir.resolve( "Sample.java" );
		String code = Files.readString( java );
		// Compiles into a classes folder using the test's own class path; a return code of 0 means
		// success, and the code is the failure message.
		int rc = ToolProvider.getSystemJavaCompiler().run( null, null, null,
			"-d", dir.resolve( "classes" ).toString(), "-cp", System.getProperty( "java.class.path" ), java.toString() );
		assertEquals( 0, rc, code );
		return code;
	}

	private FormModel reload() throws Exception {
		try( InputStream in = new FileInputStream( file ) ) {
			// Loads with the test's class loader.
			return FormLoader.load( in, getClass().getClassLoader() );
		}
	}

	private void run( Runnable command ) throws Throwable {
		EventQueue.invokeAndWait( command );
		// A failure from a dialog action is thrown only after the event-thread step has finished.
		if( dialogFailure != null )
			throw dialogFailure;
	}

	/** Once a window of the type shows, runs the action on it; one still open afterwards is disposed. */
	private <T extends Window> void whenShown( Class<T> type, Consumer<T> action ) {
		// Only the first failure is kept, so a later one cannot hide the cause.
		ProgramStart.whenShown( type::isInstance, w -> action.accept( type.cast( w ) ), ex -> {
			if( dialogFailure == null )
				dialogFailure = ex;
		} );
	}
}
