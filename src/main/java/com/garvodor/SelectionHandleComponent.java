/*
 * Base for grid header cells. The parent must be a GridPanel, whose model, groups and shared
 * selection are read through getController, isSelectionActive and getMenuProvider. Mouse enter and
 * exit events set hovered and repaint. A drag over a cell returns a MoveDragHandler that moves the
 * whole selection along one axis. Subclasses supply the orientation, the painting and, optionally,
 * a bottom bar.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;

/**
 * Header cell of one column or row of a grid: it shows the index of the line and the line's value
 * (its spec or constraint), may have a bar along its bottom and shows a hover effect.
 */
public abstract class SelectionHandleComponent
	extends MenuProvidingComponent
	implements MouseListener
{
	private int componentIndex;
	private ValueTag spec;
	protected boolean hovered;

	protected SelectionHandleComponent() {
		setProvidesMenu( true );
		setMouseListening( true );

		// Called from this constructor before subclass field initializers have run, so an override
		// must not depend on its own fields.
		HoverPanel bottomBar = createBottomBar();
		if( bottomBar != null )
			add( bottomBar );
	}

	/**
	 * True for column cells, false for row cells.
	 */
	abstract boolean isHorizontal();

	/**
	 * The bar along the bottom of the cell, or null for none.
	 */
	protected HoverPanel createBottomBar() {
		return null;
	}

	public int getComponentIndex() {
		return componentIndex;
	}

	public void setComponentIndex( int componentIndex ) {
		this.componentIndex = componentIndex;
	}

	/**
	 * The value of the line: the spec with its flag and extra value.
	 */
	public ValueTag getSelectionState() {
		return spec;
	}

	public void setSpec( ValueTag spec ) {
		this.spec = spec;
	}

	/**
	 * The grid whose header holds this cell.
	 */
	public CellSpec getController() {
		// Casts without a check: calling this while the parent is not a GridPanel throws
		// ClassCastException.
		return ((GridPanel) getParent()).getModel();
	}

	/**
	 * The index identifies the cell.
	 */
	@Override
	public int getUnsetValue() {
		// Reports the cell's index, so two cells of one header differ by their index.
		return componentIndex;
	}

	/**
	 * While gap bars are selected, the cells show that and hide their index.
	 */
	protected boolean isSelectionActive() {
		// Unlike getController, checks the parent type first and returns false when detached.
		return getParent() instanceof GridPanel && ((GridPanel) getParent()).getGroups().length > 0;
	}

	protected Color getLineColor() {
		return DesignerSettings.getLineForeColor();
	}

	/**
	 * Paints the icon; in a selected cell with the selection color over it.
	 */
	protected void paintHighlightedIcon( Icon icon, Graphics g, int x, int y ) {
		icon.paintIcon( null, g, x, y );
		// 96 of 255 alpha lays the selection color at about 38% opacity over the icon.
		if( getMenuProvider().getSelection().contains( this ) ) {
			Color c = DesignerSettings.getSelectionLineColor();
			g.setColor( new Color( c.getRed(), c.getGreen(), c.getBlue(), 96 ) );
			g.fillRect( x, y, icon.getIconWidth(), icon.getIconHeight() );
		}
	}

	/**
	 * Dragging a cell moves the selected columns or rows, along the header only.
	 */
	@Override
	public MouseAction hitTest( MouseEvent e ) {
		// Press, release and move events yield null, so only drags start an action.
		if( e.getID() != MouseEvent.MOUSE_DRAGGED )
			return null;

		DesignModel view = getMenuProvider();
		// Axis 0 moves columns and axis 1 moves rows. The handler gets every selected cell, not
		// only this one.
		return new MoveDragHandler( new MoveRowsColumnsHandler( this ), view.getLayerNames(), this,
			view.getSelection().toArray(), isHorizontal() ? 0 : 1 );
	}

	//---- MouseListener ----------------------------------------

	@Override
	public void mouseClicked( MouseEvent e ) {}

	@Override
	public void mousePressed( MouseEvent e ) {}

	@Override
	public void mouseReleased( MouseEvent e ) {}

	@Override
	public void mouseEntered( MouseEvent e ) {
		hovered = true;
		repaint();
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		hovered = false;
		repaint();
	}
}
