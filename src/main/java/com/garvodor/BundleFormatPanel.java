/*
 * Swing panel where the user types a bundle name and picks the .properties or .xml format;
 * getFileName joins the normalized name with the matching extension. loadFormat reads the chosen
 * format from the user preferences key chooser.properties.format, and saveFormat writes it back.
 * Both radio buttons call updateNoteVisibility on action, so the note label is shown only while
 * XML is selected. A ButtonGroup keeps the two radio buttons mutually exclusive.
 */
package com.garvodor;

import java.awt.EventQueue;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class BundleFormatPanel
	extends JPanel
{
	private TextField nameField;
	private MnemonicRadioButton propertiesRadio;
	private MnemonicRadioButton xmlRadio;
	private HyperlinkLabel noteLabel;

	final BundleFileChooser owner;

	BundleFormatPanel(BundleFileChooser owner) {
		this.owner = owner;
		// initComponents must run first because updateNoteVisibility reads the radio buttons and
		// note label it creates. Swing components start visible and .properties starts selected,
		// so this call hides the note.
		initComponents();
		updateNoteVisibility();
	}

	String getFileName() {
		// Example: if FlagIcons.normalizeName returns Messages, XML selected gives Messages.xml
		// and otherwise Messages.properties.
		final String ext = xmlRadio.isSelected() ? ".xml" : ".properties";
		return FlagIcons.normalizeName(nameField.getText()).concat(ext);
	}

	private void updateNoteVisibility() {
		boolean visible = xmlRadio.isSelected();
		// change only if necessary
		if (visible != noteLabel.isVisible()) {
			noteLabel.setVisible(visible);
			if (visible) {
				// Deferred with invokeLater so the notification runs after the current event, once
				// the label is visible; hiding the note sends no notification.
				EventQueue.invokeLater(() -> ChangeNotifier.notifyChanged(BundleFormatPanel.this));
			}
		}
	}

	void loadFormat() {
		String format = DesignerSettings.getUserPreferences().get(
			"chooser.properties.format", null); //$NON-NLS-1$
		// Only the stored value xml changes the selection. A missing or other value keeps the
		// .properties default, and this method never selects .properties itself.
		if ("xml".equals(format)) { //$NON-NLS-1$
			xmlRadio.setSelected(true);
			updateNoteVisibility();
		}
	}

	void saveFormat() {
		// Stores xml when XML is selected and passes null otherwise.
		PreferencesUtils.putStringOrRemove(DesignerSettings.getUserPreferences(),
			"chooser.properties.format", xmlRadio.isSelected() ? "xml" : null, null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void initComponents() {
		MnemonicLabel nameLabel = new MnemonicLabel();
		nameField = new TextField();
		JLabel formatLabel = new JLabel();
		propertiesRadio = new MnemonicRadioButton();
		xmlRadio = new MnemonicRadioButton();
		noteLabel = new HyperlinkLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3", //$NON-NLS-1$
			"[fill][320,grow]", //$NON-NLS-1$
			"[center][center][center]para[center]")); //$NON-NLS-1$

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic("Properties &name:");
		nameLabel.setLabelFor(nameField);
		add(nameLabel, "cell 0 0 2 1"); //$NON-NLS-1$

		//---- nameField ----
		nameField.setSelectAllOnFocus(true);
		nameField.setColumns(30);
		add(nameField, "cell 0 1 2 1"); //$NON-NLS-1$

		//---- formatLabel ----
		formatLabel.setText("Format:");
		add(formatLabel, "cell 0 2"); //$NON-NLS-1$

		//---- propertiesRadio ----
		propertiesRadio.setTextWithMnemonic(".&properties"); //$NON-NLS-1$
		propertiesRadio.setSelected(true);
		propertiesRadio.addActionListener(e -> updateNoteVisibility());
		add(propertiesRadio, "cell 1 2"); //$NON-NLS-1$

		//---- xmlRadio ----
		xmlRadio.setTextWithMnemonic(".&xml"); //$NON-NLS-1$
		xmlRadio.addActionListener(e -> updateNoteVisibility());
		add(xmlRadio, "cell 1 2,alignx left,growx 0"); //$NON-NLS-1$

		//---- noteLabel ----
		noteLabel.setText("<html><b>Note</b>: Java does not directly support XML resource bundles. " +
			"Since Java 6 you can use them by implementing a custom " +
			"ResourceBundle.Control class. See Example 2 in " +
			"<a href=\"https://docs.oracle.com/javase/8/docs/api/java/util/ResourceBundle.Control.html\">" +
			"ResourceBundle.Control</a> for details. " +
			"You also have to adjust the <a href=\"https://www.docs.example/doc/" +
			"ui/preferences/#code_gen_localization\">'getBundle' template</a> option.</html>"); //$NON-NLS-1$
		// hidemode 3 in the panel's layout constraints makes the hidden note take no space; width
		// 300 fixes the width its HTML text is laid out in.
		add(noteLabel, "cell 0 3 2 1,width 300"); //$NON-NLS-1$

		//---- formatGroup ----
		ButtonGroup formatGroup = new ButtonGroup();
		formatGroup.add(propertiesRadio);
		formatGroup.add(xmlRadio);
	}
}
