/*
 * Fills its whole area with a translucent color before the superclass paints. A transparent
 * BorderLayout content panel, framed by a thick rounded line border in the designer background
 * color, sits centered by the FlowLayout.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * Panel that paints a translucent overlay behind its content panel.
 */
class OverlayPanel
    extends WatermarkPanel
{
    private static final Color OVERLAY_COLOR = new SwitchableColor(0x40000000, 0x40FFFFFF);

    final JPanel contentPanel;
    ComponentWrapper2 innerComponent;

    OverlayPanel(DesignerViewController controller) {
	super(controller, new FlowLayout(), false);

	contentPanel = new JPanel( new BorderLayout() );
	contentPanel.setOpaque( false );
	contentPanel.setBorder( new LineBorder( DesignerSettings.getDesignerBackColor(),
		ScaleUtil.scale(20), true ) );
	add( contentPanel );
    }

    /**
     * The fill comes before super.paintComponent, so all superclass painting lands on top of the
     * overlay.
     */
    @Override protected void paintComponent( Graphics g ) {
	g.setColor( OVERLAY_COLOR );
	g.fillRect( 0, 0, getWidth(), getHeight() );
	super.paintComponent( g );
    }
}
