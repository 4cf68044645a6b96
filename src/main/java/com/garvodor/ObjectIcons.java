/*
 * Constants holding classpath resource paths of object icons, each built by appending a PNG file
 * name to one shared directory prefix.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class ObjectIcons
{
	/**
	 * Ends with a slash so file names can be appended directly.
	 */
	public static final String OBJECTS_DIR = "com/garvodor/designer/resources/objects/";

	public static final String FILE_ICON = OBJECTS_DIR + "file.png";
	public static final String PACKAGE_ICON = OBJECTS_DIR + "package.png";
	public static final String PACKAGE_FOLDER_ICON = OBJECTS_DIR + "package_folder.png";
	public static final String PROJECT_ICON = OBJECTS_DIR + "project.png";
	public static final String PROPERTIES_ICON = OBJECTS_DIR + "properties.png";
}
