/*
 * Wraps one recorded form change as a Swing undoable edit and replays it backwards or forwards
 * against the form model. undo and redo each switch on the change's type code to a pair of private
 * methods. These apply the old or the new value, or perform the inverse add or remove, on the
 * objects the change refers to. During replay the model's undo recording is turned off and its
 * refactoring flag is set from the change; both are restored afterwards.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;

import javax.swing.undo.AbstractUndoableEdit;

class FormChangeEdit
		extends AbstractUndoableEdit
{
	/**
	 * Final and shared by both directions: holds the objects, indexes and old and new values that
	 * undo and redo read.
	 */
	final FormChange change;

	FormChangeEdit(FormChange change) {
		this.change = change;
	}

	@Override
	public void undo() {
		// AbstractUndoableEdit.undo throws CannotUndoException when the edit cannot be undone and
		// otherwise marks it undone, so an invalid call fails before the model is touched.
		super.undo();

		FormModel model = change.getModel();
		// Recording is disabled so that the model edits made by the replay are not recorded as new
		// undoable edits; the previous setting is returned so it can be restored.
		boolean oldUndoRecording = model.setUndoRecording(false);
		boolean oldRefactoring = model.setRefactoring(change.isRefactoring());
		try {
			// Type codes without a case leave the model untouched, although super.undo has already
			// marked the edit undone.
			switch (change.type) {
				case 5:
					undoSetLayout();
					break;
				case 6:
					undoSetConstraints();
					break;
				case 10:
					undoAddComponent();
					break;
				case 11:
					undoRemoveComponent();
					break;
				case 18:
					undoSetModelProperty();
					break;
				case 19:
					undoSetComponentAttribute();
					break;
				case 20:
					undoSetComponentProperty();
					break;
				case 21:
					undoSetAuxiliaryProperty();
					break;
				case 22:
					undoSetLayoutProperty();
					break;
				case 23:
					undoSetContainerProperty();
					break;
				case 30:
					undoAddEvent();
					break;
				case 31:
					undoRemoveEvent();
					break;
				case 32:
					undoSetEventProperty();
					break;
				case 40:
					undoAddBindingGroup();
					break;
				case 41:
					undoRemoveBindingGroup();
					break;
				case 42:
					undoSetBindingGroupProperty();
					break;
				case 43:
					undoAddBinding();
					break;
				case 44:
					undoRemoveBinding();
					break;
				case 45:
					undoSetBindingProperty();
					break;
			}
		} finally {
			// Restored in finally so a failing replay does not leave recording disabled or the
			// refactoring flag changed.
			model.setUndoRecording(oldUndoRecording);
			model.setRefactoring(oldRefactoring);
		}
	}

	@Override
	public void redo() {
		// Same state check and flag handling as undo, with each type replayed forwards.
		super.redo();

		FormModel model = change.getModel();
		boolean oldUndoRecording = model.setUndoRecording(false);
		boolean oldRefactoring = model.setRefactoring(change.isRefactoring());
		try {
			switch (change.type) {
				case 5:
					redoSetLayout();
					break;
				case 6:
					redoSetConstraints();
					break;
				case 10:
					redoAddComponent();
					break;
				case 11:
					redoRemoveComponent();
					break;
				case 18:
					redoSetModelProperty();
					break;
				case 19:
					redoSetComponentAttribute();
					break;
				case 20:
					redoSetComponentProperty();
					break;
				case 21:
					redoSetAuxiliaryProperty();
					break;
				case 22:
					redoSetLayoutProperty();
					break;
				case 23:
					redoSetContainerProperty();
					break;
				case 30:
					redoAddEvent();
					break;
				case 31:
					redoRemoveEvent();
					break;
				case 32:
					redoSetEventProperty();
					break;
				case 40:
					redoAddBindingGroup();
					break;
				case 41:
					redoRemoveBindingGroup();
					break;
				case 42:
					redoSetBindingGroupProperty();
					break;
				case 43:
					redoAddBinding();
					break;
				case 44:
					redoRemoveBinding();
					break;
				case 45:
					redoSetBindingProperty();
					break;
			}
		} finally {
			model.setUndoRecording(oldUndoRecording);
			model.setRefactoring(oldRefactoring);
		}
	}

	private void undoSetLayout() {
		change.container.setLayout(change.getOldLayout());
	}

	private void redoSetLayout() {
		change.container.setLayout(change.getNewLayout());
	}

	private void undoSetConstraints() {
		change.layout.setConstraints(change.component, change.getOldConstraints());
	}

	private void redoSetConstraints() {
		change.layout.setConstraints(change.component, change.getNewConstraints());
	}

	/**
	 * Undoing an add removes the component; redoing it re-adds it at the recorded index with the
	 * recorded constraints, so it returns to the same position among its siblings.
	 */
	private void undoAddComponent() {
		change.container.remove(change.component);
	}

	private void redoAddComponent() {
		change.container.add(change.component, change.constraints, change.index);
	}

	/**
	 * Undoing a removal puts the component back with the constraints and index it had, for example
	 * a component removed from index 2 is reinserted at index 2.
	 */
	private void undoRemoveComponent() {
		change.container.add(change.component, change.constraints, change.index);
	}

	private void redoRemoveComponent() {
		change.container.remove(change.component);
	}

	private void undoSetModelProperty() {
		change.getModel().setProperty(change.propertyName, change.propertyIndex, change.oldValue);
	}

	private void redoSetModelProperty() {
		change.getModel().setProperty(change.propertyName, change.propertyIndex, change.newValue);
	}

	private void undoSetComponentAttribute() {
		// Only the name, className and menuBar attributes are handled, and any other attribute
		// name leaves the component unchanged; for menuBar the component must be a FormContainer,
		// or the cast fails.
		if(change.propertyName == "name")
			change.component.setName((String) change.oldValue);
		else if(change.propertyName == "className")
			change.component.setClassName((String) change.oldValue);
		else if(change.propertyName == "menuBar")
			((FormContainer)change.component).setMenuBar((FormContainer) change.oldValue);
	}

	private void redoSetComponentAttribute() {
		if(change.propertyName == "name")
			change.component.setName((String) change.newValue);
		else if(change.propertyName == "className")
			change.component.setClassName((String) change.newValue);
		else if(change.propertyName == "menuBar")
			((FormContainer)change.component).setMenuBar((FormContainer) change.newValue);
	}

	/**
	 * As in every set-property pair here, only the value differs between undo and redo; property
	 * name and index are passed through unchanged.
	 */
	private void undoSetComponentProperty() {
		change.component.setProperty(change.propertyName, change.propertyIndex, change.oldValue);
	}

	private void redoSetComponentProperty() {
		change.component.setProperty(change.propertyName, change.propertyIndex, change.newValue);
	}

	private void undoSetAuxiliaryProperty() {
		change.component.auxiliary().setProperty(change.propertyName, change.propertyIndex, change.oldValue);
	}

	private void redoSetAuxiliaryProperty() {
		change.component.auxiliary().setProperty(change.propertyName, change.propertyIndex, change.newValue);
	}

	private void undoSetLayoutProperty() {
		change.layout.setProperty(change.propertyName, change.propertyIndex, change.oldValue);
	}

	private void redoSetLayoutProperty() {
		change.layout.setProperty(change.propertyName, change.propertyIndex, change.newValue);
	}

	private void undoSetContainerProperty() {
		change.constraints.setProperty(change.propertyName, change.propertyIndex, change.oldValue);
	}

	private void redoSetContainerProperty() {
		change.constraints.setProperty(change.propertyName, change.propertyIndex, change.newValue);
	}

	/**
	 * Events follow the same add and remove inversion as components, reinserting at the recorded
	 * event index.
	 */
	private void undoAddEvent() {
		change.component.removeEvent(change.event);
	}

	private void redoAddEvent() {
		change.component.addEvent(change.event, change.eventIndex);
	}

	private void undoRemoveEvent() {
		change.component.addEvent(change.event, change.eventIndex);
	}

	private void redoRemoveEvent() {
		change.component.removeEvent(change.event);
	}

	private void undoSetEventProperty() {
		// Only handler, passParams and propertyName are handled; passParams values are cast to
		// Boolean, the others to String.
		if(change.propertyName == "handler")
			change.event.setHandler((String) change.oldValue);
		else if(change.propertyName == "passParams")
			change.event.setPassParams((Boolean) change.oldValue);
		else if(change.propertyName == "propertyName")
			change.event.setPropertyName((String) change.oldValue);
	}

	private void redoSetEventProperty() {
		if(change.propertyName == "handler")
			change.event.setHandler((String) change.newValue);
		else if(change.propertyName == "passParams")
			change.event.setPassParams((Boolean) change.newValue);
		else if(change.propertyName == "propertyName")
			change.event.setPropertyName((String) change.newValue);
	}

	/**
	 * Binding groups belong to the root and are reinserted at the recorded binding index; bindings
	 * below use the same index field within their group.
	 */
	private void undoAddBindingGroup() {
		change.root.removeBindingGroup(change.bindingGroup);
	}

	private void redoAddBindingGroup() {
		change.root.addBindingGroup(change.bindingGroup, change.bindingIndex);
	}

	private void undoRemoveBindingGroup() {
		change.root.addBindingGroup(change.bindingGroup, change.bindingIndex);
	}

	private void redoRemoveBindingGroup() {
		change.root.removeBindingGroup(change.bindingGroup);
	}

	private void undoSetBindingGroupProperty() {
		change.bindingGroup.setProperty(change.propertyName, change.propertyIndex, change.oldValue);
	}

	private void redoSetBindingGroupProperty() {
		change.bindingGroup.setProperty(change.propertyName, change.propertyIndex, change.newValue);
	}

	private void undoAddBinding() {
		change.bindingGroup.removeBinding(change.binding);
	}

	private void redoAddBinding() {
		change.bindingGroup.addBinding(change.binding, change.bindingIndex);
	}

	private void undoRemoveBinding() {
		change.bindingGroup.addBinding(change.binding, change.bindingIndex);
	}

	private void redoRemoveBinding() {
		change.bindingGroup.removeBinding(change.binding);
	}

	private void undoSetBindingProperty() {
		change.binding.setProperty(change.propertyName, change.propertyIndex, change.oldValue);
	}

	private void redoSetBindingProperty() {
		change.binding.setProperty(change.propertyName, change.propertyIndex, change.newValue);
	}
}
