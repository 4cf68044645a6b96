/*
 * Displays a paint over the panel's content area and, for a GradientPaint, draws a line plus two
 * square handles at its start and end points. A mouse handler created in the constructor receives
 * this panel and can use toContentPoint, the startPoint/endPoint fields and firePaintChanged to
 * report an edited gradient as a "paint" property change. setPaint only stores and repaints; the
 * "(no paint)" label is painted only while paint is null.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Shows a preview of a paint.
 */
class GradientPreviewPanel
	extends JPanel
{
	private static final int HANDLE_SIZE = 7;

	/**
	 * Held and painted as given; firePaintChanged requires it to be a GradientPaint because it
	 * casts without checking.
	 */
	Paint paint;
	Point2D startPoint;
	Point2D endPoint;

	private JLabel label;

	//---- constructor --------------------------------------------------------

	GradientPreviewPanel() {
		// Runs before the listeners are added, so the label and border exist before any mouse
		// event.
		initComponents();

		// add handlers to interact with start and end points
		GradientPointMouseHandler handler = new GradientPointMouseHandler( this );
		addMouseListener( handler );
		addMouseMotionListener( handler );
	}

	//---- helper methods --------------------------------------------------

	final Point toContentPoint( MouseEvent e ) {
		// Subtracting the insets gives the same content-relative coordinates that paintComponent
		// uses after its translate.
		Insets insets = getInsets();
		return new Point( e.getX() - insets.left, e.getY() - insets.top );
	}

	void firePaintChanged() {
		GradientPaint gradientPaint = (GradientPaint)this.paint;
		// The old value is null, so a listener is notified even when the new gradient equals the
		// current one; colors and the cyclic flag come from the current paint, and only the two
		// points change.
		firePropertyChange( "paint", null, new GradientPaint(
			startPoint, gradientPaint.getColor1(),
			endPoint, gradientPaint.getColor2(),
			gradientPaint.isCyclic() ) );
	}

	void setPaint( Paint paint ) {
		this.paint = paint;
		repaint();
	}

	//---- JComponent ---------------------------------------------------------

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		if( paint == null )
			return;

		Insets insets = getInsets();
		// Moves the origin to the content area so gradient points are measured from inside the
		// border; the translate at the end restores it.
		g.translate( insets.left, insets.top );

		// paint the paint
		Graphics2D g2d = (Graphics2D) g;
		Paint oldPaint = g2d.getPaint();
		g2d.setPaint( paint );
		g2d.fillRect( 0, 0, getWidth() - insets.left - insets.right,
						 getHeight() - insets.top - insets.bottom );
		g2d.setPaint( oldPaint );

		if( paint instanceof GradientPaint ) {
			GradientPaint gradientPaint = (GradientPaint) paint;
			int x0 = (int) gradientPaint.getPoint1().getX();
			int y0 = (int) gradientPaint.getPoint1().getY();
			int x1 = (int) gradientPaint.getPoint2().getX();
			int y1 = (int) gradientPaint.getPoint2().getY();

			// paint line between start and end points in XOR mode (to be always visible)
			g.setXORMode( Color.WHITE );
			g.drawLine( x0, y0, x1, y1 );
			g.setPaintMode();

			// paint handles
			int size = ScaleUtil.scale( HANDLE_SIZE );
			// Centres each handle on its point, e.g. a scaled size of 7 gives halfSize 3, so a
			// handle for x=50 spans 47 to 53.
			int halfSize = size / 2;
			x0 -= halfSize;
			y0 -= halfSize;
			x1 -= halfSize;
			y1 -= halfSize;
			ColorSwatchIcon.paintSwatch( Color.WHITE, g, x0, y0, size, size );
			ColorSwatchIcon.paintSwatch( Color.WHITE, g, x1, y1, size, size );
		}

		g.translate( -insets.left, -insets.top );
	}

	@Override
	protected void paintChildren( Graphics g ) {
		// hide children (e.g. label) if there is a paint
		if( paint == null )
			super.paintChildren( g );
	}

	//---- initComponents -----------------------------------------------------

	private void initComponents() {
		label = new JLabel();

		//======== this ========
		setBorder( LineBorder.createBlackLineBorder() );
		setLayout( new BorderLayout() );

		//---- label ----
		label.setText( "(no paint)" );
		label.setHorizontalAlignment( SwingConstants.CENTER );
		add( label, BorderLayout.CENTER );
	}
}
