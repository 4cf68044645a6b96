/*
 * Holds text plus a list of colour ranges over it. The capacity constructors make a mutable
 * instance backed by a StringBuilder. Its append methods add text and, in the styled variants, a
 * range starting at the current length; beginStyle and endStyle bracket ranges whose end is known
 * only later. The other constructors make read-only instances over a fixed string. styles grows in
 * steps of three and only its first styleCount slots are used, which getRanges trims off.
 */
package com.garvodor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A string with styles.
 */
public class StyledTextBuilder
	implements RangeProvider, CharSequence
{
	/**
	 * builder is null for read-only instances and text is null for mutable ones. The CharSequence
	 * methods read whichever is set, but every append method uses builder, so appending works only
	 * on instances from the capacity constructors.
	 */
	private final StringBuilder builder;
	private final String text;
	private ColorRange[] styles;
	private int styleCount;
	/**
	 * Range opened by beginStyle with length 0; earlier open ranges wait in openStyleStack until
	 * endStyle pops them.
	 */
	private ColorRange openStyle;
	private List<ColorRange> openStyleStack;

	/**
	 * Creates a string builder with initial capacity of 32 characters.
	 */
	public StyledTextBuilder() {
		this( 32 );
	}

	public StyledTextBuilder( int initialCapacity ) {
		builder = new StringBuilder( initialCapacity );
		text = null;
	}

	/**
	 * Creates a read-only styled string.
	 */
	public StyledTextBuilder( String text ) {
		builder = null;
		this.text = text;
	}

	/**
	 * Creates a read-only styled string with one style.
	 */
	public StyledTextBuilder( String text, int start, int length, StyleSpec style ) {
		builder = null;
		this.text = text;

		if( start >= 0 ) {
			// A negative length runs to the end: text "hello" with start 2 and length -1 gives
			// length 3. A negative start adds no style.
			if( length < 0 )
				length = text.length() - start;
			styles = new ColorRange[] { new ColorRange( start, length, style ) };
			styleCount = 1;
		}
	}

	/**
	 * Creates a read-only styled string.
	 */
	public StyledTextBuilder( String text, ColorRange... styles ) {
		builder = null;
		this.text = text;
		if( styles != null) {
			this.styles = styles;
			styleCount = styles.length;
		}
	}

	/**
	 * Creates a read-only styled string.
	 */
	public StyledTextBuilder( StyledTextBuilder base, ColorRange... styles ) {
		builder = null;
		text = base.toString();
		// Only the first base.styleCount base ranges are copied, followed by all the given ranges.
		if( base.styles != null && styles != null ) {
			// combine styles
			styleCount = base.styleCount + styles.length;
			this.styles = new ColorRange[styleCount];
			System.arraycopy( base.styles, 0, this.styles, 0, base.styleCount );
			System.arraycopy( styles, 0, this.styles, base.styleCount, styles.length );
		} else if( base.styles != null ) {
			// use base styles
			this.styles = base.styles.clone();
			styleCount = base.styleCount;
		} else if( styles != null ) {
			// use styles
			this.styles = styles;
			styleCount = styles.length;
		}
	}

	/**
	 * Creates a copy of the given styled string.
	 */
	public StyledTextBuilder( StyledTextBuilder original ) {
		// clone text and styles
		builder = (original.builder != null)
			? new StringBuilder( original.builder.toString() )
			: null;
		text = original.text;
		if( original.styles != null ) {
			// The array is cloned so that adding styles to the copy leaves the original alone.
			// Open styles are not copied.
			styles = original.styles.clone();
			styleCount = original.styleCount;
		}
	}

	@Override
	public String toString() {
		return (builder != null) ? builder.toString() : text;
	}

	@Override
	public int length() {
		return (builder != null) ? builder.length() : text.length();
	}

	public boolean isEmpty() {
		return length() == 0;
	}

	@Override
	public char charAt( int index ) {
		return (builder != null) ? builder.charAt( index ) : text.charAt( index );
	}

	@Override
	public CharSequence subSequence( int start, int end ) {
		return (builder != null) ? builder.subSequence( start, end ) : text.subSequence( start, end );
	}

	@Override
	public ColorRange[] getRanges() {
		if( styles == null )
			return null;

		// limit styles to size required
		ColorRange[] styles2 = new ColorRange[styleCount];
		// Copies only the used slots, so the result holds no trailing nulls; null is returned when
		// no style was ever added.
		System.arraycopy( styles, 0, styles2, 0, styleCount );
		return styles2;
	}

	//---- append ------------------------------------------------------------

	public StyledTextBuilder appendObject( Object obj ) {
		builder.append( obj );
		return this;
	}

	public StyledTextBuilder appendString( String str ) {
		builder.append( str );
		return this;
	}

	public StyledTextBuilder appendBoolean( boolean b ) {
		builder.append( b );
		return this;
	}

	public StyledTextBuilder appendChar( char c ) {
		builder.append( c );
		return this;
	}

	public StyledTextBuilder appendInt( int i ) {
		builder.append( i );
		return this;
	}

	public StyledTextBuilder appendLong( long lng ) {
		builder.append( lng );
		return this;
	}

	public StyledTextBuilder appendFloat( float f ) {
		builder.append( f );
		return this;
	}

	public StyledTextBuilder appendDouble( double d ) {
		builder.append( d );
		return this;
	}

	public StyledTextBuilder appendText( StyledTextBuilder stb ) {
		if( stb == null ) {
			builder.append( "null" );
			return this;
		}

		// Ranges of the appended text are shifted by the old length. For example, appending a
		// range at 0 of length 3 to "ab" stores start 2.
		int offset = builder.length();

		// append text
		builder.append( stb.toString() );

		// append styles
		for( int i = 0; i < stb.styleCount; i++ ) {
			ColorRange style = stb.styles[i];
			addStyle( new ColorRange( style.getStart() + offset, style.getLength(), style ) );
		}

		return this;
	}

	public StyledTextBuilder appendWithStyle( String str, StyleSpec style ) {
		if( str == null )
			str = "null";

		// The range is recorded before the append, while builder.length() is still the start of
		// str.
		addStyle( new ColorRange( builder.length(), str.length(), style ) );
		builder.append( str );
		return this;
	}

	public StyledTextBuilder appendWithStyleFlags( String str, int styleFlags ) {
		if( str == null )
			str = "null";

		addColoredStyle( str, styleFlags, null, null );
		builder.append( str );
		return this;
	}

	public StyledTextBuilder appendColored( String str, int styleFlags, Color fg, Color bg ) {
		if( str == null )
			str = "null";

		addColoredStyle( str, styleFlags, fg, bg );
		builder.append( str );
		return this;
	}

	/**
	 * Begins a style. The next call of {@link #endStyle()} closes the style.
	 */
	public StyledTextBuilder beginStyle( StyleSpec style ) {
		// push the currently open style
		if( openStyle != null ) {
			if( openStyleStack == null )
				openStyleStack = new ArrayList<>();
			openStyleStack.add( openStyle );
		}

		// begin new style
		openStyle = new ColorRange( builder.length(), 0, style );

		return this;
	}

	/**
	 * Closes the style that was previously opened by {@link #beginStyle(StyleSpec)}.
	 */
	public StyledTextBuilder endStyle() {
		// close current style
		addStyle( new ColorRange( openStyle.getStart(), builder.length() - openStyle.getStart(), openStyle ) );

		// remove style from internal stack
		openStyle = null;
		// After closing, the most recently pushed outer style becomes open again. Example: begin A
		// at 0, append "ab", begin B, then append "cd". endStyle adds B as 2..4 and reopens A, and
		// the next endStyle adds A as 0..4.
		if( openStyleStack != null ) {
			int size = openStyleStack.size() - 1;
			if( size >= 0 )
				openStyle = openStyleStack.remove( size );
			else
				openStyleStack = null;
		}

		return this;
	}

	private void addColoredStyle( String str, int styleFlags, Color fgColor, Color bgColor ) {
		addStyle( new ColorRange( builder.length(), str.length(), styleFlags, 0.0F, fgColor, bgColor, null ) );
	}

	public StyledTextBuilder addStyle( ColorRange style ) {
		if( styles == null ) {
			// create array
			styles = new ColorRange[3];
		} else if( styleCount >= styles.length ) {
			// increase array size
			ColorRange[] styles2 = new ColorRange[styles.length + 3];
			// The array grows by three slots at a time, so a fourth style turns length 3 into 6.
			System.arraycopy( styles, 0, styles2, 0, styleCount );
			styles = styles2;
		}

		// add style
		styles[styleCount++] = style;

		return this;
	}

	public StringBuilder getBuilder() {
		return builder;
	}
}
