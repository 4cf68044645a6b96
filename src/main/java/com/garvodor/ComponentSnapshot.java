/*
 * Plain field holder with no behavior; users set and read its fields directly.
 */
package com.garvodor;

import java.util.List;

class ComponentSnapshot {
	List<ComponentRef> components;

	SpacingType root;

	boolean changed;

	boolean visible;
}
