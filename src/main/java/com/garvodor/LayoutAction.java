/*
 * Radio item of a layout menu. When chosen, it first asks LibraryManager to confirm the layout's
 * library for the project and stops if that is refused. Otherwise it sets the layout class on
 * every container the menu lists, using the menu's design context.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import java.awt.event.ActionEvent;

/**
 * Item of the layout menu: sets its layout manager on the containers of the menu.
 */
class LayoutAction
	extends BaseAction
{
	private final LayoutMenu2 menu;
	private final String layoutClassName;

	LayoutAction( LayoutMenu2 menu, String name, String layoutClassName ) {
		super( name, null, STYLE_RADIO );
		this.menu = menu;
		this.layoutClassName = layoutClassName;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		FormContext2 designer = menu.designContext;
		if( !LibraryManager.confirmLibrary( layoutClassName, designer.getProject(), designer ) )
			return;

		for( FormContainer container : menu.containers )
			LayoutManagerHelper.setLayoutManager( container, layoutClassName, designer, designer );
	}
}
