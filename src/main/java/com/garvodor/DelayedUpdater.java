package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Performs delayed update of visual components.
 */
public class DelayedUpdater implements ResultListener {
	/** Delay before the first timer check. */
	private static final int INITIAL_DELAY = 60_000;

	/** Delay between timer checks. */
	private static final int REPEAT_DELAY = 15 * 60_000;

	/** Shared timer; created only once. */
	private static Timer timer;

	/** Components to update. */
	private final JComponent[] components;

	/**
	 * Only the first call has any effect, because the static timer is created once. Later calls
	 * return at once, so their updater and delay are ignored. The first check comes after 60 s and
	 * later checks every 15 min.
	 */
	public static void scheduleUpdates( DelayedUpdater updater, int delay ) {
		if( timer != null )
			return;

		// wait before the first check, then check regularly
		timer = new Timer( REPEAT_DELAY, updater::onTimerTick );
		timer.setInitialDelay( INITIAL_DELAY );
		timer.start();

		// With a positive delay, the cached result is shown once after that many milliseconds.
		// Otherwise it is shown right away on the calling thread.
		if( delay > 0 ) {
			Timer cachedTimer = new Timer( delay, e -> updater.updateNow() );
			cachedTimer.setRepeats( false );
			cachedTimer.start();
		} else {
			updater.updateNow();
		}
	}

	/**
	 * Creates an updater without components.
	 * <p>
	 * Derived classes should override methods to show updates.
	 */
	protected DelayedUpdater() {
		components = null;
	}

	/**
	 * Creates an instance of {@code DelayedUpdater} for the given component.
	 *
	 * @param component component to show messages at
	 */
	public DelayedUpdater( JComponent component ) {
		components = new JComponent[] { component };
	}

	protected JComponent[] getComponents() {
		return components;
	}

	/**
	 * Updates the components immediately.
	 */
	protected void updateNow() {
		// Nothing is shown once the user has dismissed the message, or while there is no cached
		// result.
		if( FormPopupSupport.isDismissed() )
			return;

		ModelResult result = FormPopupSupport.getCachedResult();
		if( result == null )
			return;

		showFor( result );
	}

	/**
	 * Called when the timer has been fired.
	 *
	 * @param e the action event
	 */
	private void onTimerTick( ActionEvent e ) {
		// When the support is not ready, this tick is skipped and the next try comes one repeat
		// period later.
		if( !FormPopupSupport.isReady() )
			return; // try later

		FormPopupSupport.requestCheck( true, this, null, UpdatePage.getProxySettings() );
	}

	/**
	 * Called with the result of a check.
	 *
	 * @param result the result; may be {@code null}
	 * @param async {@code true} if called asynchronously
	 */
	@Override
	public void onResult( ModelResult result, boolean async ) {
		// Only asynchronous, non-empty results are shown. Showing one clears the dismissed flag,
		// so a closed message can come back.
		if( !async || result == null || result.isEmpty() )
			return;

		// update components
		FormPopupSupport.setDismissed( false );
		showFor( result );
	}

	/**
	 * Called when an exception occurred.
	 *
	 * @param t exception that occurred
	 */
	@Override
	public void onError( Throwable t ) {
		// ignore
	}

	/**
	 * Called when the check is done.
	 */
	@Override
	public void onDone() {
		// do nothing
	}

	protected void showFor( ModelResult result ) {
		JComponent[] components = getComponents();
		if( components == null )
			return;

		for( JComponent component : components ) {
			if( component != null )
				showMessage( createRequest( result ), component, true );
		}
	}

	protected PopupRequest createRequest( ModelResult result ) {
		PopupRequest popupRequest = new PopupRequest();
		FormPopupSupport.initRequest( popupRequest );
		popupRequest.setResult( result );

		return popupRequest;
	}

	protected void showMessage( PopupRequest request, JComponent component, boolean inside ) {
		if( component == null )
			return;

		String id = getMessageKey();
		// The balloon with the same key is hidden first, so each component shows at most one.
		BalloonTips.hideById( id, component );

		ClosableTabPanel ctPanel = new ClosableTabPanel( 4 );
		ctPanel.setID( id );
		ctPanel.setContent( request );
		// Closing any balloon marks the message dismissed and hides it on all components.
		ctPanel.addCloseListener( e -> {
			FormPopupSupport.setDismissed( true );

			clearMessages();
		} );

		BalloonTips.show( ctPanel, component, inside, 0 );
	}

	protected void clearMessages() {
		JComponent[] components = getComponents();
		if( components == null )
			return;

		for( JComponent component : components ) {
			if( component != null )
				BalloonTips.hideById( getMessageKey(), component );
		}
	}

	protected String getMessageKey() {
		return StringTable.get( 1044 );
	}
}
