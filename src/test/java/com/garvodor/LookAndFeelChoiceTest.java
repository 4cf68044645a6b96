/*
 * Checks that a look and feel chosen from the Form menu restyles only the open form's beans, while
 * the program's own components and UIManager keep theirs. The test compiles a small JAR of look
 * and feels, stores three entries in LookAndFeelPreferences, and opens a form with a button and a
 * text field. It then picks each entry through choose and reads the form beans' UI delegate
 * classes with assertUIs. For entries that cannot load, a MessageDialog is caught through
 * ProgramStart.whenShown and its texts are collected. Errors raised in those callbacks are kept in
 * failure, and choose rethrows them.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 74 from the program's start: the look and feel that the active form is designed in, chosen
 * in the Form menu while the design view is shown.
 */
class LookAndFeelChoiceTest
{
	/**
	 * Temporary folder for each test. It is handed to ProgramStart.start and also holds the
	 * generated sources, the compiled classes and lafs.jar.
	 */
	@TempDir
	Path dir;

	private MainFrame frame;
	private JFrame window;
	/**
	 * Set by the error callback of ProgramStart.whenShown. choose rethrows it once its menu click
	 * has run.
	 */
	private Throwable failure;

	@BeforeEach
	void start() throws Exception {
		ProgramStart.start( dir );
		// The frame and its window are built on the event thread, and frame is assigned inside the
		// lambda.
		EventQueue.invokeAndWait( () -> window = ProgramStart.showInWindow( frame = new MainFrame() ) );
	}

	@AfterEach
	void stop() throws Exception {
		EventQueue.invokeAndWait( () -> {
			// Clears the stored look and feel entries before closing, so later tests start without
			// the three added here.
			LookAndFeelPreferences.setLookAndFeels( new JarClassInfo[0] );
			ProgramStart.close( frame, window );
		} );
		ProgramStart.stop();
	}

	@Test
	void theFormIsShownInTheChosenLookAndFeelWhileTheDesignerKeepsItsOwn() throws Throwable {
		// as the Look and Feels page stores them: one from a JAR, one whose JAR is gone, one whose constructor throws
		File jar = lookAndFeelJar();
		// This entry uses the same JAR but names BadLookAndFeel, whose constructor throws.
		JarClassInfo bad = added( "BadLaf", jar.getPath() );
		bad.className = "lafs.BadLookAndFeel";
		// The "Gone" entry points at gone.jar in the temporary folder, which is never written.
		LookAndFeelPreferences.setLookAndFeels( new JarClassInfo[] {
			added( "Jarred", jar.getPath() ), added( "Gone", new File( dir.toFile(), "gone.jar" ).getPath() ), bad } );

		FormComponent button = new FormComponent( JButton.class.getName() );
		FormComponent field = new FormComponent( JTextField.class.getName() );
		FormRoot root = new FormRoot();
		// Horizontal positions 10 and 100 keep the button and the field apart on the form.
		root.add( button, location( 10 ) );
		root.add( field, location( 100 ) );
		FormModel model = new FormModel();
		model.setRoot( root );
		FormContext2[] designer = new FormContext2[1];
		// The form opens with a null file, and the one-element array lets the lambda hand back the
		// FormContext2.
		EventQueue.invokeAndWait( () -> designer[0] = frame.designer.openForm( null, model ) );
		// The first JButton in the frame's content pane stands for the program's own components.
		// Its UI object is recorded so the test can later show that choosing a look and feel left
		// it untouched.
		JButton designerButton = ProgramStart.find( frame.getContentPane(), JButton.class ).get( 0 );
		Object designerButtonUI = designerButton.getUI();

		choose( "Nimbus" );
		// Nimbus is built on Synth, so both form beans get Synth delegates.
		assertUIs( designer[0], button, field, "SynthButtonUI", "SynthTextFieldUI" );
		// Selecting the button fills the Properties view, so the next change of look and feel can
		// be seen refreshing it.
		EventQueue.invokeAndWait( () -> designer[0].select( button ) );
		PropertyEditorRegistry sheet = (PropertyEditorRegistry) frame.designer.getActiveTab().palette.propertyTable.getModel();
		int[] told = new int[1];
		// Counts table model events. The check further down needs at least one of them to come
		// from switching to Metal.
		sheet.addTableModelListener( e -> told[0]++ );
		choose( "Metal" );
		assertUIs( designer[0], button, field, "MetalButtonUI", "MetalTextFieldUI" );
		// the Properties view shows the selected button's values in the chosen look and feel
		EventQueue.invokeAndWait( () -> {
			// Each row's column 1 value is collected by property name and compared with the live
			// bean. The border is compared by class, since a new look and feel installs a new
			// border object.
			JButton bean = (JButton) designer[0].getComponentBean( button );
			Map<String, Object> shown = new HashMap<>();
			for( int row = 0; row < sheet.getRowCount(); row++ )
				shown.put( sheet.getPropertyInfo( row ).getName(), sheet.getValueAt( row, 1 ) );
			assertEquals( bean.getBackground(), shown.get( "background" ) );
			assertEquals( bean.getBorder().getClass(), shown.get( "border" ).getClass() );
		} );
		assertTrue( told[0] > 0 );
		choose( "Jarred" );
		// JarredLookAndFeel overrides only ButtonUI in initClassDefaults, so the field keeps
		// MetalTextFieldUI from its Metal parent.
		assertUIs( designer[0], button, field, "JarredButtonUI", "MetalTextFieldUI" );
		// The very same UI instance on the program's button, and Metal still in UIManager, show
		// that the choice stayed inside the form.
		assertSame( designerButtonUI, designerButton.getUI() );
		assertEquals( "Metal", UIManager.getLookAndFeel().getName() );

		List<String> texts = new ArrayList<>();
		// Adds the text of every text component in the shown dialog to texts.
		Consumer<Window> read = w -> {
			for( JTextComponent t : ProgramStart.find( (JDialog) w, JTextComponent.class ) )
				texts.add( t.getText() );
		};
		// Registered anew before each pick that is expected to bring up a message.
		ProgramStart.whenShown( MessageDialog.class::isInstance, read, ex -> failure = ex );
		choose( "Gone" );
		// The message names the missing JAR path and the entry's name.
		assertTrue( texts.toString().contains( "gone.jar\" for Look and Feel \"Gone\" does not exist." ), texts.toString() );
		ProgramStart.whenShown( MessageDialog.class::isInstance, read, ex -> failure = ex );
		choose( "BadLaf" );
		// The constructor's exception shows with its class and message.
		assertTrue( texts.toString().contains( "java.lang.IllegalStateException: broken." ), texts.toString() );
		// Both failed picks leave the form on the last look and feel that loaded.
		assertEquals( "lafs.JarredLookAndFeel", designer[0].getLookAndFeel().getClass().getName() );
	}

	/**
	 * Builds constraints of no particular type that carry only a location point at (x, 10).
	 */
	private static FormLayoutConstraints location( int x ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setProperty( "location", new Point( x, 10 ) );
		return constraints;
	}

	/**
	 * Every entry made here names lafs.JarredLookAndFeel. Callers change className where they need
	 * another class.
	 */
	private static JarClassInfo added( String name, String jarPath ) {
		JarClassInfo info = new JarClassInfo();
		info.name = name;
		info.className = "lafs.JarredLookAndFeel";
		info.jarPath = jarPath;
		return info;
	}

	/** Opens Form > Change Look and Feel and clicks the look and feel of the given name. */
	private void choose( String name ) throws Throwable {
		// Slot 0 holds the top-level menu that contains the submenu, and slot 1 holds the "Change
		// Look and Feel" submenu itself. If several menus match, the last one found wins.
		JMenu[] menus = new JMenu[2];
		EventQueue.invokeAndWait( () -> {
			for( JMenu menu : ProgramStart.find( frame.getJMenuBar(), JMenu.class ) ) {
				for( int i = 0; i < menu.getItemCount(); i++ ) {
					if( menu.getItem( i ) instanceof JMenu && menu.getItem( i ).getText().equals( "Change Look and Feel" ) ) {
						menus[0] = menu;
						menus[1] = (JMenu) menu.getItem( i );
					}
				}
			}
			// Opens the top menu first so the submenu has a showing parent for its popup.
			menus[0].doClick();
		} );
		// Runs as a separate event so the top menu's popup is up before the submenu is clicked.
		EventQueue.invokeAndWait( () -> menus[1].doClick() );
		EventQueue.invokeAndWait( () -> {
			assertTrue( menus[1].isPopupMenuVisible() );
			for( int i = 0; i < menus[1].getItemCount(); i++ ) {
				JMenuItem item = menus[1].getItem( i );
				if( item.getText().equals( name ) ) {
					// Closes the open menus before firing the item. doClick still runs the item's
					// action.
					MenuSelectionManager.defaultManager().clearSelectedPath();
					item.doClick();
					return;
				}
			}
			// A name that is not in the submenu fails the test and reports that name.
			throw new AssertionError( name );
		} );
		// An empty event that waits until work queued by the item's action, such as a message
		// dialog, has run. Only then is failure checked.
		EventQueue.invokeAndWait( () -> {} );
		if( failure != null )
			throw failure;
	}

	/**
	 * Reads the simple class names of both beans' UI delegates on the event thread. They are
	 * compared as one joined string so that a failure shows both names.
	 */
	private static void assertUIs( FormContext2 designer, FormComponent button, FormComponent field, String buttonUI, String fieldUI ) throws Exception {
		String[] uis = new String[2];
		EventQueue.invokeAndWait( () -> {
			uis[0] = ((JComponent) designer.getComponentBean( button )).getUI().getClass().getSimpleName();
			uis[1] = ((JComponent) designer.getComponentBean( field )).getUI().getClass().getSimpleName();
		} );
		assertEquals( buttonUI + " " + fieldUI, uis[0] + " " + uis[1] );
	}

	/** A JAR with a look and feel that the test compiles: Metal with a button UI of its own. */
	private File lookAndFeelJar() throws Exception {
		// Writes three sources: a Metal subclass that maps ButtonUI to its own class, that button
		// UI, and a Metal subclass whose constructor throws.
		Path sources = Files.createDirectories( dir.resolve( "src" ) );
		Path laf = Files.writeString( sources.resolve( "JarredLookAndFeel.java" ), "package lafs;\n"
			+ "public class JarredLookAndFeel extends javax.swing.plaf.metal.MetalLookAndFeel {\n"
			+ "	protected void initClassDefaults( javax.swing.UIDefaults table ) {\n"
			+ "		super.initClassDefaults( table );\n"
			+ "		table.put( \"ButtonUI\", \"lafs.JarredButtonUI\" );\n"
			+ "	}\n}\n" );
		Path ui = Files.writeString( sources.resolve( "JarredButtonUI.java" ), "package lafs;\n"
			+ "public class JarredButtonUI extends javax.swing.plaf.metal.MetalButtonUI {\n"
			+ "	public static javax.swing.plaf.ComponentUI createUI( javax.swing.JComponent c ) {\n"
			+ "		return new JarredButtonUI();\n"
			+ "	}\n}\n" );
		Path bad = Files.writeString( sources.resolve( "BadLookAndFeel.java" ), "package lafs;\n"
			+ "public class BadLookAndFeel extends javax.swing.plaf.metal.MetalLookAndFeel {\n"
			+ "	public BadLookAndFeel() {\n		throw new IllegalStateException( \"broken\" );\n	}\n}\n" );
		Path classes = dir.resolve( "classes" );
		// The system compiler's run returns 0 on success, so any compile error fails here.
		assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, null, null, "-d", classes.toString(), laf.toString(), ui.toString(), bad.toString() ) );
		File jar = dir.resolve( "lafs.jar" ).toFile();
		try( JarOutputStream out = new JarOutputStream( new FileOutputStream( jar ) ) ) {
			// Entry names follow the package paths, so a class loader over the JAR finds lafs.* by
			// class name.
			for( String entry : new String[] { "lafs/JarredLookAndFeel.class", "lafs/JarredButtonUI.class", "lafs/BadLookAndFeel.class" } ) {
				out.putNextEntry( new JarEntry( entry ) );
				out.write( Files.readAllBytes( classes.resolve( entry ) ) );
			}
		}
		return jar;
	}
}
