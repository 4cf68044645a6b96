package com.garvodor;

/**
 * Has no fields or methods, so instances differ only by identity and type.
 */
class EmptyMarker
{
}
