/*
 * Per-child constraint data linked back to its component, so property edits are reported as that
 * component's change of type 23, with the constraints and the parent's layout attached. isEqual
 * compares the class and every property value, and clone gives an unowned copy.
 */
package com.garvodor.model;

import com.garvodor.FormChange;

import java.util.Map;
import java.util.Objects;

/**
 * The layout constraints of a component in its parent: the constraints class and properties
 * (a plain constraint such as a BorderLayout direction is the property "value").
 */
public class FormLayoutConstraints
	extends FormObject
{
	private final Class<?> constraintsClass;
	FormComponent component;

	public FormLayoutConstraints( Class<?> constraintsClass ) {
		this.constraintsClass = constraintsClass;
	}

	public FormLayoutConstraints( Class<?> constraintsClass, Object value ) {
		this( constraintsClass );
		setProperty( "value", value );
	}

	public Class<?> getConstraintsClass() {
		return constraintsClass;
	}

	/**
	 * The component these constraints belong to, or null.
	 */
	public FormComponent getComponent() {
		return component;
	}

	/**
	 * The layout of the component's parent, or null.
	 */
	public FormLayoutManager getLayout() {
		return (component != null && component.getParent() != null) ? component.getParent().getLayout() : null;
	}

	/**
	 * Same constraints class and equal properties.
	 */
	public boolean isEqual( FormLayoutConstraints other ) {
		// The other constraints must not be null, and classes are compared by identity. Equal
		// counts plus a match for every key on this side make the property sets equal; for
		// example, {value=North} equals {value=North} but not {value=South}.
		if( constraintsClass != other.constraintsClass || getPropertyCount() != other.getPropertyCount() )
			return false;
		for( Map.Entry<String, Object> e : properties() ) {
			if( !Objects.equals( e.getValue(), other.getProperty( e.getKey() ) ) )
				return false;
		}
		return true;
	}

	@Override
	FormChange propertyChange() {
		// Null while the constraints belong to no component or that component is in no model.
		FormChange change = (component != null) ? component.change( 23 ) : null;
		if( change != null ) {
			change.constraints = this;
			change.layout = getLayout();
		}
		return change;
	}

	/**
	 * A copy that belongs to no component.
	 */
	@Override
	public Object clone() {
		FormLayoutConstraints clone = (FormLayoutConstraints) super.clone();
		clone.component = null;
		return clone;
	}
}
