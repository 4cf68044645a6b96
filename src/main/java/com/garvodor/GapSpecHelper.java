/*
 * Reads and writes the gap next to a layout cell along one axis. buildGapInfo turns the gap found
 * by GapLookup into SizeConstants with a kind, a flat list of named items, and resizable and
 * enabled flags. applyGapObject and applyGapSize parse a size and write it to the neighbouring
 * gap. validateGapObject and validateGapSize check a size against the allowed range. Throughout,
 * sizeConstants is a flat array of triples whose second slot holds the reserved numeric value.
 */
package com.garvodor;

import java.util.Arrays;

/**
 * Helper for working with MigLayout gap values (constants and sizes)
 * described by {@link GapInfo}.
 * Reserved gap sizes: -2 related, -3 unrelated, -4 separate.
 */
class GapSpecHelper {

	/**
	 * Looks up the linked neighbour of the cell on the given side and returns it only if it is a
	 * gap; otherwise it returns null.
	 */
	private static ComponentRef findGapSpec(LayoutNode ctx, int gapSide, int axis){
		ComponentRef pv = ComponentRef.findLinkedNeighbor(ctx.getCell(gapSide), axis, false, true, false);
		if (pv == null || !pv.isGap())
			return null;
		return pv;
	}

	static SizeConstants buildGapInfo(LayoutNode ctx, final int gapSide, int axis, ResourceAccessor acc) {
		SizeConstants sc = new SizeConstants();

		GapInfo gi = GapLookup.find(ctx, gapSide, axis, acc);
		if (gi != null) {
			sc.kind = gi.kind;
			String[] names = gi.getNames();

			if (gi.isNamed() && names != null) {
				SpacingType[] spacings = gi.getSpacings();

				// For kind -1, the kind becomes the reserved value of the gap's own spacing, or of
				// the first listed spacing, or stays -1 when there is none.
				if (gi.kind == -1) {
					if (gi.spacing == null)
						sc.kind = spacings != null && spacings.length > 0 ? reservedGapValue(spacings[0]) : -1;
					else
						sc.kind = reservedGapValue(gi.spacing);
				}

				// A single name without spacings uses the default mapping, and the exact order
				// related, unrelated, separate uses the min/pref mapping. Any other list is built
				// as three slots per spacing, with the reserved value in the second slot.
				if (names.length == 1 && spacings == null) {
					sc.items = SizeConstants.DEFAULT_MAPPING;
				} else if (spacings.length == 3 && Arrays.equals(spacings, new SpacingType[] { SpacingType.RELATED, SpacingType.UNRELATED, SpacingType.SEPARATE })) {
					sc.items = SizeConstants.MIN_PREF_MAPPING;
				} else {
					sc.items = new Object[spacings.length * 3];
					int k = 0;
					for (int j = 0; j < spacings.length; j++) {
						sc.items[k++] = names[j];
						sc.items[k++] = reservedGapValue(spacings[j]);
						sc.items[k++] = "???";
					}
				}
			}

			sc.resizable = gi.resizable;
			sc.enabled = true;
		} else {
			// With no gap found, the editor gets the empty mapping, kind -5, and is disabled.
			sc.items = SizeConstants.NONE_MAPPING;
			sc.kind = -5;

			sc.resizable = false;
			sc.enabled = false;
		}

		return sc;
	}

	static void applyGapObject(EditContext ectx, LayoutNode pctx, int gapSide, int axis, Object object, boolean implicitGap, Object[] sizeConstants){
		try {
			applyGapSize(ectx, pctx, gapSide, axis, toGapSize(object), implicitGap, sizeConstants);
		} catch(NumberFormatException e) { return; }
	}

	static void applyGapSize(EditContext ectx, LayoutNode pctx, int gapSide, int axis, int gapSize, boolean implicitGap, Object[] sizeConstants){
		ComponentRef pv = findGapSpec(pctx, gapSide, axis);
		if (pv == null)
			return;

		int size;
		SpacingType spacing;
		// A reserved value maps to a size of -1 plus its spacing, for example -3 becomes
		// UNRELATED. Any other negative size falls back to GAP_DEFAULT, and 10 stays 10 with no
		// spacing.
		if (isReservedGapSize(gapSize, sizeConstants)){
			size = -1;
			spacing = (gapSize == -2 ? SpacingType.RELATED : (gapSize == -3 ? SpacingType.UNRELATED : (gapSize == -4 ? SpacingType.SEPARATE : null)));
		} else {
			size = gapSize;
			if (size < 0)
				size = LayoutConstants2.GAP_DEFAULT;
			spacing = null;
		}
		
		ectx.applySize(pv, gapSide, size, implicitGap);
		ectx.applySpacing(pv, spacing);
	}

	static ValidationResult validateGapObject(Object object, Object[] sizeConstants) {
		try {
			return validateGapSize(toGapSize(object), sizeConstants);
		} catch(NumberFormatException e) {
			return new Status(Accelerators.getString(520), null);
		}
	}

	/**
	 * Reserved values always pass. Any other value must be between 0 and 32767 inclusive.
	 */
	static ValidationResult validateGapSize(int gapSize, Object[] sizeConstants) {
		if(isReservedGapSize(gapSize, sizeConstants))
			return null;

		if(gapSize < 0)
			return new Status(Accelerators.getString(518), null);
		if(gapSize > 32767)
			return new Status(Accelerators.getString(519), null);

		return null;
	}

	/**
	 * Numbers are truncated with intValue, and strings are trimmed first, so " 12 " gives 12.
	 */
	static int toGapSize(Object object) {
		if (object instanceof Number)
			return ((Number) object).intValue();
		else
			return Integer.parseInt(((String) object).trim());
	}

	private static boolean isReservedGapSize(int gapSize, Object[] sizeConstants)
	{
		if(sizeConstants == null)
			return false;

		// Steps in threes and compares the middle slot. For example, with {"rel", -2, x, "unrel",
		// -3, x}, the size -3 matches at index 4.
		for(int i = 0; i < sizeConstants.length; i+=3) {
			if(gapSize == ((Number)sizeConstants[i+1]).intValue())
				return true;
		}
		return false;
	}

	private static int reservedGapValue(SpacingType e) {
		switch(e){
			case RELATED:		return -2;
			case UNRELATED:	return -3;
			case SEPARATE:		return -4;
			default: throw new IllegalArgumentException(e.name());
		}
	}
}
