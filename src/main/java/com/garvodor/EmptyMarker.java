package com.garvodor;

/**
 * Has no state or behavior; only its type and instance identity tell it apart.
 * <p>Declares no members; only the type itself is used.
 * Has no fields or methods, so instances differ only by identity and type.
 */
class EmptyMarker
{
}
