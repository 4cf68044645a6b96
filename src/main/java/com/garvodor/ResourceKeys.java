/*
 * Ten index constants, 0 through 9, and ten string keys, each produced by passing one index to
 * StringDecryptor.decrypt.
 */
package com.garvodor;

public interface ResourceKeys
{
	int INDEX_0 = 0;
	int INDEX_1 = 1;
	int INDEX_2 = 2;
	int INDEX_3 = 3;
	int INDEX_4 = 4;
	int INDEX_5 = 5;
	int INDEX_6 = 6;
	int INDEX_7 = 7;
	int INDEX_8 = 8;
	int INDEX_9 = 9;

	/**
	 * Each key is computed once, when the interface is first initialized, so all ten decrypt calls
	 * run then.
	 */
	String KEY_0 = StringDecryptor.decrypt(INDEX_0);
	String KEY_1 = StringDecryptor.decrypt(INDEX_1);
	String KEY_2 = StringDecryptor.decrypt(INDEX_2);
	String KEY_3 = StringDecryptor.decrypt(INDEX_3);
	String KEY_4 = StringDecryptor.decrypt(INDEX_4);
	String KEY_5 = StringDecryptor.decrypt(INDEX_5);
	String KEY_6 = StringDecryptor.decrypt(INDEX_6);
	String KEY_7 = StringDecryptor.decrypt(INDEX_7);
	String KEY_8 = StringDecryptor.decrypt(INDEX_8);
	String KEY_9 = StringDecryptor.decrypt(INDEX_9);
}
