package com.garvodor;

import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a node in the constraints tree.
 */
public final class LayoutNode
	implements LayoutConstants2
{
	private String _name;
	private LayoutNode _parent;
	private ComponentRef[] _cells;
	private boolean[] _autoSizes;
	private List<ComponentRef[]> _rows;
	private List<LayoutNode> _children;
	private int[] _offsets;
	private PropertyChangeSupport	_changeSupport = new PropertyChangeSupport( this );
	private int _prefSizeH = -1;
	private int _prefSizeV = -1;

	/**
	 * A null name throws NullPointerException. Every node gets exactly two cells, indexed 0 and 1
	 * by springId.
	 */
	public LayoutNode( String name, boolean hasRows ) {
		if (name == null)
			throw new NullPointerException();
		_name = name;
		_cells = new ComponentRef[2];
		for( int i = 0; i < 2; i++ ) {
			_cells[i] = new ComponentRef( 101 );
			_cells[i].setOwner( this );
			_cells[i].setSizes(-2, -1, -2);
		}
		if( hasRows )
			initRows();
	}

	public LayoutNode( String name, boolean hasRows, int widthGroupId, int heightGroupId ) {
		this( name, hasRows );

		// With rows, each of the first row's two cells gets a group cell inserted at position 0:
		// the width group in cell 0 and the height group in cell 1. Without rows, the ids go
		// straight into the two cells.
		if( hasRows ) {
			ComponentRef[] row = _rows.get(0);
			for( int i=0; i < 2; i++ ) {
				ComponentRef cell = new ComponentRef( 101 );
				cell.setSizes(0,(i==0)?widthGroupId:heightGroupId,32767);
				row[i].addChild( cell, 0 );
			}
		} else {
        	_cells[0].setPreferredSize( widthGroupId );
	        _cells[1].setPreferredSize( heightGroupId );
		}
	}

	/**
	 * Creates the list to handle the grid rows
	 */
	private void initRows() {
		_rows = new LinkedList<ComponentRef[]>();
		addNewRow();
	}

	/**
	 * Modifies the name.
	 */
	public void setName( String name ) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	//---- parent/children APIs -----------------------------------------------

	/** Returns this constraint parent or null if this is a root node. */
	public LayoutNode getParent() {
		return _parent;
	}

	/** Returns true if this instance is an ancestor of the specified node */
	public boolean isAncestorOf( LayoutNode node ) {
		// The walk starts at the node's parent, so a node is never its own ancestor. A null node
		// throws.
		do {
			node = node.getParent();
			if (node == this)
				return true;
		} while (node != null);
		return false;
	}

	/** Finds first common parent of two constraints */
	static LayoutNode findCommonParent( LayoutNode node1, LayoutNode node2 ) {
		Iterator<LayoutNode> path1 = getAncestorPath(node1).iterator();
		Iterator<LayoutNode> path2 = getAncestorPath(node2).iterator();

		LayoutNode commonParent = null;
		// Both paths run root first and are walked in step while they hold the same node. The last
		// shared node is returned. If node1 is an ancestor of node2, that is node1. Nodes with
		// different roots give null.
		for( LayoutNode first = path1.next(), second = path2.next(); first == second; second = path2.next() ) {
			commonParent = first;
			if( !path1.hasNext() )
				break;
			first = path1.next();
			if( !path2.hasNext() )
				break;
		}

		return commonParent;
	}

	/** helper for findCommonParent() */
 	private static List<LayoutNode> getAncestorPath( LayoutNode node ) {
		List<LayoutNode> path = new LinkedList<LayoutNode>();

		// Inserting at the front orders the path root first.
		for( ; node != null; node = node.getParent() )
			path.add( 0, node );

		return path;
	}

	//---- cell APIs ----------------------------------------------------------

	public ComponentRef getCell( int springId ) {
		return _cells[springId];
	}

    void setCell(ComponentRef value, int springId) {
	    _cells[springId] = value;
    }

	/** Returns the spring of the first cell */
	BoundsSize getFirstSpring() {
		return getCell( 0 ).getBounds();
	}

	//---- row APIs -----------------------------------------------------------

	public boolean hasRows() {
		return _rows != null;
	}

    void setAutoSizes(boolean[] autoSizes) {
	    _autoSizes = autoSizes;
    }

	boolean[] getAutoSizes() {
		return _autoSizes;
	}

	ComponentRef[] getSiblingRow() {
		// This is the parent's row holding this node's first cell. It is null for a root.
		return (_parent != null) ? _parent.getRowOf( _cells[0] ) : null;
	}

    void setOffset(int springType, int offset) {
	    if (_offsets == null)
		    _offsets = new int[2];
	    _offsets[springType] = offset;
    }

	int getOffset(int springType) {
		assert hasRows();
		// A node that never had setOffset called reports 0 for both spring types.
		return (_offsets != null) ? _offsets[springType] : 0;
	}

	//---- children APIs ------------------------------------------------------

	/** Returns children or an empty list */
	public List<LayoutNode> getChildren() {
		// Callers get a read-only view and cannot change the child list through it.
		return ((_children == null) || (_children.size() <= 0)) ? Collections.EMPTY_LIST : Collections.unmodifiableList(_children);
	}

	int getChildCount() {
		return (_children == null) ? 0 : _children.size();
	}

	LayoutNode getChild( int index ) {
		return _children.get( index );
	}

	int indexOfChild( LayoutNode child ) {
		return (_children != null) ? _children.indexOf( child ) : -1;
	}

	/** Returns the index */
	int addChild( LayoutNode child, int index ) {
		assert hasRows();

		if( _children == null ) {
			_children = new LinkedList<LayoutNode>();
		}
		// A negative index appends. The child is not removed from any previous parent's list, only
		// re-pointed.
		if( index < 0 )
			index = _children.size();
		_children.add( index, child );
		child._parent = this;

		return index;
	}

	/** Returns the index of child before removal */
	int removeChild( LayoutNode child ) {
		if( _children != null ) {
			int index = -1;
			for( Iterator<LayoutNode> i = _children.iterator(); i.hasNext(); ) {
				index++;
				// Matching is by identity, not equals(). The parent link is cleared only when the
				// child was found.
				if( child == i.next() ) {
					i.remove();
					child._parent = null;
					return index;
				}
			}
		}
		return -1;
	}

	//---- row children APIs --------------------------------------------------

	public int getRowCount() {
		return ( _rows != null ) ? _rows.size() : 0;
	}

	public ComponentRef getCellAt( int row, int i ) {
		return _rows.get( row )[i];
	}

	/** Returns cell of first row */
	ComponentRef getFirstRowCell( int index ) {
		return _rows.get( 0 )[index];
	}

	/** Returns a list of ComponentRef arrays which represent the row elements */
	public List<ComponentRef[]> getRows() {
		return _rows;
	}

	/**
	 * @param rows a list of ComponentRef arrays which represent the row elements
	 */
	void setRows( List<ComponentRef[]> rows ) {
		// remember first row
		BoundsSize[] springs = null;
		// The old first row's springs are captured before _rows is replaced. They serve as
		// defaults for every empty spring in the new rows.
		if( _rows != null && !_rows.isEmpty() ) {
			springs = new BoundsSize[] {
				_rows.get( 0 )[0].getBounds(),
				_rows.get( 0 )[1].getBounds()
			};
		}

		// A null list resets to one fresh row only if rows existed before. Otherwise _rows stays
		// null.
		if( rows == null && _rows != null )
			initRows();
		else
			_rows = rows;

		// update rows -> use first row values as default
		if( springs != null ) {
			for( ComponentRef[] springValues : _rows ) {
				for( int i=0; i < springValues.length; i++ ) {
					BoundsSize spring = springValues[i].getBounds();
					if( springs[i].hasValue() && !spring.hasValue() )
						spring.copyFrom( springs[i] );
				}
			}
		}
	}

	/**
	 * Returns bounds entries of specified row element
	 */
	ComponentRef[] getRowOf( ComponentRef springValue ) {
		// The value is unwrapped before the identity comparison. Only the two cells of each row
		// are checked.
		springValue = ComponentRef.unwrap( springValue );
		for( ComponentRef[] row : _rows ) {
			for( int i=0; i < 2; i++ ) {
				if( springValue == row[i] )
					return row;
			}
		}
		return null;
	}

	/** Returns the row index of row element */
	int indexOfRowCell( ComponentRef springValue ) {
		springValue = ComponentRef.unwrap( springValue );
		int index = -1;
		for( ComponentRef[] row : _rows ) {
			++index;
			for( int i = 0; i < 2; i++ ) {
				if( springValue == row[i] )
					return index;
			}
		}
		return -1;
	}

	/**
	 * Adds a row
	 * @param row bounds entries of a row element
	 */
	void addRow( ComponentRef[] row, int index ) {
		if( index < 0 )
			index = _rows.size();
		_rows.add( index, row );
	}

	/**
	 * Returns the index of row before removal
	 */
	int removeRow( ComponentRef[] row ) {
		int index = -1;
		for( Iterator<ComponentRef[]> i = _rows.iterator(); i.hasNext(); ) {
			++index;
			if( row == i.next() ) {
				i.remove();
				return index;
			}
		}
		return -1;
	}

	public ComponentRef[] addNewRow() {
		ComponentRef[] row = new ComponentRef[2];
		for( int i = 0; i < 2; i++ )
			row[i] = new ComponentRef( 103 );
		_rows.add( row );
		return row;
	}

	/**
	 * Switches between having rows and having none
	 */
	void updateRows( boolean hasRows, List<ComponentRef[]> rows ) {
		// Nothing happens when the state already matches, so a given list never replaces existing
		// rows. Turning rows off also drops all children.
		if( hasRows != hasRows() ) {
			if( hasRows ) {
				if( rows == null )
					initRows();
				else
					_rows = rows;
			} else {
				_rows = null;
				_children = null;
			}
		}
	}

	static boolean isSeparatedFromParent( LayoutNode constraint ) {
		LayoutNode parent = constraint.getParent();
		return parent != null && constraint.getSiblingRow()[0] != parent.getFirstRowCell( 0 );
	}

	/**
	 * Resets the bounds of the first cell or sets them from the rectangle;
	 * the other cells share that spring
	 */
	void applyBoundsWithOffset(Rectangle r, int baselineOffset ) {
		// set first cell
		BoundsSize spring = _cells[0].getBounds();
		if( r != null ) {
			// A baselineOffset of 0 or less stores Integer.MIN_VALUE in place of a baseline y.
			spring.setBounds( r, (baselineOffset > 0) ? r.y + baselineOffset : Integer.MIN_VALUE );
		} else {
			spring.reset();
		}

		// set other cells
		for (int i=1; i < _cells.length; i++)
			_cells[i].setBounds( spring );
	}

	void applyBoundsToRows( Rectangle r ) {
		BoundsSize spring = null;
		// Only the first cell of the first row receives the bounds. Every other cell in every row
		// then shares that one spring instance.
		for( ComponentRef[] row : _rows ) {
			for (int i=0; i < row.length; i++)
				if (spring == null) {
					spring = row[i].getBounds();
					spring.setBounds( r, Integer.MIN_VALUE );
				} else
					row[i].setBounds( spring );
		}
	}

	//---- Size APIs ----------------------------------------------------------

	public boolean hasPrefSize( int orientation ) {
		// -1 means no preferred size. Orientation 0 selects the H value and any other value
		// selects V.
		return 0 ==  orientation ? -1 !=  _prefSizeH : -1 !=  _prefSizeV;
	}

	public int getPrefSize( int orientation ) {
		return 0 ==  orientation ?  _prefSizeH :  _prefSizeV;
	}

	public void setPrefSize( int value, int orientation ) {
		if (0 ==  orientation)
			_prefSizeH =  value;
		else
			_prefSizeV =  value;
	}

	//---- PropertyChangeSupport APIs -----------------------------------------

	public void addPropertyChangeListener( PropertyChangeListener listener ) {
		_changeSupport.addPropertyChangeListener( listener );
	}

	public void removePropertyChangeListener( PropertyChangeListener listener ) {
		_changeSupport.removePropertyChangeListener( listener );
	}

	void firePropertyChange( String name, Object old, Object n ) {
		_changeSupport.firePropertyChange( name, old, n );
	}

}
