/*
 * List component that keeps its own ListSelectionModel of marks, separate from the inherited
 * selection, drawn by CheckBoxListRenderer. The space key toggles the marks of the rows selected
 * in the list, mouse input goes to ListMouseHandler, and model data changes go to ListDataHandler.
 * Every change to the mark model is relayed to listeners added through addSelectionListener, with
 * this list as the event source. With autoFit the list tracks the viewport width.
 */
package com.garvodor;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectionList<E> extends ClassList<E>
{
    private static final int DEFAULT_SIZE = 20;

    /**
     * The mark state; the inherited getSelectedIndices and isSelectedIndex read the normal
     * selection, while isIndexSelected and the range methods use this model.
     */
    ListSelectionModel selectionModel;

    private final EventListenerList listenerList;

    private ListDataListener dataListener;

    private boolean autoFit;

    public SelectionList() {
        listenerList = new EventListenerList();
        init();
    }

    public SelectionList(E[] items) {
        super(items);
        listenerList = new EventListenerList();
        init();
    }

    public SelectionList(Vector<E> items) {
        super(items);
        listenerList = new EventListenerList();
        init();
    }

    public SelectionList(ListModel<E> dataModel) {
        super(dataModel);
        listenerList = new EventListenerList();
        init();
    }

    /**
     * With auto fit, the cells are as wide as the viewport, so the list never scrolls sideways.
     */
    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
        revalidate();
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        // autoFit forces tracking; otherwise the inherited rule decides.
        return autoFit || super.getScrollableTracksViewportWidth();
    }

    private void init() {
        selectionModel = new DefaultListSelectionModel();

        // Use our cellRenderer
        setCellRenderer(new CheckBoxListRenderer<>());

        dataListener = new ListDataHandler(this);
        getModel().addListDataListener(dataListener);

        // Intercept mouse input
        addMouseListener(new ListMouseHandler(this));

        // Add spacebar key support
        registerKeyboardAction(e -> {
            int[] indices = getSelectedIndices();
            // The first selected row decides the direction for all: if it is already marked every
            // selected row is unmarked, otherwise every one is marked. With marks {1} and rows 1
            // and 3 selected, row 1 is cleared and row 3 stays unmarked.
            if(indices.length > 0) {
                // Adjusting stays on during the loop so listeners can treat the per-row events as
                // one change, which ends with a non-adjusting event.
                selectionModel.setValueIsAdjusting(true);
                final int State_Dontknow = -1, State_Off = 0, State_On = 1;
                int state = State_Dontknow;
                for (int index : indices) {
                    if (isSelectedIndex(index)) {
                        if (state == State_Dontknow) state = isIndexSelected(index) ? State_Off : State_On;
                        if (state == State_Off) selectionModel.removeSelectionInterval(index, index);
                        else selectionModel.addSelectionInterval(index, index);
                    }
                }
                selectionModel.setValueIsAdjusting(false);
                repaint();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);

        // Relays each mark-model event, after calling selectionChanged, to this list's own
        // listeners with the same index range and adjusting flag.
        selectionModel.addListSelectionListener(e -> {selectionChanged();
            fireSelectionChanged(e.getFirstIndex(), e.getLastIndex(), e.getValueIsAdjusting());});
    }

    @Override
    public void setModel(ListModel<E> model) {
        // The data listener moves from the old model to the new one before the switch, and all
        // marks are cleared because indexes of the old model do not apply to the new one.
        getModel().removeListDataListener(dataListener);
        model.addListDataListener(dataListener);

        super.setModel(model);

        deselectAll();
    }

    public ListSelectionModel selectionModel() { return selectionModel; }

    public boolean isIndexSelected(int index) {
        return selectionModel.isSelectedIndex(index);
    }

    public void selectIndex(int index) {
        // Replaces all marks with the one index; unlike the range methods it does not repaint.
        selectionModel.setSelectionInterval(index,index);
    }

    public void deselectAll() {
        selectionModel.clearSelection();
        repaint();
    }

    public void selectRange(int fromIndex, int toIndex) {
        selectionModel.setSelectionInterval(fromIndex,toIndex);
        repaint();
    }

    public void addRange(int fromIndex, int toIndex) {
        selectionModel.addSelectionInterval(fromIndex,toIndex);
        repaint();
    }

    public void removeRange(int fromIndex, int toIndex) {
        selectionModel.removeSelectionInterval(fromIndex,toIndex);
        repaint();
    }

    /*
    * Gather the selected indices and return
    * an int[] array.
    */
    public int[] collectSelectedIndices() {
        int minIndex = selectionModel.getMinSelectionIndex();
        int maxIndex = selectionModel.getMaxSelectionIndex();
        if ((minIndex < 0) || (maxIndex < 0)) {
            return new int[0];
        }
        // Scans only min through max; for marks {2,5} the buffer holds 4 slots and the result,
        // trimmed to the count found, is [2,5].
        int[] buffer = new int[1+(maxIndex - minIndex)];
        int n = 0;
        for(int i = minIndex; i <= maxIndex; i++) {
            if (selectionModel.isSelectedIndex(i)) buffer[n++] = i;
        }
        int[] selectedIndices = new int[n];
        System.arraycopy(buffer, 0, selectedIndices, 0, n);
        return selectedIndices;
    }

    /*
     * A SelectionList imposes no sequential order on its selections, so this method
     * is insensitive to the order of the input parameter.
     * Deselects all items and then redoes the selections according to
     * the values in newSelections.
     */
    public void selectIndices(final int[] newSelections) {
        selectionModel.clearSelection();
        // Each index is added on its own, so listeners may get an event per index after the one
        // for the clear; duplicate indexes are harmless.
        for(final int index : newSelections) selectionModel.addSelectionInterval(index,index);
    }


    /*
    * Gather the selected values and return
    * an Object[] array.
    */
    public Object[] collectSelectedValues() {
        ListModel<E> listModel = getModel();
        int minIndex = selectionModel.getMinSelectionIndex();
        int maxIndex = selectionModel.getMaxSelectionIndex();
        if ((minIndex < 0) || (maxIndex < 0)) {
            return new Object[0];
        }
        Object[] buffer = new Object[1+(maxIndex - minIndex)];
        int n = 0;
        for(int i = minIndex; i <= maxIndex; i++) {
            // Values are read from the current model at each marked index, in index order.
            if (selectionModel.isSelectedIndex(i)) buffer[n++] = listModel.getElementAt(i);
        }
        Object[] selectedValues = new Object[n];
        System.arraycopy(buffer, 0, selectedValues, 0, n);
        return selectedValues;
    }


    public void addSelectionListener(ListSelectionListener listener) {
        listenerList.add(ListSelectionListener.class,listener);
    }

    public void removeSelectionListener(ListSelectionListener listener) {
        listenerList.remove(ListSelectionListener.class,listener);
    }

    public ListSelectionListener[] getSelectionListeners() {
        return listenerList.getListeners(ListSelectionListener.class);
    }

    /**
     * Notify listeners that we have changed selection
     */
    protected void fireSelectionChanged (int firstIndex, int lastIndex, boolean isAdjusting) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        ListSelectionEvent event = null;
        // Entries come in class and listener pairs, hence the step of two from the end; the newest
        // listener is notified first and the event is built once, only if a matching listener
        // exists.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ListSelectionListener.class) {
                // Lazily create the event:
                if (event == null)
                    event = new ListSelectionEvent(this, firstIndex, lastIndex, isAdjusting);
                ((ListSelectionListener)listeners[i+1]).valueChanged(event);
            }
        }
    }

    @Override
    boolean hasSelection() {
        // True when at least one index is marked in the mark model.
        return selectionModel.getMinSelectionIndex() >= 0;
    }
}
