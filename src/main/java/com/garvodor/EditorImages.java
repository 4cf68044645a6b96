/*
 * Holds resource path constants for editor images, all rooted at EDITORS_PATH.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Contains image paths used by property editors and similar.
 */
@Images
public class EditorImages {

	/**
	 * Ends with a slash so file names can be appended directly.
	 */
	public static final String EDITORS_PATH = "com/garvodor/designer/resources/editors/";

	/**
	 * The FONT_EDITOR and DIRS constants each append a '#' fragment to one shared file path, so
	 * every constant in a group refers to the same image file with a different fragment.
	 */
	private static final String FONT_EDITOR_IMAGE = EDITORS_PATH + "font_editor.png";
	public static final String FONT_EDITOR_0_9X9 = FONT_EDITOR_IMAGE + "#0_9x9";
	public static final String FONT_EDITOR_1_9X9 = FONT_EDITOR_IMAGE + "#1_9x9";
	public static final String FONT_EDITOR_2_9X9 = FONT_EDITOR_IMAGE + "#2_9x9";
	public static final String FONT_EDITOR_3_9X9 = FONT_EDITOR_IMAGE + "#3_9x9";
	public static final String FONT_EDITOR_4_9X9 = FONT_EDITOR_IMAGE + "#4_9x9";
	public static final String FONT_EDITOR_5_9X9 = FONT_EDITOR_IMAGE + "#5_9x9";

	private static final String DIRS_IMAGE = EDITORS_PATH + "dirs.png";
	public static final String DIRS_0_7X9 = DIRS_IMAGE + "#0_7x9";
	public static final String DIRS_1_10X9 = DIRS_IMAGE + "#1_10x9";
	public static final String DIRS_2_7X9 = DIRS_IMAGE + "#2_7x9";

	/**
	 * These three point at whole image files without a fragment.
	 */
	public static final String DOTDOTDOT_IMAGE = EDITORS_PATH + "dotdotdot.png";
	public static final String MINUS_IMAGE = EDITORS_PATH + "minus.png";
	public static final String PLUS_IMAGE = EDITORS_PATH + "plus.png";
}
