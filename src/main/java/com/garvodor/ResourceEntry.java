/*
 * Mutable holder pairing a URL with a point and an array of names, all set by the constructor.
 */
package com.garvodor;

import java.awt.Point;
import java.net.URL;

//---- class ResourceEntry ------------------------------------------------------

class ResourceEntry {
	URL url;
	Point location;
	String[] names;

	ResourceEntry( URL url, Point location, String[] names ) {
		this.url = url;
		this.location = location;
		this.names = names;
	}
}
