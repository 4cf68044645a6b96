/*
 * A component panel drawn with the designer's insert foreground and background colors.
 */
package com.garvodor;

public class DefaultComponentFactory2
	extends ComponentPanel
{
	public DefaultComponentFactory2() {
		super( DesignerSettings.getInsert2Color(), DesignerSettings.getInsert2BackColor() );
	}
}
