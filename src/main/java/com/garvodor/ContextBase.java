/*
 * Shows a tree of settings pages at the left and the selected page at the right, creating each
 * page on first request and caching it per node. updateState puts the page of the selected tree
 * node into pageArea. applyChanges, commitEdits, discardEdits and isModified work on every page
 * created so far, including ones no longer shown. Import and Export read and write the user
 * preferences as JDOM XML files that the user chooses. dialogClosing drops the cache, so the next
 * request creates fresh pages.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Content of the page-tree dialogs (preferences, project properties): the tree of pages at the
 * left and the selected page at the right. Pages are created when first shown.
 */
abstract class ContextBase
	extends JPanel
{
	/**
	 * Name of the root element that Export writes.
	 */
	private static final String ROOT_TAG = "preferences";

	/**
	 * Built over the registry's root; the tree is handed this panel as its owner.
	 */
	final ComponentTree tree;
	private final ClassTreeRegistry registry;
	private final Object value;
	/**
	 * Preferences handed to pages that are a {@link PreferencesStore}.
	 */
	private final Preferences pagePrefs;
	/**
	 * Preferences that Import and Export read and write; null if the dialog has none.
	 */
	private final Preferences userPrefs;
	/**
	 * Holds at most one page, because updateState clears it before adding.
	 */
	private final JPanel pageArea = new JPanel( new BorderLayout() );
	private final String initialKey;
	/**
	 * The page last put into pageArea by updateState; EditState checks this page rather than the
	 * tree selection.
	 */
	private SettingsPage shownPage;
	/**
	 * Caches pages by node in the order they were created; a null value records that creating the
	 * page failed, so getPage does not try again and canSelect rejects the node.
	 */
	private final LinkedHashMap<ComponentTreeNode2, JComponent> pages = new LinkedHashMap<>();
	private final EditState editState = new EditState();

	/**
	 * Pages are created with the given value (see {@link ComponentTreeNode2#createComponent})
	 * and get the given preferences; the page with the given key is selected.
	 */
	ContextBase( ClassTreeRegistry registry, Preferences prefs, Object value, String key, boolean projectScope ) {
		// With projectScope the given preferences go to the pages, otherwise pages get null; this
		// dialog never has user preferences, so Import and Export have none to work on.
		this( registry, projectScope ? prefs : null, null, value, key );
	}

	/**
	 * Pages get the project preferences if configured per project and a project is open,
	 * else the user preferences, which Import and Export use; the pages of scoped settings then
	 * get the open project as their scope.
	 */
	ContextBase( ClassTreeRegistry registry, Preferences projectPrefs, Preferences userPrefs, boolean configPerProject ) {
		// Example: configPerProject true and projectPrefs not null gives pages projectPrefs and
		// the open project as value; otherwise pages get userPrefs and a null value. No initial
		// key is given, so the first selectable page is selected.
		this( registry, (configPerProject && projectPrefs != null) ? projectPrefs : userPrefs, userPrefs,
			(configPerProject && projectPrefs != null) ? DesignerRegistry.getDesigner().getProjectContext( null ) : null, null );
	}

	private ContextBase( ClassTreeRegistry registry, Preferences pagePrefs, Preferences userPrefs, Object value, String initialKey ) {
		// Horizontal gap of 10 pixels scaled for the screen, between the tree and the page area.
		super( new BorderLayout( ScaleUtil.scale( 10 ), 0 ) );
		this.registry = registry;
		this.pagePrefs = pagePrefs;
		this.userPrefs = userPrefs;
		this.value = value;
		this.initialKey = initialKey;

		tree = new ComponentTree( this, new ComponentTreeModel( registry.getRoot() ) );
		add( new JScrollPane( tree ), BorderLayout.WEST );
		pageArea.setBorder( BorderFactory.createEmptyBorder() );
		add( pageArea, BorderLayout.CENTER );
	}

	/**
	 * Selects the initial page when the dialog is shown, unless a page was selected before.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		// addNotify runs again whenever the panel is re-added, so this check keeps the user's last
		// selection.
		if( tree.getSelectionPath() == null )
			selectPage( initialKey );
	}

	/**
	 * Called when another page is shown or a page was applied.
	 */
	protected void notifyChanged() {
	}

	/**
	 * The key of a node: the ids from the root to the node, separated by dots.
	 */
	static String getFormName( ComponentTreeNode2 node ) {
		// The loop stops below the root, so the root's id is never part of a key: root > editor >
		// fonts gives "editor.fonts".
		String key = node.getId();
		for( ComponentTreeNode2 parent = node.getParent(); parent != null && parent.getParent() != null; parent = parent.getParent() )
			key = parent.getId() + "." + key;
		return key;
	}

	ComponentTreeNode2 getSelectedNode() {
		TreePath path = tree.getSelectionPath();
		return (path != null) ? (ComponentTreeNode2) path.getLastPathComponent() : null;
	}

	String getSelectedPageKey() {
		ComponentTreeNode2 node = getSelectedNode();
		return (node != null) ? getFormName( node ) : null;
	}

	/**
	 * Selects the page with the given key; an unknown key selects the first page.
	 */
	void selectPage( String key ) {
		// The root and nodes without a usable page are rejected, and the first selectable node,
		// found depth-first, is used instead.
		ComponentTreeNode2 node = (key != null) ? registry.findByPath( key ) : null;
		if( node == null || node == registry.getRoot() || !canSelect( node ) )
			node = findSelectable( registry.getRoot() );
		// No node in the registry has a page, so nothing is selected.
		if( node == null )
			return;

		// Counts the nodes from this one up to and including the root, then fills the array from
		// the end so that path[0] is the root; for root > editor > fonts depth is 3 and path is
		// [root, editor, fonts].
		int depth = 0;
		for( ComponentTreeNode2 n = node; n != null; n = n.getParent() )
			depth++;
		Object[] path = new Object[depth];
		for( ComponentTreeNode2 n = node; n != null; n = n.getParent() )
			path[--depth] = n;
		TreePath treePath = new TreePath( path );
		tree.setSelectionPath( treePath );
		tree.scrollPathToVisible( treePath );
	}

	private ComponentTreeNode2 findSelectable( ComponentTreeNode2 parent ) {
		for( ComponentTreeNode2 child : parent.getChildren() ) {
			// Pre-order search: a selectable child wins over its own descendants, and only a child
			// that cannot be selected is searched further.
			ComponentTreeNode2 node = canSelect( child ) ? child : findSelectable( child );
			if( node != null )
				return node;
		}
		return null;
	}

	/**
	 * Only nodes that have a page can be selected.
	 */
	boolean canSelect( ComponentTreeNode2 node ) {
		// Creates the page as a side effect, so checking a node builds its page and caches it.
		return getPage( node ) != null;
	}

	SettingsPage getSelectedPage() {
		ComponentTreeNode2 node = getSelectedNode();
		return (node != null) ? (SettingsPage) getPage( node ) : null;
	}

	/**
	 * Whether the shown page holds values that can't be applied; then no other page may be selected.
	 */
	EditState getEditState() {
		return editState;
	}

	private JComponent getPage( ComponentTreeNode2 node ) {
		// Nodes without a component class have no page and are never cached.
		if( node.getComponentClass() == null )
			return null;
		if( pages.containsKey( node ) )
			return pages.get( node );

		JComponent page = null;
		try {
			// The page gets the dialog's value only if takesValue allows it; otherwise it is
			// created with null.
			page = node.createComponent( takesValue( node.getComponentClass() ) ? value : null );
			// Preferences are set right after creation, before the page is shown or asked
			// anything.
			if( page instanceof PreferencesStore )
				((PreferencesStore) page).setPreferences( pagePrefs );
		} catch( Exception ex ) {
			// Shows the cause of the exception when there is one, since a failure inside the
			// page's constructor comes wrapped.
			MessageDialog.showError( this, PreferencesMessages.getString( PreferencesMessages.INVALID_VALUES_TITLE ),
				PreferencesMessages.formatString( PreferencesMessages.INVALID_PAGE_MESSAGE, node.getClassName(),
					(ex.getCause() != null) ? ex.getCause() : ex ) );
		}
		// Stores null after a failure as well, so a broken page is reported only once per cache.
		pages.put( node, page );
		return page;
	}

	/**
	 * Whether a page of the class is created with the dialog's value (the project whose settings
	 * it edits); pages of user settings alone are created without it.
	 */
	private boolean takesValue( Class<?> pageClass ) {
		// With no value, passing null is the same as passing nothing, so true; a
		// ValueChangeListener page always takes the value.
		if( value == null || ValueChangeListener.class.isAssignableFrom( pageClass ) )
			return true;
		// Otherwise the class must have a public one-parameter constructor whose parameter type
		// accepts the value.
		for( Constructor<?> c : pageClass.getConstructors() ) {
			if( c.getParameterCount() == 1 && c.getParameterTypes()[0].isInstance( value ) )
				return true;
		}
		return false;
	}

	/**
	 * Shows the page of the selected node and enlarges the dialog as far as the page needs.
	 */
	void updateState() {
		ComponentTreeNode2 node = getSelectedNode();
		JComponent page = (node != null) ? getPage( node ) : null;
		// Every page shown here must be a SettingsPage; any other JComponent fails this cast.
		shownPage = (SettingsPage) page;
		pageArea.removeAll();
		if( page != null )
			pageArea.add( page, BorderLayout.CENTER );
		// After removeAll Swing needs revalidate and repaint to lay out and draw the new page.
		pageArea.revalidate();
		pageArea.repaint();
		// Listeners registered with ChangeNotifier are told first, then the subclass hook runs.
		ChangeNotifier.notifyChanged( this );

		notifyChanged();
	}

	/**
	 * Applies the shown page; false if its values are invalid.
	 */
	boolean applyChanges() {
		SettingsPage page = getSelectedPage();
		// No selected page counts as applied.
		return page == null || apply( page );
	}

	private boolean apply( SettingsPage page ) {
		// Input is verified before anything is applied; invalid input shows an error and leaves
		// the page's values unapplied.
		if( !page.verifyInput() ) {
			MessageDialog.showError( this, PreferencesMessages.getString( PreferencesMessages.INVALID_VALUES_TITLE ),
				PreferencesMessages.getString( PreferencesMessages.INVALID_VALUES_MESSAGE ) );
			return false;
		}
		// notifyChanged runs even when the page reports that it could not apply.
		boolean applied = page.applyChanges();
		notifyChanged();
		return applied;
	}

	/**
	 * Whether any created page was edited.
	 */
	boolean isModified() {
		for( JComponent page : pages.values() ) {
			// Null entries belong to pages that failed to create and are skipped.
			if( page != null && ((SettingsPage) page).isModified() )
				return true;
		}
		return false;
	}

	/**
	 * Applies every created page that was edited; false if one could not be applied.
	 */
	boolean commitEdits() {
		for( JComponent page : pages.values() ) {
			// Stops at the first page that fails, so pages created after it keep their edits
			// unapplied.
			if( page != null && ((SettingsPage) page).isModified() && !apply( (SettingsPage) page ) )
				return false;
		}
		return true;
	}

	void discardEdits() {
		// Resets every created page, edited or not.
		for( JComponent page : pages.values() ) {
			if( page != null )
				((SettingsPage) page).resetChanges();
		}
	}

	void okPressed() {
		commitEdits();
	}

	void cancelPressed() {
		discardEdits();
	}

	/**
	 * Drops the created pages.
	 */
	void dialogClosing() {
		// Clearing shownPage makes EditState report no invalid values until another page is shown.
		pages.clear();
		shownPage = null;
		pageArea.removeAll();
	}

	/**
	 * Restores the defaults of the shown page.
	 */
	void applyLabel() {
		SettingsPage page = getSelectedPage();
		if( page != null && page.hasDefaults() )
			page.restoreDefaults();
	}

	/**
	 * Imports preferences from a file into the user preferences; the settings and the created
	 * pages then load them.
	 */
	void applyFormat() {
		// false selects the open dialog; a cancelled dialog returns null.
		File file = choosePrefsFile( PreferencesMessages.IMPORT_TITLE, false );
		if( file == null )
			return;

		try( InputStream in = new FileInputStream( file ) ) {
			// Any failure while reading, parsing or importing shows the error and returns before
			// anything is refreshed.
			Element root = new SAXBuilder().build( in ).getRootElement();
			PreferencesXml.importPreferences( root, userPrefs );
		} catch( Exception ex ) {
			MessageDialog.showError( this, PreferencesMessages.getString( PreferencesMessages.IMPORT_TITLE ),
				PreferencesMessages.formatString( PreferencesMessages.IMPORT_ERROR_MESSAGE, ex.getMessage() ) );
			return;
		}

		// The registry is told of the change first, then created pages drop their edits so they
		// show the imported values.
		ClassTreeRegistry.getInstance().fireChange();
		discardEdits();
		MessageDialog.showInformation( this, PreferencesMessages.getString( PreferencesMessages.IMPORT_TITLE ),
			PreferencesMessages.formatString( PreferencesMessages.IMPORTED_MESSAGE, file ) );
	}

	/**
	 * Exports all user preferences, or the chosen entries of the registry, to a file.
	 */
	void applyToAllPages() {
		PreferencesDialogPanel chooser = new PreferencesDialogPanel( this, registry );
		chooser.setTitle( PreferencesMessages.getString( PreferencesMessages.EXPORT_TITLE ) );
		chooser.setTitleText( PreferencesMessages.getString( PreferencesMessages.EXPORT_CHOOSER_TITLE ) );
		chooser.setDescriptionText( PreferencesMessages.getString( PreferencesMessages.EXPORT_CHOOSER_MESSAGE ) );
		// Any result other than 0 ends the export without asking for a file.
		if( chooser.showDialog() != 0 )
			return;

		File file = choosePrefsFile( PreferencesMessages.EXPORT_TITLE, true );
		if( file == null )
			return;

		Element root = new Element( ROOT_TAG );
		try( OutputStream out = new FileOutputStream( file ) ) {
			if( chooser.isAllSelected() )
				PreferencesXml.exportPreferences( userPrefs, root );
			else {
				for( String name : chooser.getExpandedNames() ) {
					// Chosen names that have no node in the user preferences are skipped.
					if( !userPrefs.nodeExists( name ) )
						continue;
					Element e = root;
					// Each path part becomes a nested node element: "a/b" gives node a containing
					// node b, and the exported entries go into the innermost one. Every name
					// builds its own chain from the root, even when names share a prefix.
					for( String part : StringUtils.split( name, "/" ) ) {
						Element child = new Element( "node" );
						child.setAttribute( "name", part );
						e.addContent( child );
						e = child;
					}
					PreferencesXml.exportPreferences( userPrefs.node( name ), e );
				}
			}
			// Written inside the try, so a failure while writing also shows the export error.
			new XMLOutputter( Format.getPrettyFormat() ).output( new Document( root ), out );
		} catch( Exception ex ) {
			MessageDialog.showError( this, PreferencesMessages.getString( PreferencesMessages.EXPORT_TITLE ),
				PreferencesMessages.getString( PreferencesMessages.EXPORT_ERROR_MESSAGE ) );
			return;
		}

		MessageDialog.showInformation( this, PreferencesMessages.getString( PreferencesMessages.EXPORT_TITLE ),
			PreferencesMessages.formatString( PreferencesMessages.EXPORTED_MESSAGE, file ) );
	}

	private File choosePrefsFile( int titleKey, boolean save ) {
		String extension = PreferencesMessages.getString( PreferencesMessages.PREFS_EXTENSION );
		// The chooser keeps its own state in the user preferences under "prefs.filechooser".
		FileChooser chooser = FileChooser.create()
			.setPreferences( userPrefs, "prefs.filechooser" )
			.setDialogTitle( PreferencesMessages.getString( titleKey ) )
			.setAcceptAllFileFilterUsed( false )
			.setFileFilter( new ExtensionFileFilter() {
				@Override
				public String getExtension() {
					return extension;
				}

				@Override
				public boolean accept( File f ) {
					// Directories are accepted so the user can browse into them; file names are
					// lowercased before the extension test.
					return f.isDirectory() || f.getName().toLowerCase().endsWith( extension );
				}

				@Override
				public String getDescription() {
					return PreferencesMessages.getString( PreferencesMessages.PREFS_FILTER_DESCRIPTION );
				}
			} );
		File[] files = save ? chooser.showSaveDialog( this ) : chooser.showOpenDialog( this );
		// An empty array means the user cancelled.
		return (files.length > 0) ? files[0] : null;
	}

	/**
	 * State of the shown page.
	 */
	final class EditState
	{
		/**
		 * Whether the shown page holds invalid values.
		 */
		boolean isModified() {
			SettingsPage page = getSelectedPage();
			// True only while a page is shown and its input fails verification; with no shown page
			// it is false.
			return shownPage != null && !shownPage.verifyInput();
		}
	}
}
