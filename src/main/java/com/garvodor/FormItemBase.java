/*
 * Holds one layout property for several selected components at once. The node of each component is
 * looked up in the group tree. getValue folds the per-node values into one, setValue writes every
 * node and then calls flush, and hasValue and isEditable also scan all nodes. Subclasses supply
 * the per-node get, set and default check. Until setComponents is called, the array is empty, so
 * every node-based method sees no nodes.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.List;

/**
 * A layout property of the components selected in a GroupLayout container, e.g. the size of a
 * component in one dimension or the gap beside it. Subclasses read and set the value of each
 * component's layout node; a value that differs between the components shows as none.
 */
abstract class FormItemBase
	extends PropertyBase
{
	private final GroupLayoutSupport support;
	/** 0 horizontal, 1 vertical */
	protected final int dimension;
	private FormComponent[] components = new FormComponent[0];

	FormItemBase( GroupLayoutSupport support, String name, String displayName, Class<?> valueType, int dimension ) {
		super( name, displayName, valueType );
		this.support = support;
		this.dimension = dimension;
	}

	void setComponents( FormComponent[] components ) {
		this.components = components;
	}

	protected FormComponent[] getComponents() {
		return components;
	}

	protected abstract Object getValue( LayoutNode node );

	protected abstract void setValue( LayoutNode node, Object value );

	/**
	 * Whether the node has a value other than the default.
	 */
	protected abstract boolean hasValue( LayoutNode node );

	/**
	 * Whether the value cannot be set for the node: by default if it is not placed in the layout.
	 */
	protected boolean isDisabled( LayoutNode node ) {
		return node.getCell( dimension ).getParent() == null;
	}

	/**
	 * Called after the value is set for all nodes: writes the layout.
	 */
	protected void flush() {
		support.syncContainer();
	}

	public boolean canReset() {
		// Reset is offered as soon as any selected node has a non-default value; isCollapsible
		// follows the same rule.
		return hasValue();
	}

	/**
	 * The class of the property editor, or null for the editor of the value type.
	 */
	public Class<?> getEditorClass() {
		return null;
	}

	private List<LayoutNode> getNodes() {
		List<LayoutNode> nodes = new ArrayList<>();
		for( FormComponent comp : components ) {
			// Components with no node in the group tree are skipped, so they count neither for the
			// shared value nor for editability.
			LayoutNode node = support.groupHelper.groupTree.getNode( comp.getName() );
			if( node != null )
				nodes.add( node );
		}
		return nodes;
	}

	@Override
	public Object getValue() {
		Object value = null;
		boolean first = true;
		// Example: nodes with values 10, 10 and 12 give null; 10 and 10 give 10; no nodes at all
		// give null.
		for( LayoutNode node : getNodes() ) {
			Object v = getValue( node );
			if( first )
				value = v;
			else if( !StringUtils.safeEquals( value, v ) )
				return null;
			first = false;
		}
		return value;
	}

	@Override
	public void setValue( Object value ) {
		for( LayoutNode node : getNodes() )
			setValue( node, value );
		flush();
	}

	@Override
	public boolean hasValue() {
		for( LayoutNode node : getNodes() ) {
			if( hasValue( node ) )
				return true;
		}
		return false;
	}

	@Override
	public boolean isEditable() {
		List<LayoutNode> nodes = getNodes();
		for( LayoutNode node : nodes ) {
			if( isDisabled( node ) )
				return false;
		}
		// The property is editable only if every node can be set; with no nodes it is never
		// editable.
		return !nodes.isEmpty();
	}

	@Override
	public boolean isCollapsible() {
		return canReset();
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		try {
			// A fresh editor is made on each call through the no-argument constructor; a
			// reflection failure gives null, the same as having no editor class.
			return (getEditorClass() != null) ? (PropertyEditor) getEditorClass().getDeclaredConstructor().newInstance() : null;
		} catch( ReflectiveOperationException ex ) {
			return null;
		}
	}
}
