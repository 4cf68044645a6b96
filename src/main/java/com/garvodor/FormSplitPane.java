package com.garvodor;

import java.awt.Component;

import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane without borders that always uses continuous layout.
 */
public class FormSplitPane
	extends JSplitPane
{
	public FormSplitPane() {
		this(JSplitPane.HORIZONTAL_SPLIT, null, null);
	}

	public FormSplitPane( int newOrientation, Component newLeftComponent, Component newRightComponent) {
		super(newOrientation, newLeftComponent, newRightComponent);

		// always use continuous layout
		setContinuousLayout(true);

		// no border
		super.setBorder(null);
	}

	/**
	 * A new UI creates a new divider, so its border is cleared after every UI change. The cast
	 * requires a BasicSplitPaneUI.
	 */
	@Override
	public void updateUI() {
		// use basic UI if requested
		if( ColorUtils.useBasicUI() )
			setUI( BasicSplitPaneUI.createUI( this ) );
		else
			super.updateUI();

		((BasicSplitPaneUI)getUI()).getDivider().setBorder( null );
	}

	/**
	 * Ignoring borders keeps look-and-feel installs from adding one. The constructor calls
	 * super.setBorder to clear it.
	 */
	@Override
	public void setBorder(Border border) {
		// borders are ignored
	}
}
