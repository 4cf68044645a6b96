/*
 * A text field that serves as the text editor of a combo box. It skips setText when the text is
 * unchanged, refuses the BasicComboBoxEditor UIResource border, and routes its selection color
 * through TextField.adjustSelectionColor.
 */
package com.garvodor;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxEditor;

class ComboEditorTextField extends JTextField {
	ComboEditorTextField(ComboBoxTextEditor comboboxtexteditor, String s, int i) {
		super(s, i);
		owner = comboboxtexteditor;
	}

	@Override
	public void setText(String s) {
		// Equal text is not re-set, which avoids the document replacement and its events. A null
		// argument is still passed on, since equals(null) is false.
		if (!getText().equals(s))
			super.setText(s);
	}

	@Override
	public void setBorder(Border border) {
		if (!(border instanceof BasicComboBoxEditor.UIResource))
			super.setBorder(border);
	}

	@Override
	public Color getSelectionColor() {
		return TextField.adjustSelectionColor(this, super.getSelectionColor());
	}

	final ComboBoxTextEditor owner;
}
