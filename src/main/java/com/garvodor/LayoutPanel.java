/*
 * A panel with a flow layout whose applyLayout passes the container and grid-defaults flag to
 * GroupLayoutSupport.writeGroupProperties.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.FlowLayout;

import javax.swing.JPanel;

class LayoutPanel extends JPanel implements LayoutOptions
{
	LayoutPanel() {
		initLayout();
	}

	@Override
	public void applyLayout( FormLayoutManager container, boolean gridDefaults )
	{
		GroupLayoutSupport.writeGroupProperties( container, gridDefaults );
	}

	private void initLayout()
	{
		setLayout( new FlowLayout() );

	}

}
