/*
 * Exercises LayoutManagerHelper.applyLayout and applyLayoutByClass on small form models built by
 * the panel helper. It checks how each target layout rewrites the constraints of the components,
 * and that a refused conversion leaves the old layout in place. Every conversion runs against the
 * shared Swing class context. The null-layout case supplies a FormViewAccess that answers bounds
 * and insets from a map, and the command-line case captures System.err to read its message. A last
 * case looks up the tabbed pane's handler and adds a label to it as a tab.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.application.CommandLineMain;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.NullLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

/**
 * Changing the layout of containers converts the constraints of their components; special
 * containers place their components themselves.
 */
class LayoutFrameworkTest
{
	/**
	 * Class context handed to every conversion, so all cases resolve layout and component classes
	 * the same way.
	 */
	private static final ClassContext SWING = new SwingFormType();

	/**
	 * Builds a JPanel model with the given layout class and componentCount labels named label0,
	 * label1 and so on, added without constraints so the conversion has to supply them.
	 */
	private static FormContainer panel( Class<?> layoutClass, int componentCount ) {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( layoutClass ) );
		for( int i = 0; i < componentCount; i++ ) {
			FormComponent label = new FormComponent( "javax.swing.JLabel" );
			label.setName( "label" + i );
			panel.add( label );
		}
		return panel;
	}

	@Test
	void flowToBorderLayoutGivesEachComponentADirection() {
		FormContainer panel = panel( FlowLayout.class, 3 );
		LayoutManagerHelper.applyLayout( SWING, panel, "java.awt.BorderLayout", null );

		assertEquals( BorderLayout.class, panel.getLayout().getLayoutClass() );
		assertEquals( "Center", panel.getComponent( 0 ).getConstraints().getProperty( "value" ) );
		assertEquals( "North", panel.getComponent( 1 ).getConstraints().getProperty( "value" ) );
		assertEquals( "South", panel.getComponent( 2 ).getConstraints().getProperty( "value" ) );

		// Six components are more than the five regions BorderLayout offers, so the conversion
		// must throw and the panel must keep its FlowLayout.
		FormContainer crowded = panel( FlowLayout.class, 6 );
		assertThrows( IllegalArgumentException.class,
			() -> LayoutManagerHelper.applyLayout( SWING, crowded, "java.awt.BorderLayout", null ) );
		assertEquals( FlowLayout.class, crowded.getLayout().getLayoutClass() );
	}

	@Test
	void nullLayoutKeepsTheBoundsOfTheDesignView() {
		FormContainer panel = panel( BorderLayout.class, 2 );
		HashMap<FormComponent, Rectangle> bounds = new HashMap<>();
		bounds.put( panel, new Rectangle( 100, 50, 300, 200 ) );
		bounds.put( panel.getComponent( 0 ), new Rectangle( 110, 60, 40, 20 ) );
		bounds.put( panel.getComponent( 1 ), new Rectangle( 160, 90, 50, 30 ) );
		// The view answers bounds from the map and fixed insets of top 5 and left 2; the other
		// methods return null or the given location.
		FormViewAccess view = new FormViewAccess() {
			@Override public FormProject getTreeModel() { return null; }
			@Override public FormContext2 getDesignView() { return null; }
			@Override public DesignComponent getComponentLocation( FormComponent component ) { return null; }
			@Override public Rectangle getComponentBounds( FormComponent component ) { return bounds.get( component ); }
			@Override public Insets getComponentInsets( FormComponent component ) { return new Insets( 5, 2, 0, 0 ); }
			@Override public DesignComponent convertLocation( DesignComponent location ) { return location; }
		};

		LayoutManagerHelper.applyLayout( SWING, panel, "com.garvodor.runtime.NullLayout", view );

		assertEquals( NullLayout.class, panel.getLayout().getLayoutClass() );
		// Bounds become relative to the panel's inside: label1's x of 160, minus the panel's 100
		// and the left inset 2, gives 58; its y of 90, minus 50 and the top inset 5, gives 35; the
		// size of 50 by 30 is kept.
		FormLayoutConstraints c = panel.getComponent( 1 ).getConstraints();
		assertEquals( new Rectangle( 58, 35, 50, 30 ), new Rectangle( c.getPropertyInt( "x" ), c.getPropertyInt( "y" ),
			c.getPropertyInt( "width" ), c.getPropertyInt( "height" ) ) );
	}

	@Test
	void gridConversionsKeepCellsAndSpans() {
		FormContainer panel = panel( GridBagLayout.class, 2 );
		FormLayoutConstraints wide = new FormLayoutConstraints( GridBagConstraintsEx.class );
		wide.setPropertyInt( "gridx", 1 );
		wide.setPropertyInt( "gridwidth", 2 );
		panel.getLayout().setConstraints( panel.getComponent( 1 ), wide );
		// Component 0 gets fresh GridBagConstraintsEx, so both components hold grid constraints
		// before the conversion.
		panel.getLayout().setConstraints( panel.getComponent( 0 ), new FormLayoutConstraints( GridBagConstraintsEx.class ) );

		// FormLayout puts a gap column between two columns
		LayoutManagerHelper.applyLayout( SWING, panel, "com.jgoodies.forms.layout.FormLayout", null );
		// With a gap after each column, zero-based column 1 lands on FormLayout column 3, after
		// column 1 and its gap; a span of 2 becomes 3 because it also covers the gap between its
		// two cells.
		FormLayoutConstraints cc = panel.getComponent( 1 ).getConstraints();
		assertEquals( 3, cc.getPropertyInt( "gridX" ) );
		assertEquals( 3, cc.getPropertyInt( "gridWidth" ) );

		// and the gap columns go again
		LayoutManagerHelper.applyLayout( SWING, panel, "java.awt.GridBagLayout", null );
		// The round trip must restore column 1 and span 2 exactly, so no cell drifts through
		// repeated conversions.
		FormLayoutConstraints gbc = panel.getComponent( 1 ).getConstraints();
		assertEquals( 1, gbc.getPropertyInt( "gridx" ) );
		assertEquals( 2, gbc.getPropertyInt( "gridwidth" ) );
	}

	@Test
	void commandLineRefusesConversionsThatNeedTheDesignView() {
		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		root.add( panel( NullLayout.class, 1 ) );
		model.setRoot( root );

		// System.err is swapped for a buffer and restored in finally, so a failed assertion never
		// leaves the stream redirected.
		PrintStream oldErr = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr( new PrintStream( err, true ) );
		try {
			// With a CommandLineMain as converter, converting away from NullLayout must throw
			// FormRuntimeException2, print the refusal to System.err and leave the panel's layout
			// untouched.
			assertThrows( FormRuntimeException2.class, () -> LayoutManagerHelper.applyLayoutByClass( SWING, model,
				"com.garvodor.runtime.NullLayout", "java.awt.GridBagLayout", new UnsupportedLayoutConverter( new CommandLineMain() ) ) );
		} finally {
			System.setErr( oldErr );
		}
		assertTrue( err.toString().contains( "to other layout not supported." ), err.toString() );
		assertEquals( NullLayout.class, ((FormContainer) root.getComponent( 0 )).getLayout().getLayoutClass() );
	}

	@Test
	void tabbedPaneShowsEachComponentAsATab() {
		ComponentHandler handler = LayoutLookup.INSTANCE.findLayoutAdapter( JTabbedPane.class );
		JTabbedPane tabbedPane = new JTabbedPane();
		JLabel label = new JLabel();
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setProperty( "title", "First" );

		// Index -1 is passed as the insertion position; the constraints' title becomes the tab's
		// title and the label becomes its content.
		handler.addComponent( ComponentUtils2.wrap( tabbedPane ), ComponentUtils2.wrapHandle( label ), constraints, -1 );

		assertEquals( 1, tabbedPane.getTabCount() );
		assertEquals( "First", tabbedPane.getTitleAt( 0 ) );
		assertSame( label, tabbedPane.getComponentAt( 0 ) );
	}
}
