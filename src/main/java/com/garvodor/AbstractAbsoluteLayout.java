package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Action;

/**
 * Contains functionality that is common for editing layouts that place
 * components at absolute locations.
 */
public abstract class AbstractAbsoluteLayout
	extends AbstractPlacementHandler
{
	protected final ValidatingContainer editor;

	/**
	 * Unscaled offset of the layout origin within the design area. getOrigin scales it on each
	 * call.
	 */
	private static final Point DEFAULT_OFFSET = new Point( 10, 10 );

	public
	AbstractAbsoluteLayout(ValidatingContainer editor) {
		this.editor = editor;
	}

	@Override
	protected Point getOrigin() {
		return ScaleUtil.scale(DEFAULT_OFFSET);
	}

	@Override
	public Object createLayoutConstraints(FormLayoutConstraints constraints) {
		ComponentBounds bounds = new ComponentBounds();

		// get location
		bounds.location = getLocation(constraints);

		// get size
		bounds.size = getSize2(constraints);

		// check whether constraints are not set
		if(bounds.location == null) {
			// set constraints (without update undo/redo actions)
			bounds.location = getNextRowPosition();
			// A missing location is filled with the next row position and written back without
			// recording undo, so merely creating layout constraints adds no undoable step.
			constraints.getComponent().getModel().runWithoutUndoRecording(() -> setLocation(constraints, bounds.location));
		}

		return bounds;
	}

	@Override
	public ConstraintBounds createDropTarget( DropLocation drop ) {
		ConstraintBounds target = super.createDropTarget( drop );
		if( target == null )
			return null;

		// get and snap location
		Point loc = drop.getLocation();
		if( !drop.hasFlag1() )
			loc = SnapUtil.snapPoint( loc, null, getDragOffset(), getScale() );

		// translate to layout coordinates
		Point origin = getOrigin();
		// Converts to layout coordinates. E.g. with origin (10, 10), a drop at (25, 40) is stored
		// as location (15, 30).
		loc.translate( -origin.x, -origin.y );

		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		setLocation( constraints, loc );

		int index = target.getIndex();
		// Model type 3 keeps the raw index. All other types keep non-visual components at the end.
		if( getContext().getDesignContext().getPaletteItem().getType() != 3 )
			index = findInsertIndex( index );

		return new ConstraintBounds( constraints, index, null, PointUtil.toPoint( loc ) );
	}

	@Override
	public ConstraintBounds createDropTargetFor( ComponentSelection2 selection ) {
		Point origin = getOrigin();
		int index = selection.getIndex();

		Rectangle bounds;
		if( selection.isMultiple() || selection.getComponents()[0].getParent() != getFormContainer() ) {
			// not moving single component within same container --> dropping bounding box at first available position
			index = findInsertIndex( index );
			Point p = getNextRowPosition();
			// Placeholder box of 40x20 (scaled) at the next row, shifted by the origin into design
			// coordinates.
			bounds = new Rectangle( origin.x + p.x, origin.y + p.y, ScaleUtil.scale(40), ScaleUtil.scale(20) );
		} else {
			// moving single component within same container --> keep bounds but translate to target location
			bounds = getContext().findBounds( selection.getComponents()[0] );
		}

		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		// Bounds are in design coordinates, so the origin is subtracted before storing.
		setLocation( constraints, new Point( bounds.x - origin.x, bounds.y - origin.y ) );

		return new ConstraintBounds( constraints, index, bounds, null );
	}

	/**
	 * If inserting a new component, it should be added at the end and not
	 * before non-visual components (if there are such components at the end).
	 * Here we determine the first position in the non-visual components at the end.
	 */
	private int findInsertIndex( int index ) {
		FormRoot root = editor.designer.getModel().getRoot();
		int count = root.getComponentCount();
		// The index is returned unchanged for an empty root or when the last component is visual.
		// E.g. [A, B, N1, N2] with N non-visual yields 2.
		if( count <= 0 || !(root.getComponent( count-1 ) instanceof FormNonVisual) )
			return index;

		for( int i = count-1; i >= 0; i-- ) {
			if( !(root.getComponent( i ) instanceof FormNonVisual) )
				return i+1;
		}
		// Reached only when every component is non-visual.
		return index;
	}

	@Override
	protected void addComponentAt( FormComponent comp, FormLayoutConstraints constraints, int index ) {
		if( comp instanceof FormContainer && !isSizeFixed( comp ) ) {
			// container gets default size on drop (200x200 pixels)
			setSize( constraints, new Dimension( ScaleUtil.scale(200), ScaleUtil.scale(200) ) );
		}

		super.addComponentAt( comp, constraints, index );
	}

	/**
	 * Hook for subclasses. Returning true keeps a container from getting the 200x200 default size
	 * in addComponentAt.
	 */
	protected boolean isSizeFixed( FormComponent comp ) {
		return false;
	}

	@Override
	protected void onInsertFinished() {
		shiftToOrigin();
	}

	@Override
	protected void resetPlacement() {
		shiftToOrigin();
	}

	private void shiftToOrigin() {
		FormRoot root = editor.designer.getModel().getRoot();

		// get bounding box for all children
		int minX = 0, minY = 0;
		int count = root.getComponentCount();
		// Locations are collected first so every component moves by the same delta. E.g. (-5, 20)
		// and (30, -10) give a minimum of (-5, -10) and become (0, 30) and (35, 0).
		Point[] locations = new Point[count];
		for( int i = 0; i < count; i++ ) {
			FormComponent v = root.getComponent( i );
			Point loc = getComponentLocation( v );

			minX = Math.min( minX, loc.x );
			minY = Math.min( minY, loc.y );

			locations[i] = loc;
		}

		// translate if not at origin
		if( minX < 0 || minY < 0 ) {
			for( int i = 0; i < count; i++ ) {
				FormComponent v = root.getComponent( i );
				moveComponent( v, new Point( locations[i].x - minX, locations[i].y - minY ) );
			}
		}
	}

	@Override
	protected Point getNextRowPosition() {
		// An empty container starts at (0, 0). Otherwise the next row begins below the preferred
		// height, minus the origin y. E.g. preferred height 110 with origin y 10 gives (0, 100).
		if( getParentContainer().getComponentCount() == 0 )
			return new Point();
		Dimension size = getParentContainer().getPreferredSize();
		return new Point( 0, size.height - getOrigin().y );
	}

	private Point getComponentLocation( FormComponent comp ) {
		Point loc = getLocation( comp.getConstraints() );
		// Falls back to the displayed position when the constraints hold no location.
		if( loc == null )
			loc = getLocationOf( editor.getComponentHandle( comp ) );
		return loc;
	}

	protected Point getLocationOf( DesignComponent comp ) {
		Point origin = getOrigin();
		return new Point( comp.getX() - origin.x,
						  comp.getY() - origin.y );

	}

	/**
	 * Returns the location of the specified constraints.
	 *
	 * @param constraints	constraints of interest; must not be {@code null}
	 * @return		location or {@code null} if unknown
	 */
	protected Point getLocation(FormLayoutConstraints constraints) {
		// Constraints hold unscaled values. Getters scale and setters unscale, so the two must
		// always be used as a pair.
		return ScaleUtil.scale((Point) constraints.getProperty("location"));
	}

	/**
	 * Returns the size of the specified constraints.
	 *
	 * @param constraints	constraints of interest; must not be {@code null}
	 * @return		size or {@code null} if unknown
	 */
	protected Dimension getSize2(FormLayoutConstraints constraints) {
		return ScaleUtil.scale((Dimension) constraints.getProperty("size"));
	}

	/**
	 * Sets the location of the specified constraints.
	 *
	 * @param constraints	constraints of interest
	 * @param loc		location; can be {@code null}
	 */
	protected void setLocation(FormLayoutConstraints constraints, Point loc) {
		constraints.setProperty("location", ScaleUtil.unscale(loc));
	}

	/**
	 * Sets the size of the specified constraints.
	 *
	 * @param constraints	constraints of interest
	 * @param size		size; can be {@code null}
	 */
	protected void setSize(FormLayoutConstraints constraints, Dimension size) {
		constraints.setProperty("size", ScaleUtil.unscale(size));
	}

	@Override
	public FormLayoutConstraints
	createConstraints(FormComponent comp, Point location, Dimension size, Dimension sizeIfResized) {
		// only use size if it differs from the preferred size
		DesignComponent com = getContext().getComponentHandle( comp );
		if( com != null && size.equals( com.getPreferredSize() ) )
			size = null;

		FormLayoutConstraints constraints = new FormLayoutConstraints(null);
		setLocation( constraints, location );
		setSize( constraints, size );

		return constraints;
	}

	@Override
	public void moveComponent(FormComponent comp, Point location) {
		// set location in constraints
		FormLayoutConstraints constraints = comp.getConstraints();
		if( constraints != null )
			setLocation( constraints, location );
		else {
			// constraints may be null --> create new constraints
			constraints = new FormLayoutConstraints(null);
			setLocation( constraints, location );

			// also need to set constraints on layout manager
			comp.getParent().getLayout().setConstraints( comp, constraints );
		}
	}

	@Override
	public void resizeComponent(FormComponent comp, Dimension size, Dimension sizeIfNotResized) {
		// set size in constraints
		FormLayoutConstraints constraints = comp.getConstraints();
		if( constraints != null )
			setSize( constraints, size );
		else {
			// constraints may be null --> create new constraints
			constraints = new FormLayoutConstraints(null);
			setSize( constraints, size );

			// also need to set constraints on layout manager
			comp.getParent().getLayout().setConstraints( comp, constraints );
		}
	}

	@Override
	public ActionList getMoveActions( FormComponent[] comps, int style ) {
		// Only the top bit of style enables move actions. Otherwise null is returned.
		if( (style & 0x80000000) == 0 )
			return null;

		FormContext2 context = getContext().getDesignContext();
		return new ActionList( new Action[] {
			context.createAction( "move-up", comps ),
			context.createAction( "move-down", comps )
		} );
	}

	@Override
	public void setHighlight(FormChange change) {
		// set location of new components that do not have constraints
		if (change.getType() == 10) {
			FormLayoutConstraints constraints = change.getConstraints();
			if (constraints == null) {
				// component without constraints --> first time; set next row position
				constraints = new FormLayoutConstraints(null);
				setLocation(constraints, getNextRowPosition());
				change.getContainer().getLayout().setConstraints(change.getComponent(), constraints);
			} else if (getLocation(constraints) == null) {
				// component with constraints, but without location --> set next row position
				setLocation(constraints, getNextRowPosition());
			}
		}
	}

	/**
	 * Applies location and size from the constraints to the design components.
	 */
	@Override
	public void clearCache() {
		for( FormComponent v : getFormContainer().getComponents() ) {
			DesignComponent comp = editor.getComponentHandle( v );
			// Every child must have constraints here, or this line throws.
			Object loc = v.getConstraints().getProperty( "location" );
			Object size = v.getConstraints().getProperty( "size" );

			if( loc != null )
				setComponentProperty( comp, "location", loc );
			if( size != null )
				setComponentProperty( comp, "size", size );
		}
	}
}
