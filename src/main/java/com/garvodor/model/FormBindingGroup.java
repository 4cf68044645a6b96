/*
 * Ordered list of bindings owned by a root, with membership kept both ways: adding or removing
 * also sets each binding's group field. Every change is built by change(), which returns null
 * while the group has no root, so edits before it is attached fire nothing. clone copies the
 * bindings and points the copies at the new group.
 */
package com.garvodor.model;

import com.garvodor.FormChange;

import java.util.ArrayList;

/**
 * A group of bindings, created at runtime as an instance of the binding group class. Its name
 * is the property "name".
 */
public class FormBindingGroup
	extends FormObject
	implements FormSelectable
{
	private final Class<?> bindingGroupClass;
	FormRoot root;
	/**
	 * List order matters: the indices that addBinding takes and that changes report are positions
	 * in this list.
	 */
	private ArrayList<FormBinding> bindings = new ArrayList<>();

	public FormBindingGroup( Class<?> bindingGroupClass ) {
		this.bindingGroupClass = bindingGroupClass;
	}

	public Class<?> getBindingGroupClass() {
		return bindingGroupClass;
	}

	public String getName() {
		return getPropertyString( "name" );
	}

	/**
	 * The root this group belongs to, or null.
	 */
	public FormRoot getRoot() {
		return root;
	}

	public FormBinding[] getBindings() {
		return bindings.toArray( new FormBinding[bindings.size()] );
	}

	public int getBindingCount() {
		return bindings.size();
	}

	public void addBinding( FormBinding binding ) {
		addBinding( binding, -1 );
	}

	/**
	 * Inserts the binding at the index, or appends it if the index is out of range.
	 */
	public void addBinding( FormBinding binding, int index ) {
		// Example: with 3 bindings, an index of 5 or -1 becomes 3, which appends; an index of 3 is
		// kept as it is.
		if( index < 0 || index > bindings.size() )
			index = bindings.size();
		bindings.add( index, binding );
		binding.bindingGroup = this;
		fireBindingChange( 43, binding, index );
	}

	public void removeBinding( FormBinding binding ) {
		int index = bindings.indexOf( binding );
		// A binding that is not in this group is ignored and fires nothing.
		if( index < 0 )
			return;
		bindings.remove( index );
		// Fired before the group field is cleared, so the binding still names this group while
		// listeners run.
		fireBindingChange( 44, binding, index );
		binding.bindingGroup = null;
	}

	private void fireBindingChange( int type, FormBinding binding, int index ) {
		FormChange change = change( type );
		if( change != null ) {
			change.binding = binding;
			// Both index fields receive the same list position.
			change.index = change.bindingIndex = index;
			change.getModel().fireChange( change );
		}
	}

	@Override
	FormChange propertyChange() {
		return change( 42 );
	}

	/**
	 * A new change of the given type about this group, or null while it is in no model.
	 */
	FormChange change( int type ) {
		FormChange change = (root != null) ? root.change( type ) : null;
		if( change != null ) {
			// Any component on the root's change is cleared, so the change refers to the group
			// alone.
			change.component = null;
			change.root = root;
			change.bindingGroup = this;
		}
		return change;
	}

	/**
	 * A copy with copies of the bindings, that belongs to no root.
	 */
	@Override
	public Object clone() {
		FormBindingGroup clone = (FormBindingGroup) super.clone();
		clone.root = null;
		clone.bindings = new ArrayList<>();
		for( FormBinding binding : bindings ) {
			FormBinding b = (FormBinding) binding.clone();
			b.bindingGroup = clone;
			clone.bindings.add( b );
		}
		return clone;
	}
}
