/*
 * Edits a custom FormLayout column/row template. setTemplate copies a ComponentSpec into the
 * fields, selects the matching radio button and remembers the original specs and id. The radios
 * then switch the spec panel and the code fields between columns, rows and both. createTemplate
 * builds a new ComponentSpec from the current fields. onOk checks the identifier before closing.
 * In both mode only a column spec is edited, and the row spec is derived from it by mapping
 * horizontal alignments and dialog units to vertical ones.
 */
package com.garvodor;

import com.jgoodies.forms.layout.BoundedSize;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Size;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for editing a FormLayout ({@link com.jgoodies.forms.layout.FormLayout})
 * custom column/row template ({@link ComponentSpec}).
 */
class FormLayoutTemplateDialog
	extends HeaderPanel
{
	/**
	 * Ids of the other templates; onOk rejects an identifier found here unless it is the edited
	 * template's own unchanged id.
	 */
	private final String[] existingIds;
	/**
	 * Id of the template passed to setTemplate, or null while creating a new one; onOk uses it to
	 * ask before a rename and to skip the duplicate check when the id is kept.
	 */
	private String originalId;

	/**
	 * Specs of the template given to setTemplate; createTemplate returns these same instances when
	 * sameSpec finds the edited specs equivalent.
	 */
	private ColumnSpec columnSpec;
	private RowSpec rowSpec;

	private TextField nameField;
	private TextField identifierField;
	private MnemonicRadioButton columnsRadio;
	private MnemonicRadioButton rowsRadio;
	private MnemonicRadioButton bothRadio;
	private MnemonicCheckBox gapsCheckBox;
	private FormSpecPanel specPanel;
	private JPanel customCodePanel;
	private MnemonicLabel columnCodeLabel;
	private TextField columnCodeField;
	private MnemonicLabel rowCodeLabel;
	private TextField rowCodeField;

	/**
	 * @param owner         the parent component
	 * @param existingIds   ids of other existing {@link ComponentSpec}
	 * @param formatVersion format version of the current form
	 *                      (the "Java code" panel is hidden for version 10200 and later)
	 */
	FormLayoutTemplateDialog( Component owner, String[] existingIds, int formatVersion ) {
		super( owner );
		this.existingIds = existingIds;
		// initComponents must run before the code below, because it creates customCodePanel and
		// the radio buttons that this code reads.
		initComponents();
		setHelpId( "ui.preferences.formlayout_custom" );

		// hide Java code panel for newer format versions
		if( formatVersion >= 10200 )
			customCodePanel.setVisible( false );

		// initialize listeners
		columnsRadio.addActionListener( this::onModeChanged );
		rowsRadio.addActionListener( this::onModeChanged );
		bothRadio.addActionListener( this::onModeChanged );
	}

	/**
	 * Create template from current settings in dialog.
	 */
    ComponentSpec createTemplate() {
		// check which column and row specs should be stored in the template
		ColumnSpec columnSpec = null;
		RowSpec rowSpec = null;
		// The three radios share one ButtonGroup and bothRadio starts selected, so exactly one
		// mode applies and the final else handles both.
		if( columnsRadio.isSelected() )
			// only column spec
			columnSpec = specPanel.getColumnSpec();
		else if( rowsRadio.isSelected() )
			// only row spec
			rowSpec = specPanel.getRowSpec();
		else {
			// both column and row spec
			columnSpec = specPanel.getColumnSpec();

			// create RowSpec from ColumnSpec by converting the size
			rowSpec = toRowSpec( columnSpec );
		}

		// if specs are not changed, just use same instances
		if( sameSpec( columnSpec, this.columnSpec ) )
			columnSpec = this.columnSpec;
		// Reuses the loaded instance when only the object differs; e.g. a both template whose
		// stored row spec equals the one derived from the unchanged column spec keeps its original
		// RowSpec.
		if( sameSpec( rowSpec, this.rowSpec ) )
			rowSpec = this.rowSpec;

		// create new template
		return new ComponentSpec(
			nameField.getText(),
			identifierField.getText(),
			columnSpec,
			rowSpec,
			gapsCheckBox.isSelected(),
			StringUtils.trimToNull( columnCodeField.getText() ),
			StringUtils.trimToNull( rowCodeField.getText() ) );
    }

	/**
	 * Show information of template in dialog.
	 */
    void setTemplate( ComponentSpec spec ) {
		nameField.setText( spec.getName() );
		identifierField.setText( spec.getId() );
		gapsCheckBox.setSelected( spec.isResizable() );
		columnCodeField.setText( spec.getInfoText() );
		rowCodeField.setText( spec.getNoteText() );

		// Remembered so that onOk can tell a rename from keeping the same id.
		originalId = spec.getId();

		// determine column and row specs
		columnSpec = spec.getColumnSpec();
		rowSpec = spec.getRowSpec();
		// Both specs present selects both mode, else whichever one is set; a template with neither
		// throws IllegalArgumentException before any enabled state is updated.
		if( columnSpec != null && rowSpec != null ) {
			// both column and row spec
			bothRadio.setSelected( true );
			specPanel.setSpec( columnSpec );
			specPanel.setSpecMode( true, true );
		} else if( columnSpec != null ) {
			// only column spec
			columnsRadio.setSelected( true );
			specPanel.setSpec( columnSpec );
		} else if( rowSpec != null ) {
			// only row spec
			rowsRadio.setSelected( true );
			specPanel.setSpec( rowSpec );
		} else
			throw new IllegalArgumentException();

		// enable/disable the other controls according to selected mode
		updateEnabledState();
	}

	/**
	 * Compares by default alignment, size and resize weight instead of object identity; two nulls
	 * match through the identity check, a single null never matches.
	 */
	private boolean sameSpec( FormSpec s1, FormSpec s2 ) {
		if( s1 == s2 )
			return true;
		if( s1 == null || s2 == null )
			return false;
		return s1.getDefaultAlignment().equals( s2.getDefaultAlignment() )
			&& s1.getSize().equals( s2.getSize() )
			&& s1.getResizeWeight() == s2.getResizeWeight();
	}

	/**
	 * LEFT becomes TOP and RIGHT becomes BOTTOM; any other alignment is passed through unchanged,
	 * while the size is converted and the resize weight copied.
	 */
	private RowSpec toRowSpec( ColumnSpec s1 ) {
		FormSpec.DefaultAlignment rowAlign = s1.getDefaultAlignment();
		if( rowAlign == ColumnSpec.LEFT )
			rowAlign = RowSpec.TOP;
		else if( rowAlign == ColumnSpec.RIGHT )
			rowAlign = RowSpec.BOTTOM;

		return new RowSpec( rowAlign, convertSize( s1.getSize() ), s1.getResizeWeight() );
	}

	/**
	 * A ConstantSize in DLUX is rebuilt with the same value in DLUY, e.g. 4 horizontal dialog
	 * units become 4 vertical ones. A BoundedSize is rebuilt with its basis and both bounds
	 * converted recursively, and a null bound stays null because instanceof fails on null. Every
	 * other size, including constants in other units, is returned unchanged.
	 */
	private Size convertSize( Size s1 ) {
		if( s1 instanceof ConstantSize ) {
			ConstantSize cs = (ConstantSize) s1;
			if( cs.getUnit() == ConstantSize.DLUX )
				return new ConstantSize( cs.getValue(), ConstantSize.DLUY );
		} else if( s1 instanceof BoundedSize ) {
			BoundedSize bs = (BoundedSize) s1;
			return Sizes.bounded( convertSize( bs.getBasis() ),
				convertSize( bs.getLowerBound() ),
				convertSize( bs.getUpperBound() ) );
		}
		return s1;
	}

	/**
	 * Shared by all three radios: the spec panel edits a column spec in columns or both mode and
	 * is told whether both apply, then the code fields are refreshed.
	 */
	private void onModeChanged( ActionEvent e ) {
		boolean both = bothRadio.isSelected();
		boolean doColumnSpec = both || columnsRadio.isSelected();
		specPanel.setSpecMode( doColumnSpec, both );

		updateEnabledState();
	}

	/**
	 * Both mode leaves both code fields editable, columns mode makes the row code field read-only
	 * and rows mode makes the column code field read-only; labels are disabled to match.
	 */
	private void updateEnabledState() {
		boolean enableColumn = !rowsRadio.isSelected();
		boolean enableRow = !columnsRadio.isSelected();

		columnCodeLabel.setEnabled( enableColumn );
		columnCodeField.setEditable( enableColumn );
		rowCodeLabel.setEnabled( enableRow );
		rowCodeField.setEditable( enableRow );
	}

	//---- methods of superclass HeaderPanel ----------------------------------

	/**
	 * Check identifier.
	 */
	@Override
	public void onOk() {
		String id = identifierField.getText();

		// check identifier for valid characters
		for( int i = 0; i < id.length(); i++ ) {
			// Any character outside ASCII letters and digits shows message 514 and leaves the
			// dialog open; e.g. "my-col" fails at the hyphen.
			char ch = id.charAt( i );
			if( !(ch >= 'a' && ch <= 'z') &&
			    !(ch >= 'A' && ch <= 'Z') &&
			    !(ch >= '0' && ch <= '9'))
			{
				MessageDialog.showInformation(this, getTitle(), FormStrings.formatString(514, id));
				return;
			}
		}

		// check whether identifier has changed
		if( originalId != null && !originalId.equals( id ) &&
			!MessageDialog.showQuestionAlt(this, getTitle(), FormStrings.formatString(515, originalId, id)) )
		{
			// Asked only when editing an existing template whose id changed; declining keeps the
			// dialog open.
			return;
		}

		// check for duplicates
		if( (originalId == null && StringUtils.contains(existingIds, id)) ||
		    (originalId != null && !originalId.equals( id ) && StringUtils.contains(existingIds, id)))
		{
			// Reached for a new template whose id already exists, or for a renamed one whose new
			// id exists; keeping the template's own id never gets here.
			MessageDialog.showInformation(this, getTitle(), FormStrings.formatString(516, id));
			return;
		}

		// The dialog is accepted only after all three checks pass.
		super.onOk();
	}

	//---- initComponents -----------------------------------------------------

	private void initComponents() {
		// Labels go in column 0 and inputs in column 1. The radios and the gaps check box share
		// cell 1 2. specPanel spans both columns in row 3 and customCodePanel spans them in row 4.
		MnemonicLabel nameLabel = new MnemonicLabel();
		nameField = new TextField();
		MnemonicLabel identifierLabel = new MnemonicLabel();
		identifierField = new TextField();
		MnemonicLabel useLabel = new MnemonicLabel();
		columnsRadio = new MnemonicRadioButton();
		rowsRadio = new MnemonicRadioButton();
		bothRadio = new MnemonicRadioButton();
		gapsCheckBox = new MnemonicCheckBox();
		specPanel = new FormSpecPanel();
		customCodePanel = new JPanel();
		TitleLabel label1 = new TitleLabel();
		columnCodeLabel = new MnemonicLabel();
		columnCodeField = new TextField();
		rowCodeLabel = new MnemonicLabel();
		rowCodeField = new TextField();

		//---- this ----
		setTitleText("Custom column/row template");
		setDescriptionText("Specify the custom column/row template information.");

		//======== contentPane ========
		Container contentPane = getContentPanel();
		// hidemode 3 gives the hidden customCodePanel no space, and the 0 gap removes spacing
		// between the spec panel row and the code panel row.
		contentPane.setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[indent+70:n,fill][150:n,grow]",
			// rows
			"[center]" +
			"[center]" +
			"[center]para" +
			"[fill]" +
			"0" +
			"[center]"));

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic("Displa&y name:");
		nameLabel.setLabelFor(nameField);
		contentPane.add(nameLabel, "cell 0 0");

		//---- nameField ----
		nameField.setRequired(true);
		nameField.setColumns(20);
		nameField.setToolTipText("The display name is used within JFormDesigner whenever the template is shown in combo boxes or menus.");
		contentPane.add(nameField, "cell 1 0,growx");

		//---- identifierLabel ----
		identifierLabel.setTextWithMnemonic("&Identifier:");
		identifierLabel.setLabelFor(identifierField);
		contentPane.add(identifierLabel, "cell 0 1");

		//---- identifierField ----
		identifierField.setRequired(true);
		identifierField.setColumns(20);
		identifierField.setToolTipText("The (unique) identifier is stored in form files. Choose a short string. Only letters and digits are allowed.");
		contentPane.add(identifierField, "cell 1 1,growx");

		//---- useLabel ----
		useLabel.setTextWithMnemonic("Us&e for:");
		useLabel.setLabelFor(bothRadio);
		contentPane.add(useLabel, "cell 0 2");

		//---- columnsRadio ----
		columnsRadio.setTextWithMnemonic("column&s");
		contentPane.add(columnsRadio, "cell 1 2");

		//---- rowsRadio ----
		rowsRadio.setTextWithMnemonic("ro&ws");
		contentPane.add(rowsRadio, "cell 1 2");

		//---- bothRadio ----
		bothRadio.setTextWithMnemonic("bot&h");
		// Selected by default, matching createTemplate's fallback branch when neither single mode
		// is chosen.
		bothRadio.setSelected(true);
		contentPane.add(bothRadio, "cell 1 2");

		//---- gapsCheckBox ----
		gapsCheckBox.setTextWithMnemonic("g&aps");
		gapsCheckBox.setSelected(true);
		contentPane.add(gapsCheckBox, "cell 1 2,gapx unrel");
		contentPane.add(specPanel, "cell 0 3 2 1");

		//======== customCodePanel ========
		{
			// The first column reserves an indent, so the code labels and fields sit to the right
			// of the title label that spans all three columns.
			customCodePanel.setLayout(new MigLayout(
				"insets 0",
				// columns
				"[indent!,fill]0[70:n][150:n,grow,fill]",
				// rows
				"para" +
				"[center]" +
				"[center]" +
				"[center]"));

			//---- label1 ----
			label1.setText("Java code (optional)");
			customCodePanel.add(label1, "cell 0 0 3 1");

			//---- columnCodeLabel ----
			columnCodeLabel.setTextWithMnemonic("Column code:");
			columnCodeLabel.setLabelFor(columnCodeField);
			customCodePanel.add(columnCodeLabel, "cell 1 1");

			//---- columnCodeField ----
			columnCodeField.setColumns(20);
			customCodePanel.add(columnCodeField, "cell 2 1");

			//---- rowCodeLabel ----
			rowCodeLabel.setTextWithMnemonic("Row code:");
			rowCodeLabel.setLabelFor(rowCodeField);
			customCodePanel.add(rowCodeLabel, "cell 1 2");

			//---- rowCodeField ----
			rowCodeField.setColumns(20);
			customCodePanel.add(rowCodeField, "cell 2 2");
		}
		contentPane.add(customCodePanel, "cell 0 4 2 1");

		//---- buttonGroup ----
		ButtonGroup buttonGroup = new ButtonGroup();
		// Grouping makes the radios mutually exclusive, which createTemplate, onModeChanged and
		// updateEnabledState rely on.
		buttonGroup.add(columnsRadio);
		buttonGroup.add(rowsRadio);
		buttonGroup.add(bothRadio);
	}
}
