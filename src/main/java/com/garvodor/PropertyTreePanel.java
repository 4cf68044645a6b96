/*
 * Builds a lazily loaded JTree of bean properties below a root class. Each property whose type can
 * have properties gets one empty placeholder child, which loadChildren swaps for the real
 * properties just before expansion or during selectCurrent's walk. Both check box settings live in
 * the combo, so the expert flag is read again at every load and the types flag at every render.
 * Choosing, by double click or Enter, joins the names along the selected path with dots, wraps
 * them as EL when the combo is in EL mode, writes the result to the combo and closes its popup.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of the bean properties of a class, shown in the drop-down of a property combo. A property
 * opens the properties of its type; choosing one puts its path into the combo. The first flag of
 * the combo shows expert properties, the second the property types.
 */
@SuppressWarnings("serial")
class PropertyTreePanel
	extends JPanel
{
	final PropertyCombo combo;
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private final DefaultTreeModel treeModel = new DefaultTreeModel( root );
	private final JTree tree = new JTree( treeModel );
	/**
	 * Kept so that toggling expert properties can rebuild the tree from the same class.
	 */
	private Class<?> rootClass;

	PropertyTreePanel( PropertyCombo combo ) {
		super( new BorderLayout() );
		this.combo = combo;

		// The root only groups the top-level properties. Root handles keep those properties
		// expandable although the root is hidden.
		tree.setRootVisible( false );
		tree.setShowsRootHandles( true );
		tree.setCellRenderer( new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel,
				boolean expanded, boolean leaf, int row, boolean hasFocus )
			{
				// Placeholder nodes and the root carry no PropertyInfo, so their value passes
				// through unchanged.
				Object info = ((DefaultMutableTreeNode) value).getUserObject();
				if( info instanceof PropertyInfo ) {
					Class<?> type = ((PropertyInfo) info).getType();
					// With types shown, a property "text" of type String renders as "text :
					// String". A null type shows the name alone.
					value = ((PropertyInfo) info).getName() +
						((combo.isSecondFlag() && type != null) ? " : " + type.getSimpleName() : "");
				}
				return super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
			}
		} );
		tree.addTreeWillExpandListener( new TreeWillExpandListener() {
			@Override
			public void treeWillExpand( TreeExpansionEvent e ) {
				// Runs before the expansion shows, so the user sees the loaded properties and
				// never the empty placeholder.
				loadChildren( (DefaultMutableTreeNode) e.getPath().getLastPathComponent() );
			}

			@Override
			public void treeWillCollapse( TreeExpansionEvent e ) {
			}
		} );
		tree.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				if( e.getClickCount() == 2 )
					choose();
			}
		} );
		tree.addKeyListener( new KeyAdapter() {
			@Override
			public void keyPressed( KeyEvent e ) {
				if( e.getKeyCode() == KeyEvent.VK_ENTER )
					choose();
			}
		} );

		JScrollPane scrollPane = new JScrollPane( tree );
		scrollPane.setPreferredSize( new Dimension( ScaleUtil.scale( 300 ), ScaleUtil.scale( 250 ) ) );

		JCheckBox expertCheckBox = new JCheckBox( "Expert properties", combo.isFirstFlag() );
		expertCheckBox.addActionListener( e -> {
			combo.setFirstFlag( expertCheckBox.isSelected() );
			// Expert properties are filtered when nodes are created, so the whole tree is rebuilt,
			// which drops all loaded subtrees.
			setRootClass( rootClass );
		} );
		JCheckBox typesCheckBox = new JCheckBox( "Types", combo.isSecondFlag() );
		typesCheckBox.addActionListener( e -> {
			combo.setSecondFlag( typesCheckBox.isSelected() );
			// Type labels affect only rendering. A structure change on the root makes the tree
			// render the labels again without reloading any properties.
			treeModel.nodeStructureChanged( root );
		} );
		JPanel options = new JPanel();
		options.add( expertCheckBox );
		options.add( typesCheckBox );

		add( scrollPane, BorderLayout.CENTER );
		add( options, BorderLayout.SOUTH );
	}

	void setRootClass( Class<?> rootClass ) {
		this.rootClass = rootClass;
		root.removeAllChildren();
		// With a null class the tree stays empty.
		if( rootClass != null )
			addProperties( root, rootClass );
		treeModel.nodeStructureChanged( root );
	}

	/**
	 * Selects the node of the combo's path, as far as the tree has it.
	 */
	void selectCurrent() {
		String path = combo.getTrimmedValue();
		// An EL value such as "${a.b}" is unwrapped to "a.b" first. Anything that is then not a
		// bean path selects nothing.
		if( path != null && PropertyPathUtil.isSimpleElExpression( path ) )
			path = PropertyPathUtil.toBeanPropertyPath( path );
		if( path == null || !PropertyPathUtil.isBeanPropertyPath( path ) )
			return;

		DefaultMutableTreeNode node = root;
		// Walks as deep as the tree matches: for "a.b.c" with no "c" below "b", node "b" gets
		// selected. A missing first segment leaves the root and selects nothing.
		for( String name : path.split( "\\." ) ) {
			// Children below an unexpanded node are still just a placeholder, so they must be
			// loaded before the lookup.
			loadChildren( node );
			DefaultMutableTreeNode child = findChild( node, name );
			if( child == null )
				break;
			node = child;
		}
		if( node != root ) {
			TreePath treePath = new TreePath( node.getPath() );
			tree.setSelectionPath( treePath );
			tree.scrollPathToVisible( treePath );
		}
	}

	private static DefaultMutableTreeNode findChild( DefaultMutableTreeNode node, String name ) {
		for( int i = 0; i < node.getChildCount(); i++ ) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt( i );
			if( child.getUserObject() instanceof PropertyInfo && ((PropertyInfo) child.getUserObject()).getName().equals( name ) )
				return child;
		}
		return null;
	}

	/**
	 * Replaces the placeholder child of a property node with the properties of its type.
	 */
	private void loadChildren( DefaultMutableTreeNode node ) {
		// A node is unloaded only when its sole child has a null user object. Loaded nodes, leaves
		// and the root itself are left alone, which makes repeated calls harmless.
		if( node.getChildCount() != 1 || ((DefaultMutableTreeNode) node.getFirstChild()).getUserObject() != null )
			return;
		node.removeAllChildren();
		addProperties( node, ((PropertyInfo) node.getUserObject()).getType() );
		treeModel.nodeStructureChanged( node );
	}

	private void addProperties( DefaultMutableTreeNode parent, Class<?> cls ) {
		// Without a design context, properties are listed with a null BeanInfoProvider.
		BeanInfoProvider beanInfoProvider = (combo.designContext != null) ? combo.designContext.getBeanInfoProvider() : null;
		for( PropertyInfo property : ComponentPaster.getProperties( cls, beanInfoProvider ) ) {
			if( property.isExpert() && !combo.isFirstFlag() )
				continue;
			DefaultMutableTreeNode node = new DefaultMutableTreeNode( property );
			// a placeholder child until the node is expanded
			Class<?> type = property.getType();
			// Only types that might hold properties get a placeholder. For example, java.awt.Color
			// does, while int, arrays, String, anything whose name starts with "java.lang." and
			// every Collection stay leaves.
			if( type != null && !type.isPrimitive() && !type.isArray() && !type.getName().startsWith( "java.lang." ) &&
				!Collection.class.isAssignableFrom( type ) )
				node.add( new DefaultMutableTreeNode() );
			parent.add( node );
		}
	}

	/**
	 * Puts the path of the selected node into the combo and closes the drop-down.
	 */
	private void choose() {
		TreePath selection = tree.getSelectionPath();
		// With no selection, nothing is written and the popup stays open.
		if( selection == null )
			return;

		StringBuilder path = new StringBuilder();
		// The root contributes no name because its user object is not a PropertyInfo. Selecting
		// "size" under "font" gives "font.size", or "${font.size}" in EL mode.
		for( Object node : selection.getPath() ) {
			Object info = ((DefaultMutableTreeNode) node).getUserObject();
			if( info instanceof PropertyInfo )
				path.append( (path.length() > 0) ? "." : "" ).append( ((PropertyInfo) info).getName() );
		}
		combo.setValueText( combo.isElMode() ? PropertyPathUtil.toElExpression( path.toString() ) : path.toString() );
		combo.hidePopupComponent();
	}
}
