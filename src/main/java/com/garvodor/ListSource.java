/*
 * Base of list sources whose entries lie in one flat array.
 */
package com.garvodor;

/**
 * Holds entries in groups of three; the first of each group is the one listed.
 */
abstract class ListSource
{
	Object[] entries;
}
