/*
 * Edits one table-column binding (a FormBinding) from its owning BindingTablePanel in a dialog.
 * The constructor builds the widgets, wires them to the owner's designer and target class, then
 * copies the binding's properties into them through populateFromBinding. Only after that does it
 * install the source-path listener, so loading values never triggers the column name and class
 * suggestions made by onSourcePathChanged. Widget values go back into the binding only on OK,
 * through applyToBinding, which sets modified only when a property really changes. Every close, OK
 * or not, saves the source path field's options to user preferences.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyDescriptor;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.Validator;

class ColumnBindingPanel
	extends HeaderPanel
{
	/**
	 * Preference key for the source path field's options; the constructor loads and onClosed saves
	 * under this same key and mode, so both must change together.
	 */
	private static final String columnSourcePathOptionsKey = "bindingdialog.columnsourcepathoptions";
	private static final int ALTERNATE_VALUES_MODE = 2;

	/**
	 * The binding being edited; it is read by populateFromBinding and written only by
	 * applyToBinding, that is, only on OK.
	 */
	private final FormBinding binding;
	/**
	 * Dummy binding that gives columnNameField a key to attach to; it carries the owner's binding
	 * name as "target" and the edited binding's i18n old-values map.
	 */
	private final FormBinding targetBinding;

	/**
	 * Becomes true when applyToBinding writes at least one differing property; nothing in this
	 * class resets it, and it stays false after a cancel.
	 */
	boolean modified;

	/**
	 * Source path as it was before the latest change; onSourcePathChanged derives the old
	 * suggested column name from it to tell whether the user has edited the name.
	 */
	private String lastSourcePath;

	/**
	 * Supplies the designer, target class, binding context and binding name used to configure the
	 * widgets.
	 */
	final BindingTablePanel owner;
	private JPanel panel;
	private MnemonicLabel sourceField;
	private BoundLabel sourceLabel;
	private BeanPropertyField sourcePathField;
	private I18nTextField columnNameField;
	private ComboBoxBase<String> columnClassField;
	private MnemonicCheckBox editableCheckBox;
	private ComponentNameComboBox converterCombo;
	private ComponentNameComboBox validatorCombo;
	private MnemonicCheckBox sourceNullCheckBox;
	private PropertyField sourceNullEditor;
	private MnemonicCheckBox sourceUnreadableCheckBox;
	private PropertyField sourceUnreadableEditor;
	private MnemonicCheckBox targetNullCheckBox;
	private PropertyField targetNullEditor;
	private MessagePanel footer;

	ColumnBindingPanel(BindingTablePanel owner, Component initialFocus, FormBinding binding) {
		super(initialFocus);
		this.owner = owner;
		this.binding = binding;

		// create dummy target binding for I18nTextField
		targetBinding = new FormBinding();
		targetBinding.setProperty("target", owner.bindingName);
		// The dummy binding shares the edited binding's i18n old-values map, so columnNameField
		// works against the same map.
		targetBinding.setProperty("$i18n-old-values-map", this.binding.getProperty("$i18n-old-values-map"));

		initComponents();

		setHelpId("ui.binding.table_column");

		sourcePathField.setDesigner(owner.designer);
		sourcePathField.setBeanClass(owner.targetClass);

		columnNameField.init(owner.designer, owner.bindingContext);
		columnNameField.setKeyFor(targetBinding, "columnName" + ".1");

		sourceNullEditor.setContext(owner.designer, "sourceNullValue");
		sourceUnreadableEditor.setContext(owner.designer, "sourceUnreadableValue");
		targetNullEditor.setContext(owner.designer, "targetNullValue");

		converterCombo.setup(owner.designer, Converter.class, true);
		validatorCombo.setup(owner.designer, Validator.class, true);
		// A null first entry gives a "none" choice; selecting it yields a null name, which
		// toReference turns into a null property.
		converterCombo.insertItemAt(null, 0);
		validatorCombo.insertItemAt(null, 0);

		sourcePathField.loadOptions(DesignerSettings.getUserPreferences(), columnSourcePathOptionsKey, ALTERNATE_VALUES_MODE);

		// Values must be loaded before the listener below is added; otherwise setting the initial
		// source path could overwrite the stored column name and class with suggestions.
		populateFromBinding();

		sourcePathField.addSourcePathListener(e -> {
			onSourcePathChanged();
			// Suggestions run first, then the alternate-value editors are retyped for the new
			// path's property.
			refreshAlternateEditors();
		});

		// Set after loading so the first change compares the column name with the suggestion for
		// the binding's original path.
		lastSourcePath = this.binding.getSourcePath();
	}

	/**
	 * refreshAlternateEditors runs before the alternate values are set so each editor already has
	 * the property's descriptor or type when it receives its value.
	 */
	private void populateFromBinding() {
		owner.configureLabel(sourceField);

		sourcePathField.setSourcePathType(binding.getPropertyString("sourcePathType"));
		sourcePathField.setSourcePath(binding.getSourcePath());
		columnNameField.setValue(binding.getProperty("columnName"));
		columnClassField.setValue(binding.getPropertyString("columnClass"));
		// A missing "editable" property reads as true, matching applyToBinding, which stores
		// nothing when the box is checked.
		editableCheckBox.setSelected(binding.getPropertyBoolean("editable", true));
		// Any value that is not a FormReference shows as no selection.
		converterCombo.setSelectedName(toReferenceName(binding.getProperty("converter")));
		validatorCombo.setSelectedName(toReferenceName(binding.getProperty("validator")));

		refreshAlternateEditors();

		setAlternateValue(sourceNullCheckBox, sourceNullEditor, binding.getProperty("sourceNullValue"));
		setAlternateValue(sourceUnreadableCheckBox, sourceUnreadableEditor, binding.getProperty("sourceUnreadableValue"));
		setAlternateValue(targetNullCheckBox, targetNullEditor, binding.getProperty("targetNullValue"));
	}

	/**
	 * Every write goes through setPropertyIfChanged, so pressing OK without edits leaves modified
	 * false.
	 */
	private void applyToBinding() {
		setPropertyIfChanged(binding, "sourcePath", sourcePathField.getSourcePath());
		setPropertyIfChanged(binding, "sourcePathType", sourcePathField.getSourcePathType());
		setPropertyIfChanged(binding, "columnName", columnNameField.getValue());
		// Reads the combo's editor text, so a typed class name outside the list is kept; text that
		// is blank after trimming, such as "  ", is stored as null.
		setPropertyIfChanged(binding, "columnClass", StringUtils.emptyToNull(((String) columnClassField.getEditor().getItem()).trim()));
		// Only false is stored; checked yields null, which populateFromBinding reads back as the
		// default true.
		setPropertyIfChanged(binding, "editable", editableCheckBox.isSelected() ? null : false);
		setPropertyIfChanged(binding, "converter", toReference(converterCombo.getSelectedName()));
		setPropertyIfChanged(binding, "validator", toReference(validatorCombo.getSelectedName()));

		// Each alternate value is null when its box is unchecked and FormObject.NULL_VALUE when it
		// is checked but the editor holds null, so "not set" and "use null" stay distinct.
		setPropertyIfChanged(binding, "sourceNullValue", getAlternateValue(sourceNullCheckBox, sourceNullEditor));
		setPropertyIfChanged(binding, "sourceUnreadableValue", getAlternateValue(sourceUnreadableCheckBox, sourceUnreadableEditor));
		setPropertyIfChanged(binding, "targetNullValue", getAlternateValue(targetNullCheckBox, targetNullEditor));
	}

	/**
	 * A non-null value, FormObject.NULL_VALUE included, checks the box and enables the editor;
	 * null unchecks and disables it.
	 */
	private void setAlternateValue(JCheckBox checkBox, PropertyField editor, Object value) {
		checkBox.setSelected(value != null);
		editor.setEnabled(value != null);
		editor.setValue(value);
	}

	private Object getAlternateValue(JCheckBox checkBox, PropertyField editor) {
		if (!checkBox.isSelected())
			return null;

		Object value = editor.getValue();
		return (value != null) ? value : FormObject.NULL_VALUE;
	}

	/**
	 * Converts a stored FormReference to the name the combos show; anything else, null included,
	 * gives null.
	 */
	private String toReferenceName(Object ref) {
		return (ref instanceof FormReference) ? ((FormReference)ref).getName() : null;
	}

	/**
	 * Inverse of toReferenceName: a null name gives a null property, otherwise a new FormReference
	 * of that name.
	 */
	private Object toReference(String refName) {
		return (refName != null) ? new FormReference(refName) : null;
	}

	/**
	 * Compares with StringUtils.safeEquals and writes only on a difference, so setting an equal
	 * value leaves modified untouched.
	 */
	private void setPropertyIfChanged(FormObject object, String key, Object value) {
		if (!StringUtils.safeEquals(object.getProperty(key), value)) {
			object.setProperty(key, value);
			modified = true;
		}
	}

	/**
	 * A null path returns early and leaves lastSourcePath as it was. Otherwise the column name is
	 * replaced only when empty or still equal to the old path's suggestion: if the old path
	 * suggested "A" and the field reads "A", it takes the new path's suggestion; if the user typed
	 * "B", it stays "B".
	 */
	private void onSourcePathChanged() {
		String sourcePath = sourcePathField.getSourcePath();
		if (sourcePath == null)
			return;

		String columnName = StringUtils.emptyToNull(columnNameField.getText());
		String oldSuggestion = BindingsUtils.columnNameFromPath(lastSourcePath);
		lastSourcePath = sourcePath;

		// update column name (but keep edited value)
		if (columnName == null || StringUtils.safeEquals(oldSuggestion, columnName))
			columnNameField.setPlainText(BindingsUtils.columnNameFromPath(sourcePath));

		// get property type
		PropertyInfo pi = BindingsUtils.getPropertyInfo(owner.targetClass, sourcePath, owner.designer.getClassLoader());
		// An unresolved path gives null, and null or Object leaves the column class as it is; any
		// other type is written as its object class's name.
		Class<?> propertyClass = (pi != null) ? pi.getType() : null;

		// update column class
		if (propertyClass != null && propertyClass != Object.class)
			columnClassField.setValue(BindingsUtils.toObjectClass(propertyClass).getName());
	}

	/**
	 * A resolved descriptor is given to each editor in preference to the bare type; for an
	 * unresolved path each editor gets a null type. The dialog is packed afterwards because the
	 * editors may change size.
	 */
	private void refreshAlternateEditors() {
		// get property descriptor and type
		String sourcePath = sourcePathField.getSourcePath();
		PropertyInfo pi = BindingsUtils.getPropertyInfo(owner.targetClass, sourcePath, owner.designer.getClassLoader());
		PropertyDescriptor propertyDescriptor = (pi != null) ? pi.getDescriptor() : null;
		Class<?> propertyClass = (pi != null) ? pi.getType() : null;

		PropertyField[] editors = new PropertyField[] {
			sourceNullEditor,
			sourceUnreadableEditor,
			targetNullEditor
		};

		for (PropertyField editor : editors) {
			if (propertyDescriptor != null)
				editor.setPropertyDescriptor(propertyDescriptor);
			else
				editor.setPropertyType(propertyClass);
		}

		pack();
	}

	@Override
	public void onOk() {
		// The binding is updated before the base class handles OK.
		applyToBinding();
		super.onOk();
	}

	@Override
	public void onClosed(int result) {
		// Runs for every close result, so options are saved after a cancel too.
		sourcePathField.saveOptions(DesignerSettings.getUserPreferences(), columnSourcePathOptionsKey, ALTERNATE_VALUES_MODE);
		super.onClosed(result);
	}

	/**
	 * Builds the widget tree: a three-column MigLayout (indent, labels, growing fields) with
	 * Source, Target, Converter and Validator, and Alternate Values groups separated by unrelated
	 * gaps, and the footer in a last row pushed to the bottom.
	 */
	@SuppressWarnings("all")
	private void initComponents() {
		panel = new JPanel();
		TitleLabel titleLabel1 = new TitleLabel();
		JLabel label1 = new JLabel();
		sourceField = new MnemonicLabel();
		sourceLabel = new BoundLabel();
		sourcePathField = new BeanPropertyField();
		TitleLabel titleLabel2 = new TitleLabel();
		MnemonicLabel lblColumnName = new MnemonicLabel();
		columnNameField = new I18nTextField();
		MnemonicLabel lblColumnClass = new MnemonicLabel();
		columnClassField = new ComboBoxBase<>();
		editableCheckBox = new MnemonicCheckBox();
		TitleLabel titleLabel3 = new TitleLabel();
		MnemonicLabel lblConverter = new MnemonicLabel();
		converterCombo = new ComponentNameComboBox();
		MnemonicLabel lblValidator = new MnemonicLabel();
		validatorCombo = new ComponentNameComboBox();
		TitleLabel titleLabel4 = new TitleLabel();
		sourceNullCheckBox = new MnemonicCheckBox();
		sourceNullEditor = new PropertyField();
		sourceUnreadableCheckBox = new MnemonicCheckBox();
		sourceUnreadableEditor = new PropertyField();
		targetNullCheckBox = new MnemonicCheckBox();
		targetNullEditor = new PropertyField();
		footer = new MessagePanel();

		//======== this ========
		setTitleText("Bind a property to a table column");
		setDescriptionText("Specify source, column name and options of the binding.");
		Container contentPane = getContentPanel();
		contentPane.setLayout(new BorderLayout());

		//======== panel ========
		{
			panel.setLayout(new MigLayout(
				"insets 0",
				// columns
				"[indent!,fill]" +
				"0" +
				"[]" +
				"[grow,fill]",
				// rows
				"[center]" +
				"[center]" +
				"[center]" +
				"unrel" +
				"[center]" +
				"[center]" +
				"[center]" +
				"[center]" +
				"unrel" +
				"[center]" +
				"[center]" +
				"[center]" +
				"unrel" +
				"[center]" +
				"[center]" +
				"[center]" +
				"[center]" +
				"unrel:push" +
				"[16:n,fill]"));

			//---- titleLabel1 ----
			titleLabel1.setText("Source");
			// Section titles span all three columns starting in the indent column; the rows below
			// leave that column empty to get the indent.
			panel.add(titleLabel1, "cell 0 0 3 1");

			//---- label1 ----
			label1.setText("Source:");
			panel.add(label1, "cell 1 1");

			//---- sourceField ----
			panel.add(sourceField, "cell 2 1,width 100:200");

			//---- sourceLabel ----
			sourceLabel.setTextWithMnemonic("Sourc&e {0}:");
			// The label is bound to the source path field and its text holds a {0} placeholder.
			sourceLabel.setBoundField(sourcePathField);
			panel.add(sourceLabel, "cell 1 2");

			//---- sourcePathField ----
			sourcePathField.setAutoCommit(true);
			panel.add(sourcePathField, "cell 2 2");

			//---- titleLabel2 ----
			titleLabel2.setText("Target");
			panel.add(titleLabel2, "cell 0 3 3 1");

			//---- lblColumnName ----
			lblColumnName.setTextWithMnemonic("Column &name:");
			lblColumnName.setLabelFor(columnNameField);
			panel.add(lblColumnName, "cell 1 4");

			//---- columnNameField ----
			columnNameField.setColumns(20);
			panel.add(columnNameField, "cell 2 4");

			//---- lblColumnClass ----
			lblColumnClass.setTextWithMnemonic("Column cl&ass:");
			lblColumnClass.setLabelFor(columnClassField);
			panel.add(lblColumnClass, "cell 1 5");

			//---- columnClassField ----
			columnClassField.setModel(new DefaultComboBoxModel<>(new String[] {
				"java.lang.String",
				"java.lang.Boolean",
				"java.lang.Byte",
				"java.lang.Character",
				"java.lang.Double",
				"java.lang.Float",
				"java.lang.Integer",
				"java.lang.Long",
				"java.lang.Short"
			}));
			// Editable so any class name can be typed; applyToBinding reads the editor item rather
			// than the selection.
			columnClassField.setEditable(true);
			panel.add(columnClassField, "cell 2 5");

			//---- editableCheckBox ----
			editableCheckBox.setTextWithMnemonic("E&ditable");
			// Keeps the check box at its own width instead of stretching it across the fill
			// column.
			panel.add(editableCheckBox, "cell 1 6,alignx left,growx 0");

			//---- titleLabel3 ----
			titleLabel3.setText("Converter and Validator");
			panel.add(titleLabel3, "cell 0 7 3 1");

			//---- lblConverter ----
			lblConverter.setTextWithMnemonic("&Converter:");
			lblConverter.setLabelFor(converterCombo);
			panel.add(lblConverter, "cell 1 8");
			panel.add(converterCombo, "cell 2 8");

			//---- lblValidator ----
			lblValidator.setTextWithMnemonic("&Validator:");
			lblValidator.setLabelFor(validatorCombo);
			panel.add(lblValidator, "cell 1 9");
			panel.add(validatorCombo, "cell 2 9");

			//---- titleLabel4 ----
			titleLabel4.setText("Alternate Values");
			panel.add(titleLabel4, "cell 0 10 3 1");

			//---- sourceNullCheckBox ----
			sourceNullCheckBox.setTextWithMnemonic("&Source null:");
			panel.add(sourceNullCheckBox, "cell 1 11");

			//---- sourceNullEditor ----
			sourceNullEditor.setComponent(sourceNullCheckBox);
			// Each alternate-value editor is paired with its check box through setComponent before
			// being added.
			panel.add(sourceNullEditor, "cell 2 11");

			//---- sourceUnreadableCheckBox ----
			sourceUnreadableCheckBox.setTextWithMnemonic("Source &unreadable:");
			panel.add(sourceUnreadableCheckBox, "cell 1 12");

			//---- sourceUnreadableEditor ----
			sourceUnreadableEditor.setComponent(sourceUnreadableCheckBox);
			panel.add(sourceUnreadableEditor, "cell 2 12");

			//---- targetNullCheckBox ----
			targetNullCheckBox.setTextWithMnemonic("&Target null:");
			panel.add(targetNullCheckBox, "cell 1 13");

			//---- targetNullEditor ----
			targetNullEditor.setComponent(targetNullCheckBox);
			panel.add(targetNullEditor, "cell 2 13");
			// The footer spans all three columns in the last row, whose height is at least 16
			// pixels.
			panel.add(footer, "cell 0 14 3 1");
		}
		contentPane.add(panel, BorderLayout.CENTER);
	}
}
