/*
 * Extends JTabbedPane with its own UI class, tab insert and change events, optional focus tracking
 * and optional per-tab close buttons. Tab listeners live in the inherited listenerList next to the
 * other Swing listeners. Focus tracking listens to the keyboard focus manager's
 * "permanentFocusOwner" property, and it is registered only while the pane is displayable, through
 * addNotify and removeNotify. Close buttons use a single TabCloseButton child that updateHover
 * moves onto whichever tab the mouse is over, and clearHover removes it again.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

public class WorkspaceTabbedPane extends JTabbedPane{
    private static final String UI_CLASS_ID = "WorkspaceTabbedPaneUI";
    static {
        // Registers the UI class name under the custom id so UIManager can create the UI for this
        // id.
        UIManager.put(UI_CLASS_ID, FormTabbedPaneUI.class.getName());
    }
    private boolean selectedHighlighted;
    private boolean closeButtonsEnabled;
    private HoverMouseListener closeMouseHandler;
    /**
     * -1 means no tab is hovered and the close button is not shown.
     */
    int hoverTabIndex = -1;
    Icon closeIcon;
    Icon closeHoverIcon;
    private TabCloseButton closeButton;
    /**
     * Stored so layout can reapply the button's bounds and clearHover can repaint the area it
     * covered.
     */
    Rectangle closeButtonBounds;
    private FocusChangeListener focusListener;
    public WorkspaceTabbedPane() {
    }

    public WorkspaceTabbedPane(final int tabPlacement) {
        super(tabPlacement);
    }

    public WorkspaceTabbedPane(final int tabPlacement, final int tabLayoutPolicy) {
        super(tabPlacement, tabLayoutPolicy);
    }

    @Override
    public String getUIClassID() {
        // Registered again on every call, so the id maps to FormTabbedPaneUI whenever the UI is
        // created.
        UIManager.put(UI_CLASS_ID, FormTabbedPaneUI.class.getName());
        return UI_CLASS_ID;
    }

    public void addTabListener(final TabEventListener l) {
        listenerList.add(TabEventListener.class, l);
    }

    public void removeTabListener(final TabEventListener l) {
        listenerList.remove(TabEventListener.class, l);
    }

    public TabEventListener[] getTabListeners() {
        return listenerList.getListeners(TabEventListener.class);
    }

    protected void fireTabInserted(final int index) {
        TabEvent e = null;
        Object[] listeners = listenerList.getListenerList();
        // The listener array holds (class, listener) pairs, so stepping back by 2 notifies the
        // most recently added listener first. The event is created only once a matching listener
        // is found.
        for(int i = listeners.length - 2; i >= 0; i -= 2) {
            if(listeners[i] == TabEventListener.class) {
                if(e == null) {
                    // Tab count and selection count are passed as 0 for an insert event.
                    e = new TabEvent(this, index, 0, 0);
                }
                ((TabEventListener)listeners[i + 1]).tabInserted(e);
            }
        }
    }

    protected void fireTabsChanged(final int index, final int tabCount, final int selectionCount) {
        TabEvent e = null;
        Object[] listeners = listenerList.getListenerList();
        for(int i = listeners.length - 2; i >= 0; i -= 2) {
            if(listeners[i] == TabEventListener.class) {
                if(e == null) {
                    e = new TabEvent(this, index, tabCount, selectionCount);
                }
                ((TabEventListener)listeners[i + 1]).tabsChanged(e);
            }
        }
    }

    public boolean isFocusTracking() {
        return focusListener != null;
    }

    public void setFocusTracking(final boolean focusTracking) {
        if(isFocusTracking() == focusTracking) {
            return;
        }
        if(focusTracking) {
            focusListener = new FocusChangeListener(this);
            // When the pane is not yet displayable, registration is deferred to addNotify.
            if(isDisplayable()) {
                updateFocusListener(true, focusListener);
            }
        }else {
            updateFocusListener(false, focusListener);
            focusListener = null;
        }
        // Repaints the selected tab so the UI redraws it with the new tracking state.
        repaintSelectedTab();
    }

    private void updateFocusListener(final boolean add, final FocusChangeListener l) {
        // focusListener is null while tracking is off, which makes the addNotify and removeNotify
        // calls no-ops.
        if(l == null) {
            return;
        }
        final KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        if(add) {
            focusManager.addPropertyChangeListener("permanentFocusOwner", l);
        }else {
            focusManager.removePropertyChangeListener("permanentFocusOwner", l);
        }
    }

    boolean isSelectedHighlighted() {
        return selectedHighlighted;
    }

    final void setSelectedHighlighted(final boolean selectedHighlighted) {
        this.selectedHighlighted = selectedHighlighted;
        repaintSelectedTab();
    }

    private void repaintSelectedTab() {
        final int index = getSelectedIndex();
        // getSelectedIndex is -1 when nothing is selected, and then nothing is repainted.
        if(index >= 0) {
            repaint(getBoundsAt(index));
        }
    }

    public boolean isCloseButtonsEnabled() {
        return closeButtonsEnabled;
    }

    public void setCloseButtonsEnabled(final boolean b) {
        if(closeButtonsEnabled == b) {
            return;
        }
        closeButtonsEnabled = b;
        if(closeButtonsEnabled) {
            // A new handler listens to mouse, motion and selection changes. The 16 by 16 button is
            // created here but added to the pane only once a tab is hovered.
            closeMouseHandler = new HoverMouseListener(this);
            addMouseListener(closeMouseHandler);
            addMouseMotionListener(closeMouseHandler);
            addChangeListener(closeMouseHandler);
            closeIcon = Icons.loadIcon("com/formdev/toolkit/resources/tab_close.png");
            closeHoverIcon = Icons.loadIcon("com/formdev/toolkit/resources/tab_close_hover.png");
            closeButton = new TabCloseButton(this);
            closeButton.setSize(16, 16);
        }else {
            removeMouseListener(closeMouseHandler);
            removeMouseMotionListener(closeMouseHandler);
            removeChangeListener(closeMouseHandler);
            remove(closeButton);
            closeMouseHandler = null;
            closeIcon = null;
            closeHoverIcon = null;
            closeButton = null;
            // Resets the hover state so a later re-enable starts with no tab hovered;
            // closeButtonBounds keeps its old value.
            hoverTabIndex = -1;
        }
    }

    final void updateHover(final int x, final int y) {
        // Requires close buttons to be enabled, because closeButton and closeIcon are dereferenced
        // below.
        final int hoverIndex = indexAtLocation(x, y);
        if(hoverIndex < 0) {
            clearHover();
            return;
        }
        // Hovering over the same tab changes nothing, so moving within a tab does no layout work.
        if(hoverIndex == hoverTabIndex) {
            return;
        }
        hoverTabIndex = hoverIndex;
        closeButtonBounds = computeCloseBounds(hoverTabIndex);
        // The button is added only if it has no parent, since it stays attached while the mouse
        // moves between tabs.
        if(closeButton.getParent() == null) {
            add(closeButton);
        }
        closeButton.setBounds(closeButtonBounds);
    }

    // close button sits at the right edge of the tab, vertically centered
    private Rectangle computeCloseBounds(final int index) {
        final Rectangle tabBounds = getBoundsAt(index);
        final int buttonWidth = closeIcon.getIconWidth();
        final int buttonHeight = closeIcon.getIconHeight();
        // Leaves a 4 pixel right inset. For tab bounds (100, 2, 120, 24) and a 16x16 icon, the
        // result is x=100+120-16-4=200, y=2+(24-16)/2=6.
        return new Rectangle(tabBounds.x + tabBounds.width - buttonWidth - 4, tabBounds.y + ((tabBounds.height - buttonHeight) / 2), buttonWidth, buttonHeight);
    }

    final void clearHover() {
        if(hoverTabIndex >= 0) {
            remove(closeButton);
            // Repaints the old bounds so no image of the removed button is left behind.
            repaint(closeButtonBounds);
            hoverTabIndex = -1;
        }
    }

    @Override
    public void removeTabAt(final int index) {
        final int selectedIndex = getSelectedIndex();
        final Component selectedComponent = getSelectedComponent();
        super.removeTabAt(index);
        // Covers removing the selected tab while the selected index stays the same (the next tab
        // slides into that index). The selected component changed, so listeners are notified.
        if(index == selectedIndex && selectedIndex == getSelectedIndex()) {
            fireStateChanged();
        }else if(selectedIndex >= getTabCount()) {
            fireStateChanged();
        }else if(index < selectedIndex && selectedComponent != null) {
            setSelectedComponent(selectedComponent);
        }
    }

    @Override
    public void layout() {
        super.layout();
        if(hoverTabIndex >= 0) {
            // Reapplies the stored bounds after the inherited layout, so the close button stays on
            // the hovered tab.
            closeButton.setBounds(closeButtonBounds);
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Registers the focus listener once the pane becomes displayable, which covers tracking
        // turned on earlier.
        updateFocusListener(true, focusListener);
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        // Unregisters it, so the keyboard focus manager holds no reference to a pane that is no
        // longer displayable.
        updateFocusListener(false, focusListener);
    }
}
