/*
 * Editor that passes applied text to ComponentDuplicator.handleText.
 */
package com.garvodor;

public class MessageLogger extends NullableTextEditor {
	@Override
	protected void applyText(String text) {
		ComponentDuplicator.handleText( text );
	}
}
