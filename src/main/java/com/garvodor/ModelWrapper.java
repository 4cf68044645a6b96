package com.garvodor;

/** Wraps an {@link eh} together with a {@link RandomSource} that is created on first use.
*/
public class ModelWrapper
	implements eh
{
	private RandomSource settings;
    private eh wrapped;

	public ModelWrapper(eh model, RandomSource settings)
	{
		this.settings = settings;
        wrapped = model;
	}

    public ModelWrapper(eh wrapped)
	{
		this.settings = null;
		this.wrapped = wrapped;
	}

	public RandomSource getSettings()
	{
		// The settings are created on the first call when none were supplied. Later calls return
		// that same instance.
		if (settings == null) {
			settings = new RandomSource();
        }

		return settings;
	}

    public eh getWrapped()
	{
        return wrapped;
    }
}
