/*
 * Generates the Java source of a saved login form the way the program does, through the command
 * line or the main frame's Generate action. It then checks the text and, by compiling it with the
 * system javac and loading the class, the laid-out form. Each test starts the program on a fresh
 * temporary folder, with a project whose source folder is "src". Settings pages are changed and
 * flushed on the project's context first, and generate then saves the project before it runs the
 * command line, so the stored settings reach the generator.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JButton;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Generating the Java code of forms as the program does it: the command line, with the settings
 * of the Layout Managers and Code Style pages stored in the project, and Generate in the main
 * frame with its hint.
 */
class CodeGenJobsTest
{
	@TempDir
	Path dir;

	private Project project;
	private ProjectDesignerContext scope;

	@BeforeEach
	void setUp() throws Exception {
		// The program is started before the project and its context are made, and it is stopped
		// after every test.
		ProgramStart.start( dir );
		project = new Project( dir.resolve( "p.jfdproj" ).toFile() );
		// The form's package comes from its folder relative to this source folder: src/com/y gives
		// com.y.
		project.setSourceFolders( new String[] { "src" } );
		scope = new ProjectDesignerContext( project );
	}

	@AfterEach
	void tearDown() {
		ProgramStart.stop();
	}

	@Test
	void panelBuilderCodeCompilesAndLaysOut() throws Exception {
		BuilderSettings.setEnabled( true, scope );
		BuilderSettings builder = BuilderSettings.getInstance( scope );
		builder.setGenerateBuilderCode( true );
		// Flushed before generate saves the project, so the command line sees builder code
		// switched on.
		builder.flush();

		String code = generate( dir, "Login" );

		assertTrue( code.contains( "builder.add(nameLabel," ), code );
		JPanel form = (JPanel) compile( dir.resolve( "Login.java" ), "Login" ).getConstructor().newInstance();
		FormLayout layout = (FormLayout) form.getLayout();
		// Index 1 is the button because loginForm adds the label first.
		JButton button = (JButton) form.getComponent( 1 );
		// Column 3 is the growing column that follows the label's column and the gap column.
		assertEquals( 3, layout.getConstraints( button ).gridX );
		form.setSize( 300, 50 );
		form.doLayout();
		// At 300 pixels wide the button must start right of the label's right edge, which shows
		// that the gap column is laid out.
		assertTrue( button.getX() > form.getComponent( 0 ).getX() + form.getComponent( 0 ).getWidth() );
	}

	@Test
	void codeStyleIndentsTheWholeFile() throws Exception {
		TextFileSettings.setApplicable( true, scope );
		TextFileSettings style = TextFileSettings.forScope( scope );
		style.setIndentSize( 2 );
		style.setUseTab( false );
		style.flush();

		String code = generate( dir, "Login" );

		assertFalse( code.contains( "\t" ), code );
		// the class, the regions and their content, and the handler, each a step of 2 deeper
		assertTrue( code.contains( "\n  private void initComponents() {\n    // JFormDesigner" ), code );
		assertTrue( code.contains( "\n    nameLabel.setText(\"Name:\");" ), code );
		assertTrue( code.contains( "\n  private JLabel nameLabel;" ), code );
		assertTrue( code.contains( "\n  private void loginButtonActionPerformed(ActionEvent e) {\n    // TODO" ), code );
		int last = 0;
		// Splitting on runs of newlines drops empty lines, so a blank line does not reset last to
		// 0. An indent may grow by at most one step of 2 per line: 2 then 4 passes, but 0 then 4
		// fails.
		for( String line : code.split( "\n+" ) ) {
			int indent = line.length() - line.stripLeading().length();
			assertTrue( indent <= last + 2, line );
			last = indent;
		}
	}

	@Test
	void commandLineWritesThePackageOfTheSourceFolder() throws Exception {
		Path folder = dir.resolve( "src/com/y" );

		String code = generate( folder, "Form" );

		assertTrue( code.contains( "\npackage com.y;\n" ), code );
		assertEquals( "com.y", compile( folder.resolve( "Form.java" ), "com.y.Form" ).getPackageName() );
	}

	@Test
	void generateHintShowsTheFolderAsText() throws Exception {
		File form = saveForm( dir, "Login" );
		String[] shown = new String[2];
		// The answer handler reads the hint dialog's HTML label and counts its text components,
		// then presses OK to close it.
		AppStartTest.answer( d -> {
			shown[0] = ProgramStart.find( d, JLabel.class ).stream().map( JLabel::getText )
				.filter( text -> text != null && text.startsWith( "<html>" ) ).findFirst().orElse( null );
			shown[1] = String.valueOf( ProgramStart.find( d, JTextComponent.class ).size() );
			AppStartTest.press( d, "OK" );
		} );
		MainFrame[] frame = new MainFrame[1];
		EventQueue.invokeAndWait( () -> {
			frame[0] = new MainFrame();
			frame[0].designer.openForm( form, true, true );
			// Generate and Save run in the same event task, right after the form is opened in a
			// new tab.
			frame[0].designer.generateAction.actionPerformed( null );
			frame[0].designer.saveAction.actionPerformed( null );
		} );
		// Generate and Save of a valid form log no error
		EventQueue.invokeAndWait( () -> {} );
		// The log belongs to the tab that openForm made active.
		ErrorLogPanel log = frame[0].designer.getActiveTab().errorLog;
		// The first record's message is only built when the log is not empty, so a failure shows
		// the logged error.
		EventQueue.invokeAndWait( () -> assertTrue( log.isEmpty(), () -> log.tableModel.getRecord( 0 ).getMessage() ) );
		EventQueue.invokeAndWait( () -> frame[0].dispose() );

		assertTrue( dir.resolve( "Login.java" ).toFile().isFile() );
		assertTrue( shown[0] != null && shown[0].endsWith( "Folder: " + dir.toFile().getAbsolutePath() + "</html>" ), shown[0] );
		// There is no text component, so the folder is shown only as label text.
		assertEquals( "0", shown[1] );
	}

	//---- helpers ----

	/**
	 * Saves the project and the login form into the folder, runs the command line on them and
	 * returns the Java file.
	 */
	private String generate( Path folder, String name ) throws Exception {
		// Saving first writes whatever settings the test flushed, for the command line to read.
		project.saveFile();
		File form = saveForm( folder, name );
		String[] out = ProjectJobsTest.commandLine( "-project", project.getFile().getPath(), form.getPath() );
		assertEquals( "", out[1] );
		// The generated file sits beside the form and has the same base name.
		return Files.readString( folder.resolve( name + ".java" ) );
	}

	/** Saves the login form (a label and a button in a FormLayout) into the folder. */
	private static File saveForm( Path folder, String name ) throws Exception {
		FormModel model = CodeGenTest.loginForm();
		model.setContentType( "form/swing" );
		File form = Files.createDirectories( folder ).resolve( name + ".jfd" ).toFile();
		try( OutputStream out = new FileOutputStream( form ) ) {
			FormSaver.save( model, out );
		}
		return form;
	}

	/** Compiles the Java file with javac against the build's class path and loads the class. */
	private Class<?> compile( Path src, String className ) throws Exception {
		Path classes = Files.createDirectories( dir.resolve( "classes" ) );
		int rc = ToolProvider.getSystemJavaCompiler().run( null, null, null,
			"-d", classes.toString(), "-cp", System.getProperty( "java.class.path" ), src.toString() );
		// A non-zero exit code fails the test with the generated source as the message.
		assertEquals( 0, rc, Files.readString( src ) );
		// The loader's parent is the test's loader, so FormLayout and JPanel in the loaded class
		// are the test's own classes and the casts in the tests succeed.
		return new URLClassLoader( new URL[] { classes.toUri().toURL() }, getClass().getClassLoader() ).loadClass( className );
	}
}
