/*
 * Puts four components at fixed locations in a form shown in a FormContext2 inside a visible
 * frame. It then opens their context menus with right clicks and clicks menu items by their text.
 * The morph test answers the modal class chooser from a Swing timer, because the action that opens
 * the chooser does not return until it closes. setUp and tearDown share the designer and frame
 * fields; tearDown clears any open menu before it disposes them and puts user.home back.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Path;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.ListModel;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The context menu of components in the design view: grouping radio buttons and setting the
 * labelFor of a label from the menu that a right click opens, and morphing a button to another
 * class.
 */
class ContextMenuTest
{
	@TempDir
	Path dir;

	private final String userHome = System.getProperty( "user.home" );
	private FormComponent radio1;
	private FormComponent radio2;
	private FormComponent label;
	private FormComponent button;
	private FormContext2 designer;
	private DesignCanvas2 canvas;
	private JFrame frame;

	@BeforeEach
	void setUp() throws Exception {
		System.setProperty( "user.home", dir.toString() );
		DesignerRegistry.setDesigner( new DesignerEnvironment() );
		FormProject project = DesignerRegistry.getDesigner().getProjectContext( new Project( dir.resolve( "p.jfdproj" ).toFile() ) );

		FormRoot root = new FormRoot();
		// The components are 80 pixels wide and 100 apart, so they never overlap and all of them
		// fit into the 500-pixel frame.
		radio1 = add( root, JRadioButton.class, "radio1", 20 );
		radio2 = add( root, JRadioButton.class, "radio2", 120 );
		label = add( root, JLabel.class, "label", 220 );
		button = add( root, JButton.class, "button", 320 );
		FormModel model = new FormModel();
		model.setRoot( root );

		// The designer is built and shown on the event thread; its form panel is read afterwards
		// from the test thread.
		EventQueue.invokeAndWait( () -> {
			designer = new FormContext2( project );
			designer.setModelHolder( new DesignerDocument( project, null, model ) );
			frame = new JFrame();
			frame.add( designer );
			frame.setSize( 500, 300 );
			frame.setVisible( true );
			designer.validate();
		} );
		canvas = designer.getFormPanel();
	}

	private static FormComponent add( FormRoot root, Class<?> cls, String name, int x ) {
		FormComponent component = new FormComponent( cls.getName() );
		component.setName( name );
		component.setProperty( "text", name );
		// These constraints hold only a location and a size.
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setProperty( "location", new Point( x, 20 ) );
		constraints.setProperty( "size", new Dimension( 80, 30 ) );
		root.add( component, constraints );
		return component;
	}

	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait( () -> {
			// Clearing the selected path closes any menu a test left open before the designer
			// goes.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			designer.dispose();
			frame.dispose();
		} );
		System.setProperty( "user.home", userHome );
		DesignerRegistry.reset();
	}

	@Test
	void groupButtonsFromTheMenuOfARightClickedButton() throws Exception {
		// Both buttons are selected first, so Group Buttons on the right-clicked radio2 groups the
		// two of them.
		EventQueue.invokeAndWait( () -> designer.selectComponents( new FormComponent[] { radio1, radio2 }, false ) );
		flush();

		choose( rightClick( radio2 ), "Group Buttons" );

		String group = ComponentHost.getButtonGroupName( radio1 );
		assertNotNull( group );
		assertEquals( group, ComponentHost.getButtonGroupName( radio2 ) );
		// The group is a non-visual ButtonGroup component of the model, found under the name that
		// both buttons share.
		FormComponent groupComponent = designer.getModel().getFormComponent( group );
		assertTrue( groupComponent instanceof FormNonVisual );
		assertEquals( ButtonGroup.class.getName(), groupComponent.getClassName() );
	}

	@Test
	void rightClickSelectsTheComponentAndLabelForSetsAndClearsTheReference() throws Exception {
		JPopupMenu menu = rightClick( label );
		// A right click on an unselected component selects it.
		assertEquals( label, designer.getSelectedComponent() );

		JMenu labelFor = null;
		for( Component item : menu.getComponents() ) {
			// Label For is a submenu of type LayoutMenu, and its popup lists radio2 by name.
			if( item instanceof LayoutMenu && "Label For".equals( ((JMenu) item).getText() ) )
				labelFor = (JMenu) item;
		}
		assertNotNull( labelFor );
		choose( labelFor.getPopupMenu(), "radio2" );
		assertEquals( "radio2", ((FormReference) label.getProperty( "labelFor" )).getName() );

		// A new right click gives a fresh menu. The null item is searched for in all submenus, and
		// clicking it removes the reference.
		choose( rightClick( label ), DimensionFormatter.NULL_ITEM_NAME, true );
		assertEquals( null, label.getProperty( "labelFor" ) );
	}

	@Test
	void morphBeanChangesTheClassAndKeepsNameAndText() throws Exception {
		EventQueue.invokeAndWait( () -> designer.selectComponents( new FormComponent[] { button }, false ) );
		flush();

		// the class chooser is modal: search JToggleButton in it, choose it once listed and press
		// OK; cancel it if the class does not come within ten seconds
		int[] ticks = new int[1];
		Timer timer = new Timer( 100, null );
		timer.addActionListener( e -> {
			for( Window w : Window.getWindows() ) {
				if( w instanceof ClassChooserDialog && w.isShowing() ) {
					// The search text is typed only on the first tick, so the search is not
					// restarted while the list fills.
					if( ticks[0] == 0 )
						find( w, SearchField.class ).setText( "JToggleButton" );
					JList<?> list = find( w, ClassList.class );
					ListModel<?> model = list.getModel();
					// ticks[0] grows only while the chooser is showing, so the ten seconds count
					// from its opening; button 2 then ends it.
					if( ++ticks[0] > 100 ) {
						timer.stop();
						((ClassChooserDialog) w).pressButton( 2 );
						return;
					}
					for( int i = 0; i < model.getSize(); i++ ) {
						// List entries are ClassDescriptors compared by class name, and button 0
						// is pressed once the class is selected.
						if( JToggleButton.class.getName().equals( ((ClassDescriptor) model.getElementAt( i )).className ) ) {
							timer.stop();
							list.setSelectedIndex( i );
							((ClassChooserDialog) w).pressButton( 0 );
							return;
						}
					}
				}
			}
		} );
		timer.start();
		// This call blocks while the modal chooser is open; the timer still fires because the
		// modal dialog keeps dispatching events.
		EventQueue.invokeAndWait( () -> designer.getAction( AbstractComponentFactory.ACTION_MORPH_BEAN )
			.actionPerformed( new ActionEvent( designer, ActionEvent.ACTION_PERFORMED, null ) ) );
		// The timer is stopped again in case the chooser never showed and the timer is still
		// running.
		timer.stop();
		flush();

		FormComponent morphed = designer.getModel().getFormComponent( "button" );
		assertEquals( JToggleButton.class.getName(), morphed.getClassName() );
		// The morphed component keeps its name, so it is found again as button, and it keeps its
		// text.
		assertEquals( "button", morphed.getProperty( "text" ) );
	}

	//---- helpers ----

	/**
	 * Right-clicks the center of the component and returns the popup menu that opens.
	 */
	private JPopupMenu rightClick( FormComponent component ) throws Exception {
		// Pending events are handled first so that the component's bounds are current when it is
		// clicked.
		flush();
		return ProgramStart.rightClick( designer, component );
	}

	private void choose( JPopupMenu menu, String text ) throws Exception {
		choose( menu, text, false );
	}

	private void choose( JPopupMenu menu, String text, boolean inSubmenu ) throws Exception {
		// Only the first matching item is clicked, even if several carry the text; found also
		// makes the test fail when none does.
		boolean[] found = new boolean[1];
		EventQueue.invokeAndWait( () -> {
			for( Component item : menu.getComponents() ) {
				if( inSubmenu && item instanceof JMenu ) {
					for( Component sub : ((JMenu) item).getMenuComponents() ) {
						if( sub instanceof JMenuItem && text.equals( ((JMenuItem) sub).getText() ) && !found[0] ) {
							found[0] = true;
							((JMenuItem) sub).doClick( 0 );
						}
					}
				} else if( item instanceof JMenuItem && text.equals( ((JMenuItem) item).getText() ) && !found[0] ) {
					found[0] = true;
					((JMenuItem) item).doClick( 0 );
				}
			}
			// The menu is closed whether or not an item matched.
			MenuSelectionManager.defaultManager().clearSelectedPath();
		} );
		flush();
		assertTrue( found[0], text );
	}

	/**
	 * The search is depth-first and returns the first instance of cls in component order, or null
	 * if there is none.
	 */
	private static <T extends Component> T find( Container parent, Class<T> cls ) {
		for( Component c : parent.getComponents() ) {
			if( cls.isInstance( c ) )
				return cls.cast( c );
			if( c instanceof Container ) {
				T found = find( (Container) c, cls );
				if( found != null )
					return found;
			}
		}
		return null;
	}

	private static void flush() throws Exception {
		// The second empty task also waits for events that were queued while the first one ran.
		EventQueue.invokeAndWait( () -> {} );
		EventQueue.invokeAndWait( () -> {} );
	}
}
