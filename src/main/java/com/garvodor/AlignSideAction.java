/*
 * Context-menu action that aligns one edge (side) in one dimension (mode) for each selected
 * component, using the owner's group editor, then resyncs the container once. Both isEnabledFor
 * and performAction read getResizeInfo per component. Element 1 is a bit mask tested with 1 <<
 * side, and element 0 is either -1 or compared with side.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/** Aligns one edge of the selected components.
 * Note: Used by GroupLayout.
 */
class AlignSideAction
	extends FormActionBase
{
	private final int mode;
	private final int side;
	final GroupLayoutSupport owner;

	AlignSideAction(
		GroupLayoutSupport groupLayoutSupport,
		FormContext2 format,
		FormComponent[] comps,
		int mode, int side )
	{
		super( 1, format, comps, null );
		owner = groupLayoutSupport;
		this.mode = mode;
		this.side = side;

		// The string key depends on both side and mode; for example side 1 with mode 0 picks 5632.
		int msgKey;
		if( side == 0 )
			msgKey = (mode == 0) ? 5376 : 5888;
		else
			msgKey = (mode == 0) ? 5632 : 6144;
		Accelerators.applyStrings( this, msgKey );
	}

	@Override
	protected boolean isEnabledFor( FormComponent[] comps ) {
		boolean enabled;
		boolean selected;

		if( comps.length > 0 ) {
			boolean onCorner = false;
			boolean notOnCorner = false;
			boolean resizable = true;
			for( FormComponent comp : comps ) {
				String name = comp.getName();
				LayoutNode compNode = owner.groupHelper.groupTree.getNode( name );

				// get ResizableInfo
				int[] res = owner.groupHelper.groupEditor.getResizeInfo( compNode, mode );

				// check whether ResizeEdge is set to non-resizable
				if( (res[1] & (1 << side)) == 0 )
					resizable = false;

				// check whether Component is on a group corner
				if( res[0] != -1 ) {
					if( res[0] == side )
						onCorner = true;
					else
						notOnCorner = true;
				}
			}

			// Enabled only if every component's edge is resizable and at least one component
			// reported a corner. Selected only if some reported corner equals side and none
			// differs.
			enabled = resizable && (onCorner || notOnCorner);
			selected = onCorner && !notOnCorner;
		} else {
			enabled = false;
			selected = false;
		}

		setSelected( selected );

		return enabled;
	}

	@Override
	protected void performAction( ActionEvent e, FormComponent[] comps ) {
		boolean changed = false;

		for( FormComponent comp : comps ) {
			String name = comp.getName();
			LayoutNode compNode = owner.groupHelper.groupTree.getNode( name );

			// get ResizableInfo
			int[] res = owner.groupHelper.groupEditor.getResizeInfo( compNode, mode );

			// Align ResizeableEdge if it is resizable
			if( (res[1] & (1 << side)) != 0 &&
				res[0] != side )
			{
				owner.groupHelper.groupEditor.alignEdge( compNode, mode, side );
				changed = true;
			}
		}

		// The sync runs once after the loop, and only when some edge was aligned.
		if( changed )
			owner.syncContainer();
	}
}
