/*
 * Loads a component model through a ResourceLoader as a background task. compute attaches the
 * loader to the owning host and fetches the model for the class path and target, and onStart
 * installs that result in the host and refreshes its view.
 */
package com.garvodor;

class BackgroundLoadTask
	extends BackgroundTask
{
	final ResourceLoader resolver;
	final FormProject classPath;
	final ClassContext target;
	final ComponentHost2 owner;

	BackgroundLoadTask( ComponentHost2 owner, ResourceLoader resolver, FormProject classPath, ClassContext target )
	{
		super();
		this.owner = owner;
		this.resolver = resolver;
		this.classPath = classPath;
		this.target = target;
	}

	public ComponentModel loadData()
	{
		resolver.attach( owner );

		return resolver.getModel( classPath, target );
	}

	@Override
	public void onStart() {
		// no designer -> do nothing
		if( owner.designer == null )
			return;

		Object result = getValue();
		owner.setModel( (ComponentModel) result );
		owner.refreshView();
	}

	@Override
	public Object compute() {
		return loadData();
	}
}
