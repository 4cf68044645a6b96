/*
 * Defines classpath paths of action icon images, each formed by appending a PNG file name to the
 * shared directory constant.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class ActionIcons {

    /**
     * Ends with a slash, because each icon constant appends a bare file name to it.
     */
    public static final String ACTION_ICON_DIR = "com/garvodor/common/resources/actions/";

    public static final String TEST_FORM_ICON = ACTION_ICON_DIR + "test_form.png";
    public static final String CONVERT_FORM_ICON = ACTION_ICON_DIR + "convert_form.png";

    public static final String LOCALIZE_ICON = ACTION_ICON_DIR + "localize.png";
    public static final String NEW_LOCALE_ICON = ACTION_ICON_DIR + "new_locale.png";
    public static final String DELETE_LOCALE_ICON = ACTION_ICON_DIR + "delete_locale.png";
    public static final String JAVA_CODE_GEN_ICON = ACTION_ICON_DIR + "java_code_gen.png";
}
