/*
 * Edits one MigLayout constraint string for one or more selected components at once. The property
 * name picks where the string is stored: layout, column and row constraints live in the
 * container's layout object, and any other name uses the component's own constraints. Reads come
 * from the first component, writes go to every component, and isComplete reports whether all of
 * them agree. setComponents must be called before any value access.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;

import net.miginfocom.layout.ConstraintParser;

/**
 * Property for layout constraints.
 */
class ConstraintProperty
	extends PropertyBase
	implements Validator2, Checkable
{
	private FormComponent[] components;

	public
	ConstraintProperty( String name, String displayName ) {
		super( name, displayName, String.class );
		// Names are compared with ==, so callers must pass these exact string constants.
		assert name == "$layoutConstraints" || name == "$columnConstraints" ||
			name == "$rowConstraints" || name == "value";
	}

	void setComponents( FormComponent[] components ) {
		this.components = components;
	}

	@Override
	public
	PropertyEditor getPropertyEditor() {
		return new ConstraintStringEditor( this );
	}

	@Override
	public
	Object getValue() {
		Object value = getPropertyAt( 0 );
		// A missing value is shown as an empty string rather than null.
		return (value != null) ? value : "";
	}

	@Override
	public
	void setValue( Object value ) {
		// The placeholder clears the constraint on every component; any other value is trimmed
		// first.
		if( value == FormPropertyEditor.placeholderValue )
			value = null;
		else
			value = ((String) value).trim();

		for( int i = 0; i < components.length; i++ )
			setPropertyAt( i, value );
	}

	@Override
	public
	boolean isEditable() {
		return true;
	}

	@Override
	public
	boolean isComplete() {
		if( components.length == 1 )
			return true;

		Object value = getPropertyAt( 0 );
		for( int i = 1; i < components.length; i++ ) {
			if( !StringUtils.safeEquals( value, getPropertyAt( i ) ) )
				return false;
		}
		return true;
	}

	private
	Object getPropertyAt( int i ) {
		FormObject target = getTarget( i );
		return target.getProperty( getName() );
	}

	private
	void setPropertyAt( int i, Object value ) {
		FormObject target = getTarget( i );
		ComponentDuplicator.setProperty( target, getName(), value );
	}

	@Override
	public
	Validator2<String> getChoices() {
		return this;
	}

	public
	ValidationResult parseConstraint( String text ) {
		String streamsString = ConstraintParser.prepare( text );
		try {
			String name = getName();

			// The property name picks the parser; any name other than the three container names is
			// parsed as a component constraint.
			if( name == "$layoutConstraints" )
				ConstraintParser.parseLayoutConstraint( streamsString );
			else if( name == "$columnConstraints" )
				ConstraintParser.parseColumnConstraints( streamsString );
			else if( name == "$rowConstraints" )
				ConstraintParser.parseRowConstraints( streamsString );
			else
				ConstraintParser.parseComponentConstraint( streamsString );

			// null signals a valid constraint; a parse failure becomes a Status carrying the
			// exception message.
			return null;
		} catch( Exception e ) {
			return new Status( e.getMessage(), e );
		}
	}

	private
	FormObject getTarget( int i ) {
		FormComponent component = components[i];
		String name = getName();
		// For the three container names the component must be a FormContainer, or the cast fails.
		return (name == "$layoutConstraints" || name == "$columnConstraints" || name == "$rowConstraints")
			? ((FormContainer)component).getLayout()
			: component.getConstraints();
	}

	@Override
	public
	ValidationResult validate( Object proposedValue ) {
		return parseConstraint( (String) proposedValue);
	}
}
