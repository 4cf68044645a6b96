/*
 * Converts between AWT components and layout managers and the design wrappers. Components and
 * containers become cached ComponentHandle objects, and layout managers become LayoutHolder
 * objects. The unwrap and get methods reverse this through getObject and getValue, passing null
 * through as null.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import javax.swing.JPopupMenu;

/**
 * Converts between AWT objects and the toolkit independent {@link DesignComponent},
 * {@link DesignContainer} and {@link PropertyHolder} of the Swing toolkit.
 */
public class ComponentUtils2
{
	/**
	 * One handle per component, so handles of the same component are identical.
	 */
	private static final WeakHashMap<Component, WeakReference<ComponentHandle>> handles = new WeakHashMap<>();

	private ComponentUtils2() {
	}

	//---- components ----

	public static ComponentHandle wrapHandle( Component comp ) {
		if( comp == null )
			return null;

		// Both the component key and the handle are held weakly, so the cache keeps neither alive.
		// When the handle has been collected, a new one is made and stored, so identity holds only
		// while some caller keeps the handle.
		WeakReference<ComponentHandle> ref = handles.get( comp );
		ComponentHandle handle = (ref != null) ? ref.get() : null;
		if( handle == null ) {
			handle = new ComponentHandle( comp );
			handles.put( comp, new WeakReference<>( handle ) );
		}
		return handle;
	}

	public static Component unwrap( DesignComponent component ) {
		return (component != null) ? (Component) component.getObject() : null;
	}

	public static Component getComponent( DesignComponent component ) {
		return unwrap( component );
	}

	/**
	 * The form component shown by the given one: the wrapped component for a
	 * {@link ContainerPanel} of the design view's root, else the component itself.
	 */
	public static Component findComponent( Component comp ) {
		return (comp instanceof ContainerPanel) ? ((ContainerPanel)comp).getWrappedComponent() : comp;
	}

	//---- containers ----

	public static DesignContainer wrap( Container container ) {
		return wrapHandle( container );
	}

	public static Container getContainer( DesignContainer container ) {
		// Throws ClassCastException when the wrapped object is not a Container.
		return (Container) unwrap( container );
	}

	public static Container getComponent( DesignContainer container ) {
		return getContainer( container );
	}

	//---- layout managers ----

	public static PropertyHolder wrapValue( LayoutManager layout ) {
		// Unlike handles, every call makes a new holder, so two holders of one layout are not
		// identical.
		return new LayoutHolder( layout );
	}

	public static PropertyHolder wrap( LayoutManager layout ) {
		return wrapValue( layout );
	}

	public static LayoutManager getLayoutManager( PropertyHolder layoutHolder ) {
		return (layoutHolder != null) ? (LayoutManager) layoutHolder.getValue() : null;
	}

	/**
	 * The layout manager of the holder, without the wrapper that the design view puts around it.
	 */
	public static LayoutManager asLayout( PropertyHolder layoutHolder ) {
		LayoutManager layout = getLayoutManager( layoutHolder );
		// Only one level of LayoutWrapper is removed.
		return (layout instanceof LayoutWrapper) ? ((LayoutWrapper) layout).delegate : layout;
	}

	//---- class LayoutHolder ----

	/**
	 * Holds a layout manager; setProperty gives a component new constraints by adding it again
	 * at the same index of its parent.
	 */
	private static class LayoutHolder
		implements PropertyHolder
	{
		private final LayoutManager layout;

		LayoutHolder( LayoutManager layout ) {
			this.layout = layout;
		}

		@Override
		public Object getValue() {
			return layout;
		}

		@Override
		public void setProperty( DesignComponent component, Object constraints ) {
			Component comp = unwrap( component );
			Container parent = comp.getParent();
			// Needs a component that has a parent, else this throws NullPointerException. The
			// z-order index equals the position in the parent's child list, so removing and adding
			// at that index keeps the order of siblings while the layout receives the new
			// constraints.
			int index = parent.getComponentZOrder( comp );
			parent.remove( index );
			parent.add( comp, constraints, index );
		}
	}
}
