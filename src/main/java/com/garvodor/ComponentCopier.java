/*
 * Places the children of a null-layout container by absolute bounds, kept as the constraints
 * properties x, y, width and height. Design-view edits (create, drop, move, resize) write these
 * properties, and constraintsOf registers missing constraints with the parent's layout first. The
 * design container gets them back through setComponentConstraints, which sets each bounds property
 * one by one. The static helpers read the bounds that children show in the design view, so those
 * bounds can be carried over to another container. Generated code renders the bounds as four
 * comma-separated ints, with the same defaults the descriptors declare.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;

/**
 * Handler of the null layout: each component has its location and, if it is not its preferred
 * size, its size in the constraints properties "x", "y", "width" and "height".
 */
public class ComponentCopier
	extends AbstractPlacementHandler
{
	/**
	 * Order matters: getContainerPropertyDescriptors gives the first two (x, y) a default of 0 and
	 * the last two a default of -1.
	 */
	private static final String[] BOUNDS_PROPERTIES = { "x", "y", "width", "height" };

	/**
	 * Built on first use by getContainerPropertyDescriptors and then shared by all instances; an
	 * IntrospectionException leaves it as an empty array.
	 */
	private static PropertyDescriptor[] boundsDescriptors;

	public ComponentCopier() {
	}

	/**
	 * Gives the children of the target the bounds that the children of the source (at the same
	 * index) have in the design view.
	 */
	static void copyLayoutConstraints( FormContainer target, FormContainer source, Class<?> layoutClass,
		Insets insets, FormViewAccess view )
	{
		// Without a handler for the layout class, the constraints are created with a null
		// constraints class.
		ComponentHandler handler = LayoutLookup.INSTANCE.findLayoutAdapter( layoutClass );
		FormLayoutConstraints[] constraints = boundsConstraints( source,
			(handler != null) ? handler.getConstraintsClass() : null, insets, view );
		// Child i of the target gets the bounds of child i of the source, so the target must have
		// at least as many children as the source.
		for( int i = 0; i < constraints.length; i++ )
			target.getLayout().setConstraints( target.getComponent( i ), constraints[i] );
	}

	/**
	 * Constraints with the bounds that the children of the container have in the design view,
	 * relative to the inside of the container.
	 */
	static FormLayoutConstraints[] boundsConstraints( FormContainer container, Class<?> constraintsClass,
		Insets insets, FormViewAccess view )
	{
		// May be null; then no child gets bounds and all constraints stay empty.
		Rectangle parentBounds = view.getComponentBounds( container );
		// Insets come from the argument, then from the design view, then from the live container
		// if the container is shown as a DesignContainer, else all zero.
		if( insets == null )
			insets = view.getComponentInsets( container );
		if( insets == null ) {
			DesignComponent location = view.getComponentLocation( container );
			insets = (location instanceof DesignContainer)
				? ComponentUtils2.getContainer( (DesignContainer) location ).getInsets()
				: new Insets( 0, 0, 0, 0 );
		}

		FormLayoutConstraints[] constraints = new FormLayoutConstraints[container.getComponentCount()];
		for( int i = 0; i < constraints.length; i++ ) {
			constraints[i] = new FormLayoutConstraints( constraintsClass );
			Rectangle r = view.getComponentBounds( container.getComponent( i ) );
			// Example: parent at (100, 50) with insets left 5 and top 3, child at (130, 60) of
			// size 80x20 gives x 25, y 7, width 80, height 20.
			if( r != null && parentBounds != null ) {
				constraints[i].setPropertyInt( "x", r.x - parentBounds.x - insets.left );
				constraints[i].setPropertyInt( "y", r.y - parentBounds.y - insets.top );
				constraints[i].setPropertyInt( "width", r.width );
				constraints[i].setPropertyInt( "height", r.height );
			}
		}
		return constraints;
	}

	@Override
	public Class<?> getLayoutClass() {
		return NullLayout.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return NullConstraints.class;
	}

	public Container getContainer() {
		return ComponentUtils2.getContainer( getParentContainer() );
	}

	//---- constraints ----

	@Override
	public FormLayoutConstraints createConstraints( FormComponent component, Point location, Dimension size, Dimension parentSize ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( getConstraintsClass() );
		constraints.setPropertyInt( "x", location.x );
		constraints.setPropertyInt( "y", location.y );

		// the size is kept only if it is not the preferred one
		DesignComponent comp = getContext().getComponentHandle( component );
		// If a size is given and no design component is found, the size is always kept; a size
		// equal to the preferred one is dropped, so width and height fall back to their default of
		// -1.
		if( size != null && (comp == null || !size.equals( comp.getPreferredSize() )) ) {
			constraints.setPropertyInt( "width", size.width );
			constraints.setPropertyInt( "height", size.height );
		}
		return constraints;
	}

	/**
	 * A drop from the Structure view: a single component moved within this container keeps its
	 * bounds, other components go to the next row.
	 */
	@Override
	public ConstraintBounds createDropTargetFor( ComponentSelection2 selection ) {
		Rectangle bounds;
		// Only the first component is checked for the same-parent case, which is reached only when
		// the selection holds one component.
		if( selection.isMultiple() || selection.getComponents()[0].getParent() != getFormContainer() ) {
			Point p = getNextRowPosition();
			// A 40x20 placeholder, scaled by ScaleUtil, at the position that getNextRowPosition
			// gives.
			bounds = new Rectangle( p.x, p.y, ScaleUtil.scale( 40 ), ScaleUtil.scale( 20 ) );
		} else
			bounds = getContext().convertRectangle( getContext().findBounds( selection.getComponents()[0] ), this );
		// With a null component and a null size, createConstraints sets only x and y, so width and
		// height are left unset.
		return new ConstraintBounds( createConstraints( null, bounds.getLocation(), null, null ), selection.getIndex(), bounds, null );
	}

	@Override
	public void moveComponent( FormComponent component, Point location ) {
		FormLayoutConstraints constraints = constraintsOf( component );
		constraints.setPropertyInt( "x", location.x );
		constraints.setPropertyInt( "y", location.y );
	}

	@Override
	public void resizeComponent( FormComponent component, Dimension size, Dimension parentSize ) {
		FormLayoutConstraints constraints = constraintsOf( component );
		constraints.setPropertyInt( "width", size.width );
		constraints.setPropertyInt( "height", size.height );
	}

	private FormLayoutConstraints constraintsOf( FormComponent component ) {
		FormLayoutConstraints constraints = component.getConstraints();
		// Created and registered with the parent's layout before use, so the edits of
		// moveComponent and resizeComponent land in constraints the layout keeps; the component
		// must have a parent.
		if( constraints == null ) {
			constraints = new FormLayoutConstraints( getConstraintsClass() );
			component.getParent().getLayout().setConstraints( component, constraints );
		}
		return constraints;
	}

	/**
	 * Constraints that the handler applies itself are applied by their properties.
	 */
	@Override
	public void setComponentConstraints( DesignComponent component, Object constraints ) {
		// Other constraint objects go to the superclass unchanged.
		if( !(constraints instanceof FormLayoutConstraints) ) {
			super.setComponentConstraints( component, constraints );
			return;
		}
		// Each of x, y, width and height goes through setProperty, which calls the superclass
		// directly and so bypasses any override of setComponentProperty.
		for( PropertyDescriptor pd : getContainerPropertyDescriptors() )
			setProperty( component, pd.getName(), ((FormLayoutConstraints) constraints).getProperty( pd.getName() ) );
	}

	@Override
	public void addComponent( DesignContainer container, DesignComponent component, Object constraints, int index ) {
		applyConstraints( container, component, constraints, index );
	}

	/**
	 * Calls the superclass directly, so an override of addComponent in a subclass does not reach
	 * it; the same holds for the other forwarding pairs below.
	 */
	public void applyConstraints( DesignContainer container, DesignComponent component, Object constraints, int index ) {
		super.addComponent( container, component, constraints, index );
	}

	@Override
	public void setComponentProperty( DesignComponent component, String name, Object value ) {
		setProperty( component, name, value );
	}

	public void setProperty( DesignComponent component, String name, Object value ) {
		super.setComponentProperty( component, name, value );
	}

	@Override
	public Object getComponentConstraints( DesignComponent component ) {
		return getDefaultValue( component );
	}

	public Object getDefaultValue( DesignComponent component ) {
		return super.getComponentConstraints( component );
	}

	@Override
	public PropertyHolder createLayoutManager( DesignContainer container, FormLayoutManager layout )
		throws IllegalAccessException, InstantiationException
	{
		return createLayoutComponent( container, layout );
	}

	public PropertyHolder createLayoutComponent( DesignContainer container, FormLayoutManager layout )
		throws IllegalAccessException, InstantiationException
	{
		return super.createLayoutManager( container, layout );
	}

	@Override
	public boolean isLayoutSupported() {
		// True here because getLayoutClass never returns null in this class; a subclass can change
		// that.
		return hasChildLayout();
	}

	public boolean hasChildLayout() {
		return getLayoutClass() != null;
	}

	/**
	 * Whether the children are placed in layers.
	 */
	public boolean isLayerSupported() {
		return false;
	}

	@Override
	public String getTargetName() {
		return getComponentName();
	}

	public String getComponentName() {
		return super.getTargetName();
	}

	/**
	 * The actions that align the components, give them the same width or space them equally.
	 */
	@Override
	public ActionList getResizeInfo( FormComponent[] components, int operation ) {
		// The operation argument is not used; all seven actions share this handler, the design
		// context and the components.
		FormContext2 context = getContext().getDesignContext();
		return new ActionList( new Action[] {
			new AlignXAction( this, context, components ),
			new AlignRightAction( this, context, components ),
			new AlignYAction( this, context, components ),
			new AlignCenterVerticalAction( this, context, components ),
			new MatchWidthAction( this, context, components ),
			new XPositionAdapter( this, context, components ),
			new AlignTopAction( this, context, components ),
		} );
	}

	//---- properties ----

	/**
	 * The null layout has no properties.
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	@Override
	public PropertyDescriptor[] getContainerPropertyDescriptors() {
		if( boundsDescriptors != null )
			return boundsDescriptors;

		try {
			PropertyDescriptor[] pds = new PropertyDescriptor[BOUNDS_PROPERTIES.length];
			for( int i = 0; i < pds.length; i++ ) {
				FormPropertyDescriptor pd = new FormPropertyDescriptor( BOUNDS_PROPERTIES[i] );
				pd.setPropertyType( int.class );
				// x and y default to 0, width and height to -1, matching the defaults that
				// getCreationCode uses for missing properties.
				pd.setDefaultValue( (i < 2) ? 0 : -1 );
				pds[i] = pd;
			}
			boundsDescriptors = pds;
		} catch( IntrospectionException ex ) {
			// An empty array rather than null, so callers can still loop over it; it is cached too
			// and not built again.
			boundsDescriptors = new PropertyDescriptor[0];
		}
		return boundsDescriptors;
	}

	//---- code ----

	/**
	 * The bounds of the constraints: "x, y, width, height".
	 */
	@Override
	public String getConstraintsCode( FormLayoutConstraints constraints ) {
		return getCreationCode( constraints );
	}

	public String getCreationCode( FormLayoutConstraints constraints ) {
		// Example: x 10, y 20 and no size give "10, 20, -1, -1".
		return constraints.getPropertyInt( "x", 0 ) + ", " + constraints.getPropertyInt( "y", 0 ) + ", "
			+ constraints.getPropertyInt( "width", -1 ) + ", " + constraints.getPropertyInt( "height", -1 );
	}

	@Override
	public String createConstraintsCode( FormLayoutConstraints constraints, String variable ) {
		return getValueCode( constraints, variable );
	}

	public String getValueCode( FormLayoutConstraints constraints, String variable ) {
		return super.createConstraintsCode( constraints, variable );
	}

	@Override
	public String createLayoutCodeFor( FormLayoutManager layout, String indent, boolean needParentName ) {
		return createDefaultValue( layout, indent, needParentName );
	}

	public String createDefaultValue( FormLayoutManager layout, String indent, boolean needParentName ) {
		return super.createLayoutCodeFor( layout, indent, needParentName );
	}

	@Override
	public String[] getImports( FormLayoutManager layout ) {
		// A set, so an import that a subclass adds twice appears once; the order of the array is
		// unspecified.
		Set<String> imports = new HashSet<>();
		addImports( imports, layout );
		return imports.toArray( new String[imports.size()] );
	}

	/**
	 * Adds the classes that the code of the preferred size of the container needs.
	 */
	protected void addImports( Set<String> imports, FormLayoutManager layout ) {
		// Always the same three classes, whatever the layout.
		imports.add( Dimension.class.getName() );
		imports.add( Rectangle.class.getName() );
		imports.add( Insets.class.getName() );
	}
}
