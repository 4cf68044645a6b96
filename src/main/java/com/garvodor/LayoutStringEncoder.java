package com.garvodor;

import com.garvodor.runtime.GroupLayoutCreator;

import java.util.Iterator;
import java.util.List;

/**
 * Encodes and decodes GroupLayout objects into strings.
 */
public class LayoutStringEncoder
{
	/**
	 * Returns the horizontal layout as a string.
	 */
	public static String toHorizontalString( LayoutNode node ) {
		// Rows are joined with ';'. For example, three rows give "r0;r1;r2", and index picks the
		// horizontal (0) or vertical (1) cell of each row.
		return buildRows( node, 0 );
	}

	/**
	 * Returns the vertical layout as a string.
	 */
	public static String toVerticalString( LayoutNode node ) {
		return buildRows( node, 1 );
	}

	/**
	 * Returns the specified dimension layout as a string.
	 */
	private static String buildRows( LayoutNode node, int index ) {
		StringBuilder out = new StringBuilder( 128 );
		int rowCount = node.getRowCount();
		for( int row = 0; row < rowCount; row++ ) {
			if( row > 0 )
				out.append( ';' );
			appendRef( out, node.getCellAt( row, index ), index );
		}
		return out.toString(); //NON-NLS
	}

	/**
	 * Returns the horizontal layout as a string.
	 */
	public static String toHorizontalString( ComponentRef ref ) {
		return buildRef( ref, 0 );
	}

	/**
	 * Returns the vertical layout as a string.
	 */
	public static String toVerticalString( ComponentRef ref ) {
		return buildRef( ref, 1 );
	}

	/**
	 * Returns the specified dimension layout as a string.
	 */
	private static String buildRef( ComponentRef ref, int index ) {
		StringBuilder buf = new StringBuilder( 128 );
		appendRef( buf, ref, index );
		return buf.toString(); //NON-NLS
	}

	/**
	 * Appends the specified layout String to the specified StringBuilder.
	 */
	private static void appendRef( StringBuilder out, ComponentRef ref, int index ) {
		// The fields are positional and separated by ':'. A group is "par
		// galign:align:min:max:flags {..}" or "seq align:min:max:flags {..}". A component is "comp
		// name:pref:align:min:pref:max:flags". A gap is "space spacing:min:pref:max:flags". Empty
		// fields keep their place, and only trailing ones are cut.
		if( ref.isGroup() ) {
			out.append( ref.isParallel() ? "par " : "seq " ); //NON-NLS

			// alignment (always)
			if( ref.isParallel() ) {
				appendAlignment( out, ref.getGroupAlignment() );
				out.append( ':' );
			}

			appendAlignment( out, ref.getAlignment() );
			out.append( ':' );

			// sizes (always)
			appendSize( out, ref.getMinimumSize() );
			out.append( ':' );

			appendSize( out, ref.getMaximumSize() );
			out.append( ':' );

			// flags (always)
			appendFlags( out, ref.getFlags() );

			// Trimming happens before " {", so a group with all defaults encodes as "seq {a, b}".
			trimTrailing( out );

			// append subrefs
			out.append( " {" );
			boolean hasSubRef = false;
			for( Iterator<ComponentRef> it = ref.getChildren(); it.hasNext(); ) {
				if( hasSubRef )
					out.append( ", " );
				else
					hasSubRef = true;

				appendRef( out, it.next(), index );
			}
			out.append( '}' );
		} else {
			// type
			if( ref.isComponent() ) {
				// component
				LayoutNode node = ref.getNode();
				out.append( "comp " ); //NON-NLS
				out.append( node.getName() ).append( ':' );
				appendInt( out, node.getPrefSize( index ) );
				out.append( ':' );
				appendAlignment( out, ref.getAlignment() );
				out.append( ':' );
			} else if( ref.isGap() ) {
				// gap
				out.append( "space " ); //NON-NLS
				if( ref.hasSpacing() )
					appendSpacing( out, ref.getSpacing() );
				out.append( ':' );
			} else
				throw new IllegalArgumentException();

			// sizes (always)
			appendSize( out, ref.getMinimumSize() );
			out.append( ':' );

			appendSize( out, ref.getPreferredSize() );
			out.append( ':' );

			appendSize( out, ref.getMaximumSize() );
			out.append( ':' );

			// flags (always)
			appendFlags( out, ref.getFlags() );

			trimTrailing( out );
		}
	}

	/**
	 * Appends the specified integer value to the specified StringBuilder.
	 */
	private static void appendInt( StringBuilder out, int value ) {
		if( value == -1 )
			return;
		out.append( value );
	}

	/**
	 * Appends the specified alignment value to the specified StringBuilder.
	 */
	private static void appendAlignment( StringBuilder out, int value ) {
		// -1 writes nothing and leaves the field empty. Codes 0..3 become letters, and any other
		// value is written as digits.
		if( value == -1 )
			return;

		char c = 0;
		switch( value ) {
			case 0:		c = 'l'; break;	// leading
			case 1:		c = 't'; break;	// trailing
			case 2:		c = 'c'; break;	// center
			case 3:		c = 'b'; break;	// baseline
		}
		if( c != 0 )
			out.append( c );
		else
			out.append( value );
	}

	/**
	 * Appends the specified size value to the specified StringBuilder.
	 */
	private static void appendSize( StringBuilder out, int value ) {
		if( value == -1 )
			return;

		// -2 becomes 'p', 32767 becomes 'x', and any other value is written as a number.
		char c = 0;
		switch( value ) {
			case -1:	c = 'd'; break;	// default size
			case -2:	c = 'p'; break;	// preferred size
			case 32767:	c = 'x'; break;	// unlimited size
		}
		if( c != 0 )
			out.append( c );
		else
			out.append( value );
	}

	/**
	 * Appends the specified flags value to the specified StringBuilder.
	 */
	private static void appendFlags( StringBuilder out, int value ) {
		// Only bits 0x01, 0x02 and 0x20 are kept. For example, 0x27 is written as "35", and 0
		// writes nothing.
		value &= 0x23;
		if( value != 0 )
			out.append( value );
	}

	/**
	 * Appends the specified spacing value to the specified StringBuilder.
	 */
	private static void appendSpacing( StringBuilder out, SpacingType value ) {
		// RELATED and unknown types write nothing, so they read back as no spacing set.
		if( (value == null) || (value == SpacingType.RELATED) )
			return;

		char c = 0;
		if( value == SpacingType.UNRELATED )
			c = 'u';
		else if( value == SpacingType.SEPARATE )
			c = 's';
		else if( value == SpacingType.INDENT )
			c = 'i';
		else
			return;
		out.append( c );
	}

	/**
	 * Trims trailing colons and a space before them.
	 */
	private static void trimTrailing( StringBuilder buf ) {
		int firstTrailing = -1;
		int i;
		// The scan stops at index 1, so the first character is never trimmed. For example, "space
		// ::::" becomes "space", and "comp a:30:::" becomes "comp a:30".
		for( i = buf.length() - 1; i > 0; i-- ) {
			char c = buf.charAt( i );
			if( c != ':' )
				break;
			firstTrailing = i;
		}

		if( i > 0 && buf.charAt(i) == ' ' )
			firstTrailing = i;

		if( firstTrailing != -1 )
			buf.setLength( firstTrailing );
	}


	/**
	 * Parses the specified horizontal and vertical strings and builds the layout object,
	 * which is returned. The layout root must be a component with the specified name.
	 */
	public static LayoutNode parseNode( EditContext context, String name,
			String horizontalString, String verticalString )
	{
		// An existing node is reused; otherwise a new root node is registered.
		LayoutNode node = context.getNode( name );
		if( node == null ) {
			node = new LayoutNode( name, true );
			context.addRootNode( node );
		}

		// A null string leaves that dimension untouched.
		parseRows( context, node, horizontalString, 0 );
		parseRows( context, node, verticalString, 1 );

		return node;
	}

	/**
	 * Parses the specifies string for one dimension (horizontal or vertical).
	 * The string is assigned to the parent layout node. If the parent layout has
	 * already some rows/cells, then the string is assigned to those cells, otherwise
	 * new rows/cells are added to the parent layout node.
	 */
	private static void parseRows( EditContext context, LayoutNode node, String s,
		int index )
	{
		if( s == null )
			return;

		List<ComponentRef[]> rows = node.getRows();
		String[] rowStrings = GroupLayoutCreator.toTokens( s, ';' );

		for( int row = 0; row < rowStrings.length; row++ ) {
			ComponentRef ref = parseRef( context, node, rowStrings[row], index );

			// A new row holds 2 slots, and the other dimension's slot stays null until that
			// dimension is parsed. Existing rows are overwritten only at this index.
			if( row >= rows.size() ) {
				ComponentRef[] newRow = new ComponentRef[2];
				newRow[index] = ref;
				rows.add( newRow );
			} else
				rows.get( row )[index] = ref;
		}
	}

	/**
	 * Parses the specified string for one reference and returns it as a ComponentRef object.
	 *
	 * @param context the edit context
	 * @param parentNode the parent layout node
	 * @param s the string with the component reference data
	 * @param index 0 or 1 for horizontal or vertical string
	 * @return the layout reference
	 * @throws IllegalArgumentException if string contains illegal data
	 */
	private static ComponentRef parseRef( EditContext context, LayoutNode parentNode,
		String s, int index )
	{
		ComponentRef ref;

		String[] tokens = GroupLayoutCreator.toTokens( s, ' ' );
		// Empty input yields an empty sequential group.
		if( tokens.length == 0 )
			return new ComponentRef( 102 );	// sequential group

		int i = 0;

		String type = tokens[i++];
		boolean isPar = "par".equals( type );		//NON-NLS
		if( isPar || "seq".equals( type ) )			//NON-NLS
		{
			// create group (103 = parallel, 102 = sequential)
			ref = new ComponentRef( isPar ? 103 : 102 );

			// parse sub-refs
			if( i < tokens.length ) {
				String subs = tokens[i++];
				// The token after the type is either the attributes or the brace list. When it
				// holds attributes, the brace list follows as the next token.
				if( !subs.startsWith( "{" ) ) {
					String[] attrs = GroupLayoutCreator.toTokens( subs, ':' );
					int j = 0;

					// alignment (always)
					if( j < attrs.length ) {
						// Only parallel groups carry the extra leading group alignment. -1 leaves
						// the current group alignment unchanged.
						if( ref.isParallel() ) {
							int alignment = decodeAlignment( attrs[j++] );
							if( alignment != -1 )
								ref.setGroupAlignment( alignment );
						}
						if( j < attrs.length ) {
							ref.setAlignment( decodeAlignment( attrs[j++] ) );

							// sizes (always)
							if( j < attrs.length ) {
								ref.setMinimumSize( decodeSize( attrs[j++] ) );
								if( j < attrs.length ) {
									ref.setMaximumSize( decodeSize( attrs[j++] ) );

									// flags (always)
									if( j < attrs.length )
										ref.setFlags( parseFlags( attrs[j++] ) );
								}
							}
						}
					}

					if( i < tokens.length )
						subs = tokens[i++];
				}
				// The outer braces are cut off and the rest is split at commas, so subs must start
				// with '{' and end with '}'.
				tokens = GroupLayoutCreator.toTokens( subs.substring( 1, subs.length() -1 ), ',' );
				for( String subRefString : tokens ) {
					ComponentRef subRef = parseRef( context, parentNode, subRefString.trim(), index );
					ref.addChild( subRef, -1 );
				}
			}
		} else {
			// component or gap
			tokens = (tokens.length > 1) ? GroupLayoutCreator.toTokens( tokens[i], ':' ) : new String[0];
			// The index restarts because tokens now holds the ':' attributes of the second token.
			i = 0;

			if( "comp".equals( type ) ) {		//NON-NLS
				// get/create component layout node
				String compName = tokens[i++];
				LayoutNode node = context.getNode( compName );
				if( node == null )
					node = new LayoutNode( compName, false );
				// A component is attached to parentNode only if it has no parent yet.
				if( node.getParent() == null )
					context.addNode( node, parentNode, -1 );

				// The node's own cell is reused, so one component keeps a single ref per
				// dimension.
				ref = node.getCell( index );

				// preferred size (always)
				if( i < tokens.length ) {
					// The preferred size goes to the context, not the ref; -1 leaves it unchanged.
					int prefSize = parseOptionalInt( tokens[i++] );
					if( prefSize != -1 )
						context.setPrefSize( prefSize, compName, index );

					// alignment (always)
					if( i < tokens.length )
						ref.setAlignment( decodeAlignment( tokens[i++] ) );
				}
			} else if( "space".equals( type ) ) {		//NON-NLS
				// gap
				ref = new ComponentRef( 101 );

				// spacing type
				if( i < tokens.length ) {
					SpacingType relatedGap = parseSpacing( tokens[i++] );
					if( relatedGap != null )
						ref.setSpacing( relatedGap );
				}
			} else
				throw new IllegalArgumentException();

			// minimum size (always)
			if( i < tokens.length ) {
				ref.setMinimumSize( decodeSize( tokens[i++] ) );

				// preferred size (always)
				if( i < tokens.length ) {
					int pref = decodeSize( tokens[i++] );
					// For example, "p" decodes to -2 and is stored as -1.
					if( (pref != -1) && (pref < 0) )
						pref = -1;	// other negative values are replaced with the default
					ref.setPreferredSize( pref );

					// maximum size (always)
					if( i < tokens.length ) {
						ref.setMaximumSize( decodeSize( tokens[i++] ) );

						// flags (always)
						if( i < tokens.length )
							ref.setFlags( parseFlags( tokens[i++] ) );
					}
				}
			}
		}

		return ref;
	}

	private static int parseOptionalInt( String value ) {
		if( value == null )
			return -1;

		// Non-numeric text throws NumberFormatException.
		return Integer.parseInt( value );
	}

	private static int decodeAlignment( String value ) {
		if( value == null )
			return -1;

		if( value.length() == 1 ) {
			switch( value.charAt( 0 ) ) {
				case 'l': return 0;	// leading
				case 't': return 1;	// trailing
				case 'c': return 2;	// center
				case 'b': return 3;	// baseline
			}
		}

		// Anything other than the four letters must be an integer, or NumberFormatException is
		// thrown.
		return Integer.parseInt( value );
	}

	private static int decodeSize( String value ) {
		if( value == null )
			return -1;

		if( value.length() == 1 ) {
			switch( value.charAt( 0 ) ) {
				case 'd': return -1;	// default size
				case 'p': return -2;	// preferred size
				case 'x': return 32767;	// unlimited size
			}
		}

		return Integer.parseInt( value );
	}

	private static int parseFlags( String value ) {
		if( value == null )
			return 0;

		// ignore unsupported flags
		return Integer.parseInt( value ) & 0x23;
	}

	/**
	 * Empty, multi-character or unknown codes give null, so the spacing is not set.
	 */
	private static SpacingType parseSpacing( String value ) {
		if( value == null )
			return null;

		if( value.length() != 1 )
			return null;

		switch( value.charAt( 0 ) ) {
			case 'u': return SpacingType.UNRELATED;
			case 's': return SpacingType.SEPARATE;
			case 'i': return SpacingType.INDENT;
			default: return null;
		}
	}
}
