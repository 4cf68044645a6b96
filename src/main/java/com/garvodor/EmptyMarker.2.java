package com.garvodor;

/**
 * Declares no members; only the type itself is used.
 */
class EmptyMarker {
}
