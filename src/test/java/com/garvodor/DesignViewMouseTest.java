package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The design view, the palette and the Structure view of the main window, shown and used with a
 * real mouse from the program's start, behind the licence gate.
 */
class DesignViewMouseTest
{
	@TempDir
	Path dir;

	private MainFrame frame;
	private JFrame window;
	private FormContext2 form;
	private Robot robot;

	@BeforeEach
	void start() throws Exception {
		ProgramStart.start( dir );
		robot = new Robot();
		EventQueue.invokeAndWait( () -> window = ProgramStart.showInWindow( frame = new MainFrame() ) );
		waitFor( () -> window.isShowing() );
	}

	@AfterEach
	void stop() throws Exception {
		EventQueue.invokeAndWait( () -> ProgramStart.close( frame, window ) );
		ProgramStart.stop();
	}

	//---- job 4: form tabs ----

	@Test
	void theMouseOverTheFormTabsAddsNoTabAndAnEditOnTheOtherTabEnablesSave() throws Exception {
		FormContainer first = panel( "this", NullLayout.class );
		FormComponent button = add( component( JButton.class, "button" ), first, 20, 20 );
		open( first );
		FormContext2 firstForm = form;
		open( panel( "this", NullLayout.class ) );
		JTabbedPane tabs = frame.designer.tabbedPane;

		click( onScreen( tabs, onEdt( () -> new Point( (int) tabs.getBoundsAt( 0 ).getCenterX(), (int) tabs.getBoundsAt( 0 ).getCenterY() ) ) ), 1 );
		assertEquals( 2, onEdt( tabs::getTabCount ) );
		waitFor( () -> tabs.getSelectedIndex() == 0 );
		EventQueue.invokeAndWait( () -> {
			firstForm.select( button );
			firstForm.getAction( "delete" ).actionPerformed( null );
		} );
		assertTrue( onEdt( frame.designer.saveAction::isEnabled ) );
	}

	//---- job 32: customizer ----

	@Test
	void aDoubleClickOpensTheCustomizerOfABeanThatHasOneAndEditsTheTextOfAPlainLabel() throws Exception {
		FormContainer panel = panel( "this", NullLayout.class );
		FormComponent dial = add( component( CustomizerTest.Dial.class, "dial" ), panel, 20, 20 );
		FormComponent label = add( component( JLabel.class, "label" ), panel, 20, 80 );
		open( panel );

		// the customizer changes the text and presses OK itself
		click( center( dial ), 2 );
		waitFor( () -> "customized".equals( dial.getProperty( "text" ) ) );

		click( center( label ), 2 );
		waitFor( () -> ProgramStart.find( window.getLayeredPane(), JTextField.class ).stream()
			.anyMatch( f -> f.getParent() == window.getLayeredPane() && "label".equals( f.getText() ) ) );
	}

	//---- job 17: palette ----

	@Test
	void aPaletteDragInsertsAtTheDropPointAndADropOutsideTheViewLeavesTheItemUnarmed() throws Exception {
		FormContainer panel = panel( "this", NullLayout.class );
		FormContainer flow = add( panel( "flow", FlowLayout.class ), panel, 250, 20 );
		flow.getConstraints().setPropertyInt( "width", 200 );
		flow.getConstraints().setPropertyInt( "height", 100 );
		open( panel );

		dragFromPalette( JButton.class, at( panel, 51, 201 ) );
		waitFor( () -> form.getModel().getFormComponent( "button1" ) != null );
		FormComponent button = form.getModel().getFormComponent( "button1" );
		assertEquals( panel, button.getParent() );
		assertEquals( new Point( 50, 200 ), new Point( button.getConstraints().getPropertyInt( "x" ), button.getConstraints().getPropertyInt( "y" ) ) );

		dragFromPalette( JLabel.class, at( flow, 100, 50 ) );
		waitFor( () -> form.getModel().getFormComponent( "label1" ) != null );
		assertEquals( flow, form.getModel().getFormComponent( "label1" ).getParent() );

		// dropped on the Structure view, the item is no longer armed for a click in the form
		JTree tree = ProgramStart.find( window.getContentPane(), TreeEditorHost.class ).get( 0 ).tree;
		ItemLabel item = dragFromPalette( JButton.class, onScreen( tree, new Point( 30, 150 ) ) );
		assertFalse( onEdt( item::isSelected ) );
		assertEquals( 0, form.getMode() );
		click( at( panel, 100, 350 ), 1 );
		assertEquals( 2, panel.getComponentCount() );
	}

	@Test
	void theFormStaysDrawnAfterATextFieldIsInsertedAndAMovedPanelLeavesNoImageBehind() throws Exception {
		FormContainer panel = panel( "this", NullLayout.class );
		FormComponent label = add( component( JLabel.class, "label" ), panel, 20, 80 );
		FormContainer inner = add( panel( "inner", NullLayout.class ), panel, 150, 20 );
		inner.getConstraints().setPropertyInt( "width", 200 );
		inner.getConstraints().setPropertyInt( "height", 120 );
		inner.setProperty( "background", Color.white );
		add( component( JButton.class, "innerButton" ), inner, 10, 10 );
		open( panel );
		Rectangle labelArea = area( label );
		int[] drawn = pixels( labelArea );

		// inserted by a click on the palette's item and one in the form
		click( center( paletteItem( JTextField.class ) ), 1 );
		click( at( panel, 250, 300 ), 1 );
		waitFor( () -> form.getModel().getFormComponent( "textField1" ) != null );
		waitFor( () -> Arrays.equals( drawn, pixels( labelArea ) ) );

		// moved by its free area, the panel leaves the form's background where it was
		Rectangle old = area( inner );
		int background = pixels( new Rectangle( at( panel, 5, 440 ), new Dimension( 1, 1 ) ) )[0];
		Point from = at( inner, 120, 80 );
		click( from, 1 );
		drag( from, new Point( from.x + 150, from.y + 200 ) );
		waitFor( () -> inner.getConstraints().getPropertyInt( "x" ) == 300 );
		waitFor( () -> Arrays.stream( pixels( old ) ).allMatch( rgb -> rgb == background ) );
	}

	/**
	 * Drags the palette's item of the class to the point. On its way the mouse leaves the item and
	 * comes back over it while the design view takes the focus, as a hand may.
	 */
	private ItemLabel dragFromPalette( Class<?> cls, Point to ) throws Exception {
		ItemLabel item = paletteItem( cls );
		Point from = center( item );
		robot.mouseMove( from.x, from.y );
		idle();
		robot.mousePress( InputEvent.BUTTON1_DOWN_MASK );
		robot.mouseMove( from.x + onEdt( item::getWidth ), from.y );
		robot.mouseMove( from.x, from.y );
		idle();
		robot.mouseMove( to.x, to.y );
		idle();
		robot.mouseRelease( InputEvent.BUTTON1_DOWN_MASK );
		idle();
		return item;
	}

	/** The palette's item of the class; its category is opened by a click on its header if it is closed. */
	private ItemLabel paletteItem( Class<?> cls ) throws Exception {
		ItemLabel[] item = new ItemLabel[1];
		waitFor( () -> (item[0] = ProgramStart.find( window.getContentPane(), ItemLabel.class ).stream()
			.filter( l -> l.node.getItemClassName().equals( cls.getName() ) ).findFirst().orElse( null )) != null );
		if( onEdt( () -> item[0].getVisibleRect().height < item[0].getHeight() ) ) {
			click( center( onEdt( () -> ProgramStart.find( SwingUtilities.getAncestorOfClass( TableScrollPanel.class, item[0] ), HeaderLabel.class ).get( 0 ) ) ), 1 );
			waitFor( () -> item[0].getVisibleRect().height == item[0].getHeight() );
		}
		return item[0];
	}

	//---- job 21: move ----

	@Test
	void aScrollPaneDraggedToAnotherCellOfAFormLayoutLeavesItsTextAreaSelected() throws Exception {
		FormContainer panel = panel( "this", FormLayout.class );
		panel.getLayout().setPropertyString( "$columnSpecs", "default:grow, default:grow" );
		panel.getLayout().setPropertyString( "$rowSpecs", "fill:default:grow" );
		FormContainer scroll = new FormContainer( JScrollPane.class.getName() );
		scroll.setName( "scroll" );
		scroll.setProperty( "verticalScrollBarPolicy", ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
		FormComponent area = component( JTextArea.class, "area" );
		scroll.add( area );
		panel.add( scroll, new FormLayoutConstraints( CellConstraints.class ) );
		open( panel );

		// dragged by its scroll bar, which selects it, into the second column
		Component view = (Component) form.getComponentBean( scroll );
		drag( at( scroll, onEdt( view::getWidth ) - 5, 100 ), at( panel, 375, 225 ) );
		waitFor( () -> scroll.getConstraints().getPropertyInt( "gridX" ) == 2 );
		assertEquals( Arrays.asList( area ), Arrays.asList( form.getSelection() ) );
	}

	//---- job 19: palette order ----

	@Test
	void moveUpInThePaletteIsKeptInThePaletteFile() throws Exception {
		open( panel( "this", NullLayout.class ) );
		ItemLabel item = paletteItem( JButton.class );
		JPopupMenu menu = rightClick( center( item ) );

		// of the menu's two move actions, the first moves up
		click( center( onEdt( () -> ProgramStart.find( menu, JMenuItem.class ).stream()
			.filter( i -> i.getAction() instanceof MoveComponentAction ).findFirst().get() ) ), 1 );
		File file = new File( DesignerRegistry.getDesigner().getSettingsFolder().getFile(), "default.palette" );
		waitFor( () -> {
			if( !file.isFile() )
				return false;
			try( InputStream in = new FileInputStream( file ) ) {
				return JButton.class.getName().equals( FormXmlParser.parse( in ).getItemByName( "components" ).getChild( 0 ).getItemClassName() );
			}
		} );
	}

	//---- job 28: Structure view ----

	@Test
	void aStructureViewDragMovesAComponentIntoANullLayoutPanelAndReordersWithinItLeavingNoDropBox() throws Exception {
		FormContainer panel = panel( "this", NullLayout.class );
		FormContainer inner = add( panel( "inner", NullLayout.class ), panel, 150, 20 );
		FormComponent a = add( component( JButton.class, "a" ), inner, 10, 10 );
		FormComponent b = add( component( JButton.class, "b" ), inner, 10, 50 );
		FormComponent button = add( component( JButton.class, "button" ), panel, 20, 300 );
		open( panel );
		JTree tree = ProgramStart.find( window.getContentPane(), TreeEditorHost.class ).get( 0 ).tree;

		// before the first child: the top of its row; a click on a child in the design view shows
		// the panel's children
		click( center( a ), 1 );
		drag( row( tree, b, 2 ), row( tree, a, 0 ) );
		waitFor( () -> inner.getComponent( 0 ) == b );

		// into the panel: the middle of its row
		drag( row( tree, button, 2 ), row( tree, inner, 2 ) );
		waitFor( () -> button.getParent() == inner );
		assertEquals( Arrays.asList( b, a, button ), Arrays.asList( inner.getComponents() ) );

		// the drop box goes with the drag
		assertFalse( onEdt( () -> Arrays.stream( form.getFormPanel().getController().getOverlay().getChildren() ).anyMatch( f -> f instanceof DefaultLayoutPanel ) ) );
	}

	/** A point of the component's row in the Structure view, once shown, at a quarter of the row's height. */
	private Point row( JTree tree, FormComponent component, int quarter ) throws Exception {
		Rectangle[] r = new Rectangle[1];
		waitFor( () -> {
			for( int i = 0; i < tree.getRowCount(); i++ ) {
				if( ((DefaultMutableTreeNode) tree.getPathForRow( i ).getLastPathComponent()).getUserObject() == component )
					r[0] = tree.getRowBounds( i );
			}
			return r[0] != null;
		} );
		return onScreen( tree, new Point( r[0].x + Math.min( r[0].width / 2, 20 ), r[0].y + r[0].height * quarter / 4 + 1 ) );
	}

	//---- job 40: FormLayout ----

	@Test
	void theHeadersOfAFormLayoutFormLeaveTheLabelInItsFirstCellVisible() throws Exception {
		FormContainer panel = panel( "this", FormLayout.class );
		panel.getLayout().setPropertyString( "$columnSpecs", "default, $lcgap, default" );
		panel.getLayout().setPropertyString( "$rowSpecs", "default" );
		FormComponent label = component( JLabel.class, "Name:" );
		panel.add( label, new FormLayoutConstraints( CellConstraints.class ) );
		open( panel );

		// a click on the label shows the headers of its grid
		click( center( label ), 1 );
		DesignerFrame grid = (DesignerFrame) onEdt( () -> form.getViewContainer().getContainerFor( panel ) );
		Component view = form.getViewContainer(), labelView = (Component) form.getComponentBean( label );
		Rectangle bounds = onEdt( () -> SwingUtilities.convertRectangle( labelView, new Rectangle( labelView.getSize() ), view ) );
		assertTrue( onEdt( () -> grid.getColumnHeader().getParent() != null ) );
		assertFalse( onEdt( () -> grid.getColumnHeader().getBounds().intersects( bounds ) || grid.getRowHeader().getBounds().intersects( bounds ) ) );
	}

	//---- job 34: special containers ----

	@Test
	void removingAScrollPanesViewPrintsNoError() throws Exception {
		FormContainer panel = panel( "this", NullLayout.class );
		FormContainer scroll = add( new FormContainer( JScrollPane.class.getName() ), panel, 20, 20 );
		scroll.setName( "scroll" );
		scroll.getConstraints().setPropertyInt( "width", 200 );
		scroll.getConstraints().setPropertyInt( "height", 150 );
		FormComponent area = component( JTextArea.class, "area" );
		scroll.add( area );
		open( panel );

		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		System.setErr( new PrintStream( errors, true ) );
		try {
			// Delete from the text area's context menu
			JPopupMenu menu = rightClick( center( area ) );
			click( center( onEdt( () -> ProgramStart.find( menu, JMenuItem.class ).stream()
				.filter( i -> i.getAction() == form.getAction( "delete" ) ).findFirst().get() ) ), 1 );
			waitFor( () -> scroll.getComponentCount() == 0 );
		} finally {
			System.setErr( err );
		}
		assertEquals( "", errors.toString() );
	}

	//---- helpers ----

	/** A panel of the form with the layout. */
	private static FormContainer panel( String name, Class<?> layout ) {
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( name );
		panel.setLayout( new FormLayoutManager( layout ) );
		return panel;
	}

	/** A component of the class whose text is its name. */
	private static FormComponent component( Class<?> cls, String name ) {
		FormComponent component = new FormComponent( cls.getName() );
		component.setName( name );
		component.setProperty( "text", name );
		return component;
	}

	/** Adds the component to the null-layout panel at the location. */
	private static <T extends FormComponent> T add( T component, FormContainer parent, int x, int y ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( NullConstraints.class );
		constraints.setPropertyInt( "x", x );
		constraints.setPropertyInt( "y", y );
		parent.add( component, constraints );
		return component;
	}

	/** Opens a form whose root holds the panel at a size of 500 x 450. */
	private void open( FormContainer panel ) throws Exception {
		FormRoot root = new FormRoot();
		FormLayoutConstraints bounds = new FormLayoutConstraints( null );
		bounds.setProperty( "location", new Point( 0, 0 ) );
		bounds.setProperty( "size", new Dimension( 500, 450 ) );
		root.add( panel, bounds );
		FormModel model = new FormModel();
		model.setRoot( root );
		EventQueue.invokeAndWait( () -> form = frame.designer.openForm( null, model ) );
		waitFor( () -> ((Component) form.getComponentBean( panel )).isShowing() && ((Component) form.getComponentBean( panel )).getWidth() == 500 );
	}

	/** The point of the component's view on the screen. */
	private Point at( FormComponent component, int x, int y ) throws Exception {
		return onScreen( (Component) form.getComponentBean( component ), new Point( x, y ) );
	}

	private Point center( FormComponent component ) throws Exception {
		return center( (Component) form.getComponentBean( component ) );
	}

	private static Point center( Component c ) throws Exception {
		return onScreen( c, onEdt( () -> new Point( c.getWidth() / 2, c.getHeight() / 2 ) ) );
	}

	private static Point onScreen( Component c, Point p ) throws Exception {
		return onEdt( () -> {
			Point at = new Point( p );
			SwingUtilities.convertPointToScreen( at, c );
			return at;
		} );
	}

	/** The screen area of the component's view. */
	private Rectangle area( FormComponent component ) throws Exception {
		Component view = (Component) form.getComponentBean( component );
		return onEdt( () -> new Rectangle( view.getLocationOnScreen(), view.getSize() ) );
	}

	/** The colors on the screen in the area. */
	private int[] pixels( Rectangle r ) {
		return robot.createScreenCapture( r ).getRGB( 0, 0, r.width, r.height, null, 0, r.width );
	}

	/** Drags with the left button from one point to the other, in steps. */
	private void drag( Point from, Point to ) {
		robot.mouseMove( from.x, from.y );
		idle();
		robot.mousePress( InputEvent.BUTTON1_DOWN_MASK );
		for( int i = 1; i <= 10; i++ ) {
			robot.mouseMove( from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10 );
			idle();
		}
		robot.mouseRelease( InputEvent.BUTTON1_DOWN_MASK );
		idle();
	}

	/** Clicks the right mouse button at the point and gives the context menu that opens. */
	private JPopupMenu rightClick( Point p ) throws Exception {
		robot.mouseMove( p.x, p.y );
		idle();
		robot.mousePress( InputEvent.BUTTON3_DOWN_MASK );
		robot.mouseRelease( InputEvent.BUTTON3_DOWN_MASK );
		waitFor( () -> MenuSelectionManager.defaultManager().getSelectedPath().length > 0 );
		return onEdt( () -> (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0] );
	}

	/** Moves the mouse to the point and clicks the left button there, twice for a double-click. */
	private void click( Point p, int count ) {
		robot.mouseMove( p.x, p.y );
		idle();
		for( int i = 0; i < count; i++ ) {
			robot.mousePress( InputEvent.BUTTON1_DOWN_MASK );
			robot.mouseRelease( InputEvent.BUTTON1_DOWN_MASK );
		}
		idle();
	}

	/** Waits until the mouse's events and what they started have been handled. */
	private void idle() {
		robot.waitForIdle();
		try {
			EventQueue.invokeAndWait( () -> {} );
		} catch( Exception ex ) {
			throw new AssertionError( ex );
		}
		robot.waitForIdle();
	}

	/** Waits until the condition, tested on the event thread, holds. */
	private void waitFor( Callable<Boolean> condition ) throws Exception {
		for( long end = System.currentTimeMillis() + 30000; !onEdt( condition ); Thread.sleep( 50 ) )
			assertTrue( System.currentTimeMillis() < end, "timed out" );
		idle();
	}

	private static <T> T onEdt( Callable<T> call ) throws Exception {
		FutureTask<T> task = new FutureTask<>( call );
		EventQueue.invokeAndWait( task );
		return task.get();
	}
}
