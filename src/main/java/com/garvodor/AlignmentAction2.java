/*
 * Aligns the selected form components through the group editor of the outer layout support. The
 * constructor stores the alignment parameters and uses them to choose which strings to apply to
 * the action. isEnabledFor asks the editor whether the selection's component names can be aligned.
 * performAction applies the alignment and then syncs the container.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

class AlignmentAction2
	extends FormActionBase
{
	private final boolean leading;
	private final int edge;
	private final int mode;
	final GroupLayoutSupport outer;

	AlignmentAction2( GroupLayoutSupport outer, FormContext2 context, FormComponent[] selection, boolean leading, int edge, int mode ) {
		super( 1, context, selection, null );
		this.outer = outer;
		this.leading = leading;
		this.edge = edge;
		this.mode = mode;

		// text resource depends on edge, mode and leading/trailing
		int rKey;
		// Modes 0 and 1 pick a key by both edge and leading. Any edge other than 0 takes the
		// second choice. Any other mode allows only leading and picks by edge alone.
		if( mode == 0 )
			rKey = edge == 0
					? (leading ? 1536 : 3328)
					: (leading ? 2304 : 3840);
		else if( mode == 1 )
			rKey = edge == 0
					? (leading ? 1792 : 3584)
					: (leading ? 2560 : 4096);
		else {
			assert leading;
			rKey = edge == 0
					? 2048
					: 2816;
		}

		Accelerators.applyStrings( this, rKey );
	}

	@Override
	protected boolean isEnabledFor( FormComponent[] formComponents ) {
		// The length check comes first, so a selection of zero or one component disables the
		// action without asking the editor.
		return formComponents.length > 1 && outer.groupHelper.groupEditor.canAlign( (Collection)outer.getComponentNames( formComponents ) );
	}

	@Override
	protected void performAction( ActionEvent e, FormComponent[] formComponents ) {
		ArrayList formComponentNames = outer.getComponentNames( formComponents );
		outer.groupHelper.groupEditor.align( formComponentNames, leading, edge, mode );
		// Runs after align, so the container is synced with the groups the editor has already
		// changed.
		outer.syncContainer();
	}
}
