/*
 * A designer panel that paints an optional watermark in its bottom-right corner. It runs painting,
 * tree validation and size queries under the designer's look and feel, and restores the previous
 * state afterwards. Throwables from addNotify, removeNotify, layout, paint and validateTree are
 * reported to the form context, labelled with the method name, and not thrown on. Each
 * invalidation also clears the owner's layout cache, and validateTree calls the owner's
 * afterValidate while validated is false.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;

/**
 * Panel that paints an optional watermark and reports exceptions
 * thrown while laying out or painting its children.
 */
class WatermarkPanel
    extends JPanel
{
	/**
	 * When scaling is active the inset is max(16, 10) = 16, otherwise 10; it fills the last two
	 * BorderSpec arguments.
	 */
	private static final int borderInset = ScaleUtil.isScaled() ? Math.max( 8 * 2, 10 ) : 10;
	private static final Border defaultBorder = new BorderSpec(10,10,borderInset,borderInset);
	private final DesignerViewController owner;
	private final FormContext2 context;
	private Icon watermark;

	boolean validated;

	WatermarkPanel( DesignerViewController owner, LayoutManager layout ) {
		this( owner, layout, true );
	}

	protected WatermarkPanel( DesignerViewController owner, LayoutManager layout, boolean hasWatermark ) {
		super( layout );
		setBorder( defaultBorder );
		setOpaque( false );

		this.owner = owner;
		// The owner must be non-null here, because its designer field is read at once.
		this.context = owner.designer;

		if( hasWatermark )
			watermark = Icons.loadIcon( "com/garvodor/designer/resources/watermark.png" );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// JPanel's constructor calls updateUI before owner is assigned, so owner is still null on
		// that first call.
		if( owner != null )
			owner.loadTextColors();
	}

	@Override
	public void invalidate() {
		owner.resetLayoutCache();
		super.invalidate();
	}

	@Override
	public void addNotify() {
		try {
			super.addNotify();
		} catch( Throwable t ) {
			context.reportException( null, "addNotify", t );
		}
	}

	@Override
	public void removeNotify() {
		try {
			super.removeNotify();
		} catch( Throwable t ) {
			context.reportException( null, "removeNotify", t );
		}
	}

	@Override
	public void layout() {
		try {
			super.layout();
		} catch( Throwable t ) {
			context.reportException( null, "layout", t );
		}
	}

	/**
	 * Pushes the designer look and feel and refreshes its theme before painting; the finally block
	 * restores the current theme and pops the saved state even when painting fails.
	 */
	@Override
	public void paint( Graphics g ) {
		// apply the designer's Look&Feel while painting
		Object saved = LookAndFeelTheme.pushLookAndFeelState( context.getLookAndFeel() );
		try {
			LookAndFeelTheme.refreshTheme( context.getLookAndFeel() );

			super.paint( g );
		} catch( Throwable th) {
			context.reportException( null, "paint", th );
		} finally {
			LookAndFeelTheme.refreshCurrentTheme();
			LookAndFeelTheme.popLookAndFeelState( saved );
		}
	}

	@Override
	protected void paintComponent( Graphics g ) {

		super.paintComponent( g );

		// draw watermark
		if( watermark != null ) {
			// The icon sits at the bottom-right corner: a 400x300 panel with a 100x50 icon paints
			// it at (300,250), and each coordinate is clamped to 0 when the icon is larger.
			int panelWidth = getWidth();
			int panelHeight = getHeight();

			int iconWidth = watermark.getIconWidth();
			int iconHeight = watermark.getIconHeight();

			watermark.paintIcon( this, g, Math.max( panelWidth - iconWidth, 0 ), Math.max( panelHeight - iconHeight, 0 ) );
		}
	}

	@Override
	protected void validateTree() {

		// apply the designer's Look&Feel while validating
		LookAndFeel laf = context.getLookAndFeel();
		// Validation uses the same push, refresh and pop sequence as painting.
		Object saved = LookAndFeelTheme.pushLookAndFeelState( laf );
		try {
			LookAndFeelTheme.refreshTheme( laf );

			super.validateTree();
		} catch( Throwable th) {
			context.reportException( null, "validateTree", th );
		} finally {
			LookAndFeelTheme.refreshCurrentTheme();
			LookAndFeelTheme.popLookAndFeelState( saved );
		}

		// notify owner while not yet validated
		if( !validated ) {
			// afterValidate runs on every pass while validated is false; this class never changes
			// the flag.
			try {
				owner.afterValidate();
			} catch( Throwable th) {
				context.reportException( null, "validateTree2", th );
			}
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// Size queries only push and pop the look-and-feel state, without refreshing the theme.
		Object saved = LookAndFeelTheme.pushLookAndFeelState( context.getLookAndFeel() );
		try {
			return super.getPreferredSize();
		} finally {
			LookAndFeelTheme.popLookAndFeelState( saved );
		}
	}

	@Override
	public Dimension getMinimumSize() {
		Object saved = LookAndFeelTheme.pushLookAndFeelState( context.getLookAndFeel() );
		try {
			return super.getMinimumSize();
		} finally {
			LookAndFeelTheme.popLookAndFeelState( saved );
		}
	}

	@Override
	public Dimension getMaximumSize() {
		Object saved = LookAndFeelTheme.pushLookAndFeelState( context.getLookAndFeel() );
		try {
			return super.getMaximumSize();
		} finally {
			LookAndFeelTheme.popLookAndFeelState( saved );
		}
	}
}
