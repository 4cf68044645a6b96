package com.garvodor;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseListener;
import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;

/**
 * Tool button bound to a popup action; the icon shows an additional arrow.
 * <p>Also a button with support for a text with mnemonic, a square size,
 * a flat button model and rollover painting.
 * <p>Except on macOS, the margins are limited to 10 pixels left/right
 * and 2 pixels top/bottom.
 */
public class ActionButton
	extends ToolButton
{
	ActionList				action;
	private MousePopupHandler		mouseHandler;
	boolean						armed;
	
	public ActionButton() {

	}

	public ActionButton(String text) {
		super(text);
	}

	public ActionButton(Action a) {
		super(a);
	}

	public ActionButton(Icon icon) {
		super(icon);
	}

	public ActionButton(String text, Icon icon) {
		super(text, icon);
	}

	public ActionButton(ActionList popupMenu)
	{
		init();
		bindAction(popupMenu);
	}

	private void init()
	{
		// Starts with an empty arrow icon, so hitsIcon can answer before any action is bound.
		setIcon(new GroupArrowIcon(this, EmptyIcon.INSTANCE));

		setModel(new LockableButtonModel(this));
		
		if (JavaVersion.IS_MAC_OS_X)
			setRolloverEnabled(true);

		mouseHandler = new MousePopupHandler(this);
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
	}

	public ActionList getPopupAction()
	{
		return action;
	}

	/**
	 * popupMenu must not be null, because the listener is added to it directly. The old listener
	 * is removed first so the handler never listens to two actions.
	 */
	public void bindAction(ActionList popupMenu)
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

		// on enablement or icon changes, refresh the icon
		if ("enabled".equals(propertyName) || Action.SMALL_ICON.equals(propertyName))
		{
			// Update icon
			super.actionPropertyChanged(action, Action.SMALL_ICON);
			setIcon(new GroupArrowIcon(this, isEnabled() ? getIcon() : getDisabledIcon()));
		}
	}

	/**
	 * The raw text as passed, mnemonic marker included; getText() returns the text without the
	 * marker.
	 */
	private String mnemonicText;
	private boolean square;
	private boolean flat;
	private boolean rollover;
	private MouseListener rolloverListener;

	@Override
	public void updateUI() {
		super.updateUI();

		// Except on macOS, limit the margins of the button.
		if( !JavaVersion.IS_MAC_OS_X ) {
			// Each side is only capped, never raised: left 14 and top 5 become 10 and 2, while
			// left 6 and top 1 stay as they are.
			Insets margin = getMargin();
			if( margin != null ) {
				margin.left   = Math.min( margin.left,   10 );
				margin.right  = Math.min( margin.right,  10 );
				margin.top    = Math.min( margin.top,     2 );
				margin.bottom = Math.min( margin.bottom,  2 );
				// The changed copy is set back so the capped values take effect.
				setMargin( margin );
			}
		}
	}

	/**
	 * Add scaling for margins.
	 */
	@Override
	public final Insets getInsets() {
		// Under a native look and feel the superclass insets are used unscaled; otherwise they are
		// scaled together with the margin.
		return (ColorUtils.isNativeLaf())
			? super.getInsets()
			: ScaleUtil.scaleInsets( super.getInsets(), getMargin() );
	}

	@Override
	public final Insets getInsets(Insets insets) {
		// The passed Insets object is ignored and a new result is returned, so both overloads
		// always agree.
		return getInsets();
	}


	/**
	 * Button title with mnemonic marker.
	 */
	public String getTextWithMnemonic() {
		return mnemonicText;
	}

	/**
	 * Button title with mnemonic marker.
	 * <p>The mnemonic is not applied on macOS.
	 */
	public void setTextWithMnemonic(String text) {
		String oldMnemonicText = mnemonicText;
		mnemonicText = text;

		MnemonicText parsed = ColorUtils.parseMnemonic( text );
		setText( parsed.text );
		if( !JavaVersion.IS_MAC_OS_X ) {
			setMnemonic( parsed.mnemonic );
			// The displayed index is only changed when the parsed text has a marker (index >= 0)
			// and it differs from the current one.
			if( parsed.index >= 0 && parsed.index != getDisplayedMnemonicIndex() )
				setDisplayedMnemonicIndex( parsed.index );
		}

		// Fires with the raw marker text; the old value is null on the first call.
		firePropertyChange("textWithMnemonic", oldMnemonicText, text);
	}

	/**
	 * If set, a button with width == height is created.
	 * Defaults to false.
	 */
	public boolean isSquare() {
		return square;
	}

	/**
	 * If set, a button with width == height is created.
	 * Defaults to false.
	 */
	public void setSquare(boolean square) {
		boolean oldSquare = this.square;
		this.square = square;
		firePropertyChange( "square", oldSquare, square );

		// Layout and repaint only when the value actually changes.
		if( square != oldSquare ) {
			revalidate();
			repaint();
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// Square uses the height for both sides, so a preferred 80x24 becomes 24x24.
		Dimension pref = super.getPreferredSize();
		if( square )
			pref = new Dimension( pref.height, pref.height);
		return pref;
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension min = super.getMinimumSize();
		if( square )
			min = new Dimension( min.height, min.height);
		return min;
	}

	@Override
	public Dimension getMaximumSize() {
		Dimension max = super.getMaximumSize();
		if( square )
			return new Dimension( max.height, max.height);
		return max;
	}


	/**
	 * If true, the flat button model is used.
	 */
	public boolean isFlat() {
		return flat;
	}

	/**
	 * If true, the flat button model is used.
	 */
	public void setFlat(boolean flat ) {
		if( this.flat == flat )
			return;

		this.flat = flat;
		// A new model replaces the current one, so model state such as armed or pressed starts
		// fresh.
		setModel( flat ? new PulseButtonModel() : new DefaultButtonModel() );
	}

	/**
	 * If true, the button paints border and background only if mouse is over button.
	 *
	 * @see #setRollover(boolean)
	 */
	public boolean isRollover() {
		return rollover;
	}

	/**
	 * If true, the button paints border and background only if mouse is over button.
	 *
	 * @see #isRollover()
	 */
	public void setRollover(boolean rollover) {
		if( this.rollover == rollover )
			return;

		this.rollover = rollover;
		if( rollover ) {
			setPainted( false );
			// The listener is kept in a field so the same instance can be removed when rollover is
			// turned off.
			rolloverListener = new RolloverListener( this );
			addMouseListener( rolloverListener );
		} else {
			setPainted( true );
			removeMouseListener( rolloverListener );
			rolloverListener = null;
		}
	}

	final void setPainted( boolean b ) {
		// A disabled button never paints its border or content area, whatever is requested.
		if( !isEnabled() )
			b = false;
		setBorderPainted( b );
		setContentAreaFilled( b );
	}
}
