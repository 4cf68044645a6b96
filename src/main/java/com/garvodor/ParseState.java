/*
 * Mutable record with no methods grouping arrays with their paired counts, a text buffer, name and
 * value strings, cursor and mark positions, and a depth.
 */
package com.garvodor;

final class ParseState {
    Attribute[] nodeStack;
    int nodeCount;
    char[] textBuffer;
    int textLength;
    String currentName;
    String currentValue;
    NodeValue[] childItems;
    int childCount;
    ParseContext parentRef;
    NodeValue[] siblingItems;
    NodeValue[] trailingItems;
    int[] indexes;
    int cursor;
    int markStart;
    int markEnd;
    int depth;
    Object[] valueStack;
    int valueCount;
    Object[] objectStack;
}
