package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Base class for placement handlers that place dropped components
 * in a new row below the existing components.
 */
public abstract class AbstractPlacementHandler
	extends InsertTool
	implements ComponentGeometry
{
	/**
	 * One shared instance is returned by every getOrigin call, so callers must not modify it.
	 */
	private static final Point ORIGIN = new Point();

	/**
	 * Over a component inside the parent, this highlights the parent's child that contains it and
	 * returns null, so no drop target is produced. Over the parent itself, it returns the drop
	 * location, snapped to the grid unless hasFlag1 is set.
	 */
	@Override
	public ConstraintBounds createDropTarget( DropLocation loc ) {
		Point loc2 = loc.getLocation();

		// determine parent
		DesignContainer parent = getParentContainer();
		DesignComponent component = parent.componentAt( loc2.x, loc2.y );
		if( component != null && !ComponentUtils.isSameRef( component, parent ) ) {
			// Climbs to the ancestor whose parent is the parent container, so a nested component
			// selects the top-level child that holds it.
			while( component != null && !ComponentUtils.isSameRef( component.getParentComponent(), parent ) )
				component = component.getParentComponent();

			// switch selection
			startSelection( component.getBounds() );
			return null;
		}
		stopSelection();

		if( !loc.hasFlag1() ) {
			// snap to grid
			loc2 = SnapUtil.snapPoint( loc2,
					null, // ignore origin
					getDragOffset(), getScale() );
		}

		return new ConstraintBounds( createConstraints( null, loc2, null, null ), -1, null,
				PointUtil.toPoint( loc2 ) );
	}

	/**
	 * Duplicates the children into the form container with constraints from computeConstraints and
	 * always reports success.
	 */
	@Override
	public boolean canDropAt( FormComponent parent, int action,
			int position, FormComponent[] children, boolean copy )
	{
		FormContainer parentContainer = getFormContainer();

		// append at end if no position given
		if( position < 0 )
			position = parentContainer.getComponentCount();

		// duplicate the children with computed constraints
		FormComponent[] dupChildren = ComponentDuplicator.placeComponents( children,
				parentContainer, computeConstraints( children, parentContainer,
				copy ), position,
				copy,
				getContext().getDesignContext() );

		// tell change recorder that we inserted components
		getContext().selectComponents( dupChildren );
		return true;
	}

	@Override
	public boolean isDropAllowed() {
		return false;
	}

	@Override
	public void moveComponents( FormComponent[] children,
			FormLayoutConstraints[] constraints, Rectangle[] bounds, int toPosition )
	{
		// compute origin of bounds
		int originX = Integer.MAX_VALUE;
		int originY = Integer.MAX_VALUE;
		// The top-left corner of the whole group. Each child keeps its offset from it, so the
		// group's arrangement survives. For example, bounds at (10,40) and (30,60) with the next
		// row at (0,105) land at (0,105) and (20,125).
		for( int i = 0; i < children.length; i++ ) {
			originX = Math.min( originX, bounds[i].x );
			originY = Math.min( originY, bounds[i].y );
		}

		FormContainer parentContainer = getFormContainer();

		// compute location of next row
		Point nextRowLoc = getNextRowPosition();

		// compute constraints for dropped children
		Dimension newSize = new Dimension();
		for( int i = 0; i < children.length; i++ ) {
			// compute target location of the drop frame
			Point newLoc = new Point( nextRowLoc.x + (bounds[i].x - originX),
					nextRowLoc.y + (bounds[i].y - originY) );

			// compute constraints from location and bounds
			Dimension size = bounds[i].getSize();
			FormLayoutConstraints layoutConstraints = createConstraints( children[i], newLoc, size, newSize );
			parentContainer.add( children[i], layoutConstraints );
		}

		// tell change recorder that we moved components
		getContext().selectComponents( children );
	}

	/**
	 * The step of the grid that components snap to, from the null layout's grid settings of the
	 * project or the user; null while snapping to the grid is off.
	 */
	@Override
	public Point getDragOffset() {
		GridSettings grid = GridSettings.forPreferences( getContext().getDesignContext().getProject() );
		return grid.isSnapToGrid() ? grid.getGridStep() : null;
	}

	/**
	 * Resets internal state of placement handler; does nothing by default.
	 */
	protected void resetPlacement() {}

	/**
	 * Returns the origin location.
	 */
	protected Point getOrigin() {
		return ORIGIN;
	}

	/**
	 * Returns the location for a component dropped at end of a new row.
	 * New location is x=0 and below the lowest component.
	 */
	protected Point getNextRowPosition() {
		DesignContainer parentContainer = getParentContainer();

		// compute bottom of lowest component
		int compCount = parentContainer.getComponentCount();
		// An empty container places the first row at (0,0).
		if( compCount == 0 )
			return new Point();
		// The next row starts 5 below the largest bottom edge; components ending at y=40 and y=72
		// give (0,77).
		int bottom = 0;
		for( int i = 0; i < compCount; i++ ) {
			DesignComponent comp = parentContainer.getComponentAt( i );
			bottom = Math.max( bottom, comp.getY() + comp.getHeight() );
		}

		// construct location with x=0 and next line
		return new Point( 0 , bottom + 5 );
	}

	@Override
	public ComponentNavigator2 getMenuBuilder() {
		return new ComputedBoundsLayout( this );
	}

	@Override
	public MenuProvidingComponent getComponentHandle( FormComponent comp ) {
		return new ResizeHandleFrame( 255 );
	}

	@Override
	public ActionHandler map( ActionEventInfo info ) {
		Object cmd = info.getCommand();
		if( "move".equals( cmd ) || "resize".equals( cmd ) )
			return new ComponentMoveHandler( this );
		return super.map( info );
	}

	/**
	 * Compute constraints for specified components.
	 * If moving components to other container or duplicate components,
	 * then compute constraints for the next row.
	 */
	protected FormLayoutConstraints[] computeConstraints( FormComponent[] children,
			FormContainer parentContainer, boolean copy )
	{
		FormLayoutConstraints[] dupConstraints = new FormLayoutConstraints[children.length];

		// compute origin of component snapshots
		int originX = Integer.MAX_VALUE;
		int originY = Integer.MAX_VALUE;
		ChangeRecorder ur = getContext();

		Rectangle[] bounds = new Rectangle[children.length];
		// Only copies and components coming from another container get next-row positions, so the
		// origin covers just those. Components staying in this container get a clone of their own
		// constraints, so the result never shares a constraints object with a child.
		for( int i = 0; i < children.length; i++ ) {
			// compute bounds constraints only if
			// - duplicate component
			// - move component to other container
			if( copy || children[i].getParent() != parentContainer ) {
				bounds[i] = ur.findBounds( children[i] );
				originX = Math.min( originX, bounds[i].x );
				originY = Math.min( originY, bounds[i].y );
			}
		}

		// compute location of next row
		Point nextRowLoc = getNextRowPosition();

		// compute constraints for dropped children
		Dimension newSize = new Dimension();
		for( int i = 0; i < children.length; i++ ) {
			if( bounds[i] != null ) {
				// compute target location of the drop frame
				Point newLoc = new Point( nextRowLoc.x + (bounds[i].x - originX),
						nextRowLoc.y + (bounds[i].y - originY) );

				// compute constraints from location and bounds
				Dimension size = bounds[i].getSize();
				dupConstraints[i] = createConstraints( children[i], newLoc, size, newSize );
			} else {
				// otherwise just clone their constraints
				dupConstraints[i] = (FormLayoutConstraints) children[i].getConstraints().clone();
			}
		}

		return dupConstraints;
	}
}
