package com.garvodor;

/**
 * Declares no members, so any use of it can rely only on its type.
 * It has no fields or methods; only its type is used.
 */
class PlaceholderMarker {
}
