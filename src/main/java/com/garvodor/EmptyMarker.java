package com.garvodor;

/**
 * Has no state or behavior; only its type and instance identity tell it apart.
 */
class EmptyMarker
{
}
