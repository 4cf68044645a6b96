/*
 * Builds the look-and-feel submenu anew on each refresh. It has one radio item per installed look
 * and feel and, when the preferences enable it, one per JAR entry. Each item keeps the designer of
 * the tab that was active at refresh time. Choosing an item goes through createLookAndFeel, which
 * shows failures in an error dialog and returns null, and only a non-null result reaches the
 * designer.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * The Change Look and Feel choice of the Form menu: the installed Swing look and feels and, while
 * the Look and Feels page has them in use, the added ones. The active form's design view is shown
 * in the chosen one; the designer keeps its own.
 */
class ChangeLookAndFeelAction
	extends ActionList
{
	/** Loads the added look and feels from their JARs; what it loaded stays until a restart. */
	private static final PluginClassLoader loader = new PluginClassLoader();

	private final FormDesigner owner;

	ChangeLookAndFeelAction( FormDesigner owner ) {
		super( LookAndFeelMessages.getMessage( LookAndFeelMessages.TITLE_INDEX ) );
		this.owner = owner;
		setInline( true );
	}

	@Override
	protected void refreshActions() {
		FormTab tab = owner.getActiveTab();
		// With no active tab the designer is null, which disables every item built below.
		FormContext2 designer = (tab != null) ? tab.designer : null;
		ArrayList<Action> items = new ArrayList<>();
		for( UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels() )
			items.add( new Item( designer, info.getName(), info.getClassName(), null ) );
		// JAR entries are listed only while the preference is on; installed ones always are.
		if( LookAndFeelPreferences.isLookAndFeelEnabled() ) {
			for( JarClassInfo info : LookAndFeelPreferences.getLookAndFeels() )
				items.add( new Item( designer, info.name, info.className, info.jarPath ) );
		}
		setActions( items.toArray( new Action[items.size()] ) );
	}

	/**
	 * Creates the look and feel, an added one from its JAR; null, after telling why, if it can't.
	 */
	private LookAndFeel createLookAndFeel( String name, String className, String jarPath ) {
		String title = LookAndFeelMessages.getMessage( LookAndFeelMessages.TITLE_INDEX );
		// A JAR path that no longer names a file is reported before any loading is tried.
		if( jarPath != null && !new File( jarPath ).isFile() ) {
			MessageDialog.showError( owner, title, LookAndFeelMessages.formatMessage( LookAndFeelMessages.JAR_MISSING_INDEX, jarPath, name ) );
			return null;
		}
		try {
			// Installed entries have no JAR and are created by their name through UIManager.
			if( jarPath == null )
				return UIManager.createLookAndFeel( name );
			// Each choice of a JAR entry adds its URL to the one shared loader before the class is
			// looked up in it.
			loader.addURL( new File( jarPath ).toURI().toURL() );
			// Loads and initializes the class, then calls its no-argument constructor; a missing
			// class, a throwing constructor, a wrong type or a linkage failure all land in the
			// catch.
			return (LookAndFeel) Class.forName( className, true, loader ).getDeclaredConstructor().newInstance();
		} catch( Exception | LinkageError ex ) {
			MessageDialog.showError( owner, title, LookAndFeelMessages.formatMessage( LookAndFeelMessages.CREATE_FAILED_INDEX, name,
				(ex instanceof InvocationTargetException) ? ex.getCause() : ex ) );
			return null;
		}
	}

	/**
	 * A look and feel of the choice, selected while the active form is shown in it.
	 */
	private class Item
		extends BaseAction
	{
		private final FormContext2 designer;
		private final String className;
		private final String jarPath;

		Item( FormContext2 designer, String name, String className, String jarPath ) {
			super( name, null, STYLE_RADIO );
			this.designer = designer;
			this.className = className;
			this.jarPath = jarPath;
			setEnabled( designer != null );
			// Selected only when the designer's current look and feel has exactly this class name.
			setSelected( designer != null && designer.getLookAndFeel().getClass().getName().equals( className ) );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			LookAndFeel laf = createLookAndFeel( (String) getValue( NAME ), className, jarPath );
			// A failed creation was already reported, so null leaves the view as it was.
			if( laf != null )
				designer.setLookAndFeel( laf );
		}
	}
}
