package com.garvodor;

/**
 * Maps resource references in property values when resources or packages are renamed or moved.
 */
public interface ResourcePathMapper
{
	/**
	 * Returns the value with the mapped resource name, or null if the value needs no mapping.
	 *
	 * @param asPackagePrefix whether oldName is a package prefix instead of a whole name
	 */
	Object map( Object value, String oldName, String newName, boolean asPackagePrefix );
}
