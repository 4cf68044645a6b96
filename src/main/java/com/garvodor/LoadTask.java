package com.garvodor;

/**
 * Background task that runs the class scan of a bean class chooser.
 */
class LoadTask
	extends BackgroundTask<Object>
{
	final BeanClassChooser owner;

	LoadTask( BeanClassChooser owner ) {
		this.owner = owner;
	}

	@Override
	public Object compute() {
		try {
			// Any Throwable is printed, so the task always finishes and returns null.
			owner.classFinder.scan( owner );
		} catch( Throwable ex ) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public void onStart() {
		// stop task and refresh timer
		owner.scanTask = null;
		owner.refreshTimer.stop();
		// refreshTimer must be non-null here. A pending reload restarts the scan and skips the
		// refresh and the spinner stop.
		owner.refreshTimer = null;

		if( owner.reloadPending ) {
			owner.reloadPending = false;
			owner.startScan();
			return;
		}

		// refresh list
		owner.listRenderer.update();
		owner.refresh();

		// stop spinner
		owner.progressSpinner.setSpinning( false );
		owner.cancelPanel.setVisible( false );
	}
}
