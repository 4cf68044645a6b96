/*
 * A directional property for the empty-space size on one side of a layout node. Orientation 0
 * gives the left/right names and any other value gives top/bottom. Direction 0 picks left or top.
 * Values are resolved against the parent node and written back through GapSpecHelper.
 */
package com.garvodor;

import java.beans.PropertyEditor;

class EmptySpaceSizeProperty
	extends DirectionalItem
{
	final GroupLayoutSupport outer;

	EmptySpaceSizeProperty( GroupLayoutSupport outer, int orientation, int direction ) {
		super( outer, orientation == 0
				? (direction == 0 ? "leftEmptySpaceSize" : "rightEmptySpaceSize")
				: (direction == 0 ? "topEmptySpaceSize" : "bottomEmptySpaceSize"),
			Accelerators.getString( orientation == 0
				? (direction == 0 ? 11 : 13)
				: (direction == 0 ? 10 : 12) ),
			int.class, orientation, direction );
		this.outer = outer;
	}

	@Override
	protected Object getValue( LayoutNode parent ) {
		// The result is cached in resolveResult. setValue reuses its resizable flag and items, so
		// getValue or hasValue must run before it.
		resolveResult = resolve( parent );
		return resolveResult.kind;
	}

	@Override
	protected void setValue( LayoutNode parent, Object value ) {
		int gap;
		// Any non-Integer value, including null, is ignored and nothing changes.
		if( value instanceof Integer )
			gap = ((Integer)value).intValue();
		else
			return;

		GapSpecHelper.applyGapSize( outer.groupHelper.groupTree, parent, dimension, direction, gap,
			resolveResult.resizable, resolveResult.items );
	}

	@Override
	protected boolean hasValue( LayoutNode parent ) {
		resolveResult = resolve( parent );
		// sizes -1 and -2 do not count as set
		return resolveResult.enabled && resolveResult.kind != -1 && resolveResult.kind != -2;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new PropertyEditorImpl( this );
	}
}
