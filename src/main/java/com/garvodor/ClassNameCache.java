package com.garvodor;

/**
 * Class name cache for the class path of a project.
 * 
 */
class ClassNameCache
	extends ClasspathClassFinder
{
	private final FormProject	classNameSource;

	/**
	 * The project class path plus the designer's extra class path.
	 */
	private String[]			classPath;

	ClassNameCache(FormProject p)
	{
		super(SYNC_LOCK);

		classNameSource = p;
	}

	@Override
	public void refresh()
	{
		// classPath stays null until refresh has run, so getSearchPath returns null before that.
		classPath = StringUtils.concat(classNameSource.getClassPath(false), DesignerRegistry.getDesigner().getStaticClasspath());
		if (delegate != null)
			delegate.refresh();
	}

	@Override
	protected String[] getSearchPath()
	{
		return classPath;
	}
	
	@Override
	protected String getCacheFileName()
	{
		// Unnamed projects share one file; a project named "demo" uses classnamecache-demo.dat.
		String name = classNameSource.getName();
		if(name == null)
			return "classnamecache.dat";
		return "classnamecache-" + name +".dat";
	}

	@Override
	protected String getSourceName()
	{
		return super.getSourceName() + " \"" + classNameSource.getName() + "\"";
	}
}
