/*
 * Holds a computed grid snapshot: column and row counts, min/preferred/max size tables per column
 * and row index, size arrays per cell, cells, and component bounds. The maps are keyed by cellKey,
 * which packs column and row into one int. Size tables are searched by binary search over a sorted
 * index array. Cells are clamped to the grid before they are returned. Indices below 0 or above
 * 30000 count as edges, and getMarginInsets turns their sizes into insets, swapped for
 * right-to-left or bottom-to-top.
 */
package com.garvodor;

import java.awt.Insets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.miginfocom.layout.ComponentWrapper;

public class IdeGridLayout extends BorderStyle {
    final int columns;
    final int rows;
    /**
     * Row 0 holds sorted indices. Rows 1, 2 and 3 hold min, preferred and max sizes, with the i-th
     * index's size at position i*2+1. The even positions lie between those sizes, and
     * computeMargins reads them too.
     */
    final int[][] horizontalBounds;
    final int[][] verticalBounds;
    /**
     * Keyed by cellKey(column, row).
     */
    final HashMap<Integer, int[]> horizontalCellSizes;
    final HashMap<Integer, int[]> verticalCellSizes;
    final Map<Integer, IdeCell> cells;
    final HashMap<Object, int[]> componentBounds;

    public IdeGridLayout(int columns, int rows, int[] columnSpans, int[] rowSpans, boolean[] columnGrowable, boolean[] rowGrowable, boolean leftToRight, boolean anchorNorth, int[][] horizontalBounds, int[][] verticalBounds, HashMap<Integer, int[]> horizontalCellSizes, HashMap<Integer, int[]> verticalCellSizes, Map<Integer, IdeCell> cells, HashMap<Object, int[]> componentBounds) {
        super(0, columnSpans, rowSpans, columnGrowable, rowGrowable, leftToRight, anchorNorth);
        this.columns = columns;
        this.rows = rows;
        this.horizontalBounds = horizontalBounds;
        this.verticalBounds = verticalBounds;
        this.horizontalCellSizes = horizontalCellSizes;
        this.verticalCellSizes = verticalCellSizes;
        this.cells = cells;
        this.componentBounds = componentBounds;
    }

    public IdeGridLayout() {
        // An empty grid: with no cell or size maps, those lookups return null, and the bound
        // tables contain only index 0.
        this(0, 0, new int[1], new int[1], null, null, false, false, createEmptyBounds(), createEmptyBounds(), null, null, null, null);
    }

    /**
     * Rows 1 to 3 share one zeroed array of length 3, so min, preferred and max for index 0 all
     * read position 1 of the same array.
     */
    private static int[][] createEmptyBounds() {
        int[][] array = new int[4][];
        array[0] = new int[1];
        int[] bounds = new int[3];
        array[1] = bounds;
        array[2] = bounds;
        array[3] = bounds;
        return array;
    }

    IdeCell getCell(int column, int row) {
        return clampCell(cells != null ? cells.get(cellKey(column, row)) : null);
    }

    CellSpan getCellSpan(int column, int row) {
        IdeCell cell = getCell(column, row);
        return cell != null ? new CellSpan(cell.spanX, cell.spanY) : null;
    }

    IdeCell clampCell(IdeCell cell) {
        if (cell == null) {
            return null;
        }
        // Clamps the spans to the inherited columnCount and rowCount. A cell at x 3 with spanX 4
        // in a 5-column grid gets spanX 2 in a new IdeCell. A cell that needs no clamping is
        // returned as is.
        int spanX = Math.min(cell.spanX, columnCount - cell.x);
        int spanY = Math.min(cell.spanY, rowCount - cell.y);
        return (spanX == cell.spanX && spanY == cell.spanY) ? cell
            : new IdeCell(cell.x, cell.y, spanX, spanY, cell.flowx, cell.components);
    }

    ComponentWrapper[] getCellComponents(int column, int row) {
        IdeCell cell = getCell(column, row);
        return cell != null ? cell.components : null;
    }

    int[] getHorizontalCellSizes(int column, int row) {
        return horizontalCellSizes != null ? horizontalCellSizes.get(cellKey(column, row)) : null;
    }

    int[] getVerticalCellSizes(int column, int row) {
        return verticalCellSizes != null ? verticalCellSizes.get(cellKey(column, row)) : null;
    }

    // packs row into the high 16 bits and column into the low 16 bits
    static Integer cellKey(int column, int row) {
        // Masking stops a negative column from borrowing from the row: column -1, row 2 gives
        // 131072 + 65535 = 196607.
        return (row << 16) + (column & 65535);
    }

    static int keyColumn(Integer key) {
        // Shifting left and then arithmetically right sign-extends the low 16 bits, so 196607
        // gives back column -1.
        return key.intValue() << 16 >> 16;
    }

    static int keyRow(Integer key) {
        // The arithmetic shift keeps negative rows negative. 196607 gives row 2.
        return key.intValue() >> 16;
    }

    int getMinWidth(int column) {
        return lookupSize(horizontalBounds, 1, column);
    }

    int getMinHeight(int row) {
        return lookupSize(verticalBounds, 1, row);
    }

    int getPrefWidth(int column) {
        return lookupSize(horizontalBounds, 2, column);
    }

    int getPrefHeight(int row) {
        return lookupSize(verticalBounds, 2, row);
    }

    int getMaxWidth(int column) {
        return lookupSize(horizontalBounds, 3, column);
    }

    int getMaxHeight(int row) {
        return lookupSize(verticalBounds, 3, row);
    }

    private int lookupSize(int[][] boundsArray, int sizeIndex, int index) {
        // binarySearch needs row 0 sorted ascending. With indices {0, 2, 5}, index 2 gives i = 1
        // and reads position 3. A missing index yields 2097051.
        int i = Arrays.binarySearch(boundsArray[0], index);
        return (i >= 0) ? boundsArray[sizeIndex][i * 2 + 1] : 2097051;
    }

    int getTotalMinWidth() {
        // Passes the whole min row, odd and even positions alike, to StringUtils.sum.
        return StringUtils.sum(horizontalBounds[1]);
    }

    int getTotalMinHeight() {
        return StringUtils.sum(verticalBounds[1]);
    }

    boolean hasUnboundedEdge() {
        return isUnbounded(horizontalBounds[0]) || isUnbounded(verticalBounds[0]);
    }

    private boolean isUnbounded(int[] indices) {
        // Relies on sorted indices: only the first and last entries are compared with 0 and 30000.
        return indices[0] < 0 || indices[indices.length - 1] > 30000;
    }

    Insets getMarginInsets() {
        if (!hasUnboundedEdge()) {
            return null;
        }
        int[] horizontalMargins = computeMargins(horizontalBounds, !leftToRight);
        int[] verticalMargins = computeMargins(verticalBounds, !topToBottom);
        // Insets takes top, left, bottom and right, so the vertical pair supplies top and bottom.
        return new Insets(verticalMargins[0], horizontalMargins[0], verticalMargins[1], horizontalMargins[1]);
    }

    private int[] computeMargins(int[][] boundsArray, boolean reverseOrder) {
        int[] indices = boundsArray[0];
        int[] sizes = boundsArray[1];
        int[] margins = new int[2];
        // The outermost even positions always count. Each leading negative index adds its size and
        // the next position, and each trailing index above 30000 adds its size and the previous
        // position. With indices {-1, 0, 30001}, this gives margins[0] = s0 + s1 + s2 and
        // margins[1] = s6 + s5 + s4.
        margins[0] += sizes[0];
        margins[1] += sizes[sizes.length - 1];
        for (int i = 0; i < indices.length && indices[i] < 0; i++) {
            margins[0] += sizes[i * 2 + 1] + sizes[i * 2 + 2];
        }
        for (int i = indices.length - 1; i >= 0 && indices[i] > 30000; i--) {
            margins[1] += sizes[i * 2 + 1] + sizes[i * 2 + 0];
        }
        // For right-to-left or bottom-to-top, the leading and trailing margins trade places.
        if (reverseOrder) {
            int temp = margins[0];
            margins[0] = margins[1];
            margins[1] = temp;
        }
        return margins;
    }
}
