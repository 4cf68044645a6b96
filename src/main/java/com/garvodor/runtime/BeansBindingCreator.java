/*
 * Turns a FormBinding's properties into a beans binding object. createBinding resolves source and
 * target beans through the subclass, picks a Swing element binding or a plain auto binding, and
 * then configure applies converter, validator and alternate values to it. Through value,
 * references become beans and strings or messages become texts before they are set. bind and
 * unbind change the state only when needed, so repeated calls are harmless.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.beansbinding.ObjectProperty;
import org.jdesktop.beansbinding.Property;
import org.jdesktop.beansbinding.Validator;
import org.jdesktop.swingbinding.JListBinding;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Creates, binds and unbinds the beans binding of a form binding; subclasses give the beans, the
 * class loader and the texts of localized values.
 */
public abstract class BeansBindingCreator
{
	public abstract ClassLoader getLoader();

	/**
	 * The bean of the named component.
	 */
	public abstract Object getBean( String beanName );

	/**
	 * The text of a String or FormMessage property, else defaultValue.
	 */
	public abstract String getPropertyStringI18n( FormObject element, String propertyName, String defaultValue );

	public abstract String getString( FormMessage message );

	/**
	 * Creates an unbound binding from the properties "source", "sourcePath", "target",
	 * "targetPath", "name", "updateStrategy" (default READ_WRITE), "converter" and "validator"
	 * (references to beans) and the alternate values. The target path "elements" of a JTable,
	 * JList or JComboBox creates the Swing binding of its elements; the "subBindings" give the
	 * table columns ("columnName", "columnClass", "editable") or the list's detail binding.
	 */
	public Binding createBinding( FormBinding binding )
		throws ClassNotFoundException
	{
		// The stored value must already be an UpdateStrategy; if absent, READ_WRITE is used.
		UpdateStrategy strategy = (UpdateStrategy) binding.getProperty( "updateStrategy", UpdateStrategy.READ_WRITE );
		Object source = getBean( binding.getSource() );
		Property sourceProperty = createProperty( binding.getSourcePath() );
		Object target = getBean( binding.getTarget() );
		String name = binding.getPropertyString( "name" );
		// Empty by default, so the loops below run zero times without a null check.
		FormBinding[] subBindings = (FormBinding[]) binding.getProperty( "subBindings", new FormBinding[0] );

		Binding result;
		// The Swing element bindings apply only to the path "elements" with a matching target
		// type; any other target, even with "elements", gets an auto binding with "elements" as
		// its property path.
		if( "elements".equals( binding.getTargetPath() ) && target instanceof JTable ) {
			JTableBinding tableBinding = SwingBindings.createJTableBinding( strategy, source, sourceProperty, (JTable) target, name );
			for( FormBinding sub : subBindings ) {
				// Each sub-binding becomes one column, in array order, reading its source path
				// from every element.
				JTableBinding.ColumnBinding column = tableBinding.addColumnBinding( createProperty( sub.getSourcePath() ) );
				column.setColumnName( getPropertyStringI18n( sub, "columnName", null ) );
				String columnClass = sub.getPropertyString( "columnClass" );
				if( columnClass != null )
					column.setColumnClass( Class.forName( columnClass, false, getLoader() ) );
				column.setEditable( sub.getPropertyBoolean( "editable", true ) );
				// The converter, validator and alternate values of the sub-binding apply to this
				// column alone.
				configure( column, sub );
			}
			result = tableBinding;
		} else if( "elements".equals( binding.getTargetPath() ) && target instanceof JList ) {
			JListBinding listBinding = SwingBindings.createJListBinding( strategy, source, sourceProperty, (JList) target, name );
			// Only the first sub-binding is used, as the detail binding; any others are ignored.
			if( subBindings.length > 0 )
				configure( listBinding.setDetailBinding( createProperty( subBindings[0].getSourcePath() ) ), subBindings[0] );
			result = listBinding;
		} else if( "elements".equals( binding.getTargetPath() ) && target instanceof JComboBox )
			result = SwingBindings.createJComboBoxBinding( strategy, source, sourceProperty, (JComboBox) target, name );
		else
			result = Bindings.createAutoBinding( strategy, source, sourceProperty, target, createProperty( binding.getTargetPath() ), name );

		// The outer binding gets its own converter and alternate values after the branch, whatever
		// its kind.
		configure( result, binding );
		return result;
	}

	public void bind( Binding binding ) {
		if( !binding.isBound() )
			binding.bind();
	}

	public void unbind( Binding binding ) {
		if( binding.isBound() )
			binding.unbind();
	}

	/**
	 * An EL expression ("${...}") or a bean property path; none binds the object itself.
	 */
	private static Property createProperty( String path ) {
		// Examples: "${first} ${last}" gives an EL property, "address.city" a bean property path,
		// and null or "" the source object itself.
		if( path == null || path.isEmpty() )
			return ObjectProperty.create();
		return path.contains( "${" ) ? ELProperty.create( path ) : BeanProperty.create( path );
	}

	private void configure( Binding result, FormBinding binding ) {
		// Each setter runs only for a value that resolves to non-null, so absent properties keep
		// the beans binding defaults.
		Object converter = value( binding, "converter" );
		if( converter != null )
			result.setConverter( (Converter) converter );
		Object validator = value( binding, "validator" );
		if( validator != null )
			result.setValidator( (Validator) validator );
		Object sourceNullValue = value( binding, "sourceNullValue" );
		if( sourceNullValue != null )
			result.setSourceNullValue( sourceNullValue );
		Object sourceUnreadableValue = value( binding, "sourceUnreadableValue" );
		if( sourceUnreadableValue != null )
			result.setSourceUnreadableValue( sourceUnreadableValue );
		Object targetNullValue = value( binding, "targetNullValue" );
		if( targetNullValue != null )
			result.setTargetNullValue( targetNullValue );
	}

	/**
	 * A reference gives the bean, a string or message its text.
	 */
	private Object value( FormBinding binding, String propertyName ) {
		Object value = binding.getProperty( propertyName );
		// Example: a FormReference "conv" gives the bean named conv, "n/a" or a message gives its
		// text, and an Integer comes back as is.
		if( value instanceof FormReference )
			return getBean( ((FormReference) value).getName() );
		if( value instanceof String || value instanceof FormMessage )
			return getPropertyStringI18n( binding, propertyName, null );
		// NULL_VALUE maps to null, so configure skips an explicit null like an absent value.
		return (value != FormObject.NULL_VALUE) ? value : null;
	}
}
