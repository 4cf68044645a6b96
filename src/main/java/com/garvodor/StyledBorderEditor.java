/*
 * Reuses the bevel page's fields, then rebuilds its result as a SoftBevelBorder.
 */
package com.garvodor;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

/**
 * Border editor page for a SoftBevelBorder; the same fields as for a BevelBorder.
 */
class StyledBorderEditor
	extends BevelBorderEditor
{
	StyledBorderEditor( EditorContext editorContext ) {
		super( editorContext );
	}

	@Override
	public String toString() {
		return "SoftBevelBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return SoftBevelBorder.class;
	}

	@Override
	public Border getBorder2() {
		// The cast relies on the superclass page returning a BevelBorder. Its type and four colors
		// are copied into the soft variant.
		BevelBorder b = (BevelBorder) super.getBorder2();
		return new SoftBevelBorder( b.getBevelType(), b.getHighlightOuterColor(), b.getHighlightInnerColor(),
			b.getShadowOuterColor(), b.getShadowInnerColor() );
	}
}
