/*
 * Settings page listing the UIManager's installed look and feels, followed by those added from JAR
 * files, which it keeps in LookAndFeelPreferences. The list model is the working copy: add, edit
 * and remove change only it. isModified compares it with the stored preferences, applyChanges
 * writes it back and resetChanges rebuilds it from them.
 */
package com.garvodor;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/**
 * Preferences page of the look and feels: the built-in ones, and those that the user added from
 * JAR archives, kept in {@link LookAndFeelPreferences}. A JAR is added by picking one of the look
 * and feels found in it with the {@link LookAndFeelChooser}, and edited in the
 * {@link LookAndFeelDialog}.
 */
public class LookAndFeelsPage
	extends JPanel
	implements SettingsPage, ChooserOwner
{
	private final MnemonicCheckBox enabledCheck = new MnemonicCheckBox();
	/**
	 * Holds both kinds of entry: an added look and feel carries a JarClassInfo as value, an
	 * installed one a class name String. That type test decides what may be edited or removed.
	 */
	final DefaultListModel<NamedValue> items = new DefaultListModel<>();
	final JList<NamedValue> list = new JList<>( items );
	private final ActionButton addButton = new ActionButton();
	private final ActionButton editButton = new ActionButton();
	private final ActionButton removeButton = new ActionButton();

	public LookAndFeelsPage() {
		enabledCheck.setTextWithMnemonic( "&Use the look and feels below in the designer" );
		addButton.setTextWithMnemonic( "&Add..." );
		editButton.setTextWithMnemonic( "&Edit..." );
		removeButton.setTextWithMnemonic( "&Remove" );
		list.setCellRenderer( new ItemCellRenderer2() );
		list.setVisibleRowCount( 10 );

		setLayout( new MigLayout( "insets 0", "[300,grow,fill][fill]", "[][top][top][top,grow]" ) );
		add( enabledCheck, "cell 0 0 2 1" );
		add( new JScrollPane( list ), "cell 0 1 1 3,grow" );
		add( addButton, "cell 1 1" );
		add( editButton, "cell 1 2" );
		add( removeButton, "cell 1 3" );

		addButton.addActionListener( e -> addLookAndFeel() );
		editButton.addActionListener( e -> editLookAndFeel() );
		removeButton.addActionListener( e -> removeLookAndFeels() );
		list.addListSelectionListener( e -> updateButtons() );
		// Fills the list last, after the listeners are attached.
		resetChanges();
	}

	private void updateButtons() {
		// Edit needs exactly one selected item that came from a JAR. With one selection
		// getSelectedValue is that item, so the instanceof test never sees null.
		editButton.setEnabled( list.getSelectedIndices().length == 1 && list.getSelectedValue().value instanceof JarClassInfo );
		removeButton.setEnabled( !list.isSelectionEmpty() );
	}

	/**
	 * Chooses a JAR, then one of the look and feels found in it.
	 */
	private void addLookAndFeel() {
		FormFileChooser chooser = new FormFileChooser( this );
		chooser.setTitle( PreferencesStrings.getString( PreferencesStrings.TEXT_JAR_CHOOSER_PICK_TITLE ) );
		chooser.setTitleText( PreferencesStrings.getString( PreferencesStrings.TEXT_JAR_CHOOSER_PICK_TITLE ) );
		chooser.setDescriptionText( PreferencesStrings.getString( PreferencesStrings.TEXT_JAR_CHOOSER_PICK_PROMPT ) );
		// Shows directories for navigation, plus the files that FileIcons.isSpecialFile accepts.
		chooser.setFileFilter( f -> f.isDirectory() || FileIcons.isSpecialFile( f.getName() ) );
		// Cancel or an empty selection leaves the list unchanged; with several files only the
		// first is used.
		if( chooser.showDialog() != JOptionPane.OK_OPTION || chooser.getSelectedFiles().length == 0 )
			return;

		File jar = chooser.getSelectedFiles()[0];
		LookAndFeelItem[] found = findLookAndFeels( jar );
		if( found.length == 0 ) {
			MessageDialog.showInformation( this, Messages2.lookup( Messages2.LAF_TITLE_ADD ), Messages2.lookup( Messages2.LAF_NO_CLASS_FOUND ) );
			return;
		}
		LookAndFeelChooser lafChooser = new LookAndFeelChooser( this, this, found );
		if( lafChooser.showDialog() != JOptionPane.OK_OPTION || lafChooser.getSelectedLookAndFeel() == null )
			return;

		LookAndFeelItem item = lafChooser.getSelectedLookAndFeel();
		JarClassInfo info = new JarClassInfo();
		info.name = item.name;
		// The item's value is the class name, as findLookAndFeels stores it.
		info.className = (String) item.value;
		// The absolute path lets the JAR be found again regardless of the working directory.
		info.jarPath = jar.getAbsolutePath();
		items.addElement( new NamedValue( info.name, info ) );
		// Selecting the new last row also runs updateButtons through the selection listener.
		list.setSelectedIndex( items.size() - 1 );
	}

	/**
	 * Edits the name, class and license code of the selected added look and feel.
	 */
	private void editLookAndFeel() {
		int index = list.getSelectedIndex();
		// Reachable only with one JAR item selected, since updateButtons enables the button just
		// then, so the cast holds.
		LookAndFeelDialog dialog = new LookAndFeelDialog( this, (JarClassInfo) items.get( index ).value );
		if( dialog.showDialog() != JOptionPane.OK_OPTION )
			return;

		JarClassInfo info = dialog.getLookAndFeel();
		// Replaces the entry with a new info; the previous JarClassInfo object is never changed.
		items.set( index, new NamedValue( info.name, info ) );
		list.setSelectedIndex( index );
	}

	/**
	 * Removes the selected look and feels, unless a built-in one is among them.
	 */
	private void removeLookAndFeels() {
		ArrayList<String> builtIn = new ArrayList<>();
		// Collects the names of installed look and feels in the selection so one message can name
		// them all. If there is any, nothing is removed.
		for( NamedValue item : list.getSelectedValuesList() ) {
			if( !(item.value instanceof JarClassInfo) )
				builtIn.add( item.name );
		}
		if( !builtIn.isEmpty() ) {
			MessageDialog.showInformation( this, Messages2.lookup( Messages2.LAF_REMOVE_TITLE ), Messages2.format( Messages2.LAF_CANNOT_REMOVE, String.join( ", ", builtIn ) ) );
			return;
		}

		int[] indices = list.getSelectedIndices();
		// Removes from the highest index down, because removing a lower one first would shift the
		// later indices. With 3 and 5 selected, 5 goes first, then 3.
		for( int i = indices.length - 1; i >= 0; i-- )
			items.remove( indices[i] );
	}

	/**
	 * The concrete look and feel classes in the JAR; none if it can't be read.
	 */
	static LookAndFeelItem[] findLookAndFeels( File jar ) {
		ArrayList<LookAndFeelItem> found = new ArrayList<>();
		// Both the JAR and the class loader are closed on exit, so the file is not held open after
		// the scan.
		try( JarFile jarFile = new JarFile( jar );
			URLClassLoader loader = new URLClassLoader( new URL[] { jar.toURI().toURL() }, LookAndFeelsPage.class.getClassLoader() ) )
		{
			for( Enumeration<JarEntry> e = jarFile.entries(); e.hasMoreElements(); ) {
				String name = e.nextElement().getName();
				// Skips resources and classes with '$' in their name, such as nested and anonymous
				// ones.
				if( !name.endsWith( ".class" ) || name.indexOf( '$' ) >= 0 )
					continue;
				// Drops the 6 characters of .class and turns slashes into dots: com/x/MyLaf.class
				// gives com.x.MyLaf.
				String className = name.substring( 0, name.length() - 6 ).replace( '/', '.' );
				try {
					// Not initialized, so no static initializer of a scanned class runs.
					Class<?> cls = Class.forName( className, false, loader );
					// Only concrete subclasses qualify, since an abstract one cannot be
					// instantiated.
					if( LookAndFeel.class.isAssignableFrom( cls ) && !Modifier.isAbstract( cls.getModifiers() ) )
						found.add( new LookAndFeelItem( cls.getSimpleName(), className ) );
				} catch( Throwable ex ) {
					// not loadable without other JARs
				}
			}
		} catch( Exception ex ) {
			// not a readable JAR
		}
		// A failure partway through still returns the classes found before it.
		return found.toArray( new LookAndFeelItem[found.size()] );
	}

	/**
	 * The added look and feels; the built-in ones are listed before them.
	 */
	private JarClassInfo[] getLookAndFeels() {
		ArrayList<JarClassInfo> infos = new ArrayList<>();
		for( int i = 0; i < items.size(); i++ ) {
			// Picks out the added entries in list order, skipping the installed ones.
			if( items.get( i ).value instanceof JarClassInfo )
				infos.add( (JarClassInfo) items.get( i ).value );
		}
		return infos.toArray( new JarClassInfo[infos.size()] );
	}

	//---- interface SettingsPage ---------------------------------------------

	@Override
	public boolean applyChanges() {
		JarClassInfo[] lookAndFeels = getLookAndFeels();
		// the classes of a changed or removed look and feel stay loaded until a restart
		boolean restart = !Arrays.asList( lookAndFeels ).containsAll( Arrays.asList( LookAndFeelPreferences.getLookAndFeels() ) );
		LookAndFeelPreferences.setLookAndFeelEnabled( enabledCheck.isSelected() );
		LookAndFeelPreferences.setLookAndFeels( lookAndFeels );
		LookAndFeelPreferences.flush();
		if( restart )
			MessageDialog.showInformation( this, LookAndFeelMessages.getMessage( LookAndFeelMessages.TITLE_INDEX ), LookAndFeelMessages.getMessage( LookAndFeelMessages.RESTART_INDEX ) );
		return true;
	}

	@Override
	public boolean isModified() {
		// Arrays.equals compares by position with each element's equals, so the stored and listed
		// JAR look and feels must match in order as well as content.
		return enabledCheck.isSelected() != LookAndFeelPreferences.isLookAndFeelEnabled() ||
			!Arrays.equals( getLookAndFeels(), LookAndFeelPreferences.getLookAndFeels() );
	}

	@Override
	public void resetChanges() {
		enabledCheck.setSelected( LookAndFeelPreferences.isLookAndFeelEnabled() );
		items.clear();
		// Installed look and feels come first, with a String value, so the instanceof JarClassInfo
		// tests elsewhere tell them apart from the added ones.
		for( UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels() )
			items.addElement( new NamedValue( info.getName(), info.getClassName() ) );
		for( JarClassInfo info : LookAndFeelPreferences.getLookAndFeels() )
			items.addElement( new NamedValue( info.name, info ) );
		updateButtons();
	}
}
