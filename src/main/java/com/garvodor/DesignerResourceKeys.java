/*
 * Collects string keys for designer resources as constants grouped by dot-separated prefix: views,
 * layouts, event handlers, property editors, per-layout line properties, localization, palette and
 * binding. The class holds only these values, with no lookup logic or state.
 */
package com.garvodor;

/**
 * Resource keys for designer
 */
public class DesignerResourceKeys {
    /**
     * The five view keys share the "ui." prefix, followed by a view name ending in "_view".
     */
    public static final String DESIGN_VIEW_KEY = "ui.design_view";
    public static final String STRUCTURE_VIEW_KEY = "ui.structure_view";
    public static final String PROPERTIES_VIEW_KEY = "ui.properties_view";
    public static final String BINDINGS_VIEW_KEY = "ui.bindings_view";
    public static final String ERROR_LOG_VIEW_KEY = "ui.error_log_view";

    public static final String LAYOUTS_INDEX_KEY = "layouts.index";
    /**
     * Holds the same string as LAYOUTS_INDEX_KEY, so either constant looks up the same resource.
     */
    public static final String LAYOUTS_INDEX_ALT_KEY = "layouts.index";

    public static final String ADD_EVENT_HANDLERS_KEY = "ui.designer.events.add_event_handlers";

    /**
     * There is one property editor key per value type, each written as "ui.property_editors."
     * followed by the type name in lower case without separators.
     */
    public static final String ACTION_MAP_EDITOR_KEY = "ui.property_editors.actionmap";
    public static final String BORDER_EDITOR_KEY = "ui.property_editors.border";
    public static final String COLOR_EDITOR_KEY = "ui.property_editors.color";
    public static final String COMBO_BOX_MODEL_EDITOR_KEY = "ui.property_editors.comboboxmodel";
    public static final String DIMENSION_EDITOR_KEY = "ui.property_editors.dimension";
    public static final String FONT_EDITOR_KEY = "ui.property_editors.font";
    public static final String ICON_EDITOR_KEY = "ui.property_editors.icon";
    public static final String INPUTMAP_EDITOR_KEY = "ui.property_editors.inputmap";
    public static final String INSETS_EDITOR_KEY = "ui.property_editors.insets";
    public static final String KEYSTROKE_EDITOR_KEY = "ui.property_editors.keystroke";
    public static final String LIST_MODEL_EDITOR_KEY = "ui.property_editors.listmodel";
    public static final String PAINT_EDITOR_KEY = "ui.property_editors.paint";
    public static final String POINT_EDITOR_KEY = "ui.property_editors.point";
    public static final String RECTANGLE_EDITOR_KEY = "ui.property_editors.rectangle";
    public static final String SPINNER_MODEL_EDITOR_KEY = "ui.property_editors.spinnermodel";
    public static final String STRING_EDITOR_KEY = "ui.property_editors.string";
    public static final String STRING_ARRAY_EDITOR_KEY = "ui.property_editors.stringarray";
    public static final String TABLE_MODEL_EDITOR_KEY = "ui.property_editors.tablemodel";
    public static final String TREE_MODEL_EDITOR_KEY = "ui.property_editors.treemodel";

    /**
     * The line-property keys follow the form "layouts.<layout>.line_props", one each for
     * FormLayout, GridBagLayout, MigLayout and TableLayout.
     */
    public static final String FORM_LAYOUT_LINE_PROPS_KEY = "layouts.formlayout.line_props";
    public static final String GRID_BAG_LAYOUT_LINE_PROPS_KEY = "layouts.gridbaglayout.line_props";
    public static final String MIG_LAYOUT_LINE_PROPS_KEY = "layouts.miglayout.line_props";
    public static final String TABLE_LAYOUT_LINE_PROPS_KEY = "layouts.tablelayout.line_props";

    /**
     * The localization keys share "ui.localization."; CHOOSE_LOCALIZATION_KEY_KEY maps to
     * "ui.localization.choose_key".
     */
    public static final String CHOOSE_LOCALIZATION_KEY_KEY = "ui.localization.choose_key";
    public static final String DELETE_LOCALE_KEY = "ui.localization.delete_locale";
    public static final String EXTERNALIZE_STRINGS_KEY = "ui.localization.externalize_strings";
    public static final String INTERNALIZE_STRINGS_KEY = "ui.localization.internalize_strings";
    public static final String LOCALIZE_KEY = "ui.localization.localize";
    public static final String NEW_LOCALE_KEY = "ui.localization.new_locale";

    /**
     * The palette keys share "ui.palette.".
     */
    public static final String CHOOSE_BEAN_KEY = "ui.palette.choose_bean";
    public static final String PALETTE_MANAGER_KEY = "ui.palette.palette_manager";

    /**
     * The binding keys share "ui.binding.", including TABLE_COLUMN_KEY and ADD_COLUMNS_KEY, whose
     * constant names lack that word.
     */
    public static final String BINDING_GROUP_KEY = "ui.binding.binding_group";
    public static final String BINDING_GENERAL_KEY = "ui.binding.binding_general";
    public static final String BINDING_ADVANCED_KEY = "ui.binding.binding_advanced";
    public static final String BINDING_TABLE_BINDING_KEY = "ui.binding.binding_table_binding";
    public static final String TABLE_COLUMN_KEY = "ui.binding.table_column";
    public static final String ADD_COLUMNS_KEY = "ui.binding.add_columns";
}
