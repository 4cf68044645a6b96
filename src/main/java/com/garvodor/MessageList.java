/*
 * Holds one value that a callee sets and its caller reads afterwards.
 */
package com.garvodor;

/**
 * Holds one value that a method hands back to its caller, or that later code picks up.
 */
public class MessageList<T>
{
	public T value;
}
