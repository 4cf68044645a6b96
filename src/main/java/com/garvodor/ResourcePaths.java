/*
 * Abstract element that keeps one FileResourcePaths per project in a weak map, maps a key from
 * getNames to the entry at the same index of getSearchPath, and turns found entries into file
 * paths; scanning goes through a ResourceMatcher built on this instance.
 */
package com.garvodor;

import java.util.WeakHashMap;

public abstract class ResourcePaths
    extends FormElement2
{
    private static final int typeId = 1967551999;
    private static final int flags = 1;

    private static WeakHashMap<FormProject,ResourcePaths> instances;

    public static ResourcePaths forFile(FormProject file)
    {
        // A null project falls back to the designer's project context for null, so that context
        // receives the cached instance.
        if (file == null) file = DesignerRegistry.getDesigner().getProjectContext(null);

        if (instances == null) instances = new WeakHashMap<FormProject,ResourcePaths>();
        ResourcePaths instance = instances.get(file);
        if (instance == null)
        {
            instance = new FileResourcePaths(file);
            instances.put(file, instance);
        }
        return instance;
    }

    ResourcePaths()
    {
    	super(null, typeId, flags);
    }

    public boolean hasResources()
    {
        return getNames().length > 0;
    }

    public String lookupPath(String key)
    {
        // The key's position in getNames picks the search path entry, e.g. index 2 returns
        // getSearchPath()[2]; a missing key or a shorter search path gives null.
        int index = StringUtils.indexOf(getNames(), (Object) key);
        String[] result = getSearchPath();
        return (index >= 0 && index < result.length) ? result[index] : null;
    }

    protected abstract String[] getSearchPath();

    public synchronized FilePath[] getResources(Filter filter)
    {
        return toResources(findEntries(filter));
    }

    /**
     * The given items that the match mode accepts, in their order.
     */
    BinaryEncodable[] filter(BinaryEncodable[] items, MatchMode mode)
    {
        java.util.ArrayList<BinaryEncodable> result = new java.util.ArrayList<>();
        for (BinaryEncodable item : items)
        {
            if (mode.matches(this, item)) result.add(item);
        }
        return result.toArray(new BinaryEncodable[result.size()]);
    }

    private FilePath[] toResources(BinaryEncodable[] r)
    {
        FilePath[] result;

        // An empty result reuses the shared FilePath.EMPTY rather than allocating.
        if (r.length == 0) result = FilePath.EMPTY;
        else
        {
            result = new FilePath[r.length];
            // Copies into a FilePath array, so each entry must be a FilePath or arraycopy throws
            // ArrayStoreException.
            System.arraycopy(r, 0, (Object) result, 0, r.length);
        }

        return result;
    }

    @Override
    public boolean scan(ClassChooserListener classChooserListener)
    {
        return scan(classChooserListener, new ResourceMatcher(this));
    }

    @Override
    protected String getSourceName() { return "Resource Paths"; }
}
