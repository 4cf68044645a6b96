package com.garvodor;

/**
 * Completes the main frame once its start gate passed: starts the scheduled update checks,
 * whose news show at the designer.
 */
class FrameCustomizer
{
	void customize( MainFrame frame ) {
		DelayedUpdater.scheduleUpdates( new DelayedUpdater( frame.designer ), 0 );
	}
}
