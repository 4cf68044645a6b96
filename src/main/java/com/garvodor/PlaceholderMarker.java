package com.garvodor;

/**
 * Declares no members, so any use of it can rely only on its type.
 */
class PlaceholderMarker {
}
