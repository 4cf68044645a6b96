/*
 * Action on the selected form components that clears their button group property and then deletes
 * every group left without members. isEnabledFor decides availability from the component classes
 * and their groups, and performAction edits the form model directly.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;
import java.util.LinkedHashSet;

/**
 * Takes the selected buttons out of their button groups; a group that no button is left in is
 * removed from the form.
 */
class UngroupButtonsAction
	extends FormActionBase
{
	final ComponentHost owner;

	UngroupButtonsAction( ComponentHost owner, FormContext2 context ) {
		super( context, "ungroup-buttons" );
		this.owner = owner;

		FormMessages.addMessages( this, FormMessages.GROUP_2_BASE );
	}

	/**
	 * Enabled if every component is a button and at least one of them is in a group.
	 */
	@Override
	protected boolean isEnabledFor( FormComponent[] components ) {
		// An empty selection leaves grouped false, so the action is disabled; a class that cannot
		// be loaded disables it as well.
		boolean grouped = false;
		for( FormComponent component : components ) {
			Class<?> cls = owner.loadComponentClass( component.getClassName() );
			if( cls == null || !ComponentHost.isButtonClass( cls ) )
				return false;
			grouped |= ComponentHost.getButtonGroupName( component ) != null;
		}
		return grouped;
	}

	@Override
	public void performAction( ActionEvent e, FormComponent[] components ) {
		// Insertion-ordered set of the groups that lost a button; each group is listed once,
		// however many of its buttons are selected.
		LinkedHashSet<String> groups = new LinkedHashSet<>();
		for( FormComponent component : components ) {
			String group = ComponentHost.getButtonGroupName( component );
			if( group != null ) {
				groups.add( group );
				component.setProperty( "$buttonGroup", null );
			}
		}

		// remove the groups that no button is in any more
		designer.getModel().accept( c -> {
			// Any group still named by some component is kept; ungrouped components give null,
			// which is never in the set, so removing it does nothing.
			groups.remove( ComponentHost.getButtonGroupName( c ) );
			return true;
		} );
		for( String group : groups ) {
			// A group is looked up as the form component of that name; one that is missing or has
			// no parent is left alone. E.g. ungrouping both buttons of a two-button group removes
			// the group, while ungrouping one of three keeps it.
			FormComponent buttonGroup = designer.getModel().getFormComponent( group );
			if( buttonGroup != null && buttonGroup.getParent() != null )
				buttonGroup.getParent().remove( buttonGroup );
		}
	}
}
