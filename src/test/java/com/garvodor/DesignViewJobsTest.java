/*
 * Drives jobs of the design view through the program's real main frame. Each test builds a window
 * form in code, saves it as Test.jfd and opens it with openFiles; it then sends synthetic mouse
 * events to the design canvas, the palette or menus and checks the reopened model. The main frame
 * is made displayable but never shown, and tests that need a showing view call show, which moves
 * the form and palette into a frame of their own. Modal dialogs are handled in pairs: opens queues
 * the action and polls for the new dialog, and close presses a button and waits on the latch that
 * opens stored in closing.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of the design view from the program's start: special containers, the palette, moving,
 * test forms, button groups, designed menus and the null layout's grid.
 */
class DesignViewJobsTest
{
	@TempDir
	Path dir;

	private MainFrame frame;
	/**
	 * designer is the main frame's designer, form and canvas belong to the form that open opened
	 * last, and window is only set by show.
	 */
	private FormDesigner designer;
	private FormContext2 form;
	private DesignCanvas2 canvas;
	private JFrame window;
	/** The dialogs that tests opened, each with the end of the action that opened it. */
	private final Map<Dialog, CountDownLatch> closing = new HashMap<>();

	@BeforeEach
	void start() throws Exception {
		// initialized before any window shows, which the toolkit's thread would otherwise wait for
		Class.forName( MouseEvent.class.getName() );
		ProgramStart.start( dir );
		// Cleared so that preferences left by earlier tests do not change the design view.
		PreferencesProvider.getPreferences().clear();
		EventQueue.invokeAndWait( () -> {
			frame = new MainFrame();
			// displayable, so that it lays out, but never shown
			frame.addNotify();
			frame.setSize( 1000, 800 );
		} );
		designer = frame.designer;
	}

	@AfterEach
	void stop() throws Exception {
		EventQueue.invokeAndWait( () -> {
			// Forms are closed before the frame is disposed, and a window from show is disposed
			// too.
			designer.closeAll();
			frame.dispose();
			if( window != null )
				window.dispose();
		} );
		ProgramStart.stop();
	}

	//---- job 34: special containers ----

	@Test
	void aFormWithAScrollPaneShowsAndEdits() throws Exception {
		FormWindow dialog = window( JDialog.class, new FormLayoutManager( BorderLayout.class ) );
		FormContainer scroll = new FormContainer( JScrollPane.class.getName() );
		scroll.setName( "scrollPane" );
		FormComponent text = new FormComponent( JTextArea.class.getName() );
		text.setName( "textArea" );
		scroll.add( text );
		dialog.add( scroll );
		open( dialog );
		// The model built here was saved and reopened, so the opened form's own component is
		// fetched by name.
		text = component( "textArea" );

		Rectangle bounds = form.getComponentBounds( text );
		// Non-empty bounds show that the text area is laid out inside the scroll pane's view.
		assertTrue( bounds.width > 0 && bounds.height > 0, bounds.toString() );
		// A click at its center selects the text area, not the scroll pane around it.
		ProgramStart.click( canvas, center( text ), 0 );
		assertEquals( text, form.getSelectedComponent() );

		// deleted, and a table dropped from the palette in its place
		EventQueue.invokeAndWait( () -> form.getAction( "delete" ).actionPerformed( null ) );
		flush();
		// After the delete the scroll pane holds no component, so the drop can fill the empty
		// view.
		assertEquals( 0, ((FormContainer) component( "scrollPane" )).getComponentCount() );
		dragFromPalette( JTable.class, center( component( "scrollPane" ) ) );
		assertEquals( JTable.class.getName(), ((FormContainer) component( "scrollPane" )).getComponent( 0 ).getClassName() );
	}

	@Test
	void aClickOnATabHeaderSwitchesTheTab() throws Exception {
		FormWindow panel = window( JPanel.class, new FormLayoutManager( BorderLayout.class ) );
		FormContainer tabs = new FormContainer( JTabbedPane.class.getName() );
		tabs.setName( "tabs" );
		for( int i = 1; i <= 2; i++ ) {
			FormContainer page = new FormContainer( JPanel.class.getName() );
			page.setName( "page" + i );
			// Each page gets a title constraint, which the tabbed pane shows as its tab header.
			FormLayoutConstraints constraints = new FormLayoutConstraints( null );
			constraints.setProperty( "title", "Page " + i );
			tabs.add( page, constraints );
		}
		panel.add( tabs );
		open( panel );

		JTabbedPane tabbedPane = (JTabbedPane) form.getComponentBean( component( "tabs" ) );
		assertEquals( 0, tabbedPane.getSelectedIndex() );
		// The header bounds are in the tabbed pane's coordinates and are converted to the canvas
		// before the click.
		Rectangle header = tabbedPane.getBoundsAt( 1 );
		ProgramStart.click( canvas, SwingUtilities.convertPoint( tabbedPane, (int) header.getCenterX(), (int) header.getCenterY(), canvas ), 0 );
		assertEquals( 1, tabbedPane.getSelectedIndex() );
		// The click both switches to page 2 and selects the tabbed pane itself.
		assertEquals( component( "tabs" ), form.getSelectedComponent() );
	}

	//---- job 17: palette ----

	@Test
	void aPaletteDragInsertsAtTheDropPointAlsoInsideANullLayoutPanel() throws Exception {
		FormWindow panel = window( JPanel.class, new FormLayoutManager( NullLayout.class ) );
		FormContainer inner = new FormContainer( JPanel.class.getName() );
		inner.setName( "inner" );
		inner.setLayout( new FormLayoutManager( NullLayout.class ) );
		// The inner panel spans 200..350 by 150..250 inside the form.
		panel.add( inner, nullConstraints( 200, 150, 150, 100 ) );
		open( panel, new Dimension( 400, 300 ) );

		// This is the form's origin in canvas coordinates; the drop points below are offsets from
		// it.
		Point at = form.getComponentBounds( component( "this" ) ).getLocation();
		// The drop point lies outside the inner panel, so the button goes into the form itself.
		dragFromPalette( JButton.class, new Point( at.x + 31, at.y + 41 ) );
		// The designer names the first dropped button button1.
		FormComponent button = component( "button1" );
		assertEquals( component( "this" ), button.getParent() );
		assertEquals( new Point( 30, 40 ), nullLocation( button ) );

		Point in = form.getComponentBounds( component( "inner" ) ).getLocation();
		// The offset is from the inner panel's origin; the label goes into the inner panel, and
		// its location is relative to it.
		dragFromPalette( JLabel.class, new Point( in.x + 21, in.y + 31 ) );
		FormComponent label = component( "label1" );
		assertEquals( component( "inner" ), label.getParent() );
		assertEquals( new Point( 20, 30 ), nullLocation( label ) );
	}

	//---- job 21: move ----

	@Test
	void aMarqueeSelectedPanelMovesWithItsChildren() throws Exception {
		FormWindow panel = window( JPanel.class, new FormLayoutManager( NullLayout.class ) );
		FormContainer inner = new FormContainer( JPanel.class.getName() );
		inner.setName( "inner" );
		inner.setLayout( new FormLayoutManager( NullLayout.class ) );
		FormComponent button = new FormComponent( JButton.class.getName() );
		button.setName( "button" );
		inner.add( button, nullConstraints( 10, 10, 80, 25 ) );
		panel.add( inner, nullConstraints( 100, 100, 150, 100 ) );
		open( panel, new Dimension( 400, 300 ) );
		show();

		// the panel and its button selected, as a marquee over the panel selects them
		Rectangle in = form.getComponentBounds( component( "inner" ) );
		// Point (120, 80) of the 150 by 100 inner panel lies outside the button at (10, 10, 80,
		// 25), so this click selects the panel.
		ProgramStart.click( canvas, new Point( in.x + 120, in.y + 80 ), 0 );
		// A shift click adds the button to the selection.
		ProgramStart.click( canvas, center( component( "button" ) ), InputEvent.SHIFT_DOWN_MASK );
		assertEquals( 2, form.getSelection().length );

		// A shifted drag by (20, 30) moves the panel from (100, 100) to (120, 130). The button
		// stays its child at (10, 10) relative to it.
		ProgramStart.drag( canvas, new Point( in.x + 120, in.y + 80 ), new Point( in.x + 140, in.y + 110 ), InputEvent.SHIFT_DOWN_MASK );
		assertEquals( new Point( 120, 130 ), nullLocation( component( "inner" ) ) );
		assertEquals( component( "inner" ), component( "button" ).getParent() );
		assertEquals( new Point( 10, 10 ), nullLocation( component( "button" ) ) );

		// dragged by the child, the container leads
		Point child = center( component( "button" ) );
		// Dragging the selected child 10 pixels to the right moves the panel from (120, 130) to
		// (130, 130), not the button inside it.
		ProgramStart.drag( canvas, child, new Point( child.x + 10, child.y ), InputEvent.SHIFT_DOWN_MASK );
		assertEquals( new Point( 130, 130 ), nullLocation( component( "inner" ) ) );
		assertEquals( new Point( 10, 10 ), nullLocation( component( "button" ) ) );
	}

	//---- job 36: the null layout's grid ----

	@Test
	void theNullLayoutSnapsToTheGridOfItsSettings() throws Exception {
		open( window( JPanel.class, new FormLayoutManager( NullLayout.class ) ), new Dimension( 400, 300 ) );
		Point at = form.getComponentBounds( component( "this" ) ).getLocation();
		// The grid is a preference; finally puts back snapping and a step of 5 for later tests.
		GridSettings grid = GridSettings.forPreferences( form.getProject() );
		try {
			grid.setGridStep( new Point( 10, 10 ) );
			// With a step of 10, the drop at (33, 46) snaps to the nearest grid point, (30, 50).
			dragFromPalette( JButton.class, new Point( at.x + 33, at.y + 46 ) );
			assertEquals( new Point( 30, 50 ), nullLocation( component( "button1" ) ) );

			grid.setSnapToGrid( false );
			// Without snapping the drop keeps its exact offset, (33, 86); the second button is
			// named button2.
			dragFromPalette( JButton.class, new Point( at.x + 33, at.y + 86 ) );
			assertEquals( new Point( 33, 86 ), nullLocation( component( "button2" ) ) );
		} finally {
			grid.setSnapToGrid( true );
			grid.setGridStep( new Point( 5, 5 ) );
		}
	}

	/** Drags the palette's item of the class to the point of the design view and drops it there. */
	private void dragFromPalette( Class<?> cls, Point to ) throws Exception {
		// the palette may still be filling its items
		ItemLabel[] found = new ItemLabel[1];
		// The palette is polled up to 100 times with 50 ms pauses, about five seconds.
		for( int i = 0; i < 100 && found[0] == null; i++ ) {
			// The palette item is matched by the class name of its node.
			EventQueue.invokeAndWait( () -> found[0] = ProgramStart.find( frame.getContentPane(), ItemLabel.class ).stream()
				.filter( l -> l.node.getItemClassName().equals( cls.getName() ) ).findFirst().orElse( null ) );
			if( found[0] == null )
				Thread.sleep( 50 );
		}
		ItemLabel item = found[0];
		assertNotNull( item, cls.getName() );
		// All events go to the palette item, so the drop point is converted into the item's
		// coordinates even though it lies outside the item.
		Point p = SwingUtilities.convertPoint( canvas, to, item );
		// The sequence is a press inside the item, two drags to the target and a release without
		// buttons. A flush after each event lets the designer handle that step before the next
		// one.
		for( int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED } ) {
			Point at = (id == MouseEvent.MOUSE_PRESSED) ? new Point( 2, 2 ) : p;
			EventQueue.invokeAndWait( () -> item.dispatchEvent( new MouseEvent( item, id, System.currentTimeMillis(),
				(id == MouseEvent.MOUSE_RELEASED) ? 0 : InputEvent.BUTTON1_DOWN_MASK, at.x, at.y, 1, false, MouseEvent.BUTTON1 ) ) );
			flush();
		}
	}

	/**
	 * These are absolute bounds for a child of a null layout container.
	 */
	private static FormLayoutConstraints nullConstraints( int x, int y, int width, int height ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( NullConstraints.class );
		constraints.setPropertyInt( "x", x );
		constraints.setPropertyInt( "y", y );
		constraints.setPropertyInt( "width", width );
		constraints.setPropertyInt( "height", height );
		return constraints;
	}

	private static Point nullLocation( FormComponent component ) {
		return new Point( component.getConstraints().getPropertyInt( "x" ), component.getConstraints().getPropertyInt( "y" ) );
	}

	//---- job 33: designed menus ----

	@Test
	void hoveringAnotherMenuOfTheMenuBarOpensIt() throws Exception {
		FormWindow frameForm = window( JFrame.class, new FormLayoutManager( BorderLayout.class ) );
		FormContainer menuBar = new FormContainer( JMenuBar.class.getName() );
		menuBar.setName( "menuBar" );
		for( String name : new String[] { "file", "edit" } ) {
			FormContainer menu = new FormContainer( JMenu.class.getName() );
			menu.setName( name );
			menu.setProperty( "text", name );
			FormComponent item = new FormComponent( JMenuItem.class.getName() );
			item.setName( name + "Item" );
			item.setProperty( "text", name + " item" );
			menu.add( item );
			menuBar.add( menu );
		}
		// The menu bar is set on the frame form, not added to it as a child.
		frameForm.setMenuBar( menuBar );
		open( frameForm, new Dimension( 400, 300 ) );
		show();

		JMenu file = (JMenu) form.getComponentBean( component( "file" ) );
		JMenu edit = (JMenu) form.getComponentBean( component( "edit" ) );
		// A click on the file menu selects and opens it, while edit stays closed.
		ProgramStart.click( canvas, center( component( "file" ) ), 0 );
		assertTrue( file.isSelected() );
		assertFalse( edit.isSelected() );

		// Only moving the mouse over edit, with no button pressed, switches the open menu and the
		// selection to it.
		ProgramStart.mouse( canvas, MouseEvent.MOUSE_MOVED, center( component( "edit" ) ), 0 );
		assertEquals( component( "edit" ), form.getSelectedComponent() );
		assertTrue( edit.isSelected() );
		assertFalse( file.isSelected() );
	}

	//---- job 37: test forms ----

	@Test
	void testFormOptionsAutoCloseAndShowSize() throws Exception {
		open( window( JPanel.class, new FormLayoutManager( BorderLayout.class ) ), new Dimension( 300, 200 ) );
		// Indices 1 and 2 of the test form options are auto-close and show-size; both are enabled
		// once a form is open.
		Action autoClose = designer.testFormOptionsAction.getAction( 1 );
		Action showSize = designer.testFormOptionsAction.getAction( 2 );
		EventQueue.invokeAndWait( () -> {
			assertTrue( autoClose.isEnabled() );
			assertTrue( showSize.isEnabled() );
			// Show-size is switched on before the first test form opens.
			showSize.actionPerformed( null );
			designer.testFormAction.actionPerformed( null );
		} );
		// the test form opens at its designed size, which its title shows
		List<JDialog> shown = testForms();
		assertEquals( 1, shown.size() );
		// The content pane's first component is the form's panel at its designed size of 300 by
		// 200.
		assertEquals( new Dimension( 300, 200 ), shown.get( 0 ).getContentPane().getComponent( 0 ).getSize() );
		// The title is the form's name, two spaces, and then the size in parentheses.
		assertEquals( "this  (300 x 200)", shown.get( 0 ).getTitle() );

		// without auto-close the test forms stay open, with it the next one closes them
		EventQueue.invokeAndWait( () -> designer.testFormAction.actionPerformed( null ) );
		assertEquals( 2, testForms().size() );
		EventQueue.invokeAndWait( () -> {
			autoClose.actionPerformed( null );
			designer.testFormAction.actionPerformed( null );
		} );
		assertEquals( 1, testForms().size() );
		// Auto-close disposed the first test form before the third one opened.
		assertFalse( shown.get( 0 ).isDisplayable() );
	}

	private static List<JDialog> testForms() throws Exception {
		// Flushed first so that new dialogs are showing. Every showing JDialog counts, so no other
		// dialog may be open.
		flush();
		return Arrays.stream( Window.getWindows() ).filter( w -> w instanceof JDialog && w.isShowing() )
			.map( w -> (JDialog) w ).collect( Collectors.toList() );
	}

	//---- job 31: button groups ----

	@Test
	void ungroupButtonsTakesTheSelectedButtonsOutOfTheirGroup() throws Exception {
		FormWindow panel = window( JPanel.class, new FormLayoutManager( FlowLayout.class ) );
		for( int i = 1; i <= 3; i++ ) {
			FormComponent radio = new FormComponent( JRadioButton.class.getName() );
			radio.setName( "radio" + i );
			// Each radio button references the group by name, and the ButtonGroup itself is added
			// beside the panel in the root.
			radio.setProperty( "$buttonGroup", new FormReference( "group" ) );
			panel.add( radio );
		}
		FormNonVisual group = new FormNonVisual( ButtonGroup.class.getName() );
		group.setName( "group" );
		open( panel, new Dimension( 400, 300 ), group );
		show();

		ProgramStart.click( canvas, center( component( "radio1" ) ), 0 );
		// Ungroup Buttons with only radio1 selected takes radio1 out and leaves the group with
		// radio2 and radio3.
		choose( rightClick( component( "radio1" ) ), "Ungroup Buttons" );
		assertEquals( null, ComponentHost.getButtonGroupName( component( "radio1" ) ) );
		assertEquals( "group", ComponentHost.getButtonGroupName( component( "radio2" ) ) );
		assertTrue( component( "group" ) != null );

		// the group that is left empty goes
		ProgramStart.click( canvas, center( component( "radio2" ) ), 0 );
		// Shift adds radio3 to the selection, so both remaining members leave the group.
		ProgramStart.click( canvas, center( component( "radio3" ) ), InputEvent.SHIFT_DOWN_MASK );
		choose( rightClick( component( "radio3" ) ), "Ungroup Buttons" );
		assertEquals( null, ComponentHost.getButtonGroupName( component( "radio2" ) ) );
		assertEquals( null, ComponentHost.getButtonGroupName( component( "radio3" ) ) );
		assertEquals( null, component( "group" ) );
	}

	/** Right-clicks the component and gives the context menu that opens. */
	private JPopupMenu rightClick( FormComponent component ) throws Exception {
		Point p = center( component );
		// A button-3 press with the popup-trigger flag set is dispatched straight to the canvas.
		EventQueue.invokeAndWait( () -> canvas.dispatchEvent( new MouseEvent( canvas, MouseEvent.MOUSE_PRESSED,
			System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1, true, MouseEvent.BUTTON3 ) ) );
		JPopupMenu[] menu = new JPopupMenu[1];
		// The open popup is the first element of the menu selection path; with no popup open, the
		// path is empty and index 0 throws.
		EventQueue.invokeAndWait( () -> menu[0] = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0] );
		return menu[0];
	}

	private static void choose( JPopupMenu menu, String text ) throws Exception {
		EventQueue.invokeAndWait( () -> {
			// The first item with the text must exist, or get throws, and it must be enabled
			// before it is clicked.
			JMenuItem item = Arrays.stream( menu.getComponents() ).filter( c -> c instanceof JMenuItem && text.equals( ((JMenuItem) c).getText() ) )
				.map( c -> (JMenuItem) c ).findFirst().get();
			assertTrue( item.isEnabled() );
			item.doClick( 0 );
			MenuSelectionManager.defaultManager().clearSelectedPath();
		} );
		flush();
	}

	//---- job 19: palette manager ----

	@Test
	void paletteManagerOperationsChangeThePaletteAndAreKept() throws Exception {
		FormWindow panel = window( JPanel.class, new FormLayoutManager( FlowLayout.class ) );
		FormComponent button = new FormComponent( JButton.class.getName() );
		button.setName( "okButton" );
		panel.add( button );
		open( panel, new Dimension( 400, 300 ) );
		// This is the palette view of the form's tab, the one that paletteMenu reads.
		ComponentHost2 palette = ((FormTab) designer.tabbedPane.getComponentAt( 0 )).paletteView;
		show();

		// new category
		PaletteTreePanel manager = (PaletteTreePanel) opens( () -> paletteMenu( palette, "Palette Manager..." ) );
		Dialog category = opens( () -> manager.newCategoryAction.actionPerformed( null ) );
		EventQueue.invokeAndWait( () -> ProgramStart.find( category, JTextField.class ).get( 0 ).setText( "Mine" ) );
		close( category, "OK" );
		// The new category is looked up by name in the manager's own model.
		FormElement mine = Arrays.stream( manager.getModel().getItems() ).filter( c -> c.getName().equals( "Mine" ) ).findFirst().get();

		// add a bean to it
		EventQueue.invokeAndWait( () -> manager.tree.setSelectionPath( new TreePath( new Object[] { manager.getModel(), mine } ) ) );
		Dialog add = opens( () -> manager.addBeanAction.actionPerformed( null ) );
		chooseClass( add, JToggleButton.class );
		close( add, "OK" );
		assertEquals( JToggleButton.class.getName(), mine.getChild( 0 ).getItemClassName() );

		// edit it, the added item being selected
		Dialog edit = opens( () -> manager.editAction.actionPerformed( null ) );
		EventQueue.invokeAndWait( () -> ProgramStart.find( edit, JTextField.class ).get( 0 ).setText( "Toggle" ) );
		close( edit, "OK" );
		assertEquals( "Toggle", mine.getChild( 0 ).getName() );

		// hide the first category, remove the first item of the second
		FormElement first = manager.getModel().getItem( 0 );
		FormElement second = manager.getModel().getItem( 1 );
		// The removed item is kept so that its index in the palette can be checked afterwards.
		PaletteItem removed = second.getChild( 0 );
		EventQueue.invokeAndWait( () -> manager.tree.setSelectionPath( new TreePath( new Object[] { manager.getModel(), first } ) ) );
		// Hidden is chosen from the tree's context menu for the first category.
		treeMenu( manager, "Hidden" );
		EventQueue.invokeAndWait( () -> {
			manager.tree.setSelectionPath( new TreePath( new Object[] { manager.getModel(), second, removed } ) );
			manager.removeAction.actionPerformed( null );
		} );
		// The checks below read the palette's model after the manager closed with OK.
		close( manager, "OK" );
		// The category is found in the palette by the id of the manager's Mine.
		assertEquals( "Toggle", palette.getModel().getItemByName( mine.getId() ).getChild( 0 ).getName() );
		assertTrue( palette.getModel().getItem( 0 ).isHidden() );
		// -1 means the removed item is no longer a child of the second category.
		assertEquals( -1, palette.getModel().getItem( 1 ).indexOfChild( removed ) );

		// duplicate the palette under another name
		Dialog duplicate = opens( () -> paletteMenu( palette, "Duplicate..." ) );
		EventQueue.invokeAndWait( () -> ProgramStart.find( duplicate, JTextField.class ).get( 0 ).setText( "My Palette" ) );
		close( duplicate, "OK" );
		// Duplicate gives the palette in use the new name.
		assertEquals( "My Palette", palette.getModel().getName() );

		// paste the selected component of the form into the category of the right-clicked item
		ProgramStart.click( canvas, center( component( "okButton" ) ), 0 );
		// paletteMenu right-clicks the first item of Mine, so the pasted item becomes Mine's
		// second child.
		Dialog paste = opens( () -> paletteMenu( palette, "Paste..." ) );
		close( paste, "OK" );
		FormElement kept = palette.getModel().getItemByName( mine.getId() );
		assertEquals( JButton.class.getName(), kept.getChild( 1 ).getItemClassName() );

		// the palette is kept for the next start
		ComponentModel saved;
		// The palette is read back from default.palette in the settings folder, a file whose name
		// stays the same after the rename.
		File file = new File( DesignerRegistry.getDesigner().getSettingsFolder().getFile(), "default.palette" );
		try( InputStream in = new FileInputStream( file ) ) {
			saved = FormXmlParser.parse( in );
		}
		assertEquals( "My Palette", saved.getName() );
		FormElement savedMine = saved.getItemByName( mine.getId() );
		assertEquals( "Toggle", savedMine.getChild( 0 ).getName() );
		assertEquals( JButton.class.getName(), savedMine.getChild( 1 ).getItemClassName() );
		assertTrue( saved.getItem( 0 ).isHidden() );
		// The saved second category has as many items as the manager's one after the removal.
		assertEquals( second.getChildCount(), saved.getItem( 1 ).getChildCount() );
	}

	/** Searches the class in the class chooser of the dialog and selects it, once listed. */
	private static void chooseClass( Dialog dialog, Class<?> cls ) throws Exception {
		// Only the simple name is typed; the list is then matched by the full class name.
		EventQueue.invokeAndWait( () -> ProgramStart.find( dialog, SearchField.class ).get( 0 ).setText( cls.getSimpleName() ) );
		boolean[] found = new boolean[1];
		// The list is polled up to 200 times with 50 ms pauses, about ten seconds, while it fills.
		for( int t = 0; t < 200 && !found[0]; t++ ) {
			Thread.sleep( 50 );
			EventQueue.invokeAndWait( () -> {
				JList<?> list = ProgramStart.find( dialog, ClassList.class ).get( 0 );
				for( int i = 0; i < list.getModel().getSize() && !found[0]; i++ ) {
					if( cls.getName().equals( ((ClassDescriptor) list.getModel().getElementAt( i )).className ) ) {
						list.setSelectedIndex( i );
						found[0] = true;
					}
				}
			} );
		}
		assertTrue( found[0], cls.getName() );
	}

	/** Chooses the item of the context menu of the palette manager's tree, for its selection. */
	private static void treeMenu( PaletteTreePanel manager, String text ) throws Exception {
		JPopupMenu[] menu = new JPopupMenu[1];
		EventQueue.invokeAndWait( () -> {
			// The right click lands 2 pixels into the bounds of the selected row, so the menu is
			// for that row.
			Rectangle row = manager.tree.getPathBounds( manager.tree.getSelectionPath() );
			manager.tree.dispatchEvent( new MouseEvent( manager.tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, row.x + 2, row.y + 2, 1, true, MouseEvent.BUTTON3 ) );
			menu[0] = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		} );
		choose( menu[0], text );
	}

	/** Chooses the item of the context menu of the palette's first item of the category "Mine". */
	private static void paletteMenu( ComponentHost2 palette, String text ) {
		// Falls back to the palette's first item while no category named Mine exists, as when the
		// manager is first opened.
		ItemLabel item = palette.items.stream().filter( l -> "Mine".equals( l.node.getOwner().getName() ) ).findFirst().orElse( palette.items.get( 0 ) );
		item.dispatchEvent( new MouseEvent( item, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
			InputEvent.BUTTON3_DOWN_MASK, 2, 2, 1, true, MouseEvent.BUTTON3 ) );
		JPopupMenu menu = palette.popup;
		// The popup is hidden and its item is clicked directly. This runs on whatever thread calls
		// it, and the tests call it inside opens on the event thread.
		menu.setVisible( false );
		Arrays.stream( menu.getComponents() ).filter( c -> c instanceof JMenuItem && text.equals( ((JMenuItem) c).getText() ) )
			.map( c -> (JMenuItem) c ).findFirst().get().doClick( 0 );
	}

	/** Runs the action on the event thread, without waiting for it, and gives the modal dialog it opens. */
	private Dialog opens( Runnable action ) throws Exception {
		// Windows that already exist are left out of the search for the new dialog.
		List<Window> before = Arrays.asList( Window.getWindows() );
		CountDownLatch done = new CountDownLatch( 1 );
		// invokeLater is used because the action shows a modal dialog and does not return until
		// that dialog closes; the latch marks that return.
		EventQueue.invokeLater( () -> {
			try {
				action.run();
			} finally {
				done.countDown();
			}
		} );
		// Polls up to 100 times with 50 ms pauses for a showing modal dialog that was not there
		// before.
		for( int i = 0; i < 100; i++ ) {
			Thread.sleep( 50 );
			Dialog[] found = new Dialog[1];
			EventQueue.invokeAndWait( () -> {
				for( Window w : Window.getWindows() ) {
					if( w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() && !before.contains( w ) )
						found[0] = (Dialog) w;
				}
			} );
			if( found[0] != null ) {
				// Kept so that close can wait for the action behind this dialog.
				closing.put( found[0], done );
				return found[0];
			}
		}
		throw new AssertionError( "no dialog" );
	}

	/** Presses the button of the dialog and waits for the action that opened the dialog to end. */
	private void close( Dialog dialog, String button ) throws Exception {
		EventQueue.invokeAndWait( () -> press( dialog, button ) );
		// The latch must come down within 5 seconds. A dialog that opens did not return has no
		// latch, and remove then gives null.
		assertTrue( closing.remove( dialog ).await( 5, TimeUnit.SECONDS ) );
		flush();
	}

	private static void press( Container dialog, String text ) {
		// The first button with the text is clicked; if there is none, get throws.
		ProgramStart.find( dialog, AbstractButton.class ).stream().filter( b -> text.equals( b.getText() ) ).findFirst().get().doClick( 0 );
	}

	//---- helpers ----

	private static FormWindow window( Class<?> cls, FormLayoutManager layout ) {
		FormWindow window = new FormWindow( cls.getName() );
		window.setName( "this" );
		window.setLayout( layout );
		return window;
	}

	/** Saves a form with the window and opens it as the user would open a file. */
	private void open( FormWindow window ) throws Exception {
		open( window, null );
	}

	/** The form has the window at the given size, and beside it the other components given. */
	private void open( FormWindow window, Dimension size, FormComponent... others ) throws Exception {
		FormRoot root = new FormRoot();
		// The window is placed at (0, 0) with the size given, which may be null.
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setProperty( "location", new Point( 0, 0 ) );
		constraints.setProperty( "size", size );
		root.add( window, constraints );
		for( FormComponent other : others )
			root.add( other, new FormLayoutConstraints( null ) );
		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		model.setRoot( root );
		// Every test saves to the same Test.jfd in its own temporary folder.
		File file = dir.resolve( "Test.jfd" ).toFile();
		try( OutputStream out = new FileOutputStream( file ) ) {
			FormSaver.save( model, out );
		}
		// Opened as a file, so the designer works on the parsed model and not on the objects built
		// here.
		EventQueue.invokeAndWait( () -> frame.openFiles( new String[] { file.getPath() } ) );
		EventQueue.invokeAndWait( () -> {
			// The opened form is the first tab's designer.
			form = ((FormTab) designer.tabbedPane.getComponentAt( 0 )).designer;
			frame.validate();
		} );
		flush();
		canvas = form.getFormPanel();
	}

	/** The component of the opened form with the given name. */
	private FormComponent component( String name ) {
		return form.getModel().getFormComponent( name );
	}

	/**
	 * Shows the design view and the palette of the opened form in a window of their own, for what
	 * only a shown view does, such as moving; the main frame is never shown.
	 */
	private void show() throws Exception {
		EventQueue.invokeAndWait( () -> {
			window = new JFrame();
			// Adding the form and the palette to this frame takes them out of the main frame,
			// since a Swing component has only one parent.
			window.add( form );
			window.add( ((FormTab) designer.tabbedPane.getComponentAt( 0 )).paletteView, BorderLayout.WEST );
			window.setSize( 1000, 800 );
			window.setVisible( true );
			window.validate();
		} );
		flush();
	}

	private Point center( FormComponent component ) throws Exception {
		// Flushed first so that the bounds reflect the model's latest changes.
		flush();
		Rectangle r = form.getComponentBounds( component );
		return new Point( (int) r.getCenterX(), (int) r.getCenterY() );
	}




	/** Lets the designer handle the model's changes, which it gets on the event queue. */
	private static void flush() throws Exception {
		EventQueue.invokeAndWait( () -> {} );
		// The second pass also handles events that the first pass queued.
		EventQueue.invokeAndWait( () -> {} );
	}
}
