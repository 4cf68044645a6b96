package com.garvodor;

/**
 * The three methods name their byte and cipher parameters as shown.
 */
public interface FormParser
{
	boolean matches( byte[] readSourceCipherParameters,
		FormElement3 modelElement, FormElement3 bindingElement);

	FormElement3[] parse( byte[] readSourceCipherParameters);

	void notifyChanged( boolean writeModelSource, CipherParameters saveSourceCipherParameters);
}
