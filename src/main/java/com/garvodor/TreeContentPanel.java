/*
 * Runs painting, tree validation and size queries under the form context's look and feel. Each one
 * pushes that state, calls the superclass and pops the state in finally, so an exception cannot
 * leave it in place. Painting and validation also refresh the theme to the form's look and feel
 * and, before popping, back to the current one; size queries only push and pop.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel that applies the form's look and feel while painting, validating and computing sizes
 */
class TreeContentPanel
	extends JPanel
{
	final FormContext2 context;
	final WindowRegistry host;

	TreeContentPanel( WindowRegistry host, LayoutManager layout, FormContext2 context ) {
		super( layout );
		this.host = host;
		this.context = context;
	}

	@Override
	public void paint( Graphics g ) {
		Object ctx = LookAndFeelTheme.pushLookAndFeelState( context.getLookAndFeel() );
		try {
			LookAndFeelTheme.refreshTheme( context.getLookAndFeel() );
			super.paint( g );
		} finally {
			// The theme is reset while the form's state is still pushed, the reverse of the setup
			// order.
			LookAndFeelTheme.refreshCurrentTheme();
			LookAndFeelTheme.popLookAndFeelState( ctx );
		}
	}

	@Override
	protected void validateTree() {
		Object ctx = LookAndFeelTheme.pushLookAndFeelState( context.getLookAndFeel() );
		try {
			LookAndFeelTheme.refreshTheme( context.getLookAndFeel() );
			super.validateTree();
		} finally {
			LookAndFeelTheme.refreshCurrentTheme();
			LookAndFeelTheme.popLookAndFeelState( ctx );
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Object ctx = LookAndFeelTheme.pushLookAndFeelState( context.getLookAndFeel() );
		try {
			return super.getPreferredSize();
		} finally {
			LookAndFeelTheme.popLookAndFeelState( ctx );
		}
	}

	@Override
	public Dimension getMinimumSize() {
		Object ctx = LookAndFeelTheme.pushLookAndFeelState( context.getLookAndFeel() );
		try {
			return super.getMinimumSize();
		} finally {
			LookAndFeelTheme.popLookAndFeelState( ctx );
		}
	}

	@Override
	public Dimension getMaximumSize() {
		Object ctx = LookAndFeelTheme.pushLookAndFeelState( context.getLookAndFeel() );
		try {
			return super.getMaximumSize();
		} finally {
			LookAndFeelTheme.popLookAndFeelState( ctx );
		}
	}
}
