/*
 * Records one change of a form model as a typed record with public fields, which the creator fills
 * in for the change type; the getters only read those fields. The undo recording and refactoring
 * flags are taken at construction, so they describe the model's state when the change was made,
 * not when a listener reads it. getEdit wraps the change in an undoable edit.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import javax.swing.undo.UndoableEdit;

/**
 * One change of a form model, created by the model. Types: 1 root set, 5 layout set,
 * 6 constraints set, 10/11 component added/removed, 18 model property, 19 component attribute
 * (name, className, menuBar), 20 component property, 21 auxiliary property, 22 layout property,
 * 23 constraints property, 30/31 event added/removed, 32 event property, 40/41 binding group
 * added/removed, 42 binding group property, 43/44 binding added/removed, 45 binding property.
 * Only the fields of the type are set.
 */
public class FormChange
{
	public final int type;
	private final FormModel model;
	private final boolean undoRecording;
	private final boolean refactoring;

	public FormContainer container;
	public FormComponent component;
	public FormLayoutManager layout;
	public FormLayoutConstraints constraints;
	/**
	 * Index fields start at -1, meaning not set for this change type.
	 */
	public int index = -1;
	public String propertyName;
	public int propertyIndex = -1;
	/**
	 * For layout set and constraints set changes the old and new layouts or constraints are held
	 * here; the typed getters below only cast them.
	 */
	public Object oldValue;
	public Object newValue;
	public FormEvent event;
	public int eventIndex = -1;
	public FormRoot root;
	public FormBindingGroup bindingGroup;
	public FormBinding binding;
	public int bindingIndex = -1;

	/**
	 * Takes the undo recording and refactoring flags from the model.
	 */
	public FormChange( FormModel model, int type ) {
		this.model = model;
		this.type = type;
		// Read once here, so a later change of the model's flags does not alter this record.
		this.undoRecording = model.isUndoRecording();
		this.refactoring = model.isRefactoring();
	}

	public int getType() {
		return type;
	}

	public FormModel getModel() {
		return model;
	}

	public boolean isUndoRecording() {
		return undoRecording;
	}

	public boolean isRefactoring() {
		return refactoring;
	}

	public FormContainer getContainer() {
		return container;
	}

	public FormComponent getComponent() {
		return component;
	}

	public FormLayoutConstraints getConstraints() {
		return constraints;
	}

	public int getIndex() {
		return index;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	public FormBindingGroup getBindingGroup() {
		return bindingGroup;
	}

	public FormBinding getBinding() {
		return binding;
	}

	public FormLayoutManager getOldLayout() {
		// Casts without a check, so it is for layout set changes only; other types hold other
		// objects here and throw ClassCastException.
		return (FormLayoutManager) oldValue;
	}

	public FormLayoutManager getNewLayout() {
		return (FormLayoutManager) newValue;
	}

	public FormLayoutConstraints getOldConstraints() {
		// Meant only for constraints set changes, like the layout casts above.
		return (FormLayoutConstraints) oldValue;
	}

	public FormLayoutConstraints getNewConstraints() {
		return (FormLayoutConstraints) newValue;
	}

	/**
	 * A new edit that undoes and redoes this change.
	 */
	public UndoableEdit getEdit() {
		// A new edit object on each call.
		return new FormChangeEdit( this );
	}
}
