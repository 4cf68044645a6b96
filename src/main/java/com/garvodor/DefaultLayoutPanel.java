/*
 * ComponentPanel drawn in the designer's insert color and insert background color.
 */
package com.garvodor;

/**
 * The feedback of a component that is inserted or moved into a container, in the designer's
 * insert colors.
 */
public class DefaultLayoutPanel
	extends ComponentPanel
{
	public DefaultLayoutPanel() {
		super( DesignerSettings.getInsertColor(), DesignerSettings.getInsertBackColor() );
	}
}
