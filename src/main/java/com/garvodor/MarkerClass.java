package com.garvodor;

/**
 * Empty class without fields or methods.
 */
class MarkerClass
{
}
