package com.garvodor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;

/**
 * Hyperlink JLabel.
 *
 * <p><h5>Usage</h5>
 *
 * <p><b>Text Link</b>:
 * <pre>
 * HyperlinkLabel label = new HyperlinkLabel( <i>labelText</i> );
 * label.setLinkText( <i>linkText</i> );
 * label.addLinkListener( linkListener );
 * <i>add label to UI</i>
 * </pre>
 *
 * <p><b>An HTML Text Link</b>:
 * <pre>
 * HyperlinkLabel label = new HyperlinkLabel();
 * label.setText( <i>htmlText</i> );
 * label.addLinkListener( linkListener );
 * <i>add label to UI</i>
 * </pre>
 *
 * <p><b>A Clickable Label</b>:
 * <pre>
 * HyperlinkLabel label = new HyperlinkLabel( labelText );
 * label.addClickListener( clickListener );
 * <i>add label to UI</i>
 * </pre>
 *
 */
public class HyperlinkLabel
	extends JLabel
{
	private String linkText;
	String toolTip;

	public HyperlinkLabel() {
		init();
	}

	public HyperlinkLabel( String text ) {
		super( text );
		init();
	}

	public HyperlinkLabel( String text, int horizontalAlignment ) {
		super( text, horizontalAlignment );
		init();
	}

	public HyperlinkLabel( Icon image ) {
		super( image );
		init();
	}

	public HyperlinkLabel( Icon image, int horizontalAlignment ) {
		super( image, horizontalAlignment );
		init();
	}

	public HyperlinkLabel( String text, Icon icon, int horizontalAlignment ) {
		super( text, icon, horizontalAlignment );
		init();
	}

	/**
	 * One handler serves as both the mouse listener and the motion listener.
	 */
	private void init() {
		LinkMouseHandler linkHandler = new LinkMouseHandler( this );
		addMouseListener( linkHandler );
		addMouseMotionListener( linkHandler );
	}

	/**
	 * Gets the text of the single link.
	 */
	public String getLinkText() {
		return linkText;
	}

	/**
	 * Sets the text of the single link.
	 */
	public void setLinkText( String linkText ) {
		this.linkText = linkText;
		updateLinkMarkup();
	}

	/**
	 * Sets the whole text as link text (HTML markup is added).
	 */
	private void updateLinkMarkup() {
		// The link text is HTML-escaped so that characters like < or & appear literally. Passing
		// null clears the label text.
		setText( (linkText != null)
			? "<html><a href=\"#\">" + StringUtils.escapeHtml( linkText ) + "</a></html>"
			: null );
	}

	/**
	 * Calls {@link #setText(String)} with the current label's text.
	 * This is required if for example the enabled state or the look and feel changes.
	 */
	private void refreshText() {
		setText( getText() );
	}

	/**
	 * Adds a color style to the links in HTML text before
	 * setting the text.
	 */
	@Override
	public void setText( String text ) {
		// Plain text and null are passed through unchanged. Only HTML text gets link colouring.
		if( !BasicHTML.isHTMLString( text ) ) {
			super.setText( text );
			return;
		}

		Color color = isEnabled()
			? ColorUtils.linkColor
			: ColorUtils.getUIColor( "Label.disabledForeground", null, Color.GRAY );

		// Matches "<a" plus an optional style attribute directly after it, which is replaced.
		// Repeated calls therefore swap the colour rather than stacking styles. Example: <a
		// href="#"> becomes <a style="color: #rrggbb" href="#">.
		text = StringUtils.replaceAll( text,
			"(<a)( style=\"[^\"]*\"|)",
			matcher -> matcher.group( 1 ) + " style=\"color: " + ColorUtils.toHexString( color ) + '"' );

		super.setText( text );
	}

	/**
	 * Adds an <code>ActionListener</code>. This is the same as
	 * {@link #addClickListener(java.awt.event.ActionListener)}.
	 */
	public void addLinkListener( ActionListener l ) {
		// Both add methods register the same listener type, so every listener receives both link
		// and click events.
		listenerList.add( ActionListener.class, l );
	}

	/**
	 * Adds an <code>ActionListener</code>. This is the same as
	 * {@link #addLinkListener(java.awt.event.ActionListener)}.
	 */
	public void addClickListener( ActionListener l ) {
		listenerList.add( ActionListener.class, l );
	}

	/**
	 * Notify all listeners that have registered interest for
	 * notification on this event type.
	 */
	final void fireLinkAction( String link ) {
		// The listener array holds (class, listener) pairs, hence the step of 2. A single event is
		// created lazily and shared by all listeners, and the last one added is notified first.
		ActionEvent e = null;
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for( int i=listeners.length-2; i>=0; i-=2 ) {
			if( listeners[i]==ActionListener.class ) {
				if( e == null )
					e = new ActionEvent( this, ActionEvent.ACTION_FIRST, link );
				((ActionListener)listeners[i+1]).actionPerformed( e );
			}
		}
	}

	@Override
	public String getToolTipText( MouseEvent e ) {
		// A toolTip of "#" is treated like null and falls back to the component's own tooltip.
		return (toolTip != null && !toolTip.equals( "#" ))
			? toolTip
			: super.getToolTipText( e );
	}

	@Override
	public void setEnabled( boolean b ) {
		// The state must change before refreshText, because setText chooses the link colour from
		// isEnabled().
		super.setEnabled( b );

		// update to ensure that disabled state is applied to text
		refreshText();
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// update to ensure that links use the link color of current L&F
		refreshText();
	}
}
