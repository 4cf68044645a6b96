/*
 * Shows a label over two buttons in one column and binds them to a naming action and a secondary
 * action, both built from the same FormItemInfo. The components must exist before the constructor
 * wires them. After each secondary click, updateState reads the designer again: the label and
 * primary button hide while it is modified, and the primary button is enabled only when it has a
 * parent.
 */
package com.garvodor;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ComponentNamePanel
	extends JPanel
{
	private final FormItemInfo designer;
	private final SecondaryAction secondaryAction;
	private JLabel label;
	private MnemonicButton primaryButton;
	private MnemonicButton secondaryButton;

	public ComponentNamePanel(FormItemInfo designer)
	{
		this.designer = designer;
		
		buildUi();

		NameAction nameAction = new NameAction(designer);
		secondaryAction = new SecondaryAction(designer);

		primaryButton.setText((String) nameAction.getValue(Action.NAME));
		secondaryButton.setText((String) secondaryAction.getValue(Action.NAME));

		primaryButton.addActionListener(nameAction);
		secondaryButton.addActionListener((e) -> {
			secondaryAction.actionPerformed(e);
			updateState();
		});
		updateState();
	}

	private void updateState()
	{
		boolean hide = designer.isModified();
		label.setVisible(!hide);
		primaryButton.setVisible(!hide);
		primaryButton.setEnabled(designer.getParent() != null);
		label.setText(LabelFormatter.format(designer.getParent()));
	}

	private void buildUi()
	{
		label = new JLabel();
		primaryButton = new MnemonicButton();
		secondaryButton = new MnemonicButton();

		// With hidemode 3, hidden components take no space, so the label row and the primary
		// button collapse when updateState hides them. Both buttons share cell 0 1.
		setLayout(new MigLayout("insets para 0 0 0,hidemode 3", "[grow]", "[center]para[center]"));
		add(label, "cell 0 0,growx");
		add(primaryButton, "cell 0 1,width button");
		add(secondaryButton, "cell 0 1,width button");
	}
}
