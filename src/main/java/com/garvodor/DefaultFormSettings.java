/*
 * A ComponentPanel built with the designer settings' drag colours for the component and its
 * background.
 */
package com.garvodor;

@SuppressWarnings("serial")
public class DefaultFormSettings
	extends ComponentPanel
{
	public DefaultFormSettings() {
		super(DesignerSettings.getDragCompColor(), 
				DesignerSettings.getDragCompBackColor());
	}
}
