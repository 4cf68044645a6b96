/*
 * Builds a login form model in code and generates its Java class with CodeGenerator2 into a text
 * document. The document is either empty or holds earlier generated code, and the checks look at
 * the text between the initComponents guard markers. Compiling the result with javac against the
 * JGoodies Forms library and instantiating the class checks that the code really builds the form.
 * Each test points user.home at its temporary folder and installs a fresh DesignerEnvironment, and
 * both are undone after it; loginForm is also used by CodeGenJobsTest.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.EventQueue;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Java code generation of forms: guarded regions, layout code, code options, templates and
 * renames. Without a licence the generated code says that an unregistered copy made it.
 */
class CodeGenTest
{
	@TempDir
	Path dir;

	/**
	 * Read when the test instance is made, before setUp changes it, and put back by restore.
	 */
	private final String userHome = System.getProperty( "user.home" );
	private FormProject project;

	@BeforeEach
	void setUp() {
		// Set before the designer environment is created, and put back in restore.
		System.setProperty( "user.home", dir.toString() );
		DesignerRegistry.setDesigner( new DesignerEnvironment() );
		project = DesignerRegistry.getDesigner().getProjectContext( new Project( dir.resolve( "p.jfdproj" ).toFile() ) );
	}

	@AfterEach
	void restore() {
		System.setProperty( "user.home", userHome );
		DesignerRegistry.reset();
	}

	/**
	 * A panel with a label and a button in a FormLayout; the button has an action handler.
	 */
	static FormModel loginForm() {
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "this" );
		FormLayoutManager layout = new FormLayoutManager( FormLayout.class );
		// There are three columns: the label's, a gap, and a growing column that takes the button.
		layout.setProperty( "$columnSpecs", "default, $lcgap, default:grow" );
		layout.setProperty( "$rowSpecs", "default" );
		panel.setLayout( layout );

		FormComponent label = new FormComponent( JLabel.class.getName() );
		label.setName( "nameLabel" );
		label.setProperty( "text", "Name:" );
		panel.add( label, cell( 1 ) );

		FormComponent button = new FormComponent( JButton.class.getName() );
		button.setName( "loginButton" );
		button.setProperty( "text", "Login" );
		// The handler name loginButtonActionPerformed becomes the method that the regeneration and
		// rename tests look for.
		button.addEvent( new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "loginButtonActionPerformed", true, null ) );
		panel.add( button, cell( 3 ) );

		FormRoot root = new FormRoot();
		root.add( panel );
		FormModel model = new FormModel();
		model.setRoot( root );
		return model;
	}

	private static FormLayoutConstraints cell( int x ) {
		FormLayoutConstraints c = new FormLayoutConstraints( CellConstraints.class );
		c.setProperty( "gridX", x );
		c.setProperty( "gridY", 1 );
		return c;
	}

	/**
	 * Generates into the source (a new class if null), as the code generator of the designer does.
	 */
	private String generate( FormModel model, String source, GeneratorSettings settings ) throws DesignerException {
		// A null source becomes an empty document, so the generator writes a whole new class.
		TextDocument doc = new TextDocument( (source != null) ? source : "" );
		// compile writes Login.java and loads Login, which matches the form file name given here.
		new CodeGenerator2( new ClassLoaderBeanInfoProvider( null ), project ).generate( model, settings, "Login.jfd", doc );
		return doc.getText();
	}

	private static String region( String code ) {
		// The region runs from the begin marker up to, but not including, the end marker. A
		// missing marker makes indexOf return -1, and substring then throws.
		return code.substring( code.indexOf( "//GEN-BEGIN:initComponents" ), code.indexOf( "//GEN-END:initComponents" ) );
	}

	private Class<?> compile( String code ) throws Exception {
		Path src = Files.writeString( dir.resolve( "Login.java" ), code );
		// The class path is the jar or folder that FormLayout was loaded from, which the generated
		// code is compiled against.
		String formsJar = Path.of( FormLayout.class.getProtectionDomain().getCodeSource().getLocation().toURI() ).toString();
		int rc = ToolProvider.getSystemJavaCompiler().run( null, null, null,
			"-d", dir.toString(), "-cp", formsJar, src.toString() );
		assertEquals( 0, rc, code );
		// Login is in the default package, so javac wrote Login.class straight into the temp
		// folder.
		return new URLClassLoader( new URL[] { dir.toUri().toURL() }, getClass().getClassLoader() ).loadClass( "Login" );
	}

	@Test
	void generatedClassCompilesAndBuildsTheForm() throws Exception {
		String code = generate( loginForm(), null, null );

		assertTrue( region( code ).contains( "nameLabel.setText(\"Name:\");" ), code );
		assertTrue( region( code ).contains( "setLayout(new FormLayout(" ), code );
		JPanel form = (JPanel) compile( code ).getConstructor().newInstance();
		assertTrue( form.getLayout() instanceof FormLayout );
		assertEquals( 2, form.getComponentCount() );
		assertEquals( "Name:", ((JLabel) form.getComponent( 0 )).getText() );
		// One listener shows that the generated code wires the button to its handler.
		assertEquals( 1, ((JButton) form.getComponent( 1 )).getActionListeners().length );
	}

	@Test
	void regenerationKeepsCodeOutsideTheRegions() throws Exception {
		FormModel model = loginForm();
		String code = generate( model, null, null ).replace( "// TODO add your code here", "nameLabel.setText(\"clicked\");" );

		model.getFormComponent( "nameLabel" ).setProperty( "text", "User:" );
		code = generate( model, code, null );

		assertTrue( region( code ).contains( "nameLabel.setText(\"User:\");" ), code );
		assertFalse( code.contains( "\"Name:\"" ), code );
		assertTrue( code.contains( "nameLabel.setText(\"clicked\");" ), code );
		// Splitting on the signature gives one more piece than there are occurrences. The count
		// must be exactly one handler method, so regeneration added no second one.
		assertEquals( 1, code.split( "void loginButtonActionPerformed" ).length - 1, code );
		compile( code );
	}

	@Test
	void renamedComponentAndHandlerAreRenamedInTheSource() throws Exception {
		FormModel model = loginForm();
		String code = generate( model, null, null ).replace( "// TODO add your code here", "loginButton.setEnabled(false);" );

		// the names before the refactoring, as the refactorer collects them
		GeneratorSettings settings = new GeneratorSettings();
		// The forwarder records the current names into settings before they change; generate gets
		// these settings, so it can find the old names in the source.
		FormModelAccess.get( model ).accept( new SingleItemForwarder( null, settings ) );
		FormComponent button = model.getFormComponent( "loginButton" );
		// The changes are applied on the event thread: the button becomes okButton and its event
		// handler becomes okPressed.
		EventQueue.invokeAndWait( () -> RefactoringPreview.applyChanges( List.of(
			new RefactoringChange( ReferenceType.NAME, null, button, null, "okButton", null ),
			new RefactoringChange( ReferenceType.EVENT_HANDLER, null, null, button.getEvent( 0 ), "okPressed", null ) ) ) );
		code = generate( model, code, settings );

		assertFalse( code.contains( "loginButton" ), code );
		// The listener is a lambda that calls the renamed handler.
		assertTrue( region( code ).contains( "okButton.addActionListener(e -> okPressed(e));" ), code );
		assertTrue( code.contains( "private void okPressed(ActionEvent e) {" ), code );
		assertTrue( code.contains( "okButton.setEnabled(false);" ), code );
		compile( code );
	}

	@Test
	void codeOptionsNameAndDeclareTheVariables() throws Exception {
		FormModel model = loginForm();
		// These four options give the m_ prefix, protected fields, a local variable for the label
		// and a getter for the button.
		model.getRoot().auxiliary().setProperty( CodeGeneratorProperties.MEMBER_VARIABLE_PREFIX, "m_" );
		model.getRoot().auxiliary().setProperty( CodeGeneratorProperties.DEFAULT_VARIABLE_MODIFIERS, Modifier.PROTECTED );
		model.getFormComponent( "nameLabel" ).auxiliary().setProperty( CodeGeneratorProperties.VARIABLE_LOCAL, true );
		model.getFormComponent( "loginButton" ).auxiliary().setProperty( CodeGeneratorProperties.VARIABLE_GETTER, true );

		String code = generate( model, null, null );

		assertTrue( code.contains( "JLabel nameLabel = new JLabel();" ), code );
		assertTrue( code.contains( "protected JButton m_loginButton;" ), code );
		// The getter's name is built from the component name without the m_ prefix.
		assertTrue( code.contains( "public JButton getLoginButton() {" ), code );
		compile( code );
	}

	@Test
	void changedTemplateShapesNewCodeUntilReset() throws Exception {
		TemplateSet templates = CodeGenTemplateSettings.load( project ).getTemplates();
		// The built-in text is kept so that the template can be put back at the end.
		String builtIn = templates.getBuiltInText( "_event_handler_body" );
		templates.setTemplate( "_event_handler_body", "// handle the login" );

		assertTrue( generate( loginForm(), null, null ).contains( "// handle the login" ) );
		// Setting the built-in text again makes the template read as the built-in one, and new
		// code no longer holds the custom line.
		templates.setTemplate( "_event_handler_body", builtIn );
		assertEquals( builtIn, templates.getTemplateText( "_event_handler_body" ) );
		assertFalse( generate( loginForm(), null, null ).contains( "// handle the login" ) );
	}

	@Test
	void codeGeneratedWithoutLicenceIsMarkedUnregistered() throws Exception {
		// With null for these arguments generateCode has no licence, so the region carries the
		// unregistered note.
		String code = CodeGenerator.generateCode( null, loginForm(), "Login.jfd", null, project );
		assertTrue( region( code ).contains( "// Generated by an unregistered copy (none, expired)" ), code );
		compile( code );
	}
}
