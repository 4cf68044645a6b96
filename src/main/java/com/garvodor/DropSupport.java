/*
 * Registers desktop handlers through java.awt.Desktop and a TransferHandler on the frame. The only
 * state is the static frame: a register method that takes a frame must run before the files
 * handler is registered, because that installs the TransferHandler on it, and before any About or
 * Preferences event, whose ActionEvent uses it as source. Each registration replaces the desktop
 * handler set before it.
 */
package com.garvodor;

import java.awt.Desktop;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.TransferHandler;

/**
 * Joins the main frame to the desktop: the application menu's About, Preferences and Quit
 * entries, files that the desktop asks to open and files dropped onto the frame. Entries that the
 * desktop doesn't support are skipped.
 */
final class DropSupport
{
	private static JFrame frame;

	/**
	 * The desktop's About entry performs the given action.
	 */
	static void register( JFrame frame, Action aboutAction ) {
		// Kept static so that the handler lambdas and perform can find it; a later call replaces
		// it.
		DropSupport.frame = frame;
		if( isSupported( Desktop.Action.APP_ABOUT ) )
			Desktop.getDesktop().setAboutHandler( e -> perform( aboutAction ) );
	}

	/**
	 * The desktop's Preferences entry performs the given action.
	 */
	static void registerAlt( JFrame frame, Action preferencesAction ) {
		DropSupport.frame = frame;
		if( isSupported( Desktop.Action.APP_PREFERENCES ) )
			Desktop.getDesktop().setPreferencesHandler( e -> perform( preferencesAction ) );
	}

	/**
	 * The desktop's Quit entry quits only if the given check agrees.
	 */
	static void register( BooleanSupplier quitCheck ) {
		if( isSupported( Desktop.Action.APP_QUIT_HANDLER ) ) {
			Desktop.getDesktop().setQuitHandler( (e, response) -> {
				// The check runs on each quit request, and the response is always answered with
				// either performQuit or cancelQuit.
				if( quitCheck.getAsBoolean() )
					response.performQuit();
				else
					response.cancelQuit();
			} );
		}
	}

	/**
	 * Files that the desktop asks to open, or that are dropped onto the frame, go to the given
	 * handler.
	 */
	static void register( Consumer<List<File>> filesHandler ) {
		if( isSupported( Desktop.Action.APP_OPEN_FILE ) )
			Desktop.getDesktop().setOpenFileHandler( e -> filesHandler.accept( e.getFiles() ) );

		// Installed even where the desktop can't open files, so dropping files works wherever the
		// frame accepts drops.
		frame.setTransferHandler( new TransferHandler() {
			@Override
			public boolean canImport( TransferSupport support ) {
				// Only file lists are taken; other dropped data is refused.
				return support.isDataFlavorSupported( DataFlavor.javaFileListFlavor );
			}

			@Override
			@SuppressWarnings( "unchecked" )
			public boolean importData( TransferSupport support ) {
				if( !canImport( support ) )
					return false;
				try {
					// The file list flavor carries a List of File, hence the unchecked cast.
					filesHandler.accept( (List<File>) support.getTransferable().getTransferData( DataFlavor.javaFileListFlavor ) );
					return true;
				} catch( UnsupportedFlavorException | IOException ex ) {
					// A failed transfer refuses the drop without calling the handler.
					return false;
				}
			}
		} );
	}

	private static boolean isSupported( Desktop.Action action ) {
		// isDesktopSupported is checked first, because getDesktop throws where there is no
		// desktop.
		return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported( action );
	}

	private static void perform( Action action ) {
		// The event has the frame as source and no command string.
		action.actionPerformed( new ActionEvent( frame, ActionEvent.ACTION_PERFORMED, null ) );
	}
}
