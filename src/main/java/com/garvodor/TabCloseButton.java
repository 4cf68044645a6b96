/*
 * A borderless, non-focusable icon button that reports the tab its pane marks as hovered when
 * pressed.
 */
package com.garvodor;

import javax.swing.JButton;
import javax.swing.plaf.UIResource;

/**
 * Close button that a {@link WorkspaceTabbedPane} shows over the hovered tab. Pressing it reports
 * the tab to the pane's tab listeners, which close it. As a UIResource it stays a plain child of
 * the pane, not a tab.
 */
class TabCloseButton
	extends JButton
	implements UIResource
{
	TabCloseButton( WorkspaceTabbedPane owner ) {
		setIcon( owner.closeIcon );
		setRolloverIcon( owner.closeHoverIcon );
		// Without border, background or focus, only the icon shows, and a click leaves the focus
		// where it was.
		setBorderPainted( false );
		setContentAreaFilled( false );
		setFocusable( false );
		// The index is read when the button is pressed, not at construction, so one button serves
		// whichever tab is hovered.
		addActionListener( e -> owner.fireTabInserted( owner.hoverTabIndex ) );
	}
}
