/*
 * Tracks the mouse over a hyperlink label and finds the link under it from the HTML view that
 * Swing keeps in the label's BasicHTML client property. mouseMoved and mouseExited keep the
 * label's toolTip field and cursor in step with the link under the pointer, and mouseClicked
 * passes the link to the label's fireLinkAction. linkAt does the hit test for all of them and
 * returns null whenever the label has no HTML view or the point misses a link.
 */
package com.garvodor;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Mouse handler of a hyperlink label: over a link it shows the hand cursor and the link as tool
 * tip, and a click on a link notifies the label's listeners with the link. A label without HTML
 * text notifies them on any click.
 */
class LinkMouseHandler
	extends MouseAdapter
{
	final HyperlinkLabel label;

	LinkMouseHandler( HyperlinkLabel label ) {
		this.label = label;
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		String link = linkAt( e.getPoint() );
		label.toolTip = link;
		// A null cursor makes the label show its parent's cursor again.
		label.setCursor( (link != null) ? Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) : null );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		label.toolTip = null;
		label.setCursor( null );
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( !SwingUtilities.isLeftMouseButton( e ) || !label.isEnabled() )
			return;

		// A label with plain text has no HTML view, so any left click counts and the listeners get
		// null instead of a link.
		if( label.getClientProperty( BasicHTML.propertyKey ) == null )
			label.fireLinkAction( null );
		else {
			String link = linkAt( e.getPoint() );
			if( link != null )
				label.fireLinkAction( link );
		}
	}

	/**
	 * The href of the HTML link at the point, or null.
	 */
	private String linkAt( Point p ) {
		View view = (View) label.getClientProperty( BasicHTML.propertyKey );
		if( view == null )
			return null;

		// Lays the label out again to find the text rectangle inside the insets; a 200×20 label
		// with insets of 2 gives viewR (2, 2, 196, 16), and textR is then the part of it the text
		// takes.
		Insets insets = label.getInsets();
		Rectangle viewR = new Rectangle( insets.left, insets.top,
			label.getWidth() - insets.left - insets.right, label.getHeight() - insets.top - insets.bottom );
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		SwingUtilities.layoutCompoundLabel( label, label.getFontMetrics( label.getFont() ), label.getText(),
			label.getIcon(), label.getVerticalAlignment(), label.getHorizontalAlignment(),
			label.getVerticalTextPosition(), label.getHorizontalTextPosition(),
			viewR, iconR, textR, label.getIconTextGap() );
		// Points over the icon or the empty area around the text are never links.
		if( !textR.contains( p ) )
			return null;

		Document doc = view.getDocument();
		if( !(doc instanceof HTMLDocument) )
			return null;

		// viewToModel maps the point, within textR, to a character offset; the character element
		// there carries an A tag attribute set only when that character lies inside a link.
		int pos = view.viewToModel( p.x, p.y, textR, new Position.Bias[1] );
		Element element = ((HTMLDocument) doc).getCharacterElement( pos );
		AttributeSet a = (AttributeSet) element.getAttributes().getAttribute( HTML.Tag.A );
		return (a != null) ? (String) a.getAttribute( HTML.Attribute.HREF ) : null;
	}
}
