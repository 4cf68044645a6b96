/*
 * Tests of look-and-feel helpers: the animated layout manager and how a component's animation kind
 * is found, MultiSplitPanel's sharing of width, icon loading with slices and a cache, and scaled
 * painting. Layout work runs on the event dispatch thread through invokeAndWait. The animation
 * ends asynchronously, so the test thread polls for its end event.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Painting, icons, workspace splitting and layout animation.
 */
class LafTest
{
	@Test
	void animatedLayoutMovesToNewBoundsThenDisablesItself() throws Exception {
		// A left-aligned FlowLayout without gaps, so b's x equals the width of whatever precedes
		// it.
		JPanel panel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		JPanel a = sized( 50 );
		JPanel b = sized( 30 );
		List<Integer> events = new CopyOnWriteArrayList<>();
		SwingUtilities.invokeAndWait( () -> {
			panel.add( a );
			panel.add( b );
			panel.setSize( 200, 20 );
			AnimatedLayoutManager.install( panel, FontSizeScale.FAST_SCALE );
			((AnimatedLayoutManager) panel.getLayout()).addAnimationListener( e -> events.add( e.getID() ) );
			// Before animation is enabled the layout places directly: b sits right after a's 50
			// pixels.
			panel.doLayout();
			assertEquals( 50, b.getX() );

			panel.remove( a );
			// Enabled before the change is laid out, so b starts its move from the old x of 50.
			AnimatedLayoutManager.enableAndRevalidate( panel );
			panel.doLayout();
			// the move starts at the old bounds
			assertEquals( 50, b.getX() );
		} );

		// Polls up to 100 times, 20 ms apart, for the end event.
		for( int i = 0; i < 100 && !events.contains( ComponentValueEvent.TRANSITION_ENDED ); i++ )
			Thread.sleep( 20 );
		// Lets the event thread finish work queued before reading the events and b's final place.
		SwingUtilities.invokeAndWait( () -> {} );
		// Exactly three events arrive, in this order, and b ends at x 0 once a is gone.
		assertEquals( List.of( 100, 104, 101 ), events );
		assertEquals( 0, b.getX() );

		// disabled again: the next layout places directly
		SwingUtilities.invokeAndWait( () -> {
			// The manager disabled itself after the animation, so putting a back moves b at once.
			panel.add( a, 0 );
			panel.doLayout();
			assertEquals( 50, b.getX() );
		} );
	}

	@Test
	void animationKindOfAncestorDecidesAndNoneEndsAtOnce() throws Exception {
		JPanel outer = new JPanel( null );
		JPanel panel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		JPanel a = sized( 40 );
		JPanel b = sized( 30 );
		// The outer panel asks for no animation, while install gives the inner panel the slow
		// kind.
		outer.putClientProperty( "lafwidgets.animationKind", FontSizeScale.NONE_SCALE );
		SwingUtilities.invokeAndWait( () -> {
			outer.add( panel );
			panel.add( a );
			panel.add( b );
			panel.setSize( 200, 20 );
			AnimatedLayoutManager.install( panel, FontSizeScale.SLOW_SCALE );
			panel.doLayout();

			// the panel's own kind is nearer than the outer one
			assertSame( FontSizeScale.SLOW_SCALE, LafAnimationSupport.getAnimationKind( b ) );
			// Without the panel's own property, the lookup reaches the outer panel's kind.
			panel.putClientProperty( "lafwidgets.animationKind", null );
			assertSame( FontSizeScale.NONE_SCALE, LafAnimationSupport.getAnimationKind( b ) );

			panel.remove( a );
			AnimatedLayoutManager.enableAndRevalidate( panel );
			panel.doLayout();
			// With no animation the move ends at once, so b is already at x 0.
			assertEquals( 0, b.getX() );
		} );
	}

	@Test
	void multiSplitPanelSharesSpaceAndKeepsMinimumSizes() {
		MultiSplitPanel split = new MultiSplitPanel();
		JPanel first = new JPanel();
		JPanel center = new JPanel();
		JPanel last = new JPanel();
		split.setFirstComponent( first );
		split.setCenterComponent( center );
		split.setLastComponent( last );
		split.setSize( 300, 100 );
		split.setLastSize( 60 );
		split.setFirstSize( 50 );
		int div = split.getDividerWidth();
		assertEquals( 50, first.getWidth() );
		assertEquals( 60, last.getWidth() );
		// 300 wide, minus two dividers and the first and last widths of 50 and 60, leaves the
		// center the rest.
		assertEquals( 300 - 2 * div - 110, center.getWidth() );
		assertEquals( 50 + div, center.getX() );

		// no room beyond the one divider between first and last: each visible part gets 20
		center.setVisible( false );
		split.setSize( div, 100 );
		split.doLayout();
		assertEquals( 20, first.getWidth() );
		assertEquals( 20, last.getWidth() );
		// The hidden center gets no width at all.
		assertEquals( 0, center.getWidth() );
	}

	@Test
	void iconsAreSlicedAndCachedAndMissesAreNull() {
		// The part after '#' selects a slice of the image, and a second load of the same name
		// returns the cached instance.
		Icon slice = Icons.loadIcon( "com/garvodor/designer/resources/editors/font_editor.png#2_9x9" );
		assertTrue( slice instanceof SlicedIcon );
		assertSame( slice, Icons.loadIcon( "com/garvodor/designer/resources/editors/font_editor.png#2_9x9" ) );
		// A missing file gives null, with or without a slice suffix.
		assertNull( Icons.loadIcon( "com/garvodor/missing/none.png" ) );
		assertNull( Icons.loadIcon( "com/garvodor/missing/none.png#1" ) );
	}

	@Test
	void scaledPaintingSnapsToDevicePixels() {
		Graphics2D g = new BufferedImage( 20, 20, BufferedImage.TYPE_INT_ARGB ).createGraphics();
		g.scale( 1.5, 1.5 );
		int[] size = new int[2];
		// Paints the area at 1, 0, sized 3 by 2, at scale 1.5. In y, 0..2 maps to 0..3, already
		// whole pixels, so the height becomes 3.
		PaintUtils.paintScaled( g, 1, 0, 3, 2, 1.5, ( g2, x, y, w, h, scale ) -> {
			size[0] = w;
			size[1] = h;
		} );
		// x 1..4 maps to 1.5..6.0, snapped to 1.25..6.25
		assertEquals( 5, size[0] );
		assertEquals( 3, size[1] );
		// The transform's scale is back to 1.5 after the call.
		assertEquals( 1.5, g.getTransform().getScaleX() );
	}

	private static JPanel sized( int width ) {
		JPanel p = new JPanel();
		// All test panels are 20 high, the height of the containers they are laid out in.
		p.setPreferredSize( new Dimension( width, 20 ) );
		return p;
	}
}
