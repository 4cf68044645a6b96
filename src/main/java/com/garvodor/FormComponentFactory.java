/*
 * Creates design-model objects for a palette item and a cached live preview of it. getValue turns
 * the item's type code into a FormComponent, FormContainer, FormWindow or FormNonVisual. A
 * container's layout manager comes from its bean info, from a fixed list of Swing container
 * classes, or from a layout dialog; windows always go through that dialog. getComponentInfo
 * instantiates the item through the form's component factory, sets sample text and wraps it as the
 * preview. The component class and preview are loaded lazily and kept in fields.
 */
package com.garvodor;

import com.garvodor.designer.wrapper.JGoodiesFormsLabel;
import com.garvodor.designer.wrapper.JGoodiesFormsSeparator;
import com.garvodor.designer.wrapper.JGoodiesFormsTitle;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.GenericIndexLayout;
import com.jgoodies.uif_lite.panel.SimpleInternalFrame;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.UIManager;

public class FormComponentFactory
	implements ComponentMetadata
{
	private final FormContext2 context;
	private final PaletteItem source;

	/**
	 * Cached by getComponentClass.
	 */
	private Class<?> componentClass;
	/**
	 * Cached by getComponentInfo; stays null until a preview is built.
	 */
	private DesignComponent preview;

	public FormComponentFactory( final FormContext2 formContext, final PaletteItem paletteItem ) {

		context = formContext;
		source = paletteItem;
	}

	@Override
	public Object getValue() {

		// Type codes 0 to 3 map to component, container, window and non-visual; any other code
		// returns null, as do container and window creation when their dialog is cancelled.
		switch( source.getType() ) {
			case 0:
				return createComponent2( source );

			case 1:
				return createContainer( source );

			case 2:
				return createWindow( source );

			case 3:
				return createNonVisual( source );
		}

		return null;
	}

	@Override
	public Object getDefaultValue() {

		// Returns the model class getValue would produce for the same code, e.g. 2 gives
		// FormWindow.class.
		switch( source.getType() ) {
			case 0:
				return FormComponent.class;

			case 1:
				return FormContainer.class;

			case 2:
				return FormWindow.class;

			case 3:
				return FormNonVisual.class;
		}

		return null;
	}

	/**
	 * Builds a plain component and presets one text-like property to "text" according to the
	 * loaded class.
	 */
	private FormComponent createComponent2( final PaletteItem paletteItem ) {

		final String className = paletteItem.getItemClassName();
		final FormComponent component = new FormComponent( className );

		// set "text" property
		try {
			// Loaded through the form's class loader; if the class is missing no property is set
			// and the bare component is still returned. The mnemonic group is tested first, so a
			// class matching both groups gets textWithMnemonic.
			final Class<?> clazz = context.getClassLoader().loadClass( className );

			// use "textWithMnemonic" property
			if( MnemonicLabel.class.isAssignableFrom( clazz ) ||
				ActionButton.class.isAssignableFrom( clazz ) ||
				MnemonicCheckBox.class.isAssignableFrom( clazz ) ||
				MnemonicRadioButton.class.isAssignableFrom( clazz ) ||
				JGoodiesFormsLabel.class.isAssignableFrom( clazz ) ||
				JGoodiesFormsTitle.class.isAssignableFrom( clazz ) )
				component.setProperty( "textWithMnemonic", "text" );

			// use "text" property
			else if( JLabel.class.isAssignableFrom( clazz ) ||
				AbstractButton.class.isAssignableFrom( clazz ) ||
				TitleLabel.class.isAssignableFrom( clazz ) ||
				JGoodiesFormsSeparator.class.isAssignableFrom( clazz ) )
				component.setProperty( "text", "text" );
		}
		catch( final ClassNotFoundException ex ) {}

		return component;
	}

	/**
	 * Creates a new container of the passed in class. If it has
	 * a pre-installed layout manager it will be added to the component
	 *
	 * @param paletteItem Class for which a component is to be created
	 *
	 * @return The created {@link FormContainer component}
	 */
	private FormContainer createContainer( final PaletteItem paletteItem ) {

		final String className = paletteItem.getItemClassName();
		// A null class skips the bean-info rules and leaves only exact class-name matches below,
		// ending at the dialog.
		final Class<?> clazz = context.getComponentFactory().loadClass2( className ); // not fatal if null

		if( clazz != null ) {
			final BeanInfoEx bi = context.getComponentFactory().getBeanInfo( clazz );

			// use pre-installed layout manager
			final Class<?> layoutManager = (Class<?>) AlignmentNames.getValue( bi, "layoutManager" );
			if( layoutManager != null ) {
				final FormContainer comp = new FormContainer( className );
				comp.setLayout( new FormLayoutManager( layoutManager ) );
				return comp;
			}

			// containers with bean property "genericIndexLayout" or JXTaskPaneContainer
			final Boolean genericIndex = (Boolean) AlignmentNames.getValue( bi, "genericIndexLayout" );
			// Boolean.TRUE in "genericIndexLayout", or the SwingX task pane container name,
			// selects GenericIndexLayout; null or false falls through.
			if( genericIndex != null && genericIndex ||
				className.equals( "org.jdesktop.swingx.JXTaskPaneContainer" ) ) {
				final FormContainer comp = new FormContainer( className );
				comp.setLayout( new FormLayoutManager( GenericIndexLayout.class ) );
				return comp;
			}
		}

		// the following built-in containers are predetermined to contain
		// JDesktopPane (no editor)
		if( className.equals( "javax.swing.JDesktopPane" ) ||
			( clazz != null && JDesktopPane.class.isAssignableFrom( clazz ) ) ) {
			// This check and those after it match either the exact class name, which works even
			// when loading failed, or a loaded subclass; the first match wins.
			final FormContainer comp = new FormContainer( className );
			comp.setLayout( new FormLayoutManager( JDesktopPane.class ) );
			return comp;
		}

		// the following built-in containers are predetermined to contain
		// JLayeredPane (no editor)
		if( className.equals( "javax.swing.JLayeredPane" ) ||
			( clazz != null && JLayeredPane.class.isAssignableFrom( clazz ) ) ) {
			final FormContainer comp = new FormContainer( className );
			comp.setLayout( new FormLayoutManager( JLayeredPane.class ) );
			return comp;
		}

		// the following built-in containers are predetermined to contain
		// menu items (no editor)
		if( className.equals( "javax.swing.JMenu" ) ||
			( clazz != null && JMenu.class.isAssignableFrom( clazz ) ) ) {
			final FormContainer comp = new FormContainer( className );
			comp.setLayout( new FormLayoutManager( JMenu.class ) );
			// Only menus get their text preset; menu bars and popups do not.
			comp.setProperty( "text", "text" );
			return comp;
		}
		if( className.equals( "javax.swing.JMenuBar" ) ||
			( clazz != null && JMenuBar.class.isAssignableFrom( clazz ) ) ) {
			final FormContainer comp = new FormContainer( className );
			comp.setLayout( new FormLayoutManager( JMenuBar.class ) );
			return comp;
		}
		if( className.equals( "javax.swing.JPopupMenu" ) ||
			( clazz != null && JPopupMenu.class.isAssignableFrom( clazz ) ) ) {
			final FormContainer comp = new FormContainer( className );
			comp.setLayout( new FormLayoutManager( JPopupMenu.class ) );
			return comp;
		}

		// the following built-in containers are predetermined to contain
		// a single child (no editor)
		if( className.equals( "javax.swing.JScrollPane" ) ||
			( clazz != null && JScrollPane.class.isAssignableFrom( clazz ) ) ) {
			final FormContainer comp = new FormContainer( className );
			comp.setLayout( new FormLayoutManager( JScrollPane.class ) );
			return comp;
		}
		if( className.equals( "javax.swing.JSplitPane" ) ||
			( clazz != null && JSplitPane.class.isAssignableFrom( clazz ) ) ) {
			final FormContainer comp = new FormContainer( className );
			comp.setLayout( new FormLayoutManager( JSplitPane.class ) );
			return comp;
		}
		if( className.equals( "javax.swing.JTabbedPane" ) ||
			( clazz != null && JTabbedPane.class.isAssignableFrom( clazz ) ) ) {
			final FormContainer comp = new FormContainer( className );
			comp.setLayout( new FormLayoutManager( JTabbedPane.class ) );
			return comp;
		}
		if( className.equals( "javax.swing.JToolBar" ) ||
			( clazz != null && JToolBar.class.isAssignableFrom( clazz ) ) ) {
			final FormContainer comp = new FormContainer( className );
			comp.setLayout( new FormLayoutManager( JToolBar.class ) );
			return comp;
		}
		if( className.equals( "javax.swing.JViewport" ) ||
			( clazz != null && JViewport.class.isAssignableFrom( clazz ) ) ) {
			final FormContainer comp = new FormContainer( className );
			comp.setLayout( new FormLayoutManager( JViewport.class ) );
			return comp;
		}

		// open the layout dialog and use the chosen manager
		final LayoutsIndexDialog dlg = new LayoutsIndexDialog( context, context.getClassContext(), context.getProject(), className );
		// A non-zero dialog result counts as cancel and yields null.
		if( dlg.showDialog() != 0 )
			return null;

		// create a new Container
		final FormContainer comp = new FormContainer( className );

		// add the layout if available
		final FormLayoutManager flm = dlg.getFormLayoutManager();
		// The dialog may return no layout manager; the container is then created without one.
		if( flm != null )
			comp.setLayout( flm );

		// setup visibility for internal frames
		if( clazz != null && JInternalFrame.class.isAssignableFrom( clazz ) )
			comp.setPropertyBoolean( "visible", true );

		// setup "title" property for UIF lite's SimpleInternalFrame
		if( clazz != null && SimpleInternalFrame.class.isAssignableFrom( clazz ) )
			comp.setProperty( "title", "text" );

		return comp;
	}

	/**
	 * Same dialog flow as the container fallback, with no class-based shortcuts.
	 */
	private FormWindow createWindow( final PaletteItem paletteItem ) {

		final String className = paletteItem.getItemClassName();

		// open the layout dialog and use the chosen manager
		final LayoutsIndexDialog dlg = new LayoutsIndexDialog( context, context.getClassContext(), context.getProject(), className );
		if( dlg.showDialog() != 0 )
			return null;

		// create a new Window
		final FormWindow comp = new FormWindow( className );

		// add the layout if available
		final FormLayoutManager flm = dlg.getFormLayoutManager();
		if( flm != null )
			comp.setLayout( flm );

		return comp;
	}

	private FormNonVisual createNonVisual( final PaletteItem paletteItem ) {

		final String className = paletteItem.getItemClassName();
		return new FormNonVisual( className );
	}

	@Override
	public Class<?> getComponentClass() {

		// Only a non-null class is effectively cached; a failed load is retried on each call.
		if( componentClass == null )
			componentClass = context.getComponentFactory().loadClass2( source.getItemClassName() );
		return componentClass;
	}

	@Override
	public DesignComponent getComponentInfo() {

		// A failed attempt leaves preview null, so the next call tries again.
		if( preview != null )
			return preview;

		final String className = source.getItemClassName();
		FormComponent bean;
		// Only components and containers get a preview; windows and non-visual items return null.
		switch( source.getType() ) {
			case 0:
				bean = new FormComponent( className );
				break;

			case 1:
				bean = new FormContainer( className );
				break;
			default:
				return null;
		}

		// When the current UIManager look and feel differs from the form's, onLoad runs before
		// creating the component and onSave runs in finally, even if creation throws.
		final boolean mustReinstallLAF = UIManager.getLookAndFeel() != context.getLookAndFeel();
		try {
			if( mustReinstallLAF )
				context.getComponentFactory().onLoad();

			final Object comp = context.getComponentFactory().createComponent( bean );
			if( comp instanceof Component ) {
				// Tries setText, then setTitle, then setTextWithMnemonic, stopping at the first
				// that exists and succeeds, so the preview shows the word text.
				if( !invokeTextSetter( comp, "setText" ) )
					if( !invokeTextSetter( comp, "setTitle" ) )
						invokeTextSetter( comp, "setTextWithMnemonic" );

				// A result that is not a Component leaves preview null, so null is returned.
				preview = ComponentUtils2.wrapHandle( (Component) comp );
			}
		}
		catch( final Exception ex ) {
			return null;
		}
		finally {
			if( mustReinstallLAF )
				context.getComponentFactory().onSave();
		}

		return preview;
	}

	/**
	 * Returns false both when no public one-String method of that name exists and when calling it
	 * throws.
	 */
	private boolean invokeTextSetter( final Object comp, final String setterName ) {

		try {
			final Class<?> clazz = comp.getClass();
			final Method method = clazz.getMethod( setterName, String.class );
			method.invoke( comp, "text" );
			return true;
		}
		catch( final Exception ex ) {
			return false;
		}
	}
}
