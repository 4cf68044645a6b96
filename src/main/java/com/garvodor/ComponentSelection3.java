package com.garvodor;

/**
 * Value holder that additionally stores an array of items and a selected item.
 */
public class ComponentSelection3
	extends ActionEventInfo
{
	private MenuProvidingComponent[] items;
	private MenuProvidingComponent selected;

	public ComponentSelection3() {
		super();
	}

	public ComponentSelection3(Object value)
	{
		super( value );
	}

	/**
	 * Copy constructor.
	 *
	 * @param copy the object to copy
	 */
	public ComponentSelection3(ComponentSelection3 copy)
	{
		super(copy);

		// Shares the items array with copy instead of cloning it, so element changes show in both.
		this.items = copy.items;
		this.selected = copy.selected;
	}

	/**
	 * Gets the items.
	 *
	 * @return the items or <code>null</code>
	 */
	public MenuProvidingComponent[] getItems() {
		return items;
	}

	/**
	 * Sets the items.
	 *
	 * @param items the items or <code>null</code>
	 */
	public void setItems( MenuProvidingComponent[] items ) {
		this.items = items;
	}

	/**
	 * Convenience function for only one item.
	 *
	 * @param item the only item
	 */
	public void setItem( MenuProvidingComponent item ) {
		// Replaces any previous items; a null item gives a one-element array holding null, not
		// null items.
		this.items = new MenuProvidingComponent[] { item };
	}

	public MenuProvidingComponent[] getComponents() {
		return items;
	}

	/**
	 * Gets the selected item.
	 *
	 * @return the selected item or <code>null</code>
	 */
	public MenuProvidingComponent getSelected() {
		return selected;
	}

	public MenuProvidingComponent getLeadComponent() {
		return selected;
	}

	/**
	 * Sets the selected item.
	 *
	 * @param selected the selected item or <code>null</code>
	 */
	public void setSelected( MenuProvidingComponent selected ) {
		// Not checked against items.
		this.selected = selected;
	}

	public void setPrimaryItem( MenuProvidingComponent selected ) {
		setSelected( selected );
	}
}
