package com.garvodor;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Selects an unselected row when the left button is pressed in the row's empty area beside its
 * label. Presses on the label or the expand handle, on a disabled tree, or on consumed events are
 * left alone.
 */
class TreeSelectionMouseListener extends MouseAdapter
{
    final ComponentTreeUI view;

    TreeSelectionMouseListener( ComponentTreeUI view )
    {
        this.view = view;
    }

    @Override
    public void mousePressed( MouseEvent e )
    {
        if( !view.getTree().isEnabled() )
            return;

        if( !SwingUtilities.isLeftMouseButton( e ) )
            return;

        if( e.isConsumed() )
            return;

        int x = e.getX();
        int y = e.getY();

        // ignore if no path at location
        TreePath path = view.getClosestPathForLocation( view.getTree(), x, y );
        // The closest path may belong to a row not under the pointer, so the vertical bounds are
        // checked below.
        if( path == null )
            return;

        // ignore if click on handle
        if( view.isLocationInExpandControl( path, x, y ) )
            return;

        if( view.getTree().isPathSelected( path ) )
        {
            // ignore if already selected
        } else
        {
            Rectangle r = view.getPathBounds( view.getTree(), path );
            // Without bounds for the path nothing can be checked, so the press is ignored.
            if( r == null )
                return;

            // ignore if mouse outside of vertical bounds
            if( y < r.y || y >= r.y + r.height )
                return;

            // select only if mouse is outside of the path's real bounds (i.e. in empty area of the row)
            if( x >= r.x && x < r.x + r.width )
                return;

            view.selectPathForEvent( path, e );
        }
    }
}
