/*
 * Design-time support for a menu container: it lays out children with a box layout wrapped in a
 * virtual layout, and it keeps a disabled hint label in the menu while the menu has no real
 * children. setupContainer installs the layout and the first placeholder. addChild removes the
 * placeholder before the first real child, and removeChild restores it once the last child is
 * gone. Popup-menu separators are refused for adding but get addSeparator() as their add code.
 * createFormContainer builds the default menu model.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.LayoutManager;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;

public class MenuContainerSupport
	extends BoxLayoutDefinition
{
	private static final String HINT_TEXT = "add menu items here";

	private JLabel placeholderLabel;
	private ComponentNavigator2 helper;

	@Override
	public PropertyHolder createLayoutManager( DesignContainer container, FormLayoutManager layoutManager) {
		return null;
	}

	@Override
	public void setupContainer( DesignContainer container, FormContainer model, PropertyHolder layoutManagerHolder ) {
		// wrap the container into a virtual layout manager
		Container comp = ComponentUtils2.getContainer( container );
		// The holder passed in is replaced by one wrapping a new BoxLayoutWrapper, so the base
		// setup receives the virtual layout rather than the caller's.
		layoutManagerHolder = ComponentUtils2.wrapValue( new BoxLayoutWrapper( this, comp ) );

		// install box layout on JMenu
		super.setupContainer( container, model, layoutManagerHolder );
		LayoutManager realLayout = comp.getLayout();

		BoxLayoutWrapper virtual = (BoxLayoutWrapper) getVirtualLayout();
		// If the base setup left a box layout on the container, it is kept as the delegate; any
		// other layout is replaced by a vertical box layout.
		if( realLayout instanceof BoxLayout )
			virtual.setDelegate( (BoxLayout) realLayout );
		else
			virtual.setDelegate( new BoxLayout( comp, BoxLayout.Y_AXIS ) );
		comp.setLayout( wrapLayout( comp, virtual ) );

		// add place holder
		if( comp.getComponentCount() == 0 ) {
			// The container is cast to JComponent, so it must be a Swing component; revalidate
			// lays out the new placeholder.
			addPlaceholder( comp );
			((JComponent)comp).revalidate();
		}
	}

	@Override
	public void uninitialize() {
		// remove place holder
		if( placeholderLabel != null )
			removePlaceholder( getContainer() );

		super.uninitialize();
	}

	@Override
	public Class<?> getLayoutClass() {
		return null;
	}

	@Override
	public void addChild( DesignContainer container, DesignComponent child, Object constraints, int index ) {
		// The placeholder is removed only when it is the sole child, so real children never share
		// the menu with it.
		Container realContainer = ComponentUtils2.getContainer( container );

		// remove place holder if first child
		if( realContainer.getComponentCount() == 1 && realContainer.getComponent( 0 ) == placeholderLabel )
			removePlaceholder( realContainer );

		super.addChild( container, child, constraints, index );
	}

	@Override
	public void removeChild( DesignContainer container, DesignComponent child ) {
		super.removeChild( container, child );

		Container realContainer = ComponentUtils2.getContainer( container );

		// add place holder if removed last child
		if( realContainer.getComponentCount() == 0 ) {
			addPlaceholder( realContainer );
			((JComponent)realContainer).revalidate();
		}
	}

	private void addPlaceholder( Container comp ) {
		placeholderLabel = new JLabel( HINT_TEXT );
		placeholderLabel.setEnabled( false );
		placeholderLabel.setBorder( InsetsBorder.DEFAULT_INSETS );
		comp.add( placeholderLabel );
	}

	private void removePlaceholder( Container comp ) {
		comp.remove( placeholderLabel );
		placeholderLabel = null;
	}

	@Override
	protected boolean isPlaceholderOnly() {
		Container container = getContainer();
		return container.getComponentCount() == 1 && container.getComponent( 0 ) == placeholderLabel;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	@Override
	public boolean isContainer() {
		return true;
	}

	@Override
	public boolean isFixedSize() {
		return false;
	}

	@Override
	public boolean canAddComponent( FormComponent component ) {
		if( component.getClassName().equals( "javax.swing.JPopupMenu$Separator" ) )
			return false;
		return true;
	}

	@Override
	public String getAddCode( FormComponent component, String variableName ) {
		if( component.getClassName().equals( "javax.swing.JPopupMenu$Separator" ) )
			return "addSeparator()";
		return null;
	}

	@Override
	public ComponentNavigator2 getBeanHelper() {
		// The helper is created on first use and reused after that.
		if( helper == null )
			helper = new MenuBeanHelper();
		return helper;
	}

	@Override
	public String getComponentClassName()
	{
		return JMenu.class.getName();
	}

	@Override
	public FormContainer createFormContainer()
	{
		// The new model gets a layout bound to JMenu and a default text property.
		FormContainer formBean = new FormContainer( JMenu.class.getName() );

		FormLayoutManager flm = new FormLayoutManager( JMenu.class );
		formBean.setLayout( flm );

		//---- properties ----
		formBean.setProperty( "text", "text" );

		return formBean;
	}

}
