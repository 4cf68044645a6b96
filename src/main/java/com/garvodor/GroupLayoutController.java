/*
 * Connects the GroupLayout containers of one design view to a single layout model and its editor.
 * There is one controller per view, and create and dispose share it among that view's
 * GroupLayoutSupport objects. Group strings flow both ways: loadGroups parses a container's
 * properties into the model, and syncGroups writes the model back. groupStrings remembers the last
 * pair in either direction, so strings that have not changed are not parsed again. Model change
 * events take deleted components out of the layout, and the ResourceAccessor methods answer the
 * editor's size, bounds, baseline and gap queries by finding the live Swing components, first in
 * componentCache and then in the view.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.LayoutStyle;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;

/**
 * Joins the GroupLayout containers of a design view with one layout model ({@link #groupTree})
 * and its designer ({@link #groupEditor}). It keeps the model and the group properties of the
 * containers in step, takes removed components out of the layout, and tells the designer the
 * bounds, sizes and preferred gaps of the components in the view.
 */
class GroupLayoutController
	implements ResourceAccessor, ModelAware
{
	/**
	 * One controller per view; dispose removes the entry once the last support of its view is
	 * gone.
	 */
	private static final Map<FormContext2, GroupLayoutController> controllers = new WeakHashMap<>();

	/**
	 * The layout model of all containers of the view, looked up by container or component name.
	 */
	final EditContext groupTree = new EditContext();
	/**
	 * Built with this controller as its source of component sizes, bounds and gaps.
	 */
	final LayoutTree groupEditor;
	/** components that are not (yet) in the design view, e.g. while dragging or pasting */
	final Map<String, Component> componentCache = new HashMap<>();
	/**
	 * Gap and size queries are answered by this controller itself.
	 */
	final ResourceAccessor gapDefaults = this;

	/**
	 * May be null; then no model listener is registered and components are found only in
	 * componentCache.
	 */
	private final FormContext2 view;
	/**
	 * The supports that share this controller, in the order they were added; a support appears at
	 * most once.
	 */
	private final List<GroupLayoutSupport> supports = new ArrayList<>();
	/** the group strings that the model of each container was read from or written to */
	private final Map<String, String[]> groupStrings = new HashMap<>();

	private GroupLayoutController( FormContext2 view ) {
		this.view = view;
		groupEditor = new LayoutTree( groupTree, this );
		// Registers for model changes so that onComponentsChanged sees removed components; dispose
		// unregisters from the same model.
		FormModel model = (view != null) ? view.getModel() : null;
		if( model != null )
			FormModelAccess.get( model ).addModelAware( this );
	}

	static GroupLayoutController forView( FormContext2 view ) {
		// computeIfAbsent builds the controller on the first call for a view, so later supports of
		// that view get the same instance.
		return controllers.computeIfAbsent( view, GroupLayoutController::new );
	}

	static GroupLayoutController create( GroupLayoutSupport support ) {
		GroupLayoutController controller = forView( support.getRecorder().getDesignContext() );
		// The contains check keeps a support from being listed twice when create is called again
		// for it.
		if( !controller.supports.contains( support ) )
			controller.supports.add( support );
		return controller;
	}

	static void dispose( GroupLayoutSupport support ) {
		GroupLayoutController controller = support.groupHelper;
		// Stops if the support has no controller, was never registered, or other supports still
		// use the controller; only the last one tears it down.
		if( controller == null || !controller.supports.remove( support ) || !controller.supports.isEmpty() )
			return;
		// Forgets the controller and stops listening to the model, so the next create for this
		// view builds a fresh one.
		controllers.remove( controller.view );
		FormModel model = (controller.view != null) ? controller.view.getModel() : null;
		if( model != null )
			FormModelAccess.get( model ).removeModelAware( controller );
	}

	List<String> getContainerNames() {
		// The names come in the order the supports were added, and syncComponents visits them in
		// that order.
		List<String> names = new ArrayList<>();
		for( GroupLayoutSupport support : supports )
			names.add( support.getDesignContainer().getName() );
		return names;
	}

	private GroupLayoutSupport getSupport( String containerName ) {
		for( GroupLayoutSupport support : supports ) {
			// The first support whose design container has the name wins; the result is null if
			// none does.
			if( support.getDesignContainer().getName().equals( containerName ) )
				return support;
		}
		return null;
	}

	//---- model and group properties ------------------------------------------

	/**
	 * Reads the model of the container from its group strings, unless the model was read from
	 * or written to these strings.
	 */
	void loadGroups( String containerName, String horizontalGroup, String verticalGroup ) {
		LayoutNode node = groupTree.getNode( containerName );
		// Example: if syncGroups last wrote h and v and the properties still hold h and v, nothing
		// is rebuilt, and the model keeps its state instead of being replaced by a parse of its
		// own output.
		String[] known = groupStrings.get( containerName );
		if( node != null && known != null && StringUtils.safeEquals( known[0], horizontalGroup ) &&
			StringUtils.safeEquals( known[1], verticalGroup ) )
			return;

		if( node != null ) {
			// the components get the attributes of the strings, or the defaults
			for( LayoutNode child : new ArrayList<>( node.getChildren() ) ) {
				node.removeChild( child );
				for( int d = 0; d < 2; d++ ) {
					// Both dimensions, d 0 and 1, are reset, so no old value survives on a child
					// that the new strings leave out.
					child.getCell( d ).setSizes( -2, -1, -2 );
					child.getCell( d ).setAlignment( -1 );
					child.getCell( d ).setFlags( 0 );
					child.setPrefSize( -1, d );
				}
			}
			if( node.hasRows() )
				node.setRows( null );
			else
				node.updateRows( true, null );
		}
		// Parses both strings into groupTree under the container's name.
		LayoutStringEncoder.parseNode( groupTree, containerName, horizontalGroup, verticalGroup );
		// Remembered so that the next call with the same strings returns early.
		groupStrings.put( containerName, new String[] { horizontalGroup, verticalGroup } );
	}

	/**
	 * Writes the model of the container to its group properties.
	 */
	void syncGroups( FormContainer container ) {
		LayoutNode node = groupTree.getNode( container.getName() );
		FormLayoutManager layout = container.getLayout();
		// Nothing is written for a container that has no node in the model or no layout.
		if( node == null || layout == null )
			return;
		String h = LayoutStringEncoder.toHorizontalString( node );
		String v = LayoutStringEncoder.toVerticalString( node );
		// Recorded before the properties are set, so a loadGroups call with these same strings
		// finds them known and keeps the model.
		groupStrings.put( container.getName(), new String[] { h, v } );
		layout.setPropertyString( GroupLayoutSupport.HORIZONTAL_GROUP_PROPERTY, h );
		layout.setPropertyString( GroupLayoutSupport.VERTICAL_GROUP_PROPERTY, v );
	}

	/**
	 * Reads the bounds of the components of all GroupLayout containers of the view.
	 */
	void syncComponents() {
		for( String name : getContainerNames() )
			groupEditor.updateCurrentState( name );
	}

	/**
	 * Removes the groups without components from the layout of the container (deep: also from
	 * its GroupLayout subcontainers) and writes it to the group properties.
	 */
	void removeEmptyGroups( FormContainer container, boolean deep ) {
		LayoutNode node = groupTree.getNode( container.getName() );
		if( node == null )
			return;
		// Only the groups below each row root are pruned; a root stays even when it holds no
		// component.
		for( ComponentRef[] row : node.getRows() ) {
			for( ComponentRef root : row ) {
				for( int i = 0; i < root.getChildCount(); i++ )
					removeEmptyGroups( root.getChild( i ) );
			}
		}
		// Written after pruning and before the subcontainers, so each container's properties match
		// its own pruned model.
		syncGroups( container );
		// With deep false the loop condition fails at once, so only this container is handled.
		for( int i = 0; deep && i < container.getComponentCount(); i++ ) {
			if( GroupLayoutSupport.isGroupContainer( container.getComponent( i ) ) )
				removeEmptyGroups( (FormContainer) container.getComponent( i ), true );
		}
	}

	private void removeEmptyGroups( ComponentRef group ) {
		// Runs backwards, so removing child i leaves the indices of the children still to visit
		// unchanged.
		for( int i = group.getChildCount() - 1; i >= 0; i-- ) {
			ComponentRef child = group.getChild( i );
			if( !child.isGroup() )
				continue;
			// Depth first, so a group that keeps components still loses its empty subgroups; for
			// example, a group holding a button and an empty nested group keeps the button and
			// drops the nested group.
			removeEmptyGroups( child );
			// A group goes when collectComponents finds no component in it; non-group children are
			// never removed here.
			if( ComponentLinkUtils.collectComponents( child, 0, true, false, true, false ).isEmpty() )
				groupTree.removeRef( child );
		}
	}

	/**
	 * The place where the components being moved would be dropped, in view coordinates.
	 */
	ConstraintBounds findDropTarget( Point location ) {
		// The result comes only from the editor's moved bounds, with -1 and null for the other
		// parts; it is null when the editor has none.
		Rectangle bounds = groupEditor.getMovedBounds();
		return (bounds != null) ? new ConstraintBounds( null, -1, bounds, null ) : null;
	}

	/**
	 * Takes components removed from a GroupLayout container of the view out of its layout.
	 */
	@Override
	public void onComponentsChanged( FormChange[] changes ) {
		for( FormChange change : changes ) {
			// Only changes of type 11 that carry a component and concern a GroupLayout container
			// are handled.
			if( change.type != 11 || change.component == null || !GroupLayoutSupport.isGroupContainer( change.container ) )
				continue;
			LayoutNode node = groupTree.getNode( change.component.getName() );
			LayoutNode container = groupTree.getNode( change.container.getName() );
			// A component or container that has no node in the model is skipped.
			if( node == null || container == null )
				continue;
			// a component moved to another container has already left the layout model
			if( node.getParent() == container )
				groupEditor.removeComponent( node );
			else
				groupEditor.updateLayout( container );
			// Each handled change writes the container's group properties at once.
			syncGroups( change.container );
		}
	}

	//---- coordinates --------------------------------------------------------

	Point toInterior( String containerName, Point viewLocation ) {
		// Expects the container name of a registered support, because getSupport returns null for
		// any other name.
		GroupLayoutSupport support = getSupport( containerName );
		Point p = support.getRecorder().convertPoint( viewLocation, support );
		Insets insets = support.getContainer().getInsets();
		// Example: insets of left 5 and top 10 turn the container point (20, 30) into the interior
		// point (15, 20).
		p.translate( -insets.left, -insets.top );
		return p;
	}

	Rectangle toView( String containerName, Rectangle r ) {
		GroupLayoutSupport support = getSupport( containerName );
		Insets insets = support.getContainer().getInsets();
		// The inverse of toInterior: the insets are added back, then the point is converted to
		// view coordinates, and the size is kept.
		Point p = support.getRecorder().toPoint( support, r.x + insets.left, r.y + insets.top );
		return new Rectangle( p, r.getSize() );
	}

	//---- ResourceAccessor ---------------------------------------------------

	private Component findComponent( String name ) {
		// The cache is checked before the view, so a dragged or pasted component is found before
		// it exists in the view.
		Component comp = componentCache.get( name );
		if( comp != null || view == null || view.getModel() == null )
			return comp;
		FormComponent formComp = view.getModel().getFormComponent( name );
		DesignComponent design = (formComp != null) ? view.getComponent( formComp ) : null;
		// The result is null when the name is not in the model or the model component has no
		// design component in the view.
		return (design != null) ? ComponentUtils2.getComponent( design ) : null;
	}

	private Container findContainer( String name ) {
		// A registered support's container is checked first.
		GroupLayoutSupport support = getSupport( name );
		if( support != null )
			return support.getContainer();
		Component comp = findComponent( name );
		// For a root pane container the content pane is returned, since that is where its children
		// are added.
		if( comp instanceof RootPaneContainer )
			return ((RootPaneContainer) comp).getContentPane();
		return (comp instanceof Container) ? (Container) comp : null;
	}

	/**
	 * The inside of the container (without insets), at 0,0.
	 */
	@Override
	public Rectangle getRectangle( String containerName ) {
		Container container = findContainer( containerName );
		// A width of 0 or less gives null. Example: a 200 by 100 container with insets of 5 on
		// every side gives (0, 0, 190, 90).
		if( container == null || container.getWidth() <= 0 )
			return null;
		Insets insets = container.getInsets();
		return new Rectangle( 0, 0, container.getWidth() - insets.left - insets.right,
			container.getHeight() - insets.top - insets.bottom );
	}

	/**
	 * The bounds of the component relative to the inside of its container.
	 */
	@Override
	public Rectangle getBounds( String name ) {
		Component comp = findComponent( name );
		// A component without a parent has no interior to be measured against, so the result is
		// null.
		if( comp == null || comp.getParent() == null )
			return null;
		Rectangle r = comp.getBounds();
		Insets insets = comp.getParent().getInsets();
		// Example: a component at (12, 8) in a parent with insets of left 2 and top 3 gives (10,
		// 5).
		r.translate( -insets.left, -insets.top );
		return r;
	}

	@Override
	public Dimension getMinimumSize( String name ) {
		Component comp = findComponent( name );
		// Unknown names give null here and in getPreferredSize.
		return (comp != null) ? comp.getMinimumSize() : null;
	}

	@Override
	public Dimension getPreferredSize( String name ) {
		Component comp = findComponent( name );
		return (comp != null) ? comp.getPreferredSize() : null;
	}

	@Override
	public boolean hasResource( String name ) {
		// True for any component found in the cache or in the view.
		return findComponent( name ) != null;
	}

	/**
	 * The preferred gap of the look and feel between the two components in the dimension.
	 */
	@Override
	public int getSpacing( String name1, String name2, int dimension, int alignment, SpacingType type ) {
		Component comp1 = findComponent( name1 );
		Component comp2 = findComponent( name2 );
		// Only JComponents get a look-and-feel gap; anything else gives 0.
		if( !(comp1 instanceof JComponent) || !(comp2 instanceof JComponent) )
			return 0;
		// Any type other than RELATED or INDENT, including null, maps to UNRELATED.
		ComponentPlacement placement = (type == SpacingType.RELATED) ? ComponentPlacement.RELATED
			: (type == SpacingType.INDENT) ? ComponentPlacement.INDENT : ComponentPlacement.UNRELATED;
		// The position says where comp2 lies relative to comp1: EAST in dimension 0 and SOUTH
		// otherwise. comp1's parent is passed as the parent.
		return LayoutStyle.getInstance().getPreferredGap( (JComponent) comp1, (JComponent) comp2, placement,
			(dimension == 0) ? SwingConstants.EAST : SwingConstants.SOUTH, comp1.getParent() );
	}

	/**
	 * The preferred gap of the look and feel between the component and the leading (0) or
	 * trailing (1) border of the container.
	 */
	@Override
	public int getGap( String containerName, String name, int dimension, int edge ) {
		Component comp = findComponent( name );
		if( !(comp instanceof JComponent) )
			return 0;
		// Example: dimension 1 with edge 1 asks for the gap at SOUTH, the bottom border.
		int position = (dimension == 0) ? ((edge == 0) ? SwingConstants.WEST : SwingConstants.EAST)
			: ((edge == 0) ? SwingConstants.NORTH : SwingConstants.SOUTH);
		return LayoutStyle.getInstance().getContainerGap( (JComponent) comp, position, findContainer( containerName ) );
	}

	/**
	 * The baseline of the component at the size, or -1.
	 */
	@Override
	public int getIntValue( String name, int width, int height ) {
		Component comp = findComponent( name );
		// A negative width or height gives -1 without asking the component, since
		// Component.getBaseline rejects negative sizes.
		return (comp != null && width >= 0 && height >= 0) ? comp.getBaseline( width, height ) : -1;
	}

	/**
	 * Whether the component can grow horizontally and vertically; stored in result if given.
	 */
	@Override
	public boolean[] getBooleans( String name, boolean[] result ) {
		if( result == null )
			result = new boolean[2];
		Component comp = findComponent( name );
		if( comp != null ) {
			Dimension pref = comp.getPreferredSize();
			Dimension max = comp.getMaximumSize();
			// Example: a preferred size of 80 by 20 and a maximum of 32767 by 20 give {true,
			// false}. An unknown component leaves result as it was, which is all false for a new
			// array.
			result[0] = max.width > pref.width;
			result[1] = max.height > pref.height;
		}
		return result;
	}

	@Override
	public void removeEntry( String name ) {
		// Only the cache entry is removed; components in the view are not affected.
		componentCache.remove( name );
	}

	/**
	 * Shows or hides the component in the design view.
	 */
	@Override
	public void setFlag( String name, boolean visible ) {
		Component comp = findComponent( name );
		// Unknown names are ignored.
		if( comp != null )
			comp.setVisible( visible );
	}

	@Override
	public void clearFlag( String name ) {
		// Clearing the flag makes the component visible again.
		setFlag( name, true );
	}

	@Override
	public Shape getShape( String name ) {
		// The shape is the same rectangle as getBounds, or null.
		return getBounds( name );
	}

	/**
	 * The names of the components in the layout of the container.
	 */
	@Override
	public String[] getStringArray( String containerName ) {
		LayoutNode node = groupTree.getNode( containerName );
		if( node == null )
			return new String[0];
		List<String> names = new ArrayList<>();
		// Names follow the order of the node's children.
		for( LayoutNode child : node.getChildren() )
			names.add( child.getName() );
		return names.toArray( new String[names.size()] );
	}
}
