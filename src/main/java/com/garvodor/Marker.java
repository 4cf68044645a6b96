package com.garvodor;

/**
 * Empty class with no state or behavior.
 */
class Marker
{
}
