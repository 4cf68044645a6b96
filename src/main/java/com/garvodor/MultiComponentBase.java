/*
 * Property node whose display name, value, editor and editability come from a delegate node that
 * subclasses set. Without a delegate it falls back to its own name, a null value and editor, and
 * is not editable. Its children are built again by createPropertyHandles on every getChildren
 * call, and the node always shows expanded.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.beans.PropertyEditor;

/**
 * Property node of the layout constraints of components in their parent's layout. The value
 * comes from the node that the layout handler gives for the components (the delegate), if any;
 * the children are the single constraints.
 */
public abstract class MultiComponentBase
	extends PropertyBase
{
	protected final FormContext2 context;
	protected BindingTreeNode delegate;

	/**
	 * The first component and its design component stand for the selection.
	 */
	protected MultiComponentBase( FormContext2 context, FormComponent component, DesignComponent element ) {
		super( "$constraints", "Layout Constraints", null );
		this.context = context;
	}

	/**
	 * The handler of the layout of the component's parent.
	 */
	protected ComponentHandler handlerFor( FormComponent component ) {
		// The handler is looked up for the parent, whose layout holds the child's constraints.
		return context.getComponentHandler( component.getParent() );
	}

	/**
	 * Creates the properties of the single constraints.
	 */
	public abstract BindingTreeNode[] createPropertyHandles();

	@Override
	public BindingTreeNode[] getChildren() {
		// Nothing is cached: each call returns new child nodes.
		return createPropertyHandles();
	}

	@Override
	public String getDisplayName() {
		return (delegate != null) ? delegate.getDisplayName() : super.getDisplayName();
	}

	@Override
	public Object getValue() {
		return (delegate != null) ? delegate.getValue() : null;
	}

	@Override
	public void setValue( Object value ) {
		delegate.setValue( value );
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return (delegate != null) ? delegate.getPropertyEditor() : null;
	}

	@Override
	public boolean isEditable() {
		return delegate != null && delegate.isEditable();
	}

	@Override
	public boolean isExpanded() {
		return true;
	}
}
