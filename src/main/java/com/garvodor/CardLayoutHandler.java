/*
 * Static helpers that convert a form container to CardLayout and back into a grid model.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.CardLayout;

/**
 * Converts to and from CardLayout. Each component is a card named like the component.
 */
class CardLayoutHandler
{
	private CardLayoutHandler() {
	}

	static void initLayout( FormContainer container ) {
		FormLayoutManager layout = new FormLayoutManager( CardLayout.class );
		// Every component gets a card named after it, which replaces its earlier constraints.
		for( FormComponent component : container.getComponents() )
			layout.setConstraints( component, new FormLayoutConstraints( String.class, component.getName() ) );
		// The layout is fully filled before it is set on the container.
		container.setLayout( layout );
	}

	/**
	 * The cards one below the other.
	 */
	static GridLayoutModel extractLayout( FormContainer container ) {
		// The grid comes from BaseLayoutDefinition.createModel. Only the gaps come from the card
		// layout, and each is 0 when unset.
		GridLayoutModel model = BaseLayoutDefinition.createModel( container, false );
		FormLayoutManager layout = container.getLayout();
		model.hGap = layout.getPropertyInt( "hgap", 0 );
		model.vGap = layout.getPropertyInt( "vgap", 0 );
		return model;
	}
}
