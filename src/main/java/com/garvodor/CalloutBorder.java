/*
 * Swing border that paints a rounded speech bubble with a triangular tail pointing to one side,
 * plus a light drop shadow. getBorderInsets reserves room for the padding, the shadow at bottom
 * and right, and the tail on its side. paintBorder builds the outline with createShape, which
 * joins a rounded rectangle and a tail triangle from createTail. It then fills the offset shadow
 * from createShadow, fills the component background, and strokes the outline in gray.
 */
package com.garvodor;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Border for callout style.
 */
public class CalloutBorder
	implements Border
{
	/**
	 * Derived values: INSET 6, TAIL_OFFSET 24, TAIL_LENGTH 18, TAIL_SIZE 9 (half the tail base),
	 * TAIL_DEPTH 10 (how far the tail sticks out).
	 */
	private static final int ARC_SIZE = 12;
	private static final int INSET = 3*2;
	private static final int TAIL_OFFSET = 8*3;
	private static final int TAIL_LENGTH = 2*3 * 3;
	private static final int TAIL_SIZE = TAIL_LENGTH/2;
	private static final int TAIL_DEPTH = TAIL_SIZE+1;
	private static final int SHADOW_SIZE = 2;

	/**
	 * One of the SwingConstants directions; values not handled explicitly are treated as north.
	 */
	private final int side;

	public CalloutBorder() {
		this(SwingConstants.NORTH);
	}

	public CalloutBorder( int side ) {
		this.side = side;
	}

	public int getSide() {
		return side;
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		// Example for the default north side: top 6+10=16, left 6, bottom 6+2=8, right 8.
		// NORTH_WEST and NORTH_EAST also reach the default branch here.
		Insets insets = new Insets( INSET, INSET, INSET + SHADOW_SIZE, INSET + SHADOW_SIZE );
		switch( side ) {
			case SwingConstants.CENTER:
				break;

			case SwingConstants.EAST:
				insets.right += TAIL_DEPTH;
				break;

			case SwingConstants.SOUTH_EAST:
			case SwingConstants.SOUTH:
			case SwingConstants.SOUTH_WEST:
				insets.bottom += TAIL_DEPTH;
				break;

			case SwingConstants.WEST:
				insets.left += TAIL_DEPTH;
				break;

			default: // north
				insets.top += TAIL_DEPTH;
		}
		return insets;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		Graphics2D g2 = (Graphics2D) g;
		Composite oldComposite = g2.getComposite();
		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

		Shape shape = createShape( width, height );

		// shadow
		g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, .25f ) );
		g2.setColor( Color.DARK_GRAY );
		g2.fill( createShadow( shape ) );

		// The composite is restored before the background fill, so the bubble itself is painted
		// opaque while only the shadow is translucent.
		g2.setComposite( oldComposite );

		// background
		g2.setColor( c.getBackground() );
		g2.fill( shape );

		// border
		g2.setColor( Color.GRAY );
		g2.draw( shape );
	}

	/**
	 * The size is reduced by one so the stroked outline stays inside the component, and by the
	 * shadow size so the offset shadow fits. Example: 200x100 with the north side gives width 197
	 * and height 97, tail apex at (98,0), and the bubble at y=10 with height 87.
	 */
	private Shape createShape( int width, int height ) {
		width--;
		height--;
		width -= SHADOW_SIZE;
		height -= SHADOW_SIZE;

		int xRect = 0;
		int yRect = 0;
		int wRect = width;
		// This default bubble height leaves TAIL_DEPTH free; the north cases move the bubble down
		// by that amount, while the south cases keep it at the top and place the tail below.
		int hRect = height - TAIL_DEPTH;

		Area tail;
		switch( side ) {
			case SwingConstants.NORTH_WEST:
				tail = createTail( TAIL_OFFSET, 0, SwingConstants.NORTH );
				yRect = TAIL_DEPTH;
				break;

			// Although this label sits between other cases, it applies to any side value not
			// listed, including NORTH.
			default: // north
				tail = createTail( width/2, 0, SwingConstants.NORTH );
				yRect = TAIL_DEPTH;
				break;

			case SwingConstants.NORTH_EAST:
				tail = createTail( width-TAIL_OFFSET, 0, SwingConstants.NORTH );
				yRect = TAIL_DEPTH;
				break;

			case SwingConstants.EAST:
				tail = createTail( width, height/2, SwingConstants.EAST );
				wRect -= TAIL_DEPTH;
				hRect = height;
				break;

			case SwingConstants.SOUTH_EAST:
				tail = createTail( width-TAIL_OFFSET, height, SwingConstants.SOUTH );
				break;

			case SwingConstants.SOUTH:
				tail = createTail( width/2, height, SwingConstants.SOUTH );
				break;

			case SwingConstants.SOUTH_WEST:
				tail = createTail( TAIL_OFFSET, height, SwingConstants.SOUTH );
				break;

			case SwingConstants.WEST:
				tail = createTail( 0, height/2, SwingConstants.WEST );
				xRect = TAIL_DEPTH;
				wRect -= TAIL_DEPTH;
				hRect = height;
				break;

			// CENTER has no tail, so the bubble uses the full height.
			case SwingConstants.CENTER:
				tail = null;
				hRect = height;
				break;
		}

		// bubble
		Area shape = new Area( new RoundRectangle2D.Float( xRect, yRect, wRect, hRect, ARC_SIZE, ARC_SIZE ) );

		// join bubble with tail
		if( tail != null )
			shape.add( tail );

		return shape;
	}

	/**
	 * Given the apex point on the outer edge, each triangle starts at one base corner, goes to the
	 * apex (x,y), and ends at the other base corner. The base lies TAIL_DEPTH inward on the bubble
	 * edge and spans 2*TAIL_SIZE. Only the four main directions are accepted.
	 */
	private Area createTail( int x, int y, int side ) {
		switch( side ) {
			case SwingConstants.NORTH:
				return createTriangle( x-TAIL_SIZE, y+TAIL_DEPTH,  TAIL_SIZE, -TAIL_DEPTH,  TAIL_SIZE,  TAIL_DEPTH );
			case SwingConstants.EAST:
				return createTriangle( x-TAIL_DEPTH, y-TAIL_SIZE,  TAIL_DEPTH,  TAIL_SIZE, -TAIL_DEPTH,  TAIL_SIZE );
			case SwingConstants.SOUTH:
				return createTriangle( x-TAIL_SIZE, y-TAIL_DEPTH,   TAIL_SIZE,  TAIL_DEPTH,  TAIL_SIZE, -TAIL_DEPTH );
			case SwingConstants.WEST:
				return createTriangle( x+TAIL_DEPTH, y-TAIL_SIZE, -TAIL_DEPTH,  TAIL_SIZE,  TAIL_DEPTH,  TAIL_SIZE );
			default:
				throw new IllegalArgumentException();
		}
	}

	private Area createTriangle( int x, int y, int widthOffset1, int heightOffset1, int widthOffset2, int heightOffset2 ) {
		GeneralPath triangle = new GeneralPath();
		triangle.moveTo( x, y );
		triangle.lineTo( x += widthOffset1, y += heightOffset1 );
		triangle.lineTo( x += widthOffset2, y += heightOffset2 );
		triangle.closePath();
		return new Area( triangle );
	}

	/**
	 * The shape is shifted by SHADOW_SIZE right and down, and the original area is removed. What
	 * remains is the crescent that shows beyond the bubble's bottom-right edges.
	 */
	private Shape createShadow( Shape shape ) {
		// translate shapes
		AffineTransform translateTransform = new AffineTransform();
		translateTransform.translate( SHADOW_SIZE, SHADOW_SIZE );
		Area translateArea = new Area( shape );
		translateArea.transform( translateTransform );

		// subtract original shape to get shadow only
		translateArea.subtract( new Area( shape ) );
		return translateArea;
	}
}
