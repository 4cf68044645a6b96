/*
 * Singly linked list node holding a fixed int index and value with a mutable next link. The bounds
 * span 0 to Integer.MAX_VALUE.
 */
package com.garvodor;

final class ListNode {
	static final int MIN_INDEX = 0;
	static final int MAX_INDEX = Integer.MAX_VALUE;

	final int index;
	final NodeValue value;
	ListNode next;

	ListNode(int index, NodeValue value, ListNode next) {
		this.index = index;
		this.value = value;
		this.next = next;
	}
}
