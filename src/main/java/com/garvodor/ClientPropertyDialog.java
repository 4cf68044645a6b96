/*
 * Edits one client property entry: its key, the component classes it applies to, its value type,
 * predefined String values and an optional property editor class. applyData loads an existing
 * entry into the fields and records its formatted key, and collectData builds a new entry from the
 * fields. The browse handlers open class choosers that write into the fields, and
 * updateEnabledState makes the predefined-value controls usable only for a String value type. onOk
 * checks the entry before closing: it rejects a formatted key already present in the array given
 * to the constructor, and a value type that Class.forName cannot load.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyEditor;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * JComponent client property editor dialog.
 */
class ClientPropertyDialog
	extends HeaderPanel
{
	/**
	 * Formatted entry keys that onOk checks a new or renamed entry against; a match blocks closing
	 * the dialog.
	 */
	private final String[] classNames;
	/**
	 * Formatted key of the entry loaded by applyData, or null if none was loaded; onOk uses it so
	 * that saving an entry whose key is unchanged does not count as a duplicate.
	 */
	private String lastKey;

	ClientPropertyDialog( Component owner, String[] classNames ) {
		super( owner );
		this.classNames = classNames;

		initComponents();
		setHelpId( "ui.preferences.propertiesview" ); //$NON-NLS-1$

		// Both browse buttons share one handler, which tells them apart by the event source.
		valueTypeBrowseButton.addActionListener( this::onComponentBrowse );
		componentBrowseButton.addActionListener( this::onComponentBrowse );
		valueTypeCombo.addActionListener( e -> updateEnabledState() );
		editorBrowseButton.addActionListener( this::onEditorBrowse );
	}

	ClassFilteredEntry collectData() {
		String key = keyField.getText();
		String valueType = valueTypeCombo.getSelectedItem();
		String cls = StringUtils.emptyToNull( componentClassField.getText() );
		// An empty field yields null rather than an empty array; otherwise the text is split at
		// commas, semicolons and spaces.
		String[] classes = (cls != null) ? StringUtils.split( cls, ",; " ) : null; //$NON-NLS-1$
		String pre = StringUtils.emptyToNull( predefinedArea.getText() );
		// Predefined values are entered one per line, so the text is split at CR and LF
		// characters.
		String[] predefined = (pre != null) ? StringUtils.split( pre, "\r\n" ) : null; //$NON-NLS-1$
		boolean isOptional = !onlyPredefinedCheck.isSelected();
		String editorCls = StringUtils.emptyToNull( editorClassField.getText() );
		return new ClassFilteredEntry( key, valueType, classes, editorCls, predefined, isOptional );
	}

	void applyData( ClassFilteredEntry e ) {
		keyField.setText( e.key );
		valueTypeCombo.setSelectedItem( e.type );
		// Classes are joined with ", " and options with "\n", separators that collectData splits
		// on again, so loading and reading back an entry round-trips these lists.
		componentClassField.setText( (e.classNames != null) ? StringUtils.join( e.classNames, ", " ) : null ); //$NON-NLS-1$
		predefinedArea.setText( (e.options != null) ? StringUtils.join( e.options, "\n" ) : null ); //$NON-NLS-1$
		// The check box has the inverse meaning of the entry's optional flag.
		onlyPredefinedCheck.setSelected( !e.optional );
		editorClassField.setText( e.condition );

		lastKey = EntryFormatter.format( e );

		updateEnabledState();
	}

	private void onComponentBrowse( ActionEvent e ) {
		// The value-type button opens a single-selection chooser and fills the combo box; the
		// component button allows several classes and writes them comma-separated into the class
		// field.
		boolean isValueTypeBrowse = (e.getSource() == valueTypeBrowseButton);
		ClassChooserDialog dlg = new ClassChooserDialog( this, ToolkitRegistry.getSwingToolkit() );
		dlg.setTitle( Messages2.lookup( isValueTypeBrowse ? 1285 : 1288 ) );
		dlg.setTitleText( Messages2.lookup( isValueTypeBrowse ? 1286 : 1289 ) );
		dlg.setDescriptionText( Messages2.lookup( isValueTypeBrowse ? 1287 : 1290 ) );
		if( !isValueTypeBrowse )
			dlg.setMultiSelection( true );
		dlg.setShowInterfaces( false );
		dlg.setBaseType( new ComponentType( 131072, 0, "javax.swing.JComponent", null, "instance of javax.swing.JComponent" ) ); //$NON-NLS-1$ //$NON-NLS-2$
		dlg.setShowAbstractClasses( false );
		// Any result other than 0 leaves the fields as they were.
		if( dlg.showDialog() != 0 )
			return;
		if( isValueTypeBrowse )
			valueTypeCombo.setSelectedItem( dlg.getClassName() );
		else
			componentClassField.setText( StringUtils.join( dlg.getClassNames(), ", " ) ); //$NON-NLS-1$
	}

	private void onEditorBrowse( ActionEvent e ) {
		ClassChooserDialog dlg = new ClassChooserDialog( this, ToolkitRegistry.getSwingToolkit() );
		dlg.setTitle( Messages2.lookup( 1291 ) );
		dlg.setTitleText( Messages2.lookup( 1292 ) );
		dlg.setDescriptionText( Messages2.lookup( 1293 ) );
		dlg.setShowInterfaces( false );
		dlg.setBaseType( new ComponentType( 65536, 0, null, "java.beans.PropertyEditor", "instance of java.beans.PropertyEditor, JavaBean" ) ); //$NON-NLS-1$ //$NON-NLS-2$
		// Rejects any chosen class that does not implement PropertyEditor, showing the class name
		// in a message.
		dlg.setValidator( ( context, name ) -> {
			if( !PropertyEditor.class.isAssignableFrom( name ) ) {
				MessageDialog.showInformation( dlg, dlg.getTitle(), Messages2.format( 1294, name.getName() ) );
				return false;
			}
			return true;
		} );
		if( dlg.showDialog() != 0 )
			return;
		editorClassField.setText( dlg.getClassName() );
	}

	private void updateEnabledState() {
		// The comparison is exact, so a typed value type such as "String" without its package also
		// disables the predefined controls.
		boolean isString = "java.lang.String".equals( valueTypeCombo.getSelectedItem() ); //$NON-NLS-1$
		predefinedLabel.setEnabled( isString );
		predefinedHint.setEnabled( isString );
		predefinedArea.setEnabled( isString );
		predefinedArea.setEditable( isString );
		onlyPredefinedCheck.setEnabled( isString );
	}

	@Override
	public void onOk() {
		ClassFilteredEntry e = collectData();
		String newKey = EntryFormatter.format( e );

		// A new entry (lastKey null) fails if its formatted key already exists; a loaded entry
		// fails only if its key changed and the new key already exists.
		if( (lastKey == null && StringUtils.contains( classNames, newKey )) ||
			(lastKey != null && !lastKey.equals( newKey ) && StringUtils.contains( classNames, newKey )) )
		{
			// key already exists for at least one of the classes
			String classNames = (e.classNames != null) ? StringUtils.join( e.classNames, ", " ) : null; //$NON-NLS-1$
			MessageDialog.showInformation( this, getTitle(),
				Messages2.format( (classNames != null) ? 1283 : 1282, e.key, classNames ) );
			return;
		}

		// check whether value type class exists and can be loaded
		try {
			// Catching Throwable also covers linkage errors and the NullPointerException that
			// forName throws for a null type, so any failure shows the message and keeps the
			// dialog open.
			Class.forName( e.type );
		} catch( Throwable ex ) {
			MessageDialog.showInformation( this, getTitle(), Messages2.format( 1284, e.type ) );
			return;
		}

		// Reached only when both checks pass; every failure returns early above.
		super.onOk();
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel keyLabel = new MnemonicLabel();
		keyField = new TextField();
		MnemonicLabel componentClassLabel = new MnemonicLabel();
		componentClassField = new TextField();
		componentBrowseButton = new ActionButton();
		JLabel componentHint = new JLabel();
		MnemonicLabel valueTypeLabel = new MnemonicLabel();
		valueTypeCombo = new ComboBoxBase<>();
		valueTypeBrowseButton = new ActionButton();
		predefinedLabel = new MnemonicLabel();
		predefinedHint = new MessageTextArea();
		JScrollPane scrollPane1 = new JScrollPane();
		predefinedArea = new ValidatingTextArea();
		onlyPredefinedCheck = new MnemonicCheckBox();
		editorClassLabel = new MnemonicLabel();
		editorClassField = new TextField();
		editorBrowseButton = new ActionButton();

		//======== this ========
		setDescriptionText("Specify a JComponent client property.");
		setTitleText("Client property name and type");
		Container contentPane = getContentPanel();
		// Three columns (label, growing field, button) and seven rows; only row 4, holding the
		// predefined-values area, grows, so extra height goes to that area.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[l]" +
			"[grow,fill]" +
			"[button,fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"unrel" +
			"[center]" +
			"[grow,fill]" +
			"[center]" +
			"unrel" +
			"[center]"));

		//---- keyLabel ----
		keyLabel.setTextWithMnemonic("&Key:");
		keyLabel.setLabelFor(keyField);
		contentPane.add(keyLabel, "cell 0 0");

		//---- keyField ----
		keyField.setSelectAllOnFocus(true);
		keyField.setColumns(20);
		// The key field spans columns 1 and 2 because its row has no button.
		contentPane.add(keyField, "cell 1 0 2 1");

		//---- componentClassLabel ----
		componentClassLabel.setTextWithMnemonic("&Component class(es):");
		componentClassLabel.setLabelFor(componentClassField);
		contentPane.add(componentClassLabel, "cell 0 1");

		//---- componentClassField ----
		componentClassField.setColumns(20);
		contentPane.add(componentClassField, "cell 1 1");

		//---- componentBrowseButton ----
		componentBrowseButton.setTextWithMnemonic("&Browse...");
		contentPane.add(componentBrowseButton, "cell 2 1");

		//---- componentHint ----
		componentHint.setText("If component class is not set, then the client property is shown for all components.");
		// The hint spans all three columns.
		contentPane.add(componentHint, "cell 0 2 3 1");

		//---- valueTypeLabel ----
		valueTypeLabel.setTextWithMnemonic("&Value type:");
		valueTypeLabel.setLabelFor(valueTypeCombo);
		contentPane.add(valueTypeLabel, "cell 0 3");

		//---- valueTypeCombo ----
		valueTypeCombo.setModel(new DefaultComboBoxModel<>(new String[] {
			"java.lang.Boolean",
			"java.lang.Byte",
			"java.lang.Character",
			"java.lang.Double",
			"java.lang.Float",
			"java.lang.Integer",
			"java.lang.Long",
			"java.lang.Object",
			"java.lang.Short",
			"java.lang.String",
			"java.awt.Component",
			"javax.swing.JComponent"
		}));
		valueTypeCombo.setEditable(true);
		valueTypeCombo.setSelectAllOnFocus(true);
		// Index 9 is "java.lang.String" in the list above, so new entries start with String as
		// their value type.
		valueTypeCombo.setSelectedIndex(9);
		contentPane.add(valueTypeCombo, "cell 1 3 2 1");

		//---- valueTypeBrowseButton ----
		valueTypeBrowseButton.setTextWithMnemonic("B&rowse...");
		// Hidden, so the combo box, which also spans column 2 of this row, fills the space.
		valueTypeBrowseButton.setVisible(false);
		contentPane.add(valueTypeBrowseButton, "cell 2 3");

		//---- predefinedLabel ----
		predefinedLabel.setTextWithMnemonic("&Predefined values:");
		predefinedLabel.setLabelFor(predefinedArea);
		// flowy stacks the label and the hint below it inside cell 0 4.
		contentPane.add(predefinedLabel, "flowy,cell 0 4,aligny top,growy 0,gapy 2");

		//---- predefinedHint ----
		predefinedHint.setText("(one value per line; only if value type is java.lang.String)");
		contentPane.add(predefinedHint, "cell 0 4,grow");

		//======== scrollPane1 ========
		{

			//---- predefinedArea ----
			predefinedArea.setRows(5);
			predefinedArea.setColumns(20);
			scrollPane1.setViewportView(predefinedArea);
		}
		contentPane.add(scrollPane1, "cell 1 4 2 1");

		//---- onlyPredefinedCheck ----
		onlyPredefinedCheck.setTextWithMnemonic("&Allow only predefined values");
		contentPane.add(onlyPredefinedCheck, "cell 1 5,alignx left,growx 0");

		//---- editorClassLabel ----
		editorClassLabel.setTextWithMnemonic("Property &editor class:");
		editorClassLabel.setLabelFor(editorClassField);
		contentPane.add(editorClassLabel, "cell 0 6");

		//---- editorClassField ----
		editorClassField.setColumns(20);
		contentPane.add(editorClassField, "cell 1 6");

		//---- editorBrowseButton ----
		editorBrowseButton.setTextWithMnemonic("B&rowse...");
		contentPane.add(editorBrowseButton, "cell 2 6");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private TextField keyField;
	private TextField componentClassField;
	private ActionButton componentBrowseButton;
	private ComboBoxBase<String> valueTypeCombo;
	private ActionButton valueTypeBrowseButton;
	private MnemonicLabel predefinedLabel;
	private MessageTextArea predefinedHint;
	private ValidatingTextArea predefinedArea;
	private MnemonicCheckBox onlyPredefinedCheck;
	private MnemonicLabel editorClassLabel;
	private TextField editorClassField;
	private ActionButton editorBrowseButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
