/*
 * Renderer that sets each cell's tooltip from its value, splitting values that contain
 * File.pathSeparator into HTML lines. Each call resets the tooltip, so reused renderer components
 * never keep another cell's tooltip.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the system properties table whose tooltip shows a value with path separators as
 * one path per line.
 */
class SeparatorTooltipCell
	extends DefaultTableCellRenderer
{
	final AboutSystemPanel panel;

	SeparatorTooltipCell( AboutSystemPanel panel, AboutAction action ) {
		// The action argument is not stored.
		this.panel = panel;
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column )
	{
		JComponent c = (JComponent) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		// The tooltip is computed from the same value that is rendered.
		c.setToolTipText( toToolTip( value ) );
		return c;
	}

	/**
	 * "a:b" gives "&lt;html&gt;a&lt;br&gt;b&lt;/html&gt;" on a platform whose path separator is ':'.
	 */
	static String toToolTip( Object value ) {
		// Null gives no tooltip.
		if( value == null )
			return null;
		String s = value.toString();
		// Values without a separator use their own text as the tooltip.
		if( !s.contains( File.pathSeparator ) )
			return s;
		// The separator is used as a regex. Java's separators ';' and ':' have no special meaning
		// in a regex, so they match literally.
		return "<html>" + String.join( "<br>", s.split( File.pathSeparator ) ) + "</html>";
	}
}
