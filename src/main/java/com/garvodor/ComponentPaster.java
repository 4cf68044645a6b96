package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormBindingVisitor;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;

import java.awt.Component;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * Helpers of the beans binding support: the bindable properties of a class, the bindings of a
 * component, the binding dialog, moving bindings and groups, and texts of bindings.
 */
class ComponentPaster
{
	/**
	 * The properties offered first for binding, as class, name and the type of a property that
	 * only the Swing adapters of beans binding have (null for a bean property).
	 */
	private static final Object[][] PREFERRED_PROPERTIES = {
		{ JTextComponent.class, "text", null },
		{ JLabel.class, "text", null },
		{ AbstractButton.class, "selected", null },
		{ JSlider.class, "value", null },
		{ JSpinner.class, "value", null },
		{ JProgressBar.class, "value", null },
		{ JComboBox.class, "selectedItem", null },
		{ JComboBox.class, "elements", List.class },
		{ JList.class, "elements", List.class },
		{ JList.class, "selectedElement", Object.class },
		{ JList.class, "selectedElements", List.class },
		{ JTable.class, "elements", List.class },
		{ JTable.class, "selectedElement", Object.class },
		{ JTable.class, "selectedElements", List.class },
	};

	/**
	 * The bean infos that the property lists come from need the designer's introspection.
	 */
	static void initialize() {
		BeanInfoSetup.initialize();
	}

	//---- properties ----

	/**
	 * The readable, not hidden properties of the class, sorted by name, and the properties of the
	 * Swing adapters; the preferred ones are flagged.
	 */
	static PropertyInfo[] getProperties( Class<?> cls, BeanInfoProvider beanInfoProvider ) {
		ArrayList<PropertyInfo> properties = new ArrayList<>();
		if( cls == null )
			return new PropertyInfo[0];

		PropertyDescriptor[] descriptors;
		try {
			descriptors = (beanInfoProvider != null)
				? beanInfoProvider.getBeanInfo( cls ).getPropertyDescriptors()
				: Introspector.getBeanInfo( cls ).getPropertyDescriptors();
		} catch( IntrospectionException ex ) {
			descriptors = new PropertyDescriptor[0];
		}
		HashSet<String> names = new HashSet<>();
		for( PropertyDescriptor pd : descriptors ) {
			if( pd.isHidden() || pd.getReadMethod() == null )
				continue;
			properties.add( new PropertyInfo( pd, isPreferred( cls, pd.getName() ), PropertyInfo.KIND_PROPERTY ) );
			names.add( pd.getName() );
		}
		for( Object[] p : PREFERRED_PROPERTIES ) {
			if( p[2] != null && ((Class<?>) p[0]).isAssignableFrom( cls ) && names.add( (String) p[1] ) )
				properties.add( new PropertyInfo( (String) p[1], null, (Class<?>) p[2], true, PropertyInfo.KIND_PROPERTY ) );
		}

		properties.sort( Comparator.comparing( PropertyInfo::getName, String.CASE_INSENSITIVE_ORDER ) );
		return properties.toArray( new PropertyInfo[properties.size()] );
	}

	private static boolean isPreferred( Class<?> cls, String name ) {
		for( Object[] p : PREFERRED_PROPERTIES ) {
			if( p[1].equals( name ) && ((Class<?>) p[0]).isAssignableFrom( cls ) )
				return true;
		}
		return false;
	}

	/**
	 * The property of a source path: the path of a simple EL expression, else the path itself.
	 */
	static String toPropertyName( String sourcePath ) {
		return (sourcePath != null && PropertyPathUtil.isSimpleElExpression( sourcePath ))
			? PropertyPathUtil.toBeanPropertyPath( sourcePath )
			: sourcePath;
	}

	/**
	 * The property of a target path without the suffix of a Swing adapter strategy, e.g. "text"
	 * of "text_ON_FOCUS_LOST".
	 */
	static String toBaseProperty( String targetPath ) {
		for( String suffix : new String[] { "_ON_FOCUS_LOST", "_ON_ACTION_OR_FOCUS_LOST", "_IGNORE_ADJUSTING" } ) {
			if( targetPath.endsWith( suffix ) )
				return targetPath.substring( 0, targetPath.length() - suffix.length() );
		}
		return targetPath;
	}

	/**
	 * "firstName" gives "First Name".
	 */
	static String toColumnName( String propertyName ) {
		return StringUtils.toDisplayName( propertyName );
	}

	static Class<?> getColumnClass( Class<?> type ) {
		return BindingsUtils.toObjectClass( type );
	}

	//---- bindings of components ----

	/**
	 * The bindings whose target is the named component.
	 */
	static FormBinding[] getBindings( FormModel model, String componentName ) {
		return findBindings( model, componentName, false, true );
	}

	/**
	 * The binding of the given target property, or null.
	 */
	static FormBinding findBinding( FormBinding[] bindings, String propertyName ) {
		for( FormBinding binding : bindings ) {
			if( binding.getTargetPath() != null && toBaseProperty( binding.getTargetPath() ).equals( propertyName ) )
				return binding;
		}
		return null;
	}

	/**
	 * The bindings that have the named component as source and/or target.
	 */
	static FormBinding[] findBindings( FormModel model, String componentName, boolean asSource, boolean asTarget ) {
		ArrayList<FormBinding> result = new ArrayList<>();
		if( model != null && model.getRoot() != null ) {
			model.getRoot().accept( (FormBindingVisitor) binding -> {
				if( (asSource && componentName.equals( binding.getSource() )) ||
					(asTarget && componentName.equals( binding.getTarget() )) )
					result.add( binding );
				return true;
			} );
		}
		return result.toArray( new FormBinding[result.size()] );
	}

	/**
	 * How the property of the named component is bound: bit 1 if it is the source of a binding,
	 * bit 2 if it is the target of one.
	 */
	static int getBindingKinds( FormModel model, String componentName, String propertyName ) {
		int kinds = 0;
		for( FormBinding binding : findBindings( model, componentName, true, false ) ) {
			if( propertyName.equals( toPropertyName( binding.getSourcePath() ) ) )
				kinds |= 1;
		}
		if( findBinding( getBindings( model, componentName ), propertyName ) != null )
			kinds |= 2;
		return kinds;
	}

	static boolean hasBindings( FormComponent component ) {
		return component.getName() != null && findBindings( component.getModel(), component.getName(), true, true ).length > 0;
	}

	/**
	 * Unsets the options of bindings (converter, validator ...) that refer to the component or its
	 * children, which is being removed.
	 */
	static void removeComponent( FormComponent component ) {
		FormModel model = component.getModel();
		if( model == null )
			return;

		HashSet<String> names = new HashSet<>();
		component.accept( c -> {
			names.add( c.getName() );
			return true;
		} );
		model.getRoot().accept( (FormBindingVisitor) binding -> {
			ArrayList<String> references = new ArrayList<>();
			for( Map.Entry<String, Object> e : binding.properties() ) {
				if( e.getValue() instanceof FormReference && names.contains( ((FormReference) e.getValue()).getName() ) )
					references.add( e.getKey() );
			}
			for( String property : references )
				binding.setProperty( property, null );
			return true;
		} );
	}

	//---- editing ----

	/**
	 * Edits the binding in the binding dialog.
	 */
	static void paste( Component owner, FormContext2 designer, FormBinding binding ) {
		new BindingDialog( owner, designer, binding ).showDialog();
	}

	/**
	 * Adds a binding in the binding dialog; the given names and path are preset (may be null).
	 */
	static void paste( Component owner, FormContext2 designer, String source, String target, String targetPath ) {
		FormBinding binding = new FormBinding();
		binding.setProperty( "source", source );
		binding.setProperty( "target", target );
		binding.setProperty( "targetPath", targetPath );
		paste( owner, designer, binding );
	}

	/**
	 * Adds a group named "bindingGroup", "bindingGroup2" ...
	 */
	static FormBindingGroup addBindingGroup( FormRoot root ) {
		HashSet<String> names = new HashSet<>();
		for( FormBindingGroup group : root.getBindingGroups() )
			names.add( group.getName() );
		String name = "bindingGroup";
		for( int i = 2; names.contains( name ); i++ )
			name = "bindingGroup" + i;

		FormBindingGroup group = new FormBindingGroup( BindingGroup.class );
		group.setProperty( "name", name );
		root.addBindingGroup( group );
		return group;
	}

	/**
	 * Moves the group one place up or down.
	 */
	static void moveBindingGroup( FormBindingGroup group, boolean up ) {
		FormRoot root = group.getRoot();
		FormBindingGroup[] groups = root.getBindingGroups();
		int index = indexOf( groups, group ) + (up ? -1 : 1);
		if( index < 0 || index >= groups.length )
			return;
		root.removeBindingGroup( group );
		root.addBindingGroup( group, index );
	}

	/**
	 * Moves the binding one row up or down in the bindings view: within its group, or to the end
	 * of the previous group or the start of the next group.
	 */
	static void moveBinding( FormBinding binding, boolean up ) {
		FormBindingGroup group = binding.getBindingGroup();
		FormBinding[] bindings = group.getBindings();
		int index = indexOf( bindings, binding ) + (up ? -1 : 1);
		FormBindingGroup newGroup = group;
		if( index < 0 || index >= bindings.length ) {
			FormBindingGroup[] groups = group.getRoot().getBindingGroups();
			int groupIndex = indexOf( groups, group ) + (up ? -1 : 1);
			if( groupIndex < 0 || groupIndex >= groups.length )
				return;
			newGroup = groups[groupIndex];
			index = up ? newGroup.getBindingCount() : 0;
		}
		group.removeBinding( binding );
		newGroup.addBinding( binding, index );
	}

	private static int indexOf( Object[] array, Object element ) {
		for( int i = 0; i < array.length; i++ ) {
			if( array[i] == element )
				return i;
		}
		return -1;
	}

	//---- texts ----

	/**
	 * The target of the binding, e.g. "textField1.text".
	 */
	static StyledTextBuilder createBindingNode( FormBinding binding ) {
		return describe( binding.getTarget(), binding.getTargetPath() );
	}

	/**
	 * The source of the binding, e.g. "person.${firstName}".
	 */
	static StyledTextBuilder createBindingValue( FormBinding binding ) {
		return describe( binding.getSource(), binding.getSourcePath() );
	}

	static StyledTextBuilder describe( String componentName, String path ) {
		StyledTextBuilder text = new StyledTextBuilder().appendString( (componentName != null) ? componentName : "" );
		if( path != null )
			text.appendWithStyle( "." + path, StyleSpec.SECONDARY );
		return text;
	}

	static String getBindingToolTip( FormBinding binding ) {
		return BindingsUtils.getBindingTooltip( binding );
	}
}
