/*
 * Reads and writes one value on whichever container panel is passed to each call.
 */
package com.garvodor;

public interface ValueAccessor {
	Object getValue(ContainerPanel editor);

	void setValue(ContainerPanel editor, Object value);
}
