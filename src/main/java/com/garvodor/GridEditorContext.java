/*
 * Declares the naming services for form components: the name settings source, a component's name,
 * formatted names with an optional plural form for a project, and aliases.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

public interface GridEditorContext {
	public NameSource getSettings();
	public String getComponentName( FormComponent comp );
	public String formatComponentName( FormComponent comp, String name, boolean plural, FormProject project );
	public String formatComponentName( FormComponent comp, String name, FormProject project );
	public String[] getComponentAliases( FormComponent comp );
}
