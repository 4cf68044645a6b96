package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormRoot;

/**
 * Finds the component that the selection moves to when a navigation key is pressed in the
 * design view. This default goes through the siblings in the order of their container: up and
 * left to the previous one, down and right to the next one, home and end to the first and last
 * one; page up goes to the parent and page down to the first child. Layout handlers may give a
 * navigator of their own. Null means there is no such component.
 */
public abstract class ComponentNavigator2
{
	public static final ComponentNavigator2 INSTANCE = new ComponentNavigator2() {};

	public FormComponent findPrevious( FormComponent component ) {
		return sibling( component, -1 );
	}

	public FormComponent findNext( FormComponent component ) {
		return sibling( component, 1 );
	}

	public FormComponent findPreviousComponent( FormComponent component ) {
		return sibling( component, -1 );
	}

	public FormComponent findNextComponent( FormComponent component ) {
		return sibling( component, 1 );
	}

	public FormComponent getFirstComponent( FormComponent component ) {
		FormContainer parent = component.getParent();
		return (parent != null) ? parent.getComponent( 0 ) : null;
	}

	public FormComponent getLastComponent( FormComponent component ) {
		FormContainer parent = component.getParent();
		return (parent != null) ? parent.getComponent( parent.getComponentCount() - 1 ) : null;
	}

	public FormComponent getNoPreviousComponent( FormComponent component ) {
		FormContainer parent = component.getParent();
		return (parent instanceof FormRoot) ? null : parent;
	}

	public FormComponent getNoNextComponent( FormComponent component ) {
		return (component instanceof FormContainer && ((FormContainer) component).getComponentCount() > 0)
			? ((FormContainer) component).getComponent( 0 )
			: null;
	}

	private static FormComponent sibling( FormComponent component, int offset ) {
		FormContainer parent = component.getParent();
		if( parent == null )
			return null;
		int index = parent.getComponentIndex( component ) + offset;
		return (index >= 0 && index < parent.getComponentCount()) ? parent.getComponent( index ) : null;
	}
}
