/*
 * Edits values of arbitrary classes: the text shows a form reference's name or the value's class
 * name, setAsText creates an instance of the named class, and the Java initializer is a variable
 * name or a no-argument constructor call.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;

import java.lang.reflect.Modifier;

/**
 * Property editor for values of other classes: a bean created with the empty constructor of the
 * class whose name is typed, or a reference to a component of the form.
 */
public class DefaultPropertyEditor
	extends ObjectPropertyEditor
{
	@Override
	public String getAsText() {
		Object value = getValue();
		if( value instanceof FormReference )
			return ((FormReference) value).getName();
		return (value != null) ? value.getClass().getName() : getNullText();
	}

	/**
	 * The text is the name of a class with a public empty constructor.
	 */
	@Override
	public void setAsText( String text ) {
		text = text.trim();
		// setFromText gets the trimmed text first; only text it does not take is loaded as a class
		// name.
		if( setFromText( text ) )
			return;

		try {
			// The class is loaded with the class loader of the value model's parent node and needs
			// a public constructor without parameters; any reflection or linkage failure becomes
			// an IllegalArgumentException.
			setValue( getValueModel().getParentNode().getClassLoader().loadClass( text ).getConstructor().newInstance() );
		} catch( ReflectiveOperationException | LinkageError ex ) {
			throw new IllegalArgumentException( ErrorMessages.formatMessage( ErrorMessages.CLASS_LOAD_FAILED, text ), ex );
		}
	}

	@Override
	public String getJavaInitializationString() {
		Object value = getValue();
		if( value == null )
			return "null";
		if( value instanceof FormReference ) {
			FormModel model = getValueModel().getFormModel();
			// A reference is resolved by name in the form model; with no model or no such
			// component the result is "null".
			FormComponent comp = (model != null) ? model.getFormComponent( ((FormReference) value).getName() ) : null;
			return (comp != null) ? GeneratorSettings.variableName( comp ) : "null";
		}

		Class<?> cls = value.getClass();
		try {
			// Both the class and its empty constructor must be public, otherwise the result is
			// "???".
			if( Modifier.isPublic( cls.getModifiers() ) && Modifier.isPublic( cls.getConstructor().getModifiers() ) )
				return "new " + cls.getName() + "()";
		} catch( NoSuchMethodException ex ) {
			// no code
		}
		return "???";
	}
}
