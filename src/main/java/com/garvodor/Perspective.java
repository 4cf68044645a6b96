/*
 * Two constants naming window arrangements; they carry no data.
 */
package com.garvodor;

/**
 * Arrangement of the main window: the classic one has the structure and properties views beside
 * the forms, the wide one below them.
 */
enum Perspective
{
	CLASSIC,
	WIDE
}
