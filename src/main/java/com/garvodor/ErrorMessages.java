/*
 * Keeps message texts in five string tables and identifies each text by an int whose high bits
 * select the table and whose low eight bits give the index. getMessage returns the raw text, and
 * formatMessage fills its {0}/{1} placeholders with MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Contains messages for value editing and validation (such as invalid values).
 */
class ErrorMessages {
    /**
     * Bases are multiples of 256, so base >> 8 is the table's position in messageTables, from 0
     * for DEFAULT_MESSAGES to 4 for CLASS_MESSAGES; the array order must match these bases.
     */
    private static final int BASE_GENERAL = 0;
    private static final int BASE_DEFAULTS = 256;
    private static final int BASE_REFERENCES = 512;
    private static final int BASE_VALIDATION = 768;
    private static final int BASE_CLASS = 1024;

    // general messages
    static final int NULL_TEXT = BASE_GENERAL + 0;
    static final int DEFAULT_TEXT = BASE_GENERAL + 1;
    static final int DEFAULT_LABEL = BASE_GENERAL + 2;
    static final int NONE_TEXT = BASE_GENERAL + 3;
    static final int INVALID_SYNTAX = BASE_GENERAL + 5;
    static final int MISSING_VALUE = BASE_GENERAL + 6;
    static final int NOT_INTEGER = BASE_GENERAL + 7;
    static final int NOT_DOUBLE = BASE_GENERAL + 8;
    private static final String[] DEFAULT_MESSAGES = {
        "(null)",
        "(default)",
        "Default",
        "(none)",
        null,
        "Invalid syntax.\n\nExpected syntax: \"{0}\".",
        "Missing value for \"{0}\".",
        "\"{0}\" is not a valid integer.",
        "\"{0}\" is not a valid double."
    };

    // component reference messages
    static final int NONE_REFERENCE = BASE_DEFAULTS + 0;
    static final int UNKNOWN_REFERENCE = BASE_DEFAULTS + 1;
    private static final String[] REFERENCE_MESSAGES = {
        "(none)",
        "<html><b>Error</b>: References unknown component.</html>",
    };

    // invalid value messages
    static final int INVALID_VALUE_TEMPLATE = BASE_REFERENCES + 0;
    private static final String[] INVALID_MESSAGES = {
        "\"{0}\" is not a valid {1}.",
    };

    // hex/character value messages
    static final int HEX_INVALID = BASE_VALIDATION + 0;
    static final int CHAR_INVALID = BASE_VALIDATION + 1;
    private static final String[] HEX_MESSAGES = {
        "Invalid hex value \"{0}\".",
        "Invalid character value \"{0}\"."
    };

    // class selector messages
    static final int CLASS_TITLE = BASE_CLASS + 0;
    static final int CLASS_CHOOSE_TITLE = BASE_CLASS + 1;
    static final int CLASS_SELECT_TEXT = BASE_CLASS + 2;
    static final int CLASS_LOAD_FAILED = BASE_CLASS + 3;
    static final int CLASS_NOT_FOUND = BASE_CLASS + 4;
    private static final String[] CLASS_MESSAGES = {
        "Class",
        "Choose a class",
        "Select a class that you want assign to the property.",
        "Failed to load class \"{0}\".",
        "Class \"{0}\" not found."
    };

    private static final String[][] messageTables = {
        DEFAULT_MESSAGES, REFERENCE_MESSAGES, INVALID_MESSAGES, HEX_MESSAGES, CLASS_MESSAGES
    };

    /**
     * E.g. CLASS_NOT_FOUND is 1024 + 4 = 1028, where 1028 >> 8 = 4 selects CLASS_MESSAGES and 1028
     * & 0xFF = 4 selects "Class \"{0}\" not found."; an id outside the tables throws
     * ArrayIndexOutOfBoundsException.
     */
    static String getMessage(int id) {
        return messageTables[id >> 8][id & 0xFF];
    }

    static String formatMessage(int id, Object... args) {
        // MessageFormat treats single quotes in the pattern as quoting; e.g. NOT_INTEGER with
        // "abc" yields "\"abc\" is not a valid integer.".
        return MessageFormat.format(getMessage(id), args);
    }
}
