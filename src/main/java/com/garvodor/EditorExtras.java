package com.garvodor;

/**
 * Marks a property editor that builds its Java initialization string itself.
 */
interface EditorExtras
{
}
