/*
 * Handles design-time layouts that line components up in a single row or column, where a drop
 * position is just an index into the container. findDropTarget walks the live component bounds to
 * choose the insertion index and asks dropBar for the indicator rectangle; canDrop and
 * pasteComponents then insert at that index and select the result. createBorderStyle turns the
 * current component bounds into cell edges along the axis, and createModel converts the sequence
 * into a one-line grid model carrying the layout's gap. The axis and the reading direction come
 * from the container's ComponentOrientation through isHorizontal and isLeftToRightAligned.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Base of the handlers of layouts that place their components in one row or one column:
 * a component is dropped between two others, by its index.
 */
public abstract class BaseLayoutDefinition
	extends BaseLayout
{
	/**
	 * Width of the bar that shows where a component is dropped.
	 */
	private static final int DROP_BAR_SIZE = 4;

	/**
	 * Whether the components are placed in a row.
	 */
	protected boolean isHorizontal() {
		// Every drop and cell computation in this class reads the axis through this method, so
		// overriding it or isAxisHorizontal changes them all together.
		return isAxisHorizontal();
	}

	/**
	 * By default the components follow the lines of text of the container.
	 */
	protected boolean isAxisHorizontal() {
		return getContainer().getComponentOrientation().isHorizontal();
	}

	/**
	 * Whether the row starts at the left; with trueLeadingAxis, for the orientation of the
	 * container.
	 */
	protected boolean isLeftToRightAligned( boolean trueLeadingAxis ) {
		// With trueLeadingAxis false the answer is always true; every call in this class passes
		// true, so the container's orientation decides.
		return !trueLeadingAxis || getContainer().getComponentOrientation().isLeftToRight();
	}

	protected boolean isLayoutEnabled( boolean version10 ) {
		// The version10 argument is ignored; the result depends only on isLayoutSupported.
		return isLayoutSupported();
	}

	/**
	 * Whether the container shows nothing but its placeholder.
	 */
	protected boolean isPlaceholderOnly() {
		return hasOnlyPlaceholder();
	}

	protected boolean hasOnlyPlaceholder() {
		// Returning false means findDropTarget always computes an index unless this is overridden.
		return false;
	}

	//---- layout ----

	public Object getWrapper() {
		return getLayoutObject();
	}

	public Object getVirtualLayout() {
		return getLayoutObject();
	}

	public Object getLayoutWrapper() {
		return getLayoutObject();
	}

	public FormLayoutManager getLayoutDescriptor() {
		return getLayoutManager();
	}

	/**
	 * The layout to install on a container whose own layout this handler replaces; the design
	 * view does not wrap it.
	 */
	protected LayoutManager wrapLayout( Container container, LayoutManager layout ) {
		return layout;
	}

	/**
	 * The name of the axis of the layout.
	 */
	public String getAxisName( FormLayoutManager layout ) {
		return StringUtils.unqualifiedClassName( layout.getLayoutClass() );
	}

	/**
	 * The arguments of the constructor of the layout, after the given ones.
	 */
	public String appendAxisArgument( FormLayoutManager layout, String args ) {
		// Adds nothing, so the argument string passes through unchanged.
		return args;
	}

	/**
	 * The cells of the components: one column per component in a row, one row per component in
	 * a column.
	 */
	protected BorderStyle getLayoutHelper() {
		return getLayout();
	}

	protected BorderStyle getLayout() {
		return createBorderStyle( getLayoutManager() );
	}

	BorderStyle createBorderStyle( FormLayoutManager layout ) {
		// Each component contributes a start and an end edge along the axis, in component order,
		// so bounds holds 2 * count entries; e.g. in a row with components at x=5 width 20 and
		// x=30 width 10 the array is {5, 25, 30, 40}, and an empty container gives an empty array.
		Container container = getContainer();
		Insets insets = container.getInsets();
		boolean horizontal = isHorizontal();
		int count = container.getComponentCount();
		int[] bounds = new int[count * 2];
		for( int i = 0; i < count; i++ ) {
			Rectangle r = container.getComponent( i ).getBounds();
			bounds[i * 2] = horizontal ? r.x : r.y;
			bounds[i * 2 + 1] = horizontal ? r.x + r.width : r.y + r.height;
		}
		// Across the axis there is one cell spanning the container minus its insets, e.g. a row in
		// a container of height 100 with top and bottom insets 5 gives {5, 95}.
		int[] across = horizontal
			? new int[] { insets.top, container.getHeight() - insets.bottom }
			: new int[] { insets.left, container.getWidth() - insets.right };
		// The along-axis edges and the across-axis pair swap argument slots between a row and a
		// column.
		return horizontal
			? new BorderStyle( 0, bounds, across, null, null, isLeftToRightAligned( true ), true )
			: new BorderStyle( 0, across, bounds, null, null, isLeftToRightAligned( true ), true );
	}

	//---- dropping ----

	/**
	 * Drops before the first component that comes after the location: in a column the first one
	 * below it, in rows the first one in reading order. A bar between two components shows where.
	 */
	@Override
	public ConstraintBounds findDropTarget( DropLocation location ) {
		Container container = getContainer();
		// A container holding only its placeholder accepts a drop anywhere: index 0, with the
		// whole container as the indicator area.
		if( isPlaceholderOnly() )
			return new ConstraintBounds( null, 0, new Rectangle( 0, 0, container.getWidth(), container.getHeight() ), null );

		Point p = location.getLocation();
		boolean horizontal = isHorizontal();
		// Reversal applies only to rows under a right-to-left orientation; in a column the reading
		// direction does not matter.
		boolean reverse = horizontal && !isLeftToRightAligned( true );
		int count = container.getComponentCount();
		// If no component lies after the point, the drop appends at the end (index == count).
		int index = count;
		for( int i = 0; i < count; i++ ) {
			Rectangle r = container.getComponent( i ).getBounds();
			int centerX = r.x + r.width / 2;
			// In a row, a point above a component's top is before it regardless of x; within its
			// height the horizontal centre decides, flipped when reversed. In a column only the
			// vertical centre counts: e.g. a component at y=40 with height 20 takes the drop
			// before it for any p.y below 50.
			boolean before = horizontal
				? p.y < r.y || (p.y < r.y + r.height && (reverse ? p.x > centerX : p.x < centerX))
				: p.y < r.y + r.height / 2;
			if( before ) {
				index = i;
				break;
			}
		}
		return new ConstraintBounds( null, index, dropBar( container, index, horizontal, reverse ), null );
	}

	/**
	 * Centres a DROP_BAR_SIZE-wide bar on the edge where the component would land, spanning the
	 * container's inner extent across the axis.
	 */
	private Rectangle dropBar( Container container, int index, boolean horizontal, boolean reverse ) {
		int count = container.getComponentCount();
		Insets insets = container.getInsets();
		int pos;
		// An empty container puts the bar at its leading inner edge: the right inset edge for a
		// right-to-left row, otherwise the left or top inset edge.
		if( count == 0 )
			pos = horizontal ? (reverse ? container.getWidth() - insets.right : insets.left) : insets.top;
		else {
			// Appending uses the last component's far edge, otherwise the near edge of the
			// component at index; in a reversed row near and far swap, hence after != reverse
			// selecting the right edge. E.g. appending to a left-to-right row whose last component
			// is at x=100 with width 40 gives pos 140 and a bar starting at x=138.
			Component c = container.getComponent( Math.min( index, count - 1 ) );
			boolean after = (index == count);
			pos = horizontal
				? ((after != reverse) ? c.getX() + c.getWidth() : c.getX())
				: (after ? c.getY() + c.getHeight() : c.getY());
		}
		return horizontal
			? new Rectangle( pos - DROP_BAR_SIZE / 2, insets.top, DROP_BAR_SIZE, container.getHeight() - insets.top - insets.bottom )
			: new Rectangle( insets.left, pos - DROP_BAR_SIZE / 2, container.getWidth() - insets.left - insets.right, DROP_BAR_SIZE );
	}

	@Override
	public ConstraintBounds computeDropBounds( ComponentSelection2 selection ) {
		// Only the selection's index is kept; no bounds or constraints, since this layout
		// positions by order alone.
		return new ConstraintBounds( null, selection.getIndex(), null, null );
	}

	/**
	 * Adds the components (or copies of them) at the index.
	 */
	@Override
	public boolean canDrop( FormComponent parent, int action, int index, FormComponent[] children, boolean copy ) {
		// The constraints array has one null entry per child, as placement here depends only on
		// the index; the method always returns true after placing and selecting.
		FormComponent[] placed = ComponentDuplicator.placeComponents( children, getFormContainer(),
			new FormLayoutConstraints[children.length], index, copy, getContext().getDesignContext() );
		getContext().selectComponents( placed );
		return true;
	}

	@Override
	public void pasteComponents( FormComponent[] children, FormLayoutConstraints[] constraints, Rectangle[] bounds, int index ) {
		FormContainer container = getFormContainer();
		for( FormComponent child : children )
			container.add( child, null, (index < 0) ? -1 : index++ );
		getContext().selectComponents( children );
	}

	//---- conversion ----

	/**
	 * The components of the container in one row or column, for the conversion to a grid.
	 */
	static GridLayoutModel createModel( FormContainer container, boolean horizontal ) {
		FormComponent[] components = container.getComponents();
		// At least one line spec is created, so an empty container still yields a one-line grid;
		// otherwise each component gets its own line and all share the single across spec.
		LayoutSpec[] lineSpecs = new LayoutSpec[Math.max( components.length, 1 )];
		for( int i = 0; i < lineSpecs.length; i++ )
			lineSpecs[i] = new LayoutSpec();
		LayoutSpec[] acrossSpecs = { new LayoutSpec() };

		GridCell[] cells = new GridCell[components.length];
		for( int i = 0; i < cells.length; i++ )
			cells[i] = horizontal ? new GridCell( i, 0, 1, 1 ) : new GridCell( 0, i, 1, 1 );

		FormLayoutManager layout = container.getLayout();
		// The gap is read under VerticalLayoutSupport's key for both axes, 0 when there is no
		// layout or no value, and it goes only into the gap slot of the line axis.
		int gap = (layout != null) ? layout.getPropertyInt( VerticalLayoutSupport.PROPERTY_GAP, 0 ) : 0;
		return horizontal
			? new GridLayoutModel( lineSpecs, acrossSpecs, gap, 0, components, cells )
			: new GridLayoutModel( acrossSpecs, lineSpecs, 0, gap, components, cells );
	}

	static GridLayoutModel createGridModel( FormContainer container, boolean horizontal ) {
		return createModel( container, horizontal );
	}

	static GridLayoutModel createLayoutModel( FormContainer container, boolean horizontal ) {
		return createModel( container, horizontal );
	}
}
