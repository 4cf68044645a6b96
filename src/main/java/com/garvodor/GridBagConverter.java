package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.GridBagSpec;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Map;

/**
 * Utilities for converting {@code java.awt.GridBagLayout} constraints and for form specs.
 */
class GridBagConverter {
	/**
	 * Alignment codes returned by horizontalAlignmentOf and verticalAlignmentOf. ALIGN_UNSET means
	 * the fill stretches that axis, or the anchor is not CENTER or one of the eight compass
	 * constants.
	 */
	static final int ALIGN_UNSET  = -1;
	static final int ALIGN_CENTER = 0;
	static final int ALIGN_TOP    = 1;
	static final int ALIGN_LEFT   = 2;
	static final int ALIGN_BOTTOM = 3;
	static final int ALIGN_RIGHT  = 4;
	static final int ALIGN_OTHER  = 5;
	private static final String GRID_X_KEY = "gridx";
	private static final String GRID_Y_KEY = "gridy";
	private static final String GRID_WIDTH_KEY = "gridwidth";
	private static final String GRID_HEIGHT_KEY = "gridheight";


	/** Converts all GridBagLayout containers in the given container tree */
	static void convertContainers( FormContainer container ) {
		FormLayoutManager layoutManager = container.getLayout();
		if( layoutManager != null && layoutManager.getLayoutClass() == GridBagLayout.class )
			convertToGridBag( container );

		for( FormComponent child : container.getComponents() ) {
			if( child instanceof FormContainer  )
				convertContainers( (FormContainer) child );
		}
	}

	/**
	 * A fill of HORIZONTAL or BOTH stretches the component across the cell, so it has no
	 * horizontal alignment. NORTH and SOUTH are centred horizontally. Relative and baseline
	 * anchors fall to the default case.
	 */
	static int horizontalAlignmentOf( int gridBagAnchor, int gridBagFill ) {
		if( gridBagFill == GridBagConstraints.HORIZONTAL ||
			gridBagFill == GridBagConstraints.BOTH )
			return ALIGN_UNSET;
		else {
			switch( gridBagAnchor ) {
				case GridBagConstraints.CENTER:         // 10
				case GridBagConstraints.NORTH:          // 11
				case GridBagConstraints.SOUTH:          // 15
					return ALIGN_CENTER;
				case GridBagConstraints.NORTHEAST:      // 12
				case GridBagConstraints.EAST:           // 13
				case GridBagConstraints.SOUTHEAST:      // 14
					return ALIGN_RIGHT;
				case GridBagConstraints.SOUTHWEST:      // 16
				case GridBagConstraints.WEST:           // 17
				case GridBagConstraints.NORTHWEST:      // 18
					return ALIGN_LEFT;
				default:
					return ALIGN_UNSET;
			}
		}
	}

	/**
	 * A fill of VERTICAL or BOTH stretches the component vertically. EAST and WEST are centred
	 * vertically.
	 */
	static int verticalAlignmentOf( int gridBagAnchor, int gridBagFill ) {
		if( gridBagFill == GridBagConstraints.VERTICAL ||
			gridBagFill == GridBagConstraints.BOTH )
			return ALIGN_UNSET;
		else {
			switch( gridBagAnchor ) {
				case GridBagConstraints.CENTER:         // 10
				case GridBagConstraints.EAST:           // 13
				case GridBagConstraints.WEST:           // 17
					return ALIGN_CENTER;
				case GridBagConstraints.NORTH:          // 11
				case GridBagConstraints.NORTHEAST:      // 12
				case GridBagConstraints.NORTHWEST:      // 18
					return ALIGN_TOP;
				case GridBagConstraints.SOUTHEAST:      // 14
				case GridBagConstraints.SOUTH:          // 15
				case GridBagConstraints.SOUTHWEST:      // 16
					return ALIGN_BOTTOM;
				default:
					return ALIGN_UNSET;
			}
		}
	}

	/**
	 * The order matters. buildLayoutSpecs reads the absolute positions that assignGridPositions
	 * writes, and compactAllGapTracks reads the specs that buildLayoutSpecs stores.
	 */
	static void convertToGridBag( FormContainer container ) {
		// assign grid positions
		assignGridPositions( container );

		// build layout specs
		buildLayoutSpecs( container );

		// compact horizontal and vertical gap tracks in some conditions
		compactAllGapTracks( container );
	}

	/**
	 * Resolves relative grid positions (negative gridx/gridy) and REMAINDER sizes
	 * of all components and stores the absolute values in the constraints.
	 */
	private static void assignGridPositions( FormContainer container ) {
		// There are two passes. The first finds the grid size, treating REMAINDER and RELATIVE
		// spans as 1. The second needs that size to expand those spans.
		FormComponent[] components = container.getComponents();
		int columnCount = 0;
		int rowCount = 0;

		// compute number of columns and rows
		int nextRowIndex = -1;
		int nextColumnIndex = -1;
		// Occupancy tables are indexed by grid row and column, so positions and extents must stay
		// below 512.
		int[] rowEnds = new int[512];
		int[] columnEnds = new int[512];
		for( FormComponent component : components ) {
			GridBounds c = readGridConstraints( component.getConstraints() );

			int x = c.x;
			int y = c.y;
			int width = c.width > 0 ? c.width : 1;
			int height = c.height > 0 ? c.height : 1;

			// next row or column
			if( x < 0 && y < 0 ) {
				if( nextRowIndex >= 0 )
					y = nextRowIndex;
				else if( nextColumnIndex >= 0 )
					x = nextColumnIndex;
				else
					y = 0;
			}

			// convert negative gridx to absolute x
			if( x < 0 ) {
				// find max occupied column in specified rows
				int col2 = 0;
				for( int yy = y; yy < y+height; yy++ )
					col2 = Math.max( col2, rowEnds[yy] );

				// For RELATIVE (-1) this gives col2, the first free column. Example: the spanned
				// rows end at column 3, so x is 3.
				x = col2 - x - 1;
				if( x < 0 )
					x = 0;
			} else if( y < 0 ) {
				// find max occupied row in specified columns
				int row2 = 0;
				for( int xx = x; xx < x+width; xx++ )
					row2 = Math.max( row2, columnEnds[xx] );

				y = row2 - y - 1;
				if( y < 0 )
					y = 0;
			}

			int maxX = x + width;
			// columnCount becomes max(columnCount, x + width).
			while( columnCount < maxX )
				columnCount++;
			int maxY = y + height;
			while( rowCount < maxY )
				rowCount++;

			// remember column end in row
			for( int xx = x; xx < x+width; xx++ )
				columnEnds[xx] = maxY;

			// remember row end in column
			for( int yy = y; yy < y+height; yy++ )
				rowEnds[yy] = maxX;

			// reset on gridwidth and gridheight = REMAINDER
			if( c.height == GridBagConstraints.REMAINDER &&
				c.width  == GridBagConstraints.REMAINDER ) {
				// A component with both spans REMAINDER clears the pending row and column, so the
				// lines below start a new column after it.
				nextColumnIndex = -1;
				nextRowIndex = -1;
			}

			// remember index of next row or column
			if( c.height == GridBagConstraints.REMAINDER && nextRowIndex < 0 )
				nextColumnIndex = x + width;
			else if( c.width == GridBagConstraints.REMAINDER && nextColumnIndex < 0 )
				nextRowIndex = y + height;
		}

		// resolve relative grid positions in rows/columns
		// and REMAINDER sizes in rows/columns
		nextRowIndex = -1;
		// The first pass filled the tables using spans of 1, so the second pass starts with fresh
		// tables.
		nextColumnIndex = -1;
		rowEnds = new int[512]; // store max occupied column in row
		columnEnds = new int[512]; // store max occupied row in column
		for( FormComponent component : components ) {
			FormLayoutConstraints fc = component.getConstraints();
			GridBounds c = readGridConstraints( fc );

			int x = c.x;
			int y = c.y;
			// The raw spans are kept, so REMAINDER (0) and RELATIVE (-1) can be expanded using the
			// counts from the first pass.
			int width = c.width;
			int height = c.height;

			// next row or column
			if( x < 0 && y < 0 ) {
				if( nextRowIndex >= 0 )
					y = nextRowIndex;
				else if( nextColumnIndex >= 0 )
					x = nextColumnIndex;
				else
					y = 0;
			}

			// convert negative gridx to absolute x
			if( x < 0 ) {
				// expand REMAINDER size in rows
				if( height <= 0 ) {
					// The span is expanded before the occupancy scan, so the scan covers every row
					// the span will take. Example: rowCount 5 and y 1 give height 4 for REMAINDER
					// and 3 for RELATIVE.
					height += rowCount - y;
					if( height < 1 )
						height = 1;
				}

				// find max occupied column in specified rows
				int col2 = 0;
				for( int yy = y; yy < y+height; yy++ )
					col2 = Math.max( col2, rowEnds[yy] );

				x = col2 - x - 1;
				if( x < 0 )
					x = 0;
			} else if( y < 0 ) {
				// expand REMAINDER size in columns
				if( width <= 0 ) {
					width += columnCount - x;
					if( width < 1 )
						width = 1;
				}

				// find max occupied row in specified columns
				int row2 = 0;
				for( int xx = x; xx < x+width; xx++ )
					row2 = Math.max( row2, columnEnds[xx] );

				y = row2 - y - 1;
				if( y < 0 )
					y = 0;
			}

			// expand REMAINDER size in columns
			if( width <= 0 ) {
				// Spans of components with an absolute x are expanded only here, once x is known.
				width += columnCount - x;
				if( width < 1 )
					width = 1;
			}

			// expand REMAINDER size in rows
			if( height <= 0 ) {
				height += rowCount - y;
				if( height < 1 )
					height = 1;
			}

			int maxX = x + width;
			int maxY = y + height;

			// remember column end in row
			for( int xx = x; xx < x+width; xx++ )
				columnEnds[xx] = maxY;

			// remember row end in column
			for( int yy = y; yy < y+height; yy++ )
				rowEnds[yy] = maxX;

			// reset on gridwidth and gridheight = REMAINDER
			if( c.height == GridBagConstraints.REMAINDER &&
				c.width  == GridBagConstraints.REMAINDER ) {
				nextColumnIndex = -1;
				nextRowIndex = -1;
			}

			// remember index of next row or column
			if( c.height == GridBagConstraints.REMAINDER && nextRowIndex < 0 )
				nextColumnIndex = x + width;
			else if( c.width == GridBagConstraints.REMAINDER && nextColumnIndex < 0 )
				nextRowIndex = y + height;

			// set new grid position
			if( x != c.x )
				fc.setPropertyInt( GRID_X_KEY, x, 0 );
			// Only coordinates that changed are written back.
			if( y != c.y )
				fc.setPropertyInt( GRID_Y_KEY, y, 0 );
			if( width != c.width )
				fc.setPropertyInt( GRID_WIDTH_KEY, width, 1 );
			if( height != c.height )
				fc.setPropertyInt( GRID_HEIGHT_KEY, height, 1 );
		}
	}

	/**
	 * Build the grid bag layout row and column specs.
	 */
	static void buildLayoutSpecs( FormContainer container ) {
		// The grid size comes from the component extents and is widened to the longest of the four
		// stored arrays. Missing entries get size 0 and weight 0.
		FormLayoutManager layoutManager = container.getLayout();

		// find number of columns and rows
		int columnCount = 0;
		int rowCount = 0;
		for( FormComponent component : container.getComponents() ) {
			GridBounds c = readGridConstraints( component.getConstraints() );
			columnCount = Math.max( c.x + c.width, columnCount );
			rowCount = Math.max( c.y + c.height, rowCount );
		}

		// get column and row infos
		int[] columnWidths1 = (int[]) layoutManager.getProperty( "$columnWidths", new int[0] );
		int[] rowHeights1 = (int[]) layoutManager.getProperty( "$rowHeights", new int[0] );
		double[] columnWeights1 = (double[]) layoutManager.getProperty( "$columnWeights", new double[0] );
		double[] rowWeights1 = (double[]) layoutManager.getProperty( "$rowWeights", new double[0] );
		// The old arrays are read before they are cleared. After this call only "$columnSpecs" and
		// "$rowSpecs" describe the grid.
		layoutManager.setProperty( "$columnWidths", null );
		layoutManager.setProperty( "$rowHeights", null );
		layoutManager.setProperty( "$columnWeights", null );
		layoutManager.setProperty( "$rowWeights", null );

		// number of columns and rows (may be bigger than number of columnWidths, rowHeights, column and row weights)
		columnCount = Math.max( columnWidths1.length, columnCount );
		rowCount = Math.max( rowHeights1.length, rowCount );
		columnCount = Math.max( columnWeights1.length, columnCount );
		rowCount = Math.max( rowWeights1.length, rowCount );

		// convert grid bag infos into column and row specs
		GridBagSpec[] colSpecs = new GridBagSpec[columnCount];
		GridBagSpec[] rowSpecs = new GridBagSpec[rowCount];
		// Every track gets the default alignment, which compactGapTracks requires of gap tracks.
		int defaultAlignment = GridBagSpec.DEFAULT.getDefaultAlignment();
		for( int i = 0; i < colSpecs.length; i++ ) {
			int width = (i < columnWidths1.length) ? columnWidths1[i] : 0;
			double weight = (i < columnWeights1.length) ? columnWeights1[i] : 0;
			colSpecs[i] = new GridBagSpec( defaultAlignment, width, weight );
		}
		for( int i = 0; i < rowSpecs.length; i++ ) {
			int height = (i < rowHeights1.length) ? rowHeights1[i] : 0;
			double weight = (i < rowWeights1.length) ? rowWeights1[i] : 0;
			rowSpecs[i] = new GridBagSpec( defaultAlignment, height, weight );
		}

		// store new column and row specs
		layoutManager.setProperty( "$columnSpecs", GridBagSpec.encodeSpecs( colSpecs ) );
		layoutManager.setProperty( "$rowSpecs", GridBagSpec.encodeSpecs( rowSpecs ) );
	}

	/**
	 * Replaces equally sized gap columns and rows with the horizontal
	 * and vertical gap layout properties.
	 */
	static void compactAllGapTracks( FormContainer container ) {
		compactGapTracks( container, "$columnSpecs", "$hGap", GRID_X_KEY, GRID_WIDTH_KEY );
		compactGapTracks( container, "$rowSpecs", "$vGap", GRID_Y_KEY, GRID_HEIGHT_KEY );
	}

	/**
	 * Folds every odd-index track into gapKey when all of these hold: the track count is odd and
	 * at least 3; the odd tracks have default alignment, zero weight and equal minimum size; and
	 * every component starts at an even position with an odd span. Example: 5 columns holding a
	 * component at gridx 2 with span 3 become 3 columns holding it at gridx 1 with span 2.
	 */
	static void compactGapTracks( FormContainer container,
								  String specsKey, String gapKey, String gridPosKey, String gridSpanKey ) {
		FormLayoutManager layoutManager = container.getLayout();

		// do not compact, if gap is already defined
		if( layoutManager.getProperty( gapKey ) != null )
			return;

		// get existing track specs
		GridBagSpec[] specs = GridBagSpec.decodeSpecs( layoutManager.getPropertyString( specsKey ) );
		if( specs.length < 3 || (specs.length % 2) != 1 )
			return;

		// gap tracks need default alignment and zero weight
		int defaultAlignment = GridBagSpec.DEFAULT.getDefaultAlignment();
		for( int i = 1; i < specs.length; i += 2 ) {
			if( specs[i].getDefaultAlignment() != defaultAlignment ||
				specs[i].getResizeWeight() != 0 )
				return;
		}

		// need to have same size
		int gapSize = specs[1].getMinimumSize();
		for( int i = 3; i < specs.length; i += 2 ) {
			if( specs[i].getMinimumSize() != gapSize )
				return;
		}

		// components must start at even grid positions and have odd grid spans
		for( FormComponent component : container.getComponents() ) {
			// All checks finish before anything is written, so a failed check leaves the container
			// unchanged.
			FormLayoutConstraints fc = layoutManager.getConstraints( component );
			int num = fc.getPropertyInt( gridPosKey, 0 );
			int span = fc.getPropertyInt( gridSpanKey, 1 );
			if( (num % 2) != 0 )
				return;
			if( (span % 2) != 1 )
				return;
		}

		// store gap size in layout property
		layoutManager.setPropertyInt( gapKey, gapSize );

		// adjust grid coordinates and spans
		for( FormComponent component : container.getComponents() ) {
			FormLayoutConstraints fc = layoutManager.getConstraints( component );

			int num = fc.getPropertyInt( gridPosKey, 0 );
			int span = fc.getPropertyInt( gridSpanKey, 1 );

			num = num / 2;
			// Spans map as 1 to 1, 3 to 2, and 5 to 3.
			span = 1 + ((span-1) / 2);

			fc.setPropertyInt( gridPosKey, num, 0 );
			fc.setPropertyInt( gridSpanKey, span, 1 );
		}

		// compact list of track specs
		GridBagSpec[] newSpecs = new GridBagSpec[(specs.length-1) / 2 + 1];
		for( int i = 0, j=0; i < newSpecs.length; i++, j += 2 )
			newSpecs[i] = specs[j];
		layoutManager.setProperty( specsKey, GridBagSpec.encodeSpecs( newSpecs ) );
	}

	/**
	 * Read grid bag constraints.
	 */
	private static GridBounds readGridConstraints( FormLayoutConstraints fc ) {
		// Unset values default to position 0 and span 1.
		int gridx = fc.getPropertyInt( GRID_X_KEY, 0 );
		int gridy = fc.getPropertyInt( GRID_Y_KEY, 0 );
		int gridw = fc.getPropertyInt( GRID_WIDTH_KEY, 1 );
		int gridh = fc.getPropertyInt( GRID_HEIGHT_KEY, 1 );
		return new GridBounds( gridx, gridy, gridw, gridh );
	}


	/**
	 * Columns are matched by findColumnTemplate, so a matching spec is replaced by the shared
	 * FormSpecs constant.
	 */
	private static final ColumnSpec[] COLUMN_TEMPLATES = {
		FormSpecs.MIN_COLSPEC,
		FormSpecs.PREF_COLSPEC,
		FormSpecs.DEFAULT_COLSPEC,
		FormSpecs.GLUE_COLSPEC,
		FormSpecs.RELATED_GAP_COLSPEC,
		FormSpecs.UNRELATED_GAP_COLSPEC,
		FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
		FormSpecs.BUTTON_COLSPEC,
		FormSpecs.GROWING_BUTTON_COLSPEC,
	};

	private static final RowSpec[] ROW_TEMPLATES = {
		FormSpecs.MIN_ROWSPEC,
		FormSpecs.PREF_ROWSPEC,
		FormSpecs.DEFAULT_ROWSPEC,
		FormSpecs.GLUE_ROWSPEC,
		FormSpecs.RELATED_GAP_ROWSPEC,
		FormSpecs.UNRELATED_GAP_ROWSPEC,
		FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
		FormSpecs.NARROW_LINE_GAP_ROWSPEC,
		FormSpecs.LINE_GAP_ROWSPEC,
		FormSpecs.PARAGRAPH_GAP_ROWSPEC,
	};

	/**
	 * Check {@link FormSpecs templates} for non-custom column spec.
	 */
	static ColumnSpec findColumnTemplate( ColumnSpec colSpec ) {
		for( ColumnSpec c : COLUMN_TEMPLATES ) {
			if( sameSpec( colSpec, c ) )
				return c;
		}

		return colSpec;
	}

	/**
	 * Check {@link FormSpecs templates} for non-custom row spec.
	 */
	static RowSpec findRowTemplate( RowSpec rowSpec ) {
		for( RowSpec r : ROW_TEMPLATES ) {
			if( sameSpec( rowSpec, r ) )
				return r;
		}

		return rowSpec;
	}

	/**
	 * Two specs are equal when alignment, size (via equals) and resize weight all match exactly.
	 */
	private static boolean sameSpec( FormSpec spec1, FormSpec spec2 ) {
		return spec1.getDefaultAlignment() == spec2.getDefaultAlignment() &&
			   spec1.getSize().equals( spec2.getSize() ) &&
			   spec1.getResizeWeight() == spec2.getResizeWeight();
	}

	/**
	 * Convert list of indizes to string.
	 */
	static String buildIndexString( int[][] indices, int count ) {
		// return null if no indices
		if( indices == null || indices.length == 0 )
			return null;

		// assign group number (1-based) to each index
		int[] indices2 = new int[count];
		// Indices are 1-based. Each index gets the 1-based number of its group. A later group
		// overwrites an earlier one, and an index in no group stays 0. Every index must be in the
		// range 1..count. Example: {{1,3},{2}} with count 4 gives "1, 2, 1, 0".
		for( int row = 0; row < indices.length; row++ ) {
			int row1 = row + 1;
			for( int c = 0; c < indices[row].length; c++ )
				indices2[indices[row][c]-1] = row1;
		}

		// build string
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < indices2.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( indices2[i] );
		}

		return buf.toString();
	}

	/**
	 * Rename all components that start with the output path and
	 * then remove the output path.
	 */
	static void renameComponents( FormModel formModel, FormProject project ) {
		// With no output path there is nothing to strip.
		String outputPath = CodeGenUtils.getOutputPath( project );
		if( outputPath == null || outputPath.length() == 0 )
			return;

		// if outputPath ends with a lower case letter, the rest of the name
		// must not start with a lower case letter and is decapitalized
		boolean startWithLowerCaseLetter =
			Character.isLowerCase( outputPath.charAt( outputPath.length()-1 ) );

		// rename components and store changed names in changedNames (old name --> new name)
		Map<String, String> changedNames = new HashMap<>();
		formModel.accept( formComponent -> {
			String oldName = formComponent.getName();
			// The name must be longer than the prefix, so the rest is non-empty and charAt(0)
			// cannot fail.
			if( oldName != null && oldName.length() > outputPath.length() &&
					oldName.startsWith( outputPath ) ) {
				String rest = oldName.substring( outputPath.length() );
				String name = rest;
				if( startWithLowerCaseLetter ) {
					// The prefix ends in lower case, so a rest starting in lower case means the
					// name only shares the prefix. Example: prefix "form" strips "formLabel" to
					// "label" but leaves "format".
					if( Character.isLowerCase( rest.charAt( 0 ) ) )
						return true; // skip because different prefix

					name = StringUtils.decapitalize( rest );
				}

				// if new name is already used, keep old name
				if( ComponentDuplicator.isNameUsed( formModel, name ) )
					return true;

				formComponent.setName( name );
				// Old-to-new names are collected so that group strings referring to renamed
				// components can be updated afterwards.
				changedNames.put( oldName, name );
			}
			return true;
		} );

		// update references to renamed components
		GroupLayoutMigrator.applyGroupStrings( formModel.getRoot(), changedNames );
	}
}
