/*
 * Builds a panel with a tree editor host above a form surface in a vertical split pane, both
 * created from the same context. The split pane fills the whole panel.
 */
package com.garvodor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

//---- class SplitPanel ---------------------------------------------------

/**
 * Panel that shows two components in a vertical split pane.
 */
public class SplitPanel
	extends JPanel
{
	private final JSplitPane splitPane;
	private final TreeEditorHost leftPanel;
	private final FormSurface rightPanel;

	public SplitPanel( FormContext2 context ) {
		super( new BorderLayout() );

		leftPanel = new TreeEditorHost( context );
		rightPanel = new FormSurface( context );

		splitPane = new FormSplitPane( JSplitPane.VERTICAL_SPLIT, leftPanel, rightPanel );
		// With a weight of 0.5, extra space on resize is shared equally between the two sides.
		splitPane.setResizeWeight( .5 );

		add( splitPane, BorderLayout.CENTER );
	}
}
