/*
 * Maps integer message ids to strings. The bits above the low 8 choose the table (morph, action or
 * error) and the low 8 bits choose the entry, so ERROR_BASE+1 (0x201) reads errorStrings[1].
 * formatString fills {n} placeholders through MessageFormat, and addMessages hands five
 * consecutive entries to an action as its texts.
 */
package com.garvodor;

import java.text.MessageFormat;

class MorphMessages
{
    /**
     * The bases are 0x100 apart to match the shift by 8 in getString, so each table can address at
     * most 256 entries.
     */
    static final int MORPH_BASE = 0;
    static final int ACTION_BASE = 0x100;
    static final int ERROR_BASE = 0x200;

    static final int MORPH_BEAN_SHORT = MORPH_BASE+6;
    static final int MORPH_SELECTED = MORPH_BASE+7;
    static final int MORPH_SELECT_CLASS = MORPH_BASE+8;
    static final int MORPH_TO_CLASS = MORPH_BASE+9;
    static final int MORPH_CONTAINER_LAYOUT = MORPH_BASE+10;

    /**
     * Entries 12 and 13 take the target class as {0} and a reasons text as {1}. The reason
     * sentences sit at 14 through 20.
     */
    static final int MORPH_CANNOT_SELECTED = MORPH_BASE+12;
    static final int MORPH_CANNOT_ALL = MORPH_BASE+13;
    static final int MORPH_CONTAINER_NONCONTAINER = MORPH_BASE+14;
    static final int MORPH_NONTOP_WINDOW = MORPH_BASE+15;
    static final int MORPH_NONTOP_BEAN = MORPH_BASE+16;
    static final int MORPH_CONTAINER_BEAN = MORPH_BASE+17;
    static final int MORPH_SCROLL_PANE = MORPH_BASE+18;
    static final int MORPH_SPLIT_PANE = MORPH_BASE+19;
    static final int MORPH_MENU_BAR = MORPH_BASE+20;

    static final int MORPH_REMOVED_PROPERTY = MORPH_BASE+21;
    static final int MORPH_REMOVED_EVENT = MORPH_BASE+22;
    static final int MORPH_REMOVED_MENU = MORPH_BASE+23;

    /**
     * Each array position must equal its id offset; the null entries hold unused slots so that
     * later ids keep their positions.
     */
    private static final String[] morphStrings =
    {
        /*    0 */ "Morph Bean...",
        /*    1 */ null,
        /*    2 */ null,
        /*    3 */ null,
        /*    4 */ null,
        /*    5 */ null,
        /*    6 */ "Morph Bean",
        /*    7 */ "Morph selected components",
        /*    8 */ "Select the class name of a JavaBean that you " +
                   "want to morph to.",
        /*    9 */ "Morph to {0}",
        /*   10 */ "Morphing a component to a container requires a " +
                   "layout manager",
        /*   11 */ null,
        /*   12 */ "Can not morph selected components(s) to\n" +
                    '\"' + "{0}" + '\"' + ".\n\n" +
                  "Reason(s):\n" +
                  "{1}\n\n" +
                  "Please choose another class.",
        /*   13 */ "Can not morph all selected components(s) to\n" +
                    '\"' + "{0}" + '\"' + ".\n\n" +
                  "Reason(s):\n" +
                  "{1}\n\n" +
                  "Do you want to remove the invalid components from the selection\n" +
                  "and morph the remaining components?",

        // reasons
        /*   14 */ "Can not morph container with children to non-container.",
        /*   15 */ "Can not morph non-toplevel component to window.",
        /*   16 */ "Can not morph non-toplevel component to non-visual bean.",
        /*   17 */ "Can not morph container with children to non-visual bean.",
        /*   18 */ "Can not morph container with more than one child to scroll pane.",
        /*   19 */ "Can not morph container with more than two children to split pane.",
        /*   20 */ "Menu bar must be an instance of JMenuBar.",

        // dialog messages
        /*   21 */ "Morph Bean: Removed property \"{0}\".",
        /*   22 */ "Morph Bean: Removed event \"{0}.{1}()\" -> \"{2}\".",
        /*   23 */ "Morph Bean: Removed menu bar \"{0}\"."
    };

    /**
     * Six entries let addMessages(action, ACTION_BASE) read ids 0x100 through 0x104 without
     * leaving the array.
     */
    private static final String[] actionStrings =
    {
        /*    0 */ "Go to actionPerformed Method",
        /*    1 */ null,
        /*    2 */ null,
        /*    3 */ null,
        /*    4 */ null,
        /*    5 */ null
    };

    /**
     * These resolve to table 2, entries 0 and 1.
     */
    static final int FAILED_BINDINGS = ERROR_BASE+0;
    static final int CLICK_POPUP = ERROR_BASE+1;

    private static final String[] errorStrings =
    {
        /*    0 */ "Failed to create bindings.",
        /*    1 */ "click here to show popup menu"
    };

    private static final String[][] stringTables =
    {
        morphStrings,
        actionStrings,
        errorStrings
    };

    static String getString( int idx )
    {
        // Example: 0x201 >> 8 is 2, selecting errorStrings, and 0x201 & 0xff is 1, giving "click
        // here to show popup menu". An entry number beyond a table's length throws
        // ArrayIndexOutOfBoundsException.
        return stringTables[idx >> 8][idx & 0xff];
    }

    static String formatString( int idx, Object... args )
    {
        // Example: formatString(MORPH_TO_CLASS, "JButton") reads entry 9 and returns "Morph to
        // JButton".
        return MessageFormat.format( getString( idx ), args );
    }

    static void addMessages( BaseAction action, int idx )
    {
        // Reads idx through idx+4 in order, and any of them may be null. With MORPH_BASE this
        // passes "Morph Bean..." followed by four nulls.
        action.setTexts( getString( idx ), getString( idx+1 ), getString( idx+2 ), getString( idx+3 ), getString( idx+4 ) );
    }
}
