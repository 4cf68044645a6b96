/*
 * Wraps a JDialog behind the ComponentTrace interface. The constructor places the component in a
 * dialog owned by the owner's window, and the listener methods attach window adapters. showDialog
 * packs, centers and displays the dialog, and close hides and disposes it.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Hosts a component in a dialog.
 */
class ModelessDialogHost
	implements ComponentTrace
{
	private final JDialog dialog;

	ModelessDialogHost( Component owner, String title, boolean modal, Component componentToTrace ) {
		// When modal is true the default modality type is used, which blocks the application;
		// otherwise the dialog is modeless.
		dialog = new JDialog( ChangeNotifier.getWindow( owner ), title,
			modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS );
		dialog.getContentPane().add( componentToTrace );
		// The window's close button does nothing by itself, so closing must be handled by a
		// listener such as one added through addWindowClosingListener.
		dialog.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
	}

	@Override
	public String getTitle() {
		return dialog.getTitle();
	}

	@Override
	public void setTitle( String title ) {
		dialog.setTitle( title );
	}

	@Override
	public JButton getDefaultButton() {
		return dialog.getRootPane().getDefaultButton();
	}

	@Override
	public void setDefaultButton( JButton defaultButton ) {
		dialog.getRootPane().setDefaultButton( defaultButton );
	}

	@Override
	public void addWindowOpenedListener( Runnable listener ) {
		dialog.addWindowListener( new RunOnWindowOpened( this, listener ) );
	}

	@Override
	public void addWindowDeactivatedListener( Runnable listener ) {
		dialog.addWindowListener( new WindowDeactivatedAdapter( this, listener ) );
	}

	@Override
	public void addWindowClosingListener( Runnable listener ) {
		dialog.addWindowListener( new WindowClosingAdapter( this, listener ) );
	}

	@Override
	public void showDialog() {
		dialog.pack();
		dialog.pack();

		dialog.setLocationRelativeTo( dialog.getOwner() );

		// The editor's value for this dialog is read before showing and written back in finally,
		// so it is restored even if setVisible throws. For a modal dialog, setVisible blocks until
		// it is closed.
		DialogValueEditor editor = DialogPlacementRegistry.getEditor();
		Object value = null;
		if( editor != null )
			value = editor.getValue( dialog );
		try {
			dialog.setVisible( true );
		} finally {
			if( editor != null )
				editor.setValue( dialog, value );
		}
	}

	@Override
	public void close() {
		dialog.setVisible( false );
		dialog.dispose();
	}

	@Override
	public void bringToFront() {
		dialog.toFront();
	}

	@Override
	public void centerOnOwner() {
		ChangeNotifier.centerWindow( dialog );
	}

	@Override
	public void requestFocus( Component c ) {
		c.requestFocusInWindow();
	}
}
