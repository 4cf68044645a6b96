/*
 * Tests mouse work in the design view of a form shown in a visible 500 by 300 frame. The root
 * holds button1 and button2, 80 by 30 at (20,20) and (120,20) in absolute layout, and some tests
 * add a card panel or a FormLayout panel. Mouse events go to the DesignCanvas2 through
 * ProgramStart. Model changes reach the view on the event queue, so positions are read only after
 * flush. Checks look at the designer's selection, the handles of the view's selection and the
 * constraints in the model.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The design view with the mouse: selecting by click, Shift-click and marquee, moving and
 * resizing a component by dragging its selection frame or a handle, onto the layout's grid unless
 * Shift is held, and inserting a component chosen in the palette.
 */
class CanvasTest
{
	@TempDir
	Path dir;

	private final String userHome = System.getProperty( "user.home" );
	private FormComponent button1;
	private FormComponent button2;
	private FormContext2 designer;
	private DesignCanvas2 canvas;
	private JFrame frame;

	@BeforeEach
	void setUp() throws Exception {
		// Designer settings are written in the temporary folder during the test and user.home is
		// restored in tearDown.
		System.setProperty( "user.home", dir.toString() );
		DesignerRegistry.setDesigner( new DesignerEnvironment() );
		FormProject project = DesignerRegistry.getDesigner().getProjectContext( new Project( dir.resolve( "p.jfdproj" ).toFile() ) );

		FormRoot root = new FormRoot();
		button1 = addButton( root, "button1", 20 );
		button2 = addButton( root, "button2", 120 );
		FormModel model = new FormModel();
		model.setRoot( root );

		// The designer and the frame are Swing components, so they are built on the event queue;
		// the frame must be visible and validated before the tests read component bounds.
		EventQueue.invokeAndWait( () -> {
			designer = new FormContext2( project );
			designer.setModelHolder( new DesignerDocument( project, null, model ) );
			frame = new JFrame();
			frame.add( designer );
			frame.setSize( 500, 300 );
			frame.setVisible( true );
			designer.validate();
		} );
		// Read after invokeAndWait has returned, once the designer has made its view.
		canvas = designer.getFormPanel();
	}

	private static FormComponent addButton( FormRoot root, String name, int x ) {
		FormComponent button = new FormComponent( JButton.class.getName() );
		button.setName( name );
		button.setProperty( "text", name );
		// A null layout class gives absolute constraints, which take a location and a size.
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setProperty( "location", new Point( x, 20 ) );
		constraints.setProperty( "size", new Dimension( 80, 30 ) );
		root.add( button, constraints );
		return button;
	}

	@AfterEach
	void tearDown() throws Exception {
		// Disposing on the event queue closes the frame before the global designer registry is
		// reset.
		EventQueue.invokeAndWait( () -> {
			designer.dispose();
			frame.dispose();
		} );
		System.setProperty( "user.home", userHome );
		DesignerRegistry.reset();
	}

	@Test
	void clickSelectsAndShiftClickTogglesTheSelection() throws Exception {
		ProgramStart.click( canvas, center( button1 ), 0 );
		assertSelection( button1 );
		// The handle of the selection covers exactly the component's bounds.
		assertEquals( designer.getComponentBounds( button1 ), designer.getFormView().getMenuProvider().getSelection().toArray()[0].getBounds() );

		// Shift-click adds button2 to the selection, and Shift-click on a selected component takes
		// it out again.
		ProgramStart.click( canvas, center( button2 ), InputEvent.SHIFT_DOWN_MASK );
		assertSelection( button1, button2 );
		ProgramStart.click( canvas, center( button1 ), InputEvent.SHIFT_DOWN_MASK );
		assertSelection( button2 );

		// a click on the free area of the form clears the selection
		ProgramStart.click( canvas, new Point( 300, 200 ), 0 );
		assertSelection();
	}

	@Test
	void marqueeSelectsTheComponentsItTouches() throws Exception {
		Rectangle b1 = designer.getComponentBounds( button1 );
		Rectangle b2 = designer.getComponentBounds( button2 );
		// The press is left of button1 and below it, and the drag ends inside button2, so the
		// rectangle only partly covers both buttons.
		ProgramStart.mouse( canvas, MouseEvent.MOUSE_PRESSED, new Point( b1.x - 5, b1.y + b1.height + 20 ), 0 );
		ProgramStart.mouse( canvas, MouseEvent.MOUSE_DRAGGED, new Point( b2.x + 10, b2.y + 10 ), 0 );
		// the selection follows the marquee on a timer
		Thread.sleep( 200 );
		flush();
		ProgramStart.mouse( canvas, MouseEvent.MOUSE_RELEASED, new Point( b2.x + 10, b2.y + 10 ), 0 );
		assertSelection( button1, button2 );
		// After the release the designer is back in mode 0.
		assertEquals( 0, designer.getMode() );
	}

	@Test
	void draggingMovesTheComponentOntoTheGridAsOneUndoStep() throws Exception {
		Point start = center( button1 );
		ProgramStart.click( canvas, start, 0 );
		// The drag moves the pointer by (23,17) from button1's center.
		ProgramStart.drag( canvas, start, new Point( start.x + 23, start.y + 17 ), 0 );
		// the layout's grid has a step of 5
		assertEquals( new Point( 45, 40 ), button1.getConstraints().getProperty( "location" ) );
		assertSelection( button1 );

		// The whole drag is a single undo step, so one undo puts the location back.
		designer.getUndoManager().undo();
		flush();
		assertEquals( new Point( 20, 20 ), button1.getConstraints().getProperty( "location" ) );
	}

	@Test
	void draggingWithShiftDoesNotSnap() throws Exception {
		Point start = center( button1 );
		ProgramStart.click( canvas, start, 0 );
		ProgramStart.drag( canvas, start, new Point( start.x + 23, start.y + 17 ), InputEvent.SHIFT_DOWN_MASK );
		// Without snapping the move is exact: (20 + 23, 20 + 17) = (43,37).
		assertEquals( new Point( 43, 37 ), button1.getConstraints().getProperty( "location" ) );
	}

	@Test
	void draggingTheCornerHandleResizesOntoTheGrid() throws Exception {
		ProgramStart.click( canvas, center( button1 ), 0 );
		Rectangle b = designer.getComponentBounds( button1 );
		// the bottom right handle lies over the corner
		Point corner = new Point( b.x + b.width, b.y + b.height );
		ProgramStart.drag( canvas, corner, new Point( corner.x + 21, corner.y + 12 ), 0 );
		// Without snapping the new size would be 80 + 21 by 30 + 12, that is 101 by 42.
		assertEquals( new Dimension( 100, 45 ), button1.getConstraints().getProperty( "size" ) );
		assertEquals( new Point( 20, 20 ), button1.getConstraints().getProperty( "location" ) );
	}

	@Test
	void aClickWithAPaletteItemChosenInsertsItsComponentThere() throws Exception {
		PaletteItem item = new PaletteItem( "JLabel", null, null, 0, JLabel.class.getName() );
		EventQueue.invokeAndWait( () -> {
			// Both steps run on the event queue because they change the designer's state.
			designer.setMode( 2 );
			new ComponentMenuHandler( designer, item );
		} );
		ProgramStart.click( canvas, new Point( 252, 151 ), 0 );

		// Index 2, after the two buttons; the first free name for a JLabel is label1.
		FormComponent label = designer.getModel().getRoot().getComponent( 2 );
		assertEquals( "label1", label.getName() );
		// the location in the layout, whose origin is at (10,10), snapped to its grid
		assertEquals( new Point( 245, 140 ), label.getConstraints().getProperty( "location" ) );
		assertSelection( label );
		assertEquals( 0, designer.getMode() );
		// After the click the designer is back in mode 0 and no tool is pending.
		assertEquals( null, designer.getPendingTool() );
	}

	@Test
	void pastingACopyAddsItBelowTheFormWithAFreeName() throws Exception {
		ProgramStart.click( canvas, center( button1 ), 0 );
		EventQueue.invokeAndWait( () -> {
			// Copy takes the selected button1 from the click above, and the paste follows at once
			// on the same event queue task.
			designer.getAction( "copy-to-clipboard" ).actionPerformed( null );
			designer.getAction( "paste-from-clipboard" ).actionPerformed( null );
		} );
		flush();

		FormComponent[] components = designer.getModel().getRoot().getComponents();
		assertEquals( 3, components.length );
		// button1 and button2 are taken, so the copy gets button3 but keeps button1's text.
		assertEquals( "button3", components[2].getName() );
		assertEquals( "button1", components[2].getProperty( "text" ) );
		// the copy goes below the other components, with the size of the original
		Rectangle copy = designer.getComponentBounds( components[2] );
		assertTrue( copy.y >= designer.getComponentBounds( button2 ).getMaxY() );
		assertEquals( designer.getComponentBounds( button1 ).getSize(), copy.getSize() );
	}

	@Test
	void selectingAComponentOnAHiddenCardShowsTheCard() throws Exception {
		FormContainer cards = new FormContainer( JPanel.class.getName() );
		cards.setName( "cards" );
		cards.setLayout( new FormLayoutManager( CardLayout.class ) );
		FormComponent[] labels = new FormComponent[2];
		for( int i = 0; i < labels.length; i++ ) {
			labels[i] = new FormComponent( JLabel.class.getName() );
			labels[i].setName( "label" + i );
			cards.add( labels[i], new FormLayoutConstraints( String.class, "card" + i ) );
		}
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setProperty( "location", new Point( 20, 100 ) );
		// Adding the panel changes the model, so it runs on the event queue like the designer's
		// other model changes.
		EventQueue.invokeAndWait( () -> designer.getModel().getRoot().add( cards, constraints ) );
		flush();
		// In a card layout the first card is shown at the start.
		assertTrue( ((Component) designer.getComponentBean( labels[0] )).isVisible() );

		// Selecting the component on card1 shows that card and hides card0.
		EventQueue.invokeAndWait( () -> designer.select( labels[1] ) );
		flush();
		assertTrue( ((Component) designer.getComponentBean( labels[1] )).isVisible() );
		assertFalse( ((Component) designer.getComponentBean( labels[0] )).isVisible() );
	}

	//---- headers of grid layouts ----

	@Test
	void draggingAColumnHeaderMovesTheColumnWithItsComponents() throws Exception {
		FormComponent[] labels = addFormLayoutPanel();
		// Selecting a component in the grid makes the view show the headers of its layout.
		ProgramStart.click( canvas, center( labels[0] ), 0 );

		// past the middle of column 2 the column goes after it
		Rectangle column1 = headerCell( 1 );
		Rectangle column2 = headerCell( 2 );
		Point start = new Point( (int) column1.getCenterX(), (int) column1.getCenterY() );
		// The drag ends three quarters of the way into column 2, past its middle, so column 1 goes
		// after it: "50px, 60px" becomes "60px, 50px", and the labels swap gridX values as their
		// columns move.
		ProgramStart.drag( canvas, start, new Point( column2.x + column2.width * 3 / 4, start.y ), 0 );

		FormLayoutManager layout = labels[0].getParent().getLayout();
		assertEquals( "60px, 50px", layout.getPropertyString( "$columnSpecs" ) );
		assertEquals( 2, labels[0].getConstraints().getPropertyInt( "gridX", 1 ) );
		assertEquals( 1, labels[1].getConstraints().getPropertyInt( "gridX", 1 ) );
	}

	@Test
	void theMenuOfAColumnHeaderInsertsAColumnBeforeTheSelectedOne() throws Exception {
		FormComponent[] labels = addFormLayoutPanel();
		ProgramStart.click( canvas, center( labels[0] ), 0 );

		Rectangle column2 = headerCell( 2 );
		Point p = new Point( (int) column2.getCenterX(), (int) column2.getCenterY() );
		// A right-button press marked as a popup trigger opens the header's menu.
		EventQueue.invokeAndWait( () -> canvas.dispatchEvent( new MouseEvent( canvas, MouseEvent.MOUSE_PRESSED,
			System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1, true, MouseEvent.BUTTON3 ) ) );
		EventQueue.invokeAndWait( () -> {
			// The open popup menu is the first element of the menu selection path.
			JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			for( Component item : menu.getComponents() ) {
				if( item instanceof JMenuItem && "Insert Column".equals( ((JMenuItem) item).getText() ) )
					((JMenuItem) item).doClick( 0 );
			}
			// Clearing the path closes the popup, so it does not stay open after the test.
			MenuSelectionManager.defaultManager().clearSelectedPath();
		} );
		flush();

		// The new column with the spec d goes before column 2, so the label in the old column 2
		// moves to gridX 3 and the one in column 1 keeps gridX 1.
		assertEquals( "50px, d, 60px", labels[0].getParent().getLayout().getPropertyString( "$columnSpecs" ) );
		assertEquals( 1, labels[0].getConstraints().getPropertyInt( "gridX", 1 ) );
		assertEquals( 3, labels[1].getConstraints().getPropertyInt( "gridX", 1 ) );
	}

	/**
	 * A panel with a FormLayout of two columns and a label in each.
	 */
	private FormComponent[] addFormLayoutPanel() throws Exception {
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel" );
		FormLayoutManager layout = new FormLayoutManager( FormLayout.class );
		layout.setPropertyString( "$columnSpecs", "50px, 60px" );
		layout.setPropertyString( "$rowSpecs", "30px" );
		panel.setLayout( layout );
		FormComponent[] labels = new FormComponent[2];
		for( int i = 0; i < labels.length; i++ ) {
			labels[i] = new FormComponent( JLabel.class.getName() );
			labels[i].setName( "cell" + i );
			labels[i].setProperty( "text", "cell" + i );
			FormLayoutConstraints constraints = new FormLayoutConstraints( CellConstraints.class );
			// Label i goes into column i + 1, as FormLayout counts columns from 1.
			constraints.setPropertyInt( "gridX", i + 1, 1 );
			panel.add( labels[i], constraints );
		}
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setProperty( "location", new Point( 100, 100 ) );
		// The panel is added to the root at (100,100), below and right of the two buttons.
		EventQueue.invokeAndWait( () -> designer.getModel().getRoot().add( panel, constraints ) );
		flush();
		return labels;
	}

	/**
	 * The bounds of the cell of the column in the column header, which the view shows for the
	 * grid of the selected component.
	 */
	private Rectangle headerCell( int column ) throws Exception {
		// One-element array, so the lambda on the event queue can hand the result back.
		Rectangle[] bounds = new Rectangle[1];
		EventQueue.invokeAndWait( () -> {
			DesignModel view = designer.getFormView().getMenuProvider();
			// The figures are laid out first, so the header cells have their current sizes.
			view.getRootFigure().validate();
			for( Figure header : view.getHandles().getChildren() ) {
				for( Figure cell : header.getChildren() ) {
					// A header cell whose component index equals the column; the result stays null
					// if no such cell exists.
					if( cell instanceof IconCountPanel && ((IconCountPanel) cell).getComponentIndex() == column )
						bounds[0] = cell.convertRectangle( new Rectangle( cell.getSize() ), null );
				}
			}
		} );
		return bounds[0];
	}

	//---- mouse ----

	private Point center( FormComponent component ) throws Exception {
		// Flushes first, so bounds reflect the latest model changes.
		flush();
		Rectangle r = designer.getComponentBounds( component );
		return new Point( (int) r.getCenterX(), (int) r.getCenterY() );
	}




	/**
	 * Lets the designer handle the model's changes, which it gets on the event queue.
	 */
	private static void flush() throws Exception {
		EventQueue.invokeAndWait( () -> {} );
		EventQueue.invokeAndWait( () -> {} );
	}

	private void assertSelection( FormSelectable... expected ) {
		// The designer's selection is compared in order, so the expected components must be given
		// in selection order.
		assertArrayEquals( expected, designer.getSelection() );
		// each selected component has a handle on the canvas
		assertEquals( expected.length, designer.getFormView().getMenuProvider().getSelection().size() );
	}
}
