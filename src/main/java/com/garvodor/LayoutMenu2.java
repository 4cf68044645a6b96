package com.garvodor;

import com.garvodor.model.FormContainer;

import java.util.Arrays;

/**
 * Menu for changing the layout manager of the selected containers.
 *
 */
public class LayoutMenu2 extends ActionList
{
	final FormContext2 designContext;
	final FormContainer[] containers;

	public LayoutMenu2(FormContext2 designContext, FormContainer[] containers)
	{
		setInline( true );

		this.designContext = designContext;
		this.containers = containers;

		LocalizedText.apply( this, 0 );
	}

	/**
	 * Actions are built only once, so later refreshes keep the first list.
	 */
	@Override
	protected void refreshActions()
	{
		// only add items if no action exists
		if( getActionCount() > 0 )
			return;

		// get identifier of layout of first selected container
		String selId = containers[0].getLayout().getLayoutClass().getName();

		// check whether all selected containers have this layout
		for( int i = 1; i < containers.length; i++ ) {
			if( !selId.equals( containers[i].getLayout().getLayoutClass().getName() ) ) {
				// With mixed layouts, no layout item is shown as selected.
				selId = null;
				break;
			}
		}

		// sort layouts
		NamedValue[] sortedLayouts = NameValues.of( LayoutManagers.getLayoutItems( designContext.getClassContext(), true ) );
		// The order comes from NamedValue's natural ordering.
		Arrays.sort( sortedLayouts );

		// create actions for sorted layouts
		for( NamedValue layout : sortedLayouts ) {
			BaseAction action = new LayoutAction(  this, layout.name, (String) layout.value  );
			if( (selId != null) && selId.equals( layout.value ) )
				action.setSelected( true );
			addAction( action );
		}
	}
}
