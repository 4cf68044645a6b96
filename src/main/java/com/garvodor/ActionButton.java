package com.garvodor;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Tool button bound to a popup action; the icon shows an additional arrow.
 */
public class ActionButton
	extends ToolButton
{
	PopupMenu				action;
	private MousePopupHandler		mouseHandler;
	boolean						armed;
	
	public ActionButton()
	{
		init();
	}

	public ActionButton(PopupMenu popupMenu)
	{
		init();
		bindAction(popupMenu);
	}

	private void init()
	{
		// Starts with an empty arrow icon, so hitsIcon can answer before any action is bound.
		setIcon(new GroupArrowIcon(this, EmptyIcon.INSTANCE));

		setModel(new LockableButtonModel(this));
		
		if (Platform.IS_MAC_OS_X)
			setRolloverEnabled(true);

		mouseHandler = new MousePopupHandler(this);
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
	}

	public PopupMenu getPopupAction()
	{
		return action;
	}

	/**
	 * popupMenu must not be null, because the listener is added to it directly. The old listener
	 * is removed first so the handler never listens to two actions.
	 */
	public void bindAction(PopupMenu popupMenu)
	{
		// remove old property change listener
		if (action != null)
			action.removePropertyChangeListener(mouseHandler);

		action = popupMenu; 

		// watch property change
		action.addPropertyChangeListener(mouseHandler);

		// Sync action...
		syncActionFromModel();
	}

	final void syncActionFromModel()
	{
		// Shows the menu's default action when there is one, otherwise the popup menu itself.
		Action defaultAction = action.getDefaultAction();
		setAction(defaultAction != null ? defaultAction : action);
	}

	@Override
	public void setAction(Action a)
	{
		// The superclass sets text and icon from the action, so the text is cleared and the icon
		// wrapped again afterwards.
		super.setAction(a);
		
		// remove text
		setText(null);

		// set icon with arrow attached 
		setIcon(new GroupArrowIcon(this, isEnabled() ? getIcon() : getDisabledIcon()));	

		// hide action text
		putClientProperty("hideActionText", Boolean.TRUE);
	}
	
	final boolean hitsIcon(int x)
	{
		Icon ic = getIcon();
		if (!(ic instanceof GroupArrowIcon))
			return false;
		
		// x is in button coordinates; the left inset is taken off before asking the arrow icon.
		return ((GroupArrowIcon) ic).isOnArrow(x - getInsets().left);		
	}

	@Override
	protected void actionPropertyChanged(Action action, String propertyName)
	{
		super.actionPropertyChanged(action, propertyName);

		// on enablement changes, refresh the icon
		if ("enabled".equals(propertyName))
		{
			// Update icon
			super.actionPropertyChanged(action, Action.SMALL_ICON);
			setIcon(new GroupArrowIcon(this, isEnabled() ? getIcon() : getDisabledIcon()));
		}
	}
}
