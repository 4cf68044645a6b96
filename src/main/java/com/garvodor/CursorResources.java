/*
 * Holds classpath paths of the cursor image sheets, all built on one shared directory prefix, with
 * variants for 1.5x and 2x scale and black-and-white.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Cursor resource keys.
 */
@Images
public class CursorResources {
	public static final String CURSOR_DIR = "com/garvodor/designer/resources/cursors/";

	public static final String CURSORS = CURSOR_DIR + "cursors.png";
	public static final String CURSORS_1_5X = CURSOR_DIR + "cursors@1.5x.png";
	public static final String CURSORS_2X = CURSOR_DIR + "cursors@2x.png";
	public static final String CURSORS_BW = CURSOR_DIR + "cursors_bw.png";
}
