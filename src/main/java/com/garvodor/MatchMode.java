/*
 * Decides by name alone whether a resource is shown: FormElement2.hasExtension must find one of
 * the image extensions below.
 */
package com.garvodor;

/**
 * Which resources of the resource paths the resource tree and its search show.
 */
enum MatchMode
{
	/**
	 * Image files that an icon can be read from.
	 */
	DEFAULT;

	private static final String[] IMAGE_EXTENSIONS = { ".png", ".gif", ".jpg", ".jpeg" };

	boolean matches( ResourcePaths paths, BinaryEncodable resource ) {
		return FormElement2.hasExtension( IMAGE_EXTENSIONS, resource.getName() );
	}
}
