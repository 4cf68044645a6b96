/*
 * Lets the user edit a Java modifier set and converts between the controls and a modifier bit
 * mask. It has four access radio buttons in one group and four check boxes. The constructor builds
 * the controls, disables each one whose bit is missing from validModifiers, and then wires every
 * control to onAction. onAction applies the exclusion rules and calls the onModifiersChanged hook.
 * When type is 1, further rules tie abstract to static and private.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

// Modifier bits are those of java.lang.reflect.Modifier.
class ModifierPanel extends JPanel {
   static final int MODIFIER_NONE = 0;
   static final int MODIFIER_PUBLIC = 1;
   static final int MODIFIER_PRIVATE = 2;
   /**
    * Masks for validModifiers. METHOD_MODIFIERS is public, final and abstract. CLASS_ and
    * FIELD_MODIFIERS add private, protected and static but leave out bit 128. INTERFACE_MODIFIERS
    * has bit 128 in place of abstract.
    */
   static final int METHOD_MODIFIERS = 1 | 16 | 1024;
   static final int CLASS_MODIFIERS = 1 | 2 | 4 | 8 | 16 | 1024;
   static final int FIELD_MODIFIERS = 1 | 2 | 4 | 8 | 16 | 1024;
   static final int INTERFACE_MODIFIERS = 1 | 2 | 4 | 8 | 16 | 128;
   private final int type;
   private MnemonicRadioButton publicRadio;
   private MnemonicCheckBox abstractCheckBox;
   private MnemonicRadioButton defaultRadio;
   private MnemonicCheckBox finalCheckBox;
   private MnemonicRadioButton protectedRadio;
   private MnemonicCheckBox staticCheckBox;
   private MnemonicRadioButton privateRadio;
   private MnemonicCheckBox transientCheckBox;

   ModifierPanel(int type, int validModifiers) {
      this.type = type;
      buildUi();
      // The default radio has no bit, so it is never disabled here.
      if((validModifiers & 1) == 0) {
         publicRadio.setEnabled(false);
      }

      if((validModifiers & 4) == 0) {
         protectedRadio.setEnabled(false);
      }

      if((validModifiers & 2) == 0) {
         privateRadio.setEnabled(false);
      }

      if((validModifiers & 1024) == 0) {
         abstractCheckBox.setEnabled(false);
      }

      if((validModifiers & 16) == 0) {
         finalCheckBox.setEnabled(false);
      }

      if((validModifiers & 8) == 0) {
         staticCheckBox.setEnabled(false);
      }

      if((validModifiers & 128) == 0) {
         transientCheckBox.setEnabled(false);
      }

      // Runs before the listeners are added, so the initial state is set without firing
      // onModifiersChanged.
      this.updateTypeState();
      publicRadio.addActionListener(this::onAction);
      defaultRadio.addActionListener(this::onAction);
      protectedRadio.addActionListener(this::onAction);
      privateRadio.addActionListener(this::onAction);
      abstractCheckBox.addActionListener(this::onAction);
      finalCheckBox.addActionListener(this::onAction);
      staticCheckBox.addActionListener(this::onAction);
      transientCheckBox.addActionListener(this::onAction);
   }

   int getModifiers() {
      int mod = 0;
      // The default radio adds no bit. For example, protected, static and final give 4 | 8 | 16 =
      // 28.
      if(publicRadio.isSelected()) {
         mod = 1;
      } else if(protectedRadio.isSelected()) {
         mod = 4;
      } else if(privateRadio.isSelected()) {
         mod = 2;
      }

      if(abstractCheckBox.isSelected()) {
         mod |= 1024;
      }

      if(finalCheckBox.isSelected()) {
         mod |= 16;
      }

      if(staticCheckBox.isSelected()) {
         mod |= 8;
      }

      if(transientCheckBox.isSelected()) {
         mod |= 128;
      }

      return mod;
   }

   void setModifiers(int mod) {
      // When several access bits are set, public wins over protected and protected over private;
      // no access bit selects default. setSelected fires no ActionEvent, so onAction's rules and
      // onModifiersChanged do not run here, and a combination such as abstract with final is shown
      // as given.
      if((mod&1) != 0) {
         publicRadio.setSelected(true);
      } else if((mod&4) != 0) {
         protectedRadio.setSelected(true);
      } else if((mod&2) != 0) {
         privateRadio.setSelected(true);
      } else {
         defaultRadio.setSelected(true);
      }

      abstractCheckBox.setSelected((mod&1024) != 0);
      finalCheckBox.setSelected((mod&16) != 0);
      staticCheckBox.setSelected((mod&8) != 0);
      transientCheckBox.setSelected((mod&128) != 0);
      this.updateTypeState();
   }

   private void onAction(ActionEvent e) {
      Object src = e.getSource();
      // Only a control that was just turned on triggers a rule. Abstract and final always exclude
      // each other, and for type 1 abstract also excludes static and private. Turning a control
      // off changes nothing else.
      if(src == abstractCheckBox && abstractCheckBox.isSelected()) {
         finalCheckBox.setSelected(false);
         if(type == 1) {
            staticCheckBox.setSelected(false);
         }
      } else if(src == finalCheckBox && finalCheckBox.isSelected()) {
         abstractCheckBox.setSelected(false);
      } else if(src == staticCheckBox && staticCheckBox.isSelected()) {
         if(type == 1) {
            abstractCheckBox.setSelected(false);
         }
      } else if(src == privateRadio && privateRadio.isSelected() && type == 1) {
         abstractCheckBox.setSelected(false);
      }

      this.updateTypeState();
      // onModifiersChanged runs after the rules, so it sees the adjusted state.
      this.onModifiersChanged();
   }

   protected void onModifiersChanged() {
   }

   private void updateTypeState() {
      // For type 1, abstract cannot be used while private is selected.
      if(type == 1) {
         abstractCheckBox.setEnabled(!privateRadio.isSelected());
      }
   }

   private void buildUi() {
      publicRadio = new MnemonicRadioButton();
      abstractCheckBox = new MnemonicCheckBox();
      defaultRadio = new MnemonicRadioButton();
      finalCheckBox = new MnemonicCheckBox();
      protectedRadio = new MnemonicRadioButton();
      staticCheckBox = new MnemonicCheckBox();
      privateRadio = new MnemonicRadioButton();
      transientCheckBox = new MnemonicCheckBox();

      ButtonGroup buttonGroup0 = new ButtonGroup();
      buttonGroup0.add(publicRadio);
      buttonGroup0.add(defaultRadio);
      buttonGroup0.add(protectedRadio);
      buttonGroup0.add(privateRadio);

      // The layout has no insets except 40 on the right, two columns with paragraph spacing
      // between them, and four rows. In each "cell column row" below, radios go in column 0 and
      // check boxes in column 1.
      setLayout(new MigLayout(
         "insets 0 0 0 40",
         "[]para[]",
         "[][][][]"));

      publicRadio.setTextWithMnemonic("&public");
      add(publicRadio, "cell 0 0");

      abstractCheckBox.setTextWithMnemonic("&abstract");
      add(abstractCheckBox, "cell 1 0");

      defaultRadio.setTextWithMnemonic("&default");
      add(defaultRadio, "cell 0 1");

      finalCheckBox.setTextWithMnemonic("&final");
      add(finalCheckBox, "cell 1 1");

      protectedRadio.setTextWithMnemonic("pr&otected");
      add(protectedRadio, "cell 0 2");

      staticCheckBox.setTextWithMnemonic("&static");
      add(staticCheckBox, "cell 1 2");

      privateRadio.setTextWithMnemonic("pri&vate");
      add(privateRadio, "cell 0 3");

      transientCheckBox.setTextWithMnemonic("&transient");
      add(transientCheckBox, "cell 1 3");
   }
}
