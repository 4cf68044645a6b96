/*
 * Collects the classpath locations of the designer's icon images as string constants, each formed
 * by appending a PNG file name to one shared resource folder. All values are compile-time constant
 * expressions, so the compiler copies them into every class that refers to them; a changed value
 * here reaches other classes only once they are recompiled as well. The class holds no state and
 * no methods.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class DesignerImages {
	/**
	 * Relative resource folder with no leading slash; its trailing slash is what separates it from
	 * each file name below, e.g. this value plus "warning.png" gives
	 * com/garvodor/designer/resources/warning.png.
	 */
	public static final String RESOURCE_PATH = "com/garvodor/designer/resources/";

	public static final String BINDING_EL_OFF_ICON = RESOURCE_PATH + "binding_el_off.png";
	public static final String BINDING_EL_ON_ICON = RESOURCE_PATH + "binding_el_on.png";
	public static final String BINDING_GROUP_ICON = RESOURCE_PATH + "binding_group.png";
	public static final String BINDINGS_ICON = RESOURCE_PATH + "bindings.png";
	public static final String BINDINGS_OVR_ICON = RESOURCE_PATH + "bindings_ovr.png";
	public static final String PALETTE_CATEGORY_ICON = RESOURCE_PATH + "palette_category.png";
	public static final String CHOOSE_BEAN_ICON = RESOURCE_PATH + "choose_bean.png";
	public static final String COMPONENT_TREE_ICON = RESOURCE_PATH + "component_tree.png";
	public static final String CUSTOMCODE_OVR_ICON = RESOURCE_PATH + "customcode_ovr.png";
	public static final String DOTDOTDOT_POPUP_ICON = RESOURCE_PATH + "dotdotdot_popup.png";
	public static final String ERROR_LOG_ICON = RESOURCE_PATH + "error_log.png";
	public static final String ERROR_OVR_ICON = RESOURCE_PATH + "error_ovr.png";
	public static final String EVENT_OVR_ICON = RESOURCE_PATH + "event_ovr.png";
	/**
	 * Resolves to exactly the same file as EVENT_OVR_ICON, so both constants refer to one image.
	 */
	public static final String EVENT_OVR_ICON_ALT = RESOURCE_PATH + "event_ovr.png";
	public static final String FORM_ROOT_ICON = RESOURCE_PATH + "form_root.png";
	public static final String I18N_BUTTON_ICON = RESOURCE_PATH + "i18n_button.png";
	public static final String I18N_OVR_ICON = RESOURCE_PATH + "i18n_ovr.png";
	public static final String I18N_TEXT_POPUP_ICON = RESOURCE_PATH + "i18n_text_popup.png";
	public static final String MARQUEE_ICON = RESOURCE_PATH + "marquee.png";
	public static final String PALETTE_ICON = RESOURCE_PATH + "palette.png";
	public static final String SELECT_ICON = RESOURCE_PATH + "select.png";
	public static final String UPDATE_READ_ONCE_ICON = RESOURCE_PATH + "update_read_once.png";
	public static final String UPDATE_READ_ONLY_ICON = RESOURCE_PATH + "update_read_only.png";
	public static final String UPDATE_READ_WRITE_ICON = RESOURCE_PATH + "update_read_write.png";
	public static final String WARNING_ICON = RESOURCE_PATH + "warning.png";
	public static final String WARNING_OVR_ICON = RESOURCE_PATH + "warning_ovr.png";
	public static final String WATERMARK_ICON = RESOURCE_PATH + "watermark.png";
}
