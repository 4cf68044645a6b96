/*
 * Extends JTable with settings that every constructor applies through init, a row height and grid
 * color that are refreshed on each look-and-feel change, and its own key rules. Enter while
 * editing stops the edit; otherwise Enter, Shift+Enter and, outside editing, Escape are left
 * unhandled, and key-triggered editing starts only for unmodified or Shift-modified keys. An
 * optional preferred viewport size is stored unscaled and scaled on read.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class DesignTable
   extends JTable
{
    private Dimension preferredViewportSize;

    public DesignTable() {
        init();
    }

    public DesignTable(int numRows, int numColumns) {
        super(numRows, numColumns);
        init();
    }

    public DesignTable(TableModel dm) {
        super(dm);
        init();
    }

    public DesignTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
        init();
    }

    public DesignTable(Vector<? extends Vector> rowData, Vector<?> columnNames) {
        super(rowData, columnNames);
        init();
    }

    public DesignTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
        init();
    }

    public DesignTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
        init();
    }

    private void init() {
        applyGridColor(this);

        // terminate editing also when focus lost
        putClientProperty("terminateEditOnFocusLost", true);

        // use the default focus traversal keys instead of the table's own ones
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);

        addFocusListener(new FocusRepainter(this));
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // JTable's constructor calls updateUI before init runs, so the row height and grid color
        // are first set here, and a look-and-feel switch repeats both because the font and colors
        // may change.
        setRowHeight(computeRowHeight(this));
        applyGridColor(this);
    }

    /**
     * The result is the font's line height plus 2 scaled pixels, but never below 16 scaled pixels;
     * at scale 1, a 15-pixel font gives 17 and a 12-pixel font gives 16.
     */
    public static int computeRowHeight(JTable table) {
        return Math.max(
           table.getFontMetrics(table.getFont()).getHeight() + ScaleUtil.scale(2),
           ScaleUtil.scale(16));
    }

    public static void applyGridColor(JTable table) {
        // The ColorUIResource wrapper lets the next look-and-feel install replace this color.
        if (!ColorUtils.usesLafGridColor())
            table.setGridColor(new ColorUIResource(SystemColor.control));
    }

    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        if (isEditing()) {
            if (ks.equals(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))) {
                // stop editing when Enter is pressed
                getCellEditor().stopCellEditing();
                // Returning true marks Enter as consumed, so no other Enter binding runs as well.
                return true;
            }
        } else {
            if (ks.equals(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))) {
                // do not let super handle ESC when not editing
                return false;
            }
        }

        // do not let super handle Enter and Shift+Enter
        if (ks.equals(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)) ||
            ks.equals(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_MASK)))
            return false;

        return super.processKeyBinding(ks, e, condition, pressed);
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        if (!isEditEventAllowed(e))
            return false;
        return super.editCellAt(row, column, e);
    }

    /**
     * A null event falls back to the event currently being dispatched, and only key events are
     * filtered: Ctrl+C or a bare Meta or Escape press returns false, while Shift+A or a mouse
     * click returns true.
     */
    public static boolean isEditEventAllowed(EventObject e) {
        if (e == null)
            e = EventQueue.getCurrentEvent();

        if (e instanceof KeyEvent) {
            KeyEvent ke = (KeyEvent) e;
            // do not start editing on keys modified other than by Shift, on Meta or on Escape
            if ((ke.getModifiers() & ~KeyEvent.SHIFT_MASK) != 0 ||
                ke.getKeyCode() == KeyEvent.VK_META ||
                ke.getKeyCode() == KeyEvent.VK_ESCAPE)
                return false;
        }

        return true;
    }

    public Dimension getPreferredViewportSize() {
        return preferredViewportSize;
    }

    public void setPreferredViewportSize(Dimension size) {
        this.preferredViewportSize = size;
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // The stored size is scaled on every call; with none set, JTable's own preferred size is
        // used.
        return preferredViewportSize != null
           ? ScaleUtil.scale(preferredViewportSize)
           : super.getPreferredScrollableViewportSize();
    }
}
