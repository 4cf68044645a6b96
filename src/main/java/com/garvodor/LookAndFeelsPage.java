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

import net.miginfocom.swing.MigLayout;

/**
 * Preferences page of the look and feels that the user added from JAR archives, kept in
 * {@link LookAndFeelPreferences}: a JAR is added by picking one of the look and feels found in it
 * with the {@link LookAndFeelChooser}.
 */
public class LookAndFeelsPage
	extends JPanel
	implements SettingsPage, ChooserOwner
{
	private final MnemonicCheckBox enabledCheck = new MnemonicCheckBox();
	final DefaultListModel<NamedValue> items = new DefaultListModel<>();
	final JList<NamedValue> list = new JList<>( items );
	private final ActionButton addButton = new ActionButton();
	private final ActionButton removeButton = new ActionButton();

	public LookAndFeelsPage() {
		enabledCheck.setTextWithMnemonic( "&Use the look and feels below in the designer" );
		addButton.setTextWithMnemonic( "&Add..." );
		removeButton.setTextWithMnemonic( "&Remove" );
		list.setCellRenderer( new ItemCellRenderer2() );
		list.setVisibleRowCount( 10 );

		setLayout( new MigLayout( "insets 0", "[300,grow,fill][fill]", "[][top][top,grow]" ) );
		add( enabledCheck, "cell 0 0 2 1" );
		add( new JScrollPane( list ), "cell 0 1 1 2,grow" );
		add( addButton, "cell 1 1" );
		add( removeButton, "cell 1 2" );

		addButton.addActionListener( e -> addLookAndFeel() );
		removeButton.addActionListener( e -> {
			int[] indices = list.getSelectedIndices();
			for( int i = indices.length - 1; i >= 0; i-- )
				items.remove( indices[i] );
		} );
		list.addListSelectionListener( e -> removeButton.setEnabled( !list.isSelectionEmpty() ) );
		resetChanges();
	}

	/**
	 * Chooses a JAR, then one of the look and feels found in it.
	 */
	private void addLookAndFeel() {
		FormFileChooser chooser = new FormFileChooser( this );
		chooser.setTitle( PreferencesStrings.getString( PreferencesStrings.TEXT_JAR_CHOOSER_PICK_TITLE ) );
		chooser.setTitleText( PreferencesStrings.getString( PreferencesStrings.TEXT_JAR_CHOOSER_PICK_TITLE ) );
		chooser.setDescriptionText( PreferencesStrings.getString( PreferencesStrings.TEXT_JAR_CHOOSER_PICK_PROMPT ) );
		chooser.setFileFilter( f -> f.isDirectory() || FileIcons.isSpecialFile( f.getName() ) );
		if( chooser.showDialog() != JOptionPane.OK_OPTION || chooser.getSelectedFiles().length == 0 )
			return;

		File jar = chooser.getSelectedFiles()[0];
		LookAndFeelChooser lafChooser = new LookAndFeelChooser( this, this, findLookAndFeels( jar ) );
		if( lafChooser.showDialog() != JOptionPane.OK_OPTION || lafChooser.getSelectedLookAndFeel() == null )
			return;

		LookAndFeelItem item = lafChooser.getSelectedLookAndFeel();
		JarClassInfo info = new JarClassInfo();
		info.name = item.name;
		info.className = (String) item.value;
		info.jarPath = jar.getAbsolutePath();
		items.addElement( new NamedValue( info.name, info ) );
		list.setSelectedIndex( items.size() - 1 );
	}

	/**
	 * The concrete look and feel classes in the JAR; none if it can't be read.
	 */
	static LookAndFeelItem[] findLookAndFeels( File jar ) {
		ArrayList<LookAndFeelItem> found = new ArrayList<>();
		try( JarFile jarFile = new JarFile( jar );
			URLClassLoader loader = new URLClassLoader( new URL[] { jar.toURI().toURL() }, LookAndFeelsPage.class.getClassLoader() ) )
		{
			for( Enumeration<JarEntry> e = jarFile.entries(); e.hasMoreElements(); ) {
				String name = e.nextElement().getName();
				if( !name.endsWith( ".class" ) || name.indexOf( '$' ) >= 0 )
					continue;
				String className = name.substring( 0, name.length() - 6 ).replace( '/', '.' );
				try {
					Class<?> cls = Class.forName( className, false, loader );
					if( LookAndFeel.class.isAssignableFrom( cls ) && !Modifier.isAbstract( cls.getModifiers() ) )
						found.add( new LookAndFeelItem( cls.getSimpleName(), className ) );
				} catch( Throwable ex ) {
					// not loadable without other JARs
				}
			}
		} catch( Exception ex ) {
			// not a readable JAR
		}
		return found.toArray( new LookAndFeelItem[found.size()] );
	}

	private JarClassInfo[] getLookAndFeels() {
		JarClassInfo[] infos = new JarClassInfo[items.size()];
		for( int i = 0; i < infos.length; i++ )
			infos[i] = (JarClassInfo) items.get( i ).value;
		return infos;
	}

	//---- interface SettingsPage ---------------------------------------------

	@Override
	public boolean applyChanges() {
		LookAndFeelPreferences.setLookAndFeelEnabled( enabledCheck.isSelected() );
		LookAndFeelPreferences.setLookAndFeels( getLookAndFeels() );
		LookAndFeelPreferences.flush();
		return true;
	}

	@Override
	public boolean isModified() {
		return enabledCheck.isSelected() != LookAndFeelPreferences.isLookAndFeelEnabled() ||
			!Arrays.equals( getLookAndFeels(), LookAndFeelPreferences.getLookAndFeels() );
	}

	@Override
	public void resetChanges() {
		enabledCheck.setSelected( LookAndFeelPreferences.isLookAndFeelEnabled() );
		items.clear();
		for( JarClassInfo info : LookAndFeelPreferences.getLookAndFeels() )
			items.addElement( new NamedValue( info.name, info ) );
		removeButton.setEnabled( false );
	}
}
