/*
 * Returns the fields that MatteBorder and TitledBorder hold as they were constructed, reading them
 * by reflection rather than through their getters. Each public method calls rawField with the
 * class that declares the field. If that fails for any reason, such as a missing field, a package
 * that is not opened or a cast that does not fit, the method catches the exception and answers
 * with the matching public getter instead.
 */
package com.garvodor.runtime;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

/**
 * Reads the values that borders were created with, before their getters fill in computed or
 * look-and-feel defaults. Needs java.desktop/javax.swing.border opened to this code; else the
 * getters' values are returned.
 */
public class RuntimeUtils
{
	/**
	 * Insets as given; -1 where they come from the tile icon's size.
	 */
	public static Insets getRawMatteBorderInsets( MatteBorder border ) {
		try {
			// The four inset fields are declared in EmptyBorder, which MatteBorder extends, and
			// getDeclaredField searches only the class it is called on, so the lookup names
			// EmptyBorder.
			return new Insets( (Integer) rawField( EmptyBorder.class, "top", border ),
				(Integer) rawField( EmptyBorder.class, "left", border ),
				(Integer) rawField( EmptyBorder.class, "bottom", border ),
				(Integer) rawField( EmptyBorder.class, "right", border ) );
		} catch( ReflectiveOperationException | RuntimeException ex ) {
			return border.getBorderInsets();
		}
	}

	/**
	 * The title font, or null for the look-and-feel default.
	 */
	public static Font getRawTitledBorderFont( TitledBorder border ) {
		try {
			return (Font) rawField( TitledBorder.class, "titleFont", border );
		} catch( ReflectiveOperationException | RuntimeException ex ) {
			return border.getTitleFont();
		}
	}

	/**
	 * The inner border, or null for the look-and-feel default.
	 */
	public static Border getRawTitledBorderBorder( TitledBorder border ) {
		try {
			return (Border) rawField( TitledBorder.class, "border", border );
		} catch( ReflectiveOperationException | RuntimeException ex ) {
			return border.getBorder();
		}
	}

	/**
	 * The title color, or null for the look-and-feel default.
	 */
	public static Color getRawTitledBorderColor( TitledBorder border ) {
		try {
			return (Color) rawField( TitledBorder.class, "titleColor", border );
		} catch( ReflectiveOperationException | RuntimeException ex ) {
			return border.getTitleColor();
		}
	}

	private static Object rawField( Class<?> cls, String name, Object obj )
		throws ReflectiveOperationException
	{
		// A missing name throws NoSuchFieldException, and setAccessible throws
		// InaccessibleObjectException when the package is not opened; the callers catch both and
		// fall back to the getter.
		Field field = cls.getDeclaredField( name );
		field.setAccessible( true );
		return field.get( obj );
	}
}
