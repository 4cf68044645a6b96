package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;

/**
 * Interface for {@link FormContainer}-specific event processing.
 */
public interface ComponentHandler
	extends ComponentMapper
{
	/**
	 * Values for the mode argument of moveComponents.
	 */
	static final int MODE_NONE = 0;
	static final int MODE_MOVE = 1;
	static final int MODE_RESIZE = 2;

	/** returns short form type name */
	String getTypeName();

	/** returns the class of supported layout managers */
	Class<?> getLayoutClass();

	/** returns the class of supported layout constraints */
	Class<?> getConstraintsClass();

	/**
	 * Create layout manager instance for specified container and layout model.
	 */
	PropertyHolder createLayoutManager( DesignContainer panel,
		FormLayoutManager model ) throws IllegalAccessException, InstantiationException;

	/**
	 * Create layout constraints instance.
	 */
	Object createLayoutConstraints( FormLayoutConstraints model );

	/**
	 * Returns whether the layout manager is supported.
	 */
	boolean isLayoutSupported();

	void setContext( ChangeRecorder context );

	/**
	 * Assigns the model and layout manager to a container instance.
	 */
	void initializeContainer( DesignContainer panel, FormContainer model,
		PropertyHolder layoutHolder );

	void uninitialize();

	/**
	 * Updates the layout manager.
	 */
	void updateLayout();

	boolean isModified();

	ChangeRecorder getContext();

	FormContainer getFormContainer();

	DesignContainer getParentContainer();

	boolean isLeftToRight();

	boolean isResizable();

	boolean isMovable();

	/**
	 * Add the given component (and constraints) to the container at the given index.
	 */
	void addComponent( DesignContainer parent, DesignComponent child,
		Object constraints, int index );

	/**
	 * Remove the given component from the container.
	 */
	void removeComponent( DesignContainer parent, DesignComponent child );

	/**
	 * Return the constraints for the specified component.
	 */
	Object getComponentConstraints( DesignComponent comp );

	/**
	 * Set the constraints for the specified component.
	 */
	void setComponentConstraints( DesignComponent comp, Object constraints );

	/**
	 * CutToClipboardAction calls beginTransaction on all handlers before its removals and
	 * endTransaction after them, so calls come in pairs.
	 */
	void beginTransaction();

	void endTransaction();

	void beginBatch();

	void endBatch();

	void clearSelection();

	void refreshSelection();

	void setProperty( String property, Object value );

	void setComponentProperty( DesignComponent comp, String property, Object value );

	/**
	 * Get the FormComponent at a given point.
	 */
	FormComponent getComponentAt( Point p );

	void selectComponent( DesignComponent comp );

	ComponentHandler withChild( ActionEventInfo item, FormComponent child );

	ActionEventInfo resolveSpec( ActionEventInfo item );

	boolean isDropAllowed();

	Point getDragOffset();

	float getScale();

	boolean isContainerOf( FormComponent comp );

	boolean supportsType( Class<?> type );

	ConstraintBounds createDropTarget( DropLocation location );

	ConstraintBounds createDropTargetFor( ComponentSelection2 selection );

	FormComponent getParentComponent( FormComponent comp );

	boolean canDropAt( FormComponent parent, int x, int y, FormComponent[] children, boolean copy );

	/**
	 * Move the specified child components in the container.
	 * @param children The components to move.
	 * @param constraints The constraints associated with the components to move.
	 * @param newBounds The bounds that the components must have.
	 * @param mode <code>MODE_MOVE</code> or <code>MODE_RESIZE</code>.
	 */
	void moveComponents( FormComponent[] children, FormLayoutConstraints[] constraints,
		Rectangle[] newBounds, int mode );

	boolean isDeletable( FormComponent[] components );

	void deleteComponents( FormComponent[] components );

	Figure findDropSite( Point p, boolean force );

	boolean acceptsDropAt( Figure site, Point p );

	Figure getCurrentSite();

	MenuProvidingComponent getComponentHandle( FormComponent comp );

	boolean isHandleVisible( MenuProvidingComponent handle );

	HandleSelectionModel getColumnHeader();

	ComponentNode getRowHeader();

	ActionList getResizeInfo( FormComponent[] subjects, int operation );

	ActionList getMoveInfo( FormComponent[] subjects, int operation );

	ComponentNavigator2 getMenuBuilder();

	public EditableProperty getEventHandler();

	LayoutOptions createCellEditor( FormProject project );

	void setHighlight( FormChange entry );

	void setHighlights( FormChange[] entries );

	void mousePressed( MouseEvent e );

	/**
	 * @param e a key event
	 * @param activeItems the components the event applies to
	 */
	void handleKey( KeyEvent e, FormComponent[] activeItems );

	void clearCache();

	PropertyDescriptor[] getPropertyDescriptors();

	PropertyDescriptor[] getContainerPropertyDescriptors();

	PropertyDescriptor[] getCommonPropertyDescriptors( FormComponent[] subjects );

	PropertyDescriptor[] getPropertyDescriptorsForType( int subject );

	boolean isMultiSelect();

	BindingTreeNode[] getContainerProperties( FormContainer[] subjects );

	/**
	 * Return a property item for the subjects specified.
	 */
	BindingTreeNode getPropertyItem( FormComponent[] subjects );

	/**
	 * Return a list of property items for the subjects specified.
	 */
	BindingTreeNode[] getPropertyItems( FormComponent[] subjects );

	/**
	 * Return the code for the layout manager.
	 */
	String getLayoutCode( FormLayoutManager layoutManager );

	/**
	 * Return the code for the constraints.
	 */
	String getConstraintsCode( FormLayoutConstraints constraints );

	FormContext getLayoutEditor();

	DropTarget2 getMetaModel();

	/**
	 * 1073741824 is 1 << 30, and Integer.MIN_VALUE is 1 << 31. The two bits do not overlap.
	 */
	public static final int FLAG_HIDDEN = 1073741824;
	public static final int FLAG_SIGN_BIT = Integer.MIN_VALUE;
}
