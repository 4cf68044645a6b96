package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.util.ArrayList;

/**
 * A cell in a grid.
 */
class GridCell2 {
    final int col;
    final int row;
    final FormLayoutConstraints constraints;

    ArrayList<FormLayoutConstraints> constraintList;

    GridCell2( int col, int row, FormLayoutConstraints constraints ) {
        this.col = col;
        this.row = row;
        this.constraints = constraints;
    }

    /**
     * Add multiple constraints for the same column,row.
     */
    void addConstraint( FormLayoutConstraints constraints ) {
        //The first added constraint also brings in the cell's own constraints.
        if( constraintList == null ) {
            // Created lazily; a cell that never gets a second constraint keeps this list null.
            constraintList = new ArrayList<FormLayoutConstraints>();
            constraintList.add( this.constraints );
        }

        constraintList.add( constraints );
    }

    @Override
    public int hashCode() {
        // Uses only col and row, matching equals. For example, col 2 and row 3 give (2 << 16) + 3
        // = 131075.
        return (col << 16) + row;
    }

    @Override
    public boolean equals( Object o ) {
        if( !(o instanceof GridCell2) )
            return false;

        // Constraints are ignored, so cells at the same column and row are equal.
        return (col == ((GridCell2)o).col && row == ((GridCell2)o).row);
    }
}
