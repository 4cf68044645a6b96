/*
 * Renders a NamedValue whose value is either a JarClassInfo or a plain class-name string. The name
 * is shown with the class name as detail, and the tooltip adds the jar path when it is known.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

/**
 * List cell renderer for named class items.
 */
class ItemCellRenderer2
	extends BaseCellRenderer
{
	@Override
	public
	Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		NamedValue item = (NamedValue) value;

		String name = null;
		String tooltip;
		if( item.value instanceof JarClassInfo ) {
			JarClassInfo jarClassInfo = (JarClassInfo) item.value;
			name = jarClassInfo.className;
			tooltip = ColorUtils.buildTooltip( "Name", item.name,
				"Class name", jarClassInfo.className,
				"Jar path", jarClassInfo.jarPath );
		} else {
			// Any value other than a JarClassInfo is cast to a String.
			name = (String) item.value;
			tooltip = ColorUtils.buildTooltip( "Name", item.name, "Class name", item.value );
		}
		super.getListCellRendererComponent( list, StringUtils.withDetail( item.name, name ), index, isSelected, cellHasFocus );

		setToolTipText( tooltip );
		// super configured this renderer, so the renderer itself is returned.
		return this;
	}
}
