/*
 * Checks the palette support: its XML file format, the tree model the palette manager shows, and
 * the class chooser's name matchers. The first two tests round-trip a palette through
 * FormXmlParser and PaletteXmlWriter, and the round trip from the bundled resource must give
 * identical bytes. The tree test logs every TreeModelEvent as a compact string, so that the order
 * and path depth of the notifications can be compared in one assertion. The matcher test compares
 * match ranges as flat arrays of start and length pairs.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.jupiter.api.Test;

/**
 * The palette and its file, the palette manager's tree, and the class chooser's matching.
 */
class PaletteTreeTest
{
	private static final String PALETTE = "com/garvodor/swing/swing.palette";

	@Test
	void paletteFileLoadsIntoCategoriesAndItemsAndWritesBackEqual() throws Exception {
		byte[] original;
		// The resource is read as raw bytes rather than text so that the final comparison also
		// covers encoding and line endings.
		try( InputStream in = getClass().getClassLoader().getResourceAsStream( PALETTE ) ) {
			original = in.readAllBytes();
		}

		ComponentModel palette = FormXmlParser.parse( new ByteArrayInputStream( original ) );
		assertEquals( "Swing", palette.getName() );
		FormElement containers = palette.getItemByName( "containers" );
		assertEquals( "Containers", containers.getName() );
		PaletteItem panel = containers.getChild( 0 );
		assertEquals( "JPanel", panel.getName() );
		assertEquals( "javax.swing.JPanel", panel.getItemClassName() );
		assertEquals( PaletteItem.TYPE_CONTAINER, panel.getType() );
		assertEquals( PaletteItem.TYPE_WINDOW, palette.getItemByName( "windows" ).getChild( 0 ).getType() );
		assertEquals( PaletteItem.TYPE_NONVISUAL, palette.getItemByName( "other" ).getChild( 0 ).getType() );
		// The test expects child index 6 of the menus category to be the separator entry.
		assertEquals( "Separator", palette.getItemByName( "menus" ).getChild( 6 ).getName() );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PaletteXmlWriter.writePalette( palette, out );
		// The writer's output must equal the original file character for character, so formatting,
		// attribute order and escaping all have to be reproduced.
		assertEquals( new String( original, StandardCharsets.UTF_8 ), out.toString( "UTF-8" ) );
	}

	@Test
	void paletteFileKeepsHiddenCategoriesAndEscapesTexts() throws Exception {
		// The entities in the attributes check both decoding on read and re-escaping on write, and
		// the component element has no class attribute on purpose.
		String xml = "<palette name='P' version='2'>"
			+ "<category id='c' name='A &amp; B' description='say &quot;hi&quot;' hidden='true'>"
			+ "<component/>"
			+ "<nonvisual class='x.Y' description='&lt;none&gt;'/>"
			+ "</category></palette>";
		ComponentModel palette = FormXmlParser.parse( new ByteArrayInputStream( xml.getBytes( StandardCharsets.UTF_8 ) ) );
		FormElement category = palette.getItem( 0 );
		assertTrue( category.isHidden() );
		// The display name of a hidden category is its name followed by the text PaletteMessages
		// gives for index 0, while getName stays unsuffixed, as checked after the reload below.
		assertEquals( "A & B" + PaletteMessages.getString( 0 ), category.getDisplayName() );
		// an element without a class is skipped
		assertEquals( 1, category.getChildCount() );
		assertEquals( "Y", category.getChild( 0 ).getName() );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PaletteXmlWriter.writePalette( palette, out );
		ComponentModel again = FormXmlParser.parse( new ByteArrayInputStream( out.toByteArray() ) );
		FormElement category2 = again.getItem( 0 );
		assertTrue( category2.isHidden() );
		assertEquals( "A & B", category2.getName() );
		assertEquals( "say \"hi\"", category2.getDescription() );
		assertEquals( "<none>", category2.getChild( 0 ).getDescription() );
		assertEquals( 2, again.getVersion() );

		// an item of an unknown type cannot be written
		category.addChild( new PaletteItem( "Z", null, null, 7, "x.Z" ), -1 );
		// Type 7 is used as a value outside the known item types, so the writer has no element for
		// it and fails with an IOException rather than writing a partial file.
		assertThrows( IOException.class, () -> PaletteXmlWriter.writePalette( palette, new ByteArrayOutputStream() ) );
	}

	@Test
	void paletteManagerTreeFollowsAddedAndRemovedCategoriesAndItems() {
		ComponentModel palette = new ComponentModel( "P" );
		FormTreeModel treeModel = new FormTreeModel( palette );
		ArrayList<String> events = new ArrayList<>();
		treeModel.addTreeModelListener( new TreeModelListener() {
			@Override
			public void treeNodesInserted( TreeModelEvent e ) {
				// Only the path length and the first child index are logged: length 1 means the
				// palette root is the parent, and length 2 means a category is.
				events.add( "inserted " + e.getPath().length + " " + e.getChildIndices()[0] );
			}

			@Override
			public void treeNodesRemoved( TreeModelEvent e ) {
				events.add( "removed " + e.getPath().length + " " + e.getChildIndices()[0] + " " + e.getChildren()[0] );
			}

			@Override
			public void treeNodesChanged( TreeModelEvent e ) {
				events.add( "changed " + e.getPath().length );
			}

			@Override
			public void treeStructureChanged( TreeModelEvent e ) {
				events.add( "structure" );
			}
		} );

		FormElement first = new FormElement( palette.generateUniqueName(), "First", null, null );
		palette.insertItem( first, -1 );
		FormElement second = new FormElement( palette.generateUniqueName(), "Second", null, null );
		palette.insertItem( second, 0 );
		// generateUniqueName gives the second category id2.
		assertEquals( "id2", second.getId() );
		PaletteItem item = new PaletteItem( "B", null, null, 0, "javax.swing.JButton" );
		first.addChild( item, -1 );
		item.setName( "Button" );
		first.removeChild( item );
		palette.removeItem( second );

		// Both category inserts report index 0, because the second one goes in front. The rename
		// reports a change whose path length is 2, which is the category that holds the item. Each
		// removal reports the index the node had and the removed node itself.
		assertEquals( java.util.List.of( "inserted 1 0", "inserted 1 0", "inserted 2 0", "changed 2", "removed 2 0 " + item, "removed 1 0 " + second ), events );
		assertEquals( 1, treeModel.getChildCount( palette ) );
		assertEquals( first, treeModel.getChild( palette, 0 ) );
		assertNull( item.getOwner() );

		// a renamed node keeps its old name when the new one is empty
		treeModel.valueForPathChanged( new javax.swing.tree.TreePath( new Object[] { palette, first } ), "" );
		assertEquals( "First", first.getName() );
	}

	@Test
	void classChooserMatchesCamelCaseAndWildcards() {
		Matcher2 camelCase = new CamelCaseMatcher( "JTP" );
		assertTrue( camelCase.matches( "JTabbedPane" ) );
		assertTrue( camelCase.matches( "JTextPane" ) );
		assertFalse( camelCase.matches( "JTable" ) );
		assertFalse( camelCase.matches( "JXTabbedPane" ) );
		// The pairs are (0, 2) for "JT" and (7, 1) for "P", counting from 'J' at 0 so that 'P'
		// sits at index 7 of "JTabbedPane".
		assertArrayEquals( new int[] { 0, 2, 7, 1 }, camelCase.getMatchRanges( "JTabbedPane" ) );
		assertNull( camelCase.getMatchRanges( "JTable" ) );

		Matcher2 wildcard = new WildcardMatcher( "*button*", true, false );
		assertTrue( wildcard.matches( "JRadioButtonMenuItem" ) );
		assertFalse( wildcard.matches( "JLabel" ) );
		// With these flags the lowercase pattern matches "Button", which starts at index 6 and has
		// 6 characters.
		assertArrayEquals( new int[] { 6, 6 }, wildcard.getMatchRanges( "JRadioButtonMenuItem" ) );

		Matcher2 anyChar = new WildcardMatcher( "J?abel*", false, false );
		assertTrue( anyChar.matches( "JLabel" ) );
		// '?' stands for exactly one character, so the two characters "XL" between 'J' and "abel"
		// do not match.
		assertFalse( anyChar.matches( "JXLabel" ) );
	}
}
