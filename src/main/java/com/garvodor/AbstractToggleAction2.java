/*
 * The selected and enabled states are computed once, in the constructor, from the visible rows or
 * columns; performing the action writes to them inside one handler transaction.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.Objects;

/**
 * Check box or radio button action on the selected rows or columns of a grid: it is selected if
 * all of them have its value, and performing it gives them the value (a radio button) or toggles
 * it (a check box).
 */
abstract class AbstractToggleAction2
	extends GridAxisModel
{
	private final Object value;
	private final boolean radio;

	AbstractToggleAction2( int style, ComponentHandler handler, boolean byColumns, Object value,
		boolean radio, String actionCommand )
	{
		super( style, handler, byColumns );
		this.value = value;
		this.radio = radio;
		if( actionCommand != null )
			putValue( ACTION_COMMAND_KEY, actionCommand );

		int[] indices = getVisibleIndices();
		boolean selected = indices.length > 0;
		for( int index : indices )
			selected = selected && valuesEqual( getItemValue( index ), value );
		setSelected( selected );
		setEnabled( indices.length > 0 );
	}

	protected abstract Object getItemValue( int index );

	protected abstract void setItemValue( int index, Object value );

	protected boolean valuesEqual( Object value1, Object value2 ) {
		return Objects.equals( value1, value2 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int[] indices = getVisibleIndices();
		// Indices are read again at perform time; nothing happens if none remain or the form
		// cannot be modified.
		if( !designer.canModify() || indices.length == 0 )
			return;

		// A radio button always ends selected and writes value; a check box flips its state and
		// writes the matching Boolean, e.g. selected becomes unselected and every item gets false.
		setSelected( radio || !isSelected() );
		Object newValue = radio ? value : Boolean.valueOf( isSelected() );
		handler.beginTransaction();
		for( int index : indices )
			setItemValue( index, newValue );
		handler.endTransaction();
	}
}
