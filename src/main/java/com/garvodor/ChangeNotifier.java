/*
 * Provides the shared build, show and close cycle of the modal dialogs. showDialog calls
 * layoutDialog, which builds the content pane once from the overridable createContent,
 * createContentPanel and createFooter hooks, then packs and centers the dialog. setVisible blocks
 * until closeDialog hides it. Buttons, Escape and the close box all go through pressButton, so the
 * press listener and handleButtonAction treat them alike, and the result field carries the pressed
 * id back to the caller.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Base of the modal dialogs: an optional header, the content panel and a bar of buttons. A button
 * press goes to the button press listener, then to {@link #handleButtonAction(int)}: OK (id 0)
 * calls {@link #onOk()}, the cancel option {@link #onCancel()}, help (id 9) shows the help topic,
 * and any other id closes the dialog with that id as result. The OK button is enabled only while
 * no component of the dialog has an error indicator (see {@link OkButtonUtils}).
 */
public abstract class ChangeNotifier
	extends JDialog
{
	public static final String OK_TEXT = "OK";
	public static final String CANCEL_TEXT = "Cancel";
	public static final String CLOSE_TEXT = "Close";
	/**
	 * An ampersand marks the next character as the mnemonic; createButton strips it from the shown
	 * text.
	 */
	public static final String APPLY_TEXT = "&Apply";
	public static final String YES_TEXT = "&Yes";
	public static final String NO_TEXT = "&No";
	private static final String HELP_TEXT = "&Help";

	private static final int OK_ID = 0;
	private static final int CANCEL_ID = 2;
	private static final int HELP_ID = 9;

	private JPanel contentPanel;
	/**
	 * Keyed by id so getButton and setDefaultButton can find buttons after layoutButtons created
	 * them; a second button with the same id replaces the first in the map.
	 */
	private final HashMap<Integer, JButton> buttons = new HashMap<>();
	/**
	 * Filled by invokeOnOpen and setFocusComponent, and run by onOpened in the order added.
	 */
	private final ArrayList<Runnable> openActions = new ArrayList<>();
	private final OkButtonUtils okButtonUtils = new OkButtonUtils( this );
	private ButtonPressListener buttonPressListener;
	/**
	 * The id that dismissing without a button reports; showDialog also presets the result to it.
	 */
	private int cancelOption = CANCEL_ID;
	/**
	 * Stays -1 until showDialog runs, then holds the id that closed the dialog.
	 */
	private int result = -1;
	/**
	 * Makes initDialog build the content pane only once.
	 */
	private boolean initialized;
	private String helpId;

	protected ChangeNotifier( Component parent ) {
		this( parent, null );
	}

	protected ChangeNotifier( Window owner ) {
		super( owner, ModalityType.APPLICATION_MODAL );
		init();
	}

	protected ChangeNotifier( Component parent, String title ) {
		super( getWindow( parent ), title, ModalityType.APPLICATION_MODAL );
		init();
	}

	private void init() {
		KeyRedispatcher.initialize();
		// The close box must not hide the dialog by itself; the listener below sends it through
		// pressButton, so the press listener can refuse it.
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		addWindowListener( new WindowAdapter() {
			@Override
			public void windowOpened( WindowEvent e ) {
				onOpened();
			}

			@Override
			public void windowClosing( WindowEvent e ) {
				pressButton( cancelOption );
			}
		} );
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component has the focus.
		getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW )
			.put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "cancel" );
		getRootPane().getActionMap().put( "cancel", new AbstractAction() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				pressButton( cancelOption );
			}
		} );
	}

	//---- static helpers ----

	/**
	 * The window of the component, or the component itself if it is a window.
	 */
	static Window getWindow( Component c ) {
		// A null component gives null, so the dialog gets no owner.
		return (c == null || c instanceof Window) ? (Window) c : SwingUtilities.getWindowAncestor( c );
	}

	static void centerWindow( Window window ) {
		// With a null owner, Swing centers the window on the screen.
		window.setLocationRelativeTo( window.getOwner() );
	}

	/**
	 * The component to use as source of an event for the context: the context if it is a
	 * component, else the active window.
	 */
	static Component getSourceFor( Object context ) {
		return (context instanceof Component)
			? (Component) context
			: KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}

	/**
	 * Called after the content of a shown window changed: enlarges a dialog of the component as
	 * far as its new content needs more room; a frame keeps the size that the user gave it.
	 */
	static void notifyChanged( Component c ) {
		Window window = getWindow( c );
		// A missing or hidden window needs no resizing.
		if( window == null || !window.isShowing() )
			return;

		Dimension size = window.getSize();
		Dimension pref = window.getPreferredSize();
		// Only grows the dialog: a 400x300 dialog whose content now prefers 350x360 becomes
		// 400x360.
		if( window instanceof Dialog && (pref.width > size.width || pref.height > size.height) )
			window.setSize( Math.max( size.width, pref.width ), Math.max( size.height, pref.height ) );
		// Validates even when the size stays, so the new content is laid out.
		window.validate();
	}

	static void requestFocusLater( Component c ) {
		// Deferred, so the request runs after the events already queued, such as those that show
		// the component.
		EventQueue.invokeLater( c::requestFocusInWindow );
	}

	//---- building ----

	/**
	 * The panel that subclasses fill unless they override {@link #createContentPanel()}.
	 */
	public JPanel getContentPanel() {
		// Created on first use, so subclasses can fill it before initDialog asks for it.
		if( contentPanel == null )
			contentPanel = new JPanel();
		return contentPanel;
	}

	/**
	 * The header above the content; none by default.
	 */
	protected JComponent createContent() {
		return null;
	}

	protected JComponent createContentPanel() {
		return getContentPanel();
	}

	/**
	 * The bar below the content, with the buttons that {@link #layoutButtons} adds.
	 */
	protected JComponent createFooter() {
		ButtonBarBuilder builder = new ButtonBarBuilder();
		layoutButtons( builder );
		return builder.getPanel();
	}

	/**
	 * Adds OK and Cancel, and Help if the dialog has a help topic.
	 */
	protected void layoutButtons( ButtonBarBuilder builder ) {
		if( getHelpId() != null )
			builder.addComponent( createButton( HELP_ID, HELP_TEXT ) );
		builder.pushRight();
		builder.addButtonsRtl( createButton( OK_ID, OK_TEXT ), createButton( CANCEL_ID, CANCEL_TEXT ) );
		// Enter presses the root pane's default button, which sends OK through pressButton.
		setDefaultButton( getButton( OK_ID ) );
	}

	/**
	 * Creates a button whose text may mark a mnemonic with '&amp;'; pressing it presses the id.
	 */
	protected JButton createButton( int id, String text ) {
		JButton button = new JButton();
		MnemonicText parsed = ColorUtils.parseMnemonic( text );
		button.setText( parsed.text );
		button.setMnemonic( parsed.mnemonic );
		button.setDisplayedMnemonicIndex( parsed.index );
		button.addActionListener( e -> pressButton( id ) );
		buttons.put( id, button );
		// OK gets its enabled state from the current error indicators as soon as it exists.
		if( id == OK_ID )
			okButtonUtils.updateOkButton();
		return button;
	}

	protected JButton getButton( int id ) {
		return buttons.get( id );
	}

	/**
	 * Builds the dialog from header, content and footer; later calls do nothing.
	 */
	public void initDialog() {
		if( initialized )
			return;
		// Set before building, so a call made from inside a hook returns at once.
		initialized = true;

		// The gaps and border are scaled, so spacing follows the UI scale factor.
		JPanel panel = new JPanel( new BorderLayout( 0, ScaleUtil.scale( 10 ) ) );
		panel.setBorder( BorderFactory.createEmptyBorder( ScaleUtil.scale( 12 ), ScaleUtil.scale( 12 ), ScaleUtil.scale( 12 ), ScaleUtil.scale( 12 ) ) );
		JComponent header = createContent();
		if( header != null )
			panel.add( header, BorderLayout.NORTH );
		// The content is always added; header and footer only when their hooks return one.
		panel.add( createContentPanel(), BorderLayout.CENTER );
		JComponent footer = createFooter();
		if( footer != null )
			panel.add( footer, BorderLayout.SOUTH );
		setContentPane( panel );
	}

	/**
	 * Sizes the dialog and centers it on its owner.
	 */
	public void layoutDialog() {
		initDialog();
		pack();
		centerWindow( this );
	}

	//---- showing and closing ----

	/**
	 * Shows the dialog modally and returns the id of the button that closed it.
	 */
	public int showDialog() {
		layoutDialog();
		// Preset to the cancel option, so a dialog hidden without closeDialog reports cancel.
		result = cancelOption;
		// Blocks here, because the dialog is application modal, until closeDialog hides it.
		setVisible( true );
		return result;
	}

	/**
	 * Runs the action when the dialog is opened.
	 */
	protected void invokeOnOpen( Runnable action ) {
		openActions.add( action );
	}

	/**
	 * Called when the dialog is opened; runs the actions given to {@link #invokeOnOpen}.
	 */
	protected void onOpened() {
		for( Runnable action : openActions )
			action.run();
	}

	/**
	 * The component that gets the focus when the dialog is opened.
	 */
	public void setFocusComponent( Component c ) {
		invokeOnOpen( c::requestFocusInWindow );
	}

	public void setButtonPressListener( ButtonPressListener l ) {
		buttonPressListener = l;
	}

	/**
	 * The id that Escape and the window's close box press.
	 */
	public void setCancelOption( int cancelOption ) {
		this.cancelOption = cancelOption;
	}

	public void setDefaultButton( JButton button ) {
		getRootPane().setDefaultButton( button );
	}

	/**
	 * Presses the button with the id: the listener may consume the press by returning false.
	 */
	public void pressButton( int id ) {
		// A listener that returns false swallows the press, including Escape and the close box.
		if( buttonPressListener != null && !buttonPressListener.buttonPressed( this, id ) )
			return;
		handleButtonAction( id );
	}

	protected void handleButtonAction( int id ) {
		// The order decides clashes: OK wins over a cancel option with the same id, and the cancel
		// option over help.
		if( id == OK_ID )
			onOk();
		else if( id == cancelOption )
			onCancel();
		else if( id == HELP_ID )
			ToolkitHost.getInstance().showStatus( getHelpId() );
		else
			closeDialog( id );
	}

	/**
	 * Closes the dialog with OK as result, unless an error indicator disables OK.
	 */
	public void onOk() {
		// Checked again here, because pressButton can reach OK without the button being clicked.
		if( okButtonUtils.hasErrors() )
			return;
		closeDialog( OK_ID );
	}

	public void onCancel() {
		closeDialog( cancelOption );
	}

	/**
	 * Hides the dialog with the given result, then calls {@link #onClosed(int)}.
	 */
	public void closeDialog( int result ) {
		// Set before hiding, since hiding returns control to showDialog, which then reads it.
		this.result = result;
		setVisible( false );
		// Runs after the dialog is hidden, so overrides see it closed with the final result.
		onClosed( result );
	}

	/**
	 * Called after the dialog was hidden; releases its resources.
	 */
	public void onClosed( int result ) {
		dispose();
	}

	public Window getDialogWindow() {
		return this;
	}

	/**
	 * Names what the dialog shows in its title, if it has no title yet.
	 */
	public void setDisplayName( String name ) {
		// An empty title counts as none.
		if( getTitle() == null || getTitle().isEmpty() )
			setTitle( name );
	}

	public String getHelpId() {
		return helpId;
	}

	public void setHelpId( String helpId ) {
		this.helpId = helpId;
	}

	OkButtonUtils getOkButtonUtils() {
		return okButtonUtils;
	}
}
