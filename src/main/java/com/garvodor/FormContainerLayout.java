package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.awt.Container;

/**
 * Form container #layout.
 */
public class FormContainerLayout
	extends DelegatingLayoutManager
{
	final FormLayoutAdapter owner;

	/** The container with this layout. */
	private final Container container;

	/** Cached layout info. */
	private FormLayout.LayoutInfo layoutInfo;

	private BorderStyle layoutGrid;
	private boolean[] columnFlags;
	private boolean[] rowFlags;


	/**
	 * The delegate is built first from the owner's column and row tags; the container is only used
	 * later, for layout info and for re-adding components.
	 */
	FormContainerLayout( FormLayoutAdapter owner, Container container ) {
		super( null );
		this.owner = owner;
		setDelegate( buildFormLayout() );
		this.container = container;
	}

	FormLayout getFormLayout() {
		return (FormLayout) getDelegate();
	}

	/**
	 * Builds a new FormLayout from the owner's tags and replaces columnFlags and rowFlags as a
	 * side effect, so the flags always match the column and row counts of the layout just built.
	 */
	private FormLayout buildFormLayout() {
		ConstantSize defaultColumnSize = owner.getDefaultColumnSize();
		ConstantSize defaultRowSize = owner.getDefaultRowSize();

		// columns
		int cols = owner.columnTags.size();
		ColumnSpec[] colSpecs = new ColumnSpec[cols];
		int[] colGroups = new int[cols];
		columnFlags = new boolean[cols];
		for( int i = 0; i < cols; i++ ) {
			ValueTag tag = owner.columnTags.get( i );

			ColumnSpec cs = (ColumnSpec) tag.getValue();
			// Specs not used as-is keep their alignment and resize weight, but their size is
			// wrapped so that the default column size also takes part.
			if( owner.isSpecUsedAsIs( cs ) )
				colSpecs[i] = cs;
			else {
				// compose column spec from default column size and actual size
				colSpecs[i] = new ColumnSpec( cs.getDefaultAlignment(),
					new ComposedSize( cs.getSize(), defaultColumnSize ),
					cs.getResizeWeight() );
			}

			// Group ids are collected per column and converted into FormLayout group index arrays
			// after the loop.
			colGroups[i] = FormLayoutAdapter.getGroupId( tag );
			columnFlags[i] = tag.getFlag();
		}

		// rows
		int rows = owner.rowTags.size();
		RowSpec[] rowSpecs = new RowSpec[rows];
		int[] rowGroups = new int[rows];
		rowFlags = new boolean[rows];
		for( int i = 0; i < rowSpecs.length; i++ ) {
			ValueTag tag = owner.rowTags.get( i );

			RowSpec rs = (RowSpec) tag.getValue();
			if( owner.isSpecUsedAsIs( rs ) )
				rowSpecs[i] = rs;
			else {
				// compose row spec from default row size and actual size
				rowSpecs[i] = new RowSpec( rs.getDefaultAlignment(),
					new ComposedSize( rs.getSize(), defaultRowSize ),
					rs.getResizeWeight() );
			}

			rowGroups[i] = FormLayoutAdapter.getGroupId( tag );
			rowFlags[i] = tag.getFlag();
		}

		FormLayout layout = new FormLayout( colSpecs, rowSpecs );

		// set column groups
		int[][] groupIndices = FormSpecCoder.groupIds2Indices( colGroups );
		// A null result from the coder means no column groups are set.
		if( groupIndices != null )
			layout.setColumnGroups( groupIndices );

		// set row groups
		groupIndices = FormSpecCoder.groupIds2Indices( rowGroups );
		if( groupIndices != null )
			layout.setRowGroups( groupIndices );

		return layout;
	}

	/**
	 * Rebuild form layout using the new column/row specs and group ids,
	 * keep the component constraints and reset the editing handlers.
	 */
	void refreshLayout() {
		// old layout that holds the current component constraints
		FormLayout oldLayout = getFormLayout();

		// build new layout
		FormLayout newLayout = buildFormLayout();

		// re-add components to new layout
		for( Component c : container.getComponents() )
			newLayout.addLayoutComponent( c, oldLayout.getConstraints( c ) );

		// set new form layout
		setDelegate( newLayout );

		// reset cached layout info and grid
		layoutInfo = null;
		// The grid is built from the flags that buildFormLayout just replaced, so it must be
		// dropped together with the layout info.
		layoutGrid = null;

		// reset editing handlers
		if( owner.columnListener != null )
			owner.columnListener.rebuild();
		if( owner.rowListener != null )
			owner.rowListener.rebuild();
	}

	/**
	 * Layout components and notify the owner.
	 */
	@Override
	public void layoutContainer( Container parent ) {
		// make sure that layout info and grid is recalculated on next access
		layoutInfo = null;
		layoutGrid = null;

		// Errors from the delegate are logged, not thrown, so that onLayoutDone is still called.
		try {
			super.layoutContainer( parent );
		} catch( Throwable ex ) {
			owner.getContext().getDesignContext().reportError( owner.getFormContainer().getName(),
				"layoutContainer", ex );
		}

		owner.onLayoutDone();
	}

	@Override
	public void invalidateLayout( Container target ) {
		// make sure that layout info and grid is recalculated on next access
		layoutInfo = null;
		layoutGrid = null;

		super.invalidateLayout( target );
	}

	/**
	 * Computes the layout info lazily and caches it until the next layout or invalidation. On
	 * failure it logs the error and returns null without caching. The look and feel state is
	 * pushed for the call and always popped.
	 */
	private FormLayout.LayoutInfo getLayoutInfo2() {
		if( layoutInfo == null ) {
			Object copy = LookAndFeelTheme.pushLookAndFeelState( owner.getContext().getDesignContext().getLookAndFeel() );
			try {
				layoutInfo = getFormLayout().getLayoutInfo( container );
			} catch( Throwable ex ) {
				owner.getContext().getDesignContext().reportError( owner.getFormContainer().getName(),
					"getLayoutInfo", ex );
				return null;
			} finally {
				LookAndFeelTheme.popLookAndFeelState( copy );
			}
		}

		return layoutInfo;
	}

	/**
	 * Returns the layout grid.
	 * The returned instance should not be modified.
	 */
	BorderStyle getLayoutGrid() {
		if( layoutGrid == null ) {
			int[] ox;
			int[] oy;

			FormLayout.LayoutInfo info = getLayoutInfo2();
			if( info != null ) {
				ox = BorderStyle.ensureOrigins( info.columnOrigins, 0 );
				oy = BorderStyle.ensureOrigins( info.rowOrigins, 0 );
			} else {
				// if no layout info available, create an empty grid
				FormLayout layout = getFormLayout();
				// Empty grid with all-zero origins, twice the column or row count and at least 1
				// entry; for example, 3 columns give 6 zeros.
				ox = new int[Math.max( layout.getColumnCount() * 2, 1 )];
				oy = new int[Math.max( layout.getRowCount() * 2, 1 )];
			}

			layoutGrid = new BorderStyle( 1,
				ox, oy, columnFlags, rowFlags, true, true );
		}

		return layoutGrid;
	}
}
