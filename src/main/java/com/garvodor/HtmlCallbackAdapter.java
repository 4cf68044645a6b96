/*
 * Lets a QHelpHtmlParser receive parse events without extending ParserCallback: each text and tag
 * callback is passed on unchanged, with its position.
 */
package com.garvodor;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Passes the callbacks of the HTML parser on to a {@link QHelpHtmlParser}.
 */
class HtmlCallbackAdapter
	extends HTMLEditorKit.ParserCallback
{
	/**
	 * Other ParserCallback events, such as comments and errors, keep their empty defaults and are
	 * not forwarded.
	 */
	final QHelpHtmlParser owner;

	HtmlCallbackAdapter( QHelpHtmlParser owner ) {
		this.owner = owner;
	}

	@Override
	public void handleText( char[] data, int pos ) {
		owner.handleText( data, pos );
	}

	@Override
	public void handleStartTag( HTML.Tag tag, MutableAttributeSet attr, int pos ) {
		owner.handleStartTag( tag, attr, pos );
	}

	@Override
	public void handleEndTag( HTML.Tag tag, int pos ) {
		owner.handleEndTag( tag, pos );
	}

	@Override
	public void handleSimpleTag( HTML.Tag tag, MutableAttributeSet attr, int pos ) {
		owner.handleSimpleTag( tag, attr, pos );
	}
}
