package com.garvodor;

// shows the name of a known value, otherwise "custom"

class ValueNameRenderer
	extends StyledTableCellRenderer
{
	private final SpecEntry[] values;

	ValueNameRenderer(SpecEntry[] values) {
		this.values = values;
	}

	@Override
	protected void setValue(Object value) {
		String s = "custom";
		for( SpecEntry v : values ) {
			// Identity comparison, so a value that is equal but a distinct object shows "custom".
			if( value == v.value ) {
				s = v.name;
				break;
			}
		}
		setText( s );
		setToolTipText( s );
	}
}
