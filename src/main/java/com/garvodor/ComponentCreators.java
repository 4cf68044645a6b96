/*
 * Looks up, by fully qualified class name, the GridEditorContext that creates such components in
 * the generated code; the map is filled once when the class is loaded and only read afterwards.
 */
package com.garvodor;

import java.util.HashMap;

/**
 * Components that the generated code creates with a component factory instead of a
 * constructor, by class name.
 */
class ComponentCreators
{
	private static final HashMap<String, GridEditorContext> creators = new HashMap<>();

	static {
		creators.put( "com.garvodor.designer.wrapper.JGoodiesFormsTitle", new JLabelCodeGen() );
		creators.put( "com.garvodor.designer.wrapper.JGoodiesFormsSeparator", new SeparatorLabelGenerator() );
		creators.put( "com.intellij.uiDesigner.core.Spacer", new SpacerComponentFactory() );
	}

	/**
	 * The creator of the class, or null if the class is created with its constructor.
	 */
	static GridEditorContext forClass( String className ) {
		return creators.get( className );
	}
}
