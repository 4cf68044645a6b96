package com.garvodor;

import java.awt.Component;

import javax.swing.JButton;

/**
 * A dialog that hosts a component: its title, default button, window listeners, showing,
 * closing and placing.
 */
public interface ComponentTrace
	extends ContentComponent
{
	String getTitle();
	void setTitle( String title );
	JButton getDefaultButton();
	void setDefaultButton( JButton defaultButton );
	void addWindowOpenedListener( Runnable listener );
	void addWindowDeactivatedListener( Runnable listener );
	void addWindowClosingListener( Runnable listener );
	void showDialog();
	void close();
	void bringToFront();
	void centerOnOwner();
	void requestFocus( Component c );
}
