/*
 * Translates points and rectangles between design components by walking up the parent chain from
 * the source toward the destination, adding or subtracting each component's offset along the way.
 * It also finds the visible component under a point by recursing into children, finds the nearest
 * ancestor of a given class, and prints a component's parent chain to help diagnose failed
 * conversions.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.PrintStream;

/**
 * This class implements componentToComponent conversions of points.
 *
 */
public class ComponentPointConverter {

  public static Rectangle convertRectangle(DesignComponent srcComp, Rectangle srcRect, DesignComponent dstComp, boolean preserveSize) {
    // Only the corner is converted, and width and height are copied unchanged.
    Point p = convertPointWithOffset(srcComp, srcRect.x, srcRect.y, dstComp, preserveSize);
    return new Rectangle(p.x, p.y, srcRect.width, srcRect.height);
  }

  public static Point convertPoint(DesignComponent srcComp, Point p, DesignComponent dstComp, boolean preserveSize) {
    return convertPointWithOffset(srcComp, p.x, p.y, dstComp, preserveSize);
  }

  public static Point convertPointWithOffset(DesignComponent srcComp, int x, int y, DesignComponent dstComp, boolean preserveSize) {
    assert srcComp != null;
    assert dstComp != null;

    DesignComponent comp = srcComp;
    // The walk stops at dstComp or at the root, and dstComp's own offset is never applied.
    // Example: srcComp sits at (5,5) in a parent at (10,20) whose parent is dstComp; with
    // preserveSize true, (1,1) becomes (16,26).
    while(comp != null && !ComponentUtils.isSameRef(comp, dstComp)) {
      if(preserveSize) {
        x += comp.getX();
        y += comp.getY();
      } else {
        x -= comp.getX();
        y -= comp.getY();
      }
      comp = comp.getParent();
    }
    // comp is null only when dstComp is not an ancestor of srcComp. The point is still returned,
    // with every offset up to the root applied, and the two hierarchies and a stack trace are
    // printed when Version.isTrial() holds.
    if(comp == null && Version.isTrial()) {
      System.err.println("---- convertPoint ----");
      System.err.println("Source:");
      dumpHierarchy(System.err, srcComp);
      System.err.println("Destination:");
      dumpHierarchy(System.err, dstComp);
      new Exception().printStackTrace();
    }
    return new Point(x, y);
  }

  /**
   * Find the next Ancestor of the given type in the component's parent tree.
   */
  public static DesignContainer findAncestorOfClass(Class<?> clz, DesignComponent c) {
    // The search starts at the parent, so c itself never matches, and the result is null when no
    // ancestor matches.
    DesignContainer parent = c.getParent();
    while(parent != null && !ComponentUtils.isInstanceOf(parent, clz)) {
      parent = parent.getParent();
    }
    return parent;
  }

  /**
   * Attempt to find a component at the given location in the component
   * hierarchy. We look through the containment representation to determine
   * which component to return.
   */
  public static DesignComponent findComponentAt(DesignComponent c, int x, int y, boolean topDown) {
    // x and y are in c's own coordinates, and each recursion subtracts the child's location.
    if(!c.containsPoint(x, y)) {
      return null;
    }
    if(c instanceof DesignContainer) {
      DesignContainer dc = (DesignContainer) c;
      int count = dc.getComponentCount();

      // With topDown the children are scanned from index 0 upward, otherwise from the last index
      // down, and the first accepted hit wins. When count is 0 the loop is skipped and c is
      // returned.
      int start = topDown ? 0 : count - 1;
      int direction = topDown ? +1 : -1;
      for(int i = start; i >= 0 && i < count; i += direction) {
        DesignComponent child = dc.getChildAt(i);
        if (child != null && child.isVisible()) {
          Point loc = child.getLocation();
          DesignComponent candidate;
          if(child instanceof DesignContainer) {
            candidate = findComponentAt(child, x - loc.x, y - loc.y, topDown);
          } else {
            candidate = child.findLeafAt(x - loc.x, y - loc.y);
          }
          // A null or invisible candidate moves the scan on to the next child, so c itself is
          // returned when no child claims the point.
          if(candidate != null && candidate.isVisible()) {
            return candidate;
          }
        }
      }
    }
    return c;
  }

  /** Print this component and its parent hierarchy to the given
      stream. */
  public static void dumpHierarchy(PrintStream out, DesignComponent c) {
    // Each further ancestor is indented by one more two-space step and printed as the class name
    // of its model.
    int indent = 1;
    while(c != null) {
      for(int i = 0; i < indent; i++) {
        out.print("  ");
      }
      out.println(c.getModel().getClass().getName());
      c = c.getParent();
      ++indent;
    }
  }
}
