package com.garvodor;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Display a table of name/value pairs in a form
 */
public class NameValuePanel extends JPanel {
    /**
     * Name/value pairs used to look up a readable name for a value.
     */
    private NamedValue[] rows;

    public NameValuePanel() {
        // Two columns: labels at preferred width, then value fields at least 150 wide that grow to
        // fill the panel.
        super(new MigLayout("insets 0",
                "[pref:n][150:n,grow,fill]"));
    }

    public NamedValue[] getRows() {
        return rows;
    }

    public void setRows(NamedValue[] rows) {
        this.rows = rows;
    }

    /**
     * Control what to show in the info panel.
     */
    public void showProperties(KeyValueFile kvFile) {
        // Earlier rows are cleared first; when there are no names, the panel stays empty.
        removeAll();

        final String[] names = kvFile.getNames();
        if (names.length == 0)
            return;

        // One spare slot for the keyC entry that may be inserted below.
        ArrayList<NamedValue> nameValues = new ArrayList<>(names.length + 1);
        for (String name : names) {
            String value = kvFile.lookup(name);

            // if keyC is missing, add it with the name matching the keyD value
            if (rows != null && name.equals(KeyValueFile.keyD) &&
                !StringUtils.contains(names, KeyValueFile.keyC)) {
                // The added keyC entry goes just before the keyD entry. Nothing is added when rows
                // is null or no row matches the value.
                NamedValue r = NamedValue.findByValue(rows, value);
                if (r != null)
                    nameValues.add(new NamedValue(KeyValueFile.keyC, r.name));
            }

            nameValues.add(new NamedValue(name, value));
        }

        // show table entries
        for (NamedValue nameValue : nameValues) {
            // create labels
            JLabel l = new JLabel(nameValue.name + ":");

            // create text field with name=value pair
            TextField tf = new TextField((String) nameValue.value);
            // Display only: the field is read-only and not focusable, and select(0, 0) leaves no
            // text selected.
            tf.setEditable(false);
            tf.setFocusable(false);
            tf.select(0, 0);

            // add labels
            add(l, "");
            // wrap ends the row, so each name/value pair gets its own line.
            add(tf, "wrap");
        }
    }
}
