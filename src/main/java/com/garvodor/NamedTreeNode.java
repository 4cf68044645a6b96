package com.garvodor;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node with a name and a path.
 */
public class NamedTreeNode
	extends DefaultMutableTreeNode
{
	private final String nodeName;
	private final String nodePath;

	public NamedTreeNode( String nodeNameParam, String nodePathParam ) {
		super();
		this.nodeName = nodeNameParam;
		this.nodePath = nodePathParam;
	}

	/**
	 * Retrieves the name of the node.
	 */
	public String getNodeName() {
		return nodeName;
	}

	/**
	 * Trees display toString(), so the node shows its name.
	 */
	@Override
	public String toString() {
		return nodeName;
	}

	/**
	 * Accepts only NamedTreeNode children, unlike add.
	 */
	public void addChildNode( NamedTreeNode node ) {
		add( node );
	}

	/**
	 * Retrieves the path of the node.
	 */
	public String getNodePath() {
		return nodePath;
	}

}
