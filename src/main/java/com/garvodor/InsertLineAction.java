/*
 * Action that inserts count new columns or rows at a given line of a designer frame, fills them
 * with value tags and shifts component constraints to match, by default inside one transaction.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import java.awt.event.ActionEvent;

public class InsertLineAction
	extends ActionBase
{
	private final boolean before;
	private final int row;
	private final int count;

	private final ValueTag firstItem;
	private final ValueTag secondItem;

	/**
	 * When false, the insert runs without its own beginTransaction and endTransaction pair.
	 */
	boolean wrapUndo = true;
	final DesignerFrame owner;

	public InsertLineAction(DesignerFrame owner, boolean before,
		int row, int count, ValueTag firstItem, ValueTag secondItem)
	{
		super(owner, "insertLine");

		this.owner = owner;
		this.before = before;
		this.row = row;
		this.count = count;
		this.firstItem = firstItem;
		this.secondItem = secondItem;

		DialogStrings.applyLabels(this, before ? 0 : 256);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (!DesignSession.isActive())
			return;

		if (wrapUndo)
			owner.beginTransaction();

		FormContainer parent = owner.getFormContainer();

		// determine items to be inserted
		ValueTag[] mvs = new ValueTag[count];
		// With grid snap on and Shift not held, LineInserter supplies the tags and its result is
		// repeated to fill count slots, e.g. two tags with count 5 give 0,1,0,1,0.
		if (owner.isGridSnapEnabled() && (e.getModifiers() & ActionEvent.SHIFT_MASK) == 0)
		{
			LineInserter li = new LineInserter(owner, before);
			ValueTag[] mvsLine = li.insert(row, firstItem, secondItem);
			if (count > 1)
			{
				for (int i = 0; i < mvs.length; i+= mvsLine.length)
					System.arraycopy(mvsLine, 0, mvs, i, Math.min(mvsLine.length, mvs.length-i));
			} else
				mvs = mvsLine;
		} else
		{
			for (int i = 0; i < mvs.length; i++)
				mvs[i] = firstItem;
		}

		// before picks columns when true and rows when false; the same flag picks the constraint
		// accessor below.
		if (before)
			owner.insertColumns(row, mvs);
		else
			owner.insertRows(row, mvs);

		ComponentDuplicator.insertLines(parent, row, mvs.length, owner.getConstraintAccessor(before));

		if (wrapUndo)
			owner.endTransaction();
	}
}
