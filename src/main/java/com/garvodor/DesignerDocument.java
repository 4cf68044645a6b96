/*
 * Ties a form model to its project and file and turns model notifications into document-level
 * events. The constructor and setModel register the document on the model through FormModelAccess.
 * Component changes, batched changes and undoable edits from the model are passed on to the
 * document's own listeners, with PriorityListener implementations called first. Undoable edits are
 * also recorded in a lazily created undo manager whose state drives the modified flag, and batched
 * changes update the change tracker before listeners hear of them. dispose undoes the
 * registrations made on the model and in the settings.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.EventListenerList;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * A designer document holds a FormModel together with the referenced
 * project and file and the undo manager.
 *
 * The document registers itself on the model as ModelAware, FormComponentListener
 * and UndoableEditListener and forwards these notifications to its own listeners.
 */
public class DesignerDocument
		implements FormComponentListener, ModelAware, PropertyChangeListener, UndoableEditListener
{
	public static final String PROPERTY_PROJECT = "project";
	public static final String PROPERTY_FILE = "file";
	public static final String PROPERTY_MODEL = "model";
	public static final String PROPERTY_MODIFIED = "modified";
	public static final String PROPERTY_FORM_LOCALES = "formLocales";
	public static final String PROPERTY_I18N_MESSAGES_CHANGED = "i18nMessagesChanged";

	public static final String PROPERTY_UNDO_STATE_CHANGED = "undoStateChanged";
	public static final String PROPERTY_MODEL_CLASS_LOADER = "modelClassLoader";
	public static final String PROPERTY_MODEL_CLIENT_PROPERTY_CHANGED = "modelClientPropertyChanged";
	public static final String PROPERTY_LOG = "log";

	private FormProject project;
	private FileResource file;
	private FormModel model;

	private MessageService helper;

	/**
	 * Created once in the constructor and kept for the document's lifetime; setProject only
	 * repoints it to the new project.
	 */
	private final ChangeTracker changeTracker;
	private DesignerUndoManager undoManager;

	private boolean modified;

	private DocumentNodeTree nodeTree;

	private RefactoringHandler refactoringHandler;

	private DocumentCloseHandler closeHandler;

	private final SwingPropertyChangeSupport propertyChangeSupport = new SwingPropertyChangeSupport( this );
	private final EventListenerList listenerList = new EventListenerList();

	/**
	 * The model may be null here, in which case no model listeners are registered until setModel
	 * supplies one.
	 */
	public DesignerDocument(FormProject project, FileResource file, FormModel model) {
		this.changeTracker = new ChangeTracker();
		this.project = project;
		this.file = file;
		this.model = model;
		if(model != null) {
			addModelListeners(model);
		}
		changeTracker.setProject(project);
	}

	public void dispose() {
		if(helper != null)
			helper.dispose();
		if(model != null)
			removeModelListeners(model);
		// The settings listener is only registered when getUndoManager first creates the undo
		// manager, so it is only removed in that case.
		if(undoManager != null) {
			DesignerSettings.removeListener(this);
		}
	}

	private void addModelListeners(FormModel aModel) {
		FormModelAccess access = FormModelAccess.get(aModel);
		access.addModelAware(this);
		access.addFormComponentListener(this);
		access.addUndoableEditListener(this);
	}

	private void removeModelListeners(FormModel aModel) {
		FormModelAccess access = FormModelAccess.get(aModel);
		access.removeModelAware(this);
		access.removeFormComponentListener(this);
		access.removeUndoableEditListener(this);
	}

	// ------------------------------------------------------------------------
	// Property getters and setters
	// ------------------------------------------------------------------------

	public FormProject getProject() {
		return this.project;
	}

	public void setProject(FormProject project) {
		// Identity check: setting the same project again neither updates the change tracker nor
		// fires an event.
		if(this.project == project)
			return;

		FormProject oldProject = this.project;
		this.project = project;

		// The change tracker is switched before the event fires, so listeners already see it
		// working on the new project.
		changeTracker.setProject(project);
		propertyChangeSupport.firePropertyChange(PROPERTY_PROJECT, oldProject, project);
	}

	public FileResource getFile() {
		return this.file;
	}

	public void setFile(FileResource file) {
		if(this.file == file)
			return;

		FileResource oldFile = this.file;
		this.file = file;

		// The helper is created lazily by getHelper; if it does not exist yet there is nothing to
		// update.
		if(helper != null) {
			helper.setFile(file);
		}

		propertyChangeSupport.firePropertyChange(PROPERTY_FILE, oldFile, file);
	}

	public FormModel getModel() {
		return this.model;
	}

	public void setModel(FormModel model) {
		if(this.model == model)
			return;

		FormModel oldModel = this.model;
		// Listeners are removed from the old model before FormModelAccess is told about the
		// replacement, and the new model is registered only afterwards, so the document is not
		// registered on both models at once.
		if(oldModel != null){
			removeModelListeners(oldModel);

			FormModelAccess.replaceModel(oldModel, model);
		}

		this.model = model;
		addModelListeners(model);

		if(helper != null) {
			helper.setModel(model);
		}

		// Recorded edits refer to changes of the old model, so they are discarded; this call also
		// creates the undo manager if it did not exist yet.
		getUndoManager().discardAllEdits();
		propertyChangeSupport.firePropertyChange(PROPERTY_MODEL, oldModel, model);
	}

	public MessageService getHelper() {
		if(helper == null) {
			helper = new MessageService(this);
		}
		return helper;
	}

	public ChangeTracker getChangeTracker() {
		return changeTracker;
	}

	public DesignerUndoManager getUndoManager() {
		// Created on first use; creating it also registers the document as a settings listener,
		// which dispose removes again.
		if(undoManager == null) {
			undoManager = new DesignerUndoManager();
			undoManager.setLimit(DesignerSettings.getUndoLimit());

			// The modified state follows the edits since the last save. Null old and new values
			// always fire with PropertyChangeSupport, so every state change of the undo manager is
			// reported.
			undoManager.addChangeListener(event -> {
				// setModified returns early when the flag is unchanged, so only real transitions
				// fire PROPERTY_MODIFIED, while the undo state event fires on every change.
				setModified(undoManager.hasEdits());
				firePropertyChange(PROPERTY_UNDO_STATE_CHANGED, null, null);
			});

			// listen on setting changes
			DesignerSettings.addListener(this);
		}
		return undoManager;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		if(this.modified == modified)
			return;

		boolean oldModified = this.modified;
		this.modified = modified;

		// Clearing the flag also resets the undo manager's edit count; setting it does not touch
		// the undo manager.
		if(!modified && undoManager != null){
			undoManager.resetEditCount();
		}
		propertyChangeSupport.firePropertyChange(PROPERTY_MODIFIED, oldModified, modified);
	}

	public DocumentNodeTree getNodeTree() {
		// Built lazily on first request and reused afterwards.
		if(nodeTree == null) {
			nodeTree = new DocumentNodeTree(this);
		}
		return nodeTree;
	}

	/**
	 * Get the refactoring handler. May be null.
	 */
	public RefactoringHandler getRefactoringHandler() {
		return refactoringHandler;
	}

	public void setRefactoringHandler(RefactoringHandler refactoringHandler) {
		this.refactoringHandler = refactoringHandler;
	}

	/**
	 * Asks the close handler, if one is set.
	 *
	 * @return true when no close handler is set or it accepts this document
	 */
	public boolean canClose() {
		if(closeHandler != null) {
			return closeHandler.accept(this);
		}
		return true;
	}

	public DocumentCloseHandler getCloseHandler() {
		return closeHandler;
	}

	public void setCloseHandler(DocumentCloseHandler closeHandler) {
		this.closeHandler = closeHandler;
	}

	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void firePropertyChange( String propertyName, Object oldValue, Object newValue )
	{
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	// ------------------------------------------------------------------------
	// Listener support
	// ------------------------------------------------------------------------

	public void addDesignerListener(ModelAware listener) {
		listenerList.add(ModelAware.class, listener);
	}

	public void removeDesignerListener(ModelAware listener) {
		listenerList.remove(ModelAware.class, listener);
	}

	/**
	 * ModelAware listeners receive batched changes after the change tracker has processed them, in
	 * the order given by getOrderedListeners.
	 */
	private void notifyDesignerListeners(FormChange[] changes) {
		Object[] listeners = getOrderedListeners(ModelAware.class);
		for(Object listener: listeners) {
			((ModelAware)listener).onComponentsChanged(changes);
		}
	}

	public void addFormListener(FormComponentListener listener) {
		listenerList.add(FormComponentListener.class, listener);
	}

	public void removeFormListener(FormComponentListener listener) {
		listenerList.remove(FormComponentListener.class, listener);
	}

	/**
	 * Forwards a single change as received; fireComponentsChanged does the same for batches, both
	 * in getOrderedListeners order.
	 */
	private void fireComponentChanged(FormChange c) {
		Object[] listeners = getOrderedListeners(FormComponentListener.class);
		for(Object listenerObj : listeners) {
			FormComponentListener listener = (FormComponentListener) listenerObj;
			listener.componentChanged(c);
		}
	}

	private void fireComponentsChanged(FormChange[] changes) {
		Object[] listeners = getOrderedListeners(FormComponentListener.class);
		for(Object listenerObj : listeners) {
			FormComponentListener listener = (FormComponentListener) listenerObj;
			listener.componentsChanged(changes);
		}
	}

	public void addUndoListener(UndoableEditListener listener) {
		listenerList.add(UndoableEditListener.class, listener);
	}

	public void removeUndoListener(UndoableEditListener listener) {
		listenerList.remove(UndoableEditListener.class, listener);
	}

	private void fireUndoableEdit(UndoableEditEvent e) {
		Object[] listeners = getOrderedListeners(UndoableEditListener.class);
		for(Object listenerObj : listeners) {
			UndoableEditListener listener = (UndoableEditListener) listenerObj;
			listener.undoableEditHappened(e);
		}
	}

	/**
	 * Get an ordered array of listeners to this source instance.
	 * Use a stable sort order based on the order in the listener list
	 * but sorting in order:
	 *   listeners that implement PriorityListener then
	 *   listeners that do not implement PriorityListener
	 */
	private Object[] getOrderedListeners(Class<?> listenerType) {
		// Get list of listeners
		Object[] listeners = listenerList.getListenerList();

		// Count the listeners of this type
		int listenerCount = 0;
		// getListenerList returns pairs, with the listener class at each even index and the
		// listener right after it, hence the step of two; this first pass only sizes the result
		// array.
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == listenerType) {
				++listenerCount;
			}
		}
		// Initialize an array to hold these listeners
		Object[] orderedListeners = new Object[listenerCount];

		// Copy the information over
		int j = 0;
		// Two passes keep registration order within each group: for ModelAware, a list [A, B
		// (PriorityListener), C] becomes [B, A, C].
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == listenerType && listeners[i+1] instanceof PriorityListener) {
				orderedListeners[j++] = listeners[i+1];
			}
		}
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == listenerType && !(listeners[i+1] instanceof PriorityListener)) {
				orderedListeners[j++] = listeners[i+1];
			}
		}
		return orderedListeners;
	}

	// ------------------------------------------------------------------------
	// implements PropertyChangeListener
	// ------------------------------------------------------------------------

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Only the undo limit setting is handled, and only once an undo manager exists; until then
		// getUndoManager reads the current limit when it creates one.
		if(e.getPropertyName() == "undoLimit"
		&& undoManager != null) {
			undoManager.setLimit(DesignerSettings.getUndoLimit());
		}
	}

	// ------------------------------------------------------------------------
	// implements ModelAware
	// ------------------------------------------------------------------------

	/**
	 * Redistributes the onComponentsChanged to all connected ModelAware instances,
	 * for refactoring changes through the refactoring handler.
	 */
	@Override
	public void onComponentsChanged( FormChange[] changes )
	{
		// Whether a batch is a refactoring is decided by its first change only; an empty batch is
		// applied directly.
		if(refactoringHandler != null
		&& changes.length > 0
		&& changes[0].isRefactoring()) {
			// The refactoring handler receives a callback instead of the changes being applied
			// immediately, so the handler decides when the change tracker and designer listeners
			// see them; the callback expects to run on the event dispatch thread.
			refactoringHandler.handleRefactoring(changes,
				() -> {
					assert EventQueue.isDispatchThread();
					applyComponents( changes );
				} );
		}
		else
			applyComponents(changes);
	}

	private void applyComponents( FormChange[] changes )
	{
		// The change tracker is updated before listeners are notified, so listeners see it after
		// it has processed these changes.
		changeTracker.formChanged( changes );
		notifyDesignerListeners( changes );
	}

	// ------------------------------------------------------------------------
	// implements FormComponentListener
	// ------------------------------------------------------------------------

	@Override
	public void componentChanged(FormChange change) {
		fireComponentChanged(change);
	}

	@Override
	public void componentsChanged(FormChange[] changes) {
		fireComponentsChanged(changes);
	}

	// ------------------------------------------------------------------------
	// implements UndoableEditListener
	// ------------------------------------------------------------------------

	@Override
	public void undoableEditHappened(UndoableEditEvent e) {
		// The edit is recorded before listeners are told, so a listener checking canUndo already
		// sees it.
		getUndoManager().undoableEditHappened(e);
		fireUndoableEdit(e);
	}
}
