/*
 * Menu item that switches the designer to one perspective. Its selected state follows the
 * designer's perspective property through a listener, so clicking one item updates every item
 * registered the same way. Action entry 6400 is used for the classic perspective and 6656
 * otherwise.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class PerspectiveMenuItem
	extends ModelBackedNode
{
	private final FormDesigner designer;
	private final Perspective perspective;

	public PerspectiveMenuItem( FormDesigner designer, Perspective perspective ) {
		super( designer, 1 );
		this.designer = designer;
		this.perspective = perspective;
		ComponentFlags.addActionEntry( this, (perspective == Perspective.CLASSIC) ? 6400 : 6656 );

		updateSelected();
		designer.addPropertyChangeListener( "perspective", e -> updateSelected() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		designer.setPerspective( perspective );
	}

	private void updateSelected() {
		setSelected( designer.getPerspective() == perspective );
	}
}
