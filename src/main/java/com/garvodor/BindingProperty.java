/*
 * Shows one binding as a read-only property sheet row whose texts come from ComponentPaster's
 * binding node and binding value builders. Under a component with isSource set, the source path is
 * the name and the binding node is the value. Under a component without it, the target path is the
 * name and the binding value is the value. Otherwise the binding node serves as name and styled
 * editor, and the binding value as value.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormObject;

import javax.swing.Action;

/**
 * Property sheet row of a binding. Under the bindings of a component its name is the bound
 * property of the component and its value the other end; under a binding group its name is the
 * target and its value the source. The binding dialog edits it.
 */
class BindingProperty
	extends PropertyBase
	implements FormObjectSource
{
	final FormContext2 designer;
	final FormBinding binding;
	private final boolean forComponent;
	private final boolean isSource;
	private Action[] actions;

	BindingProperty( FormContext2 designer, FormBinding binding, boolean forComponent, boolean isSource ) {
		super( "binding", null, null );
		// PropertyBase gets no display name or type; getName and getDisplayName compute the name
		// from the binding on each call instead.
		setReadOnly( true );
		this.designer = designer;
		this.binding = binding;
		this.forComponent = forComponent;
		this.isSource = isSource;
	}

	@Override
	public String getName() {
		return getDisplayName();
	}

	@Override
	public String getDisplayName() {
		if( !forComponent )
			return ComponentPaster.createBindingNode( binding ).toString();
		String path = isSource ? binding.getSourcePath() : binding.getTargetPath();
		// A missing path is shown as an empty name rather than null.
		return (path != null) ? path : "";
	}

	@Override
	public StyledTextBuilder getEditor() {
		return forComponent ? null : ComponentPaster.createBindingNode( binding );
	}

	/**
	 * The other end of the binding.
	 */
	@Override
	public Object getValue() {
		return (forComponent && isSource)
			? ComponentPaster.createBindingNode( binding )
			: ComponentPaster.createBindingValue( binding );
	}

	/**
	 * Read-only: the binding dialog changes the binding.
	 */
	@Override
	public void setValue( Object value ) {
	}

	@Override
	public boolean hasValue() {
		return true;
	}

	@Override
	public Action[] getActions() {
		// The one-action array is built on the first call and reused afterwards.
		if( actions == null )
			actions = new Action[] { new InsertComponentAction() };
		return actions;
	}

	@Override
	public ActionList resolveKey( BindingTreeNode[] properties ) {
		// The context menu is built fresh on each call and adds an action forwarding to this row
		// after the insert action.
		return new ActionList( new Action[] { new InsertComponentAction(), new ForwardingAction( this ) } );
	}

	@Override
	public FormObject getFormObject() {
		return binding;
	}
}
