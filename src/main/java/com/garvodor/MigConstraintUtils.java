package com.garvodor;

import com.garvodor.model.FormModel;

import java.util.ArrayList;
import java.util.WeakHashMap;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.UnitValue;

/**
 * Utility class that provides methods to convert MigLayout constraints
 * to string and backwards, and to compare, create and validate them.
 */
public class MigConstraintUtils {

    // MigLayout gives the strings of parsed constraints only in design-time mode
    static {
        LayoutCache.setEnabled(true);
    }

    /////////////////////////////////////////////////////////////////////////
    // String <--> DimConstraint translation
    // Comma separated row or column constraints
    // CAUTION: constraints include gap before and after
    /////////////////////////////////////////////////////////////////////////

    /**
     * Creates a row or column constraint string from an array of {@code DimConstraint}s.
     * <p>
     * The resulting string consists of comma delimited row or column constraints,
     * including gap before the first constraint and gap after the last constraint.
     *
     * @param constraints An array of {@code DimConstraint}s.
     * @param horizontal  column or row constraints
     * @return The row or column constraint string.
     */
    public static String constraintsToString(DimConstraint[] constraints, boolean horizontal) {
        // Wraps the array in an AC because IDEUtil.getConstraintString and the checks below take
        // an AC.
        net.miginfocom.layout.AC colRowConstraints = new net.miginfocom.layout.AC();
        colRowConstraints.setConstaints(constraints);

        // Both checks are Java asserts, so they do nothing unless assertions are enabled.
        checkGapsMatch(colRowConstraints);
        validateConstraints(colRowConstraints);

        String constr = IDEUtil.getConstraintString(
                colRowConstraints, false, horizontal);

        // add gap before and after to string
        if (constraints.length > 0) {
            // Only the outer gaps are added here: the first constraint's gap before and the last
            // constraint's gap after. An empty array returns the IDEUtil string unchanged.
            DimConstraint firstConstr = constraints[0];
            if (firstConstr.getGapBefore() != null)
                constr = boundSizeToString(firstConstr.getGapBefore()).concat(constr);

            DimConstraint lastConstr = constraints[constraints.length - 1];
            if (lastConstr.getGapAfter() != null)
                constr = constr.concat(boundSizeToString(lastConstr.getGapAfter()));
        }

        return constr;
    }

    /**
     * Parses a row or column constraint string and creates an array of {@code DimConstraint}s.
     *
     * @param constraints The string containing comma delimited row or column constraints.
     * @param horizontal  column or row constraints
     * @return An array of {@code DimConstraint}s.
     */
    static DimConstraint[] parseDimConstraints(String constraints, boolean horizontal) {
        // The string goes through ConstraintParser.prepare before parsing. The horizontal flag
        // then selects the column parser or the row parser.
        String transformedConstr = ConstraintParser.prepare(constraints);

        net.miginfocom.layout.AC colRowConstraints = horizontal
                ? ConstraintParser.parseColumnConstraints(transformedConstr)
                : ConstraintParser.parseRowConstraints(transformedConstr);

        return colRowConstraints.getConstaints();
    }

    /**
     * Returns a row or column constraint string without square parentheses of given {@code DimConstraint}.
     * <p>
     * See {@link #constraintsToString} for more information.
     *
     * @param constraint The {@code DimConstraint} to be converted.
     * @param horizontal column or row constraints
     * @return The constraint string without square parentheses.
     */
    static String constraintToTrimmedString(DimConstraint constraint, boolean horizontal) {
        // replace gaps by null because they are not available in bracket string
        if (constraint.getGapBefore() != null || constraint.getGapAfter() != null) {
            // Works on a copy so the caller's constraint keeps its gaps. Clearing them leaves only
            // the bracketed part, which the assertions below expect.
            constraint = copyConstraint(constraint);
            constraint.setGapBefore(null);
            constraint.setGapAfter(null);
        }

        String bracketConstr = constraintsToString(new DimConstraint[]{constraint}, horizontal);
        assert bracketConstr.startsWith("[");
        assert bracketConstr.endsWith("]");

        // An empty result "[]" yields null. For example, "[fill]" yields "fill".
        return (bracketConstr.length() > 2)
                ? bracketConstr.substring(1, bracketConstr.length() - 1)
                : null;
    }

    /**
     * Parses a constraint string without square parentheses and returns a {@code DimConstraint}.
     * <p>
     * See {@link #parseDimConstraints} for more information.
     *
     * @param trimmedConstr The constraint string without square parentheses.
     * @param horizontal    column or row constraints
     * @return The parsed {@code DimConstraint}.
     */
    static DimConstraint parseSingleConstraint(String trimmedConstr, boolean horizontal) {
        // trimmedConstr must not be null because trim() would throw. Wrapping it in one pair of
        // brackets gives a single constraint, so element 0 is returned. For example, " grow " is
        // parsed as "[grow]".
        return parseDimConstraints('[' + trimmedConstr.trim() + ']', horizontal)[0];
    }

    /////////////////////////////////////////////////////////////////////////
    // String <--> BoundSize translation
    /////////////////////////////////////////////////////////////////////////

    /**
     * Returns the constraint string of given {@code BoundSize} or {@code null}.
     * <p>
     * See {@link BoundSize#getConstraintString} for more information.
     *
     * @param size The {@code BoundSize}. May be {@code null}.
     * @return Normalized constraint string if {@code size} is not {@code null};
     * otherwise {@code null}.
     */
    static String boundSizeToString(BoundSize size) {
        return (size != null) ? boundSizeConstraintString(size) : null;
    }

    /**
     * The constraint string of a bound size, as MigLayout writes it for a gap between two
     * columns; in design-time mode, this is the string that it was parsed from.
     */
    private static String boundSizeConstraintString(BoundSize bs) {
        DimConstraint first = new DimConstraint();
        first.setGapAfter(bs);
        net.miginfocom.layout.AC ac = new net.miginfocom.layout.AC();
        ac.setConstaints(new DimConstraint[] {first, new DimConstraint()});
        String s = IDEUtil.getConstraintString(ac, false, true);
        // "[]gap[]"
        return s.substring(2, s.length() - 2);
    }

    /**
     * Parses a bound size string and returns a {@code BoundSize}, or {@code null}.
     *
     * @param boundSize The string containing a bound size.
     * @param isGap     whether the bound size is a gap
     * @param isHor     column or row bounds
     * @return The parsed {@code BoundSize}.
     */
    static BoundSize parseBoundSize(String boundSize, boolean isGap, boolean isHor) {
        // null passes through as null. Surrounding whitespace is removed before parsing.
        return (boundSize != null)
                ? ConstraintParser.parseBoundSize(boundSize.trim(), isGap, isHor)
                : null;
    }

    /**
     * Splits row or column constraints into gaps (even indices) and the constraints in brackets
     * (odd indices), all trimmed: "[a]10[b]" gives "", "a", "10", "b", "".
     *
     * @throws IllegalArgumentException if the brackets do not match
     */
    static ArrayList<String> getRowColAndGapsTrimmed(String s) {
        ArrayList<String> result = new ArrayList<>();
        int start = 0;
        boolean inBrackets = false;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '[' || ch == ']') {
                if (inBrackets != (ch == ']'))
                    throw new IllegalArgumentException("Unexpected '" + ch + "' in \"" + s + "\"");
                result.add(s.substring(start, i).trim());
                start = i + 1;
                inBrackets = !inBrackets;
            }
        }
        if (inBrackets)
            throw new IllegalArgumentException("Missing ']' in \"" + s + "\"");
        result.add(s.substring(start).trim());
        return result;
    }

    /**
     * Splits at the separator outside of parentheses and trims the parts; with a space as
     * separator, runs of spaces separate once.
     *
     * @throws IllegalArgumentException if the parentheses do not match
     */
    static String[] toTrimmedTokens(String s, char separator) {
        ArrayList<String> tokens = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            char ch = (i < s.length()) ? s.charAt(i) : separator;
            if (ch == '(')
                depth++;
            else if (ch == ')' && --depth < 0)
                throw new IllegalArgumentException("Unbalanced parentheses: '" + s + "'");
            else if (ch == separator && depth == 0) {
                String token = s.substring(start, Math.min(i, s.length())).trim();
                if (separator != ' ' || !token.isEmpty())
                    tokens.add(token);
                start = i + 1;
            }
        }
        if (depth != 0)
            throw new IllegalArgumentException("Unbalanced parentheses: '" + s + "'");
        return tokens.toArray(new String[tokens.size()]);
    }

    /////////////////////////////////////////////////////////////////////////
    // String <--> UnitValue translation
    /////////////////////////////////////////////////////////////////////////

    /**
     * Returns the constraint string of given {@code UnitValue} or {@code null}.
     * <p>
     * See {@link UnitValue#getConstraintString} for more information.
     *
     * @param unitValue The {@code UnitValue}. May be {@code null}.
     * @return Normalized constraint string if {@code unitValue} is not {@code null};
     * otherwise {@code null}.
     */
    static String unitValueToString(UnitValue unitValue) {
        return (unitValue != null) ? unitValue.getConstraintString() : null;
    }

    /**
     * Parses a unit value string and returns a {@code UnitValue}.
     * If {@code unitValue} is {@code null}, the {@code defaultValue} is parsed
     * and returned.
     *
     * @param unitValue The string containing a unit value.
     * @param defaultValue The default value if {@code unitValue} is not set.
     * @param isHor        column or row bounds
     * @return The parsed {@code UnitValue}, or {@code null} if both strings are {@code null}.
     */
    static UnitValue parseUnitValueOrDefault(String unitValue, String defaultValue, boolean isHor) {
        // Only null falls back to defaultValue. An empty string is parsed as given.
        if (unitValue == null)
            unitValue = defaultValue;

        return (unitValue != null) ? ConstraintParser.parseUnitValue(unitValue, isHor) : null;
    }

    /////////////////////////////////////////////////////////////////////////
    // layout validation
    /////////////////////////////////////////////////////////////////////////

    public static boolean modelHasIssues(FormModel model) {
        ChangeGuardHost tracker = new ChangeGuardHost();
        // The visitor records issues in the tracker. The result is whether any issue was recorded
        // during the walk.
        model.accept(new MigConstraintsVisitor(tracker));
        return tracker.modified;
    }

    /////////////////////////////////////////////////////////////////////////
    // newBoundSize()
    // If min, pref and max are equal, the preferred value is used for all three.
    /////////////////////////////////////////////////////////////////////////

    static BoundSize createBoundSize(UnitValue min, UnitValue pref, UnitValue max) {
        // When min, pref and max are equal, all three slots hold the same pref instance. For
        // example, 10/10/10 becomes pref, pref, pref.
        if (unitValueEqual(min, pref) && unitValueEqual(pref, max))
            min = max = pref;

        return new BoundSize(min, pref, max, null);
    }

    /////////////////////////////////////////////////////////////////////////
    // equals() methods for DimConstraint, BoundSize, UnitValue
    /////////////////////////////////////////////////////////////////////////

    /**
     * Returns a copy of given constraint.
     *
     * @param constr The {@code DimConstraint} to be copied.
     * @return A copy of {@code constr}
     */
    static DimConstraint copyConstraint(DimConstraint constr) {
        // Copies the same twelve properties that constraintsEqual compares. Keep the two lists in
        // step when a property is added.
        DimConstraint copy = new net.miginfocom.layout.DimConstraint();
        copy.setGrow(constr.getGrow());
        copy.setGrowPriority(constr.getGrowPriority());
        copy.setShrink(constr.getShrink());
        copy.setShrinkPriority(constr.getShrinkPriority());
        copy.setSizeGroup(constr.getSizeGroup());
        copy.setSize(constr.getSize());
        copy.setGapBefore(constr.getGapBefore());
        copy.setGapAfter(constr.getGapAfter());
        copy.setAlign(constr.getAlign());
        copy.setEndGroup(constr.getEndGroup());
        copy.setFill(constr.isFill());
        copy.setNoGrid(constr.isNoGrid());
        return copy;
    }

    /**
     * Compares two constraints for equality.
     *
     * @param constr1 One of the constraints to test.
     * @param constr2 Other constraint to test.
     * @return true if the constraints are equal.
     */
    static boolean constraintsEqual(DimConstraint constr1, DimConstraint constr2) {
        // Identical references (including both null) are equal, and exactly one null is unequal.
        // The other equality methods here follow the same rule.
        if (constr1 == constr2)
            return true;

        if (constr1 == null || constr2 == null)
            return false;

        // Strings are compared null-safely, primitives with ==, and sizes and alignment through
        // the helpers below.
        return StringUtils.safeEquals(constr1.getGrow(), constr2.getGrow()) &&
               constr1.getGrowPriority() == constr2.getGrowPriority() &&
               StringUtils.safeEquals(constr1.getShrink(), constr2.getShrink()) &&
               constr1.getShrinkPriority() == constr2.getShrinkPriority() &&
               StringUtils.safeEquals(constr1.getSizeGroup(), constr2.getSizeGroup()) &&
               boundSizeEqual(constr1.getSize(), constr2.getSize()) &&
               boundSizeEqual(constr1.getGapBefore(), constr2.getGapBefore()) &&
               boundSizeEqual(constr1.getGapAfter(), constr2.getGapAfter()) &&
               unitValueEqual(constr1.getAlign(), constr2.getAlign()) &&
               StringUtils.safeEquals(constr1.getEndGroup(), constr2.getEndGroup()) &&
               constr1.isFill() == constr2.isFill() &&
               constr1.isNoGrid() == constr2.isNoGrid();
    }

    /**
     * Compares two arrays of {@code BoundSize}s for equality.
     *
     * @param boundSizes1 One of the arrays to test.
     * @param boundSizes2 The other array to test.
     * @return true if the arrays are equal.
     */
    static boolean boundSizesEqual(BoundSize[] boundSizes1, BoundSize[] boundSizes2) {
        if (boundSizes1 == boundSizes2)
            return true;

        if (boundSizes1 == null || boundSizes2 == null)
            return false;

        // The comparison is element by element and order-sensitive. Arrays of different length are
        // never equal.
        if (boundSizes1.length != boundSizes2.length)
            return false;

        for (int i = 0; i < boundSizes1.length; i++)
            if (!boundSizeEqual(boundSizes1[i], boundSizes2[i]))
                return false;

        return true;
    }

    /**
     * Compares two bound sizes for equality.
     *
     * @param bs1 One of the bound sizes to test.
     * @param bs2 The other bound size to test.
     * @return true if the bound sizes are equal.
     */
    static boolean boundSizeEqual(BoundSize bs1, BoundSize bs2) {
        if (bs1 == bs2)
            return true;

        if (bs1 == null || bs2 == null)
            return false;

        return unitValueEqual(bs1.getMin(), bs2.getMin()) &&
               unitValueEqual(bs1.getPreferred(), bs2.getPreferred()) &&
               unitValueEqual(bs1.getMax(), bs2.getMax()) &&
               bs1.getGapPush() == bs2.getGapPush();
    }

    /**
     * Compares two arrays of {@code UnitValue}s for equality.
     *
     * @param units1 One of the arrays to test.
     * @param units2 The other array to test.
     * @return true if the arrays are equal.
     */
    static boolean unitValuesEqual(UnitValue[] units1, UnitValue[] units2) {
        if (units1 == units2)
            return true;

        if (units1 == null || units2 == null)
            return false;

        if (units1.length != units2.length)
            return false;

        for (int i = 0; i < units1.length; i++)
            if (!unitValueEqual(units1[i], units2[i]))
                return false;

        return true;
    }

    /**
     * Compares two unit values for equality.
     *
     * @param bs1 One of the unit values to test.
     * @param bs2 The other unit value to test.
     * @return true if the unit values are equal.
     */
    static boolean unitValueEqual(UnitValue bs1, UnitValue bs2) {
        if (bs1 == bs2)
            return true;

        if (bs1 == null || bs2 == null)
            return false;

        // Float values must match exactly. Sub units are compared recursively, so nested
        // expressions match only if their structure is the same. The horizontal flag also has to
        // match.
        return bs1.getValue() == bs2.getValue() &&
               bs1.getUnit() == bs2.getUnit() &&
               bs1.getOperation() == bs2.getOperation() &&
               StringUtils.safeEquals(bs1.getUnitString(), bs2.getUnitString()) &&
               StringUtils.safeEquals(linkTargetId(bs1), linkTargetId(bs2)) &&
               bs1.isHorizontal() == bs2.isHorizontal() &&
               unitValuesEqual(bs1.getSubUnits(), bs2.getSubUnits());
    }

    /**
     * The id of the component that a linked unit value refers to ("button.x" gives "button"), or
     * null.
     */
    private static String linkTargetId(UnitValue uv) {
        String unit = uv.getUnitString();
        int dot = (unit != null && uv.getUnit() >= UnitValue.LINK_X && uv.getUnit() <= UnitValue.LINK_YPOS)
                ? unit.indexOf('.') : -1;
        return (dot >= 0) ? unit.substring(0, dot) : null;
    }

    /////////////////////////////////////////////////////////////////////////
    // Methods for translation pixels <--> units
    /////////////////////////////////////////////////////////////////////////

    /**
     * Returns a {@code BoundSize} that only has a preferred size,
     * created by {@link #unitValueFromIndex}.
     *
     * @param index      The value to convert.
     * @param horizontal {@code true} -> horizontal, {@code false} -> vertical
     * @return The {@code BoundSize} for given {@code index}.
     */
    static BoundSize boundSizeFromIndex(int index, boolean horizontal) {
        // Only the preferred size is set; min, max and gap push are null.
        return new BoundSize(null, unitValueFromIndex(index, horizontal), null, null);
    }

    /**
     * Returns a {@code UnitValue} in logical pixels ({@code LPX} or {@code LPY})
     * for the unscaled given value.
     *
     * @param index      The value to convert.
     * @param horizontal {@code true} -> {@code LPX}, {@code false} -> {@code LPY}
     * @return The {@code UnitValue} for given {@code index}.
     */
    static UnitValue unitValueFromIndex(int index, boolean horizontal) {
        // The index is converted with ScaleUtil.unscale. The unit string is the bare number,
        // matching the empty LPX/LPY suffix used in createUnitValue.
        int pixels = ScaleUtil.unscale(index);
        int unit = horizontal ? UnitValue.LPX : UnitValue.LPY;
        return new UnitValue(pixels, unit, Integer.toString(pixels));
    }

    /**
     * Creates {@code UnitValue} with given value and unit.
     *
     * @param value The value.
     * @param unit The unit. Must be one of the following:
     * {@link UnitValue#PIXEL}, {@link UnitValue#LPX}, {@link UnitValue#LPY},
     * {@link UnitValue#MM}, {@link UnitValue#CM}, {@link UnitValue#INCH},
     * {@link UnitValue#PERCENT}, {@link UnitValue#PT},
     * {@link UnitValue#SPX} or {@link UnitValue#SPY}.
     *
     * @throws IllegalArgumentException for any other unit
     */
    static UnitValue createUnitValue(float value, int unit) {
        // Rounding examples: 2.54 cm becomes 2.5 cm, and 12.6 px becomes 13 px.
        if (unit == UnitValue.CM || unit == UnitValue.INCH) {
            // round to one decimal place
            value = Math.round(value * 10) / 10f;
        } else {
            // by default round to rounded integer
            value = Math.round(value);
        }

        // removeTrailing drops ".0" from whole cm and in values, so 3.0 in gives "3in" and 2.5 cm
        // gives "2.5cm".
        String valueString = (unit == UnitValue.CM || unit == UnitValue.INCH)
                ? StringUtils.removeSuffix(Float.toString(value), ".0")
                : Integer.toString(Math.round(value));

        String unitString;
        switch (unit) {
            case UnitValue.PIXEL:
                unitString = "px";
                break;
            case UnitValue.MM:
                unitString = "mm";
                break;
            case UnitValue.CM:
                unitString = "cm";
                break;
            case UnitValue.INCH:
                unitString = "in";
                break;
            case UnitValue.PT:
                unitString = "pt";
                break;
            case UnitValue.SPX:
            case UnitValue.SPY:
                unitString = "sp";
                break;
            case UnitValue.PERCENT:
                unitString = "%";
                break;
            case UnitValue.LPX:
            case UnitValue.LPY:
                // Logical pixels have no suffix, so 13 LPX is written as "13".
                unitString = "";
                break;
            default:
                // Any unit not listed above, for example a link or expression unit, throws.
                throw new IllegalArgumentException();
        }

        return new UnitValue(value, unit, valueString + unitString);

    }

    /**
     * Returns the preferred pixels for given {@code BoundSize}.
     *
     * @param bs The {@code BoundSize}.
     * @param cw If not {@code null}, used to compute the pixel value.
     * @return The pixel value, or 0 if there is no preferred size.
     */
    static int getPreferredPixels(BoundSize bs, ContainerWrapper cw) {
        // Returns 0 for a null size or a size without a preferred value.
        if (bs == null || bs.getPreferred() == null)
            return 0;

        UnitValue pref = bs.getPreferred();
        if (cw != null) {
            // exact size value
            return pref.getPixels(0f, cw, null);
        } else {
            // logical pixels -> pixels
            int unit = pref.getUnit();
            // Without a container, LPX/LPY values are scaled: 10 at factor 1.5 gives 15. Any other
            // unit returns its raw number truncated, so 10.7 mm gives 10 without unit conversion.
            return (unit == UnitValue.LPX || unit == UnitValue.LPY)
                    ? Math.round(pref.getValue() * ScaleUtil.getScaleFactor())
                    : (int) pref.getValue();
        }
    }

    /**
     * Converts pixel value to units of given {@code unit} and direction.
     *
     * @param pixel The pixel.
     * @param unit The appropriate unit to calculate; see {@link UnitValue Unit Values}
     * @param horizontal Horizontal or vertical flag. ({@code true} means horizontal)
     * @param cw The container wrapper.
     *
     * @return The units.
     */
    static float pixelsToUnits(int pixel, int unit, boolean horizontal, ContainerWrapper cw) {
        // get conversion factor, i.e. number of pixels per unit
        UnitValue unitValue = new UnitValue(1f, unit, null);
        // cw must not be null. The reference size is the container width for horizontal and the
        // height otherwise. If one unit is 4 px, then 10 px gives 2.5 units.
        float pixelPerUnit = unitValue.getPixelsExact(horizontal ? cw.getWidth() : cw.getHeight(), cw, null);

        // convert pixels to units
        return pixel / pixelPerUnit;
    }

    /////////////////////////////////////////////////////////////////////////
    // verification methods
    /////////////////////////////////////////////////////////////////////////

    /**
     * Asserts that the gap after a row/column matches the gap before the next one.
     * For instance: row3EndGap must match row4StartGap.
     */
    static void checkGapsMatch(net.miginfocom.layout.AC colRowConstraints) {
        DimConstraint[] constraints = colRowConstraints.getConstaints();
        // Compares each constraint's gap after with the next constraint's gap before, starting at
        // the second element.
        for (int i = 1; i < constraints.length - 1; i++)
            assert boundSizeEqual(constraints[i - 1].getGapAfter(), constraints[i].getGapBefore());
    }

    static void validateConstraints(net.miginfocom.layout.AC colRowConstraints) {
        DimConstraint[] constraints = colRowConstraints.getConstaints();
        for (DimConstraint constraint : constraints)
            validateConstraint(constraint);
    }

    static void validateConstraint(DimConstraint constraint) {
        validateBoundSize(constraint.getSize());
        validateBoundSize(constraint.getGapBefore());
        validateBoundSize(constraint.getGapAfter());
        validateUnitValue(constraint.getAlign());
    }

    static void validateBoundSize(BoundSize bs) {
        if (bs != null) {
            validateUnitValue(bs.getMin());
            validateUnitValue(bs.getPreferred());
            validateUnitValue(bs.getMax());
        }
    }

    static void validateUnitValue(UnitValue uv) {
        // A unit value must produce a constraint string. This check is an assert only.
        assert uv == null || uv.getConstraintString() != null;
    }

    /////////////////////////////////////////////////////////////////////////
    // converting strings for tool tips or popups
    /////////////////////////////////////////////////////////////////////////

    // constraint string -> text or html table for tool tips
    private static final WeakHashMap<String, String> cache = new WeakHashMap<>();

    /**
     * Converts MigLayout constraints string to text tool tip or HTML.
     *
     * @param constrStr The MigLayout constraints string to be converted.
     * @return The converted text or HTML. Returns "(default)" if constraints string is {@code null} or empty.
     * If any errors occur, the trimmed {@code constrStr} is returned.
     */
    static String toHtmlTooltip(String constrStr) {
        // null, empty and blank input all give "(default)". The cache key is the trimmed string.
        if (constrStr == null)
            return "(default)";
        constrStr = constrStr.trim();
        if (constrStr.isEmpty())
            return "(default)";
        // This cache is also used by toHtmlTable with the same trimmed keys. Its weak keys let
        // entries disappear, and WeakHashMap is unsynchronized, so concurrent callers would need
        // outside locking.
        String htmlTooltip = cache.get(constrStr);
        if (htmlTooltip != null)
            return htmlTooltip;

        try {
            String[] constraints = toTrimmedTokens(constrStr, ',');
            // A single constraint is returned as plain text without HTML.
            if (constraints.length == 1) {
                htmlTooltip = constraints[0];
            } else {
                // The extra capacity of one character per constraint leaves room for the added
                // separators.
                StringBuilder sb = new StringBuilder(constrStr.length() + constraints.length);

                for (int i = 0; i < constraints.length; i++) {
                    if (i > 0)
                        sb.append('\n');

                    String constr = StringUtils.normalizeWhitespace(constraints[i]);
                    // The first word is separated from the rest by a tab. For example, "fill,
                    // insets  0" becomes "fill\ninsets\t0".
                    int index = constr.indexOf(' ');
                    if (index >= 0) {
                        sb.append(constr.substring(0, index));
                        sb.append('\t');
                        sb.append(constr.substring(index + 1));
                    } else
                        sb.append(constr);
                }

                htmlTooltip = "<html>" + StringUtils.toHtml(sb.toString()) + "</html>";
            }
            // Only successful conversions are cached. Input that fails is parsed again on every
            // call.
            cache.put(constrStr, htmlTooltip);
            return htmlTooltip;
        } catch (RuntimeException ex) {
            // Any parse failure falls back to the trimmed input string.
            return constrStr;
        }
    }

    /**
     * Converts MigLayout constraints string to HTML.
     *
     * @param constrStr The MigLayout constraints string to be converted.
     * @return The converted HTML. Returns "(default)" if constraints string is {@code null} or empty.
     * If any errors occur, the trimmed {@code constrStr} is returned.
     */
    static String toHtmlTable(String constrStr) {
        if (constrStr == null)
            return "(default)";
        constrStr = constrStr.trim();
        if (constrStr.isEmpty())
            return "(default)";
        String result = cache.get(constrStr);
        if (result != null)
            return result;

        try {
            // get row and column constraints and gaps: even indices for gaps and odd indices for row/col constraints
            ArrayList<String> rowColAndGaps = getRowColAndGapsTrimmed(constrStr);

            // insert row indices and parentheses
            ArrayList<String> html = new ArrayList<>(rowColAndGaps.size() * 2);
            // Example: gaps at even indices and constraints at odd ones, such as "", "a", "10",
            // "b". Index 1 becomes the row "0" with "[a]", index 2 becomes an empty cell with
            // "10", and index 3 becomes the row "1" with "[b]".
            for (int i = 0; i < rowColAndGaps.size(); i++) {
                String str = rowColAndGaps.get(i);
                if ((i % 2) == 1) {
                    // row or column constraints
                    html.add(Integer.toString(i / 2));
                    html.add('[' + str + ']');
                } else {
                    // gap
                    if (!str.isEmpty()) {
                        // A non-empty gap gets its own table row with an empty index cell. Empty
                        // gaps add no row.
                        html.add("");
                        html.add(str);
                    }
                }
            }

            // create table
            result = ColorUtils.buildTooltip(html.toArray());
            cache.put(constrStr, result);
            return result;
        } catch (RuntimeException ex) {
            return constrStr;
        }
    }
}
