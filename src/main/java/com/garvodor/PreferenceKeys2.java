/*
 * String keys for preference areas, each beginning with "ui.preferences" and nested by
 * dot-separated segments.
 */
package com.garvodor;

/**
 * @noinspection unused*/
public class PreferenceKeys2
{
	/**
	 * Root key; each other key extends it with a dot and at least one segment.
	 */
	public static final String PREFERENCES =              "ui.preferences";
	public static final String GENERAL =                  "ui.preferences.general";
	public static final String MIG_LAYOUT =               "ui.preferences.miglayout";
	public static final String FORM_LAYOUT =              "ui.preferences.formlayout";
	/**
	 * A separate key, not nested under FORM_LAYOUT: its suffix joins with an underscore rather
	 * than a dot.
	 */
	public static final String FORM_LAYOUT_CUSTOM =       "ui.preferences.formlayout_custom";
	public static final String GRID_BAG_LAYOUT =          "ui.preferences.gridbaglayout";
	public static final String NULL_LAYOUT =              "ui.preferences.nulllayout";
	public static final String LOCALIZATION =             "ui.preferences.localization";
	public static final String LOOK_AND_FEELS =           "ui.preferences.lookandfeels";
	public static final String JAVA =                     "ui.preferences.java";
	/**
	 * The only key two segments below the root, nested under the JAVA key.
	 */
	public static final String JAVA_TEMPLATES =           "ui.preferences.java.templates";
	/**
	 * This and the following Java keys are siblings of JAVA, not children, since their final
	 * segment follows the root directly.
	 */
	public static final String JAVA_LAYOUT =              "ui.preferences.javalayout";
	public static final String JAVA_LOCALIZATION =        "ui.preferences.javalocalization";
	public static final String JAVA_BINDING =             "ui.preferences.javabinding";
	public static final String JAVA_CODE_STYLE =          "ui.preferences.javacodestyle";
	public static final String PROPERTIES_VIEW =          "ui.preferences.propertiesview";
	public static final String NATIVE_LIBRARY_PATHS =     "ui.preferences.nativelibrarypaths";
	public static final String SEARCH_PATHS =             "ui.preferences.searchpaths";
	public static final String CHECK_FOR_UPDATES =        "ui.preferences.checkforupdates";
}
