/*
 * Drives the real preferences dialog from the main frame and checks that each page stores its
 * values where the designer later reads them. Every test starts the program in a fresh temporary
 * directory, clears the designer's preference tree and builds a MainFrame on the event thread.
 * Because the dialogs are modal, each interaction registers a whenShown handler before running the
 * action that opens the window, and those handlers later act on the window from inside its modal
 * loop. The first failure raised inside a handler is stored in dialogFailure and rethrown by run
 * once the action returns, so assertions made inside dialogs still fail the test. Some tests also
 * compile and run generated code, or set global state that they restore in finally blocks.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.FormSaver;
import com.jgoodies.common.base.Preconditions;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.prefs.Preferences;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The pages of the preferences dialog (View menu of the main frame), behind the start gate: each
 * page stores its values on OK where the designer reads them; Export and Import; the project
 * scope; the size of the dialog.
 */
class PreferencesPagesTest
{
	/**
	 * A per-test directory serves as the program's start location, the place for generated JARs,
	 * form files and exported preferences, and the compiler's output folder.
	 */
	@TempDir
	Path dir;

	private MainFrame frame;
	/**
	 * Holds the first throwable raised by any whenShown handler during a test. Only run reads it,
	 * and later failures never overwrite it.
	 */
	private Throwable dialogFailure;

	@BeforeEach
	void setUp() throws Exception {
		ProgramStart.start( dir );
		// Preferences persist between runs, so the whole subtree is cleared to keep any stored
		// value from leaking into a test's expectations.
		clear( DesignerRegistry.getDesigner().getPreferences() );
		EventQueue.invokeAndWait( () -> frame = new MainFrame() );
	}

	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait( () -> frame.dispose() );
		// The frame is disposed on the event thread before the program stops, so that no window
		// outlives the test.
		ProgramStart.stop();
	}

	//---- helpers ----

	private static void clear( Preferences prefs ) throws Exception {
		// Clearing a node removes only its own keys, so each child node is cleared recursively as
		// well. The nodes themselves are kept.
		prefs.clear();
		for( String child : prefs.childrenNames() )
			clear( prefs.node( child ) );
	}

	/** Opens the preferences dialog from the View menu and runs the action on it. */
	private void preferences( Consumer<SettingsDialog> action ) throws Throwable {
		// The handler is registered first so that it is in place when the dialog shows. run then
		// executes the menu action on the event thread and rethrows whatever the handler recorded.
		whenShown( SettingsDialog.class::isInstance, w -> action.accept( (SettingsDialog) w ) );
		run( () -> frame.designer.showPreferencesAction.actionPerformed( null ) );
	}

	@SuppressWarnings( "unchecked" )
	private static <T> T page( SettingsDialog d, String key ) {
		// The first ContextBase in the dialog holds the pages. Selecting by key is asserted so
		// that a misspelled key fails here and not later as a cast error.
		ContextBase pages = ProgramStart.find( d, ContextBase.class ).get( 0 );
		pages.selectPage( key );
		assertEquals( key, pages.getSelectedPageKey() );
		return (T) pages.getSelectedPage();
	}

	private static void ok( JDialog d ) {
		// OK is taken to be the root pane's default button, and clicking it runs the dialog's
		// normal store-and-close path.
		d.getRootPane().getDefaultButton().doClick();
	}

	private static AbstractButton button( java.awt.Container c, String text ) {
		// The first button whose text is an exact match wins. A missing one throws an
		// AssertionError carrying the text.
		for( AbstractButton b : ProgramStart.find( c, AbstractButton.class ) ) {
			if( text.equals( b.getText() ) )
				return b;
		}
		throw new AssertionError( text );
	}

	private void run( Runnable command ) throws Throwable {
		// invokeAndWait returns only after a modal dialog opened by the command has closed, so any
		// handler failure is already recorded when it is checked here.
		EventQueue.invokeAndWait( command );
		if( dialogFailure != null )
			throw dialogFailure;
	}

	/**
	 * Once a matching window shows, runs the action on it; a window still open afterwards is
	 * disposed, so that no modal dialog blocks the test.
	 */
	private void whenShown( Predicate<Window> matcher, Consumer<Window> action ) {
		ProgramStart.whenShown( matcher, action, ex -> {
			// Only the first failure is kept, because a later one is usually a consequence of it.
			if( dialogFailure == null )
				dialogFailure = ex;
		} );
	}

	private <T extends Window> void whenShown( Class<T> type, Consumer<T> action ) {
		whenShown( type::isInstance, w -> action.accept( type.cast( w ) ) );
	}

	/** Chooses the file in the next file chooser (a JFileChooser or the designer's tree chooser). */
	private void chooseFile( File file ) {
		// Two kinds of window count as choosers: a FormFileChooser, or any JDialog that contains a
		// JFileChooser. The handler takes whichever shows next.
		whenShown( w -> w instanceof JDialog && (w instanceof FormFileChooser || !ProgramStart.find( (JDialog) w, JFileChooser.class ).isEmpty()), w -> {
			if( w instanceof FormFileChooser ) {
				((FormFileChooser) w).selectFile( file );
				((FormFileChooser) w).pressButton( 0 );
			} else {
				JFileChooser chooser = ProgramStart.find( (JDialog) w, JFileChooser.class ).get( 0 );
				chooser.setSelectedFile( file );
				chooser.approveSelection();
			}
		} );
	}

	/** Closes the next message dialog, keeping its texts. */
	private List<String> whenMessageShows() {
		// The list is returned while still empty and is filled only when the message dialog shows,
		// so callers must read it after the action that raises the message.
		List<String> texts = new ArrayList<>();
		whenShown( MessageDialog.class::isInstance, w -> {
			for( JLabel l : ProgramStart.find( (JDialog) w, JLabel.class ) )
				texts.add( l.getText() );
			for( javax.swing.text.JTextComponent t : ProgramStart.find( (JDialog) w, javax.swing.text.JTextComponent.class ) )
				texts.add( t.getText() );
		} );
		return texts;
	}

	/** Opens a new form tab with the component. */
	private FormContext2 openForm( FormComponent c ) throws Throwable {
		// The component is placed under a fresh FormRoot, because the designer opens a whole
		// FormModel and not a single component.
		FormRoot root = new FormRoot();
		root.add( c, new FormLayoutConstraints( null ) );
		FormModel model = new FormModel();
		model.setRoot( root );
		// A one-element array carries the result out of the lambda, which cannot assign a local
		// variable.
		FormContext2[] context = new FormContext2[1];
		run( () -> context[0] = frame.designer.openForm( null, model ) );
		return context[0];
	}

	//---- pages ----

	@Test
	void generalPageChangesTheUndoLimitOfOpenForms() throws Throwable {
		FormContext2 context = openForm( new FormComponent( JButton.class.getName() ) );
		// The undo limit is global, so the old value is restored in finally to keep it from
		// affecting later tests.
		int limit = DesignerSettings.getUndoLimit();
		try {
			preferences( d -> {
				GeneralPage p = page( d, "general" );
				ProgramStart.find( p, IntSpinner.class ).get( 1 ).setIntValue( 50 );
				ok( d );
			} );
			// The value must appear both under the key undolimit of the designer node and in the
			// undo manager of a form that was already open, which shows that open forms follow the
			// change.
			assertEquals( 50, DesignerRegistry.getDesigner().getPreferences().node( "designer" ).getInt( "undolimit", 0 ) );
			assertEquals( 50, context.getUndoManager().getLimit() );
		} finally {
			DesignerSettings.setUndoLimit( limit );
		}
	}

	@Test
	void everyRegisteredPageOpensWithItsNameAndHelpId() throws Throwable {
		// Every page key must be selectable. The help id is recorded after each selection, so
		// index 3 belongs to nulllayout and the last index to checkforupdates.
		String[] keys = { "general", "miglayout", "formlayout", "nulllayout", "gridbaglayout", "localization", "lookandfeels",
			"java", "java.templates", "java.layout", "java.codestyle", "clientproperties", "nativelibrarypaths",
			"searchpaths", "license", "checkforupdates" };
		List<String> helpIds = new ArrayList<>();
		preferences( d -> {
			for( String key : keys ) {
				assertNotNull( page( d, key ), key );
				helpIds.add( d.getHelpId() );
			}
			assertTrue( page( d, "gridbaglayout" ) instanceof DefaultPropertiesDialog );
			// onCancel closes the dialog without storing anything, so the test leaves the
			// preferences untouched.
			d.onCancel();
		} );
		assertEquals( keys.length, helpIds.size() );
		assertEquals( PreferenceKeys2.NULL_LAYOUT, helpIds.get( 3 ) );
		assertEquals( PreferenceKeys2.CHECK_FOR_UPDATES, helpIds.get( keys.length - 1 ) );
	}

	@Test
	void nullLayoutPageStoresTheGridWhereGridSettingsReadsIt() throws Throwable {
		preferences( d -> {
			NullLayoutPage p = page( d, "nulllayout" );
			ProgramStart.find( p, MnemonicCheckBox.class ).get( 0 ).setSelected( false );
			ProgramStart.find( p, IntSpinner.class ).get( 0 ).setIntValue( 10 );
			ProgramStart.find( p, IntSpinner.class ).get( 1 ).setIntValue( 8 );
			// The page must report the edits as modified before OK. Otherwise the expectation is
			// that OK would store nothing.
			assertTrue( p.isModified() );
			ok( d );
		} );
		// The values are read both from the raw node and through GridSettings, so a stored key
		// that GridSettings does not read would fail the second check.
		Preferences node = DesignerRegistry.getDesigner().getPreferences().node( "designer/nulllayout" );
		assertEquals( 10, node.getInt( "gridstepx", 0 ) );
		assertFalse( node.getBoolean( "snaptogrid", true ) );
		GridSettings settings = GridSettings.forPreferences( DesignerRegistry.getDesigner() );
		assertEquals( new Point( 10, 8 ), settings.getGridStep() );
		assertFalse( settings.isSnapToGrid() );
	}

	@Test
	void migLayoutPageStoresTheApiConstraintsChoice() throws Throwable {
		preferences( d -> {
			MigLayoutPage p = page( d, "miglayout" );
			ProgramStart.find( p, MnemonicCheckBox.class ).get( 0 ).setSelected( true );
			ok( d );
		} );
		assertTrue( MigLayoutSettings2.getInstance( DesignerRegistry.getDesigner() ).isGenerateApiConstraints() );
	}

	@Test
	void anExcludedPropertyIsNotExternalized() throws Throwable {
		preferences( d -> {
			LocalizationPage p = page( d, "localization" );
			// The handler for the modal entry dialog is registered before Add is clicked, and it
			// fills the property name and the class before confirming.
			whenShown( ExcludedPropertyPanel.class, e -> {
				ProgramStart.find( e, TextField.class ).get( 0 ).setText( "toolTipText" );
				ProgramStart.find( e, TextField.class ).get( 1 ).setText( "javax.swing.JButton" );
				ok( e );
			} );
			button( p, "Add..." ).doClick();
			assertEquals( 1, p.excludedList.listModel.size() );
			ok( d );
		} );
		// The exclusion is stored as the class name and the property name joined by '#'. Only the
		// named property of that class counts as excluded, while its text property does not.
		assertArrayEquals( new String[] { "javax.swing.JButton#toolTipText" },
			I18nPreferences.getInstance( DesignerRegistry.getDesigner() ).getExcludedProperties() );

		FormComponent b = new FormComponent( JButton.class.getName() );
		FormContext2 context = openForm( b );
		assertTrue( FlagIcons.isExcluded( b, "toolTipText", context ) );
		assertFalse( FlagIcons.isExcluded( b, "text", context ) );
	}

	@Test
	void anAddedLookAndFeelIsChosenFromItsJarAndEditedBesideTheBuiltInOnes() throws Throwable {
		File jar = dir.resolve( "laf.jar" ).toFile();
		// The class file of TestLookAndFeel is copied from the test classpath into a new JAR,
		// under its package path, so the page can find a look and feel class inside it.
		String entry = TestLookAndFeel.class.getName().replace( '.', '/' ) + ".class";
		try( JarOutputStream out = new JarOutputStream( new FileOutputStream( jar ) );
			InputStream in = getClass().getClassLoader().getResourceAsStream( entry ) )
		{
			out.putNextEntry( new JarEntry( entry ) );
			in.transferTo( out );
		}
		File empty = dir.resolve( "empty.jar" ).toFile();
		// A JAR with no entries at all, used to provoke the "no look and feel" message.
		new JarOutputStream( new FileOutputStream( empty ) ).close();
		List<Integer> found = new ArrayList<>();
		List<List<String>> messages = new ArrayList<>();
		preferences( d -> {
			LookAndFeelsPage p = page( d, "lookandfeels" );
			// a JAR without a look and feel, and a built-in look and feel to remove
			chooseFile( empty );
			messages.add( whenMessageShows() );
			button( p, "Add..." ).doClick();
			// Index 0 is a built-in look and feel, so Remove shows a message and the test expects
			// Metal to stay at the top of the list.
			p.list.setSelectedIndex( 0 );
			messages.add( whenMessageShows() );
			button( p, "Remove" ).doClick();
			assertEquals( "Metal", p.items.get( 0 ).name );

			chooseFile( jar );
			whenShown( LookAndFeelChooser.class, c -> {
				ClassList<?> list = ProgramStart.find( c, ClassList.class ).get( 0 );
				// The chooser must list exactly one candidate class, the one in the JAR.
				found.add( list.getModel().getSize() );
				list.setSelectedIndex( 0 );
				ok( c );
			} );
			button( p, "Add..." ).doClick();
			ok( d );
		} );
		assertEquals( "[1]", found.toString() );
		assertTrue( messages.get( 0 ).contains( "No look and feel class found in this JAR." ), messages.toString() );
		assertTrue( messages.get( 1 ).toString().contains( "Cannot remove built-in look and feels: Metal." ), messages.toString() );
		JarClassInfo[] lafs = LookAndFeelPreferences.getLookAndFeels();
		assertEquals( 1, lafs.length );
		assertEquals( TestLookAndFeel.class.getName(), lafs[0].className );
		assertEquals( jar.getAbsolutePath(), lafs[0].jarPath );
		// The JAR path is also expected under the raw key lookandfeel.jarpath1, and below the
		// licence code is expected under lookandfeel.licensecode1.
		assertEquals( jar.getAbsolutePath(), DesignerRegistry.getDesigner().getPreferences().get( "lookandfeel.jarpath1", null ) );

		// Edit: a class that is no look and feel is refused, the license code is the user's own
		preferences( d -> {
			LookAndFeelsPage p = page( d, "lookandfeels" );
			p.list.setSelectedIndex( p.items.size() - 1 );
			whenShown( LookAndFeelDialog.class, c -> {
				List<TextField> fields = ProgramStart.find( c, TextField.class );
				fields.get( 1 ).setText( JButton.class.getName() );
				// The message handler is registered before this first OK. The class field holds
				// JButton, so the edit dialog must refuse it and stay showing, which is asserted
				// next.
				messages.add( whenMessageShows() );
				ok( c );
				assertTrue( c.isShowing() );
				fields.get( 1 ).setText( TestLookAndFeel.class.getName() );
				fields.get( 2 ).setText( "the user's code" );
				ok( c );
			} );
			button( p, "Edit..." ).doClick();
			// This handler catches the message that follows a successful edit, which the test
			// expects to ask for a restart.
			messages.add( whenMessageShows() );
			ok( d );
		} );
		assertTrue( messages.get( 2 ).toString().contains( "does not implement \"javax.swing.LookAndFeel\"" ), messages.toString() );
		assertTrue( messages.get( 3 ).toString().contains( "Please restart" ), messages.toString() );
		assertEquals( "the user's code", LookAndFeelPreferences.getLookAndFeels()[0].licenseCode );
		assertEquals( "the user's code", DesignerRegistry.getDesigner().getPreferences().get( "lookandfeel.licensecode1", null ) );
	}

	@Test
	void clientPropertyTypesAreStored() throws Throwable {
		preferences( d -> {
			ClientPropertiesPage p = page( d, "clientproperties" );
			whenShown( ClientPropertyDialog.class, c -> {
				ProgramStart.find( c, TextField.class ).get( 0 ).setText( "JComponent.sizeVariant" );
				ok( c );
			} );
			button( p, "Add..." ).doClick();
			ok( d );
		} );
		// Reading back through the page's static loader checks the storage format as well as the
		// dialog.
		ClassFilteredEntry[] stored = ClientPropertiesPage.loadClientProperties();
		assertEquals( 1, stored.length );
		assertEquals( "JComponent.sizeVariant", stored[0].key );
	}

	@Test
	void nativeLibraryFoldersAndStaticClassPathAreStored() throws Throwable {
		File natives = Files.createDirectories( dir.resolve( "native" ) ).toFile();
		File lib = Files.createDirectories( dir.resolve( "classes" ) ).toFile();
		preferences( d -> {
			NativeLibraryPathsPage p = page( d, "nativelibrarypaths" );
			chooseFile( natives );
			// Each Add button is searched for only inside its own list panel, because both panels
			// have a button with the same text.
			button( p.nativeFolders, "Add..." ).doClick();
			chooseFile( lib );
			button( p.staticClasspath, "Add..." ).doClick();
			ok( d );
		} );
		assertArrayEquals( new String[] { natives.getAbsolutePath() }, PreferencesUtils.getStringArray(
			LookAndFeelPreferences.getPrefs(), LookAndFeelPreferences.NATIVE_LIBRARY_PATH_KEY ) );
		assertArrayEquals( new String[] { lib.getAbsolutePath() }, DesignerRegistry.getDesigner().getStaticClasspath() );
		// the classes of the project find their native libraries there
		File library = new File( natives, System.mapLibraryName( "demo" ) );
		assertTrue( library.createNewFile() );
		assertEquals( library.getAbsolutePath(), ((RootClassLoader) ClassLoaderUtil.getClassLoader( null )).findLibrary( "demo" ) );
	}

	@Test
	void theProxyOfTheUpdatePageReachesTheUpdateCheck() throws Throwable {
		// The update check sets the https proxy system properties globally, so finally clears them
		// whatever the outcome.
		try {
			preferences( d -> {
				UpdatePage p = page( d, "checkforupdates" );
				// no scheduled checks; a proxy
				ProgramStart.find( p, MnemonicCheckBox.class ).get( 0 ).setSelected( false );
				ProgramStart.find( p, MnemonicCheckBox.class ).get( 1 ).setSelected( true );
				List<TextField> fields = ProgramStart.find( p, TextField.class );
				fields.get( 0 ).setText( "proxy.test" );
				fields.get( 1 ).setText( "3128" );
				ok( d );
			} );
			assertEquals( "proxy.test", UpdatePage.getProxySettings().proxyHost );
			assertFalse( UpdatePage.isCheckEnabled() );

			// Help > Check for Updates
			JMenu help = frame.getJMenuBar().getMenu( frame.getJMenuBar().getMenuCount() - 1 );
			JMenuItem check = null;
			for( int i = 0; i < help.getItemCount(); i++ ) {
				if( help.getItem( i ) != null && help.getItem( i ).getAction() instanceof CheckForUpdatesAction )
					check = help.getItem( i );
			}
			// The message handler is registered before the click so that it catches the update
			// check's result dialog, which is expected to report that there is no update server.
			List<String> texts = whenMessageShows();
			JMenuItem item = check;
			run( item::doClick );
			assertEquals( "proxy.test", System.getProperty( "https.proxyHost" ) );
			assertEquals( "3128", System.getProperty( "https.proxyPort" ) );
			assertTrue( texts.toString().contains( "No update server" ), texts.toString() );
		} finally {
			System.clearProperty( "https.proxyHost" );
			System.clearProperty( "https.proxyPort" );
		}
	}

	@Test
	void theLicensePageShowsNoLicenceAndAcceptsNone() throws Throwable {
		preferences( d -> {
			LicensePage p = page( d, "license" );
			List<MnemonicButton> buttons = ProgramStart.find( p, MnemonicButton.class );
			// both buttons can be seen: each paints more than the page's background
			for( AbstractButton b : buttons ) {
				// Each button is painted onto an image prefilled with the page background. At
				// least one pixel must differ, so a button that paints nothing visible fails.
				BufferedImage image = new BufferedImage( b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB );
				Graphics g = image.getGraphics();
				g.setColor( p.getBackground() );
				g.fillRect( 0, 0, b.getWidth(), b.getHeight() );
				b.paint( g );
				assertTrue( b.isShowing() && IntStream.range( 0, b.getWidth() * b.getHeight() )
					.anyMatch( i -> image.getRGB( i % b.getWidth(), i / b.getWidth() ) != p.getBackground().getRGB() ) );
			}
			// removing a licence is not possible without one
			assertFalse( buttons.get( 0 ).isEnabled() );
			// entering one reads the chosen licence file and refuses it
			File licence = dir.resolve( "my.license" ).toFile();
			assertDoesNotThrow( () -> licence.createNewFile() );
			// The empty file is chosen in the file dialog and the following dialog is confirmed
			// with OK. Afterwards the page must still be unmodified, and the application context
			// must have no parent and no changes.
			AppStartTest.answer( l -> AppStartTest.choose( l, licence ), l -> AppStartTest.press( l, "OK" ) );
			buttons.get( 1 ).doClick();
			assertFalse( p.isModified() );
			ok( d );
		} );
		assertNull( AppContext.getInstance().getParent() );
		assertFalse( AppContext.getInstance().isModified() );
	}

	@Test
	void formLayoutTemplatesAreAddedOnThePageAndTheirLayoutMapCodeLetsAFormsCodeLayOut() throws Throwable {
		String[] code = new String[1];
		preferences( d -> {
			FormLayoutPage p = page( d, "formlayout" );
			whenShown( FormLayoutTemplateDialog.class, t -> {
				List<TextField> fields = ProgramStart.find( t, TextField.class );
				fields.get( 0 ).setText( "Wide" );
				// The template is given the name "Wide" and the id "wide". Later the registry must
				// know the name, and the generated code must use the id.
				fields.get( 1 ).setText( "wide" );
				// the size of the spec is left as it opens
				ok( t );
			} );
			button( p, "Add..." ).doClick();
			assertEquals( 1, p.model.getRowCount() );
			// Edit... gives it a size of its own
			p.table.setRowSelectionInterval( 0, 0 );
			whenShown( FormLayoutTemplateDialog.class, t -> {
				// Field 2 holds the column size. Setting it to "100dlu" makes the template match
				// the first column spec of the form below.
				ProgramStart.find( t, TextField.class ).get( 2 ).setText( "100dlu" );
				ok( t );
			} );
			button( p, "Edit..." ).doClick();
			// the code that puts the templates into the root LayoutMap
			whenShown( LayoutMapInitDialog.class, c -> code[0] = ProgramStart.find( c, ValidatingTextArea.class ).get( 0 ).getText() );
			button( p, "Initialization Code..." ).doClick();
			ok( d );
		} );
		ComponentSpec[] templates = BuilderSettings.getInstance( DesignerRegistry.getDesigner() ).getTemplates();
		assertEquals( 1, templates.length );
		assertEquals( "wide", templates[0].getId() );
		boolean known = false;
		for( SpecEntry e : CodeGenContext.of( null ).getSpecNameRegistry().getColumnSpecEntries() )
			known |= "Wide".equals( e.name );
		assertTrue( known );

		// Generate names the template as "${wide}" in the code of a form whose column has its spec
		FormModel model = CodeGenTest.loginForm();
		((FormContainer) model.getRoot().getComponent( 0 )).getLayout().setProperty( "$columnSpecs", "100dlu, $lcgap, default:grow" );
		File form = dir.resolve( "Login.jfd" ).toFile();
		try( FileOutputStream out = new FileOutputStream( form ) ) {
			FormSaver.save( model, out );
		}
		// The generate step shows a dialog, which is confirmed with OK.
		AppStartTest.answer( h -> AppStartTest.press( h, "OK" ) );
		run( () -> {
			frame.designer.openForm( form, true, true );
			frame.designer.generateAction.actionPerformed( null );
		} );
		Path login = dir.resolve( "Login.java" );
		assertTrue( Files.readString( login ).contains( "\"${wide}, $lcgap" ), Files.readString( login ) );
		// run before it, with a FormLayout of their own, the page's code lets the form's code lay out
		Path init = Files.writeString( dir.resolve( "Init.java" ), "public class Init { public static void init() {\n" + code[0] + "} }\n" );
		URL forms = FormLayout.class.getProtectionDomain().getCodeSource().getLocation();
		URL common = Preconditions.class.getProtectionDomain().getCodeSource().getLocation();
		// Init and Login are compiled against the FormLayout JAR only. A non-zero result fails the
		// test, with the initialization code as the message.
		assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, null, null, "-d", dir.toString(), "-cp", Path.of( forms.toURI() ).toString(),
			init.toString(), login.toString() ), code[0] );
		// The platform class loader is the parent, so the compiled classes see only the form
		// library JARs and the output folder and never the test's own classpath.
		ClassLoader loader = new URLClassLoader( new URL[] { dir.toUri().toURL(), forms, common }, ClassLoader.getPlatformClassLoader() );
		// init must run before Login is constructed, so that the "${wide}" reference in its column
		// specs resolves through the LayoutMap.
		loader.loadClass( "Init" ).getMethod( "init" ).invoke( null );
		JPanel panel = (JPanel) loader.loadClass( "Login" ).getConstructor().newInstance();
		panel.setSize( 400, 50 );
		panel.doLayout();
		// The first component's width must equal the maximum size of a plain "100dlu" column spec
		// computed for the same panel, which proves that the template resolved to that size.
		assertEquals( new FormLayout( "100dlu" ).getColumnSpec( 1 ).getSize().maximumSize( panel, null, null, null, null ), panel.getComponent( 0 ).getWidth() );
	}

	//---- dialog ----

	@Test
	void exportWritesTheChosenEntriesAndImportReadsThemBack() throws Throwable {
		// Both settings are set before export. Only the null layout entry is selected, so the grid
		// step must be in the file and the MigLayout flag must be missing from it.
		GridSettings.forPreferences( DesignerRegistry.getDesigner() ).setGridStep( new Point( 7, 7 ) );
		MigLayoutSettings2.getInstance( DesignerRegistry.getDesigner() ).setGenerateApiConstraints( true );
		File file = dir.resolve( "some.prefs" ).toFile();
		List<String> names = new ArrayList<>();
		preferences( d -> {
			whenShown( PreferencesDialogPanel.class, c -> {
				SelectionList<?> list = ProgramStart.find( c, SelectionList.class ).get( 0 );
				for( int i = 0; i < list.getModel().getSize(); i++ )
					names.add( (String) list.getModel().getElementAt( i ) );
				button( c, "Preferences selected below" ).doClick();
				// checks the entry
				list.addRange( names.indexOf( "null Layout" ), names.indexOf( "null Layout" ) );
				chooseFile( file );
				whenMessageShows();
				ok( c );
			} );
			// The export button is found by the text PreferencesMessages gives for index 4, and
			// the import button below by the text for index 1.
			button( d, PreferencesMessages.getString( 4 ) ).doClick();
			d.onCancel();
		} );
		assertTrue( names.contains( "null Layout" ) && names.contains( "MigLayout" ), names.toString() );
		String xml = new String( Files.readAllBytes( file.toPath() ), StandardCharsets.UTF_8 );
		assertTrue( xml.contains( "gridstepx" ), xml );
		assertFalse( xml.contains( "generateapiconstraints" ), xml );

		Preferences prefs = DesignerRegistry.getDesigner().getPreferences();
		// The grid step is changed to 3 before importing, so reading 7 afterwards proves the value
		// came from the file.
		GridSettings.forPreferences( DesignerRegistry.getDesigner() ).setGridStep( new Point( 3, 3 ) );
		preferences( d -> {
			chooseFile( file );
			whenMessageShows();
			button( d, PreferencesMessages.getString( 1 ) ).doClick();
			d.onCancel();
		} );
		assertEquals( 7, prefs.node( "designer/nulllayout" ).getInt( "gridstepx", 0 ) );
		// the settings read what was imported
		assertEquals( new Point( 7, 7 ), GridSettings.forPreferences( DesignerRegistry.getDesigner() ).getGridStep() );
	}

	@Test
	void withAProjectOpenThePagesStoreIntoTheProjectFile() throws Throwable {
		Project project = new Project( dir.resolve( "p.jfdproj" ).toFile() );
		project.saveFile();
		run( () -> frame.designer.openProject( project.getFile() ) );

		preferences( d -> {
			NullLayoutPage p = page( d, "nulllayout" );
			JCheckBox scope = ProgramStart.find( p, JCheckBox.class ).get( 0 );
			// With a project open the page shows its scope checkbox, and the spinner stays
			// disabled until the project scope is chosen.
			assertTrue( scope.isVisible() );
			assertFalse( ProgramStart.find( p, IntSpinner.class ).get( 0 ).isEnabled() );
			scope.doClick();
			ProgramStart.find( p, IntSpinner.class ).get( 0 ).setIntValue( 12 );
			// a page of user settings alone is there as well
			assertNotNull( page( d, "searchpaths" ) );
			ok( d );
		} );
		FormProject context = DesignerRegistry.getDesigner().getProjectContext( null );
		assertEquals( 12, GridSettings.forPreferences( context ).getGridStep().x );
		// The project value does not reach the user preferences, which keep the default grid step.
		assertEquals( GridSettings.DEFAULT_GRID_STEP, GridSettings.forPreferences( DesignerRegistry.getDesigner() ).getGridStep().x );

		// Close Project saves it
		run( () -> frame.designer.closeProjectAction.actionPerformed( null ) );
		String saved = new String( Files.readAllBytes( project.getFile().toPath() ), StandardCharsets.UTF_8 );
		assertTrue( saved.contains( "gridstepx" ), saved );
	}

	@Test
	void theDialogGrowsForALargerPage() throws Throwable {
		List<Integer> heights = new ArrayList<>();
		preferences( d -> {
			page( d, "license" );
			// pack fixes the size for the smaller licence page first, so the second height shows
			// whether selecting a larger page grows the dialog.
			d.pack();
			heights.add( d.getHeight() );
			page( d, "java.layout" );
			heights.add( d.getHeight() );
			// After the switch, the dialog must be at least as tall as it needs to be for the
			// larger page.
			assertTrue( d.getHeight() >= d.getPreferredSize().height );
			d.onCancel();
		} );
		assertTrue( heights.get( 1 ) > heights.get( 0 ), heights.toString() );
	}

	@Test
	void theCodeStylePageOfTheStandAloneDesignerOffersTheEncoding() throws Throwable {
		preferences( d -> {
			TextFileSettingsPanel p = page( d, "java.codestyle" );
			// Every ValueComboBox2 on the code style page must be visible when it runs in the
			// stand-alone designer.
			for( ValueComboBox2 combo : ProgramStart.find( p, ValueComboBox2.class ) )
				assertTrue( combo.isVisible() );
			d.onCancel();
		} );
	}
}

/**
 * A look and feel that the test puts into a JAR.
 */
class TestLookAndFeel
	extends MetalLookAndFeel
{
}
