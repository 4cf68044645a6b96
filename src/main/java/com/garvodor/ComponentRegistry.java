package com.garvodor;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A folder of a root in the resource tree: its name ('/' separated, "" for the root), its
 * subfolders and its resources.
 */
class ComponentRegistry
{
	static final Comparator<ComponentRegistry> COMPARATOR = (n1, n2) -> n1.name.compareToIgnoreCase( n2.name );

	final JarResourceCache packageInfo;
	final String name;
	ComponentRegistry parent;
	/**
	 * Null while the folder has no subfolders or no resources.
	 */
	ArrayList<ComponentRegistry> children;
	ArrayList<BinaryEncodable> resources;

	ComponentRegistry( JarResourceCache packageInfo, String name, BinaryEncodable[] resources ) {
		this.packageInfo = packageInfo;
		this.name = name;
		if( resources != null ) {
			for( BinaryEncodable resource : resources )
				addResource( resource );
		}
	}

	void addChild( ComponentRegistry child ) {
		if( children == null )
			children = new ArrayList<>();
		children.add( child );
		child.parent = this;
	}

	void addResource( BinaryEncodable resource ) {
		if( resources == null )
			resources = new ArrayList<>();
		resources.add( resource );
	}
}
