/*
 * Object creator that attaches message keys to border values for localization. An I18nTitledBorder
 * value registers its key and title with the context and re-keys an existing message stored under
 * a different key. When metadata is a border carrying a form message and the new value has none,
 * that message is handed back through messages.value. A plain border value gets a generated key
 * only when several conditions hold. The result is the input value or the one returned by
 * FlagIcons.withMessageKey.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;

import javax.swing.border.Border;

public class TitledBorderResolver
	implements ObjectCreator
{
	public final static TitledBorderResolver INSTANCE = new TitledBorderResolver();

	private TitledBorderResolver() { }

	@Override
	public Object create(final FormObject parent, final String name, Object value, final Object metadata, final FormContext2 context, final MessageList<FormMessage> messages) {
		I18nTitledBorder annotation = (value instanceof I18nTitledBorder) ? (I18nTitledBorder) value : null;

		if (annotation != null) {
			String title = annotation.getTitle();
			String messageKey = annotation.getKey();

			FormMessage originalKey = new FormMessage(null, messageKey);
			IFormMessage currentMessage = FlagIcons.getMessage(metadata);
			// Only a different key triggers replaceKey, so applying the same key again leaves the
			// message service alone.
			if (currentMessage instanceof FormMessage && !messageKey.equals(currentMessage.getKey()))
				context.getMessageService().replaceKey((FormMessage) currentMessage, originalKey);

			context.putMessage(originalKey, title, "TODO");

			value = FlagIcons.withMessageKey(name, value, messageKey);
		} else if (metadata instanceof Border) {
			IFormMessage currentMessage = FlagIcons.getMessage(metadata);
			if (currentMessage instanceof FormMessage && FlagIcons.getMessage(value) == null)
				messages.value = (FormMessage) currentMessage;
		} else if (value instanceof Border) {
			MessageService preferenceStore = context.getMessageService();
			// All four conditions must hold: messages enabled, auto-created keys on, a localizable
			// border, and a parent property not excluded. Otherwise the border is returned
			// unchanged.
			if (preferenceStore.isEnabled() && preferenceStore.isAutoCreateKeys() && FlagIcons.isLocalizable(name, value) && !FlagIcons.isExcluded(parent, name, context)) {
				String messageKey = preferenceStore.createKey(parent, name, null);

				String title = FlagIcons.getTitle(name, value);
				context.putMessage(new FormMessage(null, messageKey), title, "TODO");

				value = FlagIcons.withMessageKey(name, value, messageKey);
			}
		}

		return value;
	}
}
