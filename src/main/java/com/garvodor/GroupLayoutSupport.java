package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;

/**
 * Layout support for GroupLayout.
 *
 * Defines $horizontalGroup and $verticalGroup properties.
 * These properties define the group layout for the horizontal and vertical dimension.
 */
public class GroupLayoutSupport
	extends BaseLayout
{
	// properties
	/** identifies the property that stores the horizontal group definition */
	public static final String HORIZONTAL_GROUP_PROPERTY = "$horizontalGroup";
	/** identifies the property that stores the vertical group definition */
	public static final String VERTICAL_GROUP_PROPERTY = "$verticalGroup";

	/** to define auto create container gaps property */
	static final String AUTOCREATE_CONTAINER_GAPS_PROPERTY = "autocreateContainerGaps";
	/** to define auto create gaps property */
	static final String AUTOCREATE_GAPS_PROPERTY = "autocreateGaps";
	/** to define honors visibility property */
	static final String HONORS_VISIBILITY_PROPERTY = "honorsVisibility";

	static final boolean AUTO_GAPS_DEFAULT = false;
	static final boolean CONTAINER_GAPS_DEFAULT = false;
	static final boolean HONORS_VISIBILITY_DEFAULT = true;

	/** preference key for showing GroupLayout gaps */
	static final String SHOW_GAPS_KEY = "grouplayout.showgaps";
	static final boolean SHOW_GAPS_DEFAULT = true;

	/**
	 * Static, so the descriptors are built once and shared by every instance.
	 */
	private static PropertyDescriptor[] descriptorCache = null;

	/// the layout property items; created once in getLayoutProperties()
	private FormItemBase[] layoutActions;

	static boolean ready = false;

	/** GroupLayout support helper for various operations */
	GroupLayoutController groupHelper;

	/** Cached last horizontal group;
	 *  used to skip updating the layout if the groups are unchanged. */
	private String lastHorizontalGroup;
	/** Cached last vertical group;
	 *  used to skip updating the layout if the groups are unchanged. */
	private String lastVerticalGroup;


	@Override
	public Class<?> getLayoutClass() {
		return GroupLayout.class;
	}


	@Override
	public void initialize( DesignContainer host, FormContainer model, PropertyHolder layout ) {
		super.initialize( host, model, layout );

		// create controller for this layout support
		groupHelper = GroupLayoutController.create(this);
	}

	@Override
	public void uninitialize() {
		// uninitialize GroupLayoutController
		GroupLayoutController.dispose(this);

		super.uninitialize();
	}


	///////////////////////////////////////////////////////////////////////


	@Override
	public PropertyHolder createLayoutResult(DesignContainer host, FormLayoutManager model) {
		// The layout object is a javax.swing GroupLayout; getGroupLayout casts to that class.
		return ComponentUtils2.wrapValue(new javax.swing.GroupLayout(ComponentUtils2.getContainer(host)));
	}

	@Override
	public boolean isGridBased() {
		return false;
	}

	@Override
	public void componentAdded(DesignContainer designContainer, DesignComponent addedComponent, Object constraints, int index) {
		// Clearing both cached strings makes the next update rebuild even when the group
		// properties are unchanged.
		super.componentAdded(designContainer, addedComponent, constraints, index);

		// force updating layout if constraints have changed
		lastHorizontalGroup = null;
		lastVerticalGroup = null;
	}

	@Override
	public void updateLayout() {
		// if $horizontalGroup or $verticalGroup have changed,
		// update GroupLayout accordingly
		updateGroupLayout();
	}

	@Override
	public void updateConstraints() {
		// if $horizontalGroup or $verticalGroup have changed,
		// update GroupLayout accordingly
		updateGroupLayout();
	}

	@Override
	public void syncComponents() {
		groupHelper.syncComponents();
	}

	/** Updates GroupLayout if $horizontalGroup or $verticalGroup have changed. */
	private void updateGroupLayout() {
		// get constraints property
		FormLayoutManager layoutModel = getLayoutModel();

		// get group definitions
		String horizontalGroup = layoutModel.getPropertyString( HORIZONTAL_GROUP_PROPERTY );
		// Either property may be null; safeEquals treats two nulls as equal.
		String verticalGroup = layoutModel.getPropertyString( VERTICAL_GROUP_PROPERTY );

		// if unchanged since last time, do nothing
		if( StringUtils.safeEquals( horizontalGroup, lastHorizontalGroup ) &&
			StringUtils.safeEquals( verticalGroup, lastVerticalGroup ) )
			return;

		// store horizontal and vertical group definitions for later compare
		lastHorizontalGroup = horizontalGroup;
		// The cache is updated before applying, so a failed apply is not retried until a group
		// string changes.
		lastVerticalGroup = verticalGroup;

		ChangeRecorder recorder = getRecorder();
		groupHelper.loadGroups( getDesignContainer().getName(), horizontalGroup, verticalGroup );

		// prepare a component lookup
		FormModel formModel = getDesignContainer().getModel();
		LayoutApplier lookup = new FallbackComponentLookup(
			this, groupHelper.groupTree, getContainer(),
			getDesignContainer().getName(), recorder, formModel );

		// create GroupLayout and apply to the design container
		try {
			// createGroupLayout installs a fresh layout before the lookup fills it. Any failure is
			// reported against the container name rather than thrown.
			lookup.applyLayout( createGroupLayout() );
		} catch( Exception ex ) {
			getRecorder().getDesignContext().reportError(
				getDesignContainer().getName(), Accelerators.getString( 0 ), ex );
		}
	}

	/** Creates a new GroupLayout for this wrapped layout support.
	 */
	private javax.swing.GroupLayout createGroupLayout() {
		// create new layout
		Container container = getContainer();
		// Cast requires the current layout object to be a javax.swing GroupLayout.
		javax.swing.GroupLayout oldLayout = getGroupLayout();
		javax.swing.GroupLayout newLayout = new javax.swing.GroupLayout( container );

		// take over properties
		newLayout.setAutoCreateContainerGaps( oldLayout.getAutoCreateContainerGaps() );
		newLayout.setAutoCreateGaps( oldLayout.getAutoCreateGaps() );
		newLayout.setHonorsVisibility( oldLayout.getHonorsVisibility() );

		// The new layout becomes the layout result before its groups exist; the caller fills them
		// in.
		setLayoutResult( ComponentUtils2.wrapValue( newLayout ) );

		return newLayout;
	}

	final void syncContainer() {
		// Rebuilds the layout groups from the group tree; called after edits that change group
		// boxes.
		groupHelper.syncGroups( getDesignContainer() );
	}

	/** Return the GroupLayout of the layout support.
	 * This function is only called if it is guaranteed that the object is a GroupLayout object. */
	private javax.swing.GroupLayout getGroupLayout() {
		return (javax.swing.GroupLayout) getLayoutObject();
	}

	final ArrayList<String> getComponentNames( FormComponent[] components ) {
		// One name per component, in array order; duplicates are kept.
		ArrayList<String> names = new ArrayList<String>( components.length );
		for( FormComponent comp : components )
			names.add( comp.getName() );
		return names;
	}


	///////////////////////////////////////////////////////////////////////


	/** Return true if component (model object) is a container with GroupLayout. */
	static boolean isGroupContainer( FormComponent comp ) {
		// A null component fails the instanceof test, so callers may pass a missing parent.
		return( comp instanceof FormContainer &&
			((FormContainer)comp).getLayout() != null &&
			((FormContainer)comp).getLayout().getLayoutClass() == GroupLayout.class );
	}

	/** Return true if GroupLayout gaps should be shown. */
	static boolean showGaps() {
		// Read on every call, so a changed preference takes effect without restart.
		return( DesignerSettings.getUserPreferences().getBoolean( SHOW_GAPS_KEY, SHOW_GAPS_DEFAULT ) );
	}


	///////////////////////////////////////////////////////////////////////


	@Override
	public void layoutPropertyChanged( String propertyName, Object newValue ) {
		// Only the auto gaps property needs this; other property names are ignored here.
		if( propertyName.equals( AUTOCREATE_GAPS_PROPERTY ) ) {
			javax.swing.GroupLayout layout = getGroupLayout();

			// toggle the value twice so that a property change is always fired
			boolean tmpValue = layout.getAutoCreateContainerGaps();
			layout.setAutoCreateContainerGaps( !tmpValue );
			layout.setAutoCreateContainerGaps( tmpValue );
		}
	}


	///////////////////////////////////////////////////////////////////////


	@Override
	public ActionHandler createHandler(ActionEventInfo info) {
		Object tool = info.getTool();

		// Other tools fall through to the base class handlers.
		if( "create".equals( tool ) )
			return new MoveTool( this );

		if( "resize".equals( tool ) ||
		    "move".equals( tool ) )
			return new ComponentMoveHandler2( this );

		return super.createHandler(info);
	}

	@Override
	public ActionEventInfo convertEventInfo(ActionEventInfo info) {
		// These casts require that resize and move events arrive as PropertyMoveInfo.
		if( "resize".equals( info.getTool() ) )
			return MoveOperations.toResizeInfo( (PropertyMoveInfo) info );
		if( "move".equals( info.getTool() ) )
			return MoveOperations.toMoveInfo( (PropertyMoveInfo) info );
		return info;
	}


	@Override
	public boolean supportsKeyMove() {
		// Arrow keys are not used for moving here; Ctrl+arrow duplicates instead, see keyPressed.
		return false;
	}


	@Override
	public void keyPressed( KeyEvent e, FormComponent[] components ) {
		int key = e.getKeyCode();

		// Ctrl+arrow with no Alt or Shift duplicates the selection. Left/right give axis 0 and
		// up/down give axis 1. Left/up give direction 0 and right/down give 1, so Ctrl+Down passes
		// (1, 1). Only this branch consumes the event.
		if( (key == KeyEvent.VK_LEFT || key == KeyEvent.VK_RIGHT ||
			 key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN) &&
			e.isControlDown() && !e.isAltDown() && !e.isShiftDown() )
		{
			e.consume();
			duplicateComponents( components,
				(key == KeyEvent.VK_LEFT || key == KeyEvent.VK_RIGHT) ? 0 : 1,
				(key == KeyEvent.VK_LEFT || key == KeyEvent.VK_UP) ? 0 : 1 );
		} else if( key == KeyEvent.VK_D && e.isControlDown() && e.isAltDown() ) {
			// show GroupLayout debug info
			System.out.println( groupHelper.groupTree.dump( (Map) null ) );
		}
	}

	/**
	 * Components are inserted at consecutive indexes starting at index. Placement first uses sizes
	 * measured under the form's look and feel. If that throws for any reason, a simpler
	 * per-component placement follows. A null bounds array makes the first attempt fail, so the
	 * fallback adds components without sizes.
	 */
	@Override
	public void pasteComponents( FormComponent[] comps, FormLayoutConstraints[] constraints, Rectangle[] bounds, int index ) {
		FormContainer container = getDesignContainer();

		// paste components to parent container
		for( FormComponent comp : comps )
			container.add( comp, index++ );

		boolean status = false;

		FormContext2 format = getRecorder().getDesignContext();
		// Switch only when the current look and feel differs; the finally block restores it even
		// on failure.
		boolean switchLaF = (UIManager.getLookAndFeel() != format.getLookAndFeel());

		try {
			if( switchLaF )
				LookAndFeelTheme.switchLookAndFeel( format.getLookAndFeel() );

			// find component sizes with correct LaF (eg. for JRadioButton)
			Map<String, Rectangle> sizes = new HashMap<String, Rectangle>();
			for( int i = 0; i < comps.length; i++ ) {
				String name = comps[i].getName();
				sizes.put( name, bounds[i] );

				Object comp = format.getComponentFactory().createComponent( comps[i] );
				// Only AWT components are cached; the finally block removes them again so the
				// cache holds no pasted entries afterwards.
				if( comp instanceof Component )
					groupHelper.componentCache.put( name, (Component) comp );
			}

			// paste components to group boxes
			groupHelper.groupEditor.addComponents( sizes, container.getName(), true );

			status = true;
		} catch( Exception ex ) {
		} finally {
			if( switchLaF )
				LookAndFeelTheme.restoreLookAndFeel();

			for( FormComponent comp : comps )
				groupHelper.componentCache.remove( comp.getName() );
		}

		// Fallback placement runs only when the sized attempt did not complete.
		if( !status ) {
			// paste components to group boxes
			for( int i = 0; i < comps.length; i++ ) {
				groupHelper.groupEditor.addComponent(
					comps[i].getName(), null, (bounds != null) ? bounds[i].getSize() : null, container.getName() );
			}
		}

		// clean up the groups of the container
		groupHelper.removeEmptyGroups( container, false );

		// select pasted components
		getRecorder().selectComponents( comps );
	}

	@Override
	public boolean canDuplicate( FormComponent[] comps ) {
		return true;
	}

	@Override
	public void duplicate( FormComponent[] comps ) {
		// Plain duplicate passes -1 for both shifts, unlike the 0/1 values from keyPressed.
		duplicateComponents( comps, -1, -1 );
	}

	/**
	 * Copies are appended at the end of the container. nodes[i] and nodesCopy[i] pair each
	 * original with its copy, and the group editor relies on that order. Groups are synced only
	 * after all copies exist.
	 */
	private void duplicateComponents( FormComponent[] comps, int xShift, int yShift ) {
		FormContext2 format = getRecorder().getDesignContext();

		// duplicate components
		FormContainer container = getDesignContainer();
		FormComponent[] newComps = new FormComponent[comps.length];
		String[] nodes = new String[comps.length];
		String[] nodesCopy = new String[comps.length];
		for( int i = 0; i < comps.length; i++ ) {
			FormComponent comp = comps[i];

			FormComponent newComp = ComponentDuplicator.duplicate( comp, format );
			container.add( newComp );
			newComps[i] = newComp;

			nodes[i] = comp.getName();
			nodesCopy[i] = newComp.getName();
		}

		// replace components in group boxes
		groupHelper.groupEditor.replaceComponents( nodes, nodesCopy, xShift, yShift );

		// force synchronizing and rebuilding GroupLayout.Groups
		syncContainer();

		// select pasted components
		getRecorder().selectComponents( newComps );
	}


	@Override
	public Figure createFigure( Point where, boolean forResize ) {
		return new MoveDragHandle( this, where, forResize );
	}

	@Override
	public boolean updateFigure( Figure figure, Point where ) {
		if( figure instanceof MoveDragHandle )
			((MoveDragHandle)figure).moveTo( where );
		// Always reports the figure as updated; only drag handles actually move.
		return true;
	}


	@Override
	public MenuProvidingComponent createPositionComponent(FormComponent parent) {
		// The unconnected tooltip is shown only while the form can be changed.
		ResizeHandleFrame positionComponent = new ResizeHandleFrame( 255 );

		// add tooltip if component is not connected to the groups
		if( groupHelper.groupEditor.isUnconnected( parent.getName() ) && getRecorder().getDesignContext().canModify() )
			positionComponent.setToolTipText( Accelerators.getString( 2 ) );

		return positionComponent;
	}


	///////////////////////////////////////////////////////////////////////


	@Override
	public ActionList createContextMenu( FormComponent[] comps, int mouseButton ) {
		// Menu order: horizontal alignment, vertical alignment, resize, column selection,
		// selection toggles, delete, remove.
		FormContext2 format = getRecorder().getDesignContext();
		ActionList actions = new ActionList();

		actions.addAction( createAlignmentMenu( format, comps, true ) );
		actions.addAction( createAlignmentMenu( format, comps, false ) );
		actions.addAction( createResizeMenu( format, comps ) );
		actions.addGroup( new Action[] {
			new ColumnSelectionAction( this, format, comps, 0 ),
			new ColumnSelectionAction( this, format, comps, 1 ) } );
		actions.addGroup( new Action[] {
			new SelectionToggleAction2( this, format, comps, 0 ),
			new SelectionToggleAction2( this, format, comps, 1 ) } );
		actions.addAction( new DeleteComponentsAction( this, format, comps ) );
		actions.addAction( new RemoveComponentAction2( this, format, comps ) );

		return actions;
	}

	private ActionList createAlignmentMenu(
		FormContext2 format, FormComponent[] comps, boolean horizontal )
	{
		ActionList actions = new ActionList();
		actions.addAction( new AlignmentAction2( this, format, comps, horizontal, 0, 0 ) );
		actions.addAction( new AlignmentAction2( this, format, comps, horizontal, 0, 1 ) );
		actions.addAction( new AlignmentAction2( this, format, comps, horizontal, 1, 0 ) );
		actions.addAction( new AlignmentAction2( this, format, comps, horizontal, 1, 1 ) );
		// Horizontal alignment gets two extra entries, so it has six items against four for
		// vertical.
		if( horizontal ) {
			actions.addAction( new AlignmentAction2( this, format, comps, horizontal, 0, 2 ) );
			actions.addAction( new AlignmentAction2( this, format, comps, horizontal, 1, 2 ) );
		}
		Accelerators.applyStrings( actions, horizontal ? 1280 : 3072 );
		actions.setInline( false );
		// Aligning needs at least two components that the group editor accepts together.
		actions.setEnabled( comps.length > 1 &&
			groupHelper.groupEditor.canAlign( getComponentNames( comps ) ) );

		return actions;
	}

	private ActionList createResizeMenu( FormContext2 format, FormComponent[] comps ) {
		ActionList actions = new ActionList( new Action[] {
			new AlignSideAction( this, format, comps, 0, 0 ),
			new AlignSideAction( this, format, comps, 0, 1 ),
			new AlignSideAction( this, format, comps, 1, 0 ),
			new AlignSideAction( this, format, comps, 1, 1 ) } );
		Accelerators.applyStrings( actions, 5120 );
		actions.setInline( false );
		return actions;
	}

	@Override
	public ActionList createBackgroundMenu(FormComponent[] components, int context) {
		// return null and use default action on background click
		boolean isGroupLayout = false;
		// Returning null keeps the default background action. The menu appears only when the flag
		// bit is set and some component or its parent uses GroupLayout. A null parent is handled
		// by isGroupContainer.
		if ((context & 0x40000000) != 0) {
			for (FormComponent c : components) {
				if (isGroupContainer(c) || isGroupContainer(c.getParent())) {
					isGroupLayout = true;
					break;
				}
			}
		}

		if (!isGroupLayout)
			return null;

		ActionList actionList = new ActionList();
		actionList.addAction(new ShowGapsMenuItem());
		return actionList;
	}


	///////////////////////////////////////////////////////////////////////


	@Override
	public ComponentNavigator2 createNavigator() {
		return new ComputedBoundsLayout( this );
	}

	@Override
	public LayoutOptions createOptionsPanel( FormProject project ) {
		return new LayoutPanel();
	}


	///////////////////////////////////////////////////////////////////////


	/** Sets initial $horizontalGroup and $verticalGroup properties
	 *  of the given layout.
	 */
	public static void writeGroupProperties( FormLayoutManager layout, boolean compactSaveMode ) {
		// Builds one sequential group inside one parallel group with sizes 0/100/32767. 32767 is
		// Short.MAX_VALUE, the usual GroupLayout maximum. The same ref is mutated between the two
		// encodings, so each preferred size must be set right before its own encode. In compact
		// mode the horizontal string uses 400 and the vertical 300; otherwise both use 100.
		ComponentRef sequentialGroup = new ComponentRef( 101 );
		sequentialGroup.setMinimumSize( 0 );
		sequentialGroup.setPreferredSize( 100 );
		sequentialGroup.setMaximumSize( 32767 );
		ComponentRef parellalGroup = new ComponentRef( 103 );
		parellalGroup.addChild( sequentialGroup, 0 );

		if( compactSaveMode )
			sequentialGroup.setPreferredSize( 400 );
		layout.setProperty(HORIZONTAL_GROUP_PROPERTY, LayoutStringEncoder.toHorizontalString( parellalGroup ));

		if( compactSaveMode )
			sequentialGroup.setPreferredSize( 300 );
		layout.setProperty( VERTICAL_GROUP_PROPERTY, LayoutStringEncoder.toVerticalString( parellalGroup ));
	}


	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// An introspection failure is cached as an empty array and never retried.
		if( descriptorCache != null )
			return descriptorCache;

		try {
			FormPropertyDescriptor descriptor = new FormPropertyDescriptor(
				HONORS_VISIBILITY_PROPERTY,
				javax.swing.GroupLayout.class );
			descriptor.setDisplayName( "honors visibility" );
			descriptor.setDefaultValue( Boolean.TRUE );

			descriptorCache = new PropertyDescriptor[] {
				descriptor
			};
		} catch( IntrospectionException ex ) {
			descriptorCache = new PropertyDescriptor[0];
		}

		return descriptorCache;
	}

	@Override
	public BindingTreeNode[] getLayoutProperties( FormComponent[] comps ) {
		// The items are created once per instance and re-targeted on every call. Callers get the
		// same array each time.
		if( layoutActions == null ) {
			layoutActions = new FormItemBase[] {
				new GridSizeProperty( this, 0 ),
				new GridSizeProperty( this, 1 ),
				new ResizableProperty( this, 0 ),
				new ResizableProperty( this, 1 ),
				new EmptySpaceSizeProperty( this, 1, 0 ),
				new EmptySpaceSizeProperty( this, 0, 0 ),
				new EmptySpaceSizeProperty( this, 1, 1 ),
				new EmptySpaceSizeProperty( this, 0, 1 ),
				new MoveAction( this, 1, 0 ),
				new MoveAction( this, 0, 0 ),
				new MoveAction( this, 1, 1 ),
				new MoveAction( this, 0, 1 )
			};
		}

		for( FormItemBase action : layoutActions )
			action.setComponents( comps );

		return layoutActions;
	}


	///////////////////////////////////////////////////////////////////////


/**** code generation support ****/

	@Override
	public FormContext createCodeGenerator() {
		return new GroupLayoutCodeGenerator();
	}


/**** creating and dropping of new containers ****/

	/** Return true: selected components can be moved into a new container. */
	@Override
	public boolean canCreateContainer( FormComponent[] components ) {
		return true;
	}

	/**
	 * Creates a subpanel with GroupLayout and moves the given components into it.
	 *
	 * @param comps components selected for adding to the new subpanel
	 */
	@Override
	public void createContainer( FormComponent[] comps, int mouseButton ) {
		// Order matters. Name the container, add its tree node, and move the names into it. Then
		// sync both group sets, and only then add the container to the parent and the components
		// to the container. comps must be non-empty, since the insert index comes from comps[0].
		FormContainer container = createNewContainer();
		container.setName( getRecorder().uniqueName( container.getClassName() ) );

		String[] names = new String[comps.length];
		for( int i = 0; i < comps.length; i++ )
			names[i] = comps[i].getName();

		groupHelper.groupTree.addRootNode( new LayoutNode( container.getName(), true ) );

		// put selected components in new container
		groupHelper.groupEditor.moveToContainer( names, container.getName() );

		// add selected components and container (in proper order) to parent container
		FormContainer parent = getDesignContainer();

		groupHelper.syncGroups( parent );
		groupHelper.syncGroups( container );

		parent.add( container, ComponentDuplicator.getInsertIndex( comps, parent, parent.getComponentIndex( comps[0] ) ) );
		for( FormComponent comp : comps )
			container.add( comp );

		// select container
		getRecorder().selectComponent( container );
	}



/**** implementation ****/


	void resizeComponents( FormComponent[] comps, int width, int height ) {
		FormContext2 format = getRecorder().getDesignContext();

		Component[] allComps = new Component[comps.length];
		Dimension[] oldSizes = new Dimension[comps.length];

		// resize components temporarily
		for( int i = 0; i < comps.length; i++ ) {
			FormComponent comp = comps[i];
			if( comp == null )
				continue;

			Component awtComp = ComponentUtils2.getComponent( format.getComponent( comp ) );
			if( awtComp == null )
				continue;

			int compWidth = width;
			if( compWidth == -2 )
				compWidth = awtComp.getPreferredSize().width;
			else if( compWidth == -1 )
				compWidth = awtComp.getWidth();
			else if( compWidth < 0 )
				continue;

			int compHeight = height;
			if( compHeight == -2 )
				compHeight = awtComp.getPreferredSize().height;
			else if( compHeight == -1 )
				compHeight = awtComp.getHeight();
			else if( compHeight < 0 )
				continue;

			Dimension oldSize = awtComp.getSize();
			awtComp.setSize( compWidth, compHeight );
			awtComp.validate();

			allComps[i] = awtComp;
			oldSizes[i] = oldSize;
		}

		groupHelper.groupEditor.updateGridSizes();

		groupHelper.groupEditor.updateComponentSizes();

		// restore component sizes
		restoreSizes( allComps, oldSizes );
	}

	private static void restoreSizes( Component[] allComps, Dimension[] oldSizes ) {
		for( int i = 0; i < allComps.length; i++ ) {
			Component comp = allComps[i];
			// Slots skipped during resizing stay null and are left untouched.
			if( comp == null )
				continue;

			comp.setSize( oldSizes[i] );
			comp.validate();
		}
	}
}
