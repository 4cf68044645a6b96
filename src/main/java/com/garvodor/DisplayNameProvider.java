/*
 * Interface with one method whose value names a help topic; DimensionEditorPanel returns a dotted
 * key.
 */
package com.garvodor;

/**
 * Implemented by panels shown in a message dialog: names the help topic of that dialog.
 */
interface DisplayNameProvider
{
	String getDisplayName();
}
