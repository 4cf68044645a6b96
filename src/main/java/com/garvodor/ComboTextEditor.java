package com.garvodor;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Validation highlighting for the text editor of a combo box: it validates only while the combo is
 * editable, enabled and visible, and forwards state changes to the owning helper.
 */
class ComboTextEditor
	extends TextFieldHighlightBinding
{
	final ComboBoxTextEditorHelper owner;

	public ComboTextEditor(ComboBoxTextEditorHelper owner, JTextComponent textComponent) {
		super(textComponent);
		this.owner = owner;
		if(!ColorUtils.paintsBackground())
			textComponent.setOpaque(true);
	}

	@Override
	protected boolean isValidationNeeded() {
		// The owner's component must be a JComboBox, or this cast fails.
		JComboBox comboBox = (JComboBox) owner.component;
		return comboBox.isEditable() && comboBox.isEnabled() && comboBox.isVisible();
	}

	@Override
	public void fireStateChanged() {
		owner.fireStateChanged();
	}
}
