/*
 * Edits the preferred size of the layout cell in one dimension (index 0 horizontal, otherwise
 * vertical) for the selected components. setValue writes the cell size at once but only records
 * the size as pending. flush then applies one resize to all components before the base flush, so
 * several value changes cause a single resize.
 */
package com.garvodor;

class GridSizeProperty
	extends FormItemBase
{
	private int pendingSize = Integer.MIN_VALUE;
	final GroupLayoutSupport layoutSupport;

	GridSizeProperty( GroupLayoutSupport layoutSupport, int index ) {
		super( layoutSupport, (index == 0) ? "horizontalSize" : "verticalSize",
			Accelerators.getString( (index == 0) ? 5 : 6 ), int.class, index );
		this.layoutSupport = layoutSupport;
	}

	@Override
	protected Object getValue( LayoutNode component ) {
		return component.getCell( dimension ).getPreferredSize();
	}

	@Override
	protected void setValue( LayoutNode component, Object value ) {
		// Integer sets the cell size, the placeholder value resets it (-1);
		// other values are ignored
		int cellSize;
		if( value instanceof Integer )
			cellSize = (Integer) value;
		else if( value == FormPropertyEditor.placeholderValue )
			cellSize = -1;
		else
			return;

		// Any negative size is folded to -1, the reset value.
		if( cellSize < 0 )
			cellSize = -1;

		// set cell size
		ComponentRef cc = component.getCell( dimension );
		layoutSupport.groupHelper.groupEditor.setCellSize( cc, dimension, cellSize );

		// multiple value changes may occur,
		// but only apply resizing once
		pendingSize = cellSize;
	}

	@Override
	protected void flush() {
		applyPendingSize();
		super.flush();
	}

	private void applyPendingSize() {
		if( pendingSize == Integer.MIN_VALUE )
			return;

		// set new size
		int size = pendingSize;
		// For example, setValue(-5) stores -1, so the resize gets -2 in this dimension and -1 in
		// the other. MIN_VALUE marks that nothing is pending and is restored afterwards.
		if( size == -1 )
			size = -2;
		int width = (dimension == 0) ? size : -1;
		int height = (dimension == 0) ? -1 : size;
		layoutSupport.resizeComponents( getComponents(), width, height );
		pendingSize = Integer.MIN_VALUE;
	}

	@Override
	protected boolean hasValue( LayoutNode component ) {
		return component.getCell( dimension ).getPreferredSize() != -1;
	}

	@Override
	public void reset() {
		// reset cell size
		setValue( -1 );
	}

	@Override
	public Class<?> getEditorClass() {
		return IntegerPropertyEditor.class;
	}
}
