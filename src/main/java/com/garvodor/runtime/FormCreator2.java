/*
 * Holds the form model, locale and class loader that subclasses share, fixed at construction, and
 * declares the three steps left to subclasses: instantiating classes, scaling sizes and giving
 * message texts.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

import java.awt.Dimension;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

/**
 * Base of the creators of live objects from a form model; subclasses create the instances,
 * scale sizes and give the texts of localized values.
 */
public abstract class FormCreator2
{
	protected final FormModel model;
	protected final Locale locale;
	protected final ClassLoader classLoader;

	/**
	 * The values are stored as given; null is not replaced here.
	 */
	protected FormCreator2( FormModel model, Locale locale, ClassLoader classLoader ) {
		this.model = model;
		this.locale = locale;
		this.classLoader = classLoader;
	}

	/**
	 * Creates an instance of the class, with the encoded constructor arguments if not null.
	 */
	public abstract Object newComponentInstance( Class<?> cls, String constructorArgs )
		throws UnsupportedEncodingException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException;

	/**
	 * Scales a size given in the form to the screen.
	 */
	public abstract Dimension scale( Dimension size );

	public abstract String getString( FormMessage message );
}
