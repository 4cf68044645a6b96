/*
 * Records one undoable change to a LayoutNode: a setter stores the operands for the edit's type,
 * and undo and redo run opposite helpers chosen by that type, so type 1 removes the node on undo
 * and adds it again on redo. Type 10 flips the row state in both directions, type 16 swaps between
 * old and new row data, and unlisted types do nothing.
 */
package com.garvodor;

import java.util.List;

/**
 * Undoable edit on a {@link LayoutNode}.
 * The set methods store the data needed by the different edit types.
 */
class FormUndoEdit
	extends AbstractUndoEdit
{
	private LayoutNode target;
	private LayoutNode pos;
	private int aux;
	private List<ComponentRef[]> oldRowData;
	private List<ComponentRef[]> newRowData;
	private ComponentRef[] childArray;
	private int oldData;
	private int newData;
	private int item;

	FormUndoEdit( EditContext context, int type )
	{
		super( context, type );
	}

	void setTarget( LayoutNode target )
	{
		this.target = target;
	}

	/**
	 * The field pos holds the parent node and aux holds the insertion position; addTarget reads
	 * both.
	 */
	void setTargetPair( LayoutNode child, LayoutNode parent, int pos )
	{
		this.target = child;
		this.pos = parent;
		this.aux = pos;
	}

	void setNewChildren( LayoutNode parent, List<ComponentRef[]> children )
	{
		this.target = parent;
		this.newRowData = children;
	}

	void setChildArray( LayoutNode parent, ComponentRef[] childArray, int index )
	{
		this.target = parent;
		this.childArray = childArray;
		this.aux = index;
	}

	void setChildLists( LayoutNode parent, List<ComponentRef[]> children, List<ComponentRef[]> children2 )
	{
		this.target = parent;
		this.oldRowData = children;
		this.newRowData = children2;
	}

	/**
	 * item is passed as the last argument to both clearPosition and setPrefSize in restoreIndex.
	 */
	void setIndices( LayoutNode target, int oldIndex, int newIndex, int level )
	{
		this.target = target;
		this.oldData = oldIndex;
		this.newData = newIndex;
		this.item = level;
	}

	@Override
	void undo()
	{
		switch( getType() ) {
			case 1:
				removeTarget();
				break;
			case 2:
				addTarget();
				break;
			case 9:
				restoreIndex( oldData );
				break;
			case 10:
				toggleFlag();
				break;
			case 11:
				insertTarget();
				break;
			case 12:
				deleteTarget();
				break;
			case 14:
				restoreChildArray();
				break;
			case 15:
				restoreChildArrayAt();
				break;
			case 16:
				target.setRows( oldRowData );
				break;
			default:
				break;
		}
	}

	@Override
	void redo()
	{
		switch( getType() ) {
			case 1:
				addTarget();
				break;
			case 2:
				removeTarget();
				break;
			case 9:
				restoreIndex( newData );
				break;
			case 10:
				toggleFlag();
				break;
			case 11:
				deleteTarget();
				break;
			case 12:
				insertTarget();
				break;
			case 14:
				restoreChildArrayAt();
				break;
			case 15:
				restoreChildArray();
				break;
			case 16:
				target.setRows( newRowData );
				break;
			default:
				break;
		}
	}

	/**
	 * Clears the position first; a value of -1 leaves it cleared, and any other value is applied
	 * as the preferred size.
	 */
	private void restoreIndex( int value )
	{
		getContext().clearPosition( target, item );

		if( value != -1 )
			getContext().setPrefSize( value, target.getName(), item );
	}

	private void removeTarget()
	{
		getContext().detachNode( target );
	}

	private void addTarget()
	{
		getContext().addNode( target, pos, aux );
	}

	private void restoreChildArray()
	{
		// restoreChildArray removes the stored array and restoreChildArrayAt inserts it again at
		// aux, so types 14 and 15 undo each other.
		target.removeRow( childArray );
	}

	private void restoreChildArrayAt()
	{
		target.addRow( childArray, aux );
	}

	/**
	 * Inverts hasRows on every call, which lets undo and redo share it; turning rows on restores
	 * newRowData, and turning them off passes null.
	 */
	private void toggleFlag()
	{
		boolean flag = !target.hasRows();
		target.updateRows( flag, flag ? newRowData : null );
	}

	private void insertTarget()
	{
		getContext().addRootNode( target );
	}

	private void deleteTarget()
	{
		getContext().removeNode( target );
	}
}
