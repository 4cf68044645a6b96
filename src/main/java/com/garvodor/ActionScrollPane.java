/*
 * Builds a pane that never scrolls horizontally, whose single-column panel stacks an icon, an
 * optional description, a header, a message built from the item's aliases and a button wired to a
 * SecondaryAction for the item, with an optional caller component below them. The constructor
 * first calls initComponents to create and lay out the widgets, then fills them from the
 * FormItemInfo. The message is hidden when the item reports itself modified.
 */
package com.garvodor;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Scroll pane showing an icon, an optional description, a message and an action button,
 * optionally followed by an additional component.
 */
public class ActionScrollPane
    extends JScrollPane
{
	private JPanel panel;
	private JLabel iconLabel;
	private JLabel descriptionLabel;
	private JLabel headerLabel;
	private HyperlinkLabel messageField;
	private ActionButton actionButton;

	/**
	 * The panel parameter shadows the field of the same name; a null argument adds nothing below
	 * the button.
	 */
	public ActionScrollPane(FormItemInfo info, String description, JComponent panel) {
		initComponents();

		if (description != null) {
			descriptionLabel.setText(description);
		} else {
			// With "hidemode 3" in the layout, a hidden label takes no space and its gaps are
			// dropped, so a null description leaves no empty row.
			descriptionLabel.setVisible(false);
		}

		iconLabel.setIcon(info.getIcon());
		headerLabel.setText(StringTable.formatString(770));
		messageField.setText(StringTable.formatString(773, ( Object[ ] ) info.getAliases()));

		SecondaryAction action = new SecondaryAction(info);
		actionButton.setText(( String ) action.getValue(Action.NAME));
		actionButton.addActionListener(action);

		if (info.isModified()) {
			messageField.setVisible(false);
		}

		// Row 5 comes after the action button in row 4.
		if (panel != null)
			this.panel.add(panel, "cell 0 5");
	}

	private void initComponents() {
		panel = new JPanel();
		iconLabel = new JLabel();
		descriptionLabel = new JLabel();
		headerLabel = new JLabel();
		messageField = new HyperlinkLabel();
		actionButton = new ActionButton();

		//======== this ========
		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		setBorder(BorderFactory.createEmptyBorder());
		setViewportBorder(BorderFactory.createEmptyBorder());

		//======== panel ========
		{
			// Row gaps are para after the icon, zero between description and header, and para
			// after the message. The description adds its own para gap below itself, which
			// vanishes with it when it is hidden.
			panel.setLayout(new MigLayout(
				"insets dialog,hidemode 3",
				// columns
				"[grow,fill]",
				// rows
				"[center]para" +
				"[center]0" +
				"[center]" +
				"[center]para" +
				"[]"));
			panel.add(iconLabel, "cell 0 0");
			panel.add(descriptionLabel, "cell 0 1,gapy null para");
			panel.add(headerLabel, "cell 0 2");
			panel.add(messageField, "cell 0 3");
			// alignx left with growx 0 keeps the button at the "button" width instead of filling
			// the growing column.
			panel.add(actionButton, "cell 0 4,alignx left,growx 0,width button");
		}
		setViewportView(panel);
	}
}
