/*
 * Toggle action for a column or row that switches its FormSpec resize weight between 0 and 1.0,
 * reporting growth as any non-zero weight.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

class GrowWeightAction extends AbstractToggleAction2
{
	public GrowWeightAction( final ComponentHandler componentHandler, final boolean isCol ) {

		super( 1, componentHandler, isCol, true, false, null );
		GrowStrings.applyStrings( this, isCol ? 6400 : 6656 );
	}

	protected Boolean isGrowing( final int line ) {

		final FormSpec fs = (FormSpec) getEntry( line ).getValue();
		return fs.getResizeWeight() != 0;
	}

	protected void setGrowing( final int line, final Boolean on ) {

		// The target state comes from the toggle's selection, not from the on argument.
		final boolean grow = isSelected();

		final ValueTag ve = getEntry( line );
		final FormSpec fs = (FormSpec) ve.getValue();
		final double resizeWeight = fs.getResizeWeight();

		// don't change if already in specified state
		if( ( !grow && resizeWeight == 0 ) || ( grow && resizeWeight != 0 ) )
			return;

		// Existing non-zero weights are kept when already growing, e.g. 0.5 stays; otherwise a new
		// spec keeps the alignment and size and gets weight 1.0 or 0.
		final FormSpec newFS = byColumns ?
			new ColumnSpec( fs.getDefaultAlignment(), fs.getSize(), grow ? 1.0 : 0 ) :
			new RowSpec( fs.getDefaultAlignment(), fs.getSize(), grow ? 1.0 : 0 );
		setEntry( line, new ValueTag( ve, newFS ) );
	}

	@Override
	protected void setItemValue( final int line, final Object value ) {
		setGrowing( line, (Boolean) value );
	}
	@Override
	protected Object getItemValue( final int line ) {
		return isGrowing( line );
	}
}
