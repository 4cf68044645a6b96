/*
 * Wraps each single component change in a one-element array for the change sink; componentsChanged
 * has an empty body, so batched changes are not forwarded.
 */
package com.garvodor;

/**
 * Forwards single component changes to a change sink.
 *
 */
class SingleItemForwarder
	implements FormComponentListener
{
	final ChangeSink sink;
	final AbstractFormRefactorer owner;

	SingleItemForwarder(AbstractFormRefactorer owner, ChangeSink l)
	{
		this.owner = owner;
		this.sink = l;
	}

	@Override
	public void componentChanged(FormChange change)
	{
		sink.accept(new FormChange[] { change });
	}

	@Override
	public void componentsChanged(FormChange[] changes)
	{
	}
}
