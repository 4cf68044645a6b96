/*
 * Acts as the top of a form's component tree and owns its ordered list of binding groups. Adding
 * or removing a group sets or clears the group's root link and, when change(type) gives a change,
 * fires it to the model with the group and its index. The model link is a package-level field that
 * this root reports as its model.
 */
package com.garvodor.model;

import com.garvodor.FormChange;

import java.util.ArrayList;

/**
 * The invisible root container of a form. Its children are the top-level components (panels,
 * windows, non-visual beans); it also holds the binding groups.
 */
public class FormRoot
	extends FormContainer
{
	FormModel model;
	private ArrayList<FormBindingGroup> bindingGroups = new ArrayList<>();

	public FormRoot() {
		super( null );
	}

	@Override
	public FormModel getModel() {
		return model;
	}

	//---- binding groups -----------------------------------------------------

	public FormBindingGroup[] getBindingGroups() {
		// A new array on each call, so callers can't change the list through it.
		return bindingGroups.toArray( new FormBindingGroup[bindingGroups.size()] );
	}

	public int getBindingGroupCount() {
		return bindingGroups.size();
	}

	public void addBindingGroup( FormBindingGroup group ) {
		addBindingGroup( group, -1 );
	}

	/**
	 * Inserts the group at the index, or appends it if the index is out of range.
	 */
	public void addBindingGroup( FormBindingGroup group, int index ) {
		// An index equal to the size is valid and appends; with two groups, both 2 and 7 append.
		if( index < 0 || index > bindingGroups.size() )
			index = bindingGroups.size();
		bindingGroups.add( index, group );
		group.root = this;
		fireBindingGroupChange( 40, group, index );
	}

	public void removeBindingGroup( FormBindingGroup group ) {
		int index = bindingGroups.indexOf( group );
		if( index < 0 )
			return;
		bindingGroups.remove( index );
		// Fired before the root link is cleared, as adding sets it before firing, so listeners
		// always see the group attached.
		fireBindingGroupChange( 41, group, index );
		group.root = null;
	}

	private void fireBindingGroupChange( int type, FormBindingGroup group, int index ) {
		FormChange change = change( type );
		if( change != null ) {
			change.root = this;
			change.bindingGroup = group;
			change.index = change.bindingIndex = index;
			change.getModel().fireChange( change );
		}
	}

	/**
	 * Visits the bindings of all groups until the visitor returns false.
	 */
	public void accept( FormBindingVisitor visitor ) {
		// A false from the visitor ends the whole walk, not just the current group.
		for( FormBindingGroup group : bindingGroups ) {
			for( FormBinding binding : group.getBindings() ) {
				if( !visitor.visit( binding ) )
					return;
			}
		}
	}

	/**
	 * A detached deep copy, with copies of the binding groups.
	 */
	@Override
	public Object clone() {
		FormRoot clone = (FormRoot) super.clone();
		// The copy belongs to no model until one is set.
		clone.model = null;
		clone.bindingGroups = new ArrayList<>();
		for( FormBindingGroup group : bindingGroups ) {
			FormBindingGroup g = (FormBindingGroup) group.clone();
			// Each copied group points at the copied root, not at this one.
			g.root = clone;
			clone.bindingGroups.add( g );
		}
		return clone;
	}
}
