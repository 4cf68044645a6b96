/*
 * Toolbar JButton that, under the compact UI, uses ToolButtonUI and a small margin and otherwise
 * on macOS gets the segmented style. A button built from an Action shows only its icon, and its
 * tooltip falls back to the action name and gets the accelerator appended. It never takes keyboard
 * focus.
 */
package com.garvodor;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/**
 * Toolbar Button
 */
@SuppressWarnings("serial")
public class ToolButton
	extends JButton
{
	static final Insets DEFAULT_MARGIN = new Insets(1, 0, 0, 0);

	/** @noinspection UnusedDeclaration*/
	public ToolButton() {
		init();
	}

	/** @noinspection UnusedDeclaration*/
	public ToolButton(Action a) {
		// Clearing the text and setting "hideActionText" keeps the action's name off the button
		// face.
		super(a);
		setText(null);
		putClientProperty("hideActionText", Boolean.TRUE);
		init();
	}

	/** @noinspection UnusedDeclaration*/
	public ToolButton(String text) {
		super(text);
		init();
	}

	/** @noinspection UnusedDeclaration*/
	public ToolButton(Icon icon) {
		super(icon);
		init();
	}

	/** @noinspection UnusedDeclaration*/
	public ToolButton(String text, Icon icon) {
		super(text, icon);
		init();
	}

	private void init() {
		if(ColorUtils.useCompactUI())
			setMargin(DEFAULT_MARGIN);
		else if(JavaVersion.IS_MAC_OS_X)
			UiStyleUtils.applySegmentedStyle(this);
	}

	@Override
	public void updateUI() {
		// ToolButtonUI replaces the look-and-feel delegate whenever the compact UI is on.
		if(ColorUtils.useCompactUI())
			setUI(ToolButtonUI.INSTANCE);
		else
			super.updateUI();
	}

	@Override
	protected void configurePropertiesFromAction(Action a)
	{
		super.configurePropertiesFromAction(a);

		// The disabled icon comes from the action's "SmallDisabledIcon" value and is cleared when
		// there is no action.
		if (BaseAction.useDisabledIcons())
			setDisabledIcon((a != null) ? (Icon) a.getValue("SmallDisabledIcon") : null);

		// The name replaces the tooltip only when the action has no short description.
		if(a != null) {
			// use Name property in tooltip, if ShortDescription is not set
			if(a.getValue(Action.SHORT_DESCRIPTION) == null)
				setToolTipText((String) a.getValue(Action.NAME));

			// append accelerator key to tooltip
			KeyStroke accelerator = (KeyStroke) a.getValue(Action.ACCELERATOR_KEY);
			// A tooltip "Save" with an accelerator text X becomes "Save (X)".
			if(accelerator != null) {
				String tip = getToolTipText();
				String acc = ColorUtils.keyStrokeToString(accelerator);
				setToolTipText(tip + " (" + acc + ')');
			}
		}
	}

	/**
	 * Always false, so these buttons never take focus from the editor.
	 */
	@Override
	public boolean isFocusable() {
		// toolbar buttons are never focusable
		return false;
	}
}
