/*
 * Maps integer message keys to the binding editor's texts and resource paths. Each key packs a row
 * number in its upper bits and a slot number in its low eight bits. getString splits the key to
 * index the two-level ALL_STRINGS table, and formatString fills {0}-style placeholders with
 * MessageFormat. applyActionText reads five consecutive slots of one row into an action's
 * setTexts. Base constants and rows must stay aligned: each base is a multiple of 256 whose
 * quotient is its row index, and every index a larger jump skips holds null.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Messages related to bindings.
 */
class BindingMessages
{
	/**
	 * Each base adds 256 to the previous one so that it starts a new row: ADD_GROUP_BASE is 256
	 * and maps to row 1, ADD_BASE is 512 and maps to row 2, and so on.
	 */
	private static final int BINDINGS_BASE = 0;
	static final int ADD_GROUP_BASE = BINDINGS_BASE + 256;
	static final int ADD_BASE = ADD_GROUP_BASE + 256;
	static final int REMOVE_BASE = ADD_BASE + 256;
	static final int PROPERTIES_BASE = REMOVE_BASE + 256;
	static final int MOVE_UP_BASE = PROPERTIES_BASE + 256;
	static final int MOVE_DOWN_BASE = MOVE_UP_BASE + 256;
	static final int LINK_BASE = MOVE_DOWN_BASE + 256;
	/**
	 * The jump of 512 skips row 8, so BINDING_GROUP_BASE is 2304 (row 9) and ALL_STRINGS holds
	 * null at index 8; any key in row 8 would index into null and throw NullPointerException.
	 */
	static final int BINDING_GROUP_BASE = LINK_BASE + 512;
	static final int BINDING_BASE = BINDING_GROUP_BASE + 256;
	static final int EXPRESSION_BASE = BINDING_BASE + 256;
	static final int EL_ERROR_BASE = EXPRESSION_BASE + 256;
	static final int COLUMN_BASE = EL_ERROR_BASE + 256;
	static final int UPDATE_BASE = COLUMN_BASE + 256;
	static final int ERROR_BASE = UPDATE_BASE + 256;
	/**
	 * A jump of 1280 leaves rows 16 to 19 null; the 768 and 1024 jumps further down likewise leave
	 * rows 23 to 24 and 27 to 29 null.
	 */
	static final int BIND_BASE = ERROR_BASE + 1280;
	static final int OTHER_BASE = BIND_BASE + 256;
	static final int UNBIND_BASE = OTHER_BASE + 256;
	static final int BIND_MENU_BASE = UNBIND_BASE + 768;
	static final int UNBIND_MENU_BASE = BIND_MENU_BASE + 256;
	private static final int ACTION_BASE = UNBIND_MENU_BASE + 1024;
	private static final int BOUND_BASE = ACTION_BASE + 256;

	static final int BINDINGS_TITLE = BINDINGS_BASE + 0;
	static final int BINDINGS_ICON = BINDINGS_BASE + 1;
	static final int SOURCE_LABEL = BINDINGS_BASE + 2;
	static final int TARGET_LABEL = BINDINGS_BASE + 3;
	static final int OPTIONS_LABEL = BINDINGS_BASE + 4;
	static final int NO_BINDINGS_LABEL = BINDINGS_BASE + 5;
	private static final String[] BINDINGS_STRINGS = {
			"Bindings",
			"com/garvodor/designer/resources/bindings.png",
			"Source",
			"Target",
			"Options",
			"no bindings",
	};

	private static final String BINDING_GROUP_ACTION_BASENAME =
		"com/garvodor/designer/resources/actions/";
	/**
	 * Rows used as action texts share one six-slot shape. Slot 0 holds the label, slot 2 holds key
	 * text such as "INSERT" where present, and slot 3 holds an icon resource path; applyActionText
	 * never reads slot 5.
	 */
	private static final String[] ADD_GROUP_STRINGS = {
			"Add Group...",
			null,
			null,
			BINDING_GROUP_ACTION_BASENAME + "add_binding_group.png",
			null,
			null,
	};

	private static final String[] ADD_STRINGS = {
			"Add...",
			null,
			"INSERT",
			"com/formdev/toolkit/resources/actions/add.png",
			null,
			null,
	};

	private static final String[] REMOVE_STRINGS = {
			"Remove",
			null,
			"DELETE",
			"com/formdev/toolkit/resources/actions/remove.png",
			null,
			null,
	};

	private static final String[] PROPERTIES_STRINGS = {
			"Properties...",
			null,
			null,
			"com/formdev/toolkit/resources/actions/details.png",
			null,
			null,
	};

	private static final String[] MOVE_UP_STRINGS = {
			"Move Up",
			null,
			"control UP",
			"com/formdev/toolkit/resources/actions/move_up.png",
			null,
			null,
	};

	private static final String[] MOVE_DOWN_STRINGS = {
			"Move Down",
			null,
			"control DOWN",
			"com/formdev/toolkit/resources/actions/move_down.png",
			null,
			null,
	};

	private static final String[] LINK_STRINGS = {
			"Link with Designer",
			null,
			null,
			"com/formdev/toolkit/resources/actions/synced.png",
			null,
			null,
	};

	static final int ADD_BINDING_GROUP = BINDING_GROUP_BASE + 0;
	static final int EDIT_BINDING_GROUP = BINDING_GROUP_BASE + 1;
	private static final String[] BINDING_GROUP_STRINGS = {
			"Add Binding Group",
			"Edit Binding Group",
	};

	static final int ADD_BINDING = BINDING_BASE + 0;
	static final int EDIT_BINDING = BINDING_BASE + 1;
	static final int BINDING_EXISTS_MESSAGE = BINDING_BASE + 2;
	static final int ALWAYS_SYNC = BINDING_BASE + 5;
	static final int READ_ONLY = BINDING_BASE + 6;
	static final int READ_ONCE = BINDING_BASE + 7;
	static final int WHILE_TYPING = BINDING_BASE + 10;
	static final int ON_FOCUS_LOST = BINDING_BASE + 11;
	static final int ON_FOCUS_LOST_OR_ENTER = BINDING_BASE + 12;
	static final int NEW_BINDING_GROUP = BINDING_BASE + 15;
	/**
	 * Null entries pad the array so that each text sits at the offset its key names, for example
	 * ALWAYS_SYNC at BINDING_BASE + 5 is the sixth entry. getString on a padding slot returns
	 * null.
	 */
	private static final String[] BINDING_STRINGS = {
			"Add Binding",
			"Edit Binding",
			"A binding with name \"{0}\" already exists.",
			null,
			null,
			"Always sync (read-write)",
			"Only read from source (read-only)",
			"Read once from source (read-once)",
			null,
			null,
			"While typing",
			"On focus lost",
			"On focus lost or Enter key pressed",
			null,
			null,
			"(new binding group)",
	};

	static final int EXPRESSION_LANGUAGE = EXPRESSION_BASE + 0;
	static final int EXPRESSION = EXPRESSION_BASE + 1;
	static final int PATH = EXPRESSION_BASE + 2;
	private static final String[] EXPRESSION_STRINGS = {
			"Expression Language",
			"expression",
			"path",
	};

	/**
	 * These patterns contain {0}, so they go through formatString. A literal apostrophe added to
	 * any of them must be doubled, because MessageFormat treats a single quote as the start of
	 * quoted text.
	 */
	static final int EL_SYNTAX_ERROR = EL_ERROR_BASE + 0;
	static final int BEAN_PATH_SYNTAX_ERROR = EL_ERROR_BASE + 1;
	static final int INVALID_IDENTIFIER = EL_ERROR_BASE + 2;
	private static final String[] EL_ERROR_STRINGS = {
			"Syntax error in EL expression \"{0}\".",
			"Syntax error in bean path \"{0}\".",
			"\"{0}\" is not a valid identifier.",
	};

	static final int ADD_MULTIPLE = COLUMN_BASE + 0;
	static final int EMPTY_COLUMN_LABEL = COLUMN_BASE + 5;
	static final int SOURCE_PATH_HEADER = COLUMN_BASE + 6;
	static final int COLUMN_NAME_HEADER = COLUMN_BASE + 7;
	static final int COLUMN_CLASS_HEADER = COLUMN_BASE + 8;
	static final int EDITABLE_HEADER = COLUMN_BASE + 9;
	static final int ADD_COLUMN_BINDING = COLUMN_BASE + 10;
	static final int EDIT_COLUMN_BINDING = COLUMN_BASE + 11;
	static final int SELECT_ALL_LABEL = COLUMN_BASE + 15;
	static final int DESELECT_ALL_LABEL = COLUMN_BASE + 16;
	static final int NO_SOURCE_PROPERTIES = COLUMN_BASE + 17;
	static final int ALL_PROPERTIES_ADDED = COLUMN_BASE + 18;
	private static final String[] COLUMN_STRINGS = {
			"Add &Multiple...",
			null,
			null,
			null,
			null,
			"",
			"Source Path",
			"Column Name",
			"Column Class",
			"Editable",
			"Add Column Binding",
			"Edit Column Binding",
			null,
			null,
			null,
			"&Select All",
			"&Deselect All",
			"no source properties available",
			"already added all source properties",
	};

	static final int USE_SOURCE = UPDATE_BASE + 0;
	static final int USE_TARGET = UPDATE_BASE + 1;
	/**
	 * The icon paths start at offset 5 after three null slots: UPDATE_READ_WRITE_ICON is 3584 + 5
	 * = 3589, which is row 14, slot 5.
	 */
	static final int UPDATE_READ_WRITE_ICON = UPDATE_BASE + 5;
	static final int UPDATE_READ_ONLY_ICON = UPDATE_BASE + 6;
	static final int UPDATE_READ_ONCE_ICON = UPDATE_BASE + 7;
	private static final String[] UPDATE_STRINGS = {
			"(use source)",
			"(use target)",
			null,
			null,
			null,
			"com/garvodor/designer/resources/update_read_write.png",
			"com/garvodor/designer/resources/update_read_only.png",
			"com/garvodor/designer/resources/update_read_once.png",
	};

	static final int CREATE_BINDING_FAILED = ERROR_BASE + 0;
	static final int ADD_TO_GROUP_FAILED = ERROR_BASE + 1;
	static final int REMOVE_FROM_GROUP_FAILED = ERROR_BASE + 2;
	static final int BIND_FAILED = ERROR_BASE + 3;
	static final int UNBIND_FAILED = ERROR_BASE + 4;
	static final int UNKNOWN_COMPONENT = ERROR_BASE + 5;
	private static final String[] ERROR_STRINGS = {
			"Failed to create binding: {0}",
			"Failed to add binding to group: {0}",
			"Failed to remove binding from group: {0}",
			"Failed to bind binding: {0}",
			"Failed to unbind binding: {0}",
			"Unknown component \"{0}\"",
	};

	private static final String[] BIND_STRINGS = {
			"Bind",
			null,
			null,
			"com/garvodor/designer/resources/bindings.png",
			null,
			null,
	};

	private static final String[] OTHER_STRINGS = {
			"Other...",
			null,
			null,
			null,
			null,
			null,
	};

	private static final String[] UNBIND_STRINGS = {
			"Unbind",
			null,
			null,
			null,
			null,
			null,
	};

	private static final String[] BIND_MENU_STRINGS = {
			"&Bind...",
			null,
			null,
			"com/garvodor/designer/resources/bindings.png",
			null,
			null,
	};

	private static final String[] UNBIND_MENU_STRINGS = {
			"&Unbind",
			null,
			null,
			null,
			null,
			null,
	};

	static final int BINDINGS_MENU_TITLE = ACTION_BASE + 0;
	static final int ADD_BINDING_ACTION_NAME = ACTION_BASE + 1;
	static final int ADD_BINDING_MENU_TEXT = ACTION_BASE + 5;
	static final int EDIT_BINDING_MENU_TEXT = ACTION_BASE + 10;
	static final int REMOVE_BINDING_MENU_TEXT = ACTION_BASE + 15;
	/**
	 * Offsets 5, 10 and 15 each start a five-slot run shaped like the action rows (text, second
	 * text, null, icon path or null, null), so each of those keys can be the base given to
	 * applyActionText. Offsets 0 and 1 are single texts.
	 */
	private static final String[] ACTION_STRINGS = {
			"Bindings",
			"Add Binding",
			null,
			null,
			null,
			"Add Binding...",
			"Add Binding",
			null,
			"com/formdev/toolkit/resources/actions/add_small.png",
			null,
			"Edit Binding...",
			"Edit Binding",
			null,
			null,
			null,
			"Remove Binding",
			null,
			null,
			"com/formdev/toolkit/resources/actions/remove_small.png",
			null,
	};

	static final int BOUND_LABEL = BOUND_BASE + 0;
	static final int BIND_AFTER_CREATION_TOOLTIP = BOUND_BASE + 1;
	private static final String[] BOUND_STRINGS = {
			"Bound",
			"If true, bind the binding group after creation.",
	};

	/**
	 * getString takes the row index from the key's upper bits, so moving, adding or removing an
	 * entry here shifts every later group onto the wrong strings unless its base constant moves
	 * with it.
	 */
	private static final String[][] ALL_STRINGS = {
			BINDINGS_STRINGS,
			ADD_GROUP_STRINGS,
			ADD_STRINGS,
			REMOVE_STRINGS,
			PROPERTIES_STRINGS,
			MOVE_UP_STRINGS,
			MOVE_DOWN_STRINGS,
			LINK_STRINGS,
			null,
			BINDING_GROUP_STRINGS,
			BINDING_STRINGS,
			EXPRESSION_STRINGS,
			EL_ERROR_STRINGS,
			COLUMN_STRINGS,
			UPDATE_STRINGS,
			ERROR_STRINGS,
			null,
			null,
			null,
			null,
			BIND_STRINGS,
			OTHER_STRINGS,
			UNBIND_STRINGS,
			null,
			null,
			BIND_MENU_STRINGS,
			UNBIND_MENU_STRINGS,
			null,
			null,
			null,
			ACTION_STRINGS,
			BOUND_STRINGS,
	};

	/**
	 * Splits the key into a row (messageKey >> 8) and a slot (messageKey & 255). For example,
	 * MOVE_DOWN_BASE is 1536, 1536 >> 8 is 6 and 1536 & 255 is 0, giving "Move Down". A slot past
	 * the end of its row throws ArrayIndexOutOfBoundsException, and a key in a null row throws
	 * NullPointerException.
	 */
	static String getString( int messageKey ) {
		return ALL_STRINGS[messageKey >> 8][messageKey & 255];
	}

	/**
	 * Looks up the pattern and fills it in. For example, BINDING_EXISTS_MESSAGE with the argument
	 * b1 yields: A binding with name "b1" already exists.
	 */
	static String formatString( int messageKey, Object... arguments ) {
		return MessageFormat.format( getString( messageKey ), arguments );
	}

	/**
	 * The row must have at least five slots from the given key onward. With ADD_BASE the action
	 * receives "Add...", null, "INSERT", the add.png path and null, in that order.
	 */
	static void applyActionText( BaseAction action, int messageKeyBase ) {
		action.setTexts(
				getString( messageKeyBase + 0 ),
				getString( messageKeyBase + 1 ),
				getString( messageKeyBase + 2 ),
				getString( messageKeyBase + 3 ),
				getString( messageKeyBase + 4 ) );
	}
}
