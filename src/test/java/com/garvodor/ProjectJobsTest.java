/*
 * Drives the main frame's project and form actions on the event thread, answers the dialogs they
 * open with timers, then checks the designer's state, the frame title and the files on disk. Each
 * test starts the program with its own temporary folder as home, and designer() builds a frame
 * that is never shown; tearDown disposes that frame before stop restores the home. Dialog code
 * runs inside timer callbacks, so its exceptions are parked in dialogFailure and rethrown by run
 * once the modal action returns. The command-line tests call the tool's private run method by
 * reflection and capture what it prints.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.application.CommandLineMain;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.FormSaver;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Projects and forms of the main frame (new, open, close, properties, new form) behind the start
 * gate, and the command-line tool that generates code and converts layouts.
 */
class ProjectJobsTest
{
	@TempDir
	Path dir;

	private MainFrame frame;
	/**
	 * The last exception thrown in a dialog callback; it is never cleared, so once set it fails
	 * every later run in the same test.
	 */
	private Throwable dialogFailure;

	@BeforeEach
	void setUp() {
		ProgramStart.start( dir );
	}

	@AfterEach
	void tearDown() throws Exception {
		// frame stays null in tests that never call designer(), such as the command-line ones.
		if( frame != null )
			EventQueue.invokeAndWait( () -> frame.dispose() );
		ProgramStart.stop();
	}

	@Test
	void newProjectWritesTheProjectFileAndBecomesCurrent() throws Throwable {
		FormDesigner designer = designer();
		// Armed before the action runs, because the dialog is modal and newProjectAction returns
		// only after it closes.
		whenShown( ProjectPropertiesDialog.class, d -> {
			NewProjectPanel general = ProgramStart.find( d, NewProjectPanel.class ).get( 0 );
			List<TextField> fields = ProgramStart.find( general, TextField.class );
			// Text fields come back in tree order: the first is taken as the name and the second
			// as the location.
			fields.get( 0 ).setText( "demo" );
			fields.get( 1 ).setText( dir.toString() );
			// The spaces around the text are typed on purpose; the saved description is checked
			// below as trimmed.
			ProgramStart.find( general, ValidatingTextArea.class ).get( 0 ).setText( "  A demo " );
			d.getRootPane().getDefaultButton().doClick();
		} );
		run( () -> designer.newProjectAction.actionPerformed( null ) );

		// The file name is the project name plus .jfdproj, placed in the location typed.
		File file = dir.resolve( "demo.jfdproj" ).toFile();
		assertEquals( file, designer.projectKey.getFile() );
		assertEquals( "demo", DesignerRegistry.getDesigner().getProjectContext( null ).getName() );
		assertTrue( frame.getTitle().contains( " - demo" ), frame.getTitle() );
		// A separate Project read from disk shows that the description was saved and not only held
		// in memory.
		Project saved = new Project( file );
		saved.loadFile();
		assertEquals( "A demo", saved.getDescription() );

		// a second new project of that name doesn't overwrite the file: the dialog stays open
		ArrayList<Boolean> stayedOpen = new ArrayList<>();
		whenShown( ProjectPropertiesDialog.class, d -> {
			List<TextField> fields = ProgramStart.find( d, TextField.class );
			fields.get( 0 ).setText( "demo" );
			fields.get( 1 ).setText( dir.toString() );
			// the message that the file exists
			whenShown( w -> w instanceof JDialog && w.getOwner() == d, Window::dispose );
			d.getRootPane().getDefaultButton().doClick();
			stayedOpen.add( d.isShowing() );
			// Cancelling closes the dialog so that the action returns.
			d.onCancel();
		} );
		run( () -> designer.newProjectAction.actionPerformed( null ) );
		// [true] shows both that the callback ran once and that the dialog stayed open; an empty
		// list would mean the dialog never showed.
		assertEquals( "[true]", stayedOpen.toString() );
		saved.loadFile();
		// The first description is still read back, so the refused second project left the file
		// alone.
		assertEquals( "A demo", saved.getDescription() );

		// after a location that does not exist is refused, Add... on Source Folders opens the chooser
		ArrayList<Boolean> chooserShown = new ArrayList<>();
		whenShown( ProjectPropertiesDialog.class, d -> {
			List<TextField> fields = ProgramStart.find( d, TextField.class );
			fields.get( 0 ).setText( "other" );
			fields.get( 1 ).setText( dir.resolve( "missing" ).toString() );
			whenShown( w -> w instanceof JDialog && w.getOwner() == d, Window::dispose );
			d.getRootPane().getDefaultButton().doClick();
			// The source folders page is opened after the refused OK; the chooser callback only
			// records that the chooser showed, and whenShown then disposes it.
			d.selectPage( "sourcefolders" );
			whenShown( FormFileChooser.class, chooser -> chooserShown.add( chooser.isShowing() ) );
			ProgramStart.find( ProgramStart.find( d, SourceFoldersPanel.class ).get( 0 ), AbstractButton.class ).stream()
				.filter( b -> "Add...".equals( b.getText() ) ).findFirst().get().doClick();
			d.onCancel();
		} );
		run( () -> designer.newProjectAction.actionPerformed( null ) );
		assertEquals( "[true]", chooserShown.toString() );
	}

	@Test
	void reopenRecentProjectLoadsItsSettings() throws Throwable {
		Project project = project( "recent" );
		// The recent list is stored in user preferences before the frame is built; the reopen
		// actions are read from it.
		PreferencesUtils.putStringArray( PreferencesProvider.getPreferences(), "recentProjects",
			new String[] { project.getFile().getPath() } );
		FormDesigner designer = designer();

		// recent[0] is the action for the single stored path.
		Action[] recent = designer.reopenProjectAction.getActions();
		run( () -> recent[0].actionPerformed( null ) );

		Project open = designer.projectKey;
		assertEquals( project.getFile(), open.getFile() );
		assertEquals( "old", open.getDescription() );
		assertArrayEquals( new String[] { "src" }, open.getSourceFolders() );
		// The expected entry is built with File.separator, as project() stores it, so the check
		// holds on any platform.
		assertArrayEquals( new String[] { "lib" + File.separator + "a.jar" }, open.getClasspath() );
		// the designer's project context is the opened project
		assertEquals( "recent", DesignerRegistry.getDesigner().getProjectContext( null ).getName() );
		assertTrue( designer.projectPropertiesAction.isEnabled() );
	}

	@Test
	void closeProjectSavesItAndLeavesNoProject() throws Throwable {
		Project project = project( "closing" );
		FormDesigner designer = designer();
		// openProject is called directly, so no file chooser is involved.
		run( () -> designer.openProject( project.getFile() ) );
		// The change is made only in memory, so finding it in the file below shows that closing
		// saved the project.
		designer.projectKey.setDescription( "changed" );

		// Close Project (CF 13312)
		run( () -> designer.closeProjectAction.actionPerformed( null ) );

		assertNull( designer.projectKey );
		// The project context still exists after closing, but its name is null.
		assertNull( DesignerRegistry.getDesigner().getProjectContext( null ).getName() );
		assertFalse( designer.projectPropertiesAction.isEnabled() );
		assertFalse( frame.getTitle().contains( "closing" ), frame.getTitle() );
		project.loadFile();
		assertEquals( "changed", project.getDescription() );
	}

	@Test
	void projectPropertiesApplyAndOkStoreFoldersAndClasspath() throws Throwable {
		Project project = project( "props" );
		// gen is created on disk so that the chooser has a real folder to pick.
		Files.createDirectory( dir.resolve( "gen" ) );
		FormDesigner designer = designer();
		run( () -> designer.openProject( project.getFile() ) );

		ArrayList<String[]> applied = new ArrayList<>();
		whenShown( ProjectPropertiesDialog.class, d -> {
			d.selectPage( "sourcefolders" );
			// Add... opens the folder chooser; the chosen folder is added relative to the project
			whenShown( FormFileChooser.class, chooser -> {
				chooser.selectFile( dir.resolve( "gen" ).toFile() );
				chooser.pressButton( JOptionPane.OK_OPTION );
			} );
			ProgramStart.find( ProgramStart.find( d, SourceFoldersPanel.class ).get( 0 ), AbstractButton.class ).stream()
				.filter( b -> "Add...".equals( b.getText() ) ).findFirst().get().doClick();
			// the Apply button
			d.pressButton( 102 );
			// Apply stores the folders in the open project before the dialog closes, which is what
			// applied records.
			applied.add( designer.projectKey.getSourceFolders() );

			d.selectPage( "classpath" );
			// SourceFoldersPanel is itself a FileIcons, so it is filtered out to reach the class
			// path panel.
			FileIcons classpath = ProgramStart.find( d, FileIcons.class ).stream()
				.filter( p -> !(p instanceof SourceFoldersPanel) ).findFirst().get();
			// Clearing the panel's item list removes every class path entry; OK then stores an
			// empty class path.
			classpath.items.clear();
			d.getRootPane().getDefaultButton().doClick();
		} );
		// Project Properties (CF 13568)
		run( () -> designer.projectPropertiesAction.actionPerformed( null ) );

		assertArrayEquals( new String[] { "src", "gen" }, applied.get( 0 ) );
		project.loadFile();
		assertArrayEquals( new String[] { "src", "gen" }, project.getSourceFolders() );
		assertArrayEquals( new String[0], project.getClasspath() );
	}

	@Test
	void newFormHasTheChosenSuperclassAndLayout() throws Throwable {
		FormDesigner designer = designer();
		whenShown( FormDesignerDialog.class, d -> {
			// The editable combo box is treated as the superclass field and the others as layout
			// lists, whose NamedValue items carry the class name in value.
			for( JComboBox<?> combo : ProgramStart.find( d, JComboBox.class ) ) {
				if( combo.isEditable() )
					combo.setSelectedItem( "javax.swing.JScrollPane" );
				else {
					for( int i = 0; i < combo.getItemCount(); i++ ) {
						if( combo.getItemAt( i ) instanceof NamedValue &&
							"java.awt.FlowLayout".equals( ((NamedValue) combo.getItemAt( i )).value ) )
							combo.setSelectedIndex( i );
					}
				}
			}
			d.getRootPane().getDefaultButton().doClick();
		} );
		// New Form (CF 0)
		run( () -> designer.newFormAction.actionPerformed( null ) );

		FormTab tab = designer.getActiveTab();
		assertTrue( tab.untitled );
		// Component 0 of the model's root is the form's top container.
		FormContainer form = (FormContainer) tab.designer.getModel().getRoot().getComponent( 0 );
		// A JScrollPane superclass gives a plain container, not a window.
		assertFalse( form instanceof FormWindow );
		assertEquals( "javax.swing.JScrollPane", form.getClassName() );
		assertEquals( "this", form.getName() );
		assertEquals( FlowLayout.class, form.getLayout().getLayoutClass() );
	}

	@Test
	void commandLineGeneratesJavaAndReportsBadForms() throws Exception {
		File form = saveForm( "Hello" );
		File missing = dir.resolve( "Missing.jfd" ).toFile();

		// One good and one missing form go to a single run, so the tool has to carry on past the
		// missing one.
		String[] out = commandLine( form.getPath(), missing.getPath() );

		String java = new String( Files.readAllBytes( dir.resolve( "Hello.java" ) ), StandardCharsets.UTF_8 );
		assertTrue( java.contains( "class Hello" ), java );
		assertTrue( java.contains( "okButton" ), java );
		assertTrue( out[0].contains( "Generated" ), out[0] );
		// out[0] is standard output and out[1] standard error: the success message goes to one,
		// and the ERROR line naming the missing file to the other.
		assertTrue( out[1].contains( "ERROR" ) && out[1].contains( "Missing.jfd" ), out[1] );
		assertFalse( dir.resolve( "Missing.java" ).toFile().exists() );
	}

	@Test
	void commandLineConvertsBorderToFlowLayoutAndSavesTheForm() throws Exception {
		File form = saveForm( "Convert" );

		// -convert takes the layout class to replace, then the layout class to use, then the
		// forms.
		String[] out = commandLine( "-convert", "java.awt.BorderLayout", "java.awt.FlowLayout", form.getPath() );

		assertTrue( out[0].contains( "Converted layouts" ), out[0] );
		// A successful conversion prints nothing to standard error.
		assertEquals( "", out[1] );
		FormModel model = FormFileLoader.loadFile( form, getClass().getClassLoader() );
		FormContainer panel = (FormContainer) model.getRoot().getComponent( 0 );
		assertEquals( FlowLayout.class, panel.getLayout().getLayoutClass() );
		// The button keeps its name after conversion, so the panel's children carry over into the
		// new layout.
		assertEquals( "okButton", panel.getComponent( 0 ).getName() );
		// without -generate, no code
		assertFalse( dir.resolve( "Convert.java" ).toFile().exists() );

		// nothing left to convert: a warning, and the form stays
		out = commandLine( "-convert", "java.awt.BorderLayout", "java.awt.FlowLayout", form.getPath() );
		// The second run finds no BorderLayout left and warns on standard output.
		assertTrue( out[0].contains( "WARNING" ), out[0] );
	}

	//---- helpers ----

	/** The main frame as Main builds it, not shown, so the start gate is not run. */
	private FormDesigner designer() throws Exception {
		// frame is assigned inside the event thread task; invokeAndWait ensures it is set when
		// this line returns.
		EventQueue.invokeAndWait( () -> frame = new MainFrame() );
		return frame.designer;
	}

	/** A saved project with a description, a source folder and a class path entry. */
	private Project project( String name ) throws Exception {
		Project project = new Project( dir.resolve( name + ".jfdproj" ).toFile() );
		project.setDescription( "old" );
		project.setSourceFolders( new String[] { "src" } );
		project.setClasspath( new String[] { "lib" + File.separator + "a.jar" } );
		project.saveFile();
		return project;
	}

	/** A JPanel form with BorderLayout holding a button. */
	private File saveForm( String name ) throws Exception {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( BorderLayout.class ) );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "okButton" );
		button.setProperty( "text", "OK" );
		// The Center constraint is given as a String, the constraint type BorderLayout takes.
		panel.add( button, new FormLayoutConstraints( String.class, "Center" ) );
		FormRoot root = new FormRoot();
		root.add( panel, new FormLayoutConstraints( null ) );
		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		model.setRoot( root );

		File file = dir.resolve( name + ".jfd" ).toFile();
		try( OutputStream out = new FileOutputStream( file ) ) {
			FormSaver.save( model, out );
		}
		return file;
	}

	/** Runs what the tool's main runs, without its exit; returns standard output and error. */
	static String[] commandLine( String... args ) throws Exception {
		// run is private, hence getDeclaredMethod and setAccessible.
		Method run = CommandLineMain.class.getDeclaredMethod( "run", String[].class );
		run.setAccessible( true );
		PrintStream oldOut = System.out;
		PrintStream oldErr = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// Auto-flushing streams replace the console, so everything the tool prints lands in the
		// byte buffers.
		System.setOut( new PrintStream( out, true ) );
		System.setErr( new PrintStream( err, true ) );
		try {
			run.invoke( new CommandLineMain(), (Object) args );
		} finally {
			// The finally block puts the console back even if run throws, and resets the registry
			// the tool may have filled.
			System.setOut( oldOut );
			System.setErr( oldErr );
			DesignerRegistry.reset();
		}
		// ByteArrayOutputStream.toString decodes with the platform's default charset.
		return new String[] { out.toString(), err.toString() };
	}

	/** Runs the command on the event thread, then fails with what the dialog code threw. */
	private void run( Runnable command ) throws Throwable {
		// The command runs on the event thread; a modal dialog it opens keeps invokeAndWait
		// waiting until a whenShown callback closes it.
		EventQueue.invokeAndWait( command );
		if( dialogFailure != null )
			throw dialogFailure;
	}

	/**
	 * Once a window of the type shows, runs the action on it; a window still open afterwards is
	 * disposed, so that no modal dialog blocks the test.
	 */
	private <T extends Window> void whenShown( Class<T> type, Consumer<T> action ) {
		// type::isInstance picks the window, and the cast hands the action its typed view.
		whenShown( type::isInstance, w -> action.accept( type.cast( w ) ) );
	}

	private void whenShown( Predicate<Window> matcher, Consumer<Window> action ) {
		ProgramStart.whenShown( matcher, action, ex -> dialogFailure = ex );
	}

}
