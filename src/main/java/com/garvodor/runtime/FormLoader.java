/*
 * Loads a form in two passes: a SAX parse turns the XML into a tree of FormFileNode elements, then
 * readComponent walks that tree recursively to build the root, components, layouts, constraints,
 * events and binding groups. readProperties and readValue turn each property element's attributes
 * into a typed value. A bad value or a missing class doesn't stop the walk; it is collected and,
 * once the whole form has been read, all are thrown together and the model is dropped.
 */
package com.garvodor.runtime;

import com.garvodor.FormLayoutAdapter;
import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.model.SwingBorder;
import com.garvodor.model.SwingColor;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;
import com.garvodor.model.SwingIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a form file, as FormSaver writes it, into a form model.
 */
public class FormLoader
{
	/**
	 * Used for every class named in the file: layouts, constraints, binding groups, enums, class
	 * values and decoded beans.
	 */
	private final ClassLoader classLoader;
	/**
	 * Errors found while reading; if any are left at the end, the load fails.
	 */
	private final List<Exception> exceptions = new ArrayList<>();

	private FormLoader( ClassLoader classLoader ) {
		this.classLoader = (classLoader != null) ? classLoader : FormLoader.class.getClassLoader();
	}

	/**
	 * Reads the form; its classes are loaded with the given class loader (this class's loader if
	 * null). The stream is not closed.
	 *
	 * @throws MultiException with the XML parse error, or with every class that was not found
	 *         and every value that could not be read
	 */
	public static FormModel load( InputStream in, ClassLoader classLoader )
		throws MultiException
	{
		return new FormLoader( classLoader ).read( in );
	}

	private FormModel read( InputStream in )
		throws MultiException
	{
		FormFileNode form;
		try {
			form = parse( in );
		} catch( SAXException | IOException | ParserConfigurationException ex ) {
			// A parse error fails at once, before any content type is known, so none is passed.
			throw new MultiException( ex.getMessage(), null, new Exception[] { ex } );
		}

		// Read before the root check so that the error below can still carry it.
		String contentType = form.getProperty( "contentType" );
		if( !form.getName().equals( "form" ) ) {
			throw new MultiException( "Not a form file.", contentType, new Exception[] {
				new IOException( "The root element is \"" + form.getName() + "\", not \"form\"." ) } );
		}

		FormModel model = new FormModel();
		model.setContentType( contentType );
		model.set_ClassLoader( classLoader );
		readProperties( form, model );
		// A root element always yields a FormRoot, so the cast holds; each root element is passed
		// to setRoot in file order.
		for( FormFileNode rootNode : form.children( "root" ) )
			model.setRoot( (FormRoot) readComponent( rootNode ) );

		// Even one missing class or unreadable value throws here.
		if( !exceptions.isEmpty() ) {
			throw new MultiException( "Failed to read the form.", contentType,
				exceptions.toArray( new Exception[exceptions.size()] ) );
		}
		return model;
	}

	private static FormFileNode parse( InputStream in )
		throws SAXException, IOException, ParserConfigurationException
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// do not resolve external entities
		factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );

		// Holds the elements started but not yet ended, with the parent of the next start tag on
		// top; the one-slot array lets the handler hand the outermost element back.
		ArrayDeque<FormFileNode> open = new ArrayDeque<>();
		FormFileNode[] document = new FormFileNode[1];
		factory.newSAXParser().parse( in, new DefaultHandler() {
			@Override
			public void startElement( String uri, String localName, String qName, Attributes attributes ) {
				// For <form><root/></form>, form finds the stack empty and becomes the document,
				// and root is added as its child.
				FormFileNode node = open.isEmpty()
					? (document[0] = new FormFileNode( qName ))
					: open.peek().add( qName );
				for( int i = 0; i < attributes.getLength(); i++ )
					node.setProperty( attributes.getQName( i ), attributes.getValue( i ) );
				open.push( node );
			}

			@Override
			public void endElement( String uri, String localName, String qName ) {
				open.pop();
			}
		} );
		return document[0];
	}

	private FormComponent readComponent( FormFileNode node ) {
		String className = node.getProperty( "class" );
		FormComponent comp;
		// The element name picks the model type; an unknown name such as component gives a plain
		// FormComponent.
		switch( node.getName() ) {
			case "root":		comp = new FormRoot(); break;
			case "window":		comp = new FormWindow( className ); break;
			case "container":	comp = new FormContainer( className ); break;
			case "nonVisual":	comp = new FormNonVisual( className ); break;
			default:			comp = new FormComponent( className ); break;
		}
		comp.setName( node.getProperty( "name" ) );
		readProperties( node, comp );
		// Auxiliary property elements go into the object that auxiliary() returns, not into the
		// component's own properties.
		for( FormFileNode auxiliaryNode : node.children( "auxiliary" ) )
			readProperties( auxiliaryNode, comp.auxiliary() );

		for( FormFileNode e : node.children( "event" ) ) {
			// A missing passParams attribute parses as false.
			comp.addEvent( new FormEvent( e.getProperty( "listener" ), e.getProperty( "listenerMethod" ),
				e.getProperty( "handler" ), Boolean.parseBoolean( e.getProperty( "passParams" ) ),
				e.getProperty( "propertyName" ) ) );
		}

		if( comp instanceof FormContainer ) {
			FormContainer container = (FormContainer) comp;
			for( FormFileNode layoutNode : node.children( "layout" ) ) {
				// A layout class that can't be loaded is recorded, and the layout is still built
				// with a null class.
				FormLayoutManager layout = new FormLayoutManager( loadClass( layoutNode.getProperty( "class" ) ) );
				readProperties( layoutNode, layout );
				container.setLayout( layout );
			}
			for( FormFileNode menuBarNode : node.children( "menuBar" ) )
				container.setMenuBar( (FormContainer) readComponent( menuBarNode.children( null ).get( 0 ) ) );

			for( FormFileNode child : node.children( null ) ) {
				// Skips property, event, layout and the other non-component elements; a nested
				// root element is not read as a child.
				if( !child.getName().matches( "component|container|window|nonVisual" ) )
					continue;

				FormComponent childComp = readComponent( child );
				FormLayoutConstraints constraints = null;
				// Without a constraints element the child is added with null; with several, the
				// last one read is used.
				for( FormFileNode constraintsNode : child.children( "constraints" ) ) {
					constraints = new FormLayoutConstraints( loadClass( constraintsNode.getProperty( "class" ) ) );
					readProperties( constraintsNode, constraints );
				}
				container.add( childComp, constraints );
			}
		}

		if( comp instanceof FormRoot ) {
			// Binding groups are read only on the root; on other elements they are ignored.
			for( FormFileNode groupNode : node.children( "bindingGroup" ) ) {
				FormBindingGroup group = new FormBindingGroup( loadClass( groupNode.getProperty( "class" ) ) );
				readProperties( groupNode, group );
				for( FormBinding binding : readBindings( groupNode ) )
					group.addBinding( binding );
				((FormRoot) comp).addBindingGroup( group );
			}
		}
		return comp;
	}

	private FormBinding[] readBindings( FormFileNode node ) {
		// Also reads the bindings value type, whose property element holds nested binding
		// elements.
		List<FormFileNode> bindingNodes = node.children( "binding" );
		FormBinding[] bindings = new FormBinding[bindingNodes.size()];
		for( int i = 0; i < bindings.length; i++ ) {
			bindings[i] = new FormBinding();
			readProperties( bindingNodes.get( i ), bindings[i] );
		}
		return bindings;
	}

	/**
	 * A value that cannot be read is collected and its property left out.
	 */
	private void readProperties( FormFileNode node, FormObject obj ) {
		for( FormFileNode propertyNode : node.children( "property" ) ) {
			try {
				// Unchecked exceptions from readValue, such as a NumberFormatException for "12a"
				// as an int, skip only this property.
				obj.setProperty( propertyNode.getProperty( "name" ), readValue( propertyNode ) );
			} catch( RuntimeException ex ) {
				exceptions.add( ex );
			}
		}
	}

	private Object readValue( FormFileNode node ) {
		String type = node.getProperty( "type" );
		String value = node.getProperty( "value" );
		// Without a type, the attribute string is the value: value="OK" gives "OK".
		if( type == null )
			return value;

		String key = node.getProperty( "key" );
		switch( type ) {
			// A marker instead of null, because setProperty would remove a property given null.
			case "null":		return FormObject.NULL_VALUE;
			case "int":			return Integer.valueOf( value );
			case "long":		return Long.valueOf( value );
			case "short":		return Short.valueOf( value );
			case "byte":		return Byte.valueOf( value );
			case "float":		return Float.valueOf( value );
			case "double":		return Double.valueOf( value );
			case "boolean":		return Boolean.valueOf( value );
			case "char":		return value.charAt( 0 );
			case "reference":	return new FormReference( value );
			case "message":		return new FormMessage( node.getProperty( "baseName" ), key );
			case "messageArray":
				return new FormMessageArray( node.getProperty( "baseName" ), key, Integer.parseInt( value ) );
			// Parsed as unsigned hex ARGB, so "ff336699" works although it exceeds the int range;
			// the stored color is used, not the one the key has now.
			case "swingColor":	return new SwingColor( key, new Color( Integer.parseUnsignedInt( value, 16 ), true ) );
			// Looked up in the current look and feel defaults.
			case "swingFont":	return new SwingFont( key );
			case "derivedFont":
				return new SwingDerivedFont( node.getProperty( "nameChange" ),
					Integer.parseInt( node.getProperty( "styleChange" ) ),
					Integer.parseInt( node.getProperty( "sizeChange" ) ),
					Boolean.parseBoolean( node.getProperty( "absoluteSize" ) ) );
			// An unknown key gives a null border, which SwingBorder paints as nothing.
			case "swingBorder":	return new SwingBorder( key, UIManager.getBorder( key ) );
			case "icon":		return new SwingIcon( Integer.parseInt( node.getProperty( "iconType" ) ), value );
			case "color":		return new Color( Integer.parseUnsignedInt( value, 16 ), true );
			case "font":
				return new Font( node.getProperty( "fontName" ), Integer.parseInt( node.getProperty( "style" ) ),
					Integer.parseInt( node.getProperty( "size" ) ) );
			case "insets":
				// Example: "1, 2, 3, 4" gives top 1, left 2, bottom 3, right 4.
				int[] i = ints( value, 4 );
				return new Insets( i[0], i[1], i[2], i[3] );
			case "dimension":
				int[] d = ints( value, 2 );
				return new Dimension( d[0], d[1] );
			case "point":
				int[] p = ints( value, 2 );
				return new Point( p[0], p[1] );
			case "rectangle":
				int[] r = ints( value, 4 );
				return new Rectangle( r[0], r[1], r[2], r[3] );
			case "class":
				// A class that can't be loaded gives null, so setProperty leaves the property out.
				return loadClass( value );
			case "enum":
				Class enumClass = loadClass( node.getProperty( "class" ) );
				// An unknown constant name throws an IllegalArgumentException, which is collected
				// like other bad values.
				return (enumClass != null) ? Enum.valueOf( enumClass, value ) : null;
			case "alignment":
				return alignment( value );
			case "bindings":
				// Gives the FormBinding[] that BeansBindingCreator reads for subBindings.
				return readBindings( node );
			case "bean":
				// The value holds XML text for XMLDecoder; its decode errors go to the same list,
				// and the decoder is closed after readObject's result is taken.
				try( XMLDecoder decoder = new XMLDecoder( new ByteArrayInputStream( value.getBytes( StandardCharsets.UTF_8 ) ),
					null, exceptions::add, classLoader ) )
				{
					return decoder.readObject();
				}
			default:
				throw new IllegalArgumentException( "Unknown value type \"" + type + "\"." );
		}
	}

	private static int[] ints( String value, int count ) {
		String[] parts = value.split( "," );
		// The count must match exactly, so "1,2,3" for insets throws; spaces around the numbers
		// are trimmed.
		if( parts.length != count )
			throw new IllegalArgumentException( value );
		int[] result = new int[count];
		for( int i = 0; i < count; i++ )
			result[i] = Integer.parseInt( parts[i].trim() );
		return result;
	}

	/**
	 * The FormLayout cell alignment of the name.
	 */
	private static Object alignment( String name ) {
		// The name arrays hold entries in steps of three, with the name at i and the returned
		// object at i + 1; horizontal names are searched first.
		for( Object[] names : new Object[][] { FormLayoutAdapter.hAlignNames, FormLayoutAdapter.vAlignNames } ) {
			for( int i = 0; i < names.length; i += 3 ) {
				if( names[i].equals( name ) )
					return names[i + 1];
			}
		}
		throw new IllegalArgumentException( "Unknown alignment \"" + name + "\"." );
	}

	/**
	 * A class that is not found is collected, and null returned; so is a null name.
	 */
	private Class<?> loadClass( String className ) {
		// Classes are loaded without running their static initializers.
		if( className == null )
			return null;
		try {
			return Class.forName( className, false, classLoader );
		} catch( ClassNotFoundException ex ) {
			exceptions.add( ex );
			return null;
		}
	}
}
