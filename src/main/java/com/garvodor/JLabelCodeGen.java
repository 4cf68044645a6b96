/*
 * Generates Java source for a label built through a component factory. The creation code calls
 * createTitle on the given expression, passing an empty string when done is true and the formatted
 * "textWithMnemonic" property otherwise. The field variant emits a setTextAndMnemonic statement
 * instead.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.JLabel;

public class JLabelCodeGen
	implements GridEditorContext
{
	@Override
	public NameSource getSettings() {
		return ComponentFactoryCodeInfo.getInstance();
	}

	@Override
	public String getComponentName( FormComponent component ) {
		return JLabel.class.getName();
	}

	@Override
	public String formatComponentName( FormComponent comp, String format, boolean done, FormProject project ) {
		if( done )
			return format + ".createTitle(\"\")";
		else {
			Object value= comp.getProperty( "textWithMnemonic" );
			return format + ".createTitle(" + JavaValueFormatter.format( value, comp.getModel(), project ) + ")";
		}
	}

	@Override
	public String formatComponentName( FormComponent comp, String fieldName, FormProject project ) {
		Object value= comp.getProperty( "textWithMnemonic" );
		return "DefaultComponentFactory.setTextAndMnemonic(" + fieldName + ", " + JavaValueFormatter.format( value,
			comp.getModel(), project ) + ");";
	}

	@Override
	public String[] getComponentAliases( FormComponent component ) {
		// Returns null, not an empty array, for no aliases.
		return null;
	}
}
