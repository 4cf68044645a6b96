/*
 * Edits TreeModel property values and writes them as Java source. getJavaInitializationString
 * emits the root node and, if it has children, an instance initializer in which appendChildren
 * recurses over the model. depth sizes the array that records which nodeN variables are already
 * declared.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Property editor for TreeModel values with String nodes. Its custom editor is the
 * {@link TreeModelEditor}.
 */
public class TreeModelPropertyEditor
	extends ObjectPropertyEditor
{
	final TreeModel getTreeModel() {
		Object value = getValue();
		return (value instanceof TreeModel) ? (TreeModel) value : null;
	}

	@Override
	public String getAsText() {
		TreeModel model = getTreeModel();
		return (model != null) ? String.valueOf( model.getRoot() ) : null;
	}

	/**
	 * A DefaultTreeModel whose root node adds its children in an initializer, e.g.
	 * <pre>new DefaultTreeModel(
	 *	new DefaultMutableTreeNode("root") {
	 *		{
	 *			DefaultMutableTreeNode node1 = new DefaultMutableTreeNode("a");
	 *				node1.add(new DefaultMutableTreeNode("b"));
	 *			add(node1);
	 *		}
	 *	})</pre>
	 */
	@Override
	public String getJavaInitializationString() {
		TreeModel model = getTreeModel();
		if( model == null )
			return "null";

		Object root = model.getRoot();
		StringBuilder buf = new StringBuilder( "new DefaultTreeModel(\n\tnew DefaultMutableTreeNode(" )
			.append( CodeStrings.quote( String.valueOf( root ) ) ).append( ")" );
		if( model.getChildCount( root ) > 0 ) {
			buf.append( " {\n\t\t{\n" );
			// The declared array is indexed by depth from 1; only non-leaf children use it, and
			// they lie at most depth - 2 below the root, so the array is large enough.
			appendChildren( buf, model, root, null, 1, new boolean[depth( model, root )] );
			buf.append( "\t\t}\n\t}" );
		}
		return buf.append( ")" ).toString();
	}

	/**
	 * Counts levels including the node itself: a lone root gives 1, and a root with a child that
	 * has a child gives 3.
	 */
	private static int depth( TreeModel model, Object node ) {
		int depth = 0;
		for( int i = 0; i < model.getChildCount( node ); i++ )
			depth = Math.max( depth, depth( model, model.getChild( node, i ) ) );
		return depth + 1;
	}

	/**
	 * Nodes with children get a variable per depth ("node1", "node2"...), declared once.
	 */
	private static void appendChildren( StringBuilder buf, TreeModel model, Object parent, String parentVar,
		int depth, boolean[] declared )
	{
		// Three tabs for the first level inside the initializer, plus one per further level.
		String indent = "\t\t\t" + "\t".repeat( depth - 1 );
		String add = (parentVar != null) ? parentVar + ".add(" : "add(";
		for( int i = 0; i < model.getChildCount( parent ); i++ ) {
			Object child = model.getChild( parent, i );
			String node = "new DefaultMutableTreeNode(" + CodeStrings.quote( String.valueOf( child ) ) + ")";
			if( model.isLeaf( child ) ) {
				buf.append( indent ).append( add ).append( node ).append( ");\n" );
				continue;
			}
			String var = "node" + depth;
			// For the example tree, a (with child b) at depth 1 becomes node1, b is added to it,
			// and add(node1) closes it. A later non-leaf at the same depth reuses node1 without
			// declaring it again, after the earlier node was already added.
			buf.append( indent ).append( declared[depth] ? "" : "DefaultMutableTreeNode " ).append( var )
				.append( " = " ).append( node ).append( ";\n" );
			declared[depth] = true;
			appendChildren( buf, model, child, var, depth + 1, declared );
			buf.append( indent ).append( add ).append( var ).append( ");\n" );
		}
	}

	@Override
	public String[] getItemTitles() {
		return (getTreeModel() != null)
			? new String[] { DefaultTreeModel.class.getName(), DefaultMutableTreeNode.class.getName() }
			: null;
	}

	@Override
	public boolean supportsNull() {
		return false;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new TreeModelEditor( this );
	}
}
