package com.garvodor;

/**
 * The label range in the exception table.
 *
 */
final class LabelRange {
	final NodeValue startLabel;
	final NodeValue endLabel;
	final NodeValue handlerLabel;
	final int index;
	final String descriptor;

	LabelRange next;

	LabelRange(NodeValue startLabel, NodeValue endLabel, NodeValue handPadding, int index, String descriptor) {
		this.startLabel = startLabel;
		this.endLabel = endLabel;
		this.handlerLabel = handPadding;
		this.index = index;
		this.descriptor = descriptor;
	}

	LabelRange(LabelRange other, NodeValue startLabel, NodeValue endLabel) {
		this(startLabel, endLabel, other.handlerLabel, other.index, other.descriptor);
		next=other.next;
	}

	/**
	 * Removes [startLabel, endLabel) from every range in the list and returns the new head. A null
	 * endLabel means to the end. Example: 10..50 split by 20..30 becomes 10..20 and 30..50.
	 */
	static LabelRange split(LabelRange lr, NodeValue startLabel, NodeValue endLabel) {
		if (lr == null)
			return null;

		// The tail is split first, so new pieces are linked in front of ranges that are already
		// done.
		lr.next = split(lr.next, startLabel, endLabel);

		int lrStart = lr.startLabel.position;
		int lrEnd = lr.endLabel.position;
		int start = startLabel.position;
		int end = (endLabel == null) ? Integer.MAX_VALUE :endLabel.position;

		if (start >= lrEnd || end <= lrStart) // no intersection
			return lr;
		if (start <= lrStart) {
			if (end >= lrEnd) // lr inside [start..end]
				return lr.next; // remove lr
			return new LabelRange(lr, endLabel, lr.endLabel); // cut off start from lr
		}
		if (end >= lrEnd) // cut off end from lr
			return new LabelRange(lr, lr.startLabel, startLabel);
		// [start..end] inside lr
		lr.next = new LabelRange(lr, endLabel, lr.endLabel);
		return new LabelRange(lr, lr.startLabel, startLabel);
	}

	static int count(LabelRange lr) {
		int count = 0;
		for (LabelRange lr2 = lr; lr2 != null; lr2 = lr2.next)
			count++;
		return count;
	}

	static int sizeInBytes(LabelRange lr) {
		//2 ushort number of exceptions
		//for each exception
		//	2 ushort labels range start
		//	2 ushort labels range end
		//	2 ushort Handler
		//	2 ushort catch type
		return 2 + 8 * count(lr);
	}

	static void write(LabelRange lr, ByteArrayWriter code) {
		code.writeShort(count(lr));
		for (LabelRange lr2 = lr; lr2 != null; lr2 = lr2.next)
			code
					.writeShort(lr2.startLabel.position)
					.writeShort(lr2.endLabel.position)
					.writeShort(lr2.handlerLabel.position)
					.writeShort(lr2.index);
	}
}
