/*
 * Receives drag-and-drop events for one component through a DropTarget, leaves the accept and
 * import decisions to the subclass, and scrolls the component while the pointer rests near an
 * edge. dragEnter leads to processDrag, which records the point, creates the timer and can put a
 * glass pane over the window. dragOver leads to processDragOver, which passes each new point to
 * updateAutoscroll to start or stop the timer. Timer ticks read lastPoint under the object's lock
 * and scroll through autoscrollTo. dragExit and drop both end in reset, which restores the glass
 * pane and discards the timer. The timing and margin values are static, so every instance shares
 * them.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.Timer;

public abstract class DragAutoscroller implements DropTargetListener {
   /**
    * Shared by every instance and read once in the static block from desktop properties.
    * initialDelay and interval are milliseconds for the Swing Timer, and cursorHysteresis is in
    * pixels.
    */
   private static int initialDelay;
   private static int interval;
   private static int cursorHysteresis;
   /**
    * Width of the edge band on each side that triggers scrolling, passed through ScaleUtil.scale
    * before use.
    */
   private static Insets autoscrollMargin;
   private final JComponent component;
   private final boolean useGlassPane;
   private JPanel glassPane;
   private JRootPane rootPane;
   /**
    * The glass pane that was on the root pane before the drag; removeGlassPane puts it back.
    */
   private Component savedGlassPane;
   private final DropTarget dropTarget;
   /**
    * Pointer position from the latest drag event; null between drags.
    */
   private Point lastPoint;
   private Timer autoscrollTimer;
   /**
    * Recomputed on each timer tick by updateScrollArea. scrollArea is visibleRect shrunk by the
    * margins, and the ring between the two is where the pointer triggers scrolling.
    */
   private Rectangle visibleRect;
   private final Rectangle scrollArea = new Rectangle();

   /**
    * actions goes to the DropTarget as the drop actions it accepts. The DropTarget is bound to the
    * component here, so drag events can reach this listener as soon as construction ends.
    */
   protected DragAutoscroller(JComponent component, int actions, boolean useGlassPane) {
      this.component = component;
      this.useGlassPane = useGlassPane;
      this.dropTarget = new DropTarget(component, actions, this);
   }

   /**
    * Detaches this listener and unbinds the drop target from the component so that no further drag
    * events arrive.
    */
   public void dispose() {
      this.dropTarget.removeDropTargetListener(this);
      this.dropTarget.setComponent((Component)null);
   }

   public JComponent getComponent() {
      return this.component;
   }

   public void dragEnter(DropTargetDragEvent e) {
      this.processDrag(new DragContext(e));
   }

   /**
    * Starts a drag. It records the point and creates the timer without starting it;
    * updateAutoscroll starts it later. It also installs the glass pane when asked to, then accepts
    * or rejects the current drop action.
    */
   public void processDrag(DragContext context) {
      this.lastPoint = context.getLocation();
      this.startAutoscroll();
      if(this.useGlassPane) {
         this.installGlassPane();
      }

      int action = context.getDropAction();
      if(this.acceptsDrop(action, context)) {
         context.acceptDrag(action);
      } else {
         context.rejectDrag();
      }

   }

   public void dragOver(DropTargetDragEvent e) {
      this.processDragOver(new DragContext(e));
   }

   public void processDragOver(DragContext context) {
      // A null timer means no processDrag has run since the last reset, so the drag is started
      // here. The timer update runs last: right after processDrag, lastPoint equals the new point,
      // the distance is 0 and the timer starts.
      if(this.autoscrollTimer == null) {
         this.processDrag(context);
      }

      int action = context.getDropAction();
      if(this.acceptsDrop(action, context)) {
         context.acceptDrag(action);
      } else {
         context.rejectDrag();
      }

      this.updateAutoscroll(context.getLocation());
   }

   public void dropActionChanged(DropTargetDragEvent e) {
      this.processDropAction(new DragContext(e));
   }

   public void processDropAction(DragContext context) {
      int action = context.getDropAction();
      if(this.acceptsDrop(action, context)) {
         context.acceptDrag(action);
      } else {
         context.rejectDrag();
      }

   }

   public void dragExit(DropTargetEvent e) {
      this.onDragExit();
   }

   public void onDragExit() {
      this.reset();
   }

   public void drop(DropTargetDropEvent e) {
      this.processDrop(new DropEventWrapper(e));
   }

   /**
    * acceptsDrop gets a null context here, so implementations must handle null. The boolean from
    * importData is reported as the drop's success, and reset runs on both branches to clear the
    * drag state.
    */
   public void processDrop(DropEventWrapper drop) {
      int action = drop.getDropAction();
      if(this.acceptsDrop(action, (DragContext)null)) {
         drop.acceptDrop(action);
         drop.dropComplete(this.importData(drop));
      } else {
         drop.rejectDrop();
      }

      this.reset();
   }

   protected abstract boolean acceptsDrop(int dropAction, DragContext context);

   protected abstract boolean importData(DropEventWrapper drop);

   /**
    * Bit 1 is DnDConstants.ACTION_COPY and bit 2 is ACTION_MOVE. For example, ACTION_COPY_OR_MOVE
    * (3) and ACTION_MOVE (2) give true, while ACTION_LINK (0x40000000) gives false.
    */
   protected boolean isCopyOrMove(int dropAction) {
      return (dropAction & 3) != 0;
   }

   /**
    * Ends a drag. It restores the previous glass pane and drops the timer, so the next drag builds
    * a fresh one.
    */
   protected void reset() {
      this.removeGlassPane();
      this.lastPoint = null;
      if(this.autoscrollTimer != null) {
         this.autoscrollTimer.stop();
         this.autoscrollTimer = null;
      }

   }

   private void installGlassPane() {
      // The rootPane check makes this run once per drag even though processDrag can run again. The
      // component must be inside a JRootPane by then. The component's cursor, if set, is copied so
      // it still shows over the visible glass pane.
      if(this.rootPane == null) {
         this.glassPane = new PaintingPanel(this);
         this.glassPane.setOpaque(false);
         this.rootPane = this.component.getRootPane();
         this.savedGlassPane = this.rootPane.getGlassPane();
         this.rootPane.setGlassPane(this.glassPane);
         this.glassPane.setVisible(true);
         if(this.component.isCursorSet()) {
            this.glassPane.setCursor(this.component.getCursor());
         }

      }
   }

   private void removeGlassPane() {
      if(this.rootPane != null) {
         this.glassPane.setVisible(false);
         this.rootPane.setGlassPane(this.savedGlassPane);
         this.glassPane = null;
         this.rootPane = null;
         this.savedGlassPane = null;
      }
   }

   public JComponent getGlassPane() {
      return this.glassPane;
   }

   /**
    * Empty hook for drawing drag feedback on the glass pane; subclasses override it.
    */
   protected void paintFeedback(JPanel glassPane, Graphics g) {
   }

   private void startAutoscroll() {
      if(this.autoscrollTimer == null) {
         // Each tick first recomputes both rectangles from the current visible area, because
         // autoscrollTo relies on them. It then scrolls only when the pointer is inside the view
         // but outside the inner area, that is, in the margin band.
         this.autoscrollTimer = new Timer(interval, (e) -> {
            synchronized(this) {
               this.updateScrollArea(this.lastPoint);
               if(this.visibleRect.contains(this.lastPoint) && !this.scrollArea.contains(this.lastPoint)) {
                  this.autoscrollTo(this.lastPoint);
               }

            }
         });
         this.autoscrollTimer.setInitialDelay(initialDelay);
      }
   }

   // runs the timer only while the cursor stays within the hysteresis distance
   private synchronized void updateAutoscroll(Point point) {
      // With a hysteresis of 10, a move from (100,100) to (105,92) stays within 10 on both axes,
      // so the timer starts or keeps running. A jump to (100,120) stops it. lastPoint is updated
      // either way, so the next event is compared with this one.
      if(Math.abs(point.x - this.lastPoint.x) <= cursorHysteresis && Math.abs(point.y - this.lastPoint.y) <= cursorHysteresis) {
         if(!this.autoscrollTimer.isRunning()) {
            this.autoscrollTimer.start();
         }
      } else if(this.autoscrollTimer.isRunning()) {
         this.autoscrollTimer.stop();
      }

      this.lastPoint = point;
   }

   private void updateScrollArea(Point point) {
      this.visibleRect = this.component.getVisibleRect();
      // If ScaleUtil.scale leaves 20 unchanged, a visible rectangle of (0,0,300,200) gives a
      // scrollArea of (20,20,260,160).
      this.scrollArea.setBounds(this.visibleRect.x + ScaleUtil.scale(autoscrollMargin.left), this.visibleRect.y + ScaleUtil.scale(autoscrollMargin.top), this.visibleRect.width - ScaleUtil.scale(autoscrollMargin.left + autoscrollMargin.right), this.visibleRect.height - ScaleUtil.scale(autoscrollMargin.top + autoscrollMargin.bottom));
   }

   private void autoscrollTo(Point point) {
      int margin;
      Rectangle areaToScroll;
      // The vertical and horizontal cases are checked separately, so a point in a corner scrolls
      // both ways on one tick. Each case asks scrollRectToVisible for a strip one margin wide just
      // beyond the visible edge. With the numbers above, a point at y 10 requests (20,-20,260,20).
      if(point.y < this.scrollArea.y) {
         margin = ScaleUtil.scale(autoscrollMargin.top);
         areaToScroll = new Rectangle(this.scrollArea.x, this.visibleRect.y - margin, this.scrollArea.width, margin);
         this.component.scrollRectToVisible(areaToScroll);
      } else if(point.y > this.scrollArea.y + this.scrollArea.height) {
         margin = ScaleUtil.scale(autoscrollMargin.bottom);
         areaToScroll = new Rectangle(this.scrollArea.x, this.visibleRect.y + this.visibleRect.height, this.scrollArea.width, margin);
         this.component.scrollRectToVisible(areaToScroll);
      }

      if(point.x < this.scrollArea.x) {
         margin = ScaleUtil.scale(autoscrollMargin.left);
         areaToScroll = new Rectangle(this.visibleRect.x - margin, this.scrollArea.y, margin, this.scrollArea.height);
         this.component.scrollRectToVisible(areaToScroll);
      } else if(point.x > this.scrollArea.x + this.scrollArea.width) {
         margin = ScaleUtil.scale(autoscrollMargin.right);
         areaToScroll = new Rectangle(this.visibleRect.x + this.visibleRect.width, this.scrollArea.y, margin, this.scrollArea.height);
         this.component.scrollRectToVisible(areaToScroll);
      }

   }

   static int getDesktopInt(String key, int fallback) {
      Object value = Toolkit.getDefaultToolkit().getDesktopProperty(key);
      // Uses the fallback when the property is missing or is not an Integer.
      return value instanceof Integer ? ((Integer)value).intValue() : fallback;
   }

   static {
      initialDelay = getDesktopInt("DnD.Autoscroll.initialDelay", 100);
      interval = getDesktopInt("DnD.Autoscroll.interval", 100);
      cursorHysteresis = getDesktopInt("DnD.Autoscroll.cursorHysteresis", 10);
      autoscrollMargin = new Insets(20, 20, 20, 20);
   }
}
