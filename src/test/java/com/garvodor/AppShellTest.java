/*
 * Checks three parts of the application shell on their own, without a frame: the menu actions that
 * FileListModel builds from a RecentList, the report a TabCloseButton sends to the pane's tab
 * listeners, and what EncodedStrings.decodeString returns for two indexes.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

/**
 * Application shell: recent files, form tabs, hidden window strings.
 */
class AppShellTest
{
	@Test
	void recentFilesAreSortedAndOpenTheChosenOne() {
		RecentList<String> recent = new RecentList<>();
		ArrayList<File> opened = new ArrayList<>();
		FileListModel model = new FileListModel( recent ) {
			@Override
			protected void onFileSelected( File file ) {
				opened.add( file );
			}
		};
		recent.push( new File( "b", "Zeta.jfd" ).getAbsolutePath() );
		recent.push( new File( "a", "Alpha.jfd" ).getAbsolutePath() );
		// The selected file is given as an absolute File, matching the absolute paths that were
		// pushed, so the assertions can expect exactly one action, the second, to be marked
		// selected.
		model.setSelectedFile( new File( "b", "Zeta.jfd" ).getAbsoluteFile() );

		Action[] actions = model.getActions();
		assertEquals( 2, actions.length );
		assertEquals( "1 Alpha.jfd", actions[0].getValue( Action.NAME ) );
		assertFalse( ((BaseAction) actions[0]).isSelected() );
		assertTrue( ((BaseAction) actions[1]).isSelected() );

		// Running the action with a null event is expected to hand its file to the overridden
		// onFileSelected.
		actions[1].actionPerformed( null );
		assertEquals( "Zeta.jfd", opened.get( 0 ).getName() );
	}

	@Test
	void closeButtonReportsTheHoveredTab() {
		WorkspaceTabbedPane pane = new WorkspaceTabbedPane();
		pane.setCloseButtonsEnabled( true );
		ArrayList<Integer> closed = new ArrayList<>();
		pane.addTabListener( new TabEventListener() {
			@Override
			public void tabInserted( TabEvent e ) {
				closed.add( e.getIndex() );
			}

			@Override
			public void tabsChanged( TabEvent e ) {
			}
		} );
		// The hover index is set directly rather than by the mouse, and the click is expected to
		// report index 1 through the listener's tabInserted callback.
		pane.hoverTabIndex = 1;

		new TabCloseButton( pane ).doClick();
		assertEquals( "[1]", closed.toString() );
	}

	@Test
	void hiddenWindowStringsGiveNoText() {
		// the title and menu names of the main frame are hidden strings: none is decoded
		assertEquals( "", EncodedStrings.decodeString( 256 ) );
		assertNull( EncodedStrings.decodeString( 258 ) );
	}
}
