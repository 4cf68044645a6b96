/*
 * decrypt returns null whatever index it is given.
 */
package com.garvodor;

/**
 * Hidden resource keys. Their text is not in this tree, so every index gives null; nothing here
 * decodes.
 */
class StringDecryptor
{
	static String decrypt( int index ) {
		return null;
	}
}
