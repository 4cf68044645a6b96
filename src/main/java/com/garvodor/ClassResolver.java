package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.runtime.BeanInfoEx;

import java.util.HashMap;

/** Resolves bean classes.
 */
public interface ClassResolver
{
	/** Find bean class for given bean info. */
	Class<?> findBeanClass( BeanInfoEx info );

	/** Returns the fallback class. */
	Class<?> getFallbackClass();

	/** Check if given class is compatible. */
	boolean isCompatible( Class<?> clazz );

	/** Apply bean attributes, if any. */
	void applyAttributes( FormComponent component, HashMap<String, String> attributes);

	/** Check if an object is loaded by the given class loader*/
	boolean isLoadedBy(Object object, ClassLoader loader);
}
