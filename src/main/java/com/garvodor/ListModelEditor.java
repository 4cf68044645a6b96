/*
 * Edits a SpinnerListModel as text, one item per line, with a combo box that picks the initial
 * value. Typing only records the time of the edit. A Swing timer runs while the panel is
 * displayable and ticks every 200 ms; once 200 ms have passed since the last edit, it rebuilds the
 * combo items from the text and pushes a new model to the owner. Choosing a combo item pushes a
 * model straight away. setModel fills both controls with syncing turned off, so loading a model is
 * not written back to the owner.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

/**
 * Editor for list models (SpinnerListModel).
 */
class ListModelEditor
	extends JPanel
	implements SpinnerModelProvider
{
	/**
	 * Serves both as the timer period and as the quiet time required after the last edit.
	 */
	private static final int UPDATE_DELAY_MS = 200;

	private Timer updateTimer;
	/**
	 * Zero means no edit is pending.
	 */
	private long lastEditTime;
	/**
	 * While false, commitValue does nothing; setModel turns it off while it changes the controls.
	 */
	private boolean syncEnabled = true;

	ListModelEditor( ModelEditorHost owner ) {
		this.owner = owner;

		initComponents();

		// remember time of last text change; the timer updates the value combo box later
		textArea.addChangeListener( e -> lastEditTime = System.currentTimeMillis() );
		// Every action event from the combo commits a model built from the current text and
		// selection.
		valueCombo.addActionListener( e -> commitValue() );
	}

	@Override
	public String toString() {
		return "List";
	}

	@Override
	public Class<? extends SpinnerModel> getModelClass() {
		return SpinnerListModel.class;
	}

	@Override
	public SpinnerModel createModel() {
		// parse text
		String text = textArea.getText();
		// Splits on '\n' only, and StringTokenizer drops empty tokens, so "a\n\nb" gives [a, b].
		// Text with no tokens gives SpinnerListModel's no-argument model.
		StringTokenizer st = new StringTokenizer( text, "\n" );
		ArrayList<String> values = new ArrayList<>();
		while( st.hasMoreTokens() )
			values.add( st.nextToken() );

		// check whether list is empty
		if( values.size() == 0 )
			return new SpinnerListModel();

		// create list model
		SpinnerListModel listModel = new SpinnerListModel( values );

		// set selected value
		Object selectedValue = valueCombo.getSelectedItem();
		// Keeps the combo's selected item if it is still in the list, otherwise takes the item at
		// the same index. For example, with items [a, b, c] and b selected, editing the text to
		// [a, x, c] selects x. If the index is out of range, the model keeps its default first
		// item.
		if( values.contains( selectedValue ) )
			listModel.setValue( selectedValue );
		else {
			int selectedIndex = valueCombo.getSelectedIndex();
			if( selectedIndex >= 0 && selectedIndex < values.size() )
				listModel.setValue( values.get( selectedIndex ) );
		}

		return listModel;
	}

	@Override
	public void setModel( SpinnerModel model ) {
		// The old flag is saved and restored, not forced to true, so an outer disabled state
		// survives.
		boolean oldSyncEnabled = syncEnabled;
		syncEnabled = false;
		// Only a SpinnerListModel is accepted; any other model throws ClassCastException.
		SpinnerListModel listModel = (SpinnerListModel) model;
		List<?> values = listModel.getList();

		// set items text
		StringBuilder buf = new StringBuilder();
		// Joins the items' string forms with '\n', the inverse of createModel's split. Empty items
		// would be dropped on the next parse.
		for( int i = 0, size = values.size(); i < size; i++ ) {
			if( i > 0 )
				buf.append( '\n' );
			buf.append( values.get( i ) );
		}
		textArea.setText( buf.toString() );
		textArea.select( 0, 0 ); // scroll to top

		updateValueCombo( listModel );
		// Clears any pending edit so the timer does not re-parse the text just loaded.
		lastEditTime = 0;
		syncEnabled = oldSyncEnabled;
	}

	private void updateValueCombo( SpinnerListModel listModel ) {
		DefaultComboBoxModel<Object> comboModel =
			new DefaultComboBoxModel<>( listModel.getList().toArray() );
		// The selection is set on the new combo model before it is installed, so the combo shows
		// the model's current value.
		comboModel.setSelectedItem( listModel.getValue() );
		valueCombo.setModel( comboModel );
	}

	/**
	 * Only the timer calls this. It rebuilds the combo items from the text, then commits; the
	 * second createModel call sees the new combo, so the selection carries over by item or by
	 * index.
	 */
	private void refreshFromText() {
		updateValueCombo( (SpinnerListModel) createModel() );
		commitValue();
	}

	private void commitValue() {
		if( !syncEnabled )
			return;

		owner.setValue( createModel() );
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// start timer that monitors whether text changed, so
		// that value combo box can be updated
		updateTimer = new Timer( UPDATE_DELAY_MS, e -> {
			// For example, an edit at t=1000 is picked up by the first tick at or after t=1200.
			// Further typing moves the deadline, so a burst of edits causes one refresh.
			if( lastEditTime != 0 &&
				System.currentTimeMillis() >= (lastEditTime + UPDATE_DELAY_MS) )
			{
				// Reset before refreshing so the same edit is not processed twice.
				lastEditTime = 0;
				refreshFromText();
			}
		} );
		updateTimer.start();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		// stop timer that monitors whether text changed
		updateTimer.stop();
		updateTimer = null;
	}

	/**
	 * A two-column MigLayout: the text area spans both columns, two hint labels follow it, and the
	 * last row pairs the value label with the combo.
	 */
	private void initComponents() {
		MnemonicLabel label1 = new MnemonicLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		textArea = new ValidatingTextArea();
		MnemonicLabel label3 = new MnemonicLabel();
		MnemonicLabel label4 = new MnemonicLabel();
		label2 = new MnemonicLabel();
		valueCombo = new ComboBoxBase<>();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[80:n,fill][100:n,grow,fill]",
			"[center]" +
			"[grow,fill]" +
			"[center]0" +
			"[center]" +
			"[center]"));

		//---- label1 ----
		label1.setTextWithMnemonic("&List model items:");
		label1.setLabelFor(textArea);
		add(label1, "cell 0 0 2 1");

		//======== scrollPane1 ========
		{

			//---- textArea ----
			textArea.setColumns(10);
			textArea.setRows(5);
			textArea.setTabSize(4);
			scrollPane1.setViewportView(textArea);
		}
		add(scrollPane1, "cell 0 1 2 1");

		//---- label3 ----
		label3.setTextWithMnemonic("Each line in the above text field represents");
		add(label3, "cell 0 2 2 1");

		//---- label4 ----
		label4.setTextWithMnemonic("a value in the model.");
		add(label4, "cell 0 3 2 1");

		//---- label2 ----
		label2.setTextWithMnemonic("Initial &value:");
		label2.setLabelFor(valueCombo);
		add(label2, "cell 0 4");

		//---- valueCombo ----
		valueCombo.setPrototypeDisplayValue("dummy");
		add(valueCombo, "cell 1 4");
	}

	private ValidatingTextArea textArea;
	private MnemonicLabel label2;
	private ComboBoxBase<Object> valueCombo;

	final ModelEditorHost owner;
}
