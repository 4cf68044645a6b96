/*
 * Supplies the settings a stand-alone form designer runs with: fixed answers for the app name,
 * formatting, sandboxing and similar queries, preference nodes under the user root, and
 * per-project contexts. getProjectContext resolves a null target to the current target, falls back
 * to one lazily built default context when both are null, and otherwise creates and caches one
 * context per project. setTarget releases the previous target's context, closing it and firing a
 * design event, before switching targets. installListeners, run from beforeShow, relays static
 * classpath changes to the registry.
 */
package com.garvodor;

import java.io.File;
import java.util.WeakHashMap;
import java.util.prefs.Preferences;

import javax.swing.Icon;

public class DesignerEnvironment
	extends PendingValueQueue
{
	private FormProject defaultContext;
	private Project currentTarget;
	/**
	 * Weak keys let a cached context be dropped once its project is no longer referenced
	 * elsewhere.
	 */
	private final WeakHashMap<Project,ProjectDesignerContext> contexts = new WeakHashMap<>();
	private DesignerHost resourceSource;

	public void installListeners() {
		// Only the "staticClasspath" property is relayed, and the registry event carries no old or
		// new value, so listeners must read the classpath again themselves.
		ClasspathSettings.addPropertyChangeListener( evt -> {
			if( "staticClasspath".equals( evt.getPropertyName() ) )
				DesignerRegistry.firePropertyChange( null, "staticClasspath", null, null );
		} );
	}

	/**
	 * Setting the same target again still releases its context, so the next getProjectContext call
	 * builds a fresh one.
	 */
	void setTarget( Project target ) {
		if( currentTarget != null )
			releaseContext( currentTarget );

		this.currentTarget = target;
	}

	/**
	 * Does nothing when no context was ever built for the target; the entry is removed from the
	 * cache before the close and the event.
	 */
	private void releaseContext( Project target ) {
		ProjectDesignerContext ctx = contexts.remove( target );
		if( ctx != null ) {
			ctx.close();
			DesignerRegistry.fireDesignEvent( ctx );
		}
	}

	/**
	 * Installs the listeners before the main window is shown.
	 */
	@Override
	public void beforeShow() {
		installListeners();
	}

	@Override
	public boolean showMenuIcons() {
		return true;
	}

	/**
	 * Projects of the stand-alone designer have no Java source level.
	 */
	@Override
	public boolean isProjectSettingsEnabled() {
		return false;
	}

	/**
	 * There is no code formatter in the stand-alone designer.
	 */
	@Override
	public boolean isFormattingAvailable() {
		return false;
	}

	@Override
	public String getFormatterName() {
		return null;
	}

	@Override
	public boolean isStandalone() {
		return true;
	}

	@Override
	public String getAppName() {
		return "JFormDesigner";
	}

	@Override
	public String getAppVersion() {
		return null;
	}

	@Override
	public String getAppTitle() {
		return "JFormDesigner";
	}

	@Override
	public FormProject getProjectContext( Object target ) {
		// Null means the current target; only when that is also null is the default context used,
		// built on first need with a null project.
		if( target == null )
			target = currentTarget;
		if( target == null ) {
			// no target
			if( defaultContext == null )
				defaultContext = new ProjectDesignerContext( null );
			return defaultContext;
		}

		// A non-null target that is not a Project gets no cache hit and then fails the cast below
		// with a ClassCastException.
		ProjectDesignerContext ctx = contexts.get( target );
		if( ctx == null ) {
			ctx = new ProjectDesignerContext( (Project) target );
			contexts.put( (Project) target, ctx );
		}
		return ctx;
	}

	@Override
	public FormProject[] getProjectContexts() {
		// Holds only the cached per-project contexts; the default context is never included.
		return contexts.values().toArray(new FormProject[contexts.size()]);
	}

	@Override
	public String[] getStaticClasspath() {
		return ClasspathSettings.getStaticClasspath();
	}

	@Override
	public String[] getStaticSourcePaths() {
		return ClasspathSettings.getStaticSourcePaths();
	}

	@Override
	public DesignerHost getResourceHost() {
		// Built on the first call and reused afterwards.
		if( resourceSource == null )
			resourceSource = new PlatformUiSupport();

		return resourceSource;
	}

	@Override
	public IconProvider getIconProvider() {
		return null;
	}

	@Override
	public boolean isSandboxed() {
		return false;
	}

	@Override
	public Preferences getPreferences() {
		// Both nodes come from the user root on each call; this node is the "prefs" child of the
		// node that getRootPreferences returns.
		return Preferences.userRoot().node( "/jformdesigner/prefs" );
	}

	@Override
	public Preferences getRootPreferences() {
		return Preferences.userRoot().node( "/jformdesigner" );
	}

	@Override
	public File getSettingsFile() {
		return null;
	}

	@Override
	public void printValidation( ValidationResult res ) {
		System.err.println( res );
	}

	@Override
	public FileResource createResource( File file, FormProject context ) {
		// Both createResource and openResource just wrap the file; the context argument is
		// ignored.
		return new FileNode( file );
	}

	@Override
	public FileResource openResource( File file, FormProject context ) {
		return new FileNode( file );
	}

	@Override
	public Icon getSmallIcon( int format ) {
		return null;
	}

	@Override
	public Icon getLargeIcon( int format ) {
		return null;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * The stand-alone designer has no Java editor.
	 */
	@Override
	public HandlerGenerator getCodeGenerator() {
		return null;
	}

	@Override
	public FileResource getCurrentForm() {
		return null;
	}
}
