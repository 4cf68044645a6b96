/*
 * Presents one property of several selected components as a single editable node by delegating to
 * one BeanPropertyAccess. selectDelegate rebinds that delegate to the component, object and
 * descriptor at a given index, so every method selects an index before each delegate call and
 * loops over all components. Reads merge the results: getValue uses the first component, boolean
 * queries return true when any component matches, and texts and icons show when components differ.
 * Writes go to every component: localized messages and string arrays reuse existing keys, and
 * other values are cloned for all components but the first.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;
import com.garvodor.runtime.ObjectCloner;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

import javax.swing.Icon;

/**
 * BindingTreeNode implementation for a set of Components.
 */
public class MultiComponentProperty extends BeanPropertyAccess
	implements FormObjectSource2, Checkable
{
	/**
	 * Parallel to objects and to descriptors (or to the single descriptor); entry i of each
	 * describes the same selected component.
	 */
	private final FormObject[] components;
	private final Object[] objects;
	private PropertyDescriptor[] descriptors;
	private PropertyDescriptor descriptor;

	private final BeanPropertyAccess delegate;

	public MultiComponentProperty( FormContext2 context, FormObject[] components,
								   Object[] objects, PropertyDescriptor[] descriptors )
	{
		// Index 0 is read directly, so this constructor needs non-empty components, objects and
		// descriptors arrays.
		super( context, components[0], objects[0], descriptors[0] );

		this.components = components;
		this.objects = objects;
		this.descriptors = descriptors;

		// Here descriptor is still null, so a per-component descriptor array always gets a plain
		// BeanPropertyAccess delegate.
		delegate = createDelegate();
	}

	public MultiComponentProperty( FormContext2 context, FormObject[] components,
								   Object[] objects, PropertyDescriptor descriptor )
	{
		// In this form objects may be null; the delegate then receives a null object for every
		// component.
		super( context, components[0], objects != null ? objects[0] : null, descriptor );

		this.components = components;
		this.objects = objects;
		this.descriptor = descriptor;

		delegate = createDelegate();
	}

	/**
	 * Creates the delegate that is used to access the property of each single object.
	 */
	protected BeanPropertyAccess createDelegate() {
		// A FormPropertyDescriptor supplies its own property type, created without a form object
		// or object; selectDelegate fills them in later.
		return (descriptor instanceof FormPropertyDescriptor)
			? (BeanPropertyAccess) ((FormPropertyDescriptor)descriptor).createProperty( context, null, null )
			: new BeanPropertyAccess( context );
	}

	private void selectDelegate( int index ) {
		// Which constructor ran decides the branch: the array form gives each component its own
		// descriptor, and the single form shares one.
		if( descriptors != null )
			delegate.setObject( components[index], objects[index], descriptors[index] );
		else
			delegate.setObject( components[index], objects != null ? objects[index] : null, descriptor );
	}

	@Override
	public Icon getSmallIcon() {
		int countJava = 0;
		int countOnWrite = 0;
		int countChecks = 0;
		String name = getName();

		for( FormObject component : components ) {
			if( component instanceof FormComponent ) {
				// getBindingKinds returns bit flags: bit 1 is counted in countJava and bit 2 in
				// countOnWrite, and all bits found are ORed into countChecks.
				int diff = ComponentPaster.getBindingKinds( context.getModel(), ((FormComponent)component).getName(), name );
				if( diff != 0 ) {
					if( (diff & 1) != 0 )
						countJava++;
					if( (diff & 2) != 0 )
						countOnWrite++;
					countChecks |= diff;
				}
			}
		}

		Icon icon = null;
		if( countChecks != 0 ) {
			icon = statusIcon( countChecks );
			// Marks a mixed selection, e.g. 3 components of which 2 have bit 1 gives countJava 2,
			// not 3, so the icon is wrapped in an EllipsisIcon.
			if( (countJava > 0 && countJava != components.length) ||
				(countOnWrite > 0 && countOnWrite != components.length))
			{
				icon = new EllipsisIcon( icon );
			}
		}
		return icon;
	}

	/**
	 * The icon of bound properties, for a property that is bound as source or target of a binding.
	 */
	private static Icon statusIcon( int kinds ) {
		// Any non-zero combination of kinds gives the same bindings icon.
		return (kinds != 0) ? Icons.loadIcon( BindingMessages.getString( BindingMessages.BINDINGS_ICON ) ) : null;
	}

	@Override
	public Icon getIcon() {
		int countNoCode = 0;
		int countForcedValue = 0;
		for( FormObject component : components ) {
			if( component instanceof FormComponent ) {
				FormComponent fComp = (FormComponent) component;
				if( fComp.hasAuxiliary() ) {
					String name = getName();
					// Reads the auxiliary flags "<property>.noCode" and "<property>.forceValue",
					// defaulting to false, and only on components that have auxiliary data.
					if( fComp.getAuxiliaryPropertyBoolean( name.concat( ".noCode" ), false ) )
						countNoCode++;
					if( fComp.getAuxiliaryPropertyBoolean( name.concat( ".forceValue" ), false ) )
						countForcedValue++;
				}
			}
		}
		Icon auxNoCode = null;
		Icon auxForcedValue = null;
		if( countNoCode > 0 ) {
			auxNoCode = Icons.loadIcon( "com/garvodor/designer/resources/actions/no_code.png" );
			// A flag set on only some of the components gives the ellipsis variant of its icon.
			if( countNoCode != components.length )
				auxNoCode = new EllipsisIcon( auxNoCode );
		}
		if( countForcedValue > 0 ) {
			auxForcedValue = Icons.loadIcon( "com/garvodor/designer/resources/actions/force_value.png" );
			if( countForcedValue != components.length )
				auxForcedValue = new EllipsisIcon( auxForcedValue );
		}
		return IconUtils.combine( auxNoCode, auxForcedValue );
	}

	@Override
	public String getDisplayText() {
		ArrayList<String> values = null;
		for( int i = 0; i < components.length; i++ ) {
			selectDelegate( i );
			String value = delegate.getDisplayText();
			if( value != null ) {
				if( values == null )
					values = new ArrayList<>();
				// Keeps distinct non-null texts in first-seen order, e.g. "A", "B", "A" gives
				// "A\nB"; if every text is null the result is null.
				if( !values.contains( value ) )
					values.add( value );
			}
		}
		return (values != null)
			? StringUtils.join( values.toArray( new String[values.size()] ), "\n" )
			: null;
	}

	@Override
	public FormObject[] getFormObjects() {
		return components;
	}

	@Override
	public Object getValue() {
		// Only the first component's value is returned; isComplete reports whether all components
		// agree.
		selectDelegate( 0 );
		return delegate.getValue();
	}

	@Override
	public void setValue( Object value ) {
		if( value instanceof LocalizedMessage ) {
			// first set the value of first component
			selectDelegate( 0 );
			delegate.setValue( value );
			// Text and hint are taken from the value given to the first component and copied onto
			// the others.
			String commonText = ((LocalizedMessage)value).getText();
			String commonHint = ((LocalizedMessage)value).getHint();

			// set same messages for all other components
			// (either by reusing the keys or by creating new automatic keys)
			for( int i = 1; i < components.length; i++ ) {
				selectDelegate( i );
				Object objNew;
				Object objOld = delegate.getValue();
				// A component that already has a LocalizedMessage gets one built from it with the
				// common text; a component with another value gets the plain text.
				if( objOld instanceof LocalizedMessage )
					objNew = new LocalizedMessage( (LocalizedMessage)objOld, commonText );
				else if( objOld != null )
					objNew = commonText;
				else {
					MessageService messageService = context.getMessageService();
					// A component with no value gets a new message with a key from translate only
					// when the message service is enabled and set to create keys automatically;
					// otherwise plain text.
					objNew = messageService.isEnabled() && messageService.isAutoCreateKeys()
						? new LocalizedMessage( null, messageService.translate( delegate.getBaseKey(), delegate.getName() ), commonText, commonHint, null)
						: commonText;
				}
				delegate.setValue( objNew );
			}
		} else if( value instanceof LocalizedStringArray ||
				   value instanceof String[] )
		{
			// first set the value of first component
			selectDelegate( 0 );
			delegate.setValue( value );
			String[] commonValues = (value instanceof LocalizedStringArray)
				? ((LocalizedStringArray)value).getStrings()
				: (String[]) value;

			// set same values for all other components
			// (reusing the keys where present)
			for( int i = 1; i < components.length; i++ ) {
				selectDelegate( i );
				Object objNew;
				Object objOld = delegate.getValue();
				// String arrays follow the same pattern: an existing LocalizedStringArray is
				// rebuilt around the common values, and any other old value is replaced by the
				// plain array.
				if( objOld instanceof LocalizedStringArray )
					objNew = new LocalizedStringArray( (LocalizedStringArray)objOld, commonValues );
				else {
					objNew = commonValues;
				}
				delegate.setValue( objNew );
			}
		} else {
			for( int i = 0; i < components.length; i++ ) {
				selectDelegate( i );
				// The first component receives the value itself; every other component receives
				// the result of ObjectCloner.cloneObject instead.
				delegate.setValue( (i == 0)
					? value
					: ObjectCloner.cloneObject( value ) );
			}
		}
	}

	@Override
	public boolean canReset() {
		for( int i = 0; i < components.length; i++ ) {
			selectDelegate( i );
			// Stops at the first component that can be reset; a selection with no resettable
			// component gives false.
			if( delegate.canReset() )
				return true;
		}
		return false;
	}

	@Override
	public boolean isSet() {
		for( int i = 0; i < components.length; i++ ) {
			selectDelegate( i );
			if( delegate.isSet() )
				return true;
		}
		return false;
	}

	@Override
	public void reset() {
		for( int i = 0; i < components.length; i++ ) {
			selectDelegate( i );
			// Resets only components whose property is set; the others are left unchanged.
			if( delegate.isSet() )
				delegate.reset();
		}
	}

	@Override
	public boolean isOverridden() {
		for( int i = 0; i < components.length; i++ ) {
			selectDelegate( i );
			if( delegate.isOverridden() )
				return true;
		}
		return false;
	}

	@Override
	public void clearOverride() {
		for( int i = 0; i < components.length; i++ ) {
			selectDelegate( i );
			if( delegate.isOverridden() )
				delegate.clearOverride();
		}
	}

	@Override
	public boolean isEditable() {
		for( int i = 0; i < components.length; i++ ) {
			selectDelegate( i );
			if( delegate.isEditable() )
				return true;
		}
		return false;
	}

	@Override
	public boolean isVisible() {
		for( int i = 0; i < components.length; i++ ) {
			selectDelegate( i );
			if( delegate.isVisible() )
				return true;
		}
		return false;
	}

	@Override
	public void setEditable( boolean b ) {
		for( int i = 0; i < components.length; i++ ) {
			selectDelegate( i );
			// Only components whose property is currently editable receive the new flag.
			if( delegate.isEditable() )
				delegate.setEditable( b );
		}
	}

	@Override
	public boolean isInherited() {
		for( int i = 0; i < components.length; i++ ) {
			selectDelegate( i );
			if( delegate.isInherited() )
				return true;
		}
		return false;
	}

	@Override
	public void clearInherited() {
		for( int i = 0; i < components.length; i++ ) {
			selectDelegate( i );
			if( delegate.isInherited() )
				delegate.clearInherited();
		}
	}

	@Override
	public boolean isExpandable() {
		for( int i = 0; i < components.length; i++ ) {
			selectDelegate( i );
			if( delegate.isExpandable() )
				return true;
		}
		return false;
	}

	@Override
	public void collapse() {
		for( int i = 0; i < components.length; i++ ) {
			selectDelegate( i );
			if( delegate.isExpandable() )
				delegate.collapse();
		}
	}

	@Override
	public boolean isComplete() {
		selectDelegate( 0 );
		Object objValue0 = delegate.getValue();
		// Messages are compared by their text only, so different keys with equal text still count
		// as equal; a single component is always complete.
		if( objValue0 instanceof LocalizedMessage )
			objValue0 = ((LocalizedMessage)objValue0).getText();

		for( int i = 1; i < components.length; i++ ) {
			selectDelegate( i );
			Object objValue = delegate.getValue();
			if( objValue instanceof LocalizedMessage )
				objValue = ((LocalizedMessage)objValue).getText();

			if( !valuesEqual( objValue0, objValue ) )
				return false;
		}

		return true;
	}

	//---- static util methods ------------------------------------------------

	public static BindingTreeNode[] createProperties( FormContext2 context,
		FormObject[] components, Object[] objects, PropertyDescriptor[] descriptors )
	{
		// Null descriptors give an empty array rather than null.
		if( descriptors == null )
			return new BindingTreeNode[0];

		BindingTreeNode[] properties = new BindingTreeNode[descriptors.length];
		for( int i = 0; i < properties.length; i++ )
			properties[i] = new MultiComponentProperty( context, components, objects, descriptors[i] );
		return properties;
	}
}
