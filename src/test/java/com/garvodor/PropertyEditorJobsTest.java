/*
 * Each test opens one saved form, a panel holding eight Swing components, selects components in
 * the designer and changes properties through the Properties view's table: it types into cell
 * editors, clicks check boxes and combo boxes, or opens custom editor dialogs that answerDialog
 * fills in and confirms. The results are then checked on the live component beans, in the Java
 * source that save writes and compiles, and in the form file that reload reads back. Every helper
 * goes through onEdt and flush, so the event thread has applied each change before the next
 * assertion.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;
import com.garvodor.model.SwingBorder;
import com.garvodor.model.SwingIcon;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the Properties view (47-57), each through the view's own editors: the value chosen
 * reaches the form, the design view, the saved form and the generated code.
 */
class PropertyEditorJobsTest
{
	@TempDir
	Path dir;

	/**
	 * Set in start and used by every helper; file is the form on disk that save overwrites and
	 * reload reads.
	 */
	MainFrame frame;
	File file;

	@BeforeEach
	void start() throws Exception {
		ProgramStart.start( dir );
		List<FormComponent> components = new ArrayList<>();
		// Names come from the class name without its leading J, lower-cased, plus 1: JMenuItem
		// gives menuitem1 and JComboBox gives combobox1.
		for( String cls : new String[] { "JLabel", "JList", "JTable", "JSpinner", "JComboBox", "JTree", "JButton", "JMenuItem" } ) {
			components.add( new FormComponent( "javax.swing." + cls ) );
			components.get( components.size() - 1 ).setName( cls.substring( 1 ).toLowerCase() + "1" );
		}
		FormModel model = panelForm( components );
		file = dir.resolve( "Sample.jfd" ).toFile();
		try( OutputStream out = new FileOutputStream( file ) ) {
			FormSaver.save( model, out );
		}
		EventQueue.invokeAndWait( () -> {
			frame = new MainFrame();
			frame.designer.openForm( file, true, true );
		} );
		// Lets tasks queued while the form opened run before the test begins.
		flush();
	}

	/** A form of a panel "this" in a flow layout with the components. */
	static FormModel panelForm( List<FormComponent> components ) {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		// Added without constraints, since a flow layout needs none.
		for( FormComponent c : components )
			panel.add( c );
		FormRoot root = new FormRoot();
		root.add( panel );
		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		model.setRoot( root );
		return model;
	}

	@AfterEach
	void stop() throws Exception {
		EventQueue.invokeAndWait( () -> {
			// Forms are closed before the frame is disposed, and stop then restores the home.
			frame.designer.closeAll();
			frame.dispose();
		} );
		ProgramStart.stop();
	}

	//---- jobs ----

	@Test
	void job47ManyComponentsReadOnlyRowsAndSortOrder() throws Exception {
		FormModel model = designer().getModel();
		// With two components selected, one typed tooltip reaches both beans, as the next checks
		// show.
		onEdt( () -> designer().selectComponents( new FormComponent[] { model.getFormComponent( "label1" ), model.getFormComponent( "list1" ) }, false ) );
		flush();
		assertTrue( type( "toolTipText", "Both" ) );
		assertEquals( "Both", ((JLabel) bean( "label1" )).getToolTipText() );
		assertEquals( "Both", ((JList<?>) bean( "list1" )).getToolTipText() );
		// Column 1 holds the values; the UIClassID row is shown but cannot be edited.
		assertFalse( sheet().isCellEditable( row( "UIClassID" ), 1 ) );

		// After switching to alphabetic order, row 0 is a heading named Properties and the rows
		// follow by name, so accessibleContext comes before toolTipText.
		onEdt( () -> new SortMenuItem( frame.designer.getActiveTab().palette, PropertySortOrder.ALPHABETIC ).actionPerformed( null ) );
		assertEquals( "Properties", sheet().getPropertyInfo( 0 ).getName() );
		assertTrue( row( "accessibleContext" ) < row( "toolTipText" ) );
		String code = save();
		assertTrue( code.contains( "label1.setToolTipText(\"Both\");" ) && code.contains( "list1.setToolTipText(\"Both\");" ), code );
	}

	@Test
	void job49EachTypeFindsItsEditorWithItsDialog() throws Exception {
		select( "label1" );
		for( String name : new String[] { "background", "font", "border", "icon", "preferredSize" } ) {
			JComponent editor = edit( name );
			// Rows edited in a dialog carry a CustomEditorButton inside their cell editor, while
			// text and number rows edit in a bare JTextField.
			assertFalse( ProgramStart.find( editor, CustomEditorButton.class ).isEmpty(), name );
		}
		assertInstanceOf( JTextField.class, edit( "text" ) );
		assertInstanceOf( JTextField.class, edit( "iconTextGap" ) );
		select( "list1" );
		assertFalse( ProgramStart.find( edit( "model" ), CustomEditorButton.class ).isEmpty() );
	}

	@Test
	void job48NoCodeLeavesThePropertyOutOfTheCode() throws Exception {
		select( "label1" );
		type( "text", "Kept" );
		type( "toolTipText", "Left out" );
		onEdt( () -> {
			ToggleNoCodeAction noCode = new ToggleNoCodeAction();
			// The action is aimed at the toolTipText row before it runs; afterwards the value is
			// missing from the code but still kept in the form and on the bean.
			noCode.update( designer(), new BindingTreeNode[] { sheet().getPropertyInfo( row( "toolTipText" ) ) } );
			noCode.actionPerformed( null );
		} );
		String code = save();
		assertTrue( code.contains( "label1.setText(\"Kept\");" ), code );
		assertFalse( code.contains( "Left out" ), code );
		assertEquals( "Left out", reload().getFormComponent( "label1" ).getProperty( "toolTipText" ) );
		assertEquals( "Left out", ((JLabel) bean( "label1" )).getToolTipText() );
	}

	@Test
	void job24NameRowRenamesAndRefusesABadName() throws Exception {
		select( "label1" );
		// The variable name row renames the component, so its bean is then found under the new
		// name.
		assertTrue( type( CodeGeneratorProperties.VARIABLE_NAME, "nameLabel" ) );
		assertTrue( bean( "nameLabel" ) instanceof JLabel );
		// Armed before the edit, because the refusal dialog is modal and stopCellEditing waits for
		// it.
		List<String> refusals = answerDialog( null );
		// A name that starts with a digit is refused: stopCellEditing returns false, and exactly
		// one dialog was seen.
		assertFalse( type( CodeGeneratorProperties.VARIABLE_NAME, "1bad" ) );
		assertEquals( 1, refusals.size() );
		// The refused edit is still open, so it is cancelled before the next one starts.
		onEdt( () -> table().getCellEditor().cancelCellEditing() );
		refusals = answerDialog( null );
		// list1 already names another component, so this edit also brings up one dialog.
		type( CodeGeneratorProperties.VARIABLE_NAME, "list1" );
		assertEquals( 1, refusals.size() );
		assertTrue( save().contains( "nameLabel = new JLabel();" ) );
		assertEquals( JLabel.class.getName(), reload().getFormComponent( "nameLabel" ).getClassName() );
	}

	@Test
	void job60FormRootShowsTheFormsCodeOptions() throws Exception {
		// Selecting the form root shows the form's code options instead of component properties.
		onEdt( () -> designer().select( designer().getModel().getRoot() ) );
		flush();
		assertTrue( type( CodeGeneratorProperties.MEMBER_VARIABLE_PREFIX, "my" ) );
		String code = save();
		// The prefix goes straight before the name: my plus label1 gives mylabel1.
		assertTrue( code.contains( "private JLabel mylabel1;" ), code );
		assertEquals( "my", reload().getRoot().getAuxiliaryPropertyString( CodeGeneratorProperties.MEMBER_VARIABLE_PREFIX, null ) );
	}

	@Test
	void job50TextNumbersBooleansAndConstants() throws Exception {
		select( "label1" );
		assertTrue( type( "text", "Hello" ) );
		List<String> refusal = answerDialog( null );
		assertFalse( type( "iconTextGap", "many" ) );
		assertEquals( 1, refusal.size() );
		assertTrue( type( "iconTextGap", "12" ) );
		JComponent enabled = edit( "enabled" );
		// A boolean row's editor holds a check box; one click turns enabled from true to false.
		onEdt( () -> part( enabled, JCheckBox.class ).doClick() );
		JComponent alignment = edit( "horizontalAlignment" );
		onEdt( () -> {
			JComboBox<?> combo = part( alignment, JComboBox.class );
			for( int i = 0; i < combo.getItemCount(); i++ ) {
				// The constant is found by the item text containing CENTER, not by a fixed index.
				if( String.valueOf( combo.getItemAt( i ) ).contains( "CENTER" ) )
					combo.setSelectedIndex( i );
			}
			// Selecting an item does not commit it; stopEditing on the table writes the value into
			// the form.
			table().stopEditing();
		} );
		flush();

		JLabel label = (JLabel) bean( "label1" );
		assertEquals( List.of( "Hello", 12, false, SwingConstants.CENTER ),
			List.of( label.getText(), label.getIconTextGap(), label.isEnabled(), label.getHorizontalAlignment() ) );
		String code = save();
		for( String call : new String[] { "setText(\"Hello\")", "setIconTextGap(12)", "setEnabled(false)", "setHorizontalAlignment(SwingConstants.CENTER)" } )
			assertTrue( code.contains( "label1." + call ), code );
		FormComponent saved = reload().getFormComponent( "label1" );
		assertEquals( List.of( "Hello", 12, false, SwingConstants.CENTER ), List.of( saved.getProperty( "text" ),
			saved.getProperty( "iconTextGap" ), saved.getProperty( "enabled" ), saved.getProperty( "horizontalAlignment" ) ) );
	}

	@Test
	void job51ColorsAndFontsFromTheirDialogs() throws Exception {
		select( "label1" );
		custom( "background", d -> ProgramStart.find( d, JColorChooser.class ).get( 0 ).setColor( Color.orange ) );
		// In the font dialog the first IntSpinner is taken as the size.
		custom( "font", d -> ((JSpinner) ProgramStart.find( d, IntSpinner.class ).get( 0 )).setValue( 20 ) );
		JLabel label = (JLabel) bean( "label1" );
		assertEquals( Color.orange, label.getBackground() );
		assertEquals( 20, label.getFont().getSize() );
		String code = save();
		assertTrue( code.contains( "label1.setBackground(Color.orange);" ), code );
		assertTrue( code.contains( "label1.setFont(" ), code );
		FormComponent saved = reload().getFormComponent( "label1" );
		assertEquals( Color.orange, saved.getProperty( "background" ) );
		assertEquals( 20, ((Font) saved.getProperty( "font" )).getSize() );
	}

	@Test
	void job52EachBorderTypeFromTheBorderDialog() throws Exception {
		select( "label1" );
		List<String> types = new ArrayList<>();
		// Runs while every pass added a type: once the index passes the combo's last item, the
		// callback adds nothing and i moves ahead of types.size(), ending the loop.
		for( int i = 0; i == types.size(); i++ ) {
			int index = i;
			custom( "border", d -> {
				JComboBox<?> combo = ProgramStart.find( d, JComboBox.class ).get( 0 );
				if( index < combo.getItemCount() ) {
					combo.setSelectedIndex( index );
					types.add( String.valueOf( combo.getSelectedItem() ) );
					// Every title field and key list in the dialog is filled, so a type that needs
					// a title or a look-and-feel key has one, whatever page shows.
					for( I18nTextField title : ProgramStart.find( d, I18nTextField.class ) )
						title.setText( "Title" );
					for( JList<?> keys : ProgramStart.find( d, JList.class ) )
						keys.setSelectedIndex( 0 );
				}
			} );
			String type = (index < types.size()) ? types.get( index ) : "";
			// Entries without Border in their text, and custom ones, get no class checks.
			if( !type.contains( "Border" ) || type.contains( "Custom" ) )
				continue;
			// the Swing border page names a border of the look and feel
			Object border = designer().getModel().getFormComponent( "label1" ).getProperty( "border" );
			// Otherwise the expected class is the text up to the end of Border: an item
			// EtchedBorder (raised) gives EtchedBorder.
			String shortName = (border instanceof SwingBorder) ? "SwingBorder" : type.substring( 0, type.indexOf( "Border" ) + 6 );
			assertEquals( shortName, border.getClass().getSimpleName(), type );
			// The expected start of the call depends on the kind: a look-and-feel border is read
			// from UIManager, the factory type is made by a create call, and the rest by new with
			// the class name.
			assertTrue( save().contains( "label1.setBorder(" + ((border instanceof SwingBorder) ? "UIManager.getBorder(\""
				: type.contains( "JGoodies" ) ? "Borders.createEmptyBorder(" : "new " + shortName + "(") ), type );
			assertEquals( shortName, reload().getFormComponent( "label1" ).getProperty( "border" ).getClass().getSimpleName() );
			// A look-and-feel border isn't checked on the bean, because its live class is whatever
			// the look and feel supplies.
			if( !(border instanceof SwingBorder) )
				assertEquals( shortName, ((JLabel) bean( "label1" )).getBorder().getClass().getSimpleName() );
		}
		// More than ten types must have been seen, so the loop really walked the whole list.
		assertTrue( types.size() > 10, types.toString() );

		// "(none)" takes the look and feel's border off a button
		select( "button1" );
		// Choosing none stores the form's null value, so the bean's border becomes null rather
		// than the look and feel's, and the code writes setBorder(null).
		custom( "border", d -> ProgramStart.find( d, JComboBox.class ).get( 0 ).setSelectedItem( EditorContext.NONE ) );
		assertEquals( null, ((JButton) bean( "button1" )).getBorder() );
		assertTrue( save().contains( "button1.setBorder(null);" ) );
		assertEquals( FormObject.NULL_VALUE, reload().getFormComponent( "button1" ).getProperty( "border" ) );
	}

	@Test
	void job54SizesInsetsKeyStrokesAndModifiers() throws Exception {
		select( "label1" );
		// Sizes and insets are typed with their parts separated by comma and space; type hands
		// each part to its own field.
		assertTrue( type( "preferredSize", "100, 20" ) );
		assertTrue( type( CodeGeneratorProperties.VARIABLE_MODIFIERS, "public" ) );
		select( "button1" );
		assertTrue( type( "margin", "1, 2, 3, 4" ) );
		// makeFinal ticks the final check box in the modifiers dialog.
		Consumer<JDialog> makeFinal = d -> ProgramStart.find( d, JCheckBox.class ).stream()
			.filter( c -> "final".equals( c.getText() ) ).findFirst().get().doClick();
		custom( CodeGeneratorProperties.VARIABLE_MODIFIERS, makeFinal );
		// final fields whose creation cannot stand at the declaration: Custom Create, a factory's separator, pre-creation code
		FormComponent separator = new FormComponent( "com.garvodor.designer.wrapper.JGoodiesFormsSeparator" );
		separator.setName( "separator1" );
		separator.setProperty( "text", "text" );
		// Added straight to the model on the event thread; it can then be selected like the other
		// components.
		onEdt( () -> ((FormContainer) designer().getModel().getFormComponent( "this" )).add( separator ) );
		for( String name : new String[] { "tree1", "separator1", "spinner1" } ) {
			select( name );
			custom( CodeGeneratorProperties.VARIABLE_MODIFIERS, makeFinal );
		}
		JComponent customCreate = edit( CodeGeneratorProperties.CUSTOM_CREATE );
		// Custom Create is ticked on spinner1, the last one selected, so its creation has to be
		// written by hand in createUIComponents.
		onEdt( () -> part( customCreate, JCheckBox.class ).doClick() );
		select( "tree1" );
		// The pre-creation code declares caption, which the creation code for tree1 then uses.
		custom( CodeGeneratorProperties.PRE_CREATE_CODE, d -> leave( ProgramStart.find( d, ValidatingTextArea.class ).get( 0 ), "String caption = \"pre\";" ) );
		custom( CodeGeneratorProperties.CUSTOM_CREATE_CODE, d -> leave( ProgramStart.find( d, ValidatingTextArea.class ).get( 0 ), "new JTree(new String[] {caption})" ) );
		select( "menuitem1" );
		// The accelerator is typed as text; Ctrl+S becomes the key stroke of VK_S with Ctrl held.
		assertTrue( type( "accelerator", "Ctrl+S" ) );
		assertEquals( new Dimension( 100, 20 ), ((JLabel) bean( "label1" )).getPreferredSize() );
		assertEquals( new Insets( 1, 2, 3, 4 ), ((JButton) bean( "button1" )).getMargin() );
		KeyStroke ctrlS = KeyStroke.getKeyStroke( KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK );
		assertEquals( ctrlS, ((JMenuItem) bean( "menuitem1" )).getAccelerator() );
		String code = save();
		// Only button1's final field is created at its declaration; the final fields listed above
		// are not expected to be.
		for( String line : new String[] { "label1.setPreferredSize(new Dimension(100, 20));", "public JLabel label1;", "private final JButton button1 = new JButton();",
			"button1.setMargin(new Insets(1, 2, 3, 4));", "menuitem1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));" } )
			assertTrue( code.contains( line ), code );
		// with its creation written into createUIComponents, the form's class compiles and runs
		Files.writeString( dir.resolve( "Sample.java" ), code.replace( "// TODO: add custom component creation code here", "spinner1 = new JSpinner();" ) );
		// save regenerates the file and compiles it into the classes folder that the loader below
		// reads.
		save();
		URLClassLoader loader = new URLClassLoader( new URL[] { dir.resolve( "classes" ).toUri().toURL() }, getClass().getClassLoader() );
		// Creating the form's class must not throw, and its panel must hold 9 children: the eight
		// components plus the separator.
		onEdt( () -> assertEquals( 9, assertInstanceOf( JComponent.class, assertDoesNotThrow( () -> loader.loadClass( "Sample" ).getConstructor().newInstance() ) ).getComponentCount() ) );
		FormModel saved = reload();
		assertEquals( new Dimension( 100, 20 ), saved.getFormComponent( "label1" ).getProperty( "preferredSize" ) );
		assertEquals( new Insets( 1, 2, 3, 4 ), saved.getFormComponent( "button1" ).getProperty( "margin" ) );
		assertEquals( ctrlS, saved.getFormComponent( "menuitem1" ).getProperty( "accelerator" ) );
	}

	@Test
	void job55ListComboSpinnerTreeAndTableModels() throws Exception {
		// In model text, lines are items; a tab indents a tree child; for a table the first line
		// holds the column names and tabs split the cells.
		String[][] texts = { { "list1", "a\nb\nc" }, { "combobox1", "x\ny" }, { "tree1", "Root\n\tleaf" }, { "table1", "A\tB\n1\t2\n3\t4" } };
		for( String[] t : texts ) {
			select( t[0] );
			// leave fires focus lost, so the dialog takes the text before OK is pressed.
			custom( "model", d -> leave( ProgramStart.find( d, ValidatingTextArea.class ).get( 0 ), t[1] ) );
			assertTrue( designer().getModel().getFormComponent( t[0] ).getProperty( "model" ) != null, t[0] );
		}
		select( "spinner1" );
		// The spinner's model dialog takes a number instead of text; 5 becomes the spinner's
		// value.
		custom( "model", d -> ProgramStart.find( d, IntSpinner.class ).get( 0 ).setValue( 5 ) );

		assertEquals( "b", ((JList<?>) bean( "list1" )).getModel().getElementAt( 1 ) );
		assertEquals( "y", ((JComboBox<?>) bean( "combobox1" )).getModel().getElementAt( 1 ) );
		assertEquals( "Root", ((JTree) bean( "tree1" )).getModel().getRoot().toString() );
		assertEquals( "B", ((JTable) bean( "table1" )).getModel().getColumnName( 1 ) );
		assertEquals( 5, ((JSpinner) bean( "spinner1" )).getValue() );
		String code = save();
		for( String name : new String[] { "list1", "combobox1", "tree1", "table1", "spinner1" } )
			assertTrue( code.contains( name + ".setModel(" ), code );
		FormModel saved = reload();
		for( String name : new String[] { "list1", "combobox1", "tree1", "table1", "spinner1" } )
			assertTrue( saved.getFormComponent( name ).getProperty( "model" ) != null, name );

		// reopened, the list and the table keep their contents, and so does their regenerated code
		onEdt( () -> {
			// Closing and reopening reads the models back from the file, so the checks below test
			// what was saved.
			frame.designer.closeAll();
			frame.designer.openForm( file, true, true );
		} );
		flush();
		assertEquals( "c", ((JList<?>) bean( "list1" )).getModel().getElementAt( 2 ) );
		// toText turns the table model back into the same tab and newline text that was typed.
		assertEquals( "A\tB\n1\t2\n3\t4", TableModelEditor.toText( ((JTable) bean( "table1" )).getModel() ) );
		code = save();
		// The regenerated code spells out the list items and the table's rows and column names.
		for( String value : new String[] { "\"a\",", "\"c\"", "{\"1\", \"2\"}", "{\"3\", \"4\"}", "\"A\", \"B\"" } )
			assertTrue( code.contains( value ), code );
	}

	@Test
	void job53IconFromTheIconDialog() throws Exception {
		select( "label1" );
		custom( "icon", d -> {
			// The Swing radio button switches the dialog to look-and-feel icons, whose key is then
			// chosen in the first combo box.
			ProgramStart.find( d, JRadioButton.class ).stream().filter( r -> "Swing".equals( r.getText() ) ).findFirst().get().doClick();
			JComboBox<?> keys = ProgramStart.find( d, JComboBox.class ).get( 0 );
			keys.setSelectedItem( "OptionPane.errorIcon" );
		} );
		// Widths are compared because the bean's icon need not be the same object.
		assertEquals( UIManager.getIcon( "OptionPane.errorIcon" ).getIconWidth(), ((JLabel) bean( "label1" )).getIcon().getIconWidth() );
		String code = save();
		assertTrue( code.contains( "label1.setIcon(UIManager.getIcon(\"OptionPane.errorIcon\"));" ), code );
		assertEquals( "OptionPane.errorIcon", ((SwingIcon) reload().getFormComponent( "label1" ).getProperty( "icon" )).getName() );
	}

	@Test
	void job57CreationAndPostInitCodeLocalVariableAndGetter() throws Exception {
		select( "label1" );
		custom( CodeGeneratorProperties.POST_INIT_CODE, d -> leave( ProgramStart.find( d, ValidatingTextArea.class ).get( 0 ), "label1.setName(\"post\");" ) );
		JComponent local = edit( CodeGeneratorProperties.VARIABLE_LOCAL );
		// Ticking local makes label1 a local variable, declared with its type where it is created.
		onEdt( () -> part( local, JCheckBox.class ).doClick() );
		select( "tree1" );
		custom( CodeGeneratorProperties.CUSTOM_CREATE_CODE, d -> leave( ProgramStart.find( d, ValidatingTextArea.class ).get( 0 ), "new JTree(new String[] {\"made\"})" ) );
		select( "list1" );
		JComponent getter = edit( CodeGeneratorProperties.VARIABLE_GETTER );
		// Ticking getter adds a public accessor for list1.
		onEdt( () -> part( getter, JCheckBox.class ).doClick() );
		flush();
		String code = save();
		for( String line : new String[] { "label1.setName(\"post\");", "JLabel label1 = new JLabel();", "public JList getList1() {",
			"tree1 = new JTree(new String[] {\"made\"});" } )
			assertTrue( code.contains( line ), code );
		FormComponent saved = reload().getFormComponent( "label1" );
		assertEquals( "label1.setName(\"post\");", saved.getAuxiliaryPropertyString( CodeGeneratorProperties.POST_INIT_CODE, null ) );
	}

	//---- helpers ----

	FormContext2 designer() {
		// The designer of the active tab; every helper works on the form opened in start.
		return frame.designer.getActiveTab().designer;
	}

	SelectionTable table() {
		return frame.designer.getActiveTab().palette.propertyTable;
	}

	PropertyEditorRegistry sheet() {
		// The table's model is the registry that maps each row to its property.
		return (PropertyEditorRegistry) table().getModel();
	}

	Object bean( String name ) {
		// The component is looked up by name on each call, so a renamed component must be asked
		// for by its new name.
		return designer().getComponentBean( designer().getModel().getFormComponent( name ) );
	}

	void select( String name ) throws Exception {
		onEdt( () -> designer().select( designer().getModel().getFormComponent( name ) ) );
		flush();
	}

	int row( String property ) {
		for( int row = 0; row < sheet().getRowCount(); row++ ) {
			if( property.equals( sheet().getPropertyInfo( row ).getName() ) )
				return row;
		}
		// Fails the test with the missing property's name instead of returning a row.
		throw new AssertionError( "no row " + property );
	}

	/** Starts editing the value of the property's row, as a click does; returns the editor. */
	JComponent edit( String property ) throws Exception {
		JComponent[] editor = new JComponent[1];
		onEdt( () -> {
			// An edit still open from an earlier step is cancelled, so its value isn't committed
			// before the new row is edited.
			if( table().isEditing() )
				table().getCellEditor().cancelCellEditing();
			// Column 1 is the value column.
			table().editCellAt( row( property ), 1 );
			editor[0] = (JComponent) table().getEditorComponent();
		} );
		return editor[0];
	}

	/** The editor, or its first component of the type. */
	static <T> T part( JComponent editor, Class<T> type ) {
		// Some editors are themselves the wanted component; others wrap it.
		return type.isInstance( editor ) ? type.cast( editor ) : ProgramStart.find( editor, type ).get( 0 );
	}

	/** Types the text into the row's text field and commits it. */
	boolean type( String property, String text ) throws Exception {
		JComponent editor = edit( property );
		boolean[] stopped = new boolean[1];
		onEdt( () -> {
			JTextField field = part( editor, JTextField.class );
			// a value of parts takes a separator for each comma typed
			if( field instanceof FocusableText )
				((FocusableText) field).setValues( text.split( ", " ) );
			else {
				field.selectAll();
				field.replaceSelection( text );
			}
			// False when the value is refused, which type then returns.
			stopped[0] = table().getCellEditor().stopCellEditing();
		} );
		flush();
		return stopped[0];
	}

	/** Opens the custom editor of the property with its "..." button; the step sets the value, then OK. */
	void custom( String property, Consumer<JDialog> step ) throws Exception {
		JComponent editor = edit( property );
		// Armed before the click because the custom dialog is modal and doClick waits until it
		// closes.
		List<String> shown = answerDialog( step );
		onEdt( () -> ProgramStart.find( editor, CustomEditorButton.class ).get( 0 ).doClick() );
		// Two flushes let work queued after the dialog closed run, and then the work that work
		// queued.
		flush();
		flush();
		// Exactly one dialog must have shown, otherwise the step never ran.
		assertEquals( 1, shown.size(), property );
	}

	/** Types the text into the field and leaves it, as a click elsewhere in the dialog does. */
	static void leave( JTextComponent field, String text ) {
		field.setText( text );
		// Calling focusLost directly commits the text as a focus change would, with no real focus
		// needed.
		for( FocusListener l : field.getFocusListeners() )
			l.focusLost( new FocusEvent( field, FocusEvent.FOCUS_LOST ) );
	}

	/** Saves the form (File > Save), which generates its Java code; returns the code after checking that it compiles. */
	String save() throws Exception {
		onEdt( () -> frame.designer.saveAction.actionPerformed( null ) );
		Path java = dir.resolve( "Sample.java" );
		String code = Files.readString( java );
		// Compiles against the test's own class path into the classes folder; a non-zero result
		// fails with the code as the message.
		int rc = ToolProvider.getSystemJavaCompiler().run( null, null, null,
			"-d", dir.resolve( "classes" ).toString(), "-cp", System.getProperty( "java.class.path" ), java.toString() );
		assertEquals( 0, rc, code );
		return code;
	}

	FormModel reload() throws Exception {
		try( InputStream in = new FileInputStream( file ) ) {
			return FormLoader.load( in, getClass().getClassLoader() );
		}
	}

	/**
	 * Once a modal dialog shows, hands it to the step (if any) and presses its OK (or default) button;
	 * returns the messages of the dialogs seen.
	 */
	static List<String> answerDialog( Consumer<JDialog> step ) {
		List<String> seen = new ArrayList<>();
		Timer timer = new Timer( 50, null );
		timer.addActionListener( e -> {
			for( Window w : Window.getWindows() ) {
				// Only modal dialogs are answered, and the timer stops at the first one, so each
				// call answers a single dialog.
				if( w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal() ) {
					timer.stop();
					JDialog dialog = (JDialog) w;
					// The title is recorded before the step runs, so the dialog counts as seen
					// even if the step throws.
					seen.add( dialog.getTitle() );
					if( step != null )
						step.accept( dialog );
					// A button labelled OK is preferred; failing that, the root pane's default
					// button is clicked.
					ProgramStart.find( dialog, JButton.class ).stream().filter( b -> "OK".equals( b.getText() ) )
						.findFirst().orElse( dialog.getRootPane().getDefaultButton() ).doClick();
					return;
				}
			}
		} );
		timer.start();
		// Returned at once and filled in later by the timer, so callers read it only after the
		// action that opens the dialog.
		return seen;
	}

	static void onEdt( Runnable r ) throws Exception {
		EventQueue.invokeAndWait( r );
	}

	static void flush() throws Exception {
		EventQueue.invokeAndWait( () -> {} );
	}

	@Test
	void job60FormDefaultMakesComponentsLocalVariables() throws Exception {
		onEdt( () -> designer().select( designer().getModel().getRoot() ) );
		flush();
		// With this form-wide default ticked, components are declared as local variables.
		JComponent local = edit( CodeGeneratorProperties.DEFAULT_VARIABLE_LOCAL );
		onEdt( () -> part( local, JCheckBox.class ).doClick() );
		flush();
		String code = save();
		assertTrue( code.contains( "JLabel label1 = new JLabel();" ), code );
	}

	/** A capital letter typed on a row of the Properties view starts editing its value, as a small letter does. */
	@Test
	void shiftedLetterStartsEditingAValue() throws Exception {
		select( "label1" );
		boolean[] editing = new boolean[1];
		// Handing a key event to editCellAt asks the table to start editing as typing does; Shift
		// with H must start it just as h does.
		onEdt( () -> editing[0] = table().editCellAt( row( "text" ), 1, new KeyEvent( table(), KeyEvent.KEY_PRESSED,
			System.currentTimeMillis(), InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_H, 'H' ) ) );
		assertTrue( editing[0] );
	}
}
