package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A panel to pick a layout manager and edit its options.
 */
public class LayoutManagerPanel
	extends JPanel
{
	private static final String LAYOUT_MANAGER_KEY = "newcontainer.layoutmanager";

	private ClassContext containerType;
	private final FormProject formContext;
	private final boolean withDefaults;
	private final boolean showAll;

	private Class<?> layoutClass;
	private ComponentHandler layoutInfo;
	private LayoutOptions layoutEditor;

	/**
	 * The original label text is captured once, so the label can be restored when switching away
	 * from JavaFX.
	 */
	private String savedLabelText;

	private MnemonicLabel layoutLabel;
	private ComboBoxBase<NamedValue> layoutCombo;
	private JPanel editorPanel;

	/**
	 * Constructs a panel to pick a layout manager.
	 *
	 * @param containerType type of container for which a layout could be picked
	 * @param formContext   current form context
	 * @param withDefaults  passed to the layout editor in {@link #createLayoutManager()}
	 * @param showAll       passed when listing the available layout managers
	 */
	public LayoutManagerPanel( ClassContext containerType, FormProject formContext,
		boolean withDefaults, boolean showAll )
	{
		this.containerType = containerType;
		this.formContext = formContext;
		this.withDefaults = withDefaults;
		this.showAll = showAll;

		init();
	}

	void setContainerType( ClassContext containerType ) {
		this.containerType = containerType;
		populateLayoutManagers();
	}

	public boolean isLayoutEnabled() {
		return layoutCombo.isEnabled();
	}

	/**
	 * Enables / disables the controls used to select a layout manager.
	 */
	public void setLayoutControlsEnabled( boolean b ) {
		layoutLabel.setEnabled( b );
		layoutCombo.setEnabled( b );
		if( layoutEditor != null )
			((Component) layoutEditor).setVisible( b );

		if( b )
			ChangeNotifier.notifyChanged( this );
	}

	public FormLayoutManager createLayoutManager() {
		// Returns null when no layout class could be loaded.
		if( layoutClass == null )
			return null;

		FormLayoutManager layoutManager = new FormLayoutManager( layoutClass );
		if( layoutEditor != null )
			layoutEditor.applyTo( layoutManager, withDefaults );
		return layoutManager;
	}

	private void init() {
		initComponents();

		layoutCombo.addActionListener( e -> {
			updateEditor();
		} );

		// Populate pulldown with layouts.
		populateLayoutManagers();
	}

	private void populateLayoutManagers() {
		boolean javaFxEnabled = (containerType == ToolkitRegistry.getJavaFxToolkit());

		if( savedLabelText == null )
			savedLabelText = layoutLabel.getTextWithMnemonic();

		layoutLabel.setTextWithMnemonic( javaFxEnabled ? "&Layout pane:" : savedLabelText );

		NamedValue[] layouts = LayoutManagers.getLayoutItems( containerType, showAll );
		layoutCombo.setModel( new SortedComboBoxModel<>( layouts ) );
		String layoutName = LayoutManagers.getDefaultLayoutName( containerType );

		// The selection is the preference stored for this container type, then the type's default
		// name. If neither is in the list, the model keeps its own selection.
		NamedValue layoutItem = NamedValue.findByValue( layouts,
			DesignerSettings.getUserPreferences().get( getPreferenceKey( LAYOUT_MANAGER_KEY ), layoutName ) );
		if( layoutItem == null )
			layoutItem = NamedValue.findByValue( layouts, layoutName );
		if( layoutItem != null )
			layoutCombo.setSelectedItem( layoutItem );

		// Called directly so the editor matches the selection even when no action event fires.
		updateEditor();
	}

	/**
	 * Returns false if the library of the layout class was not confirmed.
	 */
	public boolean applyChanges() {
		// check whether layout class is in library
		if( isLayoutEnabled() && layoutClass != null &&
			!LibraryManager.confirmLibrary( layoutClass.getName(), formContext, this )
		)
			return false;

		// store layout manager name in preferences
		NamedValue layoutItem = layoutCombo.getSelectedItem();
		if( layoutItem != null )
			DesignerSettings.getUserPreferences().put( getPreferenceKey( LAYOUT_MANAGER_KEY ), (String) layoutItem.value );

		return true;
	}

	private void updateEditor() {
		// Both fields are cleared first, so a failed load leaves layoutClass null and
		// createLayoutManager returns null.
		layoutClass = null;
		layoutInfo = null;

		editorPanel.removeAll();
		editorPanel.repaint();

		// get layout manager
		NamedValue layoutItem = layoutCombo.getSelectedItem();
		if( layoutItem == null )
			return;

		try {
			layoutClass = Class.forName( (String) layoutItem.value );
			layoutInfo = LayoutManagers.getHandler( layoutClass );
		} catch( Exception ex ) {
			ex.printStackTrace();
			return;
		}
		if( layoutInfo == null )
			return;

		// create and add editor component
		layoutEditor = layoutInfo.createCellEditor( formContext );
		if( layoutEditor != null ) {
			editorPanel.add( (Component) layoutEditor, BorderLayout.CENTER );
			editorPanel.revalidate();
			editorPanel.repaint();

			ChangeNotifier.notifyChanged( this );
		}
	}

	private String getPreferenceKey( String key ) {
		// The default container type uses the bare key. Other types add their lowercased name; for
		// example, a type named "Foo" gives ".foo".
		return (containerType == ToolkitRegistry.getSwingToolkit())
			? key
			: key + '.' + containerType.getName().toLowerCase();
	}

	private void initComponents() {
		layoutLabel = new MnemonicLabel();
		layoutCombo = new ComboBoxBase<>();
		editorPanel = new JPanel();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			"[indent!,fill]0[100:n][150,grow,fill]",
			"[center]unrel[grow,fill]" ) );

		//---- layoutLabel ----
		layoutLabel.setTextWithMnemonic( "&Layout manager:" );
		layoutLabel.setLabelFor( layoutCombo );
		add( layoutLabel, "cell 1 0" );
		add( layoutCombo, "cell 2 0" );

		//======== editorPanel ========
		editorPanel.setLayout( new BorderLayout() );
		add( editorPanel, "cell 0 1 3 1" );
	}
}
