/*
 * A design-view handler for CardLayout in which each card's constraint is a String holding the
 * component's name. After a drop or a paste, nameCards gives such constraints to components that
 * have none. The drop target is always the whole container, with index -1 and no constraints.
 * Selecting a component installs the real NamedCardLayout on the container just long enough to
 * show that card, then restores the design wrapper.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.Rectangle;

/**
 * Handler of CardLayout: each component is a card, named like the component. A dropped
 * component becomes the last card; the selected card is shown.
 */
public class CardLayoutAdapter
	extends BaseLayoutDefinition
{
	@Override
	public Class<?> getLayoutClass() {
		return CardLayout.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return String.class;
	}

	@Override
	public PropertyHolder createLayout( DesignContainer container, FormLayoutManager layout ) {
		// The runtime layout is a NamedCardLayout, wrapped for the property holder.
		return ComponentUtils2.wrapValue( new NamedCardLayout( this ) );
	}

	/**
	 * The constraints of a new card.
	 */
	FormLayoutConstraints createCardConstraints( FormComponent component ) {
		return new FormLayoutConstraints( String.class, component.getName() );
	}

	/**
	 * Gives the components without constraints those of a new card.
	 */
	private void nameCards() {
		FormContainer container = getFormContainer();
		for( FormComponent component : container.getComponents() ) {
			if( component.getConstraints() == null )
				container.getLayout().setConstraints( component, createCardConstraints( component ) );
		}
	}

	@Override
	public ConstraintBounds findDropTarget( DropLocation location ) {
		Container container = getContainer();
		// Cards overlap, so the target covers the whole container; addComponentAt supplies card
		// constraints later.
		return new ConstraintBounds( null, -1, new Rectangle( 0, 0, container.getWidth(), container.getHeight() ), null );
	}

	@Override
	protected void addComponentAt( FormComponent component, FormLayoutConstraints constraints, int index ) {
		// Null constraints get a card named after the component.
		super.addComponentAt( component, (constraints != null) ? constraints : createCardConstraints( component ), index );
	}

	@Override
	public boolean canDrop( FormComponent parent, int action, int index, FormComponent[] children, boolean copy ) {
		// The drop runs first, so the new components are in the form container before nameCards
		// looks for missing constraints.
		boolean dropped = super.canDrop( parent, action, index, children, copy );
		nameCards();
		return dropped;
	}

	@Override
	public void pasteComponents( FormComponent[] children, FormLayoutConstraints[] constraints, Rectangle[] bounds, int index ) {
		super.pasteComponents( children, constraints, bounds, index );
		// Same as for a drop: pasted components without constraints get card names afterwards.
		nameCards();
	}

	/**
	 * Shows the card of the component. The card layout works on its container only while it is
	 * the container's layout, not the wrapper of the design view.
	 */
	@Override
	public void selectComponent( DesignComponent component ) {
		NamedCardLayout layout = (NamedCardLayout) getLayoutObject();
		// The design component wraps the real one, whose card name is looked up here.
		String name = layout.findNameOf( ComponentUtils2.unwrap( component ) );
		if( name != null ) {
			Container container = getContainer();
			LayoutManager wrapper = container.getLayout();
			// CardLayout.show throws IllegalArgumentException when the container's layout is not
			// this layout. The wrapper must then be put back so the design view keeps its own
			// layout.
			container.setLayout( layout );
			layout.show( container, name );
			container.setLayout( wrapper );
		}
	}
}
