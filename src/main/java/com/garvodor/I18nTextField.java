/*
 * Text field that holds either plain text or a localized message for a form property. The
 * overriding flag, shown as a left icon whose tooltip is the key, marks message mode; in that mode
 * getValue wraps the text in a LocalizedMessage. saveTo then updates the message service and the
 * property. init must run first, because the key, load and save methods use its designer.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;

import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public class I18nTextField
	extends TextFieldWithButtons
{
	FormContext2					designer;
	private MessageProvider	i18nContext;
	private String					key;
	private LocalizedMessage	message;
	boolean							overriding;

	public void init(FormContext2 designer, MessageProvider i18nContext) {
		assert this.designer == null;

		this.designer = designer;
		this.i18nContext = i18nContext;

		// do NOT install arrow if inactive
		if( !designer.getMessageService().isEnabled() )
			return;

		Icon translate = Icons.loadIcon(
			"com/garvodor/designer/resources/i18n_text_popup.png" );

		addRightButton( null, translate, null, null, true );
	}

	public void setKeyFor(FormObject component, String property) {
		MessageService prefs = designer.getMessageService();
		if( !prefs.isEnabled() )
			return;

		// A message recorded for this property in $i18n-old-values-map keeps its old key. Only
		// when there is none is a new key created.
		HashMap<String, Object> oldMap = (HashMap<String, Object>) component.getProperty( "$i18n-old-values-map" );

		if( oldMap != null ) {
			Object previous = oldMap.get( property );
			// reuse the key of a previous message
			if( previous instanceof FormMessage ) {
				key = ( (FormMessage) previous ).getKey();
				return;
			}
		}

		key = prefs.createKey( component, property, i18nContext );
		updateTooltip();
	}

	@Override
	protected JPopupMenu getRightPopupMenu(MouseEvent e) {
		final ActionList actionList = new ActionList();

		// populate menu
		actionList.addAction( new OwnerAction2( this ) );
		actionList.addAction( new EditCancelAction( this ) );

		return DesignerRegistry.getDesigner().getResourceHost().createPopupMenu( actionList );
	}

	final boolean hasKey() {
		return (key != null || (message != null && message.getKey() != null));
	}

	final void setOverriding(boolean d) {
		// Repeated calls with the same flag do nothing, so the left button is added or removed
		// only once.
		if( overriding == d )
			return;

		overriding = d;

		if( d ) {
			addLeftButton( null, Icons.loadIcon( "com/garvodor/designer/resources/i18n_ovr.png" ), null, null, false );
		} else {
			removeLeftButton();
		}

		updateTooltip();
		revalidate();
	}

	private void updateTooltip() {
		String html = null;
		// The message's own key takes precedence over the stored key. Outside message mode the
		// tooltip is cleared.
		if( overriding ) {
			String key2 = (message != null && message.getKey() != null)
								? message.getKey()
								: key;
			html = "<html><b>Key:</b> " + StringUtils.escapeHtml( key2 ) + "</html>";
		}
		setLeftToolTipText( html );
	}

	public String getKey2() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		String text = StringUtils.emptyToNull(getText());
		// Empty text gives null. Text becomes a message only in message mode with a key; it reuses
		// the current message if that message has a key, otherwise it is built from the stored
		// key.
		if(text != null && overriding && hasKey()) {
			return (message != null && message.getKey() != null)
							? new LocalizedMessage( message, text )
							: new LocalizedMessage( null, key, text, "TODO", null );
		}
		return text;
	}

	public void setValue(Object newVal) {
		boolean useMessage = false;
		if(newVal instanceof LocalizedMessage) {
			useMessage = true;
			message = (LocalizedMessage) newVal; 
			// overriding first, so that the listeners of the text change get the message
			setOverriding(true);
			super.setText(message.getText());
		} else {
			// A null value with a key enters message mode when the service is enabled and
			// auto-creates keys, though the field itself stays empty.
			if(newVal == null && hasKey()) {
				MessageService preferences = designer.getMessageService();
				if(preferences.isEnabled() && preferences.isAutoCreateKeys())
					useMessage = true;
			}
			message = null;
			super.setText(newVal instanceof String ? (String) newVal : null);
		}
		setOverriding(useMessage);
	}

	@Override
	public void setText(String text) {
		// downgrade to plain text
		message = null;
		super.setText( text );
		setOverriding( false );
	}

	public void setPlainText(String text) {
		super.setText( text );
	}

	public void loadFrom(FormObject component, String property) {
		Object value = component.getProperty(property);
		// Plain FormMessage values are localized before display; LocalizedMessage values pass
		// through as they are.
		if(value instanceof FormMessage && !(value instanceof LocalizedMessage)) {
			value = FlagIcons.localize((FormMessage) value, designer);
		}
		setValue(value);
	}

	public void saveTo(FormObject component, String property) {
		Object active = component.getProperty(property);
		FormMessage oldMessage = active instanceof FormMessage ? (FormMessage) active : null;
		Object newValue = getValue();

		if(newValue instanceof LocalizedMessage) {
			LocalizedMessage localized = (LocalizedMessage) newValue;
			// The old key is replaced only when the key changed, and the text and hint are always
			// stored. The property gets a new FormMessage only when the base name or key changed.
			if(oldMessage != null) {
				// only rekey whenever the key differs
				if(! localized.getKey().equals(oldMessage.getKey())) {
					designer.getMessageService().replaceKey(oldMessage, localized);
				}
			}

			designer.putMessage(localized, localized.getText(), localized.getHint());

			// only change the value if the base name or key changed
			if(oldMessage == null
						|| !StringUtils.safeEquals(localized.getBaseName(), oldMessage.getBaseName())
						|| !StringUtils.safeEquals(localized.getKey(), oldMessage.getKey())) {
				component.setProperty( property, 
							new FormMessage( localized.getBaseName(), localized.getKey() ) );
			}
		} else {
			// A plain value is written through ComponentDuplicator, and any old message is removed
			// from the message service.
			ComponentDuplicator.setProperty( component, property, newValue );

			if(oldMessage != null) {
				designer.getMessageService().remove(oldMessage);
			}
		}
	}
}
