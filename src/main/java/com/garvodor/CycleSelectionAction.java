package com.garvodor;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action to move selection forward and backward.
 */
class CycleSelectionAction
	extends AbstractAction
{
	private final boolean backward;
	private final boolean wrapAround;

	final FocusableText target;

	public CycleSelectionAction( FocusableText target, boolean backward, boolean wrapAround )
	{
		this.target = target;
		this.backward = backward;
		this.wrapAround = wrapAround;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		// get ranges
		TextRange2[] ranges = target.getCellRanges();
		// Without ranges, the action only moves focus, and only when wrapAround is set.
		if( ranges.length == 0 )
		{
			// no ranges -> move focus
			if( wrapAround )
				moveFocusOut();
			return;
		}

		TextRange2 newRange;
		if( backward )
		{
			// check whether selection is right of first range
			int selectionEnd = target.getSelectionStart();
			TextRange2 lastRange = ranges[0];
			if( selectionEnd > lastRange.getEnd() )
			{
				// find predecessor range
				for( int i = ranges.length - 1; i >= 0; i-- )
				{
					TextRange2 range = ranges[i];
					if( range.getEnd() < selectionEnd )
					{
						target.select( range.getOffset(), range.getEnd() );
						return;
					}
				}

				target.select( lastRange.getOffset(), lastRange.getEnd() );
				return;
			}

			// we are already at the first range
			// move focus out if it should not wrap around
			if( wrapAround && !target.cycleFocus )
			{
				moveFocusOut();
				return;
			}

			// we should wrap around -> select last range
			newRange = ranges[ranges.length - 1];
		} else
		{
			// check whether selection is left of last range
			int selectionStart = target.getSelectionEnd();
			TextRange2 lastRange = ranges[ranges.length - 1];
			if( selectionStart < lastRange.getOffset() )
			{
				// find successor range
				for( TextRange2 range : ranges )
				{
					if( range.getOffset() > selectionStart )
					{
						target.select( range.getOffset(), range.getEnd() );
						return;
					}
				}

				target.select( lastRange.getOffset(), lastRange.getEnd() );
				return;
			}

			// we are already at the last range
			// move focus out if it should not wrap around
			if( wrapAround && !target.cycleFocus )
			{
				moveFocusOut();
				return;
			}

			// we should wrap around -> select first range
			newRange = ranges[0];
		}

		target.select( newRange.getOffset(), newRange.getEnd() );
	}

	private void moveFocusOut()
	{
		KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		if( backward )
			focusManager.focusPreviousComponent( target );
		else
			focusManager.focusNextComponent( target );
	}
}
