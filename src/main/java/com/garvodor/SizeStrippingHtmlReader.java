package com.garvodor;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Strips the size attributes from image tags of an HTML document
 */
class SizeStrippingHtmlReader
	extends HTMLDocument.HTMLReader
{
	/** Creates a new instance of SizeStrippingHtmlReader
	 */
	SizeStrippingHtmlReader( FontAwareHtmlDocument fontAwareHtmlDocument, int offset ) {
		// HTMLReader is an inner class of HTMLDocument, so the document passed in becomes its
		// enclosing instance.
		fontAwareHtmlDocument.super( offset );
		this.outer = fontAwareHtmlDocument;
	}

	@Override
 public void handleSimpleTag( HTML.Tag tag, MutableAttributeSet attributes, int pos ) {
		// Width and height are removed before the base reader sees the tag, so images are laid out
		// at their natural size.
		if( tag == HTML.Tag.IMG ) {
			attributes.removeAttribute( HTML.Attribute.WIDTH );
			attributes.removeAttribute( HTML.Attribute.HEIGHT );
		}
		super.handleSimpleTag( tag, attributes, pos );
		}

	final FontAwareHtmlDocument outer;
}
