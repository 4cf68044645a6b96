/*
 * Base for tables that look up list entries by a string key.
 */
package com.garvodor;

import java.util.HashMap;

/**
 * Maps keys to list entries.
 */
abstract class EntryTable
{
	final HashMap<String, ListEntry> entries = new HashMap<>();
}
