package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.MigLayout;

/**
 * Message dialog with icon.
 */
public class MessageDialog
	extends ChangeNotifier
{
	/**
	 * Message types select the icon in setMessageIcon; PLAIN and any other value hide the icon
	 * label.
	 */
	public static final int PLAIN = 0;
	public static final int INFORMATION = 1;
	public static final int WARNING = 2;
	public static final int ERROR = 3;
	public static final int QUESTION = 4;

	static final UnitValue MIN_WIDTH = new UnitValue( 350, UnitValue.LPX, null );
	static final UnitValue MIN_HEIGHT = new UnitValue( 72, UnitValue.LPY, null );

	/**
	 * Show a ok/cancel dialog and returns whether user pressed OK
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param message the Message to display
	 */
	public static boolean showConfirm( Component parent, String title, Object message ) {
		// Options are {OK, Cancel} with Cancel as the cancel option, so only OK at index 0 yields
		// true.
		int rv = showDialog( parent, title, message, PLAIN, new String[] {OK_TEXT, CANCEL_TEXT }, 0, 1 );
		return rv == 0;
	}

	/**
	 * Show a ok/cancel dialog and returns whether user pressed OK.
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param message the Message to display
	 * @param l button press listener (may be null)
	 */
	public static boolean showConfirm( Component parent, String title, Object message,
		ButtonPressListener l )
	{
		int rv = showDialog( parent, title, message, PLAIN, new String[] {OK_TEXT, CANCEL_TEXT }, 0, 1, l );
		return rv == 0;
	}

	/**
	 * Show a ok/cancel dialog and returns whether user pressed OK
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param format the format for the Message to display
	 * @param objects the object arguments for the format
	 */
	public static boolean showConfirm( Component parent, String title, String format, Object... objects ) {
		// MessageFormat treats a single apostrophe as the start of quoted text, so a literal
		// apostrophe must be written twice or later placeholders are not substituted.
		return showConfirm( parent, title, MessageFormat.format( format, objects ) );
	}

	/**
	 * Show an information dialog with ok button
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param message the Message to display
	 */
	public static void showInformation( Component parent, String title, Object message ) {
		showDialog( parent, title, message, INFORMATION, new String[] {OK_TEXT }, 0, 0 );
	}

	/**
	 * Show an information dialog with ok button
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param format the format for the Message to display
	 * @param objects the object arguments for the format
	 */
	public static void showInformation( Component parent, String title, String format, Object... objects )  {
		showInformation( parent, title, MessageFormat.format( format, objects ) );
	}

	/**
	 * Show a dialog with a button to show details (exception stack trace)
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param message the Message to display
	 * @param ex exception (can be null if no exception)
	 */
	public static void showExceptionDialog( Component parent, String title, String message, Throwable ex ) {
		// Without an exception there is nothing to show, so a plain information dialog without the
		// details button is used.
		if( ex == null ) {
			showInformation( parent, title, message );
			return;
		}

		// message must not be null, since concat throws a NullPointerException. Option 1 is the
		// details button. The listener returns false for it, consuming the press, and true for
		// every other button.
		showDialog( parent, title, message.concat( Messages.get(15) ), INFORMATION, new String[] { OK_TEXT, Messages.get(16)}, 0, 0, (dialog,actionId) -> {
			// only the details button is handled here
			if( actionId != 1 )
				return true;

			// show stack trace
			showStackTrace( dialog, ex );
			return false;
		});
	}

	/**
	 * Shows the stack trace of ex, which must not be null. The options are {copy, gap, OK}. The
	 * null entry still counts as an index, so OK at index 2 is both the default and the cancel
	 * option.
	 */
	public static void showStackTrace( Component parent, Throwable ex ) {
		// 2000 is only the initial capacity; the buffer grows for longer traces.
		StringWriter writer = new StringWriter( 2000 );
		ex.printStackTrace( new PrintWriter( writer ) );
		// Kept as the text that the copy button puts on the clipboard.
		String st = writer.toString();

		// 20 rows by 80 columns sets the preferred size; the scroll pane handles longer traces.
		JTextArea ta = new ValidatingTextArea( writer.toString(), 20, 80 );
		ta.setEditable( false );
		ta.setTabSize( 4 );

		// The null entry creates no button; layoutButtons uses it to put the copy button at the
		// left and OK at the right.
		showDialog( parent, Messages.get( 17 ), new JScrollPane( ta ), PLAIN, new String[] { Messages.get(18), null/*gap*/, OK_TEXT }, 2, 2, (dialog,actionId) -> {
			if( actionId != 0 )
				return true;

			// copy stack trace to clipboard
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents( new StringSelection( st ), null );
			// Returning false consumes the copy press, unlike OK, which passes through.
			return false;
		});
	}

	/**
	 * Show a warning dialog with ok button
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param message the Message to display
	 */
	public static void showWarning( Component parent, String title, Object message ) {
		showDialog( parent, title, message, WARNING, new String[] {OK_TEXT }, 0, 0 );
	}

	/**
	 * Show a warning dialog with ok button
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param format the format for the Message to display
	 * @param objects the object arguments for the format
	 */
	public static void showWarning( Component parent, String title, String format, Object... objects ) {
		showWarning( parent, title, MessageFormat.format( format, objects ) );
	}

	/**
	 * Show a error dialog with ok button
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param message the Message to display
	 */
	public static void showError( Component parent, String title, Object message ) {
		showDialog( parent, title, message, ERROR, new String[] {OK_TEXT }, 0, 0 );
	}

	/**
	 * Show a error dialog with ok button
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param format the format for the Message to display
	 * @param objects the object arguments for the format
	 */
	public static void showError( Component parent, String title, String format, Object... objects ) {
		showError( parent, title, MessageFormat.format( format, objects ) );
	}

	/**
	 * Show a question dialog with ok/cancel buttons and returns whether user wants to continue,
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param message the Message to display
	 */
	public static boolean showQuestion( Component parent, String title, Object message ) {
		// Only OK at index 0 yields true; Cancel and the cancel option (index 1) yield false.
		return showDialog( parent, title, message, QUESTION,
			new String[] {OK_TEXT, CANCEL_TEXT }, 0, 1 ) == 0;
	}

	/**
	 * Show a question dialog with ok/cancel buttons and returns whether user wants to continue,
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param format the format for the Message to display
	 * @param objects the object arguments for the format
	 */
	public static boolean showQuestion( Component parent, String title, String format, Object... objects ) {
		return showQuestion( parent, title, MessageFormat.format( format, objects ) );
	}

	/**
	 * Show a question dialog with yes/no buttons and returns whether user wants to continue,
	 *
	 * Unlike {@link #showQuestion(Component, String, Object)} this question alternative uses
	 * yes/no button texts.
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param message the Message to display
	 */
	public static boolean showQuestionAlt( Component parent, String title, Object message ) {
		return showDialog( parent, title, message, QUESTION,
			new String[] {YES_TEXT, NO_TEXT }, 0, 1 ) == 0;
	}

	/**
	 * Show a question dialog with yes/no buttons and returns whether user wants to continue,
	 *
	 * Unlike {@link #showQuestion(Component, String, String, Object...)} this question alternative uses
	 * yes/no button texts.
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param format the format for the Message to display
	 * @param objects the object arguments for the format
	 */
	public static boolean showQuestionAlt( Component parent, String title, String format, Object... objects ) {
		return showQuestionAlt( parent, title, MessageFormat.format( format, objects ) );
	}

	/**
	 * Show a question dialog with yes/no/cancel buttons
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param message the Message to display
	 * @return 3 (yes), 4 (no) or 1 (cancel)
	 */
	public static int showYesNoCancel( Component parent, String title, Object message ) {
		// Button indices 0, 1 and 2 map to return codes 3, 4 and 1, and any other result counts as
		// cancel. A fresh array is passed here, so the special placement in layoutButtons never
		// applies.
		int rv = showDialog( parent, title, message, QUESTION,
			new String[] { YES_TEXT, NO_TEXT, CANCEL_TEXT }, 0, 2 );
		switch( rv ) {
			case 0: return 3;
			case 1: return 4;
			case 2: return 1;
			default: return 1;
		}
	}

	/**
	 * Show a question dialog with yes/no/cancel buttons
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param format the format for the Message to display
	 * @param objects the object arguments for the format
	 * @return 3 (yes), 4 (no) or 1 (cancel)
	 */
	public static int showYesNoCancel( Component parent, String title, String format, Object... objects ) {
		return showYesNoCancel( parent, title, MessageFormat.format( format, objects ) );
	}

	/**
	 * layoutButtons recognizes this array by identity (==), not by content. Only callers passing
	 * this very instance get the special yes/no/cancel placement. It is shared by all dialogs and
	 * must not be modified.
	 */
	private final static String[] YES_NO_CANCEL_OPTIONS = { YES_TEXT, NO_TEXT, CANCEL_TEXT };
	/**
	 * Show a question dialog with yes/no/cancel buttons
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param message the Message to display
	 * @return 3 (yes), 4 (no) or 1 (cancel)
	 */
	public static int showYesNoCancelDefault( Component parent, String title, Object message ) {
		// Passing the shared array enables the special button order and texts in layoutButtons.
		int rv = showDialog( parent, title, message, QUESTION,
			YES_NO_CANCEL_OPTIONS, 0, 2 );
		switch( rv ) {
			case 0: return 3;
			case 1: return 4;
			case 2: return 1;
			default: return 1;
		}
	}

	/**
	 * Show a question dialog with yes/no/cancel buttons
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog
	 * @param format the format for the Message to display
	 * @param objects the object arguments for the format
	 * @return 3 (yes), 4 (no) or 1 (cancel)
	 */
	public static int showYesNoCancelDefault( Component parent, String title, String format, Object... objects ) {
		return showYesNoCancelDefault( parent, title, MessageFormat.format( format, objects ) );
	}

	/**
	 * Show validation result Message with an ok button
	 *
	 * @param parent the parent component for the dialog
	 * @param title the title string for the dialog (can be null)
	 * @param prefix text (e.g. field name) to be prefixed before result Message (can be null)
	 * @param r the result
	 */
	public static void showMessage( Component parent, String title, String prefix, ValidationResult r ) {
		// A null title falls back to a localized default.
		if( title == null )
			title = Messages.get( 256 );

		String msg;
		if( prefix == null )
			msg = r.getMessage();
		else
			msg = Messages.format( 257, prefix, r.getMessage() );

		// Severity 2 shows a warning and 1 an information dialog; any other severity is shown as
		// an error.
		int type = ERROR;
		if( r.getSeverity() == 2 )
			type = WARNING;
		else if( r.getSeverity() == 1 )
			type = INFORMATION;

		showDialog( parent, title, msg, type, new String[] {OK_TEXT }, 0, 0 );
	}

	/**
	 * Returns the result of showModal. defaultOption must index a non-null entry of options,
	 * because that button gets focus and becomes the default button on open.
	 */
	public static int showDialog( Component parent, String title, Object message, int messageType,
		String[] options, int defaultOption, int cancelOption )
	{
		return showDialog( parent, title, message, messageType, options,
			defaultOption, cancelOption, null );
	}

	public static int showDialog( Component parent, String title, Object message, int messageType,
		String[] options, int defaultOption, int cancelOption,
		ButtonPressListener l )
	{
		MessageDialog dlg = new MessageDialog( parent, title, message, messageType,
			options, defaultOption, cancelOption );
		if( l != null)
			dlg.setButtonPressListener( l );
		return dlg.showDialog();
	}

	//---- instance -----------------------------------------------------------

	private JLabel iconLabel;
	private JComponent messageComponent;
	/**
	 * Non-null only while initDialog runs; see the constructor.
	 */
	private Object message;

	private final String[] options;
	private final int defaultOption;
	private JButton[] buttons;
	/**
	 * Set to false when the message is a Component, which is then placed as is.
	 */
	boolean wrapText = true;

	public MessageDialog( Component parent, String title, Object message, int messageType,
		String[] options, int defaultOption, int cancelOption )
	{
		super( parent );

		if( title != null )
			setTitle( title );

		this.options = options;
		this.defaultOption = defaultOption;

		setCancelOption( cancelOption );

		if( message instanceof DisplayNameProvider )
			setDisplayName( ((DisplayNameProvider)message).getDisplayName() );

		// createContentPanel reads the message from this field during initDialog. Clearing it
		// afterwards keeps the dialog from holding on to the message.
		this.message = message;
		// setMessageIcon uses iconLabel, which only createContentPanel assigns, so it has to
		// follow initDialog.
		initDialog();
		this.message = null;

		// set icon
		setMessageIcon( messageType );

		// focus default button
		invokeOnOpen( () -> {
			// Deferred again so the focus change runs after pending open events. Focus moves only
			// if no component has permanent focus or another component inside this dialog has it;
			// focus in other windows is left alone.
			EventQueue.invokeLater( () -> {
				JButton defaultButton = buttons[defaultOption];
				Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
				if( focusOwner == null || (focusOwner != defaultButton && SwingUtilities.isDescendingFrom( focusOwner, getDialogWindow() ) ) )
					defaultButton.requestFocus();

				// The default button is set whether or not focus was moved.
				setDefaultButton( defaultButton );
			});
		});
	}

	/**
	 * PLAIN and unknown types hide the label; with hidemode 3 it then takes no space.
	 */
	private void setMessageIcon( int messageType ) {
		switch( messageType ) {
			case INFORMATION:
				// useNativeIcons picks the look and feel's option pane icons instead of bundled
				// images. It is read per dialog, so a change affects only later dialogs.
				iconLabel.setIcon( useNativeIcons
					? UIManager.getIcon( "OptionPane.informationIcon" )
					: Icons.loadIcon( "com/formdev/toolkit/resources/dialog/information.png" ) );
				break;

			case WARNING:
				iconLabel.setIcon( useNativeIcons
					? UIManager.getIcon( "OptionPane.warningIcon" )
					: Icons.loadIcon( "com/formdev/toolkit/resources/dialog/warning.png" ) );
				break;

			case ERROR:
				iconLabel.setIcon( useNativeIcons
					? UIManager.getIcon( "OptionPane.errorIcon" )
					: Icons.loadIcon( "com/formdev/toolkit/resources/dialog/error.png" ) );
				break;

			case QUESTION:
				iconLabel.setIcon( useNativeIcons
					? UIManager.getIcon( "OptionPane.questionIcon" )
					: Icons.loadIcon( "com/formdev/toolkit/resources/dialog/question.png" ) );
				break;

			default:
				iconLabel.setVisible( false );
		}
	}

	@Override
	protected JComponent createContentPanel() {
		// Column 0 holds the icon and column 1 the growing message, with no gap between them.
		// hidemode 3 lets a hidden icon label take no space.
		JPanel panel = new SizedPanel( this, new MigLayout( "insets 0,hidemode 3", "[]0[grow]" ), false );

		int rows = addMessage( panel, message );
		// An empty message array gives 0 rows, but the icon still needs a span of one.
		if( rows == 0 )
			rows = 1;

		// create and add icon label
		iconLabel = new JLabel();
		// The icon spans all message rows; a three-element message array gives "cell 0 0 1 3".
		panel.add( iconLabel, "cell 0 0 1 " + rows + ",aligny top,gapright unrel" );

		// create and add message component (optional)
		messageComponent = createMessageComponent();
		// The optional component goes in the row after the messages and spans both columns.
		if( messageComponent != null )
			panel.add( messageComponent, "cell 0 " + rows + " 2 1,pushy,grow" );

		return panel;
	}

	/**
	 * Adds the message to column 1 and returns the number of rows used. A Component becomes a
	 * one-element array. Anything other than String or Object[], including null, becomes text via
	 * String.valueOf: 42 gives "42" and null gives "null".
	 */
	private int addMessage( JPanel panel, Object msg ) {
		if( msg instanceof Component ) {
			msg = new Object[] { msg };
			wrapText = false;
		} else if( msg instanceof String || msg instanceof Object[] )
			;
		else
			msg = String.valueOf( msg );

		if( msg instanceof String ) {
			MessageTextArea ta = new MessageTextArea();
			ta.setText( (String)msg );
			panel.add( ta, "cell 1 0,growx,aligny top" );
			return 1;
		} else if( msg instanceof Object[] ) {
			Object[] msgs = (Object[]) msg;
			// The row index follows the array index, so entries that are neither String nor
			// Component leave an empty row.
			for( int i = 0; i < msgs.length; i++ ) {
				Component comp = null;
				if( msgs[i] instanceof String )
					comp = new MessageTextArea( (String)msgs[i] );
				else if( msgs[i] instanceof Component )
					comp = (Component) msgs[i];

				if( comp != null ) {
					net.miginfocom.layout.CC cc = new net.miginfocom.layout.CC().cell( 1, i );
					// Containers push for extra height; text areas grow but do not push.
					if( comp instanceof JPanel || comp instanceof JScrollPane || comp instanceof JColorChooser )
						cc.pushY();

					if( comp instanceof MessageTextArea ||
						comp instanceof JTextComponent ||
						comp instanceof JPanel ||
						comp instanceof JScrollPane ||
						comp instanceof JColorChooser )
					{
						cc.growX();
					}

					if( comp instanceof MessageTextArea ||
						comp instanceof JPanel ||
						comp instanceof JScrollPane ||
						comp instanceof JColorChooser )
					{
						cc.growY();
					}

					panel.add( comp, cc );
				}
			}
			// Counts skipped entries too, matching the row indices used above.
			return msgs.length;
		} else
			return 0;
	}

	/**
	 * @return optional message component; or null if no component needed
	 */
	protected JComponent createMessageComponent() {
		return null;
	}

	@Override
	protected void layoutButtons( ButtonBarBuilder builder ) {
		// buttons parallels options, and a null option leaves a null slot.
		buttons = new JButton[options.length];
		for( int i = 0; i < options.length; i++ )
			buttons[i] = (options[i] != null) ? createButton( i, options[i] ) : null;

		// special placement of yes/no/cancel buttons on platform 1
		if( options == YES_NO_CANCEL_OPTIONS && PlatformDefaults.getCurrentPlatform() == 1 ) {
			buttons[0].setText( Messages.get(10) );
			buttons[1].setText( Messages.get(11) );

			builder.pushRight();
			builder.addComponent( buttons[1] );
			builder.gapBefore( "20" );
			builder.addComponent( buttons[2] );
			builder.gapRelated();
			builder.addComponent( buttons[0] );
			setDefaultButton( buttons[0] );
		} else {
			// helper create groups of buttons which are delimited by null
			int groupStart = 0;
			for( int i = 0; i < options.length; i++ ) {
				if( options[i] == null ) {
					// Leading or consecutive nulls give an empty range and add no buttons.
					layoutButtonRange( builder, groupStart, i - 1, true );
					groupStart = i + 1;
					builder.pushRight();
					builder.gapRelated();
				}
			}

			// layout the rest of button options
			if( groupStart == 0 )
				builder.pushRight();
			layoutButtonRange( builder, groupStart, options.length - 1, false );
		}
	}

	private void layoutButtonRange( ButtonBarBuilder builder, int from, int to, boolean specialPlacement ) {
		if( specialPlacement ) {
			for( int i = from; i <= to; i++ ) {
				if( i > from )
					builder.gapRelated();
				builder.addComponent( buttons[i] );
			}
		} else {
			// Length is 0 when options end with null.
			JButton[] buttons2 = new JButton[to - from + 1];
			System.arraycopy( buttons, from, buttons2, 0, buttons2.length );
			builder.addButtonsRtl( buttons2 );
		}
	}

	@Override
	protected JButton getButton( int actionId ) {
		// Returns null for out-of-range ids, for null option slots and before layoutButtons has
		// run.
		return (buttons != null && actionId >= 0 && actionId < buttons.length)
			? buttons[actionId]
			: null;
	}

	@Override
	protected void handleButtonAction( int actionId ) {
		// Action id 9 is left to the superclass; any other id closes the dialog, passing the id.
		if( actionId != 9 )
			closeDialog( actionId );
		else
			super.handleButtonAction( actionId );
	}

	//---- native icons ---------------------------------------

	private static boolean useNativeIcons;

	/**
	 * Static, so the flag applies to every dialog created afterwards.
	 */
	public static boolean isUseNativeIcons() {
		return useNativeIcons;
	}

	public static void setUseNativeIcons( boolean useNativeIcons ) {
		MessageDialog.useNativeIcons = useNativeIcons;
	}
}
