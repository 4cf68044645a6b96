package com.garvodor;

import java.util.HashSet;

class ScopedNameFilter
	extends MessageProvider
{
	final AddColumnBindingsDialog owner;
	/**
	 * Names taken by keys that were created before they were stored.
	 */
	private final HashSet<String> names = new HashSet<>();

	ScopedNameFilter(AddColumnBindingsDialog owner, MessageService messageService)
	{
		super(messageService);
		this.owner = owner;
	}

	@Override
	public boolean isReserved(String name) {
		// A name counts as reserved if it was added, or the owning dialog's filter or the base
		// provider reserves it.
		return names.contains(name) || owner.owner.bindingContext.isReserved(name) || super.isReserved(name);
	}

	void addName(String name) {
		names.add(name);
	}
}
