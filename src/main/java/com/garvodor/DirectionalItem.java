/*
 * Base for form items tied to a direction, whose disabled state comes from gap information
 * resolved for that direction.
 */
package com.garvodor;

// base class for items that depend on a direction
abstract class DirectionalItem
	extends FormItemBase
{
	protected final int direction;
	protected SizeConstants resolveResult;
	final GroupLayoutSupport context;

	DirectionalItem( GroupLayoutSupport context, String signature, String name, Class<?> holderClass, int designTimeBounds, int direction )
	{
		super( context, signature, name, holderClass, designTimeBounds );
		this.context = context;
		this.direction = direction;
	}

	protected SizeConstants resolve( LayoutNode context ) {
		// The parameter shadows the context field, so this.context is needed to reach the
		// GroupLayoutSupport's gap defaults.
		return GapSpecHelper.buildGapInfo( context, dimension, direction, this.context.groupHelper.gapDefaults );
	}

	@Override
	protected boolean isDisabled( LayoutNode context ) {
		// Caches the resolution in resolveResult as a side effect; a null result counts as
		// enabled.
		resolveResult = resolve( context );
		return resolveResult != null && !resolveResult.enabled;
	}

	@Override
	public boolean canReset() {
		return false;
	}

	@Override
	public void reset() {
	}
}
