/*
 * Two callbacks: one per FormChange and one for the array of changes made together.
 */
package com.garvodor;

import java.util.EventListener;

/**
 * Listens to the changes of a form model: each change on its own, then the whole batch.
 */
public interface FormComponentListener
	extends EventListener
{
	void componentChanged( FormChange change );

	void componentsChanged( FormChange[] changes );
}
