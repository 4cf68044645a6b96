package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.event.ActionEvent;
import java.util.Arrays;

/**
 * Component action that moves selected components to front or back.
 */
class MoveComponentAction2
	extends FormActionBase
{
	private final boolean toFront;
	private final boolean absolute;

	MoveComponentAction2( FormContext2 designer, FormComponent[] components, String textKey,
						 boolean toFront, boolean absolute ) {
		super( designer, components, textKey );
		this.toFront = toFront;
		this.absolute = absolute;
	}

	/**
	 * Every component must share the parent of the first one. None of them may already sit at the
	 * end they move towards: index 0 for front, the last index for back. This end check also
	 * applies to relative moves.
	 */
	@Override
	protected boolean isEnabledFor( FormComponent[] components ) {
		if( components.length == 0 )
			return false;

		FormContainer parent = components[0].getParent();
		if( parent == null )
			return false;

		// check whether component is already in front (absolute)
		FormComponent frontComp = parent.getComponent( toFront ? 0 : (parent.getComponentCount() - 1) );
		// The loop starts at 1 because component 0 is checked by the return below.
		for( int i = 1; i < components.length; i++ ) {
			if( components[i] == frontComp || components[i].getParent() != parent )
				return false;
		}
		return components[0] != frontComp;
	}

	@Override
	public void performAction( ActionEvent e, FormComponent[] components ) {
		// get parent and layout
		FormContainer parent = components[0].getParent();
		FormLayoutManager layout = parent.getLayout();

		// get selection component indices
		int[] indices = new int[components.length];
		for( int i = 0; i < indices.length; i++ )
			indices[i] = parent.getComponentIndex( components[i] );

		// sort indices
		Arrays.sort( indices );

		// start transaction for moved components
		ComponentHandler[] handlers = designer.getComponentHandlers( components );
		for( ComponentHandler handler : handlers )
			handler.beginTransaction();

		// move components
		for( int i = 0; i < indices.length; i++ ) {
			// To front, indices are handled in ascending order; to back, in descending order.
			// Earlier moves then never shift an index still waiting. For example, a relative move
			// to front of [2,3] moves 2 to 1, then 3 to 2.
			int index = indices[toFront ? i : (indices.length - i - 1)];

			// get moved component and constraints
			FormComponent comp = parent.getComponent( index );
			// The constraints are read before remove(), while the layout still holds them for
			// comp.
			FormLayoutConstraints constraints = (layout != null) ? layout.getConstraints( comp ) : null;

			// determine move index
			int moveIndex = absolute
				? (toFront ? i : (parent.getComponentCount() - i - 1))
				: (index + (toFront ? -1 : 1));

			// remove and re-add component
			parent.remove( index );
			parent.add( comp, (constraints != null) ? (FormLayoutConstraints) constraints.clone() : null, moveIndex );
		}

		// stop transaction
		for( ComponentHandler handler : handlers )
			handler.endTransaction();

		designer.selectComponents( components, false );
	}
}
