/*
 * Exposes one alignment of a MigLayout LC as a choice property. The horizontal flag is fixed at
 * construction. It picks the property name and label, and it sends each get and set of the target
 * value to either the X or the Y alignment of the LC passed in as the target.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.LC;
import net.miginfocom.layout.UnitValue;

class AlignmentProperty
	extends ChoiceProperty
{
	private final boolean horizontal;

	AlignmentProperty( boolean horizontal, Object[] values, String[] entries ) {
		super( horizontal ? "hAlign" : "vAlign", //$NON-NLS-1$ //$NON-NLS-2$
		       horizontal ? "h align" : "v align", //$NON-NLS-1$ //$NON-NLS-2$
		       UnitValue.class, null, values, entries );
		this.horizontal = horizontal;
	}

	protected UnitValue getAlignUnit( LC lc, FormContainer formContainer ) {
		return horizontal ? lc.getAlignX() : lc.getAlignY();
	}

	protected void setAlignUnit( LC lc, UnitValue uv ) {
		if( horizontal )
			lc.setAlignX( uv );
		else
			lc.setAlignY( uv );
	}

	@Override
	protected void setTargetValue( Object targetAccess, Object value ) {
		setAlignUnit( (LC) targetAccess, (UnitValue) value );
	}

	@Override
	protected Object getTargetValue( Object targetAccess, Object formContainer ) {
		return getAlignUnit( (LC) targetAccess, (FormContainer) formContainer );
	}
}
