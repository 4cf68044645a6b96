package com.garvodor;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.MutableAttributeSet;

class TabCellDocumentFilter extends DocumentFilter {
    private int attributeCounter;

    TabCellDocumentFilter(final FocusableText textDocument) {
        this.owner = textDocument;
    }

    @Override
    public void insertString(final DocumentFilter.FilterBypass fb, final int offset, final String string, final AttributeSet attr) throws BadLocationException {
        if(this.owner.bypassFilter) {
            if(attr != null && attr.getAttributeCount() > 0) {
                if(attr instanceof MutableAttributeSet) {
                    final MutableAttributeSet mutableAttributeSet = (MutableAttributeSet)attr;
                    mutableAttributeSet.addAttribute("uniqueElementAttr", this.attributeCounter++);
                }
            }
            super.insertString(fb, offset, string, attr);
            return;
        }
        String tmp = StringUtils.replace(string, "\r\n", " ").replace('\n', ' ').replace('\r', ' ');
        AttributeSet tmpAttr = null;
        if(tmp.contains("\t")) {
            final TextRange2[] ranges = this.owner.getCellRanges();
            if(ranges.length > 0) {
                // distribute tab separated parts over the following ranges
                int startIndex = FocusableText.indexAtStart(ranges, offset);
                final String[] split = StringUtils.split(tmp, '\t', '\u0000', ranges.length - startIndex);
                int sub = split.length - 1;
                split[sub] = StringUtils.defaultString(split[sub], "").replace('\t', ' ');
                startIndex += split.length - 1;
                for(int i = sub; i >= 0; --i) {
                    final TextRange2 range = ranges[startIndex];
                    fb.remove(range.getOffset(), range.getLength());
                    fb.insertString(range.getOffset(), StringUtils.defaultString(split[i], ""), tmpAttr);
                    --startIndex;
                }
            }else {
                super.insertString(fb, offset, tmp.replace('\t', ' '), tmpAttr);
            }
        }else {
            super.insertString(fb, offset, tmp, tmpAttr);
        }
    }

    @Override
    public void remove(final DocumentFilter.FilterBypass fb, final int offset, final int length) throws BadLocationException {
        if(this.owner.bypassFilter) {
            super.remove(fb, offset, length);
            return;
        }
        final TextRange2[] ranges = this.owner.getCellRanges();
        if(ranges.length > 0) {
            final int start = Math.max(offset, ranges[0].getOffset());
            final int end = Math.min(offset + length, ranges[ranges.length - 1].getEnd());
            if(start >= end) {
                return;
            }
            final int startIndex = FocusableText.indexAtStart(ranges, start);
            final int endIndex = FocusableText.indexAtEnd(ranges, end);
            if(startIndex == endIndex) {
                removeRange(fb, start, end);
            }else {
                removeRange(fb, ranges[endIndex].getOffset(), end);
                for(int i = endIndex - 1; i > startIndex; --i) {
                    removeRange(fb, ranges[i].getOffset(), ranges[i].getEnd());
                }
                removeRange(fb, start, ranges[startIndex].getEnd());
            }
        }else {
            super.remove(fb, offset, length);
        }
    }

    private void removeRange(final DocumentFilter.FilterBypass fb, final int start, final int end) throws BadLocationException {
        fb.remove(start, end - start);
    }

    @Override
    public void replace(final DocumentFilter.FilterBypass fb, final int offset, final int length, final String text, final AttributeSet attrs) throws BadLocationException {
        if(length > 0) {
            remove(fb, offset, length);
        }
        if(text != null && !text.isEmpty()) {
            insertString(fb, offset, text, attrs);
        }
    }

    final FocusableText owner;
}
