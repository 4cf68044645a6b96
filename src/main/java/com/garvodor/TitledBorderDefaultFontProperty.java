/*
 * Property context that returns, as its hint, a Java expression that reads the default
 * TitledBorder font from UIManager; in everything else it behaves like its base class.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

final class TitledBorderDefaultFontProperty
	extends ComponentPropertyContext
{
	TitledBorderDefaultFontProperty( FormProject project, FormContext2 parent, FormObject bean, Object name, String type, boolean editable, boolean showTransition ) {
		super( project, parent, bean, name, type, editable, showTransition );
	}

	@Override
	public String getHint() {
		return "UIManager.getFont(\"TitledBorder.font\")"; //$NON-NLS-1$
	}
}
