package com.garvodor;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Handle component related tasks.
 */
public class ComponentUtils
{
	private ComponentUtils() {
	}

	/**
	 * Two components count as the same when they are the same reference, or when both wrap the
	 * identical object. The objects are compared with ==, not equals.
	 */
	public static boolean isSameRef( DesignComponent c1, DesignComponent c2 ) {
		return c1 == c2 || (c1 != null && c2 != null && c1.getObject() == c2.getObject());
	}

	/**
	 * Checks whether the object kind of a component is a subclass of {@code cls}.
	 *
	 * @param component the component whose object class has to be tested
	 * @param cls the object class that has to be tested
	 * @return true if the object kind of a component is a subclass of {@code cls} otherwise false
	 */
	public static boolean isInstanceOf( DesignComponent component, Class<?> cls ) {
		// A null component gives false. cls must not be null.
		return component != null && cls.isInstance( component.getObject() );
	}

	/**
	 * Checks whether the object kind of a property is a subclass of {@code cls}.
	 *
	 * @param propertyHolder the property that has to be tested
	 * @param cls the object class that has to be tested
	 * @return true if the object kind of a property object is a subclass of {@code cls} otherwise false
	 */
	public static boolean isInstanceOf( PropertyHolder propertyHolder, Class<?> cls ) {
		return propertyHolder != null && cls.isInstance( propertyHolder.getValue() );
	}

	public static Object getObject( DesignComponent component ) {
		return component != null ? component.getObject() : null;
	}

	public static Object getObject( PropertyHolder p ) {
		return p != null ? p.getValue() : null;
	}

	/**
	 * Looks for a toolkit to handle the given content type.
	 *
	 * @param contentType name to identify specified content type
	 * @return the toolkit for the content type or the swing toolkit if no other toolkit is available
	 */
	public static ClassContext lookupHandler( String contentType ) {
		// A null content type skips the registry lookup. Any miss falls back to the Swing toolkit.
		ClassContext contents = contentType != null ? ToolkitRegistry.findToolkitByContentType( contentType ) : null;
		return contents != null ? contents : ToolkitRegistry.getSwingToolkit();
	}

	/**
	 * Asks every registered toolkit for an instance and skips those returning null. The array can
	 * therefore be shorter than the toolkit count, or empty.
	 */
	public static <T> T[] createAll( Class<T> cls, Object... args ) {
		ArrayList list = new ArrayList();
		for( ClassContext p : ToolkitRegistry.getToolkits() ) {
			Object o = p.newInstance( cls, args );
			if( o != null )
				list.add( o );
		}
		// The array's component type is cls, so the cast to T[] holds at runtime.
		T[] a = (T[])Array.newInstance( cls, list.size() );
		return (T[])list.toArray( a );
	}

	/**
	 * The first non-null adapter in toolkit order wins. Returns null when no toolkit can adapt.
	 */
	public static <LT> LT findFirst( Class<LT> cls, Class<?> iface ) {
		for( ClassContext p : ToolkitRegistry.getToolkits() ) {
			Object o = p.adaptTo( cls, iface );
			if( o != null )
				return (LT)o;
		}
		return null;
	}

	public static <LT> Class<? extends LT> findImplClass( Class<LT> cls, Class<?> iface ) {
		for( ClassContext p : ToolkitRegistry.getToolkits() ) {
			Class<? extends LT> adapterClass = p.getAdapterClass( cls, iface );
			if( adapterClass != null )
				return adapterClass;
		}
		return null;
	}
}
