/*
 * Drives the main frame's designer on the Swing event thread. Each test starts the program in a
 * temporary directory and builds a MainFrame. Afterwards it closes all forms, disposes the frame
 * and stops the program, so no windows or state leak between tests. Actions and form changes run
 * through EventQueue.invokeAndWait, and an empty invokeAndWait lets events queued by an action run
 * before the checks. Modal dialogs are caught by a timer that inspects the showing dialog and
 * disposes it, so the blocking action can return.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The View, Help and preferences jobs of the main frame's designer, behind the licence gate:
 * Refresh Designer, test forms, the error log, the About dialog and the scopes of the
 * preferences dialog.
 */
class ViewAndSettingsTest
{
	@TempDir
	Path dir;

	private MainFrame frame;

	@BeforeEach
	void start() throws Exception {
		ProgramStart.start( dir );
		EventQueue.invokeAndWait( () -> frame = new MainFrame() );
	}

	@AfterEach
	void stop() throws Exception {
		EventQueue.invokeAndWait( () -> {
			frame.designer.closeAll();
			frame.dispose();
		} );
		ProgramStart.stop();
	}

	/** A form with one button at 20,20 (and other components), opened as a new tab. */
	private FormContext2 openForm( FormComponent... more ) throws Exception {
		FormRoot root = new FormRoot();
		FormComponent button = new FormComponent( JButton.class.getName() );
		button.setName( "button1" );
		button.setProperty( "text", "press" );
		// Constraints with a location and a size place the button explicitly, while extra
		// components get empty constraints.
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setProperty( "location", new Point( 20, 20 ) );
		constraints.setProperty( "size", new Dimension( 80, 30 ) );
		root.add( button, constraints );
		for( FormComponent c : more )
			root.add( c, new FormLayoutConstraints( null ) );
		FormModel model = new FormModel();
		model.setRoot( root );
		// The array carries the designer out of the lambda that runs on the event thread.
		FormContext2[] designer = new FormContext2[1];
		EventQueue.invokeAndWait( () -> designer[0] = frame.designer.openForm( null, model ) );
		// An empty task waits until events queued while opening the form have run.
		EventQueue.invokeAndWait( () -> {} );
		return designer[0];
	}

	private static void perform( Action action ) throws Exception {
		// A new JButton serves only as the event source.
		EventQueue.invokeAndWait( () -> action.actionPerformed( new ActionEvent( new JButton(), ActionEvent.ACTION_PERFORMED, null ) ) );
	}


	/**
	 * Once a modal dialog shows, hands it to the check and closes it; returns the titles seen.
	 */
	private static List<String> whenDialogShows( Consumer<JDialog> check ) {
		List<String> titles = new ArrayList<>();
		// The timer is built without a listener so the listener can refer to the timer and stop
		// it.
		Timer timer = new Timer( 50, null );
		timer.addActionListener( e -> {
			for( Window w : Window.getWindows() ) {
				// Only a showing modal dialog counts. The timer stops first, so the check runs
				// once even if it is slow.
				if( w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal() ) {
					timer.stop();
					titles.add( ((JDialog) w).getTitle() );
					try {
						check.accept( (JDialog) w );
					} finally {
						// Disposing in finally closes the dialog even when the check fails, which
						// ends the modal loop of the action that opened it.
						w.dispose();
					}
					return;
				}
			}
		} );
		timer.start();
		// The list is filled later on the event thread, so callers read it only after the action
		// that shows the dialog has returned.
		return titles;
	}

	@Test
	void refreshDesignerCreatesTheComponentsOfTheFormAgain() throws Exception {
		FormContext2 designer = openForm();
		// The first button is taken before and after the refresh; a new instance with the same
		// text shows the components were built again from the model.
		JButton before = ProgramStart.find( designer.getRootContainer(), JButton.class ).get( 0 );
		// Refresh Designer (UI 0x1300) is the Component menu's first entry
		assertTrue( frame.designer.refreshDesignerAction.isEnabled() );
		perform( frame.designer.refreshDesignerAction );
		JButton after = ProgramStart.find( designer.getRootContainer(), JButton.class ).get( 0 );
		assertNotSame( before, after );
		assertEquals( "press", after.getText() );
	}

	@Test
	void testFormShowsTheFormInAWindowOfItsOwnUntilClosed() throws Exception {
		FormContext2 designer = openForm();
		// The close-all action must be enabled only while a test form is open.
		Action closeAll = designer.getAction( "close-all-test-forms" );
		EventQueue.invokeAndWait( () -> {
			assertFalse( closeAll.isEnabled() );
			// Test Form (F9) of the Form menu
			frame.designer.testFormAction.actionPerformed( new ActionEvent( frame, ActionEvent.ACTION_PERFORMED, null ) );
		} );
		// The test form is taken as the first showing JDialog.
		Window shown = Arrays.stream( Window.getWindows() ).filter( w -> w.isShowing() && w instanceof JDialog ).findFirst().get();
		assertEquals( "press", ProgramStart.find( shown, JButton.class ).get( 0 ).getText() );
		assertTrue( closeAll.isEnabled() );

		EventQueue.invokeAndWait( () -> closeAll.actionPerformed( new ActionEvent( frame, ActionEvent.ACTION_PERFORMED, null ) ) );
		// Lets the window close events run before the checks.
		EventQueue.invokeAndWait( () -> {} );
		assertFalse( shown.isShowing() );
		assertFalse( closeAll.isEnabled() );
	}

	@Test
	void errorLogShowsAComponentWhoseClassFailsAndSelectsIt() throws Exception {
		// A class name that cannot be loaded makes the designer log an error for the component.
		FormComponent broken = new FormComponent( "no.such.Widget" );
		broken.setName( "broken" );
		FormContext2 designer = openForm( broken );
		EventQueue.invokeAndWait( () -> {} );
		ErrorLogPanel log = frame.designer.getActiveTab().errorLog;
		EventQueue.invokeAndWait( () -> {
			assertFalse( log.isEmpty() );
			// The record's source method name carries the component name.
			assertEquals( "broken", log.tableModel.getRecord( 0 ).getSourceMethodName() );
			assertTrue( log.getCopyAction().isEnabled() );
			// Go to Source selects the component of the record
			log.table.setRowSelectionInterval( 0, 0 );
			log.selectSourceComponents();
			assertTrue( designer.isSelected( broken ) );
			// Clearing empties the log and disables the Clear action.
			log.clear();
			assertTrue( log.isEmpty() );
			assertFalse( log.getClearAction().isEnabled() );
		} );
	}

	@Test
	void aboutDialogListsTheSystemPropertiesSorted() throws Exception {
		// A value with a line break checks that multi-line properties still get a row.
		System.setProperty( "zz.test.multiline", "a\nb" );
		try {
			List<JTable> tables = new ArrayList<>();
			// The watcher is set up before the action, because perform blocks while the modal
			// dialog is open.
			List<String> titles = whenDialogShows( d -> tables.addAll( ProgramStart.find( d, JTable.class ) ) );
			perform( BaseAction.create( AboutAction.class ) );
			assertEquals( 1, titles.size() );
			JTable table = tables.get( 0 );
			int rows = table.getRowCount();
			assertTrue( rows > 5 );
			String[] keys = new String[rows];
			for( int i = 0; i < rows; i++ )
				keys[i] = (String) table.getValueAt( i, 0 );
			String[] sorted = keys.clone();
			Arrays.sort( sorted );
			// Keys must appear in sorted order.
			assertArrayEquals( sorted, keys );
			int row = Arrays.asList( keys ).indexOf( "java.version" );
			assertEquals( System.getProperty( "java.version" ), table.getValueAt( row, 1 ) );
			row = Arrays.asList( keys ).indexOf( "zz.test.multiline" );
			assertNotNull( table.getValueAt( row, 1 ) );
		} finally {
			System.clearProperty( "zz.test.multiline" );
		}
	}
}
