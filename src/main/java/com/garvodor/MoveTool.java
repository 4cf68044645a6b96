package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JSeparator;
import javax.swing.JToolBar;

import org.jdesktop.layout.GroupLayout;

/**
 * Group layout drag tool. During a drag, a layout node under a unique temporary name stands in for
 * the dropped component; on drop it is renamed to the real component name.
 */
class MoveTool
	extends DragController2
{
	MoveTool( GroupLayoutSupport support ) {
		super( support );

		owner = support;
	}

	@Override
	public void startDrag( ActionEventInfo cm )
	{
		super.startDrag( cm );

		// create additional drag data
		boundsRect = new Rectangle[] { new Rectangle() };
		moveHandler = new SelectionOverlay( owner );

		// hide gaps, components and insertion marker
		owner.groupHelper.groupEditor.setShowGaps( false );

		// create temporary component name
		tempName = owner.getRecorder().uniqueName( "__temp__" );

		// get component info used for default size
		ValueSource2 dragSource = ((ComponentDragEvent)cm).getDragSource();
		if( dragSource instanceof ComponentMetadata ) {
			movedComponent = ((ComponentMetadata)dragSource).getComponentInfo();
			// Registered only when component info exists; cancel unregisters under the same
			// condition.
			if( movedComponent != null )
				owner.groupHelper.componentCache.put( tempName, ComponentUtils2.unwrap( movedComponent ) );
		}

		// add temporary preview component to layout model
		previewComponent = new LayoutNode( tempName, false );
		LayoutNode[] components = { previewComponent };
		Rectangle[] boundsList = { new Rectangle( 0, 0, highlightTracker.getWidth(), highlightTracker.getHeight() ) };
		owner.groupHelper.groupEditor.startAdding( components, boundsList, new Point( 0, 0 ), null );
	}

	@Override
	protected void updateDrag( ActionEventInfo event )
	{
		ChangeRecorder changeRecorder = owner.getRecorder();

		// hide preview?
		if( !canDrop( event ) ) {
			highlightTracker.setVisible( false );
			changeRecorder.setDragState( 4 );
			changeRecorder.repaintFeedback();
			return;
		}

		ComponentDragEvent cm = (ComponentDragEvent)event;

		// Edge alignment is on unless Command (macOS) or Control (elsewhere) is held.
		boolean alignCompEdges   = JavaVersion.IS_MAC_OS_X ? !cm.isCommandModifierDown() : !cm.isControlModifierDown();
		boolean lastAlign  = cm.isAlignLast();

		String selectedName = owner.getDesignContainer().getName();

		if( GroupLayoutSupport.ready )
			System.out.println( "---- move ---------------------------------------------------------" );

		owner.groupHelper.groupEditor
			.moveComponents(
				cm.getDropPoint(),
				selectedName,
				alignCompEdges, lastAlign, boundsRect );

		if( GroupLayoutSupport.ready )
			System.out.println( "-------------------------------------------------move -------------" );

		// update preview
		highlightTracker.setBounds2( boundsRect[0] );
		moveHandler.repaint();

		// update drop target
		changeRecorder.setDropTarget(
			owner.groupHelper.findDropTarget( cm.getDropPoint() ),
			cm.getDropPoint() );

		// Drop mode 3 for a move action, 2 otherwise.
		changeRecorder.setDragState(
			(((ComponentDragEvent)event).isMoveAction()
				? 3
				: 2 ) );
	}

	@Override
	public void updateDrag( ActionEventInfo cm, LayerNames layeredPane )
	{
		super.updateDrag( cm, layeredPane );

		// moveHandler must already exist from startDrag(ActionEventInfo); it is added only if not
		// yet on a layer, so it is never added twice.
		if( moveHandler.getParent() == null )
			layeredPane.add( moveHandler );
	}

	@Override
	public void endDrag( ActionEventInfo cm, LayerNames layeredPane ) {
		super.endDrag( cm, layeredPane );

		layeredPane.removeChild( moveHandler );
	}

	@Override
	public void dropComponents( ActionEventInfo cm )
	{
		// hidden?
		if( !canDrop( cm ) )
			return;

		// get new real component
		FormComponent newComp = (FormComponent) ((ComponentDragEvent)cm).getDragSource().getValue();
		if( newComp == null )
			return;

		if( GroupLayoutSupport.ready )
			System.out.println( "---- endMoving ----------------------------------------------------" );

		// remove temporary preview component from layout model
		owner.groupHelper.groupEditor.endMoving( true );

		if( GroupLayoutSupport.ready )
			System.out.println( "--------------------------------------------- endMoving -----------" );

		// compute default size
		Dimension size = computeDefaultSize( newComp );

		// use computed default size
		previewComponent.getCell( 0 ).setPreferredSize( size.width );
		previewComponent.getCell( 1 ).setPreferredSize( size.height );

		// add component to form model
		newComp = owner.insertComponent( newComp, new ConstraintBounds( null, -1, null, null ) );

		// rename the layout node to the real component name
		previewComponent.setName( newComp.getName() );

		// rebuild hierarchy
		owner.syncContainer();
	}

	/**
	 * Returns -1 for a side that keeps its default size. Separators get 50x5, toolbars keep
	 * defaults. Containers without GroupLayout get 100x100 if the preferred size is at most 10x10
	 * or unknown; otherwise any side below 10 is raised to 10, e.g. 200x4 gives (-1, 10).
	 */
	private Dimension computeDefaultSize( FormComponent newComp ) {
		int width  = -1;
		int height = -1;

		if( movedComponent instanceof JSeparator ) {
			width = 50;
			height = 5;
		} else if ( movedComponent instanceof JToolBar ) {
			// keep the default size
		} else if ( newComp instanceof FormContainer &&
			(((FormContainer)newComp).getLayout() == null
				|| ((FormContainer)newComp).getLayout().getLayoutClass() != GroupLayout.class) ) {
			if( movedComponent != null ) {
				Dimension prefSize = movedComponent.getPreferredSize();
				if( prefSize.width <= 10 && prefSize.height <= 10 ) {
					width = 100;
					height = 100;
				} else {
					if( prefSize.width < 10 )
						width = 10;
					if( prefSize.height < 10 )
						height = 10;
				}
			} else {
				width = 100;
				height = 100;
			}
		}
		return new Dimension(width, height);
	}

	@Override
	public void release( ActionEventInfo cm )
	{
		// remove temporary preview component from layout model
		owner.groupHelper.groupEditor.endMoving( false );
		if( movedComponent != null )
			owner.groupHelper.componentCache.remove( tempName );

		// restore gaps, components and insertion marker
		owner.groupHelper.groupEditor.setShowGaps( GroupLayoutSupport.showGaps() );

		super.release( cm );
	}


	private Rectangle[] boundsRect;
	private Figure moveHandler;
	private String tempName;
	private LayoutNode previewComponent;
	private DesignComponent movedComponent;


	final GroupLayoutSupport owner;
}
