/*
 * Lets the user enter or edit a custom unit: an identifier and a layout unit value, each checked
 * by a validator as it is typed. Calling setCustomUnit switches the dialog into edit mode by
 * recording the original identifier, which both the uniqueness check and onOk read. getCustomUnit
 * builds the result from the trimmed field texts, and onOk asks for confirmation before an
 * existing identifier is renamed.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.swing.MigLayout;

class CustomUnitDialog extends HeaderPanel {
  /**
   * Null while a new unit is being created; setCustomUnit sets it, so an unchanged identifier
   * passes the uniqueness check and a rename can be detected in onOk.
   */
  private String originalId;

  CustomUnitDialog(Component comp, String[] existingUnitIds) {
    super(comp);


    initComponents();


    // Validators return null when the text is valid and a Status otherwise; the text is trimmed
    // first, matching getCustomUnit.
    idField.setValidator(value -> {
      value = value.trim();
      if (value.isEmpty())
        return Status.MANDATORY;

      if (StringUtils.contains(UnitConstants.RESERVED_UNITS, value))
        return new Status(MessageFormat.format(
            "\"{0}\" is a reserved identifier.", value), null);

      for (int i = 0; i < value.length(); i++) {
        char ch = value.charAt(i);
        // Allowed characters are 'a' to 'z' and '_' anywhere, and digits only after the first
        // position: "x2" and "_a" pass, while "2x" and "X" fail.
        if ((ch < 'a' || ch > 'z') && ch != '_' && (i <= 0 || ch < '0' || ch > '9'))
          return new Status(MessageFormat.format(
              "\"{0}\" is not a valid identifier. Only lower case letters, digits and \"_\" are allowed.", value), null);
      }

      // While editing, keeping the original identifier passes even though it is in
      // existingUnitIds; any other identifier in that list is rejected.
      if ((originalId == null && StringUtils.contains(existingUnitIds, value))
          || (originalId != null && !originalId.equals(value) && StringUtils.contains(existingUnitIds, value)))
        return new Status(MessageFormat.format(
            "The identifier \"{0}\" is already used. Please choose an unique identifier.", value), null);

      return null;
    });

    valueField.setValidator(value -> {
      value = value.trim();
      if (value.isEmpty())
        return Status.MANDATORY;

      // parse as horizontal and vertical value with the flag temporarily switched off
      boolean enableAssertionsOld = LayoutCache.setEnabled(false);
      try {
        // Parsing once with true and once with false checks the text both ways; the first
        // RuntimeException's message becomes the status shown.
        ConstraintParser.parseUnitValue(value, true);
        ConstraintParser.parseUnitValue(value, false);
      } catch (RuntimeException ex) {
        return new Status(ex.getMessage(), null);
      } finally {
        LayoutCache.setEnabled(enableAssertionsOld);
      }
      return null;
    });
  }

  CustomUnitEntry getCustomUnit() {
    return new CustomUnitEntry(
        idField.getText().trim(),
        valueField.getText().trim(),
        null);
  }

  void setCustomUnit(CustomUnitEntry customUnit) {
    originalId = customUnit.id;

    idField.setText(customUnit.id);
    valueField.setText(customUnit.value);
    // Focus goes to the value field when editing an existing unit.
    setFocusComponent(valueField);
  }

  @Override
  public void onOk() {
    CustomUnitEntry customUnit = getCustomUnit();

    // ask user whether to really change the identifier
    if (originalId != null && !originalId.equals(customUnit.id)) {
      // Declining returns without super.onOk(), so the dialog stays open.
      if (!MessageDialog.showConfirm(this, getTitle(), MessageFormat.format(
          "You have changed the identifier from \"{0}\" to \"{1}\".\n\nNote that the identifier is stored in form files. Existing form files will not be updated.\n\nDo you want to change the identifier?",
          originalId, customUnit.id)))
        return;
    }

    // Reached only when the identifier is unchanged, the unit is new, or the user confirmed the
    // rename.
    super.onOk();
  }


  private void initComponents() {
    MnemonicLabel identifierLabel = new MnemonicLabel();
    idField = new TextField();
    MnemonicLabel valueLabel = new MnemonicLabel();
    valueField = new UnitValueField();
    MessagePanel messagePanel = new MessagePanel();

    //======== this ========
    setTitleText("Custom unit value");
    setDescriptionText("Specify the custom unit value information.");
    Container contentPane = getContentPanel();
    // The last row follows a paragraph gap, is at least 16 pixels high, grows and aligns its
    // content to the bottom; messagePanel fills it across both columns.
    contentPane.setLayout(new MigLayout(
      "insets 0",
      // columns
      "[fill][grow]",
      // rows
      "[][][]"
      + "para"
      + "[16:n,grow,bottom]"));

    //---- identifierLabel ----
    identifierLabel.setTextWithMnemonic("&Identifier:");
    identifierLabel.setLabelFor(idField);
    contentPane.add(identifierLabel, "cell 0 0");

    //---- idField ----
    idField.setValidating(true);
    idField.setColumns(20);
    idField.setToolTipText("The (unique) identifier is stored in form files. Choose a short string. Only letters and digits are allowed.");
    contentPane.add(idField, "cell 1 0,growx");

    //---- valueLabel ----
    valueLabel.setTextWithMnemonic("&Value:");
    valueLabel.setLabelFor(valueField);
    contentPane.add(valueLabel, "cell 0 1");

    //---- valueField ----
    valueField.setValidating(true);
    valueField.setColumns(20);
    contentPane.add(valueField, "cell 1 1,growx");

    //---- messagePanel ----
    contentPane.add(messagePanel, "cell 0 3 2 1");
  }

  private TextField idField;
  private UnitValueField valueField;
}
