/*
 * Renders property tree nodes as styled text: the property name in a style chosen from its
 * binding, expert and read-only flags, then its type name in parentheses in the secondary style,
 * with the property description as tooltip. Any other value goes to the base renderer unchanged
 * and gets a null tooltip.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;

//---- class ComponentTreeCellRenderer ------------------------------------------

class ComponentTreeCellRenderer
	extends FormTreeCellRenderer3
{
	private static final StyleSpec BOLD_STYLE = new StyleSpec( 2, 0f, ColorUtils.EMPHASIS_COLOR, null, null );
	private static final StyleSpec ITALIC_STYLE = new StyleSpec( 4, 0f, null, null, null );
	private static final StyleSpec GRAY_STYLE = new StyleSpec( 0, 0f, Color.GRAY, null, null );

	public ComponentTreeCellRenderer() {
		setLeafIcon( null );
		setOpenIcon( null );
		setClosedIcon( null );
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus ) {
		String tip = null;

		if( value instanceof PropertyTreeNode ) {
			PropertyTreeNode ptn = (PropertyTreeNode) value;
			PropertyInfo pi = ptn.getPropertyInfo();
			String propertyName = pi.getName();
			// A type set on the node takes precedence over the type declared by the property info.
			Class<?> propertyType = (ptn.propertyType != null) ? ptn.propertyType : pi.getType();
			tip = pi.getDescription();

			StyleSpec style = null;
			// A preferred binding wins over expert, so a property that is both gets only the bold
			// style.
			if( pi.isPreferredBinding() )
				style = BOLD_STYLE;
			else if( pi.isExpert() )
				style = ITALIC_STYLE;

			// Read-only adds gray, merged with italic for an expert property; a read-only
			// preferred binding stays bold with no gray.
			if( pi.isReadOnly() && !pi.isPreferredBinding() )
				style = (style != null) ? new StyleSpec( style, GRAY_STYLE ) : GRAY_STYLE;

			StyledTextBuilder stb = new StyledTextBuilder();

			if( style != null )
				stb.appendWithStyle( propertyName, style );
			else
				stb.appendString( propertyName );

			if( propertyType != null ) {
				String t = (propertyType.isArray() ?
							propertyType.getComponentType().getName().concat( "[]" ) :
							propertyType.getName());
				// Array types show their component name plus brackets and nested class separators
				// become dots, for example String[] becomes "java.lang.String[]" and Map$Entry
				// becomes "java.util.Map.Entry".
				t = t.replace( '$', '.' );

				stb.beginStyle( StyleSpec.SECONDARY )
				   .appendString( " (" ).appendString( t ).appendChar( ')' )
				   .endStyle();
			}

			// The builder replaces the node as the value, so the base renderer draws the styled
			// text instead of the node itself.
			value = stb;
		}

		setToolTipText( tip );

		return super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
	}
}
