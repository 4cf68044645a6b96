/*
 * Table cell renderer that picks its own colors for selected, inactive-selected, disabled,
 * alternate-row and focused editable cells. When the value supplies color ranges it paints the
 * text with TextPainter instead of the normal label painting. configureCell is static so other
 * renderer components can share it; it caches look-and-feel colors in static fields. Colors set on
 * the renderer from outside rendering are saved and then used as the defaults for unselected
 * cells.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.lang.ref.WeakReference;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer that can render styled text using a RangeProvider.
 */
public class StyledTableCellRenderer
extends DefaultTableCellRenderer
{
	/**
	 * A weak reference keeps the cache from holding an old look and feel alive; a mismatch with
	 * the current one triggers a reload of the four colors.
	 */
	private static WeakReference<LookAndFeel> lookAndFeelRef;
	private static Color alternateRowColor;
	private static Color disabledForeground;
	private static Color focusCellForeground;
	private static Color focusCellBackground;

	private final boolean htmlEnabled;

	private ColorRange[] paintedItems;
	private boolean selected;
	/**
	 * True only while configureCell runs for this renderer, so its own color calls do not
	 * overwrite the saved defaults.
	 */
	private boolean updating;
	private Color savedForeground;
	private Color savedBackground;

	public StyledTableCellRenderer() {
		this(false);
	}

	public StyledTableCellRenderer(boolean htmlEnabled) {
		this.htmlEnabled = htmlEnabled;
		if (htmlEnabled)
			putClientProperty("html.disable", Boolean.TRUE);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		updating = true;
		try {
			// The finally block clears the flag even if configuring throws, or later external
			// color changes would stop being saved.
			configureCell(this, table, isSelected, hasFocus, row, column, savedForeground, savedBackground);
		} finally {
			updating = false;
		}

		setValue(value);

		// Kept for paintComponent, which passes it on to TextPainter.
		selected = isSelected;

		return this;
	}

	public static void configureCell(Component renderer, JTable table, boolean isSelected, boolean hasFocus, int row, int column, Color defaultForeground, Color defaultBackground) {
		// cache color values in static fields; refreshed when the look and feel changes
		if (lookAndFeelRef == null || lookAndFeelRef.get() != UIManager.getLookAndFeel()) {
			lookAndFeelRef = new WeakReference<>(UIManager.getLookAndFeel());
			alternateRowColor   = UIManager.getColor("Table.alternateRowColor");
			disabledForeground  = UIManager.getColor("Label.disabledForeground");
			focusCellForeground = UIManager.getColor("Table.focusCellForeground");
			focusCellBackground = UIManager.getColor("Table.focusCellBackground");
		}

		Color foreground, background;
		boolean enabled = table.isEnabled();
		if (isSelected) {
			// Focused selection colors need an enabled table that owns focus; otherwise the
			// inactive selection colors are used.
			if (enabled && table.isFocusOwner()) {
				foreground = table.getSelectionForeground();
				background = table.getSelectionBackground();
			} else {
				foreground = ColorUtils.getInactiveSelectionForeground();
				background = ColorUtils.getInactiveSelectionBackground();
			}
		} else {
			foreground = enabled ? ((defaultForeground != null) ? defaultForeground : table.getForeground()) : disabledForeground;
			// The alternate color wins on even rows (0, 2, 4) even over a caller's default
			// background; row 3 uses the default, or the table background when there is none.
			background = (alternateRowColor != null && row % 2 == 0) ? alternateRowColor : ((defaultBackground != null) ? defaultBackground : table.getBackground());
		}

		// Focus colors replace the others only for an unselected, editable cell, and only where
		// the look and feel defines them.
		if (hasFocus && !isSelected && table.isCellEditable(row, column)) {
			if (focusCellForeground != null)
				foreground = focusCellForeground;
			if (focusCellBackground != null)
				background = focusCellBackground;
		}

		renderer.setForeground(foreground);
		renderer.setBackground(background);
		renderer.setFont(table.getFont());

		// Although typed as Component, the renderer must be a JComponent for these casts.
		Border border = ((JComponent)renderer).getBorder();
		// An existing MarginBorder is reused so repeated calls do not stack borders; otherwise one
		// is built from the table's two focus borders with margins 0, 2, 0, 2.
		MarginBorder margin = (border instanceof MarginBorder) ? (MarginBorder) border : new MarginBorder(UIManager.getBorder("Table.focusCellHighlightBorder"), UIManager.getBorder("Table.focusSelectedCellHighlightBorder"), 0, 2, 0, 2);
		margin.setBorderVisible(hasFocus);
		margin.setSelected(isSelected);
		margin.setExtraLeft(0);
		margin.setExtraRight(0);
		((JComponent)renderer).setBorder(margin);
	}

	@Override
	protected void setValue(Object value) {
		String text = (value != null) ? value.toString() : "";
		// Text is never null at this point, so the tooltip is null only for empty text.
		String toolTip = (text != null && text.length() > 0) ? text : null;
		Icon icon = value instanceof IconCharSequence ? ((IconCharSequence) value).getIcon() : null;

		// show HTML text escaped in the tooltip
		if (htmlEnabled && BasicHTML.isHTMLString(text))
			toolTip = "<html>"+ StringUtils.escapeHtml(toolTip) +"</html>";

		// With HTML enabled and HTML text, the tooltip now holds the escaped markup wrapped in
		// html tags, so it shows the tags literally.
		setText(text);
		setToolTipText(toolTip);
		if (icon != getIcon())
			setIcon(icon);

		// Cleared for plain values so paintComponent falls back to normal painting.
		paintedItems = (value instanceof RangeProvider) ? ((RangeProvider) value).getRanges() : null;
	}

	/**
	 * Unlike setValue, this sets only text and ranges, leaving tooltip and icon unchanged.
	 */
	public void setItem(StyledTextBuilder item) {
		setText(item.toString());
		paintedItems = item.getRanges();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (paintedItems != null)
			TextPainter.paintText(this, g, paintedItems, selected);
		else
			super.paintComponent(g);
	}

	@Override
	public void setForeground(Color c) {
		super.setForeground(c);
		// Only calls made outside configureCell are remembered as default colors.
		if (!updating)
			savedForeground = c;
	}

	@Override
	public void setBackground(Color c) {
		super.setBackground(c);
		if (!updating)
			savedBackground = c;
	}
}
