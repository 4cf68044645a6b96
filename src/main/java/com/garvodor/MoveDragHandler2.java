/*
 * Drag tool for split panes. A drop inserts the dragged form components into the split pane's
 * container at the index taken from the drop bounds, copying them when copy is true.
 */
package com.garvodor;

/**
 * Moves components within or into a split pane: the split pane places them into its two
 * sides, and swaps the sides when one of its own components is dropped.
 */
class MoveDragHandler2
	extends DragTool
{
	final SplitPaneLayout owner;

	MoveDragHandler2( SplitPaneLayout owner ) {
		super( owner );
		this.owner = owner;
	}

	@Override
	protected void addComponentsAt( PropertyMoveInfo mev, ConstraintBounds bounds, boolean copy ) {
		owner.addComponents( owner.getFormContainer(), 0, bounds.getIndex(), formComponents, copy );
	}
}
