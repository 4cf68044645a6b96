package com.garvodor;

class ScopedNameFilter
	extends MessageProvider
{
	final AddColumnBindingsDialog owner;

	ScopedNameFilter(AddColumnBindingsDialog owner, MessageService messageService)
	{
		super(messageService);
		this.owner = owner;
	}

	@Override
	public boolean isReserved(String name) {
		// A name counts as reserved if the owning dialog's filter or the base provider reserves
		// it.
		return owner.owner.nameFilter.isReserved(name) || super.isReserved(name);
	}
}
