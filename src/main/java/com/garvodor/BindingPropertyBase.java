/*
 * Routes each PropertyBase callback through a hook of its own that returns null by default, so a
 * subclass overrides only the hooks it needs and the others report nothing. Context actions go
 * through two layers, getContextActions and then createEditor. Reset relies on the subclass's
 * setValue accepting null.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;

/**
 * Base of property sheet rows that are no bean properties, such as event handlers and client
 * properties. Subclasses give name and value; the other members map onto the property sheet's
 * node: the styled name, the editor class, the property editor, the context actions and
 * the reset to the default value.
 */
public abstract class BindingPropertyBase
	extends PropertyBase
	implements FormObjectSource
{
	protected BindingPropertyBase() {
		// Null is passed for all three PropertyBase arguments, so subclasses supply name and value
		// by overriding.
		super( null, null, null );
	}

	@Override
	public FormObject getFormObject() {
		return null;
	}

	/**
	 * The name with styles, or null for the plain display name.
	 */
	public StyledTextBuilder getPropertyDescriptor() {
		return null;
	}

	@Override
	public StyledTextBuilder getEditor() {
		return getPropertyDescriptor();
	}

	/**
	 * The name of the listener class of an event.
	 */
	public String getListenerClassName() {
		return null;
	}

	@Override
	public String getCategory() {
		return getListenerClassName();
	}

	/**
	 * The listener interface of an event.
	 */
	public Class<?> getListenerType() {
		return null;
	}

	/**
	 * The class of the property editor, created for each edit.
	 */
	public Class<?> getEditorClass() {
		return null;
	}

	@Override
	public Class<?> getComponentType() {
		return getEditorClass();
	}

	public PropertyEditor createPropertyEditor() {
		// getPropertyEditor calls this on every request, so an override yields a new editor each
		// time it is asked.
		return null;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return createPropertyEditor();
	}

	public ActionList createEditor( BindingTreeNode[] properties ) {
		// The default gives no context actions for any selection.
		return null;
	}

	/**
	 * The actions of the context menu for the selected properties.
	 */
	public ActionList getContextActions( BindingTreeNode[] properties ) {
		return createEditor( properties );
	}

	@Override
	public ActionList resolveKey( BindingTreeNode[] properties ) {
		return getContextActions( properties );
	}

	public boolean canReset() {
		// A row offers reset, and is collapsible, only while it has a value.
		return hasValue();
	}

	@Override
	public boolean isCollapsible() {
		return canReset();
	}

	public void resetValue() {
		// Reset stores null through setValue, so a subclass's setValue must treat null as the
		// default.
		setValue( null );
	}

	@Override
	public void reset() {
		resetValue();
	}
}
