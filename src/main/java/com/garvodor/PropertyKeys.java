/*
 * Groups string constants that name keys, so code can refer to a field instead of repeating the
 * literal; the interface declares no methods.
 */
package com.garvodor;

public interface PropertyKeys {
	/**
	 * Interface fields are implicitly public, static and final, so each constant is a compile-time
	 * String, and classes that implement the interface can use it without qualification.
	 */
	static final String DISPLAY_NAME = "displayName";
	static final String EXPERT = "expert";
	static final String HIDDEN = "hidden";
	static final String PREFERRED = "preferred";
	static final String SHORT_DESCRIPTION = "shortDescription";
	static final String SINCE = "since";
	static final String CUSTOMIZER_CLASS = "customizerClass";
	static final String CONTAINER_DELEGATE = "containerDelegate";
	static final String IS_CONTAINER = "isContainer";
	static final String DESIGNER_CONTAINER_DELEGATE = "designerContainerDelegate";
	static final String LAYOUT_MANAGER = "layoutManager";
	static final String GENERIC_INDEX_LAYOUT = "genericIndexLayout";
	static final String MAX_COMPONENT_COUNT = "maxComponentCount";
	static final String ICON = "icon";
	static final String BOUND = "bound";
	static final String CONSTRAINED = "constrained";
	static final String PROPERTY_EDITOR_CLASS = "propertyEditorClass";
	static final String CATEGORY = "category";
	static final String ENUMERATION_VALUES = "enumerationValues";
	static final String TRANSIENT = "transient";
	static final String LATE_SETTING = "lateSetting";
	static final String CATEGORY_SECTION = "categorySection";

	/**
	 * All values in both groups are distinct, so no two constants collide as keys.
	 */
	static final String IMPORTS = "imports";
	static final String READ_ONLY = "readOnly";
	static final String RECREATE = "recreate";
	static final String PERSISTENCE_DELEGATE = "persistenceDelegate";
	static final String VARIABLE_DEFAULT = "variableDefault";
	static final String NOT_RESTORE_DEFAULT = "notRestoreDefault";
	static final String NOT_NULL = "notNull";
	static final String NOT_MULTI_SELECTION = "notMultiSelection";
	static final String NOT_HIDDEN = "notHidden";
	static final String READ_METHOD2 = "readMethod2";
	static final String PREFERRED_BINDING = "preferredBinding";
	/**
	 * KEY_5 through KEY_9 hold the digit strings "5" to "9" and are compared like any other key
	 * string.
	 */
	static final String KEY_5 = "5";
	static final String KEY_6 = "6";
	static final String KEY_7 = "7";
	static final String KEY_8 = "8";
	static final String KEY_9 = "9";
}
