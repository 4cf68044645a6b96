/*
 * Dialog with two locale combo boxes: one of runtime locales the bundle lacks, for the new locale,
 * and one of the bundle's own locales, enabled by a check box, for the source of copied texts.
 * Callers read both choices through the two getters.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import net.miginfocom.swing.MigLayout;

/**
 * Asks for a locale to add to the form's bundle, and for an existing locale whose texts the new
 * one starts with.
 */
class LocaleDialog
	extends ChangeNotifier
{
	private final LocaleComboBox localeComboBox = new LocaleComboBox();
	private final MnemonicCheckBox copyCheckBox = new MnemonicCheckBox();
	private final LocaleComboBox copyComboBox = new LocaleComboBox();

	LocaleDialog( Component parent, Locale[] existingLocales ) {
		super( parent, "New Locale" );

		// the locales of the Java runtime that the bundle does not have, by name
		ArrayList<Locale> locales = new ArrayList<>();
		for( Locale locale : Locale.getAvailableLocales() ) {
			// The root locale has an empty name and is skipped, as are locales with a script or
			// extensions and those the bundle already has.
			if( !locale.toString().isEmpty() && locale.getScript().isEmpty() && !locale.hasExtensions() &&
				!Arrays.asList( existingLocales ).contains( locale ) )
				locales.add( locale );
		}
		// Sorting by display name in the default locale keeps the list alphabetical for the user.
		locales.sort( Comparator.comparing( Locale::getDisplayName ) );
		// Preselects the JVM default locale when it is in the list; otherwise the model's first
		// item stays selected.
		localeComboBox.setLocales( locales.toArray( new Locale[locales.size()] ), Locale.getDefault() );
		copyComboBox.setLocales( existingLocales, FlagIcons.DEFAULT_LOCALE );

		MnemonicLabel localeLabel = new MnemonicLabel();
		localeLabel.setTextWithMnemonic( "&Locale:" );
		localeLabel.setLabelFor( localeComboBox );
		copyCheckBox.setTextWithMnemonic( "&Copy texts from:" );
		copyComboBox.setEnabled( false );
		// The copy source can be chosen only while the check box is checked, and getSelectedOption
		// returns null otherwise.
		copyCheckBox.addActionListener( e -> copyComboBox.setEnabled( copyCheckBox.isSelected() ) );

		Container contentPane = getContentPanel();
		contentPane.setLayout( new MigLayout( "insets 0", "[][grow,fill]", "[][]" ) );
		contentPane.add( localeLabel, "cell 0 0" );
		contentPane.add( localeComboBox, "cell 1 0" );
		contentPane.add( copyCheckBox, "cell 0 1" );
		contentPane.add( copyComboBox, "cell 1 1" );
	}

	Locale getSelectedLocale() {
		return (Locale) localeComboBox.getSelectedItem().value;
	}

	/**
	 * The locale whose texts the new locale gets, or null.
	 */
	Locale getSelectedOption() {
		return copyCheckBox.isSelected() ? (Locale) copyComboBox.getSelectedItem().value : null;
	}
}
