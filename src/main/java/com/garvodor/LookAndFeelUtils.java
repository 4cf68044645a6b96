/*
 * Panel that wraps one component in its center and takes its colours from the look and feel's
 * table header keys. The colours are installed again whenever the UI is updated.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;

/**
 * Panel around a header component, e.g. of a scroll pane, in the look and feel's table header
 * colours; the foreground paints its lines.
 */
abstract class LookAndFeelUtils
	extends JPanel
{
	final Component wrapped;
	/** Preferred width, taken from the wrapped component. */
	int width;

	LookAndFeelUtils( Component wrapped ) {
		super( new BorderLayout() );
		this.wrapped = wrapped;
		// Read once here, so later changes to the wrapped component's preferred size are not
		// reflected.
		width = wrapped.getPreferredSize().width;
		add( wrapped, BorderLayout.CENTER );
	}

	@Override
	public void updateUI() {
		// Also runs from the JPanel constructor, before wrapped is set, so it must not use this
		// class's fields.
		super.updateUI();
		install( this );
	}

	/**
	 * Installs the table header background and the grid colour as foreground, unless the
	 * application set its own colours.
	 */
	static void install( JComponent c ) {
		LookAndFeel.installColors( c, "TableHeader.background", "Table.gridColor" );
	}
}
