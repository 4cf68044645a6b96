/*
 * Generates Java source that mirrors what LayoutApplier builds at run time: the layout variable,
 * gap flags, one group expression per dimension, and linkSize calls. Each call to write overwrites
 * the mode, the variable name and the child specs, while imports accumulate in insertion order
 * across calls until getImports reads them. Method and constant names differ between the extension
 * library and javax.swing and are chosen at every emitting step. Sizes are written with
 * GroupLayout's constants for -1, -2 and Short.MAX_VALUE.
 */
package com.garvodor;

import java.awt.Dimension;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Writes the Java code that sets a GroupLayout with the groups of a container's layout model,
 * for javax.swing.GroupLayout or, with swingLayout, for the Swing Layout Extensions library.
 */
class LayoutCodeWriter
{
	/** A child component of the container: its name, variable and what is known of it. */
	static class ComponentSpec
	{
		String id;
		String varName;
		Class<?> type;
		boolean hasSize;
		Dimension size;
		String text;
	}

	private final Set<String> imports = new LinkedHashSet<>();
	private boolean swingLayout;
	private String layoutVar;
	/**
	 * Set on each write call; varName looks component names up here.
	 */
	private ComponentSpec[] childSpecs;

	/**
	 * Writes the code for the layout of node into out; containerVar is the expression of the
	 * container, containerName the prefix of the layout variable (null: none).
	 */
	void write( Writer out, LayoutNode node, String containerVar, String containerName, ComponentSpec[] childSpecs,
		boolean autoContainerGaps, boolean autoGaps, boolean honorsVisibility, boolean swingLayout )
		throws IOException
	{
		this.swingLayout = swingLayout;
		this.childSpecs = childSpecs;
		// E.g. containerName "panel1" gives "panel1Layout", and null gives "layout".
		layoutVar = (containerName != null) ? containerName + "Layout" : "layout";
		imports.add( swingLayout ? "org.jdesktop.layout.GroupLayout" : "javax.swing.GroupLayout" );

		out.write( "GroupLayout " + layoutVar + " = new GroupLayout(" + containerVar + ");\n" );
		out.write( containerVar + ".setLayout(" + layoutVar + ");\n" );
		// Only the capitalisation differs: setAutocreate... in the extension library,
		// setAutoCreate... in javax.swing.
		if( autoContainerGaps )
			out.write( layoutVar + (swingLayout ? ".setAutocreateContainerGaps(true);\n" : ".setAutoCreateContainerGaps(true);\n") );
		if( autoGaps )
			out.write( layoutVar + (swingLayout ? ".setAutocreateGaps(true);\n" : ".setAutoCreateGaps(true);\n") );
		// Written only when false, because GroupLayout honours visibility by default.
		if( !honorsVisibility )
			out.write( layoutVar + ".setHonorsVisibility(false);\n" );

		for( int d = 0; d < 2; d++ ) {
			StringBuilder buf = new StringBuilder();
			List<ComponentRef[]> rows = node.getRows();
			// A single row is written as the top group itself. Several rows are wrapped in a
			// parallel group with one addGroup, or add, per row.
			if( rows.size() == 1 )
				writeGroup( buf, rows.get( 0 )[d], "\t\t" );
			else {
				buf.append( layoutVar ).append( ".createParallelGroup()" );
				for( ComponentRef[] row : rows ) {
					buf.append( "\n\t\t" ).append( swingLayout ? ".add(" : ".addGroup(" );
					writeGroup( buf, row[d], "\t\t\t" );
					buf.append( ')' );
				}
			}
			out.write( layoutVar + ((d == 0) ? ".setHorizontalGroup(\n\t" : ".setVerticalGroup(\n\t") + buf + "\n);\n" );
		}

		for( int d = 0; d < 2; d++ ) {
			// Same grouping as LayoutApplier: children with the same preferred size value are
			// linked, in ascending order of that value.
			Map<Integer, List<String>> linked = new TreeMap<>();
			for( LayoutNode child : node.getChildren() ) {
				if( child.getPrefSize( d ) != -1 )
					linked.computeIfAbsent( child.getPrefSize( d ), k -> new ArrayList<>() ).add( varName( child.getName() ) );
			}
			for( List<String> vars : linked.values() ) {
				if( vars.size() < 2 )
					continue;
				// Component is imported only when a link is actually written.
				imports.add( "java.awt.Component" );
				String array = "new Component[] {" + String.join( ", ", vars ) + "}";
				if( swingLayout )
					out.write( layoutVar + ".linkSize(" + array + ", GroupLayout." + ((d == 0) ? "HORIZONTAL" : "VERTICAL") + ");\n" );
				else {
					imports.add( "javax.swing.SwingConstants" );
					out.write( layoutVar + ".linkSize(SwingConstants." + ((d == 0) ? "HORIZONTAL" : "VERTICAL") + ", " + array + ");\n" );
				}
			}
		}
	}

	String[] getImports() {
		return imports.toArray( new String[imports.size()] );
	}

	private String varName( String id ) {
		for( ComponentSpec spec : childSpecs ) {
			if( spec.id.equals( id ) )
				return spec.varName;
		}
		// Falls back to the name itself when no spec has that id.
		return id;
	}

	private void writeGroup( StringBuilder buf, ComponentRef ref, String indent ) {
		if( ref.isParallel() ) {
			buf.append( layoutVar ).append( ".createParallelGroup(" );
			// createParallelGroup() already defaults to LEADING, so only codes above 0 are
			// written.
			if( ref.getGroupAlignment() > 0 )
				buf.append( alignment( ref.getGroupAlignment() ) );
			buf.append( ')' );
		} else
			buf.append( layoutVar ).append( ".createSequentialGroup()" );

		for( int i = 0; i < ref.getChildCount(); i++ ) {
			ComponentRef child = ref.getChild( i );
			String align = (ref.isParallel() && child.getAlignment() != -1) ? alignment( child.getAlignment() ) : null;
			buf.append( '\n' ).append( indent );
			if( child.isGroup() ) {
				buf.append( swingLayout ? ".add(" : ".addGroup(" ).append( (align != null) ? align + ", " : "" );
				writeGroup( buf, child, indent + "\t" );
				buf.append( ')' );
			} else if( child.isComponent() ) {
				String var = varName( child.getNode().getName() );
				// The argument order differs: the extension library puts the alignment before the
				// component, javax.swing puts it after.
				if( align == null )
					buf.append( swingLayout ? ".add(" : ".addComponent(" ).append( var );
				else if( swingLayout )
					buf.append( ".add(" ).append( align ).append( ", " ).append( var );
				else
					buf.append( ".addComponent(" ).append( var ).append( ", " ).append( align );
				// Sizes are written only when at least one of them is set, and then all three are
				// written, with -1 becoming DEFAULT_SIZE.
				if( child.getMinimumSize() != -1 || child.getPreferredSize() != -1 || child.getMaximumSize() != -1 )
					buf.append( ", " ).append( sizes( child.getMinimumSize(), child.getPreferredSize(), child.getMaximumSize() ) );
				buf.append( ')' );
			} else
				writeGap( buf, child );
		}
	}

	/**
	 * Writes a gap as LayoutApplier builds it.
	 */
	private void writeGap( StringBuilder buf, ComponentRef gap ) {
		int pref = gap.getPreferredSize();
		int max = gap.getMaximumSize();
		// range closes the call. With a max it adds DEFAULT_SIZE as the preferred value followed
		// by the max, e.g. max 100 gives ", GroupLayout.DEFAULT_SIZE, 100)".
		String range = (max < 0) ? ")" : ", GroupLayout.DEFAULT_SIZE, " + size( max ) + ")";
		// Same choice as LayoutApplier.addGap, with the parent's isSequence standing in for the
		// sequential-group test.
		if( pref < 0 && gap.getParent().isSequence() ) {
			if( ComponentRef.findAdjacentRef( gap, 0, true ) == null || ComponentRef.findAdjacentRef( gap, 1, true ) == null )
				buf.append( ".addContainerGap(" ).append( range.substring( (max < 0) ? 0 : 2 ) );
			else {
				imports.add( swingLayout ? "org.jdesktop.layout.LayoutStyle" : "javax.swing.LayoutStyle" );
				// The extension library keeps the placement constants on LayoutStyle, javax.swing
				// on LayoutStyle.ComponentPlacement; the constant name comes from toPlacement,
				// e.g. RELATED.
				buf.append( ".addPreferredGap(" ).append( swingLayout ? "LayoutStyle." : "LayoutStyle.ComponentPlacement." )
					.append( LayoutApplier.toPlacement( gap.getSpacing() ).name() )
					.append( range );
			}
		} else {
			pref = Math.max( pref, 0 );
			int min = (gap.getMinimumSize() < 0) ? pref : gap.getMinimumSize();
			buf.append( swingLayout ? ".add(" : ".addGap(" );
			// A rigid gap is written with one argument, e.g. pref 6 with no min and no max gives
			// addGap(6); any other gap gets all three sizes.
			if( min == pref && (max < 0 || max == pref) )
				buf.append( pref ).append( ')' );
			else
				buf.append( sizes( min, pref, (max < 0) ? pref : max ) ).append( ')' );
		}
	}

	private String alignment( int alignment ) {
		// The enum name of the mapped alignment, e.g. code 3 gives BASELINE.
		String name = LayoutApplier.toAlignment( alignment ).name();
		return swingLayout ? "GroupLayout." + name : "GroupLayout.Alignment." + name;
	}

	private static String sizes( int min, int pref, int max ) {
		return size( min ) + ", " + size( pref ) + ", " + size( max );
	}

	private static String size( int size ) {
		switch( size ) {
			// -1 and -2 are GroupLayout's DEFAULT_SIZE and PREFERRED_SIZE values, so the constant
			// names are written instead of the numbers; any other number is written as it is.
			case -1:				return "GroupLayout.DEFAULT_SIZE";
			case -2:				return "GroupLayout.PREFERRED_SIZE";
			case Short.MAX_VALUE:	return "Short.MAX_VALUE";
			default:				return Integer.toString( size );
		}
	}
}
