/*
 * Runs the binding, event handler and locale commands against a real main frame. Each test writes
 * a form to a temporary directory, opens it, and picks commands from the designer's actions or
 * from the popup menu the designer host builds for the current selection. Dialogs are answered by
 * AppStartTest.answer, which is always started before the onEdt call that opens them. Results are
 * read from the form model, the component beans, files on disk or a compiled copy of the generated
 * code, and People and Person are the beans the bindings point at.
 */
package com.garvodor;

import static com.garvodor.AppStartTest.answer;
import static com.garvodor.AppStartTest.press;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.FormSaver;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;

import org.jdesktop.beansbinding.BindingGroup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The binding, event and localization jobs, used from the main frame as the program starts it:
 * table bindings, the bindings view, the checks of the binding and event handler dialogs, new
 * locales, externalized strings and the design locale.
 */
public class BindingAndLocaleJobsTest
{
	@TempDir
	Path dir;

	private MainFrame frame;
	private FormDesigner designer;

	@BeforeEach
	void start() throws Exception {
		ProgramStart.start( dir );
		PreferencesProvider.getPreferences().clear();
		EventQueue.invokeAndWait( () -> frame = new MainFrame() );
		designer = frame.designer;
	}

	@AfterEach
	void stop() throws Exception {
		EventQueue.invokeAndWait( () -> {
			designer.closeAll();
			frame.dispose();
		} );
		ProgramStart.stop();
	}

	@Test
	void tableBoundToAListGetsItsColumnsAndTheCodeFillsIt() throws Exception {
		// An unbound form, holding the table and the people bean but no binding group yet.
		File form = writeForm( "PersonTable.jfd", false );
		onEdt( () -> designer.openForm( form, true, true ) );
		FormContext2 context = tab( 0 ).designer;
		FormComponent table = context.getModel().getFormComponent( "table1" );

		// Bind > elements opens the binding dialog; the source is the list of a bean, whose
		// element properties Add Multiple makes columns of
		answer( d -> {
			BindingDialog dialog = (BindingDialog) d;
			dialog.sourceCombo.setSelectedName( "people" );
			dialog.sourcePathField.setSourcePath( "persons" );
			assertTrue( dialog.columnsPanel.isVisible() );
			press( dialog, "Add Multiple..." );
		}, d -> press( d, "OK" ), d -> press( d, "OK" ) );
		bind( context, table, "elements" );

		// Empty round trips on the event thread let events queued behind the closed dialogs run
		// before the model is read.
		for( int i = 0; i < 3; i++ )
			onEdt( () -> {} );
		FormBinding binding = ComponentPaster.getBindings( context.getModel(), "table1" )[0];
		// age, class and name
		assertEquals( 3, ((FormBinding[]) binding.getProperty( "subBindings" )).length );
		// The component bean, and not only the model, already shows the three columns.
		assertEquals( 3, ((JTable) context.getComponentBean( table )).getColumnCount() );

		// the generated code fills the table
		answer( d -> press( d, "OK" ) );
		onEdt( () -> designer.generateAction.actionPerformed( null ) );
		// The generated source is compiled and its class instantiated; its first child is the
		// bound table, filled with two rows from getPersons.
		JPanel panel = (JPanel) compile( "PersonTable" ).getConstructor().newInstance();
		JTable bean = (JTable) panel.getComponent( 0 );
		assertEquals( 2, bean.getRowCount() );
		assertEquals( "Age", bean.getColumnName( 0 ) );
		// The columns come in the order age, class, name, so row 1, column 2 holds the second
		// person's name, Bob.
		assertEquals( "Bob", bean.getValueAt( 1, 2 ) );
	}

	@Test
	void bindingsViewDrawsEveryBindingRow() throws Exception {
		File form = writeForm( "Bound.jfd", true );
		onEdt( () -> {
			designer.openForm( form, true, true );
			designer.activateBindingsAction.actionPerformed( null );
			JTable view = tab( 0 ).inspector.table;
			view.setSize( 600, 200 );
			ArrayList<String> names = new ArrayList<>();
			for( int row = 0; row < view.getRowCount(); row++ ) {
				for( int column = 0; column < view.getColumnCount(); column++ ) {
					// Every cell is rendered, so a renderer failure in any column fails the test,
					// but only the first column's text is kept.
					Component cell = view.prepareRenderer( view.getCellRenderer( row, column ), row, column );
					if( column == 0 )
						names.add( ((JLabel) cell).getText() );
				}
			}
			// The group's row comes first, then one row per binding, each named by its target and
			// target property.
			assertEquals( List.of( "bindingGroup", "table1.elements", "table1.toolTipText" ), names );
			// Painting into an image exercises the table's drawing without any window on screen.
			view.paint( new BufferedImage( 600, 200, BufferedImage.TYPE_INT_RGB ).getGraphics() );
		} );
	}

	@Test
	void bindingDialogRefusesABindingWithoutSourceOrTargetProperty() throws Exception {
		File form = writeForm( "Other.jfd", false );
		onEdt( () -> designer.openForm( form, true, true ) );
		FormContext2 context = tab( 0 ).designer;

		// Bind > Other... with nothing chosen: OK is disabled and does nothing
		boolean[] refused = new boolean[3];
		answer( d -> {
			BindingDialog dialog = (BindingDialog) d;
			JButton ok = dialog.getButton( 0 );
			refused[0] = !ok.isEnabled();
			// onOk is called directly, bypassing the disabled button, and the dialog has to stay
			// open.
			dialog.onOk();
			refused[1] = dialog.isShowing();
			// a source alone is not enough either
			dialog.sourceCombo.setSelectedName( "people" );
			refused[2] = !ok.isEnabled();
			// Once a target property is set as well, the button is enabled and the click closes
			// the dialog with the binding made.
			dialog.targetPathField.setSourcePath( "toolTipText" );
			ok.doClick();
		} );
		bind( context, context.getModel().getFormComponent( "table1" ), "Other..." );

		assertArrayEquals( new boolean[] { true, true, true }, refused );
		FormBinding binding = ComponentPaster.getBindings( context.getModel(), "table1" )[0];
		assertEquals( "people", binding.getSource() );
		assertEquals( "toolTipText", binding.getTargetPath() );
	}

	@Test
	void eventHandlerDialogRefusesInvalidMethodNames() throws Exception {
		File form = writeForm( "Events.jfd", false );
		onEdt( () -> designer.openForm( form, true, true ) );
		FormContext2 context = tab( 0 ).designer;
		FormComponent table = context.getModel().getFormComponent( "table1" );
		String[] messages = new String[2];

		// Add Event Handler > mouseClicked...: a name with blanks is refused with a message, then
		// a valid one is taken; this host has no source editor to go to the handler in
		boolean[] goToOffered = new boolean[1];
		// Three answers: a name with a blank and a leading digit, then the refusal message, which
		// is recorded and closed, then a valid name.
		answer( d -> {
			// Records whether a showing check box offers to go to the handler; the assertion below
			// expects it to be absent.
			goToOffered[0] = ProgramStart.find( d, MnemonicCheckBox.class ).stream()
				.anyMatch( box -> box.isShowing() && box.getText().startsWith( "Go to the handler" ) );
			handler( d, "1 bad name" );
		}, d -> messages[0] = message( d ), d -> handler( d, "tableClicked" ) );
		onEdt( () -> {
			context.select( table );
			// The popup menu is built just as the designer builds it for the current selection,
			// and its mouseClicked... item is clicked with no press delay.
			JPopupMenu menu = DesignerRegistry.getDesigner().getResourceHost()
				.createPopupMenu( context.getDesignerBridge().createSelectionEditor( context.getSelection() ) );
			JMenu events = ProgramStart.find( menu, JMenu.class ).stream().filter( m -> "Add Event Handler".equals( m.getText() ) ).findFirst().get();
			ProgramStart.find( events.getPopupMenu(), AbstractButton.class ).stream()
				.filter( item -> "mouseClicked...".equals( item.getText() ) ).findFirst().get().doClick( 0 );
		} );
		FormEvent event = table.getEvent( 0 );
		assertEquals( "tableClicked", event.getHandler() );
		assertFalse( goToOffered[0] );

		// the event's commands in the property sheet: renaming checks the name too, then removing
		EventMethodProperty property = new EventMethodProperty( context, event );
		// Action 1 of the list renames the handler and action 2 removes the event, as the checks
		// after each call show.
		ActionList actions = property.getContextActions( new BindingTreeNode[] { property } );
		// The rename goes through three dialogs the same way: a name starting with a digit, its
		// message, then a valid name; removing opens none.
		answer( d -> handler( d, "2nd" ), d -> messages[1] = message( d ), d -> handler( d, "onTableClick" ) );
		for( int i : new int[] { 1, 2 } ) {
			// Each action runs in its own call, so the rename's dialogs are closed before the
			// handler name is checked.
			onEdt( () -> {
				AbstractToggleAction action = (AbstractToggleAction) actions.getAction( i );
				// update gives the action its nodes before it runs, as the menu would.
				action.update( context, new BindingTreeNode[] { property } );
				action.actionPerformed( new ActionEvent( context, ActionEvent.ACTION_PERFORMED, null ) );
			} );
			if( i == 1 )
				assertEquals( "onTableClick", event.getHandler() );
		}
		assertEquals( 0, table.getEventCount() );
		// Both refusals give the same message, quoting the name exactly as it was typed.
		assertArrayEquals( new String[] { "\"1 bad name\" is not a valid method name.", "\"2nd\" is not a valid method name." }, messages );
	}

	@Test
	void newLocaleHasItsColumnInTheLocalizeTableAtOnce() throws Exception {
		File form = writeLocalizedForm();
		onEdt( () -> designer.openForm( form, true, true ) );
		// New Locale: French, with the texts of the default locale
		answer( d -> {
			// The entries are searched for the one whose value is French, rather than relying on a
			// fixed index.
			LocaleComboBox locales = ProgramStart.find( d, LocaleComboBox.class ).get( 0 );
			for( int i = 0; i < locales.getItemCount(); i++ ) {
				if( Locale.FRENCH.equals( locales.getItemAt( i ).value ) )
					locales.setSelectedIndex( i );
			}
			// The first check box is turned on, which copies the default locale's texts into the
			// new one.
			ProgramStart.find( d, MnemonicCheckBox.class ).get( 0 ).setSelected( true );
			press( d, "OK" );
		} );
		onEdt( () -> designer.newLocaleAction.actionPerformed( null ) );

		// Localize shows a French column with the copied text
		String[] columns = new String[2];
		answer( d -> {
			LocaleTableModel table = ((LocalizeDialog) d).localeModel;
			// The new locale's column is the last one.
			columns[0] = table.getColumnName( table.getColumnCount() - 1 );
			// rows: greeting, title.text
			columns[1] = String.valueOf( table.getValueAt( 1, table.getColumnCount() - 1 ) );
			press( d, "Close" );
		} );
		onEdt( () -> designer.localizeAction.actionPerformed( null ) );
		assertEquals( FlagIcons.getDisplayName( Locale.FRENCH ), columns[0] );
		// The French cell holds Hello, copied from the default bundle's title.text.
		assertEquals( "Hello", columns[1] );
	}

	@Test
	void externalizeStringsNamesTheComponents() throws Exception {
		// The label's text is already a bundle key, so the first row is expected to be its plain
		// tool tip.
		assertEquals( List.of( "title", "toolTipText" ), firstStringsRow( () -> designer.externalizeStringsAction ) );
	}

	@Test
	void internalizeStringsNamesTheComponents() throws Exception {
		// The text is the bundle key, so it is what internalizing offers first.
		assertEquals( List.of( "title", "text" ), firstStringsRow( () -> designer.internalizeStringsAction ) );
	}

	@Test
	void designLocaleIsSwitchedAndATextEditedInPlaceGoesToItsBundle() throws Exception {
		File form = writeLocalizedForm();
		// The French bundle has only title.text, with a value of its own.
		Files.writeString( dir.resolve( "Messages_fr.properties" ), "title.text=Bonjour\n" );
		onEdt( () -> designer.openForm( form, true, true ) );
		// laid out as the frame is shown, without showing it
		onEdt( () -> {
			frame.pack();
			frame.setSize( 900, 600 );
			frame.validate();
		} );
		FormContext2 context = tab( 0 ).designer;
		FormComponent title = context.getModel().getFormComponent( "title" );

		// the design locale, chosen above the form, shows the French texts
		onEdt( () -> {
			LocaleComboBox locales = ProgramStart.find( tab( 0 ), LocaleComboBox.class ).get( 0 );
			assertTrue( locales.getParent().isVisible() );
			// The test relies on entry 1 being French, which the next check confirms through the
			// label's text.
			locales.setSelectedIndex( 1 );
		} );
		onEdt( () -> assertEquals( "Bonjour", ((JLabel) context.getComponentBean( title )).getText() ) );

		// a double-click on the label edits its text in place, in the French bundle
		onEdt( () -> {
			Rectangle r = context.getComponentBounds( title );
			DesignCanvas2 canvas = context.getFormPanel();
			// Press, release and click at the label's center with a click count of 2 act as a
			// double-click on the design canvas.
			for( int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED } )
				canvas.dispatchEvent( new MouseEvent( canvas, id, System.currentTimeMillis(), 0,
					(int) r.getCenterX(), (int) r.getCenterY(), 2, false, MouseEvent.BUTTON1 ) );
		} );
		onEdt( () -> {
			// The in-place editor is found in the layered pane by its French text, and
			// postActionEvent commits the edit as Enter would.
			JTextField field = ProgramStart.find( frame.getLayeredPane(), JTextField.class ).stream()
				.filter( f -> "Bonjour".equals( f.getText() ) ).findFirst().get();
			field.setText( "Salut" );
			field.postActionEvent();
			assertEquals( "Salut", ((JLabel) context.getComponentBean( title )).getText() );
			designer.saveAction.actionPerformed( null );
		} );
		// Only the French bundle got the new text; the default bundle keeps its keys, values and
		// order.
		assertEquals( "title.text=Salut", Files.readString( dir.resolve( "Messages_fr.properties" ) ).trim() );
		assertEquals( "title.text=Hello\ngreeting=Hi", Files.readString( dir.resolve( "Messages.properties" ) ).trim() );
	}

	@Test
	void textsOfOtherBundlesBesideAFormWithoutAProjectAreShown() throws Exception {
		// One bundle lies in a subfolder, named i18n.B, and one at the top level; neither is the
		// form's own bundle, Messages.
		Files.createDirectory( dir.resolve( "i18n" ) );
		Files.writeString( dir.resolve( "i18n/B.properties" ), "label1.text=From B\n" );
		Files.writeString( dir.resolve( "B2.properties" ), "label2.text=From B2\n" );
		FormComponent label1 = new FormComponent( JLabel.class.getName() );
		label1.setName( "label1" );
		label1.setProperty( "text", new FormMessage( "i18n.B", "label1.text" ) );
		FormComponent label2 = new FormComponent( JLabel.class.getName() );
		label2.setName( "label2" );
		label2.setProperty( "text", new FormMessage( "B2", "label2.text" ) );
		FormModel model = model( label1, new FlowLayout() );
		((FormContainer) model.getFormComponent( "this" )).add( label2 );
		MessageUtil.setBundle( model, "Messages" );
		File form = save( model, "Other.jfd" );
		onEdt( () -> designer.openForm( form, true, true ) );

		// the design view and the Structure view show the texts of both bundles
		FormContext2 context = tab( 0 ).designer;
		JTree tree = ProgramStart.find( frame.getContentPane(), TreeEditorHost.class ).get( 0 ).tree;
		List<String> shown = new ArrayList<>();
		onEdt( () -> {
			for( String name : new String[] { "label1", "label2" } )
				shown.add( ((JLabel) context.getComponentBean( context.getModel().getFormComponent( name ) )).getText() );
			// Each tree row is rendered as the tree would draw it, and its text is collected.
			for( int i = 0; i < tree.getRowCount(); i++ )
				shown.add( ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent( tree, tree.getPathForRow( i ).getLastPathComponent(), false, true, true, i, false ) ).getText() );
		} );
		// Both views must show the text from each bundle, and the tree shows the component name
		// with the text in quotes.
		assertTrue( shown.containsAll( List.of( "From B", "From B2", "label1 (\"From B\")", "label2 (\"From B2\")" ) ), shown.toString() );
	}

	/** The component and property of the first row of the dialog that the action opens. */
	private List<String> firstStringsRow( Supplier<Action> action ) throws Exception {
		File form = writeLocalizedForm();
		onEdt( () -> designer.openForm( form, true, true ) );
		ArrayList<String> row = new ArrayList<>();
		answer( d -> {
			PropertyTable table = ProgramStart.find( d, PropertyTable.class ).get( 0 );
			// Columns 1 and 2 of row 0 hold the component and the property.
			for( int column : new int[] { 1, 2 } )
				row.add( ((JLabel) table.prepareRenderer( table.getCellRenderer( 0, column ), 0, column )).getText() );
			press( d, "Cancel" );
		} );
		onEdt( () -> action.get().actionPerformed( null ) );
		return row;
	}

	//---- helpers ----

	/** Chooses the item of the Bind menu in the context menu of the component. */
	private static void bind( FormContext2 context, FormComponent component, String text ) throws Exception {
		onEdt( () -> {
			context.select( component );
			JPopupMenu menu = DesignerRegistry.getDesigner().getResourceHost()
				.createPopupMenu( context.getDesignerBridge().createSelectionEditor( context.getSelection() ) );
			JMenu bind = ProgramStart.find( menu, JMenu.class ).stream().filter( m -> "Bind".equals( m.getText() ) ).findFirst().get();
			// Every Bind item with exactly that text is clicked with no press delay; a text that
			// matches no item clicks nothing.
			for( Component item : bind.getMenuComponents() ) {
				if( item instanceof AbstractButton && text.equals( ((AbstractButton) item).getText() ) )
					((AbstractButton) item).doClick( 0 );
			}
		} );
	}

	private FormTab tab( int index ) {
		return (FormTab) designer.tabbedPane.getComponentAt( index );
	}

	/**
	 * Writes a form with a panel holding a table, and a bean that has a list of persons; if bound,
	 * the table's elements and tool tip are bound to the bean.
	 */
	private File writeForm( String name, boolean bound ) throws Exception {
		FormComponent table = new FormComponent( JTable.class.getName() );
		table.setName( "table1" );
		FormModel model = model( table, new BorderLayout() );
		FormNonVisual people = new FormNonVisual( People.class.getName() );
		people.setName( "people" );
		model.getRoot().add( people );
		if( bound ) {
			// Two bindings from the people bean to the table: elements from persons, and
			// toolTipText from persons.size.
			FormBindingGroup group = ComponentPaster.addBindingGroup( model.getRoot() );
			for( String path : new String[] { "elements", "toolTipText" } ) {
				FormBinding binding = new FormBinding();
				binding.setProperty( "source", "people" );
				binding.setProperty( "sourcePath", path.equals( "elements" ) ? "persons" : "persons.size" );
				binding.setProperty( "target", "table1" );
				binding.setProperty( "targetPath", path );
				group.addBinding( binding );
			}
		}
		return save( model, name );
	}

	/**
	 * Writes a form whose label's text is the key "title.text" of the bundle Messages, which also
	 * has the key "greeting"; its tool tip is a plain text.
	 */
	private File writeLocalizedForm() throws Exception {
		Files.writeString( dir.resolve( "Messages.properties" ), "title.text=Hello\ngreeting=Hi\n" );
		FormComponent label = new FormComponent( JLabel.class.getName() );
		label.setName( "title" );
		label.setProperty( "text", new FormMessage( null, "title.text" ) );
		label.setProperty( "toolTipText", "Tip" );
		FormModel model = model( label, new FlowLayout() );
		MessageUtil.setBundle( model, "Messages" );
		return save( model, "Hello.jfd" );
	}

	/** A form of a panel with the component. */
	private static FormModel model( FormComponent component, Object layout ) {
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "this" );
		// Only the layout's class is kept, so the passed object serves just to name it.
		panel.setLayout( new FormLayoutManager( layout.getClass() ) );
		panel.add( component );
		FormRoot root = new FormRoot();
		root.add( panel );
		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		model.setRoot( root );
		return model;
	}

	private File save( FormModel model, String name ) throws Exception {
		File file = dir.resolve( name ).toFile();
		try( OutputStream out = new FileOutputStream( file ) ) {
			FormSaver.save( model, out );
		}
		return file;
	}

	/** Compiles the generated class of the form, with the binding library and the beans. */
	private Class<?> compile( String name ) throws Exception {
		// The generated code needs the binding library and this test's own classes, each found
		// from the code source of a class it contains.
		String cp = location( BindingGroup.class ) + File.pathSeparator + location( People.class );
		// With null streams the compiler uses the standard ones; a nonzero result fails the test,
		// with the generated source as the message.
		int rc = ToolProvider.getSystemJavaCompiler().run( null, null, null,
			"-d", dir.toString(), "-cp", cp, dir.resolve( name + ".java" ).toString() );
		assertEquals( 0, rc, Files.readString( dir.resolve( name + ".java" ) ) );
		// The loader's parent is the test's loader, so the compiled class links to the same People
		// class this test uses.
		return new URLClassLoader( new URL[] { dir.toUri().toURL() }, getClass().getClassLoader() ).loadClass( name );
	}

	/** Enters the handler's name in the event handler dialog and presses OK. */
	private static void handler( Dialog dialog, String name ) {
		// The combo box is editable, so the name is typed into its editor component.
		JComboBox<?> handler = ProgramStart.find( dialog, JComboBox.class ).get( 0 );
		((JTextComponent) handler.getEditor().getEditorComponent()).setText( name );
		press( dialog, "OK" );
	}

	/** The text of a message dialog, which OK closes. */
	private static String message( Dialog dialog ) {
		String text = ProgramStart.find( dialog, JTextComponent.class ).get( 0 ).getText();
		press( dialog, "OK" );
		return text;
	}

	private static String location( Class<?> cls ) throws Exception {
		// Going through toURI turns the code source URL into a file system path, even when the URL
		// has escaped characters.
		return Path.of( cls.getProtectionDomain().getCodeSource().getLocation().toURI() ).toString();
	}

	private static void onEdt( Runnable r ) throws Exception {
		EventQueue.invokeAndWait( r );
	}

	/** A bean with a list. */
	public static class People
	{
		public List<Person> getPersons() {
			// Returns a new list on every call: Ann, aged 30, and Bob, aged 40.
			return List.of( new Person( "Ann", 30 ), new Person( "Bob", 40 ) );
		}
	}

	/** An element of the list. */
	public static class Person
	{
		private final String name;
		private final int age;

		public Person( String name, int age ) {
			this.name = name;
			this.age = age;
		}

		public String getName() {
			return name;
		}

		public int getAge() {
			return age;
		}
	}
}
