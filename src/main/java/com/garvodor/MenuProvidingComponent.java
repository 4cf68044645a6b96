package com.garvodor;

import java.awt.event.MouseEvent;

/**
 * Figure with an optional, inherited menu provider and an attached payload object.
 */
public class MenuProvidingComponent
	extends Figure
{
	public static final int MIN_VALUE_MARKER = Integer.MIN_VALUE;

	private DesignModel menuProvider;
	private Object payload;
	private boolean mouseListening;

	/**
	 * Get the menu provider for the context menu of this component.
	 * If this component does not have its menu provider explicitly set,
	 * than an inherited one is returned.
	 * If neither this component or any ancestor has a menu provider set,
	 * than null is returned.
	 */
	public DesignModel getMenuProvider() {
		// Inheritance stops at the first parent that is not a MenuProvidingComponent, even if
		// ancestors above it have a provider.
		return (menuProvider != null) ? menuProvider :
			(parent instanceof MenuProvidingComponent) ? ((MenuProvidingComponent)parent).getMenuProvider() : null;
	}

	/**
	 * Set the menu provider for the context menu of this component.
	 */
	public void setMenuProvider( DesignModel menuProvider ) {
		this.menuProvider = menuProvider;
	}

	/**
	 * A figure that provides a menu gets the mouse: {@link Figure#findFigureAt} finds it.
	 */
	public void setProvidesMenu( boolean providesMenu ) {
		setSensitive( providesMenu );
	}

	/**
	 * A figure that listens to the mouse and is a MouseListener is told when the mouse enters and
	 * exits it.
	 */
	public void setMouseListening( boolean mouseListening ) {
		this.mouseListening = mouseListening;
	}

	public boolean isMouseListening() {
		return mouseListening;
	}

	/**
	 * The nearest ancestor that is a MenuProvidingComponent, or null.
	 */
	public MenuProvidingComponent getOwnerComponent() {
		for( Figure f = parent; f != null; f = f.parent ) {
			if( f instanceof MenuProvidingComponent )
				return (MenuProvidingComponent) f;
		}
		return null;
	}

	public void repaintView() {
		repaint();
	}

	/**
	 * Returns the attached payload object. May be null.
	 */
	public Object getPayload() {
		return payload;
	}

	/**
	 * See {@link #getPayload()}.
	 */
	public void setPayload( Object payload ) {
		this.payload = payload;
	}

	/**
	 * Returns {@link #MIN_VALUE_MARKER} by default.
	 */
	public int getUnsetValue() {
		// Integer.MIN_VALUE marks a value as unset, so it cannot also serve as a real value.
		return MIN_VALUE_MARKER;
	}

	/**
	 * Returns the mouse action for the given mouse event, or null.
	 * The default implementation returns null.
	 *
	 * @param e the mouse event
	 * @return the {@link MouseAction} or null
	 */
	public MouseAction hitTest( MouseEvent e ) {
		// Null means this component takes no mouse action for the event.
		return null;
	}
}
