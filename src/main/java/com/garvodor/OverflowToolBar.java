package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * A panel wrapping a tool bar that shows a "more" button, which
 * opens a popup menu with the tool bar items that do not fit.
 */
public class OverflowToolBar
	extends JPanel
{
	final NonFloatingToolBar toolBar;
	final NonFloatingToolBar overflowBar;
	private final ToolButton moreButton;

	public OverflowToolBar( NonFloatingToolBar toolBar ) {
		super( new BorderLayout() );

		this.toolBar = toolBar;

		moreButton = new ToolButton( Icons.loadIcon( "com/formdev/toolkit/resources/toolbar_more_arrow.png" ) );

		overflowBar = new NonFloatingToolBar();
		overflowBar.setVisible( false );
		overflowBar.setBorder( toolBar.getBorder() );
		overflowBar.add( moreButton );

		add( toolBar, BorderLayout.CENTER );
		add( overflowBar, BorderLayout.EAST );

		// update visibility of overflow bar when this panel is resized
		addComponentListener(new VisibilityUpdater(this));

		moreButton.addActionListener( this::showOverflowMenu );
	}

	/**
	 * Return whether the given {@code component} of the tool bar is fully
	 * visible in the viewport defined by its {@code visibleRect}.
	 */
	final boolean isFullyVisible( Rectangle visibleRect, Component component ) {
		// Only the viewport width is compared, measured from the tool bar's left edge, and the
		// test is strict. With a width of 100, a button at x 90 that is 10 wide ends at 100 and
		// counts as not fully visible.
		int rightX = component.getX() + component.getWidth();
		// All items beyond the viewport are not visible
		return rightX < visibleRect.width;
	}

	/**
	 * Overridable hook for the popup type that shows the overflow items.
	 */
	protected JPopupMenu createOverflowMenu( ActionList actions ) {
		return new ContextPopupMenu( actions );
	}

	private void showOverflowMenu( ActionEvent e ) {
		Rectangle visibleRect = toolBar.getVisibleRect();

		// Identify the first non-visible component
		Component[] children = toolBar.getComponents();
		// Everything from the first child that is not fully visible to the end goes into the menu,
		// whether or not later children are visible.
		for( int i = 0; i < children.length; i++ ) {
			Component component = children[ i ];
			boolean fullyVisible = isFullyVisible( visibleRect, component );
			if( fullyVisible )
				continue;

			ActionList actions = new ActionList();
			// now traverse from the first non-totally-visible component and gather all
			// those actions as well as the subgroups that aren't visible either
			ActionList singleGroup = null;
			// Buttons with an action are grouped. A separator closes the current group, so
			// consecutive separators never produce empty groups. Other components are ignored.
			for( int j = i; j < children.length; j++ ) {
				Component comp = children[ j ];

				if( comp instanceof AbstractButton ) {
					Action action = (comp instanceof ActionButton) ?
						((ActionButton) comp).getPopupAction() :
						((AbstractButton) comp).getAction();
					if( action != null ) {
						if( singleGroup == null )
							singleGroup = new ActionList();
						singleGroup.addAction( action );
					}
				} else if( comp instanceof JSeparator ) {
					if( singleGroup != null ) {
						// close the group
						actions.addAction( singleGroup );
						singleGroup = null;
					}
				}
			}
			if( singleGroup != null ) {
				actions.addAction( singleGroup );
			}

			if( actions.getActionCount() > 0 ) {
				// create popup menu
				createOverflowMenu( actions ).show( moreButton, 0, moreButton.getHeight() );
			}
			// Only the first hidden child starts a scan.
			break;
		}
	}
}
