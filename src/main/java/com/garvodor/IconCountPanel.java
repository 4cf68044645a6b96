package com.garvodor;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A panel that can have a leading icon, a number in the middle, and a trailing icon,
 * in that order.
 */
public class IconCountPanel
    extends SelectionHandleComponent
{
	protected Icon leadingIcon;
	protected Icon trailingIcon;

	@Override
	boolean isHorizontal() {
		return true;
	}

	@Override
	public void paint(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		boolean selected = getMenuProvider().getSelection().contains(this);
		boolean selectionActive = isSelectionActive();

		// paint background
		g.setColor(selected ? DesignerSettings.getSelectionLineBackColor() : selectionActive ? DesignerSettings.getGapLineBackColor() : DesignerSettings.getLineBackColor());
		g.fillRect(0, 0, width, height);
		if(hovered) {
			g.setColor(DesignerSettings.getHoverLineBackColor());
			g.fillRect(0, 0, width, height);
		}

		// paint left and right borders
		g.setColor(getLineColor());
		PaintUtils.drawThickLine(g, 0, 0, 0, height - 1, 2);
		PaintUtils.drawThickLine(g, width - 1, 0, width - 1, height - 1, 4);

		// prepare painting
		trailingIcon = null;
		// Both icons are cleared before every paint, so an icon set by prepareContent() on an
		// earlier paint does not remain if a subclass stops setting it.
		leadingIcon = null;
		prepareContent();

		// paint content
		paintContent(g);

		// paint child components
		paintChildren(g);
	}

	/**
	 * Empty implementation.
	 * Subclasses may set {@link #leadingIcon} and {@link #trailingIcon} here.
	 */
	protected void prepareContent() {}

	/**
	 * Paint leading and trailing icon and component index.
	 */
	protected void paintContent(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		boolean selected = getMenuProvider().getSelection().contains(this);

		// format component index
		String text = null;
		FontMetrics fm = null;
		int textWidth = 0;
		// The index is only formatted while no selection is active. Otherwise text stays null and
		// textWidth 0, which hides the middle slot, so drawString is never reached with null.
		if(!isSelectionActive()) {
			text = Integer.toString(getComponentIndex());

			fm = g.getFontMetrics();
			textWidth = fm.stringWidth(text);
		}

		// layout content
		int[] slotWidths = {
			leadingIcon != null ? leadingIcon.getIconWidth() : 0,
			textWidth,
			trailingIcon != null ? trailingIcon.getIconWidth() : 0,
		};
		// Slots are laid out in one pixel less than the panel width.
		int[] slotStartXs = layoutSlots(width - 1, slotWidths, ScaleUtil.scale(3));

		// paint leading icon
		if(slotStartXs[0] > 0) {
			paintHighlightedIcon(leadingIcon, g, slotStartXs[0], (height - leadingIcon.getIconHeight()) / 2);
		}

		// paint trailing icon or mark to indicate that there would be a trailing icon
		if(slotStartXs[2] > 0) {
			paintHighlightedIcon(trailingIcon, g, slotStartXs[2], (height - trailingIcon.getIconHeight()) / 2);
		} else if(slotWidths[2] > 0) {
			int markSize = ScaleUtil.scale(2);
			// Example: width - 1 = 10 and markSize 2 give markX = max(7, 2) = 7. If the width is
			// too small for the mark, it falls back to x = 1.
			int markX = (width - 1) > (markSize + 1) ? Math.max((width - 1) - markSize - 1, 2) : 1;
			int markY = height - markSize - 1;
			g.setColor(selected ? DesignerSettings.getSelectionLineColor() : getLineColor());
			g.fillRect(markX, markY, Math.min((width - 1) - 1, markSize), markSize);
		}

		// paint component index
		if(slotStartXs[1] > 0) {
			g.setColor(selected ? DesignerSettings.getSelectionLineColor() : DesignerSettings.getLineForeColor());
			g.drawString(text, slotStartXs[1], ColorUtils.baselineOffset(height, fm));
		}
	}

	/**
	 * Lays out up to three slots (leading, middle, trailing) in the available width.
	 * <p>
	 * The leading slot is placed at the left, the trailing slot at the right and the
	 * middle slot is centered, but kept away from the leading and trailing slots.
	 * If the slots do not fit, the middle slot is omitted first, then the trailing slot;
	 * if they still do not fit, no slot is laid out.
	 *
	 * @param availableWidth available width to layout slots in
	 * @param slotWidths widths of slots in order leading, middle, trailing; 0 for hidden slots
	 * @param defaultPadding maximum <em>horizontal</em> padding; reduced for small available width if necessary
	 * @return x-locations for slots in order leading, middle, trailing - hidden slots are reported with x-location 0, i.e. callers must not read the location of hidden slots
	 */
	static int[] layoutSlots(int availableWidth, int[] slotWidths, int defaultPadding) {
		// The caller must pass exactly three entries: leading, middle and trailing.
		assert slotWidths.length == 3;

		// omit middle slot, then trailing slot, if there is not enough space
		int neededWidth = totalSpan(slotWidths);
		if(neededWidth > availableWidth) {
			// The copy keeps the caller's array unchanged when slots are dropped.
			slotWidths = slotWidths.clone();

			slotWidths[1] = 0;
			neededWidth = totalSpan(slotWidths);
			if(neededWidth > availableWidth) {
				slotWidths[2] = 0;
				neededWidth = totalSpan(slotWidths);
				if(neededWidth > availableWidth) {
					// no slot fits
					return new int[3];
				}
			}
		}

		// count used slots
		int slotCount = 0;
		for(int width : slotWidths) {
			if(width > 0)
				slotCount++;
		}

		// compute padding
		int padding = Math.min(defaultPadding, (availableWidth - (neededWidth - (slotCount + 1))) / (slotCount + 1));

		// compute x for each part
		int[] slotStartXs = new int[3];

		// - leading slot
		if(slotWidths[0] > 0)
			slotStartXs[0] = padding;

		// - trailing slot
		if(slotWidths[2] > 0)
			slotStartXs[2] = availableWidth - slotWidths[2] - padding;

		// - middle slot, centered
		if(slotWidths[1] > 0) {
			// This centers the slot within x = 1 .. availableWidth - 1.
			slotStartXs[1] = (availableWidth - 1 - slotWidths[1]) / 2 + 1;

			// make sure that middle slot does not extend beyond leading or trailing
			if(slotWidths[0] > 0)
				slotStartXs[1] = Math.max(slotStartXs[1], slotStartXs[0] + slotWidths[0] + padding);
			// The trailing check runs last, so it wins if both bounds conflict.
			if(slotWidths[2] > 0)
				slotStartXs[1] = Math.min(slotStartXs[1], slotStartXs[2] - slotWidths[1] - padding);
		}

		return slotStartXs;
	}

	/**
	 * Compute total span for slot widths.
	 * <p>
	 *   Total span is the width of the used slots plus one pixel before, between and after them.
	 * </p>
	 *
	 * @param slotWidths widths of slots; 0 for hidden slots
	 * @return total span
	 */
	private static int totalSpan(int[] slotWidths) {
		// Example: {16, 0, 16} gives 1 + 17 + 17 = 35.
		int totalSpan = 1;
		for(int width : slotWidths) {
			if(width > 0)
				totalSpan += width + 1;
		}
		return totalSpan;
	}
}
