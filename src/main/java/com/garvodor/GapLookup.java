/*
 * Resolves the gap next to a layout node on one side and wraps it in a GapInfo whose default-size
 * names suit its position.
 */
package com.garvodor;

/**
 * Finds the gap beside a component.
 */
class GapLookup
{
	private static final SpacingType[] COMPONENT_SPACINGS = {
		SpacingType.RELATED, SpacingType.UNRELATED, SpacingType.SEPARATE,
	};

	/**
	 * The gap at the side (0 leading, 1 trailing) of the component in the dimension, or null if
	 * the component is not next to a gap. A gap to the container border has one default size,
	 * a gap to another component three.
	 */
	static GapInfo find( LayoutNode node, int dimension, int side, ResourceAccessor accessor ) {
		ComponentRef gap = ComponentRef.findLinkedNeighbor( node.getCell( dimension ), side, false, true, false );
		if( gap == null || !gap.isGap() )
			return null;
		// No reference past the gap means the gap ends at the container border, so one name and no
		// spacing types are offered.
		if( ComponentRef.findAdjacentRef( gap, side, true ) == null )
			return new GapInfo( gap, new String[] { Accelerators.getString( 513 ) }, null );
		return new GapInfo( gap, new String[] { Accelerators.getString( 514 ), Accelerators.getString( 515 ),
			Accelerators.getString( 516 ) }, COMPONENT_SPACINGS );
	}
}
