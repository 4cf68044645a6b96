package com.garvodor;

import com.garvodor.designer.wrapper.JGoodiesFormsSeparator;
import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyDescriptor;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;
import javax.swing.plaf.basic.BasicMenuUI;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

/**
 * {@link ComponentPropertyValue} that determines the horizontal alignment
 * of a component's text and the position of that text.
 *
 * <p>If the component is a button, the class determines the alignment of text
 * within the button instead of the default icon position.
 */
public class ComponentAlignmentProperty
	extends ComponentPropertyValue
{
	/**
	 * Component whose text position and alignment are measured.
	 */
	private final Component target;

	public ComponentAlignmentProperty( FormContext2 context, FormComponent component, PropertyDescriptor pd,
		Component target )
	{
		super( context, component, pd );
		this.target = target;
	}

	@Override
	public Font getFont() {
		// A DesignWindowPanel is measured with its title font instead of the component font.
		return (target instanceof DesignWindowPanel)
			? ((DesignWindowPanel)target).getTitleFont()
			: target.getFont();
	}

	/**
	 * Returns the horizontal alignment, with LEADING and TRAILING mapped to LEFT or RIGHT by
	 * orientation. Stores the text's upper-left corner in alignmentPos; offset is used only for
	 * DesignWindowPanel.
	 */
	@Override
	public int indexAt(int offset, Point alignmentPos) {
		int align = SwingConstants.LEFT;

		FontMetrics fm = target.getFontMetrics(getFont());

		// get component bounds without borders/insets
		Rectangle viewR = new Rectangle(target.getSize());
		if (target instanceof JComponent) {
			Insets insets = ((JComponent)target).getInsets();
			viewR.x += insets.left;
			viewR.y += insets.top;
			// The view area excludes the insets. For example, width 100 with left and right insets
			// of 5 gives x 5 and width 90.
			viewR.width -= insets.left + insets.right;
			viewR.height -= insets.top + insets.bottom;
		}

		// default alignment hint coordinates is upper left corner
		alignmentPos.x = viewR.x;
		alignmentPos.y = viewR.y;

		if (target instanceof AbstractButton) {
			AbstractButton b = (AbstractButton)target;
			ButtonUI ui = b.getUI();

			// get horizontal alignment
			align = b.getHorizontalAlignment();

			// for RadioButton, use default icon if no icon is set
			Icon icon = b.getIcon();
			if( icon == null && (ui instanceof BasicRadioButtonUI) )
				icon = ((BasicRadioButtonUI)ui).getDefaultIcon();

			Rectangle iconR = new Rectangle();
			Rectangle textR = new Rectangle();

			// The gap is 0 without text, so an icon-only button is not shifted by it.
			SwingUtilities.layoutCompoundLabel(
				b,                         // context
				fm,                        // font metrics
				b.getText(),               // text
				icon,                      // icon
				b.getVerticalAlignment(),
				b.getHorizontalAlignment(),
				b.getVerticalTextPosition(),
				b.getHorizontalTextPosition(),
				viewR,                     // view bounds
				iconR,                     // RETURN: resulting icon bounds
				textR,                     // RETURN: resulting text bounds
				(b.getText() == null) ? 0 : b.getIconTextGap() );

			if( b instanceof JMenuItem ) {
				// add icon size and gap for the menu check/arrow icon
				JMenuItem item = (JMenuItem)b;

				int gap = item.getIconTextGap();
				// Menu items are shifted by one extra gap. Unless the item is a top-level JMenu,
				// they are also shifted by another gap plus the look-and-feel check icon width.
				textR.x += gap;

				if( !(item instanceof JMenu) || !((JMenu)item).isTopLevelMenu() ) {
					String prefix;
					if( ui instanceof BasicCheckBoxMenuItemUI )
						prefix = "CheckBoxMenuItem";
					else if( ui instanceof BasicRadioButtonMenuItemUI )
						prefix = "RadioButtonMenuItem";
					else if( ui instanceof BasicMenuUI )
						prefix = "Menu";
					else
						prefix = "MenuItem";

					// The key is built per menu item kind, for example
					// "CheckBoxMenuItem.checkIcon"; no icon means no extra shift.
					Icon checkIcon = UIManager.getIcon( prefix + ".checkIcon" );
					if( checkIcon != null )
						textR.x += gap + checkIcon.getIconWidth();
				}
			}

			alignmentPos.x = textR.x;
			alignmentPos.y = textR.y;

		} else if (target instanceof JLabel) {
			JLabel l = (JLabel)target;

			// get horizontal alignment
			align = l.getHorizontalAlignment();

			Rectangle iconR = new Rectangle();
			Rectangle textR = new Rectangle();

			SwingUtilities.layoutCompoundLabel(
				l,                        // context
				fm,                       // font metrics
				l.getText(),              // text
				l.getIcon(),              // icon
				l.getVerticalAlignment(),
				l.getHorizontalAlignment(),
				l.getVerticalTextPosition(),
				l.getHorizontalTextPosition(),
				viewR,                    // view bounds
				iconR,                    // RETURN: resulting icon bounds
				textR,                    // RETURN: resulting text bounds
				l.getIconTextGap());

			// alignment position is upper left corner of real text
			alignmentPos.x = textR.x - 1;
			alignmentPos.y = textR.y - 1;

		} else if (target instanceof JTextField) {
			align = ((JTextField)target).getHorizontalAlignment();

		} else if (target instanceof JGoodiesFormsSeparator) {
			align = ((JGoodiesFormsSeparator)target).getAlignment();

		} else if (target instanceof DesignWindowPanel) {
			DesignWindowPanel dwp = (DesignWindowPanel) target;
			align = dwp.getTitleAlignment();

			// set alignment position to upper/left corner of title:
			alignmentPos.x = dwp.getTitleStartX() - 1;
			alignmentPos.y = dwp.getTitleBandHeight() - offset + 4;
		}

		// Can only return "simple" horizontal alignment values.
		if( align == SwingConstants.LEADING )
			align = target.getComponentOrientation().isLeftToRight() ? SwingConstants.LEFT : SwingConstants.RIGHT;
		else if( align == SwingConstants.TRAILING )
			align = target.getComponentOrientation().isLeftToRight() ? SwingConstants.RIGHT : SwingConstants.LEFT;

		// For JTextField JGoodiesFormsSeparator and DesignWindowPanel, the
		// alignment position depends on the width of the text.
		// Position is only adjusted for CENTER and RIGHT alignment.
		if( (target instanceof JTextField || target instanceof JGoodiesFormsSeparator || target instanceof DesignWindowPanel)
			&& (align == SwingConstants.CENTER || align == SwingConstants.RIGHT ) )
		{
			String s = "";
			if (target instanceof JTextField)
				s = ((JTextField)target).getText();
			else if (target instanceof JGoodiesFormsSeparator)
				s = ((JGoodiesFormsSeparator)target).getText();
			else if (target instanceof DesignWindowPanel)
				s = ((DesignWindowPanel)target).getTitle();
			// Null text counts as width 0.
			int sw = (s != null) ? fm.stringWidth(s) : 0;

			// Only RIGHT and CENTER move the position. For CENTER, x 5, width 90 and text width 40
			// give (5 + 90 - 40) / 2 = 27.
			if( align == SwingConstants.RIGHT )
				alignmentPos.x = viewR.x + viewR.width - sw;
			else if( align == SwingConstants.CENTER )
				alignmentPos.x = (viewR.x + viewR.width - sw) / 2;
		}

		return align;
	}
}
