/*
 * Edits a SpinnerDateModel through date spinners for the initial value, minimum and maximum, a
 * "now" box for each, check boxes that enable the bounds, and a combo box of calendar fields used
 * as the step. setModel loads a model into the controls. User changes pass through handleChange or
 * handleAction, which clamp the three dates in syncRangeValues, and then commitModel builds a
 * model with createModel and hands it to the host. A date at Long.MIN_VALUE marks "now", and a
 * 5-second timer keeps such spinners on the current minute.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for configuring a SpinnerDateModel (initial value, minimum, maximum, step size).
 *
 */
class DateSpinnerPanel
    extends JPanel
    implements SpinnerModelProvider
{
	final ModelEditorHost spinner;
    /**
     * Set while this code writes to the controls, so the listeners fired by those writes return at
     * once instead of syncing and committing half-updated state.
     */
    private boolean updating;  // used to prevent recursive updates
    /**
     * Fires handleAction every 5000 ms; it is started in addNotify and stopped in removeNotify.
     */
    private final Timer updateTimer;

    private IntSpinner initialValueSpinner;
    private MnemonicCheckBox initialNowCheckBox;
    private MnemonicCheckBox minCheckBox;
    private IntSpinner minSpinner;
    private MnemonicCheckBox minNowCheckBox;
    private MnemonicCheckBox maxCheckBox;
    private IntSpinner maxSpinner;
    private MnemonicCheckBox maxNowCheckBox;
    private ValueComboBox stepSpinner;

    DateSpinnerPanel(ModelEditorHost spinner) {
        this.spinner = spinner;
        initComponents();

        initialValueSpinner.setModel(new SpinnerDateModel());
        minSpinner.setModel(new SpinnerDateModel());
        maxSpinner.setModel(new SpinnerDateModel());
        // step combobox contains calendar fields
        stepSpinner.setItems(ModelEditorHost.calendarFields);

        // try to show 4 digit years if the default pattern uses 2 digit years
        String datePattern = ((SimpleDateFormat)DateFormat.getInstance()).toPattern();
        int yyIndex = datePattern.indexOf("yy");
        // Widens a lone two-letter year field to four letters; a "yyyy" run is left as is because
        // the character after its first "yy" is another 'y'. E.g. "M/d/yy h:mm a" has "yy" at
        // index 4 followed by a space, giving "M/d/yyyy h:mm a".
        if( yyIndex >= 0 &&
            (yyIndex + 2 >= datePattern.length() || datePattern.charAt(yyIndex + 2) != 'y'))
        {
            datePattern = datePattern.substring(0, yyIndex) + "yyyy"
                + datePattern.substring(yyIndex + 2);
            initialValueSpinner.setEditor(new JSpinner.DateEditor(initialValueSpinner, datePattern));
            minSpinner.setEditor(new JSpinner.DateEditor(minSpinner, datePattern));
            maxSpinner.setEditor(new JSpinner.DateEditor(maxSpinner, datePattern));
        }

        // create timer to update current date
        updateTimer = new Timer(5000, this::handleAction);

        // initial model for current time
        setModel(new SpinnerDateModel(currentMinuteDate(), null, null, Calendar.DATE));

        // add listeners
        initialValueSpinner.addChangeListener(this::handleChange);
        // Listeners are attached only after the initial setModel, so loading that model fires none
        // of them.
        initialNowCheckBox.addActionListener(this::handleAction);
        minSpinner.addChangeListener(this::handleChange);
        minCheckBox.addActionListener(this::handleAction);
        minNowCheckBox.addActionListener(this::handleAction);
        maxSpinner.addChangeListener(this::handleChange);
        maxCheckBox.addActionListener(this::handleAction);
        maxNowCheckBox.addActionListener(this::handleAction);
        stepSpinner.addActionListener(this::handleAction);
    }

    @Override
    public String toString() {
        return "Date";
    }

    @Override
    public Class<? extends SpinnerModel> getModelClass() {
        return SpinnerDateModel.class;
    }

    @Override
    public SpinnerModel createModel() {
        Date value;
        // A selected "now" box stores Date(Long.MIN_VALUE) instead of the spinner's date, so the
        // value reads as the current time whenever this model is loaded again; start and end below
        // work the same way.
        if (initialNowCheckBox.isSelected())
            value = new Date(Long.MIN_VALUE);
        else
            value = (Date) initialValueSpinner.getValue();

        Date start = null;
        if( minCheckBox.isSelected() ) {
            if (minNowCheckBox.isSelected())
                start = new Date(Long.MIN_VALUE);
            else
                start = (Date) minSpinner.getValue();
        }

        Date end = null;
        if( maxCheckBox.isSelected() ) {
            if (maxNowCheckBox.isSelected())
                end = new Date(Long.MIN_VALUE);
            else
                end = (Date) maxSpinner.getValue();
        }

        Object stepValue = stepSpinner.getValue();
        // Falls back to Calendar.DATE when the combo box value is not an Integer.
        int step = (stepValue instanceof Integer) ? (Integer) stepValue : Calendar.DATE;

        // Bounds are set after construction because the SpinnerDateModel constructor throws
        // IllegalArgumentException unless start <= value <= end, which a Long.MIN_VALUE "now"
        // value could break.
        SpinnerDateModel model = new SpinnerDateModel(value, null, null, step);
        model.setStart(start);
        model.setEnd(end);
        return model;
    }

    @Override
    public void setModel(SpinnerModel model) {
        // Saves and restores the previous flag instead of clearing it, so a call made during
        // another update leaves the flag set for that caller.
        boolean oldUpdating = updating;
        updating = true;
        SpinnerDateModel dateModel = (SpinnerDateModel) model;
        Date value = dateModel.getDate();
        Date startDate = (Date) dateModel.getStart();
        Date endDate = (Date) dateModel.getEnd();
        int step = dateModel.getCalendarField();

        boolean startUsed = startDate != null;
        boolean endUsed = endDate != null;
        // Marker dates are shown as the current minute with their "now" box selected; e.g. a start
        // of Date(Long.MIN_VALUE) and no end checks Minimum and its "now" box and unchecks
        // Maximum.
        boolean valueIsNow = value.getTime() == Long.MIN_VALUE;
        boolean startIsNow = startUsed && startDate.getTime() == Long.MIN_VALUE;
        boolean endIsNow = endUsed && endDate.getTime() == Long.MIN_VALUE;

        minCheckBox.setSelected(startUsed);
        maxCheckBox.setSelected(endUsed);

        Date now = currentMinuteDate();
        initialValueSpinner.setValue(valueIsNow ? now : value);
        if (startUsed)
            minSpinner.setValue(startIsNow ? now : startDate);
        if (endUsed)
            maxSpinner.setValue(endIsNow ? now : endDate);
        stepSpinner.setValue(step);
        initialNowCheckBox.setSelected(valueIsNow);
        minNowCheckBox.setSelected(startIsNow);
        maxNowCheckBox.setSelected(endIsNow);
        updateEnabledStates();

        // Clamps the bounds to the loaded value: a minimum after it or a maximum before it is
        // moved onto it.
        syncRangeValues(initialValueSpinner);
        updating = oldUpdating;
    }

    /**
     * A spinner is editable only when its "now" box is clear and, for the bounds, the bound is
     * enabled; each bound's "now" box follows its bound check box.
     */
    private void updateEnabledStates() {
        initialValueSpinner.setEnabled(!initialNowCheckBox.isSelected());
        minSpinner.setEnabled(minCheckBox.isSelected() && !minNowCheckBox.isSelected());
        maxSpinner.setEnabled(maxCheckBox.isSelected() && !maxNowCheckBox.isSelected());
        minNowCheckBox.setEnabled(minCheckBox.isSelected());
        maxNowCheckBox.setEnabled(maxCheckBox.isSelected());
    }

    /**
     * Keeps minimum <= value <= maximum by moving the other dates onto the one just edited. E.g.
     * with value 09:00 and max 09:30, setting min to 10:00 moves both value and max to 10:00.
     * Dates under a selected "now" box compare as the current minute, and an edit to an unchecked
     * bound changes nothing.
     */
    private void syncRangeValues(Object changedValue) {
        boolean oldUpdating = updating;
        updating = true;

        Comparable now = currentMinuteDate();
        Comparable value = initialNowCheckBox.isSelected() ? now : (Comparable) initialValueSpinner.getValue();
        Comparable start = minNowCheckBox.isSelected() ? now : (Comparable) minSpinner.getValue();
        Comparable end = maxNowCheckBox.isSelected() ? now : (Comparable) maxSpinner.getValue();
        boolean startUsed = minCheckBox.isSelected();
        boolean endUsed = maxCheckBox.isSelected();
        Comparable valueChanged = null;
        Comparable startChanged = null;
        Comparable endChanged = null;

        if (changedValue == initialValueSpinner) {
            // modified value
            if (startUsed && start.compareTo(value) > 0)
                startChanged = value;
            if (endUsed && end.compareTo(value) < 0)
                endChanged = value;
        } else if (changedValue == minSpinner && startUsed) {
            // modified minimum
            if (value.compareTo(start) < 0)
                valueChanged = start;
            if (endUsed && end.compareTo(start) < 0)
                endChanged = start;
        } else if (changedValue == maxSpinner && endUsed) {
            // modified maximum
            if (value.compareTo(end) > 0)
                valueChanged = end;
            if (startUsed && start.compareTo(end) > 0)
                startChanged = end;
        }

        // apply change values
        if (valueChanged != null) {
            initialNowCheckBox.setSelected(valueChanged.equals(now));
            initialValueSpinner.setValue(valueChanged);
        }
        if (startChanged != null) {
            minNowCheckBox.setSelected(startChanged.equals(now));
            minSpinner.setValue(startChanged);
        }
        if (endChanged != null) {
            maxNowCheckBox.setSelected(endChanged.equals(now));
            maxSpinner.setValue(endChanged);
        }

        updateEnabledStates();

        updating = oldUpdating;
    }

    /**
     * Returns without touching the host when value, start, end and step all match its current
     * model, so syncs and timer ticks that change nothing do not set the host's value again.
     */
    private void commitModel() {
        SpinnerDateModel newModel = (SpinnerDateModel) createModel();
        Object oldModel = spinner.getValue();
        if( oldModel instanceof SpinnerDateModel ) {
            SpinnerDateModel oldDateModel = (SpinnerDateModel) oldModel;
            if( StringUtils.safeEquals(oldDateModel.getValue(), newModel.getValue()) &&
                StringUtils.safeEquals(oldDateModel.getStart(), newModel.getStart()) &&
                StringUtils.safeEquals(oldDateModel.getEnd(), newModel.getEnd()) &&
                oldDateModel.getCalendarField() == newModel.getCalendarField() )
            {
                return;
            }
        }
        spinner.setValue(newModel);
    }

    /**
     * E.g. 125,000 ms becomes 120,000 ms, so dates taken within the same minute compare equal in
     * the timer check and in syncRangeValues.
     */
    private Date currentMinuteDate() {
        // round current time to whole minute
        return new Date(System.currentTimeMillis() / 60000 * 60000);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        updateTimer.start();
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        updateTimer.stop();
    }

    /**
     * Ignores events caused by this code's own control writes. When a "now" box has just been
     * selected, it moves that spinner to the current minute, and the spinner's change listener
     * returns early because updating is set.
     */
    private void handleAction(ActionEvent e) {
        if (updating)
            return;

        boolean oldUpdating = updating;
        updating = true;

        boolean cancel = false;

        Object source = e.getSource();
        if (source == initialNowCheckBox && initialNowCheckBox.isSelected()) {
            initialValueSpinner.setValue(currentMinuteDate());
        } else if (source == minNowCheckBox && minNowCheckBox.isSelected()) {
            minSpinner.setValue(currentMinuteDate());
        } else if (source == maxNowCheckBox && maxNowCheckBox.isSelected()) {
            maxSpinner.setValue(currentMinuteDate());
        } else if (source == updateTimer) {
            // A tick goes on to sync and commit only if at least one "now" spinner moved to a new
            // minute; otherwise cancel stays true and the tick ends here.
            cancel = true;

            // update spinner values
            Date now = currentMinuteDate();
            if (initialNowCheckBox.isSelected() && !now.equals(initialValueSpinner.getValue())) {
                initialValueSpinner.setValue(now);
                cancel = false;
            }
            if (minNowCheckBox.isSelected() && !now.equals(minSpinner.getValue())) {
                minSpinner.setValue(now);
                cancel = false;
            }
            if (maxNowCheckBox.isSelected() && !now.equals(maxSpinner.getValue())) {
                maxSpinner.setValue(now);
                cancel = false;
            }
        }

        updating = oldUpdating;

        if (cancel)
            return;

        updateEnabledStates();
        // Syncs around the minimum or maximum spinner when its "now" box was the source, and
        // around the value spinner in every other case, including bound check boxes and timer
        // ticks.
        syncRangeValues((source == minNowCheckBox) ? minSpinner : ((source == maxNowCheckBox) ? maxSpinner : initialValueSpinner));
        commitModel();
    }

    private void handleChange(ChangeEvent e) {
        if (updating)
            return;

        syncRangeValues(e.getSource());
        commitModel();
    }

    private void initComponents() {
        MnemonicLabel initialValueLabel = new MnemonicLabel();
        initialValueSpinner = new IntSpinner();
        initialNowCheckBox = new MnemonicCheckBox();
        minCheckBox = new MnemonicCheckBox();
        minSpinner = new IntSpinner();
        minNowCheckBox = new MnemonicCheckBox();
        maxCheckBox = new MnemonicCheckBox();
        maxSpinner = new IntSpinner();
        maxNowCheckBox = new MnemonicCheckBox();
        MnemonicLabel stepLabel = new MnemonicLabel();
        stepSpinner = new ValueComboBox();

        //======== this ========
        setLayout(new MigLayout(
            "insets 0",
            // columns
            "[80:n][100:n,fill][]",
            // rows
            "[center]" +
            "[center]" +
            "[center]" +
            "[center]"));

        //---- initialValueLabel ----
        initialValueLabel.setTextWithMnemonic("Initial &value:");
        initialValueLabel.setLabelFor(initialValueSpinner);
        add(initialValueLabel, "cell 0 0");
        add(initialValueSpinner, "cell 1 0");

        //---- initialNowCheckBox ----
        initialNowCheckBox.setTextWithMnemonic("n&ow");
        add(initialNowCheckBox, "cell 2 0");

        //---- minCheckBox ----
        minCheckBox.setTextWithMnemonic("Mi&nimum:");
        add(minCheckBox, "cell 0 1");
        add(minSpinner, "cell 1 1");

        //---- minNowCheckBox ----
        minNowCheckBox.setTextWithMnemonic("no&w");
        add(minNowCheckBox, "cell 2 1");

        //---- maxCheckBox ----
        maxCheckBox.setTextWithMnemonic("Ma&ximum:");
        add(maxCheckBox, "cell 0 2");
        add(maxSpinner, "cell 1 2");

        //---- maxNowCheckBox ----
        maxNowCheckBox.setTextWithMnemonic("now");
        add(maxNowCheckBox, "cell 2 2");

        //---- stepLabel ----
        stepLabel.setTextWithMnemonic("&Step size:");
        stepLabel.setLabelFor(stepSpinner);
        add(stepLabel, "cell 0 3");
        add(stepSpinner, "cell 1 3");
    }
}
