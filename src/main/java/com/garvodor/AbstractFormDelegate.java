/*
 * Supplies a base FormContext and ComponentHandler whose methods mostly return fixed defaults
 * (null, true, false, 1.0, the argument itself or this) or do nothing, so a subclass overrides
 * only what its layout needs. The state it keeps comes from separate setters. setContext stores
 * the change recorder that createLayoutManager and toLocalPoint call through. initializeContainer
 * stores the parent, the container, the container's layout and the property delegate. setFile,
 * setModel and setSelection store values that their getters hand back unchanged. setContext and
 * initializeContainer must run before any method that calls through those fields, or that method
 * fails with a NullPointerException.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;

public abstract class AbstractFormDelegate implements FormContext, ComponentHandler {
   /**
    * Change recorder from setContext; getContext returns it, and createLayoutManager and
    * toLocalPoint call through it.
    */
   private ChangeRecorder formModel;
   private FormContainer container;
   /**
    * Captured once from container.getLayout() in initializeContainer; a layout set on the
    * container later is not seen by getLayoutManager until initializeContainer runs again.
    */
   private FormLayoutManager layoutManager;
   private PropertyHolder containerDelegate;
   private DesignContainer parentContext;
   private FormProject pageContext;
   private BeanInfoProvider settings;
   private FormSelection undoStack;
   /**
    * Set by uninitialize and never cleared; isModified reports it.
    */
   private boolean uninitialized;

   @Override
   public PropertyHolder createLayoutManager(DesignContainer designContainer, FormLayoutManager layoutManager) throws IllegalAccessException, InstantiationException {
      // Instantiates the class from getLayoutClass() through its no-argument constructor, so that
      // class needs an accessible one; Class.newInstance reports a missing or inaccessible
      // constructor through the declared exceptions. The designContainer and layoutManager
      // arguments are not used.
      return this.formModel.getDesignContext().getClassContext().getLayoutInfo(this.getLayoutClass().newInstance());
   }

   @Override
   public Object createLayoutConstraints(FormLayoutConstraints formLayoutConstraintsm) {
      return null;
   }

   @Override
   public boolean isLayoutSupported() {
      return true;
   }

   @Override
   public void setContext(ChangeRecorder formModel) {
      this.formModel = formModel;
   }

   @Override
   public void initializeContainer(DesignContainer parentContext, FormContainer container, PropertyHolder containerDelegate) {
      // The parent is needed later by isLeftToRight and setContainerDelegate.
      this.parentContext = parentContext;
      this.container = container;
      this.layoutManager = container.getLayout();
      // Stored as given; setContainerDelegate replaces it later and also informs the parent.
      this.containerDelegate = containerDelegate;
   }

   @Override
   public void uninitialize() {
      this.uninitialized = true;
   }

   @Override
   public void updateLayout() {
   }

   @Override
   public boolean isModified() {
      return this.uninitialized;
   }

   @Override
   public String getTypeName() {
      return null;
   }

   @Override
   public Class<?> getConstraintsClass() {
      return null;
   }

   @Override
   public ChangeRecorder getContext() {
      return this.formModel;
   }

   @Override
   public FormContainer getFormContainer() {
      return this.container;
   }

   @Override
   public DesignContainer getParentContainer() {
      return this.parentContext;
   }

   @Override
   public boolean isLeftToRight() {
      // Delegates to the parent container, so initializeContainer must have run.
      return this.parentContext.isLeftToRight();
   }

   @Override
   public boolean isResizable() {
      return true;
   }

   @Override
   public boolean isMovable() {
      return false;
   }

   protected FormLayoutManager getLayoutManager() {
      return this.layoutManager;
   }

   protected PropertyHolder getContainerDelegate() {
      return this.containerDelegate;
   }

   protected void setContainerDelegate(PropertyHolder containerDelegate) {
      this.containerDelegate = containerDelegate;
      // Pushes the new delegate to the parent as well, so the parent and this delegate hold the
      // same PropertyHolder; needs parentContext set by initializeContainer.
      this.parentContext.setContainerDelegate(containerDelegate);
   }

   @Override
   public void addComponent(DesignContainer designContainer, DesignComponent component, Object index, int mode) {
      // Adds to the container passed in, not to the stored one; index and mode go through
      // unchanged.
      designContainer.add(component, index, mode);
   }

   @Override
   public void removeComponent(DesignContainer designContainer, DesignComponent component) {
      designContainer.remove(component);
   }

   @Override
   public Object getComponentConstraints(DesignComponent component) {
      return null;
   }

   @Override
   public void setComponentConstraints(DesignComponent component, Object constraints) {
      // Constraints are written as a property of the component through the container delegate, so
      // a delegate must be set first; getComponentConstraints does not read them back and returns
      // null.
      this.containerDelegate.setProperty(component, constraints);
   }

   @Override
   public void beginTransaction() {
   }

   @Override
   public void endTransaction() {
   }

   @Override
   public void beginBatch() {
   }

   @Override
   public void endBatch() {
   }

   @Override
   public void clearSelection() {
   }

   @Override
   public void refreshSelection() {
   }

   @Override
   public void setProperty(String name, Object value) {
   }

   @Override
   public void setComponentProperty(DesignComponent component, String name, Object value) {
   }

   @Override
   public com.garvodor.model.FormComponent getComponentAt(Point point) {
      return null;
   }

   @Override
   public void selectComponent(DesignComponent component) {
   }

   @Override
   public ComponentHandler withChild(ActionEventInfo path, com.garvodor.model.FormComponent component) {
      // Returns this same handler for every child, so child handling shares this delegate's state.
      return this;
   }

   @Override
   public ActionEventInfo resolveSpec(ActionEventInfo path) {
      // Hands back the same path unchanged.
      return path;
   }

   /**
    * isDropAllowed, acceptsDropAt, isContainerOf, supportsType and isSupported return true here,
    * while canDropAt and isDeletable return false and the drop-site lookups return null.
    */
   @Override
   public boolean isDropAllowed() {
      return true;
   }

   @Override
   public Point getDragOffset() {
      return null;
   }

   @Override
   public float getScale() {
      return 1.0F;
   }

   @Override
   public ActionHandler map(ActionEventInfo path) {
      return null;
   }

   @Override
   public boolean isContainerOf(com.garvodor.model.FormComponent component) {
      return true;
   }

   @Override
   public boolean supportsType(Class<?> type) {
      return true;
   }

   @Override
   public ConstraintBounds createDropTarget(DropLocation destinationLocationInComp) {
      return null;
   }

   @Override
   public ConstraintBounds createDropTargetFor(ComponentSelection2 constraints) {
      return null;
   }

   @Override
   public com.garvodor.model.FormComponent getParentComponent(com.garvodor.model.FormComponent containerOrInCell) {
      // Returns the argument itself, treating every component as its own parent.
      return containerOrInCell;
   }

   @Override
   public boolean canDropAt(com.garvodor.model.FormComponent transferable, int targetContainerOrComponent, int dropRow, com.garvodor.model.FormComponent[] dropCol, boolean copy) {
      return false;
   }

   @Override
   public void moveComponents(com.garvodor.model.FormComponent[] components, FormLayoutConstraints[] dropComponent, Rectangle[] bounds, int id) {
   }

   @Override
   public boolean isDeletable(com.garvodor.model.FormComponent[] components) {
      return false;
   }

   @Override
   public void deleteComponents(com.garvodor.model.FormComponent[] components) {
   }

   @Override
   public Figure findDropSite(Point component, boolean constraints) {
      return null;
   }

   @Override
   public boolean acceptsDropAt(Figure component, Point constraints) {
      return true;
   }

   @Override
   public Figure getCurrentSite() {
      return null;
   }

   @Override
   public MenuProvidingComponent getComponentHandle(com.garvodor.model.FormComponent component) {
      return null;
   }

   @Override
   public boolean isHandleVisible(MenuProvidingComponent handle) {
      return false;
   }

   @Override
   public HandleSelectionModel getColumnHeader() {
      return null;
   }

   @Override
   public ComponentNode getRowHeader() {
      return null;
   }

   @Override
   public ActionList getResizeInfo(com.garvodor.model.FormComponent[] components, int mode) {
      return null;
   }

   @Override
   public ActionList getMoveInfo(com.garvodor.model.FormComponent[] components, int mode) {
      // Forwards to the public getMoveActions, so overriding that one method changes the result of
      // both.
      return getMoveActions(components, mode);
   }

   public ActionList getMoveActions(com.garvodor.model.FormComponent[] components, int mode) {
      return null;
   }

   @Override
   public ComponentNavigator2 getMenuBuilder() {
      return null;
   }

   @Override
   public EditableProperty getEventHandler() {
      return null;
   }

   @Override
   public LayoutOptions createCellEditor(FormProject dummyFile) {
      return null;
   }

   @Override
   public void setHighlight(FormChange highlight) {
   }

   @Override
   public void setHighlights(FormChange[] highlights) {
   }

   @Override
   public void mousePressed(MouseEvent e) {
   }

   @Override
   public void handleKey(KeyEvent e, com.garvodor.model.FormComponent[] components) {
   }

   @Override
   public void clearCache() {
   }

   @Override
   public PropertyDescriptor[] getPropertyDescriptors() {
      return null;
   }

   @Override
   public PropertyDescriptor[] getContainerPropertyDescriptors() {
      return null;
   }

   @Override
   public PropertyDescriptor[] getCommonPropertyDescriptors(com.garvodor.model.FormComponent[] components) {
      // Ignores the components and answers with the container descriptors, which are null unless
      // getContainerPropertyDescriptors is overridden.
      return this.getContainerPropertyDescriptors();
   }

   @Override
   public PropertyDescriptor[] getPropertyDescriptorsForType(int replace) {
      return null;
   }

   @Override
   public boolean isMultiSelect() {
      return false;
   }

   @Override
   public BindingTreeNode[] getContainerProperties(FormContainer[] container) {
      return null;
   }

   @Override
   public BindingTreeNode getPropertyItem(com.garvodor.model.FormComponent[] target) {
      return null;
   }

   @Override
   public BindingTreeNode[] getPropertyItems(com.garvodor.model.FormComponent[] components) {
      return null;
   }

   @Override
   public String getLayoutCode(FormLayoutManager manager) {
      return null;
   }

   @Override
   public String getConstraintsCode(FormLayoutConstraints constraintsc) {
      return null;
   }

   @Override
   public FormContext getLayoutEditor() {
      // The delegate is its own layout editor, so callers get this same object with its stored
      // state.
      return this;
   }

   @Override
   public FormProject getFile() {
      // pageContext holds whatever setFile stored.
      return this.pageContext;
   }

   @Override
   public void setFile(FormProject context) {
      this.pageContext = context;
   }

   @Override
   public BeanInfoProvider getModel2() {
      // settings holds whatever setModel stored.
      return this.settings;
   }

   @Override
   public void setModel(BeanInfoProvider model) {
      this.settings = model;
   }

   @Override
   public FormSelection getSelection() {
      // undoStack holds whatever setSelection stored.
      return this.undoStack;
   }

   @Override
   public void setSelection(FormSelection selection) {
      this.undoStack = selection;
   }

   @Override
   public boolean isDirty() {
      return true;
   }

   @Override
   public String createLayoutCode(FormLayoutManager manager, String layout) {
      return null;
   }

   @Override
   public String createLayoutInit(FormLayoutManager manager, String layout) {
      return null;
   }

   @Override
   public String createLayoutImports(FormLayoutManager manager, String layout) {
      return null;
   }

   @Override
   public String createLayoutCodeFor(FormLayoutManager manager, String resultVariable, boolean option) {
      return null;
   }

   @Override
   public String getHeader() {
      return null;
   }

   @Override
   public String escape(String i18nString) {
      return null;
   }

   @Override
   public String createConstraintsCode(FormLayoutConstraints constraints, String variable) {
      return null;
   }

   @Override
   public String createConstraintsInit(FormLayoutConstraints constraints, String variable) {
      return null;
   }

   @Override
   public boolean isSupported(com.garvodor.model.FormComponent component) {
      return true;
   }

   @Override
   public boolean needsImports() {
      return false;
   }

   @Override
   public String createComponentCode(com.garvodor.model.FormComponent component, String variable) {
      return null;
   }

   @Override
   public String createContainerCode(FormLayoutManager manager, String value, Class<?> containerLayout, com.garvodor.model.FormComponent[] containerComponents, String[] containerConstraints) {
      return null;
   }

   @Override
   public String createComponentAdd(com.garvodor.model.FormComponent component, String variable, String value) {
      return null;
   }

   @Override
   public String createComponentInit(com.garvodor.model.FormComponent component, String variable, String value) {
      return null;
   }

   @Override
   public String[] getImports(FormLayoutManager manager) {
      return null;
   }

   @Override
   public DropTarget2 getMetaModel() {
      return null;
   }

   protected Point toLocalPoint(ActionEventInfo path) {
      // The path must be Locatable, or the cast throws ClassCastException. getContext()
      // must be set, since locate is called on it.
      Locatable info = (Locatable)path;
      return this.getContext().convertPoint(info.getLocation(), this);
   }
}
