package com.garvodor;

import javax.swing.JButton;

/**
 * Close button that a {@link WorkspaceTabbedPane} shows over the hovered tab. Pressing it reports
 * the tab to the pane's tab listeners, which close it.
 */
class TabCloseButton
	extends JButton
{
	TabCloseButton( WorkspaceTabbedPane owner ) {
		setIcon( owner.closeIcon );
		setRolloverIcon( owner.closeHoverIcon );
		setBorderPainted( false );
		setContentAreaFilled( false );
		setFocusable( false );
		addActionListener( e -> owner.fireTabInserted( owner.hoverTabIndex ) );
	}
}
