/*
 * Shows the bean properties of the owner panel's target class that are not yet bound as columns,
 * so the user can tick which ones to add as table column bindings. The constructor builds the
 * components and then fills a BindingTableModel2 from buildBindings, with every row selected at
 * the start. buildBindings skips property names already used as a source path in the owner's table
 * model. When the message service is enabled and auto-creates keys, each new column name gets a
 * generated key. Two extra buttons select or deselect all rows; every other button action goes to
 * the superclass.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

class AddColumnBindingsDialog extends HeaderPanel {

    final BindingTablePanel owner;
    private MnemonicLabel sourceField;
    private MnemonicLabel propertiesLabel;
    private DesignScrollPane tableScrollPane;
    private DesignTable bindingTable;
    final BindingTableModel2 bindingModel;
    private static final int SELECT_ALL_ACTION = 100;
    private static final int DESELECT_ALL_ACTION = 101;

    AddColumnBindingsDialog(BindingTablePanel panel, Component parent) {
        super(parent);
        this.owner = panel;
        // This must run before buildBindings, because buildBindings may put a hint message into
        // tableScrollPane, which initComponents creates.
        this.initComponents();
        this.setHelpId("ui.binding.add_columns");
        this.bindingTable.setDefaultRenderer(Object.class, new StyledTableCellRenderer(true));
        this.bindingTable.getTableHeader().setDefaultRenderer(new HeaderRenderer());
        this.bindingModel = new BindingTableModel2();
        this.bindingModel.setBindings(this.buildBindings());
        // Every offered property starts ticked, so confirming right away adds all of them.
        this.bindingModel.setAllSelected(true);
        this.bindingTable.setModel(this.bindingModel);
        TableColumnModel columnModel = this.bindingTable.getColumnModel();
        // The first column gets a fixed width of 25 pixels, scaled by ScaleUtil; min, max and
        // preferred width are equal, so it cannot be resized.
        TableColumn checkColumn = columnModel.getColumn(0);
        checkColumn.setResizable(false);
        checkColumn.setMinWidth(ScaleUtil.scale(25));
        checkColumn.setMaxWidth(ScaleUtil.scale(25));
        checkColumn.setPreferredWidth(ScaleUtil.scale(25));
        HeaderRenderer sortedRenderer = new HeaderRenderer();
        // The text sits left of the sort icon and is aligned left.
        sortedRenderer.setHorizontalTextPosition(SwingConstants.LEFT);
        sortedRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        sortedRenderer.setIcon(Icons.loadIcon("com/formdev/toolkit/resources/sort_ascending.png"));
        // The header of the second column shows the ascending sort icon to the right of its text.
        columnModel.getColumn(1).setHeaderRenderer(sortedRenderer);
        // This removes the column at view index 4 only from the column model; the table model
        // keeps its data, it just isn't displayed.
        columnModel.removeColumn(columnModel.getColumn(4));
        panel.configureLabel(this.sourceField);
    }

    private FormBinding[] buildBindings() {
        // Holds the property names of existing bindings, turned from their sourcePath by
        // toPropertyName; a property whose name is in here is not offered again, so it can't be
        // bound twice.
        HashSet usedNames = new HashSet();
        FormBinding[] bindings = (FormBinding[]) this.owner.tableModel.getValues();
        FormBinding[] bindingArray = bindings;
        int bindingCount = bindings.length;

        for (int i = 0; i < bindingCount; ++i) {
            FormBinding binding = bindingArray[i];
            usedNames.add(ComponentPaster.toPropertyName(binding.getPropertyString("sourcePath")));
        }

        FormBinding keyBinding = null;
        ScopedNameFilter keyFilter = null;
        MessageService messageService = this.owner.designer.getMessageService();
        // Keys are generated only when both flags are on; keyBinding is the template whose target
        // is the owner's binding name, and keyFilter stays null otherwise, which turns off the
        // localized branch below.
        if (messageService.isEnabled() && messageService.isAutoCreateKeys()) {
            keyBinding = new FormBinding();
            keyBinding.setProperty("target", this.owner.bindingName);
            keyFilter = new ScopedNameFilter(this, messageService);
        }

        PropertyInfo[] properties = ComponentPaster.getProperties(this.owner.targetClass, this.owner.designer.getBeanInfoProvider());
        ArrayList newBindings = new ArrayList();
        PropertyInfo[] propertyArray = properties;
        int propertyCount = properties.length;

        for (int i = 0; i < propertyCount; ++i) {
            PropertyInfo property = propertyArray[i];
            // A binding object is created for every property, but it is kept only when the name is
            // unused.
            FormBinding newBinding = new FormBinding();
            String name = property.getName();
            if (!usedNames.contains(name)) {
                Object columnName = ComponentPaster.toColumnName(name);
                if (keyFilter != null) {
                    // The key is always built from the fixed base "columnName.1"; each new key is
                    // then added to keyFilter, so the filter already holds the earlier keys of
                    // this run when the next one is created.
                    String key = messageService.createKey(keyBinding, "columnName".concat(".1"), keyFilter);
                    keyFilter.addName(key);
                    // The plain column name stays as the message text, wrapped together with the
                    // new key.
                    columnName = new LocalizedMessage(null, key, (String) columnName, "TODO", null);
                }

                newBinding.setProperty("sourcePath", name);
                newBinding.setProperty("sourcePathType", property.getType());
                newBinding.setProperty("columnName", columnName);
                // Stores the name of the column class chosen for the property type as a String,
                // not the Class object.
                newBinding.setProperty("columnClass", ComponentPaster.getColumnClass(property.getType()).getName());
                newBindings.add(newBinding);
            }
        }

        // An empty property list also leaves newBindings empty, so this runs whenever nothing can
        // be offered; message 3345 is used when the class has no properties and 3346 when every
        // property is already bound.
        if (properties.length == 0 || newBindings.isEmpty()) {
            StyledTextBuilder message = new StyledTextBuilder(BindingMessages.getString(properties.length == 0 ? 3345 : 3346), 0, -1, StyleSpec.HINT);
            this.tableScrollPane.setDesignCanvas(message);
        }

        // The array can be empty, in which case the table has no rows and only the hint shows.
        return (FormBinding[]) newBindings.toArray(new FormBinding[newBindings.size()]);
    }

    @Override
    protected void layoutButtons(ButtonBarBuilder builder) {
        // The ids 100 and 101 are the values of SELECT_ALL_ACTION and DESELECT_ALL_ACTION, and
        // handleButtonAction checks for them; they are placed before the superclass buttons.
        builder.addComponent(this.createButton(100, BindingMessages.getString(3343)));
        builder.gapRelated();
        builder.addComponent(this.createButton(101, BindingMessages.getString(3344)));
        builder.gapRelated();
        super.layoutButtons(builder);
    }

    @Override
    protected void handleButtonAction(int action) {
        // Selecting or deselecting goes through the model, so every row's tick changes at once.
        if (action == 100) {
            this.bindingModel.setAllSelected(true);
        } else if (action == 101) {
            this.bindingModel.setAllSelected(false);
        } else {
            super.handleButtonAction(action);
        }

    }

    private void initComponents() {
        JLabel label1 = new JLabel();
        sourceField = new MnemonicLabel();
        propertiesLabel = new MnemonicLabel();
        tableScrollPane = new DesignScrollPane();
        bindingTable = new DesignTable();

        //======== this ========
        setTitle("Add Column Bindings");
        setTitleText("Bind properties to table columns");
        setDescriptionText("Select the properties to bind to table columns.");

        //======== contentPanel ========
        {
            Container contentPanel = getContentPanel();
            // Column 0 is at least 60 wide; column 1 is at least 250 and takes the extra width.
            // There is a paragraph gap after the first row, and the last row grows to fill the
            // height.
            contentPanel.setLayout(new MigLayout("insets 0", "[60:n,fill][250:n,grow,fill]", "[]para[][grow,fill]"));

            //---- label1 ----
            label1.setText("Source:");
            contentPanel.add(label1, "cell 0 0");
            contentPanel.add(sourceField, "cell 1 0,width 100:200");

            //---- propertiesLabel ----
            propertiesLabel.setLabelFor(bindingTable);
            propertiesLabel.setTextWithMnemonic("&Properties to bind to columns:");
            // The label spans both columns of row 1, and the scroll pane below spans both columns
            // of row 2.
            contentPanel.add(propertiesLabel, "cell 0 1 2 1");

            //======== tableScrollPane ========
            {
                // The preferred viewport size is 500 by 200 and is not passed through ScaleUtil.
                bindingTable.setPreferredViewportSize(new Dimension(500, 200));
                tableScrollPane.setViewportView(bindingTable);
            }
            contentPanel.add(tableScrollPane, "cell 0 2 2 1");
        }
    }
}
