/*
 * Collector that adds to the owner's nullParams the name of each method reported with a null
 * params array.
 */
package com.garvodor;

class NullParamCollector extends ParamCollector {

	final NullParamOwner owner;

	NullParamCollector(NullParamOwner owner, int descriptor) {
		super(descriptor);
		this.owner = owner;
	}

	@Override
	public void collect(String method, int returnType, String... params) {
		if( params == null )
			owner.nullParams.add(method);
	}
}
