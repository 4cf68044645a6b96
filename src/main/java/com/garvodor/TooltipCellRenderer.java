/*
 * Renders styled text through the superclass, then sets each cell's tooltip from the binding that
 * the panel's table model holds for that row.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Table cell renderer for styled text that sets a tooltip.
 */
class TooltipCellRenderer
	extends StyledTableCellRenderer
{
	final BindingTablePanel binding;

	TooltipCellRenderer( BindingTablePanel binding, boolean unstyleOnly ) {
		super( unstyleOnly );
		this.binding = binding;
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column ) {
		// The superclass call sets up the text and colors first; the tooltip is then added to the
		// same component.
		super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

		// set tooltip for binding
		setToolTipText( ComponentPaster.getBindingToolTip( (FormBinding) binding.tableModel.getItem( row ) ) );

		// Returns this renderer, since the superclass configures it in place.
		return this;
	}
}
