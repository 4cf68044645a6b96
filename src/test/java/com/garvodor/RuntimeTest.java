/*
 * Checks the runtime library's string codecs and helpers through round trips and worked values. A
 * ComponentSpec is rebuilt from its own toString, and FormSpecCoder and GridBagSpec encode and
 * decode specs. GroupLayoutCreator.toTokens splits layout strings, NullLayout places and measures
 * children, and ObjectCloner copies values. Each test builds its own inputs, so the tests share
 * nothing.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.garvodor.runtime.FormSpecCoder;
import com.garvodor.runtime.GridBagSpec;
import com.garvodor.runtime.GroupLayoutCreator;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;
import com.garvodor.runtime.ObjectCloner;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

/**
 * The runtime library's spec codecs, tokenizer, null layout and cloner.
 */
class RuntimeTest
{
	@Test
	void componentSpecRoundTripsItsFormSpecs() {
		// The info text holds a comma, so toString has to write it in a form that the parsing
		// constructor reads back whole.
		ComponentSpec spec = new ComponentSpec( "label", "id1", ColumnSpec.decode( "right:max(10dlu;pref):grow(0.5)" ),
			RowSpec.decode( "top:pref" ), true, "info, with comma", null );
		ComponentSpec copy = new ComponentSpec( spec.toString() );

		// The column spec comes back in short form: right becomes r, max(10dlu;pref) becomes
		// [10dlu,p], and grow(0.5) becomes g(0.5).
		assertEquals( "r:[10dlu,p]:g(0.5)", FormSpecCoder.encodeColumnSpec( copy.getColumnSpec() ) );
		assertEquals( "t:p", FormSpecCoder.encodeRowSpec( copy.getRowSpec() ) );
		assertEquals( "info, with comma", copy.getInfoText() );
		assertEquals( spec.toString(), copy.toString() );
		// with no default alignment, the alignment is always written
		assertEquals( "fill:d:grow", FormSpecCoder.encodeFormSpec( ColumnSpec.decode( "default:grow" ), null, false ) );
	}

	@Test
	void groupIdsBecomeGroupsOfOneBasedIndices() {
		// Ids are read per position and indices are one-based: in "0,2,0,2,7" the id 2 sits at
		// positions 2 and 4, giving {2,4}, and the lone 7 at position 5 gives {5}.
		assertArrayEquals( new int[][] { { 2, 4 }, { 5 } }, FormSpecCoder.decodeGroupIndices( "0,2,0,2,7" ) );
		// All-zero ids and null input both give null, not an empty array.
		assertNull( FormSpecCoder.decodeGroupIndices( "0,0" ) );
		assertNull( FormSpecCoder.decodeGroupIndices( null ) );
	}

	@Test
	void gridBagSpecsDecodeWhatTheyEncode() {
		GridBagSpec[] specs = { GridBagSpec.DEFAULT, new GridBagSpec( 7, 12, 0.25 ) };
		GridBagSpec[] decoded = GridBagSpec.decodeSpecs( GridBagSpec.encodeSpecs( specs ) );

		// Each spec is written as alignment name, minimum size and weight joined by colons, and
		// the specs are joined by ", "; the name is read back as the same int.
		assertEquals( "FILL:0:0.0, ABOVE_BASELINE:12:0.25", GridBagSpec.encodeSpecs( specs ) );
		assertEquals( 7, decoded[1].getDefaultAlignment() );
		assertEquals( 12, decoded[1].getMinimumSize() );
		assertEquals( 0.25, decoded[1].getResizeWeight() );
		// An empty string decodes to no specs, while a field with only two parts is rejected.
		assertEquals( 0, GridBagSpec.decodeSpecs( "" ).length );
		assertThrows( IllegalArgumentException.class, () -> GridBagSpec.decodeSpecs( "LEFT:1" ) );
	}

	@Test
	void tokensSplitOutsideBracesAndEmptyFieldsAreNull() {
		// Separators inside braces don't split, so the nested group stays one token with its
		// braces kept.
		assertArrayEquals( new String[] { "par", "l:t", "{comp a, seq {comp b, comp c}}" },
			GroupLayoutCreator.toTokens( "par l:t {comp a, seq {comp b, comp c}}", ' ' ) );
		// Empty fields, both between separators and after the last one, come back as null, so
		// "a::30:" gives four fields.
		assertArrayEquals( new String[] { "a", null, "30", null }, GroupLayoutCreator.toTokens( "a::30:", ':' ) );
		// Empty input yields zero tokens, not one null token.
		assertEquals( 0, GroupLayoutCreator.toTokens( "", ';' ).length );
	}

	@Test
	void nullLayoutPlacesAtConstraintsAndSizesToFit() {
		JPanel panel = new JPanel( new NullLayout() );
		panel.setBorder( new EmptyBorder( 1, 2, 0, 0 ) );
		JLabel label = new JLabel( "x" );
		label.setPreferredSize( new Dimension( 30, 10 ) );
		NullConstraints nc = new NullConstraints();
		nc.setX( 5 );
		nc.setY( 7 );
		nc.width = 50;
		panel.add( label, nc );
		panel.add( new JLabel() );

		panel.setSize( panel.getPreferredSize() );
		panel.doLayout();
		// The border's insets are top 1 and left 2, so the label set at (5,7) lands at (7,8); its
		// width is the constraint's 50 and its height the preferred 10.
		assertEquals( new Rectangle( 7, 8, 50, 10 ), label.getBounds() );
		// The preferred size reaches the label's far corner plus the insets: 2+5+50 = 57 wide and
		// 1+7+10 = 18 high.
		assertEquals( new Dimension( 57, 18 ), panel.getPreferredSize() );
	}

	@Test
	void clonerCopiesDeeplyOrRefuses() {
		Dimension[] sizes = { new Dimension( 1, 2 ) };
		// Array elements are copied too: the new Dimension is a distinct but equal object.
		Dimension[] copy = (Dimension[]) ObjectCloner.cloneObject( sizes );
		assertNotSame( sizes[0], copy[0] );
		assertEquals( sizes[0], copy[0] );

		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>( new String[] { "a", "b" } );
		// A Swing list model is copied into a new model that holds the same items.
		DefaultComboBoxModel<?> modelCopy = (DefaultComboBoxModel<?>) ObjectCloner.cloneObject( model );
		assertNotSame( model, modelCopy );
		assertEquals( "b", modelCopy.getElementAt( 1 ) );
		// A plain Object is refused with IllegalArgumentException rather than handed back.
		assertThrows( IllegalArgumentException.class, () -> ObjectCloner.cloneObject( new Object() ) );
	}
}
