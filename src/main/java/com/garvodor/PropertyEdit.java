/*
 * Undoable edit holding the before and after state for one kind of component change, picked by the
 * type number passed to the constructor. A matching setter must fill the fields before undo or
 * redo runs, which switch on that type; types other than 3, 4, 5, 6, 7, 8 and 13 do nothing.
 */
package com.garvodor;

/**
 * An undoable edit involving moving a component, changing a constraint, etc.
 */
class PropertyEdit extends AbstractUndoEdit
{
	private ComponentRef component;
	private ComponentRef container;
	private int index;
	private int oldAlignment;
	private int newAlignment;
	private int oldValue;
	private int newValue;
	private int[] oldConstraints;
	private int[] newConstraints;
	private SpacingType oldBindings;
	private SpacingType newBindings;

	PropertyEdit(EditContext context, int type)
	{
		super(context, type);
	}

	/**
	 * Records component x together with its container y and index j.
	 */
	void setContainerIndex(ComponentRef x, ComponentRef y, int j)
	{
		component = x;
		container = y;
		index = j;
	}

	void setAlignmentChange(ComponentRef x, int oldAlignment, int newAlignment)
	{
		component = x;
		this.oldAlignment = oldAlignment;
		this.newAlignment = newAlignment;
	}

	void setValueChange(ComponentRef x, int oldValue, int newValue)
	{
		component = x;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	void setConstraints(ComponentRef x, int anchor, int fill, int alignchange,
											int nanchor, int nfill, int nalignchange)
	{
		component = x;
		// For setConstraints(x, 2, 1, 0, 2, 3, 0), getOldConstraint returns 1 and getNewConstraint
		// returns 3, the middle entry of each array.
		oldConstraints = new int[] {anchor, fill, alignchange};
		newConstraints = new int[] {nanchor, nfill, nalignchange};
	}

	void setBindings(ComponentRef component, SpacingType oldBindings, SpacingType newBindings)
	{
		this.component = component;
		this.oldBindings = oldBindings;
		this.newBindings = newBindings;
	}

	ComponentRef getComponent()
	{
		return component;
	}

	ComponentRef getContainer()
	{
		return container;
	}

	int getIndex()
	{
		return index;
	}

	int getOldConstraint()
	{
		return oldConstraints[1];
	}

	int getNewConstraint()
	{
		return newConstraints[1];
	}

	@Override
	void undo()
	{
		switch (getType())
		{
			// Types 3 and 4 mirror each other: one direction removes the component and stores its
			// index, the other moves it back into the stored container at that index.
			case 3:
				recordIndex();
				break;

			case 4:
				restoreIndex();
				break;

			case 5:
				component.setAlignment(oldAlignment);
				break;

			case 6:
				// Type 6 reuses the same old and new alignment fields as type 5, writing them as
				// group alignment.
				component.setGroupAlignment(oldAlignment);
				break;

			case 7:
				component.setSizes(oldConstraints[0],
						oldConstraints[1], oldConstraints[2]);
				break;

			case 8:
				component.setFlags(oldValue);
				break;

			case 13:
				component.setSpacing(oldBindings);
				break;
		}
	}

	@Override
	void redo()
	{
		switch (getType())
		{
			case 3:
				restoreIndex();
				break;

			case 4:
				recordIndex();
				break;

			case 5:
				component.setAlignment(newAlignment);
				break;

			case 6:
				component.setGroupAlignment(newAlignment);
				break;

			case 7:
				component.setSizes(newConstraints[0],
						newConstraints[1], newConstraints[2]);
				break;

			case 8:
				component.setFlags(newValue);
				break;

			case 13:
				component.setSpacing(newBindings);
				break;
		}
	}

	/**
	 * Removes the component from its current container and records its index there.
	 */
	private void recordIndex()
	{
		// Overwriting index with the removal position lets the following restoreIndex put the
		// component back at that position; container is left as given to setContainerIndex.
		index = getContext().removeRef(component);
	}

	/**
	 * Moves the component back to the stored container and index.
	 */
	private void restoreIndex()
	{
		getContext().moveComponent(component, container, index);
	}
}
