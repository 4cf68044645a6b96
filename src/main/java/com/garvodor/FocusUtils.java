/*
 * Static helpers for search views. delegateNavigation forwards navigation keys from a text field
 * to the component that the supplier returns at the time of the key press. highlightMatches adds
 * highlight styles to a StyledTextBuilder.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Keyboard navigation and match highlighting for search fields and their result views.
 */
class FocusUtils
{
	private static final int[] NAVIGATION_KEYS = {
		KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN };

	/**
	 * The up, down, page up and page down keys typed in the field run the actions that these keys
	 * have in the target, e.g. to move the selection of a list while typing a filter.
	 */
	static void delegateNavigation( JComponent field, Supplier<? extends JComponent> target ) {
		for( int keyCode : NAVIGATION_KEYS ) {
			KeyStroke keyStroke = KeyStroke.getKeyStroke( keyCode, 0 );
			// One action key per key code keeps the four entries apart from each other and from
			// the field's own action names.
			String key = "delegateNavigation." + keyCode;
			field.getInputMap().put( keyStroke, key );
			field.getActionMap().put( key, new AbstractAction() {
				@Override
				public void actionPerformed( ActionEvent e ) {
					// The target is fetched on every key press, so it may change after setup.
					JComponent c = target.get();
					Object actionKey = c.getInputMap().get( keyStroke );
					// Only the target's focused input map is consulted; keys it does not bind, and
					// disabled actions, do nothing.
					Action action = (actionKey != null) ? c.getActionMap().get( actionKey ) : null;
					if( action != null && action.isEnabled() )
						action.actionPerformed( new ActionEvent( c, e.getID(), actionKey.toString() ) );
				}
			} );
		}
	}

	/**
	 * Highlights the matches, given as pairs of start and length.
	 */
	static void highlightMatches( StyledTextBuilder text, int[] matches, boolean selected ) {
		StyleSpec style = selected ? StyleSpec.HIGHLIGHTED_FLAGGED : StyleSpec.HIGHLIGHTED;
		// A trailing odd element is ignored. {3, 2, 10, 4} highlights 2 characters from offset 3
		// and 4 from offset 10; selected rows use the flagged style.
		for( int i = 0; i + 1 < matches.length; i += 2 )
			text.addStyle( new ColorRange( matches[i], matches[i + 1], style ) );
	}
}
