/*
 * Gives a binding parameter visitor the reading context it needs: attribute lookup on DOM
 * elements, type checks by class name, and warnings tied to the element they concern.
 */
package com.garvodor;

import org.w3c.dom.Element;

/**
 * Reader of the bindings of a form in XML, which {@link BindingParameterVisitor} asks for the
 * attributes of binding parameters, the classes of targets and where to report warnings.
 */
interface BindingReader
{
	String getAttribute( Element element, String name );

	boolean isInstanceOf( String className, Class<?> baseClass );

	void reportWarning( String message, Element element );
}
