/*
 * Highlights every case-insensitive occurrence of a set of words in an editor pane's document with
 * a pale yellow painter, and can scroll to the first match. highlight clears the old highlights,
 * turns the words into lower-case char patterns, and walks the element tree. Each leaf's text is
 * loaded into one shared Segment and scanned there, and segmentStartOffset maps segment indices
 * back to document offsets. firstMatchOffset stays -1 until a match is highlighted and is what
 * scrollToFirstMatch uses.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.Segment;

class TextSearchHighlighter {
    private JEditorPane editor;
    private Document document;
    private Highlighter highlighter;
    private Highlighter.HighlightPainter highlightPainter;

    private Segment segment;
    private int segmentStartOffset;

    private char[][] patterns;
    private int minPatternLength;

    private int firstMatchOffset = -1;

    TextSearchHighlighter( JEditorPane editor ) {
        this.editor = editor;
        this.document = editor.getDocument();
        this.highlighter = editor.getHighlighter();
        this.highlightPainter = new DefaultHighlighter.DefaultHighlightPainter( new Color(0xffff99) );
        this.segment = new Segment();
    }

    void highlight( String[] words ) {
        // clear highlights
        highlighter.removeAllHighlights();
        // A null word list only clears the existing highlights.
        if( words == null )
            return;

        // map search words to lower-case patterns (char arrays)
        patterns = new char[words.length][];
        // The patterns are lowercased once here, so matchesAt lowercases only the document
        // characters.
        for( int i = 0; i < words.length; i++ )
            patterns[i] = words[i].toLowerCase().toCharArray();

        // get min pattern length
        minPatternLength = patterns[0].length;
        for( int i = 1; i < patterns.length; i++ )
            minPatternLength = Math.min( patterns[i].length, minPatternLength );

        // highlight
        try {
            // A BadLocationException ends the walk, and any highlights added before it remain.
            highlightElement( document.getDefaultRootElement() );
        } catch( BadLocationException ex ) {
            // ignore
        }
    }

    private void highlightElement( Element element ) throws BadLocationException {
        for( int i = 0; i < element.getElementCount(); i++ ) {
            Element child = element.getElement( i );

            if( child.isLeaf() ) {
                int start = child.getStartOffset();
                int len = child.getEndOffset() - start;

                // Text is scanned one leaf at a time, so a word that spans two leaf elements is
                // not found. The segment's offset need not be zero, so the scan below indexes from
                // segment.offset.
                element.getDocument().getText( start, len, segment );
                segmentStartOffset = start;
                highlightSegment();
            } else
                highlightElement( child );
        }
    }

    private void highlightSegment() throws BadLocationException {
        // segEnd is the last start index at which the shortest pattern still fits. For example,
        // with offset 10, count 20 and a minimum length of 3, segEnd is 27, and a match there
        // covers indices 27 to 29, the last index in the segment.
        int segEnd = segment.offset + segment.count - minPatternLength;

        outer: for( int i = segment.offset; i <= segEnd; i++ ) {
            // Patterns are tried in the given order, and the first that matches at a position
            // wins, even if a later pattern is longer.
            for( int j = 0; j < patterns.length; j++ ) {
                char[] pattern = patterns[j];

                if( !matchesAt( pattern, i ) )
                    continue;

                // found match
                int docOffset = segmentStartOffset + (i - segment.offset);
                highlighter.addHighlight( docOffset, docOffset + pattern.length, highlightPainter );

                if( firstMatchOffset < 0 )
                    firstMatchOffset = docOffset;

                // skip behind match
                i += pattern.length - 1;
                continue outer;
            }
        }
    }

    private boolean matchesAt( char[] pattern, int offset ) {
        // check if pattern is completely contained in segment
        if( (offset + pattern.length) > segment.getEndIndex() )
            return false;

        // check pattern
        for( int i = 0; i < pattern.length; i++ ) {
            if( pattern[i] != Character.toLowerCase( segment.array[offset + i] ) )
                return false;
        }

        // found
        return true;
    }

    void scrollToFirstMatch() {
        if( firstMatchOffset < 0 )
            return;

        try {
            Rectangle rect = editor.modelToView( firstMatchOffset );
            if( rect != null ) {
                // Grows the rectangle by 10 pixels on each side so the match is scrolled into view
                // with a margin around it.
                rect.grow( 10, 10 );
                editor.scrollRectToVisible( rect );
            }
        } catch( BadLocationException ex ) {
            // ignore
        }
    }
}
