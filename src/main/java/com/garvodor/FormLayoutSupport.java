/*
 * Bridges form model properties and MigLayout constraint objects for the designer. Constraint
 * strings from the layout's $layoutConstraints property and from each constraint's value property
 * are parsed with ConstraintParser, cached per string in two static maps, edited through the
 * helpers here and written back with IDEUtil.getConstraintString. The helpers encode fill, dock
 * side and alignment as small integers or a marker object matching the option tables, and treat
 * grow and push of 100 on both axes with no dock side as a center dock. Code that modifies
 * constraints starts from a parse method, because the get methods hand out the shared cached
 * instances.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.util.HashMap;
import java.util.Map;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LayoutUtil;
import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;

class FormLayoutSupport {

	// the asserts below need MigLayout's design-time mode
	static {
		// Runs once when the class is initialized, so it precedes every parse and assert below.
		LayoutCache.setEnabled( true );
	}

	// singletons for setter methods
	static final Float ZERO = 0f;
	/**
	 * Shared boxed values; isDockCenter compares against HUNDRED with equals, so any Float of 100
	 * matches, not only this instance.
	 */
	static final Float HUNDRED = 100f;
	static final Float DEFAULT_GROW = HUNDRED;
	static final Float DEFAULT_SHRINK = HUNDRED;
	/**
	 * Sentinel for the Fill choice in the full alignment tables; setAlignment compares it by
	 * identity, so only this exact object selects fill.
	 */
	static final Object FILL_MARKER = new Object();

	private static final String SEPARATOR_TEXT = "   ";

	/**
	 * Keyed by the raw constraint string, so every layout or component with the same text shares
	 * one parsed object; entries stay until clearCaches.
	 */
	private static final Map<String,net.miginfocom.layout.LC> layoutConstraintCache = new HashMap<>();
	private static final Map<String,net.miginfocom.layout.CC> componentConstraintCache = new HashMap<>();

	//---- variable properties ------------------------------------------------

	static final Object[] GAP_OPTIONS = {
		"Related", "rel", (int) PlatformDefaults.getUnitValueX( "rel" ).getValue(),
		"Unrelated", "unrel", (int) PlatformDefaults.getUnitValueX( "unrel" ).getValue(),
		"Paragraph", "para", (int) PlatformDefaults.getUnitValueX( "para" ).getValue(),
		"Indent", "ind", (int) PlatformDefaults.getUnitValueX( "ind" ).getValue(),
	};

	/**
	 * Each option takes three consecutive slots: label, value, then a third entry that is null
	 * here; the values 1, 2 and 3 are the bit flags produced by getFillFlags.
	 */
	static final Object[] FILL_OPTIONS = {
		null, 0, null,
		"X", 1, null,
		"Y", 2, null,
		"Both", 3, null,
	};
	/**
	 * One icon path per FILL_OPTIONS triple, in the same order, with null where no icon is shown.
	 */
	static final String[] FILL_ICONS = {
		null,
		"com/garvodor/designer/resources/header/columns_large.png#3_12x11",
		"com/garvodor/designer/resources/header/rows_large.png#3_11x12",
		null,
	};

	static final Object[] ZERO_SIZE_OPTIONS = {
		"As Visible (0)", 0, null,
		"Zero Size (1)", 1, null,
		"Zero Size and Gaps (2)", 2, null,
		"Ignore (3)", 3, null,
	};

	/**
	 * Six triples, matched slot for slot by the six entries of COLUMN_ALIGN_ICONS.
	 */
	static final Object[] HORIZONTAL_ALIGN_OPTIONS = {
		"Default", null, null,
		"Left", IDEUtil.LEFT, null,
		"Center", IDEUtil.CENTER, null,
		"Right", IDEUtil.RIGHT, null,
		"Leading", IDEUtil.LEADING, null,
		"Trailing", IDEUtil.TRAILING, null,
	};
	/**
	 * Four triples, matched by the four entries of ROW_ALIGN_ICONS.
	 */
	static final Object[] VERTICAL_ALIGN_OPTIONS = {
		"Default", null, null,
		"Top", IDEUtil.TOP, null,
		"Center", IDEUtil.CENTER, null,
		"Bottom", IDEUtil.BOTTOM, null,
	};

	static final String[] COLUMN_ALIGN_ICONS = {
		null,
		"com/garvodor/designer/resources/header/columns_large.png#0_9x11",
		"com/garvodor/designer/resources/header/columns_large.png#2_13x11",
		"com/garvodor/designer/resources/header/columns_large.png#1_9x11",
		"com/garvodor/designer/resources/header/columns_large.png#5_10x11",
		"com/garvodor/designer/resources/header/columns_large.png#6_10x11",
	};
	static final String[] ROW_ALIGN_ICONS = {
		null,
		"com/garvodor/designer/resources/header/rows_large.png#0_11x9",
		"com/garvodor/designer/resources/header/rows_large.png#2_11x13",
		"com/garvodor/designer/resources/header/rows_large.png#1_11x9",
	};

	/**
	 * Eight triples including Fill, matched by the eight entries of COLUMN_ALIGN_ICONS_FULL.
	 */
	static final Object[] HORIZONTAL_ALIGN_OPTIONS_FULL = {
		"Default", null, null,
		"Left", IDEUtil.LEFT, null,
		"Center", IDEUtil.CENTER, null,
		"Right", IDEUtil.RIGHT, null,
		"Fill", FILL_MARKER, null,
		"Leading", IDEUtil.LEADING, null,
		"Trailing", IDEUtil.TRAILING, null,
		"Label", IDEUtil.LABEL, null,
	};

	/**
	 * Six triples including Fill, matched by the six entries of ROW_ALIGN_ICONS_FULL.
	 */
	static final Object[] VERTICAL_ALIGN_OPTIONS_FULL = {
		"Default", null, null,
		"Top", IDEUtil.TOP, null,
		"Center", IDEUtil.CENTER, null,
		"Bottom", IDEUtil.BOTTOM, null,
		"Fill", FILL_MARKER, null,
		"Baseline", IDEUtil.BASELINE_IDENTITY, null,
	};

	static final String[] COLUMN_ALIGN_ICONS_FULL = {
		null,
		"com/garvodor/designer/resources/header/columns_large.png#0_9x11",
		"com/garvodor/designer/resources/header/columns_large.png#2_13x11",
		"com/garvodor/designer/resources/header/columns_large.png#1_9x11",
		"com/garvodor/designer/resources/header/columns_large.png#3_12x11",
		"com/garvodor/designer/resources/header/columns_large.png#5_10x11",
		"com/garvodor/designer/resources/header/columns_large.png#6_10x11",
		"com/garvodor/designer/resources/header/columns_large.png#7_12x11",
	};
	static final String[] ROW_ALIGN_ICONS_FULL = {
		null,
		"com/garvodor/designer/resources/header/rows_large.png#0_11x9",
		"com/garvodor/designer/resources/header/rows_large.png#2_11x13",
		"com/garvodor/designer/resources/header/rows_large.png#1_11x9",
		"com/garvodor/designer/resources/header/rows_large.png#3_11x12",
		"com/garvodor/designer/resources/header/rows_large.png#5_11x8",
	};

	/**
	 * Values follow the getDockSide encoding: -1 undocked, 0 North, 1 West, 2 South, 3 East, 4
	 * Center; ANCHOR_ICONS lists one icon per triple in this order.
	 */
	static final Object[] DOCK_OPTIONS = {
		null, -1, null,
		"North", 0, null,
		"South", 2, null,
		"West", 1, null,
		"East", 3, null,
		"Center", 4, null,
	};

	static final String[] ANCHOR_ICONS = {
		null,
		"com/garvodor/designer/resources/layout/anchor.png#2",
		"com/garvodor/designer/resources/layout/anchor.png#3",
		"com/garvodor/designer/resources/layout/anchor.png#0",
		"com/garvodor/designer/resources/layout/anchor.png#1",
		"com/garvodor/designer/resources/layout/anchor.png#4",
	};

	/**
	 * Label and value are the same string for each entry; the leading null triple stands for no
	 * button order.
	 */
	static final Object[] BUTTON_ORDER_OPTIONS = {
		null, null, null,
		"ok", "ok", null,
		"cancel", "cancel", null,
		"help", "help", null,
		"help2", "help2", null,
		"yes", "yes", null,
		"no", "no", null,
		"apply", "apply", null,
		"next", "next", null,
		"back", "back", null,
		"finish", "finish", null,
		"left", "left", null,
		"right", "right", null,
		"other", "other", null,
	};

	//---- layout constraints -------------------------------------------------

	static net.miginfocom.layout.LC getLayoutConstraints( FormLayoutManager layout ) {
		// The returned object is the cached one, so callers must not modify it; use
		// parseLayoutConstraints for an editable copy.
		String value = layout.getPropertyString( "$layoutConstraints" );

		// get from cache
		net.miginfocom.layout.LC lc = layoutConstraintCache.get( value );
		if( lc != null )
			return lc;

		// parse
		assert LayoutUtil.isDesignTime( null );
		lc = ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( value ) );

		// put into cache
		layoutConstraintCache.put( value, lc );

		return lc;
	}

	/**
	 * Uncached parse that yields a fresh object each call, safe to modify and pass to
	 * setLayoutConstraints.
	 */
	static net.miginfocom.layout.LC parseLayoutConstraints( FormLayoutManager layout ) {
		assert LayoutUtil.isDesignTime( null );
		String value = layout.getPropertyString( "$layoutConstraints" );
		return ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( value ) );
	}

	static void setLayoutConstraints( FormLayoutManager layout, net.miginfocom.layout.LC lc ) {
		// The regenerated string becomes a new cache key on the next get; the entry for the old
		// string is left in place.
		String value = IDEUtil.getConstraintString( lc, false );
		ComponentDuplicator.setProperty( layout, "$layoutConstraints", value );
	}

	//--- component constraints ----------------------------------------------

	static net.miginfocom.layout.CC getComponentConstraints( FormLayoutConstraints fcc ) {
		// Same caching rule as getLayoutConstraints: identical value strings return one shared
		// instance.
		String value = fcc.getPropertyString( "value" );

		// get from cache
		net.miginfocom.layout.CC cc = componentConstraintCache.get( value );
		if( cc != null )
			return cc;

		// parse
		assert LayoutUtil.isDesignTime( null );
		cc = ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( value ) );

		// put into cache
		componentConstraintCache.put( value, cc );

		return cc;
	}

	/**
	 * Fresh, uncached parse used by setCellBounds before it modifies the result.
	 */
	static net.miginfocom.layout.CC parseComponentConstraints( FormLayoutConstraints fcc ) {
		assert LayoutUtil.isDesignTime( null );
		String value = fcc.getPropertyString( "value" );
		return ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( value ) );
	}

	static void setComponentConstraints( FormLayoutConstraints fcc, net.miginfocom.layout.CC cc ) {
		String value = IDEUtil.getConstraintString( cc, false );
		ComponentDuplicator.setProperty( fcc, "value", value );
	}

	//---- caches -------------------------------------------------------------

	static void clearCaches() {
		// Both caches grow with every distinct string seen, and this is the only place they are
		// emptied.
		layoutConstraintCache.clear();
		componentConstraintCache.clear();
	}

	//---- fill flags ---------------------------------------------------------

	static Integer getFillFlags( net.miginfocom.layout.LC lc ) {
		// Fill X adds 1 and fill Y adds 2, so filling both gives 3, matching the Both entry in
		// FILL_OPTIONS.
		return (lc.isFillX() ? 1 : 0) + (lc.isFillY() ? 2 : 0);
	}

	static void setFillFlags( net.miginfocom.layout.LC lc, Integer value ) {
		// Null is treated as 0, which turns off fill on both axes.
		int flags = (value != null) ? value : 0;

		boolean fillX = (flags & 1) != 0;
		boolean fillY = (flags & 2) != 0;

		lc.setFillX( fillX );
		lc.setFillY( fillY );
	}

	//---- cell bounds --------------------------------------------------------

	static void setCellBounds( FormLayoutConstraints fcc, GridBounds bounds ) {
		net.miginfocom.layout.CC cc = parseComponentConstraints( fcc );

		// The four bounds values become the cell as x, y, span width, span height, for example
		// bounds (1,2,3,1) give cell 1 2 3 1.
		cc.cell( new int[] { bounds.x, bounds.y, bounds.width, bounds.height } );

		// Dock side and absolute position are removed so the new cell placement is what positions
		// the component.
		cc.setDockSide( -1 );
		cc.setPos( null );

		setComponentConstraints( fcc, cc );
	}

	//---- horizontal/vertical alignment --------------------------------------

	static Object getAlignment( net.miginfocom.layout.CC cc, boolean isHor ) {
		// A center-docked component reports no alignment, which the option tables show as Default.
		if( isDockCenter( cc ) )
			return null;

		DimConstraint dc = cc.getDimConstraint( isHor );
		Float grow = dc.getGrow();

		// Any nonzero grow is reported as Fill, for example grow 50 gives FILL_MARKER, while grow
		// 0 or null falls back to the stored alignment.
		return (grow != null && grow != 0) ? FILL_MARKER : dc.getAlign();
	}

	static void setAlignment( net.miginfocom.layout.CC cc, boolean isHor, Object value ) {
		// In a center dock a null value is ignored so the center stays; any other value first
		// removes the center push and grow.
		if( isDockCenter( cc ) ) {
			if( value == null )
				return;

			// center and horizontal or vertical alignment not possible,
			// but unselect "Push" (in case it is set in docking center)
			setDockCenterPush( cc, false );
		}

		DimConstraint dc = cc.getDimConstraint( isHor );

		// Fill sets grow 100 and no alignment, an explicit alignment sets grow 0 plus that value,
		// and null clears both; any value other than null or FILL_MARKER must be a UnitValue or
		// the cast fails.
		dc.setGrow( (value == FILL_MARKER) ? HUNDRED : ((value != null) ? ZERO : null) );
		dc.setAlign( (value == FILL_MARKER) ? null : (UnitValue) value );
	}

	//---- dock side ----------------------------------------------------------

	// returns -1 for undocked, 4 for center or 0=top,1=left,2=bottom,3=right
	static int getDockSide( net.miginfocom.layout.CC cc ) {
		if( isDockCenter( cc ) )
			return 4;

		return cc.getDockSide();
	}

	// set -1 for undocked, 4 for center or 0=top,1=left,2=bottom,3=right
	static void setDockSide( net.miginfocom.layout.CC cc, Integer value ) {
		// Null means undocked and is handled as -1.
		int side = (value != null) ? value : -1;

		// Center has no dock side of its own: it is stored as push and grow 100 on both axes with
		// dock side -1, the exact state isDockCenter detects, so getDockSide then returns 4.
		if( side == 4 ) {
			// center is expressed as push with no dock side
			setDockCenterPush( cc, true );
			cc.setDockSide( -1 );

			// center and alignment not possible
			cc.getHorizontal().setAlign( null );
			cc.getVertical().setAlign( null );
		} else {
			// unselect "Push" (in case it is set in docking center)
			if( isDockCenter( cc ) )
				setDockCenterPush( cc, false );

			// The center push is cleared before this call because isDockCenter only matches while
			// the dock side is -1; after a real side is set, the check would fail and the push and
			// grow would remain.
			cc.setDockSide( side );

			// Read back after setting, so for -1 the cell, position, grow and alignment are left
			// untouched.
			if( cc.getDockSide() != -1 ) {
				// docked components have no cell bounds
				cc.cell( -1, -1, 1, 1 );
				cc.setPos( (UnitValue[]) null );
				cc.getHorizontal().setGrow( null );
				cc.getVertical().setGrow( null );

				// docking and alignment not possible
				cc.getHorizontal().setAlign( null );
				cc.getVertical().setAlign( null );
			}
		}
	}

	/**
	 * "dock center" is grow and push of 100 on both axes, without a dock side.
	 */
	private static boolean isDockCenter( net.miginfocom.layout.CC cc ) {
		// All five conditions must hold; for example, grow and push of 100 with dock side 0 counts
		// as docked at side 0, not center.
		return cc.getDockSide() == -1 && HUNDRED.equals( cc.getPushX() ) && HUNDRED.equals( cc.getPushY() ) &&
			HUNDRED.equals( cc.getHorizontal().getGrow() ) && HUNDRED.equals( cc.getVertical().getGrow() );
	}

	private static void setDockCenterPush( net.miginfocom.layout.CC cc, boolean push ) {
		// Turning push off sets null rather than 0, removing grow and push on both axes entirely.
		Float grow = push ? 100f : null;

		// set/unset grow
		cc.getHorizontal().setGrow( grow );
		cc.getVertical().setGrow( grow );

		// set/unset push
		cc.setPushX( grow );
		cc.setPushY( grow );
	}
}
