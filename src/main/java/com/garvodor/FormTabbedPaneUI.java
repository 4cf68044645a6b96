package com.garvodor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Flat tabbed pane UI with gradient tab backgrounds and thin separator lines.
 */
public class FormTabbedPaneUI extends BasicTabbedPaneUI {

	/*****************************************************************************
	 * Instance Data
	 ****************************************************************************/

	/** Shared empty insets. */
	private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);

	/** The color used to paint the background. */
	private Color background;

	/** The focus color used when the pane tracks focus. */
	private Color focusColorSelected;

	/** The focus color used otherwise. */
	private Color focusColor;


	/*****************************************************************************
	 * Constructor, Initialization
	 ****************************************************************************/

	/** Creates a tabbed pane UI delegate for the specified component. */
	public static ComponentUI createUI(JComponent c) {
		// Returns a new instance per component because the fields hold per-installation colors.
		return new FormTabbedPaneUI();
	}


	/** {@inheritDoc} */
	@Override
	protected void installDefaults() {
		// The superclass defaults are installed first so the values below replace them.
		super.installDefaults();

		// load custom properties from the current UI manager
		background = UIManager.getColor("control"); //$NON-NLS-1$
		focusColorSelected = UIManager.getColor("InternalFrame.activeTitleForeground"); //$NON-NLS-1$
		focusColor = UIManager.getColor("TabbedPane.focus"); //$NON-NLS-1$

		// Set UI properties on the main component.
		tabPane.setOpaque(true);
		tabPane.setBackground(background);

		// scaled tab insets, larger on Mac OS X
		tabInsets = ScaleUtil.scaleInsets(JavaVersion.IS_MAC_OS_X
				? new Insets(4, 4, 4, 4) : new Insets(3, 4, 2, 4));

		// add extra padding for large tabs
		if (ColorUtils.useLargeTabs()) {
			// Added after scaling, so this extra 4 pixels is not scaled.
			tabInsets.top += 4;
			tabInsets.bottom += 4;
		}

		// no extra insets or overlay
		selectedTabPadInsets = EMPTY_INSETS;
		// A shared instance; code holding these insets must not change them.
		tabAreaInsets = EMPTY_INSETS;
		contentBorderInsets = EMPTY_INSETS;
		// With no overlay, tab runs do not overlap.
		tabRunOverlay = 0;
	}


	/*****************************************************************************
	 * Rendering
	 ****************************************************************************/

	/** {@inheritDoc} */
	@Override
	protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex,
			String title, Icon icon, Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
		super.layoutLabel(tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect, textRect, isSelected);
		// text of top tabs is one pixel less high
		if (tabPlacement == TOP)
			textRect.height--;
	}

	/** {@inheritDoc} */
	// selected tabs get the same label shift as unselected ones
	@Override
	protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
		// Passes false so a selected tab shifts exactly like an unselected one.
		return super.getTabLabelShiftX(tabPlacement, tabIndex, false);
	}

	/** {@inheritDoc} */
	@Override
	protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
		// Top and bottom tabs never shift vertically; left and right tabs use the unselected
		// shift.
		if (tabPlacement == BOTTOM || tabPlacement == TOP)
			return 0;
		return super.getTabLabelShiftY(tabPlacement, tabIndex, false);
	}


	/** Paints the specified tab background. */
	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex,
			int x, int y, int w, int h, boolean isSelected) {
		// fill the target rectangle with the proper background color
		Color bg = tabPane.getBackgroundAt(tabIndex);
		// Falls back to the control color when the tab has no own background.
		if (bg == null)
			bg = background;
		if (tabPlacement == TOP) {
			// Top tabs lose one pixel of height only at scale 1. Bottom tabs start one pixel
			// lower.
			--h;
			if (ScaleUtil.getScale((Graphics2D) g) != 1)
				++h;
		} else if (tabPlacement == BOTTOM) {
			++y;
		}

		boolean useGradients = ColorUtils.useGradients();

		// Highlighted selected tabs are painted flat, other selected tabs
		// lighter than unselected ones.
		Color topColor, bottomColor;
		if (isSelected && tabPane instanceof WorkspaceTabbedPane && ((WorkspaceTabbedPane) tabPane).isSelectedHighlighted()) {
			// Both colors refer to one object, so the identity check below paints this case flat.
			bottomColor = topColor = useGradients ? ColorUtils.tint(bg, 0.65) : Color.WHITE;
		} else if (isSelected) {
			topColor = useGradients ? ColorUtils.tint(bg, 0.7) : Color.WHITE;
			// Without gradients the bottom is a 0.96 shade of white.
			bottomColor = useGradients ? ColorUtils.tint(bg, 0.9) : ColorUtils.shade(topColor, 0.96);
		} else {
			topColor = ColorUtils.shade(bg, 0.96);
			bottomColor = ColorUtils.shade(bg, 0.88);
		}

		Graphics2D g2 = (Graphics2D) g;
		Paint oldPaint = g2.getPaint();
		// This is an identity check, so only the highlighted case is flat. Otherwise a cyclic
		// gradient runs from y to the last row, y + h - 1.
		g2.setPaint(
				(topColor == bottomColor)
						? topColor
						: new GradientPaint(x, y, topColor, x, y + h - 1, bottomColor, true));
		g.fillRect(x, y, w, h);
		// Restores the paint so later painting is unaffected.
		g2.setPaint(oldPaint);
	}

	/**
	 * Paints the focus indicator for the selected tab, using the focus color
	 * that matches the pane's focus tracking state.
	 */
	@Override
	protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
			Rectangle iconRect, Rectangle textRect, boolean isSelected) {
		// update the focus color
		if (isSelected) {
			// The inherited focus field is set before the superclass paints with it. Black is used
			// when the look and feel defines no color.
			focus = (tabPane instanceof WorkspaceTabbedPane && ((WorkspaceTabbedPane) tabPane).isFocusTracking()) ? focusColorSelected : focusColor;
			if (focus == null)
				focus = Color.BLACK;
		}

		super.paintFocusIndicator(g, tabPlacement, rects, tabIndex, iconRect, textRect, isSelected);
	}

	/**
	 * Paints the specified tab border.
	 *
	 * @param g          the graphics context
	 * @param tabPlacement the placement of the tab
	 * @param tabIndex   the index of the tab
	 * @param x          the X bounding box origin
	 * @param y          the Y bounding box origin
	 * @param w          the tab bounding box width
	 * @param h          the tab bounding box height
	 * @param isSelected whether the tab is selected
	 */
	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex,
			int x, int y, int w, int h, boolean isSelected) {
		// x2 and y2 are the last pixel column and row, inclusive.
		int x2 = x + w - 1;
		int y2 = y + h - 1;
		final Insets insets = tabPane.getInsets();

		g.setColor(shadow);
		switch (tabPlacement) {
			case LEFT:
			case RIGHT:
				// Tabs on the left or right get no border.
				break;
			case BOTTOM:
				// No left separator on the first tab or on a tab at the pane's left inset.
				if (tabIndex > 0 && x > insets.left)
					PaintUtils.drawThickLine(g, x, y + 1, x, y2, SwingConstants.LEFT);
				// With several runs, only a top line is drawn and the right edge is skipped.
				if (runCount > 1) {
					PaintUtils.drawThickLine(g, x, y, x2, y, SwingConstants.TOP);
					break;
				}
				if (tabIndex == tabPane.getTabCount() - 1)
					PaintUtils.drawThickLine(g, x2, y, x2, y2, SwingConstants.RIGHT);
				break;
			case TOP:
			default:
				boolean isHighlighted = tabPane instanceof WorkspaceTabbedPane && ((WorkspaceTabbedPane) tabPane).isSelectedHighlighted();
				if (isSelected && isHighlighted) {
					// thick bottom border in the highlight color
					Color oldColor = g.getColor();
					g.setColor(ColorUtils.TAB_BOTTOM_COLOR);

					// Two scaled pixels, bottom-aligned. Example: y2 = 29 and height 2 fill rows
					// 28 and 29.
					int height = ScaleUtil.scale(2);
					PaintUtils.fillSideBorder(g, x, y2 - height + 1, w, height, SwingConstants.BOTTOM);
					// Restores the shadow color for the lines that follow.
					g.setColor(oldColor);
				} else {
					PaintUtils.drawThickLine(g, x, y2, x2, y2, SwingConstants.BOTTOM);
				}
				if (tabIndex > 0 && x > insets.left)
					PaintUtils.drawThickLine(g, x, y, x, y2, SwingConstants.LEFT);
				// The right edge of the last tab is drawn only when there is a single run.
				if (runCount == 1 && tabIndex == tabPane.getTabCount() - 1) {
					PaintUtils.drawThickLine(g, x2, y, x2, y2, SwingConstants.RIGHT);
				}
				break;
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
		int width = tabPane.getWidth();
		int height = tabPane.getHeight();
		final Insets insets = tabPane.getInsets();
		int x1 = insets.left;
		int y1 = insets.top;
		int contentWidth = width - insets.right - insets.left;
		int contentHeight = height - insets.top - insets.bottom;

		g.setColor(shadow);
		int x, y;
		switch (tabPlacement) {
			case LEFT:
				// draw the edge between the tabs and the content
				x = x1 + calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
				contentWidth -= x - insets.left;
				PaintUtils.drawThickLine(g, x - 1, y1, x - 1, y1 + contentHeight - 1, 4);
				break;
			case RIGHT:
				// draw the edge between the tabs and the content
				x = (contentWidth - calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth));
				PaintUtils.drawThickLine(g, x1 + x, y1, x1 + x, y1 + contentHeight - 1, 2);
				break;
			case BOTTOM:
				// draw the edge between the tabs and the content
				y = (contentHeight - calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight));
				PaintUtils.drawThickLine(g, x1, y1 + y, x1 + contentWidth - 1, y1 + y, 1);
				break;
			case TOP:
			default:
				// draw the edge between the tabs and the content
				y = y1 + calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
				PaintUtils.drawThickLine(g, x1, y - 1, x1 + contentWidth - 1, y - 1, 3);
				break;
		}
	}
}
