/*
 * Component that owns an ordered child list, a layout manager and an optional menu bar container,
 * keeping each back reference (parent, layout container, menu bar owner) in step with the forward
 * one. Child and layout edits are reported through change() with this container filled in, while
 * the menu bar is reported as an attribute change. accept walks the tree depth first, and clone
 * deep-copies the whole subtree.
 */
package com.garvodor.model;

import com.garvodor.FormChange;

import java.util.ArrayList;

/**
 * A component that holds child components, a layout manager and optionally a menu bar.
 */
public class FormContainer
	extends FormComponent
{
	private FormLayoutManager layout;
	private ArrayList<FormComponent> components = new ArrayList<>();
	private FormContainer menuBar;
	/**
	 * Set only by the owner's setMenuBar; it lets a menu bar, which has no parent, reach the
	 * model.
	 */
	private FormContainer menuBarOwner;

	public FormContainer( String className ) {
		super( className );
	}

	public FormLayoutManager getLayout() {
		return layout;
	}

	public void setLayout( FormLayoutManager layout ) {
		FormLayoutManager oldLayout = this.layout;
		// Setting the same layout instance again fires nothing.
		if( oldLayout == layout )
			return;
		if( oldLayout != null )
			oldLayout.container = null;
		this.layout = layout;
		if( layout != null )
			layout.container = this;

		FormChange change = change( 5 );
		if( change != null ) {
			// Overwrites the parent that change() put here, because the layout belongs to this
			// container.
			change.container = this;
			change.layout = layout;
			change.oldValue = oldLayout;
			change.newValue = layout;
			change.getModel().fireChange( change );
		}
	}

	//---- children -----------------------------------------------------------

	public int getComponentCount() {
		return components.size();
	}

	public FormComponent getComponent( int index ) {
		return components.get( index );
	}

	public FormComponent[] getComponents() {
		return components.toArray( new FormComponent[components.size()] );
	}

	public int getComponentIndex( FormComponent component ) {
		return components.indexOf( component );
	}

	public void add( FormComponent component ) {
		add( component, null, -1 );
	}

	public void add( FormComponent component, int index ) {
		add( component, null, index );
	}

	public void add( FormComponent component, FormLayoutConstraints constraints ) {
		add( component, constraints, -1 );
	}

	/**
	 * Inserts the component at the index (appends if out of range) with the given constraints,
	 * which replace any constraints the component had.
	 */
	public void add( FormComponent component, FormLayoutConstraints constraints, int index ) {
		// Example: with 4 children, an index of -1 or 9 appends at 4.
		if( index < 0 || index > components.size() )
			index = components.size();
		components.add( index, component );
		component.parent = this;
		// A null here clears what the component had, so add(component) leaves it without
		// constraints.
		component.constraints = constraints;
		if( constraints != null )
			constraints.component = component;
		fireChildChange( 10, component, index );
	}

	public void remove( FormComponent component ) {
		int index = components.indexOf( component );
		if( index >= 0 )
			remove( index );
	}

	/**
	 * The removed component keeps its constraints, so it can be added back.
	 */
	public void remove( int index ) {
		FormComponent component = components.remove( index );
		// Fired before the parent is cleared, so listeners still see the removed component under
		// this container.
		fireChildChange( 11, component, index );
		component.parent = null;
	}

	public void removeAll() {
		// Runs backwards so each removal leaves the remaining indices valid; with 3 children,
		// removals fire at 2, 1 and 0.
		for( int i = components.size() - 1; i >= 0; i-- )
			remove( i );
	}

	private void fireChildChange( int type, FormComponent component, int index ) {
		FormChange change = change( type );
		if( change != null ) {
			change.container = this;
			change.component = component;
			// On removal, these are the constraints the component keeps.
			change.constraints = component.constraints;
			change.index = index;
			change.getModel().fireChange( change );
		}
	}

	//---- menu bar -----------------------------------------------------------

	public FormContainer getMenuBar() {
		return menuBar;
	}

	public void setMenuBar( FormContainer menuBar ) {
		FormContainer oldMenuBar = this.menuBar;
		if( oldMenuBar == menuBar )
			return;
		if( oldMenuBar != null )
			oldMenuBar.menuBarOwner = null;
		this.menuBar = menuBar;
		if( menuBar != null )
			menuBar.menuBarOwner = this;
		// Reported as an attribute change named menuBar, with the old and new containers as its
		// values.
		fireAttributeChange( "menuBar", oldMenuBar, menuBar );
	}

	/**
	 * The container whose menu bar this is, or null.
	 */
	public FormContainer getMenuBarOwner() {
		return menuBarOwner;
	}

	/**
	 * Visits this container, then, if the visitor returns true, its menu bar and children.
	 */
	@Override
	public void accept( FormComponentVisitor visitor ) {
		if( !visitor.visit( this ) )
			return;
		if( menuBar != null )
			menuBar.accept( visitor );
		// getComponents returns a copied array, so a visitor that adds or removes children does
		// not disturb this loop.
		for( FormComponent c : getComponents() )
			c.accept( visitor );
	}

	/**
	 * A detached deep copy with copies of the layout, the children (each with a copy of its
	 * constraints) and the menu bar.
	 */
	@Override
	public Object clone() {
		FormContainer clone = (FormContainer) super.clone();
		// The links inherited from the shallow copy are reset first, so nothing is shared with the
		// original.
		clone.layout = null;
		clone.components = new ArrayList<>();
		clone.menuBar = null;
		clone.menuBarOwner = null;
		if( layout != null ) {
			clone.layout = (FormLayoutManager) layout.clone();
			clone.layout.container = clone;
		}
		for( FormComponent c : components ) {
			FormComponent child = (FormComponent) c.clone();
			child.parent = clone;
			if( c.constraints != null ) {
				// FormComponent.clone drops constraints, so the container copies them and links
				// the copy to the copied child.
				child.constraints = (FormLayoutConstraints) c.constraints.clone();
				child.constraints.component = child;
			}
			clone.components.add( child );
		}
		if( menuBar != null ) {
			// The menu bar is copied as well and linked to the new owner, so it can reach the
			// copy's model.
			clone.menuBar = (FormContainer) menuBar.clone();
			clone.menuBar.menuBarOwner = clone;
		}
		return clone;
	}
}
