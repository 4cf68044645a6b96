/*
 * Toggle action whose entries hold FormSpec values, read and written through the base class's
 * value tags.
 */
package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

/**
 * Toggle model.
 *
 * Models a column/row spec item
 *
 * @see com.jgoodies.forms.layout.FormSpec
 *
 */
class FormSpecModel
	extends AbstractToggleAction2
{
	//---- constructors ------------------------------------------------------------

	public FormSpecModel( ComponentHandler owner, boolean columnModel, String text, FormSpec selectedValue ) {
		super( 2, owner, columnModel, selectedValue, true, null );

		// set label
		setTexts( StringUtils.toLabelText( text ), null, null, null, null );
	}

	//---- accessors ----------------------------------------------------------------

	protected FormSpec getSpec( int index ) {
		return (FormSpec) getEntry( index ).getValue();
	}

	protected void setSpec( int index, FormSpec spec ) {
		ValueTag old = getEntry( index );
		FormLayoutAdapter adapter = (FormLayoutAdapter) handler;
		// Each stored tag records whether the owner's layout info treats the new spec as a gap
		// spec and keeps the old tag's extra data; handler must be a FormLayoutAdapter or the cast
		// fails.
		boolean sameSize = adapter.layoutInfo.isGapSpec( spec );
		setEntry( index, new ValueTag( spec, sameSize, old.getExtra() ) );
	}

	protected boolean isSameSpec( FormSpec spec1, FormSpec spec2 ) {
		// Identity comparison: two distinct spec objects with equal settings count as different.
		return (spec1 == spec2);
	}

	@Override
	protected boolean valuesEqual( Object value1, Object value2 ) {
		return isSameSpec( (FormSpec) value1, (FormSpec) value2 );
	}

	@Override
	protected void setItemValue( int index, Object value ) {
		setSpec( index, (FormSpec) value );
	}

	@Override
	protected Object getItemValue( int index ) {
		return getSpec( index );
	}
}
