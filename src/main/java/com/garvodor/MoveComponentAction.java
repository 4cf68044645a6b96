/*
 * Moves either a component in the owner's model or a palette node one step up or down, then saves
 * the owner's model. The constructor sets the enabled state. For a component, findTargetIndex must
 * be valid. For a node, it must not already be first (up) or last (down). With neither target, the
 * action is disabled. For a component, the forced vertical bar of its list panel is read before
 * the move and set again afterwards.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class MoveComponentAction
	extends BaseAction
{
	private final boolean moveUp;
	private final FormElement targetComponent;
	private final PaletteItem targetNode;
	final ComponentHost2 owner;

	public MoveComponentAction( ComponentHost2 owner,
	                            boolean moveUp,
	                            FormElement targetComponent, PaletteItem targetNode )
	{
		this.owner = owner;
		// The message key depends on the direction.
		Messages.initAction( this, moveUp ? 16640 : 16896 );
		this.moveUp = moveUp;
		this.targetComponent = targetComponent;
		this.targetNode = targetNode;
		if( targetComponent != null )
			setEnabled( findTargetIndex() >= 0 );
		else if( targetNode != null )
		{
			FormElement parent = targetNode.getOwner();
			int index = parent.indexOfChild( targetNode );
			// Example: a node at index 0 of 3 children cannot move up, but can move down because 0
			// < 2.
			setEnabled( moveUp ? (index > 0) : (index < parent.getChildCount() - 1) );
		}
		else
			setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		if( targetComponent != null )
		{
			int targetIndex = findTargetIndex();
			if( targetIndex < 0 )
				return;

			// Carry over special lock property to the component list.
			boolean wasLocked = ComponentListPanel2.findTablePanel( owner.componentPanel, targetComponent ).isVerticalBarForced();

			// Removal and then insertion at the index computed beforehand gives the right slot.
			// For example, with [A,B], moving A down gives target 1 and the result is [B,A].
			ComponentModel parentContainer = targetComponent.getOwner();
			parentContainer.removeItem( targetComponent );
			parentContainer.insertItem( targetComponent, targetIndex );
			// The panel is looked up again because reinsertion may give a different panel.
			if( wasLocked )
				ComponentListPanel2.findTablePanel( owner.componentPanel, targetComponent ).setVerticalBarForced( true );
		}
		else if( targetNode != null )
		{
			FormElement parent = targetNode.getOwner();
			int index = parent.indexOfChild( targetNode );
			if( index < 0 )
				return;
			parent.removeChild( targetNode );
			// The node is reinserted one slot before or after its former index.
			parent.addChild( targetNode, index + (moveUp ? -1 : 1) );
		}
		ResourceLoader.getInstance().save( owner.designer.getClassContext(), owner.model );
	}

	/** Get the index which the target component would move to, or -1 if invalid */
	private int findTargetIndex()
	{
		// Find the component in the component list.
		int visIndex = owner.model.indexOfItem( targetComponent );
		if( visIndex < 0 )
			return -1;

		// Determine the index to which the component will be moved, skipping hidden items.
		int delta = moveUp ? -1 : +1;
		// Hidden neighbours are skipped. Example: at index 4 with items 3 and 2 hidden and item 1
		// visible, delta becomes -3 and the target is 1, ahead of that visible item.
		if( moveUp )
		{
			for( int idx = visIndex - 1; idx >= 0; idx-- )
			{
				if( owner.model.getItem( idx ).isHidden() )
					delta--;
				else
					break;
			}
		}
		else
		{
			for( int idx = visIndex + 1; idx < owner.model.getItemCount(); idx++ )
			{
				if( owner.model.getItem( idx ).isHidden() )
					delta++;
				else
					break;
			}
		}

		// Now check whether this is a valid index.
		int targetIndex = visIndex + delta;
		// Running off either end gives -1; for example, moving up from index 0 gives -1.
		return targetIndex >= 0 && targetIndex < owner.model.getItemCount()
			? targetIndex : -1;
	}
}
