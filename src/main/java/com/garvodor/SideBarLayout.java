/*
 * Lays out up to five children in border positions itself rather than by BorderLayout's placement.
 * Every present side strip and the center get at least a scaled default size, so even a child with
 * zero preferred size shows a strip. Add and remove calls keep the owner's slotComponents array in
 * step. Before every layout and size computation it calls owner.syncComponents, then reads
 * owner.components as 0 center, 1 north, 2 south, 3 west and 4 east. Layout failures are reported
 * to the design context rather than thrown.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Border layout that keeps the owner's slot components in sync and gives
 * every occupied slot a minimum size.
 */
class SideBarLayout
	extends BorderLayout
{
	/**
	 * Minimum thickness of each side strip and minimum size of the center, passed through
	 * ScaleUtil.scale at every use.
	 */
	private static final int DEFAULT_SIZE = 10;

	final BorderLayoutHandler owner;

	SideBarLayout( BorderLayoutHandler owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		// A null constraint means CENTER, as in BorderLayout.
		if( name == null )
			name = BorderLayout.CENTER;

		// replace component
		for( int i = 0; i < BorderLayoutHandler.DIRECTION_NAMES.length; i++ ) {
			if( BorderLayoutHandler.DIRECTION_NAMES[i].equals( name ) ) {
				owner.slotComponents[i] = comp;
				break;
			}
		}
		owner.syncComponents();

		super.addLayoutComponent( name, comp );
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		// Only the first identical reference is cleared in each array, since clearComponent
		// compares with == and stops at the first match.
		clearComponent( owner.slotComponents, comp );
		clearComponent( owner.components, comp );
		super.removeLayoutComponent( comp );
	}

	private void clearComponent( Component[] components, Component comp ) {
		for( int i = 0; i < components.length; i++ ) {
			if( components[i] == comp ) {
				components[i] = null;
				break;
			}
		}
	}

	@Override
	public void invalidateLayout( Container target ) {
		super.invalidateLayout( target );
		owner.syncComponents();
	}

	@Override
	public void layoutContainer( Container target ) {
		try {
			layoutChildren( target );
		} catch( Throwable ex ) {
			// Catching Throwable stops any failure from escaping layout; it is reported with the
			// form container's name instead.
			owner.getContext().getDesignContext().reportError(
				owner.getFormContainer().getName(), "layoutContainer", ex );
		}
	}

	private void layoutChildren( Container target ) {
		owner.syncComponents();

		Insets insets = target.getInsets();
		int top = insets.top;
		int bottom = target.getHeight() - insets.bottom;
		int left = insets.left;
		int right = target.getWidth() - insets.right;
		int vgap = getVgap();
		int hgap = getHgap();
		int defSize = ScaleUtil.scale(DEFAULT_SIZE);
		Component compNorth = null;

		// North and south are placed first across the full width, then east and west only in the
		// height left between them. Example: height 100, no insets, vgap 0, north preferred height
		// 4 and default size 10 give north a height of 10, and top becomes 10.
		if( (compNorth = owner.components[1]) != null ) {
			// The final width is applied before the preferred height is read, so a preferred
			// height that depends on width is computed for the width the child will get.
			compNorth.setSize( right - left, compNorth.getHeight() );
			int hn = Math.max( compNorth.getPreferredSize().height, defSize );
			compNorth.setBounds( left, top, right - left, hn );
			top += hn + vgap;
		}

		Component compSouth = null;
		if( (compSouth = owner.components[2]) != null ) {
			compSouth.setSize( right - left, compSouth.getHeight() );
			int hs = Math.max( compSouth.getPreferredSize().height, defSize );
			compSouth.setBounds( left, bottom - hs, right - left, hs );
			bottom -= hs + vgap;
		}

		Component compEast = null;
		if( (compEast = owner.components[4]) != null ) {
			// The same ordering for the sides: the remaining height is set first, then the
			// preferred width is read.
			compEast.setSize( compEast.getWidth(), bottom - top );
			int wd = Math.max( compEast.getPreferredSize().width, defSize );
			compEast.setBounds( right - wd, top, wd, bottom - top );
			right -= wd + hgap;
		}

		Component compWest = null;
		if( (compWest = owner.components[3])!= null ) {
			compWest.setSize( compWest.getWidth(), bottom - top );
			int wd = Math.max( compWest.getPreferredSize().width, defSize );
			compWest.setBounds( left, top, wd, bottom - top );
			left += wd + hgap;
		}

		Component compCenter = null;
		// The center takes whatever is left, with no minimum here. Its width or height is zero or
		// negative when the sides use up all the space.
		if( (compCenter = owner.components[0]) != null )
			compCenter.setBounds( left, top, right - left, bottom - top );
	}

	@Override
	public Dimension minimumLayoutSize( Container target ) {
		return computeSize( target, false );
	}

	@Override
	public Dimension preferredLayoutSize( Container target ) {
		return computeSize( target, true );
	}

	/**
	 * East, west and center add their widths in a row, and that row's height is the largest of
	 * theirs. North and south add their heights and widen the result to their own widths. Example
	 * with preferred sizes, gaps 5 and default 10: east 30x50 and center 100x80 give 30+5+100 =
	 * 135 by 80. A north child of 40x4 then gives max(40,135) = 135 wide and 80+10+5 = 95 high.
	 */
	private Dimension computeSize( Container target, boolean doPreferred ) {
		owner.syncComponents();

		int vgap = getVgap();
		int hgap = getHgap();
		int defSize = ScaleUtil.scale(DEFAULT_SIZE);
		Dimension dim = new Dimension();

		Component compEast = null;
		if( (compEast = owner.components[4]) != null ) {
			Dimension d = doPreferred ? compEast.getPreferredSize() : compEast.getMinimumSize();
			dim.width += Math.max( d.width, defSize ) + hgap;
			dim.height = Math.max( d.height, dim.height );
		}
		Component compWest = null;
		if( (compWest = owner.components[3]) != null ) {
			Dimension d = doPreferred ? compWest.getPreferredSize() : compWest.getMinimumSize();
			dim.width += Math.max( d.width, defSize ) + hgap;
			dim.height = Math.max( d.height, dim.height );
		}
		Component compCenter = null;
		if( (compCenter = owner.components[0]) != null ) {
			Dimension d = doPreferred ? compCenter.getPreferredSize() : compCenter.getMinimumSize();
			dim.width += Math.max( d.width, defSize );
			// The default minimum height applies only when a center child exists.
			dim.height = Math.max( Math.max( d.height, dim.height ), defSize );
		}
		Component compNorth = null;
		if( (compNorth = owner.components[1]) != null ) {
			Dimension d = doPreferred ? compNorth.getPreferredSize() : compNorth.getMinimumSize();
			dim.width = Math.max( d.width, dim.width );
			dim.height += Math.max( d.height, defSize ) + vgap;
		}
		Component compSouth = null;
		if( (compSouth = owner.components[2]) != null ) {
			Dimension d = doPreferred ? compSouth.getPreferredSize() : compSouth.getMinimumSize();
			dim.width = Math.max( d.width, dim.width );
			dim.height += Math.max( d.height, defSize ) + vgap;
		}

		// Insets are added last, on top of the content size.
		Insets insets = target.getInsets();
		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;

		return dim;
	}
}
