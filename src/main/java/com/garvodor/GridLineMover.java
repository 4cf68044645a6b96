/*
 * Moves whole grid columns or rows of a form container by drag and drop; the columns flag selects
 * which. startDrag captures the components in the dragged lines, their bounds and the lines'
 * bounds. updateDrag shifts feedback figures by the drag delta and marks the destination line,
 * endDrag removes the figures, and release drops all drag state. dropComponents does the move in
 * one transaction: it detaches the lines' components, removes the line tags, reinserts them at the
 * target and re-adds the components with adjusted constraints. With grid snapping on, it may also
 * relocate an empty line.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;

public class GridLineMover
	extends NoOpFormAdapter
{
	private final boolean columns;
	/**
	 * Created only when grid snap is enabled. When it is null, indexes from the drag event are
	 * used unchanged.
	 */
	private LineOffsets lineOffsets;

	protected Figure feedback;
	protected FormComponent[] movedComponents;
	protected Rectangle[] componentBounds;
	protected Figure[] componentFeedbacks;
	protected Rectangle[] lineBounds;
	protected Figure[] lineFeedbacks;

	final DesignerFrame context;

	GridLineMover( DesignerFrame context, boolean columns ) {
		this.context = context;
		this.columns = columns;

		if( context.isGridSnapEnabled() )
			lineOffsets = new LineOffsets( context, columns );
	}

	protected Figure createComponentFeedback( ActionEventInfo e ) {
		return new DefaultFormSettings();
	}

	protected Figure createLineFeedback( ActionEventInfo e ) {
		return new DefaultComponentFactory2();
	}

	@Override
	public void startDrag( ActionEventInfo e ) {
		captureState( e );
	}

	@Override
	public void updateDrag( ActionEventInfo e, LayerNames layers ) {
		updateFeedback( e );
		// The figures are added to the layers only on the first updateDrag, because getParent() is
		// null only then. The arrays are added as a whole, so checking the first element is
		// enough.
		if( feedback.getParent() == null )
			layers.add( feedback );
		if( componentFeedbacks.length > 0 && componentFeedbacks[0].getParent() == null )
			layers.addAll( componentFeedbacks );
		if( lineFeedbacks.length > 0 && lineFeedbacks[0].getParent() == null )
			layers.addAll( lineFeedbacks );
	}

	@Override
	public void endDrag( ActionEventInfo e, LayerNames layers ) {
		layers.removeChild( feedback );
		layers.removeChildren( lineFeedbacks );
		layers.removeChildren( componentFeedbacks );

		context.getContext().repaintFeedback();
	}

	@Override
	public void dropComponents( ActionEventInfo e ) {
		// Returns before beginTransaction, so a non-editable design opens no transaction.
		if( !context.getContext().getDesignContext().isEditable() )
			return;

		context.beginTransaction();

		DragMoveEvent moveEvent = (DragMoveEvent) e;

		int[] lines = GridPanel.indexesOf( (SelectionHandleComponent[]) moveEvent.getItems() );
		int insertIndex = moveEvent.getInsertIndex();

		ConstraintAccessor consAcc = context.getConstraintAccessor( columns );
		FormContainer cont = context.getFormContainer();
		FormLayoutManager layout = cont.getLayout();

		int lineOffset = 0;
		// With snapping active, the line indexes and the insert index are mapped through
		// lineOffsets. The one-element array carries the adjusted insert index back out, and
		// lineOffset later decides whether an extra line is moved.
		if( lineOffsets != null && !moveEvent.isUnsnapped() ) {
			int[] lineOffsetsInsertIndex = { insertIndex };
			lines = lineOffsets.adjustIndexes( lines, lineOffsetsInsertIndex );
			insertIndex = lineOffsetsInsertIndex[0];
			lineOffset = lineOffsets.countBefore( lines, insertIndex );
		}

		// sort line indexes in ascending order
		Arrays.sort( lines );

		// copy lines
		ValueTag[] movedLineTags = new ValueTag[lines.length];
		FormComponent[][] movedLineComps = new FormComponent[lines.length][];
		FormLayoutConstraints[][] movedLineConstrs = new FormLayoutConstraints[lines.length][];
		// Goes from the highest line down. Each line's components are captured with their
		// constraints and removed from the container, then the line's tag is captured. The
		// components are re-added later at the destination.
		for( int i = lines.length - 1; i >= 0; i-- ) {
			int movedLine = lines[i];
			movedLineComps[i] = ComponentDuplicator.getComponentsInLine( cont, movedLine, 1, consAcc );
			movedLineConstrs[i] = new FormLayoutConstraints[movedLineComps[i].length];
			for( int j = 0; j < movedLineComps[i].length; j++ ) {
				movedLineConstrs[i][j] = layout.getConstraints( movedLineComps[i][j] );
				cont.remove( movedLineComps[i][j] );
			}

			movedLineTags[i] = columns
				? context.captureColumn( movedLine )
				: context.captureRow( movedLine );
		}

		// remove lines
		int[][] ranges = StringUtils.toRanges( lines );
		// Removing from the back keeps the start indexes of earlier ranges valid, since deleting a
		// later run does not shift lower lines.
		for( int i = ranges.length - 1; i >= 0; i-- ) {
			int start = ranges[i][0];
			int count = ranges[i][2];
			ComponentDuplicator.removeLines( cont, start, count, consAcc );
		}
		// The line tags are removed in the same back-to-front order, for the same reason.
		for( int i = ranges.length - 1; i >= 0; i-- ) {
			int start = ranges[i][0];
			int count = ranges[i][2];
			if( columns )
				context.removeColumns( start, count );
			else
				context.removeRows( start, count );
		}

		// compute index of inserted column/row
		int numBefore = 0;
		for( int l : lines ) {
			if( l < insertIndex )
				numBefore++;
		}
		// Each removed line below the target shifts the target down. Example: lines {1,2} and
		// insertIndex 5 give numBefore 2, so the block is inserted at 3.
		insertIndex -= numBefore;

		// insert lines
		if( columns )
			context.insertColumns( insertIndex, movedLineTags );
		else
			context.insertRows( insertIndex, movedLineTags );
		// Shifts the container's constraints by the same count as the tags just inserted, keeping
		// both in step.
		ComponentDuplicator.insertLines( cont, insertIndex, lines.length, consAcc );

		// move components
		int indexTo = insertIndex + lines.length - 1;
		// Line i is placed at insertIndex, which advances after each line, so the moved lines keep
		// their sorted order.
		for( int i = 0; i < lines.length; i++ ) {
			for( int j = 0; j < movedLineComps[i].length; j++ ) {
				// Works on a clone, so the captured constraints stay unchanged while start and
				// size are rewritten.
				FormLayoutConstraints constr = (FormLayoutConstraints) movedLineConstrs[i][j].clone();
				int constrs = consAcc.getStart( constr );
				int span = consAcc.getSize( constr );

				// update constraint start
				consAcc.setStart( constr, insertIndex );

				// fix span if moved over end
				if( span > 1 ) {
					// get last grid line of component
					int constrElast = constrs + span - 1;

					// check whether last grid line of component is within a moved range
					boolean started = false;
					for( int[] range : ranges ) {
						if( constrElast >= range[0] && constrElast <= range[1] ) {
							started = true;
							break;
						}
					}

					// If the component's last line was itself moved, its span is capped to the
					// lines remaining in the block. Example: 2 lines moved, first at insertIndex 3
					// with indexTo 4, span 3 becomes min(3, 2) = 2. Otherwise the span reaches to
					// the larger of indexTo and the old last line.
					int newSpan = started
						? Math.max( Math.min( span, indexTo - insertIndex + 1 ), 1 )
						: Math.max( Math.max( indexTo, constrs + span - 1 ) - insertIndex + 1, 1 );

					if( newSpan != span )
						consAcc.setSize( constr, newSpan );
				}

				// The moved axis takes the new index; the other axis keeps the constraint's own
				// start.
				GridPoint location = new GridPoint();
				if( columns ) {
					location.x = insertIndex;
					location.y = context.getRowAccessor().getStart( constr );
				} else {
					location.x = context.getColumnAccessor().getStart( constr );
					location.y = insertIndex;
				}

				cont.add( movedLineComps[i][j], constr, context.toCellConstraint( location ) );
			}

			// The next moved line lands one index further on.
			insertIndex++;
		}

		// sourceLine comes from the original sorted line indexes, and destLine from insertIndex,
		// which now points just past the inserted block. Example: lines {4,5} moved towards the
		// start give sourceLine 5; moved towards the end they give sourceLine 4 and destLine
		// insertIndex - 3.
		if( lineOffset != 0 ) {
			// get old/new line offsets line number
			int sourceLine;
			int destLine;
			if( lineOffset < 0 ) {	// moved towards start
				sourceLine = lines[0] - 1 + lines.length;
				destLine = insertIndex;
			} else {				// moved towards end
				sourceLine = lines[lines.length-1] + 1 - lines.length;
				destLine = insertIndex - lines.length - 1;
			}

			// backup size of line offsets source
			ValueTag lineOffsetsData = columns
				? context.captureColumn( sourceLine )
				: context.captureRow( sourceLine );

			// move the source line only if it contains no components
			FormComponent[] offsetsLineComps = ComponentDuplicator.getComponentsInLine( cont, sourceLine, 1, consAcc );
			// A line that holds components is left where it is; only an empty line is removed and
			// reinserted with its captured size.
			if( offsetsLineComps.length == 0 ) {
				// remove line
				ComponentDuplicator.removeLines( cont, sourceLine, 1, consAcc );
				if( columns )
					context.removeColumns( sourceLine, 1 );
				else
					context.removeRows( sourceLine, 1 );

				// restore line size
				ValueTag[] tags = { lineOffsetsData };
				if( columns )
					context.insertColumns( destLine, tags );
				else
					context.insertRows( destLine, tags );
				ComponentDuplicator.insertLines( cont, destLine, 1, consAcc );
			}
		}

		// Matches the beginTransaction above, so every change made by the drop is grouped in one
		// transaction.
		context.endTransaction();
	}

	@Override
	public void release( ActionEventInfo e ) {
		super.release( e );

		// All drag state is dropped here. updateDrag and updateFeedback rely on the arrays set by
		// startDrag.
		feedback = null;
		movedComponents = null;
		componentBounds = null;
		componentFeedbacks = null;
		lineBounds = null;
		lineFeedbacks = null;
	}

	//---- internals ----------------------------------------------------------

	private void captureState( ActionEventInfo e ) {
		// The event must be a DragMoveEvent; the same cast is made in dropComponents and
		// updateFeedback.
		DragMoveEvent moveEvent = (DragMoveEvent) e;

		// feedback is the destination marker. The component feedbacks and the dragged-line
		// feedbacks both use createComponentFeedback.
		feedback = createLineFeedback( e );

		// create component feedbacks
		int[] lines = GridPanel.indexesOf( (SelectionHandleComponent[]) moveEvent.getItems() );
		movedComponents = ComponentDuplicator.getComponentsInLines( context.getFormContainer(), lines, context.getConstraintAccessor( columns ) );
		componentBounds = new Rectangle[movedComponents.length];
		componentFeedbacks = new Figure[movedComponents.length];
		for( int i = 0; i < movedComponents.length; i++ ) {
			componentBounds[i] = context.getContext().findBounds( movedComponents[i] );
			componentFeedbacks[i] = createComponentFeedback( e );
		}

		// create line feedbacks
		Point offset = context.getContext().getOrigin( context );
		BorderStyle borderStyle = context.getBorderStyle();
		lineBounds = new Rectangle[lines.length];
		lineFeedbacks = new Figure[lines.length];
		for( int i = 0; i < lines.length; i++ ) {
			lineBounds[i] = columns
				? borderStyle.getColumnLineBounds( lines[i] )
				: borderStyle.getRowLineBounds( lines[i] );
			// Line bounds are shifted by the designer origin, the same offset applied to the
			// destination bounds in updateFeedback.
			lineBounds[i].translate(offset.x, offset.y );
			lineFeedbacks[i] = createComponentFeedback( e );
		}
	}

	protected void updateFeedback( ActionEventInfo e ) {
		DragMoveEvent moveEvent = (DragMoveEvent) e;

		Point moveDelta = moveEvent.getMoveDelta();

		// update component feedbacks
		for( int i = 0; i < componentFeedbacks.length; i++ ) {
			Rectangle compBounds = componentBounds[i];
			componentFeedbacks[i].setBounds( compBounds.x + moveDelta.x, compBounds.y + moveDelta.y,
				compBounds.width, compBounds.height );
		}

		// update line feedbacks
		for( int i = 0; i < lineFeedbacks.length; i++ ) {
			Rectangle compBounds = lineBounds[i];
			lineFeedbacks[i].setBounds( compBounds.x + moveDelta.x, compBounds.y + moveDelta.y,
				compBounds.width, compBounds.height );
		}

		// update destination feedback
		Point offset = context.getContext().getOrigin( context );
		BorderStyle borderStyle = context.getBorderStyle();
		// With snapping, the insert index is mapped back through toOriginalIndex before the
		// destination line's bounds are looked up.
		int insertIndex = moveEvent.getInsertIndex();
		if( lineOffsets != null && !moveEvent.isUnsnapped() )
			insertIndex = lineOffsets.toOriginalIndex( insertIndex );
		Rectangle selBounds = columns
			? borderStyle.getColumnBounds( insertIndex )
			: borderStyle.getRowBounds( insertIndex );
		selBounds.translate( offset.x, offset.y );
		feedback.setBounds2( selBounds );

		// show destination position
		String text = (columns ? "column " : "row ") + Math.abs( insertIndex );
		// The label is pinned to one edge: for columns y is set to 0, so the text follows the
		// pointer horizontally only, and for rows x is set to 0.
		Point p = new Point( moveEvent.getLocation() );
		if( columns )
			p.y = 0;
		else
			p.x = 0;
		context.getContext().setDragDelta( text, p );
	}
}
