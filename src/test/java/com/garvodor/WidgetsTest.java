/*
 * Checks that a click inside a HyperlinkLabel's link text reports the link target as the action
 * command, while a click past the label's width reports nothing.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * Hyperlink labels.
 */
class WidgetsTest
{
	@Test
	void clickOnLinkNotifiesItsTarget() {
		HyperlinkLabel label = new HyperlinkLabel( "<html><a href=\"https://example.org\">link</a></html>" );
		label.setSize( label.getPreferredSize() );
		ArrayList<String> links = new ArrayList<>();
		label.addLinkListener( e -> links.add( e.getActionCommand() ) );

		// The first click lands at the left of the text, the second 10 pixels past the right edge.
		click( label, 2, 2 + label.getHeight() / 2 );
		click( label, label.getWidth() + 10, label.getHeight() / 2 );
		assertEquals( 1, links.size() );
		assertEquals( "https://example.org", links.get( 0 ) );
	}

	private static void click( HyperlinkLabel label, int x, int y ) {
		label.dispatchEvent( new MouseEvent( label, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1 ) );
	}
}
