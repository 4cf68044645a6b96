package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Handler for menu components.
 * Uses a delegate handler for the popup menu of the menu.
 */
public class MenuComponentHandler extends BaseLayout
{
  /**
   * The handler for the popup menu of the menu component.
   */
  private MenuContainerSupport popupDelegate;

  /**
   * Location of the popup menu.
   */
  private Point popupLocation;

  /**
   * Whether the popup menu is currently shown.
   */
  private boolean popupShown;

  /**
   * The layout helper.
   */
  private ComponentNavigator2 layoutHelper;

  /**
   * Does nothing here, returns always <code>null</code>.
   *
   */
  @Override
  public PropertyHolder createLayout(DesignContainer container, FormLayoutManager layoutInfo) {
    // This handler creates no layout of its own.
    return null;
  }

  /**
   * Creates the popup menu delegate and sets it up for the popup menu.
   *
   * @param container Our design container
   * @param layout The form container
   * @param creationData The creation info
   */
  @Override
  public void setUpContainer(DesignContainer container, FormContainer layout, PropertyHolder creationData)
  {
    super.setUpContainer(container, layout, creationData);

    Container component = ComponentUtils2.getComponent(container);
    popupDelegate = new MenuContainerSupport();
    popupDelegate.setContext(getContext());
    // The container's component must be a JMenu. The delegate works on the popup menu, shares the
    // form container and gets no creation data.
    popupDelegate.setUpContainer(ComponentUtils2.wrapHandle(((JMenu) component).getPopupMenu()), getFormContainer(), null);

    // Listen for bounds changes of the menu.
    component.addComponentListener(new BoundsChangeListener(this));

    // Register in the popup manager
    PopupVisibilityManager.get(getContext()).register(this);
  }

  /**
   * Removes the delegate again.
   */
  @Override
  public void uninitialize()
  {
    // Unregistered before the delegate is released, since popupDelegate is null afterwards and
    // drop calls would fail.
    PopupVisibilityManager.get(getContext()).unregister(this);

    popupDelegate.uninitialize();
    popupDelegate = null;

    super.uninitialize();
  }

  /**
   * Does nothing here, returns always <code>null</code>.
   */
  @Override
  public Class<?> getLayoutClass() {
    return null;
  }

  /**
   * Adds the new child to the popup menu.
   */
  @Override
  public void addChild(DesignContainer container, DesignComponent child, Object constraints,
      int index)
  {
    // Get the popup component and pass on to the delegate
    JMenu component = (JMenu) container.getComponent();
    // Children belong to the popup menu, not to the JMenu itself.
    JPopupMenu popup = component.getPopupMenu();
    popupDelegate.addChild(ComponentUtils2.wrapHandle(popup), child, constraints, index);
  }

  @Override
  public void removeChild(DesignContainer container, DesignComponent child)
  {
    JMenu component = (JMenu) container.getComponent();
    JPopupMenu popup = component.getPopupMenu();

    popupDelegate.removeChild(ComponentUtils2.wrapHandle(popup), child);
  }

  ///////////////////////////////////////////////////////////////////////
  // DropTargetHandler
  ///////////////////////////////////////////////////////////////////////

  /**
   * Lets the delegate compute the drop bounds and converts them to
   * our coordinate system.
   */
  @Override
  public ConstraintBounds computeDropBounds(ComponentSelection2 dragInfo)
  {
    // Show the popup first.
    PopupVisibilityManager.get(getContext()).show(this);

    // Compute the drop bounds by the delegate
    ConstraintBounds info = popupDelegate.computeDropBounds(dragInfo);

    // Convert to our coordinate system, if defined, else keep null.
    Rectangle area = info.getBounds();
    if (area != null) {
      // Converted from the delegate's coordinates, then into this handler's coordinates.
      area = getContext().convertRectangle(getContext().computeBounds(popupDelegate, area), this);
      // Only the bounds are replaced; constraints, index and label are kept.
      info = new ConstraintBounds(info.getConstraints(), info.getIndex(), area, info.getLabel());
    }
    return info;
  }

  /**
   * Uses the delegate to perform the check.
   *
   * @see DropTarget2
   */
  @Override
  public boolean canDrop(FormComponent component, int x, int y, FormComponent[] components, boolean droppable)
  {
    return popupDelegate.canDrop(component, x, y, components, droppable);
  }

  /**
   * Identifies the drop target and ensures that the popup menu is shown.<p>
   * Returns this handler for actions other than "create" and "move", else the
   * popup menu delegate if the component already belongs to the popup menu or
   * the location lies within the popup menu, else <code>null</code>.
   *
   * @see DropTarget2
   */
  @Override
  public ComponentHandler getDropTarget(ActionEventInfo cm, FormComponent component)
  {
    // Any action other than "create" or "move" is handled by this handler itself.
    Object action = cm.getAction();

    // The main handler?
    if (!"create".equals(action) && !"move".equals(action))
      return this;

    // Always show the popup too
    PopupVisibilityManager.get(getContext()).show(this);

    // The target could be the delegate
    if (component.getParent() == getFormContainer())
      return popupDelegate;

    // The location
    Point p = null;
    // The event must be either a PropertyMoveInfo or a ComponentDragEvent; any other type throws
    // ClassCastException.
    if (cm instanceof PropertyMoveInfo) {
      PropertyMoveInfo m = (PropertyMoveInfo) cm;
      p = m.getLocation();
    } else {
      ComponentDragEvent m = (ComponentDragEvent) cm;
      p = m.getLocation();
    }

    // If the location is in the popup menu we return the delegate, else null.
    JMenu menu = (JMenu) getContainer();
    // The point is shifted into popup coordinates: with popupLocation (40,20) and p (55,30),
    // (15,10) is tested. Relies on popupLocation set by showPopup.
    if (menu.getPopupMenu().contains(p.x - popupLocation.x, p.y - popupLocation.y))
      return popupDelegate;
    else
      return null;
  }

  ///////////////////////////////////////////////////////////////////////
  // PopupVisibilityManager
  ///////////////////////////////////////////////////////////////////////

  /**
   * Show the popup menu of the menu component via the popup manager.
   */
  final void showPopup()
  {
    // Armed and selected, the menu paints as open while its popup is shown.
    JMenu menu = (JMenu) getContainer();

    // Register us as being armed
    menu.setArmed(true);
    menu.setSelected(true);

    int x, y;
    // A submenu opens beside its item, to the right at the menu width (120 gives x = 120), or left
    // of it by the popup width in right-to-left orientation. A top-level menu opens below, at y =
    // menu height.
    if (menu.getParent() instanceof JPopupMenu) {
      // Submenu: Determine the x position
      x = menu.getComponentOrientation().isLeftToRight() ? menu.getWidth() : -menu.getPopupMenu().getWidth();
      // Submenu: Place the menu right next to the owner
      y = 0;
    } else {
      // Top level: Determine the x position
      x = 0;
      // Top level: Place the menu below the owner
      y = menu.getHeight();
    }

    // Determine location within PopupHost
    this.popupLocation = getContext().toPoint(this, x, y);

    // Already shown?
    if (popupShown) {
      // Once populated, the popup is only moved; populateAt runs again only after hidePopup has
      // cleared the flag.
      getPopupManager().updatePopupAt(menu.getPopupMenu(), popupLocation.x, popupLocation.y);
    } else {
      // Populate and show the popup
      popupShown = true;
      getPopupManager().populateAt(menu.getPopupMenu(), popupLocation.x, popupLocation.y);
    }
  }

  /**
   * Hides the popup again.
   */
  final void hidePopup()
  {
    // No longer shown
    this.popupShown = false;

    // Clearing popupShown first makes the next showPopup populate the popup again.
    JMenu menu = (JMenu) getContainer();

    // Un-popup the menu
    menu.setArmed(false);
    menu.setSelected(false);

    getPopupManager().onPopupHidden(menu.getPopupMenu());
  }

  /**
   * Moves the popup without updating popupLocation, so getDropTarget keeps the position from the
   * last showPopup.
   */
  final void repositionPopup()
  {
    JMenu menu = (JMenu) getContainer();

    // Determine location within PopupHost
    Point point = computePopupLocation(menu);

    // Move to the new position
    getPopupManager().showPopupAt(menu.getPopupMenu(), point.x, point.y);
  }

  /**
   * Same placement rules as showPopup.
   */
  private Point computePopupLocation(JMenu menu) {
	    int x, y;
	    if (menu.getParent() instanceof JPopupMenu) {
	      // Submenu: Determine the x position
	      x = menu.getComponentOrientation().isLeftToRight() ? menu.getWidth() : -menu.getPopupMenu().getWidth();
	      // Submenu: Place the menu right next to the owner
	      y = 0;
	    } else {
	      // Top level: Determine the x position
	      x = 0;
	      // Top level: Place the menu below the owner
	      y = menu.getHeight();
	    }

	    // Determine location within PopupHost
	    return getContext().toPoint(this, x, y);
  }

  /**
   * Convenience.
   */
  private PopupHandler getPopupManager()
  {
    // The context must be a PopupHost, otherwise this throws ClassCastException.
    return ((PopupHost) getContext()).getPopupPanel();
  }

  ///////////////////////////////////////////////////////////////////////
  // "Calldown"

  /**
   * Returns always <code>false</code>.
   */
  @Override
  public boolean canBeSelected() {
    return false;
  }

  /**
   * Accepts every component except a {@link JPopupMenu.Separator}.
   *
   * @return <code>true</code>, when the description is not a
   *         {@link JPopupMenu.Separator}
   */
  @Override
  public boolean acceptsComponent(FormComponent component) {
    // Compared by binary class name, with '$' for the nested Separator class.
    if (component.getClassName().equals("javax.swing.JPopupMenu$Separator"))
      return false;
    else
      return true;
  }

  /**
   * If the component is a {@link JPopupMenu.Separator}, the return statement
   * is "addSeparator()", else <code>null</code> is returned.
   */
  @Override
  public String getCreationCode(FormComponent component, String varName) {
    if (component.getClassName().equals("javax.swing.JPopupMenu$Separator")) {
      // Other components get null here.
      return "addSeparator()";
    } else
      return null;
  }

  ///////////////////////////////////////////////////////////////////////
  // Visitor

  /**
   * Returns the parent information. Delegates the work to the popup menu
   * handler.
   */
  @Override
  public DropTarget2 getNodeInfo() {
    // Get info from the popup delegate
    return popupDelegate.getNodeInfo();
  }

  ///////////////////////////////////////////////////////////////////////
  // ComponentHandler

  @Override
  public ComponentNavigator2 getMenuBuilder()
  {
    // Created on first use and reused afterwards.
    if (this.layoutHelper == null)
        this.layoutHelper = new DefaultLayoutHelper();
    return this.layoutHelper;
  }
}
