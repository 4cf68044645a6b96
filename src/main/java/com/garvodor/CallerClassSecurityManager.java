package com.garvodor;

/**
 * SecurityManager that exposes the class context of the current call stack.
 */
final class CallerClassSecurityManager
	extends SecurityManager
{
	@Override // make it public to enable calling it from outside
	public Class<?>[] getClassContext ()
	{
		// Widens the protected method so code outside can read the classes on the current call
		// stack.
		return super .getClassContext();
	}
}
