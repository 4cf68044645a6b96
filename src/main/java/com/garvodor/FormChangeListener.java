/*
 * Callback for the changes of a form model, called once per FormChange.
 */
package com.garvodor;

import java.util.EventListener;

/**
 * Listens to the changes of a form model, one change at a time.
 *
 * @see FormChangeNotifier
 */
public interface FormChangeListener
	extends EventListener
{
	void formChanged( FormChange change );
}
