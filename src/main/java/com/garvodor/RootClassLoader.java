package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

/**
 * Class loader over a changeable list of classpath roots: prefixed paths first, then class path
 * entries with their dependencies, then the optional extra path. Roots are built lazily and
 * rebuilt when a path changes.
 */
class RootClassLoader
	extends ExtensibleClassLoader
{
	private String[] classPath;
	private String extraPath;
	private String[] prefixedPaths;
	private String[] prefixes;
	private final HashMap<File,ClassPathRoot> rootCache = new HashMap<>();
	private ClassPathRoot[] roots;
	private boolean modified;
	private WeakHashMap<Class<?>,String> proxyNames;

	/** class file version of the running JVM (major << 16 + minor), 0 if unknown */
	private static final int javaClassVersion;
	static {
		int jcv = 0;
		try {
			StringTokenizer st = new StringTokenizer(
				System.getProperty( "java.class.version" ), "." );
			// Example: "52.0" gives (52 << 16) + 0 = 3407872. A missing or malformed property
			// leaves 0, which turns off the class version check in defineClassFromResource.
			jcv = (Integer.parseInt( st.nextToken() ) << 16) +
				   Integer.parseInt( st.nextToken() );
		} catch( Exception ex ) {
			// ignore
		}
		javaClassVersion = jcv;
	}


	RootClassLoader( String[] classPath, String[] prefixedPaths,
					 String[] prefixes, ClassLoader parent )
	{
		super( parent );

		// Copied so the caller cannot change the path behind the loader's back; setClassPath
		// compares against this copy.
		this.classPath = classPath.clone();
		// Parallel arrays: prefixes[i] belongs to prefixedPaths[i], so prefixes must be at least
		// as long as prefixedPaths.
		this.prefixedPaths = prefixedPaths;
		this.prefixes = prefixes;

		Startup.initialize();
	}

	String[] getClassPath() {
		return classPath.clone();
	}

	/**
	 * Native libraries of the loaded classes are looked up first in the folders of the
	 * preferences (Native Library Paths).
	 */
	@Override
	protected String findLibrary( String libname ) {
		for( String dir : PreferencesUtils.getStringArray( LookAndFeelPreferences.getPrefs(), LookAndFeelPreferences.NATIVE_LIBRARY_PATH_KEY ) ) {
			File file = new File( dir, System.mapLibraryName( libname ) );
			if( file.isFile() )
				return file.getAbsolutePath();
		}
		return super.findLibrary( libname );
	}

	synchronized void setClassPath( String[] classPath ) {
		// Unchanged paths keep the built roots and leave the modified flag alone.
		if( Arrays.equals( this.classPath, classPath ) )
			return;

		this.classPath = classPath.clone();
		invalidateRoots();
	}

	synchronized void setExtraPath( String extraPath ) {
		this.extraPath = extraPath;
		invalidateRoots();
	}

	public void setPrefixedPaths( String[] prefixedPaths, String[] prefixes ) {
		if( Arrays.equals( this.prefixedPaths, prefixedPaths ) &&
			Arrays.equals( this.prefixes, prefixes ) )
		  return;

		this.prefixedPaths = prefixedPaths;
		this.prefixes = prefixes;
		invalidateRoots();
	}

	/**
	 * Rebuilds at once, reusing cached ClassPathRoot objects for unchanged files, then drops cache
	 * entries the new roots no longer use.
	 */
	private synchronized void invalidateRoots() {
		// Nothing built yet, so the next lookup builds from the new paths anyway and the loader
		// stays unmodified.
		if( roots == null )
			return;

		// mark as modified (once modified always modified)
		modified = true;

		// invalidate roots
		roots = null;

		// trigger rebuild
		buildRoots();

		// remove not built roots from cache
		rootCache.values().removeIf(root -> !StringUtils.contains( roots, root ));
	}

	/** fill roots array if roots == null */
	private synchronized void buildRoots() {
		if( roots != null )
			return;

		// add roots
		ArrayList<ClassPathRoot> list = new ArrayList<>( classPath.length + 10 );
		if( prefixedPaths != null ) {
			for( int i = 0; i < prefixedPaths.length; i++ )
				list.add(new PackagePrefixedLoader(new File(prefixedPaths[i]), prefixes[i]));
		}

		File[] classPathFiles = new File[ classPath.length ];
		for( int i = 0; i < classPath.length; i++ )
			classPathFiles[i] = new File( classPath[i] );
		// List order is lookup order: the first root that has an entry wins.
		addRoots( list, classPathFiles );

		if( extraPath != null )
			addRoots( list, new File[] { new File( extraPath ) } );

		// create array
		roots = list.toArray( new ClassPathRoot[ list.size() ] );
	}

	/** add root classpath files recursively */
	private void addRoots( ArrayList<ClassPathRoot> list, File[] files ) {
		// Each root appears once; a cached root already in the list is skipped together with its
		// dependencies, which also ends dependency cycles.
		for( File file : files ) {
			// get root from cache
			ClassPathRoot root = rootCache.get( file );
			if( root == null ) {
				root = new ClassPathRoot( file );
				rootCache.put( file, root );
			} else if( list.contains( root ) ) {
				// already in list
				continue;
			}

			// add root to list
			list.add( root );

			// add dependencies
			File[] files2 = root.getDependencies();
			if( files2 != null )
				addRoots( list, files2 );
		}
	}

	/** true if classpath was ever modified */
	boolean isModified() {
		// once changed this loader is modified forever
		if( modified )
			return true;

		// return not modified if no roots are built
		if( roots == null )
			return false;

		// check whether any root is modified
		for( ClassPathRoot root : roots ) {
			// The first modified root latches the flag; later calls return true without checking
			// roots again.
			if( root.isModified() ) {
				modified = true;
				return true;
			}
		}

		return false;
	}

	@Override
	protected synchronized Class<?> loadClass( String name, boolean resolve )
		throws ClassNotFoundException
	{
		// Policy-selected classes are searched only in the roots of RootClassLoader ancestors,
		// outermost first, then in this loader; a parent of any other type is never asked. Other
		// classes get the policy check and normal parent-first delegation.
		if( ClassLoadPolicy.usesRootLoader( name ) )
			return loadFromRoot( name, resolve );

		ClassLoadPolicy.check( this, name );
		return super.loadClass( name, resolve );
	}

	private Class<?> loadFromRoot( String name, boolean resolve )
		throws ClassNotFoundException
	{
		// check whether class is already loaded
		Class<?> c = findLoadedClass( name );
		if( c != null )
			return c;

		// A failed parent lookup is ignored; c stays null and this loader's own roots are
		// searched, throwing ClassNotFoundException if absent there too.
		try {
			// try parent
			ClassLoader parent = getParent();
			if( parent instanceof RootClassLoader )
				c = ((RootClassLoader)parent).loadFromRoot( name, resolve );
		} catch( ClassNotFoundException ex ) {
			// ignore
		}

		// fall through to find class at roots -> or let it blow up
		if( c == null )
			c = findClass( name );
		if( resolve )
			resolveClass( c );

		return c;
	}

	@Override
	protected Class<?> findClass( String name ) throws ClassNotFoundException {
		// find class file
		AbstractResource resource = findResourceEntry( name.replace( '.', '/' ).concat( ".class" ) );
		if( resource == null )
			throw new ClassNotFoundException( name );

		// read class file and define class
		try {
			return defineClassFromResource( name, resource );
		} catch( IOException ex ) {
			throw new ClassNotFoundException( name, ex );
		}
	}

	/**
	 * Reads the bytes, applies IntrospectorPatcher, lowers a too-new class file version, makes
	 * sure the package exists, then defines the class.
	 */
	private Class<?> defineClassFromResource( String className, AbstractResource resource )
		throws IOException
	{
		// read class file
		byte[] b = resource.readBytes();

		// patch class
		b = IntrospectorPatcher.patchClass( className, b );

		// check class file version
		if( b.length >= 8 && javaClassVersion != 0 ) {
			// Class file bytes 4-5 hold the minor and bytes 6-7 the major version, packed here
			// like javaClassVersion. Example: major 55, minor 0 gives 0x00370000.
			int classVersion = ((b[6] & 0xff) << 24) |
							   ((b[7] & 0xff) << 16) |
							   ((b[4] & 0xff) <<  8) |
							   ((b[5] & 0xff)      );
			// A class built for a newer JVM gets the running JVM's version written in, e.g. 55.0
			// becomes 52.0, so defineClass accepts it.
			if( classVersion > javaClassVersion ) {
				// lower class version to the supported one
				b[6] = (byte) ((javaClassVersion >> 24) & 0xff);
				b[7] = (byte) ((javaClassVersion >> 16) & 0xff);
				b[4] = (byte) ((javaClassVersion >>  8) & 0xff);
				b[5] = (byte) ( javaClassVersion        & 0xff);
			}
		}

		// create package if it does not yet exist
		int lastDotPos = className.lastIndexOf( '.' );
		if( lastDotPos >= 0 ) {
			String packageName = className.substring( 0, lastDotPos );
			// definePackage throws if the package is already defined, hence the check.
			if( getPackage( packageName ) == null )
				definePackage( packageName, null, null, null, null, null, null, null );
		}

		// define class
		return defineClass( className, b, 0, b.length );
	}

	@Override
	protected URL findResource( String name ) {
		AbstractResource resource = findResourceEntry( name );
		return (resource != null) ? resource.getUrl() : null;
	}

	@Override
	protected Enumeration<URL> findResources( String name ) {
		boolean isClassName = name.endsWith( ".class" );

		ArrayList<URL> urls = new ArrayList<>();
		buildRoots();
		for( ClassPathRoot root : roots ) {
			// Prefixed roots serve only non-class resources; class files never come from them.
			if( isClassName && root instanceof PackagePrefixedLoader )
				continue;

			AbstractResource resource = root.findEntry( name );
			if( resource != null ) {
				URL url = resource.getUrl();
				if( url != null )
					urls.add( url );
			}
		}

		return Collections.enumeration( urls );
	}

	boolean hasResource( String name ) {
		return findResourceEntry( name ) != null;
	}

	private AbstractResource findResourceEntry( String name ) {
		buildRoots();
		boolean isClassName = name.endsWith( ".class" );
		for( ClassPathRoot root : roots ) {
			if( isClassName && root instanceof PackagePrefixedLoader )
				continue;

			AbstractResource resource = root.findEntry( name );
			if( resource != null )
				return resource;
		}
		return null;
	}

	/**
	 * Returns a proxy class implementing intf, reusing the one generated earlier for the same
	 * interface while it still loads. Weak keys let interface classes be collected.
	 */
	synchronized Class<?> defineProxyClass( Class<?> intf ) {
		// get or create map
		if( proxyNames == null )
			proxyNames = new WeakHashMap<>();

		// reuse formerly generated proxy class
		String proxyName = proxyNames.get( intf );
		if( proxyName != null ) {
			try {
				return loadClass( proxyName );
			} catch( ClassNotFoundException ex ) {
				// ignore
			}
		}

		// create proxy name
		long baseNumber = System.currentTimeMillis();
		// Names are the interface name, '_' and a millisecond timestamp plus i; up to 1000
		// candidates are tried, stopping at the first name no class already has.
		for( int i = 0; i < 1000; i++ ) {
			proxyName = intf.getName() + '_' + (baseNumber + i);
			if( !isLoadable( proxyName ) )
				break;
		}

		// generate proxy class
		byte[] bytes = ProxyClassGenerator.generateProxyClass( intf, proxyName );

		// define class
		Class<?> c = defineClass( null, bytes, 0, bytes.length );

		// remember proxy name
		proxyNames.put( intf, proxyName );

		return c;
	}

	private boolean isLoadable( String name ) {
		try {
			loadClass( name );
			return true;
		} catch( ClassNotFoundException ex ) {
			return false;
		}
	}

	/**
	 * When the class cannot be loaded, a generated stub with the requested name is defined in its
	 * place.
	 */
	Class<?> loadOrCreateStub( String name ) {
		try {
			// load existing class
			return loadClass( name );

		} catch( ClassNotFoundException ex ) {
			// create stub class
			byte[] bytes = ProxyClassGenerator.createStubClass( name );
			return defineClass( name, bytes, 0, bytes.length );
		}
	}
}
