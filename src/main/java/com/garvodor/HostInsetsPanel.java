package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

// Panel that paints the components of the host window and reports the insets of its container delegate.
class HostInsetsPanel
        extends JPanel {

    final DesignWindowPanel host;

    HostInsetsPanel(DesignWindowPanel host) {
        super(new BorderLayout());
        this.host = host;
    }

    private void syncHostSize() {
        // Size the host window so that its content area matches this panel.
        if (!host.window.isDisplayable())
            host.window.pack();
        Insets i = host.window.getInsets();
        // E.g. a panel of 400x300 with window insets of top 30 and 8 on the other sides gives
        // 416x338.
        int w = getWidth() + i.left + i.right;
        int h = getHeight() + i.top + i.bottom;
        host.window.setSize(w, h);
        host.window.invalidate();
        host.window.validate();
    }

    @Override
    public Insets getInsets() {
        // The host is sized first so the delegate bounds below match this panel's current size.
        syncHostSize();
        try {
            // Insets are the distance between the window's content area and the
            // container delegate, plus the container delegate's own insets.
            String method = AlignmentNames.getContainerDelegateMethod(IntrospectorEx.getBeanInfoEx(host.targetClass));

            if (method != null) {
                Container insetBox = (Container) host.targetClass.getMethod(method).invoke(host.window);
                Rectangle click = SwingUtilities.convertRectangle(insetBox.getParent(),
                    insetBox.getBounds(), host.window);
                Insets insetboxMargins = insetBox.getInsets();

                Insets hostMargins = host.window.getInsets();

                // E.g. a delegate at y 50 in the window, a window top inset of 30 and a delegate
                // top inset of 5 give a top of 25.
                return new Insets(
                    //top
                    click.y - hostMargins.top + insetboxMargins.top,
                    // left
                    click.x - hostMargins.left + insetboxMargins.left,
                    // bottom
                    host.window.getHeight() - hostMargins.bottom - (click.y + click.height)
                        + insetboxMargins.bottom,
                    // right
                    host.window.getWidth() - hostMargins.right - (click.x + click.width)
                        + insetboxMargins.right);
            }

        } catch (Exception ignore) {
        } catch (NoClassDefFoundError ignore) {
            // A missing class yields zero insets, as any other exception does.
            return new Insets(0, 0, 0, 0);
        }
        // Also used when the bean info names no container delegate method.
        return new Insets(0, 0, 0, 0);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int n = host.window.getComponentCount();
        for (int i = 0; i < n; i++) {
            Component comp = host.window.getComponent(i);
            if ((comp == null) || !comp.isVisible())
                continue;

            Rectangle bounds = comp.getBounds();
            // Each component is printed at 0,0, clipped to its own size, not at its bounds
            // location.
            Graphics gpaint = g.create(0, 0, bounds.width, bounds.height);
            try {
                gpaint.setColor(comp.getBackground());
                gpaint.setFont(comp.getFont());
                comp.print(gpaint);
            } finally {
                gpaint.dispose();
            }
        }
    }
}
