/*
 * A central table of action strings addressed by integer IDs. Each ID packs an item row in its
 * high bits (id >> 8) and a slot in its low byte, so getText is a two-level array lookup.
 * getFormattedText passes that string to MessageFormat. addActionEntry copies the five slots
 * starting at an ID into a BaseAction. Key strokes that differ by platform are fixed once, when
 * the class loads, from JavaVersion.IS_MAC_OS_X.
 */
package com.garvodor;

import java.text.MessageFormat;

class ComponentFlags {
    /**
     * Base IDs are multiples of 256 and address slot 0 of their row. For example, ID_SAVE is 1280,
     * which is row 5 in itemTable, saveItem.
     */
    static final int ID_NEW_FORM = 0;
    static final int ID_OPEN_FORM = 256;
    static final int ID_REOPEN_FORM = 512;
    static final int ID_CLOSE = 768;
    static final int ID_CLOSE_ALL = 1024;
    static final int ID_SAVE = 1280;
    static final int ID_SAVE_AS = 1536;
    static final int ID_SAVE_ALL = 1792;
    static final int ID_IMPORT = 2048;
    static final int ID_EXIT = 2304;
    /**
     * The IDs jump from 2304 to 3072, and rows 10 and 11 of itemTable are null. Rows 17 to 24,
     * before ID_CLASSIC_LAYOUT's row 25, are null as well.
     */
    static final int ID_CUT = 3072;
    static final int ID_COPY = 3328;
    static final int ID_PASTE = 3584;
    static final int ID_RENAME = 3840;
    static final int ID_DELETE = 4096;
    static final int ID_CLASSIC_LAYOUT = 6400;
    static final int ID_WIDE_LAYOUT = 6656;
    /**
     * 7680 / 256 is 30, so rows 27 to 29 before it are null, and so are rows 31 and 32 after it.
     */
    static final int ID_PREFERENCES = 7680;
    static final int ID_ACTIVATE_DESIGNER = 8448;
    static final int ID_ACTIVATE_STRUCTURE = 8704;
    static final int ID_ACTIVATE_PROPERTIES = 8960;
    static final int ID_ACTIVATE_BINDINGS = 9216;
    static final int ID_ACTIVATE_ERROR_LOG = 9472;
    static final int ID_NEXT_FORM = 9728;
    static final int ID_PREVIOUS_FORM = 9984;
    static final int ID_HELP_CONTENTS = 10240;
    static final int ID_WHATS_NEW = 10496;
    static final int ID_TIP_OF_THE_DAY = 10752;
    static final int ID_ABOUT = 11008;
    /**
     * Rows 44 to 49, between ID_ABOUT (row 43) and this row 50, are null. Rows 55 to 60, after
     * ID_REOPEN_PROJECT, are null too.
     */
    static final int ID_NEW_PROJECT = 12800;
    static final int ID_OPEN_PROJECT = 13056;
    static final int ID_CLOSE_PROJECT = 13312;
    static final int ID_PROJECT_PROPERTIES = 13568;
    static final int ID_REOPEN_PROJECT = 13824;
    /**
     * Slots from 6 upward hold extra strings beyond the five that addActionEntry reads. The ID of
     * extra n is base ID + 6 + n.
     */
    static final int NAME_OFFSET = 6;
    /**
     * Slot layout: 0 is the text with & before the mnemonic letter, 1 is a second text (only
     * importItem fills it), 2 is a key-stroke string such as "control N", 3 is an icon resource
     * path, then extras from 6. Slots 4 and 5 are null in every item. Slot 6 of this item has no
     * named ID constant.
     */
    private static final String[] newFormItem = new String[] { "&New Form...", null, "control N", "com/formdev/toolkit/resources/actions/new_file.png", null, null, "New Form" };
    /**
     * 256 + 6, so getText returns openFormItem[6], "Open Form".
     */
    static final int ID_OPEN_FORM_NAME = 262;
    private static final String[] openFormItem = new String[] { "&Open Form...", null, "control O", "com/formdev/toolkit/resources/actions/open_file.png", null, null, "Open Form" };
    private static final String[] reopenFormItem = new String[] { "&Reopen Form", null, null, null, null, null };
    private static final String[] closeItem = new String[] { "&Close", null, "control W", null, null, null };
    /**
     * Chosen when the class loads: "meta alt W" on macOS, "control shift W" elsewhere.
     */
    private static final String[] closeAllItem = new String[] { "C&lose All", null, JavaVersion.IS_MAC_OS_X ? "meta alt W" : "control shift W", null, null, null };
    private static final String[] saveItem = new String[] { "&Save", null, "control S", "com/formdev/toolkit/resources/actions/save.png", null, null };
    private static final String[] saveAsItem = new String[] { "Save &As...", null, JavaVersion.IS_MAC_OS_X ? "meta shift S" : null, "com/formdev/toolkit/resources/actions/save_as.png", null, null };
    private static final String[] saveAllItem = new String[] { "Sav&e All", null, JavaVersion.IS_MAC_OS_X ? "meta alt S" : "control shift S", "com/formdev/toolkit/resources/actions/save_all.png", null, null };
    /**
     * 2048 + 6, + 7 and + 8 address importItem's extra slots. ID_IMPORT_FILTER, 2056, gives row 8
     * and slot 8, the "(*.form)" filter description.
     */
    static final int ID_IMPORT_NAME = 2054;
    static final int ID_IMPORT_EXTENSION = 2055;
    static final int ID_IMPORT_FILTER = 2056;
    private static final String[] importItem = new String[] { "&Import...", "Import NetBeans or IntelliJ IDEA forms", null, "com/garvodor/application/resources/import.png", null, null, "Import NetBeans or IntelliJ IDEA Forms", ".form", "NetBeans or IntelliJ IDEA Forms (*.form)" };
    private static final String[] exitItem = new String[] { "E&xit", null, null, null, null, null };
    private static final String[] cutItem = new String[] { "Cu&t", null, "control X", "com/formdev/toolkit/resources/actions/cut.png", null, null };
    private static final String[] copyItem = new String[] { "&Copy", null, "control C", "com/formdev/toolkit/resources/actions/copy.png", null, null };
    private static final String[] pasteItem = new String[] { "&Paste", null, "control V", "com/formdev/toolkit/resources/actions/paste.png", null, null };
    private static final String[] renameItem = new String[] { "Re&name...", null, "F2", null, null, null };
    private static final String[] deleteItem = new String[] { "&Delete", null, "DELETE", "com/formdev/toolkit/resources/actions/delete.png", null, null };
    private static final String[] classicLayoutItem = new String[] { "Classic Layout", null, null, "com/garvodor/application/resources/perspective_classic.png", null, null };
    private static final String[] wideLayoutItem = new String[] { "Wide Layout", null, null, "com/garvodor/application/resources/perspective_wide.png", null, null };
    /**
     * On macOS this slot is null, so no key stroke reaches the action. helpContentsItem has no key
     * there either.
     */
    private static final String[] preferencesItem = new String[] { "&Preferences...", null, JavaVersion.IS_MAC_OS_X ? null : "control COMMA", null, null, null };
    private static final String[] activateDesignerItem = new String[] { "Activate &Designer", null, "F12", null, null, null };
    private static final String[] activateStructureItem = new String[] { "Activate &Structure", null, "alt 1", "com/garvodor/designer/resources/component_tree.png", null, null };
    private static final String[] activatePropertiesItem = new String[] { "Activate P&roperties", null, "alt 2", "com/formdev/toolkit/resources/actions/properties.png", null, null };
    private static final String[] activateBindingsItem = new String[] { "Activate &Bindings", null, "alt 3", "com/garvodor/designer/resources/bindings.png", null, null };
    private static final String[] activateErrorLogItem = new String[] { "Activate &Error Log", null, "alt 4", "com/garvodor/designer/resources/error_log.png", null, null };
    private static final String[] nextFormItem = new String[] { "&Next Form", null, "alt RIGHT", null, null, null };
    private static final String[] previousFormItem = new String[] { "Pre&vious Form", null, "alt LEFT", null, null, null };
    private static final String[] helpContentsItem = new String[] { "&Help Contents", null, JavaVersion.IS_MAC_OS_X ? null : "F1", "com/formdev/toolkit/resources/actions/help.png", null, null };
    private static final String[] whatsNewItem = new String[] { "&What's New", null, null, null, null, null };
    private static final String[] tipOfTheDayItem = new String[] { "&Tip of the Day...", null, null, null, null, null };
    /**
     * 11008 + 6 and 11008 + 7 read the "Name" and "Value" header strings from aboutItem.
     */
    static final int ID_ABOUT_NAME_HEADER = 11014;
    static final int ID_ABOUT_VALUE_HEADER = 11015;
    private static final String[] aboutItem = new String[] { "&About...", null, null, null, null, null, "Name", "Value" };
    private static final String[] newProjectItem = new String[] { "Ne&w Project...", null, "control shift N", "com/garvodor/application/resources/new_project.png", null, null };
    /**
     * 13056 + 6 reads "Open Project" from openProjectItem.
     */
    static final int ID_OPEN_PROJECT_NAME = 13062;
    private static final String[] openProjectItem = new String[] { "Open Pro&ject...", null, "control shift O", "com/garvodor/application/resources/open_project.png", null, null, "Open Project" };
    private static final String[] closeProjectItem = new String[] { "Close Project", null, "control shift W", null, null, null };
    private static final String[] projectPropertiesItem = new String[] { "Project &Properties...", null, "control shift P", "com/garvodor/application/resources/project.png", null, null };
    private static final String[] reopenProjectItem = new String[] { "Reopen Project", null, null, null, null, null };
    // indexed by (id >> 8); the low byte of an id selects the entry within the item
    private static final String[][] itemTable = new String[][] { 
                //NEW_FORM
                ComponentFlags.newFormItem, 
                //OPEN_FORM
                ComponentFlags.openFormItem, 
                //REOPEN_FORM
                ComponentFlags.reopenFormItem, 
                //CLOSE
                ComponentFlags.closeItem, 
                //CLOSE_ALL
                ComponentFlags.closeAllItem, 
                //SAVE
                ComponentFlags.saveItem, 
                //SAVE_AS
                ComponentFlags.saveAsItem, 
                //SAVE_ALL
                ComponentFlags.saveAllItem, 
                //IMPORT
                ComponentFlags.importItem, 
                //EXIT
                ComponentFlags.exitItem, 
                null, 
                null, 
                //CUT
                ComponentFlags.cutItem, 
                //COPY
                ComponentFlags.copyItem, 
                //PASTE
                ComponentFlags.pasteItem, 
                //RENAME
                ComponentFlags.renameItem, 
                //DELETE
                ComponentFlags.deleteItem, 
                null, 
                null, 
                null, 
                null, 
                null, 
                null, 
                null, 
                null, 
                //CLASSIC_LAYOUT
                ComponentFlags.classicLayoutItem, 
                //WIDE_LAYOUT
                ComponentFlags.wideLayoutItem, 
                null, 
                null, 
                null, 
                //PREFERENCES
                ComponentFlags.preferencesItem, 
                null, 
                null, 
                //ACTIVATE_DESIGNER
                ComponentFlags.activateDesignerItem, 
                //ACTIVATE_STRUCTURE
                ComponentFlags.activateStructureItem, 
                //ACTIVATE_PROPERTIES
                ComponentFlags.activatePropertiesItem, 
                //ACTIVATE_BINDINGS
                ComponentFlags.activateBindingsItem, 
                //ACTIVATE_ERROR_LOG
                ComponentFlags.activateErrorLogItem, 
                //NEXT_FORM
                ComponentFlags.nextFormItem, 
                //PREVIOUS_FORM
                ComponentFlags.previousFormItem, 
                //HELP_CONTENTS
                ComponentFlags.helpContentsItem, 
                //WHATS_NEW
                ComponentFlags.whatsNewItem, 
                //TIP_OF_THE_DAY
                ComponentFlags.tipOfTheDayItem, 
                //ABOUT
                ComponentFlags.aboutItem, 
                null, 
                null, 
                null, 
                null, 
                null, 
                null, 
                //NEW_PROJECT
                ComponentFlags.newProjectItem, 
                //OPEN_PROJECT
                ComponentFlags.openProjectItem, 
                //CLOSE_PROJECT
                ComponentFlags.closeProjectItem, 
                //PROJECT_PROPERTIES
                ComponentFlags.projectPropertiesItem, 
                //REOPEN_PROJECT
                ComponentFlags.reopenProjectItem, 
                null, 
                null, 
                null, 
                null, 
                null, 
                null };

    /**
     * Example: ID_CUT + 2 = 3074 gives row 12, slot 2, "control X". An ID on a null row throws
     * NullPointerException. A slot past the item's length throws ArrayIndexOutOfBoundsException. A
     * null slot returns null.
     */
    static String getText(final int id) {
        return ComponentFlags.itemTable[id >> 8][id & 0xFF];
    }

    /**
     * The looked-up string serves as the MessageFormat pattern, and args fill its {0}-style
     * placeholders.
     */
    static String getFormattedText(final int id, final Object... args) {
        return MessageFormat.format(getText(id), args);
    }

    /**
     * Reads the five consecutive slots id to id + 4, so id is meant to be a base ID with low byte
     * 0. For ID_SAVE these are "&Save", null, "control S", the save icon path and null. Every item
     * has at least six slots, so a base ID never runs past its array.
     */
    static void addActionEntry(final BaseAction action, final int id) {
        action.setTexts(getText(id), getText(id + 1), getText(id + 2), getText(id + 3), getText(id + 4));
    }
}
