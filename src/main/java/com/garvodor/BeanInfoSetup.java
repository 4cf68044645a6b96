package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.beans.Introspector;
import java.util.ArrayList;
import java.util.List;

/**
 * Initializer for all BeanInfo classes. Needed to register IntrospectionHook instance.
 * 
 */
public class BeanInfoSetup
{
	
	/**
	 * BeanInfo packages for JGoodies components.
	 */
	private static final String[] beanInfoSearchPackages =
	{
		"com.garvodor.swing.beaninfo.jgoodies",
	};	
	
	private static boolean initialized;
	
	public static synchronized void initialize()
	{
		// The flag is set before the work, so repeated calls do nothing and a failed first call is
		// not retried.
		if (initialized)
			return;
		
		initialized = true;
		
		// register hook
		IntrospectorEx.setHook(new IntrospectorHook());
		
		// use hard references in the cache
		IntrospectorEx.useHardRefCache();

		String[] initPath = Introspector.getBeanInfoSearchPath();
		// The JGoodies bean info package is searched before the existing path entries.
		Introspector.setBeanInfoSearchPath( StringUtils.concat( beanInfoSearchPackages, initPath ) );

		// add user defined packages
		updateSearchPath(new String[0], SearchPathSettings.getBeanInfoSearchPaths());
		
		// update the search path when the user changes it
		SearchPathSettings.addPropertyChangeListenerFirst(e -> {
			if("beanInfoSearchPath".equals(e.getPropertyName()))
				updateSearchPath((String[])e.getOldValue(), (String[])e.getNewValue());
		});
	}
	
	private static void updateSearchPath(String[] oldPaths, String[] newPaths)
	{
		// Removes the first occurrence of each old entry, then inserts the new ones at the front
		// in order. For example, [a, b, x] with old [a, b] and new [c] gives [c, x]. Caches are
		// flushed so later introspection uses the new path.
		String[] beanInfoSearchPath = Introspector.getBeanInfoSearchPath();
		List<String> paths = new ArrayList<>();
		for( String p : beanInfoSearchPath )
			paths.add( p );
		for(String p : oldPaths)
			paths.remove(p);
		for(int i = 0; i < newPaths.length; i++)
			paths.add(i, newPaths[i]);
		Introspector.setBeanInfoSearchPath(paths.toArray(new String[paths.size()]));

		// flush caches
		IntrospectorEx.flushCaches();
	}
}
