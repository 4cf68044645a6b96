/*
 * Keeps the texts of the code generation properties in a static table of rows and looks them up by
 * an int key; getFormattedString then fills in {0}-style arguments with MessageFormat. Only rows
 * 0, 5 and 6 are filled. Row 0 holds component property names from 0, form property names from 40,
 * and each group's descriptions 20 entries later.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Texts of the code generation properties. A key's high byte selects the row and its low byte the
 * entry. In row 0, entry n is a property name and entry n + 20 its description.
 */
class DesignerMessages
{
	private static final String[][] TABLE = new String[7][];

	static {
		// The nulls pad each group to 20 entries, so a new name fills its slot instead of being
		// appended; entry 25, the description of Type Parameters, is null.
		TABLE[0] = new String[] {
			// 0: names of the component properties
			"Variable Name", "Variable Modifiers", "Use Local Variable", "Create Getter", "Variable Annotations",
			"Type Parameters", "Custom Creation Code", "Pre-Creation Code", "Post-Creation Code", "Pre-Initialization Code",
			"Post-Initialization Code", "Class", "Custom Create", null, null, null, null, null, null, null,
			// 20: their descriptions
			"Name of the variable that holds the component.", "Modifiers of the variable.",
			"Declare the variable locally in the initialization method.", "Generate a getter method for the variable.",
			"Annotations of the variable.", null, "Code that creates the component.",
			"Code inserted before the component is created.", "Code inserted after the component is created.",
			"Code inserted before the component is initialized.", "Code inserted after the component is initialized.",
			"Class of the generated component.", "Create the component in a method that you write.",
			null, null, null, null, null, null, null,
			// 40: names of the form properties
			"Generate Java Code", "Default Variable Modifiers", "Default Local Variables", "Default Getters",
			"Default Handler Modifiers", "Member Variable Prefix", "Use \"this.\" for Members", "Generate i18n Method",
			"Get Bundle Template", "Get String Template", "Translate Template", "Key Constants Class",
			"Generate Binding Method", "MigLayout API Constraints", null, null, null, null, null, null,
			// 60: their descriptions
			"Generate Java code for this form.", "Modifiers of new component variables.",
			"Declare new component variables locally.", "Generate getters for new component variables.",
			"Modifiers of new event handler methods.", "Prefix of the member variable names.",
			"Prefix member variables with \"this.\".", "Put the i18n code into its own method.",
			"Code that gets the resource bundle; {0} is the bundle name.",
			"Code that gets a string; {0} is the bundle and {1} the key.",
			"Code that translates a string; {0} is the string.", "Class whose constants hold the keys.",
			"Put the binding code into its own method.", "Use the MigLayout API for constraints.",
		};
		TABLE[5] = new String[] { "\"{0}\" is not a valid Java identifier." };
		TABLE[6] = new String[] { "Has no effect, because a local variable has no getter.",
			"A local variable has no getter." };
	}

	static String getString( int key ) {
		// Example: key 0x0500 selects row 5, entry 0, the identifier message; key 44 selects row
		// 0, entry 44, "Default Handler Modifiers". An entry past a row's end throws
		// ArrayIndexOutOfBoundsException.
		return TABLE[key >> 8][key & 0xff];
	}

	static String getFormattedString( int key, Object... args ) {
		// Example: getFormattedString(0x0500, "1x") yields "1x" in double quotes followed by is
		// not a valid Java identifier.
		return MessageFormat.format( getString( key ), args );
	}
}
