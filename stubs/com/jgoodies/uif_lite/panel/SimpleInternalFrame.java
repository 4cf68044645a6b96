/*
 * Stand-in: a small replacement for the JGoodies uif_lite panel of this name, which no registry
 * serves. It has only the bean properties the designer uses: "title" and "selected".
 */
package com.jgoodies.uif_lite.panel;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel framed by a titled border, which is drawn highlighted while the panel is selected. The
 * frame is a border, so all children belong to the panel's own layout.
 */
public class SimpleInternalFrame
	extends JPanel
{
	private String title;
	private boolean selected;

	public SimpleInternalFrame() {
		updateBorder();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		String oldTitle = this.title;
		this.title = title;
		updateBorder();
		firePropertyChange( "title", oldTitle, title );
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected( boolean selected ) {
		boolean oldSelected = this.selected;
		this.selected = selected;
		updateBorder();
		firePropertyChange( "selected", oldSelected, selected );
	}

	/**
	 * Draws the title in a border on the panel itself, unlike JGoodies, which shows it in a
	 * gradient header above the content.
	 */
	private void updateBorder() {
		setBorder( BorderFactory.createTitledBorder( BorderFactory.createLineBorder(
			UIManager.getColor( selected ? "textHighlight" : "controlShadow" ), selected ? 2 : 1 ), title ) );
	}
}
