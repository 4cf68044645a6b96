package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks all components within given parent container if their grid bounds have
 * changed. If so, some gaps has been deleted which led to a change of grid bounds.
 * To make sure that layout is same as the same gaps has been deleted in the first
 * place, all components are moved to the same exact location.
 */
class GridBoundsNormalizer {

	/**
	 * Checks all components within given parent container if their grid bounds have
	 * changed. If so, some gaps has been deleted which led to a change of grid bounds.
	 * To make sure that layout is same as the same gaps has been deleted in the first
	 * place, all components are moved to the same exact location.
	 */
	static void normalizeGridBounds( FormContainer container ) {
		// Only constraints flagged gridBoundsChanged are processed. The flag is cleared first, so
		// each is handled once. The index is built lazily on the first flagged constraint and is
		// not rebuilt after moves.
		HashMap<GridCell, GridCell> indexMap = null;

		// goto all constraints and find out the ones which have old grid bounds
		for( Map.Entry<?, FormLayoutConstraints> entry : container.getLayout() ) {
			FormLayoutConstraints constraints = entry.getValue();

			// the components left or right side has moved wrt to other components
			if( constraints.getClientProperty( "gridBoundsChanged" ) == null )
				continue;

			// client property has been found
			// remove where ever found
			constraints.putClientProperty( "gridBoundsChanged", null );

			// replace changed New grid bounds with Old grid bounds which will be
			// used to find all components overlapping in this state
			GridBounds newBounds = (GridBounds) constraints.getClientProperty("gridBounds");
			GridBounds oldBounds = (GridBounds) constraints.getClientProperty("gridBoundsOld");
			// Without recorded old bounds, the current bounds locate the overlapping group.
			if( oldBounds == null )
				oldBounds = newBounds;

			// create map of all constraints by grid bounds to quickly find
			// overlapping ones as given "old" bounds
			if( indexMap == null )
				indexMap = indexByGridBounds( container );
			GridCell searchGridCell = new GridCell( oldBounds.x, oldBounds.y, constraints );
			GridCell foundGridCell = indexMap.get( searchGridCell );

			if( foundGridCell != null && foundGridCell.constraintList != null ) {
				// components are overlapping, and need to be moved to same position.
				// check if moving is allowed for overlapping components based on old
				// new state. If any component's edge doesn't fall to either left, top
				// right or bottom edge as new changed state, that means that gap
				// was not removed as these component's were not moved together.
				boolean lm0 = true, rb0 = true, rb1 = true, lm1 = true;
				for( FormLayoutConstraints c : foundGridCell.constraintList ) {
					GridBounds gb = (GridBounds) c.getClientProperty("gridBounds");
					lm0 = lm0 && (gb.x == newBounds.x && gb.y == newBounds.y);
					lm1 = lm1 && (gb.x == newBounds.x && gb.y+gb.height == newBounds.y+newBounds.height);
					rb0 = rb0 && (gb.x+gb.width == newBounds.x+newBounds.width && gb.y == newBounds.y);
					rb1 = rb1 && (gb.x+gb.width == newBounds.x+newBounds.width && gb.y+gb.height == newBounds.y+newBounds.height);
				}

				if( lm0 || rb0 || rb1 || lm1 ) {
					// all edges are coinciding -> space needs to be svaved
					// move all overlapping components to New position
					// Note: Not super optimal. Component are moved multiple times,
					//       but it works fine.
					for( FormLayoutConstraints c : foundGridCell.constraintList ) {
						// skip the one component which has triggred this process
						if (c == constraints)
							continue;
						// Clearing the flag on moved constraints keeps later iterations from
						// processing them again.
						FormLayoutSupport.setCellBounds( c, newBounds );
						c.putClientProperty( "gridBoundsChanged", null );
					}
				}
			}

			// remove Old grid bounds now
			constraints.putClientProperty( "gridBoundsOld", null );
		}
	}

	/**
	 * Indexes all constraints by their gri bounds.
	 */
	private static HashMap<GridCell,GridCell> indexByGridBounds( FormContainer container ) {
		// The first constraint found at a position becomes the map key; later ones at the same
		// position are appended to it. Old bounds take precedence, and constraints with no bounds
		// are skipped.
		HashMap<GridCell, GridCell> indexMap = new HashMap<GridCell, GridCell>( container.getComponentCount() + 5 );
		for( Map.Entry<?, FormLayoutConstraints> entry : container.getLayout() ) {
			FormLayoutConstraints constraints = entry.getValue();

			GridBounds gridBounds = (GridBounds) constraints.getClientProperty( "gridBoundsOld" );
			if( gridBounds == null )
				gridBounds = (GridBounds) constraints.getClientProperty( "gridBounds" );
			if( gridBounds == null )
				continue;
			GridCell gridCell = new GridCell( gridBounds.x, gridBounds.y, constraints );
			GridCell findGridCell = indexMap.get( gridCell );
			if( findGridCell != null )
				findGridCell.addConstraint( constraints );
			else
				indexMap.put( gridCell, gridCell );
		}
		return indexMap;
	}
}
