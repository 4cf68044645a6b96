package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Helper methods for showing and hiding balloon tips (see {@link ClosableTabPanel}).
 */
public class BalloonTips
{
	private static final Integer BALLOON_LAYER = JLayeredPane.POPUP_LAYER - 5; // under normal popups
	private static final int MARGIN = 6; // for balloon-style
	
	/**
	 * Shows a {@link ClosableTabPanel} next to the given anchor component.
	 * <p>
	 * The anchor component is observed for changes via a listener.
	 *
	 * @param balloon      the balloon tip component to show
	 * @param anchor       the component that marks the position where the balloon tip should be shown
	 * @param inside       whether the balloon tip should be shown inside the anchor, at its corner (if balloon shape)
	 * @param closeTimeout timeout in milliseconds after the balloon tip is closed, or &lt;= 0 for no timeout
	 */
	public static void show( ClosableTabPanel balloon, JComponent anchor, boolean inside, int closeTimeout ) {
		JLayeredPane layeredPane = layeredPaneOf( anchor );
		// Anchor not in a layered pane: nothing is shown and no listeners are added.
		if( layeredPane == null )
			return;

		// Sized before positioning, since positionBalloon reads the width and height.
		balloon.setSize( balloon.getPreferredSize() );

		// position balloon tip
		positionBalloon( layeredPane, balloon, anchor, inside );

		layeredPane.add( balloon, BALLOON_LAYER );

		BalloonListener balloonListener = new BalloonListener( balloon, anchor, inside );
		// Stored so hide can find the listener and detach it from the anchor.
		balloon.userObject = balloonListener;
		balloon.addCloseListener( balloonListener );

		anchor.addComponentListener( balloonListener );
		anchor.addHierarchyListener( balloonListener );
		anchor.addHierarchyBoundsListener( balloonListener );

		// close balloon tip after some time or keep opened if timeout is <= 0
		if( closeTimeout > 0 ) {
			// One-shot timer with the listener as its action.
			Timer timer = new Timer( closeTimeout, balloonListener );
			timer.setRepeats( false );
			timer.start();
		}
	}

	/**
	 * Hides (removes) the balloon tip component.
	 *
	 * @param balloon the balloon tip component to hide
	 */
	public static void hide( ClosableTabPanel balloon ) {
		Container parent = balloon.getParent();
		// Not shown or already hidden: does nothing, so repeated hides are harmless.
		if( parent == null )
			return;

		BalloonListener balloonListener = (BalloonListener) balloon.userObject;
		balloon.userObject = null;

		if( balloonListener != null ) {
			// Removes all three anchor listeners added in show, so the anchor no longer references
			// the balloon.
			balloonListener.anchor.removeComponentListener( balloonListener );
			balloonListener.anchor.removeHierarchyListener( balloonListener );
			balloonListener.anchor.removeHierarchyBoundsListener( balloonListener );
		}

		// repaint the area covered by the balloon before removing it
		Rectangle b = balloon.getBounds();
		parent.repaint( b.x, b.y, b.width, b.height );

		parent.remove( balloon );
	}

	/**
	 * Hides (removes) the balloon tip component that matches the given id.
	 *
	 * @param id     the balloon tip ID; must not be <code>null</code>
	 * @param anchor a component that is used to search in the layered pane
	 */
	public static void hideById( String id, JComponent anchor ) {
		JLayeredPane layeredPane = layeredPaneOf( anchor );
		if( layeredPane == null )
			return;

		for( Component c : layeredPane.getComponents() ) {
			if( !(c instanceof ClosableTabPanel) )
				continue;

			// Only the first balloon with this id is hidden; a null id throws.
			if( id.equals( ((ClosableTabPanel)c).getID() ) ) {
				hide( (ClosableTabPanel) c );
				break;
			}
		}
	}

	//---- helper ----------------------------------------------

	private static JLayeredPane layeredPaneOf( Component component ) {
		// Lets a layered pane itself serve as the anchor.
		return (component instanceof JLayeredPane)
			? (JLayeredPane) component
			: JLayeredPane.getLayeredPaneAbove( component );
	}

	/**
	 * Positions the balloon tip relative to the anchor component and corrects position if it runs out of layered pane.
	 *
	 * @param layeredPane the layered pane where the balloon is shown
	 * @param balloon     the balloon component
	 * @param anchor      the anchor component
	 * @param inside      whether the balloon should be attached inside of the anchor component (for balloon shape)
	 */
	static void positionBalloon( Component layeredPane, ClosableTabPanel balloon, JComponent anchor, boolean inside ) {
		Rectangle a = anchor.getBounds();
		// Anchor bounds are in its parent's coordinates, so they are converted from the parent.
		Rectangle b = SwingUtilities.convertRectangle( anchor.getParent(), a, layeredPane );

		int cornerRadius = balloon.getCornerRadius();
		int balloonWidth = balloon.getWidth();
		int balloonHeight = balloon.getHeight();

		int x;
		int y;

		// Here cornerRadius is 0 or a SwingConstants corner value that picks the corner to attach
		// to.
		if( cornerRadius == 0 ) {
			// position balloon over center of anchor component

			x = b.x + ((b.width - balloonWidth) / 2);
			// e.g. anchor 100 wide at x 20 and balloon 60 wide give x = 20 + 20 = 40.
			y = b.y + ((b.height - balloonHeight) / 2);
		} else {
			boolean bottom = (cornerRadius == SwingConstants.SOUTH_WEST || cornerRadius == SwingConstants.SOUTH_EAST);
			boolean right = (cornerRadius == SwingConstants.NORTH_EAST || cornerRadius == SwingConstants.SOUTH_EAST);

			x = b.x;
			y = b.y;

			// align balloon with the right edge of the anchor component
			if( right )
				x += b.width - balloonWidth;

			// With inside, the balloon is aligned to the anchor's top or bottom edge and moved
			// MARGIN inward; otherwise it sits just above (bottom corners) or just below the
			// anchor.
			if( inside ) {
				if( bottom )
					y += b.height - balloonHeight;
				x += right
					? -MARGIN
					: MARGIN;
				y += bottom
					? -MARGIN
					: MARGIN;
			} else {
				y += bottom
					? -balloonHeight
					: b.height;
			}
		}

		// correct position if balloon runs out of layered pane
		x = Math.max( Math.min( x, layeredPane.getWidth() - balloonWidth ), 0 );
		// max is applied last, so a balloon larger than the pane sticks to the left or top edge;
		// e.g. pane 300, balloon 80, x 250 becomes 220.
		y = Math.max( Math.min( y, layeredPane.getHeight() - balloonHeight ), 0 );

		balloon.setLocation( x, y );
	}
}
