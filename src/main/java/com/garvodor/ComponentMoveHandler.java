package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 Handles drag and drop operations within a container, including
 moving components, adjusting sizes, creating duplicates, and
 moving the current selection to a different container.
 */
public class ComponentMoveHandler extends SnapDragHandler
{
	/**
	 * Placement handler this drag works against; every location and bounds value is converted into
	 * its coordinates and made relative to its origin.
	 */
	final AbstractPlacementHandler	host;

	protected ComponentMoveHandler( AbstractPlacementHandler host )
	{
		this.host = host;

		// snap to the grid of the host's layout, which starts at the layout's origin in the view
		Point origin = host.getContext().getOrigin( host );
		origin.translate( host.getOrigin().x, host.getOrigin().y );
		setDragPoints( origin, host.getDragOffset(), host.getScale() );
	}

	@Override
	protected Figure createWrapper( ActionEventInfo spec )
	{
		return new DefaultLayoutPanel();
	}

	/**
	 Tests if all dragged components are accepted by the host.
	 */
	private boolean allComponentsAccessible()
	{
		for( FormComponent fc : formComponents )
		{
			if( !host.isContainerOf( fc ) )
				return false;
		}
		return true;
	}

	@Override
	public void refreshState( ActionEventInfo spec, LayerNames layers )
	{
		super.refreshState( spec, layers );
		PropertyMoveInfo drag = (PropertyMoveInfo) spec;

		boolean isMoving = "move".equals( spec.getActionCommand() );
		ChangeRecorder designer = host.getContext();
		if( isMoving )
		{
			// If any dragged component is not accepted here, the wrappers are hidden and no drag
			// delta is computed.
			if( !allComponentsAccessible() )
			{
				for( Figure c : wrappers )
					c.setVisible( false );
				designer.setDragState( 4 );
				designer.repaintFeedback();
				return;
			}

			// A drag that changes size never counts as duplicating, even while the duplicating
			// flag is set.
			boolean isDuplicate = !drag.hasSizeDelta() && drag.isDuplicating();
			designer.setDragState( isDuplicate ? 2 : 1 );
		}
		int lead = indexOfLead();
		Point orig = designer.convertPoint( wrappers[lead].getLocation(), host );
		Dimension size = wrappers[lead].getSize();
		Rectangle start = designer.convertRectangle( selectionBounds[lead], host );

		// make the coordinates relative to the host's origin
		Point prefix = host.getOrigin();
		// For example, a wrapper at (50,40) with host origin (10,10) becomes (40,30).
		orig.translate( -prefix.x, -prefix.y );
		start.translate( -prefix.x, -prefix.y );

		String delta;
		if( isMoving )
		{
			// within the same container use the offset from the start location
			FormContainer refParent = formComponents[lead].getParent();
			// Inside the same container the delta is the offset from the start location; a
			// component from another container reports its absolute location instead.
			delta = (refParent == host.getFormContainer())
					? PointUtil.offsetFrom( orig, start.getLocation() )
					: PointUtil.toPoint( orig );
		}
		else   
		{
			delta = drag.hasMoveDelta()
					? PointUtil.boundsDelta( new Rectangle( orig, size ), start )
					: PointUtil.sizeOffset( size, start.getSize() );
		}
		designer.setDragDelta( delta, drag.getLocation() );
	}

	@Override
	public void endDrag( ActionEventInfo w, LayerNames layers )
	{
		super.endDrag( w, layers );
		ChangeRecorder designer = host.getContext();

		designer.setDragState( 0 );
		designer.repaintFeedback();
	}

	@Override
	public void dropComponents( ActionEventInfo w )
	{
		PropertyMoveInfo drag = (PropertyMoveInfo) w;
		Dimension delta = drag.getSizeDelta();
		FormContainer target = host.getFormContainer();
		Point prefix = host.getOrigin();

		boolean hasMove = drag.hasMoveDelta();
		boolean hasSize = drag.hasSizeDelta();
		boolean isMoving = "move".equals( w.getActionCommand() );
		boolean duplicating = isMoving
											  && !hasSize && drag.isDuplicating();
		FormComponent[] copies = !duplicating ? null
											  : new FormComponent[knownComponents.length];
		ChangeRecorder designer = host.getContext();
		FormContext2 context = designer.getDesignContext();
		// Same acceptance check as in refreshState, so a drop the feedback refused changes
		// nothing.
		if( isMoving && !allComponentsAccessible() )
			return;

		// Runs once before the loop and only for plain moves, never for duplicates.
		if( isMoving && !duplicating )
			ComponentDuplicator.prepareMove( formComponents, target, context );

		for( int i = 0; i < knownComponents.length; i++ )
		{
			FormComponent fc = formComponents[i];
			Point p = designer.convertPoint( wrappers[i].getLocation(), host );
			Dimension s = wrappers[i].getSize();
			p.translate( -prefix.x, -prefix.y );

			if( duplicating )
			{
				// add a duplicate of the component to the target container
				FormComponent copy = ComponentDuplicator.duplicate( fc, context );
				target.add( copy, host.createConstraints( fc, p, s, delta ) );
				copies[i] = copy;
			}
			else if( fc.getParent() != target )
			{
				// the component is moved here from a different container
				FormLayoutConstraints copy = host.createConstraints( fc, p, s, delta );

				ComponentDuplicator.detach( fc );
				target.add( fc, copy );
			}
			else
			{
				if( hasMove )
					host.moveComponent( fc, p );
				if( hasSize )
					host.resizeComponent( fc, s, delta );
			}
		}
		// Reset only after every component has been placed.
		host.resetPlacement();

		if( duplicating )
		{
			// The new copies replace the original components as the selection.
			host.unwrapSingleContainers( copies, formComponents );
			designer.selectComponents( copies );
		}
	}
}
