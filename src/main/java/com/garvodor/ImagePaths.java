/*
 * Collects classpath resource paths of action icons as string constants. Each path is built by
 * appending a file name to one shared directory prefix. The class has no state or methods; it only
 * supplies these paths to code that loads images.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Paths of action images.
 */
@Images
public class ImagePaths
{
	/**
	 * Ends with a slash so that each constant below is this prefix followed directly by a file
	 * name; e.g. ADD_ICON is the prefix plus add.png. Changing this value relocates every icon
	 * path at once.
	 */
	public static final String ACTIONS_DIR = "com/formdev/toolkit/resources/actions/";
	/**
	 * The NON-NLS markers flag these strings as not to be translated, since they are resource
	 * paths rather than user text. Because each one concatenates compile-time constants, it is
	 * itself a compile-time constant and is inlined into classes that use it.
	 */
	public static final String ADD_ICON = ACTIONS_DIR + "add.png"; //NON-NLS
	public static final String CANCEL_ICON = ACTIONS_DIR + "cancel.png"; //NON-NLS
	public static final String COLLAPSE_ALL_ICON = ACTIONS_DIR + "collapse_all.png"; //NON-NLS
	public static final String COPY_ICON = ACTIONS_DIR + "copy.png"; //NON-NLS
	public static final String CUT_ICON = ACTIONS_DIR + "cut.png"; //NON-NLS
	public static final String DEFAULT_PREFS_ICON = ACTIONS_DIR + "default_prefs.png"; //NON-NLS
	public static final String DELETE_ICON = ACTIONS_DIR + "delete.png"; //NON-NLS
	public static final String DETAILS_ICON = ACTIONS_DIR + "details.png"; //NON-NLS
	public static final String EXPAND_ALL_ICON = ACTIONS_DIR + "expand_all.png"; //NON-NLS
	public static final String EXPORT_PREFS_ICON = ACTIONS_DIR + "export_prefs.png"; //NON-NLS
	public static final String HELP_ICON = ACTIONS_DIR + "help.png"; //NON-NLS
	public static final String HIDDEN_FOLDER_ICON = ACTIONS_DIR + "hidden_folder.png"; //NON-NLS
	public static final String HOME_NAV_ICON = ACTIONS_DIR + "home_nav.png"; //NON-NLS
	public static final String IMPORT_PREFS_ICON = ACTIONS_DIR + "import_prefs.png"; //NON-NLS
	public static final String MOVE_DOWN_ICON = ACTIONS_DIR + "move_down.png"; //NON-NLS
	public static final String MOVE_UP_ICON = ACTIONS_DIR + "move_up.png"; //NON-NLS
	public static final String NAV_DOWN_ICON = ACTIONS_DIR + "nav_down.png"; //NON-NLS
	public static final String NAV_LEFT_ICON = ACTIONS_DIR + "nav_left.png"; //NON-NLS
	public static final String NAV_RIGHT_ICON = ACTIONS_DIR + "nav_right.png"; //NON-NLS
	public static final String NAV_UP_ICON = ACTIONS_DIR + "nav_up.png"; //NON-NLS
	public static final String NEW_FILE_ICON = ACTIONS_DIR + "new_file.png"; //NON-NLS
	public static final String NEW_FOLDER_ICON = ACTIONS_DIR + "new_folder.png"; //NON-NLS
	public static final String OPEN_FILE_ICON = ACTIONS_DIR + "open_file.png"; //NON-NLS
	public static final String PASTE_ICON = ACTIONS_DIR + "paste.png"; //NON-NLS
	public static final String PRINT_ICON = ACTIONS_DIR + "print.png"; //NON-NLS
	public static final String PROPERTIES_ICON = ACTIONS_DIR + "properties.png"; //NON-NLS
	public static final String REDO_ICON = ACTIONS_DIR + "redo.png"; //NON-NLS
	public static final String REFRESH_ICON = ACTIONS_DIR + "refresh.png"; //NON-NLS
	public static final String REMOVE_ICON = ACTIONS_DIR + "remove.png"; //NON-NLS
	public static final String SAVE_ICON = ACTIONS_DIR + "save.png"; //NON-NLS
	public static final String SAVE_ALL_ICON = ACTIONS_DIR + "save_all.png"; //NON-NLS
	public static final String SAVE_AS_ICON = ACTIONS_DIR + "save_as.png"; //NON-NLS
	public static final String SYNCED_ICON = ACTIONS_DIR + "synced.png"; //NON-NLS
	public static final String UNDO_ICON = ACTIONS_DIR + "undo.png"; //NON-NLS

	/**
	 * Smaller variants sit in the same directory and differ only by the _small suffix in their
	 * file names.
	 */
	public static final String ADD_SMALL_ICON = ACTIONS_DIR + "add_small.png"; //NON-NLS
	public static final String DELETE_SMALL_ICON = ACTIONS_DIR + "delete_small.png"; //NON-NLS
	public static final String REMOVE_SMALL_ICON = ACTIONS_DIR + "remove_small.png"; //NON-NLS
}
