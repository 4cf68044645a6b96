package com.garvodor;

/**
 * It has no fields or methods; only its type is used.
 */
class PlaceholderMarker
{
}
