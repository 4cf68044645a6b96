package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

/**
 * Grid row/column spin model that maintains range of the trailing indices.
 */
public class TrailingIndexRange
    extends IntSpinnerModel
{
	final DesignerFrame owner;

    public TrailingIndexRange(DesignerFrame owner, boolean horizontal) {
        super(horizontal);
        this.owner = owner;
    }

    @Override
    protected int getStartIndex() {
        return owner.getFirstIndex();
    }

    /**
     * Example: firstIndex 1, five columns and the edited spec at position 2 give an end index of 5
     * and a result of 5 - (2 - 1) = 4.
     */
    @Override
    protected int getEndIndex() {
        // get index/constraints of edited row/column
        FormLayoutConstraints constraints = (FormLayoutConstraints) getValueModel().getFormObject();
        int constraintsIndex = owner.getConstraintAccessor(horizontal).getStart(constraints);

        // get edited row/column count
        int row_columnCount = horizontal
            ? owner.getColumnCount()
            : owner.getRowCount();

        int startIndex = owner.getFirstIndex();
        int endIndex = startIndex + row_columnCount - 1;

        // adjust count by edited row/column index
        return endIndex - (constraintsIndex - 1);
    }
}
