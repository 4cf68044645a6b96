/*
 * Boolean property item for whether the gap on one side of a component may stretch. getValue and
 * hasValue resolve the node and keep the result in resolveResult, and setValue reuses that stored
 * result, so setValue must follow one of them for the same node.
 */
package com.garvodor;

/**
 * Property item to get/set whether the empty space on one side
 * of a component is resizable.
 */
class MoveAction
	extends DirectionalItem
{
	final GroupLayoutSupport layout;

	MoveAction( GroupLayoutSupport layout, int dimension, int direction ) {
		// Dimension 0 selects the left/right names and other values the top/bottom names;
		// direction 0 selects the leading side (left or top), and other values the trailing side.
		super( layout,
			dimension == 0
				? (direction == 0 ? "leftEmptySpaceResizable" : "rightEmptySpaceResizable")
				: (direction == 0 ? "topEmptySpaceResizable" : "bottomEmptySpaceResizable"),
			Accelerators.getString(
				dimension == 0
					? (direction == 0 ? 16 : 18)
					: (direction == 0 ? 15 : 17) ),
			Boolean.TYPE,
			dimension, direction );
		this.layout = layout;
	}

	@Override
	protected Object getValue( LayoutNode node ) {
		this.resolveResult = resolve( node );
		return resolveResult.resizable;
	}

	@Override
	protected void setValue( LayoutNode node, Object value ) {
		// Non-Boolean values are ignored and leave the layout unchanged.
		if( !(value instanceof Boolean) )
			return;

		boolean resizable = ((Boolean)value).booleanValue();
		GapSpecHelper.applyGapObject( layout.groupHelper.groupTree, node, this.dimension,
			this.direction, resolveResult.kind, resizable, resolveResult.items );
	}

	@Override
	protected boolean hasValue( LayoutNode node ) {
		this.resolveResult = resolve( node );
		return (resolveResult.enabled && resolveResult.resizable);
	}
}
