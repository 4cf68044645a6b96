/*
 * Stand-in: a small replacement for the JGoodies uif_lite split pane of this name, which no
 * registry serves. It has only the bean property the designer uses: "dividerBorderVisible".
 */
package com.jgoodies.uif_lite.component;

import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * A split pane whose divider border can be hidden; it is hidden unless dividerBorderVisible is set.
 */
public class UIFSplitPane
	extends JSplitPane
{
	private boolean dividerBorderVisible;

	public boolean isDividerBorderVisible() {
		return dividerBorderVisible;
	}

	public void setDividerBorderVisible( boolean dividerBorderVisible ) {
		boolean oldVisible = this.dividerBorderVisible;
		this.dividerBorderVisible = dividerBorderVisible;
		updateDividerBorder();
		firePropertyChange( "dividerBorderVisible", oldVisible, dividerBorderVisible );
	}

	/**
	 * A new look and feel gives the divider its border again.
	 */
	@Override
	public void updateUI() {
		super.updateUI();
		updateDividerBorder();
	}

	private void updateDividerBorder() {
		if( getUI() instanceof BasicSplitPaneUI ) {
			((BasicSplitPaneUI) getUI()).getDivider().setBorder(
				dividerBorderVisible ? UIManager.getBorder( "SplitPaneDivider.border" ) : null );
		}
	}
}
