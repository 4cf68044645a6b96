/*
 * Shows one icon label per visible validation message of the enclosing dialog, stacked vertically.
 * addNotify hooks into the OkButtonUtils found for the panel and into keyboard focus changes, and
 * removeNotify undoes both registrations. Validation changes schedule updateLabels, which filters
 * and sorts the messages and reuses labels by position. Focus changes only recolor the labels, so
 * the message for the focused control stands out.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

/**
 * Displays validation messages for form controls.
 */
public class MessagePanel
	extends JPanel
{
	private static final String SOURCE_KEY = MessagePanel.class.getSimpleName() + ".source";

	private OkButtonUtils okButtonUtils;
	private boolean ignoreInfoMessages = true;
	/**
	 * Null when no message is shown; otherwise label i shows the i-th sorted message and stores
	 * its source component under SOURCE_KEY.
	 */
	private ArrayList<JLabel> messageLabels;

	private final ChangeGuardHost refreshGate = new ChangeGuardHost();
	private final Runnable refreshTask = this::updateLabels;

	public MessagePanel() {
		super( null );
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
	}

	public boolean isIgnoreInfoMessages() {
		return ignoreInfoMessages;
	}

	public void setIgnoreInfoMessages( boolean ignoreInfoMessages ) {
		this.ignoreInfoMessages = ignoreInfoMessages;
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// register listener for item changes
		okButtonUtils = OkButtonUtils.findFor( this );
		// Looked up each time the panel joins a hierarchy; when none is found no change listener
		// is added and getVisibleMessages yields nothing.
		if( okButtonUtils != null )
			okButtonUtils.addChangeListener( changeListener );

		// register property change listener
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.addPropertyChangeListener( "permanentFocusOwner", focusListener );

		// schedule update
		EventQueue.invokeLater( refreshTask );
	}

	@Override
	public void removeNotify() {
		// unregister listener for item changes
		if( okButtonUtils != null ) {
			// Both listeners must be removed here, because the global focus manager would
			// otherwise keep a reference to this panel after it leaves the hierarchy.
			okButtonUtils.removeChangeListener( changeListener );
			okButtonUtils = null;
		}

		// unregister property change listener
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.removePropertyChangeListener( "permanentFocusOwner", focusListener );

		super.removeNotify();
	}

	//---- listeners ----------------------------------------------------------

	private final ChangeListener changeListener = e -> {
		// schedule update by listeners
		StringUtils.runLater( refreshGate, refreshTask );
	};

	/**
	 * Focus changes leave the label set as it is and only recompute foreground colors.
	 */
	private final PropertyChangeListener focusListener =
		e -> updateLabelColors();

	//---- helper methods -----------------------------------------------------

	private void updateLabels() {
		ObjectIndexKey[] components = getVisibleMessages();
		if( components == null ) {
			messageLabels = null;

			// remove all labels
			if( getComponentCount() > 0 ) {
				removeAll();
				revalidate();
				repaint();
			}
			return;
		}

		// sort components from top to bottom, left to right
		Arrays.sort( components, ( o1, o2 ) -> {
			// Screen coordinates order messages by row, then column when y is equal; components at
			// (10,50), (200,20) and (5,20) sort as (5,20), (200,20), (10,50).
			Component c1 = (Component) o1.getValue();
			Component c2 = (Component) o2.getValue();
			Point p1 = new Point();
			Point p2 = new Point();
			SwingUtilities.convertPointToScreen( p1, c1 );
			SwingUtilities.convertPointToScreen( p2, c2 );
			return (p1.y == p2.y) ? (p1.x - p2.x) : (p1.y - p2.y);
		} );

		if( messageLabels == null )
			messageLabels = new ArrayList<>();

		for( int i = 0; i < components.length; i++ ) {
			ValidationResult result = components[i].getParent();
			Component source = (Component) components[i].getValue();
			String label = getLabelText( source );
			String message = result.getMessage();
			// A "{0}" placeholder is filled with the associated label's text minus its colon, so
			// "{0} is required" with label "Name:" becomes "Name is required"; a malformed pattern
			// keeps the raw message.
			if( message.contains( "{0}" ) ) {
				try {
					message = MessageFormat.format( message, label ).trim();
				} catch( IllegalArgumentException ex ) {
				// ignore
			}
			}
		String iconName;
			// Severity 2 picks the warning icon, 4 the error icon, and every other value the info
			// icon.
			switch( result.getSeverity() ) {
				case 2: iconName = "message_warning"; break;
				case 4: iconName = "message_error"; break;
				default: iconName = "message_info"; break;
			}
			Icon icon = Icons.loadIcon( "com/formdev/"+"toolkit/resources/dialog/" + iconName + ".png" );

			JLabel l = null;
			if( i >= messageLabels.size() ) {
				// add new label
				l = new JLabel();
				messageLabels.add( l );
				add( l );
			} else
				l = messageLabels.get( i );

			l.setText( message );
			l.setIcon( icon );
			l.putClientProperty( SOURCE_KEY, source );
		}

		// Surplus labels are removed from the end, so the remaining indices stay aligned with the
		// sorted messages.
		if( messageLabels.size() > components.length ) {
			// remove extra labels
			for( int i = messageLabels.size() - 1; i >= components.length; i-- ) {
				remove( messageLabels.get( i ) );
				messageLabels.remove( i );
			}
		}

		updateLabelColors();

		invalidate();
		revalidate();
		repaint();
		ChangeNotifier.notifyChanged( MessagePanel.this );
	}

	private void updateLabelColors() {
		if( messageLabels == null )
			return;

		// find label focused by keyboard
		int focusedLabel = -1;
		// Scanning from the end, the focused label is the last one whose stored source is the
		// focus owner; -1 means none matched.
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if( focusOwner != null ) {
			for( int i = messageLabels.size() - 1; i >= 0; i-- ) {
				if( messageLabels.get( i ).getClientProperty( SOURCE_KEY ) == focusOwner ) {
					focusedLabel = i;
					break;
				}
			}
		}

		Color normalColor = UIManager.getColor( "Label.foreground" );
		// With a focused message, all other labels use the disabled label color; with none, every
		// label keeps the normal foreground.
		Color notFocusedColor = (focusedLabel >= 0)
			? ColorUtils.getUIColor( "Label.disabledForeground", null,
					SystemColor.textInactiveText )
			: normalColor;

		for( int i = messageLabels.size() - 1; i >= 0; i-- ) {
			JLabel l = messageLabels.get( i );
			Color color = (i == focusedLabel) ? normalColor : notFocusedColor;
			if( l.getForeground() != color )
				l.setForeground( color );
		}
	}

	/**
	 * Returns null when there is no dialog, no keys, or nothing left after filtering, which
	 * updateLabels treats as clear everything; when no key was dropped, the original array is
	 * returned instead of a copy.
	 */
	private ObjectIndexKey[] getVisibleMessages() {
		if( okButtonUtils == null )
			return null;

		// collect parent keys of visible messages
		ObjectIndexKey[] messages = okButtonUtils.getValidationKeys();
		if( messages.length == 0 )
			return null;
		ArrayList<ObjectIndexKey> visibleMessages = new ArrayList<>( messages.length );
		// Drops results with a null message and, while ignoreInfoMessages is set, results that are
		// the Status.MANDATORY instance.
		for( ObjectIndexKey key : messages ) {
			ValidationResult result = key.getParent();

			// skip messages without message
			if( result.getMessage() == null )
				continue;

			// if enabled, skip information messages
			if( ignoreInfoMessages && result == Status.MANDATORY )
				continue;

			visibleMessages.add( key );
		}

		if( visibleMessages.isEmpty() )
			return null;

		return (visibleMessages.size() < messages.length)
			? visibleMessages.toArray( new ObjectIndexKey[visibleMessages.size()] )
			: messages;
	}

	/**
	 * Retrieves the text, without trailing colon, of the label that was
	 * associated with the component via {@link JLabel#setLabelFor(Component)}.
	 */
    private String getLabelText( Component c ) {
		JLabel label = findLabelFor( c );
		if( label == null )
			return "";

		String text = label.getText();
		if( text.endsWith( ":" ) )
			text = text.substring( 0, text.length() - 1 );
		return text;
	}

	private JLabel findLabelFor( Component c ) {
		// A text field inside a combo box is matched through the combo box, so a label attached to
		// the combo is found for its editor field.
		if( c instanceof JTextField && c.getParent() instanceof JComboBox )
			c = c.getParent();

		// Checks the direct children of each ancestor for a JLabel whose labelFor is the
		// component, climbing no further than the first Window.
		for( Container p = c.getParent(); p != null; p = p.getParent() ) {
			int count = p.getComponentCount();
			for( int i = 0; i < count; i++ ) {
				Component comp = p.getComponent( i );
				if( comp instanceof JLabel && ((JLabel)comp).getLabelFor() == c )
					return (JLabel) comp;
			}

			if( p instanceof Window )
				break;
		}

		return null;
	}
}
