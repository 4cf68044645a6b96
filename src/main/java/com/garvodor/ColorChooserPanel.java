/*
 * Adds a tab to a Swing color chooser that lists named colors, each with a swatch. Only the name
 * and color of each triple are read here. Picking an entry writes its color into the chooser's
 * selection model. updateChooser goes the other way and selects the entry that matches the model's
 * color. The updating flag stops that programmatic selection from echoing back into the model.
 */
package com.garvodor;

import com.garvodor.model.SwingColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Panel of the color chooser with a list of named colors, given as triples of name, color and
 * Java code. System colors are matched by identity and look and feel colors by key.
 */
class ColorChooserPanel
	extends AbstractColorChooserPanel
{
	private final String title;
	private final Object[] colors;
	private ClassList<NamedValue> list;
	/**
	 * True while updateChooser changes the selection, so the selection listener ignores those
	 * events.
	 */
	private boolean updating;

	ColorChooserPanel( String title, Object[] colors ) {
		this.title = title;
		this.colors = colors;
	}

	@Override
	protected void buildChooser() {
		// The integer division drops an incomplete trailing triple; for example, 7 entries give 2
		// items.
		NamedValue[] items = new NamedValue[colors.length / 3];
		for( int i = 0; i < items.length; i++ )
			items[i] = new NamedValue( (String) colors[i * 3], colors[i * 3 + 1] );

		list = new ClassList<>( items );
		list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		list.setCellRenderer( new DefaultListCellRenderer() {
			// One icon instance serves every cell. Each call sets its color before returning, so
			// it always holds the color of the cell being painted.
			private final ColorSwatchIcon swatch = new ColorSwatchIcon();

			@Override
			public Component getListCellRendererComponent( JList<?> l, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
				super.getListCellRendererComponent( l, value, index, isSelected, cellHasFocus );
				swatch.color = (Color) ((NamedValue) value).value;
				setIcon( swatch );
				return this;
			}
		} );
		list.addListSelectionListener( e -> {
			NamedValue selected = list.getSelectedValue();
			// Intermediate events while the mouse drags are skipped, and so is the null selection
			// after clearSelection.
			if( !updating && !e.getValueIsAdjusting() && selected != null )
				getColorSelectionModel().setSelectedColor( (Color) selected.value );
		} );

		setLayout( new BorderLayout() );
		add( new JScrollPane( list ), BorderLayout.CENTER );
	}

	/**
	 * Selects the entry of the chooser's color, or none, and scrolls it into view.
	 */
	void refresh() {
		// updateChooser runs first, so the index scrolled to is the match for the current model
		// color.
		updateChooser();
		if( list.getSelectedIndex() >= 0 )
			list.ensureIndexIsVisible( list.getSelectedIndex() );
	}

	@Override
	public void updateChooser() {
		// The list only exists after buildChooser, so an earlier call has nothing to select.
		if( list == null )
			return;

		Color color = getColorFromModel();
		updating = true;
		try {
			list.clearSelection();
			// The first matching entry wins. Without a match the selection stays cleared.
			for( int i = 0; i < list.getModel().getSize(); i++ ) {
				if( matches( (Color) list.getModel().getElementAt( i ).value, color ) ) {
					list.setSelectedIndex( i );
					break;
				}
			}
		} finally {
			updating = false;
		}
	}

	/**
	 * SystemColor inherits Color.equals, which compares only RGB values, so system colors match by
	 * identity instead; otherwise a plain color with the same RGB would match. A SwingColor
	 * matches only another SwingColor with an equal key. All other colors compare by RGBA value.
	 */
	private static boolean matches( Color c, Color color ) {
		if( c instanceof SystemColor || color instanceof SystemColor )
			return c == color;
		if( c instanceof SwingColor || color instanceof SwingColor )
			return c instanceof SwingColor && color instanceof SwingColor &&
				((SwingColor) c).getKey().equals( ((SwingColor) color).getKey() );
		return c.equals( color );
	}

	@Override
	public String getDisplayName() {
		return title;
	}

	@Override
	public Icon getSmallDisplayIcon() {
		return null;
	}

	@Override
	public Icon getLargeDisplayIcon() {
		return null;
	}
}
