package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Property editor for integer properties.
 */
public class IntegerPropertyEditor
	extends NumberPropertyEditor
	implements EditorExtras, ButtonPressListener
{
	private final boolean primitiveInt;

	public IntegerPropertyEditor() {
		this( true );
	}

	/**
	 * primitive chooses between int and Integer. It decides the primitive type passed up and the
	 * initializer form used for messages.
	 */
	IntegerPropertyEditor( boolean primitive ) {
		super( Integer.class, primitive ? Integer.TYPE : null );
		primitiveInt = primitive;
	}

	@Override
	public String getJavaInitializationString() {
		Object value = getValue();
		if( value instanceof FormMessage ) {
			FormModel model = getValueModel().getFormModel();
			// A message value produces code that parses the message text: Integer.parseInt(...)
			// for int, and new Integer(...) otherwise.
			return (primitiveInt ? "Integer.parseInt(" : "new Integer(") +
				JavaValueFormatter.format( value, model, getValueModel().getContainer() ) + ")";
		}

		return super.getJavaInitializationString();
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		if( value instanceof FormMessage )
			return ((LocalizedMessage) value).getText();
		else
			return super.getAsText();
	}

	@Override
	public void setAsText( String text ) {
		// an emptied field of a message value becomes -1
		text = text.trim();
		// Under the NONE_MARKER default name, the empty text is passed on unchanged.
		if( text.length() == 0 && getValue() instanceof LocalizedMessage ) {
			if( !FlagIcons.NONE_MARKER.equals( getValueModel().getParentNode().getDefaultName() ) )
				text = "-1";
		}
		super.setAsText( text );
	}

	@Override
	protected void onParsed( Number n ) {
		Object valueObject = getValueModel().getValueObject();

		// nothing to validate against
		if( valueObject == null )
			return;

		String text;

		// the number must be a valid index into the value object's text
		try
		{
			text = (String)valueObject.getClass().getMethod( "getText" ).invoke( valueObject );
		}
		catch( Exception ex )
		{
			// value object has no usable getText()
			return;
		}

		int numItems = (text != null) ? text.length() : 0;
		// The number must be below the text length of the value object. Text "abc" allows up to 2,
		// null or empty text rejects every number, and negative numbers pass this check.
		if( n.intValue() >= numItems ) {
			throw new IllegalArgumentException(
				MessageCatalog.formatMessage( 2048, n, 0, numItems - 1 ) );
		}
	}

	@Override
	protected void applyNumber( Number n ) {
		PropertyEditorContext vm = getValueModel();

		Object value = getValue();

		// A negative number becomes placeholderValue for a plain value or under NONE_MARKER. For
		// other message values it is kept and wrapped below.
		if( n.intValue() < 0 ) {
			if( !(value instanceof LocalizedMessage) ||
				FlagIcons.NONE_MARKER.equals( vm.getParentNode().getDefaultName() ) )
			{
				setValue( placeholderValue );
				return;
			}
		}

		// If we already contain the requested number, then there is
		// nothing to do.
		if( n.equals( value ) )
			return;

		// Wrap the number in a message value where appropriate.
		FormObject formObject = vm.getFormObject();
		String property = vm.getPropertyName();
		Object result;
		LocalizedMessage base;

		// The branch order decides the result. Without a form object the plain number is stored.
		// An existing LocalizedMessage is rebuilt from itself with the new text. A property that is
		// already set keeps a plain number. Otherwise auto-fill creates a keyed message, but only
		// if it is enabled and the value model is not special.
		if( !hasFormObject() )
		{
			result = n;
		}
		else if( value instanceof LocalizedMessage )
		{
			base = (LocalizedMessage)value;
			result = new LocalizedMessage( base, n.toString() );
		}
		else if( formObject.getProperty( property ) != null )
		{
			result = n;
		}
		else
		{
			MessageService ps = vm.getParentNode().getMessageService();
			if( ps.isEnabled() && ps.isAutoCreateKeys() &&
				!JavaValueFormatter.isSpecial( vm ) )
			{
				String key = ps.createKey( formObject, property, null );
				result = new LocalizedMessage( null, key, n.toString(), "-1", null );
			}
			else
			{
				result = n;
			}
		}

		setValue( result );
	}

	// ---------------------------------------------------------------------

	@Override
	public String getToolTipText() {
		Object value = getValue();
		if( value instanceof LocalizedMessage ) {
			LocalizedMessage base = (LocalizedMessage)value;
			return ColorUtils.buildTooltip( null,
				base.getText(), null, null,
				"Base name", base.getBaseName(),
				"Key", base.getKey()
			);
		} else
			return super.getToolTipText();
	}

	@Override
	public Icon getDisabledIcon() {
		return getValue() instanceof FormMessage
			? Icons.loadIcon( "com/garvodor/designer/resources/i18n_ovr.png" )
			: null;
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	@Override
	public boolean isTextEditable() {
		// Text editing needs enabled preferences and a form object.
		return getValueModel().getParentNode().getMessageService().isEnabled() && hasFormObject();
	}

	@Override
	public void setCustomComponent( Component parent ) {
		PropertyEditorContext vm = getValueModel();
		FormObject formObject = vm.getFormObject();
		String property = vm.getPropertyName();

		String initialText = null;
		// Only a message without a base name seeds the dialog with its key.
		Object value = formObject.getProperty( property );
		if( value instanceof FormMessage ) {
			FormMessage fm = (FormMessage) value;
			if( fm.getBaseName() == null )
				initialText = fm.getKey();
		}

		FormEditor dialog = new FormEditor( parent, getValueModel().getParentNode() );
		dialog.setInitialText( initialText );

		dialog.setButtonPressListener( this );
		// Any result other than 0 leaves the property unchanged.
		if( dialog.showDialog() != 0 )
			return;

		String key = dialog.getText();
		// An unchanged key keeps the current value. Otherwise a new message with no base name
		// replaces it.
		if( !key.equals( initialText ) )
			formObject.setProperty( property, new FormMessage( null, key ) );
	}

	@Override
	public Icon getIcon() {
		return Icons.loadIcon( "com/garvodor/designer/resources/i18n_button.png" );
	}

	private boolean hasFormObject() {
		return (getValueModel().getFormObject() != null);
	}

	@Override
	public boolean buttonPressed( ChangeNotifier sn, int button ) {
		// Only button 0 is validated, and every other button returns true at once.
		if( button != 0 )
			return true;

		// Resolve the dialog's text and make sure it is a number,
		// complaining to the user if it isn't.
		String text = ((FormEditor)sn).getText();
		// The key is resolved to its message text, which must parse as an integer and pass
		// onParsed. On failure the problem is shown and false is returned.
		String resolved = getValueModel().getParentNode().formatMessage( new FormMessage( null, text ) );

		Integer integer;
		try {
			integer = new Integer( resolved );
		} catch( NumberFormatException ex ) {
			MessageDialog.showInformation( sn, sn.getTitle(), MessageCatalog.formatMessage( 2049, resolved ) );
			return false;
		}

		try {
			// validate the number, showing any problem to the user
			onParsed( integer );
			return true;
		} catch( IllegalArgumentException e ) {
			MessageDialog.showInformation( sn, sn.getTitle(), e.getMessage() );
			return false;
		}
	}
}
