/*
 * Pairs a found resource with the cache of the root it came from. getPath joins the root's
 * baseName with the resource's path through ClassTreePanel.joinPath.
 */
package com.garvodor;

/**
 * A resource found by the search of the resource tree, with the root that holds it.
 */
class SearchResult
{
	final JarResourceCache packageInfo;
	final FilePath resource;

	SearchResult( JarResourceCache packageInfo, FilePath resource ) {
		this.packageInfo = packageInfo;
		this.resource = resource;
	}

	/**
	 * The path of the resource in the class path.
	 */
	String getPath() {
		return ClassTreePanel.joinPath( packageInfo.baseName, resource.path );
	}
}
