package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Collects text edits at different places of a document and applies them in a proper order
 * for replacing/inserting.
 *
 */
public class TextEditBatch
{
	private final EditableDocument document;
	private final ArrayList<SourceSpan> edits = new ArrayList<>();

	/**
	 * Constructs a helper for text modifying.
	 *
	 * @param document the contents of the document to change
	 */
	public TextEditBatch( EditableDocument document)
	{
		this.document = document;
	}

	/**
	 * Returns the document of this text modifier.
	 */
	public EditableDocument getDocument()
	{
		return document;
	}

	/**
	 * Schedule the given text at the end of the document.
	 *
	 * @param text the text to insert
	 */
	public void append( String text)
	{
		// MAX_VALUE marks "end of document at apply time" and is resolved in apply.
		insert(Integer.MAX_VALUE, text);
	}

	/**
	 * Schedule the inserting of the given text at the given offset.
	 *
	 * @param start the insertion position
	 * @param text the text to insert
	 */
	public void insert( int start, String text)
	{
		replace(start, 0, text);
	}

	/**
	 * Schedule the replacing of the given sequence with then given text, where as sequence is given
	 * by start and length.
	 *
	 * @param start the start position
	 * @param length the length of the region to replace
	 * @param text the text to insert
	 */
	public void replace( int start, int length, String text)
	{
		// Edits that neither remove nor insert anything are dropped.
		if(length == 0 && text.length() == 0)
			return;

		SourceSpan loc = new SourceSpan();
		// lineNumber holds the schedule sequence, used only to break ties between equal offsets.
		loc.lineNumber = edits.size();
		loc.offset = start;
		loc.length = length;
		loc.text = text;
		edits.add(loc);
	}

	/**
	 * Executes the changes of the current queue.
	 */
	public void apply()
	{
		if(edits.size() == 0)
			return;

		// Sort by offset. Edits at the same offset are applied in reverse schedule order, with inserts
		// before replacements, except edits at the end of the document, which keep their schedule order.
		SourceSpan[]  locations = edits.toArray(new SourceSpan[edits.size()]);
		// Cleared before applying, so the batch can be reused afterwards.
		edits.clear();

		// The subtraction is exact only for non-negative offsets. Inserting "a" then "b" at offset
		// 5 yields "ba"; appending "a" then "b" yields "ab".
		Arrays.sort(locations, ( lt,  gt) -> {
				if(lt.offset == gt.offset)
					return (lt.offset == Integer.MAX_VALUE) ? lt.lineNumber-gt.lineNumber
						: ((lt.length == 0) != (gt.length == 0)) ? (lt.length == 0 ? -1 : 1) : gt.lineNumber-lt.lineNumber;

				return lt.offset - gt.offset;
			});

		int movedBackward = 0;
		for(SourceSpan loc : locations)
		{
			int startOffset;
			if(loc.offset == Integer.MAX_VALUE)
				startOffset = document.getLength();
			else
			{
				// Offsets refer to the unmodified document. Replacing 2 characters at 3 with "xyz"
				// adds 1, so a later edit at 10 applies at 11.
				startOffset = movedBackward + loc.offset;
				movedBackward += loc.text.length() - loc.length;
			}
			document.replaceText(startOffset, loc.length, loc.text);
		}
	}
}
