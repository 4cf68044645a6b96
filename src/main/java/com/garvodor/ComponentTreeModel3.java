package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree model of the structure view: a node for each component of the form (a container's menu
 * bar first, then its components) and, below the root, for each binding group. It follows the
 * changes of the form model until it is disposed. Components except the root can be renamed in
 * the tree.
 */
class ComponentTreeModel3
	extends DefaultTreeModel
	implements ModelAware
{
	private final FormContext2 designer;
	private final IdentityHashMap<Object, DefaultMutableTreeNode> nodes = new IdentityHashMap<>();

	ComponentTreeModel3( FormContext2 designer, FormContainer root ) {
		super( null );
		this.designer = designer;
		if( root != null )
			setRoot( createNode( root ) );
		designer.addDesignerListener( this );
	}

	void dispose() {
		designer.removeDesignerListener( this );
	}

	/**
	 * The component that the node shows, or null if it shows none (e.g. a binding group).
	 */
	static FormComponent getFormComponent( TreeNode node ) {
		Object userObject = ((DefaultMutableTreeNode) node).getUserObject();
		return (userObject instanceof FormComponent) ? (FormComponent) userObject : null;
	}

	/**
	 * The path of the node of the component or binding group (a binding gives the path of its
	 * group), or null if the tree does not show it.
	 */
	TreePath getTreePath( FormSelectable selectable ) {
		Object key = (selectable instanceof FormBinding) ? ((FormBinding) selectable).getBindingGroup() : selectable;
		DefaultMutableTreeNode node = nodes.get( key );
		return (node != null) ? new TreePath( node.getPath() ) : null;
	}

	TreePath[] getTreePaths( FormSelectable[] selection ) {
		LinkedHashSet<TreePath> paths = new LinkedHashSet<>();
		for( FormSelectable selectable : selection ) {
			TreePath path = getTreePath( selectable );
			if( path != null )
				paths.add( path );
		}
		return paths.toArray( new TreePath[paths.size()] );
	}

	boolean isEditable( TreePath path ) {
		FormComponent component = getFormComponent( (TreeNode) path.getLastPathComponent() );
		return component != null && !(component instanceof FormRoot) && designer.isEditable();
	}

	/**
	 * The text to edit when the node is renamed in place.
	 */
	Object getEditingValue( TreeNode node ) {
		FormComponent component = getFormComponent( node );
		return (component != null) ? component.getName() : null;
	}

	/**
	 * Renames the component of the node; the references to it follow.
	 *
	 * @throws IllegalArgumentException if the name is no Java identifier or already used
	 */
	void rename( TreeNode node, String newName ) {
		FormComponent component = getFormComponent( node );
		if( component != null && !newName.equals( component.getName() ) )
			RenameComponentAction.rename( component, newName );
	}

	//---- building -------------------------------------------------------------

	private DefaultMutableTreeNode createNode( Object object ) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode( object );
		nodes.put( object, node );
		for( Object child : childrenOf( object ) )
			node.add( createNode( child ) );
		return node;
	}

	private static ArrayList<Object> childrenOf( Object object ) {
		ArrayList<Object> children = new ArrayList<>();
		if( object instanceof FormContainer ) {
			FormContainer container = (FormContainer) object;
			if( container.getMenuBar() != null )
				children.add( container.getMenuBar() );
			for( FormComponent component : container.getComponents() )
				children.add( component );
		}
		if( object instanceof FormRoot ) {
			for( FormBindingGroup group : ((FormRoot) object).getBindingGroups() )
				children.add( group );
		}
		return children;
	}

	private void forget( DefaultMutableTreeNode node ) {
		nodes.remove( node.getUserObject() );
		for( int i = 0; i < node.getChildCount(); i++ )
			forget( (DefaultMutableTreeNode) node.getChildAt( i ) );
	}

	/**
	 * Brings the children of the node in line with the children of its object: removed objects
	 * lose their nodes, added objects get new ones, and moved ones keep theirs.
	 */
	private void syncChildren( DefaultMutableTreeNode node ) {
		ArrayList<Object> wanted = childrenOf( node.getUserObject() );
		for( int i = node.getChildCount() - 1; i >= 0; i-- ) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt( i );
			if( !containsIdentical( wanted, child.getUserObject() ) ) {
				removeNodeFromParent( child );
				forget( child );
			}
		}
		for( int i = 0; i < wanted.size(); i++ ) {
			DefaultMutableTreeNode child = nodes.get( wanted.get( i ) );
			if( child != null && child.getParent() == node && node.getIndex( child ) == i )
				continue;
			if( child == null )
				child = createNode( wanted.get( i ) );
			else if( child.getParent() != null )
				removeNodeFromParent( child );
			insertNodeInto( child, node, i );
		}
	}

	private static boolean containsIdentical( ArrayList<Object> list, Object object ) {
		for( Object o : list ) {
			if( o == object )
				return true;
		}
		return false;
	}

	//---- model changes --------------------------------------------------------

	@Override
	public void onComponentsChanged( FormChange[] changes ) {
		FormModel model = designer.getModel();
		if( model == null || root == null )
			return;
		if( ((DefaultMutableTreeNode) root).getUserObject() != model.getRoot() ) {
			nodes.clear();
			setRoot( createNode( model.getRoot() ) );
			return;
		}

		LinkedHashSet<DefaultMutableTreeNode> changedParents = new LinkedHashSet<>();
		LinkedHashSet<DefaultMutableTreeNode> changedNodes = new LinkedHashSet<>();
		for( FormChange change : changes ) {
			switch( change.getType() ) {
				case 10:	// component added or removed
				case 11:
					addNode( changedParents, change.getContainer() );
					break;

				case 19:	// name, class name or menu bar
					if( "menuBar".equals( change.getPropertyName() ) )
						addNode( changedParents, change.getComponent() );
					else
						addNode( changedNodes, change.getComponent() );
					break;

				case 40:	// binding group added or removed
				case 41:
					changedParents.add( (DefaultMutableTreeNode) root );
					break;

				case 42:	// binding group property
				case 43:	// binding added or removed
				case 44:
					addNode( changedNodes, change.getBindingGroup() );
					break;

				case 5:		// layout, properties and events shown in the node
				case 20:
				case 21:
				case 22:
				case 30:
				case 31:
					addNode( changedNodes, (change.getComponent() != null) ? change.getComponent() : change.getContainer() );
					break;
			}
		}

		for( DefaultMutableTreeNode node : changedParents ) {
			if( nodes.get( node.getUserObject() ) == node )
				syncChildren( node );
		}
		for( DefaultMutableTreeNode node : changedNodes ) {
			if( nodes.get( node.getUserObject() ) == node )
				nodeChanged( node );
		}
	}

	private void addNode( LinkedHashSet<DefaultMutableTreeNode> set, Object object ) {
		DefaultMutableTreeNode node = (object != null) ? nodes.get( object ) : null;
		if( node != null )
			set.add( node );
	}
}
