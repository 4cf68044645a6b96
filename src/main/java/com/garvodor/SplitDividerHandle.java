/*
 * Turns mouse drags and double clicks into new first or last sizes on a MultiSplitPanel. Mouse
 * events are processed directly, without listeners. A drag converts the pointer into splitter
 * coordinates, keeps it at or above the outer component's minimum size, stores the size and lays
 * the splitter out at once. The dragging flag links the motion handler to the release and exit
 * handling. With a positive divider gap, paint draws only a side strip.
 */
package com.garvodor;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Divider handle of a {@link MultiSplitPanel} that resizes the first or
 * last component by dragging.
 */

public class SplitDividerHandle
	extends JPanel
	{
	final MultiSplitPanel splitter ;
	private final boolean atStart ;

	/**
	 * atStart true makes this handle resize the first component; false makes it resize the last
	 * one.
	 */
	public SplitDividerHandle(
			MultiSplitPanel splitter ,
			boolean atStart ) {
		this.splitter = splitter ;
		// Not focusable, so clicking the handle leaves the keyboard focus on the split components.
		setFocusable( false );
		// Enabling these events lets processMouseEvent and processMouseMotionEvent receive them
		// without any registered listeners.
		enableEvents( AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK );
		this.atStart = atStart ;		// place: before or after;

		this.rebuild( splitter.vertical );
	}

	@Override
	public void paint( Graphics g )
		{
		// With a positive gap only a side strip is filled, shifted by half the gap; a gap of 6
		// moves it 3 pixels.
		if( this.splitter.dividerGap > 0 ) {
			// Only the background color is painted here; since super.paint is skipped, children
			// and border are not drawn in this branch.
			g.setColor( this.getBackground() );
			if( this.splitter.isVertical() ) {
				int prevX = 0 ;
				int prevY = 0 + this.splitter.dividerGap/2 ;
				int prevWidth = this.getWidth() ;
				// The strip is one divider width thick, taken from the splitter and not from the
				// handle's own height.
				int prevHeight = this.splitter.getDividerWidth() ;
				PaintUtils.fillSideBorder( g , prevX , prevY , prevWidth , prevHeight , this.atStart ? SwingConstants.BOTTOM : SwingConstants.TOP );
			}
			else {
				int prevX = 0 + this.splitter.dividerGap/2 ;
				int prevY = 0 ;
				int prevWidth = this.splitter.getDividerWidth() ;
				int prevHeight = this.getHeight() ;
				PaintUtils.fillSideBorder( g , prevX , prevY , prevWidth , prevHeight , this.atStart ? SwingConstants.RIGHT : SwingConstants.LEFT );
			}
		}
		else {
			super.paint( g );
		}
		}

	final void rebuild( boolean vertical )
		{
		this.removeAll();
		// Clears all children; a splitter that is not collapsible leaves the handle empty.
		if( ! this.splitter.collapsible ) {
			return ;
		}
		}

	/**
	 * Splits the space shared by the center component and the adjacent outer one evenly. A center
	 * of 300 and a first size of 100 give 200. Odd totals round down.
	 */
	private void handleDoubleClick()
		{
		if( this.splitter.centerComponent != null ) {
			// The size comes from the center component's current bounds, so it reflects the last
			// layout.
			int csize = this.splitter.vertical ? this.splitter.centerComponent.getHeight() : this.splitter.centerComponent.getWidth();
			int total = csize + ( this.atStart  ?  this.splitter.firstSize : this.splitter.lastSize );
			int half = total / 2 ;
			if( this.atStart ) {
				this.splitter.setFirstSize( half );
			}
			else {
				this.splitter.setLastSize( half );
			}
		}
		}

	// Drag position
	protected Point dragPoint ;
	/**
	 * Stays true from the first drag event until a button release; only after that can an exit
	 * restore the default cursor.
	 */
	protected boolean dragging ;

	@Override
	protected void processMouseMotionEvent( MouseEvent e )
		{
		// The superclass call comes first, so registered motion listeners still get the event
		// before the resize.
		super.processMouseMotionEvent( e );
		final int type = e.getID() ;

		switch( type ) {
		case MouseEvent.MOUSE_DRAGGED:
			this.dragging = true ;
			this.setCursor( this.splitter.isVertical() ? 
					Cursor.getPredefinedCursor( Cursor.S_RESIZE_CURSOR ) 
					: Cursor.getPredefinedCursor( Cursor.E_RESIZE_CURSOR ) );
			// Transform to container coordinates and tell splitter.
			this.dragPoint = SwingUtilities.convertPoint( this , e.getPoint() , this.splitter );

			if( this.splitter.isVertical() ) {
				// A handle with no extent ignores drags.
				if( 0 < this.getHeight() ) {
					if( this.atStart ) {
						// The first size follows the pointer. The last size is measured from the
						// far edge: height 500, pointer y 380 and divider 8 give 112. Both are
						// kept at or above the component's minimum size.
						this.splitter.setFirstSize(
								Math.max( this.minimumSizeOf( this.splitter.firstComponent ) , 
										this.dragPoint.y ) );
					} else {
						this.splitter.setLastSize(
								Math.max( this.minimumSizeOf( this.splitter.lastComponent ) ,
										this.splitter.getHeight() - this.dragPoint.y - this.splitter.getDividerWidth() ) );
					}
				}
			}
			else {
				// Mirrors the vertical case with x and widths: a splitter width of 600, pointer x
				// 420 and divider 8 give a last size of 172.
				if( 0 < this.getWidth() )
					if( this.atStart )
						this.splitter.setFirstSize(
								Math.max( this.minimumSizeOf( this.splitter.firstComponent ) , this.dragPoint.x ) );
					else 
						this.splitter.setLastSize(
								Math.max( this.minimumSizeOf( this.splitter.lastComponent ) , 
										this.splitter.getWidth() - this.dragPoint.x - this.splitter.getDividerWidth() ) );
			}
			// Lays out at once so the components follow the pointer during the drag.
			this.splitter.doLayout();
			break ;

		default :
			break ;
		}
		}

	/**
	 * @return Minimum size (width or height),
	 *  0 if component is null or unavailable.
	 */
	private int minimumSizeOf( JComponent c )
		{
		// The minimum is enforced only once sizes are computed and both outer components exist and
		// are visible. Otherwise it returns 0, so a drag may shrink a component to nothing.
		if( !this.splitter.isSizeComputed()
		|| ( c == null ) 
		|| (this.splitter.firstComponent == null || !this.splitter.firstComponent.isVisible()) 
		|| ( (this.splitter.lastComponent == null) || ! this.splitter.lastComponent.isVisible() ) ) {
			return 0 ;
		}
		// Only the axis that the splitter resizes counts.
		if( this.splitter.isVertical() ) {
			return c.getMinimumSize().height ;
		}
		else {
			return c.getMinimumSize().width ;
		}
		}
	
	@Override
	protected void processMouseEvent( MouseEvent e )
		{
	    super.processMouseEvent( e );
	    switch( e.getID() ) {
	    case MouseEvent.MOUSE_PRESSED:
			this.setCursor( this.splitter.isVertical() ? 
	    			Cursor.getPredefinedCursor( Cursor.S_RESIZE_CURSOR ) 
	    			: Cursor.getPredefinedCursor( Cursor.E_RESIZE_CURSOR ) );
	        break ;

	    case MouseEvent.MOUSE_ENTERED:
			this.setCursor( this.splitter.isVertical() ? 
	    			Cursor.getPredefinedCursor( Cursor.S_RESIZE_CURSOR ) 
	    			: Cursor.getPredefinedCursor( Cursor.E_RESIZE_CURSOR ) );
	    	break ;

	    case MouseEvent.MOUSE_EXITED:
			// Keeps the resize cursor while a drag carries the pointer outside the handle.
			if( ! this.dragging ) {
				this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
			}
	    	break ;

	    case MouseEvent.MOUSE_CLICKED:
	        // The count must be exactly 2, so a triple click does not split the space again.
	        if( e.getClickCount() == 2 ) {
	            this.handleDoubleClick();
	        }
	        break ;
	        
	    case MouseEvent.MOUSE_RELEASED:
			// Ends the drag; the default cursor returns on the next exit.
			this.dragging = false ;
			// dragPoint is null outside a drag; only the motion handler reads it.
			this.dragPoint = null ;
	    	break ;

	    default:
	    	break ;
	    	}
		}

	}
