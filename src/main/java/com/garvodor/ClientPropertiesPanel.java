/*
 * Shows a table of class-filtered entries that can be edited, with Add, Edit and Remove buttons
 * and Insert, Shift+Insert and Delete keys on the table. The constructor builds the components,
 * installs renderers and key bindings, and wires one shared action object of each kind to both its
 * key and its button. Each call to setClientProperties replaces the table model, so the model
 * field and the table's model stay in step. A table selection listener keeps the edit and remove
 * actions and buttons enabled only when the selection and the panel's enabled state allow them.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to edit client properties.
 */
public class ClientPropertiesPanel
	extends JPanel
{
	/**
	 * Each key links a keystroke in the table's input map to an action in its action map; edit has
	 * no keystroke.
	 */
	private static final String ADD_ACTION_KEY = "add";
	private static final String REMOVE_ACTION_KEY = "remove";

	/**
	 * Replaced, not updated, on every setClientProperties call.
	 */
	ClientPropertiesTableModel model;
	/**
	 * Each action is given this panel.
	 */
	private final AddRowAction addAction = new AddRowAction( this );
	final EditRowAction editAction = new EditRowAction( this );
	private final DeleteRowsAction removeAction = new DeleteRowsAction( this );

	private MnemonicLabel label;
	DesignTable table;
	private ActionButton addButton;
	private ActionButton editButton;
	private ActionButton removeButton;


	public ClientPropertiesPanel() {
		initComponents();

		// Renders every column whose class resolves to Object with the styled renderer.
		table.setDefaultRenderer( Object.class, new StyledTableCellRenderer() );

		// set header renderer
		JTableHeader header = table.getTableHeader();
		header.setDefaultRenderer( new HeaderRenderer() );
		// Keeping columns in place keeps the sort icon, which is set on column index 0, over the
		// first column.
		header.setReorderingAllowed( false );

		// add Insert, Shift+Insert, Delete keys to table
		InputMap inputMap = table.getInputMap();
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_ACTION_KEY );
		// Insert with or without Shift both run the add action.
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK ), ADD_ACTION_KEY );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION_KEY );
		ActionMap actionMap = table.getActionMap();
		actionMap.put( ADD_ACTION_KEY, addAction );
		// These are the same action objects the buttons use, so enabling or disabling them affects
		// the key and the button alike.
		actionMap.put( REMOVE_ACTION_KEY, removeAction );

		table.addMouseListener( new ClientPropertiesMouseListener( this ) );

		// enable/disable buttons depending on table selection
		table.getSelectionModel().addListSelectionListener( e -> updateButtonStates() );

		// set actions on buttons
		addButton.addActionListener( addAction );
		editButton.addActionListener( editAction );
		removeButton.addActionListener( removeAction );

		// default is empty
		setClientProperties( new ClassFilteredEntry[0] );
		// With no rows selected, this disables edit and remove at startup.
		updateButtonStates();
	}

	public ClassFilteredEntry[] getClientProperties() {
		return model.getClientProperties();
	}

	/**
	 * The new model replaces the old one, so any selection is lost; the first column's header
	 * renderer is set again after each new model.
	 */
	public void setClientProperties( ClassFilteredEntry[] clientProperties ) {
		model = new ClientPropertiesTableModel( clientProperties );
		table.setModel( model );

		// first column gets a left-aligned header with a sort ascending icon
		HeaderRenderer ascHeaderRenderer = new HeaderRenderer();
		ascHeaderRenderer.setHorizontalTextPosition( SwingConstants.LEFT );
		ascHeaderRenderer.setHorizontalAlignment( SwingConstants.LEFT );
		ascHeaderRenderer.setIcon( Icons.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );
		table.getColumnModel().getColumn( 0 ).setHeaderRenderer( ascHeaderRenderer );
	}

	/**
	 * Edit needs exactly one selected row and remove needs at least one, and both need the panel
	 * enabled; for example three selected rows enable remove but not edit.
	 */
	private void updateButtonStates() {
		boolean enabled = isEnabled();

		// edit button is enabled if exactly one row is selected
		int selectedRowCount = table.getSelectedRowCount();
		boolean enable = enabled && selectedRowCount == 1;
		// Disabling the action itself also stops the Delete key binding, not just the button.
		editAction.setEnabled( enable );
		editButton.setEnabled( enable );

		// remove button is enabled if at least one row is selected
		enable = enabled && selectedRowCount > 0;
		removeAction.setEnabled( enable );
		removeButton.setEnabled( enable );
	}

	@Override
	public boolean isEnabled() {
		return ColorUtils.adjustEnabled( super.isEnabled() );
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		// Only the label, table and add button are passed here, because the edit and remove
		// buttons also depend on the selection and are set by updateButtonStates just below.
		ColorUtils.setEnabled( enabled, new Component[] { label, table, addButton } );
		updateButtonStates();
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		HyperlinkLabel infoLabel = new HyperlinkLabel();
		label = new MnemonicLabel();
		DesignScrollPane scrollPane = new DesignScrollPane();
		table = new DesignTable();
		JPanel panel = new JPanel();
		addButton = new ActionButton();
		editButton = new ActionButton();
		removeButton = new ActionButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[300,grow,fill]",
			"[top]unrel[][grow,fill][center]"));

		//---- infoLabel ----
		infoLabel.setText("<html>Define client properties that you can set in the Properties view. See <a href=\"https://docs.oracle.com/javase/8/docs/api/javax/swing/JComponent.html#putClientProperty(java.lang.Object,%20java.lang.Object)\">JComponent.putClientProperty()</a> for details about client properties.</html>");
		add(infoLabel, "cell 0 0,width 200");

		//---- label ----
		label.setTextWithMnemonic("&Client properties:");
		// Makes the label's mnemonic move focus to the table.
		label.setLabelFor(table);
		add(label, "cell 0 1");

		//======== scrollPane ========
		{

			//---- table ----
			table.setPreferredViewportSize(new Dimension(200, 100));
			scrollPane.setViewportView(table);
		}
		add(scrollPane, "cell 0 2");

		//======== panel ========
		{
			// The empty growing first column pushes the three buttons to the right edge.
			panel.setLayout(new MigLayout(
				"insets 0",
				"[grow,fill]0[button,fill][button,fill][button,fill]",
				"[center]"));

			//---- addButton ----
			addButton.setTextWithMnemonic("&Add...");
			// Column 0 is the spacer, so the buttons start at column 1.
			panel.add(addButton, "cell 1 0");

			//---- editButton ----
			editButton.setTextWithMnemonic("&Edit...");
			panel.add(editButton, "cell 2 0");

			//---- removeButton ----
			removeButton.setTextWithMnemonic("&Remove");
			panel.add(removeButton, "cell 3 0");
		}
		add(panel, "cell 0 3");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
