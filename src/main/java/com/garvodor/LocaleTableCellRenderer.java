package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.UIManager;

@SuppressWarnings("serial")
class LocaleTableCellRenderer extends StyledTableCellRenderer {
	final LocalizeDialog owner;

	LocaleTableCellRenderer(LocalizeDialog owner, boolean alignRight) {
		super(alignRight);
		this.owner = owner;
	}

	/**
	 * Configures this renderer for the given cell.
	 * 
	 * @param table
	 *            the <code>JTable</code>
	 * @param value
	 *            the value to assign to the cell at <code>[row,
	 *        column]</code>
	 * @param isSelected
	 *            true if cell is selected
	 * @param hasFocus
	 *            true if cell has focus
	 * @param row
	 *            the row of the cell to render
	 * @param column
	 *            the column of the cell to render
	 * @return this renderer
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// One renderer instance paints every cell, so the foreground left from the previous cell
		// is cleared first.
		setForeground(null);
		// hasFocus is passed as false, so the focused cell gets no focus rendering.
		super.getTableCellRendererComponent(table, value, isSelected, false,
				row, column);

		// The locale model is indexed by model column, so this lookup stays correct when columns
		// are reordered.
		int modelColumn = table.convertColumnIndexToModel(column);
		Locale locale = owner.localeModel.getCellLocale(row, modelColumn);
		// Cells with a locale are dimmed, and the tooltip shows the cell text together with the
		// locale's display name.
		if (locale != null) {
			setForeground(UIManager.getColor("Label.disabledForeground"));
			setToolTipText(Strings.format(3,
					StringUtils.defaultString(getText(), ""),
					StringUtils.defaultString(FlagIcons.getDisplayName(locale), "")));
		}

		// Column 0 is dimmed for disabled rows. In other columns a null value shows "(missing)" in
		// red, which overrides any dimmed colour set above.
		if (modelColumn == 0) {
			if (!owner.localeModel.isLocaleEnabled(row))
				setForeground(UIManager.getColor("Label.disabledForeground"));
		} else if (value == null) {
			setText("(missing)");
			setForeground(Color.RED);
		}

		return this;
	}
}
