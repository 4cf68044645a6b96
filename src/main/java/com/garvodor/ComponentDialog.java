/*
 * Works in one of two modes, chosen by the constructor. With a project it shows a multi-select
 * class chooser over the project's class path; without one it lists the classes of the selected
 * form components. On OK each chosen class becomes a PaletteItem, whose type is taken from the
 * selection or found by loading the class. The caller then reads the items and the chosen category
 * through the result getters.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormSelectable;
import com.garvodor.model.FormWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Adds beans to a category of the palette: the classes chosen in the project's class path (Add
 * Bean in the palette manager), or the classes of the selected components of a form (Paste in
 * the palette). The category is chosen below the classes.
 */
class ComponentDialog
	extends HeaderPanel
{
	private final FormProject project;
	private final ClassLoader classLoader;
	private final FormElement[] categories;
	private final JComboBox<String> categoryCombo = new JComboBox<>();
	/** The classes of the project, or null when the classes of components are offered. */
	private final BeanClassChooser chooser;
	/** The classes of the selected components with the palette item type of each. */
	private final LinkedHashMap<String, Integer> componentClasses = new LinkedHashMap<>();
	private final JList<String> componentList;
	private PaletteItem[] items = new PaletteItem[0];

	/**
	 * Component-list mode: the project is null, so the private constructor creates componentList
	 * and no chooser.
	 */
	ComponentDialog( Component owner, FormModel formModel, FormSelectable[] selection, FormElement category ) {
		this( owner, null, formModel.getClassLoader(), category.getOwner(), category );
		for( FormSelectable s : selection ) {
			// putIfAbsent keeps one entry per class in selection order, typed by the first
			// selected component of that class; objects that are not components are skipped.
			if( s instanceof FormComponent )
				componentClasses.putIfAbsent( ((FormComponent) s).getClassName(), typeOf( (FormComponent) s ) );
		}
		componentList.setListData( componentClasses.keySet().toArray( new String[componentClasses.size()] ) );
		// All listed classes start selected.
		componentList.setSelectionInterval( 0, componentClasses.size() - 1 );
	}

	ComponentDialog( Component owner, FormProject project, ComponentModel palette, FormElement category ) {
		this( owner, project, ClassLoaderUtil.getClassLoader( project ), palette, category );
	}

	private ComponentDialog( Component owner, FormProject project, ClassLoader classLoader,
		ComponentModel palette, FormElement category )
	{
		super( owner );
		this.project = project;
		this.classLoader = classLoader;
		categories = palette.getItems();
		for( FormElement c : categories )
			categoryCombo.addItem( c.getDisplayName() );
		// categoryCombo is filled in the order of categories, so its selected index also indexes
		// categories in getTargetElement.
		categoryCombo.setSelectedIndex( palette.indexOfItem( category ) );
		chooser = (project != null) ? new BeanClassChooser( null ) : null;
		componentList = (project != null) ? null : new JList<>();
		if( chooser != null ) {
			chooser.setMultiSelect( true );
			chooser.setClassNames( palette );
		}

		setTitle( PaletteMessages.getString( PaletteMessages.ADD_BEANS_TITLE ) );
		setTitleText( PaletteMessages.getString( PaletteMessages.ADD_BEANS_DESCRIPTION ) );
		setDescriptionText( PaletteMessages.getString( PaletteMessages.ADD_BEANS_HELP ) );
	}

	@Override
	protected JComponent createContentPanel() {
		JPanel categoryPanel = new JPanel( new BorderLayout( ScaleUtil.scale( 6 ), 0 ) );
		categoryPanel.add( new JLabel( PaletteMessages.getString( PaletteMessages.EDIT_CATEGORY_TITLE ) ), BorderLayout.WEST );
		categoryPanel.add( categoryCombo, BorderLayout.CENTER );

		JPanel panel = new JPanel( new BorderLayout( 0, ScaleUtil.scale( 6 ) ) );
		panel.add( (chooser != null) ? chooser : new JScrollPane( componentList ), BorderLayout.CENTER );
		panel.add( categoryPanel, BorderLayout.SOUTH );
		return panel;
	}

	@Override
	public int showDialog() {
		// The class path is set each time the dialog is shown, not at construction.
		if( chooser != null )
			chooser.setClassPath( project );
		return super.showDialog();
	}

	/**
	 * Makes a palette item of each chosen class; the dialog stays open if a class of the class
	 * path cannot be loaded.
	 */
	@Override
	public void onOk() {
		ArrayList<PaletteItem> list = new ArrayList<>();
		for( String className : (chooser != null) ? chooser.getSelectedClassNames() : componentList.getSelectedValuesList().toArray( new String[0] ) ) {
			// A class taken from the selected components already has its type; only classes from
			// the class path are loaded.
			Integer type = componentClasses.get( className );
			if( type == null ) {
				Class<?> cls = ClassLoaderUtil.loadClass( classLoader, className );
				// An unloadable class stops before items is set and before super.onOk, so the
				// dialog stays open and items keeps its earlier value.
				if( cls == null ) {
					MessageDialog.showError( this, getTitle(), Messages.format( 2562, className ) );
					return;
				}
				type = ClassChooserDialog.itemType( cls );
			}
			list.add( new PaletteItem( StringUtils.unqualifiedClassName( className ), null, null, type, className ) );
		}
		if( chooser != null )
			chooser.addToHistory();
		items = list.toArray( new PaletteItem[list.size()] );
		super.onOk();
	}

	/**
	 * Windows are checked first, then non-visual beans and containers, so the first matching kind
	 * wins.
	 */
	private static int typeOf( FormComponent component ) {
		if( component instanceof FormWindow )
			return PaletteItem.TYPE_WINDOW;
		if( component instanceof FormNonVisual )
			return PaletteItem.TYPE_NONVISUAL;
		return (component instanceof FormContainer) ? PaletteItem.TYPE_CONTAINER : PaletteItem.TYPE_BASIC;
	}

	//---- result ---------------------------------------------------------------

	PaletteItem[] getSelectedItems() {
		return items;
	}

	/**
	 * Returns the same array as getSelectedItems.
	 */
	PaletteItem[] getItemsToRemove() {
		return items;
	}

	/**
	 * The chosen category.
	 */
	FormElement getTargetElement() {
		return categories[categoryCombo.getSelectedIndex()];
	}

	FormElement getTargetParent() {
		return getTargetElement();
	}
}
