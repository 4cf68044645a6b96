/*
 * Exercises the GroupLayout free design end to end without a running designer. Group strings are
 * parsed into a layout tree and encoded back, and a null-layout panel is turned into a group
 * layout from the bounds of live Swing components. The strings are also applied to real panels,
 * the tree is edited through a controller's editor, and generated code is compiled and run. The
 * helpers panel, applyStrings and controller all use each component's name as its id in the
 * strings and in the component cache. That is how strings, tree and Swing components find each
 * other. H and V are sample strings for the decoding test.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.NullLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * GroupLayout free design: the layout is built from the bounds of the components, kept as group
 * strings, applied to the design view, edited (snapping, gaps, resizing, same size) and written
 * as Java code.
 */
class GroupLayoutTest
{
	/**
	 * The part after ';' is a second root group holding only d, which is why the parsed node
	 * reports two rows. The number right after a component's name is its size link, 0 for a here.
	 */
	private static final String H = "par l {seq {space :10:10:10, par t:l {comp a:0::p:80:p, comp b:::p:120:p}, space u, comp c:::p::p, space ::50:x}};par l {comp d:::p::p}";
	private static final String V = "par l {seq {space :10:10:10, comp a:0::p::p, space s:5, comp b:::p:35:p}, comp c:1:b:p::p};par l {comp d:::p::p}";

	/**
	 * The temporary directory serves as user.home and as the output directory for the generated
	 * and compiled class.
	 */
	@TempDir
	Path dir;

	/** A JPanel without layout holding a JButton for each bounds, named after the map keys. */
	private static JPanel panel( Map<String, Rectangle> bounds ) {
		// With no layout, the given bounds stay as set. The map's order decides each button's
		// index, which the tests rely on when they call getComponent(0).
		JPanel panel = new JPanel( null );
		for( Map.Entry<String, Rectangle> e : bounds.entrySet() ) {
			JButton button = new JButton( e.getKey() );
			button.setName( e.getKey() );
			button.setBounds( e.getValue() );
			panel.add( button );
		}
		return panel;
	}

	/** Lays out the panel with the group strings of the layout, as the design view does. */
	private static void applyStrings( JPanel panel, String name, FormLayoutManager layout ) {
		EditContext context = new EditContext();
		// The strings are parsed under the given name, which the strings treat as the id of the
		// container itself.
		LayoutStringEncoder.parseNode( context, name, layout.getPropertyString( GroupLayoutSupport.HORIZONTAL_GROUP_PROPERTY ),
			layout.getPropertyString( GroupLayoutSupport.VERTICAL_GROUP_PROPERTY ) );
		GroupLayout groupLayout = new GroupLayout( panel );
		panel.setLayout( groupLayout );
		// The applier resolves each id by scanning the panel's children for that name, and an
		// unknown id gives null.
		new LayoutApplier( context, panel, name ) {
			@Override
			protected Component getComponent( String id ) {
				for( Component c : panel.getComponents() ) {
					if( id.equals( c.getName() ) )
						return c;
				}
				return null;
			}
		}.applyLayout( groupLayout );
		// The panel is sized to its preferred size and laid out at once, so the bounds can be read
		// without showing a window.
		panel.setSize( panel.getPreferredSize() );
		panel.doLayout();
	}

	@Test
	void layoutBuiltFromBoundsPlacesTheComponentsThere() {
		Map<String, Rectangle> bounds = new LinkedHashMap<>();
		bounds.put( "a", new Rectangle( 10, 10, 80, 25 ) );
		bounds.put( "b", new Rectangle( 100, 10, 80, 25 ) );
		bounds.put( "c", new Rectangle( 10, 50, 170, 30 ) );
		bounds.put( "d", new Rectangle( 30, 100, 60, 20 ) );
		JPanel view = panel( bounds );

		// The model panel gets same-named buttons in the same order as the view, so a model index
		// is also the view index the stub below uses.
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "builtPanel" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		for( String name : bounds.keySet() ) {
			FormComponent comp = new FormComponent( JButton.class.getName() );
			comp.setName( name );
			panel.add( comp );
		}
		// The stub answers component locations by wrapping the live view component at the model
		// component's index, or the view itself for the panel. Its other answers are null or pass
		// the location through.
		FormViewAccess access = new FormViewAccess() {
			@Override public FormProject getTreeModel() { return null; }
			@Override public FormContext2 getDesignView() { return null; }
			@Override public DesignComponent getComponentLocation( FormComponent c ) {
				return ComponentUtils2.wrapHandle( (c == panel) ? view : view.getComponent( panel.getComponentIndex( c ) ) );
			}
			@Override public Rectangle getComponentBounds( FormComponent c ) { return null; }
			@Override public Insets getComponentInsets( FormComponent c ) { return null; }
			@Override public DesignComponent convertLocation( DesignComponent location ) { return location; }
		};

		// The conversion reads the live bounds through the stub and replaces the null layout with
		// the jdesktop GroupLayout.
		LayoutManagerHelper.applyLayout( new SwingFormType(), panel, "org.jdesktop.layout.GroupLayout", access );

		assertEquals( org.jdesktop.layout.GroupLayout.class, panel.getLayout().getLayoutClass() );
		// Applying the produced strings to the same view must put every button back at the bounds
		// it started from; the button's name is the failure message.
		applyStrings( view, "builtPanel", panel.getLayout() );
		for( Component c : view.getComponents() )
			assertEquals( bounds.get( c.getName() ), c.getBounds(), c.getName() );
	}

	@Test
	void groupStringsDecodeToTheTreeTheyEncode() {
		EditContext context = new EditContext();
		LayoutNode node = LayoutStringEncoder.parseNode( context, "panel", H, V );

		// Encoding the parsed tree must give back both strings exactly, character for character.
		assertEquals( H, LayoutStringEncoder.toHorizontalString( node ) );
		assertEquals( V, LayoutStringEncoder.toVerticalString( node ) );
		ComponentRef a = context.getNode( "a" ).getCell( 0 );
		assertTrue( a.getParent().isParallel() );
		// The parent of a is the parallel group written "par t:l", and its alignment reads as 1.
		assertEquals( 1, a.getParent().getGroupAlignment() );
		// This reads the size link written after a's name in the horizontal string, 0. The
		// same-size test later sees -1 once a link is removed.
		assertEquals( 0, context.getNode( "a" ).getPrefSize( 0 ) );
		// The ref in front of c is the "space u" written before it, which reads as UNRELATED
		// spacing.
		assertEquals( SpacingType.UNRELATED, ComponentRef.findAdjacentRef( context.getNode( "c" ).getCell( 0 ), 0, false ).getSpacing() );
		assertEquals( 2, node.getRowCount() );

		// renamed components are renamed in the strings, the rest stays as it is
		FormContainer container = new FormContainer( JPanel.class.getName() );
		container.setName( "panel" );
		FormLayoutManager layout = new FormLayoutManager( org.jdesktop.layout.GroupLayout.class );
		layout.setPropertyString( GroupLayoutSupport.HORIZONTAL_GROUP_PROPERTY, H );
		layout.setPropertyString( GroupLayoutSupport.VERTICAL_GROUP_PROPERTY, V );
		container.setLayout( layout );
		HashMap<String, String> renames = new HashMap<>();
		renames.put( "b", "okButton" );
		// Only the name b is in the map, so only the occurrences "comp b:" change in both strings,
		// and every other name and spacing stays as it was.
		GroupLayoutMigrator.applyGroupStrings( container, renames );
		assertEquals( H.replace( "comp b:", "comp okButton:" ), layout.getPropertyString( GroupLayoutSupport.HORIZONTAL_GROUP_PROPERTY ) );
		assertEquals( V.replace( "comp b:", "comp okButton:" ), layout.getPropertyString( GroupLayoutSupport.VERTICAL_GROUP_PROPERTY ) );
	}

	@Test
	void generatedCodeCompilesAndLaysOutLikeTheDesigner() throws Exception {
		String userHome = System.getProperty( "user.home" );
		// Anything the designer environment reads under the home directory comes from the
		// temporary directory instead. The finally block restores the property and resets the
		// registry so later tests start from the usual state.
		System.setProperty( "user.home", dir.toString() );
		DesignerRegistry.setDesigner( new DesignerEnvironment() );
		try {
			FormProject project = DesignerRegistry.getDesigner().getProjectContext( new Project( dir.resolve( "p.jfdproj" ).toFile() ) );
			FormContainer form = new FormContainer( JPanel.class.getName() );
			form.setName( "this" );
			FormLayoutManager layout = new FormLayoutManager( org.jdesktop.layout.GroupLayout.class );
			// Both buttons carry size link 1, so they get the same width, and "space u" asks for
			// an unrelated gap between them.
			layout.setPropertyString( GroupLayoutSupport.HORIZONTAL_GROUP_PROPERTY, "par l {seq {space :10:10:10, comp ok:1, space u, comp cancel:1}}" );
			layout.setPropertyString( GroupLayoutSupport.VERTICAL_GROUP_PROPERTY, "par l {seq {space :10:10:10, par b {comp ok, comp cancel}, space ::10:x}}" );
			form.setLayout( layout );
			for( String name : new String[] { "ok", "cancel" } ) {
				FormComponent button = new FormComponent( JButton.class.getName() );
				button.setName( name );
				button.setProperty( "text", name.equals( "ok" ) ? "OK" : "Cancel" );
				form.add( button );
			}
			FormRoot root = new FormRoot();
			root.add( form );
			FormModel model = new FormModel();
			model.setRoot( root );

			TextDocument doc = new TextDocument( "" );
			// The code is generated for a form file named Dialog.jfd, so the class to compile and
			// load is Dialog.
			new CodeGenerator2( new ClassLoaderBeanInfoProvider( null ), project ).generate( model, null, "Dialog.jfd", doc );
			String code = doc.getText();
			assertTrue( code.contains( "new GroupLayout(this)" ), code );
			assertTrue( code.contains( "addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)" ), code );

			Path src = Files.writeString( dir.resolve( "Dialog.java" ), code );
			// The system compiler returns 0 on success, and the generated code is the failure
			// message so a compile error shows the source.
			assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, null, null, "-d", dir.toString(), src.toString() ), code );
			// The test's class loader is the parent, so the compiled Dialog finds the layout
			// classes it uses on the test class path.
			JPanel dialog = (JPanel) new URLClassLoader( new URL[] { dir.toUri().toURL() }, getClass().getClassLoader() )
				.loadClass( "Dialog" ).getConstructor().newInstance();
			dialog.setSize( dialog.getPreferredSize() );
			dialog.doLayout();
			JButton ok = (JButton) dialog.getComponent( 0 );
			JButton cancel = (JButton) dialog.getComponent( 1 );
			// The shared link gives equal widths, the leading space gives x 10, and cancel starts
			// at ok's right edge plus the unrelated gap that LayoutStyle reports between the two.
			assertEquals( ok.getWidth(), cancel.getWidth() );
			assertEquals( 10, ok.getX() );
			assertEquals( ok.getX() + ok.getWidth() + LayoutStyle.getInstance().getPreferredGap( ok, cancel,
				ComponentPlacement.UNRELATED, SwingConstants.EAST, dialog ), cancel.getX() );
		} finally {
			System.setProperty( "user.home", userHome );
			DesignerRegistry.reset();
		}
	}

	/** A layout model of the view components in the cache of a controller without design view. */
	private static GroupLayoutController controller( JPanel view, String name ) {
		// The controller has no design view, so its cache is filled by hand: the container under
		// the given name and each child under its own name, so the editor can measure them.
		GroupLayoutController controller = GroupLayoutController.forView( null );
		controller.componentCache.put( name, view );
		for( Component c : view.getComponents() )
			controller.componentCache.put( c.getName(), c );
		return controller;
	}

	@Test
	void snappedGapsBecomeDefaultGapsThatEditLayoutSpaceChanges() {
		Map<String, Rectangle> bounds = new LinkedHashMap<>();
		JButton probe = new JButton( "snapA" );
		// Both buttons are given the preferred size of a probe button, so they are the same size.
		// B starts far to the right at x 200.
		bounds.put( "snapA", new Rectangle( new java.awt.Point( 20, 20 ), probe.getPreferredSize() ) );
		bounds.put( "snapB", new Rectangle( new java.awt.Point( 200, 20 ), probe.getPreferredSize() ) );
		JPanel view = panel( bounds );
		view.setSize( 400, 200 );
		GroupLayoutController controller = controller( view, "snapPanel" );
		LayoutTree editor = controller.groupEditor;
		editor.addComponents( bounds, "snapPanel", false );

		// moving B close to A snaps it to the preferred gap
		Component a = view.getComponent( 0 );
		int gap = LayoutStyle.getInstance().getPreferredGap( (JButton) a, (JButton) view.getComponent( 1 ),
			ComponentPlacement.RELATED, SwingConstants.EAST, view );
		// The moved bounds lie 3 pixels beyond the related gap and 2 pixels lower than A. For
		// example, with A at x 20, width w and gap g, the moved x is 20 + w + g + 3.
		Rectangle moved = new Rectangle( a.getX() + a.getWidth() + gap + 3, 22, a.getWidth(), a.getHeight() );
		// With snapping on, x falls back to 20 + w + g and y back to A's 20. With the fifth
		// argument false, the moved bounds come back unchanged.
		Rectangle snapped = editor.snap( "snapPanel", moved, Arrays.asList( "snapB" ), "snapB", true, false );
		assertEquals( new Rectangle( a.getX() + a.getWidth() + gap, 20, a.getWidth(), a.getHeight() ), snapped );
		assertEquals( moved, editor.snap( "snapPanel", moved, Arrays.asList( "snapB" ), "snapB", false, false ) );

		// The view is updated before the drop so that the live bounds agree with the bounds that
		// are dropped.
		view.getComponent( 1 ).setBounds( snapped );
		Map<String, Rectangle> drop = new HashMap<>();
		drop.put( "snapB", snapped );
		editor.addComponents( drop, "snapPanel", true );
		LayoutNode b = controller.groupTree.getNode( "snapB" );
		ComponentRef between = ComponentRef.findAdjacentRef( b.getCell( 0 ), 0, false );
		assertTrue( between.isGap() );
		// A preferred size of -1 marks the gap as a default gap rather than one with a fixed
		// number of pixels.
		assertEquals( -1, between.getPreferredSize() );

		// Edit Layout Space: the default gap between components has three named sizes
		SizeConstants info = GapSpecHelper.buildGapInfo( b, 0, 0, controller.gapDefaults );
		// Kind -2 and the MIN_PREF_MAPPING items describe the default gap. validateGapObject
		// returns null for a valid value and a message otherwise, so -3 passes while "-1", "40000"
		// and "wide" are refused.
		assertEquals( -2, info.kind );
		assertEquals( SizeConstants.MIN_PREF_MAPPING, info.items );
		assertNull( GapSpecHelper.validateGapObject( -3, info.items ) );
		assertNotNull( GapSpecHelper.validateGapObject( "-1", info.items ) );
		assertNotNull( GapSpecHelper.validateGapObject( "40000", info.items ) );
		assertNotNull( GapSpecHelper.validateGapObject( "wide", info.items ) );
		// The named size -3 is set with the resizable flag on, and reading the gap again shows
		// both changes.
		GapSpecHelper.applyGapObject( controller.groupTree, b, 0, 0, -3, true, info.items );
		SizeConstants changed = GapSpecHelper.buildGapInfo( b, 0, 0, controller.gapDefaults );
		assertEquals( -3, changed.kind );
		assertTrue( changed.resizable );
		// Typed text with spaces around it is accepted, and the gap becomes a fixed 24.
		GapSpecHelper.applyGapObject( controller.groupTree, b, 0, 0, " 24 ", false, info.items );
		assertEquals( 24, GapSpecHelper.buildGapInfo( b, 0, 0, controller.gapDefaults ).kind );

		// the gap left of A goes to the container border: one default size
		assertEquals( SizeConstants.DEFAULT_MAPPING, GapSpecHelper.buildGapInfo( controller.groupTree.getNode( "snapA" ), 0, 0, controller.gapDefaults ).items );
	}

	@Test
	void resizingAnchoringAndSameSizeChangeTheGroups() {
		Map<String, Rectangle> bounds = new LinkedHashMap<>();
		bounds.put( "sizeA", new Rectangle( 10, 10, 60, 25 ) );
		bounds.put( "sizeB", new Rectangle( 10, 45, 90, 25 ) );
		JPanel view = panel( bounds );
		view.setSize( 300, 200 );
		GroupLayoutController controller = controller( view, "sizePanel" );
		LayoutTree editor = controller.groupEditor;
		editor.addComponents( bounds, "sizePanel", false );
		LayoutNode a = controller.groupTree.getNode( "sizeA" );
		LayoutNode container = controller.groupTree.getNode( "sizePanel" );
		// This is the first child of the root group of the container's first row, and its last
		// child is the gap after the components.
		ComponentRef rootSeq = container.getRows().get( 0 )[0].getChild( 0 );
		ComponentRef trailingGap = rootSeq.getChild( rootSeq.getChildCount() - 1 );

		// anchored at the leading side by default; anchoring at the trailing side lets the
		// leading gap grow instead of the trailing one
		assertEquals( 0, editor.getResizeInfo( a, 0 )[0] );
		editor.alignEdge( a, 0, 1 );
		assertEquals( 1, editor.getResizeInfo( a, 0 )[0] );
		assertFalse( ComponentRef.canResize( trailingGap ) );
		editor.alignEdge( a, 0, 0 );
		assertTrue( ComponentRef.canResize( trailingGap ) );

		// a component that grows with the container keeps the trailing gap at its size
		editor.setMode( a, 0, true );
		assertTrue( editor.hasMode( a, 0 ) );
		assertFalse( ComponentRef.canResize( trailingGap ) );
		assertEquals( new int[] { -1, 0 }[1], editor.getResizeInfo( a, 0 )[1] );
		editor.setMode( a, 0, false );
		assertTrue( ComponentRef.canResize( trailingGap ) );

		// same width: linked in the layout, unlinked together
		assertEquals( 0, editor.getState( Arrays.asList( "sizeA", "sizeB" ), 0 ) );
		editor.apply( Arrays.asList( "sizeA", "sizeB" ), 0 );
		assertEquals( 1, editor.getState( Arrays.asList( "sizeA", "sizeB" ), 0 ) );
		FormLayoutManager layout = new FormLayoutManager( org.jdesktop.layout.GroupLayout.class );
		// The edited tree is encoded to strings and applied to a fresh panel built from the same
		// bounds, where the widths of 60 and 90 must come out equal.
		layout.setPropertyString( GroupLayoutSupport.HORIZONTAL_GROUP_PROPERTY, LayoutStringEncoder.toHorizontalString( container ) );
		layout.setPropertyString( GroupLayoutSupport.VERTICAL_GROUP_PROPERTY, LayoutStringEncoder.toVerticalString( container ) );
		JPanel laidOut = panel( bounds );
		applyStrings( laidOut, "sizePanel", layout );
		assertEquals( laidOut.getComponent( 1 ).getWidth(), laidOut.getComponent( 0 ).getWidth() );
		// Removing only sizeA from the link leaves sizeB with no link either, so its link reads
		// -1.
		editor.remove( Arrays.asList( "sizeA" ), 0 );
		assertEquals( -1, controller.groupTree.getNode( "sizeB" ).getPrefSize( 0 ) );
	}

	/** Containers of the view that the applier may not know of still get laid out. */
	@Test
	void componentsOutsideTheModelAreStillPlaced() {
		Map<String, Rectangle> bounds = new LinkedHashMap<>();
		bounds.put( "known", new Rectangle( 0, 0, 50, 20 ) );
		bounds.put( "unknown", new Rectangle( 0, 0, 50, 20 ) );
		JPanel view = panel( bounds );
		FormLayoutManager layout = new FormLayoutManager( org.jdesktop.layout.GroupLayout.class );
		// The strings place only "known", after a fixed 30-pixel space, and never mention
		// "unknown".
		layout.setPropertyString( GroupLayoutSupport.HORIZONTAL_GROUP_PROPERTY, "par l {seq {space :30:30:30, comp known}}" );
		layout.setPropertyString( GroupLayoutSupport.VERTICAL_GROUP_PROPERTY, "par l {comp known}" );
		// Swing's GroupLayout fails to lay out a child that is missing from its groups, yet this
		// layout completes. Known sits at x 30 and unknown ends up at x 0.
		applyStrings( view, "outside", layout );
		Container c = view;
		assertEquals( 30, c.getComponent( 0 ).getX() );
		assertEquals( 0, c.getComponent( 1 ).getX() );
	}

	@Test
	void anchoringAtTheTrailingSideGrowsTheOutermostLeadingGap() {
		Map<String, Rectangle> bounds = new LinkedHashMap<>();
		bounds.put( "rowA", new Rectangle( 10, 10, 60, 25 ) );
		bounds.put( "rowB", new Rectangle( 100, 10, 60, 25 ) );
		JPanel view = panel( bounds );
		view.setSize( 300, 200 );
		GroupLayoutController controller = controller( view, "rowPanel" );
		controller.groupEditor.addComponents( bounds, "rowPanel", false );
		ComponentRef b = controller.groupTree.getNode( "rowB" ).getCell( 0 );
		// This is the gap between rowA and rowB, the ref just before B's cell.
		ComponentRef between = ComponentRef.findAdjacentRef( b, 0, false );

		// After B is anchored at its trailing side, the gap between the buttons no longer resizes.
		// The first child of B's parent, the outermost leading gap, resizes instead.
		controller.groupEditor.alignEdge( controller.groupTree.getNode( "rowB" ), 0, 1 );
		assertTrue( between.isGap() );
		assertFalse( ComponentRef.canResize( between ) );
		assertTrue( ComponentRef.canResize( b.getParent().getChild( 0 ) ) );
	}
}
