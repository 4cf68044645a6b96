/*
 * Extends the generic drag handler for GroupLayout containers. While dragging, updateBounds lets
 * the base class move the figures, asks the group editor to snap the lead, then shifts every
 * figure by the lead's offset. updateDrag and endDrag add and remove a selection overlay, and
 * endDrag resets the editor. On drop, components are brought into the target (copied, moved over,
 * or left in place) and their final interior bounds go to the group editor to rebuild the layout
 * before the container is synced.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves and resizes components in a GroupLayout container with the mouse. While moving, the lead
 * component snaps to the edges and preferred gaps of the others; on drop the layout is built from
 * the new bounds. Components of other containers are moved in; with the duplicate modifier copies
 * are added.
 */
class ComponentMoveHandler2
	extends SnapDragHandler
{
	final GroupLayoutSupport support;
	private SelectionOverlay feedback;

	ComponentMoveHandler2( GroupLayoutSupport support ) {
		this.support = support;
	}

	private String containerName() {
		return support.getDesignContainer().getName();
	}

	private Rectangle toInterior( Rectangle viewBounds ) {
		// View bounds are converted to the container's interior coordinates before the group
		// editor sees them; only the location changes.
		Point p = support.groupHelper.toInterior( containerName(), viewBounds.getLocation() );
		return new Rectangle( p, viewBounds.getSize() );
	}

	@Override
	protected void updateBounds( PropertyMoveInfo info ) {
		super.updateBounds( info );
		// Resizing skips snapping entirely.
		if( !"move".equals( info.getOperation() ) )
			return;

		// Only the lead snaps, and the others follow by the same offset. For example, a lead at
		// 13,20 snapped to 10,20 moves every figure 3 to the left, so the figures keep their
		// places relative to each other.
		Rectangle lead = toInterior( wrappers[indexOfLead()].getBounds() );
		List<String> names = new ArrayList<>();
		for( FormComponent comp : formComponents )
			names.add( comp.getName() );
		Rectangle snapped = support.groupHelper.groupEditor.snap( containerName(), lead, names,
			leadFormComponent.getName(), !info.isSnapDisabled(), false );
		for( Figure wrapper : wrappers )
			wrapper.setLocation( wrapper.getX() + snapped.x - lead.x, wrapper.getY() + snapped.y - lead.y );
	}

	@Override
	public void updateDrag( ActionEventInfo state, LayerNames layers ) {
		super.updateDrag( state, layers );
		// The overlay is made on the first drag update and only repainted on later ones.
		if( feedback == null ) {
			feedback = new SelectionOverlay( support );
			layers.add( feedback );
		}
		feedback.repaint();
	}

	@Override
	public void endDrag( ActionEventInfo state, LayerNames layers ) {
		super.endDrag( state, layers );
		if( feedback != null )
			layers.removeChild( feedback );
		feedback = null;
		support.groupHelper.groupEditor.reset();
	}

	@Override
	public void dropComponents( ActionEventInfo state ) {
		PropertyMoveInfo drag = (PropertyMoveInfo) state;
		FormContainer target = support.getDesignContainer();
		FormContext2 context = support.getRecorder().getDesignContext();
		// Copies are made only for a pure move, with no size change and the duplicate modifier
		// held.
		boolean duplicating = "move".equals( state.getActionCommand() ) && !drag.hasSizeDelta() && drag.isDuplicating();
		FormComponent[] copies = new FormComponent[formComponents.length];

		// LinkedHashMap keeps the bounds in drag order; wrappers[i] must line up with
		// formComponents[i].
		Map<String, Rectangle> bounds = new LinkedHashMap<>();
		for( int i = 0; i < formComponents.length; i++ ) {
			FormComponent comp = formComponents[i];
			if( duplicating ) {
				comp = ComponentDuplicator.duplicate( comp, context );
				target.add( comp );
			} else if( comp.getParent() != target ) {
				ComponentDuplicator.detach( comp );
				target.add( comp );
			}
			copies[i] = comp;
			// The bounds are keyed by the name of the component now in the target, which is the
			// copy when duplicating.
			bounds.put( comp.getName(), toInterior( wrappers[i].getBounds() ) );
		}
		support.groupHelper.groupEditor.addComponents( bounds, target.getName(), true );
		support.syncContainer();

		// After duplicating, the new copies become the selection.
		if( duplicating )
			support.getRecorder().selectComponents( copies );
	}
}
