/*
 * Wraps a String or StyledTextBuilder with an icon and forwards every CharSequence call to that
 * text. It can be used wherever text is expected while still carrying its icon.
 */
package com.garvodor;

import javax.swing.Icon;

/**
 * {@link CharSequence} with associated {@link Icon}. Can have a {@link ColorRange}
 * if constructed from a {@link StyledTextBuilder}.
 */
public class IconCharSequence
	implements RangeProvider, CharSequence
{
	private final CharSequence text;
	private final Icon icon;

	public IconCharSequence( String text, Icon icon ) {
		this.text = text;
		this.icon = icon;
	}

	public IconCharSequence( StyledTextBuilder text, Icon icon ) {
		this.text = text;
		this.icon = icon;
	}

	@Override
	public String toString() {
		return text.toString();
	}

	public Icon getIcon() { return icon; }

	//---- interface CharSequence ---------------------------------------------

	@Override
	public int length() { return text.length(); }

	@Override
	public char charAt( int index ) { return text.charAt( index ); }

	@Override
	public CharSequence subSequence( int start, int end ) { return text.subSequence( start, end ); }

	//---- interface RangeProvider --------------------------------------------

	@Override
	public ColorRange[] getRanges() {
		// Only a StyledTextBuilder supplies color ranges; an instance built from a String returns
		// null, so callers must handle null.
		return (text instanceof StyledTextBuilder)
			? ((StyledTextBuilder)text).getRanges()
			: null;
	}
}
