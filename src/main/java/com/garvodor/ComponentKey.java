package com.garvodor;

class ComponentKey
{
	String compName;
	String layoutName;
	int flags;

	@Override
	public boolean equals( Object obj ) {
		// flags take no part in equality, so keys that differ only in flags match.
		if( obj instanceof ComponentKey )
			return StringUtils.safeEquals( compName, ((ComponentKey)obj).compName ) &&
				StringUtils.safeEquals( layoutName, ((ComponentKey)obj).layoutName );
		return false;
	}

	@Override
	public int hashCode() {
		// Consistent with equals; a null name adds 0.
		return (compName != null ? compName.hashCode() : 0) +
			(layoutName != null ? layoutName.hashCode() : 0);
	}
}
