/*
 * Keeps the counters and flags of a playback in package fields that a driving thread reads and
 * updates; the subclass reports whether it is playing, shows each step and reacts when playback
 * ends.
 */
package com.garvodor;

/**
 * Step state of a step-by-step playback, driven by a {@link PlaybackThread}; the subclass plays
 * and shows the steps.
 */
abstract class PlaybackController
{
	int currentStep;
	int stepCount;
	int pendingSteps;
	int loopCount;
	int stepMode;
	boolean forward = true;
	boolean looping;
	boolean wasPlaying;

	abstract boolean isPlaying();

	/**
	 * Called by the thread when the last step (or loop) has been played.
	 */
	abstract void playbackFinished();

	/**
	 * Shows the given step; called in the event dispatch thread.
	 */
	abstract void showStep( int step, int stepCount, int stepMode );
}
