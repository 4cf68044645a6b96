/*
 * Action that removes the message service's current locale, with its enabled state kept up to date
 * from designer property changes.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.AbstractAction;

/**
 * The Delete Locale action of a designer (key "delete-locale"): removes the design locale from
 * the form's bundle, after asking; enabled while the design locale is not the default locale.
 */
class LocaleDeleteAction
	extends AbstractAction
	implements PropertyChangeListener
{
	private final FormContext2 designer;

	LocaleDeleteAction( FormContext2 designer ) {
		this.designer = designer;
		// Stays disabled until the first change of model, locales or messages, since the state is
		// computed only in propertyChange.
		setEnabled( false );
		designer.addPropertyChangeListener( DesignerDocument.PROPERTY_MODEL, this );
		designer.addPropertyChangeListener( DesignerDocument.PROPERTY_FORM_LOCALES, this );
		designer.addPropertyChangeListener( DesignerDocument.PROPERTY_I18N_MESSAGES_CHANGED, this );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		MessageService service = designer.getMessageService();
		// Every registered property runs the same check: the service must be enabled and its
		// locale must differ from FlagIcons.DEFAULT_LOCALE.
		setEnabled( service.isEnabled() && !service.getLocale().equals( FlagIcons.DEFAULT_LOCALE ) );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		MessageService service = designer.getMessageService();
		Locale locale = service.getLocale();
		// The locale is removed only when the question is answered yes; its display name fills
		// {0}.
		if( MessageDialog.showQuestion( designer, "Delete Locale", "Delete the locale \"{0}\" from the resource bundle? Its file is deleted when the form is saved.",
				FlagIcons.getDisplayName( locale ) ) )
			service.removeLocale( locale, true );
	}
}
