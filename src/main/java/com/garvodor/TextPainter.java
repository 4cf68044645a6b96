/*
 * Draws a string in consecutive segments, each with the font and colors of the ranges that cover
 * it. paintText lays out a JLabel's icon and text with SwingUtilities and passes on the text
 * origin. drawText computes its own position from insets and alignment. Both end in
 * drawStyledString. segmentBounds cuts the text at every range start and end, styleAt merges the
 * ranges covering one segment, and deriveFont turns that result into a font; stringWidth repeats
 * the same measuring so drawText can align the whole styled string.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Paints text with styled ranges: font style (FLAG_1 plain, FLAG_2 bold, FLAG_4 italic), font size
 * adjustment, foreground and background of each {@link ColorRange}. Overlapping ranges are layered
 * in array order.
 */
public class TextPainter
{
	/**
	 * Paints the label (background, icon and text) with its text styled by the ranges. Without
	 * ranges the label's UI paints it.
	 */
	public static void paintText( JLabel label, Graphics g, ColorRange[] ranges, boolean selected ) {
		// Without ranges the UI's update paints everything, including an opaque background, so
		// nothing below runs.
		if( ranges == null ) {
			label.getUI().update( g, label );
			return;
		}

		// Needed here because the UI's painting is bypassed; a non-opaque label leaves the
		// parent's background showing.
		if( label.isOpaque() ) {
			g.setColor( label.getBackground() );
			g.fillRect( 0, 0, label.getWidth(), label.getHeight() );
		}

		String text = label.getText();
		Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
		FontMetrics fm = label.getFontMetrics( label.getFont() );
		Insets insets = label.getInsets();
		Rectangle viewR = new Rectangle( insets.left, insets.top,
			label.getWidth() - insets.left - insets.right, label.getHeight() - insets.top - insets.bottom );
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		// Layout uses the label's base font metrics, so textR is sized for unstyled text even when
		// ranges make segments bold or larger; with no text the icon-text gap is 0, so the icon is
		// not shifted.
		SwingUtilities.layoutCompoundLabel( label, fm, text, icon,
			label.getVerticalAlignment(), label.getHorizontalAlignment(),
			label.getVerticalTextPosition(), label.getHorizontalTextPosition(),
			viewR, iconR, textR, (text != null) ? label.getIconTextGap() : 0 );

		if( icon != null )
			icon.paintIcon( label, g, iconR.x, iconR.y );
		// textR.y is the top of the text box; adding the ascent gives the baseline that
		// drawStyledString expects.
		if( text != null )
			drawStyledString( label, g, text, textR.x, textR.y + fm.getAscent(), ranges, selected );
	}

	/**
	 * Draws the text vertically centered in the component, at the leading, trailing or center
	 * position given by alignment (SwingConstants), gap pixels away from the insets.
	 */
	public static void drawText( JComponent c, Graphics g, String text, int gap, int alignment,
		ColorRange[] ranges, boolean selected )
	{
		if( text == null )
			return;

		Insets insets = c.getInsets();
		FontMetrics fm = c.getFontMetrics( c.getFont() );
		int textWidth = stringWidth( c, text, ranges );
		boolean ltr = c.getComponentOrientation().isLeftToRight();
		// LEADING and TRAILING become LEFT or RIGHT by component orientation; any other value than
		// LEFT or RIGHT then centers.
		if( alignment == SwingConstants.LEADING )
			alignment = ltr ? SwingConstants.LEFT : SwingConstants.RIGHT;
		else if( alignment == SwingConstants.TRAILING )
			alignment = ltr ? SwingConstants.RIGHT : SwingConstants.LEFT;

		int x;
		// Example: width 100, no insets and text 40 wide give x = 30 for CENTER; RIGHT with gap 5
		// gives 55.
		if( alignment == SwingConstants.LEFT )
			x = insets.left + gap;
		else if( alignment == SwingConstants.RIGHT )
			x = c.getWidth() - insets.right - gap - textWidth;
		else
			x = insets.left + (c.getWidth() - insets.left - insets.right - textWidth) / 2;
		// Centers the line box vertically: with height 20, no insets, font height 16 and ascent
		// 12, the top is 2 and the baseline 14.
		int baseline = insets.top + (c.getHeight() - insets.top - insets.bottom - fm.getHeight()) / 2 + fm.getAscent();

		drawStyledString( c, g, text, x, baseline, ranges, selected );
	}

	private static void drawStyledString( JComponent c, Graphics g, String text, int x, int baseline,
		ColorRange[] ranges, boolean selected )
	{
		// Disabled text always uses the look and feel's disabled label color, and the range
		// foregrounds below are then ignored too.
		Color foreground = c.isEnabled() ? c.getForeground() : UIManager.getColor( "Label.disabledForeground" );
		// Works on a copy so font, color and hints set per segment do not leak into the caller's
		// Graphics; the copy is disposed in finally.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			ColorUtils.setupRenderingHints( g2 );

			int[] bounds = segmentBounds( text, ranges );
			for( int i = 0; i < bounds.length - 1; i++ ) {
				String s = text.substring( bounds[i], bounds[i + 1] );
				// The style is sampled at the segment start; since no range boundary lies inside a
				// segment, it holds for the whole segment.
				StyleSpec style = styleAt( ranges, bounds[i] );
				g2.setFont( deriveFont( c.getFont(), style ) );
				FontMetrics fm = g2.getFontMetrics();
				int width = fm.stringWidth( s );

				// While selected, range backgrounds and foregrounds are skipped and the
				// component's own foreground is used; the fill covers the full line height from
				// the top of the ascent.
				if( style != null && style.getBackground() != null && !selected ) {
					g2.setColor( style.getBackground() );
					g2.fillRect( x, baseline - fm.getAscent(), width, fm.getHeight() );
				}

				g2.setColor( (style != null && style.getForeground() != null && !selected && c.isEnabled())
					? style.getForeground()
					: foreground );
				g2.drawString( s, x, baseline );
				// Segments follow one another by each one's own width, so a bold or larger segment
				// pushes the rest to the right.
				x += width;
			}
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Must measure the same way as drawStyledString for alignment to be exact; it uses the
	 * component's metrics for each derived font rather than the Graphics.
	 */
	private static int stringWidth( JComponent c, String text, ColorRange[] ranges ) {
		int[] bounds = segmentBounds( text, ranges );
		int width = 0;
		for( int i = 0; i < bounds.length - 1; i++ ) {
			Font font = deriveFont( c.getFont(), styleAt( ranges, bounds[i] ) );
			width += c.getFontMetrics( font ).stringWidth( text.substring( bounds[i], bounds[i + 1] ) );
		}
		return width;
	}

	/** Sorted positions where the style may change, from 0 to the text length. */
	private static int[] segmentBounds( String text, ColorRange[] ranges ) {
		int length = text.length();
		// Example: length 10 and ranges [2,5) and [4,20) give 0, 2, 4, 5, 10; the end 20 is
		// clamped to 10, and the TreeSet drops duplicates, so no segment is empty.
		TreeSet<Integer> bounds = new TreeSet<>();
		bounds.add( 0 );
		bounds.add( length );
		if( ranges != null ) {
			for( ColorRange range : ranges ) {
				bounds.add( Math.max( 0, Math.min( range.getStart(), length ) ) );
				bounds.add( Math.max( 0, Math.min( range.getEnd(), length ) ) );
			}
		}
		return bounds.stream().mapToInt( Integer::intValue ).toArray();
	}

	/** The ranges that contain the position, layered in array order, or null. */
	private static StyleSpec styleAt( ColorRange[] ranges, int pos ) {
		if( ranges == null )
			return null;

		StyleSpec style = null;
		for( ColorRange range : ranges ) {
			// End is exclusive. With the ranges above, position 4 is covered by both, so a
			// StyleSpec is built from the first combined with the second, while position 5 is
			// covered only by the second.
			if( pos >= range.getStart() && pos < range.getEnd() )
				style = (style != null) ? new StyleSpec( style, range ) : range;
		}
		return style;
	}

	private static Font deriveFont( Font font, StyleSpec style ) {
		if( style == null )
			return font;

		int fontStyle = font.getStyle();
		// Flag1 clears the inherited style first, so flag1 with flag2 on a bold italic font gives
		// bold only; without flag1 the flags only add styles.
		if( style.isFlag1() )
			fontStyle = Font.PLAIN;
		if( style.isFlag2() )
			fontStyle |= Font.BOLD;
		if( style.isFlag4() )
			fontStyle |= Font.ITALIC;
		// getOpacity() is added to the point size, so 0 keeps the size and a negative value
		// shrinks it.
		return font.deriveFont( fontStyle, font.getSize2D() + style.getOpacity() );
	}
}
