/*
 * This is a single-method interface, so a lambda or method reference can implement it.
 */
package com.garvodor;

/**
 * Maps a string to another one, e.g. an icon path to the path to load instead.
 */
public interface StringTranslator
{
	String translate( String s );
}
