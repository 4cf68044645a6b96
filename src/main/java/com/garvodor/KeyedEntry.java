/*
 * Mutable holder of a name, key, value and MessageService kind; the constructor stores
 * origProperties as the value.
 */
package com.garvodor;

class KeyedEntry {
	KeyedEntry(String name, String key, String origProperties, MessageService kind) {
		this.name = name;
		this.key = key;
		this.value = origProperties;
		this.kind = kind;
	}
	String name;
	String key;
	String value;
	MessageService kind;
}
