/*
 * Drives the real main frame through its designer's actions, with a fresh frame, a temporary
 * directory and cleared preferences for each test. All Swing work runs on the event thread through
 * onEdt, which waits for it to finish. Modal dialogs that an action opens are answered by answer,
 * whose Swing Timer keeps firing inside the dialog's own event loop, so answer must be set up
 * before the onEdt call that opens the dialog. Forms come from writeForm, each a panel with one
 * button named okButton, and edit deletes that button, so a test can check whether a saved file
 * still holds it.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.FormSaver;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The application: the main frame that the launcher builds (tests start behind the licence gate,
 * so the frame is never shown) and the jobs of its File and window menus.
 */
class AppStartTest
{
	@TempDir
	Path dir;

	private MainFrame frame;
	private FormDesigner designer;

	@BeforeEach
	void start() throws Exception {
		ProgramStart.start( dir );
		// no recent files or views of another test
		PreferencesProvider.getPreferences().clear();
		// The frame is created on the event thread, as Swing requires, and its designer is kept so
		// tests can reach the actions directly.
		EventQueue.invokeAndWait( () -> frame = new MainFrame() );
		designer = frame.designer;
	}

	@AfterEach
	void stop() throws Exception {
		// Tabs are closed before the frame is disposed, both on the event thread, so no form from
		// one test stays open into the next.
		EventQueue.invokeAndWait( () -> {
			designer.closeAll();
			frame.dispose();
		} );
		ProgramStart.stop();
	}

	@Test
	void startBuildsMenusToolBarAndDesigner() throws Exception {
		onEdt( () -> {
			assertEquals( 6, frame.getJMenuBar().getMenuCount() );
			// The eighth item of the first menu is expected to carry the designer's open form
			// action itself, not a copy of it.
			assertSame( designer.openFormAction, frame.getJMenuBar().getMenu( 0 ).getItem( 7 ).getAction() );
			assertSame( designer, ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent( BorderLayout.CENTER ) );
			assertSame( frame, designer.frame );
			assertEquals( Perspective.CLASSIC, designer.getPerspective() );
		} );
	}

	@Test
	void filesGivenAtStartOpenAsProjectAndForms() throws Exception {
		File project = dir.resolve( "Shop.jfdproj" ).toFile();
		new Project( project ).saveFile();
		File form = writeForm( "Login.jfd" );
		// The copy has a form's contents but an .xml name, and the assertions expect it to open as
		// a form; the text file is expected to open no tab, so two tabs remain.
		File sniffed = dir.resolve( "Other.xml" ).toFile();
		Files.copy( form.toPath(), sniffed.toPath() );
		File text = dir.resolve( "notes.txt" ).toFile();
		Files.writeString( text.toPath(), "<formula>" );

		onEdt( () -> frame.openFiles( new String[] { project.getPath(), form.getPath(), sniffed.getPath(), text.getPath() } ) );
		onEdt( () -> {
			assertEquals( project, designer.projectKey.getFile() );
			// The title is expected to name the project by its file name without the extension.
			assertTrue( frame.getTitle().contains( " - Shop" ) );
			assertEquals( 2, designer.tabbedPane.getTabCount() );
			assertEquals( form, tab( 0 ).file );
			assertEquals( sniffed, tab( 1 ).file );
			// the first tab is selected and loaded, the other loads when selected
			assertNotNull( tab( 0 ).designer );
			assertNull( tab( 1 ).designer );
		} );
	}

	@Test
	void quitAsksAboutUnsavedFormsAndStoresTheFrame() throws Exception {
		File form = writeForm( "Login.jfd" );
		Preferences prefs = PreferencesProvider.getPreferences();
		onEdt( () -> {
			designer.openForm( form, true, true );
			edit( tab( 0 ) );
		} );

		// Cancel keeps everything and stores nothing
		answer( d -> press( d, "Cancel" ) );
		onEdt( () -> {
			assertFalse( frame.confirmClose() );
			assertEquals( 1, designer.tabbedPane.getTabCount() );
			// No bounds key exists yet, since start cleared the preferences, so its absence shows
			// that Cancel stored nothing.
			assertNull( prefs.get( "mainframe.bounds", null ) );
		} );

		// No closes without saving and stores the frame
		answer( d -> press( d, "No" ) );
		onEdt( () -> {
			assertTrue( frame.confirmClose() );
			assertEquals( 0, designer.tabbedPane.getTabCount() );
			assertNotNull( prefs.get( "mainframe.bounds", null ) );
		} );
		// The file still holds the button, because No closed the edited form without writing the
		// deletion.
		assertTrue( Files.readString( form.toPath() ).contains( "okButton" ) );
	}

	@Test
	void resizedFrameKeepsItsSizeAndExitStoresIt() throws Exception {
		File form = writeForm( "Login.jfd" );
		CountDownLatch resized = new CountDownLatch( 1 );
		onEdt( () -> {
			// displayable, and showing for the layout code, but never shown, so behind the licence gate
			frame.dispose();
			frame = new MainFrame() {
				@Override
				public boolean isShowing() {
					return isDisplayable();
				}
			};
			designer = frame.designer;
			designer.openForm( form, true, true );
			// Activate Error Log: a table, whose columns widen with it
			designer.activateErrorLogAction.actionPerformed( null );
			// addNotify makes the frame displayable, which the overridden isShowing then reports
			// as showing, without the frame ever being made visible.
			frame.addNotify();
			frame.setSize( 1400, 700 );
		} );
		onEdt( () -> {
			assertTrue( Arrays.stream( frame.getComponentListeners() ).anyMatch( l -> l instanceof LayoutRefreshListener ) );
			// called after the frame's own listeners
			frame.addComponentListener( new ComponentAdapter() {
				@Override
				public void componentResized( ComponentEvent e ) {
					resized.countDown();
				}
			} );
			// The frame shrinks from 1400 to 1000 wide after the error log table widened with it,
			// and the check below expects it to stay 1000 by 700.
			frame.setSize( 1000, 700 );
		} );
		// The latch is awaited outside the event thread, since the resize event is dispatched
		// after the previous call returns; waiting on the event thread would block that event.
		assertTrue( resized.await( 10, TimeUnit.SECONDS ) );
		onEdt( () -> {
			assertEquals( new Dimension( 1000, 700 ), frame.getSize() );
			// Exit stores the frame's bounds, which the next start reads
			assertTrue( frame.confirmClose() );
			frame.dispose();
			// The new frame reads the bounds that confirmClose stored, so its size again comes out
			// as 1000 by 700.
			frame = new MainFrame();
			designer = frame.designer;
			assertEquals( new Dimension( 1000, 700 ), frame.getSize() );
		} );
	}

	@Test
	void perspectiveAndBindingsViewRearrangeTheWorkspace() throws Exception {
		File form = writeForm( "Login.jfd" );
		onEdt( () -> {
			designer.openForm( form, true, true );
			designer.wideLayoutAction.actionPerformed( null );
			assertEquals( Perspective.WIDE, designer.getPerspective() );
			assertFalse( ((BaseAction) designer.classicLayoutAction).isSelected() );
			assertTrue( ((BaseAction) designer.wideLayoutAction).isSelected() );
			assertEquals( Perspective.WIDE, PreferencesUtils.getEnum( designer.getPreferences(), "perspective", Perspective.CLASSIC ) );
			// wide: the structure view sits below the forms, beside the bindings
			Component structure = viewOf( tab( 0 ).designerActions );
			Component bindings = viewOf( tab( 0 ).inspector );
			assertTrue( SwingUtilities.isDescendingFrom( structure, bindings.getParent() ) );

			// Switching back to classic removes the stored key instead of storing classic, as the
			// null check below expects.
			designer.classicLayoutAction.actionPerformed( null );
			assertFalse( SwingUtilities.isDescendingFrom( structure, bindings.getParent() ) );
			assertNull( designer.getPreferences().get( "perspective", null ) );

			// Show Bindings toggles the bindings view of the active form
			boolean shown = bindings.isVisible();
			designer.showBindingsAction.actionPerformed( null );
			assertEquals( !shown, bindings.isVisible() );
			designer.showBindingsAction.actionPerformed( null );
			assertEquals( shown, bindings.isVisible() );
		} );
	}

	@Test
	void sideViewsStartWithRoomInBothPerspectives() throws Exception {
		File form = writeForm( "Login.jfd" );
		onEdt( () -> {
			designer.openForm( form, true, true );
			// Activate Bindings and Activate Error Log show those views
			designer.activateBindingsAction.actionPerformed( null );
			designer.activateErrorLogAction.actionPerformed( null );
			frame.pack();
			frame.setSize( 1200, 800 );
			for( Perspective perspective : Perspective.values() ) {
				// Each perspective is laid out by validate before the four views' titled panels
				// are measured against 200 pixels in each direction; the failure message names the
				// perspective and the size.
				designer.setPerspective( perspective );
				frame.validate();
				for( Object view : new Object[] { tab( 0 ).designerActions, tab( 0 ).palette, tab( 0 ).inspector, tab( 0 ).errorLog } ) {
					Component c = viewOf( view );
					assertTrue( c.getWidth() >= 200 && c.getHeight() >= 200, perspective + " " + c.getSize() );
				}
			}
		} );
	}

	@Test
	void focusActionsActivateViewsAndCycleForms() throws Exception {
		File login = writeForm( "Login.jfd" );
		File order = writeForm( "Order.jfd" );
		File about = writeForm( "About.jfd" );
		onEdt( () -> {
			designer.openForm( login, true, true );
			designer.openForm( order, false, false );
			designer.openForm( about, false, false );
			// Activate Bindings shows the bindings view
			Component bindings = viewOf( tab( 0 ).inspector );
			assertTrue( designer.activateBindingsAction.isEnabled() );
			designer.activateBindingsAction.actionPerformed( null );
			assertTrue( bindings.isVisible() );
			// Activate Error Log shows the log even when it is empty
			designer.activateErrorLogAction.actionPerformed( null );
			assertTrue( viewOf( tab( 0 ).errorLog ).isVisible() );

			// Next Form and Previous Form wrap around
			assertTrue( designer.nextFormAction.isEnabled() );
			// With three tabs and tab 0 active, Next goes to 1, then Previous twice goes from 1 to
			// 0 and wraps to 2.
			designer.nextFormAction.actionPerformed( null );
			assertSame( tab( 1 ), designer.getActiveTab() );
			// Selecting the tab loads its form, so its designer now exists.
			assertNotNull( tab( 1 ).designer );
			designer.previousFormAction.actionPerformed( null );
			designer.previousFormAction.actionPerformed( null );
			assertSame( tab( 2 ), designer.getActiveTab() );
		} );
	}

	@Test
	void openFormsByChooserAndReopenRecent() throws Exception {
		File login = writeForm( "Login.jfd" );
		File order = writeForm( "Order.jfd" );
		// The chooser is given both files at once; both open, and the first is expected to be
		// active.
		answer( d -> choose( d, login, order ) );
		onEdt( () -> {
			designer.openFormAction.actionPerformed( null );
			assertEquals( 2, designer.tabbedPane.getTabCount() );
			assertSame( tab( 0 ), designer.getActiveTab() );
			assertEquals( login, tab( 0 ).file );

			designer.closeAll();
			// Action names are numbered from 1, so index 1 is the second entry, Order.jfd.
			Action reopen = designer.reopenFormAction.getActions()[1];
			assertEquals( "2 Order.jfd", reopen.getValue( Action.NAME ) );
			reopen.actionPerformed( null );
			assertEquals( 1, designer.tabbedPane.getTabCount() );
			assertEquals( order, tab( 0 ).file );
			assertNotNull( tab( 0 ).designer );
		} );
	}

	@Test
	void formsLoadWhenTheirTabIsSelectedAndReportWhyNot() throws Exception {
		File login = writeForm( "Login.jfd" );
		File broken = dir.resolve( "Broken.jfd" ).toFile();
		// The element is never closed, so parsing the file fails.
		Files.writeString( broken.toPath(), "<form><nonsense" );
		String[] message = new String[1];
		onEdt( () -> {
			designer.openForm( login, true, false );
			designer.openForm( broken, false, false );
			// The broken form is not selected, so it is not loaded and reports nothing yet.
			assertNull( tab( 1 ).designer );
		} );
		// The answer reads the error message before pressing OK, and it is set up before the
		// selection that loads the form and opens the message.
		answer( d -> {
			message[0] = ProgramStart.find( d, JTextComponent.class ).get( 0 ).getText();
			press( d, "OK" );
		} );
		onEdt( () -> {
			designer.tabbedPane.setSelectedIndex( 1 );
			assertNull( tab( 1 ).designer );
			// A tab whose form failed to load has no designer, and Generate stays disabled for it.
			assertFalse( designer.generateAction.isEnabled() );
			tab( 1 ).close();
		} );
		assertTrue( message[0].contains( "Failed to open \"" + broken.getAbsolutePath() + "\"" ), message[0] );
		assertTrue( message[0].contains( "XML parse error" ), message[0] );

		// selected at opening, it reports once
		int[] reports = { 0 };
		// Unlike answer, this timer presses every modal dialog it sees and counts each one, so a
		// second report of the same failure would push the count above 1.
		Timer ok = new Timer( 50, e -> {
			for( Window w : Window.getWindows() ) {
				if( w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal() ) {
					reports[0]++;
					press( (Dialog) w, "OK" );
				}
			}
		} );
		ok.start();
		onEdt( () -> designer.openForm( broken, true, false ) );
		// This runs after the first call has returned, with the report already answered; only then
		// is the timer stopped and the tab closed.
		onEdt( () -> {
			ok.stop();
			tab( 1 ).close();
		} );
		assertEquals( 1, reports[0] );
	}

	@Test
	void saveSaveAsAndSaveAllWriteFormsAndJava() throws Exception {
		File login = writeForm( "Login.jfd" );
		File order = writeForm( "Order.jfd" );
		onEdt( () -> {
			// Order opens unselected first and Login opens selected second, so tab 1 is Login and
			// the edit deletes its button.
			designer.openForm( order, false, true );
			designer.openForm( login, true, true );
			edit( tab( 1 ) );
		} );
		onEdt( () -> {
			assertTrue( designer.saveAction.isEnabled() );
			designer.saveAction.actionPerformed( null );
			assertFalse( tab( 1 ).isModified() );
			assertFalse( designer.saveAction.isEnabled() );
		} );
		// Save wrote the form without the button and generated Login.java beside it.
		assertFalse( Files.readString( login.toPath() ).contains( "okButton" ) );
		assertTrue( new File( dir.toFile(), "Login.java" ).exists() );

		// Save As refuses a name that is no Java identifier, then saves under the next
		File copy = dir.resolve( "Copy.jfd" ).toFile();
		// Three answers in turn: the first chooser gets a hyphenated name, which is not a Java
		// identifier; the error message is confirmed with OK; and the second chooser gets
		// Copy.jfd.
		answer( d -> choose( d, dir.resolve( "my-form.jfd" ).toFile() ), d -> press( d, "OK" ), d -> choose( d, copy ) );
		onEdt( () -> {
			designer.saveAsAction.actionPerformed( null );
			assertEquals( copy, tab( 1 ).file );
		} );
		assertTrue( copy.exists() );
		assertFalse( dir.resolve( "my-form.jfd" ).toFile().exists() );

		// Save All saves every modified form
		onEdt( () -> {
			// The edit changes Order in tab 0, and the undo in tab 1 restores the button the copy
			// was saved without, so both tabs are modified before Save All.
			edit( tab( 0 ) );
			// Edit > Undo brings the saved copy's button back
			designer.tabbedPane.setSelectedIndex( 1 );
			designer.undoAction.actionPerformed( null );
		} );
		onEdt( () -> {
			assertTrue( designer.saveAllAction.isEnabled() );
			designer.saveAllAction.actionPerformed( null );
			assertFalse( tab( 0 ).isModified() || tab( 1 ).isModified() );
		} );
		assertFalse( Files.readString( order.toPath() ).contains( "okButton" ) );
		// Order was saved without its button, while the copy got the restored one.
		assertTrue( Files.readString( copy.toPath() ).contains( "okButton" ) );
	}

	@Test
	void closeAskToSaveAndReloadChangedForms() throws Exception {
		File login = writeForm( "Login.jfd" );
		File order = writeForm( "Order.jfd" );
		onEdt( () -> {
			designer.openForm( order, false, true );
			designer.openForm( login, true, true );
			edit( tab( 1 ) );
		} );
		// the edit marks the form modified; undo back to the saved state clears the mark
		onEdt( () -> {
			// A modified tab's title starts with an asterisk, and trim drops any padding around
			// the title.
			assertEquals( "* Login", designer.tabbedPane.getTitleAt( 1 ).trim() );
			designer.undoAction.actionPerformed( null );
		} );
		onEdt( () -> {
			assertEquals( "Login", designer.tabbedPane.getTitleAt( 1 ).trim() );
			assertFalse( designer.saveAction.isEnabled() );
			// Redo deletes the button again, so Close has unsaved work to ask about.
			designer.redoAction.actionPerformed( null );
		} );
		// Close of a modified form: Yes saves it and its Java code, then closes
		answer( d -> press( d, "Yes" ) );
		onEdt( () -> {
			designer.closeAction.actionPerformed( null );
			assertEquals( 1, designer.tabbedPane.getTabCount() );
		} );
		assertFalse( Files.readString( login.toPath() ).contains( "okButton" ) );
		assertTrue( new File( dir.toFile(), "Login.java" ).exists() );

		// a form changed on disk is reloaded
		Files.copy( login.toPath(), order.toPath(), StandardCopyOption.REPLACE_EXISTING );
		order.setLastModified( order.lastModified() + 2000 );
		onEdt( () -> {
			designer.refresh();
			// The reloaded form's panel is empty, and reloading leaves the tab unmodified.
			assertEquals( 0, ((FormWindow) tab( 0 ).designer.getModel().getRoot().getComponent( 0 )).getComponentCount() );
			assertFalse( tab( 0 ).isModified() );

			// Close All closes the unmodified rest without asking
			designer.closeAllAction.actionPerformed( null );
			assertEquals( 0, designer.tabbedPane.getTabCount() );
		} );
	}

	private static FormComponent button( FormTab tab ) {
		// The button is the first child of the root's first component, which is the panel that
		// writeForm saves.
		return ((FormWindow) tab.designer.getModel().getRoot().getComponent( 0 )).getComponent( 0 );
	}

	/** Edit > Delete of the form's button, in the given tab. */
	private void edit( FormTab tab ) {
		designer.tabbedPane.setSelectedComponent( tab );
		tab.designer.selectComponents( new FormComponent[] { button( tab ) }, false );
		designer.deleteAction.actionPerformed( null );
	}

	/** The titled panel that shows the given view. */
	private Component viewOf( Object view ) {
		Component c = (Component) view;
		// Walks up through the parents until it finds a TitledPanel; a component with none above
		// it ends in a NullPointerException.
		while( !(c instanceof TitledPanel) )
			c = c.getParent();
		return c;
	}

	/** Answers the modal dialogs that open next, one step each; no step takes the dialog of the step before. */
	@SafeVarargs
	static void answer( Consumer<Dialog>... steps ) {
		// These are one-element arrays because the listener lambda has to change them.
		int[] next = { 0 };
		Dialog[] last = { null };
		Timer timer = new Timer( 50, null );
		timer.addActionListener( e -> {
			Dialog top = null;
			// The last showing modal dialog in the window list is taken as the one on top.
			for( Window w : Window.getWindows() ) {
				if( w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal() )
					top = (Dialog) w;
			}
			// The dialog handled by the step before is skipped, so no step runs on a dialog that
			// has not closed yet.
			if( top == null || top == last[0] )
				return;
			last[0] = top;
			Dialog dialog = top;
			Consumer<Dialog> step = steps[next[0]++];
			// The timer stops as soon as the last step is taken, so the step index never runs past
			// the array.
			if( next[0] == steps.length )
				timer.stop();
			// later, so that a dialog the step opens does not hold up the timer
			EventQueue.invokeLater( () -> step.accept( dialog ) );
		} );
		timer.start();
	}

	static void choose( Dialog dialog, File... files ) {
		JFileChooser chooser = ProgramStart.find( dialog, JFileChooser.class ).get( 0 );
		// The first chooser found gets the files, and approveSelection closes it as if the user
		// had chosen them.
		chooser.setSelectedFiles( files );
		chooser.approveSelection();
	}

	static void press( Dialog dialog, String text ) {
		// Clicks the first button whose text matches exactly; if there is none, get throws
		// NoSuchElementException.
		ProgramStart.find( dialog, AbstractButton.class ).stream().filter( b -> text.equals( b.getText() ) ).findFirst().get().doClick();
	}


	private FormTab tab( int index ) { return (FormTab) designer.tabbedPane.getComponentAt( index ); }

	/** Writes a form with a panel and a button. */
	private File writeForm( String name ) throws Exception {
		FormWindow panel = new FormWindow( "javax.swing.JPanel" );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( BorderLayout.class ) );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "okButton" );
		button.setProperty( "text", "OK" );
		panel.add( button );
		FormRoot root = new FormRoot();
		root.add( panel );
		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		model.setRoot( root );
		File file = dir.resolve( name ).toFile();
		try( OutputStream out = new FileOutputStream( file ) ) {
			FormSaver.save( model, out );
		}
		return file;
	}

	/**
	 * invokeAndWait rethrows a failed assertion from the event thread, wrapped in
	 * InvocationTargetException, so the test still fails.
	 */
	private static void onEdt( Runnable r ) throws Exception { EventQueue.invokeAndWait( r ); }
}
