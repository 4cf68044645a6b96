/*
 * Shows the designer's form model as an editable component tree and keeps the tree in sync with a
 * FormContext2. A ComponentTreeListener receives designer events, property changes (mode, model,
 * selection, i18n messages, hover), tree selection and mouse events. The tree's cut, copy, paste
 * and delete keys are routed to the designer's own actions, and drag and drop share one
 * ComponentDropHandler. Mode 2 turns on edit mode by installing a TreeInputHandler ahead of the
 * other mouse listeners. dispose undoes the registrations and clears the designer reference, so it
 * has to be the last call on an instance.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeEditorHost extends JPanel implements ListenableView {
    /**
     * refreshMessageNodes checks these properties and refreshes a node when any of them holds a
     * FormMessage.
     */
    static final String[] textPropertyNames = {"textWithMnemonic", "text", "title"};
    static DataFlavor componentFlavor;

    static {
        try {
            // The MIME type embeds the current time in milliseconds, so the flavor differs between
            // runs. If construction throws, the trace is printed and componentFlavor stays null.
            componentFlavor = new DataFlavor("application/x-jformdesigner-palettecategory-" + System.currentTimeMillis() + ";class=\"" + PaletteCategory.class.getName() + '\"', "Form Components", PaletteCategory.class.getClassLoader());
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    final JTree tree;
    private final FormTreeCellRenderer treeRenderer;
    private TreeDragHandler dragSource;
    TreeDropHandler dropHandler;
    private final ExpandAllAction editAction;
    private final TreeCollapseAllAction moveAction;
    FormContext2 designer;
    /**
     * Starts at 0, so setMode at the end of the constructor does nothing when the designer is also
     * in mode 0.
     */
    int mode = 0;
    /**
     * Re-entry guard for restoreSelection while it changes the tree selection.
     */
    boolean restoringSelection = false;
    private final ComponentTreeListener treeListener;
    private final PropertyChangeListener designModeListener;
    TreeInputHandler keyHandler;
    ComponentDropHandler transferSupport;
    /**
     * The component most recently passed to setSelectedComponent, which is the designer's hover
     * component at construction. Its tree node is repainted, and can be scrolled into view, when
     * it changes.
     */
    FormComponent selectedComponent;
    private Timer revealTimer;
    public TreeEditorHost(final FormContext2 designer) {
        super(new BorderLayout());
        this.designer = designer;
        treeListener = new ComponentTreeListener(this);
        editAction = new ExpandAllAction(this);
        moveAction = new TreeCollapseAllAction(this);
        tree = new EditableTree();
        treeRenderer = new FormTreeCellRenderer(this);
        final TreeNodeCellEditor cellEditor = new TreeNodeCellEditor(this, tree, treeRenderer);
        tree.setCellRenderer(treeRenderer);
        tree.setCellEditor(cellEditor);
        tree.setEditable(true);
        // The designer has to be assigned first, because rebuildTree reads the model from it.
        rebuildTree();
        final ActionMap treeMap = tree.getActionMap();
        final ActionMap editorMap = designer.getActionMap();
        // Binds the tree's standard clipboard keys to the designer's actions, so keyboard commands
        // in the tree act on the designer selection.
        treeMap.put("cut", editorMap.get("cut-to-clipboard"));
        treeMap.put("copy", editorMap.get("copy-to-clipboard"));
        treeMap.put("paste", editorMap.get("paste-from-clipboard"));
        treeMap.put("delete", editorMap.get("delete"));
        tree.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "delete");
        add(createScrollPane(tree), "Center");
        designer.addDesignerListener(treeListener);
        // The same wrapper instance is kept in a field so dispose can remove exactly the
        // registrations added here.
        designModeListener = new WeakPropertyChangeListener(treeListener);
        designer.addPropertyChangeListener("mode", designModeListener);
        designer.addPropertyChangeListener("model", designModeListener);
        designer.addPropertyChangeListener("selection", designModeListener);
        designer.addPropertyChangeListener("i18nMessagesChanged", designModeListener);
        designer.addPropertyChangeListener("hoverComponent", designModeListener);
        tree.addTreeSelectionListener(treeListener);
        tree.addMouseListener(treeListener);
        transferSupport = new ComponentDropHandler(this);
        dragSource = new TreeDragHandler(tree, 3, transferSupport);
        dropHandler = new TreeDropHandler(tree, 3, transferSupport);
        dragSource.setDragModifiers(DndSettings.getCopyModifiers(), DndSettings.getMoveModifiers(), DndSettings.getLinkModifiers());
        ToolTipManager.sharedInstance().registerComponent(tree);
        // Mirrors an existing designer selection and hover into the freshly built tree.
        if(designer.getSelectionCount() > 0) {
            restoreSelection();
        }
        final FormComponent selection = designer.getHoverComponent();
        if(selection != null) {
            setSelectedComponent(selection);
        }
        // Runs last, so the key handler is installed only after all other listeners exist; this
        // ordering matters for the mouse listener reordering in setMode.
        setMode(designer.getMode());
    }

    /**
     * Overridable hook; by default the scroll pane comes from the registered designer's resource
     * host.
     */
    protected JScrollPane createScrollPane(final JComponent tree) {
        return DesignerRegistry.getDesigner().getResourceHost().wrapInScrollPane(tree);
    }

    /**
     * Reverses the constructor's registrations. The key handler is removed from the design area as
     * well, because it stays attached there while the mode is 2.
     */
    public void dispose() {
        designer.removeDesignerListener(treeListener);
        if(keyHandler != null) {
            designer.getDesignArea().removeKeyListener(keyHandler);
        }
        designer.removePropertyChangeListener("mode", designModeListener);
        designer.removePropertyChangeListener("model", designModeListener);
        designer.removePropertyChangeListener("selection", designModeListener);
        designer.removePropertyChangeListener("i18nMessagesChanged", designModeListener);
        designer.removePropertyChangeListener("hoverComponent", designModeListener);
        final ActionMap treeMap = tree.getActionMap();
        treeMap.remove("cut");
        treeMap.remove("copy");
        treeMap.remove("paste");
        treeMap.remove("delete");
        // The cast holds because rebuildTree installs only ComponentTreeModel3 instances.
        final ComponentTreeModel3 treeModel = (ComponentTreeModel3)tree.getModel();
        treeModel.dispose();
        dragSource.dispose();
        dropHandler.dispose();
        if(revealTimer != null) {
            revealTimer.stop();
            revealTimer = null;
        }
        // Nulling these means any later call that reaches the designer or the handlers throws a
        // NullPointerException.
        designer = null;
        transferSupport = null;
        dragSource = null;
        dropHandler = null;
    }

    @Override
    public void setListener(final TitledPanel panel) {
        panel.setTitle(Messages.getMessage(512));
        panel.setTitleIcon(Icons.loadIcon("com/garvodor/designer/resources/component_tree.png"));
    }

    @Override
    public ActionList getRootId() {
        // Supplies the expand-all and collapse-all actions as one list.
        return new ActionList(new Action[]{editAction, moveAction});
    }

    public BaseAction getEditAction() {
        return editAction;
    }

    public BaseAction getMoveAction() {
        return moveAction;
    }

    final void setMode(final int designMode) {
        if(mode == designMode) {
            return;
        }
        // Leaving mode 2 resets the drop handler before the mode changes.
        if(mode == 2) {
            dropHandler.reset();
        }
        mode = designMode;
        final boolean editMode = designMode == 2;
        if(editMode) {
            // The handler is created once and reused on every later entry into mode 2.
            if(keyHandler == null) {
                keyHandler = new TreeInputHandler(this);
            }
            // the input handler must receive mouse events before the existing listeners
            final MouseListener[] listeners = tree.getMouseListeners();
            // All current listeners are removed and then re-added after keyHandler, which puts
            // keyHandler first in the listener order.
            for(final MouseListener l : listeners) {
                tree.removeMouseListener(l);
            }
            tree.addMouseListener(keyHandler);
            for(final MouseListener l : listeners) {
                tree.addMouseListener(l);
            }
            tree.addMouseMotionListener(keyHandler);
            designer.getDesignArea().addKeyListener(keyHandler);
        }else if(keyHandler != null) {
            tree.removeMouseListener(keyHandler);
            tree.removeMouseMotionListener(keyHandler);
            designer.getDesignArea().removeKeyListener(keyHandler);
        }
        treeRenderer.setEditMode(editMode);
        repaint();
    }

    /**
     * Installs a brand-new tree model each time. With no model the root is null and the tree is
     * empty; otherwise the first top-level component is expanded so its children are visible.
     */
    final void rebuildTree() {
        final FormModel model = designer.getModel();
        final FormContainer root = model != null ? model.getRoot() : null;
        final ComponentTreeModel3 treeModel = new ComponentTreeModel3(designer, root);
        tree.setModel(treeModel);
        if(root != null && root.getComponentCount() > 0) {
            tree.expandPath(treeModel.getTreePath(root.getComponent(0)));
        }
    }

    private void scrollToPath(final TreePath path) {
        if(path == null) {
            return;
        }
        tree.makeVisible(path);
        final Rectangle rect = tree.getPathBounds(path);
        if(rect != null) {
            // Only 100 pixels of width are requested, so a wide label scrolls its start into view
            // without pushing the view far to the right. For a node at x=40 that is 400 wide, the
            // target is x=40 to 140.
            tree.scrollRectToVisible(new Rectangle(rect.x, rect.y, 100, rect.height));
        }
    }

    final void restoreSelection() {
        if(restoringSelection) {
            return;
        }
        final ComponentTreeModel3 treeModel = (ComponentTreeModel3)tree.getModel();
        // The saved old flag is restored in finally, so an exception from the tree cannot leave
        // the guard stuck at true.
        final TreePath[] paths = treeModel.getTreePaths(designer.getSelection());
        final boolean oldRestoringSelection = restoringSelection;
        restoringSelection = true;
        try {
            // setSelectionPaths notifies tree selection listeners, including treeListener, while
            // the guard is set. If the first path was already selected, the view is not scrolled,
            // so it does not jump when the lead of the selection is unchanged.
            final boolean repaintAll = paths.length > 0 && tree.isPathSelected(paths[0]);
            tree.setSelectionPaths(paths);
            if(paths.length > 0 && !repaintAll) {
                scrollToPath(paths[0]);
            }
        }finally {
            restoringSelection = oldRestoringSelection;
        }
    }

    final void refreshMessageNodes() {
        final ComponentTreeModel3 treeModel = (ComponentTreeModel3)tree.getModel();
        // getRowCount covers only visible rows, so nodes inside collapsed branches are not
        // refreshed here.
        final int rowCount = tree.getRowCount();
        for(int i = 0; i < rowCount; ++i) {
            final TreePath path = tree.getPathForRow(i);
            final TreeNode node = (TreeNode)path.getLastPathComponent();
            final FormComponent comp = ComponentTreeModel3.getFormComponent(node);
            if(comp != null) {
                boolean nodeChanged = false;
                for(final String t : textPropertyNames) {
                    final Object value = comp.getProperty(t);
                    if(value instanceof FormMessage) {
                        nodeChanged = true;
                        break;
                    }
                }
                if(nodeChanged) {
                    // Marks the node changed so the tree recomputes its rendered text and size
                    // from the current message value.
                    treeModel.nodeChanged(node);
                }
            }
        }
    }

    final void setSelectedComponent(FormComponent selectedComponent) {
        // The form root is never tracked, so its node is never highlighted or scrolled to.
        if(selectedComponent instanceof FormRoot) {
            selectedComponent = null;
        }
        updateSelection(selectedComponent);
        if(DesignerSettings.isMakeHoverVisible()) {
            if(revealTimer == null) {
                // The timer is single-shot and restarted on each call, so rapid changes cause only
                // one scroll. For example, five changes 100 ms apart scroll once, 200 ms after the
                // last change. The lambda reads the field at fire time, not the argument.
                revealTimer = new Timer(200, e -> {
                    if(this.selectedComponent != null) {
                        refreshNode(this.selectedComponent, true);
                    }
                });
                revealTimer.setRepeats(false);
                revealTimer.start();
            }else {
                revealTimer.restart();
            }
        }
    }

    private void updateSelection(final FormComponent obj) {
        // The old node is repainted before and the new node after the field changes, so the old
        // highlight is cleared and the new one drawn.
        if(selectedComponent != null) {
            refreshNode(selectedComponent, false);
        }
        selectedComponent = obj;
        if(selectedComponent != null) {
            refreshNode(selectedComponent, false);
        }
    }

    private void refreshNode(final FormSelectable comp, final boolean expandSelection) {
        final ComponentTreeModel3 treeModel = (ComponentTreeModel3)tree.getModel();
        final TreePath path = treeModel.getTreePath(comp);
        // A null path means the component is not in the current tree model, and nothing is done.
        if(path == null) {
            return;
        }
        if(expandSelection) {
            scrollToPath(path);
        }
        final Rectangle rect = tree.getPathBounds(path);
        if(rect != null) {
            // Only the node's bounds are repainted, not the whole tree.
            tree.repaint(rect);
        }
    }

    @Override
    public void requestFocus() {
        tree.requestFocus();
    }

    FormComponent getComponentForPath(final TreePath path) {
        // The path must be non-null; the result comes from the path's last node.
        return ComponentTreeModel3.getFormComponent((TreeNode)path.getLastPathComponent());
    }
}
