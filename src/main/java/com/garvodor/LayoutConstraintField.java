/*
 * Text field for MigLayout layout constraints that validates itself. Text is trimmed and parsed
 * with MigLayout's ConstraintParser, and a parse error becomes a Status carrying the exception
 * message. An optional right button opens a dialog where the constraints are edited in a
 * MigLayoutPanel.
 */
package com.garvodor;

import java.awt.Toolkit;

import javax.swing.Icon;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.IDEUtil;

class LayoutConstraintField extends TextFieldWithButtons
	implements Validator2
{
	LayoutConstraintField() {
		setValidator(this);
	}

	@Override
	public ValidationResult validate(Object input) {
		return parseConstraints((String) input);
	}

	public ValidationResult parseConstraints(String text) {
		text = text.trim();
		// Blank text is valid unless the field is required, in which case Status.MANDATORY is
		// reported.
		if (text.isEmpty())
			return isRequired() ? Status.MANDATORY : null;

		try {
			ConstraintParser.parseLayoutConstraint(ConstraintParser.prepare(text));
			return null;
		} catch (RuntimeException ex) {
			return new Status(ex.getMessage(), null);
		}
	}

	net.miginfocom.layout.LC getLayoutConstraints() {
		return ConstraintParser.parseLayoutConstraint(ConstraintParser.prepare(getText()));
	}

	void setLayoutConstraints(net.miginfocom.layout.LC lc) {
		setText(IDEUtil.getConstraintString(lc, false));
	}

	public boolean isEditorButtonVisible() {
		return hasRightButton();
	}

	public void setEditorButtonVisible(boolean visible) {
		if (visible) {
			Icon icon = Icons.loadIcon("com/garvodor/designer/resources/editors/dotdotdot.png");
			addRightButton(
				e -> openConstraintsDialog(),
				icon,
				new EllipsisIcon(icon),
				null,
				false);
		} else
			removeRightButton();
	}

	private void openConstraintsDialog() {
		net.miginfocom.layout.LC lc;
		try {
			// Text that cannot be parsed triggers a beep and opens no dialog.
			lc = getLayoutConstraints();
		} catch (IllegalArgumentException e) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		MigLayoutPanel content = new MigLayoutPanel();

		content.setLayoutConstraints(lc);

		// The text is replaced only when the dialog is confirmed; cancelling keeps it unchanged.
		if (MessageDialog.showConfirm(this, "Layout Constraints", content))
			setLayoutConstraints(content.collectLayoutConstraints());
	}
}
