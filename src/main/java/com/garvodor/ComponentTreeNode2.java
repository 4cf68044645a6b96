/*
 * Describes a component type by id, optional title and class name, backed either by a fixed class
 * or by a ClassFactory that yields the class when a component is created. Nodes form a tree whose
 * parent and child links are kept in step by addChild, removeChild and remove, and lookups by id
 * search either the direct children or all descendants. createComponent resolves the class and
 * passes it to instantiate, which builds a JComponent reflectively from a value.
 */
package com.garvodor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JComponent;

public class ComponentTreeNode2 {
	private final String id;
	private final String title;
	private final String className;
	private final Class<?> componentClass;
	private final ClassFactory classFactory;
	/**
	 * Created lazily by the first addChild; null means no children, and the count, leaf and array
	 * getters treat it as empty.
	 */
	private ArrayList<ComponentTreeNode2> children;
	private ComponentTreeNode2 parent;

	public ComponentTreeNode2( String id, String className, Class<?> componentClass ) {
		this( id, null, className, componentClass );
	}

	public ComponentTreeNode2( String id, String title, String className, Class<?> componentClass ) {
		this.id = id;
		this.title = title;
		this.className = className;
		this.componentClass = componentClass;
		this.classFactory = null;
	}

	public ComponentTreeNode2( String id, String title, String className, ClassFactory classFactory ) {
		this.id = id;
		this.title = title;
		this.className = className;
		this.componentClass = null;
		this.classFactory = classFactory;
	}

	/**
	 * Copies only the descriptive fields; the copy starts with no parent and no children.
	 */
	public ComponentTreeNode2( ComponentTreeNode2 node ) {
		id = node.id;
		title = node.title;
		className = node.className;
		componentClass = node.componentClass;
		classFactory = node.classFactory;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getClassName() {
		return className;
	}

	public Class<?> getComponentClass() {
		return componentClass;
	}

	public JComponent createComponent( Object value )
		throws ClassNotFoundException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException
	{
		// A factory, when present, takes precedence over the stored class.
		Class<?> clazz = (classFactory != null) ? classFactory.createValue() : componentClass;
		return instantiate( clazz, id, value, null );
	}

	/**
	 * Strategies in order: a ValueChangeListener class is created empty and then receives id,
	 * value and events; a null value uses the no-arg constructor; otherwise the first public
	 * one-argument constructor whose parameter accepts the value's class is used.
	 */
	public static JComponent instantiate( Class<?> clazz, String id, Object value, Map<String,Object> events )
		throws IllegalAccessException, InstantiationException,
		NoSuchMethodException, InvocationTargetException
	{
		// The events map is used only in this branch; the other paths ignore it.
		if( ValueChangeListener.class.isAssignableFrom( clazz ) ) {
			JComponent component = (JComponent) clazz.newInstance();
			((ValueChangeListener)component).onValueChanged( id, value, events );
			return component;
		}

		// if value is null, then instantiate component via empty (default) constructor
		if( value == null ) {
			try {
				return (JComponent) clazz.newInstance();
			} catch( InstantiationException ex ) {
				// if class has no empty (default) constructor, but only one constructor with one parameter
				// then instantiate that constructor with null value
				Constructor<?>[] constructors = clazz.getConstructors();
				if( constructors.length == 1 && constructors[0].getParameterTypes().length == 1 )
					return (JComponent) constructors[0].newInstance( new Object[] { null } );
				else
					throw ex;
			}
		}

		// get constructor for value class
		Class<?> valueClass = value.getClass();
		Constructor<?> constructor = null;
		// getConstructors returns constructors in no particular order, so with several compatible
		// ones, such as Number and Object for an Integer value, the choice is not fixed.
		for( Constructor<?> c : clazz.getConstructors() ) {
			Class<?>[] paramClasses = c.getParameterTypes();
			if( paramClasses.length != 1 )
				continue;

			if( paramClasses[0].isAssignableFrom( valueClass ) ) {
				constructor = c;
				break;
			}
		}
		if( constructor == null )
			constructor = clazz.getConstructor( valueClass );

		// create instance
		return (JComponent) constructor.newInstance( new Object[] { value } );
	}

	public int getChildCount() {
		return (children != null) ? children.size() : 0;
	}

	public ComponentTreeNode2 getChild( int index ) {
		return children.get( index );
	}

	public ComponentTreeNode2[] getChildren() {
		// Returns a new array, so changing it does not alter this node's children.
		return (children == null)
			? new ComponentTreeNode2[0]
			: children.toArray( new ComponentTreeNode2[children.size()] );
	}

	public ComponentTreeNode2 getParent() {
		return parent;
	}

	public boolean isLeaf() {
		return (children == null || children.size() == 0);
	}

	public void addChild( ComponentTreeNode2 node ) {
		// Checked only when assertions are enabled; a node must be detached from its old parent
		// before it is added.
		assert node.parent == null;
		if( children == null )
			children = new ArrayList<>();
		children.add( node );
		node.parent = this;
	}

	public void removeChild( ComponentTreeNode2 node ) {
		if( children == null )
			return;
		children.remove( node );
		// The parent link is cleared even if the node was not one of the children.
		node.parent = null;
	}

	public void remove( String id ) {
		// Searches direct children only; an unknown id is ignored.
		ComponentTreeNode2 node = findChild( id );
		if( node == null )
			return;

		children.remove( node );
		node.parent = null;
	}

	public ComponentTreeNode2 findChild( String id ) {
		if( children == null )
			return null;

		for( ComponentTreeNode2 node : children ) {
			if( node.getId().equals( id ) )
				return node;
		}
		return null;
	}

	public ComponentTreeNode2 findDescendant( String id ) {
		if( children == null )
			return null;

		// Depth-first pre-order: each child is compared before its own subtree, so the first match
		// in that order wins.
		for( ComponentTreeNode2 node : children ) {
			if( node.getId().equals( id ) )
				return node;

			node = node.findDescendant( id );
			if( node != null )
				return node;
		}
		return null;
	}
}
