/*
 * Decides whether a feature is available from FormRuntimeFacade's expiry state.
 */
package com.garvodor;

/**
 * Which features the licence allows.
 */
final class FeatureSupport
{
	/**
	 * The tool bar's extra action needs a licence that is not expired.
	 */
	static boolean isExtraActionAvailable() {
		return !FormRuntimeFacade.isExpired();
	}
}
