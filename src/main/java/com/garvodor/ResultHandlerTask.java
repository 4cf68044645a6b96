package com.garvodor;

/**
 * Background task which responds to result notifications.
 */
final class ResultHandlerTask extends BackgroundTask<ModelResult> {
	/** The designer which owns this operation. */
	final Designer owner;

	/** The name passed to the designer. */
	final String name;

	/** The settings passed on when the designer is not available. */
	final ProxySettings callbackTarget;

	/** The result callback. */
	final ResultListener resultCallback;

	/** The finishing routine; may be {@code null}. */
	final Runnable onFinished;

	/** The error of the check, kept for onStart; {@code null} if it succeeded. */
	private Throwable error;

	/**
	 * Creates a result handling task.
	 */
	ResultHandlerTask(
			Designer owner, String name,
			ProxySettings callbackTarget, ResultListener resultCallback,
			Runnable onFinished) {

		this.owner = owner;
		this.name = name;
		this.callbackTarget = callbackTarget;
		this.resultCallback = resultCallback;
		this.onFinished = onFinished;
	}

	/**
	 * Runs the check on the worker thread.
	 */
	@Override
	public ModelResult compute() {
		try {
			runTask();
		} catch (RuntimeException ex) {
			error = ex;
		}
		return null;
	}

	/**
	 * Runs on the event thread once compute is done, and reports the outcome.
	 */
	@Override
	public void onStart() {
		if (error != null)
			onError(error);
		else
			onSuccess(getValue(), null);
	}

	protected void runTask() {
		if (owner.isAvailable()) {
			owner.openFormNamed(name);
		} else {
			FormPopupSupport.showProxySettings(callbackTarget);
		}
	}

	protected void onSuccess(ModelResult model, long[] times) {
		// Determine if result is an update.
		boolean isUpdate = model != null && !model.equals(FormPopupSupport.getLastResult());
		FormPopupSupport.setLastVersionInfo(Version.getVersionInfo());
		FormPopupSupport.setLastCheckTime(System.currentTimeMillis());
		FormPopupSupport.setLastResult(model);

		if (times != null) {
			// Scales the caller's array in place before recording it.
			for (int i = 0; i < times.length; i++)
				times[i] *= 3;
			TimeUtils.record(times);
		}

		// The callback runs first. onFinished runs after both success and error.
		resultCallback.onResult(model, isUpdate);
		if (onFinished != null)
			onFinished.run();
	}

	protected void onError(Throwable t) {
		// An error updates only the check time; the last result and version info are kept.
		FormPopupSupport.setLastCheckTime(System.currentTimeMillis());

		resultCallback.onError(t);
		if (onFinished != null)
			onFinished.run();
	}
}
