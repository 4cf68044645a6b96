/*
 * Ties one designer document to a design view: it listens to the document, builds the bridge and
 * view controller again when the form's toolkit changes, and keeps the selection, edit container
 * and hover component in step with the model after each batch of changes. Editing code reaches the
 * form's toolkit, bridge, view and localized texts through it, and errors go to the registered log
 * handlers. The constructor registers application-wide listeners for mouse motion and the look and
 * feel that only dispose removes. setModelHolder must come first, as several methods read the
 * document without null checks.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.MultiException;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.undo.UndoableEdit;

/**
 * The designer of one form: shows the form of a {@link DesignerDocument} in design mode and holds
 * what the editing of the form works with: the form's UI toolkit, its bridge to the components,
 * the selection, the edit mode and container, the component under the mouse and the error log.
 * Fires property changes "model", "modified" and the other changes of the document, and
 * "uiToolkit", "selection", "mode" and "hoverComponent".
 */
public class FormContext2
	extends JPanel
	implements FormContextHolder
{
	/**
	 * The project given at construction; getProject prefers the document's project once a document
	 * is set.
	 */
	private final FormProject project;
	private final ValidatingContainer view;

	/**
	 * Set by setModelHolder; null until then.
	 */
	private DesignerDocument modelHolder;
	/**
	 * The toolkit in use; showModel replaces the bridge and view controller only when this
	 * changes.
	 */
	private ClassContext classContext;
	private DesignerBridge bridge;
	/**
	 * Starts with the application's current look and feel and follows later changes through
	 * lookAndFeelListener.
	 */
	private LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
	private DefaultValues defaultValues;
	private GeneratorSettings generatorSettings;

	/**
	 * Never null; copied on the way in and out so callers cannot change it behind this class.
	 */
	private FormSelectable[] selection = new FormSelectable[0];
	private int mode;
	/**
	 * Cleared when the model is replaced or the container leaves the model.
	 */
	private FormContainer editContainer;
	private FormComponent hoverComponent;

	private final ArrayList<Handler> logHandlers = new ArrayList<>();
	private final EventListenerList modelListeners = new EventListenerList();
	/**
	 * Kept in a field so the same instance can be removed from the document again.
	 */
	private final ModelAware modelListener = this::componentsChanged;
	/**
	 * A model swap shows the new model, class loader and localization changes create the
	 * components again, and every document property change is then passed on to this designer's
	 * own listeners under the same name.
	 */
	private final PropertyChangeListener documentListener = e -> {
		if( DesignerDocument.PROPERTY_MODEL.equals( e.getPropertyName() ) )
			showModel();
		else if( DesignerDocument.PROPERTY_MODEL_CLASS_LOADER.equals( e.getPropertyName() ) ||
			DesignerDocument.PROPERTY_I18N_MESSAGES_CHANGED.equals( e.getPropertyName() ) )
			reloadClasses();
		firePropertyChange( e.getPropertyName(), e.getOldValue(), e.getNewValue() );
	};
	/**
	 * Only the lookAndFeel property of UIManager is followed.
	 */
	private final PropertyChangeListener lookAndFeelListener = e -> {
		if( "lookAndFeel".equals( e.getPropertyName() ) )
			setLookAndFeel( UIManager.getLookAndFeel() );
	};
	/**
	 * Follows the mouse over the design view, whose components get the mouse events themselves.
	 */
	private final AWTEventListener hoverListener = e -> {
		// The cast holds because the listener is registered only for mouse and mouse motion
		// events.
		MouseEvent me = (MouseEvent) e;
		Component source = me.getComponent();
		// Only moves and exits inside the design view count; presses, drags and events of other
		// windows are ignored, so a drag keeps the last hover component.
		if( (me.getID() != MouseEvent.MOUSE_MOVED && me.getID() != MouseEvent.MOUSE_EXITED) ||
			source == null || !SwingUtilities.isDescendingFrom( source, getRootContainer() ) )
			return;

		// The event comes from whatever child lies under the mouse, so the point is converted to
		// view coordinates first.
		Point p = SwingUtilities.convertPoint( source, me.getPoint(), getRootContainer() );
		FormComponent component = getRootContainer().contains( p ) ? getRootContainer().findFormComponentAt( p ) : null;
		// The form root is never a hover component; a point outside the view or over the root
		// gives null.
		setHoverComponent( (component instanceof FormRoot) ? null : component );
	};
	/**
	 * Set once by dispose; afterwards canModify is false and ensureValid throws.
	 */
	private boolean disposed;

	public FormContext2( FormProject project ) {
		super( new BorderLayout() );
		this.project = project;

		view = new ValidatingContainer( this );
		add( new JScrollPane( view ), BorderLayout.CENTER );

		// Registered with the AWT toolkit for the whole application, so dispose must remove it
		// again.
		Toolkit.getDefaultToolkit().addAWTEventListener( hoverListener, AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK );
		UIManager.addPropertyChangeListener( lookAndFeelListener );
		// Designer actions are found by command key through getAction; showModel adds the
		// toolkit's layout actions to the same map.
		getActionMap().put( "delete-locale", new LocaleDeleteAction( this ) );
		TestFormAction testFormAction = new TestFormAction( this );
		getActionMap().put( "test-form", testFormAction );
		getActionMap().put( "close-all-test-forms", testFormAction.getCloseAllAction() );
		getActionMap().put( "auto-close-test-forms", TestFormAction.optionAction( "auto-close-test-forms" ) );
		getActionMap().put( "show-test-form-size", TestFormAction.optionAction( "show-test-form-size" ) );
	}

	/**
	 * Throws if this designer has been disposed.
	 */
	public void ensureValid() {
		if( disposed )
			throw new IllegalStateException( "designer has been disposed" );
	}

	/**
	 * Called when the designer is shown again; the bridge forgets what it cached.
	 */
	public void activate() {
		// Makes this the session's designer again, as setModelHolder does, before the bridge
		// reloads.
		DesignSession.setDesigner( this );
		if( bridge != null )
			bridge.onActivate();
		view.repaint();
	}

	public void dispose() {
		// Set first so canModify already refuses edits while the rest is torn down.
		disposed = true;
		DesignSession.remove( this );
		UIManager.removePropertyChangeListener( lookAndFeelListener );
		Toolkit.getDefaultToolkit().removeAWTEventListener( hoverListener );
		// Null when no document was ever set.
		if( modelHolder != null ) {
			modelHolder.removeDesignerListener( modelListener );
			modelHolder.removePropertyChangeListener( documentListener );
		}
		// Disposing the controller and deactivating the bridge undoes what showModel set up.
		if( view.controller != null )
			view.controller.dispose();
		if( bridge != null )
			bridge.onDeactivate();
		logHandlers.clear();
	}

	@Override
	public FormContext2 getContext() {
		return this;
	}

	//---- document ----

	public DesignerDocument getModelHolder() {
		return modelHolder;
	}

	public void setModelHolder( DesignerDocument modelHolder ) {
		// Unhooks the previous document so its events no longer reach this designer.
		if( this.modelHolder != null ) {
			this.modelHolder.removeDesignerListener( modelListener );
			this.modelHolder.removePropertyChangeListener( documentListener );
		}
		this.modelHolder = modelHolder;
		// modelHolder must not be null: the call on it here throws otherwise, after the old
		// document was already unhooked.
		modelHolder.addDesignerListener( modelListener );
		modelHolder.addPropertyChangeListener( documentListener );
		DesignSession.setDesigner( this );
		// Runs after the listeners are in place, so later model swaps arrive through
		// documentListener.
		showModel();
	}

	public FormModel getModel() {
		return (modelHolder != null) ? modelHolder.getModel() : null;
	}

	public FormProject getProject() {
		// Falls back to the constructor's project before a document is set.
		return (modelHolder != null) ? modelHolder.getProject() : project;
	}

	/**
	 * The form file; null for an untitled form.
	 */
	public FileResource getFormFile() {
		return (modelHolder != null) ? modelHolder.getFile() : null;
	}

	public void setFormFile( FileResource file ) {
		// Like setModified, getUndoManager and the message methods, this needs a document set
		// first; there is no null check.
		modelHolder.setFile( file );
	}

	public boolean isModified() {
		return modelHolder != null && modelHolder.isModified();
	}

	public void setModified( boolean modified ) {
		modelHolder.setModified( modified );
	}

	public DesignerUndoManager getUndoManager() {
		return modelHolder.getUndoManager();
	}

	/**
	 * Adds an edit to the undo history of the form.
	 */
	public void addUndoableEdit( UndoableEdit edit ) {
		FormModelAccess.addUndoEdit( FormModelAccess.get( getModel() ), edit );
	}

	/**
	 * The names the form's Java code used before components or handlers were renamed.
	 */
	public GeneratorSettings getResourceSettings() {
		// showModel makes a new instance for each model, and componentsChanged feeds it every
		// batch of changes.
		return generatorSettings;
	}

	public void setDefaultValues( DefaultValues defaultValues ) {
		this.defaultValues = defaultValues;
	}

	/**
	 * Shows the model of the document, with the toolkit its content type asks for.
	 */
	private void showModel() {
		FormModel model = getModel();
		// The old selection is kept only for the change event fired at the end.
		FormSelectable[] oldSelection = selection;
		// A new model starts with nothing selected, edited or hovered, and with fresh generator
		// settings, since the old objects belong to the old model.
		selection = new FormSelectable[0];
		editContainer = null;
		hoverComponent = null;
		generatorSettings = new GeneratorSettings();
		generatorSettings.setProject( getProject() );

		// A null model asks for the handler of a null content type.
		ClassContext toolkit = ComponentUtils.lookupHandler( (model != null) ? model.getContentType() : null );
		// With the same toolkit the bridge and controller are reused and only reactivated.
		if( toolkit != classContext ) {
			ClassContext oldToolkit = classContext;
			// Tears down the old toolkit's objects before the new ones are created.
			if( view.controller != null )
				view.controller.dispose();
			if( bridge != null )
				bridge.onDeactivate();

			classContext = toolkit;
			// Both are created through the toolkit, so each toolkit supplies its own bridge and
			// controller.
			bridge = toolkit.newInstance( DesignerBridge.class, this );
			view.controller = toolkit.newInstance( ViewControllerBase.class, view );
			// Layout actions go into the action map under their command keys; those of an earlier
			// toolkit stay unless a new action has the same key.
			for( CommandAction action : bridge.getLayouts() )
				getActionMap().put( action.getValue( Action.ACTION_COMMAND_KEY ), action );
			firePropertyChange( "uiToolkit", oldToolkit, toolkit );
		} else
			bridge.onActivate();

		// The controller gets the model on every call, whether or not the toolkit changed.
		view.controller.setModel( model );
		// Fires even when both selections are empty: PropertyChangeSupport skips only equal
		// non-null values, and two distinct arrays are never equal by equals.
		firePropertyChange( "selection", oldSelection, selection );
	}

	/**
	 * The classes of the form's components have changed: creates the components again.
	 */
	void reloadClasses() {
		// The bridge reloads first so the controller builds the components from the new classes.
		bridge.onActivate();
		view.controller.setModel( getModel() );
	}

	private void componentsChanged( FormChange[] changes ) {
		// The view and the generator settings see the changes before the selection is cleaned up.
		view.controller.onComponentsChanged( changes );
		generatorSettings.accept( changes );

		// forget removed components
		FormModel model = getModel();
		// A component no longer in this model was removed; selected objects that are not
		// components are always kept.
		ArrayList<FormSelectable> remaining = new ArrayList<>();
		for( FormSelectable s : selection ) {
			if( !(s instanceof FormComponent) || isInModel( (FormComponent) s, model ) )
				remaining.add( s );
		}
		// setSelection runs only when something was dropped, so batches that remove nothing
		// selected fire no selection event.
		if( remaining.size() != selection.length )
			setSelection( remaining.toArray( new FormSelectable[remaining.size()] ) );
		// The edit container is cleared directly, with no event and no repaint.
		if( editContainer != null && !isInModel( editContainer, model ) )
			editContainer = null;
		if( hoverComponent != null && !isInModel( hoverComponent, model ) )
			setHoverComponent( null );

		// Designer listeners are told last, when the selection already excludes removed
		// components.
		for( ModelAware l : modelListeners.getListeners( ModelAware.class ) )
			l.onComponentsChanged( changes );
	}

	private static boolean isInModel( FormComponent component, FormModel model ) {
		// Identity check: a component counts as in the model only if its getModel returns this
		// very model.
		return component.getModel() == model;
	}

	public void addDesignerListener( ModelAware l ) {
		modelListeners.add( ModelAware.class, l );
	}

	public void removeDesignerListener( ModelAware l ) {
		modelListeners.remove( ModelAware.class, l );
	}

	/**
	 * Announces components that are moved out of their container to the model change listeners.
	 */
	public void add( ComponentTransfer transfer ) {
		for( ModelChangeListener2 l : modelListeners.getListeners( ModelChangeListener2.class ) )
			l.onModelChanged( transfer );
	}

	//---- toolkit and classes ----

	/**
	 * The UI toolkit of the form.
	 */
	public ClassContext getClassContext() {
		return classContext;
	}

	/**
	 * Returns the same object as getClassContext.
	 */
	public ClassContext getFactory() {
		return classContext;
	}

	/**
	 * The bridge that creates the form's components and knows their classes and bean infos.
	 */
	public DesignerBridge getBridge() {
		return bridge;
	}

	/**
	 * All the getters from here down to getGeneratorType return the same bridge object.
	 */
	public DesignerBridge getDesignerBridge() {
		return bridge;
	}

	public DesignerBridge getComponentFactory() {
		return bridge;
	}

	public DesignerBridge getBeanInfoProvider() {
		return bridge;
	}

	public DesignerBridge getBeanInfo() {
		return bridge;
	}

	public DesignerBridge getBeanInfoManager() {
		return bridge;
	}

	public DesignerBridge getBeanRegistry() {
		return bridge;
	}

	public DesignerBridge getClassFinder() {
		return bridge;
	}

	public DesignerBridge getClassResolver() {
		return bridge;
	}

	public DesignerBridge getIconProvider() {
		return bridge;
	}

	public DesignerBridge getGeneratorType() {
		return bridge;
	}

	/**
	 * The class loader of the form's classes.
	 */
	public ClassLoader getClassLoader() {
		FormModel model = getModel();
		// Falls back to the loader of this class when there is no model or the model has no
		// loader.
		ClassLoader loader = (model != null) ? model.getClassLoader() : null;
		return (loader != null) ? loader : getClass().getClassLoader();
	}

	//---- look and feel ----

	/**
	 * The look and feel the form is shown in.
	 */
	public LookAndFeel getLookAndFeel() {
		return lookAndFeel;
	}

	public LookAndFeel getDefaultLookAndFeel() {
		return lookAndFeel;
	}

	public void setLookAndFeel( LookAndFeel newLaf ) {
		LookAndFeel oldLaf = lookAndFeel;
		// Null and the current look and feel are ignored, so no event fires for them.
		if( newLaf == null || newLaf == oldLaf )
			return;

		lookAndFeel = newLaf;
		// the bridge's beans for the default values were made in the old look and feel
		if( bridge != null )
			bridge.onActivate();
		// The controller updates the view only while a model is shown.
		if( view.controller != null && getModel() != null )
			view.controller.onLookAndFeelChanged( oldLaf, newLaf );
		// Fired on this designer, apart from the UIManager event that may have started the change.
		firePropertyChange( "lookAndFeel", oldLaf, newLaf );
	}

	//---- localized texts ----

	/**
	 * The form's localization support.
	 */
	public MessageService getMessageService() {
		// The document's helper, so a document must be set.
		return modelHolder.getHelper();
	}

	/**
	 * Shows the form's texts in the given locale of its bundle.
	 */
	public void selectLocale( Locale locale ) {
		getMessageService().setLocale( locale );
	}

	/**
	 * The name of the locale the form's texts are shown in.
	 */
	public String getDefaultName() {
		// In Locale.toString form, e.g. de_DE for German in Germany.
		return getMessageService().getLocale().toString();
	}

	/**
	 * The text of a message in the design locale.
	 */
	public String formatMessage( FormMessage message ) {
		return getMessageService().formatMessage( message );
	}

	/**
	 * Stores the text of a message in the design locale.
	 */
	public void putMessage( FormMessage message, String text, String comment ) {
		getMessageService().putMessage( message, text, comment );
	}

	public void setMessageText( FormMessage message, String text ) {
		putMessage( message, text, null );
	}

	public String getBundleName() {
		return getMessageService().getBundleName();
	}

	public String getStringsPrefix() {
		return getMessageService().getKeyPrefix();
	}

	//---- state ----

	/**
	 * Whether the form may be changed now.
	 */
	public boolean canModify() {
		// False before the first model is shown, as there is no toolkit yet, and after dispose.
		return !disposed && classContext != null && classContext.isEditable();
	}

	/**
	 * Whether the Java source of the form may be changed, which needs a saved form.
	 */
	public boolean isSourceEditable() {
		// An untitled form has no file, so its source is never editable.
		return canModify() && getFormFile() != null;
	}

	public int getMode() {
		return mode;
	}

	public void setMode( int mode ) {
		int oldMode = this.mode;
		this.mode = mode;
		// Fires only when the mode really changes, as PropertyChangeSupport drops equal int
		// values.
		firePropertyChange( "mode", oldMode, mode );
	}

	/**
	 * The container whose children are edited, or null for the whole form.
	 */
	public FormContainer getEditContainer() {
		return editContainer;
	}

	public FormContainer getEditedContainer() {
		return editContainer;
	}

	public void setEditContainer( FormContainer container ) {
		// Any container, null included, is taken as given; the rules are in canEnter, and this
		// setter checks none of them.
		editContainer = container;
		view.repaint();
	}

	/**
	 * Whether the given container can become the edit container.
	 */
	public boolean canEnter( FormContainer container ) {
		// It must differ from the current edit container, must not be the form root, and its
		// layout must have a handler.
		return container != editContainer && !(container instanceof FormRoot) && getComponentHandler( container ) != null;
	}

	/**
	 * Whether the given point of the design view lies outside the edit container.
	 */
	public boolean isOutside( Point p ) {
		// With no edit container, or one without bounds, no point counts as outside.
		Rectangle bounds = (editContainer != null) ? getComponentBounds( editContainer ) : null;
		return bounds != null && !bounds.contains( p );
	}

	/**
	 * Whether the component is one that sits in a scroll pane of its own, which stands for it in
	 * its container (see InsertSupport).
	 */
	public boolean isFixed( FormComponent component ) {
		return InsertSupport.isScrollable( component.getClassName(), getClassLoader() );
	}

	/**
	 * The component under the mouse, or null.
	 */
	public FormComponent getHoverComponent() {
		return hoverComponent;
	}

	private void setHoverComponent( FormComponent component ) {
		FormComponent old = hoverComponent;
		hoverComponent = component;
		firePropertyChange( "hoverComponent", old, component );
	}

	//---- selection ----

	public FormSelectable[] getSelection() {
		// Returns a copy, so callers may change the array freely.
		return selection.clone();
	}

	public void setSelection( FormSelectable[] selection ) {
		FormSelectable[] old = this.selection;
		// Copies the given array; a null array throws.
		this.selection = selection.clone();
		// Compares element by element, so the same objects in the same order fire nothing, while a
		// new order counts as a change.
		if( !Arrays.equals( old, this.selection ) )
			firePropertyChange( "selection", old, this.selection );
	}

	public int getSelectionCount() {
		return selection.length;
	}

	public boolean isSelected( FormComponent component ) {
		// Uses equals of the selected objects.
		return Arrays.asList( selection ).contains( component );
	}

	/**
	 * The first selected component, or null.
	 */
	public FormComponent getSelectedComponent() {
		// Skips selected objects that are not components.
		for( FormSelectable s : selection ) {
			if( s instanceof FormComponent )
				return (FormComponent) s;
		}
		return null;
	}

	public FormComponent[] getSelectedComponents() {
		ArrayList<FormComponent> list = new ArrayList<>();
		for( FormSelectable s : selection ) {
			if( s instanceof FormComponent )
				list.add( (FormComponent) s );
		}
		return list.toArray( new FormComponent[list.size()] );
	}

	public void select( FormComponent component ) {
		setSelection( new FormSelectable[] { component } );
	}

	public void addToSelection( FormComponent component ) {
		// Already selected components keep their place in the order.
		if( !isSelected( component ) )
			selectComponents( new FormComponent[] { component }, true );
	}

	public void removeFromSelection( FormComponent component ) {
		List<FormSelectable> list = new ArrayList<>( Arrays.asList( selection ) );
		// Removes only the first equal entry; if the component is not selected the selection stays
		// equal and no event fires.
		list.remove( component );
		setSelection( list.toArray( new FormSelectable[list.size()] ) );
	}

	public void clearSelection() {
		setSelection( new FormSelectable[0] );
	}

	public void selectComponents( FormComponent[] components ) {
		selectComponents( components, false );
	}

	/**
	 * Selects the given components, in addition to the selected ones if add is true.
	 */
	public void selectComponents( FormComponent[] components, boolean add ) {
		// The LinkedHashSet keeps the order and drops duplicates: with [a, b] selected, adding [b,
		// c] gives [a, b, c].
		LinkedHashSet<FormSelectable> set = new LinkedHashSet<>();
		if( add )
			set.addAll( Arrays.asList( selection ) );
		set.addAll( Arrays.asList( components ) );
		setSelection( set.toArray( new FormSelectable[set.size()] ) );
	}

	/**
	 * Tells the listeners of the selection to show it again.
	 */
	public void refreshSelection() {
		// A null old value makes the event fire even though the selection is unchanged.
		firePropertyChange( "selection", null, selection );
	}

	/**
	 * Scrolls the design view so that the first of the given components is visible.
	 */
	public void highlightComponents( FormComponent[] components ) {
		// Scrolls only to the first component; an empty array, or a first component without
		// bounds, does nothing.
		Rectangle bounds = (components.length > 0) ? getComponentBounds( components[0] ) : null;
		if( bounds != null )
			view.scrollRectToVisible( bounds );
	}

	//---- design view ----

	/**
	 * The design view that shows the form's components.
	 */
	public ValidatingContainer getRootContainer() {
		return view;
	}

	/**
	 * The alias getters from here down to getCanvas all return the same design view.
	 */
	public ValidatingContainer getViewContainer() {
		return view;
	}

	public ValidatingContainer getDesignArea() {
		return view;
	}

	public ValidatingContainer getFormView() {
		return view;
	}

	public ValidatingContainer getComponentFinder() {
		return view;
	}

	public ValidatingContainer getHandlers() {
		return view;
	}

	public ValidatingContainer getComponentHandler() {
		return view;
	}

	public ValidatingContainer getCanvas() {
		return view;
	}

	/**
	 * The canvas over the form's components, which gets the mouse in the design view.
	 */
	public DesignCanvas2 getFormPanel() {
		return view.canvas;
	}

	/**
	 * The tool that inserts a new component, while one is chosen; else null.
	 */
	public CellEditor getPendingTool() {
		// Looks up, by class, the input handler that the canvas model currently has.
		return view.canvasModel.getInputHandlers().findHandler( ComponentMenuHandler.class );
	}

	/**
	 * The palette item of the component that the pending tool inserts, or null.
	 */
	public PaletteItem getPaletteItem() {
		CellEditor tool = getPendingTool();
		return (tool != null) ? ((ComponentMenuHandler) tool).getTarget() : null;
	}

	/**
	 * The window that holds the designer, for the dialogs it shows.
	 */
	public Window getWindow() {
		// Null while the designer is not inside a window.
		return SwingUtilities.getWindowAncestor( this );
	}

	/**
	 * The design component that shows the given form component, or null.
	 */
	public DesignComponent getComponent( FormComponent component ) {
		return view.getComponentHandle( component );
	}

	/**
	 * The design component that stands for the given one in the view, e.g. while it is shown
	 * over the form.
	 */
	public DesignComponent convertLocation( DesignComponent location ) {
		return view.controller.resolveOverlay( location );
	}

	/**
	 * The live object of the given form component, or null.
	 */
	public Object getComponentBean( FormComponent component ) {
		return view.controller.createBeanObject( component );
	}

	/**
	 * Creates the live objects of the given model again, e.g. after a customizer changed one.
	 */
	public void restoreModel( FormModel model ) {
		view.controller.setModel( model );
	}

	/**
	 * The bounds of the given component in the form's coordinates, or null.
	 */
	public Rectangle getComponentBounds( FormComponent component ) {
		return view.controller.getComponentBounds( component );
	}

	/**
	 * The handler of the given container's layout, or null.
	 */
	public ComponentHandler getComponentHandler( FormContainer container ) {
		return view.getContainerFor( container );
	}

	/**
	 * The handlers of the parents of the given components, each once.
	 */
	public ComponentHandler[] getComponentHandlers( FormComponent[] components ) {
		LinkedHashSet<ComponentHandler> handlers = new LinkedHashSet<>();
		for( FormComponent component : components ) {
			// Components without a parent, and parents whose layout has no handler, add nothing.
			ComponentHandler handler = (component.getParent() != null) ? getComponentHandler( component.getParent() ) : null;
			if( handler != null )
				handlers.add( handler );
		}
		return handlers.toArray( new ComponentHandler[handlers.size()] );
	}

	//---- actions ----

	/**
	 * The designer action with the given command key, or null.
	 */
	public Action getAction( String key ) {
		return getActionMap().get( key );
	}

	/**
	 * Creates the action with the given name for the given components, or null.
	 */
	public CommandAction createAction( String name, FormComponent[] components ) {
		// Needs a shown form, since the bridge is null before the first showModel.
		return bridge.createAction( name, components );
	}

	//---- clipboard ----

	/**
	 * Puts copies of the transferred components, with copies of their constraints, on the
	 * clipboard of the designers, with what pasting them needs: the toolkit and class loader of
	 * this form, the bounds of the components, the first selected component and, for a localized
	 * form, the texts of their messages.
	 */
	public void copyToClipboard( ComponentTransfer transfer ) {
		FormComponent[] components = transfer.getComponents();
		FormRoot root = new FormRoot();
		Rectangle[] origBounds = new Rectangle[components.length];
		// Each component and its constraints are cloned into a fresh root; origBounds stays
		// parallel to the components, index for index.
		for( int i = 0; i < components.length; i++ ) {
			FormLayoutConstraints constraints = components[i].getConstraints();
			root.add( (FormComponent) components[i].clone(),
				(constraints != null) ? (FormLayoutConstraints) constraints.clone() : null );
			Rectangle bounds = getComponentBounds( components[i] );
			// A component without bounds gets an empty rectangle, so the array holds no nulls.
			origBounds[i] = (bounds != null) ? bounds : new Rectangle();
		}

		root.setProperty( "toolkit", classContext );
		root.setProperty( "modelClassLoader", getClassLoader() );
		root.setProperty( "origBounds", origBounds );
		// A weak reference, so the clipboard does not keep this form's selected component alive.
		root.setProperty( "origSelection0", new WeakReference<>( getSelectedComponent() ) );
		if( getMessageService().isEnabled() ) {
			root.setPropertyBoolean( "i18n.enabled", true );
			root.setProperty( "i18n.strings", getMessageService().copyTranslated( root ) );
		}
		ValueHolder.getInstance().setObject( root );
	}

	//---- errors and warnings ----

	public void addLogHandler( Handler handler ) {
		// Handlers stay until dispose clears them.
		logHandlers.add( handler );
	}

	/**
	 * Logs an error of the given component (null for the form); the message may have parameters
	 * {0}, {1}... for the given ones.
	 */
	public void reportError( String componentName, String message, Object[] params, Throwable ex ) {
		log( Level.SEVERE, componentName, message, params, ex );
	}

	public void reportError( String componentName, String message, String param, Throwable ex ) {
		// The single parameter is wrapped so the message can refer to it as {0}.
		reportError( componentName, message, new Object[] { param }, ex );
	}

	public void reportError( String componentName, String message, Throwable ex ) {
		// The cast picks the Object[] overload; a bare null would be ambiguous between String and
		// Object[].
		reportError( componentName, message, (Object[]) null, ex );
	}

	public void reportException( String componentName, String message, Object[] params, Throwable ex ) {
		reportError( componentName, message, params, ex );
	}

	public void reportException( String componentName, String message, Throwable ex ) {
		reportError( componentName, message, ex );
	}

	/**
	 * Logs each of the exceptions.
	 */
	public void addErrors( MultiException ex ) {
		for( Exception e : ex.getExceptions() )
			reportError( null, e.toString(), e );
	}

	public void reportException( MultiException ex ) {
		addErrors( ex );
	}

	public void addWarning( String componentName, String message, Object[] params, Throwable ex ) {
		log( Level.WARNING, componentName, message, params, ex );
	}

	public void addReport( String componentName, String message, String param, Throwable ex ) {
		addWarning( componentName, message, new Object[] { param }, ex );
	}

	/**
	 * Hands a record to the log handlers; its source method name is the component's name.
	 */
	private void log( Level level, String componentName, String message, Object[] params, Throwable ex ) {
		LogRecord record = new LogRecord( level, message );
		// The component name travels in the source method field, so handlers can tell which
		// component a message belongs to.
		record.setSourceMethodName( componentName );
		record.setParameters( params );
		record.setThrown( ex );
		// With no handler registered, only the message and exception go to Logger2, without level
		// or parameters.
		if( logHandlers.isEmpty() )
			Logger2.log( message, ex );
		for( Handler handler : logHandlers )
			handler.publish( record );
	}
}
