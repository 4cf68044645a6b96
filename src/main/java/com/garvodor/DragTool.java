package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

public
class DragTool
	extends SnapDragHandler
{
	final InsertTool designer;
	private Figure dropFeedback;

	protected
	DragTool( InsertTool designer ) {
		this.designer = designer;
	}

	@Override
	protected
	Figure createWrapper( ActionEventInfo mev ) {
		return new DefaultLayoutPanel();
	}

	protected
	Figure getFeedback( ActionEventInfo mev ) {
		return designer.getCurrentSite();
	}

	protected
	ConstraintBounds findDropTarget( DropLocation location ) {
		return designer.createDropTarget( location );
	}

	private
	boolean allowsAllComponents() {
		// check whether any component is not allowed to be dropped
		for( FormComponent comp : formComponents ) {
			if( !designer.isContainerOf( comp ) )
				return false;
		}
		return true;
	}

	@Override
	public
	void updateDrag( ActionEventInfo mev, LayerNames layer ) {
		super.updateDrag( mev, layer );

		// add dropFeedback to layer where drop is being performed
		if( dropFeedback != null && dropFeedback.getParent() == null )
			designer.getContext().getView().getLayerNames().add( dropFeedback );
	}

	@Override
	public void endDrag( ActionEventInfo mev, LayerNames layer ) {
		// remove feedback
		if( dropFeedback != null )
			designer.getContext().getView().getLayerNames().removeChild( dropFeedback );

		// hide designer feedback
		designer.stopSelection();

		super.endDrag( mev, layer );

		// clear change recorder interaction mode
		ChangeRecorder changeRecorder = designer.getContext();
		changeRecorder.setDragState( 0 );
		changeRecorder.repaintFeedback();
	}

	/**
	 * Store state of the drag/drop session (dropFeedback).
	 */
	@Override
	protected
	void captureState( PropertyMoveInfo mev ) {
		super.captureState( mev );
		dropFeedback = getFeedback( mev );
	}

	protected
	void showDropFeedback( PropertyMoveInfo mev, ConstraintBounds bounds ) {
		ChangeRecorder changeRecorder = designer.getContext();

		if( bounds == null ) {
			// hide feedback
			for( Figure feedback : wrappers )
				feedback.setVisible( false );
			changeRecorder.setDragState( 4 );
			changeRecorder.repaintFeedback();
			return;
		}

		// show feedback at drop location
		showFeedbackAt( mev, bounds );

		// set ChangeRecorder interaction mode and store drop location
		changeRecorder.setDragState( mev.isCopy() ? 2 : 1 );
		changeRecorder.setDragDelta( bounds.getLabel(), mev.getLocation() );
	}

	/**
	 * Show feedback at given drop location.
	 */
	protected
	void showFeedbackAt( PropertyMoveInfo mev, ConstraintBounds bounds ) {
		Rectangle b = bounds.getBounds();

		for( Figure feedback : this.wrappers ) {
			if( b != null )
				feedback.setBounds2( designer.getContext().computeBounds( designer, bounds.getBounds() ) );
			else
				feedback.setLocation( mev.getLocation() );

			feedback.setVisible( true );
		}
	}

	@Override
	public
	void dropComponents( ActionEventInfo mev ) {
		if( !allowsAllComponents() )
			return;

		PropertyMoveInfo mev2 = (PropertyMoveInfo) mev;

		// convert to container coordinates
		Point point = designer.toLocalPoint( mev );

		// get modifiers
		int modifiers = mev2.getModifiers();

		// find drop target for component
		DropLocation location = new DropLocation( point, modifiers, leadFormComponent.getConstraints() );
		ConstraintBounds bounds = findDropTarget( location );
		if( bounds == null )
			return;

		// insert components
		designer.beginTransaction();
		addComponentsAt( mev2, bounds, mev2.isCopy() );
		designer.endTransaction();
	}

	/**
	 * Add dropped components to the target container.
	 */
	protected
	void addComponentsAt( PropertyMoveInfo mev, ConstraintBounds bounds, boolean copy ) {
		FormContainer parentContainer = designer.getFormContainer();
		FormComponent[] comps;
		FormLayoutConstraints constraints = bounds.getConstraints();
		int index = bounds.getIndex();

		if( constraints != null ) {
			// add lead component at drop location
			ArrayList<FormComponent> comps2;
			comps2 = new ArrayList<FormComponent>( formComponents.length );
			comps2.add( ComponentDuplicator.placeComponent( parentContainer, leadFormComponent,
				constraints, index, copy, designer.getContext().getDesignContext() ) );
			comps = comps2.toArray( new FormComponent[comps2.size()] );

			// unwrap empty container
			designer.unwrapSingleContainers( comps, new FormComponent[] { leadFormComponent } );
		} else {
			// add components at drop location
			comps = ComponentDuplicator.placeComponents( formComponents, parentContainer,
				null, index, copy, designer.getContext().getDesignContext() );

			// unwrap empty container
			designer.unwrapSingleContainers( comps, formComponents );
		}

		// insert components
		designer.getContext().selectComponents( comps );
	}

	/**
	 * Clear designer feedback during move over design surface.
	 */
	@Override
	public
	void startDrag( ActionEventInfo mev ) {
		designer.stopSelection();

		super.startDrag( mev );
	}

	/**
	 * Get modifiers, find drop target and set bounds of wrappers.
	 *
	 * @param mev move event
	 */
	@Override
	protected
	void updateBounds( PropertyMoveInfo mev ) {
		// convert to container coordinates
		Point point = designer.toLocalPoint( mev );

		// get modifiers
		int modifiers = mev.getModifiers();

		// find component at drop position
		ConstraintBounds bounds = null;
		if( allowsAllComponents() ) {
			// find drop target for component
			DropLocation location = new DropLocation( point, modifiers, leadFormComponent.getConstraints() );
			bounds = findDropTarget( location );
		}

		showDropFeedback( mev, bounds );
	}
}
