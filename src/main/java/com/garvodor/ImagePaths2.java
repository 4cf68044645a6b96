/*
 * Classpath resource paths of application icons, kept as string constants for other code to look
 * up.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Contains paths to the {@code JFormDesigner} images.
 */
@Images
public class ImagePaths2
{
	/**
	 * Each path is relative to the classpath root, so moving an image means updating its constant.
	 */
	public static final String IMPORT_ICON = "com/garvodor/application/resources/import.png";
	public static final String NEW_PROJECT_ICON = "com/garvodor/application/resources/new_project.png";
	public static final String OPEN_PROJECT_ICON ="com/garvodor/application/resources/open_project.png";
	public static final String PERSPECTIVE_CLASSIC_ICON =  "com/garvodor/application/resources/perspective_classic.png";
	public static final String PERSPECTIVE_WIDE_ICON = "com/garvodor/application/resources/perspective_wide.png";
	public static final String PROJECT_ICON ="com/garvodor/application/resources/project.png";
}
