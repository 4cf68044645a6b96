/*
 * Puts a BeanClassChooser in the modal dialog base and turns the chosen name into a loaded class
 * and a palette item. Settings made before showDialog shape the chooser's filter, class list and
 * extra panel. showDialog applies the filter and class path just before showing. onOk loads the
 * class through the project's class loader and checks it with the optional validator and extra
 * panel before closing. After OK, getSelectedItem holds the item, and getClassName and
 * getClassNames read the chooser's selection.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.lang.reflect.Modifier;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Dialog that lets the user choose one or more classes of the project's class path, with a
 * {@link BeanClassChooser}. On OK the chosen class is loaded and checked by the validator; a class
 * that cannot be loaded keeps the dialog open.
 */
class ClassChooserDialog
	extends HeaderPanel
{
	private final ClassContext target;
	private final FormProject project;
	private final BeanClassChooser chooser;
	private JComponent contentPanel;
	private ClassValidator validator;
	private String errorMessage;
	private boolean headerVisible = true;
	/**
	 * The kind of class the filter offers unless setBaseType changes it.
	 */
	private ComponentType baseType = ComponentType.JAVA_BEAN;
	private boolean showAbstractClasses = true;
	/**
	 * Set only when onOk accepts a class; null otherwise.
	 */
	private PaletteItem selectedItem;

	ClassChooserDialog( Component parent ) {
		this( parent, null, null );
	}

	ClassChooserDialog( Component parent, FormContext2 designer ) {
		this( parent, designer.getClassContext(), designer.getProject() );
	}

	ClassChooserDialog( Component parent, ClassContext target ) {
		this( parent, target, null );
	}

	ClassChooserDialog( Component parent, ClassContext target, FormProject project ) {
		super( parent );
		this.target = target;
		// Without a project, the designer's project context for null is used.
		this.project = (project != null) ? project : DesignerRegistry.getDesigner().getProjectContext( null );

		chooser = new BeanClassChooser( target );
		// An action from the chooser counts as pressing OK (id 0), so it passes the same checks.
		chooser.addActionListener( e -> pressButton( 0 ) );
	}

	@Override
	protected JComponent createContent() {
		// A hidden header leaves the north part of the layout empty.
		return headerVisible ? super.createContent() : null;
	}

	@Override
	protected JComponent createContentPanel() {
		JPanel panel = new JPanel( new BorderLayout( 0, ScaleUtil.scale( 6 ) ) );
		panel.add( chooser, BorderLayout.CENTER );
		// The extra panel, if any, goes below the class list.
		if( contentPanel != null )
			panel.add( contentPanel, BorderLayout.SOUTH );
		return panel;
	}

	@Override
	public int showDialog() {
		// Abstract classes are hidden by copying the base type with ABSTRACT added to its excluded
		// modifiers: excluded modifiers 0 become 1024. The base type itself is not changed.
		chooser.setBaseFilter( showAbstractClasses
			? baseType
			: new ComponentType( baseType.requiredModifiers, baseType.excludedModifiers | Modifier.ABSTRACT, baseType.requiredSuperclass, baseType.requiredInterface, baseType.label ) );
		// the palette's classes, if the toolkit is known
		chooser.setClassNames( (target != null) ? ResourceLoader.getInstance().getModel( project, target ) : null );
		chooser.setClassPath( project );
		return super.showDialog();
	}

	/**
	 * Loads the chosen class and lets the validator check it; the dialog stays open if the class
	 * cannot be loaded or the validator refuses it.
	 */
	@Override
	public void onOk() {
		String className = chooser.getClassName();
		// With no class chosen, OK does nothing and the dialog stays open.
		if( className == null )
			return;

		// Loaded with the project's class loader so project classes resolve; null means the class
		// could not be loaded.
		Class<?> cls = ClassLoaderUtil.loadClass( ClassLoaderUtil.getClassLoader( project ), className );
		if( cls == null ) {
			// A custom error message replaces the default, which names the class.
			MessageDialog.showError( this, getTitle(), (errorMessage != null)
				? errorMessage
				: Messages.format( 2562, className ) );
			return;
		}

		// Named by the unqualified class name and typed by itemType.
		PaletteItem item = new PaletteItem( StringUtils.unqualifiedClassName( className ), null, null, itemType( cls ), className );
		// The validator is checked first, then the extra panel if it is a validator; either
		// refusal keeps the dialog open with no item stored.
		if( validator != null && !validator.validate( item, cls ) )
			return;
		if( contentPanel instanceof ClassValidator && !((ClassValidator) contentPanel).validate( item, cls ) )
			return;

		selectedItem = item;
		// Only an accepted class goes into the history.
		chooser.addToHistory();
		// Closes unless an error indicator is set.
		super.onOk();
	}

	/**
	 * Windows, containers, other components and non-visual beans give the palette item types 2, 1,
	 * 0 and 3. A component is a container if its bean descriptor says so.
	 */
	static int itemType( Class<?> cls ) {
		// Windows are tested first, since a window is also a component.
		if( java.awt.Window.class.isAssignableFrom( cls ) )
			return PaletteItem.TYPE_WINDOW;
		if( !Component.class.isAssignableFrom( cls ) )
			return PaletteItem.TYPE_NONVISUAL;
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo( cls );
			// A Boolean isContainer attribute decides; any other value, or an introspection
			// failure, falls back to the JPanel test.
			Object isContainer = beanInfo.getBeanDescriptor().getValue( "isContainer" );
			if( isContainer instanceof Boolean )
				return ((Boolean) isContainer) ? PaletteItem.TYPE_CONTAINER : PaletteItem.TYPE_BASIC;
		} catch( IntrospectionException ex ) {
			// fall through
		}
		// A JPanel subclass without the attribute is a container; any other component is basic.
		return javax.swing.JPanel.class.isAssignableFrom( cls ) ? PaletteItem.TYPE_CONTAINER : PaletteItem.TYPE_BASIC;
	}

	//---- settings -------------------------------------------------------------

	void setErrorMessage( String errorMessage ) {
		this.errorMessage = errorMessage;
	}

	void setHeaderVisible( boolean headerVisible ) {
		this.headerVisible = headerVisible;
	}

	/**
	 * A panel with further options, below the class list.
	 */
	void setContentPanel( JComponent contentPanel ) {
		this.contentPanel = contentPanel;
	}

	/**
	 * The kind of classes that the filter offers.
	 */
	void setBaseType( ComponentType baseType ) {
		this.baseType = baseType;
	}

	void setShowAbstractClasses( boolean showAbstractClasses ) {
		this.showAbstractClasses = showAbstractClasses;
	}

	void setShowAllClasses( boolean showAllClasses ) {
		// Showing all classes turns the chooser's filter off.
		chooser.setFilterEnabled( !showAllClasses );
	}

	void setShowInterfaces( boolean showInterfaces ) {
		chooser.setShowInterfaces( showInterfaces );
	}

	void setShowPackage( boolean showPackage ) {
		chooser.listRenderer.showPackage = showPackage;
	}

	/**
	 * Whether recent classes can be removed from the list.
	 */
	void setAllowEditing( boolean allowEditing ) {
		// Disabling the delete action keeps recent classes from being removed.
		chooser.deleteAction.setEnabled( allowEditing );
	}

	void setMultiSelection( boolean multiSelection ) {
		chooser.setMultiSelect( multiSelection );
	}

	void setValidator( ClassValidator validator ) {
		this.validator = validator;
	}

	//---- result ---------------------------------------------------------------

	String getClassName() {
		return chooser.getClassName();
	}

	String[] getClassNames() {
		return chooser.getSelectedClassNames();
	}

	/**
	 * The chosen class as a palette item, with the type that fits the class.
	 */
	PaletteItem getSelectedItem() {
		return selectedItem;
	}
}
