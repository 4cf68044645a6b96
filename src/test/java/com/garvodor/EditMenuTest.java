/*
 * Drives the designer's edit commands on a real, visible form: a panel in a null layout holding
 * two buttons and a label that refers to the first button. setUp builds the model and shows the
 * designer in a frame on the event thread, and tearDown disposes both and restores global state.
 * Every test changes the model or runs actions on the event thread and then calls flush, so
 * follow-up events have run before anything is asserted. Some commands open a modal dialog, and
 * answerDialog must be armed before such a command starts because the command does not return
 * until the dialog closes.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The edit commands of the designer on a shown form: delete, rename, align in a null layout,
 * order, special containers, custom code and event handlers.
 */
class EditMenuTest
{
	/**
	 * JUnit creates a fresh temporary directory for each test; it serves as the user home and as
	 * the project's location.
	 */
	@TempDir
	Path dir;

	/**
	 * Saved so that tearDown can restore the real user home after setUp redirects it.
	 */
	private final String userHome = System.getProperty( "user.home" );
	private FormProject project;
	private FormContext2 designer;
	private JFrame frame;
	private FormContainer panel;
	private FormComponent button1;
	private FormComponent button2;
	private FormComponent label;

	@BeforeEach
	void setUp() throws Exception {
		// Points user.home at the temporary directory for the duration of the test.
		System.setProperty( "user.home", dir.toString() );
		DesignerRegistry.setDesigner( new DesignerEnvironment() );
		// The project context is taken from the registered designer, so the line above must run
		// first.
		project = DesignerRegistry.getDesigner().getProjectContext( new Project( dir.resolve( "p.jfdproj" ).toFile() ) );

		// a panel in a null layout with two buttons and a label for the first
		panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		// All three have height 20. button1 is at x 10, y 10, width 80; button2 at 30, 50, width
		// 120; label at 50, 90, width 60. The align and order tests depend on these numbers and on
		// this order of insertion.
		button1 = add( JButton.class, "button1", 10, 10, 80 );
		button2 = add( JButton.class, "button2", 30, 50, 120 );
		label = add( JLabel.class, "label1", 50, 90, 60 );
		// The label refers to button1 by name, and the rename and delete tests check how that
		// reference follows.
		label.setProperty( "labelFor", new FormReference( "button1" ) );

		FormRoot root = new FormRoot();
		// The panel is placed in the root with a location and size rather than with null-layout
		// constraints.
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setProperty( "location", new Point( 10, 10 ) );
		constraints.setProperty( "size", new Dimension( 300, 200 ) );
		root.add( panel, constraints );
		FormModel model = new FormModel();
		model.setRoot( root );

		// The designer and frame are Swing components, so they are created and shown on the event
		// thread, and invokeAndWait blocks until that is done.
		EventQueue.invokeAndWait( () -> {
			designer = new FormContext2( project );
			designer.setModelHolder( new DesignerDocument( project, null, model ) );
			frame = new JFrame();
			frame.add( designer );
			frame.setSize( 500, 400 );
			frame.setVisible( true );
			designer.validate();
		} );
		flush();
	}

	/**
	 * Appends a component whose text equals its name, with null-layout constraints. Calling it in
	 * order therefore gives the panel's children the order in which they were added.
	 */
	private FormComponent add( Class<?> cls, String name, int x, int y, int width ) {
		FormComponent c = new FormComponent( cls.getName() );
		c.setName( name );
		c.setProperty( "text", name );
		FormLayoutConstraints constraints = new FormLayoutConstraints( NullConstraints.class );
		constraints.setPropertyInt( "x", x );
		constraints.setPropertyInt( "y", y );
		constraints.setPropertyInt( "width", width );
		constraints.setPropertyInt( "height", 20 );
		panel.add( c, constraints );
		return c;
	}

	@AfterEach
	void tearDown() throws Exception {
		// Disposal also runs on the event thread, before the global state is restored below.
		EventQueue.invokeAndWait( () -> {
			designer.dispose();
			frame.dispose();
		} );
		System.setProperty( "user.home", userHome );
		// Undoes the setDesigner of setUp so the next test starts from a clean registry.
		DesignerRegistry.reset();
	}

	//---- delete, rename ----

	@Test
	void deleteRemovesTheSelectedTreeAsOneUndoStep() throws Exception {
		// The panel and its own child are both selected, and deleting them must remove the panel
		// as a whole.
		select( button1, panel );
		run( designer.getAction( "delete" ) );

		// the selected child goes with its selected container, and the selection is cleared
		assertEquals( 0, designer.getModel().getRoot().getComponentCount() );
		assertNull( designer.getModel().getFormComponent( "button1" ) );
		assertEquals( 0, designer.getSelection().length );

		// A single undo must bring back the panel and all three children, so the delete counted as
		// one step.
		EventQueue.invokeAndWait( () -> designer.getUndoManager().undo() );
		flush();
		assertSame( panel, designer.getModel().getFormComponent( "panel" ) );
		assertEquals( 3, panel.getComponentCount() );
	}

	@Test
	void renameTakesTheAnsweredNameAndReferencesFollow() throws Exception {
		select( button1 );
		// Armed before the action because rename blocks in a modal dialog. The timer fires on the
		// event thread inside the dialog's event loop, enters the name and presses OK.
		answerDialog( "okButton1" );
		run( designer.getAction( "rename" ) );

		assertEquals( "okButton1", button1.getName() );
		assertEquals( "okButton1", ((FormReference) label.getProperty( "labelFor" )).getName() );

		// names that are used, keywords and no identifiers are refused
		assertThrows( IllegalArgumentException.class, () -> RenameComponentAction.rename( button1, "button2" ) );
		assertThrows( IllegalArgumentException.class, () -> RenameComponentAction.rename( button1, "class" ) );
		assertThrows( IllegalArgumentException.class, () -> RenameComponentAction.rename( button1, "2b" ) );
		assertEquals( "okButton1", button1.getName() );
	}

	//---- align and order ----

	@Test
	void alignAndSameSizeInANullLayoutFollowTheFirstSelected() throws Exception {
		FormComponent[] both = { button1, button2 };
		List<Action> actions = new ArrayList<>();
		EventQueue.invokeAndWait( () -> {
			// The align menu for the two selected buttons is read on the event thread and its
			// actions copied into the list. The indices used below follow the order of that menu.
			ActionList menu = designer.getComponentHandler( panel ).getResizeInfo( both, 0 );
			for( int i = 0; i < menu.getActionCount(); i++ )
				actions.add( menu.getAction( i ) );
		} );
		flush();

		run( actions.get( 0 ) ); // left
		assertEquals( 10, x( button2 ) );
		run( actions.get( 2 ) ); // top
		assertEquals( 10, button2.getConstraints().getPropertyInt( "y" ) );
		run( actions.get( 1 ) ); // right: the right edges meet
		// Right alignment puts button2's right edge at button1's: 10 + 80 = 90, minus the width of
		// 120, gives x = -30.
		assertEquals( 10 + 80 - 120, x( button2 ) );
		run( actions.get( 4 ) ); // same width
		// Same width copies the first selected component's width of 80 onto button2.
		assertEquals( 80, button2.getConstraints().getPropertyInt( "width" ) );
	}

	@Test
	void moveUpDownAndZOrderChangeTheOrderInTheContainer() throws Exception {
		select( label );
		// The label starts at index 2. Move-up takes it to index 1, and bring-to-front then takes
		// it to index 0, the front.
		run( designer.getAction( "move-up" ) );
		assertOrder( button1, label, button2 );
		run( designer.getAction( "bring-to-front" ) );
		assertOrder( label, button1, button2 );
		// at the front it can't move further
		run( designer.getAction( "move-up" ) );
		assertOrder( label, button1, button2 );
		// Send-to-back moves the label to the last index. Move-down then swaps button1 from index
		// 0 to index 1.
		run( designer.getAction( "send-to-back" ) );
		assertOrder( button1, button2, label );
		select( button1 );
		run( designer.getAction( "move-down" ) );
		assertOrder( button2, button1, label );
		// the constraints move with the component
		assertEquals( 10, x( button1 ) );
	}

	//---- special containers ----

	@Test
	void splitPaneAndTabbedPanePlaceTheirChildren() throws Exception {
		FormContainer split = new FormContainer( JSplitPane.class.getName() );
		split.setName( "split" );
		FormComponent left = new FormComponent( JLabel.class.getName() );
		left.setName( "leftLabel" );
		FormComponent right = new FormComponent( JTextField.class.getName() );
		right.setName( "rightField" );
		// The right component is added before the left, so the "left" and "right" constraints, not
		// the order of adding, must decide each side of the split pane.
		split.add( right, new FormLayoutConstraints( String.class, "right" ) );
		split.add( left, new FormLayoutConstraints( String.class, "left" ) );

		FormContainer tabs = new FormContainer( JTabbedPane.class.getName() );
		tabs.setName( "tabs" );
		FormContainer tab = new FormContainer( JPanel.class.getName() );
		tab.setName( "tab1" );
		// A constraints object of no class that carries a title property; the tabbed pane uses it
		// as the tab title.
		FormLayoutConstraints title = new FormLayoutConstraints( null );
		title.setProperty( "title", "General" );
		tabs.add( tab, title );

		// The model is changed on the event thread, and the designer then builds the live beans
		// that are checked below.
		EventQueue.invokeAndWait( () -> {
			designer.getModel().getRoot().add( split, new FormLayoutConstraints( null ) );
			designer.getModel().getRoot().add( tabs, new FormLayoutConstraints( null ) );
		} );
		flush();

		// getComponentBean returns the Swing component that the designer created for a form
		// component.
		JSplitPane pane = (JSplitPane) designer.getComponentBean( split );
		assertSame( designer.getComponentBean( left ), pane.getLeftComponent() );
		assertSame( designer.getComponentBean( right ), pane.getRightComponent() );
		JTabbedPane tabbedPane = (JTabbedPane) designer.getComponentBean( tabs );
		assertEquals( 1, tabbedPane.getTabCount() );
		assertEquals( "General", tabbedPane.getTitleAt( 0 ) );
	}

	@Test
	void aMenuBarOfAnInternalFrameShowsItsMenusAndItems() throws Exception {
		FormContainer form = new FormContainer( JInternalFrame.class.getName() );
		form.setName( "frame1" );
		FormContainer menuBar = new FormContainer( JMenuBar.class.getName() );
		menuBar.setName( "menuBar1" );
		FormContainer menu = new FormContainer( JMenu.class.getName() );
		menu.setName( "fileMenu" );
		menu.setProperty( "text", "File" );
		FormComponent item = new FormComponent( JMenuItem.class.getName() );
		item.setName( "openItem" );
		item.setProperty( "text", "Open" );
		menu.add( item );
		menuBar.add( menu );
		// The menu bar is attached to the internal frame through setMenuBar, not added as an
		// ordinary child.
		form.setMenuBar( menuBar );

		EventQueue.invokeAndWait( () -> designer.getModel().getRoot().add( form, new FormLayoutConstraints( null ) ) );
		flush();

		JMenuBar bar = (JMenuBar) designer.getComponentBean( menuBar );
		JMenu file = (JMenu) designer.getComponentBean( menu );
		// The live menu bar's first menu and that menu's first item must be the beans built for
		// the form's menu and item.
		assertSame( file, bar.getMenu( 0 ) );
		assertEquals( "File", file.getText() );
		assertSame( designer.getComponentBean( item ), file.getItem( 0 ) );
	}

	//---- code ----

	@Test
	void customCreationAndInitCodeAppearInTheGeneratedCode() throws Exception {
		// Custom creation code replaces the default constructor call. The pre-init and post-init
		// code must surround the generated property setters.
		button1.auxiliary().setProperty( CodeGeneratorProperties.CUSTOM_CREATE_CODE, "new JButton(\"custom\")" );
		button1.auxiliary().setProperty( CodeGeneratorProperties.PRE_INIT_CODE, "// before button1" );
		button1.auxiliary().setProperty( CodeGeneratorProperties.POST_INIT_CODE, "// after button1" );

		String code = generate();
		assertTrue( code.contains( "button1 = new JButton(\"custom\");" ), code );
		int pre = code.indexOf( "// before button1" );
		int text = code.indexOf( "button1.setText(" );
		int post = code.indexOf( "// after button1" );
		// All three markers must exist and appear in this order. A missing one gives -1, which
		// breaks the chain of comparisons.
		assertTrue( pre >= 0 && pre < text && text < post, code );
		// the other button keeps its plain creation
		assertTrue( code.contains( "button2 = new JButton();" ), code );
	}

	@Test
	void anEventHandlerAddedThroughTheEventsMenuIsGenerated() throws Exception {
		select( button1 );
		// the menu that the button of the events row in the property table shows
		List<JMenuItem> items = new ArrayList<>();
		// The events menu is built on the event thread and searched recursively by item text.
		// Exactly one item must match.
		EventQueue.invokeAndWait( () -> items.addAll( menuItems( new ContextPopupMenu(
			new EventActionMenu( designer, new FormComponent[] { button1 } ) ).getSubElements(),
			"ActionListener - actionPerformed..." ) ) );
		assertEquals( 1, items.size() );

		// No text is typed, so the dialog is accepted with whatever it proposes.
		answerDialog( null );
		EventQueue.invokeAndWait( () -> items.get( 0 ).doClick( 0 ) );
		flush();

		// The handler name shown here is built from the component name and the listener method,
		// and the generated code must call and declare it.
		FormEvent event = button1.getEvent( 0 );
		assertEquals( "java.awt.event.ActionListener", event.getListener() );
		assertEquals( "button1ActionPerformed", event.getHandler() );
		String code = generate();
		assertTrue( code.contains( "button1ActionPerformed(e)" ), code );
		assertTrue( code.contains( "private void button1ActionPerformed(ActionEvent e)" ), code );
	}

	//---- helpers ----

	private String generate() throws Exception {
		// The code is generated into an empty text document, with "Edit.jfd" passed as the form's
		// file name.
		TextDocument doc = new TextDocument( "" );
		new CodeGenerator2( new ClassLoaderBeanInfoProvider( null ), project )
			.generate( designer.getModel(), new GeneratorSettings(), "Edit.jfd", doc );
		return doc.getText();
	}

	private static int x( FormComponent c ) {
		return c.getConstraints().getPropertyInt( "x" );
	}

	private void assertOrder( FormComponent... expected ) {
		// Compares the panel's children with the expected components in order.
		assertArrayEquals( expected, panel.getComponents() );
	}

	private void select( FormComponent... components ) throws Exception {
		// Selection changes on the event thread, and flush lets the events it causes run before
		// the test goes on.
		EventQueue.invokeAndWait( () -> designer.selectComponents( components, false ) );
		flush();
	}

	private void run( Action action ) throws Exception {
		// The action runs on the event thread with the designer as the event source, as a menu or
		// key binding would call it.
		EventQueue.invokeAndWait( () -> action.actionPerformed(
			new ActionEvent( designer, ActionEvent.ACTION_PERFORMED, null ) ) );
		flush();
	}

	/**
	 * Answers the next modal dialog: types the text into its text field (if given) and presses its
	 * OK button.
	 */
	private static void answerDialog( String text ) {
		// Polls every 50 ms on the event thread for a showing JDialog. It stops at the first one,
		// types the text into that dialog's first text field found depth-first, and clicks the
		// default button, or the first button if there is no default.
		Timer timer = new Timer( 50, null );
		timer.addActionListener( e -> {
			for( Window w : Window.getWindows() ) {
				if( !(w instanceof JDialog) || !w.isShowing() )
					continue;
				timer.stop();
				JDialog dialog = (JDialog) w;
				if( text != null ) {
					JTextField field = (JTextField) find( dialog, JTextField.class );
					field.setText( text );
				}
				JButton ok = dialog.getRootPane().getDefaultButton();
				if( ok == null )
					ok = (JButton) find( dialog, JButton.class );
				ok.doClick();
				return;
			}
		} );
		timer.start();
	}

	/**
	 * Recursively collects every menu item with exactly this text, including those in nested
	 * submenus.
	 */
	private static List<JMenuItem> menuItems( MenuElement[] elements, String text ) {
		List<JMenuItem> found = new ArrayList<>();
		for( MenuElement e : elements ) {
			if( e instanceof JMenuItem && text.equals( ((JMenuItem) e).getText() ) )
				found.add( (JMenuItem) e );
			found.addAll( menuItems( e.getSubElements(), text ) );
		}
		return found;
	}

	/**
	 * Searches depth-first and returns the first component of the given type, or null if there is
	 * none.
	 */
	private static java.awt.Component find( java.awt.Container c, Class<?> type ) {
		for( java.awt.Component child : c.getComponents() ) {
			if( type.isInstance( child ) )
				return child;
			if( child instanceof java.awt.Container ) {
				java.awt.Component found = find( (java.awt.Container) child, type );
				if( found != null )
					return found;
			}
		}
		return null;
	}

	/**
	 * The first empty invokeAndWait returns only after every event already queued has run. The
	 * second does the same for events that those events posted.
	 */
	private static void flush() throws Exception {
		EventQueue.invokeAndWait( () -> {} );
		EventQueue.invokeAndWait( () -> {} );
	}
}
