/*
 * Static helpers for line-based edits on an EditableDocument: line end offsets and whole-line
 * deletion. The class also detects the line separator and stores it on a TextDocument, using the
 * project's separator when the text has none.
 */
package com.garvodor;

public class LineUtils {
    public static int getLineEndOffset(EditableDocument document, int startLineNr) {
        // The end offset is the next line's start, so it includes this line's separator. The last
        // line ends at the document length.
        return (startLineNr + 1 < document.getLineCount()) ? document.getLineStartOffset(startLineNr + 1) : document.getLength();
    }

    public static void deleteLine(EditableDocument document, int lineNr) {
        deleteLines(document, lineNr, lineNr);
    }

    public static void deleteLines(EditableDocument document, int startLineNr, int endLineNr) {
        // The removed range runs from getLineStartOffset(startLineNr) to the offset after endLineNr.
        int start = document.getLineStartOffset(startLineNr);
        document.replaceText(start, getLineEndOffset(document, endLineNr) - start, "");
    }

    /**
     * Only the first CR or LF decides. LF gives "\n", CR followed by LF gives "\r\n", and a lone
     * or final CR gives "\r". Text with neither character gets the fallback.
     */
    public static String detectLineSeparator(EditableDocument document, String fallback) {
        int documentLength = document.getLength();
        int i = 0;
        while (i < documentLength) {
            char charAt = document.charAt(i);
            if (charAt == '\n') {
                return "\n";
            }
            if (charAt == '\r') {
                return (i + 1 >= documentLength || document.charAt(i + 1) != '\n') ? "\r" : "\r\n";
            }
            i++;
        }
        return fallback;
    }

    public static void applyLineSeparator(TextDocument source, FormProject file) {
        // Null fallback, so file.getLineSeparator() is used only when the document contains no
        // separator.
        String separator = detectLineSeparator(source, null);
        if (separator == null) {
            separator = file.getLineSeparator();
        }
        source.setLineSeparator(separator);
    }
}
