/*
 * Keeps the live view of a form model in step with the model. setModel clears the view and walks
 * the model from the root down, creating each component's live object and design component,
 * installing layout handlers on containers and adding their children, and it applies references
 * once all objects exist. onComponentsChanged replays model changes as targeted updates: rebuilds,
 * added or removed subtrees, new constraints, and component or layout properties. The four
 * identity maps and the bounds cache are the shared state: createView fills the maps together and
 * forget empties them together, so they must stay in step. Creation runs between onLoad and
 * onSave, and a layout and a repaint follow each batch.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.LookAndFeel;

/**
 * Shows a form model in design mode. Creates the live objects of the model's components through
 * the designer's bridge, puts them into their containers with the layouts of the model (through
 * the layout handlers the toolkit finds for them), keeps them in step with the model's changes,
 * and maps between form components and their design components. The toolkit's subclass supplies
 * the containers, the wrapping of special components and the look and feel handling.
 */
public abstract class ViewControllerBase
	implements ModelAware
{
	/**
	 * The design view that shows the form.
	 */
	protected final ValidatingContainer layeredPane;

	private FormModel model;
	/**
	 * Created once, with the first non-null model, and handed to every handler through setContext.
	 */
	private ChangeRecorder recorder;
	/** The runtime bindings of the live objects, if the toolkit supports bindings. */
	private FormModelListener bindings;

	/**
	 * All keyed by identity (IdentityHashMap), so two distinct components that are equal are still
	 * told apart.
	 */
	private final IdentityHashMap<FormComponent, DesignComponent> handles = new IdentityHashMap<>();
	private final IdentityHashMap<FormComponent, Object> beans = new IdentityHashMap<>();
	/** Form components by their live object and by the object of their design component. */
	private final IdentityHashMap<Object, FormComponent> components = new IdentityHashMap<>();
	/**
	 * Only containers that got a handler are keys here; findParent and toFormContainer use this as
	 * the set of containers with a managed layout.
	 */
	private final IdentityHashMap<FormContainer, ComponentHandler> handlers = new IdentityHashMap<>();
	/** Bounds of form components in the root's coordinates, until the next layout change. */
	private final HashMap<FormComponent, Rectangle> boundsCache = new HashMap<>();

	protected ViewControllerBase( ValidatingContainer container ) {
		this.layeredPane = container;
	}

	//---- toolkit parts ----

	protected abstract ChangeRecorder createChangeRecorder();

	/**
	 * The handler of the root container.
	 */
	protected abstract ComponentHandler createComponentHandler();

	/**
	 * The container that holds the root's components.
	 */
	protected abstract DesignContainer getRootContainer();

	/**
	 * The container of all layers of the view, which is searched for hits.
	 */
	protected abstract DesignContainer getLayeredContainer();

	protected abstract void updateUI();

	protected abstract void dispose();

	/**
	 * Removes all components from the view.
	 */
	protected abstract void clear();

	/**
	 * Called for every handle except the root's when the view is cleared, and for each handle of a
	 * removed subtree.
	 */
	protected abstract void disposeComponent( DesignComponent component );

	protected abstract DesignComponent resolveHandle( DesignComponent handle );

	protected abstract boolean isComponentVisible( DesignComponent component );

	/**
	 * isComponentVisible and isSelectable steer the hit search in findAt.
	 */
	protected abstract boolean isSelectable( DesignComponent component );

	/**
	 * Returns the design component that shows the given object in the view, or null if the object
	 * is shown as it is.
	 */
	protected abstract DesignComponent wrapComponent( FormComponent component, Object comp );

	protected abstract void applyMenuBar( DesignComponent componentHandle, DesignComponent menuBarHandle, FormComponent component );

	/**
	 * Returns the container that holds the children and the layout of the given container.
	 */
	protected abstract DesignContainer getDelegateContainer( DesignContainer container );

	protected abstract PropertyHolder getLayoutHolder( DesignContainer container );

	protected abstract void applyLayoutValue( ComponentHandler handler, DesignContainer container, PropertyHolder layoutHolder );

	/**
	 * Repaints the given component, or the whole view for null.
	 */
	protected abstract void repaintComponent( DesignComponent handle );

	protected abstract void layout();

	protected abstract boolean isDragEnabled();

	protected abstract DesignComponent overlayComponent( DesignComponent handle );

	protected abstract DesignComponent resolveOverlay( DesignComponent handle );

	/**
	 * A point on an overlay gives no form component.
	 */
	protected abstract boolean isOverlayAt( Point p );

	/**
	 * Called before the components are created or changed; switches to the form's look and feel.
	 */
	protected abstract void onLoad();

	/**
	 * Called after the components are created or changed; restores the look and feel.
	 */
	protected abstract void onSave();

	protected abstract void onLookAndFeelChanged( LookAndFeel oldLaf, LookAndFeel newLaf );

	protected abstract void clearCache();

	protected abstract void setLabelText( DesignComponent handle, String text );

	protected abstract void captureOverlay( DesignComponent component );

	/**
	 * Returning false skips the property for that component.
	 */
	protected abstract boolean isPropertyAllowed( FormComponent component, Object comp, String name, Object oldValue, Object newValue );

	/**
	 * The value returned here is the one applied and passed to afterPropertySet.
	 */
	protected abstract Object filterPropertyValue( Object comp, String name, Object oldValue, Object value );

	protected abstract void afterPropertySet( Object comp, String name, Object oldValue, Object value );

	//---- model ----

	FormModel getModel() {
		return model;
	}

	/**
	 * Shows the given model, replacing the components of the previous one.
	 */
	void setModel( FormModel model ) {
		// onLoad comes before removeAll and onSave runs in finally, so the look and feel is
		// restored even when creation fails or the model is null.
		onLoad();
		try {
			removeAll();
			this.model = model;
			// For a null model the method returns here; finally still runs, but no layout or
			// repaint follows.
			if( model == null )
				return;

			if( recorder == null )
				recorder = createChangeRecorder();

			FormRoot root = model.getRoot();
			DesignContainer rootContainer = getRootContainer();
			// The root is shown by the toolkit's root container itself, which is mapped both ways
			// and never disposed.
			handles.put( root, rootContainer );
			components.put( rootContainer.getObject(), root );
			initContainer( createComponentHandler(), rootContainer, root );
			applyReferences( root );
			// The bindings are looked up on each call until one is found, and then kept.
			if( bindings == null )
				bindings = DesignerDelegates.getComponentModel( getDesigner() );
			if( bindings != null )
				bindings.updateModel( model );
		} finally {
			onSave();
		}
		// Lays out and repaints the whole view after the look and feel is restored.
		layout();
		repaintComponent( null );
	}

	private void removeAll() {
		// Handlers are uninitialized before their components are disposed.
		for( ComponentHandler handler : handlers.values() )
			handler.uninitialize();
		for( Map.Entry<FormComponent, DesignComponent> e : handles.entrySet() ) {
			// The root container is reused by the next model, so it is not disposed.
			if( !(e.getKey() instanceof FormRoot) )
				disposeComponent( e.getValue() );
		}
		handles.clear();
		beans.clear();
		components.clear();
		handlers.clear();
		boundsCache.clear();
		if( bindings != null )
			bindings.clear();
		clear();
	}

	/**
	 * Gives the container its handler and layout, then adds its children.
	 */
	private void initContainer( ComponentHandler handler, DesignContainer container, FormContainer formContainer ) {
		// Children and the layout go into the delegate, which may differ from the container
		// itself.
		DesignContainer target = getDelegateContainer( container );
		// Without a handler the container gets no layout from the model, and its children are
		// added straight to the delegate.
		if( handler != null ) {
			handler.setContext( recorder );
			handlers.put( formContainer, handler );

			FormLayoutManager layout = formContainer.getLayout();
			if( layout != null && handler.isLayoutSupported() ) {
				try {
					PropertyHolder layoutHolder = handler.createLayoutManager( target, layout );
					// The form layout's values are applied to the new layout object before it is
					// set on the container.
					getDesigner().getBridge().applyValue( layoutHolder.getValue(), layout, false );
					applyLayoutValue( handler, target, layoutHolder );
				} catch( Exception ex ) {
					// A failing layout is reported under the container's name; the handler is
					// still initialized and the children are still added.
					getDesigner().reportError( formContainer.getName(), ex.toString(), ex );
				}
			}
			// Receives the layout holder as it is after applyLayoutValue.
			handler.initializeContainer( target, formContainer, getLayoutHolder( target ) );
		}

		// Children are added in model order, each at its model index.
		for( int i = 0, count = formContainer.getComponentCount(); i < count; i++ )
			addComponent( formContainer, formContainer.getComponent( i ), i );
		// layouts that place the children as a whole (GroupLayout) need all of them first
		if( handler != null )
			handler.updateLayout();
	}

	/**
	 * Lets the handler of a container work with a layout holder that is set later.
	 */
	PropertyHolder initializeContainer( ComponentHandler handler, DesignContainer container, PropertyHolder layoutHolder ) {
		// Finds the form container from its design container, and returns the holder as it is
		// after the handler's initialization.
		handler.initializeContainer( container, toFormContainer( container ), layoutHolder );
		return getLayoutHolder( container );
	}

	private FormContainer toFormContainer( DesignContainer container ) {
		// Linear search over the containers that have a handler, matching either a container's
		// handle or its delegate; null when none matches.
		for( Map.Entry<FormContainer, ComponentHandler> e : handlers.entrySet() ) {
			DesignComponent handle = handles.get( e.getKey() );
			if( handle != null && (handle.equals( container ) || getDelegateContainer( (DesignContainer) handle ).equals( container )) )
				return e.getKey();
		}
		return null;
	}

	/**
	 * Creates the view of a component, with its children and menu bar, and adds it to the view of
	 * its parent.
	 */
	private void addComponent( FormContainer parent, FormComponent component, int index ) {
		// The view and all its children are complete before they join the parent.
		DesignComponent handle = createView( component );

		// The parent's handle must be a design container.
		DesignContainer target = getDelegateContainer( (DesignContainer) handles.get( parent ) );
		Object constraints = createConstraints( handlers.get( parent ), component.getConstraints() );
		ComponentHandler handler = handlers.get( parent );
		// Without a handler for the parent, the component is added straight to the delegate at its
		// model index.
		if( handler != null )
			handler.addComponent( target, handle, constraints, index );
		else
			target.add( handle, constraints, index );
	}

	private DesignComponent createView( FormComponent component ) {
		Object bean = createBean( component );
		DesignComponent handle = wrapComponent( component, bean );
		// When the toolkit does not wrap the object, the class context supplies its design
		// component.
		if( handle == null )
			handle = getDesigner().getClassContext().getObjectInfo( bean );

		handles.put( component, handle );
		beans.put( component, bean );
		// Both the live object and the design component's object map back to the form component,
		// so hits on either resolve; when they are the same object, the second put changes
		// nothing.
		components.put( bean, component );
		components.put( handle.getObject(), component );

		if( component instanceof FormContainer ) {
			FormContainer container = (FormContainer) component;
			// The container's children are created now, depth first, before this view is added to
			// its parent.
			initContainer( findHandler( container, bean ), (DesignContainer) handle, container );

			FormContainer menuBar = container.getMenuBar();
			if( menuBar != null ) {
				// The menu bar is created like a component but joined through applyMenuBar, not
				// added as a child.
				DesignComponent menuBarHandle = createView( menuBar );
				applyMenuBar( handle, menuBarHandle, component );
			}
		}
		return handle;
	}

	private Object createBean( FormComponent component ) {
		return getDesigner().getBridge().createComponent( component );
	}

	/**
	 * The handler for the layout of the container, or for its class if it has no layout.
	 */
	private ComponentHandler findHandler( FormContainer container, Object bean ) {
		FormLayoutManager layout = container.getLayout();
		// E.g. a container with a grid layout gets the handler registered for that layout class;
		// with no layout or no layout class, the bean's class decides. adaptTo may return null,
		// which leaves the container without a handler.
		Class<?> key = (layout != null && layout.getLayoutClass() != null) ? layout.getLayoutClass() : bean.getClass();
		return getDesigner().getClassContext().adaptTo( ComponentHandler.class, key );
	}

	private Object createConstraints( ComponentHandler handler, FormLayoutConstraints constraints ) {
		// No constraints means the component is added without any.
		if( constraints == null )
			return null;
		// The handler's own constraints take precedence, and the bridge builds generic ones
		// otherwise.
		Object result = (handler != null) ? handler.createLayoutConstraints( constraints ) : null;
		if( result != null )
			return result;
		try {
			return getDesigner().getBridge().createConstraints( constraints );
		} catch( Exception ex ) {
			FormComponent component = constraints.getComponent();
			// A failure is reported under the component's name, and the component is added without
			// constraints.
			getDesigner().reportError( (component != null) ? component.getName() : null, ex.toString(), ex );
			return null;
		}
	}

	/**
	 * Applies the properties that refer to other components, once all components exist.
	 */
	private void applyReferences( FormComponent component ) {
		// The root has no entry in beans, so its own properties are skipped while its children are
		// still visited.
		Object bean = beans.get( component );
		if( bean != null ) {
			for( Map.Entry<String, Object> e : component.properties() ) {
				// Only references and the button group property are applied here, after every bean
				// of the tree exists, so that their targets can be found.
				if( e.getValue() instanceof FormReference || e.getKey().equals( AbstractComponentFactory.PROP_BUTTON_GROUP ) )
					applyProperty( component, e.getKey(), null, e.getValue() );
			}
		}
		if( component instanceof FormContainer ) {
			FormContainer container = (FormContainer) component;
			if( container.getMenuBar() != null )
				applyReferences( container.getMenuBar() );
			for( FormComponent child : container.getComponents() )
				applyReferences( child );
		}
	}

	private void applyProperty( FormComponent component, String name, Object oldValue, Object value ) {
		Object bean = beans.get( component );
		// Components without a live object are ignored.
		if( bean == null || !isPropertyAllowed( component, bean, name, oldValue, value ) )
			return;

		if( value instanceof FormReference ) {
			// A reference resolves to the live object of the named component; an unknown or
			// unshown target gives FormObject.NULL_VALUE instead of null.
			FormComponent target = model.getFormComponent( ((FormReference)value).getName() );
			value = (target != null) ? beans.get( target ) : null;
			if( value == null )
				value = FormObject.NULL_VALUE;
		}

		DesignerBridge bridge = getDesigner().getBridge();
		try {
			value = filterPropertyValue( bean, name, oldValue, value );
			bridge.applyBeanProperty( bean, name, value, bridge.getBeanInfo( bean.getClass() ), component );
			afterPropertySet( bean, name, oldValue, value );
		} finally {
			onSave();
		}
		repaintComponent( handles.get( component ) );
	}

	//---- changes ----

	/**
	 * Brings the view in step with the changes of the model.
	 */
	@Override
	public void onComponentsChanged( FormChange[] changes ) {
		if( model == null )
			return;

		// Any change may move components, so all cached bounds are dropped first.
		boundsCache.clear();
		for( FormChange change : changes ) {
			// Changes that belong to another model are skipped.
			if( change.getModel() != model )
				continue;

			// the handler of the changed container, or of the changed component's parent; the
			// root has no layout
			ComponentHandler handler = (change.container != null) ? handlers.get( change.container ) : null;
			if( handler != null && change.container.getLayout() != null )
				handler.setHighlight( change );

			switch( change.type ) {
				case 1: // root set
					// Rebuilding replaces the whole view, so the rest of the batch, the bindings
					// update and the layout are skipped; setModel does its own layout.
					setModel( model );
					return;

				case 5: // layout set
				case 19: // name, class name or menu bar
					// A rename only changes the label; any other type-19 change and every layout
					// change rebuild the component's view.
					if( change.type == 19 && "name".equals( change.propertyName ) ) {
						DesignComponent handle = handles.get( change.component );
						if( handle != null )
							setLabelText( handle, (String) change.newValue );
					} else
						recreate( (change.type == 5) ? change.container : change.component );
					break;

				case 6: // constraints set
					updateConstraints( change.component );
					break;

				case 23: // constraints property
					updateConstraints( change.constraints.getComponent() );
					break;

				case 10: // component added
					// The parent must already have a view and the component none, so a component
					// is never shown twice.
					if( handles.containsKey( change.container ) && !handles.containsKey( change.component ) )
						addView( change.container, change.component, change.index );
					break;

				case 11: // component removed
					removeView( change.component );
					break;

				case 20: // component property
					applyProperty( change.component, change.propertyName, change.oldValue, change.newValue );
					break;

				case 22: // layout property
					updateLayoutProperty( change.layout, change.propertyName, change.newValue );
					break;
			}
		}
		if( bindings != null )
			bindings.selectionChanged( changes );
		layout();
	}

	private void addView( FormContainer parent, FormComponent component, int index ) {
		// Creation and reference resolution run with the form's look and feel.
		onLoad();
		try {
			addComponent( parent, component, index );
			applyReferences( component );
		} finally {
			onSave();
		}
		// Only the parent's area is repainted.
		repaintComponent( handles.get( parent ) );
	}

	private void removeView( FormComponent component ) {
		DesignComponent handle = handles.get( component );
		// Components without a view are ignored.
		if( handle == null )
			return;

		// The parent is found through the view, because the model may have dropped the component
		// already.
		FormContainer parent = findParent( handle );
		if( parent != null ) {
			DesignContainer target = getDelegateContainer( (DesignContainer) handles.get( parent ) );
			ComponentHandler handler = handlers.get( parent );
			if( handler != null )
				handler.removeComponent( target, handle );
			else
				target.remove( handle );
		}
		// The whole subtree leaves the maps, and then the whole view is repainted.
		forget( component );
		repaintComponent( null );
	}

	/**
	 * The form container whose view holds the given design component; the model may already have
	 * removed the component.
	 */
	private FormContainer findParent( DesignComponent handle ) {
		for( DesignContainer c = handle.getParent(); c != null; c = c.getParent() ) {
			FormComponent fc = components.get( c.getObject() );
			// Ancestors without a handler are passed over, so the result is the nearest container
			// that has one.
			if( fc instanceof FormContainer && handlers.containsKey( fc ) )
				return (FormContainer) fc;
		}
		return null;
	}

	private void forget( FormComponent component ) {
		if( component instanceof FormContainer ) {
			FormContainer container = (FormContainer) component;
			// Depth first: the handler is removed and uninitialized, then the menu bar and the
			// children are forgotten.
			ComponentHandler handler = handlers.remove( container );
			if( handler != null )
				handler.uninitialize();
			if( container.getMenuBar() != null )
				forget( container.getMenuBar() );
			for( FormComponent child : container.getComponents() )
				forget( child );
		}

		DesignComponent handle = handles.remove( component );
		Object bean = beans.remove( component );
		// Removes every entry that maps to this component, whichever object is its key.
		components.values().removeIf( c -> c == component );
		if( handle != null ) {
			// Each handle is disposed on its own, children before their parent.
			disposeComponent( handle );
			components.remove( handle.getObject() );
		}
		if( bean != null )
			components.remove( bean );
	}

	/**
	 * Creates the view of a component again, e.g. after its layout or class changed.
	 */
	private void recreate( FormComponent component ) {
		FormContainer parent = component.getParent();
		// The root, or a component without a parent, can only be rebuilt together with the whole
		// model.
		if( component instanceof FormRoot || parent == null ) {
			setModel( model );
			return;
		}
		removeView( component );
		// Added back at its current model index, e.g. a panel at index 2 returns at index 2 with a
		// view built from its new layout or class.
		addView( parent, component, parent.getComponentIndex( component ) );
	}

	private void updateConstraints( FormComponent component ) {
		DesignComponent handle = handles.get( component );
		FormContainer parent = component.getParent();
		ComponentHandler handler = (parent != null) ? handlers.get( parent ) : null;
		// Needs both the component's view and its parent's handler.
		if( handle == null || handler == null )
			return;

		// The overlay is captured before the constraints change.
		captureOverlay( handle );
		// Recomputed from the model's constraints, so the handler or the bridge builds them as on
		// creation.
		handler.setComponentConstraints( handle, createConstraints( handler, component.getConstraints() ) );
		repaintComponent( handles.get( parent ) );
	}

	private void updateLayoutProperty( FormLayoutManager layout, String name, Object value ) {
		FormContainer container = layout.getContainer();
		ComponentHandler handler = (container != null) ? handlers.get( container ) : null;
		// Layouts of containers without a handler are not updated.
		if( handler == null )
			return;

		DesignContainer target = getDelegateContainer( (DesignContainer) handles.get( container ) );
		PropertyHolder layoutHolder = getLayoutHolder( target );
		if( layoutHolder != null ) {
			DesignerBridge bridge = getDesigner().getBridge();
			Object layoutBean = layoutHolder.getValue();
			// A layout wrapper gets the property on the layout it wraps.
			if( layoutBean instanceof LayoutWrapper )
				layoutBean = ((LayoutWrapper) layoutBean).delegate;
			bridge.applyBeanProperty( layoutBean, name, value, bridge.getBeanInfo( layoutBean.getClass() ), container );
		}
		// The handler gets the value too and lays out again; without a layout holder, it is the
		// only one told.
		handler.setProperty( name, value );
		handler.updateLayout();
		// Revalidating the delegate lays out its children again.
		target.revalidate();
		repaintComponent( handles.get( container ) );
	}

	//---- mapping ----

	/**
	 * The design component that shows the given form component, or null.
	 */
	DesignComponent getHandle( FormComponent component ) {
		DesignComponent handle = handles.get( component );
		// resolveHandle runs first, then resolveOverlay on its result.
		return (handle != null) ? resolveOverlay( resolveHandle( handle ) ) : null;
	}

	/**
	 * The form component that the given design component shows, or null.
	 */
	FormComponent toFormComponent( DesignComponent handle ) {
		// Looked up by the identity of the handle's object, as registered in createView.
		return (handle != null) ? components.get( handle.getObject() ) : null;
	}

	/**
	 * The live object of the given form component in the view, or null.
	 */
	Object createBeanObject( FormComponent component ) {
		return beans.get( component );
	}

	ComponentHandler getComponentHandler( FormContainer container ) {
		return handlers.get( container );
	}

	/**
	 * Lets the handlers of the component's parents show it, e.g. the card or the tab that holds
	 * it or one of its parents.
	 */
	void showComponent( FormComponent component ) {
		// Walks from the component up to the root, innermost first, and asks each parent's handler
		// to select its child; e.g. a button in a tab of a card panel brings up both the tab and
		// the card.
		for( FormComponent c = component; c.getParent() != null; c = c.getParent() ) {
			ComponentHandler handler = handlers.get( c.getParent() );
			DesignComponent handle = handles.get( c );
			if( handler != null && handle != null )
				handler.selectComponent( handle );
		}
	}

	/**
	 * The bounds of the given component in the root's coordinates, or null.
	 */
	Rectangle getComponentBounds( FormComponent component ) {
		// Computed once per component, until a model change or resetLayoutCache clears the cache.
		Rectangle bounds = boundsCache.get( component );
		if( bounds == null ) {
			DesignComponent handle = getHandle( component );
			if( handle == null )
				return null;
			Point p = ComponentPointConverter.convertPointWithOffset( handle, 0, 0, getRootContainer(), true );
			bounds = new Rectangle( p.x, p.y, handle.getWidth(), handle.getHeight() );
			boundsCache.put( component, bounds );
		}
		// Returns a copy, so callers may change it without changing the cache.
		return new Rectangle( bounds );
	}

	/**
	 * The form component at the given point of the view: the one whose design component is the
	 * deepest visible and selectable one there. The root for the free area, null outside the form
	 * or on an overlay.
	 */
	FormComponent findFormComponentAt( Point p ) {
		if( model == null || isOverlayAt( p ) )
			return null;

		// Walks up from the deepest hit to the first design component that maps to a form
		// component, so a hit inside a wrapper gives the wrapped form component.
		for( DesignComponent c = findAt( getLayeredContainer(), p.x, p.y ); c != null; c = c.getParent() ) {
			FormComponent component = toFormComponent( c );
			if( component != null )
				return component;
		}
		return null;
	}

	private DesignComponent findAt( DesignContainer container, int x, int y ) {
		// Copies the children first, then tests them in index order; the first hit wins.
		ArrayList<DesignComponent> children = new ArrayList<>();
		for( int i = 0, count = container.getComponentCount(); i < count; i++ )
			children.add( container.getChild( i ) );

		for( DesignComponent child : children ) {
			// Converts to the child's coordinates, e.g. point (50, 40) and a child at (30, 10)
			// give (20, 30).
			int cx = x - child.getX();
			int cy = y - child.getY();
			if( !isComponentVisible( child ) || !child.containsPoint( cx, cy ) )
				continue;

			// A deeper hit wins; the child itself counts only when nothing inside it is hit and it
			// is selectable, and otherwise the search goes on with the next child.
			DesignComponent hit = (child instanceof DesignContainer) ? findAt( (DesignContainer) child, cx, cy ) : null;
			if( hit != null )
				return hit;
			if( isSelectable( child ) )
				return child;
		}
		return null;
	}

	//---- layout notifications ----

	void resetLayoutCache() {
		boundsCache.clear();
	}

	/**
	 * Called after the form's components have been laid out; the selection handles and the rest of
	 * the view follow the components.
	 */
	void afterValidate() {
		// The handles are rebuilt after the layout so that they match the new bounds.
		layeredPane.showSelection();
		layeredPane.repaint();
	}

	private FormContext2 getDesigner() {
		return layeredPane.designer;
	}
}
