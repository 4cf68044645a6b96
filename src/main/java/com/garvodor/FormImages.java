/*
 * Holds resource paths for the form and jar object icons, each built on the shared RESOURCE_DIR
 * prefix, plus a separate @2x path for the double-resolution form icon.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class FormImages {

	public static final String RESOURCE_DIR = "com/garvodor/common/resources/objects/" ;
	public static final String FORM_ICON = RESOURCE_DIR + "form.png" ;
	public static final String FORM_ICON_2X = RESOURCE_DIR + "form@2x.png" ;
	public static final String JAR_ICON = RESOURCE_DIR + "jar.png" ;

}
