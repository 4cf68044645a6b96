/*
 * Three levels declared in rising order, so ordinal() and compareTo rank INFO below WARNING below
 * ERROR.
 */
package com.garvodor;

/**
 * Severity of a message that the command-line tool prints.
 */
public enum Severity
{
	INFO,
	WARNING,
	ERROR
}
