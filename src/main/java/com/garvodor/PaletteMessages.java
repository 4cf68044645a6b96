/*
 * Holds the palette's UI texts in small string tables, addressed by int keys. A key's upper bits
 * pick the table and its low 8 bits the index, so each base is a multiple of 256. getString looks
 * up one text, formatString fills MessageFormat placeholders, and addActions hands five
 * consecutive texts to an action.
 */
package com.garvodor;

import java.text.MessageFormat;

class PaletteMessages
{

    static final int HIDDEN_SUFFIX_BASE = 0;
    static final int PALETTE_MESSAGES_BASE = 256;
    /**
     * 1280 >> 8 = 5, selecting editCategoryStrings at index 5 of the strings table.
     */
    static final int EDIT_CATEGORY_BASE = 1280;
    static final int ADD_BEANS_BASE = 1536;
    static final int NEW_CATEGORY_BASE = 2560;
    static final int ADD_BEAN_BASE = 2816;
    static final int EDIT_BASE = 3072;
    static final int REMOVE_BASE = 3328;
    static final int HIDDEN_BASE = 3584;
    static final int HIDDEN_SUFFIX_INDEX = 0;
    static final int PALETTE_LOAD_TITLE = PALETTE_MESSAGES_BASE + 0;
    static final int PALETTE_LOAD_MESSAGE = PALETTE_MESSAGES_BASE + 1;
    static final int PALETTE_SAVE_TITLE = PALETTE_MESSAGES_BASE + 2;
    static final int PALETTE_SAVE_MESSAGE = PALETTE_MESSAGES_BASE + 3;
    static final int PALETTE_CUSTOM_TITLE = PALETTE_MESSAGES_BASE + 4;
    static final int PALETTE_CUSTOM_MESSAGE = PALETTE_MESSAGES_BASE + 5;
    static final int EDIT_CATEGORY_TITLE = EDIT_CATEGORY_BASE + 0;
    static final int EDIT_CATEGORY_DESCRIPTION = EDIT_CATEGORY_BASE + 1;
    static final int EDIT_CATEGORY_BEFORE = EDIT_CATEGORY_BASE + 2;
    static final int EDIT_CATEGORY_END = EDIT_CATEGORY_BASE + 3;
    static final int ADD_BEANS_TITLE = ADD_BEANS_BASE + 0;
    static final int ADD_BEANS_DESCRIPTION = ADD_BEANS_BASE + 1;
    static final int ADD_BEANS_HELP = ADD_BEANS_BASE + 2;
    private static final String hiddenSuffixStrings[] = {
        " (hidden)"
    };
    private static final String paletteStrings[] = {
        "Loading palette failed", "Failed to load palette from \"{0}\".\n\nReason: {1}\n\nUsing default palette.", "Saving palette failed", "Failed to save palette to \"{0}\".\n\nReason: {1}", "Custom", "Beans that you selected in 'Choose Bean'."
    };
    private static final String editCategoryStrings[] = {
        "Edit Palette Category", "Edit a palette category", "before \"{0}\"", "(at the end)"
    };
    private static final String addBeansStrings[] = {
        "Add Beans", "Add beans to the palette", "Select the class names of a JavaBeans that you want to add."
    };
    private static final String newCategoryStrings[] = {
        "New Category...", null, null, null, null, null
    };
    /**
     * Action tables have six entries, of which addActions reads the first five, starting at the
     * base key.
     */
    private static final String addBeanStrings[] = {
        "Add Bean...", null, null, "com/formdev/toolkit/resources/actions/add.png", null, null
    };
    private static final String editStrings[] = {
        "Edit...", null, null, null, null, null
    };
    private static final String removeStrings[] = {
        "Remove", null, null, "com/formdev/toolkit/resources/actions/remove.png", null, null
    };
    private static final String hiddenStrings[] = {
        "Hidden", null, null, null, null, null
    };
    // indexed by the upper bits of a key, the lower 8 bits select the string
    private static final String strings[][] = {
        hiddenSuffixStrings, paletteStrings, null, null, null, editCategoryStrings, addBeansStrings, null, null, null, 
        newCategoryStrings, addBeanStrings, editStrings, removeStrings, hiddenStrings
    };

    PaletteMessages()
    {
    }

    static String getString(int key)
    {
        // Example: EDIT_CATEGORY_BEFORE is 1282; 1282 >> 8 = 5 picks editCategoryStrings and 1282
        // & 0xff = 2 picks "before \"{0}\"".
        return strings[key >> 8][key & 0xff];
    }

    static String formatString(int key, Object... args)
    {
        // With PALETTE_LOAD_MESSAGE, args[0] fills {0} (the file) and args[1] fills {1} (the
        // reason).
        return MessageFormat.format(getString(key), args);
    }

    static void addActions(BaseAction action, int key)
    {
        // Five consecutive keys give the five texts; for ADD_BEAN_BASE (2816) this is
        // addBeanStrings[0..4], whose index 3 is the icon path.
        action.setTexts(getString(key), getString(key + 1), getString(key + 2), getString(key + 3), getString(key + 4));
    }

}
