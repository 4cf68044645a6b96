package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;

/**
 * Toggles a group-wide setting of the given kind for the selected components.
 */
class SelectionToggleAction2
	extends FormActionBase
{
	private final int kind;
	final GroupLayoutSupport owner;

	/** Construct a new instance for the given kind */
	SelectionToggleAction2( GroupLayoutSupport owner,
	                       FormContext2 designer, FormComponent[] selection,
	                       int kind )
	{
		super( 1, designer, selection, null );
		this.owner = owner;
		this.kind = kind;
		// Kind 0 selects one label set, and any other kind selects the other.
		Accelerators.applyStrings( this, (kind == 0)
		                   ? 6400
		                   : 6656 );
	}

	/** Compute whether this action should be enabled, and if so, whether it is selected or not */
	@Override
	protected boolean isEnabledFor( FormComponent[] sel )
	{
		// Returns the enabled state; the selected state is set as a side effect.
		boolean flagSet = false;
		boolean hasSelection = false;
		if( sel.length > 0 )
		{
			ArrayList selPropNames = owner.getComponentNames( sel );
			int adjState = owner.groupHelper.groupEditor.getState( selPropNames, kind );

			// A state of -1 leaves the action disabled and unselected. A single component is
			// enabled only if its flag is already set, so it can be cleared; two or more are
			// enabled either way.
			if( adjState != -1 )
			{
				flagSet = (adjState == 1);
				hasSelection = (sel.length > 1 || flagSet);
			}
		}
		setSelected( flagSet );
		return hasSelection;
	}

	@Override
	protected void performAction( ActionEvent e, FormComponent[] sel )
	{
		// If the selection cannot be duplicated, the user is informed and nothing changes.
		if( !ComponentDuplicator.canDuplicate( sel ) )
		{
			MessageDialog.showInformation( designer, (String) getValue( Action.NAME ),
				Accelerators.getString( 6406 ) );
			return;
		}

		// An unselected action applies the setting, and a selected action removes it.
		boolean canLinkSelected = !isSelected();

		ArrayList selPropNames = owner.getComponentNames( sel );

		if( canLinkSelected )
		{
			// Selecting a component for grouping.
			for( FormComponent component : sel )
			{
				String componentName = component.getName();
				LayoutNode context = owner.groupHelper.groupTree.getNode( componentName );
				// Per-component flags of this kind are cleared before the group-wide setting is
				// applied.
				if( owner.groupHelper.groupEditor.hasMode( context, kind ) )
					owner.groupHelper.groupEditor.setMode( context, kind, false );
			}
			owner.groupHelper.groupEditor.apply( selPropNames, kind );
		}
		else
			owner.groupHelper.groupEditor.remove( selPropNames, kind );
		owner.syncContainer();
	}
}
