package com.garvodor;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that walk ComponentRef trees of sequences, parallels, components and gaps.
 */
public class ComponentLinkUtils
	implements LayoutConstants2
{
	private ComponentLinkUtils() {}

	// returns the adjacent gap if it links back to the same (or an aligned) component; otherwise returns null
	public static ComponentRef findAdjacentLink( LayoutNode node, int lcIndex, int lcSide ) {
		ComponentRef lc = node.getCell( lcIndex );

		// Only a gap is returned. Its far neighbour (side flipped with ^ 1) must be lc itself or
		// aligned with it.
		ComponentRef result = ComponentRef.findLinkedNeighbor( lc, lcSide, false, true, false );
		if( result != null && result.isGap() ) {
			ComponentRef l2 = ComponentRef.findAdjacentRef( result, lcSide ^ 1, true );
			if( l2 == lc || ComponentRef.isAligned( lc, l2, lcIndex, lcSide ) )
				return result;
		}

		return null;
	}

	public static boolean hasAdjacentLink( LayoutNode node, int lcIndex, int lcSide ) {
		ComponentRef lc = node.getCell( lcIndex );
		// Unlike findAdjacentLink, any linked neighbour counts, gap or not.
		return ComponentRef.findLinkedNeighbor( lc, lcSide, true, true, false ) != null;
	}

	// Finds the component on the leading/trailing edge of the specified ref.
	static ComponentRef findEdgeComponent( ComponentRef ref, int horizontal, int side ) {
		if( ref.isComponent() )
			return ref; // this is the edge component

		assert (side == 0 || side == 1);

		if( ref.isSequence() ) {
			// Side 0 scans children forward from the first, side 1 backward from the last; an
			// all-gap sequence gives null.
			int inc = (side == 0) ? 1 : -1;
			for( int i = (side == 0) ? 0 : ref.getChildCount() - 1; i >= 0 && i < ref.getChildCount(); i += inc ) {
				ComponentRef l2 = ref.getChild( i );
				if( !l2.isGap() ) {
					// first non-gap child on the edge -> search edge component in it
					return findEdgeComponent( l2, horizontal, side );
				}
			}
			return null;

		} else if( ref.isParallel() ) {
			// find the edge component closest to the leading/trailing edge
			ComponentRef minL2 = null;
			int minDist = Integer.MAX_VALUE;
			for( int i = 0, count = ref.getChildCount(); i < count; i++ ) {
				ComponentRef l2 = ref.getChild( i );
				l2 = findEdgeComponent( l2, horizontal, side );
				if( l2 == null )
					continue;

				// if the component is linked to the parent edge, return it now
				if( ComponentRef.isLinked( l2, ref, side ) )
					return l2;

				// Trailing coordinates are negated so the smallest value is nearest the edge.
				// Trailing edges 80 and 120 give -80 and -120, so 120 wins.
				int dist = l2.getBounds().coords[horizontal][side] * ((side == 0)  ? 1 : -1);
				if( dist < minDist ) {
					minDist = dist;
					minL2 = l2;
				}
			}
			return minL2;
		} else
			return null;
	}



	/**
	 * Find out if there is a chain of pairs of linked components (and optionally gaps)
	 * between the starting component and the end component.
	 */
	static boolean hasPathTo( ComponentRef start, ComponentRef end, int horizontal, int side ) {
		// Breadth-first queue. end is only skipped, never matched, so any other linked component
		// or fixed gap ends the search.
		List l = new LinkedList();
		l.add( start );

		ComponentRef l3;
		while( !l.isEmpty() ) {
			// get next component to check
			ComponentRef l2 = (ComponentRef) l.remove( 0 );

			if( l2.isParallel() ) {
				// go through all components and check if they are connected
				Iterator i = l2.getChildren();
				while( i.hasNext() ) {
					l3 = (ComponentRef) i.next();

					// skip end component
					if( l3 == end )
						continue;

					// components/gaps must be linked together
					if( !ComponentRef.isLinked( l3, l2, side ) && !ComponentRef.isAligned( l3, l2, horizontal, side ) )
						continue;

					if( l3.isComponent() )
						return true; // found end component

					if( l3.isGroup() )
						l.add( l3 ); // visit l3
				}

			} else if( l2.isSequence() ) {
				// The sequence needs at least one child, and only its edge child on the given side
				// is followed.
				l3 = l2.getChild( (side == 0) ? 0 : (l2.getChildCount() - 1) );
				if( l3.isComponent() ||
					(l3.isGap() && l3.getPreferredSize() == -1 &&
					!ComponentRef.canResize( l3 )) )
					return true; // found end component/gap

				if( l3.isParallel() )
					l.add( l3 );
			}
		}

		return false; // did not find end component
	}

	// count number of unrelated components
	static int countUnlinked( ComponentRef composite, List<ComponentRef> linkedComps, boolean horizontal ) {
		// Starts from the full child count and subtracts each child whose own children are all in
		// linkedComps. A child without children never counts as linked.
		int count = ComponentRef.countChildren( composite, Integer.MAX_VALUE, horizontal );
		Iterator i = composite.getChildren();
		while( i.hasNext() ) {
			ComponentRef l2 = (ComponentRef) i.next();

			// check whether all nodes of l2 are in linkedComps
			boolean subCompVisited = false;
			Iterator i2 = childrenOf( l2 );
			while( i2.hasNext() ) {
				ComponentRef l3 = (ComponentRef) i2.next();

				subCompVisited = linkedComps.contains( l3 );
				if( !subCompVisited )
					break;
			}

			// if all nodes of l2 are in linkedComps, then l2 does not count
			if( subCompVisited )
				count--;
		}

		return count;
	}

	// find extreme leading/trailing position for a set of component refs
	static int extremeBaseline( Collection<ComponentRef> refs, int horizontal, int side ) {
		assert (side == 0 || side == 1);

		// MIN_VALUE marks "nothing found yet" and is also returned when no ref yields a valid
		// coordinate. For side 0 with positions 30, 10 and 50 the result is 10.
		int extremeBaseline = Integer.MIN_VALUE;

		Iterator i = refs.iterator();
		while( i.hasNext() ) {
			ComponentRef ref = (ComponentRef) i.next();
			assert !ref.isGap();

			// resolve component if sequence
			if( ref.isSequence() ) {
				int inc = (side == 0) ? 1 : -1;
				ComponentRef l2 = null;
				for( int j = (side == 0) ? 0 : ref.getChildCount() - 1; j >= 0 && j < ref.getChildCount(); j += inc ) {
					l2 = ref.getChild( j );
					if( !l2.isGap() )
						break;

					l2 = null; // l2 is gap -> look for next component
				}
				if( l2 == null )
					continue;
				ref = l2;
			}

			// get position for component
			int baseline = ref.getBounds().coords[horizontal][side];

			// find min/max position (skip invalid positions)
			if( BoundsSize.isValidCoordinate( baseline ) ) {
				if( extremeBaseline == Integer.MIN_VALUE ||
				   (side == 0 && baseline < extremeBaseline) ||
				   (side == 1 && baseline > extremeBaseline) )
					extremeBaseline = baseline;
			}
		}

		return extremeBaseline;
	}

	static int getRelatedGap( ComponentRef gap, ResourceAccessor accessor ) {
		// get gap type; if not specified, use related gap
		SpacingType gapType = (gap.getSpacing() != null) ? gap.getSpacing() : SpacingType.RELATED;

		int[] gapsAcc = computeGaps( gap, gapType, accessor );
		// A null or empty result gives 0.
		if( gapsAcc != null && gapsAcc.length > 0 )
			return gapsAcc[0]; // specifying a type gives us only one gap value
		else
			return 0;
	}

	/**
	 * Finds preferred gap sizes between the specified gap and its
	 * buddy components (the nearest non-gaps), for all gap types.
	 */
	static int[] getGaps( ComponentRef gap, ResourceAccessor accessor ) {
		return computeGaps( gap, null, accessor );
	}


	private static int[] computeGaps( ComponentRef gap, SpacingType gapType, ResourceAccessor accessor ) {
		assert gap.isGap();

		// get parent of gap
		ComponentRef parent = gap.getParent();
		// A gap directly inside a parallel keeps its own size, whatever gapType was asked for.
		if( parent.isParallel() ) {
			// gap directly in a parallel parent -> use its size
			return new int[] { gap.getPreferredSize() };
		}

		// find buddy components/gaps around gap
		ComponentRef comp1 = null;
		ComponentRef comp2 = null;
		int index;
		// When the gap is first or last in its sequence, the search climbs to the enclosing
		// sequence to find the missing neighbour. If the root is reached, that side stays null,
		// which later means "parent edge".
		while( parent != null && (comp1 == null || comp2 == null) ) {
			index = parent.indexOf( gap );
			if( comp1 == null && index > 0 )
				comp1 = parent.getChild( index - 1 );
			if( comp2 == null && index < parent.getChildCount() - 1 )
				comp2 = parent.getChild( index + 1 );

			if( comp1 == null || comp2 == null ) {
				do {
					// Climbs at least once, past any run of parallel parents.
					gap = parent;
					parent = parent.getParent();
				} while( parent != null && parent.isParallel() ); // skip parallel parents
			}
		}

		// The left neighbour contributes its trailing edge (1), the right neighbour its leading
		// edge (0). A null neighbour gives a null list.
		List g1l = collectEdgeComponents( comp1, 1, true, false );
		List g2l = collectEdgeComponents( comp2, 0, true, false );
		return computeGapsBetween( g1l, g2l, gapType, accessor, null, Collections.EMPTY_MAP );
	}

	static int[] computeGapsBetween( List g1l, List g2l, SpacingType gapType, ResourceAccessor accessor, String parentId, Map<String, BoundsSize> boundsModifications )
	{
		ComponentRef g1;
		ComponentRef g2;
		int axis, size1, size2;

		// A null list means no neighbour on that side. An empty list means a neighbour without
		// edge components, which gives null.
		if( (g1l != null && g1l.isEmpty()) || (g2l != null && g2l.isEmpty()) ) {
			return null; // at least one side has no components
		}

		// replace null lists with empty ones
		if( g1l == null )
			g1l = Collections.EMPTY_LIST;
		if( g2l == null )
			g2l = Collections.EMPTY_LIST;

		// handle cases where only components on one side are found
		boolean oneSideOnly = false;
		// inc becomes the edge index passed to getParentGap: 0 for leading, 1 for trailing.
		int inc = -1;
		if( g1l.isEmpty() ) {
			if( g2l.isEmpty() )
				return new int[] { 0 }; // both sides are empty -> use zero
			else {
				oneSideOnly = true;		// only side 2 exists
				inc = 0;				// gap at leading edge of side 2
				g1 = (ComponentRef) g2l.get( 0 );
			}
		} else {
			g1 = (ComponentRef) g1l.get( 0 );
			if( g2l.isEmpty() ) {
				oneSideOnly = true;		// only side 1 exists
				inc = 1;				// gap at trailing edge of side 1
			}
		}

		// get axis
		LayoutNode parent1 = g1.getNode();
		// Axis is 0 when g1 is the node's cell 0, otherwise 1.
		axis = (g1 == parent1.getCell( 0 )) ? 0 : 1;
		// size2 collects the outermost trailing edge of side 1 and size1 the outermost leading
		// edge of side 2, starting from the short extremes.
		size2 = Short.MIN_VALUE;
		size1 = Short.MAX_VALUE;
		boolean hasAlignGap = false;

		// find outermost positions of sides
		BoundsSize bounds;
		Iterator i = g1l.iterator();
		while( i.hasNext() ) {
			g1 = (ComponentRef) i.next();

			bounds = getBoundsSize( g1, boundsModifications );
			int baseline = bounds.coords[axis][1];
			// A MIN_VALUE coordinate stops the scan and disables every deviation correction below.
			if( baseline == Integer.MIN_VALUE ) {
				hasAlignGap = true;
				break;
			}
			size2 = Math.max( size2, baseline );
		}

		i = g2l.iterator();
		while( i.hasNext() ) {
			g2 = (ComponentRef) i.next();

			bounds = getBoundsSize( g2, boundsModifications );
			int baseline = bounds.coords[axis][0];
			if( baseline == Integer.MIN_VALUE ) {
				hasAlignGap = true;
				break;
			}
			size1 = Math.min( size1, baseline );
		}

		int[] results;
		if( oneSideOnly ) {
			// results[0] starts at 0, so negative gap sizes clamp to 0.
			results = new int[1];

			// find gap size
			Iterator iterator = ((g1l.isEmpty()) ? g2l : g1l).iterator();
			while( iterator.hasNext() ) {
				g1 = (ComponentRef) iterator.next();
				LayoutNode parent = g1.getNode();
				bounds = getBoundsSize( g1, boundsModifications );

				// get gap size to parent edge
				int size = accessor.getGap( (parentId == null) ? parent.getParent().getName() : parentId, parent.getName(), axis, inc );

				// calc and subtract deviation from the outermost position
				int side1or2 = bounds.coords[axis][inc];
				// dev is how far this component sits inside the outermost edge. With trailing
				// edges 100 and 90 and a parent gap of 12, the first gives 12 and the second 2,
				// and the max is 12.
				int dev = (inc == 0) ? (side1or2 - size1) : (size2 - side1or2);

				if( !hasAlignGap )
					size -= dev;

				// find max size
				results[0] = Math.max( results[0], size );
			}

		} else {
			// comp1 and comp2 found
			SpacingType[] gapTypes = (gapType != null) ? new SpacingType[] { gapType } : GAP_TYPES;
			results = new int[gapTypes.length];

			Iterator i1Iter = g1l.iterator();
			while( i1Iter.hasNext() ) {
				g1 = (ComponentRef) i1Iter.next();
				String id1 = g1.getNode().getName();

				bounds = getBoundsSize( g1, boundsModifications );
				int dev1 = size2 - bounds.coords[axis][1];

				i = g2l.iterator();
				while( i.hasNext() ) {
					g2 = (ComponentRef) i.next();
					String id2 = g2.getNode().getName();

					bounds = getBoundsSize( g2, boundsModifications );
					int dev2 = bounds.coords[axis][0] - size1;

					// get gap sizes
					for( int t = 0; t < gapTypes.length; t++ ) {
						int size = accessor.getSpacing( id1, id2, axis, 0, gapTypes[t] );

						if( !hasAlignGap )
							size -= (dev1 + dev2);

						// find max size
						results[t] = Math.max( results[t], size );
					}
				}
			}
		}

		return results;
	}

	/**
	 * Entries keyed by node name replace the stored bounds; the map must be non-null.
	 */
	private static BoundsSize getBoundsSize( ComponentRef comp, Map<String, BoundsSize> boundsModifications ) {
		String id = comp.getNode().getName();
		if( boundsModifications.containsKey( id ) )
			return boundsModifications.get( id );
		else
			return comp.getBounds();
	}


	static int getBaseline( ComponentRef selectingComp, int axis, int edge ) {
		if( selectingComp.isGap() ) {
			assert edge == 0 || edge == 1;

			ComponentRef edgeComp;
			// A gap's edge is read from the adjacent ref's opposite edge, so the edge index is
			// flipped.
			if( (edgeComp = ComponentRef.findAdjacentRef( selectingComp, edge, false )) != null ) {
				selectingComp = edgeComp;
				edge ^= 1;

			} else {
				selectingComp = ComponentRef.resolveRef( selectingComp, 103 );
			}
		}

		return selectingComp.getBounds().coords[axis][edge];
	}

	/**
	 * Derived from the first child; -1 when there are no children.
	 */
	static int getEdgeIndex( ComponentRef ref ) {
		Iterator i = childrenOf( ref );
		if( i.hasNext() ) {
			ComponentRef l2 = (ComponentRef) i.next();
			return (l2 == l2.getNode().getCell( 0 )) ? 0 : 1;
		} else {
			return -1;
		}
	}


	/*
	 * The following methods do not check component bounds.
	 * They only follow the linking infrastructure and return linked components.
	 */

	static List<ComponentRef> findLinkedComponents( ComponentRef ref, int edge, boolean requireSide ) {
		return collectRefs( ref, edge, true, false, true, requireSide, false );
	}

	static List<ComponentRef> collectComponents( ComponentRef ref, int edge, boolean collectComponents, boolean collectGaps,
		boolean ignoreLinked, boolean requireSide )
	{
		return collectRefs( ref, edge, collectComponents, collectGaps, ignoreLinked, requireSide, false );
	}

	private static List<ComponentRef> collectRefs( ComponentRef ref, int edge, boolean collectComponents,
		boolean collectGaps, boolean ignoreLinked, boolean requireSide,
		boolean breakAfterFirst )
	{
		// Edge must be 0 or 1.
		if( edge != 0 && edge != 1 )
			throw new IllegalArgumentException();

		// A null ref gives a null result, not an empty list.
		List comps = null;
		List childNodes = new LinkedList();
		if( ref != null ) {
			comps = new LinkedList();
			childNodes.add( ref );
		}

		// Stepping by -inc moves inward from the edge: from index 0 to 1 for edge 0, and from the
		// last to the one before it for edge 1.
		int inc = (edge == 0) ? -1 : 1;

		// With a null ref the queue is empty, so comps is never read. breakAfterFirst stops once
		// any ref is collected.
		while( !childNodes.isEmpty() && (!breakAfterFirst || comps.isEmpty()) ) {
			// get component ref to process next
			ComponentRef l = (ComponentRef) childNodes.remove( 0 );

			if( l.isGroup() ) {
				// process composite
				if( l.isSequence() && l.getChildCount() > 0 ) {
					int edgeIndex = (edge == 0) ? 0 : (l.getChildCount() - 1);
					ComponentRef edgeRef = l.getChild( edgeIndex );
					childNodes.add( edgeRef );

					// An attached edge child also pulls in its inward neighbour, unless links are
					// ignored or requireSide is set and the edge child can resize.
					if( !ignoreLinked && edgeRef.isGap() ) {
						edgeIndex -= inc;
						if( edgeIndex >= 0 && edgeIndex < l.getChildCount() &&
							(!requireSide || !ComponentRef.canResize( edgeRef )) )
						{
							// the neighbor is linked as well - also process it
							edgeRef = l.getChild( edgeIndex );
							childNodes.add( edgeRef );
						}
					}
				} else {
					for( Iterator i = l.getChildren(); i.hasNext(); ) {
						ComponentRef l2 = (ComponentRef) i.next();

						if( !requireSide || ComponentRef.hasEdge( l2, edge ) )
							childNodes.add( l2 );
					}
				}
			} else {
				// process component
				if( (collectComponents && l.isComponent()) ||
					(collectGaps && l.isGap()) )
					comps.add( l );
			}
		}
		return comps;
	}


	/**
	 * Collects the components on the leading/trailing edge (depending on edge parameter).
	 */
	static List<ComponentRef> collectEdgeComponents( ComponentRef ref, int edge, boolean ignoreLinked, boolean requireSide ) {
		return collectRefs( ref, edge, true, false, ignoreLinked, requireSide, false );
	}

	static boolean hasComponents( ComponentRef ref, int edge, boolean ignoreLinked, boolean requireSide ) {
		return !collectRefs( ref, edge, true, false, ignoreLinked, requireSide, true).isEmpty();
	}

	static List<ComponentRef> findEndComponents( ComponentRef ref, int edge, boolean requireSide ) {
		return collectRefs( ref, edge, false, true, true, requireSide, false );
	}

	static boolean hasEndComponents( ComponentRef ref, int edge, boolean requireSide ) {
		return !collectRefs( ref, edge, false, true, true, requireSide, true).isEmpty();
	}

	static boolean areLinked( ComponentRef l1, ComponentRef l2, int axis ) {
		ComponentRef parent = ComponentRef.commonParent( l1, l2 );
		return parent != null && parent.isParallel() &&
			ComponentRef.isLinked( l1, parent, axis ) &&
			ComponentRef.isLinked( l2, parent, axis );
	}

	static boolean isAnchored( ComponentRef ref, int axis ) {
		// Anchored means there are edge components, and either some touch the side or no end gaps
		// exist.
		return hasComponents( ref, axis, true, false ) &&
			(hasComponents( ref, axis, true, true ) ||
			 !hasEndComponents( ref, axis, true ));
	}

	//---- fromBounds stuff ---------------------------------------------------

	static boolean canFit( BoundsSize fromBounds, ComponentRef toRef, int axis ) {
		return canFitIn( fromBounds, toRef, -1, -1, axis );
	}

	static boolean canFitIn( BoundsSize fromBounds, ComponentRef toRef, int first, int last, int axis ) {
		BoundsSize toBounds = toRef.getBounds();

		if( !toRef.isGroup() )
			return BoundsSize.intersects( fromBounds, toBounds, axis, 0 );

		// if toBounds is not defined for the axis or intersects fromBounds,
		// then check the children of toRef
		boolean result = !toBounds.isDefined( axis ) || BoundsSize.intersects( fromBounds, toBounds, axis, 0 );
		if( result ) {
			if( first < 0 ) first = 0;
			if( last < 0 ) last = toRef.getChildCount() - 1;
			assert first <= last;
			result = false; // assume cannot fit
			for( int j = first; j <= last; j++ ) {
				ComponentRef childRef = toRef.getChild( j );
				if( !childRef.isGap() && canFit( fromBounds, childRef, axis ) )
					return true;
			}
		}

		return result;
	}

	static boolean touches( ComponentRef fromComp, ComponentRef toComp, int side ) {
		return overlaps( fromComp, toComp, 0, toComp.getChildCount() - 1, side );
	}

	static boolean overlaps( ComponentRef fromComp, ComponentRef toComp,
							 int first, int last, int horizontal )
	{
		// make sure that toComp is a composite
		ComponentRef t;
		// Swapped so that toComp is always a composite; two leaves are compared directly.
		if( !toComp.isGroup() ) {
			if( !fromComp.isGroup() ) {
				// both components are leaf components
				return BoundsSize.intersects( fromComp.getBounds(), toComp.getBounds(), horizontal, 0 );
			}
			t = fromComp;
			fromComp = toComp;
			toComp = t;
		}

		// children of toComp from the first pass are remembered for the following passes
		List toCompsTest = null;
		List toCompsTestAdd = null;
		Iterator fromCompsIt = childrenOf( fromComp );
		while( fromCompsIt.hasNext() ) {
			BoundsSize fromBounds = ((ComponentRef) fromCompsIt.next()).getBounds();

			Iterator toCompsIt = (toCompsTest != null) ? toCompsTest.iterator() :
				rangeOf( toComp, first, last );
			// The first pass records the tested children only if more from-children follow. Any
			// hit returns at once, so the list is complete before a later pass reuses it.
			if( toCompsTest == null && fromCompsIt.hasNext() ) {
				toCompsTest = new LinkedList();
				toCompsTestAdd = toCompsTest;
			}

			while( toCompsIt.hasNext() ) {
				t = (ComponentRef) toCompsIt.next();

				// check bounds of fromComps child against bounds of toComps child
				if( BoundsSize.intersects( fromBounds, t.getBounds(), horizontal, 0 ) )
					return true; // found overlapping components

				if( toCompsTestAdd != null )
					toCompsTestAdd.add( t );
			}

			// Recording stops after the first pass.
			toCompsTestAdd = null;
		}

		return false;
	}

	static boolean matchesAnyChild( BoundsSize bounds, ComponentRef parent ) {
		// Go through all children of parent to find a child that
		// intersects bounds on both axes.

		Iterator i = childrenOf( parent );
		while( i.hasNext() ) {
			ComponentRef childRef = (ComponentRef) i.next();

			BoundsSize childBounds = childRef.getBounds();

			if( BoundsSize.intersects( bounds, childBounds, 0, 0 ) &&
				BoundsSize.intersects( bounds, childBounds, 1, 0 ) )
				return true;
		}

		return false;
	}


	/**
	 * Checks whether each child of ref and each child of otherOwner
	 * have a common non-parallel parent in the other axis.
	 */
	static boolean hasConflict( ComponentRef ref, ComponentRef otherOwner, int horizontal ) {
		// Both refs need at least one child, because next() is called before hasNext(). Returns
		// false at the first pair without a common non-parallel parent, and true only after all
		// pairs pass.
		int otherAxis = horizontal ^ 1;
		Iterator refIt = childrenOf( ref );
		while( true ) {
			ComponentRef l1 = ((ComponentRef) refIt.next()).getNode().getCell( otherAxis );
			Iterator otherIt = childrenOf( otherOwner );
			while( true ) {
				ComponentRef parent = ComponentRef.commonParent( l1, ((ComponentRef) otherIt.next()).getNode().getCell( otherAxis ) );
				if( parent == null || parent.isParallel() )
					return false;

				if( !otherIt.hasNext() ) {
					if( !refIt.hasNext() )
						return true;
					break;
				}
			}
		}
	}

	static Iterator<ComponentRef> childrenOf( ComponentRef ref ) {
		// A ref without children gives the range 0 to -1.
		return new ChildRangeIterator( ref, 0, ref.getChildCount() - 1 );
	}

	static Iterator<ComponentRef> rangeOf( ComponentRef ref, int first, int last ) {
		return new ChildRangeIterator( ref, first, last );
	}
}
