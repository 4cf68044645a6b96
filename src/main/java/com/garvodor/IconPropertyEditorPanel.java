/*
 * Builds the icon property editor panel. Five radio buttons choose where the icon comes from, a
 * name field with a browse button or an editable combo of look-and-feel icons holds the name, and
 * a preview area shows the icon with its dimension and file size. The constructor loads the
 * owner's current SwingIcon into these controls. Afterwards each source change, combo action,
 * focus loss or browse result goes through commitValue, which writes a source type and name to the
 * owner and refreshes the preview from the owner's resulting icon.
 */
package com.garvodor;

import com.garvodor.model.SwingIcon;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

class IconPropertyEditorPanel extends JPanel implements DisplayNameProvider, FocusListener {
   final SwingIconEditor owner;
   private final String defaultText;
   private MnemonicRadioButton projectButton;
   private MnemonicRadioButton externalButton;
   private MnemonicRadioButton swingButton;
   private MnemonicRadioButton noneButton;
   private MnemonicRadioButton defaultButton;
   private ActionButton folderButton;
   private MnemonicLabel nameLabel;
   private TextField nameField;
   private ActionButton browseButton;
   private ComboBoxBase<NamedValue> swingCombo;
   private JLabel previewLabel;
   private JLabel dimensionTitleLabel;
   private JLabel dimensionLabel;
   private JLabel sizeTitleLabel;
   private JLabel sizeLabel;

   IconPropertyEditorPanel(SwingIconEditor owner) {
      this.owner = owner;
      this.initComponents();
      // Read right after initComponents, so it is the label's initial text, which updatePreview
      // restores when there is no icon.
      this.defaultText = this.previewLabel.getText();
      SwingIcon swingIcon = owner.getSwingIcon();
      if (swingIcon != null) {
         int type = swingIcon.getType();
         // Type codes: 0 project resource, 1 external file or URL, 2 Swing look-and-feel icon, 100
         // a Swing entry kept with a "100:" prefix; any other type selects the no-icon button.
         if (type == 0) {
            this.projectButton.setSelected(true);
            this.nameField.setText(swingIcon.getName());
         } else if (type == 1) {
            this.externalButton.setSelected(true);
            this.nameField.setText(swingIcon.getName());
         } else if (type == 2) {
            // The combo must be filled before the name can be matched against its entries.
            this.populateSwingIcons();
            this.swingButton.setSelected(true);
            String value = swingIcon.getName();
            boolean found = false;
            ComboBoxModel model = this.swingCombo.getModel();
            int i = 0;

            for(int n = model.getSize(); i < n; ++i) {
               NamedValue p = (NamedValue)model.getElementAt(i);
               if (p.name.equals(value)) {
                  this.swingCombo.setSelectedItem(p);
                  found = true;
                  break;
               }
            }

            // No entry matched, so the raw name goes into the editable combo as plain text, which
            // commitValue later reads back as a String.
            if (!found) {
               this.swingCombo.setSelectedItem(value);
            }
         } else if (type == 100) {
            this.swingButton.setSelected(true);
            // The prefix is put back so commitValue can strip it again: name foo becomes "100:foo"
            // and commits as type 100 with name foo.
            this.swingCombo.setSelectedItem("100:" + swingIcon.getName());
         } else {
            this.noneButton.setSelected(true);
         }
      } else if (owner.isNullSupported()) {
         // A null icon means no icon when the property accepts null; otherwise the default button
         // is chosen and the owner receives the placeholder value.
         this.noneButton.setSelected(true);
      } else {
         this.defaultButton.setSelected(true);
         owner.setValue(FormPropertyEditor.placeholderValue);
      }

      this.updateEnabledState();
      if (!owner.getEditContext().isBuildAvailable()) {
         this.folderButton.setVisible(false);
      }

      PropertyEditorContext info = owner.getValueModel();
      // At most one of these two buttons is disabled: none when the value model reports no
      // modification, otherwise default when it is not movable.
      if (!info.isModified()) {
         this.noneButton.setEnabled(false);
      } else if (!info.isMovable()) {
         this.defaultButton.setEnabled(false);
      }

      this.projectButton.addActionListener(this::onSourceChanged);
      this.externalButton.addActionListener(this::onSourceChanged);
      this.swingButton.addActionListener(this::onSourceChanged);
      this.noneButton.addActionListener(this::onSourceChanged);
      this.defaultButton.addActionListener(this::onSourceChanged);
      this.nameField.addFocusListener(this);
      this.swingCombo.addFocusListener(this);
      this.swingCombo.addActionListener(this::onSourceChanged);
      this.folderButton.addActionListener((event)->owner.getEditContext().editSourceFolders(this));
      this.browseButton.addActionListener((event)->this.onBrowseClicked());
      this.updatePreview(swingIcon);
   }

   private void populateSwingIcons() {
      // Runs only while the combo is empty, so the theme lookup and scaling happen once per panel.
      if (this.swingCombo.getItemCount() <= 0) {
         this.swingCombo.setRenderer(new SwingIconRenderer(this, this.swingCombo));
         NamedValue[] swingIcons = UIDefaultsEntries.ofType(LookAndFeelTheme.getThemeDefaults(this.owner.getValueModel().getParentNode().getLookAndFeel()), Icon.class);

         for(int i = 0; i < swingIcons.length; ++i) {
            // Each icon is replaced by a copy capped at the scaled 16-pixel size for the combo
            // renderer.
            swingIcons[i] = new NamedValue(swingIcons[i].name, this.scaleIcon((Icon)swingIcons[i].value, true));
         }

         this.swingCombo.setModel(new SortedComboBoxModel<>(swingIcons));
         this.swingCombo.setSelectedItem(null);
      }
   }

   private void onBrowseClicked() {
      // Project resources use the owner's chooser; every other type opens the external file
      // chooser.
      if (this.getSourceType() == 0) {
         this.browseProjectResource();
      } else {
         this.browseExternalFile();
      }

   }

   private void browseProjectResource() {
      String initialName = this.nameField.getText();
      String name = this.owner.chooseIcon(this, initialName);
      if (name != null) {
         // A leading slash is added, so com/app/a.gif is stored as /com/app/a.gif; updatePreview
         // strips it again before the class-loader lookup.
         this.nameField.setText("/" + name);
         this.commitValue();
      }

   }

   private void browseExternalFile() {
      PersistentFileChooser fileChooser = new PersistentFileChooser(null, DesignerSettings.getUserPreferences(), "iconeditor.filechooser");
      fileChooser.setDialogTitle(MessageCatalog.getMessage(2561));
      fileChooser.setFileFilter(new FileNameExtensionFilter(MessageCatalog.getMessage(2562), MessageCatalog.getMessage(2563).split(",")));
      fileChooser.setAccessory(new FilePreviewPanel(this.owner, fileChooser));
      int result = fileChooser.showOpenDialog(this);
      // Only a result of 0 stores the chosen file; any other result leaves the field and the value
      // unchanged.
      if (result == 0) {
         File file = fileChooser.getSelectedFile();
         String fileName = file.getAbsolutePath();
         this.nameField.setText(fileName);
         this.commitValue();
      }

   }

   private void onSourceChanged(ActionEvent e) {
      Object source = e.getSource();
      // Switching to Swing fills the combo on first use, before the value is committed.
      if (source == this.swingButton) {
         this.populateSwingIcons();
         ChangeNotifier.notifyChanged(this);
      }

      this.updateEnabledState();
      this.commitValue();
      // Choosing project or external with an empty name opens the browser right away, after the
      // empty value has already been committed.
      if (this.nameField.getText().length() == 0 && (this.getSourceType() == 0 || this.getSourceType() == 1)) {
         this.onBrowseClicked();
      }

      if (source == this.swingButton) {
         // Focus moves to the combo so a Swing icon can be picked or typed directly.
         this.swingCombo.requestFocusInWindow();
      }

   }

   @Override
   public void focusGained(FocusEvent e) {
   }

   @Override
   public void focusLost(FocusEvent e) {
      // Leaving the name field or the combo commits the typed text, covering edits made without
      // pressing a button.
      this.commitValue();
   }

   private void updateEnabledState() {
      // No icon and default icon both leave the name unused, so editing and browsing are switched
      // off.
      boolean placeholderSelected = this.noneButton.isSelected() || this.defaultButton.isSelected();
      this.nameLabel.setEnabled(!placeholderSelected);
      this.nameField.setEditable(!placeholderSelected);
      this.browseButton.setEnabled(!placeholderSelected);
      boolean swingSelected = this.swingButton.isSelected();
      // The name field and the combo share a cell; hidemode 3 in the layout lets the hidden one
      // take no space, and the label's mnemonic follows whichever is shown.
      this.nameLabel.setLabelFor(swingSelected ? this.swingCombo : this.nameField);
      this.nameField.setEnabled(!swingSelected);
      this.nameField.setVisible(!swingSelected);
      this.browseButton.setVisible(!swingSelected);
      this.swingCombo.setVisible(swingSelected);
      this.swingCombo.setEnabled(swingSelected);
   }

   private void commitValue() {
      int sourceType = this.getSourceType();
      String name;
      if (sourceType == 2) {
         Object item = this.swingCombo.getSelectedItem();
         // A picked entry gives its name, typed text arrives as a String, and a null selection
         // becomes an empty name.
         if (item instanceof NamedValue) {
            name = ((NamedValue)item).name;
         } else if (item instanceof String) {
            name = (String)item;
         } else {
            name = "";
         }

         // "100:" prefixed entries are stored with source type 100
         if (name.startsWith("100:")) {
            sourceType = 100;
            name = name.substring("100:".length());
         }
      } else {
         // For none (-1) and default (-2) the field text is still passed, alongside the negative
         // type.
         name = this.nameField.getText();
      }

      this.owner.setIconValue(sourceType, name);
      this.updatePreview(this.owner.getSwingIcon());
   }

   private int getSourceType() {
      if (this.projectButton.isSelected()) {
         return 0;
      } else if (this.externalButton.isSelected()) {
         return 1;
      } else if (this.swingButton.isSelected()) {
         return 2;
      } else if (this.noneButton.isSelected()) {
         // Negative codes mark the two choices that carry no icon name; -2 is also the answer when
         // no other button is selected.
         return -1;
      } else {
         return -2;
      }
   }

   private void updatePreview(SwingIcon swingIcon) {
      Icon icon = null;
      Dimension size = null;
      long fileSize = -1L;
      if (swingIcon != null) {
         ClassLoader loader = this.owner.getValueModel().getParentNode().getClassLoader();
         // Swing icons are looked up by name in the current look-and-feel theme; every other type
         // is built by the SwingIcon itself using the parent node's class loader.
         if (swingIcon.getType() == 2) {
            icon = LookAndFeelTheme.getThemeDefaults(this.owner.getValueModel().getParentNode().getLookAndFeel()).getIcon(swingIcon.getName());
         } else {
            icon = swingIcon.createIcon(loader);
         }

         // A width of -1 counts as an icon that could not be loaded, which shows the error text
         // and image instead.
         if (icon != null && icon.getIconWidth() != -1) {
            Icon previewIcon = icon;
            if (swingIcon.getType() == 2) {
               previewIcon = this.scaleIcon(icon, false);
            } else if (swingIcon.getType() == 100) {
               previewIcon = Icons.scaleIcon(previewIcon);
            }

            this.previewLabel.setText(null);
            this.previewLabel.setIcon(previewIcon);
            // Dimension comes from the unscaled icon, so it reports the real pixel size even when
            // the preview is scaled.
            size = new Dimension(icon.getIconWidth(), icon.getIconHeight());
            if (swingIcon.getType() == 0) {
               String name = swingIcon.getName();
               if (name.startsWith("/")) {
                  // ClassLoader.getResource expects no leading slash, so /com/app/a.gif is looked
                  // up as com/app/a.gif.
                  name = name.substring(1);
               }

               URL url = loader.getResource(name);
               // Only file URLs give a size; resources in other locations keep -1.
               if (url != null && "file".equals(url.getProtocol())) {
                  fileSize = (new File(url.getFile())).length();
               }
            } else if (swingIcon.getType() == 1) {
               // For a URL or a missing path, File.length gives 0.
               fileSize = (new File(swingIcon.getName())).length();
            }
         } else {
            this.previewLabel.setText(MessageCatalog.getMessage(2568));
            this.previewLabel.setIcon(Icons.loadIcon("com/formdev/toolkit/resources/dialog/message_error.png"));
         }
      } else {
         this.previewLabel.setText(this.defaultText);
         this.previewLabel.setIcon(null);
      }

      this.dimensionLabel.setText(SwingIconEditor.formatDimension(size));
      this.sizeLabel.setText(SwingIconEditor.formatSize(fileSize));
   }

   private Icon scaleIcon(Icon icon, boolean forMenu) {
      try {
         BufferedImage image = Icons.iconToBufferedImage(icon);
         if (forMenu) {
            // For the combo, the icon is first scaled by the display scale factor and then shrunk
            // if either side exceeds the scaled 16 pixels; with maxSize 24, a 48x36 image is
            // scaled by 24 / 48 = 0.5 to 24x18.
            float dpiScale = ScaleUtil.getScaleFactor();
            image = Icons.scaleImage(image, dpiScale);
            int width = image.getWidth();
            int height = image.getHeight();
            int maxSize = ScaleUtil.scale(16);
            if (width > maxSize || height > maxSize) {
               image = Icons.scaleImage(image, (float)maxSize / Math.max(width, height));
            }

            return new MinSizeIcon(new ImageIcon(image));
         } else {
            return new ImageIcon(image);
         }
      } catch (Exception ex) {
         // Any failure while converting or scaling yields the shared fallback icon instead of an
         // exception.
         return ComponentHost.fallbackIcon;
      }
   }

   @Override
   public String getDisplayName() {
      return "ui.property_editors.icon";
   }

   private void initComponents() {
      MnemonicLabel typeLabel = new MnemonicLabel();
      JPanel sourcePanel = new JPanel();
      this.projectButton = new MnemonicRadioButton();
      JLabel projectExample = new JLabel();
      this.externalButton = new MnemonicRadioButton();
      JLabel externalExample = new JLabel();
      this.swingButton = new MnemonicRadioButton();
      this.noneButton = new MnemonicRadioButton();
      this.defaultButton = new MnemonicRadioButton();
      this.folderButton = new ActionButton();
      this.nameLabel = new MnemonicLabel();
      this.nameField = new TextField();
      this.browseButton = new ActionButton();
      this.swingCombo = new ComboBoxBase<>();
      // This local heading label shadows the previewLabel field, which is created next and holds
      // the preview image.
      TitleLabel previewLabel = new TitleLabel();
      this.previewLabel = new JLabel();
      this.dimensionTitleLabel = new JLabel();
      this.dimensionLabel = new JLabel();
      this.sizeTitleLabel = new JLabel();
      this.sizeLabel = new JLabel();
      // Rows hold the source title, the source panel, the name row, the preview heading, a preview
      // area of at least 80 pixels that grows, then the dimension and size rows.
      this.setLayout(new MigLayout("insets 0,hidemode 3", "[fill][grow,fill][fill]", "[center][center][center]para[center][80:n,grow,fill][center]0[center]"));
      typeLabel.setTextWithMnemonic("Image source type:");
      this.add(typeLabel, "cell 0 0 2 1");
      sourcePanel.setLayout(new MigLayout("insets 0", "[left]unrel[fill]", "[center][center][center][center][center]"));
      this.projectButton.setTextWithMnemonic("&Project resource");
      sourcePanel.add(this.projectButton, "cell 0 0");
      projectExample.setText("(e.g. /com/myapp/image.gif)");
      sourcePanel.add(projectExample, "cell 1 0");
      this.externalButton.setTextWithMnemonic("&External file or URL");
      sourcePanel.add(this.externalButton, "cell 0 1");
      externalExample.setText("(e.g. c:\\myapp\\image.gif)");
      sourcePanel.add(externalExample, "cell 1 1");
      this.swingButton.setTextWithMnemonic("&Swing");
      sourcePanel.add(this.swingButton, "cell 0 2");
      this.noneButton.setTextWithMnemonic("N&o icon (null)");
      sourcePanel.add(this.noneButton, "cell 0 3");
      this.defaultButton.setTextWithMnemonic("&Default icon");
      sourcePanel.add(this.defaultButton, "cell 0 4");
      this.add(sourcePanel, "cell 0 1 2 1");
      this.folderButton.setTextWithMnemonic("Source &Folders...");
      this.add(this.folderButton, "cell 2 1,aligny top,growy 0");
      this.nameLabel.setTextWithMnemonic("&Name:");
      this.nameLabel.setLabelFor(this.nameField);
      this.add(this.nameLabel, "cell 0 2");
      this.nameField.setSelectAllOnFocus(true);
      this.nameField.setColumns(30);
      this.add(this.nameField, "cell 1 2");
      this.browseButton.setTextWithMnemonic("&Browse...");
      this.add(this.browseButton, "cell 2 2");
      this.swingCombo.setVisible(false);
      this.swingCombo.setSelectAllOnFocus(true);
      this.swingCombo.setEditable(true);
      this.add(this.swingCombo, "cell 1 2 2 1");
      previewLabel.setText("Preview");
      this.add(previewLabel, "cell 0 3 3 1");
      this.previewLabel.setText("(no icon)");
      this.previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
      this.add(this.previewLabel, "cell 0 4 3 1,wmax 100%,hmax 100%-200");
      this.dimensionTitleLabel.setText("Dimension:");
      this.add(this.dimensionTitleLabel, "cell 0 5");
      this.add(this.dimensionLabel, "cell 1 5");
      this.sizeTitleLabel.setText("Size:");
      this.add(this.sizeTitleLabel, "cell 0 6");
      this.add(this.sizeLabel, "cell 1 6");
      // Grouping makes the five source buttons mutually exclusive, which getSourceType relies on
      // when it checks them in order.
      ButtonGroup buttonGroup1 = new ButtonGroup();
      buttonGroup1.add(this.projectButton);
      buttonGroup1.add(this.externalButton);
      buttonGroup1.add(this.swingButton);
      buttonGroup1.add(this.noneButton);
      buttonGroup1.add(this.defaultButton);
   }
}
