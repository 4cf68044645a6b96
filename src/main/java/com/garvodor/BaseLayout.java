/*
 * Every InsertTool hook is routed through a chain of alternate names before reaching the
 * superclass default, and each chain is listed in the comments below. The static helpers treat any
 * non-window component as droppable and validate the container before a mouse press. The layout
 * manager's bean properties are introspected once per class and cached in a static map.
 * constraintDescriptors turns a flat argument list into descriptors for a subclass's constraint
 * properties. The flag methods form the same kind of chains, so overriding one link changes every
 * name above it.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the handlers of simple layouts and special containers. The subclasses override the
 * steps of a handler under several names: each name of a step calls the next one, and the last
 * one the default of {@link InsertTool}, so whichever name a subclass overrides is used.
 */
public abstract class BaseLayout
	extends InsertTool
{
	/**
	 * Cache filled lazily by getPropertyDescriptors. It is keyed by layout class and shared by all
	 * handler instances.
	 */
	private static final HashMap<Class<?>, PropertyDescriptor[]> layoutDescriptors = new HashMap<>();

	//---- Swing layout handlers ----

	/**
	 * Whether a Swing container can hold instances of the type: components, but no windows.
	 */
	static boolean supportsClass( ContainerLayoutHolder holder, Class<?> type ) {
		// Window subclasses are Components but are rejected, because adding a window to a
		// container throws in AWT. The holder argument is not consulted.
		return Component.class.isAssignableFrom( type ) && !Window.class.isAssignableFrom( type );
	}

	/**
	 * canDrop and checkSupport are alternate names for the same type test.
	 */
	static boolean canDrop( ContainerLayoutHolder holder, Class<?> type ) {
		return supportsClass( holder, type );
	}

	static boolean checkSupport( ContainerLayoutHolder holder, Class<?> type ) {
		return supportsClass( holder, type );
	}

	/**
	 * Lays out the container before a mouse press is handled, so the press is checked against
	 * the current bounds of the children.
	 */
	static void handleMousePress( ContainerLayoutHolder holder, MouseEvent e ) {
		Container container = holder.getContainer();
		// A container that has not been laid out since its last change would report stale child
		// bounds.
		if( container != null )
			container.validate();
	}

	/**
	 * mousePressed and onMousePressed both lead to handleMousePress.
	 */
	static void mousePressed( ContainerLayoutHolder holder, MouseEvent e ) {
		handleMousePress( holder, e );
	}

	static void onMousePressed( ContainerLayoutHolder holder, MouseEvent e ) {
		handleMousePress( holder, e );
	}

	//---- state ----

	/**
	 * Containers without a layout class keep the layout of their own.
	 */
	@Override
	public boolean isLayoutSupported() {
		// With a null layout class, getPropertyDescriptors also returns null.
		return getLayoutClass() != null;
	}

	public Container getContainer() {
		return ComponentUtils2.getContainer( getParentContainer() );
	}

	public FormContainer getDesignContainer() {
		return getFormContainer();
	}

	public FormLayoutManager getLayoutModel() {
		return getLayoutManager();
	}

	/**
	 * The layout manager of the container in the design view, without the wrapper that the view
	 * puts around it.
	 */
	public Object getLayoutObject() {
		Object layout = getContainerDelegate().getValue();
		// The design view may wrap the real layout manager. Callers get the delegate so they see
		// its own class and properties.
		return (layout instanceof LayoutWrapper) ? ((LayoutWrapper) layout).delegate : layout;
	}

	public void setLayoutResult( PropertyHolder layoutHolder ) {
		setContainerDelegate( layoutHolder );
	}

	public ChangeRecorder getRecorder() {
		// The context returned by getContext serves as the change recorder. duplicate uses the
		// same context to select the copies.
		return getContext();
	}

	public FormContainer createNewContainer() {
		// Goes through getTargetContainer, which runs the createFormContainer and
		// createDefaultContainer chain. Overriding any link of that chain changes this result too.
		return getTargetContainer();
	}

	//---- layout manager ----

	@Override
	public PropertyHolder createLayoutManager( DesignContainer container, FormLayoutManager layout )
		throws IllegalAccessException, InstantiationException
	{
		// Chain: createLayout, createLayoutState, createLayoutResult, createLayoutConstraints,
		// layout, createHolder, then the InsertTool default. An override at any link cuts off the
		// links after it, unless it calls super.
		return createLayout( container, layout );
	}

	public PropertyHolder createLayout( DesignContainer container, FormLayoutManager layout )
		throws IllegalAccessException, InstantiationException
	{
		return createLayoutState( container, layout );
	}

	public PropertyHolder createLayoutState( DesignContainer container, FormLayoutManager layout )
		throws IllegalAccessException, InstantiationException
	{
		return createLayoutResult( container, layout );
	}

	public PropertyHolder createLayoutResult( DesignContainer container, FormLayoutManager layout )
		throws IllegalAccessException, InstantiationException
	{
		return createLayoutConstraints( container, layout );
	}

	public PropertyHolder createLayoutConstraints( DesignContainer container, FormLayoutManager layout )
		throws IllegalAccessException, InstantiationException
	{
		return layout( container, layout );
	}

	public PropertyHolder layout( DesignContainer container, FormLayoutManager layout )
		throws IllegalAccessException, InstantiationException
	{
		return createHolder( container, layout );
	}

	public PropertyHolder createHolder( DesignContainer container, FormLayoutManager layout )
		throws IllegalAccessException, InstantiationException
	{
		return super.createLayoutManager( container, layout );
	}

	@Override
	public void initializeContainer( DesignContainer container, FormContainer model, PropertyHolder layoutHolder ) {
		// Chain: setUpContainer, setupContainer, initContainer, initialize, then the superclass
		// default.
		setUpContainer( container, model, layoutHolder );
	}

	public void setUpContainer( DesignContainer container, FormContainer model, PropertyHolder layoutHolder ) {
		setupContainer( container, model, layoutHolder );
	}

	public void setupContainer( DesignContainer container, FormContainer model, PropertyHolder layoutHolder ) {
		initContainer( container, model, layoutHolder );
	}

	public void initContainer( DesignContainer container, FormContainer model, PropertyHolder layoutHolder ) {
		initialize( container, model, layoutHolder );
	}

	public void initialize( DesignContainer container, FormContainer model, PropertyHolder layoutHolder ) {
		super.initializeContainer( container, model, layoutHolder );
	}

	@Override
	public void setProperty( String name, Object value ) {
		// Every setProperty call passes through layoutPropertyChanged, so overriding that method
		// intercepts all property writes.
		layoutPropertyChanged( name, value );
	}

	public void layoutPropertyChanged( String name, Object value ) {
		super.setProperty( name, value );
	}

	//---- children ----

	@Override
	public void addComponent( DesignContainer container, DesignComponent child, Object constraints, int index ) {
		// Chain: addChild, componentAdded, then the superclass. An override of componentAdded that
		// skips super leaves the child out of the default add.
		addChild( container, child, constraints, index );
	}

	public void addChild( DesignContainer container, DesignComponent child, Object constraints, int index ) {
		componentAdded( container, child, constraints, index );
	}

	public void componentAdded( DesignContainer container, DesignComponent child, Object constraints, int index ) {
		super.addComponent( container, child, constraints, index );
	}

	@Override
	public void removeComponent( DesignContainer container, DesignComponent child ) {
		// Chain: removeChild, onComponentRemoved, then the superclass.
		removeChild( container, child );
	}

	public void removeChild( DesignContainer container, DesignComponent child ) {
		onComponentRemoved( container, child );
	}

	public void onComponentRemoved( DesignContainer container, DesignComponent child ) {
		super.removeComponent( container, child );
	}

	@Override
	public Object getComponentConstraints( DesignComponent child ) {
		// getSideValue is the single link for reading constraints. setComponentSide is its
		// counterpart for writing them.
		return getSideValue( child );
	}

	public Object getSideValue( DesignComponent child ) {
		return super.getComponentConstraints( child );
	}

	@Override
	public void setComponentConstraints( DesignComponent child, Object constraints ) {
		setComponentSide( child, constraints );
	}

	public void setComponentSide( DesignComponent child, Object constraints ) {
		super.setComponentConstraints( child, constraints );
	}

	/**
	 * Hook for syncing the children of the design view with the layout; nothing to sync here.
	 */
	void syncComponents() {
	}

	public void updateConstraints() {
		// Another name for updateLayout.
		updateLayout();
	}

	//---- operations ----

	@Override
	public ActionEventInfo resolveSpec( ActionEventInfo info ) {
		// Chain: adjustOperation, convertEventInfo, then the superclass.
		return adjustOperation( info );
	}

	public ActionEventInfo adjustOperation( ActionEventInfo info ) {
		return convertEventInfo( info );
	}

	public ActionEventInfo convertEventInfo( ActionEventInfo info ) {
		return super.resolveSpec( info );
	}

	@Override
	public ActionHandler map( ActionEventInfo info ) {
		// Chain: createOperationHandler, createHandler, then the superclass.
		return createOperationHandler( info );
	}

	public ActionHandler createOperationHandler( ActionEventInfo info ) {
		return createHandler( info );
	}

	public ActionHandler createHandler( ActionEventInfo info ) {
		return super.map( info );
	}

	@Override
	public ComponentHandler withChild( ActionEventInfo info, FormComponent child ) {
		// getDropTarget is the single link to override.
		return getDropTarget( info, child );
	}

	public ComponentHandler getDropTarget( ActionEventInfo info, FormComponent child ) {
		return super.withChild( info, child );
	}

	@Override
	public void handleKey( KeyEvent e, FormComponent[] components ) {
		// keyPressed is the single link to override for key handling.
		keyPressed( e, components );
	}

	public void keyPressed( KeyEvent e, FormComponent[] components ) {
		super.handleKey( e, components );
	}

	public boolean supportsKeyMove() {
		// True exactly when isDirty is true, so it follows the whole canBeSelected to isGridBased
		// chain.
		return isDirty();
	}

	public boolean canDuplicate( FormComponent[] components ) {
		// ComponentDuplicator alone decides, and this handler's container is not consulted.
		return ComponentDuplicator.canDuplicate( components );
	}

	/**
	 * Adds a duplicate of each component to the end of the container.
	 */
	public void duplicate( FormComponent[] components ) {
		// The copies are selected afterwards, so the actions that follow work on them rather than
		// on the originals.
		FormComponent[] copies = ComponentDuplicator.placeComponents( components, getFormContainer(),
			null, -1, true, getContext().getDesignContext() );
		getContext().selectComponents( copies );
	}

	public boolean canCreateContainer( FormComponent[] components ) {
		// Always false here. A subclass that returns true must also override createContainer,
		// whose default throws.
		return false;
	}

	/**
	 * Hook of handlers that can move components into a new container.
	 */
	public void createContainer( FormComponent[] components, int mouseButton ) {
		throw new UnsupportedOperationException();
	}

	//---- dropping ----

	@Override
	public ConstraintBounds createDropTarget( DropLocation location ) {
		// findDropTarget is the single link here. createDropTargetFor has two links:
		// findDropTargetForComponents, then computeDropBounds.
		return findDropTarget( location );
	}

	public ConstraintBounds findDropTarget( DropLocation location ) {
		return super.createDropTarget( location );
	}

	@Override
	public ConstraintBounds createDropTargetFor( ComponentSelection2 selection ) {
		return findDropTargetForComponents( selection );
	}

	public ConstraintBounds findDropTargetForComponents( ComponentSelection2 selection ) {
		return computeDropBounds( selection );
	}

	public ConstraintBounds computeDropBounds( ComponentSelection2 selection ) {
		return super.createDropTargetFor( selection );
	}

	@Override
	public boolean canDropAt( FormComponent parent, int action, int index, FormComponent[] children, boolean copy ) {
		// addComponents adds nothing: the chain addComponents, canDrop, then the superclass only
		// answers whether the drop is allowed. This canDrop is an instance overload, separate from
		// the static canDrop(ContainerLayoutHolder, Class).
		return addComponents( parent, action, index, children, copy );
	}

	public boolean addComponents( FormComponent parent, int action, int index, FormComponent[] children, boolean copy ) {
		return canDrop( parent, action, index, children, copy );
	}

	public boolean canDrop( FormComponent parent, int action, int index, FormComponent[] children, boolean copy ) {
		return super.canDropAt( parent, action, index, children, copy );
	}

	@Override
	public void moveComponents( FormComponent[] children, FormLayoutConstraints[] constraints, Rectangle[] bounds, int index ) {
		// Chain: addComponentsWithBounds, pasteComponents, then the superclass. Each link only
		// forwards the move.
		addComponentsWithBounds( children, constraints, bounds, index );
	}

	public void addComponentsWithBounds( FormComponent[] children, FormLayoutConstraints[] constraints, Rectangle[] bounds, int index ) {
		pasteComponents( children, constraints, bounds, index );
	}

	public void pasteComponents( FormComponent[] children, FormLayoutConstraints[] constraints, Rectangle[] bounds, int index ) {
		super.moveComponents( children, constraints, bounds, index );
	}

	@Override
	public boolean isContainerOf( FormComponent component ) {
		// Chain: acceptsComponent, canAddComponent, then the superclass.
		return acceptsComponent( component );
	}

	public boolean acceptsComponent( FormComponent component ) {
		return canAddComponent( component );
	}

	public boolean canAddComponent( FormComponent component ) {
		return super.isContainerOf( component );
	}

	@Override
	public String getTargetName() {
		// Chain: getComponentClassName, then the superclass.
		return getComponentClassName();
	}

	public String getComponentClassName() {
		return super.getTargetName();
	}

	@Override
	public FormContainer getTargetContainer() {
		// Chain: createFormContainer, createDefaultContainer, then the superclass.
		// createNewContainer also enters the chain here.
		return createFormContainer();
	}

	public FormContainer createFormContainer() {
		return createDefaultContainer();
	}

	public FormContainer createDefaultContainer() {
		return super.getTargetContainer();
	}

	@Override
	public DropTarget2 getMetaModel() {
		// Chain: getNodeInfo, then the superclass.
		return getNodeInfo();
	}

	public DropTarget2 getNodeInfo() {
		return super.getMetaModel();
	}

	//---- feedback ----

	@Override
	public Figure findDropSite( Point p, boolean force ) {
		// Chain: createResizeState, createFigure, then the superclass. Every link looks up the
		// drop site at the point, whatever its name says.
		return createResizeState( p, force );
	}

	public Figure createResizeState( Point p, boolean force ) {
		return createFigure( p, force );
	}

	public Figure createFigure( Point p, boolean force ) {
		return super.findDropSite( p, force );
	}

	@Override
	public boolean acceptsDropAt( Figure site, Point p ) {
		// Chain: updateResizeState, updateFigure, then the superclass.
		return updateResizeState( site, p );
	}

	public boolean updateResizeState( Figure site, Point p ) {
		return updateFigure( site, p );
	}

	public boolean updateFigure( Figure site, Point p ) {
		return super.acceptsDropAt( site, p );
	}

	@Override
	public Figure getCurrentSite() {
		// createDragFeedback is the single link, and it returns the superclass's current site.
		return createDragFeedback();
	}

	public Figure createDragFeedback() {
		return super.getCurrentSite();
	}

	@Override
	public MenuProvidingComponent getComponentHandle( FormComponent component ) {
		// createPositionComponent is the single link, and it returns the superclass handle.
		return createPositionComponent( component );
	}

	public MenuProvidingComponent createPositionComponent( FormComponent component ) {
		return super.getComponentHandle( component );
	}

	@Override
	public ActionList getResizeInfo( FormComponent[] components, int operation ) {
		// getResizeInfo goes through createContextMenu, and getMoveInfo through
		// createBackgroundMenu, before each reaches the superclass.
		return createContextMenu( components, operation );
	}

	public ActionList createContextMenu( FormComponent[] components, int operation ) {
		return super.getResizeInfo( components, operation );
	}

	@Override
	public ActionList getMoveInfo( FormComponent[] components, int operation ) {
		return createBackgroundMenu( components, operation );
	}

	public ActionList createBackgroundMenu( FormComponent[] components, int operation ) {
		return super.getMoveInfo( components, operation );
	}

	@Override
	public ComponentNavigator2 getMenuBuilder() {
		// Chain: getBeanHelper, createNavigator, then the superclass.
		return getBeanHelper();
	}

	public ComponentNavigator2 getBeanHelper() {
		return createNavigator();
	}

	public ComponentNavigator2 createNavigator() {
		return super.getMenuBuilder();
	}

	//---- flags ----

	@Override
	public boolean isMultiSelect() {
		// Chain: supportsNesting, isContainer, allowsChildren, then the superclass. Overriding
		// isContainer, for example, also changes isMultiSelect and supportsNesting.
		return supportsNesting();
	}

	public boolean supportsNesting() {
		return isContainer();
	}

	public boolean isContainer() {
		return allowsChildren();
	}

	public boolean allowsChildren() {
		return super.isMultiSelect();
	}

	@Override
	public boolean isDirty() {
		// Chain: canBeSelected, isFixedSize, isBorderless, isGridBased, then the superclass.
		// supportsKeyMove reads the same chain through isDirty.
		return canBeSelected();
	}

	public boolean canBeSelected() {
		return isFixedSize();
	}

	public boolean isFixedSize() {
		return isBorderless();
	}

	public boolean isBorderless() {
		return isGridBased();
	}

	public boolean isGridBased() {
		return super.isDirty();
	}

	//---- properties ----

	/**
	 * The bean properties of the layout manager, with the values of a new one as defaults.
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		Class<?> layoutClass = getLayoutClass();
		// computeIfAbsent runs the introspection only on the first request for each class. A class
		// whose introspection failed keeps its partial or empty array and is not tried again.
		return (layoutClass != null) ? layoutDescriptors.computeIfAbsent( layoutClass, BaseLayout::createDescriptors ) : null;
	}

	private static PropertyDescriptor[] createDescriptors( Class<?> layoutClass ) {
		ArrayList<PropertyDescriptor> pds = new ArrayList<>();
		try {
			// A fresh instance supplies the default values: each property's getter is called on it
			// once.
			Object layout = layoutClass.getConstructor().newInstance();
			// Object.class as the stop class leaves out the properties declared by Object itself.
			for( PropertyDescriptor bpd : Introspector.getBeanInfo( layoutClass, Object.class ).getPropertyDescriptors() ) {
				// Properties that lack either a getter or a setter are skipped, so only read-write
				// properties are kept.
				if( bpd.getReadMethod() == null || bpd.getWriteMethod() == null )
					continue;
				FormPropertyDescriptor pd = new FormPropertyDescriptor( bpd.getName(), layoutClass );
				pd.setDefaultValue( bpd.getReadMethod().invoke( layout ) );
				pds.add( pd );
			}
		} catch( ReflectiveOperationException | IntrospectionException ex ) {
			// without a public constructor, the layout has no properties to edit
		}
		// An exception ends the loop, but descriptors collected before it are still returned.
		return pds.toArray( new PropertyDescriptor[pds.size()] );
	}

	/**
	 * Descriptors of the properties of constraints, four values each: name, type, default value
	 * and the table of its values (triples of name, value and code) or null.
	 */
	static PropertyDescriptor[] constraintDescriptors( Object... properties ) {
		// Integer division drops a trailing incomplete group. For example, 9 arguments give 2
		// descriptors and the ninth is ignored.
		PropertyDescriptor[] pds = new PropertyDescriptor[properties.length / 4];
		try {
			for( int i = 0; i < pds.length; i++ ) {
				// Group i starts at argument 4i, so for i = 1 the name, type, default and table
				// are arguments 4 to 7. A name or type of the wrong class throws a
				// ClassCastException, which is not caught here.
				FormPropertyDescriptor pd = new FormPropertyDescriptor( (String) properties[i * 4] );
				pd.setPropertyType( (Class<?>) properties[i * 4 + 1] );
				pd.setDefaultValue( properties[i * 4 + 2] );
				// A null table leaves the enumerationValues attribute unset.
				if( properties[i * 4 + 3] != null )
					pd.setValue( "enumerationValues", properties[i * 4 + 3] );
				pds[i] = pd;
			}
		} catch( IntrospectionException ex ) {
			throw new IllegalArgumentException( ex );
		}
		return pds;
	}

	@Override
	public LayoutOptions createCellEditor( FormProject project ) {
		// Chain: createOptionsPanel, getLayoutOptions, then the superclass.
		return createOptionsPanel( project );
	}

	public LayoutOptions createOptionsPanel( FormProject project ) {
		return getLayoutOptions( project );
	}

	public LayoutOptions getLayoutOptions( FormProject project ) {
		return super.createCellEditor( project );
	}

	@Override
	public PropertyDescriptor[] getContainerPropertyDescriptors() {
		// getConstraintDescriptors is the single link. Unlike getPropertyDescriptors, nothing here
		// builds or caches these descriptors.
		return getConstraintDescriptors();
	}

	public PropertyDescriptor[] getConstraintDescriptors() {
		return super.getContainerPropertyDescriptors();
	}

	@Override
	public BindingTreeNode[] getPropertyItems( FormComponent[] components ) {
		// Chain: getLayoutProperties, then the superclass.
		return getLayoutProperties( components );
	}

	public BindingTreeNode[] getLayoutProperties( FormComponent[] components ) {
		return super.getPropertyItems( components );
	}

	//---- code ----

	@Override
	public String getLayoutCode( FormLayoutManager layout ) {
		// Chain: getLayoutValue, then the superclass.
		return getLayoutValue( layout );
	}

	public String getLayoutValue( FormLayoutManager layout ) {
		return super.getLayoutCode( layout );
	}

	@Override
	public String createLayoutInit( FormLayoutManager layout, String indent ) {
		// Chain: getLayoutText, then the superclass.
		return getLayoutText( layout, indent );
	}

	public String getLayoutText( FormLayoutManager layout, String indent ) {
		return super.createLayoutInit( layout, indent );
	}

	@Override
	public String createComponentCode( FormComponent component, String variable ) {
		// Chain: getSourceCode, getCreationCode, getAddCode, then the superclass.
		return getSourceCode( component, variable );
	}

	public String getSourceCode( FormComponent component, String variable ) {
		return getCreationCode( component, variable );
	}

	public String getCreationCode( FormComponent component, String variable ) {
		return getAddCode( component, variable );
	}

	public String getAddCode( FormComponent component, String variable ) {
		return super.createComponentCode( component, variable );
	}

	@Override
	public String createComponentInit( FormComponent component, String variable, String parentVariable ) {
		// Chain: getSetupCode, then the superclass.
		return getSetupCode( component, variable, parentVariable );
	}

	public String getSetupCode( FormComponent component, String variable, String parentVariable ) {
		return super.createComponentInit( component, variable, parentVariable );
	}

	@Override
	public String[] getImports( FormLayoutManager layout ) {
		// Chain: getImportClasses, then the superclass.
		return getImportClasses( layout );
	}

	public String[] getImportClasses( FormLayoutManager layout ) {
		return super.getImports( layout );
	}

	@Override
	public boolean isSupported( FormComponent component ) {
		// Chain: isSerializable, then the superclass. The answer is whatever the superclass
		// returns for isSupported.
		return isSerializable( component );
	}

	public boolean isSerializable( FormComponent component ) {
		return super.isSupported( component );
	}

	@Override
	public FormContext getLayoutEditor() {
		// Chain: createCodeGenerator, then the superclass. The result is the superclass's
		// FormContext, whatever the link's name suggests.
		return createCodeGenerator();
	}

	public FormContext createCodeGenerator() {
		return super.getLayoutEditor();
	}
}
