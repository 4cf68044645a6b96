package com.garvodor;

/** Copy selected components to clipboard.
 */
public class CopyToClipboardAction
	extends DelegatingAction2
{
	public CopyToClipboardAction() {
		// Action key; the menu text is registered separately by ComponentFlags.
		super( "copy-to-clipboard" );
		ComponentFlags.addActionEntry(this, ComponentFlags.ID_COPY);
	}
}
