/*
 * A named FormSpec entry with an optional id and a mutable flag; the spec is stored as the
 * NamedValue value and cast back by getFormSpec.
 */
package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

class SpecEntry
	extends NamedValue
{
	String id;
	boolean flagged;

	SpecEntry( String name, FormSpec value ) {
		super( name, value );
	}

	SpecEntry( String name, FormSpec value, String id ) {
		super( name, value );
		this.id = id;
	}

	FormSpec getFormSpec() {
		return (FormSpec) value;
	}

	String getId() {
		return id;
	}

	boolean isFlagged() {
		return flagged;
	}

	void setFlagged( boolean flagged ) {
		this.flagged = flagged;
	}
}
