/*
 * Shows one selectable cell per column or per row of a CellSpec model, with a leading and a
 * trailing edge handle, and turns the menu provider's selection into cell indexes. Subclasses pick
 * the axis through isColumn. The constructor builds the cells first and adds the handles after
 * them, and rebuild keeps that order. layout places the handles and cells from the model view's
 * origin and the border style's geometry.
 */
package com.garvodor;

import java.awt.Point;
import java.lang.reflect.Constructor;

public abstract class GridPanel
	extends MenuProvidingComponent
{
	protected CellSpec model;
	/**
	 * Optional cell type that createCell builds by reflection; when it is null or construction
	 * fails, a default IconCountPanel or ChildPanel is used instead.
	 */
	private final Class<? extends SelectionHandleComponent> cellClass;

	protected GridEdgeHandle leadingHandle;
	protected GridEdgeHandle trailingHandle;

	protected GridPanel( CellSpec model, Class<? extends SelectionHandleComponent> cellClass ) {
		this.model= model;
		this.cellClass= cellClass;

		leadingHandle= newLeadingHandle();
		leadingHandle.setColumn( isColumn() );
		// The leading handle gets the smallest int as its index and the trailing handle below gets
		// the largest, putting them at the two ends of the index range.
		leadingHandle.setComponentIndex( Integer.MIN_VALUE );

		trailingHandle= newTrailingHandle();
		trailingHandle.setColumn( isColumn() );
		trailingHandle.setComponentIndex( Integer.MAX_VALUE );

		rebuildCells();

		// add handles after the cells
		add( leadingHandle );
		add( trailingHandle );
	}

	/**
	 * Called from the constructor, so implementations run before subclass fields are initialized
	 * and must not depend on them.
	 */
	abstract boolean isColumn();

	private void rebuildCells() {
		// Cell indexes are absolute: with first index 2 and three columns, the cells get indexes
		// 2, 3 and 4, each showing the spec at its index.
		int start= model.getFirstIndex();
		if( isColumn() ) {
			// columns
			int n= model.getColumnCount();
			for( int i= 0; i < n; i++ ) {
				IconCountPanel cpd= newColumnCell();
				cpd.setComponentIndex( start + i );
				cpd.setSpec( model.getColumnSpec( start + i ) );

				add( cpd );
			}
		} else {
			// rows
			int n= model.getRowCount();
			for( int i= 0; i < n; i++ ) {
				ChildPanel cpd= newRowCell();
				cpd.setComponentIndex( start + i );
				cpd.setSpec( model.getRowSpec( start + i ) );

				add( cpd );
			}
		}
	}

	/**
	 * delete all cells and recreate them
	 */
	public void rebuild() {
		// The handles are removed first so they can be added again after the new cells, which
		// keeps them last among the children.
		removeChild( trailingHandle );
		removeChild( leadingHandle );

		// remove all cells
		for( int i= getChildCount() - 1; i >= 0; i-- )
			if( getChild( i ) instanceof SelectionHandleComponent )
				remove( i );

		// recreate cells
		rebuildCells();

		add( leadingHandle );
		add( trailingHandle );

		// trigger relayout
		validate();
	}

	//---- model --------------------------------------------------------------

	public CellSpec getModel() {
		return model;
	}

	//---- factory methods ----------------------------------------------------

	protected IconCountPanel newColumnCell() {
		// cellClass must produce an IconCountPanel here (and a ChildPanel in newRowCell), or the
		// cast throws ClassCastException; a null result falls back to the default cell.
		IconCountPanel cpd= (IconCountPanel) createCell();

		if( cpd != null )
			return cpd;

		return new IconCountPanel();
	}

	protected ChildPanel newRowCell() {
		ChildPanel cpd= (ChildPanel) createCell();

		if( cpd != null )
			return cpd;

		return new ChildPanel();
	}

	private SelectionHandleComponent createCell() {
		if( cellClass == null )
			return null;

		try {
			// Any failure of the no-argument constructor is printed and turned into null.
			Constructor<? extends SelectionHandleComponent> constructor= cellClass.getDeclaredConstructor();
			constructor.setAccessible( true );
			return constructor.newInstance();
		} catch( Exception ex ) {
			ex.printStackTrace();
			return null;
		}
	}

	protected GridEdgeHandle newLeadingHandle() {
		return new GridEdgeHandle();
	}

	protected GridEdgeHandle newTrailingHandle() {
		return new GridEdgeHandle();
	}

	//---- handle selected cells or groups ------------------------------------

	public int getItemCount() {
		return getMenuProvider().getSelection().size();
	}

	@SuppressWarnings( "unchecked" )
	public SelectionHandleComponent[] getCells() {
		return StringUtils.filterByType(
			getMenuProvider().getSelection().toArray(),
			SelectionHandleComponent.class );
	}

	@SuppressWarnings( "unchecked" )
	public HoverPanel[] getGroups() {
		return StringUtils.filterByType(
			getMenuProvider().getSelection().toArray(),
			HoverPanel.class );
	}

	public int[] getCellIndexes() {
		return indexesOf( getCells() );
	}

	public int[] getGroupIndexes() {
		return indexesOf( getGroups() );
	}

	/**
	 * The indexes of the selected cells, ascending.
	 */
	public int[] getIndices() {
		// Example: selected cells with indexes 5 and 2 give {2, 5}.
		int[] indexes = getCellIndexes();
		java.util.Arrays.sort( indexes );
		return indexes;
	}

	/**
	 * The indexes of the selected cells, in the order of selection.
	 */
	public int[] getOrderIndices() {
		return getCellIndexes();
	}

	/**
	 * Selects the cell with the index only.
	 */
	public void setSelectedIndex( int cellIndex ) {
		// Only the first cell with a matching index goes to the selection's set; when no cell
		// matches, nothing happens.
		for( Figure fig : getChildren() ) {
			if( fig instanceof SelectionHandleComponent && ((SelectionHandleComponent) fig).getComponentIndex() == cellIndex ) {
				getMenuProvider().getSelection().set( (SelectionHandleComponent) fig );
				return;
			}
		}
	}

	public static int[] indexesOf( SelectionHandleComponent[] cpds ) {
		int[] a= new int[cpds.length];
		for( int i= 0; i < cpds.length; i++ )
			a[i]= cpds[i].getComponentIndex();
		return a;
	}

	public static int[] indexesOf( HoverPanel[] groupers ) {
		int[] a= new int[groupers.length];
		for( int i= 0; i < groupers.length; i++ )
			a[i]= groupers[i].getOwnerLayout().getComponentIndex();
		return a;
	}

	/**
	 * remove selection of cell
	 */
	public void removeCell( int cellIndex ) {
		// Removes only the first matching cell from the selection; the cell stays among the
		// children.
		int n= getChildCount();
		for( int i= 0; i < n; i++ ) {
			Figure fig= getChild( i );
			if( !(fig instanceof SelectionHandleComponent) )
				continue;

			SelectionHandleComponent cpd= (SelectionHandleComponent) fig;
			if( cpd.getComponentIndex() == cellIndex ) {
				getMenuProvider().getSelection().remove( cpd );
				return;
			}
		}
	}

	//---- layout -------------------------------------------------------------

	@Override
	public void invalidate() {
		super.invalidate();

		// invalidate children
		int n= getChildCount();
		for( int i= 0; i < n; i++ ) {
			Figure fig= getChild( i );
			fig.invalidate();
		}
	}

	@Override
	protected void layout()
	{
		// The model's origin within its view offsets every handle and cell so they line up with
		// the grid.
		Point offset= model.getView().getOrigin( model );
		BorderStyle border= model.getBorderStyle();

		boolean isColumn= isColumn();
		int panelWidth= getWidth();
		int panelHeight= getHeight();

		if( isColumn ) {
			int handleMinX= offset.x + border.getX();
			int handleMaxX= handleMinX + border.getWidth();
			// Example: origin x 10, border x 5 and width 100 give a leading handle 15 wide and a
			// trailing handle from x 115 to the right edge.
			leadingHandle.setBounds( 0, 0, handleMinX, panelHeight );
			trailingHandle.setBounds( handleMaxX, 0, panelWidth - handleMaxX, panelHeight );
		} else {
			int handleMinY= offset.y + border.getY();
			int handleMaxY= handleMinY + border.getHeight();
			leadingHandle.setBounds( 0, 0, panelWidth, handleMinY );
			trailingHandle.setBounds( 0, handleMaxY, panelWidth, panelHeight - handleMaxY );
		}

		// cells
		int groupThreshold= isColumn ? border.columnCount : border.rowCount;
		int n= getChildCount();
		for( int i= 0; i < n; i++ ) {
			Figure fig= getChild( i );
			if( !(fig instanceof SelectionHandleComponent) )
				continue;

			int index= ((SelectionHandleComponent)fig).getComponentIndex();

			// only cells inside used table area
			if( (index - border.firstIndex) < groupThreshold ) {
				// Each cell gets one extra pixel along the axis and spans the whole panel across
				// it.
				if( isColumn ) {
					// columns
					fig.setBounds( offset.x + border.getColumnX( index ),
						0,
						border.getColumnWidth( index ) + 1,
						panelHeight );
				} else {
					// rows
					fig.setBounds( 0,
						offset.y + border.getRowY( index ),
						panelWidth,
						border.getRowHeight( index ) + 1 );
				}
			}
		}
	}
}
