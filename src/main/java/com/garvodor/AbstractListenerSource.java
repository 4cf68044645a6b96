/*
 * Keeps two kinds of FormModelListener2 registrations, global ones and ones keyed by a file suffix
 * such as ".txt", and delivers file events to both on the AWT event dispatch thread. Subclasses
 * call a fire method, which runs the matching notify method at once on the dispatch thread or
 * queues it there. That method walks the global list first, then the list whose key equals the
 * file name's text from its last dot. The suffix map and its key array are built lazily and kept
 * in step by refreshSuffixKeys. Many of the other Designer methods return fixed values or do
 * nothing.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.HashMap;
import java.util.prefs.Preferences;

import javax.swing.event.EventListenerList;

/**
 * Base implementation of {@link Designer} that maintains {@link FormModelListener2}s,
 * either for all files or for file name suffixes.
 */
public abstract class AbstractListenerSource
	implements Designer
{
	/**
	 * Global listeners, notified for every file.
	 */
	private final EventListenerList listeners = new EventListenerList();
	/**
	 * Null until the first suffix registration; an entry is removed once its list is empty, so any
	 * present key has at least one listener.
	 */
	private HashMap<String, EventListenerList> suffixListeners;
	/**
	 * Snapshot of the map's keys for hasListenerFor to scan; null until the first suffix
	 * registration, and rebuilt whenever a key is added or removed.
	 */
	private String[] suffixKeys;

	@Override
	public SettingsScope getSettingsScope() {
		return null;
	}

	@Override
	public FileResource getSettingsFolder() {
		String userHome = System.getProperty( "user.home" );
		File dir = new File( userHome, ".jformdesigner" );
		// Creates the folder and any missing parents on each call, and does nothing if the folder
		// already exists.
		dir.mkdirs();
		return new FileNode( dir );
	}

	@Override
	public Preferences getProjectSettings() {
		return getProjectContext(null).getPreferences();
	}

	@Override
	public Preferences getUserSettings() {
		return getPreferences();
	}

	@Override
	public boolean isBatchMode() {
		// True when no display, keyboard or mouse is available, for example under
		// java.awt.headless=true.
		return GraphicsEnvironment.isHeadless();
	}

	@Override
	public String getString(int level) {
		return null;
	}

	@Override
	public void addListener(FormModelListener2 listener) {
		listeners.add(FormModelListener2.class, listener);
		// Hook for subclasses, run after every global registration.
		onListenerAdded();
	}

	@Override
	public void removeListener(FormModelListener2 listener) {
		listeners.remove(FormModelListener2.class, listener);
		// Runs even when the listener was not registered.
		onListenerRemoved();
	}

	@Override
	public void addListener(String suffix, FormModelListener2 listener) {
		// Suffixes must start with a dot to match findSuffixListeners, whose lookup keeps the dot;
		// this is checked only when assertions are enabled.
		assert suffix.charAt(0) == '.';

		if(suffixListeners == null)
			suffixListeners = new HashMap<>();
		EventListenerList list = suffixListeners.get(suffix);
		if(list == null) {
			list = new EventListenerList();
			suffixListeners.put(suffix, list);
			// A new key changes the map's key set, so the array scanned by hasListenerFor is
			// rebuilt here.
			refreshSuffixKeys();
		}
		list.add(FormModelListener2.class, listener);
		onListenerAdded();
	}

	@Override
	public void removeListener(String suffix, FormModelListener2 listener) {
		assert suffix.charAt(0) == '.';

		// An unknown suffix returns early without calling onListenerRemoved.
		if(suffixListeners == null)
			return;
		EventListenerList list = suffixListeners.get(suffix);
		if(list == null)
			return;

		list.remove(FormModelListener2.class, listener);
		// Dropping the empty list keeps hasListeners from counting a suffix with no listeners.
		if(list.getListenerCount() == 0) {
			suffixListeners.remove(suffix);
			refreshSuffixKeys();
		}
		onListenerRemoved();
	}

	protected void onListenerAdded() {
	}
	protected void onListenerRemoved() {
	}

	@Override
	public void attach(FileResource res, Object context) {
	}
	@Override
	public void detach(FileResource res, Object context) {
	}
	@Override
	public void refresh() {
	}

	@Override
	public void runNow(Runnable runnable) {
		// Runs synchronously on the caller's thread, whatever thread that is.
		runnable.run();
	}
	@Override
	public void runLater(Runnable runnable) {
		// Queues the task on the AWT event dispatch thread and returns at once.
		EventQueue.invokeLater(runnable);
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	/**
	 * Stand-in for the update server, which is not part of this program: every request is
	 * refused, and nothing leaves the machine.
	 */
	@Override
	public void openFormNamed(String name) {
		// Throws for every name, so callers must handle IllegalStateException.
		throw new IllegalStateException("No update server is available.");
	}

	@Override
	public void setBindingsGroup(String bindingsGroup) {
	}

	private void refreshSuffixKeys() {
		// The array follows the HashMap's iteration order, which is unspecified.
		suffixKeys = suffixListeners.keySet().toArray(new String[suffixListeners.size()]);
	}

	protected boolean hasListeners() {
		// Suffix lists are never left empty, so a non-empty map means at least one suffix listener
		// exists.
		return listeners.getListenerCount(FormModelListener2.class) > 0 ||
			(suffixListeners != null && !suffixListeners.isEmpty());
	}

	protected boolean hasListenerFor(String name) {
		if(suffixKeys != null) {
			for(String suffix : suffixKeys) {
				// Matches on the name's end, e.g. "Main.txt" matches a ".txt" key; suffixes are
				// checked before falling back to the global count.
				if(name.endsWith(suffix))
					return true;
			}
		}
		return listeners.getListenerCount(FormModelListener2.class) > 0;
	}

	protected void fireOpened(FileResource res) {
		// Listeners always run on the dispatch thread; called from another thread, this returns
		// before they run.
		if(EventQueue.isDispatchThread())
			notifyOpened(res);
		else
			EventQueue.invokeLater(() -> notifyOpened(res));
	}

	protected void fireClosed(FileResource res) {
		if(EventQueue.isDispatchThread())
			notifyClosed(res);
		else
			EventQueue.invokeLater(() -> notifyClosed(res));
	}

	protected void fireSaved(FileResource res) {
		if(EventQueue.isDispatchThread())
			notifySaved(res);
		else
			EventQueue.invokeLater(() -> notifySaved(res));
	}

	protected void fireChanged(FileResource res) {
		if(EventQueue.isDispatchThread())
			notifyChanged(res);
		else
			EventQueue.invokeLater(() -> notifyChanged(res));
	}

	protected void fireRenamed(FileResource res) {
		if(EventQueue.isDispatchThread())
			notifyRenamed(res);
		else
			EventQueue.invokeLater(() -> notifyRenamed(res));
	}

	protected void fireRemoved(FileResource res) {
		if(EventQueue.isDispatchThread())
			notifyRemoved(res);
		else
			EventQueue.invokeLater(() -> notifyRemoved(res));
	}

	private void notifyOpened(FileResource res) {
		// Global listeners are notified before suffix listeners for the same event.
		dispatchOpened(listeners.getListenerList(), res);

		if(suffixListeners != null) {
			// Only the suffix from the last dot is looked up, so "Main.txt" reaches the ".txt"
			// listeners.
			EventListenerList list = findSuffixListeners(res.getName());
			if(list != null)
				dispatchOpened(list.getListenerList(), res);
		}
	}

	private void notifyClosed(FileResource res) {
		dispatchClosed(listeners.getListenerList(), res);

		if(suffixListeners != null) {
			EventListenerList list = findSuffixListeners(res.getName());
			if(list != null)
				dispatchClosed(list.getListenerList(), res);
		}
	}

	private void notifySaved(FileResource res) {
		dispatchSaved(listeners.getListenerList(), res);

		if(suffixListeners != null) {
			EventListenerList list = findSuffixListeners(res.getName());
			if(list != null)
				dispatchSaved(list.getListenerList(), res);
		}
	}

	private void notifyChanged(FileResource res) {
		dispatchChanged(listeners.getListenerList(), res);

		if(suffixListeners != null) {
			EventListenerList list = findSuffixListeners(res.getName());
			if(list != null)
				dispatchChanged(list.getListenerList(), res);
		}
	}

	private void notifyRenamed(FileResource res) {
		dispatchRenamed(listeners.getListenerList(), res);

		if(suffixListeners != null) {
			EventListenerList list = findSuffixListeners(res.getName());
			if(list != null)
				dispatchRenamed(list.getListenerList(), res);
		}
	}

	private void notifyRemoved(FileResource res) {
		dispatchRemoved(listeners.getListenerList(), res);

		if(suffixListeners != null) {
			EventListenerList list = findSuffixListeners(res.getName());
			if(list != null)
				dispatchRemoved(list.getListenerList(), res);
		}
	}

	private void dispatchOpened(Object[] listeners, FileResource res) {
		// getListenerList returns class and listener pairs in one flat array; stepping back two at
		// a time from the last pair notifies the most recently added listener first, and an empty
		// array skips the loop. Opened events reach listeners as onComponentAdded.
		for(int i=listeners.length-2; i>=0; i-=2) {
			if(listeners[i] == FormModelListener2.class)
				((FormModelListener2)listeners[i+1]).onComponentAdded(res);
		}
	}

	private void dispatchClosed(Object[] listeners, FileResource res) {
		// Closed events reach listeners as onComponentRemoved.
		for(int i=listeners.length-2; i>=0; i-=2) {
			if(listeners[i] == FormModelListener2.class)
				((FormModelListener2) listeners[i+1]).onComponentRemoved(res);
		}
	}

	private void dispatchSaved(Object[] listeners, FileResource res) {
		// Saved events reach listeners as onComponentMoved.
		for(int i=listeners.length-2; i>=0; i-=2) {
			if(listeners[i] == FormModelListener2.class)
				((FormModelListener2) listeners[i+1]).onComponentMoved(res);
		}
	}

	private void dispatchChanged(Object[] listeners, FileResource res) {
		// Changed events reach listeners as onComponentResized.
		for(int i=listeners.length-2; i>=0; i-=2) {
			if(listeners[i] == FormModelListener2.class)
				((FormModelListener2) listeners[i+1]).onComponentResized(res);
		}
	}

	private void dispatchRenamed(Object[] listeners, FileResource res) {
		// Renamed events reach listeners as onPropertyChanged.
		for(int i=listeners.length-2; i>=0; i-=2) {
			if(listeners[i] == FormModelListener2.class)
				((FormModelListener2) listeners[i+1]).onPropertyChanged(res);
		}
	}

	private void dispatchRemoved(Object[] listeners, FileResource res) {
		// Removed events reach listeners as onSelectionChanged.
		for(int i=listeners.length-2; i>=0; i-=2) {
			if(listeners[i] == FormModelListener2.class)
				((FormModelListener2) listeners[i+1]).onSelectionChanged(res);
		}
	}

	private EventListenerList findSuffixListeners(String fileName) {
		// Uses the last dot, so "a.b.txt" yields ".txt"; a name without a dot has no suffix
		// listeners and gets null.
		int dotPos = fileName.lastIndexOf('.');
		if(dotPos < 0)
			return null;

		String suffix = fileName.substring(dotPos);
		return suffixListeners.get(suffix);
	}
}
