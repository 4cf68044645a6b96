/*
 * Classpath resource paths for toolkit icons, each made by appending a file name to RESOURCE_PATH.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Provides access to toolkit images.
 */
@Images
public class ToolkitImages2
{
	/**
	 * Has no leading slash and ends with one, so appending "search.png" gives
	 * "com/formdev/toolkit/resources/search.png".
	 */
	public static final String RESOURCE_PATH = "com/formdev/toolkit/resources/";

	public static final String HELP_BUTTON_ICON = RESOURCE_PATH + "help_button.png";

	public static final String POPUP_ARROW_ICON = RESOURCE_PATH + "popup_arrow.png";

	public static final String SEARCH_ICON = RESOURCE_PATH + "search.png";

	public static final String SEARCH_CLEAR_ICON = RESOURCE_PATH + "search_clear.png";

	public static final String SEARCH_CLEAR_HOVER_ICON = RESOURCE_PATH + "search_clear_hover.png";

	/**
	 * Resolves to the same path that AddColumnBindingsDialog passes literally to Icons.loadIcon.
	 */
	public static final String SORT_ASCENDING_ICON = RESOURCE_PATH + "sort_ascending.png";

	public static final String TAB_CLOSE_ICON = RESOURCE_PATH + "tab_close.png";

	public static final String TAB_CLOSE_HOVER_ICON = RESOURCE_PATH + "tab_close_hover.png";

	public static final String TEXT_POPUP_ARROW_ICON = RESOURCE_PATH + "text_popup_arrow.png";

	public static final String TEXT_POPUP_ARROW2_ICON = RESOURCE_PATH + "text_popup_arrow2.png";

	public static final String TOOLBAR_GROUP_ARROW_ICON = RESOURCE_PATH + "toolbar_group_arrow.png";

	public static final String TOOLBAR_MORE_ARROW_ICON = RESOURCE_PATH + "toolbar_more_arrow.png";

	public static final String VIEW_MENU_ICON = RESOURCE_PATH + "view_menu.png";
}
