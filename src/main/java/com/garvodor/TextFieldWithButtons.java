package com.garvodor;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

/**
 * A text field with optional buttons on the left and/or right side.
 * To check if buttons exist, use {@link #hasLeftButton()} and {@link #hasRightButton()}.
 * (Methods {@link #isLeftButtonVisible()} and {@link #isRightButtonVisible()} return only
 * the visibility set by {@link #setLeftButtonVisible(boolean)}
 * and {@link #setRightButtonVisible(boolean)}).
 * <p>
 * Uses {@link TextFieldButton} to display the buttons
 * and {@link ButtonBorder} as border and layout.
 */
public class TextFieldWithButtons
	extends TextField
{
	public static final String LEFT = "left";
	public static final String RIGHT = "right";

	/**
	 * initialize runs lazily, on the first add of a button. Until then the field keeps its plain
	 * border and layout.
	 */
	private boolean initialized;

	private TextFieldButton leftButton;
	private TextFieldButton rightButton;

	private boolean leftButtonVisible = true;
	private boolean rightButtonVisible = true;
	private String leftToolTipText;
	private String rightToolTipText;

	private void initialize() {
		if( initialized )
			return;
		initialized = true;

		// setup border with buttons support
		ButtonBorder border = new ButtonBorder( this, getBorder() );
		super.setBorder( border );
		setLayout( border );
	}

	@Override
	public void updateUI() {
		// return if not yet initialized via initialize()
		if( !initialized ) {
			super.updateUI();
			return;
		}

		// temporarily restore the wrapped border while updating the UI
		Border border = getBorder();
		if( border instanceof ButtonBorder )
			super.setBorder( ((ButtonBorder)border).wrappedBorder );

		super.updateUI();

		// restore ButtonBorder
		if( border instanceof ButtonBorder ) {
			((ButtonBorder)border).wrappedBorder = getBorder();
			super.setBorder( border );
		}

		// Any button whose parent is no longer this field is added back.
		if( leftButton != null && leftButton.getParent() != this )
			add( leftButton, BorderLayout.WEST );
		if( rightButton != null && rightButton.getParent() != this )
			add( rightButton, BorderLayout.EAST );
	}

	public boolean hasLeftButton() {
		return leftButton != null;
	}

	public boolean hasRightButton() {
		return rightButton != null;
	}

	public void addLeftButton( ActionListener listener, Icon icon, Icon disabledIcon, Icon rolloverIcon,
		boolean arrow )
	{
		initialize();
		// An existing left button is removed first, so each side has at most one button.
		removeLeftButton();

		// With an arrow and no icon, a default arrow icon is loaded, an EllipsisIcon serves as the
		// disabled icon, and arrowWithEllipsis is cleared. When an icon is given,
		// arrowWithEllipsis equals arrow.
		boolean arrowWithEllipsis = arrow;
		if( arrowWithEllipsis && icon == null ) {
			icon = Icons.loadIcon( "com/formdev/toolkit/resources/text_popup_arrow2.png" );
			disabledIcon = new EllipsisIcon( icon );
			arrowWithEllipsis = false;
		}

		leftButton = new TextFieldButton( this, LEFT, listener, icon, disabledIcon, rolloverIcon, arrow, arrowWithEllipsis );

		// Enabled state, visibility and tooltip may have been set before the button existed. They
		// are applied to the new button here.
		if( !isEnabled() )
			leftButton.setEnabled( false );
		if( !leftButtonVisible )
			leftButton.setVisible( false );
		if( leftToolTipText != null )
			leftButton.setToolTipText( leftToolTipText );

		add( leftButton, BorderLayout.WEST );
		revalidate();
	}

	public void addRightButton( ActionListener listener, Icon icon, Icon disabledIcon, Icon rolloverIcon,
		boolean arrow )
	{
		initialize();
		removeRightButton();

		boolean arrowWithEllipsis = arrow;
		if( arrowWithEllipsis && icon == null ) {
			icon = Icons.loadIcon( "com/formdev/toolkit/resources/text_popup_arrow2.png" );
			disabledIcon = new EllipsisIcon( icon );
			arrowWithEllipsis = false;
		}

		rightButton = new TextFieldButton( this, RIGHT, listener, icon, disabledIcon, rolloverIcon, arrow, arrowWithEllipsis );

		if( !isEnabled() )
			rightButton.setEnabled( false );
		if( !rightButtonVisible )
			rightButton.setVisible( false );
		if( rightToolTipText != null )
			rightButton.setToolTipText( rightToolTipText );

		add( rightButton, BorderLayout.EAST );
		revalidate();
	}

	public void removeLeftButton() {
		if( leftButton == null )
			return;

		remove( leftButton );
		leftButton = null;
	}

	public void removeRightButton() {
		if( rightButton == null )
			return;

		remove( rightButton );
		rightButton = null;
	}

	public boolean isLeftButtonVisible() {
		return leftButtonVisible;
	}

	/**
	 * The visibility is remembered even when no button exists, and addLeftButton applies it later.
	 */
	public void setLeftButtonVisible( boolean visible ) {
		if( leftButtonVisible == visible )
			return;

		leftButtonVisible = visible;
		if( leftButton != null )
			leftButton.setVisible( visible );
	}

	public boolean isRightButtonVisible() {
		return rightButtonVisible;
	}

	public void setRightButtonVisible( boolean visible ) {
		if( rightButtonVisible == visible )
			return;

		rightButtonVisible = visible;
		if( rightButton != null )
			rightButton.setVisible( visible );
	}

	public String getLeftToolTipText() {
		return leftToolTipText;
	}

	public void setLeftToolTipText( String leftToolTipText ) {
		this.leftToolTipText = leftToolTipText;
		if( leftButton != null )
			leftButton.setToolTipText( leftToolTipText );
	}

	public String getRightToolTipText() {
		return rightToolTipText;
	}

	public void setRightToolTipText( String rightToolTipText ) {
		this.rightToolTipText = rightToolTipText;
		if( rightButton != null )
			rightButton.setToolTipText( rightToolTipText );
	}

	/**
	 * May be overridden to return the left button icon. Returns null by default.
	 */
	protected Icon getLeftIcon( MouseEvent e, Icon defaultIcon ) {
		return null;
	}

	/**
	 * May be overridden to return the right button icon. Returns null by default.
	 */
	protected Icon getRightIcon( MouseEvent e, Icon defaultIcon ) {
		return null;
	}

	/**
	 * May be overridden to return the popup menu of the right button. Returns null by default.
	 */
	protected JPopupMenu getRightPopupMenu( MouseEvent e ) {
		return null;
	}

	/**
	 * May be overridden to return the popup menu of the left button. Returns null by default.
	 */
	protected JPopupMenu getLeftPopupMenu( MouseEvent e ) {
		return null;
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );

		if( leftButton != null )
			leftButton.setEnabled( enabled );
		if( rightButton != null )
			rightButton.setEnabled( enabled );
	}

	@Override
	public void setBorder( Border border ) {
		// keep the ButtonBorder and replace only the border it wraps
		if( initialized && !(border instanceof ButtonBorder) && getBorder() instanceof ButtonBorder ) {
			if( border == null )
				border = BorderFactory.createEmptyBorder();
			((ButtonBorder)getBorder()).wrappedBorder = border;
		} else
			super.setBorder( border );
	}
}
