package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.Rectangle;

/**
 * Abstract superclass for insertion tools of a layout manager.
 * <p>
 * It shows feedback figures for insertion points and selection ranges,
 * inserts new components into the form container and can wrap a component
 * into a new container that uses this layout.
 */
public abstract class InsertTool extends AbstractFormDelegate implements DropTarget2 {
	/** The name of the insert grid layer. */
	private static final String INSERT_GRID_LAYER_NAME = "Insert Grid Layer";

	protected static final int HANDLE_SIZE = 8;

	/** The feedback figure used when showing insertion points. */
	private Figure highlightTracker;

	/** The feedback figure used when a selection range is being marked. */
	private Figure selectionTracker;

	/**
	 * Moves the given handle to the bounds of its component.
	 * Returns {@code false} if no bounds are known for the component.
	 */
	@Override
	public boolean isHandleVisible(MenuProvidingComponent label) {
		// The payload must be a FormComponent; any other payload throws ClassCastException.
		FormComponent component = (FormComponent) label.getPayload();

		// compute location and bounds
		Rectangle r = getContext().findBounds(component);
		// No known bounds means the handle stays where it is and is reported hidden.
		if (r == null)
			return false;

		label.setBounds2(r); // set bounds on label
		return true;
	}

	/**
	 * Starts highlighting a new insertion point, erasing if necessary.
	 * @param area the bounds of the new insertion point
	 */
	public void startHighlight(Rectangle area) {
		// Created once and reused, so repeated calls only move the existing figure.
		if (highlightTracker == null)
			highlightTracker = new DefaultLayoutPanel();

		highlightTracker.setBounds2(getContext().computeBounds(this, area));
		// The parent check keeps the figure from being added to the overlay twice while the
		// highlight moves.
		if (highlightTracker.getParent() == null)
			getContext().getView().getOverlay().add(highlightTracker);
	}

	/**
	 * Stops highlighting the insertion point.
	 */
	public void stopHighlight() {
		if (highlightTracker != null) {
			// Relies on startHighlight having added the figure to the overlay. The field is
			// cleared so the next start builds a new figure.
			highlightTracker.getParent().removeChild(highlightTracker);
			highlightTracker = null;
		}
	}

	/**
	 * Starts selecting an insertion range.
	 * @param area the initial range
	 */
	protected void startSelection(Rectangle area) {
		if (selectionTracker == null) {
			// Both colors are the no-insert color.
			selectionTracker = new ComponentPanel(
					DesignerSettings.getNoInsertColor(), DesignerSettings.getNoInsertColor());
		}

		// Same reuse rule as startHighlight: bounds are updated every call, the overlay gets the
		// figure only once.
		selectionTracker.setBounds2(getContext().computeBounds(this, area));
		if (selectionTracker.getParent() == null)
			getContext().getView().getOverlay().add(selectionTracker);
	}

	/**
	 * Stops selecting an insertion range.
	 */
	protected void stopSelection() {
		if (selectionTracker != null) {
			// Relies on startSelection having added the figure to the overlay.
			selectionTracker.getParent().removeChild(selectionTracker);
			selectionTracker = null;
		}
	}

	/**
	 * Gets the insert grid layer, creating and adding it to the view if necessary.
	 * @return the layer
	 */
	protected LayerNames getGridLayerType() {
		OrderedPanel root = getContext().getView().getLayerPanel();

		// The layer is found by name, so repeated calls return the same layer instead of stacking
		// new ones.
		LayerNames layer = root.componentFor(INSERT_GRID_LAYER_NAME);
		if (layer == null) {
			layer = new LayerNames();
			// The new layer is placed relative to the layer named "Grid Layer".
			root.insertBefore(layer, INSERT_GRID_LAYER_NAME, "Grid Layer");
		}

		return layer;
	}

	/**
	 * Handles an operation. The commands {@code create} and {@code move}
	 * get drag handlers of this tool; all others are passed to the superclass.
	 */
	@Override
	public ActionHandler map(ActionEventInfo info) {
		Object command = info.getCommand();
		// A null command compares unequal here and goes to the superclass.
		if ("create".equals(command))
			return new DragController2(this);
		else if ("move".equals(command))
			return new DragTool(this);
		else
			return super.map(info);
	}

	/** Returns whether or not the given component can be added to the container of this layout. */
	@Override
	public boolean isContainerOf(FormComponent target) {
		// Windows and non-visual beans are accepted only when this layout's container is the form
		// root.
		if (target instanceof FormWindow || target instanceof FormNonVisual)
			return getFormContainer() instanceof FormRoot;

		Class type = getContext().getDesignContext().getBridge().loadClass2(target.getClassName());
		// A class name the type registry cannot resolve is rejected.
		return type != null && supportsType(type);
	}

	/** Returns whether or not the given type is supported by this layout. */
	@Override
	public boolean supportsType(Class<?> type) {
		return getContext().getDesignContext().getClassContext().isSupported(type);
	}

	/**
	 * Inserts a component at the given location. The component gets a unique
	 * name and the insertion is recorded.
	 * @param component the component to insert
	 * @param bounds the constraints and index for the insertion
	 * @return the component that was inserted
	 */
	public FormComponent insertComponent(FormComponent component, ConstraintBounds bounds) {
		// Generate primary name and perform actual insertion.
		component.setName(getContext().uniqueName(component.getClassName()));

		// The unique name is set before preparation. The prepared result, not necessarily the
		// given component, is what gets added.
		FormComponent result = prepareInsertion(
				InsertSupport.prepare(component, getFormContainer(), getContext().getDesignContext()), bounds);
		addComponentAt(result, bounds.getConstraints(), bounds.getIndex());

		// The change notification uses the given component, which may differ from the returned
		// result.
		getContext().notifyChanged(component);
		return result;
	}

	/**
	 * Prepares the insertion of a component at the given drop target; returns what is inserted.
	 */
	public FormComponent prepareInsertion(FormComponent component, ConstraintBounds bounds) {
		return getParentComponent(component);
	}

	/**
	 * Adds <i>component</i> to the form container with the given constraints
	 * at the given index.
	 */
	protected void addComponentAt(FormComponent component, FormLayoutConstraints constraints, int index) {
		getFormContainer().add(component, constraints, index);
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	protected void onInsertFinished() {}

	/**
	 * Where an original is a container whose only child is fixed, replaces the
	 * matching single-child container in <i>components</i> by its child.
	 */
	protected void unwrapSingleContainers(FormComponent[] components, FormComponent[] originals) {
		// The arrays are parallel: entry i of components belongs to entry i of originals.
		if (components.length != originals.length)
			throw new IllegalArgumentException();

		FormContext2 context = getContext().getDesignContext();
		for (int i = 0; i < originals.length; i++) {
			// An entry is unwrapped only if all of these hold: its original is a non-fixed
			// container with exactly one fixed child, and the matching component is a container
			// with exactly one child. The array is changed in place.
			if (!context.isFixed(originals[i]) && originals[i] instanceof FormContainer) {
				FormContainer container = (FormContainer) originals[i];
				if (container.getComponentCount() == 1
						&& context.isFixed(container.getComponent(0))
						&& components[i] instanceof FormContainer
						&& ((FormContainer) components[i]).getComponentCount() == 1) {
					components[i] = ((FormContainer) components[i]).getComponent(0);
				}
			}
		}
	}


	//---- DropTarget2 --------------------------------------------------------

	/** {@inheritDoc} */
	@Override
	public DropTarget2 getMetaModel() {
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public String getTargetName() {
		return getContainerFactory().getDisplayName();
	}

	/** {@inheritDoc} */
	@Override
	public FormContainer getTargetContainer() {
		// Each call returns a new container.
		FormContainer container = new FormContainer(getTargetName());
		container.setLayout(new FormLayoutManager(getLayoutClass()));
		return container;
	}

	/** {@inheritDoc} */
	@Override
	public boolean canDrop(FormComponent[] components) {
		// Only a single component can be wrapped; insertAt reads only the first entry.
		return components.length == 1;
	}

	/** {@inheritDoc} */
	@Override
	public void insertAt(FormComponent[] components, int index) {
		FormComponent component = components[0];
		// The form object is named "this", so a null name throws here. The wrapper takes over
		// "this" and the component gets a fresh unique name.
		boolean isFormObject = component.getName().equals("this");
		if (isFormObject)
			component.setName(getContext().uniqueName(component.getClassName()));

		FormContainer container = getTargetContainer();
		container.setName(isFormObject ? "this" : getContext().uniqueName(container.getClassName()));
		// Replaces the layout set in getTargetContainer.
		container.setLayout(new FormLayoutManager(getContainerFactory().getLayoutClass()));

		FormContainer parent = getFormContainer();

		FormLayoutConstraints constraints = component.getConstraints();
		// The index is read before removal so the wrapper takes the component's old slot.
		int insertIndex = parent.getComponentIndex(component);

		parent.remove(component);
		// Constraints are cloned so the wrapper and the component do not share one object; null
		// constraints stay null.
		parent.add(container, (constraints != null)
				? (FormLayoutConstraints) constraints.clone() : null, insertIndex);

		// The component goes into the wrapper only after it has left the old parent.
		getContainerFactory().addComponent(container, component);
		getContext().notifyChanged(container);
	}

	/** Returns the form type's factory of the container that wraps a component. */
	private ComponentFactory getContainerFactory() {
		return getContext().getDesignContext().getClassContext()
				.newInstance(ComponentFactory.class);
	}
}
