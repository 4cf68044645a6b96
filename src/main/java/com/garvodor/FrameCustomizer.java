/*
 * When the preferences enable update checks, schedules them for the frame's designer once a main
 * frame is ready.
 */
package com.garvodor;

/**
 * Completes the main frame once its start gate passed: starts the scheduled update checks, if
 * the preferences ask for them, whose news show at the designer.
 */
class FrameCustomizer
{
	void customize( MainFrame frame ) {
		if( UpdatePage.isCheckEnabled() )
			DelayedUpdater.scheduleUpdates( new DelayedUpdater( frame.designer ), 0 );
	}
}
