/*
 * Constant resource paths for toolkit images, grouped in one class under the @Images annotation.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * {@code @Images}-annotated resource paths.
 */
@Images
public class ToolkitImages
{
	public static final String OBJECTS_PATH = "com/formdev/toolkit/resources/objects/";
	public static final String OPEN_FILE_ICON_PATH = "com/formdev/toolkit/resources/actions/open_file.png";
}
