/*
 * The hover bar of a header cell; the orientation is passed to HoverPanel unchanged.
 */
package com.garvodor;

/**
 * Bar along a column or row header cell, which shows the hover effect and can be selected.
 */
class HeaderHoverBar
	extends HoverPanel
{
	HeaderHoverBar( boolean vertical ) {
		super( vertical );
	}
}
