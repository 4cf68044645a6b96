/*
 * Detail view for the log record selected in the owner's table. selectRecord moves the table
 * selection, reads that row's record, and fills in the date, source method name, formatted message
 * and stack trace. The previous and next buttons call it with the neighbouring row. The copy
 * button hands the record shown last to the owner.
 */
package com.garvodor;

import java.awt.Insets;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.LogRecord;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

class ErrorLogPanel2
	extends JPanel
	implements DisplayNameProvider
{
	/**
	 * Set only by selectRecord, so the copy button sees null until a row has been selected.
	 */
	private LogRecord logRecord;

	private MnemonicLabel dateCaption;
	private JLabel dateLabel;
	private ActionButton previousButton;
	private ActionButton nextButton;
	private ActionButton copyButton;
	private MnemonicLabel componentCaption;
	private JLabel componentLabel;
	private MnemonicLabel messageCaption;
	private JScrollPane messageScroll;
	private ValidatingTextArea messageArea;
	private MnemonicLabel stackTraceCaption;
	private JScrollPane stackTraceScroll;
	private ValidatingTextArea stackTraceArea;

	final ErrorLogPanel owner;

	ErrorLogPanel2( ErrorLogPanel owner ) {
		this.owner = owner;

		initComponents();

		// Navigation is relative to the table's current selection, not to the record shown here.
		previousButton.addActionListener( e -> selectRecord( owner.table.getSelectedRow() - 1 ) );
		nextButton.addActionListener( e -> selectRecord( owner.table.getSelectedRow() + 1 ) );
		copyButton.addActionListener( e -> owner.copyToClipboard( logRecord ) );
	}

	/**
	 * row must be a valid table row index. The table selection, scroll position, fields and button
	 * states are all updated from it.
	 */
	void selectRecord( int row ) {
		owner.table.setRowSelectionInterval( row, row );
		owner.table.scrollRectToVisible( owner.table.getCellRect( row, 0, true ) );

		logRecord = owner.tableModel.getRecord( row );
		String methodName = logRecord.getSourceMethodName();

		// The date and time are formatted in the default locale's styles.
		dateLabel.setText( MessageFormat.format(
			"{0,date} {0,time}", new Date( logRecord.getMillis() ) ) );
		// The same fallback text is used for a missing method name and for a record without an
		// exception.
		componentLabel.setText( (methodName != null) ? methodName : Messages.get( 2822 ) );
		messageArea.setText( ErrorLogPanel.formatter.formatMessage( logRecord ) );
		Throwable ex = logRecord.getThrown();
		if( ex != null ) {
			// StringWriter starts with capacity 200 and grows as the trace needs.
			StringWriter sw = new StringWriter( 200 );
			ex.printStackTrace( new PrintWriter( sw ) );
			stackTraceArea.setText( sw.toString() );
		} else
			stackTraceArea.setText( Messages.get( 2822 ) );

		// scroll to beginning
		messageArea.select( 0, 0 );
		stackTraceArea.select( 0, 0 );

		previousButton.setEnabled( row > 0 );
		// For example, with 5 rows and row 4 shown, 4 < 4 is false, so next is disabled. At row 0,
		// previous is disabled.
		nextButton.setEnabled( row < owner.tableModel.getRowCount() - 1 );
	}

	@Override
	public String getDisplayName() {
		// Returns a fixed key string.
		return "ui.error_log_view";
	}

	private void initComponents() {
		dateCaption = new MnemonicLabel();
		dateLabel = new JLabel();
		previousButton = new ActionButton();
		nextButton = new ActionButton();
		copyButton = new ActionButton();
		componentCaption = new MnemonicLabel();
		componentLabel = new JLabel();
		messageCaption = new MnemonicLabel();
		messageScroll = new JScrollPane();
		messageArea = new ValidatingTextArea();
		stackTraceCaption = new MnemonicLabel();
		stackTraceScroll = new JScrollPane();
		stackTraceArea = new ValidatingTextArea();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[][grow,fill][fill]",
			// rows
			"[center][center][]unrel[][grow,fill]"));

		//---- dateCaption ----
		dateCaption.setTextWithMnemonic("Date:");
		add(dateCaption, "cell 0 0");
		add(dateLabel, "cell 1 0");

		//---- previousButton ----
		previousButton.setIcon(Icons.loadIcon("com/formdev/toolkit/resources/actions/nav_up.png"));
		previousButton.setSquare(true);
		previousButton.setToolTipText("Previous Error");
		// flowy stacks the three buttons vertically in column 2, spanning rows 0 to 2.
		add(previousButton, "flowy,cell 2 0 1 3");

		//---- nextButton ----
		nextButton.setIcon(Icons.loadIcon("com/formdev/toolkit/resources/actions/nav_down.png"));
		nextButton.setSquare(true);
		nextButton.setToolTipText("Next Error");
		add(nextButton, "cell 2 0 1 3,gapy 0");

		//---- copyButton ----
		copyButton.setSquare(true);
		copyButton.setIcon(Icons.loadIcon("com/formdev/toolkit/resources/actions/copy.png"));
		copyButton.setToolTipText("Copy to clipboard");
		add(copyButton, "cell 2 0 1 3");

		//---- componentCaption ----
		componentCaption.setTextWithMnemonic("Component:");
		add(componentCaption, "cell 0 1");
		add(componentLabel, "cell 1 1");

		//---- messageCaption ----
		messageCaption.setTextWithMnemonic("Message:");
		add(messageCaption, "cell 0 2");

		//======== messageScroll ========
		{

			//---- messageArea ----
			messageArea.setRows(3);
			messageArea.setEditable(false);
			messageArea.setTabSize(4);
			messageArea.setLineWrap(true);
			messageArea.setWrapStyleWord(true);
			messageArea.setMargin(new Insets(0, 3, 0, 3));
			messageScroll.setViewportView(messageArea);
		}
		add(messageScroll, "cell 1 2");

		//---- stackTraceCaption ----
		stackTraceCaption.setTextWithMnemonic("Exception Stack Trace:");
		add(stackTraceCaption, "cell 0 3 2 1,aligny bottom,growy 0");

		//======== stackTraceScroll ========
		{

			//---- stackTraceArea ----
			stackTraceArea.setRows(15);
			stackTraceArea.setColumns(80);
			stackTraceArea.setEditable(false);
			stackTraceArea.setTabSize(4);
			stackTraceScroll.setViewportView(stackTraceArea);
		}
		// The stack trace spans all three columns in the growing last row.
		add(stackTraceScroll, "cell 0 4 3 1");
	}
}
