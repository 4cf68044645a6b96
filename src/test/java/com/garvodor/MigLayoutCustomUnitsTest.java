/*
 * Tests a MigLayout custom unit from end to end: it is stored from the preferences, it produces
 * initialization code, and the Properties view accepts it. preferences registers a handler for the
 * SettingsDialog before firing showPreferencesAction. When the dialog shows, the handler switches
 * to the MigLayout page, runs the test's action and presses the default button. Nested dialogs
 * follow the same pattern: whenShown is registered first, then the button that opens the dialog is
 * clicked. Failures raised inside the handlers go to failure, and the first one is rethrown. At
 * the end, the generated code is compiled and run against a separately loaded MigLayout to check
 * the pixel value it produces.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.EventQueue;
import java.awt.Window;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.tools.ToolProvider;

import net.miginfocom.layout.AC;
import net.miginfocom.swing.MigLayout;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MigLayout's custom units (job 42): added on the MigLayout page of the preferences, their
 * initialization code, and column constraints of the Properties view that use them.
 */
class MigLayoutCustomUnitsTest
{
	@TempDir
	Path dir;

	private MainFrame frame;
	/**
	 * Holds only the first error raised by a window handler. whenShown never overwrites it.
	 */
	private Throwable failure;

	@BeforeEach
	void setUp() throws Exception {
		ProgramStart.start( dir );
		Preferences prefs = DesignerRegistry.getDesigner().getPreferences();
		// Removes and flushes the designer's preference node so units from earlier runs are gone.
		// The unit added here is therefore row 0 and index 0.
		prefs.removeNode();
		prefs.flush();
		// The frame is created on the event thread but is never shown.
		EventQueue.invokeAndWait( () -> frame = new MainFrame() );
	}

	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait( () -> {
			// Forms are closed before the frame is disposed.
			frame.designer.closeAll();
			frame.dispose();
		} );
		ProgramStart.stop();
	}

	@Test
	void customUnitIsStoredGivesInitializationCodeAndIsAcceptedInColumnConstraints() throws Throwable {
		// add "myunit" with the custom unit dialog, then OK of the preferences
		preferences( page -> {
			// The unit dialog's handler is registered before "Add..." is clicked, so it is ready
			// when that dialog shows.
			whenShown( CustomUnitDialog.class, u -> {
				ProgramStart.find( u, TextField.class ).get( 0 ).setText( "myunit" );
				ProgramStart.find( u, UnitValueField.class ).get( 0 ).setText( "6px" );
				ok( u );
			} );
			button( page, "Add..." ).doClick();
			// After OK in the unit dialog, the page's table holds exactly the one new unit.
			assertEquals( 1, page.unitsModel.getRowCount() );
		} );
		// Read after preferences has pressed OK, so this checks what was stored rather than what
		// the page holds.
		CustomUnitEntry[] units = MigLayoutSettings2.getInstance( DesignerRegistry.getDesigner() ).getCustomUnits();
		assertEquals( "myunit=6px", units[0].id + '=' + units[0].value );

		// reopened, the page shows the unit; its initialization code compiles
		String[] code = new String[1];
		preferences( page -> {
			assertEquals( "myunit", page.unitsModel.getValueAt( 0, 0 ) );
			assertEquals( "6px", page.unitsModel.getValueAt( 0, 1 ) );
			// Captures the text of the initialization code dialog, which whenShown then disposes.
			whenShown( InitCodeDialog.class, c -> code[0] = ProgramStart.find( c, ValidatingTextArea.class ).get( 0 ).getText() );
			button( page, "Initialization Code..." ).doClick();
		} );
		assertTrue( code[0].contains( "\"myunit\"" ) && code[0].contains( "\"6px\"" ), code[0] );

		// the column constraints of a MigLayout panel take the unit and refuse an unknown one
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setLayout( new FormLayoutManager( MigLayout.class ) );
		FormRoot root = new FormRoot();
		root.add( panel );
		FormModel model = new FormModel();
		model.setRoot( root );
		// Selecting the panel makes the Properties view list its layout's $columnConstraints row.
		EventQueue.invokeAndWait( () -> frame.designer.openForm( null, model ).select( panel ) );
		assertTrue( editColumnConstraints( "[10myunit]" ) );
		assertEquals( "[10myunit]", panel.getLayout().getPropertyString( "$columnConstraints" ) );
		// the Properties view warns of the unknown unit
		whenShown( MessageDialog.class, m -> {} );
		assertTrue( !editColumnConstraints( "[10otherunit]" ) );
		// The refused edit leaves the earlier value in the model.
		assertEquals( "[10myunit]", panel.getLayout().getPropertyString( "$columnConstraints" ) );

		// pasted into a method, the code makes MigLayout convert the unit to its pixels (with a
		// MigLayout of its own, apart from the designer's)
		Path src = Files.writeString( dir.resolve( "Init.java" ), "public class Init { public static int pixels() {\n" + code[0]
			+ "return net.miginfocom.layout.ConstraintParser.parseColumnConstraints( \"[10myunit]\" ).getConstaints()[0].getSize().getPreferred()"
			+ ".getPixels( 0, new net.miginfocom.swing.SwingContainerWrapper( new javax.swing.JPanel() ), null ); } }\n" );
		// Finds the locations of MigLayout's core classes (through AC) and its Swing classes. They
		// serve as the compile class path and as the loader's URLs.
		URL core = AC.class.getProtectionDomain().getCodeSource().getLocation();
		URL swing = MigLayout.class.getProtectionDomain().getCodeSource().getLocation();
		String classPath = Path.of( core.toURI() ) + java.io.File.pathSeparator + Path.of( swing.toURI() );
		assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, null, null, "-d", dir.toString(), "-cp", classPath, src.toString() ), code[0] );
		// The parent is the platform loader, so Init and MigLayout load from these URLs and not
		// from the test's class path. The unit that the pasted code registers therefore lands in
		// this separate MigLayout.
		ClassLoader loader = new URLClassLoader( new URL[] { dir.toUri().toURL(), core, swing }, ClassLoader.getPlatformClassLoader() );
		// With myunit set to 6px, "10myunit" gives 10 × 6 = 60 pixels. The reflective call returns
		// this as a boxed Integer.
		assertEquals( 60, loader.loadClass( "Init" ).getMethod( "pixels" ).invoke( null ) );
	}

	/** Types the value into the cell of the column constraints in the Properties view. */
	private boolean editColumnConstraints( String value ) throws Exception {
		// Starts editing column 1 of the row named $columnConstraints and types into the first
		// JTextField of the editor. stopCellEditing returns false when the value is refused. In
		// that case editing is cancelled so the table leaves edit mode.
		boolean[] stopped = new boolean[1];
		EventQueue.invokeAndWait( () -> {
			SelectionTable table = frame.designer.getActiveTab().palette.propertyTable;
			PropertyEditorRegistry sheet = (PropertyEditorRegistry) table.getModel();
			for( int i = 0; i < sheet.getRowCount(); i++ ) {
				if( sheet.getPropertyInfo( i ).getName().equals( "$columnConstraints" ) )
					table.editCellAt( i, 1 );
			}
			ProgramStart.find( (java.awt.Container) table.getEditorComponent(), JTextField.class ).get( 0 ).setText( value );
			stopped[0] = table.getCellEditor().stopCellEditing();
			if( !stopped[0] )
				table.getCellEditor().cancelCellEditing();
		} );
		return stopped[0];
	}

	/** Opens the preferences from the View menu, runs the action on the MigLayout page and presses OK. */
	private void preferences( Consumer<MigLayoutPage> action ) throws Throwable {
		// The dialog handler is registered before the action is fired, so it runs as soon as the
		// settings dialog shows.
		whenShown( SettingsDialog.class, d -> {
			ContextBase pages = ProgramStart.find( d, ContextBase.class ).get( 0 );
			pages.selectPage( "miglayout" );
			action.accept( (MigLayoutPage) pages.getSelectedPage() );
			ok( d );
		} );
		// The action is fired with a null event.
		EventQueue.invokeAndWait( () -> frame.designer.showPreferencesAction.actionPerformed( null ) );
		if( failure != null )
			throw failure;
	}

	private static void ok( JDialog d ) {
		// Presses the dialog's default button, which is taken as its OK.
		d.getRootPane().getDefaultButton().doClick();
	}

	private static AbstractButton button( java.awt.Container c, String text ) {
		// Returns the first button whose text matches exactly. If none matches, it fails and
		// reports the text.
		for( AbstractButton b : ProgramStart.find( c, AbstractButton.class ) ) {
			if( text.equals( b.getText() ) )
				return b;
		}
		throw new AssertionError( text );
	}

	/** Once a window of the type shows, runs the action on it; one still open is then disposed. */
	private <T extends Window> void whenShown( Class<T> type, Consumer<T> action ) {
		ProgramStart.whenShown( type::isInstance, w -> action.accept( type.cast( w ) ), ex -> {
			if( failure == null )
				failure = ex;
		} );
	}
}
