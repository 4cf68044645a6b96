/*
 * Tests that drive the main frame's Help menu items and the licence entry, each time checking what
 * they open. Before each test the program is started in a temporary folder and a MainFrame is
 * built on the event dispatch thread. After each test every window is disposed and the help system
 * instance is cleared, so nothing carries into the next test. Items are found by the exact class
 * of their action and clicked. Any dialog a click raises is answered by handlers registered
 * beforehand through AppStartTest.answer, and help pages are awaited by polling the showing help
 * frames.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Help menu's jobs of the main frame, behind the licence gate: help contents (F1), a
 * dialog's context help, What's New, Tips, and the entry of a licence, which is refused.
 */
class HelpAndLicenceJobsTest
{
	@TempDir
	Path dir;

	private MainFrame frame;

	@BeforeEach
	void start() throws Exception {
		ProgramStart.start( dir );
		// invokeAndWait blocks until the frame exists, so every test sees a built frame in the
		// field.
		EventQueue.invokeAndWait( () -> frame = new MainFrame() );
	}

	@AfterEach
	void stop() throws Exception {
		EventQueue.invokeAndWait( () -> {
			// Disposing every window also closes help windows and dialogs a test left open.
			for( Window w : Window.getWindows() )
				w.dispose();
			// Clears the help instance so the next test's click has to create it again, which the
			// F1 test asserts.
			HelpSystem.setInstance( null );
		} );
		ProgramStart.stop();
	}

	/** The item of the frame's menus whose action is of the given class. */
	private JMenuItem menuItem( Class<?> actionClass ) {
		// Compares action classes with ==, so an item whose action is a subclass does not match.
		// If no menu holds a match, the AssertionError names the class and fails the test.
		for( JMenu menu : ProgramStart.find( frame.getJMenuBar(), JMenu.class ) ) {
			for( int i = 0; i < menu.getItemCount(); i++ ) {
				JMenuItem item = menu.getItem( i );
				// getItem returns null for entries that are not menu items, such as separators, so
				// those are skipped.
				if( item != null && item.getAction() != null && item.getAction().getClass() == actionClass )
					return item;
			}
		}
		throw new AssertionError( actionClass.getName() );
	}

	private static void click( AbstractButton button ) throws Exception {
		// Waits until doClick, and so the action it fires, has returned on the event dispatch
		// thread.
		EventQueue.invokeAndWait( button::doClick );
	}

	/** The page of the help window, once it shows an HTML page that holds the given text. */
	private static URL helpPage( String text ) throws Exception {
		// The page may still be loading after the click, so this polls up to 100 times, 50 ms
		// apart, giving about five seconds before failing.
		for( int tries = 0; tries < 100; tries++ ) {
			// A one-element array, because the lambda can only capture effectively final locals.
			URL[] page = new URL[1];
			EventQueue.invokeAndWait( () -> {
				for( Frame f : Frame.getFrames() ) {
					// A help window is recognised as a showing JFrame whose title ends with "
					// Help", and its first JEditorPane is taken.
					if( f instanceof JFrame && f.isShowing() && f.getTitle().endsWith( " Help" ) ) {
						JEditorPane pane = ProgramStart.find( (JFrame) f, JEditorPane.class ).get( 0 );
						// Requiring an HTMLDocument that already holds the text keeps an unloaded
						// or earlier page from being accepted.
						if( pane.getDocument() instanceof HTMLDocument && textOf( pane.getDocument() ).contains( text ) )
							page[0] = pane.getPage();
					}
				}
			} );
			if( page[0] != null )
				return page[0];
			// Sleeps outside invokeAndWait so the event thread is free to finish loading the page.
			Thread.sleep( 50 );
		}
		throw new AssertionError( "no help page with " + text );
	}

	private static String textOf( Document doc ) {
		try {
			// Offsets 0 to getLength cover the whole text, so BadLocationException is not expected
			// and is rethrown unchecked.
			return doc.getText( 0, doc.getLength() );
		} catch( BadLocationException ex ) {
			throw new IllegalStateException( ex );
		}
	}

	@Test
	void f1OpensTheHelpWindowAtTheContents() throws Exception {
		JMenuItem contents = menuItem( HelpContentsAction.class );
		assertEquals( KeyStroke.getKeyStroke( "F1" ), contents.getAccelerator() );
		click( contents );
		assertNotNull( HelpSystem.getInstance() );
		// the contents are shown as a page, with a link to each part
		URL page = helpPage( "Preferences" );
		assertTrue( page.getPath().endsWith( "help/toc.xml" ), page.toString() );
	}

	@Test
	void helpButtonOfThePreferencesOpensThePageOfItsId() throws Exception {
		String[] helpId = new String[1];
		// Registered before the click so it is ready when the preferences dialog opens. It records
		// the help id, presses Help and closes the dialog.
		AppStartTest.answer( d -> {
			helpId[0] = ((SettingsDialog) d).getHelpId();
			AppStartTest.press( d, "Help" );
			d.dispose();
		} );
		click( menuItem( PreferencesAction.class ) );
		assertTrue( helpId[0].startsWith( "ui.preferences" ), helpId[0] );
		URL page = helpPage( "Restore Defaults" );
		assertTrue( page.getPath().endsWith( "help/preferences.html" ), page.toString() );
		// the page of the selected preferences page, not the set's contents
		assertNotNull( page.getRef() );
	}

	@Test
	void whatsNewAndTipsOpenTheirPages() throws Exception {
		click( menuItem( WhatsNewAction.class ) );
		assertTrue( helpPage( "What's New" ).getPath().endsWith( "help/whatsnew.html" ) );
		click( menuItem( TipOfTheDayAction.class ) );
		assertTrue( helpPage( "Tips" ).getPath().endsWith( "help/tips.html" ) );
	}

	@Test
	void licenceEntryReadsTheChosenFileAndRefusesIt() throws Exception {
		// A licence file with CRLF line ends, written into the temporary folder.
		File licence = Files.writeString( dir.resolve( "my.license" ), "Name: Someone\r\nKey: 1234\r\n" ).toFile();
		List<String> messages = new ArrayList<>();
		// Two answers in order: the file chooser is given the licence file, then every text of the
		// message dialog is collected and OK is pressed.
		AppStartTest.answer( d -> AppStartTest.choose( d, licence ), d -> {
			for( JTextComponent text : ProgramStart.find( d, JTextComponent.class ) )
				messages.add( text.getText() );
			AppStartTest.press( d, "OK" );
		} );
		click( menuItem( SecondaryAction.class ) );

		AppContext context = AppContext.getInstance();
		// The context keeps the chosen path even though the licence is refused, and stays
		// unmodified.
		assertEquals( licence.getPath(), context.getPath() );
		assertTrue( messages.toString().contains( "is not verified" ), messages.toString() );
		assertFalse( context.isModified() );
		// After the refused entry, prepareFrame still returns false for the frame.
		assertFalse( FormRuntimeFacade.prepareFrame( frame ) );
	}
}
