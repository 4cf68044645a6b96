/*
 * Gives every host the same popup menu and browser behaviour, and subclasses supply the rest of
 * DesignerHost; a failure of openURL reaches the caller as IOException.
 */
package com.garvodor;

import java.io.IOException;

import javax.swing.JPopupMenu;

/**
 * Base of the host integrations: popup menus show the actions of the given item, URLs open in
 * the browser of {@link DesktopSupport}.
 */
abstract class AbstractDesignerUI
	implements DesignerHost
{
	@Override
	public JPopupMenu createPopupMenu( ActionList item ) {
		return new ContextPopupMenu( item );
	}

	@Override
	public void openURL( String url )
		throws IOException
	{
		DesktopSupport.openURL( url );
	}
}
