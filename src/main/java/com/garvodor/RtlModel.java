/*
 * Property model that shows MigLayout's "rightToLeft" option, while the layout constraints store
 * the opposite value as leftToRight. Reading returns the inverse of the stored value, or of the
 * container's direction when nothing is stored. Writing stores a value only when it differs from
 * the container's direction.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

// "rightToLeft" property, stored inverted as "leftToRight" in LC.

class RtlModel
	extends MigPropertyModel
{
	private final DesignContainer container;

	RtlModel(DesignContainer container) {
		super( "rightToLeft", "right-to-left", boolean.class, null, null, null );
		this.container = container;
	}

	protected boolean isRightToLeftSet(net.miginfocom.layout.LC lc0, FormContainer container)
	{
		return (lc0.getLeftToRight() != null);
	}

	protected Boolean getRightToLeft(net.miginfocom.layout.LC lc0, FormContainer container)
	{
		// When leftToRight is unset, the result falls back to the container's own direction.
		return (lc0.getLeftToRight() != null)
			? !lc0.getLeftToRight()
			: !isDefaultLeftToRight();
	}

	protected void setRightToLeft(net.miginfocom.layout.LC lc0, Boolean rtl)
	{
		// With a left-to-right container, rtl=true stores leftToRight=false, while rtl=false
		// matches the default and stores null. A null rtl also clears the setting.
		lc0.setLeftToRight( (rtl != null) && (rtl != !isDefaultLeftToRight())
			? !rtl
			: null );
	}

	private boolean isDefaultLeftToRight() {
		// Without a container, the default direction is left-to-right.
		return (container == null || container.isLeftToRight());
	}

	@Override
	protected boolean isSet(Object lc, Object container)
	{
		return isRightToLeftSet( (net.miginfocom.layout.LC) lc, (FormContainer) container );
	}

	@Override
	protected void setValue(Object lc, Object value)
	{
		setRightToLeft( (net.miginfocom.layout.LC) lc, (Boolean) value );
	}

	@Override
	protected Object getValue(Object lc, Object container)
	{
		return getRightToLeft( (net.miginfocom.layout.LC) lc, (FormContainer) container );
	}
}
