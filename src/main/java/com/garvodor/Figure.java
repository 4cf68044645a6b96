/*
 * Models a tree of rectangles whose positions are relative to their parent, with visible, enabled,
 * valid, opaque and sensitive states packed into one bitmask. Changes to bounds, children or
 * layout mark a figure invalid, and that spreads up the parent chain. validate walks down, running
 * layout, validating children and recomputing the insets that record how far visible children
 * reach outside the bounds. Repaint requests travel upward, each level adding its own offset,
 * while paint walks downward, translating the Graphics for each child. Hit testing, point
 * conversion and visitors all use the same parent links and children array.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Base class for all figures in a figure tree.
 *
 * 一个基类，可通过该基类，实现一个树状的结构
 */
public class Figure
{
    /**
     * Shared zero-length array, so childless figures allocate nothing; addChild grows it on the
     * first add because childCount equals its length of 0.
     */
    private static final Figure[] EMPTY_CHILDREN = {};

    /**
     * Each FLAG_ constant is a distinct bit of flags; FLAG_VALID starts cleared, so a new figure
     * is invalid until validate runs.
     */
    private static final int FLAG_VISIBLE = 1;

    private static final int FLAG_ENABLED = 1 << 1;

    private static final int FLAG_VALID = 1 << 2;

    private static final int FLAG_OPAQUE = 1 << 3;

    private static final int FLAG_SENSITIVE = 1 << 4;

    /**
     * 父figure
     */
    Figure parent;

    /**
     * 面板的坐标，相对于父figure
     */
    int x, y;

    /**
     * 面板的宽高
     */
    int width, height;

    /**
     * How far the visible children extend beyond this figure's bounds on each side.
     */
    private int insetTop, insetLeft, insetBottom, insetRight;

    private Cursor cursor;

    /**
     * 面板与控件背景颜色 --- 如果控件没有背景颜色,则采取父figure的颜色
     */
    private Color background, foreground;

    /**
     * 面板有一个提示信息,鼠标悬停上去会显示
     */
    private String toolTipText;

    /**
     * Gets fireEvent when a child is added, fireAdded when one is removed, fireRemoved from
     * layout() and flush from invalidate; it may be null, and every call site checks for that.
     */
    private FormEventSink layout;

    private Object clientProperty;

    /**
     * children may be longer than this count; only the first childCount slots hold figures, and
     * the rest are null.
     */
    private int childCount;

    private Figure[] children = EMPTY_CHILDREN;

    /**
     * 初始状态为可见与启用
     */
    private int flags = FLAG_VISIBLE | FLAG_ENABLED;

    public Figure()
    {

    }

    public Figure getParent()
    {
        return parent;
    }

    /**
     * 根据parent与visible属性判断是否为展示
     *
     * @return boolean
     */
    public boolean isShowing()
    {
        // Recurses to the parent, and a figure with no parent reports false here.
        return isVisible() && parent != null && parent.isShowing();
    }

    /**
     * 等价于 flags & FLAG_VISIBLE
     *
     * @return boolean
     */
    public boolean isVisible()
    {
        return (flags & FLAG_VISIBLE) != 0;
    }

    /**
     * 设置是否可见
     *
     * @param visible
     *            boolean
     */
    public void setVisible(boolean visible)
    {
        boolean oldVisible = isVisible();
        if(visible == oldVisible )
        {
            return;
        }
        // 若是之前是可见的，则在修改状态前重新绘制旧区域
        if(oldVisible )
        {
            // This must run before setFlag, because repaint returns early for invisible figures
            // and would do nothing after hiding.
            repaint();
        }
        setFlag(FLAG_VISIBLE, visible);
        // 变为可见后重新绘制
        if(visible )
        {
            repaint();
        }
    }

    public boolean isEnabled()
    {
        return (flags & FLAG_ENABLED) != 0;
    }

    /**
     * @param enabled
     *            boolean
     */
    public void setEnabled(boolean enabled)
    {
        if(enabled == isEnabled() )
        {
            return;
        }
        setFlag(FLAG_ENABLED, enabled);
        repaint();
    }

    /**
     * 判断面板是否有效
     *
     * @return boolean
     */
    private boolean isValid()
    {
        return (flags & FLAG_VALID) != 0;
    }

    /**
     * @param valid
     *            boolean
     */
    private void setValid(boolean valid)
    {
        setFlag(FLAG_VALID, valid);
    }

    /**
     * @return boolean
     */
    public boolean isOpaque()
    {
        return (flags & FLAG_OPAQUE) != 0;
    }

    /**
     * 如果原来属性与新属性相同则没必要变更
     * 不同则修改，并重新绘制
     *
     * @param opaque
     *            boolean
     */
    public void setOpaque(boolean opaque)
    {
        if(opaque == isOpaque() )
        {
            return;
        }

        setFlag(FLAG_OPAQUE, opaque);
        repaint();
    }

    /**
     * 是否获得敏感的状态
     *
     * @return boolean
     */
    public boolean isSensitive()
    {
        return (flags & FLAG_SENSITIVE) != 0;
    }

    /**
     * @param sensitive
     */
    public void setSensitive(boolean sensitive)
    {
        if(sensitive == isSensitive() )
        {
            return;
        }
        setFlag(FLAG_SENSITIVE, sensitive);
        repaint();
    }

    /**
     * 采用位运算处理
     *
     * @param flag
     *            int
     * @param set
     *            boolean
     */
    protected final void setFlag(int flag, boolean set)
    {
        if(set )
        {
            // OR sets the bit and AND with the complement clears it, leaving the other bits alone;
            // for example, flags 0b011 with FLAG_ENABLED cleared becomes 0b001.
            flags |= flag;
        }
        else
        {
            // 这里取反
            flags &= ~flag;
        }
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public Point getLocation()
    {
        return new Point(x, y);
    }

    public void setLocation(Point point)
    {
        setLocation(point.x, point.y);
    }

    public void setLocation(int x, int y)
    {
        // The position and size setters all go through setBounds, so repaint and invalidation
        // happen in one place.
        setBounds(x, y, width, height);
    }

    public Dimension getSize()
    {
        return new Dimension(width, height);
    }

    public void setSize(Dimension d)
    {
        setSize(d.width, d.height);
    }

    public void setSize(int width, int height)
    {
        setBounds(x, y, width, height);
    }

    public Rectangle getBounds()
    {
        return new Rectangle(x, y, width, height);
    }

    /**
     * @param r
     *            Rectangle
     */
    public void setBounds2(Rectangle r)
    {
        setBounds(r.x, r.y, r.width, r.height);
    }

    /**
     * 设置面板调整后的位置（）位置 / 宽高
     *
     * @param x
     *            int
     * @param y
     *            int
     * @param width
     *            int
     * @param height
     *            int
     */
    public void setBounds(int x, int y, int width, int height)
    {
        boolean moved = (x != this.x || y != this.y );
        boolean resized = (width != this.width || height != this.height);

        // Does nothing when the bounds are unchanged, so repeated identical calls cause no repaint
        // or invalidation.
        if(!moved && !resized )
        {
            return;
        }

        // Repaints the old area before the fields change, and repaints again at the new bounds at
        // the end.
        repaint();

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        // Only a size change invalidates this figure's own layout; a pure move still invalidates
        // the parent, whose insets depend on where its children sit.
        if(resized && isValid() )
        {
            invalidate();
        }
        if(parent != null && parent.isValid() )
        {
            parent.invalidate();
        }
        repaint();
    }

    public Cursor getCursor()
    {
        return cursor;
    }

    public void setCursor(Cursor cursor)
    {
        this.cursor = cursor;
    }

    /**
     * 面板或者组件背景颜色
     *
     * @return Color
     */
    public Color getBackground()
    {
        // Falls back through the ancestors and returns null if no figure up to the root has a
        // colour; hasBackground reports only this figure's own setting.
        if(background != null )
        {
            return background;
        }
        return parent != null ? parent.getBackground() : null;
    }

    public void setBackground(Color background)
    {
        this.background = background;
        repaint();
    }

    public boolean hasBackground()
    {
        return background != null;
    }

    public Color getForeground()
    {
        if(foreground != null )
        {
            return foreground;
        }
        // Same inherited lookup as getBackground, applied to the foreground.
        return parent != null ? parent.getForeground() : null;
    }

    public void setForeground(Color foreground)
    {
        this.foreground = foreground;
        repaint();
    }

    public boolean hasForeground()
    {
        return foreground != null;
    }

    /**
     * 鼠标选中面板/控件 的提示信息
     *
     * @return String
     */
    public String getToolTipText()
    {
        return toolTipText;
    }

    public void setToolTipText(String toolTipText)
    {
        this.toolTipText = toolTipText;
    }

    public FormEventSink getLayout()
    {
        return layout;
    }

    public void setLayout(FormEventSink layout)
    {
        this.layout = layout;
        // Invalidating here makes the next validate run the new layout.
        if(isValid() )
        {
            invalidate();
        }
    }

    public Object getClientProperty()
    {
        return clientProperty;
    }

    /**
     * @param clientProperty
     */
    public void setClientProperty(Object clientProperty)
    {
        this.clientProperty = clientProperty;
    }

    public int getChildCount()
    {
        return childCount;
    }

    /**
     * 根据传递的index,获得成员面板/组件
     *
     * @param index
     *            int
     * @return Figure
     */
    public Figure getChild(int index)
    {
        // Checks against childCount rather than the array length, since the spare slots are null.
        if(index < 0 || index >= childCount )
        {
            throw new ArrayIndexOutOfBoundsException("No such child: " + index);
        }
        return children[index];
    }

    public Figure[] getChildren()
    {
        // Returns a new array trimmed to childCount, so callers can change it without touching
        // this figure's children array.
        Figure[] childrens = new Figure[childCount];
        System.arraycopy(children, 0, childrens, 0, childCount);
        return childrens;
    }

    /**
     * 根据组件成员，获取对应的index
     *
     * @param child
     *            Figure
     * @return int
     */
    public int indexOfChild(Figure child)
    {
        // A figure whose parent is not this cannot be in the array, so the scan is skipped.
        if(child.parent != this )
        {
            return -1;
        }

        for(int i = 0; i < childCount; i++ )
        {
            if(children[i] == child )
            {
                return i;
            }
        }
        return -1;
    }


    public void add(Figure figure)
    {
        add(figure, -1);
    }

    public void add(Figure figure, int index)
    {
        addChild(figure, null, index);
    }


    public void add(Figure child, Object constraints)
    {
        addChild(child, constraints, -1);
    }


    public void addChild(Figure child, Object constraits, int index)
    {
        // Accepts only -1 (append) or 0 to childCount; with 3 children, index 3 appends and 4
        // throws.
        if(index > childCount || (index < 0 && index != -1) )
        {
            throw new IllegalArgumentException("illegal figure position");
        }

        /**
         * do not add itself to itself
         */
        for(Figure container = this; container != null; container = container.parent )
        {
            // Walks from this up to the root, because adding this figure or any of its ancestors
            // as a child would create a cycle.
            if(container == child )
            {
                throw new IllegalArgumentException("adding container's parent to itself");
            }
        }

        if(child.parent != null )
        {
            child.parent.removeChild(child);
            if(index > childCount )
            {
                // If the child already belonged to this figure, detaching it lowered childCount by
                // one, so an index that passed the first check can now be too large.
                throw new IllegalArgumentException("illegal figure position");
            }
        }

        // Validates the child's subtree before insertion, so its insets are current when repaint
        // and updateInsets read them.
        child.validate();
        if(childCount == children.length )
        {
            // Grows to 2n+1 slots, so capacity runs 0, 1, 3, 7, 15 as children are added.
            Figure[] temp = new Figure[(childCount * 2) + 1];
            System.arraycopy(children, 0, temp, 0, childCount);
            children = temp;
        }

        if(index == -1 || index == childCount )
        {
            children[childCount++] = child;
        }
        else
        {
            // Shifts the tail one slot right to open the index; inserting at 1 into [a,b,c] gives
            // [a,child,b,c].
            System.arraycopy(children, index, children, index + 1, childCount - index);
            children[index] = child;
            childCount++;
        }

        // parent must be set before addNotify and repaint, since repaint returns early for a
        // figure with no parent.
        child.parent = this;

        child.addNotify();
        if(isValid() )
        {
            invalidate();
        }
        child.repaint();

        // The constraints object is only handed to the layout; without a layout it is dropped.
        if(layout != null )
        {
            layout.fireEvent(child, constraits);
        }
    }

    public void addAll(Figure[] figures)
    {
        for(Figure figure : figures )
        {
            add(figure);
        }
    }

    /**
     * 根据index删除组件项！！！
     *
     * @param index
     */
    public void remove(int index)
    {
        if(index >= 0 && index < childCount )
        {
            Figure child = children[index];
            child.removeNotify();
            if(layout != null)
            {
                layout.fireAdded(child);
            }
            child.repaint();
            // The child is notified and repainted while still attached, because repaint needs
            // parent to be set.
            child.parent = null;
            if(--childCount > 0)
            {
                // Closes the gap by shifting the tail left and clearing the last slot; removing
                // the last child resets children to the shared empty array.
                System.arraycopy(children, index + 1, children, index, childCount - index);
                children[childCount] = null;
            }
            else
            {
                children = EMPTY_CHILDREN;
            }
            if(isValid() )
            {
                invalidate();
            }
        }
        else
        {
            throw new ArrayIndexOutOfBoundsException(index);
        }
    }


    public void removeChild(Figure child)
    {
        if(child.parent != this)
        {
            return;
        }

        // Scans from the end, so the shifting done by remove(i) cannot skip an entry.
        for(int i = childCount - 1; i >= 0; i-- )
        {
            if(children[i] == child )
            {
                remove(i);
            }
        }
    }

    public void removeChildren(Figure[] figures)
    {
        for(Figure figure : figures)
        {
            removeChild(figure);
        }
    }

    /**
     * 移除所有项目
     */
    public void removeAll()
    {
        if(childCount == 0)
        {
            return;
        }

        // Removes from the end so nothing has to shift; unlike remove, the array keeps its
        // capacity.
        while(childCount > 0)
        {
            Figure child = children[--childCount];
            children[childCount] = null;
            child.removeNotify();
            if(layout != null)
            {
                layout.fireAdded(child);
            }
            child.repaint();
            child.parent = null;
        }
        if(isValid() )
        {
            invalidate();
        }
    }

    /**
     * Notifies this component that it has been added to a container.
     */
    protected void addNotify()
    {
    }

    /**
     * Notifies this component that it has been removed from a container.
     */
    protected void removeNotify()
    {
    }

    /**
     * 判断点是否在自身范围内（相对坐标）
     *
     * @param x
     *            int
     * @param y
     *            int
     * @return boolean
     */
    public boolean containsPoint(int x, int y)
    {
        // The coordinates are relative to this figure's own origin, and the right and bottom edges
        // are exclusive.
        return x >= 0 && x < width && y >= 0 && y < height;
    }

    /**
     * 判断点是否在包括子figure扩展区域在内的范围内
     *
     * @param x
     *            int
     * @param y
     *            int
     * @return boolean
     */
    private boolean containsPointExpanded(int x, int y)
    {
        // Widens the area by the insets, so points over children that stick out past the bounds
        // still count.
        return x >= -insetLeft && x < width + insetRight &&
               y >= -insetTop && y < height + insetBottom;
    }

    private boolean intersects(Rectangle rect)
    {
        // An empty clip never intersects, and neither does a figure with no width or height and no
        // insets on that axis.
        if(rect.width <= 0 || rect.height <= 0 ||
            (width <= 0 && insetLeft == 0 && insetRight == 0 ) ||
            (height <= 0 && insetTop == 0 && insetBottom == 0 ) )
        {
            return false;
        }

        // These are the bounds including insets, in the parent's coordinates, the same space as
        // the clip that paintChildren reads before it translates.
        int fx = x - insetLeft;
        int fy = y - insetTop;
        int fw = x + width + insetRight;
        int fh = y + height + insetBottom;

        int ox = rect.x;
        int oy = rect.y;
        int ow = rect.x + rect.width;
        // ow and oh are edges, not sizes; if rect.x + rect.width overflows it turns negative, and
        // the ow < ox arm still reports overlap.
        int oh = rect.y + rect.height;

        // overflow tolerant overlap test
        return (ow < ox || ow > fx ) && (oh < oy || oh > fy ) &&
            (fw < fx || fw > ox ) && (fh < fy || fh > oy );
    }

    /**
     * 返回包含该坐标的直接子figure
     *
     * @param x
     * @param y
     * @return
     */
    public Figure getFigureAt(int x, int y)
    {
        // Looks one level deep only: it ignores child visibility and insets and returns the first
        // child, by index, that contains the point.
        if(!containsPoint(x, y) )
        {
            return null;
        }

        for(int i = 0; i < childCount; i++ )
        {
            Figure child = children[i];
            if(child.containsPoint(x - child.x, y - child.y) )
            {
                return child;
            }
        }
        // If no child is hit, this figure is returned only when it is sensitive.
        return isSensitive() ? this : null;
    }

    /**
     * @param x
     *            int
     * @param y
     *            int
     * @return Figure
     */
    public Figure findFigureAt(int x, int y)
    {
        // Finds the deepest visible, sensitive figure at the point, with no class filter.
        return findFigure(x, y, null, false, true);
    }

    /**
     * 在子树中查找包含该坐标的最深figure
     *
     * @param x
     * @param y
     * @param filterClass
     * @param includeInsets
     * @param onlySensitive
     * @param <F>
     * @return
     */
    public <F extends Figure> F findFigure(int x, int y, Class<F> filterClass, boolean includeInsets, boolean onlySensitive)
    {
        // Rejects early using the expanded area, since a child sticking out past the bounds may
        // still contain the point.
        if(!containsPointExpanded(x, y) )
        {
            return null;
        }

        // Searches children from index 0, the child paintChildren draws last and so on top; the
        // first match wins.
        for(int i = 0; i < childCount; i++ )
        {
            Figure child = children[i];
            if(child.isVisible() )
            {
                Figure target = child.findFigure(x - child.x, y - child.y, filterClass, includeInsets, onlySensitive);
                if(target != null)
                {
                    return (F)target;
                }
            }
        }

        // With a class filter and includeInsets, this figure accepts points in its inset area, but
        // only if it contains the point directly or findFigureAt finds a sensitive figure there.
        boolean thisContains = filterClass != null && includeInsets ? containsPointExpanded(x, y) : containsPoint(x, y);
        if(thisContains && isVisible() && (!onlySensitive || isSensitive() ) &&
          (filterClass == null || (filterClass.isInstance(this) && (!includeInsets || containsPoint(x, y) || findFigureAt(x, y) != null) ) ) )
        {
            return (F)this;
        }
        return null;
    }

    /**
     * @return Figure
     */
    public Figure getRoot()
    {
        // Follows parent links and returns the first figure with no parent, which is this figure
        // when it is not attached.
        for(Figure container = this; container != null; container = container.parent)
        {
            if(container.parent == null)
            {
                return container;
            }
        }
        return null;
    }

    /**
     * 依次访问自身与所有子figure，visitor返回false时停止
     *
     * @param visitor
     *            FigureVisitor
     * @return boolean
     */
    public boolean accept(FigureVisitor visitor)
    {
        // Visits in pre-order depth-first: the visitor sees a figure before its children, and a
        // single false stops the whole walk and is passed up.
        if(!visitor.visit(this) )
        {
            return false;
        }

        for(int i = 0; i < childCount; i++ )
        {
            Figure child = children[i];
            if(!child.accept(visitor) )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * @param x
     *            int
     * @param y
     *            int
     * @param toFigure
     *            Figure
     * @return Point
     */
    public Point convertPoint(int x, int y, Figure toFigure)
    {
        // toFigure must be this or an ancestor; with null, the loop adds every offset up to and
        // including the root's.
        if(toFigure != null && !isDescendantOf(toFigure) )
        {
            throw new IllegalArgumentException("Destination figure not connected to figure tree hierarchy.");
        }

        if(toFigure == this )
        {
            return new Point(x, y);
        }

        // Adds this figure's offset and each ancestor's below toFigure, but not toFigure's own; a
        // point (1,1) in a figure at (5,5) whose parent sits at (10,0) under the root becomes
        // (16,6).
        x += this.x;
        y += this.y;

        for(Figure figure = parent; figure != null && figure != toFigure; figure = figure.parent )
        {
            x += figure.x;
            y += figure.y;
        }
        return new Point(x, y);
    }


    public Point convertPoint(Point p, Figure to)
    {
        return convertPoint(p.x, p.y, to);
    }

    /**
     * @param rect
     * @param to
     * @return
     */
    public Rectangle convertRectangle(Rectangle rect, Figure to)
    {
        // Only the origin is converted; width and height stay the same because nesting only
        // translates.
        Point loc = convertPoint(rect.x, rect.y, to);
        return new Rectangle(loc.x, loc.y, rect.width, rect.height);
    }

    /**
     * @param p
     *            Figure
     * @return boolean
     * true --- 自身即为p或p为其祖先
     */
    public boolean isDescendantOf(Figure p)
    {
        // A figure counts as its own descendant, which lets convertPoint accept this as its
        // target.
        if(this == p)
        {
            return true;
        }

        for(Figure figure = parent; figure != null; figure = figure.parent)
        {
            if (figure == p)
            {
                return true;
            }
        }
        return false;
    }

    public void invalidate()
    {
        if(layout != null)
        {
            layout.flush();
        }
        setValid(false);
        // Spreads upward only while ancestors are still valid; an already invalid ancestor stops
        // the walk because validity is cleared from the bottom up.
        if(parent != null && parent.isValid() )
        {
            parent.invalidate();
        }
    }

    public void validate()
    {
        if(isValid() )
        {
            return;
        }

        // layout() runs first so children get their final bounds, then invalid children are
        // validated, and the insets are recomputed last from the updated children.
        layout();
        for(int i = 0; i < childCount; i++ )
        {
            Figure child = children[i];
            if(!child.isValid() )
            {
                child.validate();
            }
        }
        updateInsets();
        setValid(true);
    }

    protected void layout()
    {
        if(layout != null)
        {
            // The default step only passes this figure to the layout's fireRemoved; subclasses can
            // override it.
            layout.fireRemoved(this);
        }
    }

    /**
     * Recomputes how far the visible children extend beyond this figure's bounds.
     */
    private void updateInsets()
    {
        if(childCount > 0)
        {
            // Starts from the figure's own bounds, so no inset can be negative.
            int xx1 = 0;
            int xx2 = width;
            int yy1 = 0;
            int yy2 = height;

            for(int i = 0; i < childCount; i++ )
            {
                Figure child = children[i];
                if(child.isVisible() )
                {
                    // Invisible children are skipped, and each child's own insets are added so
                    // deeper descendants count too.
                    xx1 = Math.min(xx1, child.x - child.insetLeft);
                    xx2 = Math.max(xx2, child.x + child.width + child.insetRight);
                    yy1 = Math.min(yy1, child.y - child.insetTop);
                    yy2 = Math.max(yy2, child.y + child.height + child.insetBottom);
                }
            }

            // For width 100 with children at x=-10 (width 50) and x=80 (width 40), xx1=-10 and
            // xx2=120, so insetLeft is 10 and insetRight is 120+10-10-100=20.
            insetLeft = -xx1;
            insetTop = -yy1;
            insetRight = xx2 - xx1 - insetLeft - width;
            insetBottom = yy2 - yy1 - insetTop - height;
        }
        else
        {
            insetLeft = insetTop = insetRight = insetBottom = 0;
        }
    }

    /**
     * 重新绘制
     *
     */
    public void repaint()
    {
        // Figures that are not attached or are hidden request no repaint.
        if(parent == null || !isVisible() )
        {
            return;
        }

        if(!isValid() )
        {
            // An invalid figure may have stale insets, so they are refreshed first so that the
            // dirty area covers every visible child.
            updateInsets();
        }

        repaint(-insetLeft, -insetTop, width + insetLeft + insetRight, height + insetTop + insetBottom);
    }

    /**
     * 将重绘区域转换到父figure坐标并向上传递
     *
     * @param x
     *            int
     * @param y
     *            int
     * @param width
     *            int
     * @param height
     *            int
     */
    public void repaint(int x, int y, int width, int height)
    {
        if(parent == null || !isVisible() )
        {
            return;
        }

        // Each level adds its offset, turning the area into parent coordinates; the walk ends at a
        // figure that has no parent or is hidden.
        parent.repaint(this.x + x, this.y + y, width, height);
    }

    /**
     * 图形画板绘制面板/组件 --- 使用graphics
     *
     * @param g
     *            Graphics
     */
    public void paint(Graphics g)
    {
        Color bg = getBackground();
        // The background, which may be inherited, is filled only when the figure is opaque.
        if(isOpaque() && bg != null )
        {
            g.setColor(bg);
            g.fillRect(0, 0, width, height);
        }

        paintChildren(g);
    }

    /**
     * 绘制组成部分，area
     *
     * @param g
     *            Graphics
     */
    protected void paintChildren(Graphics g)
    {
        if(childCount == 0)
        {
            return;
        }

        // The clip is read once, in this figure's coordinates, the same space as child.x and
        // child.y, so the translations below do not affect the intersects test.
        Rectangle clip = g.getClipBounds();

        /**
         * 横纵向参考坐标
         */
        int xx = 0;
        int yy = 0;


        // Paints from the last index to the first, so child 0 is drawn last and appears on top.
        for(int i = childCount - 1; i >= 0; i-- )
        {
            Figure child = children[i];
            if(child.isVisible() )
            {
                if(clip != null )
                {
                    if(!child.intersects(clip) )
                    {
                        continue;
                    }
                }

                // Translates by the difference from the previous child's origin rather than
                // resetting each time; children at (10,5) and then (30,5) give translate(10,5) and
                // then translate(20,0).
                if(child.x != xx || child.y != yy)
                {
                    g.translate(child.x - xx, child.y - yy);
                    xx = child.x;
                    yy = child.y;
                }
                child.paint(g);
            }
        }

        if(xx != 0 || yy != 0)
        {
            // Undoes the total translation, translate(-30,-5) in that example, so the caller's
            // origin is restored.
            g.translate(-xx, -yy);
        }
    }

    @Override
    public String toString()
    {
        // Lists the bounds and adds a marker only for each state that is switched off.
        return StringUtils.unqualifiedClassName(getClass())+"["+x+","+y+","+width+","+height+"]"+
            (isVisible() ? "" : ",invisible")+
            (isEnabled() ? "" : ",disabled")+
            (isValid() ? "" : ",invalid")+
            (isSensitive() ? "" : ",insensitive");
    }
}
