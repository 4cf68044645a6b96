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
	protected Object getValueFromModel( LayoutNode parent ) {
		// Caches the resolve result. setValueInModel reuses its resizable and fixed flags, so a
		// get or isValueSet must come before a set.
		resolveResult = resolve( parent );
		return resolveResult.size;
	}

	@Override
	protected void setValueInModel( LayoutNode parent, Object value ) {
		int gap;
		// Values that are not Integer, null included, are ignored.
		if( value instanceof Integer )
			gap = ((Integer)value).intValue();
		else
			return;

		EmptySpaceModifier.setSize( outer.groupHelper.layoutModel, parent, orientation, direction, gap,
			resolveResult.resizable, resolveResult.fixed );
	}

	@Override
	protected boolean isValueSet( LayoutNode parent ) {
		resolveResult = resolve( parent );
		// sizes -1 and -2 do not count as set
		return resolveResult.found && resolveResult.size != -1 && resolveResult.size != -2;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new PropertyEditorImpl( this );
	}
}
