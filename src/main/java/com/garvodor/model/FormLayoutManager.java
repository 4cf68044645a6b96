/*
 * Layout description set on at most one container. It keeps no constraints of its own: iteration
 * and getConstraints read them from the children, and setConstraints writes them onto the child
 * and reports that child's change of type 6. Property edits are reported as the container's change
 * of type 22.
 */
package com.garvodor.model;

import com.garvodor.FormChange;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * The layout manager of a container: its class and its properties (gaps, column specs ...).
 * The constraints of the children are kept on the children.
 */
public class FormLayoutManager
	extends FormObject
	implements Iterable<Map.Entry<FormComponent, FormLayoutConstraints>>
{
	private final Class<?> layoutClass;
	/**
	 * Set and cleared by FormContainer.setLayout and by FormContainer.clone.
	 */
	FormContainer container;

	public FormLayoutManager( Class<?> layoutClass ) {
		this.layoutClass = layoutClass;
	}

	public Class<?> getLayoutClass() {
		return layoutClass;
	}

	/**
	 * The container this layout is set on, or null.
	 */
	public FormContainer getContainer() {
		return container;
	}

	/**
	 * The children of the container with their constraints, in the order of the container.
	 */
	@Override
	public Iterator<Map.Entry<FormComponent, FormLayoutConstraints>> iterator() {
		ArrayList<Map.Entry<FormComponent, FormLayoutConstraints>> entries = new ArrayList<>();
		// The list is built eagerly, so an unattached layout iterates nothing and child edits made
		// during iteration do not affect it.
		if( container != null ) {
			for( FormComponent c : container.getComponents() )
				entries.add( new AbstractMap.SimpleImmutableEntry<>( c, c.getConstraints() ) );
		}
		return entries.iterator();
	}

	public FormLayoutConstraints getConstraints( FormComponent component ) {
		return component.getConstraints();
	}

	public void setConstraints( FormComponent component, FormLayoutConstraints constraints ) {
		FormLayoutConstraints oldConstraints = component.constraints;
		// Setting the same constraints instance again fires nothing.
		if( oldConstraints == constraints )
			return;
		component.constraints = constraints;
		if( constraints != null )
			constraints.component = component;

		// The change comes from the component, so it is null while that component is in no model.
		FormChange change = component.change( 6 );
		if( change != null ) {
			change.layout = this;
			change.oldValue = oldConstraints;
			change.newValue = constraints;
			change.getModel().fireChange( change );
		}
	}

	@Override
	FormChange propertyChange() {
		FormChange change = (container != null) ? container.change( 22 ) : null;
		if( change != null ) {
			change.container = container;
			change.layout = this;
		}
		return change;
	}

	/**
	 * A copy that is set on no container.
	 */
	@Override
	public Object clone() {
		FormLayoutManager clone = (FormLayoutManager) super.clone();
		clone.container = null;
		return clone;
	}
}
