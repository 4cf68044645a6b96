/*
 * Lays out form components at absolute positions on the designer's layered pane, wrapping each
 * visual component in a ContainerPanel when it is added. Because the layout then holds panels
 * rather than the components themselves, the constraint, property, location, removal and handle
 * calls first swap a component for its enclosing panel through unwrapWrapper. Location and size
 * values are scaled before they reach the layout, and menus, menu items and toolbars are reported
 * as fixed-size. Components that are non-visual or nested below another container get a plain
 * ResizeHandleFrame instead of the inherited handle.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormNonVisual;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * Absolute layout adapter that wraps visual components into a
 * {@link ContainerPanel}.
 */

class MenuAwareFormAdapter
	extends AbstractAbsoluteLayout
	{
	private final DesignerViewController host ;

	MenuAwareFormAdapter( DesignerViewController host ) {
		// The host's layered pane becomes the container this layout manages.
		super( host.layeredPane );
		this.host = host ;
	}
	
	@Override
	public Class<? extends LayoutManager> getLayoutClass() {
		return AbsoluteLayout.class ;
	}

	@Override
	public void setComponentConstraints( DesignComponent component , Object constraints ) {
		// Constraints go to the wrapping panel when there is one, since that panel is what the
		// layout positions.
		super.setComponentConstraints( unwrapWrapper( component ) , constraints );
	}
		
	@Override
	public void setComponentProperty( DesignComponent component , String name , Object value)
		{
		DesignComponent target = this.unwrapWrapper( component );

		// Only "location" and "size" are handled, and other names are ignored. Both values are
		// converted with ScaleUtil before being set on the unwrapped target.
		AbsoluteLayout layout = (AbsoluteLayout)getContainerDelegate().getLayout();
		switch( name ) {
		case "location" :
    		layout.setLocation( ComponentUtils2.unwrap( target ) , ScaleUtil.scale( (Point)value ) );
			break ;
		case "size":
			layout.setSize( ComponentUtils2.unwrap( target ) , ScaleUtil.scale( (Dimension)value ) );
			break ;
		default:
			break ;
			}
		}

	@Override
	public void addComponent( DesignContainer container , DesignComponent component , Object constraints , int index )
		{
        FormComponent model = this.host.toFormComponent( component );
        Component visual = (Component)component.getComponent();

        // The base class receives a handle to the wrapper, not to the original visual, which is
        // why later calls must unwrap.
        super.addComponent( container , ComponentUtils2.wrapHandle( this.wrapVisual( model , visual ) ) , constraints , index );
	}

	@Override
	public void removeComponent( DesignContainer container , DesignComponent component ) {
		// removeChild runs on whichever container currently holds the wrapper, which may differ
		// from the container argument.
		DesignComponent target = this.unwrapWrapper( component );
		DesignContainer oldContainer = target.getContainer();
		if( oldContainer != null ) {
			oldContainer.removeChild( target );
		}

		// Must also clean up empty ContainerPanel
		if( ! ComponentUtils.isSameRef( oldContainer , container ) ) {
			Container visual = ComponentUtils2.getContainer( container );
			for( Component c : visual.getComponents() ) {
				if( c instanceof ContainerPanel ) {
					ContainerPanel cp = (ContainerPanel)c ;
					if( 0 == cp.getComponentCount() ) {
						visual.remove( cp );
					}
				}
			}
		}
	}

	@Override
	protected Point getLocationOf( DesignComponent target ) {
		return super.getLocationOf( unwrapWrapper( target ) );
	}

	//---- private ---------------------------------------------

	/**
	 * Wraps a visual component into a ContainerPanel; non-visual components
	 * are returned unchanged.
	 */
	private Component wrapVisual( FormComponent component , Component visual )
		{
		// wrap visual component into ContainerPanel
        if( ! (component instanceof FormNonVisual) ) {
            ContainerPanel panel = new ContainerPanel( visual , this.host );
            panel.setBuffered( DesignerSettings.isBufferedDesign() );
            // The listener receives the model, the visual and its panel so it can react when the
            // visual's hierarchy changes.
            visual.addHierarchyListener( new ParentVisibilityListener( component , visual , panel ) );
            visual = panel ;
        }
        return visual ;
		}

	private DesignComponent unwrapWrapper( DesignComponent component )
		{
		// Returns the ContainerPanel when the component sits directly inside one, otherwise the
		// component itself.
		DesignComponent result = component.getContainer();
		if( ComponentUtils.isInstanceOf( result , ContainerPanel.class ) ) {
			return result ;
		}
		else {
			return component ;
		}
		}

		
	@Override
	protected boolean isSizeFixed( FormComponent component )
		{
		// check whether component class is a subclass of fixed size components
		Class<?> componentClass = this.getContext().getDesignContext().getBridge().loadClass2( component.getClassName() );
		return (componentClass != null) && ( JMenuBar.class.isAssignableFrom( componentClass ) 
												|| JPopupMenu.class.isAssignableFrom( componentClass ) 
												|| JMenuItem.class.isAssignableFrom( componentClass ) 
												|| JToolBar.class.isAssignableFrom( componentClass ) );
		}

	@Override
	public float getScale()
		{
		return ScaleUtil.getScaleFactor();
		}


	@Override
	public MenuProvidingComponent getComponentHandle( FormComponent component )
		{
		if( ! (component instanceof FormNonVisual) ) {

			DesignComponent target = this.host.getHandle( component );
			if( null != target ) {
				// Check for the containing component
				target = unwrapWrapper( target );
				DesignContainer parent = target.getContainer();
				// Only visual components that sit directly in this layout's parent container, or
				// in no container, get the inherited handle. Nested components, non-visual
				// components and those without a handle fall through to a new ResizeHandleFrame.
				if( ComponentUtils.isSameRef( parent , this.getParentContainer() )
					
					// The target has no parent
					|| (null == parent)
				) {
					return super.getComponentHandle( component );
				}
			}
		}
		
		return new ResizeHandleFrame();
		}


	}
