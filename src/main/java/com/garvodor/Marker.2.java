package com.garvodor;

/**
 * Empty class with no members, state or behavior.
 */
class Marker {}
