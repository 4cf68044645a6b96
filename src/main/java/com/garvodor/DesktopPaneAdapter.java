/*
 * Reuses all placement of LayeredPaneSupport and only reports the JDesktopPane name.
 */
package com.garvodor;

/**
 * Handler of JDesktopPane: like a layered pane, it places its internal frames by their bounds
 * in layers.
 */
public class DesktopPaneAdapter
	extends LayeredPaneSupport
{
	@Override
	public String getComponentName() {
		return "JDesktopPane";
	}
}
