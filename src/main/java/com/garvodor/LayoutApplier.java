/*
 * Turns a layout node's rows into a live GroupLayout. For each dimension, a leading parallel group
 * holds one group per row, built recursively by createGroup, which records every component it
 * places. Components of the root container that no row placed are then added to both top groups,
 * so that GroupLayout has a constraint for each of them. Children with the same preferred size
 * value in a dimension are linked to equal size. toAlignment and toPlacement map the model's codes
 * to GroupLayout values and are shared with LayoutCodeWriter, so written code matches the live
 * layout.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.Group;
import javax.swing.GroupLayout.ParallelGroup;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * Builds the groups of a GroupLayout from the layout model of a container. Subclasses tell the
 * component of each name. Components of the container that the model does not place are put at
 * its origin, so that the layout can still lay them out.
 */
abstract class LayoutApplier
{
	private final EditContext context;
	private final Container rootContainer;
	private final String rootName;
	/**
	 * Filled by createGroup during one applyLayout call and cleared at its start.
	 */
	private final Set<Component> placed = new HashSet<>();

	LayoutApplier( EditContext context, Container rootContainer, String rootName ) {
		this.context = context;
		this.rootContainer = rootContainer;
		this.rootName = rootName;
	}

	/**
	 * The component with the name.
	 */
	protected abstract Component getComponent( String id );

	public void applyLayout( GroupLayout layout ) {
		LayoutNode root = context.getNode( rootName );
		// A missing node or a node without rows gives empty top groups, so the loop below places
		// every component at the origin.
		List<ComponentRef[]> rows = (root != null && root.hasRows()) ? root.getRows() : new ArrayList<>();
		placed.clear();
		Group[] groups = new Group[2];
		// d = 0 builds the horizontal group from row[0], and d = 1 builds the vertical group from
		// row[1].
		for( int d = 0; d < 2; d++ ) {
			ParallelGroup top = layout.createParallelGroup( Alignment.LEADING );
			for( ComponentRef[] row : rows )
				top.addGroup( createGroup( layout, row[d] ) );
			groups[d] = top;
		}
		// GroupLayout needs every component of the container in both dimensions, so each unplaced
		// component is added to both top groups with leading alignment.
		for( Component comp : rootContainer.getComponents() ) {
			if( !placed.contains( comp ) ) {
				((ParallelGroup) groups[0]).addComponent( comp );
				((ParallelGroup) groups[1]).addComponent( comp );
			}
		}
		layout.setHorizontalGroup( groups[0] );
		layout.setVerticalGroup( groups[1] );

		// components of the same size group get the same size
		for( int d = 0; root != null && d < 2; d++ ) {
			// A TreeMap keyed by the preferred size value, so the linkSize calls follow ascending
			// size; -1 means no size and is skipped.
			Map<Integer, List<Component>> linked = new TreeMap<>();
			for( LayoutNode child : root.getChildren() ) {
				if( child.getPrefSize( d ) != -1 )
					linked.computeIfAbsent( child.getPrefSize( d ), k -> new ArrayList<>() ).add( getComponent( child.getName() ) );
			}
			for( List<Component> comps : linked.values() ) {
				// A single component has nothing to be linked with.
				if( comps.size() > 1 )
					layout.linkSize( (d == 0) ? SwingConstants.HORIZONTAL : SwingConstants.VERTICAL,
						comps.toArray( new Component[comps.size()] ) );
			}
		}
	}

	private Group createGroup( GroupLayout layout, ComponentRef ref ) {
		Group group;
		if( ref.isParallel() )
			group = layout.createParallelGroup( toAlignment( ref.getGroupAlignment() ), true );
		else
			group = layout.createSequentialGroup();

		for( int i = 0; i < ref.getChildCount(); i++ ) {
			ComponentRef child = ref.getChild( i );
			// Only children of a parallel group can carry their own alignment; -1 leaves the
			// group's alignment in effect.
			Alignment alignment = (ref.isParallel() && child.getAlignment() != -1)
				? toAlignment( child.getAlignment() ) : null;
			if( child.isGroup() ) {
				Group sub = createGroup( layout, child );
				if( alignment != null )
					((ParallelGroup) group).addGroup( alignment, sub );
				else
					group.addGroup( sub );
			} else if( child.isComponent() ) {
				Component comp = getComponent( child.getNode().getName() );
				// Marked, so that applyLayout does not add the component again at the origin.
				placed.add( comp );
				if( alignment != null )
					((ParallelGroup) group).addComponent( comp, alignment, child.getMinimumSize(),
						child.getPreferredSize(), child.getMaximumSize() );
				else
					group.addComponent( comp, child.getMinimumSize(), child.getPreferredSize(), child.getMaximumSize() );
			} else
				addGap( group, child );
		}
		return group;
	}

	/**
	 * A gap of default size is the preferred gap of the look and feel: to the container border
	 * if no component lies beyond it, else between the components.
	 */
	private static void addGap( Group group, ComponentRef gap ) {
		int pref = gap.getPreferredSize();
		int max = gap.getMaximumSize();
		// A negative preferred size in a sequential group asks for a default gap; in a parallel
		// group it becomes a fixed gap of 0 below. A negative max means none was given, so
		// GroupLayout's default size is used.
		if( pref < 0 && group instanceof SequentialGroup ) {
			SequentialGroup seq = (SequentialGroup) group;
			if( ComponentRef.findAdjacentRef( gap, 0, true ) == null || ComponentRef.findAdjacentRef( gap, 1, true ) == null )
				seq.addContainerGap( GroupLayout.DEFAULT_SIZE, (max < 0) ? GroupLayout.DEFAULT_SIZE : max );
			else
				seq.addPreferredGap( toPlacement( gap.getSpacing() ), GroupLayout.DEFAULT_SIZE,
					(max < 0) ? GroupLayout.DEFAULT_SIZE : max );
		} else {
			pref = Math.max( pref, 0 );
			// A missing min or max falls back to pref. E.g. pref 10, min -1 and max -1 give a
			// rigid gap of 10, while a max of Short.MAX_VALUE lets the gap grow.
			group.addGap( (gap.getMinimumSize() < 0) ? pref : gap.getMinimumSize(), pref, (max < 0) ? pref : max );
		}
	}

	static Alignment toAlignment( int alignment ) {
		switch( alignment ) {
			// Codes 1 to 3 map as shown; 0 and every other code give LEADING.
			case 1:		return Alignment.TRAILING;
			case 2:		return Alignment.CENTER;
			case 3:		return Alignment.BASELINE;
			default:	return Alignment.LEADING;
		}
	}

	static ComponentPlacement toPlacement( SpacingType spacing ) {
		if( spacing == SpacingType.INDENT )
			return ComponentPlacement.INDENT;
		// UNRELATED and SEPARATE both give UNRELATED; any other spacing, including null, gives
		// RELATED.
		return (spacing == SpacingType.UNRELATED || spacing == SpacingType.SEPARATE)
			? ComponentPlacement.UNRELATED : ComponentPlacement.RELATED;
	}
}
