/*
 * Finds generated-code regions bounded by GEN-BEGIN:name and GEN-END:name markers inside line
 * comments, and lets callers drop a found region by its offsets. findRegions calls indexOfMarker,
 * which matches only inside // comments outside string literals. It then identifies the region
 * name with matchesAt, widens each range to whole lines and attaches a fixed header text. Only the
 * names variables, initComponents and initI18n are recognized; scanning stops at the first unknown
 * name or missing end marker.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan text for regions starting with
 * <code>//GEN-BEGIN:<i>regionName</i></code> and
 * ending with <code>//GEN-END:<i>regionName</i></code>.
 *
 */
public class GenRegions
{
    /**
     * Clears only the first non-null entry whose offsets match exactly, changing the array in
     * place. Later users of the same array must therefore skip null entries.
     */
    public static boolean removeRegion( int startOffset, int endOffset, TextRange3[] regions ) {
        for( int i = 0; i < regions.length; i++ ) {
            if( regions[i] != null && startOffset == regions[i].startOffset && endOffset == regions[i].endOffset ) {
                regions[i] = null;
                return true;
            }
        }
        return false;
    }

    public static TextRange3[] findRegions( CharSequence source ) {
        char[] genBegin = "GEN-BEGIN:".toCharArray();
        char[] genEndVariables = "GEN-END:variables".toCharArray();
        char[] genEndInitComponents = "GEN-END:initComponents".toCharArray();
        char[] genEndInitI18n = "GEN-END:initI18n".toCharArray();

        char[] capVariables = "variables".toCharArray();
        char[] capInitComponents = "initComponents".toCharArray();
        char[] capInitI18n = "initI18n".toCharArray();

        List<TextRange3> ranges = new ArrayList<TextRange3>();
        
        // find regions
        int fromIndex = -1;
        int end;
        int begin;
        // fromIndex starts at -1 so the first search begins at 0; each later search begins one
        // past the previous end marker.
        while( (begin = indexOfMarker( genBegin, source, fromIndex+1 )) >= 0 ) {
            String text;
            char[] genEnd;
            if( matchesAt( capVariables, source, begin + genBegin.length ) ) {
                text = "// JFormDesigner - Variables declaration - DO NOT MODIFY";
                genEnd = genEndVariables;
            } else if( matchesAt( capInitComponents, source, begin + genBegin.length ) ) {
                text = "// JFormDesigner - Component initialization - DO NOT MODIFY";
                genEnd = genEndInitComponents;
            } else if( matchesAt( capInitI18n, source, begin + genBegin.length ) ) {
                text = "// JFormDesigner - Component i18n initialization - DO NOT MODIFY";
                genEnd = genEndInitI18n;
            } else {
                // unknown begin marker --> stop scanning
                break;
            }

            // The end marker is searched from just after "GEN-BEGIN:", so it must itself sit
            // inside a line comment further on.
            end = indexOfMarker( genEnd, source, begin + genBegin.length );
            if( end < 0 )
                break; // missing end marker --> stop scanning

            int startOffset = begin;
            int endOffset = end;

            // expand begin of region back to start of line
            for( int i = startOffset - 1; i >= 0; i-- ) {
                if( source.charAt(i) == '\n' )
                    break;
                startOffset--;
            }

            // expand end of region after end of line
            for( int i = endOffset + 1; i < source.length(); i++ ) {
                endOffset++;
                if( source.charAt(i) == '\n' ) {
                    endOffset++;
                    break;
                }
            }

            TextRange3 range = new TextRange3();
            range.startOffset = startOffset;
            range.endOffset = endOffset;
            range.text = text;
            ranges.add( range );

            fromIndex = end;
        }

        return ranges.toArray( new TextRange3[ranges.size()] );
    }

    private static int indexOfMarker( char[] markerText, CharSequence source, int fromIndex ) {
        // The loop bound keeps i + j inside the source while a full marker is compared.
        final int maxLoops = source.length() - markerText.length;
        boolean inLineComment = false;
        boolean inString = false;
        char firstCh = markerText[0];

loop:
        for( int i = fromIndex; i < maxLoops; i++ ) {
            char ch = source.charAt( i );
            // A match is tried only while inside a line comment and outside a string literal, so
            // markers in code or in quoted text are ignored.
            if( inLineComment && !inString && ch == firstCh ) {
                // match the full marker
                for( int j = 1; j < markerText.length; j++ ){
                    if( source.charAt(i + j) != markerText[j] )
                        continue loop;
                }
                // found
                return i;
            } else if( ch == '/' ) {
                // A "//" pair switches on comment mode until the next line end.
                if( source.charAt(i+1) == '/' )
                    inLineComment = true;
            } else if( ch == '\"' ) {
                // A quote toggles string mode unless a backslash precedes it; a quote at index 0
                // never toggles.
                if( i > 0 && source.charAt(i-1) != '\\' )
                    inString = !inString;
            } else if( ch == '\r' || ch == '\n' ) {
                // Both modes reset at a line end, since neither a line comment nor a literal is
                // tracked across lines.
                inLineComment = false;
                inString = false;
            }
        }

        return -1;
    }

    private static boolean matchesAt( char[] markerText, CharSequence source, int pos ) {
        // Rejects a marker that would run past the end of the source before any charAt call is
        // made.
        if( markerText.length > source.length() - pos )
            return false;

        for( int i = 0; i < markerText.length; i++ ) {
            if( source.charAt(pos+i) != markerText[i] )
                return false;
        }

        return true;
    }
}
