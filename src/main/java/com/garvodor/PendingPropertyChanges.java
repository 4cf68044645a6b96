/*
 * Collects property changes on form components and resolves them after the current event. For each
 * change, the user is asked to remove the property, move its value under a chosen substitute name,
 * or cancel, which leaves it and records a warning. addChange schedules flushWhenShowing only for
 * the first change of a batch. The dialogs wait until the host is showing, through a hierarchy
 * listener if needed. An answer can be remembered for a class name and property name, so later
 * matching entries in the same batch skip the dialog.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.util.ArrayList;
import java.util.HashMap;

class PendingPropertyChanges
{
	final FormContext2 host;

	PendingPropertyChanges(final FormContext2 host) {
		this.host = host;
	}

	void addChange(final FormComponent formComponent, final String name, final Object value) {
		// A null list means no flush is scheduled yet, so each batch schedules exactly one.
		if (pending == null) {
			pending = new ArrayList<>();

			DesignerRegistry.getDesigner().runLater(this::flushWhenShowing);
		}

		NamedComponentValue change = new NamedComponentValue();
		change.formComponent = formComponent;
		change.name = name;
		change.value = value;
		pending.add(change);
	}

	final void flushWhenShowing() {
		if (host.isShowing())
			applyPending();
		else
			host.addHierarchyListener(new WindowHierarchyListener(this));
	}

	private ArrayList<NamedComponentValue> pending;

	private void applyPending() {
		NamedComponentValue[] altered = pending.toArray(new NamedComponentValue[pending.size()]);
		// Cleared before any dialog opens, so changes added meanwhile start a new batch with its
		// own flush.
		pending = null;

		boolean[] removed = new boolean[altered.length];
		String[] substitutes = new String[altered.length];
		HashMap<String, String> choices = new HashMap<>();

		String title = host.getFormFile() != null ? Messages.getString(3584, host.getFormFile().getName()) : Messages.getString(3585);
		ReadOnlyPropertyPanel panel = new ReadOnlyPropertyPanel(this);
		for (int i = 0; i < altered.length; i++) {
			// Class javax.swing.JButton and property foo give the key javax.swing.JButton#foo.
			String key = altered[i].formComponent.getClassName() + '#' + altered[i].name;
			if (choices.containsKey(key)) {
				String substitute = choices.get(key);
				// A remembered null substitute stands for removal.
				if (substitute != null)
					substitutes[i] = substitute;
				else
					removed[i] = true;
				continue;
			}

			panel.showPropertyInfo(altered[i]);
			if (MessageDialog.showConfirm(host, title, panel)) {
				if (panel.removeValueRadio.isSelected())
					removed[i] = true;
				else
					substitutes[i] = (String) panel.valueCombo.getSelectedItem();

				if (panel.rememberCheckBox.isSelected())
					choices.put(key, substitutes[i]);
			} else
				host.addWarning(altered[i].formComponent.getName(), Messages.getString(3586), new Object[] { altered[i].name, altered[i].value }, null);
		}

		// A second pass applies all answers only after every dialog has been answered.
		for (int i = 0; i < altered.length; i++) {
			if (removed[i]) {
				altered[i].formComponent.setProperty(altered[i].name, null);

				host.addWarning(altered[i].formComponent.getName(), Messages.getString(3587), new Object[] { altered[i].name, altered[i].value }, null);

				continue;
			} else if (!removed[i] && substitutes[i] == null)
				continue;

			// The value is read again at this point, so whatever the property holds now is moved
			// under the substitute name.
			Object currentValue = altered[i].formComponent.getProperty(altered[i].name);
			altered[i].formComponent.setProperty(altered[i].name, null);
			altered[i].formComponent.setProperty(substitutes[i], currentValue);

			host.addWarning(altered[i].formComponent.getName(), Messages.getString(3588), new Object[] { altered[i].name, substitutes[i], altered[i].value }, null);
		}
	}
}
