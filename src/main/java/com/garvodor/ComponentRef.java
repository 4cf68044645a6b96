package com.garvodor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node of a GroupLayout group tree in one dimension: a sequential (102) or parallel (103)
 * group, or a single item (101), which is a component if it belongs to a layout node, else a gap.
 * Sizes are -1 for the default, -2 for the preferred size and 32767 for unlimited; alignments are
 * -1 (default), 0 leading, 1 trailing, 2 center and 3 baseline. The setters change the tree
 * directly; EditContext records the changes made while editing.
 */
class ComponentRef
{
	static final int SINGLE = 101;
	static final int SEQUENTIAL = 102;
	static final int PARALLEL = 103;

	private final int type;
	private LayoutNode node;
	private ComponentRef parent;
	private List<ComponentRef> children;
	private int alignment = -1;
	private int groupAlignment = 0;
	private int minSize = -1;
	private int prefSize = -1;
	private int maxSize = -1;
	private int flags;
	private SpacingType spacing;
	private BoundsSize bounds = new BoundsSize();

	ComponentRef( int type ) {
		this.type = type;
		if( type != SINGLE )
			children = new ArrayList<>();
	}

	//---- kind ---------------------------------------------------------------

	boolean isGroup() {
		return type != SINGLE;
	}

	boolean isParallel() {
		return type == PARALLEL;
	}

	boolean isSequence() {
		return type == SEQUENTIAL;
	}

	boolean isComponent() {
		return type == SINGLE && node != null;
	}

	boolean isGap() {
		return type == SINGLE && node == null;
	}

	LayoutNode getNode() {
		return node;
	}

	void setOwner( LayoutNode node ) {
		this.node = node;
	}

	//---- tree ---------------------------------------------------------------

	ComponentRef getParent() {
		return parent;
	}

	int getChildCount() {
		return (children != null) ? children.size() : 0;
	}

	ComponentRef getChild( int index ) {
		return children.get( index );
	}

	int indexOf( ComponentRef child ) {
		return (children != null) ? children.indexOf( child ) : -1;
	}

	Iterator<ComponentRef> getChildren() {
		return ComponentLinkUtils.childrenOf( this );
	}

	/**
	 * Adds the child at the index (-1 appends), taking it out of its former group; returns the
	 * index.
	 */
	int addChild( ComponentRef child, int index ) {
		if( child.parent != null )
			child.parent.removeChild( child );
		if( index < 0 || index > children.size() )
			index = children.size();
		children.add( index, child );
		child.parent = this;
		return index;
	}

	/**
	 * Returns the index of the child before removal, or -1.
	 */
	int removeChild( ComponentRef child ) {
		int index = indexOf( child );
		if( index >= 0 ) {
			children.remove( index );
			child.parent = null;
		}
		return index;
	}

	//---- attributes ---------------------------------------------------------

	int getAlignment() {
		return alignment;
	}

	void setAlignment( int alignment ) {
		this.alignment = alignment;
	}

	int getGroupAlignment() {
		return groupAlignment;
	}

	void setGroupAlignment( int groupAlignment ) {
		this.groupAlignment = groupAlignment;
	}

	int getMinimumSize() {
		return minSize;
	}

	void setMinimumSize( int size ) {
		minSize = size;
	}

	int getPreferredSize() {
		return prefSize;
	}

	void setPreferredSize( int size ) {
		prefSize = size;
	}

	int getMaximumSize() {
		return maxSize;
	}

	void setMaximumSize( int size ) {
		maxSize = size;
	}

	void setSizes( int min, int pref, int max ) {
		minSize = min;
		prefSize = pref;
		maxSize = max;
	}

	int getFlags() {
		return flags;
	}

	void setFlags( int flags ) {
		this.flags = flags;
	}

	boolean hasSpacing() {
		return spacing != null;
	}

	SpacingType getSpacing() {
		return spacing;
	}

	void setSpacing( SpacingType spacing ) {
		this.spacing = spacing;
	}

	/**
	 * The current space: that of the component, or for a group the space of all its items.
	 */
	BoundsSize getBounds() {
		if( isGroup() ) {
			bounds.reset();
			for( ComponentRef child : children )
				bounds.add( child.getBounds() );
		}
		return bounds;
	}

	void setBounds( BoundsSize bounds ) {
		this.bounds = bounds;
	}

	/**
	 * The alignment in the parent group: the own one, else that of the group.
	 */
	int getEffectiveAlignment() {
		return (alignment != -1 || parent == null) ? alignment : parent.getGroupAlignment();
	}

	//---- tree queries -------------------------------------------------------

	/**
	 * The root group of the tree that holds ref.
	 */
	static ComponentRef unwrap( ComponentRef ref ) {
		while( ref.parent != null )
			ref = ref.parent;
		return ref;
	}

	/**
	 * The first ancestor of the given type, or null.
	 */
	static ComponentRef resolveRef( ComponentRef ref, int type ) {
		for( ComponentRef p = ref.parent; p != null; p = p.parent ) {
			if( p.type == type )
				return p;
		}
		return null;
	}

	static ComponentRef commonParent( ComponentRef ref1, ComponentRef ref2 ) {
		for( ComponentRef p1 = ref1.parent; p1 != null; p1 = p1.parent ) {
			for( ComponentRef p2 = ref2.parent; p2 != null; p2 = p2.parent ) {
				if( p1 == p2 )
					return p1;
			}
		}
		return null;
	}

	/**
	 * Whether the item can grow: its maximum size exceeds its preferred one, or, for a group, one
	 * of its items can grow.
	 */
	static boolean canResize( ComponentRef ref ) {
		if( ref.isGroup() ) {
			for( ComponentRef child : ref.children ) {
				if( canResize( child ) )
					return true;
			}
			return false;
		}
		int max = ref.maxSize;
		return max == Short.MAX_VALUE || (max >= 0 && max > ref.prefSize);
	}

	/**
	 * Whether ref touches the side (0 leading, 1 trailing) of its parallel group: it is aligned
	 * there or fills the group. An item of a sequence touches the side if it is the first or last.
	 */
	static boolean hasEdge( ComponentRef ref, int side ) {
		ComponentRef parent = ref.parent;
		if( parent == null )
			return true;
		if( parent.isSequence() )
			return parent.indexOf( ref ) == ((side == 0) ? 0 : parent.getChildCount() - 1);
		return ref.getEffectiveAlignment() == side || canResize( ref );
	}

	/**
	 * Whether ref lies at the side of its ancestor group parent in the tree.
	 */
	static boolean isLinked( ComponentRef ref, ComponentRef parent, int side ) {
		for( ComponentRef r = ref; r != parent; r = r.parent ) {
			if( r.parent == null || !hasEdge( r, side ) )
				return false;
		}
		return true;
	}

	/**
	 * Whether the side of ref is at the same position as that of other.
	 */
	static boolean isAligned( ComponentRef ref, ComponentRef other, int dimension, int side ) {
		int pos = ref.getBounds().coords[dimension][side];
		return BoundsSize.isValidCoordinate( pos ) && pos == other.getBounds().coords[dimension][side];
	}

	/**
	 * The item next to ref in its sequence at the side, skipping gaps if nonEmpty; if ref is at
	 * the end of its sequence, the search goes on from the enclosing groups.
	 */
	static ComponentRef findAdjacentRef( ComponentRef ref, int side, boolean nonEmpty ) {
		return findLinkedNeighbor( ref, side, nonEmpty, true, false );
	}

	/**
	 * The neighbor of ref at the side in the nearest sequence. outOfParent goes on through the
	 * enclosing groups when ref ends its sequence; aligned requires ref to touch the side of each
	 * parallel group passed.
	 */
	static ComponentRef findLinkedNeighbor( ComponentRef ref, int side, boolean nonEmpty,
		boolean outOfParent, boolean aligned )
	{
		int step = (side == 0) ? -1 : 1;
		for( ComponentRef r = ref, p = ref.parent; p != null; r = p, p = p.parent ) {
			if( p.isSequence() ) {
				int i = p.indexOf( r ) + step;
				while( nonEmpty && i >= 0 && i < p.getChildCount() && p.getChild( i ).isGap() )
					i += step;
				if( i >= 0 && i < p.getChildCount() )
					return p.getChild( i );
				if( !outOfParent )
					return null;
			} else if( aligned && !hasEdge( r, side ) )
				return null;
		}
		return null;
	}

	/**
	 * Counts the items of the group that touch the side (Integer.MAX_VALUE: all), without gaps
	 * if nonEmpty.
	 */
	static int countChildren( ComponentRef group, int side, boolean nonEmpty ) {
		int count = 0;
		for( ComponentRef child : group.children ) {
			if( (!nonEmpty || !child.isGap()) && (side == Integer.MAX_VALUE || hasEdge( child, side )) )
				count++;
		}
		return count;
	}
}
