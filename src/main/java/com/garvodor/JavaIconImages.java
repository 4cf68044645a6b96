/*
 * Builds classpath resource paths for Java element icons such as class, interface, enum and
 * annotation, plus files with an _ovr suffix for default, class, private, protected and public,
 * and abstract, final and static icons. Each path joins BASE_PATH with a file name. The class
 * carries the toolkit's @Images annotation.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class JavaIconImages {

    public static final String BASE_PATH = "com/garvodor/designer/resources/java/";

    public static final String ABSTRACT_ICON = BASE_PATH + "abstract.png";

    public static final String ANNOTATION_ICON = BASE_PATH + "annotation.png";

    public static final String CLASS_ICON = BASE_PATH + "class.png";

    public static final String DEFAULT_OVERRIDE_ICON = BASE_PATH + "default_ovr.png";
    public static final String CLASS_OVERRIDE_ICON = BASE_PATH + "class_ovr.png";
    public static final String PRIVATE_OVERRIDE_ICON = BASE_PATH + "private_ovr.png";
    public static final String PROTECTED_OVERRIDE_ICON = BASE_PATH + "protected_ovr.png";
    public static final String ENUM_ICON = BASE_PATH + "enum.png";
    /**
     * The three _ALT constants hold exactly the same paths as DEFAULT_OVERRIDE_ICON,
     * PRIVATE_OVERRIDE_ICON and PROTECTED_OVERRIDE_ICON.
     */
    public static final String DEFAULT_OVERRIDE_ICON_ALT = BASE_PATH + "default_ovr.png";
    public static final String PRIVATE_OVERRIDE_ICON_ALT = BASE_PATH + "private_ovr.png";
    public static final String PROTECTED_OVERRIDE_ICON_ALT = BASE_PATH + "protected_ovr.png";
    public static final String PUBLIC_OVERRIDE_ICON = BASE_PATH + "public_ovr.png";
    public static final String FINAL_ICON = BASE_PATH + "final.png";
    public static final String INTERFACE_ICON = BASE_PATH + "interface.png";
    public static final String STATIC_ICON = BASE_PATH + "static.png";
}
