/*
 * Looks up DialogValueEditor providers with ServiceLoader on every call and returns the first one
 * found, or null.
 */
package com.garvodor;

import java.util.ServiceLoader;

/**
 * Finds the dialog value editor that the host program provides as a service, if any.
 */
class DialogPlacementRegistry
{
	static DialogValueEditor getEditor() {
		return ServiceLoader.load( DialogValueEditor.class ).findFirst().orElse( null );
	}
}
