package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * A component with a title header and a content view.
 */
public class TitledPanel extends JComponent {

	/**
	 * Shown when there is no title; getTitle maps it back to null.
	 */
	private static final String EMPTY_TITLE = " ";

	private final JPanel headerPanel;

	/** the label used to show the title */
	final GradientLabel titleLabel;

	/** the toolbar shown at the east of the header */
	private NonFloatingToolBar toolBar;

	/** handles mouse clicks and focus changes */
	private final FocusHandler focusHandler = new FocusHandler( this );

	/** the listenableView that is set when calling {@link #setContent(ListenableView)} */
	private ListenableView content;

	private boolean expandable = true;

	/** true when this titledPanel is shown as focused */
	boolean focused = false;

	public TitledPanel() {
		this( EMPTY_TITLE, null );
	}

	public TitledPanel( String title, Icon icon ) {
		super();
		// super.setLayout is called because this class's own setLayout ignores every call.
		super.setLayout( new BorderLayout() );
		//---- TitleLabel ----------------------------------------------------------
		titleLabel = new GradientLabel( this, title, icon, SwingConstants.LEFT );
		//======== HeaderPanel ========
		{
			headerPanel = new JPanel( new BorderLayout(), false );
			headerPanel.setBorder(BorderFactory2.createHeaderBorder());
			headerPanel.add( titleLabel, BorderLayout.CENTER );
			add( headerPanel, BorderLayout.NORTH );
		}

		headerPanel.addMouseListener( focusHandler );
		titleLabel.addMouseListener( focusHandler );

		// The size printer is attached only in debug mode.
		if( StringUtils.DEBUG ) {
			addComponentListener( new SizePrinter( this ) );
		}
	}

	public TitledPanel( ListenableView lview ) {
		this();
		setContent( lview );
	}

	public ListenableView getContent() {
		return content;
	}

	public void setContent( ListenableView content ) {
		// The previous content is removed before the new one is added. Passing null throws a
		// NullPointerException at setListener.
		if( this.content != null ) {
			remove( (Component) this.content );
		}
		this.content = content;
		this.content.setListener( this );

		ActionList rootActions = content.getRootId();
		NonFloatingToolBar rootToolbar = null;
		if( rootActions != null ) {
			rootToolbar = new NonFloatingToolBar();
			rootToolbar.setBorder( null );
			rootToolbar.addActions( rootActions.getFlattenedActions() );
		}
		// The toolbar is always replaced, with null when the content has no root actions.
		setToolBar( rootToolbar );

		add( (Component) this.content );
	}

	public String getTitle() {
		String title = titleLabel.getText();
		// This is a reference comparison: only the EMPTY_TITLE constant itself is reported as
		// null.
		return title != EMPTY_TITLE ? title : null;
	}

	public void setTitle( String title ) {
		titleLabel.setText( title != null ? title : EMPTY_TITLE );
	}

	public Icon getTitleIcon() {
		return titleLabel.getIcon();
	}

	/**
	 * Does nothing.
	 */
	public void setTitleIcon( Icon icon ) {
	}

	/**
	 * Returns the toolbar of the header.
	 *
	 * @return the current toolbar
	 */
	public NonFloatingToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * Sets the toolbar of the header. This method is called
	 * by {@link #setContent(ListenableView)}.
	 *
	 * @param toolbar the new toolbar
	 */
	public void setToolBar( NonFloatingToolBar toolbar ) {
		if( this.toolBar != null ) {
			// Each old button's action is cleared before the toolbar is dropped, so the actions
			// stop holding listeners of the removed buttons.
			for( Component child : this.toolBar.getComponents() ) {
				if( child instanceof AbstractButton )
					((AbstractButton) child).setAction( null );
			}
			headerPanel.remove( this.toolBar );
		}
		this.toolBar = toolbar;
		if( toolbar != null ) {
			// Every toolbar gets this border, replacing any border it set itself.
			toolbar.setBorder( new EmptyBorder( 1, 1, 1, 2 ) );
			headerPanel.add( toolbar, BorderLayout.EAST );
		}
	}

	public boolean isExpandable() {
		return expandable;
	}

	public void setExpandable( final boolean expandable ) {
		this.expandable = expandable;
		// if the panel is set to non expandable, it must not be focused anymore
		if( !expandable )
			setFocused( false );
	}

	/**
	 * @param focused Whether this titledPanel is focused
	 */
	final void setFocused( final boolean focused ) {
		// Repaints only when the state actually changes.
		if( this.focused == focused )// new focus state is already set, do nothing
			return;
		this.focused = focused;
		repaint();
	}

	/**
	 * Removes all children except the header panel.
	 */
	@Override
	public void removeAll() {
		Component[] children = getComponents();
		// remove backwards so that indices stay valid
		for( int index = children.length - 1; index >= 0; index-- ) {
			// The header panel is never removed, so the title and toolbar survive.
			if( children[index] != this.headerPanel )
				this.remove( index );
		}
	}

	/**
	 * The layout is set in the constructor and cannot be changed.
	 */
	@Override
	public void setLayout( LayoutManager mgr ) {
		// not doing anything
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// The listener is registered only while the panel is displayable and is removed again in
		// removeNotify. This pairing keeps the global focus manager from holding on to a removed
		// panel.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener( "permanentFocusOwner", focusHandler );
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener( "permanentFocusOwner", focusHandler );
	}

}
