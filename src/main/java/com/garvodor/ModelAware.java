/*
 * Callback that receives each batch of form changes as one array.
 */
package com.garvodor;

import java.util.EventListener;

/**
 * Listens to the batches of changes of a form model.
 */
public interface ModelAware
	extends EventListener
{
	void onComponentsChanged( FormChange[] changes );
}
