/*
 * Builds a tree of FormFileNode elements from a form model in memory, then writes the tree as XML
 * in one pass. write starts the "form" node, adds the model's own properties and recurses from the
 * root through writeComponent. writeComponent nests events, layout, menu bar, children with their
 * constraints, and binding groups. Every property value goes through writeValue, which picks a
 * type tag and a text or attributes; values without a tag of their own become XMLEncoder text in
 * encodeBean. All failures land in the shared exceptions list, and the tree is written only while
 * that list is empty.
 */
package com.garvodor.runtime;

import com.garvodor.EditorContext;
import com.garvodor.FormXmlWriter;
import com.garvodor.ModelHolder;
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
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;
import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.table.DefaultTableModel;

/**
 * Writes a form model as a form file: UTF-8 XML with a "form" element (content type, model
 * properties) that holds the "root" element. Components are "component", "container", "window"
 * or "nonVisual" elements (class, name) holding their "property", "auxiliary", "event",
 * "layout", "menuBar", "constraints" and child component elements; the root also holds
 * "bindingGroup" elements with "binding" elements. A "property" element has a name, a type
 * (none for strings) and the value; other values than those FormLoader knows are written with
 * java.beans.XMLEncoder (type "bean").
 */
public class FormSaver
{
	/** The type names of the primitive wrapper values. */
	static final Map<Class<?>, String> PRIMITIVE_TYPES = Map.of(
		Integer.class, "int", Long.class, "long", Short.class, "short", Byte.class, "byte",
		Float.class, "float", Double.class, "double", Boolean.class, "boolean", Character.class, "char" );

	/**
	 * Failures gathered over one save: problems XMLEncoder reports while encoding bean values, and
	 * an IOException from writing. Any entry makes write throw instead of returning normally.
	 */
	private final List<Exception> exceptions = new ArrayList<>();

	private FormSaver() {
	}

	/**
	 * Writes the form to the stream, which stays open. Nothing is written if a value cannot be
	 * encoded.
	 */
	public static void save( FormModel model, OutputStream out )
		throws MultiException
	{
		// A fresh instance per call keeps failures of one save out of the exceptions list of the
		// next.
		new FormSaver().write( model, out );
	}

	private void write( FormModel model, OutputStream out )
		throws MultiException
	{
		FormFileNode form = new FormFileNode( "form" );
		form.setProperty( "contentType", model.getContentType() );
		writeProperties( form, model );
		if( model.getRoot() != null )
			writeComponent( form, model.getRoot() );

		// Output begins only after the whole tree is built, so a value that could not be encoded
		// stops the save before a single byte reaches the stream.
		if( exceptions.isEmpty() ) {
			ModelHolder document = new ModelHolder();
			document.setModel( form );
			try {
				new FormXmlWriter( new OutputStreamWriter( out, StandardCharsets.UTF_8 ), "\t", "UTF-8" )
					.writeDocument( document );
			} catch( IOException ex ) {
				exceptions.add( ex );
			}
		}

		// Reached with failures from either stage. The first collected exception becomes the
		// cause, and the content type is carried along for the caller.
		if( !exceptions.isEmpty() ) {
			throw new MultiException( "Failed to save the form.", model.getContentType(),
				exceptions.toArray( new Exception[exceptions.size()] ) );
		}
	}

	private FormFileNode writeComponent( FormFileNode parent, FormComponent comp ) {
		// The checks run in this order, so a component that is an instance of several of these
		// types gets the first matching element name.
		String kind = (comp instanceof FormRoot) ? "root"
			: (comp instanceof FormWindow) ? "window"
			: (comp instanceof FormContainer) ? "container"
			: (comp instanceof FormNonVisual) ? "nonVisual"
			: "component";
		FormFileNode node = parent.add( kind );
		node.setProperty( "class", comp.getClassName() );
		node.setProperty( "name", comp.getName() );
		writeProperties( node, comp );
		if( comp.hasAuxiliary() )
			writeProperties( node.add( "auxiliary" ), comp.auxiliary() );

		for( FormEvent event : comp.getEvents() ) {
			FormFileNode eventNode = node.add( "event" );
			eventNode.setProperty( "listener", event.getListener() );
			eventNode.setProperty( "listenerMethod", event.getListenerMethod() );
			eventNode.setProperty( "handler", event.getHandler() );
			eventNode.setProperty( "passParams", String.valueOf( event.getPassParams() ) );
			eventNode.setProperty( "propertyName", event.getPropertyName() );
		}

		// Only containers get layout, menu bar and children. A null layout or constraints class is
		// written through className as a null attribute.
		if( comp instanceof FormContainer ) {
			FormContainer container = (FormContainer) comp;
			FormLayoutManager layout = container.getLayout();
			if( layout != null ) {
				FormFileNode layoutNode = node.add( "layout" );
				layoutNode.setProperty( "class", className( layout.getLayoutClass() ) );
				writeProperties( layoutNode, layout );
			}
			if( container.getMenuBar() != null )
				writeComponent( node.add( "menuBar" ), container.getMenuBar() );

			for( FormComponent child : container.getComponents() ) {
				// Each child is written by a recursive call. Its constraints go into the child's
				// own element, after all of its content, because the recursion returns that
				// element.
				FormFileNode childNode = writeComponent( node, child );
				FormLayoutConstraints constraints = child.getConstraints();
				if( constraints != null ) {
					FormFileNode constraintsNode = childNode.add( "constraints" );
					constraintsNode.setProperty( "class", className( constraints.getConstraintsClass() ) );
					writeProperties( constraintsNode, constraints );
				}
			}
		}

		// Binding groups are written only for the root, after all of its components, each group
		// with its bindings nested as "binding" elements.
		if( comp instanceof FormRoot ) {
			for( FormBindingGroup group : ((FormRoot) comp).getBindingGroups() ) {
				FormFileNode groupNode = node.add( "bindingGroup" );
				groupNode.setProperty( "class", className( group.getBindingGroupClass() ) );
				writeProperties( groupNode, group );
				for( FormBinding binding : group.getBindings() )
					writeProperties( groupNode.add( "binding" ), binding );
			}
		}
		return node;
	}

	private void writeProperties( FormFileNode node, FormObject obj ) {
		// One "property" element per entry, in the order properties() gives them. The key becomes
		// the name attribute, and writeValue adds the type and the value.
		for( Map.Entry<String, Object> e : obj.properties() ) {
			FormFileNode propertyNode = node.add( "property" );
			propertyNode.setProperty( "name", e.getKey() );
			writeValue( propertyNode, e.getValue() );
		}
	}

	/**
	 * Every branch sets type, text or both and may add attributes of its own. The two shared
	 * attributes are set once at the end, so a branch that leaves text null, such as "message",
	 * writes no value.
	 */
	private void writeValue( FormFileNode node, Object value ) {
		String type = null;
		String text = null;
		// An explicit null, stored as the FormObject.NULL_VALUE marker and matched by identity,
		// gets type "null" and no value.
		if( value instanceof String )
			text = (String) value;
		else if( value == FormObject.NULL_VALUE )
			type = "null";
		else if( PRIMITIVE_TYPES.containsKey( value.getClass() ) ) {
			// Wrapper types are matched by exact class, so Integer 42 becomes type "int" with
			// value "42".
			type = PRIMITIVE_TYPES.get( value.getClass() );
			text = value.toString();
		} else if( value instanceof FormReference ) {
			type = "reference";
			text = ((FormReference) value).getName();
		} else if( value instanceof FormMessage ) {
			type = "message";
			node.setProperty( "baseName", ((FormMessage) value).getBaseName() );
			node.setProperty( "key", ((FormMessage) value).getKey() );
		} else if( value instanceof FormMessageArray ) {
			FormMessageArray messages = (FormMessageArray) value;
			type = "messageArray";
			node.setProperty( "baseName", messages.getBaseName() );
			node.setProperty( "key", messages.getKey() );
			// The value of a message array is only its length as text, e.g. "3"; the entries
			// themselves are not written.
			text = String.valueOf( messages.getLength() );
		} else if( value instanceof SwingColor ) {
			type = "swingColor";
			node.setProperty( "key", ((SwingColor) value).getKey() );
			// This branch comes before the plain Color branch: the value is read as a Color here,
			// so the later branch would match it and drop its key. getRGB includes alpha, so
			// opaque red gives "ffff0000".
			text = Integer.toHexString( ((Color) value).getRGB() );
		} else if( value instanceof SwingFont ) {
			type = "swingFont";
			node.setProperty( "key", ((SwingFont) value).getKey() );
		} else if( value instanceof SwingDerivedFont ) {
			SwingDerivedFont font = (SwingDerivedFont) value;
			type = "derivedFont";
			node.setProperty( "nameChange", font.getNameChange() );
			node.setProperty( "styleChange", String.valueOf( font.getStyleChange() ) );
			node.setProperty( "sizeChange", String.valueOf( font.getSizeChange() ) );
			node.setProperty( "absoluteSize", String.valueOf( font.isAbsoluteSize() ) );
		} else if( value instanceof SwingBorder ) {
			type = "swingBorder";
			node.setProperty( "key", ((SwingBorder) value).getKey() );
		} else if( value instanceof SwingIcon ) {
			type = "icon";
			node.setProperty( "iconType", String.valueOf( ((SwingIcon) value).getType() ) );
			text = ((SwingIcon) value).getName();
		} else if( value instanceof Color ) {
			type = "color";
			// toHexString does not pad, so alpha shows only when it is nonzero; fully transparent
			// blue, 0x000000ff, gives "ff".
			text = Integer.toHexString( ((Color) value).getRGB() );
		} else if( value instanceof Font ) {
			Font font = (Font) value;
			type = "font";
			node.setProperty( "fontName", font.getName() );
			node.setProperty( "style", String.valueOf( font.getStyle() ) );
			node.setProperty( "size", String.valueOf( font.getSize() ) );
		} else if( value instanceof Insets ) {
			Insets insets = (Insets) value;
			type = "insets";
			// Written in the order top, left, bottom, right, e.g. "4,8,4,8".
			text = insets.top + "," + insets.left + "," + insets.bottom + "," + insets.right;
		} else if( value instanceof Dimension ) {
			type = "dimension";
			text = ((Dimension) value).width + "," + ((Dimension) value).height;
		} else if( value instanceof Point ) {
			type = "point";
			text = ((Point) value).x + "," + ((Point) value).y;
		} else if( value instanceof Rectangle ) {
			Rectangle r = (Rectangle) value;
			type = "rectangle";
			text = r.x + "," + r.y + "," + r.width + "," + r.height;
		} else if( value instanceof Class ) {
			type = "class";
			text = ((Class<?>) value).getName();
		} else if( value instanceof Enum ) {
			type = "enum";
			// getDeclaringClass is used instead of getClass, so a constant with its own body is
			// still recorded under its enum type.
			node.setProperty( "class", ((Enum<?>) value).getDeclaringClass().getName() );
			text = ((Enum<?>) value).name();
		} else if( value instanceof CellConstraints.Alignment ) {
			type = "alignment";
			text = value.toString();
		} else if( value instanceof FormBinding[] ) {
			// A binding array gets no value text; each element is written as a nested "binding"
			// element.
			type = "bindings";
			for( FormBinding binding : (FormBinding[]) value )
				writeProperties( node.add( "binding" ), binding );
		} else {
			// Anything without its own tag falls back to XMLEncoder text. Encoding problems go to
			// exceptions and end the save before output.
			type = "bean";
			text = encodeBean( value );
		}

		node.setProperty( "type", type );
		node.setProperty( "value", text );
	}

	/**
	 * Encodes the value with java.beans.XMLEncoder; what it cannot encode is collected.
	 */
	private String encodeBean( Object value ) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The encoder writes UTF-8 with an XML declaration and no indentation. Closing it at the
		// end of the block flushes the document into the buffer, which is then decoded with the
		// same charset. Its exceptions are collected instead of going to the default listener.
		try( XMLEncoder encoder = new XMLEncoder( out, "UTF-8", true, 0 ) ) {
			encoder.setExceptionListener( exceptions::add );
			// Writes an icon as a call to its two-argument constructor, with the arguments read
			// from its type and name properties.
			encoder.setPersistenceDelegate( SwingIcon.class, new DefaultPersistenceDelegate( new String[] { "type", "name" } ) );
			// a JGoodies empty border has no empty constructor: it is made from its sizes
			encoder.setPersistenceDelegate( Borders.EmptyBorder.class, new PersistenceDelegate() {
				@Override
				protected Expression instantiate( Object old, Encoder out ) {
					// The border is written as a call to the static Borders.createEmptyBorder,
					// with the single argument that EditorContext.sizes gives for the old border.
					return new Expression( old, Borders.class, "createEmptyBorder", new Object[] { EditorContext.sizes( (Borders.EmptyBorder) old ) } );
				}
			} );
			// the JDK writes a list model's size, but not its elements, and a table model's counts,
			// but not its column names and cells
			encoder.setPersistenceDelegate( DefaultListModel.class, new DefaultPersistenceDelegate() {
				@Override
				protected void initialize( Class<?> type, Object old, Object instance, Encoder out ) {
					// The inherited initialize is not called, so the only statements written are
					// one addElement per element, in list order.
					for( Object element : ((DefaultListModel<?>) old).toArray() )
						out.writeStatement( new Statement( old, "addElement", new Object[] { element } ) );
				}
			} );
			encoder.setPersistenceDelegate( DefaultTableModel.class, new PersistenceDelegate() {
				@Override
				protected Expression instantiate( Object old, Encoder out ) {
					DefaultTableModel table = (DefaultTableModel) old;
					// Column names are read one by one through getColumnName, and the data vector
					// holds the rows, so the constructor call rebuilds both the names and the
					// cells.
					Vector<String> columnNames = new Vector<>();
					for( int col = 0; col < table.getColumnCount(); col++ )
						columnNames.add( table.getColumnName( col ) );
					return new Expression( old, DefaultTableModel.class, "new", new Object[] { table.getDataVector(), columnNames } );
				}
			} );
			encoder.writeObject( value );
		}
		return new String( out.toByteArray(), StandardCharsets.UTF_8 );
	}

	private static String className( Class<?> cls ) {
		return (cls != null) ? cls.getName() : null;
	}
}
