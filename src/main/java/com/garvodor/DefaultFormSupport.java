/*
 * Stateless singleton implementation of BindingEditorFactory that forwards each call elsewhere:
 * initialization, binding checks, component removal and binding node text go to static
 * ComponentPaster methods, the two panels are new BindingManager or BindingCache objects built for
 * the given FormContext2, and editor arrays and property descriptors come from
 * BindingActionFactory.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import java.beans.PropertyDescriptor;

/**
 * Default implementation of {@link BindingEditorFactory} that delegates to the
 * built-in binding system components.
 */
public class DefaultFormSupport
	implements BindingEditorFactory
{
	/**
	 * Only instance; the private constructor keeps other code from creating more.
	 */
	public static final DefaultFormSupport INSTANCE = new DefaultFormSupport();

	private DefaultFormSupport() {
	}

	@Override
	public void initialize() {
		ComponentPaster.initialize();
	}

	@Override
	public FormModelListener createDesignerPanel( FormContext2 fc ) {
		return new BindingManager( fc );
	}

	@Override
	public NoOpFormListener createStructurePanel( FormContext2 fc ) {
		return new BindingCache( fc );
	}

	@Override
	public BindingTreeNode[] createBindingEditors( FormContext2 fc, FormBindingGroup fbg ) {
		return BindingActionFactory.createBindingActions( fc, fbg );
	}

	/**
	 * The array overload routes several groups to the multi-group builder instead of the
	 * single-group one.
	 */
	@Override
	public BindingTreeNode[] createBindingEditors( FormContext2 fc, FormBindingGroup[] fbg ) {
		return BindingActionFactory.createMultiBindingActions( fc, fbg );
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors( BeanInfoProvider beanInfoProvider ) {
		return BindingActionFactory.getVariableProperties( beanInfoProvider );
	}

	@Override
	public ActionList buildBindingGroup( BindingTreeNode[] propertyList ) {
		ActionList group = new ActionList();
		// The add action is always placed first; the remove action is appended only when
		// RemoveBindingsAction.hasBindings reports bindings in the given list.
		group.addAction( new AddBindingAction() );
		if( RemoveBindingsAction.hasBindings( propertyList ) )
			group.addAction( new RemoveBindingsAction() );
		return group;
	}

	@Override
	public boolean hasBindings( FormComponent fc ) {
		return ComponentPaster.hasBindings( fc );
	}

	@Override
	public void removeComponent( FormComponent fc ) {
		ComponentPaster.removeComponent( fc );
	}

	@Override
	public StyledTextBuilder createBindingNode( FormBinding fb ) {
		return ComponentPaster.createBindingNode( fb );
	}

	@Override
	public StyledTextBuilder createBindingValue( FormBinding fb ) {
		return ComponentPaster.createBindingValue( fb );
	}
}
