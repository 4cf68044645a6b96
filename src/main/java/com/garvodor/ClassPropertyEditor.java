package com.garvodor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Property editor for {@link java.lang.Class} properties.
 */
public class ClassPropertyEditor
	extends ObjectPropertyEditor
	implements ActionListener
{
	/**
	 * Return the property value as {@link java.lang.Class}.
	 * Return <code>null</code> if the property value has other type.
	 */
	private Class<?> getClassValue() {
		// Any non-Class value, including null, yields null, so every caller below treats it as "no
		// class".
		Object value = getValue();
		return (value instanceof Class<?>) ? (Class<?>)value : null;
	}

	/**
	 * Returns the type name of the property value as styled text,
	 * or <code>null</code> if the value is not a class.
	 */
	@Override
	public StyledTextBuilder getCustomEditor2() {
		Class<?> value = getClassValue();
		return (value != null) ? StringUtils.styledTypeName( toTypeName( value ) ) : null;
	}

	/**
	 * Return the property value in a human-readable form that can be displayed
	 * in the Property Table.
	 */
	@Override
	public String getAsText() {
		Class<?> value = getClassValue();
		return (value != null) ? toTypeName( value ) : getNullText();
	}

	/**
	 * Convert the specified {@link java.lang.Class} type to a type name.
	 * For example, <code>byte[][]</code> is returned for <code>[[B</code>.
	 */
	private String toTypeName( Class<?> type ) {
		// handle array types
		if( type.isArray() ) {
			// Class.getName() gives "[[B" for byte[][], so unwrap to the component class and count
			// the levels. E.g. 2 levels of byte give "byte" plus "[]" twice.
			int arrayDimensions = 0;
			while( type.isArray() ) {
				type = type.getComponentType();
				arrayDimensions++;
			}
			StringBuilder buf = new StringBuilder( type.getName() );
			for( int i = 0; i < arrayDimensions; i++ )
				buf.append( "[]" );
			return buf.toString();
		}

		return type.getName();
	}

	/** set property value from a human-readable form */
	@Override
	public void setAsText( String s ) {
		// If setFromText reports the text handled, no type parsing takes place.
		if( setFromText( s ) )
			return;

		s = s.trim();
		Class<?> type = null;
		// Turns source array syntax into the descriptor form that Class.forName accepts. E.g.
		// "int[][]" becomes "[[I" and "String []" becomes "[LString;".
		if( s.endsWith( "[]" ) ) {
			StringBuilder buf = new StringBuilder();
			while( s.endsWith( "[]" ) ) {
				buf.append( '[' );
				s = s.substring( 0, s.length() - 2 ).trim();
			}

			// primitive type descriptors
			final char typeSignature;
			switch( s ) {
				case "boolean":	typeSignature = 'Z'; break;
				case "byte":	typeSignature = 'B'; break;
				case "char":	typeSignature = 'C'; break;
				case "double":	typeSignature = 'D'; break;
				case "float":	typeSignature = 'F'; break;
				case "int":		typeSignature = 'I'; break;
				case "long":	typeSignature = 'J'; break;
				case "short":	typeSignature = 'S'; break;
				default:		typeSignature = 0; break;
			}

			// A name that is not a primitive becomes an object descriptor "L<name>;".
			if( typeSignature != 0 )
				buf.append( typeSignature );
			else
				buf.append( 'L' ).append( s ).append( ';' );

			s = buf.toString();
		} else {
			// Plain primitive names, and void, are set directly, because Class.forName does not
			// resolve them.
			switch( s ) {
				case "boolean":	type = Boolean.TYPE; break;
				case "byte":	type = Byte.TYPE; break;
				case "char":	type = Character.TYPE; break;
				case "double":	type = Double.TYPE; break;
				case "float":	type = Float.TYPE; break;
				case "int":		type = Integer.TYPE; break;
				case "long":	type = Long.TYPE; break;
				case "short":	type = Short.TYPE; break;
				case "void":	type = Void.TYPE; break;
			}
		}

		if( type == null ) {
			ClassLoader loader = getValueModel().getParentNode().getClassLoader();
			try {
				// Passing false loads the class without running its static initializers. The
				// loader comes from the parent node.
				type = Class.forName( s, false, loader );
			} catch( ClassNotFoundException e ) {
				// An unknown name is reported as IllegalArgumentException, and the value is left
				// unchanged.
				throw new IllegalArgumentException( ErrorMessages.formatMessage( 1028, s ) );
			}
		}

		setValue( type );
	}

	@Override
	public String getToolTipText() {
		Class<?> value = getClassValue();
		return (value != null)
			? getValueModel().getParentNode().getClassResolver().getTooltip( toTypeName( value ) )
			: null;
	}

	@Override
	public boolean supportsNull() {
		return true;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return null;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		PropertyEditorContext props = getValueModel();
		FormContext2 parent = props.getParentNode();

		ClassChooserDialog dlg = new ClassChooserDialog( parent, parent );
		dlg.setTitle( ErrorMessages.getMessage( 1024 ) );
		dlg.setTitleText( ErrorMessages.getMessage( 1025 ) );
		dlg.setDescriptionText( ErrorMessages.getMessage( 1026 ) );
		dlg.setMultiSelection( false );
		dlg.setAllowEditing( false );
		dlg.setBaseType( new ComponentType( 0, 0, null, null, "all" ) ); //$NON-NLS-1$
		// Any dialog result other than 0 leaves the property unchanged.
		if( dlg.showDialog() != 0 )
			return;

		String className = dlg.getClassName();

		Class<?> cls = parent.getClassResolver().loadClass2( className );
		// If the resolver cannot find the chosen name, an information message is shown and nothing
		// is set.
		if( cls == null ) {
			MessageDialog.showInformation( parent,
				ErrorMessages.getMessage( 1024 ),
				ErrorMessages.formatMessage( 1027, className ) );
			return;
		}

		props.getFormObject().setProperty( props.getPropertyName(), cls );
	}

	/**
	 * Return a Java class literal for the property value,
	 * or <code>"null"</code> if the value is not a class.
	 */
	@Override
	public String getJavaInitializationString() {
		Class<?> value = getClassValue();
		// Nested names like Outer$Inner become Outer.Inner.class. A non-class value gives the
		// literal "null".
		return (value != null)
			? StringUtils.javaTypeName( toTypeName( value ) )
				.replace( '$', '.' ) + ".class" //$NON-NLS-1$
			: "null"; //$NON-NLS-1$
	}

	/**
	 * Return the name of the referenced (array component) class,
	 * or <code>null</code> for primitive types.
	 */
	@Override
	public String[] getItemTitles() {
		// Array levels are stripped first. E.g. String[][] yields "java.lang.String", while int[]
		// yields null.
		Class<?> type = getClassValue();

		// get type after array items
		while( type != null && type.isArray() )
			type = type.getComponentType();

		return (type == null || type.isPrimitive())
			? null
			: new String[] { type.getName() };
	}
}
