package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;

/**
 * Constants for unit handling.
 */
public final class UnitConstants {
    //---- State -------------------------------------------------------------
    private static final String DIALOG_UNITS_LABEL = "Dialog units";
    private static final String PROTOTYPE_LABEL = "Prototype";

    /**
     * Index 0 is the dialog-units label, and the other entries are the ConstantSize unit objects.
     */
    static final Object[] UNIT_NAMES = new Object[] {
	DIALOG_UNITS_LABEL,
	ConstantSize.PIXEL,
	ConstantSize.POINT,
	ConstantSize.MILLIMETER,
	ConstantSize.CENTIMETER,
	ConstantSize.INCH };

    /**
     * Identifiers that MigLayout gives units, keywords and sizes; custom units may not use them.
     */
    static final String[] RESERVED_UNITS = {
	"px", "lpx", "lpy", "mm", "cm", "in", "pt", "sp", "spx", "spy", "%", "al", "n", "null",
	"r", "rel", "related", "u", "unrel", "unrelated", "p", "para", "paragraph",
	"i", "ind", "indent", "min", "pref", "max", "button", "lp", "push" };

    static Integer INT_ZERO = 0;
    static Integer INT_ONE = 1;

    static Double DOUBLE_ZERO = new Double(0.0);
    static Double DOUBLE_ONE = new Double(1.0);


    /**
     * Answers if the given constant size is an absolute unit, that
     * is a unit measure that is independent from screen characteristics
     * like its resolution.
     */
    static boolean isAbsoluteUnit(Object unit) {
	// Compared by identity, so only the ConstantSize constants themselves match.
	return unit == ConstantSize.MILLIMETER
	        || unit == ConstantSize.CENTIMETER
	        || unit == ConstantSize.INCH;
    }

}
