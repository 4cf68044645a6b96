/*
 * Reads the root element of a NetBeans form and builds a FormModel from it. convert derives the
 * form's Swing or AWT class from the form type, then component walks each element recursively:
 * properties become FormObject properties, a Layout becomes a FormLayoutManager, and SubComponents
 * become children whose constraints are chosen to match the parent's layout class. A free-design
 * layout becomes the horizontal and vertical group strings of GroupLayout. Anything not understood
 * is reported through warn and skipped, except an unknown form type and an unknown free-design
 * element, which throw.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.List;

import javax.swing.BoxLayout;

import org.jdesktop.layout.GroupLayout;
import org.w3c.dom.Element;

/**
 * Converts a NetBeans .form file: the form's class, its containers and components with their
 * names, the properties of plain values, and the layouts that this designer holds (free design
 * as GroupLayout).
 */
class NetBeansFormConverter
	extends FormConverter
{
	NetBeansFormConverter( List<String> warnings ) {
		super( warnings );
	}

	@Override
	FormModel convert( Element form ) throws IOException {
		// e.g. "org.netbeans.modules.form.forminfo.JPanelFormInfo" is a javax.swing.JPanel
		String type = form.getAttribute( "type" );
		String info = type.substring( type.lastIndexOf( '.' ) + 1 );
		// "FormInfo" is 8 characters long, so a type whose simple name is exactly "FormInfo"
		// leaves no class name and is rejected.
		if( !info.endsWith( "FormInfo" ) || info.length() == 8 )
			throw new IOException( "Unknown form type \"" + type + "\"." );
		String className = info.substring( 0, info.length() - 8 );
		// A name starting with J is taken from javax.swing and any other from java.awt, so
		// "JPanelFormInfo" gives javax.swing.JPanel and "FrameFormInfo" gives java.awt.Frame.
		className = (className.startsWith( "J" ) ? "javax.swing." : "java.awt.") + className;
		// A class that loadClass cannot resolve gives null here and is reported with the same
		// message as a malformed type.
		if( loadClass( className, null ) == null )
			throw new IOException( "Unknown form type \"" + type + "\"." );

		// The root element is read like any component, starting from the component that createForm
		// returns; convert then returns the inherited model field.
		component( createForm( className ), form );
		return model;
	}

	/**
	 * The properties, layout and children of the component's element.
	 */
	private void component( FormComponent component, Element e ) {
		// Children are handled in document order. A SubComponents element doesn't need its Layout
		// sibling to have been read first, because it looks that sibling up itself.
		for( Element child : children( e, null ) ) {
			switch( child.getTagName() ) {
				case "Properties":
					properties( component, child );
					break;
				case "Layout":
					layout( (FormContainer) component, child );
					break;
				case "SubComponents":
					// The parent's layout class decides which of each child's Constraint elements
					// applies. Without a Layout sibling the empty string is passed, and it matches
					// only a Constraint whose layoutClass attribute is empty or missing, since DOM
					// getAttribute returns "" for a missing attribute.
					Element layout = child( e, "Layout" );
					subComponents( (FormContainer) component, child, (layout != null) ? layout.getAttribute( "class" ) : "" );
					break;
				case "Constraints":		// read by the parent
				case "AuxValues":		// settings of the other builder
				case "SyntheticProperties":
					break;
				default:
					warn( child.getTagName() + " of " + component.getName() + " skipped." );
			}
		}
	}

	/**
	 * The children, with their constraints in the given layout class of the container.
	 */
	private void subComponents( FormContainer container, Element subComponents, String layoutClass ) {
		for( Element e : children( subComponents, null ) ) {
			String tag = e.getTagName();
			if( !tag.equals( "Component" ) && !tag.equals( "Container" ) ) {
				warn( tag + " " + e.getAttribute( "name" ) + " skipped." );
				continue;
			}
			String className = e.getAttribute( "class" );
			// The tag, not the class, decides whether the child may hold children of its own.
			FormComponent component = tag.equals( "Container" ) ? new FormContainer( className ) : new FormComponent( className );
			component.setName( e.getAttribute( "name" ) );
			// The child is added with its constraints before its own element is read; null is
			// passed when no Constraint matches the parent's layout class.
			container.add( component, constraints( component, e, layoutClass ) );
			component( component, e );
		}
	}

	private void properties( FormObject object, Element properties ) {
		for( Element p : children( properties, null ) ) {
			// Only Property elements are read. Other tags, and Property elements whose value can't
			// be built, are reported with their name and type attribute and skipped.
			Object value = p.getTagName().equals( "Property" ) ? value( p ) : null;
			if( value != null )
				object.setProperty( p.getAttribute( "name" ), value );
			else
				warn( "Property " + p.getAttribute( "name" ) + " (" + p.getAttribute( "type" ) + ") skipped." );
		}
	}

	/**
	 * The plain value of a property: attribute "value" of a string, a number or a boolean, or a
	 * color, font, dimension or insets element; else null.
	 */
	private static Object value( Element p ) {
		Element v = child( p, null );
		// Without a child element the value comes from the "value" attribute, parsed by parseValue
		// for the class named in the "type" attribute; without a value attribute the property is
		// skipped.
		if( v == null )
			return p.hasAttribute( "value" ) ? parseValue( loadClass( p.getAttribute( "type" ), null ), p.getAttribute( "value" ) ) : null;
		switch( v.getTagName() ) {
			case "Color":
				// The color parts are hexadecimal, so red="ff" gives 255; a Color element without
				// a red attribute gives null, and the property is skipped.
				return v.hasAttribute( "red" )
					? new Color( Integer.parseInt( v.getAttribute( "red" ), 16 ), Integer.parseInt( v.getAttribute( "green" ), 16 ),
						Integer.parseInt( v.getAttribute( "blue" ), 16 ) )
					: null;
			case "Font":
				// A missing style or size falls back to Font.PLAIN and 12.
				return new Font( v.getAttribute( "name" ), intAttr( v, "style", Font.PLAIN ), intAttr( v, "size", 12 ) );
			case "Dimension":
				// "[100, 50]" gives width 100 and height 50.
				int[] size = numbers( v.getAttribute( "value" ) );
				return new Dimension( size[0], size[1] );
			case "Insets":
				int[] insets = numbers( v.getAttribute( "value" ) );
				// The four numbers are taken in the order of the Insets constructor: top, left,
				// bottom, right.
				return new Insets( insets[0], insets[1], insets[2], insets[3] );
		}
		return null;
	}

	/** E.g. "[1, 2, 3, 4]". */
	private static int[] numbers( String s ) {
		// Brackets are removed and the rest is split on commas, so "[1, 2, 3, 4]" becomes {1, 2,
		// 3, 4}; a part that isn't an integer after trimming throws NumberFormatException.
		String[] parts = s.replace( "[", "" ).replace( "]", "" ).split( "," );
		int[] numbers = new int[parts.length];
		for( int i = 0; i < parts.length; i++ )
			numbers[i] = Integer.parseInt( parts[i].trim() );
		return numbers;
	}

	//---- layouts ----

	private void layout( FormContainer container, Element layout ) {
		String className = layout.getAttribute( "class" );
		// A Layout element without a class attribute is a free design.
		if( className.isEmpty() ) {
			freeDesign( container, layout );
			return;
		}

		Class<?> layoutClass;
		// Only the simple name after the last dot is matched; absolute and null designs both
		// become NullLayout.
		switch( className.substring( className.lastIndexOf( '.' ) + 1 ) ) {
			case "DesignBorderLayout":		layoutClass = BorderLayout.class; break;
			case "DesignFlowLayout":		layoutClass = FlowLayout.class; break;
			case "DesignGridBagLayout":		layoutClass = GridBagLayout.class; break;
			case "DesignBoxLayout":			layoutClass = BoxLayout.class; break;
			case "DesignGridLayout":		layoutClass = GridLayout.class; break;
			case "DesignCardLayout":		layoutClass = CardLayout.class; break;
			case "DesignAbsoluteLayout":
			case "DesignNullLayout":		layoutClass = NullLayout.class; break;
			case "JScrollPaneSupportLayout":
			case "JSplitPaneSupportLayout":
			case "JTabbedPaneSupportLayout":
				// these panes hold their children without a layout
				return;
			default:
				warn( "Layout " + className + " of " + container.getName() + " skipped." );
				return;
		}
		FormLayoutManager layoutManager = new FormLayoutManager( layoutClass );
		// The layout element's own properties are copied onto the layout manager in the same way
		// as a component's.
		properties( layoutManager, layout );
		container.setLayout( layoutManager );
	}

	/**
	 * The constraints of the component in the given layout of its parent, or null.
	 */
	private FormLayoutConstraints constraints( FormComponent component, Element e, String layoutClass ) {
		// The first Constraint whose layoutClass equals the parent's layout class and that has a
		// child element decides the result. Non-matching ones are skipped silently; an unknown
		// constraints element is warned about, and the search goes on.
		for( Element constraint : children( child( e, "Constraints" ), "Constraint" ) ) {
			Element c = child( constraint, null );
			if( c == null || !constraint.getAttribute( "layoutClass" ).equals( layoutClass ) )
				continue;
			switch( c.getTagName() ) {
				case "BorderConstraints":
					// Border, card and split pane constraints keep the attribute text as it is, as
					// a String constraint.
					return new FormLayoutConstraints( String.class, c.getAttribute( "direction" ) );
				case "CardConstraints":
					return new FormLayoutConstraints( String.class, c.getAttribute( "cardName" ) );
				case "JSplitPaneConstraints":
					return new FormLayoutConstraints( String.class, c.getAttribute( "position" ) );
				case "JTabbedPaneConstraints":
					// A tab has no constraints class; its title is kept as a property.
					FormLayoutConstraints tab = new FormLayoutConstraints( null );
					tab.setProperty( "title", c.getAttribute( "tabName" ) );
					return tab;
				case "AbsoluteConstraints":
					FormLayoutConstraints bounds = new FormLayoutConstraints( NullConstraints.class );
					bounds.setPropertyInt( "x", intAttr( c, "x", 0 ) );
					bounds.setPropertyInt( "y", intAttr( c, "y", 0 ) );
					// Width and height default to -1, and -1 is also passed to setPropertyInt as
					// the default value.
					bounds.setPropertyInt( "width", intAttr( c, "width", -1 ), -1 );
					bounds.setPropertyInt( "height", intAttr( c, "height", -1 ), -1 );
					return bounds;
				case "GridBagConstraints":
					return gridBagConstraints( c );
				default:
					warn( c.getTagName() + " of " + component.getName() + " skipped." );
			}
		}
		return null;
	}

	private static FormLayoutConstraints gridBagConstraints( Element c ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( GridBagConstraintsEx.class );
		// gridx and gridy default to GridBagConstraints.RELATIVE. The other ints are passed with
		// the usual GridBagConstraints defaults (1, CENTER, NONE, 0) as the default value.
		constraints.setPropertyInt( "gridx", intAttr( c, "gridX", GridBagConstraints.RELATIVE ) );
		constraints.setPropertyInt( "gridy", intAttr( c, "gridY", GridBagConstraints.RELATIVE ) );
		constraints.setPropertyInt( "gridwidth", intAttr( c, "gridWidth", 1 ), 1 );
		constraints.setPropertyInt( "gridheight", intAttr( c, "gridHeight", 1 ), 1 );
		constraints.setPropertyInt( "anchor", intAttr( c, "anchor", GridBagConstraints.CENTER ), GridBagConstraints.CENTER );
		constraints.setPropertyInt( "fill", intAttr( c, "fill", GridBagConstraints.NONE ), GridBagConstraints.NONE );
		constraints.setPropertyInt( "ipadx", intAttr( c, "ipadX", 0 ), 0 );
		constraints.setPropertyInt( "ipady", intAttr( c, "ipadY", 0 ), 0 );
		// Weights are stored only when non-zero, under lower-case names, so weightX becomes
		// weightx, as the field of GridBagConstraints.
		for( String weight : new String[] { "weightX", "weightY" } ) {
			double value = c.hasAttribute( weight ) ? Double.parseDouble( c.getAttribute( weight ) ) : 0;
			if( value != 0 )
				constraints.setProperty( weight.toLowerCase(), value );
		}
		Insets insets = new Insets( intAttr( c, "insetsTop", 0 ), intAttr( c, "insetsLeft", 0 ),
			intAttr( c, "insetsBottom", 0 ), intAttr( c, "insetsRight", 0 ) );
		// Insets are stored only when at least one side is non-zero.
		if( !insets.equals( new Insets( 0, 0, 0, 0 ) ) )
			constraints.setProperty( "insets", insets );
		return constraints;
	}

	/**
	 * Free design: the groups of each dimension as the group strings of GroupLayout.
	 */
	private static void freeDesign( FormContainer container, Element layout ) {
		FormLayoutManager layoutManager = new FormLayoutManager( GroupLayout.class );
		for( Element dimension : children( layout, "DimensionLayout" ) ) {
			// Only the first child element of each DimensionLayout is read; a dimension without
			// one sets no group.
			Element group = child( dimension, null );
			if( group != null ) {
				// dim "1" is vertical; any other value, including a missing one, is horizontal.
				layoutManager.setPropertyString( dimension.getAttribute( "dim" ).equals( "1" )
					? GroupLayoutSupport.VERTICAL_GROUP_PROPERTY : GroupLayoutSupport.HORIZONTAL_GROUP_PROPERTY, groupString( group ) );
			}
		}
		container.setLayout( layoutManager );
	}

	/**
	 * E.g. "par l {seq {comp label1::::p}, space u:::x}"; see {@link LayoutStringEncoder}.
	 */
	private static String groupString( Element e ) {
		StringBuilder buf = new StringBuilder();
		switch( e.getTagName() ) {
			case "Group":
				// A type of "103" makes a parallel group; any other value, or none, makes a
				// sequential one.
				boolean parallel = e.getAttribute( "type" ).equals( "103" );
				buf.append( parallel ? "par " : "seq " );
				if( parallel )
					buf.append( alignment( e, "groupAlignment" ) ).append( ':' );
				// Absent values leave empty fields between the colons, and trimTrailing drops the
				// empty tail. A parallel group with groupAlignment 0 and nothing else gives "par
				// l::::", trimmed to "par l", and a bare sequential group gives "seq".
				buf.append( alignment( e, "alignment" ) ).append( ':' ).append( size( e, "min" ) ).append( ':' ).append( size( e, "max" ) );
				trimTrailing( buf ).append( " {" );
				for( Element child : children( e, null ) )
					buf.append( (buf.charAt( buf.length() - 1 ) == '{') ? "" : ", " ).append( groupString( child ) );
				return buf.append( '}' ).toString();
			case "Component":
				// With id label1, no alignment and pref -2, this builds "comp label1::::p:", which
				// is trimmed to "comp label1::::p".
				buf.append( "comp " ).append( e.getAttribute( "id" ) ).append( "::" ).append( alignment( e, "alignment" ) );
				break;
			case "EmptySpace":
				String type = e.getAttribute( "type" );
				// A space of type unrelated with max Short.MAX_VALUE gives "space u:::x"; other
				// types leave the letter empty.
				buf.append( "space " ).append( type.equals( "unrelated" ) ? "u" : type.equals( "separate" ) ? "s" : "" );
				break;
			default:
				// Nothing here catches this, so it leaves convert as an IllegalArgumentException
				// rather than an IOException.
				throw new IllegalArgumentException( "Unknown element " + e.getTagName() + " in the free design." );
		}
		buf.append( ':' ).append( size( e, "min" ) ).append( ':' ).append( size( e, "pref" ) ).append( ':' ).append( size( e, "max" ) );
		return trimTrailing( buf ).toString();
	}

	private static String alignment( Element e, String name ) {
		// A missing value, or any value outside 0 to 3, gives an empty alignment field.
		switch( intAttr( e, name, -1 ) ) {
			case 0:		return "l";
			case 1:		return "t";
			case 2:		return "c";
			case 3:		return "b";
			default:	return "";
		}
	}

	private static String size( Element e, String name ) {
		int size = intAttr( e, name, -1 );
		// -1, which is also the value of a missing attribute, gives an empty field; -2 gives "p",
		// Short.MAX_VALUE gives "x", and anything else gives the number itself.
		return (size == -1) ? "" : (size == -2) ? "p" : (size == Short.MAX_VALUE) ? "x" : String.valueOf( size );
	}

	private static StringBuilder trimTrailing( StringBuilder buf ) {
		int end = buf.length();
		// Every string built here starts with a keyword, so the loop stops before it reaches the
		// start of the buffer.
		while( buf.charAt( end - 1 ) == ':' || buf.charAt( end - 1 ) == ' ' )
			end--;
		buf.setLength( end );
		return buf;
	}
}
