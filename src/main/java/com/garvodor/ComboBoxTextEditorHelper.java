/*
 * Adds validation to a JComboBox: the helper revalidates on item changes and, when the combo's
 * editor component is a JTextField, wraps that field in a ComboTextEditor kept in step with the
 * helper's validator, enabled flag and required flag. The wrapper is rebuilt when the "editor"
 * property changes. The editable flag decides which side checks: the selected item when not
 * editable, the text editor too when editable.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;

//
// Helper class to make a combo box with an editable text field have validation capability.
//
public class ComboBoxTextEditorHelper<VT>
						   extends ComponentValidator<JComboBox<VT>,VT>
						   implements ItemListener {
	private boolean requireSelection;
	private ComboTextEditor textEditor;

	/**
	 * Creates the validation helper for a JComboBox.
	 */
	public ComboBoxTextEditorHelper(JComboBox<VT> combo) {
		super(combo);
		component.addItemListener(this);
		// Runs while requireSelection is still false, so a required flag reaches the editor only
		// through a later setRequireSelection call.
		attachEditor();
	}

	@Override
	public void updateUI() {
		super.updateUI();

		if(textEditor != null) {
			textEditor.updateUI();
		}
	}

	@Override
	public void dispose() {
		component.removeItemListener(this);
		detachEditor();
		super.dispose();
	}

	@Override
	public void setValidator(Validator2<VT> val) {
		// Settings go to the text editor first and are then stored by the superclass, where
		// attachEditor reads them back for a rebuilt editor.
		if(textEditor != null) {
			textEditor.setValidator((Validator2<String>)val);
		}
		super.setValidator(val);
	}

	@Override
	public void setValidatingEnabled(boolean enabled) {
		if(textEditor != null) {
			textEditor.setValidatingEnabled(enabled);
		}
		super.setValidatingEnabled(enabled);
	}

	public boolean getRequireSelection() {
		return requireSelection;
	}

	public void setRequireSelection(boolean val) {
		requireSelection = val;
		if(textEditor != null) {
			textEditor.setRequired(requireSelection);
		}
		validate();
	}

	@Override
	protected boolean isValidationNeeded() {
		// Only a non-editable combo validates its selected item here; an editable one is checked
		// through the text editor in validate().
		return !component.isEditable();
	}

	@Override
	protected ValidationResult createSecondaryIndicator() {
		// Shows the mandatory indicator when a selection is required but nothing is selected.
		return (requireSelection && component.getSelectedItem() == null) ? Status.MANDATORY : null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected VT getValidationValue() {
		return (VT) component.getSelectedItem();
	}

	@Override
	protected void updateDisplay() {
		component.repaint();
	}

	@Override
	public void validate() {
		super.validate();
		if(component.isEditable() && textEditor != null) {
			textEditor.validate();
		}
	}

	private void attachEditor() {
		JTextField editor_field = findEditorField();
		if(editor_field != null) {
			textEditor = new ComboTextEditor(this, editor_field);

			// Copies the helper's current settings into the new wrapper so a replaced editor
			// matches them.
			if(!isValidatingEnabled()) {
				textEditor.setValidatingEnabled(false);
			}

			if(requireSelection) {
				textEditor.setRequired(true);
			}

			Validator2<VT> val = getValidator();
			if(val != null) {
				textEditor.setValidator((Validator2<String>)val);
			}
		}
	}

	private void detachEditor() {
		if(textEditor != null) {
			textEditor.dispose();
			textEditor = null;
		}
	}

	private JTextField findEditorField() {
		ComboBoxEditor editor = component.getEditor();
		if(editor == null)
			return null;

		Component c = editor.getEditorComponent();
		// Editors whose component is not a JTextField get no ComboTextEditor.
		return c instanceof JTextField ? (JTextField) c : null;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();

		if("editor".equals(name)) {
			// Replacing the combo's editor disposes the old wrapper and wraps the new text field.
			detachEditor();
			attachEditor();
		} else if("editable".equals(name)) {
			validate();
		}

		super.propertyChange(evt);
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		// Validates first so listeners notified by fireStateChanged see the updated state.
		validate();
		fireStateChanged();
	}
}
