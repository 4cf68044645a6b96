/*
 * Relays a cache flush from IntrospectorEx to IntrospectorPatcher, so both drop their cached bean
 * infos together.
 */
package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

/**
 * Flushes the bean infos that IntrospectorPatcher caches for patched project classes whenever
 * IntrospectorEx flushes its caches.
 */
class IntrospectorHook
	implements IntrospectorEx.Hook
{
	@Override
	public void flushCaches() {
		IntrospectorPatcher.flushCaches();
	}
}
