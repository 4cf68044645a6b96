/*
 * Visits every component of a form model and collects the distinct class names and resource names
 * the form uses. These are frozen into arrays, so matches can test them against a filter, for
 * example when a class or resource changes. Instances are written to and read from object streams
 * in a fixed field order under format version 1.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.SwingIcon;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashSet;
import java.util.function.Predicate;

/**
 * The names that a form refers to: the classes of its components, and its resources (icons and
 * resource bundles). A {@link FormInfoCache} holds one for each form file.
 */
class FormPathVisitor
	extends BinaryEncodable
{
	/**
	 * Path of the form file relative to its source folder; null if read from a model.
	 */
	final String relativePath;
	private final String[] classNames;
	private final String[] resourceNames;

	FormPathVisitor( FormModel model ) {
		this( null, model );
	}

	FormPathVisitor( String relativePath, FormModel model ) {
		this.relativePath = relativePath;

		// LinkedHashSet drops duplicates while keeping first-seen order, so three JLabel
		// components give one entry.
		LinkedHashSet<String> classNames = new LinkedHashSet<>();
		LinkedHashSet<String> resourceNames = new LinkedHashSet<>();
		model.accept( component -> {
			classNames.add( component.getClassName() );
			for( java.util.Map.Entry<String, Object> property : component.properties() ) {
				Object value = property.getValue();
				// Only icon names and message bundle base names count as resources; other property
				// values, and icons or messages without a name, are ignored.
				if( value instanceof SwingIcon && ((SwingIcon) value).getName() != null )
					resourceNames.add( ((SwingIcon) value).getName() );
				else if( value instanceof FormMessage && ((FormMessage) value).getBaseName() != null )
					resourceNames.add( ((FormMessage) value).getBaseName() );
			}
			return true;
		} );
		this.classNames = classNames.toArray( new String[classNames.size()] );
		this.resourceNames = resourceNames.toArray( new String[resourceNames.size()] );
	}

	@Override
	public String getName() {
		return relativePath;
	}

	/**
	 * Whether the filter accepts one of the class names, or, if not classes, one of the resource
	 * names.
	 */
	boolean matches( boolean classes, Predicate<String> filter ) {
		// Empty arrays give false for any filter.
		for( String name : classes ? classNames : resourceNames ) {
			if( filter.test( name ) )
				return true;
		}
		return false;
	}

	//---- BinaryEncodable implementation --------------------------------------

	FormPathVisitor( ObjectInputStream in )
		throws IOException, ClassNotFoundException
	{
		// Fields are read in the order writeBody writes them (path, class names, resource names),
		// and the version 1 here must agree with the one passed to writeHeader.
		super( in, 1 );

		relativePath = (String) in.readObject();
		classNames = (String[]) in.readObject();
		resourceNames = (String[]) in.readObject();
	}

	@Override
	protected void writeBody( ObjectOutputStream out )
		throws IOException
	{
		writeHeader( out, 1 );

		out.writeObject( relativePath );
		out.writeObject( classNames );
		out.writeObject( resourceNames );
	}
}
