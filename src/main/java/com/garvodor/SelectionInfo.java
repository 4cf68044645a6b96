/*
 * Holds a rectangle and a visibility flag as plain mutable fields.
 */
package com.garvodor;

import java.awt.Rectangle;

class SelectionInfo {
	Rectangle bounds;
	boolean visible;
}
