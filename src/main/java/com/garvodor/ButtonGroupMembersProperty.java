/*
 * Shows which components belong to a button group as a read-only property node. The constructor
 * collects the members once, through ComponentDuplicator.findByProperty with the "$buttonGroup"
 * property and the helper's name, and joins their names into the text that getValue returns.
 * getChildren wraps each member in a GroupMemberValue node that carries its position.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Property node showing the members of a button group.
 */
public class ButtonGroupMembersProperty extends PropertyBase
{
	private final FormComponent[] members;
	private final String membersText;

	public ButtonGroupMembersProperty( FormComponent helper ) {
		super( "groupMembers", PropertyLabels.getString( 1792 ), null ); //$NON-NLS-1$

		members = ComponentDuplicator.findByProperty( helper.getModel(), "$buttonGroup", helper.getName() ); //$NON-NLS-1$

		// The capacity assumes about 20 characters per member name, and the builder grows if names
		// are longer; with no members the text is empty.
		StringBuilder buf = new StringBuilder( members.length * 20 );
		for( int i=0; i < members.length; i++ ) {
			if( i > 0 )
				buf.append( ", " ); //$NON-NLS-1$
			buf.append( members[i].getName() );
		}
		membersText = buf.toString();
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public Object getValue() {
		return membersText;
	}

	@Override
	public void setValue( Object data ) {
		// ignore
	}

	@Override
	public boolean isValueSet() {
		return true;
	}

	@Override
	public BindingTreeNode[] getChildren() {
		BindingTreeNode[] children = new BindingTreeNode[members.length];
		for( int i=0; i < members.length; i++ )
			children[i] = new GroupMemberValue( members[i], i );
		return children;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}
}
