/*
 * Computes its font once, at construction, from the current label font, and keeps the four changes
 * so they can be read back unchanged.
 */
package com.garvodor.model;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * A font derived from a base font: another name (or null), style bits to add (BOLD, ITALIC) and
 * to remove (the same bits shifted left by 16), and a size that is absolute or added to the base
 * size. As a font it is derived from the look and feel's label font.
 */
public class SwingDerivedFont
	extends Font
{
	private final String nameChange;
	private final int styleChange;
	private final int sizeChange;
	private final boolean absoluteSize;

	public SwingDerivedFont( String nameChange, int styleChange, int sizeChange, boolean absoluteSize ) {
		super( derive( UIManager.getFont( "Label.font" ), nameChange, styleChange, sizeChange, absoluteSize ) );
		this.nameChange = nameChange;
		this.styleChange = styleChange;
		this.sizeChange = sizeChange;
		this.absoluteSize = absoluteSize;
	}

	private static Font derive( Font base, String nameChange, int styleChange, int sizeChange, boolean absoluteSize ) {
		if( base == null )
			base = new Font( Font.DIALOG, Font.PLAIN, 12 );
		// Example: styleChange BOLD | ITALIC << 16 on an italic base gives (2 | 1) & ~2 = 1, so
		// bold only.
		int style = (base.getStyle() | (styleChange & 0xffff)) & ~(styleChange >>> 16);
		// Relative: base 12 with sizeChange 2 gives 14; absolute gives 2.
		int size = absoluteSize ? sizeChange : base.getSize() + sizeChange;
		return new Font( (nameChange != null) ? nameChange : base.getName(), style, size );
	}

	public String getNameChange() {
		return nameChange;
	}

	public int getStyleChange() {
		return styleChange;
	}

	public int getSizeChange() {
		return sizeChange;
	}

	public boolean isAbsoluteSize() {
		return absoluteSize;
	}
}
