/*
 * Builds classpath resource paths for an about icon, a logo and application icons in six sizes
 * from 16 to 128. Each path joins BASE_PATH with a file name. The class carries the toolkit's
 * @Images annotation.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class CommonImages {

    public static final String BASE_PATH = "com/garvodor/common/resources/";

    public static final String ABOUT_ICON = BASE_PATH + "about.png";

    public static final String ICON_16 = BASE_PATH + "jformdesigner16.png";

    public static final String ICON_24 = BASE_PATH + "jformdesigner24.png";

    public static final String ICON_32 = BASE_PATH + "jformdesigner32.png";

    public static final String ICON_48 = BASE_PATH + "jformdesigner48.png";

    public static final String ICON_64 = BASE_PATH + "jformdesigner64.png";

    public static final String ICON_128 = BASE_PATH + "jformdesigner128.png";

    public static final String LOGO = BASE_PATH + "logo.png";
}
