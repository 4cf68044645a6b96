package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.IntrospectorEx;
import com.garvodor.runtime.ObjectCloner;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.Statement;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Component factory for form editor.
 */
@SuppressWarnings("unchecked")
public abstract class AbstractComponentFactory extends DesignerBridge
{
	/**
	 * Model property names that start with "$" are not bean properties. applyValue passes on only
	 * the "$client." and "$action." ones, to applySpecialProperty.
	 */
	public static final String		PROP_SET_COMPONENT_NAMES = "$setComponentNames";
	public static final String		PROP_BUTTON_GROUP = "$buttonGroup";

	protected final FormContext2	context;
	private DesignInstantiator		beanInstantiator;
	/**
	 * One shared instance per class name, used only to read property values. It is emptied on both
	 * activation and deactivation.
	 */
	private final HashMap<String, Object>	objectCache = new HashMap<>();

	protected final HashMap<String, Icon>	iconCache = new HashMap<>();
	protected final HashMap<String, String>	tooltipCache = new HashMap<>();
	protected final HashMap<String, String>	htmlTitleCache = new HashMap<>();
	/**
	 * Created on first failure. It is reset on activation, so a class that failed once is reported
	 * again in the next session.
	 */
	private Set<String>					unresolvedClassNames;
	private PendingPropertyChanges		pendingProperties;

	public static final String		ACTION_UNDO = "undo";
	public static final String		ACTION_REDO = "redo";
	public static final String		ACTION_CUT = "cut-to-clipboard";
	public static final String		ACTION_COPY = "copy-to-clipboard";
	public static final String		ACTION_PASTE = "paste-from-clipboard";
	public static final String		ACTION_DUPLICATE = "duplicate";
	public static final String		ACTION_RENAME = "rename";
	public static final String		ACTION_DELETE = "delete";
	public static final String		ACTION_CUSTOMIZE = "customize";
	public static final String		ACTION_REFRESH = "refresh";
	public static final String		ACTION_MOVE_UP = "move-up";
	public static final String		ACTION_MOVE_DOWN = "move-down";
	public static final String		ACTION_BRING_TO_FRONT = "bring-to-front";
	public static final String		ACTION_BRING_FORWARD = "bring-forward";
	public static final String		ACTION_SEND_BACKWARD = "send-backward";
	public static final String		ACTION_SEND_TO_BACK = "send-to-back";
	public static final String		ACTION_MORPH_BEAN = "morph-bean";


	protected AbstractComponentFactory( FormContext2 context ) {
		this.context = context;
		beanInstantiator = DesignInstantiator.create( context.getClassContext(), context.getClassLoader() );
		BeanInfoSetup.initialize();
	}

	public ClassLoader getClassLoader() {
		return context.getClassLoader();
	}

	@Override
	void onActivate() {
		// Recreated so that instances come from the context's current form model and design class
		// loader.
		beanInstantiator = DesignInstantiator.create( context.getClassContext(), context.getClassLoader() );
		objectCache.clear();
		iconCache.clear();
		tooltipCache.clear();
		unresolvedClassNames = null;
	}

	@Override
	void onDeactivate() {
		// Only the bean instances are dropped here. Icons and tooltips survive until the next
		// activation.
		objectCache.clear();
	}


	//--- Actions ------------------------------------------------------------

	@Override
	public CommandAction[] getLayouts() {
		return new CommandAction[] {
			new UndoAction2( context ),
			new RedoAction( context ),
			new CutToClipboardAction( context ),
			new CopyComponentsAction( context ),
			new PasteAction2( context ),
			new DuplicateAction( context ),
			new RenameComponentAction( context ),
			new DeleteAction2( context ),
			new CustomizeAction( context ),
			new RefreshViewAction( context ),
			new MoveUpComponentAction( context, null ),
			new MoveDownAction( context, null ),
			new BringToFrontAction( context, null ),
			new BringForwardAction( context, null ),
			new SendBackwardAction( context, null ),
			new SendToBackAction( context, null ),
			new ComponentCopyAction( context )
		};
	}

	@Override
	public CommandAction createAction( String actionName, FormComponent[] components ) {
		// Only the six move and z-order actions can be created for given components. Any other
		// name yields null.
		if( actionName.equals( ACTION_MOVE_UP ) )
			return new MoveUpComponentAction( context, components );
		else if( actionName.equals( ACTION_MOVE_DOWN ) )
			return new MoveDownAction( context, components );
		else if( actionName.equals( ACTION_BRING_TO_FRONT ) )
			return new BringToFrontAction( context, components );
		else if( actionName.equals( ACTION_BRING_FORWARD ) )
			return new BringForwardAction( context, components );
		else if( actionName.equals( ACTION_SEND_BACKWARD ) )
			return new SendBackwardAction( context, components );
		else if( actionName.equals( ACTION_SEND_TO_BACK ) )
			return new SendToBackAction( context, components );
		return null;
	}

	@Override
	public ActionList createSelectionEditor( FormSelectable[] selection ) {
		return null;
	}

	@Override
	public Action createSelectionAction( FormSelectable[] selection ) {
		return null;
	}


	//--- Properties ---------------------------------------------------------

	@Override
	public PropertyDescriptor[] getAllProperties() {
		return null;
	}

	@Override
	public PropertyDescriptor[] getPropertiesFor( FormSelectable[] selection ) {
		return null;
	}

	@Override
	public Figure[] getComponentActions( FormComponent component ) {
		return null;
	}


	//--- Creating components, constraints, and properties -------------------

	/**
	 * Create a new instance of a class. Loads the class with the design class loader
	 * and uses {@link DesignInstantiator} to create an instance of the class.
	 */
	private Object instantiateClass( String className )
		throws UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		context.ensureValid();

		Class c = getClassLoader().loadClass( className );
		return beanInstantiator.newInstance( c );
	}

	/**
	 * Create bean for given model and apply its properties to the bean.
	 * On error, a placeholder bean is returned.
	 */
	@Override
	public Object createComponent( FormComponent component ) {
		context.ensureValid();

		String className = component.getClassName();

		// create model bean and apply properties
		try {
			// Any Throwable, including linkage errors from the design class loader, is reported,
			// and a placeholder is returned instead. Callers therefore never see an exception.
			Object bean = instantiateClass( className );

			initializeBean( bean, component );

			// apply properties
			applyValue( bean, component, true );

			return bean;
		} catch( Throwable ex ) {
			context.reportError( component.getName(), Messages.get( 2560 ), className, ex );

			// return placeholder bean on error
			if( component instanceof FormContainer )
				return getClientValue( className );
			else
				return getResource( className );
		}
	}

	@Override
	public Object createConstraints( FormLayoutConstraints constraints )
		throws IllegalAccessException, InstantiationException
	{
		context.ensureValid();

		// Without a constraints class the model object itself serves as the constraints.
		Class constraintsClass = constraints.getConstraintsClass();
		if( constraintsClass == null )
			return constraints;

		// String constraints are taken straight from the "value" property rather than
		// instantiated.
		if( constraintsClass == String.class )
			return constraints.getProperty( "value" );

		Object constraintsBean = constraintsClass.newInstance();

		// False means no bean info is used. Properties are set through a setter or a public field,
		// and nothing is queued as pending.
		applyValue( constraintsBean, constraints, false );
		return constraintsBean;
	}

	/**
	 * Get a property value.
	 *
	 * @return the property value or {@link #SENTINEL} if the value cannot be determined
	 */
	@Override
	public Object getComponentProperty( FormComponent component, String name ) {
		return readComponentProperty( component, name, false );
	}

	/**
	 * Returns SENTINEL when no value can be determined, because null is a valid property value.
	 * Lookup order is special property, custom property (only when create is true), then the
	 * property descriptor.
	 */
	private Object readComponentProperty( FormComponent component, String name, boolean create ) {
		context.ensureValid();

		String className = component.getClassName();
		// By default the value comes from the shared cached instance, so it is the class default,
		// not this component's value.
		Object instance = getCachedBean( className );
		if( instance == null )
			return SENTINEL;

		// let getSpecialProperty() handle special properties
		Object specialProperty = getSpecialProperty( instance, name, create );
		if( specialProperty != SENTINEL )
			return specialProperty;

		// get custom properties
		if( create ) {
			Object customProperty = getCustomProperty( instance, name );
			if( customProperty != null )
				return customProperty;
		}

		// get property from property descriptor
		BeanInfoEx beanInfo = getBeanInfoByName( className );
		if( beanInfo == null )
			return SENTINEL;
		PropertyDescriptor pd = beanInfo.getPropertyDescriptor( name );
		if( pd == null )
			return SENTINEL;

		// if the default value of the property is variable,
		// then read it from a newly created component instead of the component from cache
		Method meth = pd.getReadMethod();
		Method meth2 = (Method) pd.getValue( "readMethod2" );
		if( meth == null && meth2 == null )
			return SENTINEL;
		// component may be null when applyBeanProperty was called without one. In that case the
		// cached instance is always used.
		if( component != null && pd.getValue( "variableDefault" ) == Boolean.TRUE ) {
			// temporarily switch look&feel if the default look&feel is not active
			boolean installLaf = (UIManager.getLookAndFeel() != context.getDefaultLookAndFeel());
			// The onLoad/onSave pair lives in try/finally, so the look and feel is restored even
			// if creation fails.
			try {
				if( installLaf )
					context.getDesignerBridge().onLoad();

				// create bean for component
				Object createdInstance = createComponent( component );
				// A placeholder means creation failed, so the cached instance is read instead.
				if( !(createdInstance instanceof PlaceholderComponent) )
					instance = createdInstance;
			} catch( Exception ex ) {
				return SENTINEL;
			} finally {
				// restore look&feel
				if( installLaf )
					context.getDesignerBridge().onSave();
			}
		}

		try {
			Method reader = meth;
			Object target = instance;
			Object[] args = null;
			// readMethod2 is invoked as a static method with the bean as its only argument.
			if( meth2 != null ) {
				reader = meth2;
				target = null;
				args = new Object[] { instance };
			}

			// Only IllegalAccessException gets a second attempt. Every other failure ends in
			// SENTINEL.
			try {
				return reader.invoke( target, args );
			} catch( IllegalAccessException ex ) {
				// maybe property read method is not public
				reader.setAccessible( true );
				return reader.invoke( target, args );
			}
		} catch( Exception ex ) {
			// ignore
		}
		return SENTINEL;
	}

	/**
	 * Get special property.
	 * Called by {@link #readComponentProperty}.
	 * Can be used to get properties that are not read via the property descriptor.
	 *
	 * @param create	whether to create the returned value.
	 * @return the value or {@link #SENTINEL}
	 */
	protected Object getSpecialProperty( Object instance, String name, boolean create ) {
		return SENTINEL;
	}

	/**
	 * Get cached instance for given class name.
	 */
	private Object getCachedBean( String className ) {
		context.ensureValid();

		// Failed instantiations are not cached, so a broken class is instantiated again on every
		// call.
		Object instance = objectCache.get( className );
		if( instance != null )
			return instance;

		// temporarily switch look&feel if the default look&feel is not active
		boolean installLaf = (UIManager.getLookAndFeel() != context.getDefaultLookAndFeel());

		try {
			if( installLaf )
				context.getDesignerBridge().onLoad();

			// create instance for given class
			instance = instantiateClass( className );
			// Styled while the default look and feel is installed, so the cached instance reflects
			// that look and feel.
			if( instance instanceof Component )
				UiStyleUtils.applyPlatformStyle( (Component) instance );
		} catch( Throwable ex ) {
			return null;
		} finally {
			// restore look&feel
			if( installLaf )
				context.getDesignerBridge().onSave();
		}

		objectCache.put( className, instance );
		return instance;
	}

	/**
	 * Load component class and report a failure.
	 */
	@Override
	public Class<?> loadClass2( String className ) {
		return loadClass3( className, true );
	}

	protected Class<?> loadClass3( String className, boolean reportFailure ) {
		// A null name returns null without reporting anything.
		if( className == null )
			return null;
		try {
			return getClassLoader().loadClass( className );
		} catch( Throwable ex ) {
			// report error (only once per class name)
			if( reportFailure && (unresolvedClassNames == null || !unresolvedClassNames.contains( className )) ) {
				// A synchronized set, since reports may come from more than one thread.
				if( unresolvedClassNames == null )
					unresolvedClassNames = Collections.synchronizedSet( new HashSet<>() );
				unresolvedClassNames.add( className );
				context.reportError( null, Messages.get( 2562, new Object[] { className } ), ex );
			}
			return null;
		}
	}

	/**
	 * Load component class and return its BeanInfo.
	 * Called by {@link #getPropertyDescriptorsFor(String)}.
	 *
	 * @see #loadClass2
	 * @see #getBeanInfo
	 */
	@Override
	public BeanInfoEx getBeanInfoByName( String className ) {
		return getBeanInfoForName( className, true );
	}

	private BeanInfoEx getBeanInfoForName( String className, boolean reportFailure ) {
		Class cl = loadClass3( className, reportFailure );
		if( cl == null )
			return null;

		return introspect( cl, reportFailure );
	}

	@Override
	public BeanInfoEx getBeanInfo( Class<?> cl ) {
		return introspect( cl, true );
	}

	/**
	 * cl must not be null. Failures return null, and are reported only when reportFailure is true.
	 */
	private BeanInfoEx introspect( Class<?> cl, boolean reportFailure ) {
		// introspect class
		try {
			return IntrospectorEx.getBeanInfoEx( cl );
		} catch( Throwable ex ) {
			// report error
			if( reportFailure ) {
				context.reportError( null, Messages.get( 2563, new Object[] { cl.getName() } ), ex );
			}
			return null;
		}
	}

	/**
	 * Checks whether a resource with the given name exists in the design class loader.
	 *
	 * @param className the resource name
	 * @return {@code true} if the resource exists, {@code false} otherwise
	 */
	@Override
	public boolean isBeanClass( String className ) {
		// The argument is looked up as a resource name, unchanged.
		ClassLoader cl = getClassLoader();
		return (cl instanceof RootClassLoader)
			? ((RootClassLoader)cl).hasResource( className )
			: (cl.getResource( className ) != null);
	}

	/**
	 * Load icon for component class.
	 */
	@Override
	public Icon loadIcon( String className ) {
		// Order: cache, custom icon, BeanInfo 16x16 color icon, superclass icons (stopping before
		// Object), the non-visual icon, then the unknown icon. Each class in the chain gets its
		// own cache entry through the recursion.
		Icon icon = iconCache.get( className );
		if( icon != null )
			return icon;

		icon = getCustomIcon( className );
		if( icon == null ) {
			BeanInfo beanInfo = getBeanInfoForName( className, false );
			if( beanInfo != null ) {
				Image image = beanInfo.getIcon( BeanInfo.ICON_COLOR_16x16 );
				// Some Image implementations are also Icons and are used as is.
				if( image != null )
					icon = (image instanceof Icon) ? (Icon) image : new ImageIcon( image );
			}
		}

		if( icon == null ) {
			// if icon is null, then try to find an icon in a superclass
			Class<?> cl = loadClass3( className, false );
			if( cl != null ) {
				Class<?> superClass = cl.getSuperclass();
				if( superClass != null && superClass != Object.class ) {
					icon = loadIcon( superClass.getName() );
				}

				if( icon == null && !context.getClassContext().isSupported( cl ) ) {
					icon = Icons.loadIcon( "com/garvodor/designer/resources/palette/nonVisual.png" );
				}
			}
		}
		if( icon == null )
			icon = Icons.loadIcon( "com/garvodor/designer/resources/palette/unknown.png" );

		iconCache.put( className, icon );
		return icon;
	}

	/**
	 * Get display name for a string.
	 */
	@Override
	public String localize( String string ) {
		return StringUtils.toDisplayName( string );
	}

	/**
	 * Returns the given string unchanged.
	 */
	@Override
	public String getLabel( String str ) {
		return str;
	}

	@Override
	public String getTooltip( String className ) {
		String tooltip = tooltipCache.get( className );
		if( tooltip == null ) {
			BeanInfo beanInfo = getBeanInfoForName( className, false );
			if( beanInfo != null && beanInfo.getBeanDescriptor() != null ) {
				BeanDescriptor bd = beanInfo.getBeanDescriptor();
				tooltip = bd.getShortDescription();
				// A FeatureDescriptor returns its display name when no short description was set.
				// The identity check treats that case as "no tooltip".
				if( tooltip == bd.getDisplayName() )
					tooltip = null;
			}
			// The empty string caches the absence of a tooltip, so the BeanInfo is not consulted
			// again. It is turned back into null on return.
			if( tooltip == null )
				tooltip = "";
			tooltipCache.put( className, tooltip );
		}
		return (tooltip.length() > 0) ? tooltip : null;
	}

	/**
	 * Get the HTML text showing the class hierarchy of the given class name.
	 *
	 * @param className the class name
	 * @return the HTML text, or the class name if the class cannot be loaded
	 */
	@Override
	public String getMnemonic( String className ) {
		String htmlTitle = htmlTitleCache.get( className );
		if( htmlTitle != null )
			return htmlTitle;

		Class<?> componentClass = loadClass3( className, false );
		// An unloadable class yields its plain name, which is not cached and is retried next time.
		if( componentClass == null )
			return className;

		ArrayList<String> classHierarchy = new ArrayList<>();
		Class<?> cl = componentClass;
		while( cl != null ) {
			classHierarchy.add( cl.getName() );
			cl = cl.getSuperclass();
		}

		htmlTitle = buildHtmlTitle( classHierarchy );
		htmlTitleCache.put( className, htmlTitle );
		return htmlTitle;
	}

	/**
	 * The list runs from the class itself (index 0) to its topmost superclass. The output runs
	 * top-down and bolds the class itself, with each level on its own line.
	 */
	public static String buildHtmlTitle( ArrayList<String> classHierarchy ) {
		StringBuilder buf = new StringBuilder( 300 );
		buf.append( "<html><body>" );
		// Example for [JButton, AbstractButton]: "AbstractButton" first, then "<br>&nbsp;└
		// <b>JButton</b>". A third level gets five extra &nbsp; before its corner.
		for( int depth1 = 0, i = classHierarchy.size() - 1; i >= 0; i-- ) {
			if( depth1 > 0 ) {
				buf.append( "<br>" );
				for( int j = 1; j < depth1; j++ )
					buf.append( "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" );
				buf.append( "&nbsp;&#x2514; " );
			}
			depth1++;

			if( i == 0 )
				buf.append( "<b>" );

			buf.append( StringUtils.escapeHtml( classHierarchy.get( i ) ) );

			if( i == 0 )
				buf.append( "</b>" );
		}
		buf.append( "</body></html>" );
		return buf.toString();
	}


	/**
	 * Get icon for a component from custom location.
	 */
	protected Icon getCustomIcon( String className ) {
		return null;
	}


	//--- Views --------------------------------------------------------------

	@Override
	public PropertyDescriptor[] getPropertyDescriptorsFor( String className ) {
		BeanInfo beanInfo = getBeanInfoByName( className );
		return (beanInfo != null) ? beanInfo.getPropertyDescriptors() : null;
	}


	//--- Applying properties ------------------------------------------------

	/**
	 * Called after component has been created.
	 * The default implementation does nothing.
	 */
	protected void initializeBean( Object bean, FormComponent component ) {
		// do nothing
	}

	/**
	 * Applies the properties of the form object to the target bean.
	 */
	@Override
	public void applyValue(
		Object target,
		FormObject formObject,
		boolean addPendingProperty )
	{
		// The raw bean is required here, not a handle or holder wrapping it.
		assert !(target instanceof ComponentHandle);
		assert !(target instanceof PropertyHolder);

		// Objects without properties, mostly layout constraints, are left untouched.
		context.ensureValid();

		// skip empty components (mostly layout constraints)
		if( formObject.getPropertyCount() == 0 )
			return;

		// The owning component is used for error reports and for reading current values.
		FormComponent component;
		if( formObject instanceof FormComponent )
			component = (FormComponent) formObject;
		else if( formObject instanceof FormLayoutManager )
			component = ((FormLayoutManager) formObject).getContainer();
		else if( formObject instanceof FormLayoutConstraints )
			component = ((FormLayoutConstraints) formObject).getComponent();
		else
			component = null;

		// With bean info, properties without a setter are queued as pending. Without it, the
		// setter or public-field fallback is used.
		BeanInfoEx beanInfo = addPendingProperty ? getBeanInfo( target.getClass() ) : null;

		// iterate over all properties in the FormObject
		for( Map.Entry<String, Object> e : formObject.properties() ) {
			String name = e.getKey();

			// skip special properties
			if( name.startsWith( "$" ) && !name.startsWith( "$client." ) && !name.startsWith( "$action." ) )
				continue;

			// Value references and null values are skipped here, so the null branch of
			// applyBeanProperty is never reached from this loop.
			Object value = e.getValue();

			// skip value references
			if( value instanceof FormReference )
				continue;

			// skip properties with null value
			if( value == null )
				continue;

			// apply property to bean
			applyBeanProperty( target, name, value, beanInfo, component );
		}
	}

	@Override
	public void applyBeanProperty(
		Object bean,
		String name,
		Object value,
		BeanInfoEx beanInfo,
		FormComponent component )
	{
		assert !(bean instanceof ComponentHandle);
		assert !(bean instanceof PropertyHolder);

		context.ensureValid();

		if( name.startsWith( "$" ) ) {
			applySpecialProperty( bean, name, value );
			return;
		}

		// resolve the value to apply
		boolean isMessage = false;
		Object originalValue = value;
		// Null means "reapply the current value" read from the component. SENTINEL means nothing
		// is applied.
		if( value == null ) {
			value = readComponentProperty( component, name, true );
			if( value == SENTINEL )
				return;
		} else if( value == FormObject.NULL_VALUE )
			value = null;
		else if( value instanceof FormMessage ) {
			// replace message by its text
			FormMessage message = (FormMessage) value;
			// isMessage lets convertPropertyValue know the text came from a message. NULL_VALUE
			// above stands for an explicit null.
			value = context.formatMessage( message );
			isMessage = true;
		} else if( value instanceof FormMessageArray ) {
			// replace messages by their texts
			FormMessageArray messages2 = (FormMessageArray) value;
			String[] compiled = new String[messages2.getLength()];
			for( int i = 0; i < compiled.length; i++ )
				compiled[i] = context.formatMessage( messages2.getMessage( i ) );
			value = compiled;
		} else
			value = convertValue( bean, name, value, component );

		// clone value if necessary
		try {
			// A value that cannot be cloned is reported, and the property is not set.
			value = ObjectCloner.cloneObject( value );
		} catch( Throwable ex ) {
			String compName = (component != null) ? component.getName() : null;
			context.reportError( compName, Messages.get( 2561 ), new Object[] { name, value }, ex );
			return;
		}

		if( beanInfo != null ) {
			PropertyDescriptor pd = beanInfo.getPropertyDescriptor( name );
			if( pd != null ) {
				// The conversion runs only when a property descriptor exists.
				value = convertPropertyValue( name, value, pd, isMessage );

				if( pd.getWriteMethod() != null ) {
					// apply property to bean
					try {
						// A write failure is reported and the method returns. The setter and field
						// fallback below is not tried.
						try {
							pd.getWriteMethod().invoke( bean, value );
						} catch( IllegalAccessException ex ) {
							// maybe property write method is not public
							pd.getWriteMethod().setAccessible( true );
							pd.getWriteMethod().invoke( bean, value );
						}

						postSetObjectProperty( bean, name, value );
					} catch( Throwable ex ) {
						String compName = (component != null) ? component.getName() : null;
						context.reportError( compName, Messages.get( 2561 ), new Object[] { name, value }, ex );
					}
					return;
				}
			}

			// remember value of a property that cannot be set via a property setter
			if( originalValue != null ) {
				// Only values taken from the model are queued. Values read back from the component
				// are not.
				if( pendingProperties == null )
					pendingProperties = new PendingPropertyChanges( context );
				pendingProperties.addChange( component, name, value );
			}
			return;
		}

		// no bean info available, so try setter or public field
		Statement stmt = new Statement( bean, StringUtils.capitalize( "set", name ), new Object[] { value } );
		// The setter is resolved from the runtime type of the value. A public field is tried only
		// when no such method exists.
		try {
			try {
				stmt.execute();
			} catch( NoSuchMethodException ex ) {
				// if setter fails, then try field
				try {
					// If no field exists either, the original NoSuchMethodException is what gets
					// reported.
					Field f = bean.getClass().getField( name );
					f.set( bean, value );
				} catch( NoSuchFieldException ex2 ) {
					// field failed too, so fail with setter error
					throw ex;
				}
			}

			postSetObjectProperty( bean, name, value );
		} catch( Throwable ex ) {
			String compName = (component != null) ? component.getName() : null;
			context.reportError( compName, Messages.get( 2561 ), new Object[] { name, value }, ex );
		}
	}

	/**
	 * Apply special property (names starting with "$").
	 */
	protected void applySpecialProperty( Object target, String name, Object value ) {
		// do nothing
	}

	/**
	 * Convert property value.
	 * Called by {@link #applyBeanProperty} for non-null values that are not messages.
	 * The default implementation returns {@code value}.
	 */
	protected Object convertValue(
		Object target,
		String propName,
		Object value,
		FormComponent component )
	{
		return value;
	}

	/**
	 * Convert property value before invoking the property setter.
	 * Called only if a property descriptor for the property exists.
	 * The default implementation returns {@code value}.
	 */
	protected Object convertPropertyValue( String name, Object value, PropertyDescriptor pd, boolean isMessage ) {
		return value;
	}

	/**
	 * Called after property has been set to component.
	 *
	 * @param target	The target of the property setter
	 * @param name	The name of the property
	 * @param value	The value
	 */
	protected void postSetObjectProperty( Object target, String name, Object value ) {
		// do nothing
	}


	/**
	 * Get a custom property value, or {@code null}.
	 */
	protected Object getCustomProperty( Object instance, String name ) {
		return null;
	}


	//--- helper -----------

	/**
	 * Get string from the resources.
	 */
	protected static String getResourceString( FormContext2 context, String key ) {
		return context.getMessageService().formatMessage( new FormMessage( null, key ) );
	}

	protected Rectangle getBounds( FormComponent component ) {
		return context.getComponentBounds( component );
	}
}
