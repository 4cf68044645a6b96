package com.garvodor;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A JPanel holding a JLabel and a ActionButton (secondary action).
 */
public class ActionRowPanel
	extends JPanel
{
	private final FormItemInfo model;
	private String text;

	private JLabel label;
	private ActionButton button;

	public ActionRowPanel(FormItemInfo model, String text) {
		this.model = model;
		this.text = text;
	}

	public void setText(String text) {
		this.text = text;
		if(label != null)
			label.setText(text);
	}

	@Override
	public void setVisible(boolean visible) {
		// The label doubles as the "already initialized" flag, so components are built only once,
		// on the first time the panel is shown.
		if(visible && label == null)
			initComponents();

		super.setVisible(visible);
	}

	/** Initialize the label and button. Invoked the first time the panel is made visible. */

	private void initComponents() {
		layoutComponents();

		// Copies text stored by the constructor or an earlier setText() into the new label,
		// because setText() skipped the label while it was still null.
		setText(text);

		SecondaryAction action = new SecondaryAction(model);
		button.setText((String) action.getValue(Action.NAME));
		button.addActionListener(action);
	}

	private void layoutComponents() {
		label = new JLabel();
		button = new ActionButton();

		//---- this ----
		setLayout(new MigLayout(
			"insets 3",
			"[grow,fill][fill]",
			"[]"));

		//---- label ----
		add(label, "cell 0 0,width 20:20");
		add(button, "cell 1 0");
	}
}
