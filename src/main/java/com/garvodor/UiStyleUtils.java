/*
 * Static helpers that adapt Swing components to the platform look: segmented-button styling with
 * Mac client properties, fonts read from UIManager with a component fallback, a recursive small
 * size variant, and a background change for the dark theme on Mac. The public static macStyle flag
 * chooses between the two segmented button types and their margin sets.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Various utilities assisting the use of UI styles.
 */
public class UiStyleUtils
{
	public static boolean macStyle;
	
	private static final Insets noMargins = new Insets(0, 0, 0, 0);
	private static final Insets buttonMargins = new Insets(5, 5, 5, 5);

	/**
	 * Applies a UI style to a button acting as a segment of a segmented control.
	 */
	public static void applySegmentedStyle(AbstractButton button)
	{
		// The styler receives mouse events on every platform. On Mac, the button type, the "only"
		// segment position and the margins follow macStyle, and toggle buttons also send item
		// events to the styler.
		ButtonStyler.apply(button, false);

		ButtonStyler styler = new ButtonStyler();
		button.addMouseListener(styler);
		if(JavaVersion.IS_MAC_OS_X) {
			button.putClientProperty("JButton.buttonType", macStyle ? "segmentedTextured" : "segmentedGradient");
			button.putClientProperty("JButton.segmentPosition", "only");
			button.setMargin(macStyle ? buttonMargins : noMargins);
			if(button instanceof JToggleButton)
				button.addItemListener(styler);
		}
	}
	
	public static Font getTreeFont(Component c)
	{
		// When the UIManager key is missing, the result is null, so the component's own font is
		// used.
		Font f = UIManager.getFont("Tree.font");
		if(f == null)
			f = c.getFont();
		return f;
	}
	
	public static Font getIconButtonFont(Component c)
	{
		Font f = UIManager.getFont("IconButton.font");
		if(f == null)
			f = c.getFont();
		return f;
	}
	
	/**
	 * Marks common controls in the component tree with the small size variant.
	 */
	public static void applySmallSizeVariant(Component c)
	{
		if(c instanceof JLabel ||
				c instanceof JButton ||
				c instanceof JToggleButton ||
				c instanceof JCheckBox ||
				c instanceof JRadioButton ||
				c instanceof JComboBox ||
				c instanceof JProgressBar ||
				c instanceof JSlider ||
				c instanceof JTextComponent ||
				c instanceof JSpinner) {
			((JComponent) c).putClientProperty("JComponent.sizeVariant", "small");
		}

		// The recursion visits every descendant, so calling this on a panel marks each listed
		// control inside it, not only the top component.
		if(c instanceof Container) {
			for(Component child : ((Container) c).getComponents())
				applySmallSizeVariant(child);
		}
	}

	public static void applyPlatformStyle(Component c)
	{
		if(JavaVersion.IS_MAC_OS_X) {
			if(ColorUtils.isDarkTheme())
				new PanelBackgroundTweaker().replaceBackground(c);
		}
	}
}
