/*
 * Keeps the GroupLayout model of every designed container in step with what the user does in the
 * design view. All changes to nodes, groups, gaps and sizes go through lookup, and controller
 * supplies the view geometry: bounds, preferred sizes, insets and spacing. A drag runs
 * startAdding, then moveComponents for each mouse position (which snaps and stores the moved
 * bounds), then endMoving, which either rebuilds the container at those bounds or reverts to the
 * change mark saved at the start. updateGridSizes records which components changed size and must
 * run before updateComponentSizes. The snap lines stored by snap are what paint draws.
 */
package com.garvodor;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The GroupLayout designer of a design view. It builds the group trees of a container from the
 * bounds of its components: components apart in a dimension follow each other in a sequence,
 * overlapping ones share a parallel group, and gaps that have the preferred size of the look and
 * feel become default gaps. Moving, adding, aligning and duplicating change bounds and build the
 * tree again; anchoring, resizing, linking sizes and gap editing change the tree in place.
 * Coordinates are relative to the inside of the container (without its insets).
 */
class LayoutTree
{
	/**
	 * Largest distance, in pixels, at which an edge still snaps; snap starts its best distance at
	 * 9, so a distance of exactly 8 still snaps.
	 */
	private static final int SNAP_DISTANCE = 8;

	/**
	 * Holds the layout nodes and group references; changes made through it can be reverted to a
	 * change mark.
	 */
	final EditContext lookup;
	private final GroupLayoutController controller;

	/** the gap chosen for editing; changes other than of sizes (7) and spacing (13) clear it */
	Object activeItem;
	/** the selected layout nodes, e.g. those of fallback components */
	List<LayoutNode> selectedItems = new ArrayList<>();

	private boolean showGaps = true;

	/**
	 * Moving state: movingBounds are relative to the mouse hotspot, and movedBounds are interior
	 * coordinates in movingContainer. movingContainer stays null until the first moveComponents,
	 * so endMoving without a move reverts.
	 */
	private LayoutNode[] movingNodes;
	private Rectangle[] movingBounds;
	private String movingContainer;
	private Rectangle[] movedBounds;
	/** the bounds of the moved components in view coordinates */
	private Rectangle movedViewBounds;
	/**
	 * Change mark taken in startAdding; endMoving reverts to it when the move is not committed.
	 */
	private int changeMark;
	/**
	 * The lead component of the last committed move; snap with lastAlign aligns only to it.
	 */
	private LayoutNode lastAdded;
	/** feedback of the last snap, in the container of feedbackContainer */
	private final List<Rectangle> feedback = new ArrayList<>();
	private String feedbackContainer;
	/** the components whose size changed, see {@link #updateGridSizes()} */
	private final List<LayoutNode> resized = new ArrayList<>();

	LayoutTree( EditContext lookup, GroupLayoutController controller ) {
		this.lookup = lookup;
		this.controller = controller;
		// The adapter registered here receives the model changes that lookup reports.
		lookup.addListener( new ModelChangeAdapter( this ) );
	}

	//---- building from bounds ---------------------------------------------

	/**
	 * Lays out the named components at the given bounds in the container; with merge the
	 * components already placed there keep their current bounds, else only the given ones are
	 * laid out.
	 */
	void addComponents( Map<String, Rectangle> bounds, String containerName, boolean merge ) {
		// Nodes come from the map's keys and bounds from its values, and the two lists pair up
		// because keySet and values of one map iterate in the same order.
		List<LayoutNode> nodes = new ArrayList<>();
		for( String name : bounds.keySet() ) {
			LayoutNode node = lookup.getNode( name );
			nodes.add( (node != null) ? node : new LayoutNode( name, false ) );
		}
		layoutNodes( containerName, nodes, new ArrayList<>( bounds.values() ), merge );
	}

	private void layoutNodes( String containerName, List<LayoutNode> nodes, List<Rectangle> bounds, boolean merge ) {
		LayoutNode container = getContainerNode( containerName );
		List<LayoutNode> items = new ArrayList<>();
		// With merge, the other placed children are read from the view first so they are rebuilt
		// where they appear now; unconnected children and the nodes being moved are left out of
		// that set.
		if( merge ) {
			updateCurrentState( containerName );
			for( LayoutNode child : container.getChildren() ) {
				if( !nodes.contains( child ) && !isUnconnected( child ) )
					items.add( child );
			}
		}
		for( int i = 0; i < nodes.size(); i++ ) {
			LayoutNode node = nodes.get( i );
			// A node is moved to this container only if it is not already there; nodes already
			// inside are kept and only get new bounds.
			if( node.getParent() != container ) {
				if( node.getParent() != null )
					lookup.detachNode( node );
				lookup.addNode( node, container, -1 );
			}
			node.applyBoundsWithOffset( bounds.get( i ), 0 );
			items.add( node );
		}
		rebuild( container, items );
	}

	private LayoutNode getContainerNode( String name ) {
		LayoutNode container = lookup.getNode( name );
		if( container == null ) {
			container = new LayoutNode( name, true );
			lookup.addRootNode( container );
		} else
			container.updateRows( true, null );
		return container;
	}

	/**
	 * Builds the first layout root of the container from the current bounds of the items.
	 */
	private void rebuild( LayoutNode container, List<LayoutNode> items ) {
		// Every item's cells are detached first, so the builders below can attach them anywhere; a
		// cell left in its old group would end up with two parents.
		String name = container.getName();
		for( LayoutNode item : items ) {
			for( int d = 0; d < 2; d++ ) {
				if( item.getCell( d ).getParent() != null )
					lookup.removeRef( item.getCell( d ) );
			}
		}
		Rectangle interior = controller.getRectangle( name );
		ComponentRef[] row = container.getRows().get( 0 );
		// Only the first layout root (row 0) is cleared and rebuilt, in both dimensions; the roots
		// of unconnected components stay as they are.
		for( int d = 0; d < 2; d++ ) {
			ComponentRef root = row[d];
			while( root.getChildCount() > 0 )
				lookup.removeRef( root.getChild( 0 ) );

			List<ComponentRef> elems = buildElements( name, items, d, 0, true );
			// The trailing gap fills the space between the last component and the container's
			// inside edge. Example: an inside width of 400 with components ending at 350 gives a
			// 50-pixel trailing gap.
			int end = items.isEmpty() ? 0 : trail( items, d );
			// without known size, the container fits its components
			int space = (interior != null) ? ((d == 0) ? interior.width : interior.height) - end : items.isEmpty() ? -1 : 0;
			ComponentRef gap = newGap( name, elems.isEmpty() ? null : elems.get( elems.size() - 1 ), null, d,
				Math.max( space, 0 ) );
			// The trailing gap can grow to Short.MAX_VALUE so the container can be resized. Its
			// minimum is -1 when the gap is a default gap and 0 otherwise. Its preferred size is
			// -1 when the container size is unknown and there are no items (space -1).
			gap.setSizes( (gap.getPreferredSize() < 0) ? -1 : 0, (space < 0) ? -1 : gap.getPreferredSize(), Short.MAX_VALUE );
			elems.add( gap );
			ComponentRef seq = new ComponentRef( ComponentRef.SEQUENTIAL );
			for( ComponentRef elem : elems )
				lookup.moveComponent( elem, seq, -1 );
			lookup.moveComponent( seq, root, -1 );
		}
		// drop the layout roots that lost their components
		for( ComponentRef[] r : new ArrayList<>( container.getRows() ) ) {
			if( r != row && r[0].getChildCount() == 0 && r[1].getChildCount() == 0 )
				lookup.removeRow( container, r );
		}
	}

	/**
	 * The items as the elements of a sequence that starts at origin: groups of items apart from
	 * each other in the dimension, with the gaps between them.
	 */
	private List<ComponentRef> buildElements( String container, List<LayoutNode> items, int d, int origin, boolean root ) {
		List<ComponentRef> elems = new ArrayList<>();
		int pos = origin;
		ComponentRef prev = null;
		// The clusters never overlap in this dimension and come in order of position, so each
		// cluster starts at or after pos.
		for( List<LayoutNode> cluster : split( items, d ) ) {
			int start = lead( cluster, d );
			int end = trail( cluster, d );
			ComponentRef elem = (cluster.size() == 1)
				? place( cluster.get( 0 ), d )
				: buildParallel( container, cluster, d, start, end );
			// A gap goes in only where there is space before a cluster. At the root or after an
			// earlier element it may become a default gap; at the start of a nested row it stays a
			// fixed offset from the group's leading edge. Example: at the root, items at x 10-60
			// and 70-120 give a gap of 10, the first item, a gap of 10 and the second item.
			if( start > pos ) {
				if( prev != null || root )
					elems.add( newGap( container, prev, elem, d, start - pos ) );
				else
					elems.add( fixedGap( start - pos ) );
			}
			elems.add( elem );
			prev = elem;
			pos = Math.max( pos, end );
		}
		return elems;
	}

	private ComponentRef buildParallel( String container, List<LayoutNode> items, int d, int start, int end ) {
		ComponentRef par = new ComponentRef( ComponentRef.PARALLEL );
		// Items that overlap in the dimension are split along the other one. If they overlap there
		// as well (one row), each item gets a row of its own inside the parallel group.
		List<List<LayoutNode>> rows = split( items, 1 - d );
		if( rows.size() == 1 ) {
			rows.clear();
			for( LayoutNode item : items )
				rows.add( Collections.singletonList( item ) );
		}
		for( List<LayoutNode> row : rows ) {
			int rowStart = lead( row, d );
			// A row that starts after the group's start but ends at its end is aligned to the
			// trailing edge and built from its own start, so it gets no leading gap. Example: in a
			// group spanning 0-100, a row spanning 40-100 is trailing-aligned.
			boolean trailing = rowStart > start && trail( row, d ) == end;
			List<ComponentRef> elems = buildElements( container, row, d, trailing ? rowStart : start, false );
			ComponentRef elem;
			if( elems.size() == 1 )
				elem = elems.get( 0 );
			else {
				elem = new ComponentRef( ComponentRef.SEQUENTIAL );
				for( ComponentRef e : elems )
					lookup.moveComponent( e, elem, -1 );
			}
			if( trailing )
				lookup.setAlignment( elem, 1 );
			lookup.moveComponent( elem, par, -1 );
		}
		return par;
	}

	/**
	 * The cell of the node, with the size of its bounds as preferred size where that differs
	 * from the component's own.
	 */
	private ComponentRef place( LayoutNode node, int d ) {
		ComponentRef cell = node.getCell( d );
		// Resets any alignment left from an earlier layout; buildParallel sets trailing alignment
		// again when needed.
		if( cell.getAlignment() != -1 )
			lookup.setAlignment( cell, -1 );
		fitSize( node, d );
		return cell;
	}

	private void fitSize( LayoutNode node, int d ) {
		ComponentRef cell = node.getCell( d );
		BoundsSize b = cell.getBounds();
		// Resizable cells and cells with no bounds in this dimension keep their sizes.
		if( ComponentRef.canResize( cell ) || !b.isDefined( d ) )
			return;
		int size = b.coords[d][1] - b.coords[d][0];
		Dimension pref = controller.getPreferredSize( node.getName() );
		// A size equal to the component's preferred size is stored as -1 so it follows the
		// component. Example: a preferred width of 80 with a bounds width of 80 stores -1, and a
		// bounds width of 120 stores 120.
		int prefSize = (pref != null && size == ((d == 0) ? pref.width : pref.height)) ? -1 : size;
		// Writes only when the value changes, so no size edit is recorded when nothing changed.
		if( prefSize != cell.getPreferredSize() )
			lookup.setSizes( cell, cell.getMinimumSize(), prefSize, cell.getMaximumSize() );
	}

	/**
	 * A gap of the size between prev and next (null: the container edge), which becomes a
	 * default gap if the size is the preferred one.
	 */
	private ComponentRef newGap( String container, ComponentRef prev, ComponentRef next, int d, int size ) {
		ComponentRef gap = fixedGap( size );
		// The components at the trailing edge of prev and the leading edge of next are the ones
		// whose preferred spacing is compared.
		List<ComponentRef> g1 = (prev != null) ? ComponentLinkUtils.collectEdgeComponents( prev, 1, true, false ) : null;
		List<ComponentRef> g2 = (next != null) ? ComponentLinkUtils.collectEdgeComponents( next, 0, true, false ) : null;
		if( g1 == null && g2 == null )
			return gap;
		int[] sizes = ComponentLinkUtils.computeGapsBetween( g1, g2, null, controller, container,
			Collections.<String, BoundsSize>emptyMap() );
		// The first gap type whose computed size equals the actual distance turns the gap into a
		// default gap. A spacing type is set only between two components and for a type index
		// above 0; a gap at the container edge keeps the default spacing.
		for( int t = 0; sizes != null && t < sizes.length; t++ ) {
			if( sizes[t] == size ) {
				gap.setPreferredSize( -1 );
				if( g1 != null && g2 != null && t > 0 )
					gap.setSpacing( LayoutConstants2.GAP_TYPES[t] );
				break;
			}
		}
		return gap;
	}

	private static ComponentRef fixedGap( int size ) {
		ComponentRef gap = new ComponentRef( ComponentRef.SINGLE );
		gap.setPreferredSize( size );
		return gap;
	}

	/**
	 * Splits the items into groups that do not overlap in the dimension, ordered by position.
	 */
	private static List<List<LayoutNode>> split( List<LayoutNode> items, int d ) {
		List<LayoutNode> sorted = new ArrayList<>( items );
		// Items are sorted by their leading coordinate, so one pass can group them by overlap.
		sorted.sort( Comparator.comparingInt( n -> n.getCell( 0 ).getBounds().coords[d][0] ) );
		List<List<LayoutNode>> groups = new ArrayList<>();
		int end = Integer.MIN_VALUE;
		for( LayoutNode item : sorted ) {
			int[] c = item.getCell( 0 ).getBounds().coords[d];
			// A new group starts when an item begins at or after the farthest end seen so far, so
			// touching edges count as apart. Example: [0,50], [40,90] and [90,120] give the groups
			// {[0,50],[40,90]} and {[90,120]}.
			if( groups.isEmpty() || c[0] >= end )
				groups.add( new ArrayList<>() );
			groups.get( groups.size() - 1 ).add( item );
			end = Math.max( (c[0] >= end) ? c[1] : end, c[1] );
		}
		return groups;
	}

	private static int lead( List<LayoutNode> items, int d ) {
		// On an empty list this returns Integer.MAX_VALUE; callers pass only non-empty lists or
		// check for emptiness first.
		int pos = Integer.MAX_VALUE;
		for( LayoutNode item : items )
			pos = Math.min( pos, item.getCell( 0 ).getBounds().coords[d][0] );
		return pos;
	}

	private static int trail( List<LayoutNode> items, int d ) {
		// On an empty list this returns Integer.MIN_VALUE; rebuild checks for emptiness before
		// calling it.
		int pos = Integer.MIN_VALUE;
		for( LayoutNode item : items )
			pos = Math.max( pos, item.getCell( 0 ).getBounds().coords[d][1] );
		return pos;
	}

	//---- current state ------------------------------------------------------

	/**
	 * Reads the bounds of the components of the container from the design view.
	 */
	void updateCurrentState( String containerName ) {
		LayoutNode container = lookup.getNode( containerName );
		// An unknown container is ignored; children the view has no bounds for keep their stored
		// bounds.
		if( container == null )
			return;
		for( LayoutNode child : container.getChildren() ) {
			Rectangle r = controller.getBounds( child.getName() );
			if( r != null )
				child.applyBoundsWithOffset( r, controller.getIntValue( child.getName(), r.width, r.height ) );
		}
	}

	/**
	 * Reads the bounds of the components of all containers; the components whose size changed
	 * are those that {@link #updateComponentSizes()} fits.
	 */
	void updateGridSizes() {
		// The stored bounds are compared before updateCurrentState overwrites them, so this order
		// is what finds the resized components. A child with no stored bounds counts as resized.
		resized.clear();
		for( LayoutNode container : containerNodes() ) {
			for( LayoutNode child : container.getChildren() ) {
				Rectangle r = controller.getBounds( child.getName() );
				BoundsSize b = child.getCell( 0 ).getBounds();
				if( r != null && (!b.hasValue() || r.width != b.coords[0][1] - b.coords[0][0]
					|| r.height != b.coords[1][1] - b.coords[1][0]) )
					resized.add( child );
			}
			updateCurrentState( container.getName() );
		}
	}

	/**
	 * Takes the sizes that the components have now as their preferred sizes in the layout.
	 */
	void updateComponentSizes() {
		for( LayoutNode node : resized ) {
			fitSize( node, 0 );
			fitSize( node, 1 );
		}
		// Cleared so a second call without updateGridSizes does nothing.
		resized.clear();
	}

	private List<LayoutNode> containerNodes() {
		List<LayoutNode> containers = new ArrayList<>();
		for( String name : controller.getContainerNames() ) {
			LayoutNode node = lookup.getNode( name );
			if( node != null )
				containers.add( node );
		}
		return containers;
	}

	/**
	 * Forgets the feedback and the chosen gap, and reads the bounds of all components again.
	 */
	void reset() {
		activeItem = null;
		feedback.clear();
		for( LayoutNode container : containerNodes() )
			updateCurrentState( container.getName() );
	}

	void select( String name, boolean add ) {
		// Without add, the selection is replaced. A name with no node only clears the selection,
		// and a node is never listed twice.
		if( !add )
			selectedItems.clear();
		LayoutNode node = lookup.getNode( name );
		if( node != null && !selectedItems.contains( node ) )
			selectedItems.add( node );
	}

	void onResult( LayoutNode[] nodes, boolean add ) {
		if( !add )
			selectedItems.clear();
		Collections.addAll( selectedItems, nodes );
	}

	void onRegion( ComponentRef ref, int firstRow, int firstCol, int rows, int cols ) {
		activeItem = ref;
	}

	//---- unplaced components ------------------------------------------------

	/**
	 * Whether the component is not in the main layout root of its container.
	 */
	boolean isUnconnected( String name ) {
		LayoutNode node = lookup.getNode( name );
		return node != null && isUnconnected( node );
	}

	private static boolean isUnconnected( LayoutNode node ) {
		LayoutNode container = node.getParent();
		ComponentRef cell = node.getCell( 0 );
		// A component counts as unconnected when it has no container, when its cell is detached,
		// or when its cell sits in a layout root other than the first, as those made by
		// addComponent do.
		return container == null || cell.getParent() == null ||
			container.indexOfRowCell( ComponentRef.unwrap( cell ) ) != 0;
	}

	/**
	 * Adds a component to the container in a layout root of its own, at the location (null: the
	 * container's origin) with the size (null: its preferred size).
	 */
	void addComponent( String name, Point location, Dimension size, String containerName ) {
		LayoutNode container = getContainerNode( containerName );
		LayoutNode node = lookup.getNode( name );
		if( node == null )
			node = new LayoutNode( name, false );
		// The node is detached from any earlier container first so it is never in two containers.
		if( node.getParent() != null )
			lookup.detachNode( node );
		lookup.addNode( node, container, -1 );
		// Each call adds a new layout root, so the component is unconnected until a rebuild takes
		// it into row 0.
		ComponentRef[] row = lookup.addRow( container );
		for( int d = 0; d < 2; d++ ) {
			ComponentRef cell = node.getCell( d );
			if( cell.getParent() != null )
				lookup.removeRef( cell );
			// A given size becomes the preferred size in each dimension; without one the cell
			// keeps its current sizes.
			if( size != null )
				lookup.setSizes( cell, cell.getMinimumSize(), (d == 0) ? size.width : size.height, cell.getMaximumSize() );
			int offset = (location == null) ? 0 : (d == 0) ? location.x : location.y;
			// A positive offset becomes a fixed leading gap in a sequence; an offset of zero or
			// less puts the cell directly at the origin.
			if( offset > 0 ) {
				ComponentRef seq = new ComponentRef( ComponentRef.SEQUENTIAL );
				lookup.moveComponent( fixedGap( offset ), seq, -1 );
				lookup.moveComponent( cell, seq, -1 );
				lookup.moveComponent( seq, row[d], -1 );
			} else
				lookup.moveComponent( cell, row[d], -1 );
		}
	}

	/**
	 * Adds copies of the components: next to them in the axis (0 horizontal, 1 vertical) and
	 * direction (0 leading, 1 trailing), or, with axis -1, unplaced at their locations.
	 */
	void replaceComponents( String[] names, String[] copies, int axis, int direction ) {
		if( names.length == 0 )
			return;
		LayoutNode first = lookup.getNode( names[0] );
		String containerName = first.getParent().getName();
		// Bounds are read from the view first so the copies are placed relative to where the
		// originals appear now.
		updateCurrentState( containerName );
		Map<String, Rectangle> bounds = new LinkedHashMap<>();
		Rectangle all = null;
		for( String name : names ) {
			Rectangle r = lookup.getNode( name ).getCell( 0 ).getBounds().toRectangle();
			all = (all == null) ? r : all.union( r );
		}
		// The copies are paired with the names by index, so copies must be at least as long as
		// names.
		for( int i = 0; i < names.length; i++ ) {
			Rectangle r = lookup.getNode( names[i] ).getCell( 0 ).getBounds().toRectangle();
			if( axis < 0 ) {
				addComponent( copies[i], r.getLocation(), r.getSize(), containerName );
				continue;
			}
			// Every copy moves by the full extent of the selection plus the related spacing, so
			// the copies sit next to the whole selection and never overlap it. Example: a union
			// 200 wide with a spacing of 6 shifts each copy 206 pixels left (direction 0) or
			// right.
			int gap = controller.getSpacing( names[i], names[i], axis, 0, SpacingType.RELATED );
			int shift = ((axis == 0) ? all.width : all.height) + gap;
			r.translate( (axis == 0) ? ((direction == 0) ? -shift : shift) : 0,
				(axis == 1) ? ((direction == 0) ? -shift : shift) : 0 );
			bounds.put( copies[i], r );
		}
		if( !bounds.isEmpty() )
			addComponents( bounds, containerName, true );
	}

	/**
	 * Moves the components into the container, which takes their place in their former
	 * container.
	 */
	void moveToContainer( String[] names, String containerName ) {
		// The first component's container is taken as the container of all of them.
		LayoutNode parent = lookup.getNode( names[0] ).getParent();
		updateCurrentState( parent.getName() );
		List<LayoutNode> nodes = new ArrayList<>();
		List<Rectangle> bounds = new ArrayList<>();
		Rectangle all = null;
		for( String name : names ) {
			LayoutNode node = lookup.getNode( name );
			Rectangle r = node.getCell( 0 ).getBounds().toRectangle();
			all = (all == null) ? r : all.union( r );
			nodes.add( node );
			bounds.add( r );
		}
		// Bounds are made relative to the union's corner so the components keep their positions
		// relative to each other inside the new container.
		for( Rectangle r : bounds )
			r.translate( -all.x, -all.y );
		// The inner container is laid out first; then the container itself is placed into the
		// former container at the union's bounds, merged with the components already there.
		layoutNodes( containerName, nodes, bounds, false );
		layoutNodes( parent.getName(), Collections.singletonList( getContainerNode( containerName ) ),
			Collections.singletonList( all ), true );
	}

	/**
	 * Takes the component out of the model; the others keep their places.
	 */
	void removeComponent( LayoutNode node ) {
		LayoutNode container = node.getParent();
		// The node is removed before its cells are detached, and the rest of the container is then
		// rebuilt from its current bounds.
		lookup.removeNode( node );
		for( int d = 0; d < 2; d++ ) {
			if( node.getCell( d ).getParent() != null )
				lookup.removeRef( node.getCell( d ) );
		}
		updateLayout( container );
	}

	/**
	 * Builds the layout of the container again from the current bounds of its placed components.
	 */
	void updateLayout( LayoutNode container ) {
		updateCurrentState( container.getName() );
		List<LayoutNode> items = new ArrayList<>();
		for( LayoutNode child : container.getChildren() ) {
			if( !isUnconnected( child ) )
				items.add( child );
		}
		rebuild( container, items );
	}

	//---- aligning and anchoring ----------------------------------------------

	boolean canAlign( Collection<String> names ) {
		LayoutNode container = null;
		for( String name : names ) {
			LayoutNode node = lookup.getNode( name );
			if( node == null || isUnconnected( node ) || (container != null && node.getParent() != container) )
				return false;
			container = node.getParent();
		}
		// True only for two or more placed components in the same container.
		return names.size() > 1;
	}

	/**
	 * Aligns the leading (0), trailing (1) or center (2) edges of the components in the
	 * dimension with those of the first one (leading, trailing: with the outermost one); closed
	 * keeps them in one column or row.
	 */
	void align( List<String> names, boolean closed, int dimension, int alignment ) {
		String containerName = lookup.getNode( names.get( 0 ) ).getParent().getName();
		updateCurrentState( containerName );
		List<LayoutNode> nodes = new ArrayList<>();
		List<Rectangle> bounds = new ArrayList<>();
		// Leading alignment aligns to the smallest leading edge and trailing alignment to the
		// largest trailing edge; center alignment uses coords[dimension][2] of the first
		// component.
		int target = (alignment == 0) ? Integer.MAX_VALUE : (alignment == 1) ? Integer.MIN_VALUE
			: lookup.getNode( names.get( 0 ) ).getCell( 0 ).getBounds().coords[dimension][2];
		for( String name : names ) {
			LayoutNode node = lookup.getNode( name );
			int[] c = node.getCell( 0 ).getBounds().coords[dimension];
			target = (alignment == 0) ? Math.min( target, c[0] ) : (alignment == 1) ? Math.max( target, c[1] ) : target;
			nodes.add( node );
			bounds.add( node.getCell( 0 ).getBounds().toRectangle() );
		}
		for( Rectangle r : bounds ) {
			int pos = (dimension == 0) ? r.x : r.y;
			int size = (dimension == 0) ? r.width : r.height;
			// Example: with leading alignment and boxes at x 10 and 30, the target is 10 and the
			// second box moves by -20. Centers use integer halves of the size.
			int shift = target - ((alignment == 0) ? pos : (alignment == 1) ? pos + size : pos + size / 2);
			r.translate( (dimension == 0) ? shift : 0, (dimension == 1) ? shift : 0 );
		}
		layoutNodes( containerName, nodes, bounds, true );
	}

	/**
	 * The anchor of the component in the dimension (0 leading, 1 trailing, -1 none) and the
	 * bit mask of the anchors it can get (none if it resizes).
	 */
	int[] getResizeInfo( LayoutNode node, int dimension ) {
		ComponentRef cell = node.getCell( dimension );
		// A detached or resizable cell gets no anchor and no choices.
		if( cell.getParent() == null || ComponentRef.canResize( cell ) )
			return new int[] { -1, 0 };
		boolean leadGrows = growsTowards( cell, 0 );
		boolean trailGrows = growsTowards( cell, 1 );
		// Example: when only a gap after the component can grow, the component keeps its distance
		// to the leading side, so its anchor is 0. When both sides or neither side can grow, the
		// anchor is -1.
		int anchor = (trailGrows && !leadGrows) ? 0 : (leadGrows && !trailGrows) ? 1 : -1;
		return new int[] { anchor, 3 };
	}

	/**
	 * Anchors the component at the side: the gaps towards that side keep their size, the
	 * outermost gap on the other side grows.
	 */
	void alignEdge( LayoutNode node, int dimension, int side ) {
		ComponentRef cell = node.getCell( dimension );
		ComponentRef outerGap = null;
		// Every enclosing sequence is visited, from the innermost to the outermost.
		for( ComponentRef r = cell, p = cell.getParent(); p != null; r = p, p = p.getParent() ) {
			if( !p.isSequence() )
				continue;
			int i = p.indexOf( r );
			boolean taken = false;
			for( int j = 0; j < p.getChildCount(); j++ ) {
				ComponentRef g = p.getChild( j );
				if( !g.isGap() || j == i )
					continue;
				// Gaps on the anchored side become fixed at their preferred size.
				if( (j < i) == (side == 0) ) {
					if( ComponentRef.canResize( g ) )
						lookup.setSizes( g, -1, g.getPreferredSize(), -1 );
				} else if( side == 0 || !taken ) {
					outerGap = g;
					taken = true;
				}
			}
		}
		// The chosen gap is made growing, with minimum -1 for a default gap and 0 otherwise, so
		// the free space goes there.
		if( outerGap != null && !ComponentRef.canResize( outerGap ) )
			lookup.setSizes( outerGap, (outerGap.getPreferredSize() < 0) ? -1 : 0, outerGap.getPreferredSize(), Short.MAX_VALUE );
	}

	private static boolean growsTowards( ComponentRef ref, int side ) {
		for( ComponentRef r = ref, p = ref.getParent(); p != null; r = p, p = p.getParent() ) {
			if( !p.isSequence() )
				continue;
			int i = p.indexOf( r );
			// Looks only at siblings on the given side in each enclosing sequence; one resizable
			// sibling at any level is enough.
			for( int j = (side == 0) ? 0 : i + 1; j < ((side == 0) ? i : p.getChildCount()); j++ ) {
				if( ComponentRef.canResize( p.getChild( j ) ) )
					return true;
			}
		}
		return false;
	}

	//---- sizes --------------------------------------------------------------

	boolean hasMode( LayoutNode node, int dimension ) {
		return ComponentRef.canResize( node.getCell( dimension ) );
	}

	void setMode( LayoutNode node, int dimension, boolean resizable ) {
		ComponentRef cell = node.getCell( dimension );
		setResizable( cell, dimension, cell.getMinimumSize(), resizable );
	}

	/**
	 * Lets the component grow with its container (or not): the growing gaps of its sequences
	 * keep their size while it grows, and get it back when nothing else grows.
	 */
	void setResizable( ComponentRef comp, int dimension, int minSize, boolean resizable ) {
		// Nothing changes if the cell already has the requested state, so no edits are recorded.
		if( ComponentRef.canResize( comp ) == resizable )
			return;
		lookup.setSizes( comp, minSize, comp.getPreferredSize(), resizable ? Short.MAX_VALUE : -2 );
		for( ComponentRef p = comp.getParent(); p != null; p = p.getParent() ) {
			if( !p.isSequence() )
				continue;
			for( int j = 0; j < p.getChildCount(); j++ ) {
				ComponentRef g = p.getChild( j );
				// When the component becomes resizable, the growing gaps around it are fixed so
				// the component takes the extra space.
				if( resizable && g.isGap() && ComponentRef.canResize( g ) )
					lookup.setSizes( g, -1, g.getPreferredSize(), -1 );
			}
			// When it becomes fixed, a top-level sequence (one directly under a layout root) that
			// no longer resizes gets its last gap growing again, so the container can still grow.
			if( !resizable && p.getParent() != null && p.getParent().getParent() == null && !ComponentRef.canResize( p ) ) {
				ComponentRef last = p.getChild( p.getChildCount() - 1 );
				if( last.isGap() )
					lookup.setSizes( last, (last.getPreferredSize() < 0) ? -1 : 0, last.getPreferredSize(), Short.MAX_VALUE );
			}
		}
	}

	void setCellSize( ComponentRef cell, int dimension, int size ) {
		// The dimension argument is not used; the cell already belongs to one dimension.
		lookup.setSizes( cell, cell.getMinimumSize(), size, cell.getMaximumSize() );
	}

	/**
	 * Gives the component its default (preferred) size in both dimensions again.
	 */
	void setDefaultSize( String name ) {
		LayoutNode node = lookup.getNode( name );
		// Preferred size -1 makes each cell follow the component's own preferred size again.
		for( int d = 0; node != null && d < 2; d++ )
			setCellSize( node.getCell( d ), d, -1 );
	}

	//---- same size ----------------------------------------------------------

	/**
	 * Whether the components have the same size in the dimension: 1 yes, 0 no, -1 if they
	 * cannot (not placed, or not in one container).
	 */
	int getState( List<String> names, int dimension ) {
		int id = Integer.MIN_VALUE;
		boolean same = true;
		LayoutNode container = null;
		for( String name : names ) {
			LayoutNode node = lookup.getNode( name );
			if( node == null || isUnconnected( node ) || (container != null && node.getParent() != container) )
				return -1;
			container = node.getParent();
			// The value from getPrefSize is used as a link id, with -1 meaning not linked.
			// Example: ids 2 and 2 give 1; ids 2 and -1 give 0. An empty list gives 1.
			int nodeId = node.getPrefSize( dimension );
			same &= nodeId != -1 && (id == Integer.MIN_VALUE || id == nodeId);
			id = nodeId;
		}
		return same ? 1 : 0;
	}

	/**
	 * Links the sizes of the components in the dimension.
	 */
	void apply( List<String> names, int dimension ) {
		int id = 0;
		// The new id is one more than the largest id among the siblings, so it never joins an
		// existing link. Example: sibling ids -1, 0 and 3 give 4; with no links at all it is 0.
		for( LayoutNode child : lookup.getNode( names.get( 0 ) ).getParent().getChildren() )
			id = Math.max( id, child.getPrefSize( dimension ) + 1 );
		for( String name : names )
			lookup.setPrefSize( id, name, dimension );
	}

	/**
	 * Unlinks the sizes of the components in the dimension; a component left alone in its
	 * group is unlinked too.
	 */
	void remove( List<String> names, int dimension ) {
		for( String name : names ) {
			LayoutNode node = lookup.getNode( name );
			int id = node.getPrefSize( dimension );
			// The component's link is cleared before the others are counted, so the count covers
			// only the components that remain in the link.
			lookup.clearPosition( node, dimension );
			LayoutNode single = null;
			int count = 0;
			for( LayoutNode child : node.getParent().getChildren() ) {
				if( id != -1 && child.getPrefSize( dimension ) == id ) {
					single = child;
					count++;
				}
			}
			if( count == 1 )
				lookup.clearPosition( single, dimension );
		}
	}

	//---- moving -------------------------------------------------------------

	/**
	 * Starts moving new components of the sizes in bounds (empty: their preferred size), whose
	 * location is relative to the mouse at the hotspot; containerName is the container they come
	 * from (null for new ones).
	 */
	void startAdding( LayoutNode[] nodes, Rectangle[] bounds, Point hotspot, String containerName ) {
		changeMark = lookup.getChangeMark();
		movingNodes = nodes;
		movingBounds = new Rectangle[bounds.length];
		for( int i = 0; i < bounds.length; i++ ) {
			// Bounds are copied, so the caller's rectangles are left untouched. Example: bounds
			// (0,0,0,0) with the hotspot at (10,5) become (-10,-5), sized to a preferred size of
			// 80x20.
			movingBounds[i] = new Rectangle( bounds[i] );
			movingBounds[i].translate( -hotspot.x, -hotspot.y );
			Dimension size = controller.getPreferredSize( nodes[i].getName() );
			if( movingBounds[i].isEmpty() && size != null )
				movingBounds[i].setSize( size );
		}
		movingContainer = null;
	}

	/**
	 * Moves the components to the mouse location (in view coordinates) in the container,
	 * snapping their edges; bounds[0] receives their new bounds in view coordinates.
	 */
	void moveComponents( Point location, String containerName, boolean alignEdges, boolean lastAlign, Rectangle[] bounds ) {
		Point p = controller.toInterior( containerName, location );
		Rectangle lead = new Rectangle( movingBounds[0] );
		lead.translate( p.x, p.y );
		// Only the first component is snapped; all the others move by the same snap shift and keep
		// their spacing.
		Rectangle snapped = snap( containerName, lead, Collections.<String>emptyList(), movingNodes[0].getName(), alignEdges, lastAlign );
		movingContainer = containerName;
		movedBounds = new Rectangle[movingBounds.length];
		Rectangle all = null;
		for( int i = 0; i < movingBounds.length; i++ ) {
			movedBounds[i] = new Rectangle( movingBounds[i] );
			movedBounds[i].translate( p.x + snapped.x - lead.x, p.y + snapped.y - lead.y );
			all = (all == null) ? new Rectangle( movedBounds[i] ) : all.union( movedBounds[i] );
		}
		// The union is returned to the caller and also stored for getMovedBounds.
		movedViewBounds = bounds[0] = controller.toView( containerName, all );
	}

	Rectangle getMovedBounds() {
		return movedViewBounds;
	}

	/**
	 * Ends moving: places the components where they were moved to, or takes back all changes
	 * made since moving started.
	 */
	void endMoving( boolean commit ) {
		if( movingNodes == null )
			return;
		// Commit only places the components if a move reached a container; otherwise, and when
		// canceled, every change since startAdding is reverted.
		if( commit && movingContainer != null ) {
			layoutNodes( movingContainer, Arrays.asList( movingNodes ), Arrays.asList( movedBounds ), true );
			lastAdded = movingNodes[0];
			lookup.commit();
		} else
			lookup.revert( changeMark );
		// A null movingNodes makes a repeated endMoving do nothing.
		movingNodes = null;
		movingContainer = null;
		movedViewBounds = null;
		feedback.clear();
	}

	void setShowGaps( boolean showGaps ) {
		this.showGaps = showGaps;
	}

	/**
	 * Snaps the leading and trailing edges of r (interior coordinates) in both dimensions to the
	 * nearest edge within reach: the edges of other components (only the one added last if
	 * lastAlign), their preferred distance from the component name, or the preferred distance
	 * from the container's border. Components in exclude are ignored.
	 */
	Rectangle snap( String containerName, Rectangle r, Collection<String> exclude, String name, boolean alignEdges, boolean lastAlign ) {
		feedback.clear();
		feedbackContainer = containerName;
		Rectangle result = new Rectangle( r );
		LayoutNode container = lookup.getNode( containerName );
		// With edge alignment off or no container node, the rectangle comes back unchanged and no
		// feedback remains.
		if( !alignEdges || container == null )
			return result;
		updateCurrentState( containerName );
		Rectangle interior = controller.getRectangle( containerName );
		for( int d = 0; d < 2; d++ ) {
			int lead = (d == 0) ? r.x : r.y;
			int trail = lead + ((d == 0) ? r.width : r.height);
			int best = SNAP_DISTANCE + 1;
			Rectangle line = null;
			List<int[]> candidates = new ArrayList<>();	// { edge position, edge of r (0/1) }
			if( interior != null ) {
				// The container's preferred border gaps are candidates for the leading and
				// trailing edges.
				candidates.add( new int[] { controller.getGap( containerName, name, d, 0 ), 0 } );
				candidates.add( new int[] { ((d == 0) ? interior.width : interior.height) - controller.getGap( containerName, name, d, 1 ), 1 } );
			}
			for( LayoutNode child : container.getChildren() ) {
				BoundsSize b = child.getCell( 0 ).getBounds();
				if( exclude.contains( child.getName() ) || child.getName().equals( name ) ||
					isUnconnected( child ) || !b.hasValue() || (lastAlign && child != lastAdded) )
					continue;
				int[] c = b.coords[d];
				candidates.add( new int[] { c[0], 0 } );
				candidates.add( new int[] { c[1], 1 } );
				int[] o = b.coords[1 - d];
				int oLead = (d == 0) ? r.y : r.x;
				int oTrail = oLead + ((d == 0) ? r.height : r.width);
				// Spacing candidates count only for components that overlap r in the other
				// dimension. r's leading edge goes to the child's trailing edge plus the related
				// spacing, and r's trailing edge goes to the child's leading edge minus it.
				// Example: a child ending at 90 with spacing 6 offers 96, so r.x 103 shifts by -7
				// if nothing is nearer.
				if( oLead < o[1] && o[0] < oTrail ) {
					candidates.add( new int[] { c[1] + controller.getSpacing( child.getName(), name, d, 0, SpacingType.RELATED ), 0 } );
					candidates.add( new int[] { c[0] - controller.getSpacing( name, child.getName(), d, 0, SpacingType.RELATED ), 1 } );
				}
			}
			int shift = 0;
			for( int[] c : candidates ) {
				int delta = c[0] - ((c[1] == 0) ? lead : trail);
				// Strictly smaller distances win, so on a tie the earlier candidate stays, with
				// the container border before components.
				if( Math.abs( delta ) < best ) {
					best = Math.abs( delta );
					shift = delta;
					// The feedback line crosses the snapped dimension and spans the inside of the
					// container, or reaches r's far edge when the inside is unknown.
					line = (d == 0)
						? new Rectangle( c[0], Math.min( r.y, 0 ), 0, (interior != null) ? interior.height : r.y + r.height )
						: new Rectangle( Math.min( r.x, 0 ), c[0], (interior != null) ? interior.width : r.x + r.width, 0 );
				}
			}
			// Only the position changes; r's size is kept.
			if( d == 0 )
				result.x += shift;
			else
				result.y += shift;
			if( line != null )
				feedback.add( line );
		}
		return result;
	}

	/**
	 * Paints the lines that the last move snapped to and, if gaps are shown, the gaps of the
	 * container moved in (view coordinates).
	 */
	void paint( Graphics2D g ) {
		// Dashed line, 3 pixels on and 3 off.
		g.setStroke( new BasicStroke( 1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 3, 3 }, 0 ) );
		for( Rectangle r : feedback ) {
			Rectangle v = controller.toView( feedbackContainer, r );
			g.drawLine( v.x, v.y, v.x + v.width, v.y + v.height );
		}
		LayoutNode container = (movingContainer != null) ? lookup.getNode( movingContainer ) : null;
		// Gaps are painted only while a move is over a container that has a layout root.
		if( !showGaps || container == null || container.getRowCount() == 0 )
			return;
		for( int d = 0; d < 2; d++ ) {
			ComponentRef root = container.getRows().get( 0 )[d];
			for( int i = 0; i < root.getChildCount(); i++ ) {
				ComponentRef seq = root.getChild( i );
				for( int j = 0; seq.isSequence() && j < seq.getChildCount(); j++ ) {
					if( !seq.getChild( j ).isGap() )
						continue;
					BoundsSize before = (j > 0) ? seq.getChild( j - 1 ).getBounds() : null;
					BoundsSize after = (j + 1 < seq.getChildCount()) ? seq.getChild( j + 1 ).getBounds() : null;
					// A gap reaches from the trailing edge of the element before it to the leading
					// edge of the element after it, and takes its other extent from a neighbor
					// whose bounds are known; gaps with no positive length are skipped.
					int from = (before != null && before.isDefined( d )) ? before.coords[d][1] : 0;
					int to = (after != null && after.isDefined( d )) ? after.coords[d][0] : from;
					BoundsSize other = (before != null && before.isDefined( 1 - d )) ? before : after;
					if( to <= from || other == null || !other.isDefined( 1 - d ) )
						continue;
					int[] o = other.coords[1 - d];
					Rectangle gap = (d == 0) ? new Rectangle( from, o[0], to - from, o[1] - o[0] )
						: new Rectangle( o[0], from, o[1] - o[0], to - from );
					Rectangle v = controller.toView( movingContainer, gap );
					g.drawRect( v.x, v.y, v.width, v.height );
				}
			}
		}
	}
}
