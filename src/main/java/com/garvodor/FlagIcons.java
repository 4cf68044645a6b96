/*
 * Static helpers for form localization: locale fallback and cached flag icons, bundle name checks,
 * and the bundle name and encoding taken from settings. The externalize and internalize tables get
 * their rows as MessageBinding objects, gathered by collectObjects from the form's components,
 * their layout constraints and its bindings. writeBinding turns a text row into a message and
 * stores its texts, and writeMessage reads a message row's texts back from a store and removes its
 * keys through the MessageService. The flag cache is one static map shared by all callers, and
 * update refreshes it per locale.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;
import com.garvodor.model.IFormMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.border.TitledBorder;

/**
 * Helpers of the localization of forms: locales and their flag icons, bundle names, the
 * localized values of properties and the rows of the externalize and internalize tables.
 */
class FlagIcons
{
	/** The locale of a bundle's base file, e.g. "messages.properties". */
	static final Locale DEFAULT_LOCALE = Locale.ROOT;
	/**
	 * The locale list of a form that has only its base bundle file.
	 */
	static final Locale[] DEFAULT_LOCALES = { DEFAULT_LOCALE };
	/** The name of the default locale. */
	static final String NONE_MARKER = DEFAULT_LOCALE.toString();

	/** The property that tells the listeners of a form that its localization settings changed. */
	static final String SETTINGS_KEY = DesignerDocument.PROPERTY_FORM_LOCALES;

	/**
	 * Flag images lie under this resource path, one per lowercase country code, e.g. "de.png" for
	 * country DE.
	 */
	private static final String FLAGS_PATH = "com/garvodor/designer/resources/flags/";
	/**
	 * Key in the preferences chosen by settingsOf; when it is unset, DEFAULT_ENCODING is returned.
	 */
	private static final String ENCODING_KEY = "i18n.propertiesEncoding";
	private static final String DEFAULT_ENCODING = "ISO-8859-1";

	/**
	 * Holds one icon per locale, the null locale included, since HashMap accepts a null key. Each
	 * flag is loaded at most once until update drops it.
	 */
	private static final HashMap<Locale, Icon> flagIcons = new HashMap<>();

	//---- locales ----

	/**
	 * The locale a bundle falls back to: de_DE_x, de_DE, de, then the default locale; null for the
	 * default locale.
	 */
	static Locale getParentLocale( Locale locale ) {
		// de_DE_x has a variant, so it falls back to de_DE. A locale with only a variant has
		// neither language nor country, so it goes straight to the default locale.
		if( locale.getVariant().length() > 0 )
			return (locale.getLanguage().length() > 0 || locale.getCountry().length() > 0)
				? new Locale( locale.getLanguage(), locale.getCountry() )
				: DEFAULT_LOCALE;
		// de_DE drops its country to give de, and de reaches the default locale, which has no
		// parent, so a walk of parents ends at null.
		if( locale.getCountry().length() > 0 )
			return new Locale( locale.getLanguage() );
		if( locale.getLanguage().length() > 0 )
			return DEFAULT_LOCALE;
		return null;
	}

	static String getDisplayName( Locale locale ) {
		// The default locale gets its name from Strings rather than from Locale.getDisplayName.
		return locale.equals( DEFAULT_LOCALE ) ? Strings.get( 0 ) : locale.getDisplayName();
	}

	/**
	 * The flag of the locale's country; a blank placeholder where there is none, also for null.
	 */
	static Icon getFlagIcon( Locale locale ) {
		// A cached placeholder also counts as found, so a missing flag file is not looked up
		// again.
		Icon icon = flagIcons.get( locale );
		if( icon == null ) {
			// Lowercasing with the English locale keeps the file name independent of the default
			// locale's case rules, e.g. the Turkish dotted i.
			String country = (locale != null) ? locale.getCountry().toLowerCase( Locale.ENGLISH ) : "";
			icon = (country.length() > 0) ? Icons.loadIcon( FLAGS_PATH + country + ".png" ) : null;
			// Used when the locale has no country or loadIcon finds nothing, so the result is
			// never null.
			if( icon == null )
				icon = new EmptyIcon( 16, 11 );
			flagIcons.put( locale, icon );
		}
		return icon;
	}

	/**
	 * Loads the flags of the given locales again.
	 */
	static void update( Locale[] locales ) {
		// Removing the entry first makes getFlagIcon load the icon again instead of returning the
		// cached one.
		for( Locale locale : locales ) {
			flagIcons.remove( locale );
			getFlagIcon( locale );
		}
	}

	//---- bundle names ----

	/**
	 * Whether the name is a qualified Java name, e.g. "com.example.Messages".
	 */
	static boolean isValidBundleName( String bundleName ) {
		// Null and empty names are invalid.
		if( bundleName == null || bundleName.isEmpty() )
			return false;
		// The limit -1 keeps trailing empty parts, so "com.example." and "a..b" yield an empty
		// part and fail. With the default limit, a trailing empty part would be dropped.
		for( String part : bundleName.split( "\\.", -1 ) ) {
			// Each dot-separated part must be a Java identifier: "com.1x" fails because '1' cannot
			// start one.
			if( part.isEmpty() || !Character.isJavaIdentifierStart( part.charAt( 0 ) ) )
				return false;
			for( int i = 1; i < part.length(); i++ ) {
				if( !Character.isJavaIdentifierPart( part.charAt( i ) ) )
					return false;
			}
		}
		return true;
	}

	static String getInvalidBundleNameMessage( String bundleName ) {
		return "\"" + bundleName + "\" is not a valid resource bundle name.\n"
			+ "Use a qualified Java name, e.g. \"com.example.Messages\".";
	}

	/**
	 * Whether the file name is that of a bundle file: a valid bundle name without dots, plus the
	 * extension.
	 */
	static boolean isBundleFileName( String fileName ) {
		// A name that still contains a dot after stripExtension is rejected, so only a simple
		// bundle name may come before the extension.
		String name = StringUtils.stripExtension( fileName );
		return name.indexOf( '.' ) < 0 && isValidBundleName( name );
	}

	/**
	 * The typed name of a new bundle file without surrounding blanks and without the extension
	 * of a bundle file.
	 */
	static String normalizeName( String name ) {
		// Trimming first means that "Messages.properties " also loses its suffix.
		name = name.trim();
		// Only the properties and XML suffixes are removed; any other ending stays part of the
		// name.
		if( name.endsWith( ResourceBundleCache.PROPERTIES_SUFFIX ) || name.endsWith( ResourceBundleCache.XML_SUFFIX ) )
			name = StringUtils.stripExtension( name );
		return name;
	}

	/**
	 * The qualified name of the form's bundle, or null if the form is not localized.
	 */
	static String getResourceBundleName( FormModel model ) {
		String name = model.getPropertyString( "i18n.bundleName", null );
		String pkg = model.getPropertyString( "i18n.bundlePackage", null );
		// Package "com.example" and name "Messages" give "com.example.Messages". Without a package
		// the plain name is returned, and without a name the result is null whatever the package.
		return (name != null && pkg != null) ? pkg + '.' + name : name;
	}

	/**
	 * The encoding of .properties files in the settings of the given scope.
	 */
	static String encodingOf( SettingsScope scope ) {
		return settingsOf( scope ).get( ENCODING_KEY, DEFAULT_ENCODING );
	}

	/**
	 * The preferences of the project, or the user's if there is no project (or it has none, as
	 * when a form is opened without a project).
	 */
	private static Preferences settingsOf( SettingsScope scope ) {
		// A null scope and a scope without preferences both fall back to the user preferences.
		Preferences prefs = (scope != null) ? scope.getPreferences() : null;
		return (prefs != null) ? prefs : DesignerSettings.getUserPreferences();
	}

	//---- localized values ----

	/**
	 * The message with its text in the design locale.
	 */
	static LocalizedMessage localize( FormMessage message, FormContext2 designer ) {
		// Only the base name, the key and the formatted text are carried; the last two arguments
		// stay null.
		return new LocalizedMessage( message.getBaseName(), message.getKey(),
			designer.formatMessage( message ), null, null );
	}

	static LocalizedStringArray localize( FormMessageArray message, FormContext2 designer ) {
		// One formatted text per element, in array order; an empty array gives an empty text
		// array.
		String[] texts = new String[message.getLength()];
		for( int i = 0; i < texts.length; i++ )
			texts[i] = designer.formatMessage( message.getMessage( i ) );
		return new LocalizedStringArray( message, texts );
	}

	/**
	 * The text shown for a message that cannot be read, e.g. "!key!".
	 */
	static String toErrorString( String message ) {
		// E.g. "title" becomes "!title!".
		return '!' + message + '!';
	}

	/**
	 * Externalizes the text of the object's property to the given locale of the form's bundle,
	 * under a new key.
	 */
	static void setFlag( MessageService service, Locale locale, FormObject object, String property, String comment ) {
		Object value = object.getProperty( property );
		// Values that are not strings are left as they are: null, a message that is already
		// externalized, or any other type.
		if( !(value instanceof String) )
			return;

		// The key is created first so that the stored text and the new message refer to the same
		// key. The property then becomes a message with a null base name.
		String key = service.createKey( object, property, null );
		service.setValue( service.getStore( null, locale ), key, (String) value, comment );
		object.setProperty( property, new FormMessage( null, key ) );
	}

	/**
	 * Whether the given service's bundle files are being written.
	 */
	static boolean isBusy( MessageService service ) {
		// A single store that is still saving is enough to report busy.
		for( StringResourceStore store : ResourceBundleCache.getInstance().getBundlesFor( service ) ) {
			if( store.isSaving() )
				return true;
		}
		return false;
	}

	//---- titled borders ----

	/**
	 * The message of a titled border that reads its title from a bundle, or null.
	 */
	static IFormMessage getMessage( Object value ) {
		// Any other value, a plain titled border included, gives null.
		return (value instanceof I18nTitledBorder) ? new FormMessage( null, ((I18nTitledBorder) value).getKey() ) : null;
	}

	static boolean isLocalizable( String name, Object value ) {
		// A titled border with a null or empty title is not localizable.
		return value instanceof TitledBorder && StringUtils.emptyToNull( ((TitledBorder) value).getTitle() ) != null;
	}

	static String getTitle( String name, Object value ) {
		// Expects a TitledBorder, as isLocalizable checks; any other value throws
		// ClassCastException.
		return ((TitledBorder) value).getTitle();
	}

	/**
	 * The titled border with its title read from the given key.
	 */
	static Object withMessageKey( String name, Object value, String key ) {
		// Border, justification, position, font and color are all copied, so only the source of
		// the title changes.
		TitledBorder border = (TitledBorder) value;
		return new I18nTitledBorder( border.getBorder(), border.getTitle(), border.getTitleJustification(),
			border.getTitlePosition(), border.getTitleFont(), border.getTitleColor(), key );
	}

	/**
	 * Whether the property is in the excluded properties of the localization settings, given as
	 * "property" or "class#property".
	 */
	static boolean isExcluded( FormObject object, String property, FormContext2 context ) {
		// An unqualified "property" entry excludes that property on every object. A
		// "class#property" entry excludes it only on components of that class.
		String className = (object instanceof FormComponent) ? ((FormComponent) object).getClassName() : null;
		String[] excluded = I18nPreferences.getInstance( context.getProject() ).getExcludedProperties();
		// A null list excludes nothing.
		if( excluded == null )
			return false;
		for( String key : excluded ) {
			if( key.equals( property ) || key.equals( className + '#' + property ) )
				return true;
		}
		return false;
	}

	//---- rows of the externalize and internalize tables ----

	/**
	 * The name of the component that the object belongs to, for sorting and keys.
	 */
	static String nameOf( FormObject object ) {
		// Constraints are named after their component, so their rows sort and key together with
		// it.
		if( object instanceof FormLayoutConstraints )
			object = ((FormLayoutConstraints) object).getComponent();
		if( object instanceof FormComponent )
			return StringUtils.defaultString( ((FormComponent) object).getName(), "" );
		// A binding is named after its target. Anything else, or a null name, gives "".
		if( object instanceof FormBinding )
			return StringUtils.defaultString( ((FormBinding) object).getTarget(), "" );
		return "";
	}

	/**
	 * The localized properties (messages and message arrays) of the components below the root
	 * and of their layout constraints, and with includeBindings of the bindings.
	 */
	static MessageBinding[] collectMessageBindings( FormRoot root, boolean includeBindings ) {
		ArrayList<MessageBinding> rows = new ArrayList<>();
		// Rows follow the order of collectObjects; each property whose value is a message or a
		// message array gives one row.
		for( FormObject object : collectObjects( root, includeBindings ) ) {
			for( Map.Entry<String, Object> e : object.properties() ) {
				if( e.getValue() instanceof IFormMessage )
					rows.add( new MessageBinding( object, e.getKey(), (IFormMessage) e.getValue() ) );
			}
		}
		return rows.toArray( new MessageBinding[rows.size()] );
	}

	/**
	 * The texts (strings and string arrays) of the same objects, each with the key that
	 * externalizing it would get: keyBase, the component name and the property name; the key
	 * prefix of the given bundle is added later (see qualifyKey). A string array row's index is
	 * its length.
	 */
	static MessageBinding[] buildBindingRows( FormRoot root, String keyBase, String prefix, String bundleName ) {
		ArrayList<MessageBinding> rows = new ArrayList<>();
		// Bindings are always included here, while collectMessageBindings leaves that choice to
		// the caller.
		for( FormObject object : collectObjects( root, true ) ) {
			for( Map.Entry<String, Object> e : object.properties() ) {
				Object value = e.getValue();
				// Empty strings are skipped, but every String[] gives a row, even an empty one.
				// With keyBase "Form.", component "okButton" and property "text", the key is
				// "Form.okButton.text".
				if( value instanceof String && ((String) value).length() > 0 )
					rows.add( new MessageBinding( object, e.getKey(), -1, keyBase + nameOf( object ) + '.' + e.getKey() ) );
				else if( value instanceof String[] )
					rows.add( new MessageBinding( object, e.getKey(), ((String[]) value).length, keyBase + nameOf( object ) + '.' + e.getKey() ) );
			}
		}
		return rows.toArray( new MessageBinding[rows.size()] );
	}

	private static ArrayList<FormObject> collectObjects( FormRoot root, boolean includeBindings ) {
		ArrayList<FormObject> objects = new ArrayList<>();
		for( FormComponent c : root.getComponents() ) {
			// Each visited component is followed by its constraints, if any, so a component's
			// constraints come right after it.
			c.accept( component -> {
				objects.add( component );
				if( component.getConstraints() != null )
					objects.add( component.getConstraints() );
				return true;
			} );
		}
		// Bindings come after all components.
		if( includeBindings ) {
			for( FormBindingGroup group : root.getBindingGroups() ) {
				for( FormBinding binding : group.getBindings() )
					objects.add( binding );
			}
		}
		return objects;
	}

	/**
	 * The key with the prefix of the given bundle's keys; a null or empty prefix adds nothing.
	 */
	static String qualifyKey( String prefix, String key, String bundleName ) {
		// Prefix "dialog" and key "okButton.text" give "dialog.okButton.text".
		return (prefix != null && prefix.length() > 0) ? prefix + '.' + key : key;
	}

	/**
	 * The key, or with a number appended if the provider has it already.
	 */
	static String applyProvider( String key, MessageProvider provider ) {
		// Without a provider no collision check is made.
		if( provider == null )
			return key;
		String newKey = key;
		// Numbering starts at 2: if "ok.text" is taken, "ok.text2" is tried, then "ok.text3",
		// until one is free. Each try appends to the original key, not to the previous try.
		for( int i = 2; provider.isReserved( newKey ); i++ )
			newKey = key + i;
		return newKey;
	}

	/**
	 * Externalizes a row: puts its text (or the texts of its array as "key.1"...) into the store,
	 * also into the default store if that lacks the key, and makes the property a message.
	 */
	static void writeBinding( MessageBinding row, MessageService service, StringResourceStore store,
		StringResourceStore defaultStore, String comment )
	{
		Object value = row.formObject.getProperty( row.propertyName );
		// A plain string row (index -1) is wrapped in a one-element array, so both kinds of row
		// share the loop.
		String[] texts = (row.index < 0) ? new String[] { (String) value } : (String[]) value;
		for( int i = 0; i < texts.length; i++ ) {
			// Array elements get keys numbered from 1, e.g. "Form.list.model.1",
			// "Form.list.model.2".
			String key = (row.index < 0) ? row.key : row.key + '.' + (i + 1);
			service.setValue( store, key, texts[i], comment );
			// The default store gets the text only where it lacks the key, so existing base texts
			// are kept. When store is the default store, the text is written only once.
			if( defaultStore != null && defaultStore != store && defaultStore.lookup( key, false ) == null )
				service.setValue( defaultStore, key, texts[i], comment );
		}
		// The message array records texts.length, the number of numbered keys just written.
		row.formObject.setProperty( row.propertyName, (row.index < 0)
			? new FormMessage( null, row.key )
			: new FormMessageArray( null, row.key, texts.length ) );
	}

	/**
	 * Internalizes a row: the property gets the text (or texts) of its message in the store, and
	 * the keys are removed from the form's bundle.
	 */
	static void writeMessage( MessageBinding row, MessageService service, StringResourceStore store ) {
		if( row.message instanceof FormMessage ) {
			FormMessage message = (FormMessage) row.message;
			// The text is looked up before service.remove deletes the key.
			row.formObject.setProperty( row.propertyName, store.lookup( message.getKey(), true ) );
			service.remove( message );
		} else if( row.message instanceof FormMessageArray ) {
			FormMessageArray array = (FormMessageArray) row.message;
			// Each element's key is read and then removed, in index order. Other IFormMessage
			// kinds are left unchanged.
			String[] texts = new String[array.getLength()];
			for( int i = 0; i < texts.length; i++ ) {
				texts[i] = store.lookup( array.getMessage( i ).getKey(), true );
				service.remove( array.getMessage( i ) );
			}
			row.formObject.setProperty( row.propertyName, texts );
		}
	}

	/**
	 * The text of a table cell: the elements of an array joined, any other value itself.
	 */
	static Object wrapValue( Object value ) {
		// E.g. {"a", "b"} is shown as "a, b".
		return (value instanceof String[]) ? StringUtils.join( (String[]) value, ", " ) : value;
	}
}
