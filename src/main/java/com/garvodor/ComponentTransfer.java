package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Holds transferred components: either a group of components
 * or a component together with its duplicate.
 */

public class ComponentTransfer {
	public static final int TYPE_COMPONENTS = 1; // group of components
	public static final int TYPE_PAIR = 2; // original and duplicate

	private int type;
	private FormComponent[] components;

	public static ComponentTransfer ofComponent(final FormComponent component) {
		return ofComponents(new FormComponent[]{component});
	}

	/**
	 * Creates a component transfer that contains the given components
	 */
	public static ComponentTransfer ofComponents(final FormComponent[] components) {
		// Requires a non-empty array whose first entry has a parent, directly or through
		// ComponentDuplicator; checked only with assertions enabled.
		assert components.length > 0 && (components[0].getParent() != null || ComponentDuplicator.findParent(components[0]) != null);
		final ComponentTransfer transfer = new ComponentTransfer();
		transfer.type = TYPE_COMPONENTS;
		// The caller's array is stored itself, so later changes to it show through
		// getComponents().
		transfer.components = components;
		return transfer;
	}

	/**
	 * Creates a component transfer that contains
	 * the given component and its duplicate
	 */
	public static ComponentTransfer ofPair(final FormComponent component, final FormComponent duplicate) {
		// In a pair the original is attached to a parent and the duplicate is not.
		assert component.getParent() != null;
		assert duplicate.getParent() == null;
		final ComponentTransfer transfer = new ComponentTransfer();
		transfer.type = TYPE_PAIR;
		transfer.components = new FormComponent[]{component, duplicate};
		return transfer;
	}

	public int getType() {
		return type;
	}

	public FormComponent[] getComponents() {
		return components;
	}

	/**
	 * Shortcut that returns the first of the components.
	 */
	public FormComponent getFirstComponent() {
		return components[0];
	}

	/**
	 * Shortcut that returns the second of the components.
	 */
	public FormComponent getSecondComponent() {
		// Needs at least two components, as in TYPE_PAIR; a single-component transfer throws
		// ArrayIndexOutOfBoundsException.
		return components[1];
	}

	/**
	 * An edit that gives the replacing component the name of the original on undo, and its own
	 * name again on redo.
	 */
	public static UndoableEdit createRenameEdit( final FormComponent original, final FormComponent replacement ) {
		final String oldName = original.getName();
		final String newName = replacement.getName();
		return new AbstractUndoableEdit() {
			@Override
			public void undo() {
				super.undo();
				replacement.setName( oldName );
			}

			@Override
			public void redo() {
				super.redo();
				replacement.setName( newName );
			}
		};
	}
}
