/*
 * Figure that shows tooltip-styled text through a private JToolTip with a scaled small font,
 * sizing itself to the tooltip's preferred size on layout and painting by delegating to it.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JToolTip;

public class TipPanel
		extends Figure
{
	private String tipText;
	private final JToolTip tip = new JToolTip();

	public TipPanel() {
		tip.setFont( tip.getFont().deriveFont( ScaleUtil.scale( 9f ) ) );
	}

	public String getTipText() {
		return tipText;
	}

	public void setTipText( String tipText ) {
		this.tipText = tipText;
		tip.setTipText( tipText );
		// Invalidated so the next layout resizes to fit the new text.
		invalidate();
	}

	@Override
	protected void layout() {
		Dimension tipSize = tip.getPreferredSize();
		tip.setSize( tipSize );
		setSize( tipSize );
	}

	@Override
	public void paint( Graphics g ) {
		tip.paint( g );
	}
}
