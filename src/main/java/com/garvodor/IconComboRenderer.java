/*
 * Renders combo box entries with an optional icon and a tooltip, and passes painting to
 * TextPainter when an entry provides colored ranges. getListCellRendererComponent stores the
 * ranges and the highlight state in fields that paintComponent reads later, so each cell must be
 * configured before it is painted.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class IconComboRenderer
	extends BasicComboBoxRenderer
{
	private ColorRange[] decorators;
	private boolean highlighted;
	final ComboBoxValueAdapter owner;

	IconComboRenderer( ComboBoxValueAdapter this$0 ) {
		owner = this$0;
	}

	@Override
	public Component getListCellRendererComponent( JList list, Object value,
		int index, boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		// check for icon
		Icon icon = (value instanceof NamedItem) ? ((NamedItem)value).icon : null;
		if( icon instanceof IconWrapper )
			((IconWrapper)icon).setSelected( isSelected );
		setIcon( icon );
		setToolTipText( getText() );

		// check for decorators
		decorators = (value instanceof RangeProvider)
			? ((RangeProvider)value).getRanges()
			: null;

		// Popup list rows have an index of 0 or more. Index -1 is the closed box's display area,
		// which is highlighted only when ComboBoxUtils.isPopupSelectionOnly() is false.
		highlighted = isSelected && (index >= 0 || (!ComboBoxUtils.isPopupSelectionOnly()));

		return this;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		if( decorators != null )
			TextPainter.paintText( this, g, decorators, highlighted );
		else
			super.paintComponent( g );
	}
}
