/*
 * Models lines along one axis as start/end position pairs, numbered from startIndex. When
 * reversed, logical index startIndex maps to the last pair. Methods convert logical indices to
 * array slots, find the line or insertion slot at a coordinate, hit-test the gaps around lines,
 * and build rectangles for a line or an insertion marker. Gap and insertion indices run from
 * startIndex to startIndex + count, and index i is the slot before line i.
 */
package com.garvodor;

import java.awt.Rectangle;

public class LineLayout {

    /**
     * Start and end position of each line, two entries per line.
     */
    final int[] positions;
    /**
     * One flag per line; length must be positions.length / 2. May be null.
     */
    final boolean[] gapFlags;
    final int startIndex;
    final int count;
    final boolean reversed;

    public LineLayout(int startIndex, int[] positions, boolean[] gapFlags, boolean reversed) {
        // A one-element array is allowed and yields zero lines, since count is length / 2.
        assert (positions.length % 2 == 0 || positions.length == 1);
        assert (gapFlags == null || gapFlags.length == (positions.length / 2));

        this.startIndex = startIndex;
        this.positions = positions;
        this.gapFlags = gapFlags;
        this.reversed = reversed;
        count = positions.length / 2;
    }

    int getStart() {
        return positions[0];
    }

    int getSize() {
        // Measured from the first start to the last end, so gaps between lines are included.
        return positions[positions.length - 1] - positions[0];
    }

    int getLineStart(int lineIndex) {
        return positions[toArrayIndex(lineIndex)];
    }

    int getLineEnd(int lineIndex) {
        return positions[toArrayIndex(lineIndex) + 1];
    }

    int getLineSize(int lineIndex) {
        int idx = toArrayIndex(lineIndex);
        return positions[idx + 1] - positions[idx];
    }

    /**
     * Gives the gap after the line in logical order. Unreversed, it lies between this pair's end
     * and the next pair's start; reversed, it lies between the previous pair's end and this pair's
     * start. The last logical line gives 0.
     */
    int getGapSize(int gapIndex) {
        int idx = toArrayIndex(gapIndex);

        if (!reversed) {
            if (idx + 2 >= positions.length)
                return 0;

            return positions[idx + 2] - positions[idx + 1];
        }

        if (idx - 1 < 0)
            return 0;

        return positions[idx] - positions[idx - 1];
    }

    private int toArrayIndex(int lineIndex) {
        assert (lineIndex >= startIndex);
        assert (lineIndex < (count + startIndex));

        lineIndex -= startIndex;
        if (reversed)
            lineIndex = reverseIndex(lineIndex);
        return lineIndex << 1;
    }

    int reverseIndex(int index) {
        return count - index - 1;
    }

    boolean hasNextLine(int index) {
        if (!reversed)
            return (index - startIndex) < (count - 1);
        return index > startIndex;
    }

    int findLine(int pos, boolean closestToLeader) {
        int index = closestToLeader ? -1 : 0;

        // Find the index that it is on
        if (pos >= positions[positions.length - 1]) {
            index = count - ((closestToLeader) ? 0 : 1);
        } else if (pos >= positions[0]) {
            for (int i = 1; i < positions.length; i++) {
                if (pos < positions[i]) {
                    index = (i - ((reversed) ? 0 : 1)) / 2;
                    break;
                }
            }
        }

        if (reversed)
            index = reverseIndex(index);

        return startIndex + index;
    }

    boolean isGapFlagged(int index) {
        if (gapFlags == null)
            return false;

        index = index - startIndex;

        if (reversed)
            index = reverseIndex(index);

        if (index < 0 || index >= gapFlags.length)
            return false;

        return gapFlags[index];
    }

    /**
     * Returns the gap index at the given position within the given line,
     * or -1 if the position is not near a gap of that line.
     */
    int getGapIndexAt(int lineIndex, int pos) {
        if (lineIndex < startIndex || lineIndex >= count + startIndex
                || pos < positions[0] || pos >= positions[positions.length - 1])
            return -1;

        if (isGapFlagged(lineIndex))
            return lineIndex;

        int idx = toArrayIndex(lineIndex);
        int lineStart = positions[idx];
        int lineEnd = positions[idx + 1];
        if (pos > lineEnd || pos < lineStart)
            return lineIndex + 1;

        // too small lines have no gap hit area
        if (lineEnd - lineStart < 10)
            return -1;

        // The hit area is 4 pixels scaled by ScaleUtil, measured inward from the outer edges of
        // the first and last lines.
        int hitSize = ScaleUtil.scale(4);
        if (lineIndex == startIndex
                && (!reversed && pos <= lineStart + hitSize || reversed && pos >= lineEnd - hitSize))
            return lineIndex;

        if (lineIndex - startIndex == count - 1
                && (!reversed && pos >= lineEnd - hitSize || reversed && pos <= lineStart + hitSize))
            return lineIndex + 1;

        // A neighbouring gap narrower than hitSize widens the hit area into this line by half the
        // shortfall. With hitSize 4 and gap 2, pos up to lineStart + 1 is accepted, unless the
        // neighbouring line is flagged.
        if (idx > 0) {
            int gap = lineStart - positions[idx - 1];
            if (gap < hitSize && !isGapFlagged(lineIndex + ((!reversed) ? -1 : 1))
                    && pos <= lineStart + (hitSize - gap) / 2)
                return lineIndex + ((!reversed) ? 0 : 1);
        }

        if (idx + 2 < positions.length) {
            int gap = positions[idx + 2] - lineEnd;
            if (gap < hitSize && !isGapFlagged(lineIndex + ((!reversed) ? 1 : -1))
                    && pos >= lineEnd - (hitSize - gap) / 2)
                return lineIndex + ((!reversed) ? 1 : 0);
        }

        return -1;
    }

    /**
     * Returns the insert index for the given position.
     * A position beyond the middle of a line inserts after that line.
     */
    public int getInsertIndex(int pos) {
        // Example with {0, 10, 15, 25}: pos 7 first passes the midpoint of pair 0 and gives 1. Pos
        // 18 passes the gap's midpoint 12 and also gives 1, and pos 3 gives 0.
        int index = 0;

        // Find the index that it is on
        if (pos >= positions[positions.length - 1]) {
            index = count;
        } else if (pos >= positions[0]) {
            for (int i = positions.length - 2; i >= 0; i--) {
                int s = positions[i];
                int e = positions[i + 1];

                if (pos > s + (e - s) / 2) {
                    index = i / 2 + 1;
                    break;
                }
            }
        }

        // When reversed, slots count from the other end, so slot k becomes count - k.
        if (reversed)
            index = reverseIndex(index) + 1;

        return startIndex + index;
    }

    /**
     * Only x and width are set. A negative index returns the span of line -index, one pixel wider.
     * Otherwise an insertion marker of 6 scaled pixels is placed before the first line, after the
     * last, or between two lines.
     */
    public Rectangle getLineRect(int index) {
        Rectangle r = new Rectangle();

        if (index < 0) {
            r.x = getLineStart(-index);
            r.width = getLineSize(-index) + 1;
        } else {
            int SIZE = ScaleUtil.scale(6);

            if (index == startIndex) {
                r.x = (!reversed) ? getLineStart(index) - SIZE : getLineEnd(index);
                r.width = SIZE;
            } else if (index - startIndex == count) {
                r.x = (!reversed) ? getLineEnd(index - 1) : getLineStart(index - 1) - SIZE;
                r.width = SIZE;
            } else {
                r.x = getLineEnd(index + ((!reversed) ? -1 : 0));
                int gap = getLineStart(index + ((!reversed) ? 0 : -1)) - r.x;
                // A gap narrower than SIZE gets a centred marker. With SIZE 6 and gap 2, x shifts
                // left by 2 and width is 6, covering 2 pixels before to 4 after the previous
                // line's end.
                if (gap < SIZE)
                    r.x -= (SIZE - gap) / 2;

                r.width = Math.max(gap + 1, SIZE);
            }
        }

        return r;
    }
}
