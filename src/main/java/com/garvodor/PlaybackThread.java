package com.garvodor;

import javax.swing.SwingUtilities;

/**
 * Thread to always play one step forward or backward. Used for auto playing over
 * all steps.
 */
class PlaybackThread
	extends PeriodicTimer
{
	/** looping limit */
	final int loopLimit;
	/** delay between loops */
	final int delay;

	final PlaybackController controller;


	/** Create playing thread.
	 * @param duration   timer period
	 * @param loopLimit  -1 for infinite looping
	 */
	PlaybackThread( PlaybackController controller, String name, int duration, int loopLimit, int delay ) {
		super( name, duration );
		this.controller = controller;
		this.loopLimit = loopLimit;
		this.delay = delay;
	}

	/**
	 * Moves to the next step, or to the first step after the last one
	 * when looping.
	 */
	@Override
	protected void doWork() throws InterruptedException {
		boolean stepChanged = true;

		if (controller.isPlaying()) {
			controller.wasPlaying = true;
			// Don't do anything if last step request not served
			if (controller.pendingSteps > 0)
				return;

			// check index range
			boolean inRange = controller.forward ?
				(controller.currentStep + 1) < controller.stepCount :
				(controller.currentStep - 1) >= 0;

			if (inRange && controller.forward) { // move forward
				controller.currentStep++;
			} else if (inRange && !controller.forward) { // move backward
				controller.currentStep--;
			} else if (controller.looping) { // end of loop and looping is selected
				// stop playback if specified loop number is reached
				if (loopLimit != -1 && controller.loopCount >= loopLimit) {
					stepChanged = false;
					requestStop();
					controller.loopCount = 0;
					controller.playbackFinished();
				} else {
					// create a new loop of steps
					controller.loopCount++; // increase loop count
					controller.currentStep = controller.forward ? 0 : controller.stepCount - 1;
					// wait specified time before next loop starts
					if (delay > getPeriod())
						Thread.sleep(delay - getPeriod());
				}
			} else { // no loop and end is reached, then end playback
				stepChanged = false;
				requestStop();
				controller.playbackFinished();
			}
		} else if (controller.wasPlaying) {
			// end of waiting
			controller.currentStep = controller.forward ? 0 : controller.stepCount - 1;
			controller.pendingSteps = 0;
			controller.wasPlaying = false;
		} else {
			stepChanged = false;
		}

		if (stepChanged) {
			controller.pendingSteps++;

			// set new step in the event-dispatch thread
			// because the updating UI must be done in that thread
			SwingUtilities.invokeLater(() -> {
				if (isDisposed())
					return;
				controller.pendingSteps--;
				controller.showStep(controller.currentStep, controller.stepCount, controller.stepMode);
			});
		}
	}
}
