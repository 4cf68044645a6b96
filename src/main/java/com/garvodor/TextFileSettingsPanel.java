/*
 * Settings page for text file indentation, tab use, line separator and encoding. load() fetches
 * the TextFileSettings of a scope into a field that loadValues, saveValues and isModified then
 * read, so load() must run first. In both combo boxes the empty string stands for the platform
 * default and is stored in the settings as null. emptyToNull converts it on save and on
 * comparison, and loadValues maps null back to the empty string.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Map;
import java.util.SortedMap;

import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public
class TextFileSettingsPanel
	extends DialogBase
{
	private TextFileSettings settings;

	public
	TextFileSettingsPanel() {
		// The controls are created here, so this call must come before the combo boxes are filled.
		initComponents();

		lineSeparatorCombo.setItems( LINE_SEPARATORS );
		encodingCombo.setItems( buildEncodingItems() );
		// Fills the {0} placeholder of the note with the JVM's default charset name; for example,
		// UTF-8 yields (platform default is "UTF-8").
		encodingDefaultNote.setText( MessageFormat.format( encodingDefaultNote.getText(),
			Charset.defaultCharset().name() ) );
	}

	@Override
	public
	void onValueChanged( String dialogName, Object context, Map<String,Object> args ) {
		super.onValueChanged( dialogName, context, args );

		// When embedded, the whole encoding row is hidden.
		if( isEmbedded() ) {
			encodingLabel.setVisible( false );
			encodingCombo.setVisible( false );
			encodingDefaultNote.setVisible( false );
		}
	}

	private
	NamedValue[] buildEncodingItems() {
		SortedMap<String,Charset> charsets = Charset.availableCharsets();
		// One extra slot holds the platform default entry at index 0, followed by all available
		// charsets in their sorted order.
		NamedValue[] items = new NamedValue[1 + charsets.size()];

		// platform default item
		int i = 0;
		items[i++] = new NamedValue( "Platform Default", "" );

		// all charsets
		for( String charset : charsets.keySet() )
			items[i++] = new NamedValue( charset, charset );

		return items;
	}

	@Override
	protected
	void load( SettingsScope scope ) {
		settings = TextFileSettings.forScope( scope );
	}

	@Override
	protected
	boolean isScopeEnabled( SettingsScope scope ) {
		return TextFileSettings.isApplicable( scope );
	}

	@Override
	protected
	void setScopeEnabled( SettingsScope scope, boolean applicable ) {
		TextFileSettings.setApplicable( applicable, scope );
	}

	@Override
	public
	boolean isModified() {
		// Combo values pass through emptyToNull so that an empty selection compares equal to a
		// null setting.
		return indentSizeSpinner.getIntValue() != settings.getIndentSize() ||
			tabSizeSpinner.getIntValue() != settings.getTabSize() ||
			useTabCheckBox.isSelected() != settings.isUseTab() ||
			!StringUtils.safeEquals( StringUtils.emptyToNull( (String) lineSeparatorCombo.getValue() ), settings.getLineSeparator() ) ||
			!StringUtils.safeEquals( StringUtils.emptyToNull( (String) encodingCombo.getValue() ), settings.getEncoding() );
	}

	@Override
	protected
	void resetToDefaults() {
		// Defaults are indent size 4, tab size 4 and tab character on, with the platform default
		// for both line separator and encoding.
		indentSizeSpinner.setIntValue( 4 );
		tabSizeSpinner.setIntValue( 4 );
		useTabCheckBox.setSelected( true );

		lineSeparatorCombo.setValue( "" );
		encodingCombo.setValue( "" );
	}

	@Override
	protected
	void loadValues() {
		indentSizeSpinner.setIntValue( settings.getIndentSize() );
		tabSizeSpinner.setIntValue( settings.getTabSize() );
		useTabCheckBox.setSelected( settings.isUseTab() );

		String lineSeparator = settings.getLineSeparator();
		// A null setting selects the platform default entry, whose value is the empty string.
		lineSeparatorCombo.setValue( (lineSeparator != null) ? lineSeparator : "" );

		String encoding = settings.getEncoding();
		encodingCombo.setValue( (encoding != null) ? encoding : "" );
	}

	@Override
	protected
	void saveValues() {
		settings.setIndentSize( indentSizeSpinner.getIntValue() );
		settings.setTabSize( tabSizeSpinner.getIntValue() );
		settings.setUseTab( useTabCheckBox.isSelected() );

		settings.setLineSeparator( StringUtils.emptyToNull( (String) lineSeparatorCombo.getValue() ) );
		// The platform default entry is stored as null.
		settings.setEncoding( StringUtils.emptyToNull( (String) encodingCombo.getValue() ) );

		// flush() runs after all setters, so it sees every new value.
		settings.flush();
	}

	@Override
	protected void setControlsEnabled( boolean enabled ) {
		// Toggles every control except the two section titles.
		ColorUtils.setEnabled( enabled, new Component[] { indentSizeLabel, indentSizeSpinner, tabSizeLabel, tabSizeSpinner,
			useTabCheckBox, lineSeparatorLabel, lineSeparatorCombo, lineSeparatorNote,
			encodingLabel, encodingCombo, encodingDefaultNote } );
	}

	private
	void initComponents() {
        TitleLabel indentTitle = new TitleLabel();
        indentSizeLabel = new MnemonicLabel();
        indentSizeSpinner = new IntSpinner();
        tabSizeLabel = new MnemonicLabel();
        tabSizeSpinner = new IntSpinner();
        useTabCheckBox = new MnemonicCheckBox();
        TitleLabel otherTitle = new TitleLabel();
        lineSeparatorLabel = new MnemonicLabel();
        lineSeparatorCombo = new ValueComboBox2();
        lineSeparatorNote = new JLabel();
        encodingLabel = new MnemonicLabel();
        encodingCombo = new ValueComboBox2();
        encodingDefaultNote = new JLabel();

        //======== this ========
        setShowBorder(false);
        Container contentPane = getContentPane();
        // Column 0 is used only by the two titles, which span columns 0 to 4, so every other
        // control sits to its right with no gap. The para gap before row 4 separates the
        // Indentation group from the Other group.
        contentPane.setLayout(new MigLayout(
            "insets 0",
            // columns
            "[indent!,fill]" +
            "0" +
            "[75:n]" +
            "[60:n,fill]" +
            "[60:n]" +
            "[grow]",
            // rows
            "[center]" +
            "[center]" +
            "[center]" +
            "[center]" +
            "para" +
            "[center]" +
            "[center]" +
            "[center]"));

        //---- indentTitle ----
        indentTitle.setText("Indentation");
        contentPane.add(indentTitle, "cell 0 0 5 1");

        //---- indentSizeLabel ----
        indentSizeLabel.setTextWithMnemonic("&Indent size:");
        indentSizeLabel.setLabelFor(indentSizeSpinner);
        contentPane.add(indentSizeLabel, "cell 1 1");

        //---- indentSizeSpinner ----
        indentSizeSpinner.setModel(new SpinnerNumberModel(4, 1, null, 1));
        contentPane.add(indentSizeSpinner, "cell 2 1");

        //---- tabSizeLabel ----
        tabSizeLabel.setTextWithMnemonic("&Tab size:");
        tabSizeLabel.setLabelFor(tabSizeSpinner);
        contentPane.add(tabSizeLabel, "cell 1 2");

        //---- tabSizeSpinner ----
        tabSizeSpinner.setModel(new SpinnerNumberModel(4, 1, null, 1));
        contentPane.add(tabSizeSpinner, "cell 2 2");

        //---- useTabCheckBox ----
        useTabCheckBox.setTextWithMnemonic("&Use tab character");
        // Spans columns 1 and 2 beneath the two size rows.
        contentPane.add(useTabCheckBox, "cell 1 3 2 1");

        //---- otherTitle ----
        otherTitle.setText("Other");
        contentPane.add(otherTitle, "cell 0 4 5 1");

        //---- lineSeparatorLabel ----
        lineSeparatorLabel.setTextWithMnemonic("&Line separator:");
        lineSeparatorLabel.setLabelFor(lineSeparatorCombo);
        contentPane.add(lineSeparatorLabel, "cell 1 5");
        // The combo spans columns 2 and 3, leaving column 4 for the note.
        contentPane.add(lineSeparatorCombo, "cell 2 5 2 1");

        //---- lineSeparatorNote ----
        lineSeparatorNote.setText("(applies to new files only)");
        contentPane.add(lineSeparatorNote, "cell 4 5");

        //---- encodingLabel ----
        encodingLabel.setTextWithMnemonic("&Encoding:");
        encodingLabel.setLabelFor(encodingCombo);
        contentPane.add(encodingLabel, "cell 1 6");
        contentPane.add(encodingCombo, "cell 2 6 2 1");

        //---- encodingDefaultNote ----
        encodingDefaultNote.setText("(platform default is \"{0}\")");
        contentPane.add(encodingDefaultNote, "cell 4 6");
    }

    private MnemonicLabel indentSizeLabel;
    private IntSpinner indentSizeSpinner;
    private MnemonicLabel tabSizeLabel;
    private IntSpinner tabSizeSpinner;
    private MnemonicCheckBox useTabCheckBox;
    private MnemonicLabel lineSeparatorLabel;
    private ValueComboBox2 lineSeparatorCombo;
    private JLabel lineSeparatorNote;
    private MnemonicLabel encodingLabel;
    private ValueComboBox2 encodingCombo;
    private JLabel encodingDefaultNote;

    /**
     * Values are the literal separator strings; the empty entry means the platform default.
     */
    private static final NamedValue[] LINE_SEPARATORS = {
		new NamedValue( "Platform Default", "" ),
		new NamedValue( "Windows (\\r\\n)", "\r\n" ),
		new NamedValue( "Unix (\\n)", "\n" )
	};
}
