package com.garvodor;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

/**
 * A special String property editor for MigLayout constraints based on
 * {@link ConstraintProperty}.
 */
class ConstraintStringEditor
	extends StringPropertyEditor
{
	private final ConstraintProperty property;

	ConstraintStringEditor(ConstraintProperty property) {
		super(property);
		this.property = property;
	}

	@Override
	public PropertyEditor createEditor() {
		// The copy shares the same property instance.
		return new ConstraintStringEditor(property);
	}

	@Override
	public String getToolTipText() {
		String pname = property.getName();
		String text = (String) getValue();
		// Names are compared by reference, so these branches match only when getName returns the
		// same interned string constants.
		if (pname == "$layoutConstraints" || pname == "value")
			return MigConstraintUtils.toHtmlTooltip(text);
		if (pname == "$columnConstraints" || pname == "$rowConstraints")
			return MigConstraintUtils.toHtmlTable(text);
		return super.getToolTipText();
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		// build UI: the layout constraints in a field whose "..." opens the layout constraints
		// dialog, the other constraints in a text area
		JTextComponent editor;
		if (property.getName() == "$layoutConstraints") {
			LayoutConstraintField field = new LayoutConstraintField();
			field.setEditorButtonVisible(true);
			field.addChangeListener(e -> applyText(field.getText()));
			editor = field;
		} else {
			ValidatingTextArea area = new ValidatingTextArea(5, 60);
			area.setLineWrap(true);
			area.setWrapStyleWord(true);

			// map Enter to a non-existing action so that no line breaks are inserted
			area.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "dummy" );

			// The property validates the text typed in the area.
			area.setValidator(property);
			area.addChangeListener(e -> applyText(area.getText()));
			editor = area;
		}

		// initialize with current text
		editor.setText(getAsText());

		// build panel with editor and MessagePanel
		JPanel panel = new JPanel(new MigLayout("insets 0,hidemode 3", "[fill]", "[grow,fill][]"));
		panel.add((editor instanceof ValidatingTextArea) ? new JScrollPane(editor) : editor, "cell 0 0");
		panel.add(new MessagePanel(), "cell 0 1");

		return panel;
	}

	private void applyText(String text) {
		try {
			setAsText(text);
		} catch (IllegalArgumentException ex) {
			// ignore invalid values in custom editor
		}
	}
}
