/*
 * Panel that only calls the FlatPanelBase constructor with true.
 */
package com.garvodor;

public class FlatPanel
	extends FlatPanelBase
{
	public FlatPanel() {
		super(true);
	}
}
