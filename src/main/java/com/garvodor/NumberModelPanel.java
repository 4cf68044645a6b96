/*
 * Edits a SpinnerNumberModel through a number-type combo, initial, minimum, maximum and step
 * spinners, and minimum and maximum checkboxes, and sends each edit to the host as a freshly built
 * model. setModel loads a model into the controls, converts every spinner to the selected number
 * type and clamps the values. The listeners respond to user edits by converting or clamping the
 * values and then calling fireValueChanged. The updating flag is saved and restored around changes
 * the panel makes itself, so the listeners ignore the events those changes cause. Without it,
 * clamping would re-enter itself and half-loaded values would reach the host.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

class NumberModelPanel
	extends JPanel
	implements SpinnerModelProvider
{
	/**
	 * Parallel to typeClasses. The combo shows these names, and convertToSelectedType uses the
	 * selected index into typeClasses, so both arrays must keep the same order.
	 */
	private final String[] typeNames = {
		"Byte", "Double", "Float", "Integer", "Long", "Short"
	};
	private final Class<?>[] typeClasses = {
		Byte.class, Double.class, Float.class, Integer.class, Long.class, Short.class
	};

	/**
	 * True while this panel is changing its own controls. onAction and onChange return at once
	 * while it is set.
	 */
	private boolean updating;

	final ModelEditorHost valueHolder;

	NumberModelPanel(ModelEditorHost valueHolder) {
		this.valueHolder = valueHolder;

		initComponents();

		typeCombo.setModel(new DefaultComboBoxModel<>(typeNames));

		setModel(new SpinnerNumberModel());

		// add listeners
		typeCombo.addActionListener(this::onAction);
		initialSpinner.addChangeListener(this::onChange);
		minCheck.addActionListener(this::onAction);
		minSpinner.addChangeListener(this::onChange);
		maxCheck.addActionListener(this::onAction);
		maxSpinner.addChangeListener(this::onChange);
		stepSpinner.addChangeListener(this::onChange);
	}

	@Override
	public String toString() {
		return "Number";
	}

	@Override
	public Class<? extends SpinnerModel> getModelClass() {
		return SpinnerNumberModel.class;
	}

	@Override
	public SpinnerModel createModel() {
		Number value = (Number) initialSpinner.getValue();
		@SuppressWarnings("unchecked")
		Comparable<Number> minimum = minCheck.isSelected() ? (Comparable<Number>) minSpinner.getValue() : null;
		@SuppressWarnings("unchecked")
		Comparable<Number> maximum = maxCheck.isSelected() ? (Comparable<Number>) maxSpinner.getValue() : null;
		Number stepSize = (Number) stepSpinner.getValue();
		return new SpinnerNumberModel(value, minimum, maximum, stepSize);
	}

	@Override
	public void setModel(SpinnerModel model) {
		// Restores the previous value instead of resetting to false, so a nested call does not end
		// suppression early for its caller.
		boolean oldUpdating = updating;
		updating = true;

		SpinnerNumberModel m = (SpinnerNumberModel) model;
		Number value = m.getNumber();
		Number minimum = (Number) m.getMinimum();
		Number maximum = (Number) m.getMaximum();
		Number stepSize = m.getStepSize();

		boolean min = (minimum != null);
		boolean max = (maximum != null);

		// Selects the combo entry matching StringUtils.unqualifiedClassName of the value's class,
		// so the type follows the loaded value.
		typeCombo.setSelectedItem(StringUtils.unqualifiedClassName(value.getClass()));
		minCheck.setSelected(min);
		maxCheck.setSelected(max);

		initialSpinner.setValue(value);
		// A bound is copied only when present. Otherwise the spinner keeps its old value, which
		// createModel ignores while the box is unchecked.
		if (min)
			minSpinner.setValue(minimum);
		if (max)
			maxSpinner.setValue(maximum);
		stepSpinner.setValue(stepSize);

		// set new models in spinners to update minimum/maximum/step size
		// using the new type
		convertToSelectedType();

		// This runs after the type conversion, so clamping compares numbers of a single type.
		// Calling compareTo on an Integer with a Double, for example, would throw
		// ClassCastException.
		updateEnabledState();
		updateValues(initialSpinner);

		updating = oldUpdating;
	}

	private void updateEnabledState() {
		minSpinner.setEnabled(minCheck.isSelected());
		maxSpinner.setEnabled(maxCheck.isSelected());
	}

	/**
	 * Clamps the other fields to the one that changed. A new initial value pulls the minimum down
	 * or the maximum up. A new minimum raises the initial value and the maximum, and a new maximum
	 * lowers the initial value and the minimum. For example, with minimum 0 and maximum 10,
	 * setting the initial value to 15 makes the maximum 15. Unchecked bounds are neither enforced
	 * nor adjusted.
	 */
	@SuppressWarnings("unchecked")
	private void updateValues(Object changed) {
		boolean oldUpdating = updating;
		updating = true;

		Comparable<Number> value = (Comparable<Number>) initialSpinner.getValue();
		Comparable<Number> minimum = (Comparable<Number>) minSpinner.getValue();
		Comparable<Number> maximum = (Comparable<Number>) maxSpinner.getValue();
		boolean min = minCheck.isSelected();
		boolean max = maxCheck.isSelected();

		if (changed == initialSpinner) {
			if (min && minimum.compareTo((Number) value) > 0)
				minSpinner.setValue(value);
			if (max && maximum.compareTo((Number) value) < 0)
				maxSpinner.setValue(value);
		} else if (changed == minSpinner && min) {
			if (value.compareTo((Number) minimum) < 0)
				initialSpinner.setValue(minimum);
			if (max && maximum.compareTo((Number) minimum) < 0)
				maxSpinner.setValue(minimum);
		} else if (changed == maxSpinner && max) {
			if (value.compareTo((Number) maximum) > 0)
				initialSpinner.setValue(maximum);
			if (min && minimum.compareTo((Number) maximum) > 0)
				minSpinner.setValue(maximum);
		}

		updating = oldUpdating;
	}

	private void fireValueChanged() {
		// Builds a new model from the current controls on every call, so the host never receives
		// an instance the panel keeps changing.
		valueHolder.setValue(createModel());
	}

	/**
	 * Adjust values in all spinners so that they use the number type
	 * selected in the type combo box.
	 */
	private void convertToSelectedType() {
		// The index lines up with typeClasses because the combo model is built from typeNames,
		// which has the same order.
		int selIndex = typeCombo.getSelectedIndex();
		Class<?> type = typeClasses[selIndex];

		// convert spinners
		convertSpinner(initialSpinner, type);
		convertSpinner(minSpinner, type);
		convertSpinner(maxSpinner, type);
		convertSpinner(stepSpinner, type);
	}

	private void convertSpinner(JSpinner spinner, Class<?> type) {
		SpinnerNumberModel oldModel = (SpinnerNumberModel) spinner.getModel();

		Number value = convertNumber(oldModel.getNumber(), type);
		Number minimum = convertNumber((Number) oldModel.getMinimum(), type);
		Number maximum = convertNumber((Number) oldModel.getMaximum(), type);
		Number stepSize = convertNumber(oldModel.getStepSize(), type);

		// Setting the bounds after construction skips the constructor's check that the value lies
		// between them. A converted value outside the old bounds therefore does not throw.
		SpinnerNumberModel newModel = new SpinnerNumberModel(value, null, null, stepSize);
		@SuppressWarnings("unchecked")
		Comparable<Number> comparablePart1 = (Comparable<Number>) minimum;
		newModel.setMinimum(comparablePart1);
		@SuppressWarnings("unchecked")
		Comparable<Number> comparablePart2 = (Comparable<Number>) maximum;
		newModel.setMaximum(comparablePart2);

		spinner.setModel(newModel);
	}

	private Number convertNumber(Number value, Class<?> type) {
		// A null bound passes through unchanged, and a value already of the target type is
		// returned as is.
		if (value == null || value.getClass() == type)
			return value;

		// Narrowing follows Java's primitive conversion rules. For example, 300 converted to Byte
		// gives 44, and 2.7 converted to Integer gives 2.
		if (type == Byte.class)
			return value.byteValue();
		if (type == Double.class)
			return new Double(value.doubleValue());
		if (type == Float.class)
			return new Float(value.floatValue());
		if (type == Integer.class)
			return value.intValue();
		if (type == Long.class)
			return value.longValue();
		if (type == Short.class)
			return value.shortValue();

		throw new IllegalArgumentException("unsupported class " + type.getName());
	}

	private void onAction(ActionEvent e) {
		if (updating)
			return;

		Object source = e.getSource();
		// Changing the type converts every spinner first, then re-clamps the bounds against the
		// initial value.
		if (source == typeCombo) {
			convertToSelectedType();
			updateValues(initialSpinner);

			fireValueChanged();
		} else if (source == minCheck || source == maxCheck) {
			updateEnabledState();
			updateValues(initialSpinner);

			fireValueChanged();
		}
	}

	private void onChange(ChangeEvent e) {
		if (updating)
			return;

		// The source spinner decides which fields are adjusted. A step spinner change matches no
		// branch in updateValues and is only forwarded to the host.
		updateValues(e.getSource());
		fireValueChanged();
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		var typeLabel = new MnemonicLabel();
		typeCombo = new ComboBoxBase<>();
		var initialLabel = new MnemonicLabel();
		initialSpinner = new IntSpinner();
		minCheck = new MnemonicCheckBox();
		minSpinner = new IntSpinner();
		maxCheck = new MnemonicCheckBox();
		maxSpinner = new IntSpinner();
		var stepLabel = new MnemonicLabel();
		stepSpinner = new IntSpinner();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[80:n][100:n,fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- typeLabel ----
		typeLabel.setTextWithMnemonic("Number &type:");
		typeLabel.setLabelFor(typeCombo);
		add(typeLabel, "cell 0 0");
		add(typeCombo, "cell 1 0");

		//---- initialLabel ----
		initialLabel.setTextWithMnemonic("Initial &value:");
		initialLabel.setLabelFor(initialSpinner);
		add(initialLabel, "cell 0 1");
		add(initialSpinner, "cell 1 1");

		//---- minCheck ----
		minCheck.setTextWithMnemonic("Mi&nimum:");
		add(minCheck, "cell 0 2");
		add(minSpinner, "cell 1 2");

		//---- maxCheck ----
		maxCheck.setTextWithMnemonic("Ma&ximum:");
		add(maxCheck, "cell 0 3");
		add(maxSpinner, "cell 1 3");

		//---- stepLabel ----
		stepLabel.setTextWithMnemonic("&Step size:");
		stepLabel.setLabelFor(stepSpinner);
		add(stepLabel, "cell 0 4");
		add(stepSpinner, "cell 1 4");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private ComboBoxBase<String> typeCombo;
	private IntSpinner initialSpinner;
	private MnemonicCheckBox minCheck;
	private IntSpinner minSpinner;
	private MnemonicCheckBox maxCheck;
	private IntSpinner maxSpinner;
	private IntSpinner stepSpinner;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
