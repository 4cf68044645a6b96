package com.garvodor;

import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * A wrapper to simplify drag and drop with trees
 */
public class TreeDragHandler
    extends DraggableTreeBase
{
    /**
     * Create a TreeDragHandler for the given tree
     * @param tree The JTree to manage
     * @param dragActions The allowed drag actions
     */
    public TreeDragHandler(JTree tree, int dragActions, TreeDragSourceListener settings) {
        super(tree, dragActions, settings);
    }

    @Override
    protected DragGestureRecognizer createRecognizer(DragSource source, JComponent component, int dragActions) {
        // The recognizer is handed this handler so it can report drags back to it.
        return new TreeDragRecognizer(source, component, dragActions, this);
    }

    @Override
    protected void updateHighlight(boolean draggingOver) {
        JTree tree = (JTree) getComponent();
        TreeCellRenderer renderer = tree.getCellRenderer();
        // Only renderers that support highlighting are told about the drag; the tree is repainted
        // in every case.
        if (renderer instanceof HighlightTreeCellRenderer)
            ((HighlightTreeCellRenderer) renderer).setHighlightSelection(draggingOver);
        tree.repaint();
    }
}
