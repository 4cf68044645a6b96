/*
 * Adapts one bean property of a form object for the property sheet. Values live in the form object
 * under the property name; reading falls back to getDefaultValue, which tries a form-only
 * descriptor's default, then the designer bridge's value for the component, then the live bean's
 * getter. The reset, override and inherited states are all derived from whether the form object
 * holds a value. Two auxiliary booleans on the component, keyed by the property name plus a
 * suffix, mark "no code" and "force value" and drive the icon and the serializable flag. When
 * built without an object, setObject must be called before values are set.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Objects;

import javax.swing.Icon;

/**
 * Bean property of a form object. A set value is stored in the form object under the property
 * name; an unset property shows the value of the live bean (the target object), or the
 * descriptor's default value.
 */
public class BeanPropertyAccess
	extends PropertyDescriptorInfo
	implements FormObjectSource
{
	private static final String NO_CODE = CodeGeneratorProperties.NO_CODE_SUFFIX;
	/**
	 * Appended to the property name to form the auxiliary key of the force-value flag, e.g.
	 * "text.forceValue".
	 */
	private static final String FORCE_VALUE = ".forceValue";

	protected final FormContext2 context;
	private FormObject formObject;
	private Object target;

	/**
	 * Creates an access that gets its object through {@link #setObject}.
	 */
	public BeanPropertyAccess( FormContext2 context ) {
		// Object, target and descriptor all start null.
		this( context, null, null, null );
	}

	public BeanPropertyAccess( FormContext2 context, FormObject formObject, Object target,
		PropertyDescriptor descriptor )
	{
		super( descriptor );
		this.context = context;
		this.formObject = formObject;
		this.target = target;
	}

	void setObject( FormObject formObject, Object target, PropertyDescriptor descriptor ) {
		this.formObject = formObject;
		this.target = target;
		// The descriptor is replaced too, so one access can be reused for another property.
		setDescriptor( descriptor );
	}

	public FormContext2 getContext() {
		return context;
	}

	@Override
	public FormObject getFormObject() {
		return formObject;
	}

	/**
	 * The live bean that the form object stands for; may be null.
	 */
	public Object getTargetObject() {
		return target;
	}

	@Override
	public Object getValue() {
		// A stored value wins; when the form object is absent or holds nothing under the name, the
		// default is computed again on every call.
		Object value = (formObject != null) ? formObject.getProperty( getName() ) : null;
		return (value != null) ? value : getDefaultValue();
	}

	/**
	 * Stores the value in the form object. The editors' placeholder value and null restore the
	 * default.
	 */
	@Override
	public void setValue( Object value ) {
		// Localized texts go through the message service first, and what it returns is stored
		// instead of the editor's object.
		if( value instanceof LocalizedMessage || value instanceof LocalizedStringArray )
			value = context.getMessageService().storeTexts( value );
		// Null is stored through the same call that reset uses, so afterwards isSet is false and
		// getValue falls back to the default.
		formObject.setProperty( getName(), (value != FormPropertyEditor.placeholderValue) ? value : null );
	}

	/**
	 * The value of an unset property: the descriptor's default value, the default value of the
	 * component's class, or the value that the live bean has.
	 */
	public Object getDefaultValue() {
		PropertyDescriptor descriptor = getDescriptor();
		if( descriptor instanceof FormPropertyDescriptor )
			return ((FormPropertyDescriptor) descriptor).getDefaultValue();
		if( context != null && formObject instanceof FormComponent ) {
			Object value = context.getBridge().getComponentProperty( (FormComponent) formObject, getName() );
			// SENTINEL marks that the bridge knows no value; any other result, including null, is
			// returned as the default.
			if( value != DesignerBridge.SENTINEL )
				return value;
		}

		Method readMethod = descriptor.getReadMethod();
		Object bean = getTargetObject();
		// Without a getter, or when the target is null or not an instance of the getter's
		// declaring class, there is no default.
		if( readMethod == null || !readMethod.getDeclaringClass().isInstance( bean ) )
			return null;
		try {
			return readMethod.invoke( bean );
		} catch( Exception ex ) {
			// Any failure of the getter, including an exception it throws, is swallowed and yields
			// null.
			return null;
		}
	}

	/**
	 * Whether two values of the property are equal; arrays by their elements.
	 */
	protected boolean valuesEqual( Object value1, Object value2 ) {
		// E.g. two distinct int arrays holding {1, 2} compare equal.
		return Objects.deepEquals( value1, value2 );
	}

	/**
	 * The text of the value, or null.
	 */
	public String getDisplayText() {
		Object value = getValue();
		return (value != null) ? value.toString() : null;
	}

	/**
	 * Base of automatically created message keys: the component name.
	 */
	public String getBaseKey() {
		return (formObject instanceof FormComponent) ? ((FormComponent) formObject).getName() : null;
	}

	public boolean isSet() {
		return formObject != null && formObject.getProperty( getName() ) != null;
	}

	public boolean canReset() {
		// A descriptor whose NOT_RESTORE_DEFAULT is Boolean.TRUE keeps the property set; the check
		// is by identity.
		return isSet() && getDescriptor().getValue( PropertyKeys.NOT_RESTORE_DEFAULT ) != Boolean.TRUE;
	}

	@Override
	public void reset() {
		formObject.setProperty( getName(), null );
	}

	/**
	 * Whether the property is set to null explicitly.
	 */
	public boolean isOverridden() {
		// An explicit null is stored as the NULL_VALUE marker, distinct from the absent value of
		// an unset property, and compared by identity.
		return formObject != null && formObject.getProperty( getName() ) == FormObject.NULL_VALUE;
	}

	public void clearOverride() {
		reset();
	}

	/**
	 * Whether the value comes from the bean, because the property is not set.
	 */
	public boolean isInherited() {
		return !isSet();
	}

	/**
	 * Sets the value that comes from the bean as the property's own value.
	 */
	public void clearInherited() {
		// Copies the current default, possibly the bean's live value, into the form object; a null
		// default stores nothing, so the property stays unset.
		setValue( getDefaultValue() );
	}

	/**
	 * Whether the property shows sub-properties; bean properties have none.
	 */
	public boolean isExpandable() {
		return getChildren() != null;
	}

	public void collapse() {
		// nothing is expanded
	}

	/**
	 * Writable through a setter or stored only in the form, and not flagged read-only.
	 */
	@Override
	public boolean isEditable() {
		PropertyDescriptor descriptor = getDescriptor();
		// All three must hold: the base class allows editing, a setter or form-only storage
		// exists, and READ_ONLY is not Boolean.TRUE.
		return super.isEditable() &&
			(descriptor.getWriteMethod() != null || descriptor instanceof FormPropertyDescriptor) &&
			descriptor.getValue( PropertyKeys.READ_ONLY ) != Boolean.TRUE;
	}

	public void setEditable( boolean editable ) {
		setReadOnly( !editable );
	}

	@Override
	public boolean isReadOnly() {
		return !isEditable();
	}

	@Override
	public boolean hasValue() {
		return isSet();
	}

	@Override
	public boolean isCollapsible() {
		return canReset();
	}

	/**
	 * Null may be set explicitly to object properties that are not flagged "notNull".
	 */
	@Override
	public boolean isModified() {
		Class<?> type = getValueType();
		// Primitive types are excluded since they cannot hold null; an unknown type counts as an
		// object type.
		return (type == null || !type.isPrimitive()) && isEditable() &&
			getDescriptor().getValue( PropertyKeys.NOT_NULL ) != Boolean.TRUE;
	}

	/**
	 * Boolean properties can be switched by one command.
	 */
	public boolean isToggleable() {
		return (getValueType() == boolean.class || getValueType() == Boolean.class) && isEditable();
	}

	public void toggle() {
		// Anything other than TRUE, including null, switches to TRUE.
		setValue( Boolean.TRUE.equals( getValue() ) ? Boolean.FALSE : Boolean.TRUE );
	}

	/**
	 * Icons of the auxiliary flags: no code, and value saved although transient.
	 */
	@Override
	public Icon getIcon() {
		// Each flag is read separately, so none, one or both icons are passed on.
		return IconUtils.combine(
			getFlag( NO_CODE ) ? Icons.loadIcon( "com/garvodor/designer/resources/actions/no_code.png" ) : null,
			getFlag( FORCE_VALUE ) ? Icons.loadIcon( "com/garvodor/designer/resources/actions/force_value.png" ) : null );
	}

	@Override
	public boolean isTransient() {
		// Only components can be transient, and only when the descriptor flags TRANSIENT with
		// Boolean.TRUE.
		return formObject instanceof FormComponent &&
			getDescriptor().getValue( PropertyKeys.TRANSIENT ) == Boolean.TRUE;
	}

	@Override
	public boolean isSerializable() {
		return getFlag( FORCE_VALUE );
	}

	/**
	 * Saves the value of a transient property anyway, or not.
	 */
	@Override
	public void setExpanded( boolean serializable ) {
		((FormComponent) formObject).auxiliary().setPropertyBoolean( getName().concat( FORCE_VALUE ), serializable, false );
	}

	private boolean getFlag( String suffix ) {
		// Non-component form objects never have flags; the auxiliary key is the property name plus
		// the suffix, defaulting to false.
		return formObject instanceof FormComponent &&
			((FormComponent) formObject).getAuxiliaryPropertyBoolean( getName().concat( suffix ), false );
	}
}
