package com.garvodor;

import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.UIManager;

/**
 * {@link ClassPathListener} for installing JIDE extensions
 * if JIDE is available in the application class path.
 */
public class JideExtensionInstaller
	implements ClassPathListener
{
	/**
	 * The flags are static, so installation runs at most once per JVM and at most one error dialog
	 * is shown.
	 */
	private static boolean jideInstalled;
	private static boolean installing;
	private static boolean errorReported;

	@Override
	public boolean acceptsResource( String resourceName ) {
		return resourceName.startsWith( "org.jdesktop.swingx." ); // detect SwingX library //$NON-NLS-1$
	}

	@Override
	public void onResourceFound( ClassLoader classLoader, String resourceName ) {
		installJide( classLoader, resourceName );
	}

	private static void installJide( ClassLoader classLoader, String classOrResourceName ) {
		ClassLoader appLoader = ClassLoadPolicy.getAppClassLoader();
		// Runs only for JIDE classes found by a loader other than the application loader, and only
		// until installation has started.
		if( !jideInstalled &&
			classLoader != appLoader &&
		    classOrResourceName.startsWith( "com.jidesoft." ) ) //$NON-NLS-1$
		{
			String lafResourceName = "com/jidesoft/plaf/LookAndFeelFactory.class"; //$NON-NLS-1$
			try {
				// get class resource
				URL resource = classLoader.getResource( lafResourceName );
				if( resource == null )
					return;

				// determine URL to JIDE classes folder (or .jar file)
				String jarUrl;
				if( "jar".equals( resource.getProtocol() ) ) { //$NON-NLS-1$
					String filePart = resource.getFile();
					// A jar URL's file part looks like "file:/x/jide.jar!/com/...class". Cutting
					// the resource name plus "!/" leaves "file:/x/jide.jar".
					jarUrl = filePart.substring( 0, filePart.length() - lafResourceName.length() - 2 );
				} else if( "file".equals( resource.getProtocol() ) ) //$NON-NLS-1$
					jarUrl = resource.toExternalForm().substring( 0, resource.toExternalForm().length() - lafResourceName.length() );
				else
					return;

				// convert URL to file path; if that fails, strip the "file:" prefix
				jideInstalled = true;
				// The flag is already set, so a failure from here on is not retried for later
				// resources. If converting a file: URL fails, the text after "file:" is used.
				// Other failures go to the outer handler.
				try {
					jarUrl = new File( new URL( jarUrl ).toURI() ).toString();
				} catch( Throwable ex ) {
					if( jarUrl.startsWith( "file:" ) ) //$NON-NLS-1$
						jarUrl = jarUrl.substring( "file:".length() ); //$NON-NLS-1$
					else
						throw ex;
				}

				// add JIDE folder to class path
				ClassLoadPolicy.addClassPath( jarUrl );

				// invoke LookAndFeelFactory.installJideExtension() in application class loader
				Class<?> lafClass = appLoader.loadClass( "com.jidesoft.plaf.LookAndFeelFactory" ); //$NON-NLS-1$
				final Method installJideExtensionMethod = lafClass.getMethod("installJideExtension"); //$NON-NLS-1$

				// set used JIDE products to all products
				try {
					Method setProductsUsedMethod = lafClass.getMethod("setProductsUsed", int.class); //$NON-NLS-1$
					// 0xFFFF marks all products as used. If the method is missing or fails,
					// installation goes on.
					setProductsUsedMethod.invoke(null, 0xFFFF);
				} catch( Throwable ex ) {
					// ignore
				}

				// install JIDE extensions
				installing = true;
				// isInstalling() is true only during this first call. The finally resets it even
				// if the call throws.
				try {
					installJideExtensionMethod.invoke(null);
				} finally {
					installing = false;
				}

				// re-install JIDE extensions on UIManager property changes
				UIManager.addPropertyChangeListener( (ThemeListener) e -> {
					try {
						// Installation runs again on every UIManager property change, such as a
						// look and feel switch. Each failure is reported.
						installJideExtensionMethod.invoke(null);
					} catch( Throwable ex ) {
						reportJideFailure( ex );
					}
				});
			} catch( Throwable ex ) {
				reportJideFailure( ex );
			}
		}
	}

	private static void reportJideFailure( Throwable ex ) {
		Logger2.log( "Failed to initialize JIDE extensions.", ex ); //$NON-NLS-1$

		// Every failure is logged, but only the first shows a dialog, posted to the event thread.
		if( errorReported )
			return; // report only one error

		errorReported = true;
		EventQueue.invokeLater( () -> {
			MessageDialog.showInformation(
				null, null, "Failed to initialize JIDE extensions." ); //$NON-NLS-1$
		} );
	}

	/**
	 * Whether JIDE is currently installing extensions.
	 */
	public static boolean isInstalling() {
		return installing;
	}
}
