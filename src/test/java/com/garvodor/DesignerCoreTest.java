/*
 * Tests the designer's core on plain Swing trees and on the form model. They cover hit testing and
 * point conversion through wrapped handles, changing a layout constraint through a container's
 * property holder, hiding a panel when its component leaves it, and keyboard navigation among form
 * components. Each test builds its own small tree and shares no state with the others.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormRoot;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/**
 * The design view's components as the designer sees them, and the rules that selection and
 * layout changes in the design view rest on.
 */
class DesignerCoreTest
{
	@Test
	void hitTestingFindsTheDeepestVisibleComponent() {
		JPanel root = new JPanel( null );
		JPanel panel = new JPanel( null );
		JButton button = new JButton();
		JLabel hidden = new JLabel();
		root.add( panel );
		panel.add( hidden );
		panel.add( button );
		panel.setBounds( 20, 10, 100, 50 );
		button.setBounds( 5, 5, 30, 20 );
		// The hidden label has the same bounds as the button and is added before it, so it sits
		// above the button in z-order. The hit below still reaches the button, which shows that
		// invisible components are skipped.
		hidden.setBounds( 5, 5, 30, 20 );
		hidden.setVisible( false );
		root.setSize( 200, 100 );

		DesignContainer rootHandle = ComponentUtils2.wrap( root );
		// Root point (30,20) minus the panel's origin (20,10) is (10,10) in the panel. That lies
		// inside the button's 5..35 by 5..25 bounds, so the button is the deepest hit.
		DesignComponent hit = ComponentPointConverter.findComponentAt( rootHandle, 30, 20, false );
		assertSame( button, hit.getObject() );
		// assertSame needs identity, so wrapping the same button again must return the very handle
		// that the hit test returned.
		assertSame( ComponentUtils2.wrapHandle( button ), hit );
		// (100,40) becomes (80,30) in the panel, which is outside the button but inside the
		// panel's 100x50 bounds, so the panel itself is hit.
		assertSame( panel, ComponentPointConverter.findComponentAt( rootHandle, 100, 40, false ).getObject() );
		// x 300 lies beyond the root's width of 200, so nothing is found and the result is null.
		assertNull( ComponentPointConverter.findComponentAt( rootHandle, 300, 20, false ) );

		// Point (1,1) in the button adds the button's (5,5) and the panel's (20,10) offsets, which
		// gives (26,16) in the root.
		assertEquals( new Point( 26, 16 ), ComponentPointConverter.convertPointWithOffset( hit, 1, 1, rootHandle, true ) );
	}

	@Test
	void newConstraintsKeepTheComponentsOrder() {
		JPanel container = new JPanel( new BorderLayout() );
		JButton first = new JButton();
		JButton second = new JButton();
		container.add( first, BorderLayout.NORTH );
		container.add( second, BorderLayout.CENTER );

		BorderLayout layout = (BorderLayout) container.getLayout();
		// Moves the first button from NORTH to SOUTH through the container's property holder. The
		// assertions below require that it keeps z-order 0 and its parent, so the component must
		// not be re-added at the end.
		ComponentUtils2.wrap( container ).getPropertyHolder().setProperty( ComponentUtils2.wrapHandle( first ), BorderLayout.SOUTH );

		assertEquals( BorderLayout.SOUTH, layout.getConstraints( first ) );
		assertEquals( 0, container.getComponentZOrder( first ) );
		assertSame( container, first.getParent() );
	}

	@Test
	void removingAComponentHidesItsPanel() {
		JButton button = new JButton();
		ContainerPanel panel = new ContainerPanel( button, new ValueAccessor() {
			@Override
			public Object getValue( ContainerPanel editor ) {
				return null;
			}

			@Override
			public void setValue( ContainerPanel editor, Object value ) {
			}
		} );
		// The listener gets the form component, the button and the panel. The assertion below
		// expects the panel to be hidden once the button is removed from it.
		button.addHierarchyListener( new ParentVisibilityListener( new FormComponent( "javax.swing.JButton" ), button, panel ) );

		panel.remove( button );
		assertFalse( panel.isVisible() );
	}

	@Test
	void navigationKeysGoToSiblingsParentAndChild() {
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		FormComponent a = new FormComponent( "javax.swing.JButton" );
		FormComponent b = new FormComponent( "javax.swing.JButton" );
		FormComponent c = new FormComponent( "javax.swing.JButton" );
		root.add( panel );
		panel.add( a );
		panel.add( b );
		panel.add( c );

		// The shared navigator is asked about b in the middle of a, b, c under a panel that sits
		// directly under the root.
		ComponentNavigator2 nav = ComponentNavigator2.INSTANCE;
		assertSame( c, nav.findNext( b ) );
		assertSame( a, nav.findPreviousComponent( b ) );
		assertNull( nav.findNextComponent( c ) );
		assertNull( nav.findPrevious( a ) );
		assertSame( a, nav.getFirstComponent( c ) );
		assertSame( c, nav.getLastComponent( a ) );
		// getNoPreviousComponent yields the parent for a child, and null for the panel, whose
		// parent is the root. getNoNextComponent yields the first child of a container, and null
		// for a button with no children.
		assertSame( panel, nav.getNoPreviousComponent( b ) );
		assertNull( nav.getNoPreviousComponent( panel ) );
		assertSame( a, nav.getNoNextComponent( panel ) );
		assertNull( nav.getNoNextComponent( a ) );
	}
}
