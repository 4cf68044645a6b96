package com.garvodor;

import java.awt.EventQueue;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.ResourceBundle;

/**
 * Class loader that does not add URLs twice and, if a class is not found,
 * also tries the class loaders of the calling classes.
 * <p>
 * The parent class loader is {@link ClassLoaderUtil#getParentClassLoader()}.
 */
final class PluginClassLoader
	extends DesignerClassLoader
{
	private CallerClassSecurityManager contextProbe;
	private boolean loadWarningShown;
	private HashSet<String> knownLookAndFeels;

	PluginClassLoader() {
		super( new URL[0], ClassLoaderUtil.getParentClassLoader() );
	}

	@Override
	public void addURL( URL url ) {
		// do not add URL twice
		URL[] urls = getURLs();
		// Each URL is added at most once. Duplicates are ignored silently.
		for( URL url2 : urls ) {
			if( url2.equals( url ) )
				return;
		}

		super.addURL( url );
	}

	@Override
	public Class<?> loadClass( String name )
		throws ClassNotFoundException
	{
		try {
			return super.loadClass( name );
		} catch( ClassNotFoundException ex ) {
			// check if called from resource bundle
			Class<?>[] classContext = getClassContext();
			// ResourceBundle probes class names that are expected to fail, so those misses are
			// rethrown without fallback, logging or dialog.
			if( isResourceBundleContext( classContext ) )
				throw ex;

			// search in other class loaders
			ClassLoader[] otherClassLoaders = new ClassLoader[ classContext.length ];
			// Try each distinct class loader of the calling classes once. The inner loop skips
			// loaders that appeared earlier in the call stack.
			for( int i = 0; i < classContext.length; i++ ) {
				ClassLoader classLoader = classContext[i].getClassLoader();
				if( classLoader != null && classLoader != this ) {
					otherClassLoaders[i] = classLoader;

					// check for class loader occurrences before (to avoid duplicates)
					int j;
					for( j = i-1; j >= 0 && otherClassLoaders[j] != classLoader; j-- )
						;
					if( j < 0 ) {
						try {
							return classLoader.loadClass( name );
						} catch( ClassNotFoundException ex2 ) {
							// ignore (keep original exception)
						}
					}
				}
			}

			// fall back to load L&F from Common package
			if( name.startsWith( "com.l2fprod.common.swing.plaf." ) )
				return ClassLoaderUtil.getClassLoader( null ).loadClass( name );

			// Log a missing class only once per name and show at most one
			// error dialog at a time. Nothing is logged or shown while
			// JideExtensionInstaller is installing.
			if( knownLookAndFeels == null ) {
				// Listed look-and-feel names are treated as already logged, so a miss on them is
				// never logged.
				knownLookAndFeels = new HashSet<>( Arrays.asList( new String[] {
					"apple.laf.AquaLookAndFeel",
					"ch.randelshofer.quaqua.QuaquaLookAndFeel",
					"com.apple.laf.AquaLookAndFeel",
					"com.incors.plaf.alloy.AlloyLookAndFeel",
					"com.sun.java.swing.plaf.gtk.GTKLookAndFeel",
					"com.sun.java.swing.plaf.windows.WindowsLookAndFeel",
					"de.javasoft.plaf.synthetica.SyntheticaLookAndFeel",
				} ) );
			}
			boolean installing = JideExtensionInstaller.isInstalling();
			// Names missed during installation are marked as seen, so they are not logged later
			// either.
			if( installing )
				knownLookAndFeels.add( name );
			if( !knownLookAndFeels.contains( name ) ) {
				knownLookAndFeels.add( name );
				Logger2.log( LookAndFeelMessages.formatMessage( 6, name ), ex );
			}
			if( !loadWarningShown && !installing && !DesignerRegistry.getDesigner().isBatchMode() ) {
				loadWarningShown = true;
				// The flag is cleared only after the dialog closes, so at most one error dialog is
				// shown at a time.
				EventQueue.invokeLater( () -> {
					MessageDialog.showError( null,
						LookAndFeelMessages.getMessage( 4 ),
						LookAndFeelMessages.formatMessage( 5, name ) );
					loadWarningShown = false;
				} );
			}

			throw ex;
		}
	}

	private Class<?>[] getClassContext() {
		if( contextProbe == null ) {
			try {
				contextProbe = new CallerClassSecurityManager();
			} catch( SecurityException ex ) {
				// Without a probe there is no caller information. Then no other loaders are tried,
				// and the next call attempts to create the probe again.
				return new Class<?>[0];
			}
		}
		return contextProbe.getClassContext();
	}

	private boolean isResourceBundleContext( Class<?>[] classContext ) {
		for( Class<?> c : classContext ) {
			if( c != PluginClassLoader.class && c != CallerClassSecurityManager.class ) {
				// Only the first frame outside this loader and the probe is checked. The prefix
				// match also covers nested ResourceBundle classes.
				return c.getName().startsWith( ResourceBundle.class.getName() );
			}
		}
		return false;
	}
}
