/*
 * Property editor for MigLayout component gaps that maps a CC's four gap bounds to an array
 * ordered top, left, bottom, right and back. Values flow from computeValue, which reads the CC, to
 * formatValue for display, and from parseValue, which reads user text, to applyValue, which writes
 * the CC; valuesEqual compares arrays by their bound sizes. A null array means no gap is set on
 * any side.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.BoundSize;

class GapsSpec extends AbstractPropertyEditor {

    GapsSpec() {
        super("gaps", "Gaps", null, "top left bottom right", null, null);
    }

    protected BoundSize[] getConstraintGaps(net.miginfocom.layout.CC cc, FormComponent component) {
        BoundSize gapTop = cc.getVertical().getGapBefore();
        BoundSize gapLeft = cc.getHorizontal().getGapBefore();
        BoundSize gapBottom = cc.getVertical().getGapAfter();
        BoundSize gapRight = cc.getHorizontal().getGapAfter();
        // Returns null only when all four sides are unset; otherwise the unset sides stay as null
        // entries.
        return gapTop == null && gapLeft == null && gapBottom == null && gapRight == null ? null : new BoundSize[] {
                gapTop, gapLeft, gapBottom, gapRight
        };
    }

    protected void setConstraintGaps(net.miginfocom.layout.CC cc, BoundSize[] gapSizes) {
        // Vertical before and after are top and bottom, horizontal before and after are left and
        // right, matching the array order; a null array clears all four gaps.
        cc.getVertical().setGapBefore(gapSizes != null ? gapSizes[0] : null);
        cc.getHorizontal().setGapBefore(gapSizes != null ? gapSizes[1] : null);
        cc.getVertical().setGapAfter(gapSizes != null ? gapSizes[2] : null);
        cc.getHorizontal().setGapAfter(gapSizes != null ? gapSizes[3] : null);
    }

    protected boolean gapsEqual(BoundSize[] a, BoundSize[] b) {
        return MigConstraintUtils.boundSizesEqual(a, b);
    }

    @Override
    protected String[] getShortNames() { return new String[] { "t", "l", "b", "r" }; }

    @Override
    protected String[] getLongNames() { return new String[] { "top", "left", "bottom", "right" }; }

    protected String[] formatGaps(BoundSize[] gapSizes) {
        return gapSizes == null ? null : new String[] { MigConstraintUtils.boundSizeToString(gapSizes[0]),
                MigConstraintUtils.boundSizeToString(gapSizes[1]), MigConstraintUtils.boundSizeToString(gapSizes[2]), MigConstraintUtils.boundSizeToString(gapSizes[3])
        };
    }

    protected BoundSize[] parseGaps(String[] rawValues) {
        // The third argument to parseBoundSize is true for the left and right entries and false
        // for top and bottom; the input array must hold at least four entries.
        return rawValues == null ? null : new BoundSize[] { MigConstraintUtils.parseBoundSize(rawValues[0], true, false),
                MigConstraintUtils.parseBoundSize(rawValues[1], true, true), MigConstraintUtils.parseBoundSize(rawValues[2], true, false),
                MigConstraintUtils.parseBoundSize(rawValues[3], true, true)
        };
    }

    @Override
    protected Object parseValue(String[] rawValues) {
        return parseGaps(rawValues);
    }

    @Override
    protected String[] formatValue(Object v) {
        return formatGaps((BoundSize[]) v);
    }

    @Override
    protected boolean valuesEqual(Object a, Object b) {
        return gapsEqual((BoundSize[]) a, (BoundSize[]) b);
    }

    @Override
    protected void applyValue(Object constraints, Object v) {
        setConstraintGaps((net.miginfocom.layout.CC)constraints, (BoundSize[])v);
    }

    @Override
    protected Object computeValue(Object constraints, Object comp) {
        return getConstraintGaps((net.miginfocom.layout.CC)constraints, (FormComponent)comp);
    }
}
