/*
 * Checks the form model's rules without any UI. These are typed property access, defaults, and the
 * null marker; deep cloning with links that point into the copy; parent and model links on add,
 * insert and remove; and a visitor that can stop descending into children. Every test builds its
 * own small tree of FormComponent and FormContainer objects, sometimes under a FormRoot in a
 * FormModel, and checks the links directly.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The form model rules that loading, editing, copying and undo rest on.
 */
class ModelTest
{
	@Test
	void propertyBagDefaultsOrderAndNullMarker() {
		FormComponent c = new FormComponent( "javax.swing.JLabel" );
		c.setProperty( "text", "a" );
		c.setPropertyInt( "x", 5, 0 );
		// NULL_VALUE is stored as a marker for an explicit null, unlike an absent property.
		c.setProperty( "icon", FormObject.NULL_VALUE );

		// typed getters fall back to the default for absent or other-typed values
		assertEquals( 7, c.getPropertyInt( "text", 7 ) );
		assertEquals( "d", c.getPropertyString( "x", "d" ) );
		assertTrue( c.getPropertyBoolean( "visible", true ) );
		assertEquals( 5, c.getPropertyInt( "x" ) );
		// The marker comes back as itself and is not replaced by the default "def".
		assertSame( FormObject.NULL_VALUE, c.getProperty( "icon", "def" ) );

		// the default value removes the property; a new one goes to the given index
		c.setPropertyInt( "x", 0, 0 );
		assertNull( c.getProperty( "x" ) );
		c.setProperty( "x", 1, 3 );
		// The order check pins where index 3 places "x" among the two remaining entries.
		assertArrayEquals( new String[] { "text", "x", "icon" }, names( c ) );
	}

	@Test
	void cloneIsDeepAndDetached() {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setLayout( new FormLayoutManager( BorderLayout.class ) );
		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.addEvent( new FormEvent( "java.awt.event.MouseListener", "mouseClicked", "clicked", true, null ) );
		label.auxiliary().setProperty( "JavaCodeGenerator.variableLocal", true );
		panel.add( label, new FormLayoutConstraints( String.class, "North" ) );

		// The clone is expected to copy the child, the layout, the constraints, the event and the
		// auxiliary properties.
		FormContainer copy = (FormContainer) panel.clone();
		FormComponent labelCopy = copy.getComponent( 0 );
		assertNotSame( label, labelCopy );
		// Parent, layout container and constraint component links in the copy all point into the
		// copy, never back to the original.
		assertSame( copy, labelCopy.getParent() );
		assertSame( copy, copy.getLayout().getContainer() );
		assertSame( labelCopy, labelCopy.getConstraints().getComponent() );
		assertTrue( labelCopy.getConstraints().isEqual( label.getConstraints() ) );

		// Changing the copy's constraints, event handler and auxiliary property must leave the
		// original's values as they were.
		labelCopy.getConstraints().setProperty( "value", "South" );
		labelCopy.getEvent( 0 ).setHandler( "other" );
		labelCopy.auxiliary().setProperty( "JavaCodeGenerator.variableLocal", null );
		assertEquals( "North", label.getConstraints().getProperty( "value" ) );
		assertEquals( "clicked", label.getEvent( 0 ).getHandler() );
		assertTrue( label.hasAuxiliary() );
		// A clone of a child component starts with no parent.
		assertNull( ((FormComponent) label.clone()).getParent() );
	}

	@Test
	void childIndicesParentsAndModel() {
		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormContainer frame = new FormContainer( "javax.swing.JFrame" );
		root.add( frame );
		FormComponent a = new FormComponent( "A" ), b = new FormComponent( "B" ), c = new FormComponent( "C" );
		frame.add( a );
		frame.add( c );
		// Inserting at index 1 gives the order a, b, c.
		frame.add( b, 1 );
		assertEquals( 1, frame.getComponentIndex( b ) );
		assertSame( model, b.getModel() );

		FormLayoutConstraints cons = new FormLayoutConstraints( null );
		frame.remove( a );
		// Index 99 is past the end, so a goes last. Trace: a, b, c, then remove a gives b, c, then
		// a is added at the end, giving b, c, a.
		frame.add( a, cons, 99 );
		assertEquals( 2, frame.getComponentIndex( a ) );
		// Index 0 is now b. Removing it clears both its parent and its model.
		frame.remove( 0 );
		assertNull( b.getParent() );
		assertNull( b.getModel() );
		// The constraints object passed to add is kept as is and linked back to its component.
		assertSame( cons, a.getConstraints() );
		assertSame( a, cons.getComponent() );

		// a menu bar has no parent but belongs to the model through its owner
		FormContainer menuBar = new FormContainer( "javax.swing.JMenuBar" );
		FormComponent item = new FormComponent( "javax.swing.JMenuItem" );
		item.setName( "item" );
		menuBar.add( item );
		frame.setMenuBar( menuBar );
		assertSame( model, item.getModel() );
		assertSame( item, model.getFormComponent( "item" ) );
	}

	@Test
	void visitorSkipsChildrenWhenFalse() {
		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormContainer outer = new FormContainer( "P" );
		outer.setName( "outer" );
		FormComponent inner = new FormComponent( "L" );
		inner.setName( "inner" );
		outer.add( inner );
		root.add( outer );

		ArrayList<String> visited = new ArrayList<>();
		// Returning false stops descent, so inner is never visited. getNames still lists both
		// names.
		model.accept( c -> {
			visited.add( c.getName() );
			return false;
		} );
		assertEquals( java.util.List.of( "outer" ), visited );
		assertArrayEquals( new String[] { "outer", "inner" }, model.getNames() );
	}

	/**
	 * Collects property names in the iteration order of properties(), which the order checks
	 * depend on.
	 */
	private static String[] names( FormObject o ) {
		ArrayList<String> names = new ArrayList<>();
		for( Map.Entry<String, Object> e : o.properties() )
			names.add( e.getKey() );
		return names.toArray( new String[0] );
	}
}
