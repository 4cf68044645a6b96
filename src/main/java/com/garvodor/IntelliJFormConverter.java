/*
 * Reads the DOM of an IntelliJ IDEA .form file into a form model. convert finds the root "grid".
 * container gives each panel a GridLayoutManager entry and walks the panel's elements. children
 * creates one component per element, adds it with constraints from its "constraints"/"grid"
 * element and recurses into nested grids. Property values are converted where they are plain;
 * anything that can't be carried over becomes a warning rather than an error. Components without a
 * binding are collected and named only at the end.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.SwingDerivedFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.w3c.dom.Element;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

/**
 * Converts an IntelliJ IDEA .form file: its panels with GridLayoutManager, the components in
 * them, named by their binding, and the properties of plain values.
 */
class IntelliJFormConverter
	extends FormConverter
{
	/** Components without binding, named when all bound names are known. */
	private final List<FormComponent> unnamed = new ArrayList<>();

	IntelliJFormConverter( List<String> warnings ) {
		super( warnings );
	}

	@Override
	FormModel convert( Element form ) throws IOException {
		// The form's "grid" child is the root panel; without one there is nothing to convert, and
		// this is the only hard failure.
		Element grid = child( form, "grid" );
		if( grid == null )
			throw new IOException( "The form holds no panel." );
		// Other top-level elements with content can't be carried over, so each is reported; empty
		// ones are dropped silently.
		for( Element e : children( form, null ) ) {
			if( e != grid && !children( e, null ).isEmpty() )
				warn( e.getTagName() + " skipped." );
		}

		// The root's class defaults to JPanel when the grid names none.
		container( createForm( grid.hasAttribute( "class" ) ? grid.getAttribute( "class" ) : JPanel.class.getName() ), grid );
		// Naming waits until the whole tree is read, so generated names are chosen while every
		// bound name is already in the model.
		for( FormComponent component : unnamed )
			component.setName( ComponentHost.createUniqueName( model, component.getClassName() ) );
		return model;
	}

	private void container( FormContainer container, Element grid ) {
		// A missing layout-manager attribute reads as empty and is accepted silently; any other
		// manager is converted as GridLayoutManager, with a warning.
		String manager = grid.getAttribute( "layout-manager" );
		if( !manager.isEmpty() && !manager.equals( "GridLayoutManager" ) )
			warn( "Layout " + manager + " of " + name( container ) + " taken as GridLayoutManager." );
		FormLayoutManager layout = new FormLayoutManager( GridLayoutManager.class );
		// Counts default to 1 and gaps to 0; negative gaps are clamped to 0.
		layout.setPropertyInt( "$columnCount", intAttr( grid, "column-count", 1 ) );
		layout.setPropertyInt( "$rowCount", intAttr( grid, "row-count", 1 ) );
		layout.setPropertyInt( "$hGap", Math.max( intAttr( grid, "hgap", 0 ), 0 ), 0 );
		layout.setPropertyInt( "$vGap", Math.max( intAttr( grid, "vgap", 0 ), 0 ), 0 );
		container.setLayout( layout );

		for( Element e : children( grid, null ) ) {
			switch( e.getTagName() ) {
				case "properties":
					properties( container, e );
					break;
				case "children":
					children( container, e );
					break;
				// Cell constraints belong to the parent and were already read in children when
				// this container was added.
				case "constraints":		// read by the parent
					break;
				case "margin":
					// A margin is reported only when at least one side is non-zero.
					if( intAttr( e, "top", 0 ) != 0 || intAttr( e, "left", 0 ) != 0 || intAttr( e, "bottom", 0 ) != 0 || intAttr( e, "right", 0 ) != 0 )
						warn( "Margin of " + name( container ) + " skipped." );
					break;
				case "border":
					// Only a border of type none without a title is dropped silently.
					if( !e.getAttribute( "type" ).equals( "none" ) || e.hasAttribute( "title" ) )
						warn( "Border of " + name( container ) + " skipped." );
					break;
				default:
					warn( e.getTagName() + " of " + name( container ) + " skipped." );
			}
		}
	}

	private void children( FormContainer container, Element children ) {
		for( Element e : children( children, null ) ) {
			FormComponent component;
			switch( e.getTagName() ) {
				// The class attribute is taken as it stands; when it is absent, DOM returns an
				// empty string, which becomes the class name.
				case "component":
					component = new FormComponent( e.getAttribute( "class" ) );
					break;
				case "grid":
					component = new FormContainer( e.hasAttribute( "class" ) ? e.getAttribute( "class" ) : JPanel.class.getName() );
					break;
				// Both spacer kinds map to the one Spacer class.
				case "hspacer":
				case "vspacer":
					component = new FormComponent( Spacer.class.getName() );
					break;
				// Unknown elements are reported, and continue skips adding them.
				default:
					warn( e.getTagName() + " in " + name( container ) + " skipped." );
					continue;
			}
			// The name is set before anything else, so warnings from constraints and properties
			// can show it; unbound components wait in unnamed until convert names them.
			if( e.hasAttribute( "binding" ) )
				component.setName( e.getAttribute( "binding" ) );
			else
				unnamed.add( component );
			// Constraints come from the "grid" child of the element's "constraints" child.
			container.add( component, constraints( component, child( child( e, "constraints" ), "grid" ) ) );

			// A nested grid is read like the root, including its own properties; plain components
			// only have their properties read.
			if( component instanceof FormContainer )
				container( (FormContainer) component, e );
			else
				properties( component, child( e, "properties" ) );
		}
	}

	private FormLayoutConstraints constraints( FormComponent component, Element grid ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( GridConstraints.class );
		// Without a grid element, the constraints keep their own defaults.
		if( grid == null )
			return constraints;
		// Defaults for missing attributes: column and row 0, spans 1, fill none, anchor center,
		// both size policies "can shrink" and "can grow", indent 0.
		constraints.setPropertyInt( "column", intAttr( grid, "column", 0 ) );
		constraints.setPropertyInt( "row", intAttr( grid, "row", 0 ) );
		constraints.setPropertyInt( "colSpan", intAttr( grid, "col-span", 1 ), 1 );
		constraints.setPropertyInt( "rowSpan", intAttr( grid, "row-span", 1 ), 1 );
		constraints.setPropertyInt( "fill", intAttr( grid, "fill", GridConstraints.FILL_NONE ) );
		constraints.setPropertyInt( "anchor", intAttr( grid, "anchor", GridConstraints.ANCHOR_CENTER ), GridConstraints.ANCHOR_CENTER );
		// The two policy flags are OR-ed, so the default keeps both bits.
		int defaultPolicy = GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW;
		constraints.setPropertyInt( "hSizePolicy", intAttr( grid, "hsize-policy", defaultPolicy ), defaultPolicy );
		constraints.setPropertyInt( "vSizePolicy", intAttr( grid, "vsize-policy", defaultPolicy ), defaultPolicy );
		constraints.setPropertyInt( "indent", intAttr( grid, "indent", 0 ), 0 );
		// Cells that use the parent layout or hold nested elements carry sizing that isn't
		// converted; the values read above are still kept.
		if( grid.getAttribute( "use-parent-layout" ).equals( "true" ) || !children( grid, null ).isEmpty() )
			warn( "Sizes of " + name( component ) + " in its cell skipped." );
		return constraints;
	}

	private void properties( FormComponent component, Element properties ) {
		// When loadClass gives null, propertyType treats every "value" attribute as a string.
		Class<?> cls = loadClass( component.getClassName(), null );
		for( Element p : children( properties, null ) ) {
			Object value = value( cls, p );
			// Properties with no convertible value are reported and left unset.
			if( value != null )
				component.setProperty( p.getTagName(), value );
			else
				warn( "Property " + p.getTagName() + " of " + name( component ) + " skipped." );
		}
	}

	/**
	 * The plain value of a property element, or null: "value" as the bean property's type, a
	 * color, a size, insets, or a font, which is derived where it names not all three of name,
	 * style and size.
	 */
	private static Object value( Class<?> cls, Element p ) {
		// The first matching attribute wins, checked in this order: value, color, width, top, then
		// font.
		if( p.hasAttribute( "value" ) )
			return parseValue( propertyType( cls, p.getTagName() ), p.getAttribute( "value" ) );
		if( p.hasAttribute( "color" ) )
			return new Color( Integer.parseInt( p.getAttribute( "color" ) ), true );
		if( p.hasAttribute( "width" ) )
			return new Dimension( intAttr( p, "width", 0 ), intAttr( p, "height", 0 ) );
		if( p.hasAttribute( "top" ) )
			return new Insets( intAttr( p, "top", 0 ), intAttr( p, "left", 0 ), intAttr( p, "bottom", 0 ), intAttr( p, "right", 0 ) );
		// Non-font elements with none of the attributes above, and fonts with a swing-font
		// attribute, give null.
		if( !p.getTagName().equals( "font" ) || p.hasAttribute( "swing-font" ) )
			return null;

		String name = p.hasAttribute( "name" ) ? p.getAttribute( "name" ) : null;
		int style = intAttr( p, "style", -1 );
		int size = intAttr( p, "size", -1 );
		// Only a font that names all three parts is absolute; otherwise a derived font carries
		// just the given parts.
		if( name != null && style >= 0 && size >= 0 )
			return new Font( name, style, size );
		// the given style bits are added, the others removed
		int styleChange = (style < 0) ? 0 : style | ((~style & (Font.BOLD | Font.ITALIC)) << 16);
		// A missing size is passed as 0, together with false as the last argument.
		return new SwingDerivedFont( name, styleChange, Math.max( size, 0 ), size >= 0 );
	}

	/**
	 * The type of the bean property; a string where the class or the property is unknown.
	 */
	private static Class<?> propertyType( Class<?> cls, String name ) {
		if( cls != null ) {
			try {
				// Indexed-only properties report a null type and are passed over.
				for( PropertyDescriptor pd : Introspector.getBeanInfo( cls ).getPropertyDescriptors() ) {
					if( pd.getName().equals( name ) && pd.getPropertyType() != null )
						return pd.getPropertyType();
				}
			} catch( IntrospectionException ex ) {
				// unknown
			}
		}
		// An unknown class, an unknown property or a failed introspection all fall back to String,
		// so the raw text is kept as a string.
		return String.class;
	}

	private static String name( FormComponent component ) {
		// In messages, unbound components are named by the unqualified name of their class.
		return (component.getName() != null) ? component.getName() : StringUtils.unqualifiedClassName( component.getClassName() );
	}
}
