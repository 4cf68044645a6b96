package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Settings page for editing code templates.
 *
 */
public class CodeTemplatesPanel
	extends DialogBase
{
	private static final String NEW_ACTION_KEY = "new";
	private static final String REMOVE_ACTION_KEY = "remove";

	private CodeGenTemplateSettings templateHolder;

	/**
	 * Modified or new added templates, not yet committed to the settings.
	 * On selection change the text area content is stored here.
	 */
	final HashMap<String, String> templateValues = new HashMap<>();

	/**
	 * Template keys to be removed.
	 */
	final HashSet<String> removedTemplates = new HashSet<>();

	/**
	 * Currently selected template key
	 */
	private String selectedKey;

	/**
	 * Cached template source
	 */
	TemplateSet templateSource;

	private final NewTemplateAction newAction = new NewTemplateAction(this);
	private final EditTemplateAction editAction = new EditTemplateAction(this);
	private final RemoveSelectedAction4 removeAction = new RemoveSelectedAction4(this);
	private final RemoveSelectedAction2 resetAction = new RemoveSelectedAction2(this);

	/** Small label above the template list */
	private MnemonicLabel templatesLabel;

	/** The template list */
	ClassList<String> templateList;

	/** Button to create a new template */
	private ActionButton newButton;

	/** Button to edit the selected template */
	private ActionButton editButton;

	/** Button to remove selected template */
	private ActionButton removeButton;

	/** Button to reset selected template */
	private ActionButton resetButton;

	/** The small label above the template editor */
	private MnemonicLabel selectedLabel;

	/** Button above text area to select a variable to insert */
	private ActionButton insertVariableButton;

	/** The text area with the template source */
	private ValidatingTextArea templateText;

	/**
	 * Creates the panel.
	 */
	public CodeTemplatesPanel() {
		initComponents();

		// updateControls commits the editor text to the previous key before switching, because
		// selectedKey still holds the old selection.
		templateList.addListSelectionListener(e -> updateControls());
		templateList.setCellRenderer(new LocalizedListCellRenderer2(this));
		templateText.getDocument().addDocumentListener(new TemplateTextListener(this));

		// create keys
		InputMap inputs = templateList.getInputMap();
		// The bindings go on the list's own input map, so Insert and Delete act only while the
		// list has focus.
		inputs.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), NEW_ACTION_KEY);
		inputs.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), REMOVE_ACTION_KEY);

		ActionMap map = templateList.getActionMap();
		map.put(NEW_ACTION_KEY, newAction);
		map.put(REMOVE_ACTION_KEY, removeAction);

		// link buttons with actions
		newButton.addActionListener(newAction);
		editButton.addActionListener(editAction);
		removeButton.addActionListener(removeAction);
		resetButton.addActionListener(resetAction);

		insertVariableButton.addActionListener(e -> {
			if (selectedKey == null)
				return;

			// Opens the popup just below the button.
			new CodeTemplatePopupMenu(this, selectedKey, templateText)
					.show(insertVariableButton, 0, insertVariableButton.getHeight());
		});
	}

	@Override
	protected void load(SettingsScope scope) {
		templateHolder = CodeGenTemplateSettings.load(scope);
		templateSource = templateHolder.getTemplates();
	}

	@Override
	protected boolean isScopeEnabled(SettingsScope scope) {
		return CodeGenTemplateSettings.isTemplatesEnabled(scope);
	}

	@Override
	protected void setScopeEnabled(SettingsScope scope, boolean value) {
		CodeGenTemplateSettings.setTemplatesEnabled(value, scope);
	}

	/**
	 * Has a side effect: the editor text is committed into templateValues first.
	 */
	@Override
	public boolean isModified() {
		// ensure that actual selection is committed
		commitCurrent();

		// compare template list contents
		List<String> names = Arrays.asList(templateSource.getTemplateNames());
		// A name missing from the source counts as new; a text that differs from the source counts
		// as changed.
		for (Map.Entry<String, String> entry : templateValues.entrySet()) {
			String name = entry.getKey();
			if (!names.contains(name))
				return true;

			if (!StringUtils.safeEquals(entry.getValue(),
					templateSource.getTemplateText(name)))
				return true;
		}

		// compare removed items
		for (String name : removedTemplates)
			if (names.contains(name))
				return true;

		return false;
	}

	@Override
	protected void resetToDefaults() {
		// Only built-in templates are reset; refreshTemplate ignores the rest.
		for (String name : templateSource.getTemplateNames())
			refreshTemplate(name);
	}

	@Override
	protected void loadValues() {
		templateValues.clear();
		removedTemplates.clear();
		// Cleared before the list model changes, so a selection event fired by setModel commits
		// nothing into the fresh map.
		selectedKey = null;

		String[] templates = templateSource.getTemplateNames();

		// load template values
		if (isLoaded())
			for (String name : templates)
				templateValues.put(name, templateSource.getTemplateText(name));

		// update template list
		templateList.setModel(new ArrayListModel<>(templates));
		// On an empty list JList ignores index 0 and nothing is selected.
		templateList.setSelectedIndex(0);
	}

	/**
	 * Every pending entry is written, unchanged ones too. Removals run after the writes, so a name
	 * both set and removed ends up removed.
	 */
	@Override
	protected void saveValues() {
		// ensure that actual selection is committed
		commitCurrent();

		// store template values
		for (String name : templateValues.keySet()) {
			String value = templateValues.get(name);
			templateSource.setTemplate(name, value);
		}

		// apply removed items
		for (String name : removedTemplates)
			templateSource.removeTemplate(name);

		// clear
		templateValues.clear();
		// After a save the map is empty; the next commitCurrent adds the current text again.
		removedTemplates.clear();

		// flush template values
		templateSource.flush();
	}

	/**
	 * Stores selected template text.
	 */
	private void commitCurrent() {
		// Stores the text even when it is unchanged.
		if (selectedKey != null) {
			String value = templateText.getText();
			templateValues.put(selectedKey, value);
		}
	}

	@Override
	protected void setControlsEnabled(boolean value) {
		// Only these components are toggled; the other buttons follow selection in updateControls.
		ColorUtils.setEnabled(value, new Component[] {templatesLabel, templateList, newButton,
			selectedLabel, templateText});
		updateControls();
	}

	/**
	 * Update according to selection.
	 */
	private void updateControls() {
		// ensure that actual selection is committed
		commitCurrent();

		String value = null;

		// The new selection is read only after the old text has been committed.
		selectedKey = templateList.getSelectedValue();
		if (selectedKey != null) {
			// get template from map of stored modifications
			value = templateValues.get(selectedKey);

			// Without a pending edit the source text is shown.
			if (value == null)
				value = templateSource.getTemplateText(selectedKey);
		}

		// update editor
		templateText.setText(value);
		// Moves the caret to the start and drops any selection.
		templateText.select(0, 0);
		templateText.setEditable(selectedKey != null);

		// update enable state
		boolean enabled = isControlsEnabled();
		// Built-in templates cannot be edited or removed, only reset.
		boolean canModify = enabled && selectedKey != null && !templateSource.isBuiltIn(selectedKey);
		editAction.setEnabled(canModify);
		editButton.setEnabled(canModify);
		removeAction.setEnabled(canModify);
		removeButton.setEnabled(canModify);
		insertVariableButton.setEnabled(enabled && selectedKey != null);

		// update reset button
		updateResetButton();
	}

	final void updateResetButton() {
		// Reset is offered only for a built-in template whose editor text differs from its
		// built-in text.
		boolean enabled = isControlsEnabled()
			&& selectedKey != null
			&& templateSource.isBuiltIn(selectedKey)
			&& !templateText.getText().equals(templateSource.getBuiltInText(selectedKey));
		resetButton.setEnabled(enabled);
	}

	/**
	 * Applies the built-in template value for given key, if it exists as built-in.
	 */
	final void refreshTemplate(String key) {
		if (templateSource.isBuiltIn(key)) {
			String builtInValue = templateSource.getBuiltInText(key);
			// Goes into the pending map; the source is only changed by saveValues.
			templateValues.put(key, builtInValue);

			// The editor is only changed if the reset template is the one shown.
			if (key.equals(selectedKey)) {
				templateText.setText(builtInValue);
				templateText.select(0, 0);
			}
		}
	}

	/**
	 * Validates a new or renamed template.
	 *
	 * @param text The new template name
	 * @param dialog The creation owner
	 * @return <code>true</code>, if valid
	 */
	boolean validateName(String text, NameInputDialog dialog) {
		// The identifier check runs first, then the check for a duplicate among the names shown in
		// the list.
		if (!CodeStrings.isValidIdentifier(text)) {
			MessageDialog.showInformation(dialog, dialog.getTitle(), Messages5.formatMessage(258, text));
			return false;
		}

		// check if name is already used
		if (((ArrayListModel) templateList.getModel()).contains(text)) {
			MessageDialog.showInformation(dialog, dialog.getTitle(), Messages5.formatMessage(259, text));
			return false;
		}

		return true;
	}

	private void initComponents() {
		templatesLabel = new MnemonicLabel();
		JScrollPane JFDTemplateScrollPane = new JScrollPane();
		templateList = new ClassList<String>();
		newButton = new ActionButton();
		editButton = new ActionButton();
		removeButton = new ActionButton();
		resetButton = new ActionButton();
		selectedLabel = new MnemonicLabel();
		insertVariableButton = new ActionButton();
		JScrollPane JFDTemplateTextScrollPane = new JScrollPane();
		templateText = new ValidatingTextArea();

		// ======== this ========
		Container contentPane = getContentPane();
		// Two columns, the second sized to its buttons; six rows, and only the last one (the
		// editor) grows.
		contentPane.setLayout(new MigLayout("insets 0", /* columns */ "[grow,fill][fill]", /* rows */ "[][][][][][grow,fill]"));

		// ---- templatesLabel ----
		templatesLabel.setTextWithMnemonic("&Code templates:");
		templatesLabel.setLabelFor(templateList);

		contentPane.add(templatesLabel, "cell 0 0");

		// ======== JFDTemplateScrollPane ========
		{

			// ---- templateList ----
			templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			JFDTemplateScrollPane.setViewportView(templateList);
		}
		// Spans rows 1 to 3 beside the New, Edit and Remove buttons. "height min" lets it shrink
		// so the growing row goes to the editor.
		contentPane.add(JFDTemplateScrollPane, "cell 0 1 1 3,growy,height min");

		// ---- newButton ----
		newButton.setTextWithMnemonic("&New...");

		contentPane.add(newButton, "cell 1 1");

		// ---- editButton ----
		editButton.setTextWithMnemonic("&Edit...");

		contentPane.add(editButton, "cell 1 2");

		// ---- removeButton ----
		removeButton.setTextWithMnemonic("&Remove");

		contentPane.add(removeButton, "cell 1 3");

		// ---- resetButton ----
		resetButton.setTextWithMnemonic("Rese&t...");

		contentPane.add(resetButton, "cell 1 4");

		// ---- selectedLabel ----
		selectedLabel.setTextWithMnemonic("&Selected template:");
		selectedLabel.setLabelFor(templateText);

		contentPane.add(selectedLabel, "cell 0 4,aligny bottom,growy 0");

		// ---- insertVariableButton ----
		insertVariableButton.setTextWithMnemonic("Insert &Variable");
		insertVariableButton.setIcon(Icons.loadIcon("com/formdev/toolkit/resources/popup_arrow.png"));
		// LEADING puts the text before the arrow icon.
		insertVariableButton.setHorizontalTextPosition(SwingConstants.LEADING);
		insertVariableButton.setFlat(true);

		// Shares cell 0 4 with selectedLabel, aligned to the right.
		contentPane.add(insertVariableButton, "cell 0 4,alignx right,growx 0");

		// ======== JFDTemplateTextScrollPane ========
		{

			// ---- templateText ----
			templateText.setEditable(true);
			templateText.setTabSize(4);
			templateText.setColumns(30);
			templateText.setRows(5);
			templateText.setLargeFont(true);
			JFDTemplateTextScrollPane.setViewportView(templateText);
		}
		// Spans both columns of the growing last row.
		contentPane.add(JFDTemplateTextScrollPane, "cell 0 5 2 1");
	}
}
