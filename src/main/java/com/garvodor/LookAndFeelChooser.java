/*
 * Dialog that lists the given look-and-feel items for single selection; getSelectedLookAndFeel
 * returns the chosen item. The selection listener and addNotify both call updateSelectionState. It
 * puts an error indicator on the list while nothing is selected and clears the indicator once
 * something is.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

class LookAndFeelChooser
	extends ChangeNotifier
{
	final ChooserOwner owner;

	LookAndFeelChooser(final ChooserOwner owner, final Component parent, final LookAndFeelItem[] items) {
		super(parent);
		this.owner = owner;

		// Must run before the list is used below, because it creates the list.
		initComponents();

		setHelpId("ui.preferences.lookandfeels");

		list.setModel(new ArrayListModel<>(items));
		list.getSelectionModel().addListSelectionListener(e -> updateSelectionState());
		list.setCellRenderer(new ItemCellRenderer2());
	}

	LookAndFeelItem getSelectedLookAndFeel() {
		return list.getSelectedValue();
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// Selection events only fire on change, so the state must also be checked once when the
		// dialog is shown.
		updateSelectionState();
	}

	private void updateSelectionState() {
		boolean oldState = hasSelection;
		hasSelection = !list.isSelectionEmpty();
		// Only a change of state touches the indicator; repeated events with the same state do
		// nothing.
		if (oldState == hasSelection)
			return;

		if (!hasSelection)
			OkButtonUtils.setIndicator(list, 0, Status.ERROR);
		else
			OkButtonUtils.clearIndicator(list, 0);
	}

	/**
	 * Starts true so that the first check on an empty list counts as a change and sets the error
	 * indicator.
	 */
	private boolean hasSelection = true;

	private void initComponents() {
		MnemonicLabel availableLabel = new MnemonicLabel();
		JScrollPane scrollPane = new JScrollPane();
		list = new ClassList<>();
		JLabel labelText = new JLabel();

		//======== this ========
		setTitle("Choose Look and Feel");
		Container contentPane = getContentPanel();
		// One column at least 300 pixels wide that grows; the middle row, which holds the list,
		// takes the extra height.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			"[300:n,grow,fill]",
			"[][grow,fill][]"));

		//---- availableLabel ----
		availableLabel.setTextWithMnemonic("&Found look and feels:");
		availableLabel.setLabelFor(list);
		contentPane.add(availableLabel, "cell 0 0");

		//---- list ----
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setViewportView(list);
		contentPane.add(scrollPane, "cell 0 1");

		//---- label ----
		labelText.setText("Please choose one look and feel.");
		contentPane.add(labelText, "cell 0 2");
	}

	private ClassList<LookAndFeelItem> list;
}
