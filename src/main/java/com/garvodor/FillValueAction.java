package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Sets the same extra value on all selected entries, either an already existing one
 * or a newly generated one that is not yet in use.
 */
public class FillValueAction
	extends GridAxisModel
{
	/**
	 * Enablement is computed once, from the entries visible at construction time.
	 */
	public FillValueAction(CellSpec spec, boolean columns)
	{
		super(spec, columns);
		DialogStrings.applyLabels(this, 2304);

		int[] rv = getVisibleIndices();
		if (rv.length == 0)
		{
			setEnabled(false);
			return;
		}

		// enabled only if all set values are equal and at least one value is missing
		boolean allSame = true;
		boolean foundNull = false;
		Object extra = null;
		for (int f : rv)
		{
			Object objAtIdx = getEntry(f).getExtra();
			if (objAtIdx == null)
				foundNull = true;
			
			// extra keeps the first non-null value and nulls are skipped in the comparison. For
			// example, [A, null, A] enables the action, while [A, B] and [A, A] do not.
			if (extra == null)
				extra = objAtIdx;
			else
			{
				if ((objAtIdx != null) && !objAtIdx.equals(extra))
				{
					allSame = false;
					break;
				}
			}
		}

		setEnabled(allSame && foundNull);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (!designer.canModify())
			return;

		int[] rv = getVisibleIndices();
		// With zero or one entry only a message is shown; spanned owners get an added explanation.
		if(rv.length <= 1)
		{
			// only available if more than one field.
			String msg = DialogStrings.getString(byColumns ? 2312 : 2314); 
			if (((CellSpec) handler).isGridSnapEnabled())
			{
				msg += DialogStrings.getString(byColumns ? 2313 : 2315); 
			}
			MessageDialog.showInformation(handler.getContext().getDesignContext().getWindow(), DialogStrings.getString(byColumns ? 
				2310 : 2311), msg);

			return;
		}

		// determine extra value we want to apply for all elements
		Object extra = null;
		// The first non-null extra in index order is applied to all entries.
		for (int f : rv)
		{
			Object objAtIdx = getEntry(f).getExtra();
			if (objAtIdx != null)
			{
				extra = objAtIdx;
				break;
			}
		}
		
		if (extra == null)
		{
			// Checks every entry of the axis, not only the selection, counting up from 1. If 1 and
			// 2 are in use, 3 is chosen. The loop has no upper bound.
			int startIdx = ((CellSpec) handler).getFirstIndex();
			int end = startIdx + getCount();
			
			// test for every integer if already in use
			for (int test = 1; ; test++)
			{
				Object val = candidateValue(test);

				boolean vacant = true;
				for (int f = startIdx; f < end; f++)
				{
					if (StringUtils.safeEquals(getEntry(f).getExtra(), val))
					{
						vacant = false;
						break;
					}
				}
				
				if (vacant)
				{
					extra = val;
					break;
				}
			}
		}

		handler.beginTransaction();
		// Value and flag are kept; only the extra changes.
		for (int f : rv)
		{
			ValueTag vt = getEntry(f);
			setEntry(f, new ValueTag(vt.getValue(), vt.getFlag(), extra));
		}
		handler.endTransaction();
	}

	/**
	 * Default impl returns the given number. Can be overriden.
	 * 
	 * @param n the candidate
	 * @return the candidate value
	 */
	protected Object candidateValue(int n)
	{
		return n;
	}
}
