/*
 * The superclass creates every view; only image views are changed, to load synchronously.
 */
package com.garvodor;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

/**
 * View factory of styled HTML. Images load at once, so that they are laid out at their natural
 * size, since their size attributes are stripped.
 */
class StyledHtmlViewFactory
	extends HTMLEditorKit.HTMLFactory
{
	@Override
	public View create( Element elem ) {
		View view = super.create( elem );
		// Other views are returned unchanged.
		if( view instanceof ImageView )
			((ImageView) view).setLoadsSynchronously( true );
		return view;
	}
}
