package com.garvodor;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Abstract base class for component validators.
 */
public abstract class ComponentValidator<T extends Component, VT>
	implements ComponentListener, PropertyChangeListener
{
	/** primary indicator */
	public static final int INDICATOR_FIRST = 0;
	/** secondary indicator */
	public static final int INDICATOR_SECOND = 1;

	protected final T component;

	private Validator2<VT> validator;
	private boolean validatingEnabled = true;
	private boolean valid = true;

	private EventListenerList changeListeners;

	/**
	 * Registers itself on the component at construction; dispose() removes both listeners and
	 * clears both indicator slots again.
	 */
	protected ComponentValidator(T component) {
		this.component = component;
		component.addPropertyChangeListener(this);
		component.addComponentListener(this);
	}

	public void updateUI() {
		updateDisplay();
	}

	public void dispose() {
		component.removePropertyChangeListener(this);
		component.removeComponentListener(this);
		// Both slots are cleared so no indicator set by validate() outlives this validator.
		OkButtonUtils.clearIndicator(component, INDICATOR_FIRST);
		OkButtonUtils.clearIndicator(component, INDICATOR_SECOND);
	}

	public Validator2<VT> getValidator() {
		return validator;
	}

	/**
	 * Set a validator that may be used to validate the contents (values) of the controlled component.
	 */
	public void setValidator(Validator2<VT> validator) {
		this.validator = validator;
		// Revalidates at once so the new validator's result is applied to the indicators and the
		// valid flag.
		validate();
	}

	/**
	 * Check whether validation is enabled
	 *
	 * @return false if validation is disabled
	 */
	public boolean isValidatingEnabled() {
		return validatingEnabled;
	}

	/**
	 * Enable or disable validation
	 *
	 * @param validatingEnabled false to disable validation, otherwise true (default)
	 */
	public void setValidatingEnabled(boolean validatingEnabled) {
		this.validatingEnabled = validatingEnabled;
		// Only the display is refreshed; the valid flag and indicators keep the result of the last
		// validate().
		updateDisplay();
	}

	/**
	 * Register a listener to be notified when the state has changed.
	 *
	 * @param l the listener to be registered.
	 */
	public void addChangeListener(ChangeListener l) {
		// The listener list is created on first registration; removing and firing do nothing until
		// then.
		if(changeListeners == null)
			changeListeners = new EventListenerList();
		changeListeners.add(ChangeListener.class, l);
	}

	/**
	 * Remove a previously registered <code>ChangeListener</code>.
	 *
	 * @param l the listener to be removed.
	 */
	public void removeChangeListener(ChangeListener l) {
		if(changeListeners != null)
			changeListeners.remove(ChangeListener.class, l);
	}

	/**
	 * Run the registered listeners with a <code>ChangeEvent</code>.
	 */
	public void fireStateChanged() {
		if(changeListeners != null)
			ChangeNotifier2.fireStateChanged(changeListeners, component);
	}

	/**
	 * Validates the controlled component (or value).
	 *
	 * Validation is only done if the component is displayable, visible and enabled
	 * and {@link #isValidationNeeded()} returns true:
	 *  - using the {@link #validator} as primary indicator
	 *  - using {@link #createSecondaryIndicator()} as secondary indicator
	 *
	 * The "valid" status is true if neither indicator exists.
	 * The indicators are set on or removed from the associated OK button.
	 */
	public void validate() {
		ValidationResult primaryIndicator = null;
		ValidationResult secondaryIndicator = null;
		// An undisplayable, hidden or disabled component gets no indicators, so it counts as valid
		// and both slots are cleared.
		if(component.isDisplayable() && component.isVisible() && component.isEnabled()
				&& isValidationNeeded()) {
			// primary indicator
			if(validator != null)
				primaryIndicator = validator.validate(getValidationValue());

			// secondary indicator
			secondaryIndicator = createSecondaryIndicator();
		}
		// Valid only when both indicators are null; without a validator there is never a primary
		// indicator.
		valid = primaryIndicator == null && secondaryIndicator == null;
		applyIndicator(primaryIndicator, INDICATOR_FIRST);
		applyIndicator(secondaryIndicator, INDICATOR_SECOND);
		updateDisplay();
	}

	/**
	 * Checks whether validation is wanted for this component.
	 * Subclasses can override this method and return false when validation is not wanted.
	 */
	protected boolean isValidationNeeded() {
		return true;
	}

	/**
	 * Create a secondary indicator information for display
	 * in the associated OK button.
	 *
	 * @return secondary indicator or null
	 */
	protected ValidationResult createSecondaryIndicator() {
		return null;
	}

	protected abstract VT getValidationValue();

	protected abstract void updateDisplay();

	protected void applyIndicator(ValidationResult indicator, int id) {
		if(indicator != null)
			OkButtonUtils.setIndicator(component, id, indicator);
		else
			OkButtonUtils.clearIndicator(component, id);
	}

	public boolean isValid() {
		return valid;
	}

	//---- ComponentListener ------------------------------------------

	@Override
	public void componentShown(ComponentEvent e) {
		// Visibility is part of the validate() precondition, so showing and hiding both recompute
		// the indicators.
		validate();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		validate();
	}

	@Override
	public void componentMoved(ComponentEvent e) {}

	@Override
	public void componentResized(ComponentEvent e) {}

	//---- PropertyChangeListener -------------------------------------

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();

		// Both properties feed the displayable and enabled checks in validate(); other property
		// changes are ignored.
		if("enabled".equals(prop) || "ancestor".equals(prop))
			validate();
	}
}
