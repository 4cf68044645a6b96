/*
 * Builds an options form for a table-style layout and writes the chosen values into a layout
 * manager. The form has spinners for column count, row count, horizontal gap and vertical gap,
 * plus an "equal gaps" check box. initLayoutManager reads the four spinners, builds one default
 * TableSpec per column and per row, and stores the encoded spec lists and both gaps as properties.
 * While the check box is selected, the vertical gap spinner is disabled and copies the horizontal
 * value. This happens on check box toggles through actionPerformed and on horizontal gap changes
 * through stateChanged.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.TableSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

class TableLayoutOptionsPanel extends JPanel implements LayoutOptions, ActionListener, ChangeListener{
    TableLayoutOptionsPanel() {
        buildUi();
        // Listeners are attached only after buildUi, because the spinner and check box fields are
        // null until it creates them.
        hGapSpinner.addChangeListener(this);
        equalGapsCheckBox.addActionListener(this);
        // Applies the initial check box state, which is selected by default, so the vertical
        // spinner starts disabled and equal to the horizontal value of 5. The event argument is
        // never read, so null is acceptable.
        actionPerformed(null);
    }

    @Override
    public void initLayoutManager(final FormLayoutManager lm, final boolean selectionEmpty) {
        final int cols = columnsSpinner.getIntValue();
        final int rows = rowsSpinner.getIntValue();
        final int hGap = hGapSpinner.getIntValue();
        final int vGap = vGapSpinner.getIntValue();
        // Each column and row gets a fresh default spec; with the defaults of 2 columns and 3 rows
        // this encodes 2 and 3 specs. Because the spinner minimum is 0, either array may be empty.
        final TableSpec[] colSpecs = new TableSpec[cols];
        for(int i = 0; i < cols; ++i) {
            colSpecs[i] = new TableSpec();
        }
        final TableSpec[] rowSpecs = new TableSpec[rows];
        for(int i = 0; i < rows; ++i) {
            rowSpecs[i] = new TableSpec();
        }
        // Stores the encoded spec lists under the "$"-prefixed property names that the layout
        // manager reads.
        lm.setPropertyString("$columnSpecs", TableSpec.encodeSpecs(colSpecs));
        lm.setPropertyString("$rowSpecs", TableSpec.encodeSpecs(rowSpecs));
        lm.setPropertyInt("hGap", hGap, 0);
        lm.setPropertyInt("vGap", vGap, 0);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final boolean equalsGaps = equalGapsCheckBox.isSelected();
        vGapSpinner.setEnabled(!equalsGaps);
        if(equalsGaps) {
            vGapSpinner.setValue(hGapSpinner.getValue());
        }
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        // The copy only happens while the check box is selected, so a horizontal change leaves an
        // independently chosen vertical gap alone.
        if(equalGapsCheckBox.isSelected()) {
            vGapSpinner.setValue(hGapSpinner.getValue());
        }
    }

    private void buildUi() {
        final TitleLabel titleLabel = new TitleLabel();
        final MnemonicLabel columnsLabel = new MnemonicLabel();
        columnsSpinner = new IntSpinner();
        final MnemonicLabel rowsLabel = new MnemonicLabel();
        rowsSpinner = new IntSpinner();
        final MnemonicLabel hGapLabel = new MnemonicLabel();
        hGapSpinner = new IntSpinner();
        final JLabel pixelLabel1 = new JLabel();
        final MnemonicLabel vGapLabel = new MnemonicLabel();
        vGapSpinner = new IntSpinner();
        final JLabel pixelLabel2 = new JLabel();
        equalGapsCheckBox = new MnemonicCheckBox();
        // Column 0 is a fixed indent, labels sit in column 1 with a 100 pixel minimum, spinners
        // fill a 50 pixel column 2, and column 3 grows to hold the "pixel" labels. The "para" gap
        // separates the two count rows from the gap rows.
        this.setLayout(new MigLayout("insets 0", "[indent!,fill]0[100:n][50,fill][grow]", "[center][center][center]para[center][center][center]"));
        titleLabel.setText("TableLayout options");
        // The title spans all four columns of the first row.
        this.add(titleLabel, "cell 0 0 4 1");
        columnsLabel.setTextWithMnemonic("Number of &columns:");
        columnsLabel.setLabelFor(columnsSpinner);
        this.add(columnsLabel, "cell 1 1");
        // Start value 2, minimum 0, no maximum, step 1; the other spinners follow the same pattern
        // with their own start values.
        columnsSpinner.setModel(new SpinnerNumberModel(2, 0, null, 1));
        this.add(columnsSpinner, "cell 2 1");
        rowsLabel.setTextWithMnemonic("Number of &rows:");
        rowsLabel.setLabelFor(rowsSpinner);
        this.add(rowsLabel, "cell 1 2");
        rowsSpinner.setModel(new SpinnerNumberModel(3, 0, null, 1));
        this.add(rowsSpinner, "cell 2 2");
        hGapLabel.setTextWithMnemonic("&Horizontal gap:");
        hGapLabel.setLabelFor(hGapSpinner);
        this.add(hGapLabel, "cell 1 3");
        hGapSpinner.setModel(new SpinnerNumberModel(5, 0, null, 1));
        this.add(hGapSpinner, "cell 2 3");
        pixelLabel1.setText("pixel");
        this.add(pixelLabel1, "cell 3 3");
        vGapLabel.setTextWithMnemonic("&Vertical gap:");
        vGapLabel.setLabelFor(vGapSpinner);
        this.add(vGapLabel, "cell 1 4");
        vGapSpinner.setModel(new SpinnerNumberModel(5, 0, null, 1));
        this.add(vGapSpinner, "cell 2 4");
        pixelLabel2.setText("pixel");
        this.add(pixelLabel2, "cell 3 4");
        equalGapsCheckBox.setTextWithMnemonic("&equal gaps");
        // Starting selected is what makes the constructor's actionPerformed call lock the vertical
        // gap to the horizontal one.
        equalGapsCheckBox.setSelected(true);
        this.add(equalGapsCheckBox, "cell 1 5");
    }

    private IntSpinner columnsSpinner;
    private IntSpinner rowsSpinner;
    private IntSpinner hGapSpinner;
    private IntSpinner vGapSpinner;
    private MnemonicCheckBox equalGapsCheckBox;
}
