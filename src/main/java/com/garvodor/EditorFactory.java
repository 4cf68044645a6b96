/*
 * Lets a property editor give the property table's cell editor its own copy.
 */
package com.garvodor;

import java.beans.PropertyEditor;

/**
 * Implemented by property editors that bind state of their own (e.g. the property they edit): the
 * property table's cell editor takes a fresh copy instead of sharing the renderer's instance.
 */
interface EditorFactory
{
	PropertyEditor createEditor();
}
