/*
 * Builds the bean PropertyDescriptors that describe code generation settings, and resolves the
 * effective values of some of them. Form-wide descriptors are built anew on each
 * getCodeGeneratorProperties call, while per-component descriptors are built once by
 * initPropertyDescriptors into static arrays that getComponentProperties and getPropertyDescriptor
 * share. The value helpers read auxiliary properties under the same keys and fall back in a fixed
 * order: for locality, component setting, then the root's form default, then a class-based rule,
 * then global preferences. Type parameters are either set explicitly or guessed as String for list
 * and combo box components with default models.
 */
package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JToolBar;

//---- class CodeGeneratorProperties --------------------------------------------

public class CodeGeneratorProperties
{
	/**
	 * Form-wide keys; the two DEFAULT_VARIABLE_* ones are read from the root component's auxiliary
	 * properties by the helpers below.
	 */
	public static final String GENERATE_CODE = "JavaCodeGenerator.generateCode";
	public static final String DEFAULT_VARIABLE_MODIFIERS = "JavaCodeGenerator.defaultVariableModifiers";
	public static final String DEFAULT_VARIABLE_LOCAL = "JavaCodeGenerator.defaultVariableLocal";
	public static final String DEFAULT_VARIABLE_GETTER = "JavaCodeGenerator.defaultVariableGetter";
	public static final String DEFAULT_HANDLER_MODIFIERS = "JavaCodeGenerator.defaultHandlerModifiers";
	public static final String MEMBER_VARIABLE_PREFIX = "JavaCodeGenerator.memberVariablePrefix";
	public static final String MEMBER_VARIABLE_THIS = "JavaCodeGenerator.memberVariableThis";
	public static final String I18N_INIT_METHOD = "JavaCodeGenerator.i18nInitMethod";
	public static final String I18N_GET_BUNDLE_FORMAT = "JavaCodeGenerator.i18nGetBundleFormat";
	public static final String I18N_GET_STRING_FORMAT = "JavaCodeGenerator.i18nGetStringFormat";
	public static final String I18N_TRANSLATE_FORMAT = "JavaCodeGenerator.i18nTranslateFormat";
	public static final String I18N_KEY_CONST_CLASS = "JavaCodeGenerator.i18nKeyConstClass";
	public static final String BINDING_INIT_METHOD = "JavaCodeGenerator.bindingInitMethod";
	public static final String MIG_API_CONSTRAINTS_DESC = "JavaCodeGenerator.migAPIConstraintsDesc";

	/**
	 * Per-component keys; VARIABLE_LOCAL, TYPE_PARAMETERS and CLASS_NAME are read from a
	 * component's auxiliary properties further down.
	 */
	public static final String VARIABLE_NAME = "JavaCodeGenerator.variableName";
	public static final String VARIABLE_MODIFIERS = "JavaCodeGenerator.variableModifiers";
	public static final String VARIABLE_LOCAL = "JavaCodeGenerator.variableLocal";
	public static final String VARIABLE_GETTER = "JavaCodeGenerator.variableGetter";
	public static final String VARIABLE_ANNOTATIONS = "JavaCodeGenerator.variableAnnotations";
	public static final String TYPE_PARAMETERS = "JavaCodeGenerator.typeParameters";
	public static final String CUSTOM_CREATE = "JavaCodeGenerator.customCreate";
	public static final String CUSTOM_CREATE_CODE = "JavaCodeGenerator.customCreateCode";
	public static final String PRE_CREATE_CODE = "JavaCodeGenerator.preCreateCode";
	public static final String POST_CREATE_CODE = "JavaCodeGenerator.postCreateCode";
	public static final String PRE_INIT_CODE = "JavaCodeGenerator.preInitCode";
	public static final String POST_INIT_CODE = "JavaCodeGenerator.postInitCode";
	public static final String CLASS_NAME = "JavaCodeGenerator.className";

	public static final String NO_CODE_SUFFIX = ".noCode";

	// cached property descriptors
	private static PropertyDescriptor[] allProperties;
	/**
	 * Same descriptors as allProperties minus the class name entry, in the same order.
	 */
	private static PropertyDescriptor[] variableProperties;
	/**
	 * Only modifiers, locality and annotations are offered when a ButtonGroup is selected.
	 */
	private static PropertyDescriptor[] buttonGroupProperties;

	/**
	 * Package-visible handles on two of the cached descriptors; they stay null until
	 * initPropertyDescriptors has run.
	 */
	static FormPropertyDescriptor variableLocalProperty;
	static FormPropertyDescriptor customCreateProperty;

	/**
	 * Not cached: each call returns a new array whose order is the order of the adds below. The
	 * five i18n entries appear only when isI18n is true, and the binding entry only when isBinding
	 * is true. With both flags set there are 7 + 5 + 1 + 1 = 14 entries, within the initial
	 * capacity of 15.
	 */
	public static PropertyDescriptor[] getCodeGeneratorProperties( FormProject project, boolean isI18n, boolean isBinding ) {
		try {
			ArrayList<PropertyDescriptor> props = new ArrayList<>( 15 );

			FormPropertyDescriptor propertyGenerateCode = new EnablePropertyBinding( GENERATE_CODE, project );
			propertyGenerateCode.setDisplayName( DesignerMessages.getString( 40 ) );
			propertyGenerateCode.setShortDescription( DesignerMessages.getString( 60 ) );
			propertyGenerateCode.setPropertyType( boolean.class );
			props.add( propertyGenerateCode );

			FormPropertyDescriptor propertyDefaultVariableModifiers = new DefaultVariableModifiersProperty( DEFAULT_VARIABLE_MODIFIERS, project );
			propertyDefaultVariableModifiers.setDisplayName( DesignerMessages.getString( 41 ) );
			propertyDefaultVariableModifiers.setShortDescription( DesignerMessages.getString( 61 ) );
			propertyDefaultVariableModifiers.setPropertyType( int.class );
			propertyDefaultVariableModifiers.setPropertyEditorClass( ModifierPropertyEditor.class );
			props.add( propertyDefaultVariableModifiers );

			FormPropertyDescriptor propertyDefaultVariableLocal = new DefaultVariableLocalProperty( DEFAULT_VARIABLE_LOCAL );
			propertyDefaultVariableLocal.setDisplayName( DesignerMessages.getString( 42 ) );
			propertyDefaultVariableLocal.setShortDescription( DesignerMessages.getString( 62 ) );
			propertyDefaultVariableLocal.setPropertyType( boolean.class );
			props.add( propertyDefaultVariableLocal );

			FormPropertyDescriptor propertyDefaultVariableGetter = new TypedPropertyWrapper( DEFAULT_VARIABLE_GETTER, propertyDefaultVariableLocal );
			propertyDefaultVariableGetter.setDisplayName( DesignerMessages.getString( 43 ) );
			propertyDefaultVariableGetter.setShortDescription( DesignerMessages.getString( 63 ) );
			propertyDefaultVariableGetter.setPropertyType( boolean.class );
			propertyDefaultVariableGetter.setDefaultValue( false );
			props.add( propertyDefaultVariableGetter );

			FormPropertyDescriptor propertyDefaultHandlerModifiers = new DefaultHandlerModifiersProperty( DEFAULT_HANDLER_MODIFIERS, project );
			propertyDefaultHandlerModifiers.setDisplayName( DesignerMessages.getString( 44 ) );
			propertyDefaultHandlerModifiers.setShortDescription( DesignerMessages.getString( 64 ) );
			propertyDefaultHandlerModifiers.setPropertyType( int.class );
			propertyDefaultHandlerModifiers.setPropertyEditorClass( ModifierPropertyEditor.class );
			props.add( propertyDefaultHandlerModifiers );

			FormPropertyDescriptor propertyMemberVariablePrefix = new BeanPropertyEntry( MEMBER_VARIABLE_PREFIX, project );
			propertyMemberVariablePrefix.setDisplayName( DesignerMessages.getString( 45 ) );
			propertyMemberVariablePrefix.setShortDescription( DesignerMessages.getString( 65 ) );
			propertyMemberVariablePrefix.setPropertyType( String.class );
			propertyMemberVariablePrefix.setPropertyEditorClass( IdentifierPropertyEditor.class );
			props.add( propertyMemberVariablePrefix );

			FormPropertyDescriptor propertyMemberVariableThis = new CompositeValueProperty( MEMBER_VARIABLE_THIS, project );
			propertyMemberVariableThis.setDisplayName( DesignerMessages.getString( 46 ) );
			propertyMemberVariableThis.setShortDescription( DesignerMessages.getString( 66 ) );
			propertyMemberVariableThis.setPropertyType( boolean.class );
			propertyMemberVariableThis.setDefaultValue( false );
			props.add( propertyMemberVariableThis );

			if( isI18n ) {
				FormPropertyDescriptor propertyI18nInitMethod = new BeanPropertyDescriptor( I18N_INIT_METHOD, project );
				propertyI18nInitMethod.setDisplayName( DesignerMessages.getString( 47 ) );
				propertyI18nInitMethod.setShortDescription( DesignerMessages.getString( 67 ) );
				propertyI18nInitMethod.setPropertyType( boolean.class );
				props.add( propertyI18nInitMethod );

				FormPropertyDescriptor propertyI18nGetBundleFormat = new ValueProperty( I18N_GET_BUNDLE_FORMAT, project );
				propertyI18nGetBundleFormat.setDisplayName( DesignerMessages.getString( 48 ) );
				propertyI18nGetBundleFormat.setShortDescription( DesignerMessages.getString( 68 ) );
				propertyI18nGetBundleFormat.setPropertyType( String.class );
				propertyI18nGetBundleFormat.setPropertyEditorClass( NullableTextEditor.class );
				props.add( propertyI18nGetBundleFormat );

				FormPropertyDescriptor propertyI18nGetStringFormat = new ComputedPropertyDescriptor( I18N_GET_STRING_FORMAT, project );
				propertyI18nGetStringFormat.setDisplayName( DesignerMessages.getString( 49 ) );
				propertyI18nGetStringFormat.setShortDescription( DesignerMessages.getString( 69 ) );
				propertyI18nGetStringFormat.setPropertyType( String.class );
				propertyI18nGetStringFormat.setPropertyEditorClass( NullableTextEditor.class );
				props.add( propertyI18nGetStringFormat );

				FormPropertyDescriptor propertyI18nTranslateFormat = new FormPropertyDescriptor( I18N_TRANSLATE_FORMAT );
				propertyI18nTranslateFormat.setDisplayName( DesignerMessages.getString( 50 ) );
				propertyI18nTranslateFormat.setShortDescription( DesignerMessages.getString( 70 ) );
				propertyI18nTranslateFormat.setPropertyType( String.class );
				propertyI18nTranslateFormat.setPropertyEditorClass( NullableTextEditor.class );
				props.add( propertyI18nTranslateFormat );

				FormPropertyDescriptor propertyI18nKeyConstClass = new FormPropertyDescriptor( I18N_KEY_CONST_CLASS );
				propertyI18nKeyConstClass.setDisplayName( DesignerMessages.getString( 51 ) );
				propertyI18nKeyConstClass.setShortDescription( DesignerMessages.getString( 71 ) );
				propertyI18nKeyConstClass.setPropertyType( String.class );
				propertyI18nKeyConstClass.setPropertyEditorClass( MessageLogger.class );
				props.add( propertyI18nKeyConstClass );
			}

			if( isBinding ) {
				FormPropertyDescriptor propertyBindingInitMethod = new BindingInitMethodProperty( BINDING_INIT_METHOD, project );
				propertyBindingInitMethod.setDisplayName( DesignerMessages.getString( 52 ) );
				propertyBindingInitMethod.setShortDescription( DesignerMessages.getString( 72 ) );
				propertyBindingInitMethod.setPropertyType( boolean.class );
				props.add( propertyBindingInitMethod );
			}

			FormPropertyDescriptor propertyMigAPIConstraintsDesc = new ModelValueProperty( MIG_API_CONSTRAINTS_DESC, project );
			propertyMigAPIConstraintsDesc.setDisplayName( DesignerMessages.getString( 53 ) );
			propertyMigAPIConstraintsDesc.setShortDescription( DesignerMessages.getString( 73 ) );
			propertyMigAPIConstraintsDesc.setPropertyType( boolean.class );
			propertyMigAPIConstraintsDesc.setDefaultValue( false );
			props.add( propertyMigAPIConstraintsDesc );

			// The array is sized exactly to the list, so toArray fills it rather than allocating
			// another.
			return props.toArray( new PropertyDescriptor[props.size()] );
		} catch( IntrospectionException ex ) {
			// ignore
		}
		// Reached only after an IntrospectionException: the caller gets an empty array, never a
		// partial list.
		return new PropertyDescriptor[0];
	}

	/**
	 * Returns the shared cached arrays themselves, so callers must not modify them. A ButtonGroup
	 * or any subclass anywhere in the selection returns buttonGroupProperties at once, whatever
	 * else is selected. Otherwise, more than one component, or any with a registered creator,
	 * yields variableProperties, which lacks the class name entry. A single plain component, or an
	 * empty array, yields allProperties. Example: one component without a creator gets 13
	 * descriptors; two such components get 12.
	 */
	public static PropertyDescriptor[] getComponentProperties( FormComponent[] components, BeanInfoProvider beansProvider ) {
		initPropertyDescriptors();

		// determine minimal properties
		boolean all = false;
		for( FormComponent component : components ) {
			String className = component.getClassName();

			// A null class skips only the ButtonGroup test; the creator lookup still uses the
			// class name.
			Class componentClass = beansProvider.loadClass2( className );
			if( componentClass != null && ButtonGroup.class.isAssignableFrom( componentClass ) )
				return buttonGroupProperties;

			// components with a registered creator use the variable properties
			if( ComponentCreators.forClass( className ) != null )
				all = true;
		}

		// Example: components.length 1 and all false selects allProperties.
		return (components.length > 1 || all) ? variableProperties : allProperties;
	}

	/**
	 * Searches the full per-component set, so every key that any of the three cached arrays
	 * contains can be found.
	 */
	public static PropertyDescriptor getPropertyDescriptor( String name ) {
		initPropertyDescriptors();
		return AlignmentNames.findDescriptor( allProperties, name );
	}

	/**
	 * Create cached property descriptors.
	 */
	private static void initPropertyDescriptors() {
		// After the first run, whether it succeeded or failed, allProperties is non-null, so later
		// calls return here immediately.
		if( allProperties != null )
			return;

		try {
			FormPropertyDescriptor propertyClassName = new FormPropertyDescriptor( CLASS_NAME );
			propertyClassName.setDisplayName( DesignerMessages.getString( 11 ) );
			propertyClassName.setShortDescription( DesignerMessages.getString( 31 ) );
			propertyClassName.setPropertyType( String.class );
			propertyClassName.setPropertyEditorClass( MessageLogger.class );

			FormPropertyDescriptor propertyVariableName = new PropertyEditorFactory2( VARIABLE_NAME );
			propertyVariableName.setDisplayName( DesignerMessages.getString( 0 ) );
			propertyVariableName.setShortDescription( DesignerMessages.getString( 20 ) );
			propertyVariableName.setPropertyType( String.class );
			propertyVariableName.setPropertyEditorClass( LogBridge.class );

			FormPropertyDescriptor propertyVariableModifiers = new ObjectPropertyType( VARIABLE_MODIFIERS );
			propertyVariableModifiers.setDisplayName( DesignerMessages.getString( 1 ) );
			propertyVariableModifiers.setShortDescription( DesignerMessages.getString( 21 ) );
			propertyVariableModifiers.setPropertyType( int.class );
			propertyVariableModifiers.setPropertyEditorClass( ModifierPropertyEditor.class );

			variableLocalProperty = new VariableLocalProperty( VARIABLE_LOCAL );
			variableLocalProperty.setDisplayName( DesignerMessages.getString( 2 ) );
			variableLocalProperty.setShortDescription( DesignerMessages.getString( 22 ) );
			variableLocalProperty.setPropertyType( boolean.class );

			FormPropertyDescriptor propertyVariableGetter = new PropertyCreator( VARIABLE_GETTER );
			propertyVariableGetter.setDisplayName( DesignerMessages.getString( 3 ) );
			propertyVariableGetter.setShortDescription( DesignerMessages.getString( 23 ) );
			propertyVariableGetter.setPropertyType( boolean.class );

			FormPropertyDescriptor propertyVariableAnnotations = new FormPropertyDescriptor( VARIABLE_ANNOTATIONS );
			propertyVariableAnnotations.setDisplayName( DesignerMessages.getString( 4 ) );
			propertyVariableAnnotations.setShortDescription( DesignerMessages.getString( 24 ) );
			propertyVariableAnnotations.setPropertyType( String.class );
			// The code-text descriptors get an editor instance bound to their own descriptor, not
			// an editor class.
			propertyVariableAnnotations.setPropertyEditor( new CodeEditorPropertyEditor( propertyVariableAnnotations ) );

			FormPropertyDescriptor propertyTypeParameters = new FormPropertyDescriptor( TYPE_PARAMETERS );
			propertyTypeParameters.setDisplayName( DesignerMessages.getString( 5 ) );
			propertyTypeParameters.setShortDescription( DesignerMessages.getString( 5 ) );
			propertyTypeParameters.setPropertyType( String.class );
			propertyTypeParameters.setPropertyEditor( new CodeEditorPropertyEditor( propertyTypeParameters ) );

			customCreateProperty = new FormPropertyDescriptor( CUSTOM_CREATE );
			customCreateProperty.setDisplayName( DesignerMessages.getString( 12 ) );
			customCreateProperty.setShortDescription( DesignerMessages.getString( 32 ) );
			customCreateProperty.setPropertyType( boolean.class );
			// Custom creation is off unless a component sets it.
			customCreateProperty.setDefaultValue( false );

			FormPropertyDescriptor propertyCustomCreateCode = new FormPropertyDescriptor( CUSTOM_CREATE_CODE );
			propertyCustomCreateCode.setDisplayName( DesignerMessages.getString( 6 ) );
			propertyCustomCreateCode.setShortDescription( DesignerMessages.getString( 26 ) );
			propertyCustomCreateCode.setPropertyType( String.class );
			propertyCustomCreateCode.setPropertyEditor( new CodeEditorPropertyEditor( propertyCustomCreateCode ) );

			FormPropertyDescriptor propertyPreCreateCode = new FormPropertyDescriptor( PRE_CREATE_CODE );
			propertyPreCreateCode.setDisplayName( DesignerMessages.getString( 7 ) );
			propertyPreCreateCode.setShortDescription( DesignerMessages.getString( 27 ) );
			propertyPreCreateCode.setPropertyType( String.class );
			propertyPreCreateCode.setPropertyEditor( new CodeEditorPropertyEditor( propertyPreCreateCode ) );

			FormPropertyDescriptor propertyPostCreateCode = new FormPropertyDescriptor( POST_CREATE_CODE );
			propertyPostCreateCode.setDisplayName( DesignerMessages.getString( 8 ) );
			propertyPostCreateCode.setShortDescription( DesignerMessages.getString( 28 ) );
			propertyPostCreateCode.setPropertyType( String.class );
			propertyPostCreateCode.setPropertyEditor( new CodeEditorPropertyEditor( propertyPostCreateCode ) );

			FormPropertyDescriptor propertyPreInitCode = new FormPropertyDescriptor( PRE_INIT_CODE );
			propertyPreInitCode.setDisplayName( DesignerMessages.getString( 9 ) );
			propertyPreInitCode.setShortDescription( DesignerMessages.getString( 29 ) );
			propertyPreInitCode.setPropertyType( String.class );
			propertyPreInitCode.setPropertyEditor( new CodeEditorPropertyEditor( propertyPreInitCode ) );

			FormPropertyDescriptor propertyPostInitCode = new FormPropertyDescriptor( POST_INIT_CODE );
			propertyPostInitCode.setDisplayName( DesignerMessages.getString( 10 ) );
			propertyPostInitCode.setShortDescription( DesignerMessages.getString( 30 ) );
			propertyPostInitCode.setPropertyType( String.class );
			propertyPostInitCode.setPropertyEditor( new CodeEditorPropertyEditor( propertyPostInitCode ) );

			// 13 entries, with the class name first; getPropertyDescriptor searches this array.
			allProperties = new PropertyDescriptor[] {
				propertyClassName,
				propertyVariableName,
				propertyVariableModifiers,
				variableLocalProperty,
				propertyVariableGetter,
				propertyVariableAnnotations,
				propertyTypeParameters,
				customCreateProperty,
				propertyCustomCreateCode,
				propertyPreCreateCode,
				propertyPostCreateCode,
				propertyPreInitCode,
				propertyPostInitCode
			};

			// 12 entries: allProperties without the class name.
			variableProperties = new PropertyDescriptor[] {
				propertyVariableName,
				propertyVariableModifiers,
				variableLocalProperty,
				propertyVariableGetter,
				propertyVariableAnnotations,
				propertyTypeParameters,
				customCreateProperty,
				propertyCustomCreateCode,
				propertyPreCreateCode,
				propertyPostCreateCode,
				propertyPreInitCode,
				propertyPostInitCode
			};

			// Three entries, all of which also appear in the other two arrays.
			buttonGroupProperties = new PropertyDescriptor[] {
				propertyVariableModifiers,
				variableLocalProperty,
				propertyVariableAnnotations,
			};
		} catch( IntrospectionException ex ) {
			// ignore
			allProperties = new PropertyDescriptor[0];
			// The empty arrays make the early return above take effect, so a failed build is never
			// retried. variableLocalProperty and customCreateProperty keep whatever values were
			// assigned before the failure.
			variableProperties = new PropertyDescriptor[0];
			buttonGroupProperties = new PropertyDescriptor[0];
		}
	}

	/**
	 * Only Boolean values count at each level; null or any other type falls through to the next
	 * level. Example: no component setting, and a root DEFAULT_VARIABLE_LOCAL of true, gives true
	 * even for a class that would default to false.
	 */
	public static boolean isVariableLocal( FormModel formModel, FormComponent formComponent, BeanInfoProvider beansProvider ) {
		// local variable for component specified in model?
		if( formComponent.hasAuxiliary() ) {
			// The component's own setting has the highest priority.
			Object localValue = formComponent.auxiliary().getProperty( VARIABLE_LOCAL );
			if( localValue instanceof Boolean )
				return (Boolean) localValue;
		}

		// local variable for root component specified?
		FormRoot rootComponent = formModel.getRoot();
		// The form-wide default from the root component applies next.
		if( rootComponent.hasAuxiliary() ) {
			Object localValue = rootComponent.auxiliary().getProperty( DEFAULT_VARIABLE_LOCAL );
			if( localValue instanceof Boolean )
				return (Boolean) localValue;
		}

		// get default
		return isLocalVariableClass( formComponent.getClassName(), beansProvider );
	}

	/**
	 * With a provider, the class is loaded and subclasses of ButtonGroup or JToolBar.Separator
	 * also count as local. Without a provider only the exact class names match, so a subclass then
	 * falls through to the preference. A class that fails to load also falls through to the
	 * preference.
	 */
	public static boolean isLocalVariableClass( String componentClassName, BeanInfoProvider beansProvider ) {
		if( beansProvider != null ) {
			Class componentClass = beansProvider.loadClass2( componentClassName );
			if( componentClass != null &&
				(ButtonGroup.class.isAssignableFrom( componentClass ) ||
				 JToolBar.Separator.class.isAssignableFrom( componentClass )) )
				return true;
		} else {
			if( ButtonGroup.class.getName().equals( componentClassName ) ||
				JToolBar.Separator.class.getName().equals( componentClassName ) )
				return true;
		}

		// get default
		return JavaCodeGeneratorPrefs.isDefaultVariableLocal();
	}

	/**
	 * Get default "variableModifiers" property value for the given form.
	 */
	public static int getDefaultVariableModifiers( FormRoot rootComponent, FormProject formProject ) {
		// get default
		int defaultModifiers = ClassMetadata.load( formProject ).getVariableModifiers();

		// get form specific default for "variableModifiers" property
		return rootComponent.getAuxiliaryPropertyInt( DEFAULT_VARIABLE_MODIFIERS, defaultModifiers );
	}

	/**
	 * Get default "variableLocal" property value for the given form.
	 */
	public static boolean isDefaultVariableLocal( FormRoot rootComponent ) {
		// get default
		boolean defaultLocal = JavaCodeGeneratorPrefs.isDefaultVariableLocal();

		// get form specific default for "variableLocal" property
		return rootComponent.getAuxiliaryPropertyBoolean( DEFAULT_VARIABLE_LOCAL, defaultLocal );
	}

	/**
	 * Get type parameters for the component.
	 */
	public static String getTypeParameters( FormComponent formComponent, int sourceLevelInt ) {
		// A null customVariables means a guess happens only when no custom class name is set.
		return getTypeParametersOrDefault( formComponent, sourceLevelInt, null );
	}

	/**
	 * Get type parameters for the component or guess default type parameters (e.g. `&lt;String&gt;` for
	 * {@code JComboBox<String>}).
	 *
	 * @param customVariables if {@code null}, defaults are guessed only if no custom class name is set;
	 *                        otherwise defaults are guessed only if {@code false}
	 */
	static String getTypeParametersOrDefault( FormComponent formComponent, int sourceLevelInt, Boolean customVariables ) {
		// An explicit value wins, whatever the source level.
		String typeParameters = formComponent.getAuxiliaryPropertyString( TYPE_PARAMETERS, null );
		if( typeParameters != null )
			return typeParameters;

		// Source levels below 7 never get a guessed default.
		if( sourceLevelInt < 7 )
			return null;

		// Example: customVariables null with no CLASS_NAME set allows a guess; Boolean.TRUE never
		// allows one; Boolean.FALSE always allows one.
		if( (customVariables == null && formComponent.getAuxiliaryPropertyString( CLASS_NAME, null ) == null) ||
			(customVariables != null && !customVariables) )
		{
			String componentClass = formComponent.getClassName();
			// The guess needs both the exact component class and a default model of the matching
			// kind; a custom model or a subclass component yields null.
			Object model = formComponent.getProperty( "model" );
			if( (JComboBox.class.getName().equals( componentClass ) && model instanceof DefaultComboBoxModel) ||
				(JList.class.getName().equals( componentClass ) && model instanceof DefaultListModel) )
				return "String"; // use String as default type parameter for combo box and list
		}

		return null;
	}

	/**
	 * Auxiliary properties lead to their component's model, and a binding group leads to its
	 * root's model. Any other object, null included, yields null.
	 */
	static FormModel getModelOf( FormObject formObject ) {
		if( formObject instanceof FormAuxiliaryProperties )
			return ((FormAuxiliaryProperties) formObject).getComponent().getModel();
		if( formObject instanceof FormBindingGroup )
			return ((FormBindingGroup) formObject).getRoot().getModel();
		return null;
	}
}
