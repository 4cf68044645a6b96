package com.garvodor;

import com.garvodor.model.FormComponent;

public interface FormItemHandler
{
	/**
	 * Drop modes returned by getDropMode.
	 */
	int MODE_NONE = 0;
	int MODE_MOVE = 1;
	int MODE_COPY = 2;

	/**
	 * Register and unregister listeners for this handler.
	 */
	void addItem( ConfigListener listener );
	void removeItem( ConfigListener listener );

	/** Checks whether the given data can be handled. */
	boolean canHandle( Object data );

	/**
	 * Creates drag items (for drag&drop and copy&paste) representing the component.
	 */
	BindingTreeNode[] createDragItems( FormContext2 designer, FormComponent targetContainer,
		Object sourceItem );

	/**
	 * Like {@link #createDragItems(FormContext2,FormComponent,Object)} but for arrays.
	 */
	BindingTreeNode[] createDragItemsArray( FormContext2 designer,
		FormComponent[] components, Object[] sourceItems );

	/** Determines the drop mode for the given event.
	 * @return MODE_NONE, MODE_MOVE or MODE_COPY */
	int getDropMode( FormChange event );
}
