/*
 * Scroll pane that fills all four corners with CornerLineComponents and uses ThemedScrollBars; one
 * shared CornerFactory reads the colors and scroll bar UI from UIManager on every call, so they
 * follow the look and feel current at that moment.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.plaf.ScrollBarUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * A scroll pane with themed scroll bars, whose corners are filled and lined as its edges.
 */
public class CornerScrollPane
	extends JScrollPane
{
	/**
	 * Shared by all instances; it has no state of its own.
	 */
	private static final CornerFactory CORNER_FACTORY = new CornerFactory();

	public CornerScrollPane( Component view ) {
		super( view );
		// Swing shows a corner component only where both adjoining scroll bars or headers are
		// visible.
		setCorner( UPPER_LEFT_CORNER, new CornerLineComponent( UPPER_LEFT_CORNER ) );
		setCorner( UPPER_RIGHT_CORNER, new CornerLineComponent( UPPER_RIGHT_CORNER ) );
		setCorner( LOWER_LEFT_CORNER, new CornerLineComponent( LOWER_LEFT_CORNER ) );
		setCorner( LOWER_RIGHT_CORNER, new CornerLineComponent( LOWER_RIGHT_CORNER ) );
	}

	static CornerFactory getCornerFactory() {
		return CORNER_FACTORY;
	}

	@Override
	public JScrollBar createHorizontalScrollBar() {
		// JScrollPane's constructor calls these factory methods, so they run before this class's
		// constructor body.
		return new ThemedScrollBar( this, JScrollBar.HORIZONTAL );
	}

	@Override
	public JScrollBar createVerticalScrollBar() {
		return new ThemedScrollBar( this, JScrollBar.VERTICAL );
	}

	/**
	 * The scroll bar of a scroll pane, which only subclasses of JScrollPane may extend; base of
	 * ThemedScrollBar.
	 */
	class ScrollBar
		extends JScrollPane.ScrollBar
	{
		ScrollBar( int orientation ) {
			super( orientation );
		}
	}

	/**
	 * Colors and scroll bar UI of the themed scroll panes, from the current look and feel.
	 */
	static class CornerFactory
	{
		Color getBackground() {
			// UIManager returns null when the look and feel has no value for the key.
			return UIManager.getColor( "ScrollBar.track" );
		}

		Color getLineColor() {
			return UIManager.getColor( "controlShadow" );
		}

		ScrollBarUI createScrollBarUI() {
			return new BasicScrollBarUI();
		}
	}
}
