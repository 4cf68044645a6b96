/*
 * A read-only property node that lists bindings, either for one form component or for one binding
 * group. Each public constructor sets one of the two and passes null for the other. getChildren
 * wraps each binding in a BindingProperty. The node reports itself as always expanded and never
 * collapsible, and it has no value of its own.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import javax.swing.Action;

/**
 * A property node to edit bindings.
 */
public class BindingsNode
	extends PropertyBase
{
	final FormContext2 host;
	final FormComponent component;
	private final FormBindingGroup bindingGroup;
	private Action[] actions;

	public BindingsNode( FormContext2 host, FormComponent component ) {
		this( host, component, null );
	}

	public BindingsNode( FormContext2 host, FormBindingGroup group ) {
		this( host, null, group );
	}

	private BindingsNode( FormContext2 host, FormComponent component, FormBindingGroup bindingGroup ) {
		// The property name tells group nodes apart from component nodes.
		super( bindingGroup != null ? "bindings.group" : "bindings", BindingMessages.getString( 7680 ), null );
		setReadOnly( true );
		this.host = host;
		this.component = component;
		this.bindingGroup = bindingGroup;
	}

	@Override
	public String getDisplayName() {
		return BindingMessages.getString( 7681 );
	}

	@Override
	public boolean isCollapsible() {
		return false;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue( Object value ) {
	}

	@Override
	public boolean isExpanded() {
		return true;
	}

	@Override
	public BindingTreeNode[] getChildren() {
		boolean forComponent = (component != null);

		// collect bindings
		String name = forComponent ? component.getName() : null;
		// In component mode, bindings are searched in the component's model by its name. In group
		// mode, they come straight from the group.
		FormBinding[] bindings = forComponent
			? ComponentPaster.findBindings( component.getModel(), name, true, true )
			: bindingGroup.getBindings();

		BindingTreeNode[] children = new BindingTreeNode[bindings.length];
		for( int i = 0; i < bindings.length; i++ ) {
			// In group mode every child is marked as a source. For a component named "a", a
			// binding whose source is "b" gets isSource false.
			boolean isSource = !forComponent || name.equals( bindings[i].getSource() );
			children[i] = new BindingProperty( host, bindings[i], forComponent, isSource );
		}

		// Only component children are sorted. Group children keep the order returned by
		// getBindings.
		if( forComponent )
			ColorChoiceValue.sortItems( children );

		return children;
	}

	@Override
	public boolean isGroup() {
		return bindingGroup != null;
	}

	@Override
	public Action[] getActions() {
		// The array is built on the first call and reused after that. resolveKey, by contrast,
		// creates a new ComponentAction on each call.
		if( actions == null )
			actions = new Action[] { new ComponentAction( this ) };
		return actions;
	}

	@Override
	public ActionList resolveKey( BindingTreeNode[] properties ) {
		return new ActionList( new ComponentAction( this ) );
	}
}
