/*
 * Lets the user pick either all preferences or a subset chosen from a list, then reports the
 * chosen names or the property names they expand to. Two grouped radio buttons switch the scope,
 * and the list and the select-all and deselect-all buttons are enabled only in "selected" mode.
 * The constructor builds the controls, fills the list from the registry's property names and
 * selects "all". The two buttons exist only once layoutButtons has run, so updateEnabledState must
 * tolerate their absence.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class PreferencesDialogPanel
	extends HeaderPanel
{
	// Action parameter values
	private static final int ACTION_FIRST = 100;
	/**
	 * Codes passed to createButton and matched again in handleButtonAction: ACTION_FIRST selects
	 * every list entry, ACTION_SECOND clears the selection.
	 */
	private static final int ACTION_SECOND = 101;

	/**
	 * Source of the preference names and their properties.
	 */
	private final ClassTreeRegistry preferences;

	// UI controls
	private JButton firstButton;
	/**
	 * Stays null until layoutButtons creates the buttons.
	 */
	private JButton secondButton;
	private MnemonicRadioButton allRadio;
	private MnemonicRadioButton selectedRadio;
	private SelectionList<String> preferenceList;


	public PreferencesDialogPanel(Component owner, ClassTreeRegistry pref) {
		super(owner);

		this.preferences = pref;

		// Initialize components
		initComponents();

		// Handle change of selection mode between "all" and "selected preferences only" 
		ActionListener actionListener = e -> updateEnabledState();
		allRadio.addActionListener(actionListener);
		selectedRadio.addActionListener(actionListener);

		// Add preferences to list box
		String[] names = pref.propertyNames();
		// The model is sized once for all names, then filled in registry order, with the
		// case-insensitive comparator handed to the model.
		ArrayListModel modelElements = new ArrayListModel(String.CASE_INSENSITIVE_ORDER);
		modelElements.ensureCapacity(names.length);
		for (String name : names) {
			modelElements.addElement(name);
		}
		// setSelectedNames casts the list model to DefaultListModel<String>, so it depends on the
		// model set here.
		preferenceList.setModel(modelElements);

		// Update initial UI state
		selectScope(true);
		updateEnabledState();
	}

	private void updateEnabledState() {
		// Everything below follows the "selected" radio: with "all" chosen, the list and both
		// buttons are disabled.
		boolean boSelected = selectedRadio.isSelected();

		preferenceList.setEnabled(boSelected);

		// The buttons don't exist before layoutButtons, which updates them once it made them.
		if (firstButton == null)
			return;
		firstButton.setEnabled(boSelected);
		secondButton.setEnabled(boSelected);
	}

	public boolean isAllSelected() {
		return allRadio.isSelected();
	}

	public void selectScope(boolean selectAll) {
		if (selectAll) {
			allRadio.setSelected(true);
		} else {
			selectedRadio.setSelected(true);
		}

		updateEnabledState();
	}

	public String[] getSelectedNames() {
		// Each value is cast to String, which holds as long as the list is filled only by the
		// constructor.
		Object[] selectedValues = preferenceList.collectSelectedValues();

		String[] selectedNames = new String[selectedValues.length];
		for (int i = 0; i < selectedValues.length; i++) {
			selectedNames[i] = (( String ) selectedValues[i]);
		}

		return selectedNames;
	}

	public void setSelectedNames(String[] selectedNames) {
		// The old selection is always cleared first. A null array leaves nothing selected, and
		// names missing from the model, where indexOf gives -1, are skipped without error.
		preferenceList.deselectAll();

		if (selectedNames != null) {
			DefaultListModel<String> modelElements = ( DefaultListModel<String> ) preferenceList.getModel();
			for (String selectedName : selectedNames) {
				int nameIndex = modelElements.indexOf(selectedName);
				if (nameIndex >= 0) {
					preferenceList.addRange(nameIndex, nameIndex);
				}
			}
		}
	}

	public String[] getExpandedNames() {
		Object[] selectedValues = preferenceList.collectSelectedValues();
		ArrayList<String> propertyNameList = new ArrayList<>(selectedValues.length);

		for (Object selectedValue : selectedValues) {
			// Each selected preference's registry property is split on ", " and every part is
			// appended. Names shared by several preferences appear more than once, and the initial
			// capacity is only a hint, since one entry can expand to many names.
			String[] propertyNames = StringUtils.split(preferences.getProperty(( String ) selectedValue), ", ");
			for (String name : propertyNames) {
				propertyNameList.add(name);
			}
		}

		// Return list of property names
		return propertyNameList.toArray(new String[propertyNameList.size()]);
	}

	// Adds the select/deselect buttons before the buttons of the base class
	@Override
	protected void layoutButtons(ButtonBarBuilder builder) {
		// Add buttons that select or deselect all preferences
		firstButton = createButton(ACTION_FIRST, PreferencesMessages.getString(768));
		// The buttons are created only here, and updateEnabledState at the end brings them in line
		// with the current radio choice.
		secondButton = createButton(ACTION_SECOND, PreferencesMessages.getString(769));

		builder.addComponent(firstButton);
		builder.gapRelated();

		builder.addComponent(secondButton);
		// Five unrelated gaps separate these two list buttons from the buttons the base class adds
		// next.
		builder.gapUnrelated();
		builder.gapUnrelated();
		builder.gapUnrelated();
		builder.gapUnrelated();
		builder.gapUnrelated();

		// Call implementation in base class
		super.layoutButtons(builder);

		// Update state of new controls
		updateEnabledState();
	}

	// Override handleAction() method to implement actions requested by clicking a button
	@Override
	protected void handleButtonAction(int action) {
		// Selecting from index 0 to size - 1 covers every entry. Any code other than the two
		// defined here goes to the base class.
		if (action == ACTION_FIRST) {
			preferenceList.selectRange(0, preferenceList.getModel().getSize() - 1);
		} else if (action == ACTION_SECOND) {
			preferenceList.deselectAll();
		} else {
			// Let base class handle other actions
			super.handleButtonAction(action);
		}
	}

	private void initComponents() {
		allRadio = new MnemonicRadioButton();
		selectedRadio = new MnemonicRadioButton();
		JScrollPane scrollPane = new JScrollPane();
		preferenceList = new SelectionList<>();

		Container contentArea = getContentPanel();

		contentArea.setLayout(new MigLayout(
			"insets 0",
			"[grow,fill]",
			"[center]" +
				"[center]" +
				"[grow,fill]"));

		//---- allRadio ----
		allRadio.setTextWithMnemonic("&All preferences");
		// allRadio starts selected, and the constructor selects it again through
		// selectScope(true).
		allRadio.setSelected(true);
		contentArea.add(allRadio, "cell 0 0,alignx left,growx 0");

		//---- selectedRadio ----
		selectedRadio.setTextWithMnemonic("&Preferences selected below");
		contentArea.add(selectedRadio, "cell 0 1,alignx left,growx 0");

		{
			// Fifteen visible rows set the list's preferred height inside the scroll pane.
			preferenceList.setVisibleRowCount(15);
			preferenceList.setAutoFit(true);
			scrollPane.setViewportView(preferenceList);
		}
		contentArea.add(scrollPane, "cell 0 2");

		// The group makes the radios exclusive, so when isAllSelected returns false, selectedRadio
		// is the one selected.
		final ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(allRadio);
		buttonGroup.add(selectedRadio);
	}
}
