package com.garvodor;

/**
 * A position in the code of a method: the target of jumps, of exception table ranges and of code
 * attributes.
 */
public class NodeValue
{
	/**
	 * Offset in the method's code, or -1 until the label is visited.
	 */
	int position = -1;

	/**
	 * Pairs of instruction offset and operand offset of the jumps to this label that were written
	 * before its position was known.
	 */
	int[] references = new int[0];

	/**
	 * The stack state at this label while a method's maximums are computed.
	 */
	NodeVisitorBase frame;
}
