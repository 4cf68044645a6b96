/*
 * Turns packed integer IDs into fixed English texts for layout actions, gap settings and layout
 * messages, where each base constant is its table's position in STRING_TABLES times 256 and each
 * entry constant is added on top of it. getString splits the ID and indexes the table,
 * getFormattedString runs that entry through MessageFormat, applyStrings hands five consecutive
 * entries of one table to a BaseAction, and getGroupSize reports how many entries a table has.
 * Every table is a static final array built once, so lookups share no changing state and calls can
 * come in any order.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * String tables and IDs for layout actions.
 * The high byte of an ID selects the string table, the low byte the entry in that table.
 */
class Accelerators {
    // string table bases
    static final int GROUP_LAYOUT_BASE = 0 << 8;
    /**
     * ALIGNMENT_BASE is 256, and its table alternates an action key at an even entry with that
     * key's description at the next odd entry, so 256 + 2 reads "alignHorizontalTrailing" and 256
     * + 3 reads its description.
     */
    static final int ALIGNMENT_BASE = 1 << 8;
    /**
     * LAYOUT_SPACE_BASE is 512; entry 0 is the dialog title, and entries 1 to 8 are the gap
     * choices and gap error messages defined further down.
     */
    static final int LAYOUT_SPACE_BASE = 2 << 8;

    /**
     * Positions 3 and 4 of STRING_TABLES are null, so any ID from 768 to 1279 makes getString
     * throw a NullPointerException; numbering resumes here at 5 << 8 = 1280.
     */
    static final int ALIGN_COLUMN_ROW_BASE = 5 << 8;
    static final int LEFT_IN_COLUMN_BASE = 6 << 8;
    static final int RIGHT_IN_COLUMN_BASE = 7 << 8;
    static final int CENTER_IN_COLUMN_BASE = 8 << 8;

    static final int TOP_IN_ROW_BASE = 9 << 8;
    static final int BOTTOM_IN_ROW_BASE = 10 << 8;
    static final int CENTER_IN_ROW_BASE = 11 << 8;

    static final int ALIGN_BASE = 12 << 8;
    static final int ALIGN_LEFT_BASE = 13 << 8;
    static final int ALIGN_RIGHT_BASE = 14 << 8;
    static final int ALIGN_TOP_BASE = 15 << 8;
    static final int ALIGN_BOTTOM_BASE = 16 << 8;

    /**
     * Positions 17 to 19 of STRING_TABLES are also null, so the anchor group starts at 20 << 8 =
     * 5120, and IDs from 4352 to 5119 throw a NullPointerException in getString.
     */
    static final int ANCHOR_BASE = 20 << 8;
    static final int ANCHOR_LEFT_BASE = 21 << 8;
    static final int ANCHOR_RIGHT_BASE = 22 << 8;
    static final int ANCHOR_TOP_BASE = 23 << 8;
    static final int ANCHOR_BOTTOM_BASE = 24 << 8;

    /**
     * SAME_WIDTH_BASE is 6400, and its table has a seventh entry that is read through
     * TABLE_ROW_FLAGS, so getGroupSize(SAME_WIDTH_BASE) returns 7 while the neighbouring tables
     * return 6.
     */
    static final int SAME_WIDTH_BASE = 25 << 8;
    static final int SAME_HEIGHT_BASE = 26 << 8;

    static final int HORIZONTAL_RESIZE_BASE = 27 << 8;
    static final int VERTICAL_RESIZE_BASE = 28 << 8;

    static final int SET_DEFAULT_SIZE_BASE = 29 << 8;
    static final int EDIT_LAYOUT_SPACE_BASE = 30 << 8;

    /**
     * SHOW_GAPS_BASE = 7936 selects the last table, so an ID with a high byte of 32 or more runs
     * past the end of STRING_TABLES and getString throws ArrayIndexOutOfBoundsException, as it
     * does for any negative ID.
     */
    static final int SHOW_GAPS_BASE = 31 << 8;

    // entries of GROUP_LAYOUT_STRINGS
    static final int KIND_NONE = 0;
    /**
     * Because GROUP_LAYOUT_BASE is 0, each KIND value is both an entry index in
     * GROUP_LAYOUT_STRINGS and a complete ID for getString; KIND_LEADING (1) reads the "Unknown
     * component ID" pattern, whose {0} is filled in by getFormattedString.
     */
    static final int KIND_LEADING = 1;
    static final int KIND_TRAILING = 2;
    /**
     * KIND_CENTER (5) reads "horizontal size" and KIND_BASELINE (6) reads "vertical size"; entries
     * 3 and 4 are null, so IDs 3 and 4 return null rather than text.
     */
    static final int KIND_CENTER = 5;
    static final int KIND_BASELINE = 6;

    /**
     * KIND_FILL (7) and KIND_SIZE (8) read the "horizontal resizable" and "vertical resizable"
     * entries; entry 9 is null.
     */
    static final int KIND_FILL = 7;
    static final int KIND_SIZE = 8;

    /**
     * The plain gap kinds run from 10 to 13 in top, left, bottom, right order, and the resizable
     * ones run from 15 to 18 in the same order, so adding 5 to a plain gap kind gives its
     * resizable counterpart, for example 11 + 5 = 16 = KIND_GAP_RESIZABLE_LEFT; entry 14 is null.
     */
    static final int KIND_GAP_TOP = 10;
    static final int KIND_GAP_LEFT = 11;
    static final int KIND_GAP_BOTTOM = 12;
    static final int KIND_GAP_RIGHT = 13;

    static final int KIND_GAP_RESIZABLE_TOP = 15;
    static final int KIND_GAP_RESIZABLE_LEFT = 16;
    static final int KIND_GAP_RESIZABLE_BOTTOM = 17;
    static final int KIND_GAP_RESIZABLE_RIGHT = 18;
    /**
     * Group layout strings
     */
    private static final String[] GROUP_LAYOUT_STRINGS = new String[]{
            "GroupLayoutSupport.updateLayout",
            "Unknown component ID \"{0}\" used in GroupLayout specification.",
            "<html>Copied or inserted component,<br>not yet placed in the layout.<br>Move the component with the<br>mouse to place it.</html>",
            null,
            null,
            "horizontal size",
            "vertical size",
            "horizontal resizable",
            "vertical resizable",
            null,
            "top gap",
            "left gap",
            "bottom gap",
            "right gap",
            null,
            "top gap resizable",
            "left gap resizable",
            "bottom gap resizable",
            "right gap resizable",
    };
    /**
     * Alignment actions
     */
    private static final String[] ALIGNMENT_STRINGS = new String[]{
            "alignHorizontalLeading",
            "Align with the left side of another component.",
            "alignHorizontalTrailing",
            "Align with the right side of another component.",
            "alignVerticalLeading",
            "Align with the top side of another component.",
            "alignVerticalTrailing",
            "Align with the bottom side of another component.",
            "alignVerticalBaseline",
            "Align on the baseline with another component.",
            "nextToContainerHorizontalLeading",
            "Snap at the preferred distance from the container's left border.",
            "nextToContainerHorizontalTrailing",
            "Snap at the preferred distance from the container's right border.",
            "nextToContainerVerticalLeading",
            "Snap at the preferred distance from the container's upper border.",
            "nextToContainerVerticalTrailing",
            "Snap at the preferred distance from the container's bottom.",
            "nextToRelatedHorizontalLeading",
            "Snap at the small preferred distance from a component on the left.",
            "nextToUnrelatedHorizontalLeading",
            "Snap at the medium preferred distance from a component on the left.",
            "nextToSeparateHorizontalLeading",
            "Snap at the large preferred distance from a component on the left.",
            "nextToRelatedHorizontalTrailing",
            "Snap at the small preferred distance from a component on the right.",
            "nextToUnrelatedHorizontalTrailing",
            "Snap at the medium preferred distance from a component on the right.",
            "nextToSeparateHorizontalTrailing",
            "Snap at the large preferred distance from a component on the right.",
            "nextToRelatedVerticalLeading",
            "Snap at the small preferred distance from a component above.",
            "nextToUnrelatedVerticalLeading",
            "Snap at the medium preferred distance from a component above.",
            "nextToSeparateVerticalLeading",
            "Snap at the large preferred distance from a component above.",
            "nextToRelatedVerticalTrailing",
            "Snap at the small preferred distance from a component below.",
            "nextToUnrelatedVerticalTrailing",
            "Snap at the medium preferred distance from a component below.",
            "nextToSeparateVerticalTrailing",
            "Snap at the large preferred distance from a component below.",
            "indent",
            "Indent the component.",
            "snappedToDefaultHorizontal",
            "Set the default width of the component.",
            "snappedToDefaultVertical",
            "Set the default height of the component.",
    };

    /**
     * entries of LAYOUT_SPACE_STRINGS
     */
    static final int GAP_SPACE_DEFAULT = LAYOUT_SPACE_BASE + 1;
    /**
     * Entries are offsets from LAYOUT_SPACE_BASE, so GAP_SPACE_SMALL = 512 + 2 = 514 reads entry 2
     * of LAYOUT_SPACE_STRINGS.
     */
    static final int GAP_SPACE_SMALL = LAYOUT_SPACE_BASE + 2;
    static final int GAP_SPACE_MEDIUM = LAYOUT_SPACE_BASE + 3;
    static final int GAP_SPACE_LARGE = LAYOUT_SPACE_BASE + 4;
    /**
     * GAP_SPACE_NONE is 512 + 5 = 517, which reads "No Gap".
     */
    static final int GAP_SPACE_NONE = LAYOUT_SPACE_BASE + 5;
    /**
     * IDs 518 to 520 are the gap error messages; none of them contains a {n} placeholder or a
     * quote, so getString and getFormattedString return the same text for them.
     */
    static final int GAP_SPACE_NEGATIVE_ERROR = LAYOUT_SPACE_BASE + 6;
    static final int GAP_SPACE_TOO_LARGE_ERROR = LAYOUT_SPACE_BASE + 7;
    static final int GAP_SPACE_INVALID_ERROR = LAYOUT_SPACE_BASE + 8;
    /**
     * GAP_SPACE_EDIT_TITLE is the base itself, 512, so it reads entry 0, "Edit Layout Space".
     */
    static final int GAP_SPACE_EDIT_TITLE = LAYOUT_SPACE_BASE;
    /**
     * The entry order must match the offsets above, because inserting a string would shift every
     * later GAP_SPACE constant onto the wrong text.
     */
    private static final String[] LAYOUT_SPACE_STRINGS = new String[]{
            "Edit Layout Space",
            "Default",
            "Default Small",
            "Default Medium",
            "Default Large",
            "No Gap",
            "The size of the gap cannot be negative.",
            "The size of the gap cannot exceed 32767.",
            "The size of the gap is invalid.",
    };

    /**
     * The header tables ALIGN_COLUMN_ROW_STRINGS, ALIGN_STRINGS and ANCHOR_STRINGS, like the
     * set-default-size, edit-space and show-gaps tables, hold only a label at entry 0 followed by
     * five nulls, so applyStrings passes the label and four nulls.
     */
    private static final String[] ALIGN_COLUMN_ROW_STRINGS = new String[]{
            "Align in column/row",
            null,
            null,
            null,
            null,
            null
    };
    /**
     * Item tables like this one hold a label at entry 0, a description at entry 1, null at entry
     * 2, an icon resource path at entry 3, and nulls at entries 4 and 5; applyStrings passes
     * entries 0 to 4, so entry 5 counts only toward getGroupSize.
     */
    private static final String[] LEFT_IN_COLUMN_STRINGS = new String[]{
            "Left in Column",
            "Align left in column",
            null,
            "com/garvodor/designer/resources/layout/align_column_row.png#0",
            null, null
    };
    private static final String[] RIGHT_IN_COLUMN_STRINGS = new String[]{
            "Right in Column",
            "Align right in column",
            null,
            "com/garvodor/designer/resources/layout/align_column_row.png#2",
            null, null
    };
    private static final String[] CENTER_IN_COLUMN_STRINGS = new String[]{
            "Center in Column",
            "Center horizontally in column",
            null,
            "com/garvodor/designer/resources/layout/align_column_row.png#1",
            null, null
    };
    private static final String[] TOP_IN_ROW_STRINGS = new String[]{
            "Top in Row",
            "Align top in row",
            null,
            "com/garvodor/designer/resources/layout/align_column_row.png#3",
            null, null
    };
    private static final String[] BOTTOM_IN_ROW_STRINGS = new String[]{
            "Bottom in Row",
            "Align bottom in row",
            null,
            "com/garvodor/designer/resources/layout/align_column_row.png#5",
            null, null
    };
    private static final String[] CENTER_IN_ROW_STRINGS = new String[]{
            "Center in Row",
            "Center vertically in row",
            null,
            "com/garvodor/designer/resources/layout/align_column_row.png#4",
            null, null
    };

    private static final String[] ALIGN_STRINGS = new String[]{
            "Align",
            null,
            null,
            null,
            null,
            null
    };
    private static final String[] ALIGN_LEFT_STRINGS = new String[]{
            "Left",
            "Align left",
            null,
            "com/garvodor/designer/resources/layout/align.png#0",
            null, null
    };
    private static final String[] ALIGN_RIGHT_STRINGS = new String[]{
            "Right",
            "Align right",
            null,
            "com/garvodor/designer/resources/layout/align.png#2",
            null, null
    };
    private static final String[] ALIGN_TOP_STRINGS = new String[]{
            "Top",
            "Align top",
            null,
            "com/garvodor/designer/resources/layout/align.png#3",
            null, null
    };
    private static final String[] ALIGN_BOTTOM_STRINGS = new String[]{
            "Bottom",
            "Align bottom",
            null,
            "com/garvodor/designer/resources/layout/align.png#5",
            null, null
    };
    private static final String[] ANCHOR_STRINGS = new String[]{
            "Anchor",
            null,
            null,
            null,
            null,
            null
    };
    /**
     * Anchor item tables leave the description at entry 1 null, so applyStrings passes null in
     * that position.
     */
    private static final String[] ANCHOR_LEFT_STRINGS = new String[]{
            "Left",
            null,
            null,
            "com/garvodor/designer/resources/layout/anchor.png#0",
            null, null
    };
    private static final String[] ANCHOR_RIGHT_STRINGS = new String[]{
            "Right",
            null,
            null,
            "com/garvodor/designer/resources/layout/anchor.png#1",
            null, null
    };
    private static final String[] ANCHOR_TOP_STRINGS = new String[]{
            "Top",
            null,
            null,
            "com/garvodor/designer/resources/layout/anchor.png#2",
            null, null
    };
    private static final String[] ANCHOR_BOTTOM_STRINGS = new String[]{
            "Bottom",
            null,
            null,
            "com/garvodor/designer/resources/layout/anchor.png#3",
            null, null
    };
    // message entry of SAME_WIDTH_STRINGS
    static final int TABLE_ROW_FLAGS = SAME_WIDTH_BASE + 6;
    /**
     * TABLE_ROW_FLAGS = 6400 + 6 = 6406 reads entry 6 of this table, the message about components
     * in different containers; applyStrings with SAME_WIDTH_BASE stops at entry 4 and never
     * includes it.
     */
    private static final String[] SAME_WIDTH_STRINGS = new String[]{
            "Same Width",
            null,
            null,
            "com/garvodor/designer/resources/layout/align.png#6",
            null, null,
            "Size of components cannot be linked because they are not in the same container."
    };
    /**
     * This table has no entry 6, so SAME_HEIGHT_BASE + 6 throws ArrayIndexOutOfBoundsException in
     * getString.
     */
    private static final String[] SAME_HEIGHT_STRINGS = new String[]{
            "Same Height",
            null,
            null,
            "com/garvodor/designer/resources/layout/align.png#7",
            null, null
    };
    private static final String[] HORIZONTAL_RESIZE_STRINGS = new String[]{
            "Horizontal Auto Resizing",
            null,
            null,
            "com/garvodor/designer/resources/layout/resize.png#0",
            null, null
    };
    private static final String[] VERTICAL_RESIZE_STRINGS = new String[]{
            "Vertical Auto Resizing",
            null,
            null,
            "com/garvodor/designer/resources/layout/resize.png#1",
            null, null
    };
    private static final String[] SET_DEFAULT_SIZE_STRINGS = new String[]{
            "Set to Default Size",
            null,
            null,
            null,
            null,
            null
    };
    private static final String[] EDIT_LAYOUT_SPACE_STRINGS = new String[]{
            "Edit Layout Space...",
            null,
            null,
            null,
            null,
            null
    };
    private static final String[] SHOW_GAPS_STRINGS = new String[]{
            "Show Gaps",
            null,
            null,
            null,
            null,
            null
    };
    /**
     * String tables, indexed by the high byte of an ID
     */
    static private final String[][] STRING_TABLES = {
            // 0<<8
            GROUP_LAYOUT_STRINGS,
            // 1<<8
            ALIGNMENT_STRINGS,
            // 2<<8
            LAYOUT_SPACE_STRINGS,
            // 3<<8
            null,
            // 4<<8
            null,
            // 5<<8
            ALIGN_COLUMN_ROW_STRINGS,
            // 6<<8
            LEFT_IN_COLUMN_STRINGS,
            // 7<<8
            RIGHT_IN_COLUMN_STRINGS,
            // 8<<8
            CENTER_IN_COLUMN_STRINGS,
            // 9<<8
            TOP_IN_ROW_STRINGS,
            // 10<<8
            BOTTOM_IN_ROW_STRINGS,
            // 11<<8
            CENTER_IN_ROW_STRINGS,
            // 12<<8
            ALIGN_STRINGS,
            // 13<<8
            ALIGN_LEFT_STRINGS,
            // 14<<8
            ALIGN_RIGHT_STRINGS,
            // 15<<8
            ALIGN_TOP_STRINGS,
            // 16<<8
            ALIGN_BOTTOM_STRINGS,
            // 17<<8
            null,
            // 18<<8
            null,
            // 19<<8
            null,
            // 20<<8
            ANCHOR_STRINGS,
            // 21<<8
            ANCHOR_LEFT_STRINGS,
            // 22<<8
            ANCHOR_RIGHT_STRINGS,
            // 23<<8
            ANCHOR_TOP_STRINGS,
            // 24<<8
            ANCHOR_BOTTOM_STRINGS,
            // 25<<8
            SAME_WIDTH_STRINGS,
            // 26<<8
            SAME_HEIGHT_STRINGS,
            // 27<<8
            HORIZONTAL_RESIZE_STRINGS,
            // 28<<8
            VERTICAL_RESIZE_STRINGS,
            // 29<<8
            SET_DEFAULT_SIZE_STRINGS,
            // 30<<8
            EDIT_LAYOUT_SPACE_STRINGS,
            // 31<<8
            SHOW_GAPS_STRINGS,
    };

    /**
     * Retrieve the internal string with the given ID
     *
     * @param id ID of the string
     * @return internal string
     */
    static String getString(int id) {
        // For example, ALIGN_RIGHT_BASE + 1 = 3585 gives 3585 >> 8 = 14, which picks
        // ALIGN_RIGHT_STRINGS, and 3585 & 0xFF = 1, which picks "Align right". An index past the
        // end of a table throws, and a null entry is returned as null.
        return STRING_TABLES[id >> 8][id & 0xFF];
    }

    /**
     * Format the internal string with the given parameters and ID
     *
     * @param id     ID of the string
     * @param params parameters
     * @return formatted string
     */
    static String getFormattedString(int id, Object... params) {
        // The entry is used as a MessageFormat pattern, so {n} placeholders are replaced by params
        // in order and a single quote starts quoted text; for example,
        // getFormattedString(KIND_LEADING, "button1") yields Unknown component ID "button1" used
        // in GroupLayout specification.
        return MessageFormat.format(getString(id), params);
    }

    /**
     * set strings of an action using internal strings
     *
     * @param action action to apply strings
     * @param id     ID of the string
     */
    static void applyStrings(BaseAction action, int id) {
        // Reads entries id through id + 4 of one table in order; for example, ALIGN_LEFT_BASE =
        // 3328 gives "Left", "Align left", null, the align.png#0 path and null. On a six-entry
        // table, a starting low byte above 1 runs past the end of the table.
        action.setTexts(
                getString(id),
                getString(id + 1),
                getString(id + 2),
                getString(id + 3),
                getString(id + 4));
    }

    /**
     * The shift drops the low byte, so any ID within a table, such as SAME_WIDTH_BASE + 3, reports
     * that table's full length (7 here); a null table position throws NullPointerException.
     */
    static int getGroupSize(int actionGroup) {
        return STRING_TABLES[actionGroup >> 8].length;
    }
}
