/*
 * Runs the palette's Choose Bean command end to end on the event thread. It places a designer and
 * a palette in a frame, with user.home pointed at a temporary folder, and waits until the
 * palette's category panels exist. A Swing timer then answers the modal class chooser while the
 * menu item blocks. Afterwards the test checks the Custom category and the designer mode,
 * simulates a left press and release on the form canvas, and verifies that the model root gained a
 * JToggleButton. The finally block disposes the windows and restores user.home and the registry.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.ListModel;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Choose Bean in the palette's context menu: the chosen class goes to the "Custom" category and
 * is inserted with the next click in the form.
 */
class ChooseBeanTest
{
	@TempDir
	Path dir;

	@Test
	void aChosenBeanIsKeptInCustomAndInsertedWithTheNextClick() throws Exception {
		// The old value is kept so the finally block can put it back; the new one is set before
		// the designer environment is created.
		String userHome = System.getProperty( "user.home" );
		System.setProperty( "user.home", dir.toString() );
		DesignerRegistry.setDesigner( new DesignerEnvironment() );
		FormProject project = DesignerRegistry.getDesigner().getProjectContext( new Project( dir.resolve( "p.jfdproj" ).toFile() ) );
		FormModel model = new FormModel();
		model.setRoot( new FormRoot() );
		// One-element arrays let the lambdas run by invokeAndWait hand back the components they
		// build, since captured locals must be effectively final.
		FormContext2[] designer = new FormContext2[1];
		ComponentHost2[] palette = new ComponentHost2[1];
		JFrame frame = new JFrame();
		EventQueue.invokeAndWait( () -> {
			designer[0] = new FormContext2( project );
			designer[0].setModelHolder( new DesignerDocument( project, null, model ) );
			palette[0] = new ComponentHost2( designer[0] );
			frame.add( designer[0], BorderLayout.CENTER );
			frame.add( palette[0], BorderLayout.WEST );
			frame.setSize( 700, 400 );
			frame.setVisible( true );
		} );
		try {
			// the palette loads in the background
			for( int i = 0; i < 100 && ProgramStart.find( palette[0], ComponentListPanel.class ).isEmpty(); i++ ) {
				Thread.sleep( 50 );
				EventQueue.invokeAndWait( () -> {} );
			}

			// the class chooser is modal: search JToggleButton, choose it once listed and press OK;
			// cancel it if the class does not come within ten seconds
			int[] ticks = new int[1];
			// A Swing timer fires on the event thread, and a modal dialog keeps pumping events, so
			// the listener still runs while the doClick below waits for the chooser to close.
			Timer timer = new Timer( 100, null );
			timer.addActionListener( e -> {
				for( Window w : Window.getWindows() ) {
					if( w instanceof ClassChooserDialog && w.isShowing() ) {
						// The search text is typed only on the first firing; later firings only
						// read the list.
						if( ticks[0] == 0 )
							ProgramStart.find( w, SearchField.class ).get( 0 ).setText( "JToggleButton" );
						JList<?> list = ProgramStart.find( w, ClassList.class ).get( 0 );
						ListModel<?> listModel = list.getModel();
						// At 100 ms per firing, more than 100 firings is the ten-second limit.
						if( ++ticks[0] > 100 ) {
							timer.stop();
							((ClassChooserDialog) w).pressButton( 2 );
							return;
						}
						for( int i = 0; i < listModel.getSize(); i++ ) {
							// List elements are taken as ClassDescriptor and matched by fully
							// qualified class name.
							if( JToggleButton.class.getName().equals( ((ClassDescriptor) listModel.getElementAt( i )).className ) ) {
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
			EventQueue.invokeAndWait( () -> {
				// right-click into a category of the palette and choose "Choose Bean..."
				Component category = ProgramStart.find( palette[0], ComponentListPanel.class ).get( 0 );
				PaletteEventHandler handler = palette[0].itemHandler;
				// A synthetic button-3 press at (5, 5) with popupTrigger true is handed straight
				// to the palette's handler instead of being dispatched.
				handler.mousePressed( new MouseEvent( category, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3 ) );
				for( JMenuItem item : ProgramStart.find( palette[0].popup, JMenuItem.class ) ) {
					if( "Choose Bean...".equals( item.getText() ) )
						item.doClick( 0 );
				}
				// Clears any menu path left selected by the popup so no open menu lingers into the
				// later steps.
				MenuSelectionManager.defaultManager().clearSelectedPath();
			} );
			// The timer has already stopped itself on success or timeout; stopping it again is
			// harmless, and the empty call flushes events queued by closing the chooser.
			timer.stop();
			EventQueue.invokeAndWait( () -> {} );

			FormElement custom = palette[0].getModel().getItemByName( "custom" );
			assertEquals( "Custom", custom.getName() );
			assertEquals( JToggleButton.class.getName(), custom.getChild( 0 ).getItemClassName() );
			assertEquals( 2, designer[0].getMode() );

			// a click in the form inserts a component of the chosen class
			DesignCanvas2 canvas = designer[0].getFormPanel();
			// Press and then release at (150, 100); only the press carries BUTTON1_DOWN_MASK, and
			// each event is followed by a flush of the queue.
			for( int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED } ) {
				EventQueue.invokeAndWait( () -> canvas.dispatchEvent( new MouseEvent( canvas, id, System.currentTimeMillis(),
					(id == MouseEvent.MOUSE_PRESSED) ? InputEvent.BUTTON1_DOWN_MASK : 0, 150, 100, 1, false, MouseEvent.BUTTON1 ) ) );
				EventQueue.invokeAndWait( () -> {} );
			}
			EventQueue.invokeAndWait( () -> {} );
			// The inserted component is expected as the root's first child.
			FormComponent inserted = model.getRoot().getComponent( 0 );
			assertEquals( JToggleButton.class.getName(), inserted.getClassName() );
			assertEquals( 0, designer[0].getMode() );

			// the palette is shared by all forms of the toolkit
			palette[0].getModel().removeItem( custom );
		} finally {
			// Runs even when an assertion failed, so the frame and the palette are always disposed
			// on the event thread.
			EventQueue.invokeAndWait( () -> {
				palette[0].dispose();
				designer[0].dispose();
				frame.dispose();
			} );
			System.setProperty( "user.home", userHome );
			DesignerRegistry.reset();
		}
	}
}
