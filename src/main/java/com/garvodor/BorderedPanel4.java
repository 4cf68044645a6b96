package com.garvodor;

import javax.swing.BorderFactory;
import javax.swing.plaf.BorderUIResource;

/**
 * Search field whose border is either an empty border or a 3 pixel border.
 */
class BorderedPanel4
	extends SearchField
{
	final FormSurface formSurface;

	BorderedPanel4( final FormSurface formSurface ) {
		this.formSurface = formSurface;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#updateUI()
	 */
	@Override
	public void updateUI() {
		super.updateUI();

		// Rebuilt on every look-and-feel change; wrapping it in BorderUIResource lets the next
		// look-and-feel update replace it.
		setBorder( new BorderUIResource( useEmptyBorder()
			? BorderFactory.createEmptyBorder()
			: new BorderSpec( 3, 3, 3, 3 ) ) );
	}
}
