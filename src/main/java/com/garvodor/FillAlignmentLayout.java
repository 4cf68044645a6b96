/*
 * Layout property editor for the MigLayout "fill" constraint, offering the fill options and icons
 * from FormLayoutSupport. Reads and writes go through the fill flags of the LC object and ignore
 * the axis argument.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/*package*/ class FillAlignmentLayout
    extends LayoutPropertyEditor
{
    FillAlignmentLayout(FormContext2 context, FormComponent[] t, String constr)
	{
		super(context, t, constr, "fill", FormLayoutSupport.FILL_OPTIONS, FormLayoutSupport.FILL_ICONS, null, true );
	}

    protected Integer readIntValue( net.miginfocom.layout.LC lc, String axisXorY )
    {
	    return FormLayoutSupport.getFillFlags(lc);
    }

    protected void writeIntValue( net.miginfocom.layout.LC lc, String axisXorY, Integer newValue )
	{
		FormLayoutSupport.setFillFlags(lc, newValue);
	}

	@Override
	protected void setConstraint( net.miginfocom.layout.LC lc, String axisXorY, Object newValue ) {
		// The new value must be an Integer; any other type throws ClassCastException.
		writeIntValue( lc, axisXorY, (Integer) newValue );
	}

	@Override
	protected Object getConstraint( net.miginfocom.layout.LC lc, String constr ) {
		return readIntValue( lc, constr );
	}
}
