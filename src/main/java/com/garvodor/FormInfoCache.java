/*
 * Keeps one cache per form project and finds form files from its entries. getInstance lazily
 * creates a ProjectFormInfoCache for each project, using the designer's current project context
 * when given null. findPaths walks every entry, keeps those whose FormPathVisitor passes the
 * persisted flag and path filter, and opens each one as a resource relative to the entry's parent
 * file.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.function.Predicate;

/**
 * Cache of form paths, one instance per form project.
 */
public abstract class FormInfoCache
	extends FormElement2
{
	private static final int CACHE_VERSION = 1967551997;
	private static final int CACHE_FLAGS = 4;

	/**
	 * Weak keys let a project's cache be dropped once nothing else references that project; the
	 * map itself is created on first use.
	 */
	private static WeakHashMap<FormProject, FormInfoCache> instances;

	public static FormInfoCache getInstance( FormProject project ) {
		if( project == null )
			project = DesignerRegistry.getDesigner().getProjectContext( null );

		if( instances == null )
			instances = new WeakHashMap<>();

		return instances.computeIfAbsent( project, p1 -> {
			return new ProjectFormInfoCache( p1 );
		} );
	}

	FormInfoCache() {
		super( null, CACHE_VERSION, CACHE_FLAGS );
	}

	public FileResource[] findPaths( boolean persisted, Predicate<String> pathFilter ) {
		return collectPaths( paths -> paths.matches( persisted, pathFilter ) );
	}

	private FileResource[] collectPaths( Predicate<FormPathVisitor> matcher ) {
		ArrayList<FileResource> files = new ArrayList<>();

		// go through all forms
		forEachEntry( (parent, scope) -> {
			// collect form files matching the predicate
			FormPathVisitor paths = (FormPathVisitor) scope;
			// Entries that fail the test are skipped. Entries that pass resolve relativePath
			// against the parent's file, and resources that cannot be opened (null) are left out,
			// so the result can be shorter than the number of matches.
			if( matcher.test( paths ) ) {
				File file = new File( parent.getFile(), paths.relativePath );
				FileResource item = DesignerRegistry.getDesigner()
					.openResource( file, getProject() );
				if( item != null )
					files.add( item );
			}
		} );

		return files.toArray( new FileResource[files.size()] );
	}

	/**
	 * Applies the same match test to a model directly, without going through the cache entries.
	 */
	public static boolean matchesModel( FormModel model, boolean persisted, Predicate<String> pathFilter ) {
		return new FormPathVisitor( model ).matches( persisted, pathFilter );
	}

	@Override
	public boolean scan( ClassChooserListener listener ) {
		return scan( listener, new FormPathMatcher( this ) );
	}

	/**
	 * The form project to which this cache is bound.
	 */
	protected abstract FormProject getProject();

	/**
	 * Name of this cache.
	 */
	@Override
	protected String getSourceName() {
		return "Form Paths";
	}
}
