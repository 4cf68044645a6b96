/*
 * Maps a String property sheet row called name onto three abstract hooks for a binding object's
 * name: read it, write it, and whether it may be edited.
 */
package com.garvodor;

/**
 * Property sheet row of the name of a binding object, such as a binding group.
 */
abstract class BindingNodeBase
	extends PropertyBase
	implements FormObjectSource
{
	final FormContext2 context;

	BindingNodeBase( FormContext2 context ) {
		super( "name", null, String.class );
		this.context = context;
	}

	protected abstract String getNodeName();

	protected abstract void setNodeName( String name );

	protected abstract boolean isNodeNameEditable();

	@Override
	public Object getValue() {
		return getNodeName();
	}

	@Override
	public void setValue( Object value ) {
		setNodeName( (String) value );
	}

	@Override
	public boolean isEditable() {
		return isNodeNameEditable();
	}

	/**
	 * Both editable and read-only come from isNodeNameEditable, so the two results are always
	 * opposite.
	 */
	@Override
	public boolean isReadOnly() {
		return !isNodeNameEditable();
	}
}
