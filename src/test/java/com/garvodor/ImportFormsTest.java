/*
 * Tests that import NetBeans and IntelliJ IDEA .form files through the designer's import action,
 * answering in order the file chooser, the import dialog and the report dialog. Each imported form
 * is checked in the form model, then in the design view's real layout manager. Finally its Java
 * source is generated, the form is reopened and the source is compiled with the system Java
 * compiler. start builds a MainFrame in a temporary folder and keeps only its designer. stop
 * closes every form and disposes the frame before the program is stopped.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

/**
 * File > Import: NetBeans and IntelliJ IDEA .form files become forms of this designer, through
 * the chooser and the import dialog.
 */
class ImportFormsTest
{
	/**
	 * The layout class name in the NetBeans files, used both in the Layout element and in each
	 * component's constraint.
	 */
	private static final String GRID_BAG = "org.netbeans.modules.form.compat2.layouts.DesignGridBagLayout";

	@TempDir
	Path dir;

	private FormDesigner designer;

	@BeforeEach
	void start() throws Exception {
		ProgramStart.start( dir );
		// Only the designer is kept; the frame is reached later through designer.frame.
		onEdt( () -> designer = new MainFrame().designer );
	}

	@AfterEach
	void stop() throws Exception {
		onEdt( () -> {
			// Forms are closed before the frame that holds them is disposed.
			designer.closeAll();
			designer.frame.dispose();
		} );
		ProgramStart.stop();
	}

	@Test
	void netBeansFormsAreImportedAndBadOnesReported() throws Exception {
		// A GridBag panel with four components: a label with text and an orange foreground, a
		// 15-column field that fills horizontally, a hint spanning two columns, and an OK button.
		// The button's ActionListener handler cannot be imported and shows up in the report.
		File login = write( "Login.form", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
			+ "<Form version=\"1.5\" maxVersion=\"1.9\" type=\"org.netbeans.modules.form.forminfo.JPanelFormInfo\">\n"
			+ "  <AuxValues><AuxValue name=\"FormSettings_autoResourcing\" type=\"java.lang.Integer\" value=\"0\"/></AuxValues>\n"
			+ "  <Layout class=\"" + GRID_BAG + "\"/>\n"
			+ "  <SubComponents>\n"
			+ netBeansComponent( "JLabel", "nameLabel", "<Property name=\"text\" type=\"java.lang.String\" value=\"Name:\"/>"
				+ "<Property name=\"foreground\" type=\"java.awt.Color\" editor=\"org.netbeans.beaninfo.editors.ColorEditor\"><Color blue=\"0\" green=\"80\" red=\"ff\" type=\"rgb\"/></Property>",
				"gridX=\"0\" gridY=\"0\" gridWidth=\"1\" gridHeight=\"1\" fill=\"0\" anchor=\"17\" insetsTop=\"0\" insetsLeft=\"0\" insetsBottom=\"5\" insetsRight=\"5\" weightX=\"0.0\" weightY=\"0.0\"" )
			+ netBeansComponent( "JTextField", "nameField", "<Property name=\"columns\" type=\"int\" value=\"15\"/>",
				"gridX=\"1\" gridY=\"0\" gridWidth=\"1\" gridHeight=\"1\" fill=\"2\" anchor=\"10\" weightX=\"1.0\" weightY=\"0.0\"" )
			+ netBeansComponent( "JLabel", "hintLabel", "<Property name=\"text\" type=\"java.lang.String\" value=\"Your full name\"/>",
				"gridX=\"0\" gridY=\"1\" gridWidth=\"2\" gridHeight=\"1\" fill=\"0\" anchor=\"10\" weightX=\"0.0\" weightY=\"0.0\"" )
			+ netBeansComponent( "JButton", "okButton", "<Property name=\"text\" type=\"java.lang.String\" value=\"OK\"/>",
				"gridX=\"1\" gridY=\"2\" gridWidth=\"1\" gridHeight=\"1\" fill=\"0\" anchor=\"13\" weightX=\"0.0\" weightY=\"0.0\"" )
				.replace( "</Component>", "<Events><EventHandler event=\"actionPerformed\" listener=\"java.awt.event.ActionListener\""
					+ " parameters=\"java.awt.event.ActionEvent\" handler=\"okButtonActionPerformed\"/></Events></Component>" )
			+ "  </SubComponents>\n</Form>\n" );
		// XML cut off inside the Layout tag, so reading it fails and it is reported as failed.
		File broken = write( "Broken.form", "<Form type=\"org.netbeans.modules.form.forminfo.JPanelFormInfo\"><Layout" );
		// Removed from the dialog's list before import, so it is neither read nor reported.
		File removed = write( "Removed.form", "<Form/>" );

		// the user removes the last file from the dialog's list, then the broken one is reported
		String[] report = new String[1];
		// Row counts of the import table before and after Remove.
		int[] rows = new int[2];
		// Three answers in order: the chooser gets the three files, and the import dialog has its
		// third row (Removed.form) removed before OK. The report's text is then kept and OK
		// pressed.
		AppStartTest.answer( d -> AppStartTest.choose( d, login, broken, removed ), d -> {
			JTable table = ProgramStart.find( d, JTable.class ).get( 0 );
			rows[0] = table.getRowCount();
			table.setRowSelectionInterval( 2, 2 );
			AppStartTest.press( d, "Remove" );
			rows[1] = table.getRowCount();
			AppStartTest.press( d, "OK" );
		}, d -> {
			report[0] = ProgramStart.find( d, JTextComponent.class ).get( 0 ).getText();
			AppStartTest.press( d, "OK" );
		} );
		// A null event is enough here; everything the action asks for is answered by the handlers
		// above.
		onEdt( () -> designer.importAction.actionPerformed( null ) );

		assertEquals( 3, rows[0] );
		assertEquals( 2, rows[1] );
		assertTrue( report[0].contains( "Broken.form:\n  Failed: " ), report[0] );
		assertTrue( report[0].contains( "Events of okButton skipped." ), report[0] );
		assertFalse( report[0].contains( "Removed" ), report[0] );
		// Failed and removed forms get no .jfd, while the imported one gets Login.jfd beside its
		// source file.
		assertFalse( dir.resolve( "Broken.jfd" ).toFile().exists() );
		assertFalse( dir.resolve( "Removed.jfd" ).toFile().exists() );

		File form = dir.resolve( "Login.jfd" ).toFile();
		onEdt( () -> {
			// Only the imported form is opened in a tab.
			assertEquals( 1, designer.tabbedPane.getTabCount() );
			FormTab tab = designer.getActiveTab();
			assertEquals( form, tab.file );
			FormModel model = tab.designer.getModel();
			// The root's first child is the panel that the JPanelFormInfo form type becomes.
			FormContainer panel = (FormContainer) model.getRoot().getComponent( 0 );
			assertEquals( "javax.swing.JPanel", panel.getClassName() );
			assertSame( GridBagLayout.class, panel.getLayout().getLayoutClass() );
			// The hex colour values red ff, green 80 and blue 0 give 255, 128 and 0.
			assertEquals( new Color( 255, 128, 0 ), model.getFormComponent( "nameLabel" ).getProperty( "foreground" ) );
			assertEquals( 15, model.getFormComponent( "nameField" ).getProperty( "columns" ) );
			FormLayoutConstraints c = model.getFormComponent( "hintLabel" ).getConstraints();
			assertEquals( 1, c.getProperty( "gridy" ) );
			assertEquals( 2, c.getProperty( "gridwidth" ) );
			// insetsTop, Left, Bottom and Right of 0, 0, 5, 5 map onto Insets(top, left, bottom,
			// right).
			assertEquals( new Insets( 0, 0, 5, 5 ), model.getFormComponent( "nameLabel" ).getConstraints().getProperty( "insets" ) );

			// the design view shows the components in their cells
			Container view = ProgramStart.find( tab, JTextField.class ).get( 0 ).getParent();
			GridBagLayout layout = (GridBagLayout) ((LayoutWrapper) view.getLayout()).delegate;
			// Children keep the order of the file's SubComponents, so index 1 is nameField and
			// index 3 is okButton.
			GridBagConstraints field = layout.getConstraints( view.getComponent( 1 ) );
			assertEquals( 1, field.gridx );
			assertEquals( GridBagConstraints.HORIZONTAL, field.fill );
			assertEquals( 1.0, field.weightx );
			assertEquals( "OK", ((JButton) view.getComponent( 3 )).getText() );
		} );
		saveAndReopen( "Login", "nameField" );
		compile( "Login" );
	}

	@Test
	void intelliJFormIsImportedWithItsGrid() throws Exception {
		// A 2 by 2 IntelliJ grid: a label with no binding that spans both columns and is disabled,
		// and a button bound to okButton with an icon property, which cannot be imported and is
		// reported.
		File file = write( "Greeting.form", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<form xmlns=\"http://www.intellij.com/uidesigner/form/\" version=\"1\" bind-to-class=\"demo.Greeting\">\n"
			+ "  <grid id=\"27dc6\" binding=\"panel\" layout-manager=\"GridLayoutManager\" row-count=\"2\" column-count=\"2\""
			+ " same-size-horizontally=\"false\" same-size-vertically=\"false\" hgap=\"-1\" vgap=\"-1\">\n"
			+ "    <margin top=\"0\" left=\"0\" bottom=\"0\" right=\"0\"/>\n"
			+ "    <constraints><xy x=\"20\" y=\"20\" width=\"300\" height=\"200\"/></constraints>\n"
			+ "    <properties/>\n    <border type=\"none\"/>\n    <children>\n"
			+ "      <component id=\"a1\" class=\"javax.swing.JLabel\">\n"
			+ "        <constraints><grid row=\"0\" column=\"0\" row-span=\"1\" col-span=\"2\" vsize-policy=\"0\" hsize-policy=\"0\" anchor=\"8\" fill=\"0\" indent=\"0\" use-parent-layout=\"false\"/></constraints>\n"
			+ "        <properties><text value=\"Hello\"/><font style=\"1\"/><enabled value=\"false\"/></properties>\n"
			+ "      </component>\n"
			+ "      <component id=\"b2\" class=\"javax.swing.JButton\" binding=\"okButton\">\n"
			+ "        <constraints><grid row=\"1\" column=\"1\" row-span=\"1\" col-span=\"1\" vsize-policy=\"0\" hsize-policy=\"3\" anchor=\"0\" fill=\"1\" indent=\"0\" use-parent-layout=\"false\"/></constraints>\n"
			+ "        <properties><text value=\"OK\"/><icon value=\"ok.png\"/></properties>\n"
			+ "      </component>\n"
			+ "    </children>\n  </grid>\n</form>\n" );

		String[] report = new String[1];
		// Answers in order: the chooser gets the file, the import dialog is confirmed, and the
		// report's text is kept before OK.
		AppStartTest.answer( d -> AppStartTest.choose( d, file ), d -> AppStartTest.press( d, "OK" ), d -> {
			report[0] = ProgramStart.find( d, JTextComponent.class ).get( 0 ).getText();
			AppStartTest.press( d, "OK" );
		} );
		onEdt( () -> designer.importAction.actionPerformed( null ) );
		assertTrue( report[0].contains( "Property icon of okButton skipped." ), report[0] );

		onEdt( () -> {
			FormTab tab = designer.getActiveTab();
			assertEquals( dir.resolve( "Greeting.jfd" ).toFile(), tab.file );
			FormModel model = tab.designer.getModel();
			FormContainer panel = (FormContainer) model.getRoot().getComponent( 0 );
			assertSame( GridLayoutManager.class, panel.getLayout().getLayoutClass() );
			// Taken from the grid's row-count attribute.
			assertEquals( 2, panel.getLayout().getProperty( "$rowCount" ) );
			// The label has no binding in the file, so it receives the name label1.
			FormComponent label = model.getFormComponent( "label1" );
			assertEquals( "Hello", label.getProperty( "text" ) );
			assertEquals( false, label.getProperty( "enabled" ) );
			assertEquals( 2, label.getConstraints().getProperty( "colSpan" ) );
			// anchor 8 and fill 1 in the file come out as ANCHOR_WEST and FILL_HORIZONTAL.
			assertEquals( GridConstraints.ANCHOR_WEST, label.getConstraints().getProperty( "anchor" ) );
			assertEquals( GridConstraints.FILL_HORIZONTAL, model.getFormComponent( "okButton" ).getConstraints().getProperty( "fill" ) );

			// the design view lays them out in the grid
			JLabel shown = ProgramStart.find( tab, JLabel.class ).stream().filter( l -> "Hello".equals( l.getText() ) ).findFirst().get();
			Container view = shown.getParent();
			GridLayoutManager layout = (GridLayoutManager) ((LayoutWrapper) view.getLayout()).delegate;
			// Index 1 is the button, placed in grid row 1.
			assertEquals( 1, layout.getConstraintsForComponent( view.getComponent( 1 ) ).getRow() );
			assertEquals( GridConstraints.ANCHOR_WEST, layout.getConstraintsForComponent( shown ).getAnchor() );
		} );
		saveAndReopen( "Greeting", "okButton" );
		compile( "Greeting" );
	}

	/** Generates the Java code of the imported form, which is saved, and opens the form again. */
	private void saveAndReopen( String name, String field ) throws Exception {
		File form = dir.resolve( name + ".jfd" ).toFile();
		// the hint that the code is generated
		AppStartTest.answer( d -> AppStartTest.press( d, "OK" ) );
		onEdt( () -> designer.generateAction.actionPerformed( null ) );
		onEdt( () -> {
			// After generation the tab is no longer modified, so the form was saved along with its
			// code.
			assertFalse( designer.getActiveTab().isModified() );
			designer.closeAll();
			// Reopening from the .jfd file checks that the saved form reads back with the given
			// field.
			designer.openForm( form, true, true );
			assertNotNull( designer.getActiveTab().designer.getModel().getFormComponent( field ) );
		} );
		// The generated source must create the field's component.
		assertTrue( Files.readString( dir.resolve( name + ".java" ) ).contains( field + " = new " ) );
	}

	private void compile( String name ) throws Exception {
		Path java = dir.resolve( name + ".java" );
		// Class files go to a classes folder; run returns 0 only when compilation succeeds, and on
		// failure the source is the assertion message.
		int rc = ToolProvider.getSystemJavaCompiler().run( null, null, null, "-d", dir.resolve( "classes" ).toString(), java.toString() );
		assertEquals( 0, rc, Files.readString( java ) );
	}

	private static String netBeansComponent( String type, String name, String properties, String constraints ) {
		// Wraps the properties and GridBag constraint attributes into one NetBeans Component
		// element, with the constraint tied to GRID_BAG.
		return "<Component class=\"javax.swing." + type + "\" name=\"" + name + "\"><Properties>" + properties + "</Properties>"
			+ "<Constraints><Constraint layoutClass=\"" + GRID_BAG + "\" value=\"" + GRID_BAG + "$GridBagConstraintsDescription\">"
			+ "<GridBagConstraints " + constraints + "/></Constraint></Constraints></Component>\n";
	}

	private File write( String name, String content ) throws Exception {
		return Files.writeString( dir.resolve( name ), content ).toFile();
	}

	private static void onEdt( Runnable r ) throws Exception {
		// invokeAndWait rethrows anything r throws inside an InvocationTargetException, so a
		// failed assertion on the event thread still fails the test.
		EventQueue.invokeAndWait( r );
	}
}
