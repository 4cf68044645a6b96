/*
 * Event listener that passes each form project event on to ClassLoadPolicy.handleEvent.
 */
package com.garvodor;

final class FormEventHandler implements FormEventListener {
	@Override
	public void handleEvent(FormProject model) {
		ClassLoadPolicy.handleEvent(model);
	}
}
