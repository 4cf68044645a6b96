/*
 * Immutable event whose source is an editable document, carrying the offset, length and text of a
 * change; getEditor returns that source cast back.
 */
package com.garvodor;

import java.util.EventObject;

public class TextChangeEvent
	extends EventObject
{
	private final int offset;
	private final int length;
	private final String text;

	public TextChangeEvent( EditableDocument editableDocument, int offset, int length, String text ) {
		super( editableDocument );
		this.offset = offset;
		this.length = length;
		this.text = text;
	}

	public EditableDocument getEditor() {
		return (EditableDocument) getSource();
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	public String getText() {
		return text;
	}
}
