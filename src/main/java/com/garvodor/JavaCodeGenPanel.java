/*
 * Edits the Java code-generation options held in a ClassMetadata object for one settings scope,
 * using check boxes, a source-level combo box, a prefix field and four modifier fields. load
 * fetches the settings, and loadValues or resetToDefaults fill the controls. isModified compares
 * every control with the fetched settings, and saveValues copies the controls back and flushes.
 * The same sixteen values appear in isModified, resetToDefaults, loadValues and saveValues, so a
 * new option must be added to all four and to setControlsEnabled.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;

import javax.swing.DefaultComboBoxModel;

import net.miginfocom.swing.MigLayout;

/**
 * Java code generation options panel
 *
 */
public class JavaCodeGenPanel
	extends DialogBase
{
	/**
	 * Choices for the source-level combo box, each pairing a label with the number stored as the
	 * source level. Entry 0 has value 0 and is the one resetToDefaults picks; its label is chosen
	 * once, when the class is initialised, from whether project settings are enabled.
	 */
	private static final JavaVersionOption[] javaVersions = {
		new JavaVersionOption( DesignerRegistry.getDesigner().isProjectSettingsEnabled() ? "(use project setting)" : "(use Java 8)", 0 ),
		new JavaVersionOption( "Java 1.x", 4 ),
		new JavaVersionOption( "Java 5", 5 ),
		new JavaVersionOption( "Java 6", 6 ),
		new JavaVersionOption( "Java 7", 7 ),
		new JavaVersionOption( "Java 8", 8 ),
		new JavaVersionOption( "Java 9", 9 ),
		new JavaVersionOption( "Java 10", 10 ),
		new JavaVersionOption( "Java 11", 11 ),
		new JavaVersionOption( "Java 12", 12 ),
		new JavaVersionOption( "Java 13", 13 ),
		new JavaVersionOption( "Java 14", 14 ),
	};

	/**
	 * Settings of the current scope; null until load runs, so isModified, loadValues and
	 * saveValues need load to have been called first.
	 */
	private ClassMetadata settings;

	public JavaCodeGenPanel() {
		initComponents();

		// Must follow initComponents, which creates the modifier fields.
		classModifiersField.setTitle( CodeGenStrings.getString( 0 ) );
		nestedModifiersField.setTitle( CodeGenStrings.getString( 1 ) );
		variableModifiersField.setTitle( CodeGenStrings.getString( 2 ) );
		handlerModifiersField.setTitle( CodeGenStrings.getString( 3 ) );

		// set checkbox label
		useFormatterCheck.setVisible( DesignerRegistry.getDesigner().isFormattingAvailable() );
		// The text set in initComponents carries a {0} placeholder that MessageFormat replaces
		// with the formatter name, so this must run after initComponents; when no formatter is
		// available the box is hidden, and the hidemode 3 layout then gives it no space.
		useFormatterCheck.setText( MessageFormat.format( useFormatterCheck.getText(),
			DesignerRegistry.getDesigner().getFormatterName() ) );
		// The model holds the same option objects as javaVersions, so setSourceLevel can select
		// the instance it finds there.
		sourceLevelCombo.setModel( new DefaultComboBoxModel<>( javaVersions ) );
	}

	@Override
	protected void load( SettingsScope scope )
	{
		// Replaces the settings object that the other methods read and write.
		settings = ClassMetadata.load( scope );
	}

	@Override
	protected boolean isScopeEnabled( SettingsScope scope )
	{
		return ClassMetadata.isAvailable( scope );
	}

	@Override
	protected void setScopeEnabled( SettingsScope scope, boolean set )
	{
		ClassMetadata.store( set, scope );
	}

	@Override
	public boolean isModified() {
		// Reports a change if any control differs from the loaded settings. The prefix is trimmed
		// and passed through emptyToNull exactly as saveValues stores it, so text that differs
		// from the stored prefix only by surrounding spaces is not counted as a change.
		return generateCheck.isSelected() != settings.isEnabled() ||
			useFormatterCheck.isSelected() != settings.isUseFormatter() ||
			getSourceLevel() != settings.getSourceLevel() ||
			explicitImportsCheck.isSelected() != settings.isExplicitImports() ||
			containerBlocksCheck.isSelected() != settings.isContainerBlocks() ||
			commentsCheck.isSelected() != settings.isCommentsEnabled() ||
			eclipseNlsCheck.isSelected() != settings.isEclipseNls() ||
			ideaNlsCheck.isSelected() != settings.isIdeaNls() ||
			netBeansNoI18nCheck.isSelected() != settings.isNetBeansNoI18n() ||
			componentNamesCheck.isSelected() != settings.isSetComponentNames() ||
			thisPrefixCheck.isSelected() != settings.isThisPrefix() ||
			!StringUtils.safeEquals( StringUtils.emptyToNull( memberPrefixField.getText().trim() ), settings.getMemberPrefix() ) ||
			classModifiersField.getModifiers() != settings.getClassModifiers() ||
			nestedModifiersField.getModifiers() != settings.getNestedModifiers() ||
			variableModifiersField.getModifiers() != settings.getVariableModifiers() ||
			handlerModifiersField.getModifiers() != settings.getHandlerModifiers();
	}

	/**
	 * Changes the controls only; the settings stay untouched until saveValues, and isModified then
	 * reports every default that differs from them.
	 */
	@Override
	protected void resetToDefaults() {
		generateCheck.setSelected( true );
		useFormatterCheck.setSelected( false );
		// Level 0 selects the first combo entry.
		setSourceLevel( 0 );
		explicitImportsCheck.setSelected( false );
		containerBlocksCheck.setSelected( true );
		commentsCheck.setSelected( true );
		eclipseNlsCheck.setSelected( false );
		ideaNlsCheck.setSelected( false );
		netBeansNoI18nCheck.setSelected( false );
		componentNamesCheck.setSelected( false );
		thisPrefixCheck.setSelected( false );
		memberPrefixField.setText( null );
		classModifiersField.setModifiers( Modifier.PUBLIC );
		nestedModifiersField.setModifiers( Modifier.PRIVATE );
		variableModifiersField.setModifiers( Modifier.PRIVATE );
		handlerModifiersField.setModifiers( Modifier.PRIVATE );
	}

	@Override
	protected void loadValues() {
		generateCheck.setSelected( settings.isEnabled() );
		useFormatterCheck.setSelected( settings.isUseFormatter() );
		// A stored level with no matching entry selects entry 0 instead of keeping the previous
		// selection.
		setSourceLevel( settings.getSourceLevel() );
		explicitImportsCheck.setSelected( settings.isExplicitImports() );
		containerBlocksCheck.setSelected( settings.isContainerBlocks() );
		commentsCheck.setSelected( settings.isCommentsEnabled() );
		eclipseNlsCheck.setSelected( settings.isEclipseNls() );
		ideaNlsCheck.setSelected( settings.isIdeaNls() );
		netBeansNoI18nCheck.setSelected( settings.isNetBeansNoI18n() );
		componentNamesCheck.setSelected( settings.isSetComponentNames() );
		thisPrefixCheck.setSelected( settings.isThisPrefix() );
		memberPrefixField.setText( settings.getMemberPrefix() );
		classModifiersField.setModifiers( settings.getClassModifiers() );
		nestedModifiersField.setModifiers( settings.getNestedModifiers() );
		variableModifiersField.setModifiers( settings.getVariableModifiers() );
		handlerModifiersField.setModifiers( settings.getHandlerModifiers() );
	}

	@Override
	protected void saveValues() {
		settings.setEnabled( generateCheck.isSelected() );
		settings.setUseFormatter( useFormatterCheck.isSelected() );
		settings.setSourceLevel( getSourceLevel() );
		settings.setExplicitImports( explicitImportsCheck.isSelected() );
		settings.setContainerBlocks( containerBlocksCheck.isSelected() );
		settings.setCommentsEnabled( commentsCheck.isSelected() );
		settings.setEclipseNls( eclipseNlsCheck.isSelected() );
		settings.setIdeaNls( ideaNlsCheck.isSelected() );
		settings.setNetBeansNoI18n( netBeansNoI18nCheck.isSelected() );
		settings.setSetComponentNames( componentNamesCheck.isSelected() );
		settings.setThisPrefix( thisPrefixCheck.isSelected() );
		// Stores the trimmed prefix through emptyToNull, matching the comparison in isModified.
		settings.setMemberPrefix( StringUtils.emptyToNull( memberPrefixField.getText().trim() ) );
		settings.setClassModifiers( classModifiersField.getModifiers() );
		settings.setNestedModifiers( nestedModifiersField.getModifiers() );
		settings.setVariableModifiers( variableModifiersField.getModifiers() );
		settings.setHandlerModifiers( handlerModifiersField.getModifiers() );

		// Runs after every setter, so all sixteen values are flushed together.
		settings.flush();
	}

	/**
	 * Returns the selected option's value unboxed from Integer, or 0 when nothing is selected;
	 * with the "Java 7" entry selected it returns 7.
	 */
	private int getSourceLevel()
	{
		JavaVersionOption option = sourceLevelCombo.getSelectedItem();
		return (option != null)
			? ((Integer)option.value)
			: 0;
	}

	/**
	 * Looks the version up among javaVersions by value; a number with no entry, such as 3, selects
	 * javaVersions[0], whose value is 0.
	 */
	private void setSourceLevel( int version )
	{
		JavaVersionOption option = JavaVersionOption.findByValue( javaVersions, version );
		if( option == null )
			option = javaVersions[0];
		sourceLevelCombo.setSelectedItem( option );
	}

	@Override
	protected void setControlsEnabled( boolean enabled ) {
		// Switches each editable control together with its label and the note text; the two
		// section titles and the hyperlink note are not in this list and keep their state.
		ColorUtils.setEnabled( enabled, new Component[] { generateCheck, useFormatterCheck,
			sourceLevelLabel, sourceLevelCombo,
			explicitImportsCheck,
			containerBlocksCheck,
			commentsCheck,
			eclipseNlsCheck,
			ideaNlsCheck,
			netBeansNoI18nCheck,
			componentNamesCheck,
			thisPrefixCheck,
			memberPrefixLabel, memberPrefixField,
			classModifiersLabel, classModifiersField,
			nestedModifiersLabel, nestedModifiersField,
			variableModifiersLabel, variableModifiersField,
			handlerModifiersLabel, handlerModifiersField,
			noteLabel } );
	}

	/**
	 * Creates the controls and places them in a three-column MigLayout grid: an indent column, a
	 * label column and a growing column. Cell constraints read column, row, then column span and
	 * row span, so "cell 1 0 2 1" puts the generate box in row 0 across columns 1 and 2, while
	 * "cell 0 9 3 1" starts a section title in the indent column and spans all three.
	 */
	private void initComponents() {
		generateCheck = new MnemonicCheckBox();
		TitleLabel optionsLabel = new TitleLabel();
		sourceLevelLabel = new MnemonicLabel();
		sourceLevelCombo = new ComboBoxBase<>();
		useFormatterCheck = new MnemonicCheckBox();
		explicitImportsCheck = new MnemonicCheckBox();
		eclipseNlsCheck = new MnemonicCheckBox();
		containerBlocksCheck = new MnemonicCheckBox();
		ideaNlsCheck = new MnemonicCheckBox();
		commentsCheck = new MnemonicCheckBox();
		netBeansNoI18nCheck = new MnemonicCheckBox();
		componentNamesCheck = new MnemonicCheckBox();
		thisPrefixCheck = new MnemonicCheckBox();
		memberPrefixLabel = new MnemonicLabel();
		memberPrefixField = new TextField();
		TitleLabel modifiersLabel = new TitleLabel();
		classModifiersLabel = new MnemonicLabel();
		classModifiersField = new ModifierField();
		nestedModifiersLabel = new MnemonicLabel();
		nestedModifiersField = new ModifierField();
		variableModifiersLabel = new MnemonicLabel();
		variableModifiersField = new ModifierField();
		handlerModifiersLabel = new MnemonicLabel();
		handlerModifiersField = new ModifierField();
		noteLabel = new MessageTextArea();
		HyperlinkLabel note = new HyperlinkLabel();

		//======== this ========
		Container contentPane = getContentPane();
		// Row 0 holds the generate box, rows 1 to 8 the options and prefix, rows 9 to 14 the
		// modifiers and note text, and row 15 the hyperlink note. para and unrel add wider gaps
		// before rows 1, 9 and 15, and the zero gap after row 3 pulls the formatter box close to
		// the row below. hidemode 3 drops invisible components from the layout.
		contentPane.setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[indent!,fill]" +
			"0[]" +
			"[grow,fill]",
			// rows
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[]0" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"unrel" +
			"[center]"));

		//---- generateCheck ----
		generateCheck.setTextWithMnemonic("&Generate Java source code");
		contentPane.add(generateCheck, "cell 1 0 2 1");

		//---- optionsLabel ----
		optionsLabel.setText("Options");
		contentPane.add(optionsLabel, "cell 0 1 3 1");

		//---- sourceLevelLabel ----
		sourceLevelLabel.setTextWithMnemonic("&Source compatibility:");
		sourceLevelLabel.setLabelFor(sourceLevelCombo);
		contentPane.add(sourceLevelLabel, "cell 1 2");
		// alignx left with growx 0 keeps the combo box at its preferred width instead of filling
		// the growing column; the same pair recurs for the other right-hand controls.
		contentPane.add(sourceLevelCombo, "cell 2 2,alignx left,growx 0");

		//---- useFormatterCheck ----
		useFormatterCheck.setTextWithMnemonic("Use {0} code formatter");
		// Keeps the default gap above and adds a related-size gap below, replacing the zero row
		// gap that follows row 3.
		contentPane.add(useFormatterCheck, "cell 1 3 2 1,alignx left,growx 0,gapy null rel");

		//---- explicitImportsCheck ----
		explicitImportsCheck.setTextWithMnemonic("E&xplicit imports");
		contentPane.add(explicitImportsCheck, "cell 1 4");

		//---- eclipseNlsCheck ----
		eclipseNlsCheck.setTextWithMnemonic("Eclipse non-nls tags (//$NON-NLS-n$)");
		contentPane.add(eclipseNlsCheck, "cell 2 4,alignx left,growx 0");

		//---- containerBlocksCheck ----
		containerBlocksCheck.setTextWithMnemonic("Container &blocks");
		contentPane.add(containerBlocksCheck, "cell 1 5");

		//---- ideaNlsCheck ----
		ideaNlsCheck.setTextWithMnemonic("IntelliJ IDEA non-nls tags (//NON-NLS)");
		contentPane.add(ideaNlsCheck, "cell 2 5,alignx left,growx 0");

		//---- commentsCheck ----
		commentsCheck.setTextWithMnemonic("&Comments");
		contentPane.add(commentsCheck, "cell 1 6");

		//---- netBeansNoI18nCheck ----
		netBeansNoI18nCheck.setTextWithMnemonic("NetBeans no-i18n tags (//NOI18N)");
		contentPane.add(netBeansNoI18nCheck, "cell 2 6,alignx left,growx 0");

		//---- componentNamesCheck ----
		componentNamesCheck.setTextWithMnemonic("Set component &names");
		contentPane.add(componentNamesCheck, "cell 1 7");

		//---- thisPrefixCheck ----
		thisPrefixCheck.setTextWithMnemonic("&Use 'this' for member variables");
		contentPane.add(thisPrefixCheck, "cell 2 7,alignx left,growx 0");

		//---- memberPrefixLabel ----
		memberPrefixLabel.setTextWithMnemonic("&Member variables prefix:");
		memberPrefixLabel.setLabelFor(memberPrefixField);
		contentPane.add(memberPrefixLabel, "cell 1 8");

		//---- memberPrefixField ----
		memberPrefixField.setColumns(5);
		contentPane.add(memberPrefixField, "cell 2 8,alignx left,growx 0");

		//---- modifiersLabel ----
		modifiersLabel.setText("Modifiers");
		contentPane.add(modifiersLabel, "cell 0 9 3 1");

		//---- classModifiersLabel ----
		classModifiersLabel.setTextWithMnemonic("Class modifiers:");
		contentPane.add(classModifiersLabel, "cell 1 10");

		//---- classModifiersField ----
		classModifiersField.setDefaultValue(0);
		contentPane.add(classModifiersField, "cell 2 10");

		//---- nestedModifiersLabel ----
		nestedModifiersLabel.setTextWithMnemonic("Nested class modifiers:");
		contentPane.add(nestedModifiersLabel, "cell 1 11");

		//---- nestedModifiersField ----
		nestedModifiersField.setDefaultValue(1000);
		nestedModifiersField.setMinimum(1);
		contentPane.add(nestedModifiersField, "cell 2 11");

		//---- variableModifiersLabel ----
		variableModifiersLabel.setTextWithMnemonic("Variable modifiers:");
		contentPane.add(variableModifiersLabel, "cell 1 12");

		//---- variableModifiersField ----
		variableModifiersField.setMinimum(2);
		contentPane.add(variableModifiersField, "cell 2 12");

		//---- handlerModifiersLabel ----
		handlerModifiersLabel.setTextWithMnemonic("Event handler modifiers:");
		contentPane.add(handlerModifiersLabel, "cell 1 13");

		//---- handlerModifiersField ----
		handlerModifiersField.setDefaultValue(1);
		handlerModifiersField.setMinimum(3);
		contentPane.add(handlerModifiersField, "cell 2 13");

		//---- noteLabel ----
		noteLabel.setText("Note: Class modifiers are used only when generating new classes. Event handler modifiers are used only when generating new handler methods.");
		contentPane.add(noteLabel, "cell 1 14 2 1,growx,width 250");

		//---- note ----
		note.setText("<html>You can set modifiers per form in the <a href=\"ui.code_gen_properties.form\">(form) properties</a>.</html>");
		contentPane.add(note, "cell 1 15 2 1,growx");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicCheckBox generateCheck;
	private MnemonicLabel sourceLevelLabel;
	/**
	 * Typed, so getSelectedItem yields a JavaVersionOption without a cast.
	 */
	private ComboBoxBase<JavaVersionOption> sourceLevelCombo;
	private MnemonicCheckBox useFormatterCheck;
	private MnemonicCheckBox explicitImportsCheck;
	private MnemonicCheckBox eclipseNlsCheck;
	private MnemonicCheckBox containerBlocksCheck;
	private MnemonicCheckBox ideaNlsCheck;
	private MnemonicCheckBox commentsCheck;
	private MnemonicCheckBox netBeansNoI18nCheck;
	private MnemonicCheckBox componentNamesCheck;
	private MnemonicCheckBox thisPrefixCheck;
	private MnemonicLabel memberPrefixLabel;
	private TextField memberPrefixField;
	private MnemonicLabel classModifiersLabel;
	private ModifierField classModifiersField;
	private MnemonicLabel nestedModifiersLabel;
	private ModifierField nestedModifiersField;
	private MnemonicLabel variableModifiersLabel;
	private ModifierField variableModifiersField;
	private MnemonicLabel handlerModifiersLabel;
	private ModifierField handlerModifiersField;
	private MessageTextArea noteLabel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
