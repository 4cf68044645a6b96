/*
 * Caches one class finder per project and answers class queries from descriptors held by its
 * superclass store. getInstance lazily creates the cache, uses the designer's current project when
 * given null, and builds a ClassNameCache the first time a project is asked for. Later queries
 * filter descriptors, look them up by name and walk superclass chains, with the query methods
 * synchronized on the finder instance.
 */
package com.garvodor;

import java.io.File;
import java.util.WeakHashMap;

/**
 * Finds classes in the classpath.
 */
abstract class ClasspathClassFinder
	extends FormElement2
{
    private static final int HASH_SEED       = 1967551998;
    private static final int HASH_MULTIPLIER = 7;

    static final LockObject SYNC_LOCK = new LockObject();


    // initialized lazy by getInstance()
    private static WeakHashMap<FormProject,ClasspathClassFinder> instanceCache;

    /**
     * Gets instance of finder (with caching).
     */
    static ClasspathClassFinder getInstance(FormProject project) {
        if (project == null)
            project = DesignerRegistry.getDesigner().getProjectContext(null);

        // The map holds projects weakly, so a finder is dropped once its project is no longer
        // referenced elsewhere.
        if (instanceCache == null)
            instanceCache = new WeakHashMap<FormProject,ClasspathClassFinder>();

        ClasspathClassFinder classFinder = instanceCache.get(project);
        if (classFinder == null) {
            classFinder = new ClassNameCache(project);
            instanceCache.put(project, classFinder);
        }
        return classFinder;
    }


    ClasspathClassFinder(ClasspathClassFinder parent) {
        super(parent, HASH_SEED, HASH_MULTIPLIER);
    }

    /**
     * Find all classes that are accepted by the given filter.
     */
    synchronized ClassDescriptor[] findClasses(ComponentFilter filter) {
        return toEntries(findEntries(filter));
    }

    /**
     * Find all classes with the given names that are accepted by the given
     * filter.
     */
    synchronized ClassDescriptor[] findClasses(String[] classNames, ComponentFilter filter) {
        return toEntries(findEntries(classNames, filter));
    }

	/**
	 * Walks up the superclass chain by name and stops with false at a class with no superclass or
	 * at a superclass that lookupEntry cannot find; e.g. for C extends B extends A, asking for "A"
	 * checks C, then matches the superClassName of B's descriptor.
	 */
	boolean matchesClassName(ClassDescriptor descriptor, String className) {
		if( className.equals(descriptor.className) )
			return true;

		if( descriptor.superClassName == null )
			return false;

		if( className.equals(descriptor.superClassName) )
			return true;

		ClassDescriptor superDescriptor = lookupEntry(descriptor.superClassName);
		return( (superDescriptor != null) && matchesClassName(superDescriptor, className) );
	}

	/**
	 * Checks the interface names listed directly on each class of the superclass chain, starting
	 * with this one, and stops at the first match.
	 */
	boolean implementsName(ClassDescriptor descriptor, String className) {
        if (descriptor.interfaceNames != null)
            for (String interf : descriptor.interfaceNames)
                if( className.equals(interf) )
                    return true;

		if( descriptor.superClassName != null ) {
			ClassDescriptor superDescriptor = lookupEntry(descriptor.superClassName);
			if( superDescriptor != null
                && implementsName(superDescriptor, className) )
					return true;
		}

		return false;
	}

    synchronized ClassDescriptor lookupEntry(String key) {
        return (ClassDescriptor) lookup(key);
    }

    synchronized File getClassFile(ClassDescriptor ce) {
    	return locateFile(ce);
    }

    /**
     * Returns the shared empty array when nothing was found; System.arraycopy throws
     * ArrayStoreException if any element is not a ClassDescriptor.
     */
    private ClassDescriptor[] toEntries(BinaryEncodable[] elements) {
        if( elements.length == 0 )
            return ClassDescriptor.EMPTY;

        ClassDescriptor[] entries = new ClassDescriptor[elements.length];
        System.arraycopy(elements, 0, entries, 0, elements.length);
        return entries;
    }

    @Override
    boolean scan(ClassChooserListener listener) {
        return scan(listener, new DefaultRegistration());
    }

	boolean isExcluded(String className) {
		return false;
	}

	@Override
    protected String getSourceName() {
        return "Classpath";
    }
}
