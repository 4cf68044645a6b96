package com.garvodor;

/**
 * A drag handler that resizes columns or rows.
 */
class GroupResizeDragHandler extends SnapDragHandler {

	/**
	 * The resize operation this drag handler performs.
	 */
	private ResizeOp resizeOperation;

	/**
	 * The handler found for the resize operation, or null.
	 */
	private ActionHandler resizeCommand;

	/**
	 * The feedback layer of the design view, found when dragging started.
	 */
	private LayerNames savedState;
	final HeaderResizeBar owner;

	GroupResizeDragHandler(HeaderResizeBar owner) {
		this.owner = owner;
	}

	@Override
	public void startDrag( ActionEventInfo state ) {
		// The superclass captures the wrapper state before the resize operation is built.
		super.startDrag( state );

		CellSpec spec = owner.handle.getController();

		PropertyMoveInfo info = (PropertyMoveInfo) state;

		// Horizontal handles resize columns and all others resize rows. Only
		// SelectionHandleComponent instances join the operation.
		String opkey = owner.handle.isHorizontal() ? "resizeColumns" : "resizeRows";
		resizeOperation = new ResizeOp( opkey );
		resizeOperation.setComponents( StringUtils.filterByType( info.getComponents(), SelectionHandleComponent.class ) );
		resizeOperation.setLead( info.getLeadComponent() );
		resizeCommand = spec.findHandler( resizeOperation );
		// When no handler is found, every later callback skips the command, while the inherited
		// wrapper dragging still runs.
		if( resizeCommand != null ) {
			// The layer is found before start and passed on to update and finish.
			savedState = spec.getContext().getView().getLayer();
			prepareOperation( state );
			resizeCommand.startDrag( resizeOperation );
		}
	}

	@Override
	public void updateDrag( ActionEventInfo state, LayerNames layers ) {
		super.updateDrag( state, layers );

		if( resizeCommand != null ) {
			prepareOperation( state );
			resizeCommand.updateDrag( resizeOperation, savedState );
		}
	}

	@Override
	public void endDrag( ActionEventInfo state, LayerNames layers ) {
		super.endDrag( state, layers );

		if( resizeCommand != null ) {
			prepareOperation( state );
			resizeCommand.endDrag( resizeOperation, savedState );
		}
	}

	@Override
	public void dropComponents( ActionEventInfo state ) {
		if( resizeCommand != null ) {
			prepareOperation( state );
			resizeCommand.dropComponents( resizeOperation );
		}
	}

	@Override
	public void release( ActionEventInfo state ) {
		// The superclass state is cleared first. resizeCommand and savedState are kept.
		super.release( state );

		if( resizeCommand != null ) {
			prepareOperation( state );
			resizeCommand.release( resizeOperation );
		}
	}

	/**
	 * Prepares the resizeOperation instance with the data from the
	 * current move info state.
	 *
	 * @param state The move info state of this drag operation.
	 */
	private void prepareOperation( ActionEventInfo state ) {
		PropertyMoveInfo info = (PropertyMoveInfo) state;

		// The length is the size delta along the handle's axis. The move delta is not used.
		int change = owner.handle.isHorizontal()
			? info.getSizeDelta().width
			: info.getSizeDelta().height;

		resizeOperation.setLocation( info.getLocation() );
		resizeOperation.setLength( change );
		resizeOperation.setAnchor( info.getDirection() );
	}
}
