/*
 * Callback that receives a component reference with first row, first column, rows and cols values.
 */
package com.garvodor;

interface RegionCallback {
    void onRegion(
            ComponentRef compRef,
            int firstRow, int firstCol,
            int rows, int cols
    );
}
