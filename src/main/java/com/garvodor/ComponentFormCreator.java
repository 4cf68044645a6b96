/*
 * Adapts the runtime form creator to a designer session. New component instances come from a
 * DesignInstantiator built once from the session's class context and class loader. Sizes are
 * scaled through ScaleUtil. Form messages are formatted with the session's message service in the
 * locale it had when this object was created.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.runtime.FormCreator2;

import java.awt.Dimension;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

class ComponentFormCreator extends FormCreator2 {
	public final FormContext2 session;
	private final MessageService messages;
	private final Locale locale;
	private final DesignInstantiator instantiator;

	ComponentFormCreator(FormContext2 session) {
		super(session.getModel(), session.getMessageService().getLocale(), session.getClassLoader());

		this.session = session;
		this.messages = session.getMessageService();
		this.locale = session.getMessageService().getLocale();
		this.instantiator = DesignInstantiator.create(session.getClassContext(), session.getClassLoader());
	}

	@Override
	public Object newComponentInstance(Class<?> cls, String constructorArgs)
			throws UnsupportedEncodingException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		// Instances are created from the class alone, through the instantiator.
		return instantiator.newInstance(cls);
	}

	@Override
	public Dimension scale(Dimension size) {
		return ScaleUtil.scale(size);
	}

	@Override
	public String getString(FormMessage message) {
		try {
			return messages.formatMessage(message, locale);
		} catch (MessageException ex) {
			// A formatting failure becomes an error string built from the exception message
			// instead of propagating, so the caller always receives text.
			return FlagIcons.toErrorString(ex.getMessage());
		}
	}
}
