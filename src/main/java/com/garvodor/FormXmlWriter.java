package com.garvodor;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

/**
 * An XML Writer
 *
 */
public class FormXmlWriter extends Writer {
	
	private static final char QUOTE = '\"';
	private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");
    /**
     * Shared by every instance; writeDocument clears it before writing the declaration.
     */
    private static final StringBuffer buffer = new StringBuffer();
	
	private final String encoding;
	private final Writer out;
	private final String indentString;
	private IOException writeError;
	
	/**
	 * Replaces the five XML special characters with entity references, and line breaks and tabs
	 * with character references so that attribute values keep them; every other character is
	 * copied unchanged.
	 */
	private static void escapeChar(char c, StringBuffer b) {
		switch (c) {
		    case '<':
		    	b.append("&lt;");
		        break;
		    case '>':
		    	b.append("&gt;");
		        break;
		    case '&':
		    	b.append("&amp;");
		        break;
		    case QUOTE:
		    	b.append("&quot;");
		        break;
		    case '\'':
		    	b.append("&apos;");
		        break;
		    case '\n':
		    	b.append("&#10;");
		        break;
		    case '\r':
		    	b.append("&#13;");
		        break;
		    case '\t':
		    	b.append("&#9;");
		        break;
		    default:
		    	b.append(c);
		}
	}
	
	private static void escapeText(String text, StringBuffer b) {
		for (int i = 0; i < text.length(); i++) {
			escapeChar(text.charAt(i), b);
		}
	}
	
	/**
	 * Create a new FormXmlWriter
	 * @param writer A writer to write to
	 * @param indent A string representing one indent level
	 * @param encoding The encoding to use
	 */
	public FormXmlWriter(Writer writer, String indent, String encoding) {
		out = writer;
		indentString = indent;
		this.encoding = encoding;
	}
	
	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		out.write(cbuf, off, len);
	}
	
	@Override
	public void flush() throws IOException {
		out.flush();
	}
	
	@Override
	public void close() throws IOException {
		out.close();
	}
	
	/**
	 * Only the value is escaped; the name is appended as given.
	 */
	private void appendAttribute(String name, String value, StringBuffer b) {
		b.append(name);
		b.append("=");
		b.append(QUOTE);
		escapeText(value, b);
		b.append(QUOTE);
	}
	
	private void appendNewline(StringBuffer b) {
		b.append(LINE_SEPARATOR);
	}
	
	private void writeElement(PropertyNode2 node, int level) {
		String name = node.getName();
		appendIndent(level, 0);
		buffer.append('<');
		buffer.append(name);
		for (String prop : (List<String>) node.getPropertyNames()) {
			String value = node.getProperty(prop);
			buffer.append(' ');
			appendAttribute(prop, value, buffer);
		}
		String text = node.getValue();
		// An element with neither text nor children is written self-closing.
		if (text != null || node.hasChildren()) {
			buffer.append('>');
			appendNewline(buffer);
			if (text != null) {
				appendIndent(level + 1, 0);
				escapeText(text, buffer);
				appendNewline(buffer);
			}
			for (Iterator it = node.childIterator(); it.hasNext();) {
				PropertyNode2 subNode = (PropertyNode2) it.next();
				writeElement(subNode, level + 1);
			}
			appendIndent(level, 0);
			buffer.append("</");
			buffer.append(name);
			buffer.append(">");
			appendNewline(buffer);
			// The buffer is written out only after a closing tag, so self-closing elements wait
			// here until an enclosing element or writeDocument flushes it.
			flushBuffer(buffer);
		} else {
			buffer.append("/>");
			appendNewline(buffer);
		}
	}
	
	/**
	 * Write a document
	 * @param doc The document to write
	 * @throws IOException
	 */
	public void writeDocument(ModelHolder doc) throws IOException {
		writeError = null;
		buffer.setLength(0);
		buffer.append("<?xml version=");
		buffer.append(QUOTE);
		buffer.append(doc.getVersion());
		buffer.append(QUOTE);
		if (encoding != null) {
			buffer.append(" encoding=");
			buffer.append(QUOTE);
			buffer.append(encoding);
			buffer.append(QUOTE);
		}
		buffer.append("?>");
		appendNewline(buffer);
		flushBuffer(buffer);
		
		writeElement(doc.getModel(), 0);
		
		// Writes out a root element that was self-closing and was not flushed above.
		flushBuffer(buffer);
		if (writeError != null) {
			throw writeError;
		}
		flush();
	}
	
	/**
	 * Append the indent strings for the given levels followed by the given number of spaces
	 */
	private void appendIndent(int indentlevels, int spaces) {
		// A level of zero or less appends nothing.
		while (indentlevels-- > 0) {
			buffer.append(indentString);
		}
		while (spaces-- > 0) {
			buffer.append(' ');
		}
	}
	
	/**
	 * An IOException is printed and kept so that writeDocument rethrows it, and the buffer is
	 * cleared either way.
	 */
	private void flushBuffer(StringBuffer b) {
		try {
			out.write(b.toString());
		} catch (IOException IoEx) {
			IoEx.printStackTrace();
			if (writeError == null) {
				writeError = IoEx;
			}
		}
		b.setLength(0);
	}
	
}
