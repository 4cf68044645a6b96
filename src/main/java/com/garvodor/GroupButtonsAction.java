/*
 * Puts selected button components into one button group. isEnabledFor offers the action only when
 * every selected component's class loads as a button class, any buttons already grouped share a
 * single group name, and at least one button is still ungrouped. performAction reuses the first
 * group name found in the selection, or else adds a uniquely named ButtonGroup non-visual to the
 * model root. It then sets a $buttonGroup reference on each button that lacks one.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;

/**
 * Groups selected buttons.
 */
class GroupButtonsAction
	extends FormActionBase
{
	final ComponentHost owner;

	GroupButtonsAction( ComponentHost owner, FormContext2 context ) {
		super( context, "group-buttons" );
		this.owner = owner;

		FormMessages.addMessages( this, 256 );
	}

	@Override
	protected boolean isEnabledFor( FormComponent[] components ) {
		if( components.length == 0 )
			return false;

		String group0 = null;
		boolean hasUngroupedButton = false;

		for( FormComponent component : components ) {
			// check whether component is a button
			Class superClass = owner.loadComponentClass( component.getClassName() );
			if( superClass == null || !ComponentHost.isButtonClass( superClass ) )
				return false;

			String group = ComponentHost.getButtonGroupName( component );
			if( group == null )
				hasUngroupedButton = true;

			// all grouped buttons must be in the same group
			if( group0 == null )
				group0 = group;
			else if( group != null && !group0.equals( group ) )
				return false;
		}

		// Example: two buttons already in the same group and none ungrouped give false, since
		// nothing would change.
		return hasUngroupedButton;
	}

	@Override
	public void performAction( ActionEvent e, FormComponent[] components ) {
		// A single button cannot form a group, so an information dialog is shown instead.
		if( components.length <= 1 ) {
			MessageDialog.showInformation( designer, FormMessages.getMessage( 262 ),
				FormMessages.getMessage( 263 ) );
			return;
		}

		// find out the group referenced by one of the buttons
		String group = null;
		for( FormComponent component : components ) {
			String g = ComponentHost.getButtonGroupName( component );
			if( g != null ) {
				group = g;
				break;
			}
		}

		// create and add new ButtonGroup if not yet existing
		String className = ButtonGroup.class.getName();
		if( group == null ) {
			group = ComponentHost.createUniqueName( designer, className );

			FormNonVisual nonVisual = new FormNonVisual( className );
			nonVisual.setName( group );
			designer.getModel().getRoot().add( nonVisual, new FormLayoutConstraints( null ) );
		}

		// hook up components with buttonGroup property
		for( FormComponent component : components ) {
			// Buttons that already carry a group reference keep it, so only the ungrouped ones
			// join the chosen group.
			if( component.getProperty( "$buttonGroup" ) == null )
				component.setProperty( "$buttonGroup", new FormReference( group ) );
		}
	}
}
