/*
 * Swing/AWT form type, identified by the "form/swing" content type. It classifies beans: Component
 * classes are supported and LayoutManagers are containers. Its thread methods run work directly on
 * the calling thread. newInstance maps each service interface to a shared singleton or to a new
 * object built from the caller's arguments. adaptTo and getAdapterClass pass requests to lookups
 * from LookupRegistry.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.runtime.Lookup;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.LayoutManager;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

/**
 * Form type for Swing/AWT components; creates the Swing specific services.
 */
public class SwingFormType
	implements ClassContext
{
	/**
	 * The Swing form type is identified by an associated content type.
	 */
	public static final String CONTENT_TYPE = "form/swing";

	@Override
	public String getName()
	{
		return "Swing";
	}

	@Override
	public String getContentType()
	{
		return CONTENT_TYPE;
	}

	@Override
	public boolean isEditable()
	{
		// Editing is reported as possible only when the caller is on the AWT event dispatch
		// thread.
		return EventQueue.isDispatchThread();
	}

	@Override
	public void invokeLater(Runnable action)
	{
		// The action runs at once, not queued. The assert checks for the dispatch thread only when
		// assertions are enabled; otherwise the action runs on whatever thread calls.
		assert EventQueue.isDispatchThread();
		action.run();
	}

	@Override
	public <V> V callInContext(Callable<V> callable) throws Exception
	{
		// Runs the callable at once on the caller's thread and passes on any exception it throws.
		assert EventQueue.isDispatchThread();
		return callable.call();
	}

	@Override
	public Class<?> getComponentClass()
	{
		return Component.class;
	}

	@Override
	public boolean isSupported(Class<?> beanClass)
	{
		// A null class is unsupported; otherwise Component and all its subclasses are supported.
		return (beanClass != null)
			? Component.class.isAssignableFrom(beanClass)
			: false;
	}
	
	@Override
	public boolean isDesignObject(Object bean)
	{
		return bean instanceof Component;
	}

	@Override
	public boolean isContainerObject(Object bean)
	{
		// Only LayoutManager instances count as container objects; getLayoutInfo casts to
		// LayoutManager the same way.
		return bean instanceof LayoutManager;
	}

	@Override
	public ComponentHandle getObjectInfo(Object targetComp)
	{
		// A target that is not a Component throws ClassCastException here.
		return ComponentUtils2.wrapHandle((Component)targetComp);
	}

	@Override
	public PropertyHolder getLayoutInfo(Object targetComp)
	{
		return ComponentUtils2.wrapValue((LayoutManager)targetComp);
	}

	@Override
	public String getClassDisplayName(Class<?> cls)
	{
		// A null cls throws NullPointerException from isAssignableFrom.
		return Component.class.isAssignableFrom(cls)
			? "name"
			: null;
	}

	@Override
	public boolean isInDesignMode()
	{
		return true;
	}

	@Override
	public boolean isRunningInIde()
	{
		return true;
	}

	@Override
	public boolean isOffline()
	{
		return true;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public <T> T newInstance(Class<T> cls, Object... args)
	{
		// Matching uses exact class identity, so a subtype of a listed interface gets null.
		// Requests that build objects read args by position, so a wrong type throws
		// ClassCastException and too few arguments throw ArrayIndexOutOfBoundsException.
		if (cls == DesignInstantiator.class)
			return (T) new DesignerPanel((ClassLoader) args[0]);
		
		if (cls == ContainerSupport.class)
			return (T) SwingContainerInfo.INSTANCE;
		
		if (cls == BindingEditorFactory.class)
			return (T) DefaultFormSupport.INSTANCE;

		if (cls == BeanInfoFilter.class)
			return (T) ComponentVisibilityPolicy.INSTANCE;
		
		if (cls == FormService.class)
			return (T) SwingFormService.INSTANCE;

		if (cls == ValueSource2.class)
			return (T) new FormComponentFactory((FormContext2) args[0], (PaletteItem) args[1]);
		
		if (cls == FormLoader3.class)
			return (T) LoaderSupport.INSTANCE;
		
		if (cls == DesignerBridge.class)
			return (T) new ComponentHost((FormContext2) args[0]);
		
		if (cls == IconNamer.class)
			return (T) SwingIconNamer.INSTANCE;
		
		if (cls == ObjectCreator.class)
			return (T) TitledBorderResolver.INSTANCE;
		
		if (cls == ClassResolver.class)
			return (T) GroupLayoutMigrator.INSTANCE;
		
		if (cls == ResourcePathMapper.class)
			return (T) SwingIconPathMapper.INSTANCE; 

		// The third argument arrives as a ComponentHandle and is unwrapped before the editor
		// lookup.
		if (cls == EditableProperty.class)
			return (T) PropertyEditorFactory.findEditor((FormContext2)args[0], (FormComponent)args[1], ComponentUtils2.unwrap((ComponentHandle) args[2]));
		
		if (cls == FormDataSupport.class)
			return (T) FormDataSupportImpl.INSTANCE;
		
		if (cls == CodeGeneratorBase.class)
			return (T) new SwingCodeGenerator( (CodeGenerator2) args[0]);
		
		if (cls == ComponentActions.class)
			return (T) ComponentActionsImpl.INSTANCE;
		
		if (cls == ComponentActionProvider.class)
			return (T) ComponentActionProviderImpl.INSTANCE;

		if (cls == FormContainerHandler.class)
			return (T) ConstraintUtil.INSTANCE;
		
		if (cls == ComponentFactory.class)
			return (T) ComponentFactoryImpl.INSTANCE;
		
		if (cls == ComponentSource.class)
			return (T) ComponentSourceImpl.INSTANCE;
		
		if (cls == PropertyResolver.class)
			return (T) PropertyResolverImpl.INSTANCE;

		// Needs three arguments in this order: FormProject, FileResource, Preferences.
		if (cls == FormHost.class)
			return (T) new FileFormHost((FormProject) args[0], (FileResource) args[1], (Preferences) args[2]);

		if (cls == PaletteSource.class)
			return (T) SwingPaletteSource.SWING_PALETTE;

		if (cls == TypeResolver.class)
			return (T) TypeResolverImpl.INSTANCE;

		if (cls == FormWindowManagerApi.class)
			return (T) new WindowRegistry((FormOwner) args[0]);

		if (cls == ViewControllerBase.class)
			return (T) new DesignerViewController((ValidatingContainer) args[0]);
		
		return null;
	}

	@Override
	public <LT> LT adaptTo(Class<LT> cls, Class<?> key)
	{
		// Gives null when no lookup is registered for cls. If the lookup finds nothing,
		// cls.cast(null) also gives null. A value of the wrong type throws ClassCastException.
		Lookup lookup = LookupRegistry.INSTANCE.getLookup(cls);
		return (lookup != null)
			? cls.cast(lookup.lookup(key))
			: null;
	}

	@Override
	public <LT> Class<? extends LT> getAdapterClass(Class<LT> cls, Class<?> key)
	{
		Lookup lookup = LookupRegistry.INSTANCE.getLookup(cls);
		return (lookup != null)
			? lookup.lookupClass(key)
			: null;
	}
}
