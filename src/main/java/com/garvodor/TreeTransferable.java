/*
 * Wraps one PaletteCategory as the payload of a drag and offers it under exactly one flavor chosen
 * by the creator; a drop target that asks for that flavor gets the category object itself.
 */
package com.garvodor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Transfers the data of a drag in a tree of the designer, in one flavor.
 */
class TreeTransferable
	implements Transferable
{
	private final PaletteCategory data;
	private final DataFlavor flavor;

	TreeTransferable( PaletteCategory data, DataFlavor flavor ) {
		this.data = data;
		this.flavor = flavor;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { flavor };
	}

	@Override
	public boolean isDataFlavorSupported( DataFlavor flavor ) {
		// Calls equals on the stored flavor, so the flavor given to the constructor must not be
		// null.
		return this.flavor.equals( flavor );
	}

	@Override
	public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException {
		if( !isDataFlavorSupported( flavor ) )
			throw new UnsupportedFlavorException( flavor );
		return data;
	}
}
