/*
 * Pairs one word with one page; count starts at 0 and grows by one per occurrence through
 * incrementCount.
 */
package com.garvodor;

/**
 * Search index entry: a word of a help page and how often it occurs there.
 */
class IndexEntry
{
	final String word;
	final UrlFormSource document;
	int count;

	IndexEntry( String word, UrlFormSource document ) {
		this.word = word;
		this.document = document;
	}

	void incrementCount() {
		count++;
	}
}
