package com.garvodor;

import javax.swing.text.Document;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * HTML editor kit for styled HTML.
 */
class StyledHtmlEditorKit
	extends HTMLEditorKit
{
	/**
	 * Creates a HTML document with a copy of the style sheet and
	 * asynchronous loading.
	 */
	@Override
	public Document createDefaultDocument() {
		StyleSheet styles = getStyleSheet();
		// Each document gets its own sheet that includes the kit's sheet. Rules added to one
		// document then stay out of the shared sheet.
		StyleSheet ss = new StyleSheet();
		ss.addStyleSheet( styles );

		HTMLDocument doc = new FontAwareHtmlDocument( this, ss );
		doc.setParser( getParser() );
		// A non-negative priority makes the document load asynchronously.
		doc.setAsynchronousLoadPriority( 4 );
		doc.setTokenThreshold( 100 );
		return doc;
	}

	@Override
	public ViewFactory getViewFactory() {
		return new StyledHtmlViewFactory();
	}
}
