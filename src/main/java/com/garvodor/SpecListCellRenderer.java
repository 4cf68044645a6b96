/*
 * Renders SpecEntry items as a name followed by the entry's form spec encoded as text, drawn in
 * the inactive text color, with a line across the top of flagged entries.
 * getListCellRendererComponent stores the name, encoded spec and highlight flag in fields and
 * gives the combined text to the base renderer. paintComponent then draws the cell itself from
 * those fields.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;

class SpecListCellRenderer
	extends BaseCellRenderer2<SpecEntry>
{
	private String name;
	private String encodedSpec;
	private boolean highlighted;

	public SpecListCellRenderer( ComboBoxBase<SpecEntry> owner ) {
		super( owner );
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		// These fields carry state from this call to the following paint, so values left from the
		// previous cell are cleared first. A value that is not a SpecEntry leaves name null and
		// passes null text.
		name = null;
		encodedSpec = null;
		highlighted = false;

		// index >= 0 leaves out the closed combo box's own display, which Swing renders with index
		// -1, so only popup list rows get the top line.
		if( index >= 0 && value instanceof SpecEntry && ((SpecEntry)value).flagged )
			highlighted = true;

		String text = null;

		if (value instanceof SpecEntry) {
			SpecEntry	spec = (SpecEntry) value;
			this.name = spec.name;

			if( spec.value != null ) {
				// The default passed to the encoder matches the spec's kind: ColumnSpec.DEFAULT
				// for column specs, RowSpec.DEFAULT for everything else.
				if( spec.value instanceof ColumnSpec ) {
					this.encodedSpec = FormSpecCoder.encodeFormSpec( spec.getFormSpec(),
						ColumnSpec.DEFAULT, true );
				} else {
					this.encodedSpec = FormSpecCoder.encodeFormSpec( spec.getFormSpec(),
						RowSpec.DEFAULT, true );
				}

				// combined text passed to the base renderer
				text = name + ' ' + encodedSpec;
			} else
				text = name;
		}

		return super.getListCellRendererComponent( list, text, index, isSelected, cellHasFocus );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		if( ColorUtils.isAqua() &&
			getOwnerComponent() instanceof JComboBox )
		{
			// Aqua combo box: paint the background inset
			super.paintComponent( g );

			// In an Aqua combo box the background is kept 3 pixels inside each edge. A 100x20 cell
			// gets a 94x14 area at (3,3), either filled directly or set as the clip so the full
			// fill below stays inside it.
			if( !isOpaque() ) {
				g.setColor( getBackground() );
				g.fillRect( 3, 3, getWidth() - 6, getHeight() - 6 );
			} else
				g.setClip( 3, 3, getWidth() - 6, getHeight() - 6 );
		}
		if( isOpaque() ) {
			g.setColor( getBackground() );
			g.fillRect( 0, 0, getWidth(), getHeight() );
		}

		if( highlighted ) {
			// The highlight is a single line along the top edge, gray on dark themes and light
			// gray otherwise.
			g.setColor( ColorUtils.isDarkTheme() ? Color.gray : Color.lightGray );
			g.drawLine( 0, 0, getWidth(), 0 );
		}

		// draw name
		TextPainter.drawText( this, g, name, 0, 10, null, false );

		// draw encoded specs
		if( encodedSpec != null ) {
			TextPainter.drawText( this, g, encodedSpec, 0, 11,
				new ColorRange[] {
					new ColorRange( 0, encodedSpec.length(), 1, -1, ColorDefaults.INACTIVE_TEXT_COLOR, null, null )
				}, isSelectedItem() );
		}

		// The selection is painted last so it lies over the background and the text.
		paintSelection( g );
	}
}
