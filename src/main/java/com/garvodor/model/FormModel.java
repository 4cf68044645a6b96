/*
 * Top of the form tree: holds the root, form-wide settings and two flags, and is the end point of
 * every change built elsewhere in the model. Changes reach listeners only through a
 * FormModelAccess stored as a client property; without one, fireChange drops them. accept and the
 * name lookups walk the components below the root.
 */
package com.garvodor.model;

import com.garvodor.FormChange;
import com.garvodor.FormModelAccess;

import java.util.ArrayList;

/**
 * A form: the root with its components, the form-wide properties (i18n settings ...), the
 * undo recording and refactoring flags and the class loader of the form's classes.
 */
public class FormModel
	extends FormObject
{
	private FormRoot root;
	private String contentType;
	private ClassLoader classLoader;
	private boolean undoRecording = true;
	private boolean refactoring;

	public FormRoot getRoot() {
		return root;
	}

	public void setRoot( FormRoot root ) {
		// The old root is unlinked so it no longer reaches this model.
		if( this.root != null )
			this.root.model = null;
		this.root = root;
		if( root != null )
			root.model = this;
		// Fired even when the new root is null or is the same root again.
		fireChange( new FormChange( this, 1 ) );
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType( String contentType ) {
		this.contentType = contentType;
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public void set_ClassLoader( ClassLoader classLoader ) {
		this.classLoader = classLoader;
	}

	/**
	 * Whether the form's texts are localized: it has a resource bundle.
	 */
	public boolean isLocalesEnabled() {
		// Only whether the i18n.bundleName property is present counts, not what it holds.
		return getPropertyString( "i18n.bundleName", null ) != null;
	}

	public boolean isUndoRecording() {
		return undoRecording;
	}

	/**
	 * @return the previous value
	 */
	public boolean setUndoRecording( boolean undoRecording ) {
		boolean old = this.undoRecording;
		this.undoRecording = undoRecording;
		return old;
	}

	public void runWithoutUndoRecording( Runnable runnable ) {
		// The previous value is restored in finally, so nested calls and exceptions leave the flag
		// as it was.
		boolean old = setUndoRecording( false );
		try {
			runnable.run();
		} finally {
			setUndoRecording( old );
		}
	}

	public boolean isRefactoring() {
		return refactoring;
	}

	/**
	 * @return the previous value
	 */
	public boolean setRefactoring( boolean refactoring ) {
		boolean old = this.refactoring;
		this.refactoring = refactoring;
		return old;
	}

	/**
	 * Visits the components below the root (not the root itself), including menu bars.
	 */
	public void accept( FormComponentVisitor visitor ) {
		if( root == null )
			return;
		for( FormComponent c : root.getComponents() )
			c.accept( visitor );
	}

	/**
	 * The first component with the given name, or null.
	 */
	public FormComponent getFormComponent( String name ) {
		FormComponent[] found = new FormComponent[1];
		accept( c -> {
			// Once a match is found, the visitor returns false, which stops descent below that
			// node; later siblings are still visited, but the null check keeps the first match in
			// depth-first order. A null name matches nothing.
			if( found[0] == null && name != null && name.equals( c.getName() ) )
				found[0] = c;
			return found[0] == null;
		} );
		return found[0];
	}

	/**
	 * The names of all components, in model order.
	 */
	public String[] getNames() {
		ArrayList<String> names = new ArrayList<>();
		accept( c -> {
			if( c.getName() != null )
				names.add( c.getName() );
			// Always true, so every component is visited, menu bars and nested children included.
			return true;
		} );
		return names.toArray( new String[names.size()] );
	}

	@Override
	FormChange propertyChange() {
		return new FormChange( this, 18 );
	}

	/**
	 * Posts the change to the listeners of this model, if any are registered.
	 */
	void fireChange( FormChange change ) {
		FormModelAccess access = (FormModelAccess) getClientProperty( FormModelAccess.class );
		if( access != null )
			access.postEvent( change );
	}
}
