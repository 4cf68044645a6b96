/*
 * Editable combo box for entering a binding path either as a plain bean property path or as an EL
 * expression, with a property tree popup for choosing one. The EL/bean mode, the explicit property
 * type and the current text drive each other. Changing the mode clears the type and can rewrite
 * the text. Setting text without a type guesses the mode. Validation can flip a wrong mode. The
 * combo also stores two option flags in Preferences and paints a placeholder hint while the editor
 * is empty.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Combo box for entering property and expression paths.
 *
 */
@SuppressWarnings("serial")
class PropertyCombo
	extends PopupComboBox
	implements Validator2
{
	/**
	 * These bits pack firstFlag and secondFlag into the single int used by loadFlags and
	 * saveFlags. For example, both flags set gives 3.
	 */
	static final int FLAG_FIRST  = 1;
	static final int FLAG_SECOND = 1 << 1;

	private static final String ROOT_LABEL = "(root)";

	FormContext2 designContext;
	private PropertyValueModel valueModel;
	String expression;
	Class<?> rootClass;
	/**
	 * An explicitly chosen property class name. When it is null, the mode is guessed from the text
	 * and getPropertyType derives a value.
	 */
	private String propertyType;
	boolean elMode;
	boolean lenient;
	boolean firstFlag;
	boolean secondFlag;
	private String hint;

	/**
	 * validateText() runs its mode correction through this guard using StringUtils.runGuarded().
	 */
	private final ChangeGuardHost changeGuard;

	PropertyCombo() {
		changeGuard = new ChangeGuardHost();
		setEditable( true );
		setValidator( this );

		((JTextField) getEditor().getEditorComponent()).addFocusListener( new ValidationFocusListener( this ) );
	}

	void setDesignContext(FormContext2 designContext) {
		this.designContext = designContext;
	}

	public PropertyValueModel getValueModel()
	{
		return valueModel;
	}

	public void setValueModel(PropertyValueModel valueModel)
	{
		this.valueModel = valueModel;
	}

	public String getExpression()
	{
		return expression;
	}

	public void setExpression(String expression)
	{
		this.expression = expression;
	}

	public Class<?> getRootClass()
	{
		return rootClass;
	}

	public void setRootClass(Class<?> rootClass)
	{
		this.rootClass = rootClass;

		// The popup panel may not be created yet, in which case only the field is set and
		// createPopupComponent uses it later.
		PropertyTreePanel panel = (PropertyTreePanel) getPopupComponent();
		if( panel != null )
			panel.setRootClass( rootClass );
	}

	public boolean isElMode()
	{
		return elMode;
	}

	public void setElMode(boolean elMode)
	{
		updateElMode( elMode, true );
	}

	/**
	 * Switching mode clears propertyType, tells the value model, and, when convertValue is true,
	 * rewrites text of the old form into the new one. Validation is refreshed whenever the mode
	 * actually changes.
	 */
	private void updateElMode(boolean elMode, boolean convertValue)
	{
		if( this.elMode == elMode )
			return;

		this.elMode = elMode;
		propertyType = null;
		if( valueModel != null )
			valueModel.setElMode( elMode );

		if( convertValue ) {
			String trimmed = getTrimmedValue();
			if( trimmed != null ) {
				if( elMode ) {
					if( PropertyPathUtil.isBeanPropertyPath( trimmed ) )
						setValueText( PropertyPathUtil.toElExpression( trimmed ) );
				} else {
					if( PropertyPathUtil.isSimpleElExpression( trimmed ) )
						setValueText( PropertyPathUtil.toBeanPropertyPath( trimmed ) );
				}
			}
		}
		updateValidation();
	}

	public boolean isLenient()
	{
		return lenient;
	}

	public void setLenient(boolean lenient)
	{
		this.lenient = lenient;
	}

	public String getTrimmedValue()
	{
		return StringUtils.trimToNull( (String) getValue() );
	}

	public void setValueText(String value)
	{
		// The mode is guessed only when no explicit type is set. A null value selects bean mode,
		// and text that is not a bean property path selects EL mode.
		if( propertyType == null ) {
			// guess mode
			updateElMode( (value != null) && !PropertyPathUtil.isBeanPropertyPath( value ), false );
		}
		setValue( value );
	}

	/**
	 * Without an explicit type, EL mode reports ELProperty only when the text is still a plain
	 * bean path. Otherwise the result is null.
	 */
	public String getPropertyType()
	{
		// return propertyType if set
		if( propertyType != null )
			return propertyType;

		// if mode is EL, then the resulting property expression must be EL
		if( elMode ) {
			String path = getTrimmedValue();
			if( (path != null) && PropertyPathUtil.isBeanPropertyPath( path ) )
				return ELProperty.class.getName();
		}

		return null;
	}

	public void setPropertyType(String s) {
		// updateElMode clears propertyType, so the field must be assigned after this call or the
		// new value would be lost.
		updateElMode( (s != null) && s.equals( ELProperty.class.getName() ), false );
		propertyType = s;
	}

	public boolean isFirstFlag() {
		return firstFlag;
	}

	public void setFirstFlag(boolean firstFlag) {
		this.firstFlag = firstFlag;
	}

	public boolean isSecondFlag() {
		return secondFlag;
	}

	public void setSecondFlag(boolean secondFlag) {
		this.secondFlag = secondFlag;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	@Override
	protected JComponent createPopupComponent()
	{
		PropertyTreePanel panel = new PropertyTreePanel( this );
		panel.setRootClass( rootClass );
		return panel;
	}

	@Override
	protected void beforePopupShow(JComponent component)
	{
		((PropertyTreePanel) component).selectCurrent();
	}

	public void loadFlags(Preferences prefs, String name, int dflt)
	{
		// Loading only turns flags on. A flag that is already true stays true even when the stored
		// bits are clear.
		int flags = prefs.getInt( name, dflt );
		if( (flags & FLAG_FIRST) != 0 )
			setFirstFlag( true );
		if( (flags & FLAG_SECOND) != 0 )
			setSecondFlag( true );
	}

	public void saveFlags(Preferences prefs, String name, int dflt)
	{
		int flags = 0;
		if( isFirstFlag() )
			flags |= FLAG_FIRST;
		if( isSecondFlag() )
			flags |= FLAG_SECOND;

		PreferencesUtils.putIntOrRemove( prefs, name, flags, dflt );
	}

	// supporting text hint

	@Override
	public void paint(Graphics g)
	{
		super.paint( g );

		// The hint is drawn only when there is a hint, the popup is hidden, the editor is empty
		// and the editor does not have focus.
		if( hint != null ) {
			JTextField editor = (JTextField) getEditor().getEditorComponent();
			if( !isPopupVisible() &&
				(editor.getDocument().getLength() == 0) &&
				!editor.isFocusOwner() )
			{
				int x = editor.getX();
				int y = editor.getY();
				// The graphics are translated so the hint is drawn in the editor's coordinates,
				// and translated back afterwards so later painting is not shifted.
				g.translate( x, y );

				TextPainter.drawText( editor, g, hint,
					0, 10, new ColorRange[] { new ColorRange( 0, hint.length(), StyleSpec.PLACEHOLDER ) }, false );

				g.translate( -x, -y );
			}
		}
	}

	@Override
	public void addNotify()
	{
		super.addNotify();

		// The repaint is deferred until after the combo is added to the component hierarchy, so
		// that the hint is painted.
		EventQueue.invokeLater( () -> repaint() );
	}

	// validation

	public ValidationResult validateText(String text)
	{
		// The status comes from the mode in effect before any correction below. A mode flip
		// therefore affects the next validation, not this result.
		ValidationResult status = checkProperty( text, elMode );
		StringUtils.runGuarded( changeGuard, () -> {
			String path = getTrimmedValue();
			if( path == null )
				return;

			// fix incorrect mode
			if( elMode ) {
				// In EL mode, text that also passes the bean-path check switches the combo back to
				// bean mode. In bean mode, any "${" switches it to EL mode.
				if( checkProperty( path, false ) == null )
					updateElMode( false, false );
			} else {
				if( path.contains( "${" ) )
					updateElMode( true, false );
			}
		} );
		return status;
	}

	private static ValidationResult checkProperty(String path, boolean elMode)
	{
		// Null or empty text is treated as unset, not invalid, so no status is returned.
		if( (path == null) || (path.length() == 0) )
			return null; // empty or null means unset

		if( elMode ) {
			// check EL
			try {
				ELProperty.create( path );
			} catch( Exception ex ) {
				return new Status( BindingMessages.formatString( 3072, new Object[] { path } ), ex );
			}
		} else {
			// check bean path segments
			try {
				BeanProperty.create( path );
			} catch( Exception ex ) {
				return new Status( BindingMessages.formatString( 3073, new Object[] { path } ), ex );
			}

			// each segment must be a Java identifier
			for( String segment : StringUtils.split( path, "." ) ) {
				if( !CodeStrings.isJavaIdentifier( segment ) )
					return new Status( BindingMessages.formatString( 3074, new Object[] { segment } ), null );
			}

			if( !PropertyPathUtil.isBeanPropertyPath( path ) )
				return new Status( BindingMessages.formatString( 3073, new Object[] { path } ), null );
		}
		return null;
	}

	@Override
	public ValidationResult validate(Object value) {
		return validateText( (String) value );
	}
}
