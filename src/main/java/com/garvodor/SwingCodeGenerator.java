/*
 * Passes the generator to CodeGeneratorBase and adds nothing to it.
 */
package com.garvodor;

/**
 * The code generation hooks of the Swing toolkit. Swing forms need no code beyond what the
 * generator writes itself, so the hooks keep their neutral defaults.
 */
public class SwingCodeGenerator
	extends CodeGeneratorBase
{
	public SwingCodeGenerator( CodeGenerator2 generator ) {
		super( generator );
	}
}
