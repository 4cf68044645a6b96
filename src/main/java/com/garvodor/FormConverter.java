/*
 * Reads an XML form file of another builder and turns it into a FormModel of this designer. The
 * static convert parses the file and picks a subclass by the root element's tag, then hands that
 * element to the subclass's convert. The subclass calls createForm to set up the model and its top
 * form, then fills it using the element, class and value helpers. Whatever can't be carried over
 * is added to the caller's warning list through warn, in the order it is found.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Converts a form file of another GUI builder (a NetBeans or IntelliJ IDEA .form file) into a
 * form model of this designer. What the model can't hold is skipped with a warning.
 */
abstract class FormConverter
{
	/**
	 * Owned by the caller, who reads it after conversion; this class only appends to it.
	 */
	private final List<String> warnings;
	/**
	 * Null until createForm runs; each call replaces it with a fresh model, so a subclass must
	 * call createForm before it adds anything.
	 */
	FormModel model;

	FormConverter( List<String> warnings ) {
		this.warnings = warnings;
	}

	/**
	 * Reads the file and converts it by its root element; the warnings go to the given list.
	 */
	static FormModel convert( File file, List<String> warnings )
		throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// These switches stop the parser from resolving external entities, external DTDs and
		// XInclude, so only the given file's own content is read.
		factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
		factory.setXIncludeAware( false );
		Element root = factory.newDocumentBuilder().parse( file ).getDocumentElement();
		FormConverter converter;
		// The comparison is case sensitive, so "Form" and "form" select different formats; any
		// other root tag ends the import with an IOException that names the file.
		if( root.getTagName().equals( "Form" ) )
			converter = new NetBeansFormConverter( warnings );
		else if( root.getTagName().equals( "form" ) )
			converter = new IntelliJFormConverter( warnings );
		else
			throw new IOException( "\"" + file.getName() + "\" is no NetBeans or IntelliJ IDEA form." );
		// The subclass gets the root element; everything after parsing is up to its
		// convert(Element).
		return converter.convert( root );
	}

	abstract FormModel convert( Element root ) throws IOException;

	void warn( String message ) {
		warnings.add( message );
	}

	/**
	 * Makes the model whose form, named "this", is of the given class.
	 */
	FormContainer createForm( String className ) {
		// Object.class is the fallback, so a name that can't be loaded gives a plain
		// FormContainer; only a loadable subclass of java.awt.Window, e.g. javax.swing.JFrame,
		// gives a FormWindow.
		FormContainer form = Window.class.isAssignableFrom( loadClass( className, Object.class ) )
			? new FormWindow( className ) : new FormContainer( className );
		form.setName( "this" );
		FormRoot root = new FormRoot();
		// The form becomes the only child of a new FormRoot, with constraints built from null.
		root.add( form, new FormLayoutConstraints( null ) );
		model = new FormModel();
		model.setContentType( SwingFormType.CONTENT_TYPE );
		model.setRoot( root );
		return form;
	}

	/**
	 * The class of the name (a primitive type's too), or the default if it can't be loaded.
	 */
	static Class<?> loadClass( String name, Class<?> def ) {
		// Primitive names are resolved here because Class.forName can't load them;
		// Class.forName("int") would throw ClassNotFoundException.
		switch( name ) {
			case "int":		return int.class;
			case "boolean":	return boolean.class;
			case "double":	return double.class;
			case "float":	return float.class;
			case "long":	return long.class;
			case "short":	return short.class;
			case "byte":	return byte.class;
			case "char":	return char.class;
		}
		try {
			// With initialize false, no static initializer runs. Only classes visible to this
			// class's loader resolve, and LinkageError is caught too, so a class whose
			// dependencies are missing also yields def.
			return Class.forName( name, false, FormConverter.class.getClassLoader() );
		} catch( ClassNotFoundException | LinkageError ex ) {
			return def;
		}
	}

	/**
	 * The value of a string, a number, a boolean or a character, or null for other types.
	 */
	static Object parseValue( Class<?> type, String text ) {
		// A number that can't be parsed throws NumberFormatException to the caller.
		// Boolean.valueOf never throws: any text but "true" in some letter case gives false. A
		// char needs exactly one character, so "ab" gives null.
		if( type == String.class )
			return text;
		if( type == int.class || type == Integer.class )
			return Integer.valueOf( text );
		if( type == boolean.class || type == Boolean.class )
			return Boolean.valueOf( text );
		if( type == double.class || type == Double.class )
			return Double.valueOf( text );
		if( type == float.class || type == Float.class )
			return Float.valueOf( text );
		if( type == long.class || type == Long.class )
			return Long.valueOf( text );
		if( type == short.class || type == Short.class )
			return Short.valueOf( text );
		if( type == byte.class || type == Byte.class )
			return Byte.valueOf( text );
		if( (type == char.class || type == Character.class) && text.length() == 1 )
			return text.charAt( 0 );
		return null;
	}

	/**
	 * The child elements of the given name, or all if the name is null.
	 */
	static List<Element> children( Element parent, String name ) {
		List<Element> elements = new ArrayList<>();
		// A null parent yields an empty list, so nested lookups such as child(child(e, "a"), "b")
		// need no null checks.
		if( parent == null )
			return elements;
		// Only direct children are visited, in document order; text, comment and other non-element
		// nodes are skipped.
		for( Node n = parent.getFirstChild(); n != null; n = n.getNextSibling() ) {
			if( n instanceof Element && (name == null || ((Element) n).getTagName().equals( name )) )
				elements.add( (Element) n );
		}
		return elements;
	}

	/**
	 * The first child element of the given name (of any name if null), or null.
	 */
	static Element child( Element parent, String name ) {
		List<Element> elements = children( parent, name );
		return elements.isEmpty() ? null : elements.get( 0 );
	}

	static int intAttr( Element e, String name, int def ) {
		String value = e.getAttribute( name );
		// A missing attribute reads as "" in the DOM and gives def; a present value is trimmed
		// first, so " 12 " gives 12, and text that isn't an integer throws NumberFormatException.
		return value.isEmpty() ? def : Integer.parseInt( value.trim() );
	}
}
