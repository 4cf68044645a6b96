/*
 * Decides at insert time whether a new component is wrapped in a scroll pane. The class checks
 * load the form's classes by name through the form model's class loader, without initializing
 * them, and treat classes that can't be loaded as not matching.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Scrollable;

/**
 * Prepares a new component for its place in a container.
 */
final class InsertSupport
{
	private InsertSupport() {
	}

	/**
	 * Returns what is inserted into the parent for the component: a component that scrolls its
	 * content (a table, list, tree or text area, but no text field) comes in a new scroll pane
	 * with a name of its own, unless the parent is a scroll pane; any other component as it is.
	 */
	static FormComponent prepare( FormComponent component, FormContainer parent, FormContext2 context ) {
		ClassLoader loader = context.getModel().getClassLoader();
		// A scroll pane parent already scrolls its child, so wrapping would nest scroll panes. For
		// example, a JTable dropped on a JPanel is wrapped, while one dropped on a JScrollPane is
		// not.
		if( (parent != null && isSubclass( parent.getClassName(), JScrollPane.class, loader )) ||
			!isScrollable( component.getClassName(), loader ) )
		  return component;

		FormContainer scrollPane = new FormContainer( JScrollPane.class.getName() );
		// The wrapper gets a name unique within the form, built from its class name.
		scrollPane.setName( ComponentHost.createUniqueName( context, scrollPane.getClassName() ) );
		scrollPane.setLayout( new FormLayoutManager( JScrollPane.class ) );
		scrollPane.add( component );
		return scrollPane;
	}

	/**
	 * Whether the class scrolls its content (a table, list, tree or text area, but no text field),
	 * so that its components get a scroll pane of their own.
	 */
	static boolean isScrollable( String className, ClassLoader loader ) {
		// JTextField implements Scrollable but is excluded, so it is always inserted unwrapped.
		return isSubclass( className, Scrollable.class, loader ) && !isSubclass( className, JTextField.class, loader );
	}

	/**
	 * The form's root has no class.
	 */
	private static boolean isSubclass( String className, Class<?> type, ClassLoader loader ) {
		// A null name matches no type, which covers the root.
		if( className == null )
			return false;
		try {
			// Passing false loads the class without running its static initializers.
			return type.isAssignableFrom( Class.forName( className, false, loader ) );
		} catch( ClassNotFoundException | LinkageError ex ) {
			// A missing or broken class counts as no subclass, so the insert goes ahead instead of
			// failing.
			return false;
		}
	}
}
