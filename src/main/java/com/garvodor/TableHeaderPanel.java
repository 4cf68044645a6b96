/*
 * Builds the header bar of a TableScrollPanel: a label with the model's display name, and its
 * description as tooltip. The label's arrow icon follows the panel's vertical-bar-forced flag. A
 * left click on the label flips that flag on the panel. The label's icon itself is set when the
 * header is built and by later calls to setVerticalBarForced on this header.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Header of a palette category: its name, with an arrow that shows whether the category is
 * expanded. A click expands or collapses the category.
 */
class TableHeaderPanel
	extends JPanel
{
	final ComponentHost2 owner;
	final TableScrollPanel panel;
	private final HeaderLabel label;

	TableHeaderPanel( ComponentHost2 owner, FormElement model, TableScrollPanel panel ) {
		super( new BorderLayout() );
		this.owner = owner;
		this.panel = panel;

		label = new HeaderLabel( model.getDisplayName() );
		add( label, BorderLayout.CENTER );
		update( model );
		// Sets the first icon from the panel's current flag, so header and panel agree before any
		// click.
		setVerticalBarForced( panel.isVerticalBarForced() );

		label.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				if( SwingUtilities.isLeftMouseButton( e ) )
					panel.setVerticalBarForced( !panel.isVerticalBarForced() );
			}
		} );
	}

	void update( FormElement model ) {
		label.setText( model.getDisplayName() );
		label.setToolTipText( model.getDescription() );
	}

	/**
	 * Shows whether the category's items are shown.
	 */
	void setVerticalBarForced( boolean expanded ) {
		// Uses the look and feel's tree icons, so the arrow matches the current UI; if the look
		// and feel has no such icon, the label gets none.
		label.setIcon( UIManager.getIcon( expanded ? "Tree.expandedIcon" : "Tree.collapsedIcon" ) );
	}
}
