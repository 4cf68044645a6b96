/*
 * Holds fixed message strings in groups of up to 256 and resolves integer keys to them, either as
 * plain text, formatted with MessageFormat, or as five consecutive entries handed to an action.
 */
package com.garvodor;

import java.text.MessageFormat;

class FormMessages {
    static final int GROUP_0_BASE = 0;
    static final int GROUP_1_BASE = 256;
    static final int GROUP_2_BASE = 512;
    private static final int GROUP_10_BASE = 2560;
    static final int INDEX_DEFAULT = 0;
    static final int INDEX_ONE = 1;
    static final int INDEX_TEN = 10;
    static final int INDEX_ELEVEN = 11;
    private static final String[] FORM_FILE_MESSAGES;
    static final int GROUP_1_ENTRY_6 = 262;
    static final int GROUP_1_ENTRY_7 = 263;
    private static final String[] GROUP_BUTTONS_MESSAGES;
    private static final String[] UNGROUP_BUTTONS_MESSAGES;
    static final int GROUP_10_BASE_ALIAS = 2560;
    private static final String[] CONTAINER_DELEGATE_MESSAGES;
    private static final String[][] MESSAGE_TABLE;

    // The high bits of the key select the message group, the low byte the entry within it.
    static String getMessage(int key) {
        // For 262, 262 >> 8 is 1 and 262 & 255 is 6, giving "Group Buttons" from the group-buttons
        // row; 2560 gives row 10, entry 0. A key whose row is null or whose entry lies past the
        // row's end fails with an exception.
        return MESSAGE_TABLE[key >> 8][key & 255];
    }

    static String formatMessage(int pattern, Object... arguments) {
        return MessageFormat.format(getMessage(pattern), arguments);
    }

    static void addMessages(BaseAction actionType, int baseIndex) {
        // Reads entries baseIndex through baseIndex + 4, so the row needs at least five entries
        // from the base; null entries are passed on as null.
        actionType.setTexts(getMessage(baseIndex), getMessage(baseIndex + 1), getMessage(baseIndex + 2), getMessage(baseIndex + 3), getMessage(baseIndex + 4));
    }

    static {
        FORM_FILE_MESSAGES = new String[]{"Form file format", "The format used to persist the form.", null, null, null, null, null, null, null, null, "Set Component Names", "If true, invokes java.awt.Component.setName() on all components of the form."};
        GROUP_BUTTONS_MESSAGES = new String[]{"Group Buttons", null, null, null, null, null, "Group Buttons", "There is only one button selected. Please select all buttons that you want group."};
        UNGROUP_BUTTONS_MESSAGES = new String[]{"Ungroup Buttons", null, null, null, null, null};
        CONTAINER_DELEGATE_MESSAGES = new String[]{"Failed to invoke method {0}.{1}() to get the container delegate."};
        MESSAGE_TABLE = new String[][]{FORM_FILE_MESSAGES, GROUP_BUTTONS_MESSAGES, UNGROUP_BUTTONS_MESSAGES, null, null, null, null, null, null, null, CONTAINER_DELEGATE_MESSAGES};
    }
}
