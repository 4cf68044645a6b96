/*
 * Prints the owner panel's title text and new size to standard output on each resize.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class SizePrinter
	extends ComponentAdapter
{
	final TitledPanel owner;

	SizePrinter( TitledPanel owner )
	{
		this.owner = owner;
	}

	@Override
	public void componentResized( ComponentEvent e )
	{
		Dimension sz = owner.getSize();
		// The output is the title, a space, then width,height.
		System.out.println( owner.titleLabel.getText() + ' ' + sz.width + ',' + sz.height );
	}
}
