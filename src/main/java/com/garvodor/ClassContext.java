package com.garvodor;

import java.util.concurrent.Callable;

/**
 * callInContext is declared to throw Exception, so callers must handle whatever the task throws.
 * newInstance receives an empty array when no constructor arguments are given. For adaptTo and
 * getAdapterClass, topClass bounds the result type while cls names the class being adapted.
 */
public interface ClassContext {
	/**
	 * Get name of context.
	 */
	public String getName();

	/**
	 * Get the content type used.
	 */
	public String getContentType();

	/**
	 * Check if the form is editable.
	 */
	public boolean isEditable();

	/**
	 * Execute task later.
	 */
	public void invokeLater( Runnable task );

	/**
	 * Invoke task in context and return its result.
	 */
	public <V> V callInContext( Callable<V> task ) throws Exception;

	/**
	 * Get base component class.
	 */
	public Class<?> getComponentClass();

	/**
	 * Check if class is supported.
	 */
	public boolean isSupported( Class<?> cls );

	/**
	 * Determine if object is a design object.
	 */
	public boolean isDesignObject( Object obj );

	/**
	 * Determine if object is a container object.
	 */
	public boolean isContainerObject( Object obj );

	/**
	 * Get design component for object.
	 */
	public DesignComponent getObjectInfo( Object obj );

	/**
	 * Get layout info for object.
	 */
	public PropertyHolder getLayoutInfo( Object obj );

	/**
	 * Get class display name.
	 */
	public String getClassDisplayName( Class<?> cls );

	/**
	 * Determine if the form is shown in design mode.
	 */
	public boolean isInDesignMode();

	/**
	 * Determine if the designer is run inside an IDE.
	 */
	public boolean isRunningInIde();

	/**
	 * Return whether application is not connected to an IDE.
	 */
	public boolean isOffline();

	/**
	 * Create new object of specified class.
	 */
	public <T> T newInstance( Class<T> cls, Object... constructorArgs );

	/**
	 * Adapt to specified class.
	 */
	public <A> A adaptTo( Class<A> topClass, Class<?> cls );

	/**
	 * Get adapter class for specified class.
	 */
	public <A> Class<? extends A> getAdapterClass( Class<A> topClass, Class<?> cls );
}
