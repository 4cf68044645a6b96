package com.garvodor;

/** Group layout component list.
 */
class ComponentItemList
	extends ValueTreeNode
{
	/**
	 * Backing registry; the entry count and every entry come from its entries list.
	 */
	final ComponentRegistry holder;

	/** Cache of the bindings looked up by component name, by index. */
	private ComponentBinding[] bindings;


	/** Constructor.
	 * @param holder       the registry of all components
	 */
	ComponentItemList( ComponentRegistry holder ) {
		this.holder = holder;
	}

	@Override
	public int getCount() {
		return holder.resources.size();
	}

	public BinaryEncodable getEntry( int index ) {
		return holder.resources.get( index );
	}

	/**
	 * The binding for an entry name is found on first use and cached by index. The array is sized
	 * from the count at first call and never resized. A null result is not cached, so it is looked
	 * up again next time.
	 */
	ComponentBinding getBinding( int index ) {
		if( bindings == null )
			bindings = new ComponentBinding[getCount()];
		if( bindings[index] != null )
			return bindings[index];

		String name = getEntry( index ).getName();
		bindings[index] = holder.packageInfo.getResource( name );
		return bindings[index];
	}

	@Override
	public Object getValue( int index ) {
		return getEntry( index );
	}
}
