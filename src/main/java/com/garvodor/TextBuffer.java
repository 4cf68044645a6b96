/*
 * Growable char buffer whose text occupies the first count slots of chars; the append, insert and
 * replace methods grow the array before writing. getChars returns the live array, so callers read
 * only up to getLength, and a later grow or setText replaces that array.
 */
package com.garvodor;

/**
 * A growable text buffer similar to StringBuilder that gives direct access to its char[] buffer.
 */
public class TextBuffer
{
	private char[] chars;
	private int count;

	public TextBuffer() {
		this( 32 );
	}

	public TextBuffer( int initialCapacity ) {
		chars= new char[initialCapacity];
	}

	public TextBuffer( String initialValue ) {
		// Adopts the string's chars with no spare capacity, so the first append grows the array.
		setText( initialValue );
	}

	public int getLength() {
		return count;
	}

	public char[] getChars() {
		return chars;
	}

	public String getText() {
		return new String( chars, 0, count );
	}

	public String substring( int startIndex, int length ) {
		if( startIndex + length > count )
			throw new IndexOutOfBoundsException();
		return new String( chars, startIndex, length );
	}

	public void setText( String newText ) {
		chars= newText.toCharArray();
		count= newText.length();
	}

	public void clear() {
		// Keeps the array and its capacity; the old chars remain, but past count.
		count= 0;
	}

	public void append( String s ) {
		appendRange( s, 0, s.length() );
	}

	public void appendRange( String s, int start, int len ) {
		if( len == 0 )
			return;

		int newCount= count + len;
		if( newCount > chars.length )
			grow( newCount );
		s.getChars( start, start + len, chars, count );
		count= newCount;
	}

	public void appendChars( char[] chars, int start, int len ) {
		if( len == 0 )
			return;

		int newCount= count + len;
		if( newCount > this.chars.length )
			grow( newCount );
		System.arraycopy( chars, start, this.chars, count, len );
		count= newCount;
	}

	public void appendChar( char ch ) {
		int newCount= count + 1;
		if( newCount > chars.length )
			grow( newCount );
		chars[count++]= ch;
	}


	public void insert( int index, String str ) {
		replace( index, 0, str );
	}

	public void replace( int index, int len, String str ) {
		if( index < 0 || len < 0 || index + len > count )
			throw new IndexOutOfBoundsException();

		int strLen= str.length();
		if( strLen == 0 && len == 0 )
			return;

		int newCount= count - len + strLen;
		if( newCount > chars.length )
			grow( newCount );

		// move tail
		int start2= index + len;
		// Moves the tail after the replaced range first to make room. Example: count 10 and
		// replace(2, 3, "ab") move chars 5..9 to 4..8, giving count 9.
		System.arraycopy( chars, start2, chars, index + strLen, count - start2 );

		// insert new string
		str.getChars( 0, strLen, chars, index );
		count= newCount;
	}

	private void grow( int capacity ) {
		// Grows by half plus one, or to the needed size if that is larger: length 32 needing 33
		// becomes 49.
		int newCapacity= chars.length * 3 / 2 + 1;
		if( newCapacity < capacity )
			newCapacity= capacity;
		char[] newChars= new char[newCapacity];
		System.arraycopy( chars, 0, newChars, 0, count );
		chars= newChars;
	}

	@Override
	public String toString() {
		return getText();
	}
}
