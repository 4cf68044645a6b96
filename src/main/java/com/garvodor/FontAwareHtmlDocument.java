/*
 * An HTML document that passes every font through ScaledHtmlPane.scaleFont and hands parsing to a
 * SizeStrippingHtmlReader created for the requested position; it also keeps the
 * StyledHtmlEditorKit passed in.
 */
package com.garvodor;

import java.awt.Font;

import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

class FontAwareHtmlDocument
	extends HTMLDocument
{
	final StyledHtmlEditorKit owner;

	FontAwareHtmlDocument( StyledHtmlEditorKit owner, StyleSheet styles ) {
		super( styles );
		this.owner = owner;
	}

	@Override
	public Font getFont( AttributeSet a ) {
		return ScaledHtmlPane.scaleFont( super.getFont( a ) );
	}

	@Override
	public HTMLEditorKit.ParserCallback getReader( int pos ) {
		super.getReader( pos );

		return new SizeStrippingHtmlReader( this, pos );
	}
}
