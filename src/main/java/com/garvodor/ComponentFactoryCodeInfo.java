/*
 * Supplies what generated code needs to use the JGoodies Forms component factory: getName gives
 * the variable name, resolveName turns any variable name into its declaration statement, and
 * getNames lists the one class to import. One shared instance serves all callers.
 */
package com.garvodor;

/**
 * The component factory of JGoodies Forms in generated code: the name of its local variable,
 * the declaration of that variable and the import it needs.
 */
class ComponentFactoryCodeInfo
	implements NameSource
{
	private static final ComponentFactoryCodeInfo INSTANCE = new ComponentFactoryCodeInfo();
	private static final String FACTORY_CLASS = "com.jgoodies.forms.factories.DefaultComponentFactory";

	static ComponentFactoryCodeInfo getInstance() {
		return INSTANCE;
	}

	@Override
	public String getName() {
		return "compFactory";
	}

	/**
	 * The declaration of the factory variable with the given name.
	 */
	@Override
	public String resolveName( String varName ) {
		// For "compFactory" this yields "DefaultComponentFactory compFactory =
		// DefaultComponentFactory.getInstance();".
		return "DefaultComponentFactory " + varName + " = DefaultComponentFactory.getInstance();";
	}

	@Override
	public String[] getNames() {
		return new String[] { FACTORY_CLASS };
	}
}
