/*
 * Cell border whose insets are the focus border's insets plus a margin scaled for the screen plus
 * extra space set by the caller. The caller sets the selection, visibility and extra space before
 * each paint. The focus border chosen for the current selection state is used for both painting
 * and insets.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Cell border: a (scaled) margin plus extra left and right space, and a focus border that is
 * painted only while visible. The insets stay the same whether the focus border shows or not.
 */
public class MarginBorder
	extends AbstractBorder
{
	private final Border focusBorder;
	private final Border selectedFocusBorder;
	/**
	 * Unscaled margins; ScaleUtil.scale converts them on every getBorderInsets call.
	 */
	private final int top, left, bottom, right;
	private boolean borderVisible;
	private boolean selected;
	private int extraLeft;
	private int extraRight;

	/**
	 * selectedFocusBorder is used in selected cells; if it is null, focusBorder is used.
	 */
	public MarginBorder( Border focusBorder, Border selectedFocusBorder, int top, int left, int bottom, int right ) {
		this.focusBorder = focusBorder;
		this.selectedFocusBorder = selectedFocusBorder;
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public void setBorderVisible( boolean borderVisible ) {
		this.borderVisible = borderVisible;
	}

	public void setSelected( boolean selected ) {
		this.selected = selected;
	}

	/** Extra space on the left, in pixels (already scaled). */
	public void setExtraLeft( int extraLeft ) {
		this.extraLeft = extraLeft;
	}

	/** Extra space on the right, in pixels (already scaled). */
	public void setExtraRight( int extraRight ) {
		this.extraRight = extraRight;
	}

	private Border getFocusBorder() {
		// Falls back to the plain focus border when not selected or when no selected variant was
		// given. Either border may be null.
		return (selected && selectedFocusBorder != null) ? selectedFocusBorder : focusBorder;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		Border border = getFocusBorder();
		if( borderVisible && border != null )
			border.paintBorder( c, g, x, y, width, height );
	}

	@Override
	public Insets getBorderInsets( Component c, Insets insets ) {
		Border border = getFocusBorder();
		// A null focus border contributes nothing. With focus border insets of 1,
		// ScaleUtil.scale(left) returning 3 and extraLeft 4, the left inset is 1 + 3 + 4 = 8.
		Insets b = (border != null) ? border.getBorderInsets( c ) : new Insets( 0, 0, 0, 0 );
		// The Insets object passed in is filled and returned, so no new object is made per call.
		insets.top = b.top + ScaleUtil.scale( top );
		insets.left = b.left + ScaleUtil.scale( left ) + extraLeft;
		insets.bottom = b.bottom + ScaleUtil.scale( bottom );
		insets.right = b.right + ScaleUtil.scale( right ) + extraRight;
		return insets;
	}
}
