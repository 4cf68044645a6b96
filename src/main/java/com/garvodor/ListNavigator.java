/*
 * Panel for editing an ordered list of JGoodies FormLayout column specs or row specs. The specs
 * appear as a five-column table, with buttons and key bindings for insert, append, edit, remove
 * and move up/down. A setter first switches the mode (label, template renderer and editor,
 * alignment choices) and then wraps the specs in a fresh table model. Every change to that model
 * is republished as a "specs" property change. Insert and edit go through a SpecEditDialog, while
 * remove and moves work on contiguous selection ranges, last range first.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpec.DefaultAlignment;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel allowing to modify (ordered) lists of ColumnSpecs and RowSpecs.
 */
class ListNavigator extends JPanel {
	//---- constants ----------------------------------------------------------

	public static final String SPECS_PROPERTY = "specs";

	/**
	 * Index of the table column holding the one-based row number.
	 */
	private static final int COLUMN_NUMBER_INDEX = 0;
	private static final int COLUMN_TEMPLATE_INDEX = 1;
	private static final int COLUMN_ALIGNMENT_INDEX = 2;
	private static final int COLUMN_SIZE_INDEX = 3;
	private static final int COLUMN_RESIZE_INDEX = 4;
	/**
	 * setSpecs configures columns 0 to COLUMN_COUNT-1, so this value must not exceed the width and
	 * name arrays or the model's column count.
	 */
	private static final int COLUMN_COUNT = 5;

	/**
	 * Header titles, in the same order as the index constants.
	 */
	static final String[] COLUMN_NAMES = {
		"#",
		"Template",
		"Default alignment",
		"Size",
		"Resize behavior"
	};

	/**
	 * Cell classes for each column. The FormSpec and DefaultAlignment entries select the renderer
	 * and editors that updateForMode installs.
	 */
	static final Class<?>[] COLUMN_CLASSES = {
		Integer.class,
		FormSpec.class,
		DefaultAlignment.class,
		String.class,
		String.class
	};

	/**
	 * Preferred widths in dialog units, converted to pixels for this table in setSpecs.
	 */
	private static final int[] COLUMN_WIDTHS = {
		15,
		60,
		20,
		60,
		20,
	};

	/**
	 * Choices for the alignment combo box in column mode. ROW_ALIGNMENTS below serves row mode.
	 */
	private static final DefaultAlignment[] COLUMN_ALIGNMENTS = {
		ColumnSpec.LEFT,
		ColumnSpec.CENTER,
		ColumnSpec.RIGHT,
		ColumnSpec.FILL
	};

	private static final DefaultAlignment[] ROW_ALIGNMENTS = {
		RowSpec.TOP,
		RowSpec.CENTER,
		RowSpec.BOTTOM,
		RowSpec.FILL
	};

	//---- actions -------------------------

	private static final String INSERT_ACTION = "insert";

	private final Action insertAction;
	private final Action appendAction;

	private static final String REMOVE_ACTION = "remove";

	private final Action removeAction;

	private static final String MOVE_UP_ACTION = "moveUp";
	private static final String MOVE_DOWN_ACTION = "moveDown";

	private final Action moveUpAction;
	private final Action moveDownAction;



	//---- fields ---------------------------------------------------------------

	private final CodeGenContext context;

	/** True if column-specs are edited; false if row-specs. */
	private boolean columnMode = true;

	/** Keeps the column-specs or the row-specs. */
	private FormSpecTableModel specsModel;




	//---- constructors ---------------------------------------------------------

	ListNavigator(CodeGenContext context) {
		// Every action receives this panel, and all of them are created before initComponents
		// builds the buttons they are wired to.
		insertAction = new InsertAction(this);
		appendAction = new PreviousItemAction(this);
		editAction = new DelegatingAction3(this);

		removeAction = new RemoveAction(this);

		moveUpAction = new MoveUpAction2(this);
		moveDownAction = new ActionDelegate(this);

		this.context = context;

		// init components
		initComponents();

		// setup key bindings
		InputMap inputMap = specsTable.getInputMap();
		// Insert, Delete, Alt+Up and Alt+Down on the table map through string keys to the same
		// actions that the buttons use.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), INSERT_ACTION);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), REMOVE_ACTION);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.ALT_DOWN_MASK), MOVE_UP_ACTION);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_DOWN_MASK), MOVE_DOWN_ACTION);
		ActionMap actionMap = specsTable.getActionMap();
		actionMap.put(INSERT_ACTION, insertAction);
		actionMap.put(REMOVE_ACTION, removeAction);
		actionMap.put(MOVE_UP_ACTION, moveUpAction);
		actionMap.put(MOVE_DOWN_ACTION, moveDownAction);

		// attach actions to GUI components
		insertButton.addActionListener(insertAction);
		appendButton.addActionListener(appendAction);
		editButton.addActionListener(editAction);
		removeButton.addActionListener(removeAction);
		moveUpButton.addActionListener(moveUpAction);
		moveDownButton.addActionListener(moveDownAction);

		specsTable.setDefaultRenderer(Object.class, new StyledTableCellRenderer());
		specsTable.addMouseListener(new SpecsMouseListener(this));

		specsTable.getSelectionModel().addListSelectionListener(e-> updateButtons());
		// A JTable client property that stops any cell edit in progress when the table loses
		// focus.
		specsTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		JTableHeader header = specsTable.getTableHeader();
		header.setDefaultRenderer(new HeaderRenderer());
		// Header reordering is turned off because the code addresses columns by fixed index.
		header.setReorderingAllowed(false);

		// The initial state has no selection, so only the insert and append buttons are enabled.
		updateButtons();
	}


	//---- API: accessors and mutators --------------------------------------------

	ColumnSpec[] getColumnSpecs() {
		// The cast relies on the model having last been filled through setColumnSpecs.
		return (ColumnSpec[]) specsModel.toSpecArray();
	}

	/**
	 * Sets new ColumnSpecs to be navigated.
	 *
	 * @param specs	   the ColumnSpecs to be navigated
	 */
	void setColumnSpecs(ColumnSpec[] specs) {
		// The mode must be set before setSpecs, because setSpecs passes columnMode into the new
		// model and the editors depend on it.
		updateForMode(true);						  // true --> columns
		setSpecs(specs);
	}


	RowSpec[] getRowSpecs() {
		return (RowSpec[]) specsModel.toSpecArray();
	}

	/**
	 * Sets new RowSpecs to be navigated.
	 *
	 * @param specs	   the RowSpecs to be navigated
	 */
	void setRowSpecs(RowSpec[] specs) {
		updateForMode(false);						 // false --> rows
		setSpecs(specs);
	}

	FormSpec[] getSpecs() {
		return specsModel.toSpecArray();
	}

	/**
	 * Sets new FormSpecs to be navigated.
	 *
	 * @param specs	   the FormSpecs to be navigated
	 */
	void setSpecs(final FormSpec[] specs) {
		// Each call builds a new model, so listeners that were attached to the previous model stay
		// with it.
		specsModel = new FormSpecTableModel(specs, columnMode);

		// The old value is null, so each model change fires with a newly built spec array as the
		// new value.
		specsModel.addTableModelListener(e-> firePropertyChange(SPECS_PROPERTY, null, getSpecs()));

		specsTable.setModel(specsModel);

		TableColumnModel columnModel = specsTable.getColumnModel();
		// Widths are reapplied after each model swap. The "#" column is also capped at its
		// preferred width and made non-resizable.
		for (int i = 0; i < COLUMN_COUNT; i++) {
			final int width = Sizes.dialogUnitXAsPixel(COLUMN_WIDTHS[i], specsTable);
			TableColumn column = columnModel.getColumn(i);
			column.setPreferredWidth(width);
			if (i == COLUMN_NUMBER_INDEX) {
				column.setMaxWidth(width);
				column.setResizable(false);
			}
		}
		// The new model starts without a selection, so the buttons are refreshed.
		updateButtons();
	}


	//---- helper code ------------------------------------------------------------

	/**
	 * Updates this ListNavigator for column-specs or row-specs.
	 */
	private void updateForMode(boolean columnMode) {
		this.columnMode = columnMode;

		// update label
		columnLabel.setVisible(columnMode);
		rowLabel.setVisible(!columnMode);

		//determine templates to be used
		SpecEntry[] entries = columnMode
							  ? context.getSpecNameRegistry().getColumnSpecEntries()
							  : context.getSpecNameRegistry().getRowSpecEntries();

		// update column for ColumnSpec/RowSpec
		specsTable.setDefaultRenderer(FormSpec.class, new ValueNameRenderer(entries));
		specsTable.setDefaultEditor(FormSpec.class, new DefaultCellEditor(new FormSpecComboBox(entries)));
		// The alignment editor offers the column or the row alignments, depending on the mode.
		specsTable.setDefaultEditor(DefaultAlignment.class, new DefaultCellEditor(new PopDownComboBox(columnMode
																											? COLUMN_ALIGNMENTS
																											: ROW_ALIGNMENTS)));
	}

	/**
	 * Only a command that is the same String instance as REMOVE_ACTION triggers a removal. Every
	 * other command is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand() == REMOVE_ACTION)
			remove();
	}

	final void insert() {
		insertAt(specsTable.getSelectedRow());
	}

	final void insertAt(int row) {
		// With no selection (-1) the spec is appended. For example, with 3 rows and none selected
		// it goes in at row 3 and the dialog shows number 4.
		if (row < 0) {
			row = specsTable.getRowCount();
		}

		// create dialog
		SpecEditDialog dlg = new SpecEditDialog(this, context, false);
		// The dialog number is one-based, while table rows are zero-based.
		dlg.setSpecNumber(row + 1);
		if (columnMode) {
			dlg.setColumnSpec(context.getDefaultColumnSpec());
		} else {
			dlg.setRowSpec(context.getDefaultRowSpec());
		}

		// show dialog
		if (dlg.showDialog() == JOptionPane.OK_OPTION) {
			FormSpec spec = (columnMode) ? dlg.getColumnSpec() : dlg.getRowSpec();
			// The model changes only when the dialog returns OK. The new row is then selected and
			// scrolled into view.
			specsModel.insertSpec(row, spec);

			// select newly added spec
			specsTable.setRowSelectionInterval(row, row);
			specsTable.scrollRectToVisible(specsTable.getCellRect(row, 0, true));
		}
	}

	final void edit() {
		// Editing needs exactly one selected row. Zero rows or a multiple selection do nothing.
		if (specsTable.getSelectedRowCount() != 1)
			return;

		// get selected spec
		int row = specsTable.getSelectedRow();
		FormSpec spec = specsModel.getSpec(row);

		// create dialog
		SpecEditDialog dlg = new SpecEditDialog(this, context, false);
		dlg.setSpecNumber(row + 1);
		if (columnMode) {
			dlg.setColumnSpec((ColumnSpec) spec);
		} else {
			dlg.setRowSpec((RowSpec) spec);
		}

		// show dialog
		if (dlg.showDialog() == JOptionPane.OK_OPTION) {
			// update spec
			spec = (columnMode) ? (FormSpec) dlg.getColumnSpec() : (FormSpec) dlg.getRowSpec();
			// The edited spec replaces the old one at the same row.
			specsModel.setSpec(row, spec);

			// select edited spec
			specsTable.setRowSelectionInterval(row, row);
		}
	}

	final void remove() {
		// get selected specs
		int[] sel = specsTable.getSelectedRows();
		if (sel.length == 0)
			return;

		// remove specs
		// remove ranges in reverse order to avoid renumbering issues
		int[][] ranges = StringUtils.toRanges(sel);
		for (int i = ranges.length - 1; i >= 0; i--)
			specsModel.removeSpecs(ranges[i][0], ranges[i][1]);

		// select one row to keep selection intact
		if (specsTable.getRowCount() > 0) {
			// Reselects the first removed index, clamped to the new last row. For example,
			// removing rows 3 to 4 from 5 rows leaves 3 rows and selects row min(3, 2) = 2.
			int row = Math.min(sel[0], specsTable.getRowCount() - 1);
			specsTable.setRowSelectionInterval(row, row);
		}
	}

	private boolean canMoveUp() {
		// Moving up is blocked when row 0 is selected, because that row cannot move any higher.
		return specsTable.getSelectedRowCount() > 0 && !specsTable.isRowSelected(0);
	}

	private boolean canMoveDown() {
		// With an empty table the selected count is 0, so this returns false before the -1 row
		// check can matter.
		return specsTable.getSelectedRowCount() > 0 && !specsTable.isRowSelected(specsTable.getRowCount() - 1);
	}

	final void moveUp() {
		if (!canMoveUp()) return;

		ListSelectionModel selModel = specsTable.getSelectionModel();

		// move specs
		// process ranges in reverse order to avoid renumbering issues
		int[][] ranges = StringUtils.toRanges(specsTable.getSelectedRows());
		for (int i = ranges.length - 1; i >= 0; i--) {
			int r1 = ranges[i][0];
			int r2 = ranges[i][1];
			// Moves rows r1 to r2 up by one. The selection follows, so row r1-1 becomes selected
			// and row r2 is cleared; for example, range 2 to 3 ends up as 1 to 2.
			specsModel.moveSpecsUp(r1, r2);

			// fix selection
			selModel.addSelectionInterval(r1 - 1, r1 - 1);
			selModel.removeSelectionInterval(r2, r2);
		}
	}

	final void moveDown() {
		if (!canMoveDown()) return;

		ListSelectionModel selModel = specsTable.getSelectionModel();

		// move specs
		// process ranges in reverse order to avoid renumbering issues
		int[][] ranges = StringUtils.toRanges(specsTable.getSelectedRows());
		for (int i = ranges.length - 1; i >= 0; i--) {
			int r1 = ranges[i][0];
			int r2 = ranges[i][1];
			// The mirror of moveUp: row r2+1 becomes selected and row r1 is cleared. For example,
			// range 2 to 3 ends up as 3 to 4.
			specsModel.moveSpecsDown(r1, r2);

			// fix selection
			selModel.addSelectionInterval(r2 + 1, r2 + 1);
			selModel.removeSelectionInterval(r1, r1);
		}
	}

	private void updateButtons() {
		int selCount = specsTable.getSelectedRowCount();

		// Edit needs exactly one selected row, remove needs at least one, and the move buttons
		// follow the same checks as the actions.
		editButton.setEnabled(selCount == 1);
		removeButton.setEnabled(selCount > 0);
		moveUpButton.setEnabled(canMoveUp());
		moveDownButton.setEnabled(canMoveDown());
	}


	//---- initializing of GUI components ---------------------------------------

	private void initComponents() {
		columnLabel = new MnemonicLabel();
		rowLabel = new MnemonicLabel();
		tableScrollPane = new DesignScrollPane();
		specsTable = new DesignTable();
		insertButton = new ActionButton();
		appendButton = new ActionButton();
		editButton = new ActionButton();
		removeButton = new ActionButton();
		moveUpButton = new ActionButton();
		moveDownButton = new ActionButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			"[grow,fill][fill]",
			"[][][][][]unrel[][][grow]"));

		//---- columnLabel ----
		columnLabel.setTextWithMnemonic("Column &specifications:");
		columnLabel.setLabelFor(specsTable);
		// Both labels share cell 0 0. updateForMode makes exactly one visible, and hidemode 3 lets
		// the hidden label take no space.
		add(columnLabel, "cell 0 0");

		//---- rowLabel ----
		rowLabel.setTextWithMnemonic("Row &specifications:");
		rowLabel.setLabelFor(specsTable);
		add(rowLabel, "cell 0 0");

		//======== tableScrollPane ========
		{

			//---- specsTable ----
			specsTable.setPreferredViewportSize(new Dimension(350, 200));
			tableScrollPane.setViewportView(specsTable);
		}
		// The table spans column 0 from row 1 through row 7 and grows vertically, beside the
		// button column.
		add(tableScrollPane, "cell 0 1 1 7,growy");

		//---- insertButton ----
		insertButton.setTextWithMnemonic("&Insert...");
		add(insertButton, "cell 1 1");

		//---- appendButton ----
		appendButton.setTextWithMnemonic("&Append...");
		add(appendButton, "cell 1 2");

		//---- editButton ----
		editButton.setTextWithMnemonic("&Edit...");
		add(editButton, "cell 1 3");

		//---- removeButton ----
		removeButton.setTextWithMnemonic("&Remove");
		add(removeButton, "cell 1 4");

		//---- moveUpButton ----
		moveUpButton.setTextWithMnemonic("Move &Up");
		// Move Up sits in row 5, after the unrelated gap in the row constraints, which separates
		// the move buttons from the editing buttons.
		add(moveUpButton, "cell 1 5");

		//---- moveDownButton ----
		moveDownButton.setTextWithMnemonic("Move &Down");
		add(moveDownButton, "cell 1 6");
	}

	private MnemonicLabel columnLabel;
	private MnemonicLabel rowLabel;
	private DesignScrollPane tableScrollPane;
	private DesignTable specsTable;
	private ActionButton insertButton;
	private ActionButton appendButton;
	private ActionButton editButton;
	private ActionButton removeButton;
	private ActionButton moveUpButton;
	private ActionButton moveDownButton;
	/**
	 * Assigned in the constructor together with the other actions and wired to the edit button.
	 */
	private final Action editAction;
}
