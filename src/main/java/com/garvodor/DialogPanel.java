/*
 * Validates a chosen class against an abstract flag and optional superclass and interface names,
 * and shows an error dialog for the first rule that fails. The filter names are resolved through
 * the chosen class's own loader, so a class of the form project is compared with types from that
 * same loader.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.lang.reflect.Modifier;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The options of a class chooser dialog, below its class list (see
 * {@link ClassChooserDialog#setContentPanel}): names the class or interface that the chosen class
 * must extend or implement, and refuses a class that doesn't, or that is abstract (or an
 * interface) unless abstract classes are allowed, e.g. for a superclass.
 */
class DialogPanel
	extends JPanel
	implements ClassValidator
{
	private final boolean allowAbstract;
	private final String filterExtends;
	private final String filterImplements;

	DialogPanel( FormContext2 designer, boolean allowAbstract, String filterExtends, String filterImplements ) {
		this( designer.getClassContext(), designer.getProject(), designer.getFormFile(), null,
			allowAbstract, filterExtends, filterImplements );
	}

	/**
	 * @param hint the text of the panel; if null, the class or interface of the filter is named
	 */
	DialogPanel( ClassContext toolkit, FormProject project, FileResource file, String hint,
		boolean allowAbstract, String filterExtends, String filterImplements )
	{
		super( new BorderLayout() );
		this.allowAbstract = allowAbstract;
		this.filterExtends = filterExtends;
		this.filterImplements = filterImplements;

		// With both filters given, the default text names only the superclass; a given hint always
		// wins.
		if( hint == null && filterExtends != null )
			hint = Messages.format( 2567, filterExtends );
		else if( hint == null && filterImplements != null )
			hint = Messages.format( 2568, filterImplements );
		if( hint != null )
			add( new JLabel( hint ), BorderLayout.CENTER );
	}

	@Override
	public boolean validate( PaletteItem item, Class<?> cls ) {
		String message = null;
		// Checks run in order: abstractness, then superclass, then interface; only the first
		// failure is reported.
		if( !allowAbstract && (cls.isInterface() || Modifier.isAbstract( cls.getModifiers() )) )
			message = Messages.format( 2564, cls.getName() );
		else if( !isA( cls, filterExtends ) )
			message = Messages.format( 2565, cls.getName(), filterExtends );
		else if( !isA( cls, filterImplements ) )
			message = Messages.format( 2566, cls.getName(), filterImplements );

		if( message != null )
			MessageDialog.showError( SwingUtilities.getWindowAncestor( this ), null, message );
		return message == null;
	}

	private static boolean isA( Class<?> cls, String typeName ) {
		// A missing filter accepts every class.
		if( typeName == null )
			return true;
		try {
			// Loads the filter type without initializing it, so no static initializer runs here;
			// isAssignableFrom also accepts the class itself, e.g. the filter javax.swing.JPanel
			// accepts JPanel.
			return Class.forName( typeName, false, cls.getClassLoader() ).isAssignableFrom( cls );
		} catch( ClassNotFoundException | LinkageError ex ) {
			// A filter type that can't be loaded or linked rejects the class, so the error message
			// names that filter.
			return false;
		}
	}
}
