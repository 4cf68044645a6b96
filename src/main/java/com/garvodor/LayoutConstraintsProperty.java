/*
 * Exposes a component's layout constraint as an editable "constraints" property in the property
 * sheet. Reads come from the stored FormLayoutConstraints "value", falling back to the parent's
 * component handler for the live constraint. Writes go into those stored constraints, which are
 * created and attached through the parent's layout when absent. With the descriptor's
 * "swapConstraints" flag set, the sibling that held the new value receives the old one, so the two
 * components exchange values.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * Property with "Layout Constraints" name and String type
 * that edits the constraints value of a component.
 */
public class LayoutConstraintsProperty
	extends PropertyBase
{
	private final FormContext2 formContext;
	private final FormComponent component;
	private final PropertyDescriptor propertyDescriptor;

	public LayoutConstraintsProperty( FormContext2 formContext, FormComponent component, PropertyDescriptor pd ) {
		// The comparison is by reference: the descriptor's display name is used only when it is
		// not the very same String object as its name; otherwise the label is "Layout
		// Constraints".
		super( "constraints", (pd.getDisplayName() != pd.getName()) ? pd.getDisplayName() : "Layout Constraints", String.class );
		setPreferred( true );

		this.formContext = formContext;
		this.component = component;
		this.propertyDescriptor = pd;
	}

	@Override
	public Class<?> getComponentType() {
		// The component type reported is the descriptor's property editor class.
		return propertyDescriptor.getPropertyEditorClass();
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return (propertyDescriptor instanceof FormPropertyDescriptor)
				? ((FormPropertyDescriptor) propertyDescriptor).getPropertyEditor()
				: null;
	}

	@Override
	public Object[] getOptions() {
		return AlignmentNames.getValues( propertyDescriptor );
	}

	@Override
	public Object getValue() {
		FormLayoutConstraints constraints = component.getConstraints();
		if( constraints != null )
			return constraints.getProperty( "value" );

		FormContainer parent = component.getParent();
		if( parent != null ) {
			ComponentHandler container = formContext.getComponentHandler( parent );
			if( container != null )
				return container.getComponentConstraints( formContext.getComponent( component ) );
		}
		return null;
	}

	@Override
	public void setValue( Object value ) {
		// The placeholder value is stored as null.
		if( value == FormPropertyEditor.placeholderValue )
			value = null;

		FormContainer parent = component.getParent();

		// first try to get existing constraints
		FormLayoutConstraints constraints = component.getConstraints();
		if( constraints == null ) {
			constraints = new FormLayoutConstraints( String.class );

			// New constraints are attached only when the parent has a layout; otherwise they are
			// created but not attached to anything.
			if( parent != null && parent.getLayout() != null )
				parent.getLayout().setConstraints( component, constraints );
		}

		// The old value is captured before the write so that it can be handed to a sibling.
		String oldValue = constraints.getPropertyString( "value" );

		ComponentDuplicator.setProperty( constraints, "value", value );

		// The flag must be the Boolean.TRUE instance, and a null new value never triggers a swap.
		if( propertyDescriptor.getValue( "swapConstraints" ) == Boolean.TRUE && value != null )
			updateSiblingConstraints( parent, oldValue, value );
	}

	/**
	 * Checks siblings in order and changes only the first whose value equals the new value;
	 * setting "North" while another child holds "North" gives that child this component's previous
	 * value.
	 */
	private void updateSiblingConstraints( FormContainer parent, Object oldValue, Object value ) {
		// give the old value to the sibling that currently has the new value
		int count = parent.getComponentCount();
		for( int i = 0; i < count; i++ ) {
			FormComponent other = parent.getComponent( i );
			if( other == component )
				continue;

			FormLayoutConstraints otherConstraints = other.getConstraints();
			if( otherConstraints == null )
				continue;

			if( value.equals( otherConstraints.getProperty( "value" ) ) ) {
				otherConstraints.setProperty( "value", oldValue );
				break;
			}
		}
	}

	@Override
	public boolean isEditable() {
		return true;
	}
}
