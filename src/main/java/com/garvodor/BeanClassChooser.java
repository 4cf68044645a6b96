/*
 * A Swing panel that lists classes found on a project class path and lets the user pick one or, in
 * multi-select mode, several. setClassPath gets a ClasspathClassFinder and starts a scan; while it
 * runs, a repeating 500 ms timer calls refresh. refresh recomputes the history and model-class
 * matches under the active filter, then filterList applies the search text and rebuilds the list
 * model while keeping the selected class in place. Filter options and the recent-class history
 * live in user preferences. Classpath changes reported by DesignerRegistry start a new scan, or
 * set reloadPending if one is running.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * A {@link JPanel} that allows selecting a bean class.
 * <p>
 * It lists the available bean classes and offers to select only one bean class or several bean classes.
 */
class BeanClassChooser
	extends JPanel
	implements ClassChooserListener
{
	/**
	 * Preference keys, passed through prefKey so that each non-Swing target gets its own settings.
	 */
	private static final String filterEnabledKey = "chooser.beanclass.filterenabled";
	private static final String showInterfacesKey = "chooser.beanclass.showinterfaces";
	private static final String historyKey = "chooser.beanclass.history";

	/**
	 * Shared name that binds the DELETE keystroke in the input map to deleteAction in the action
	 * map.
	 */
	private static final String removeActionKey = "remove";

	/**
	 * Toolkit context that decides the preference key suffix; null means unsuffixed keys.
	 */
	private final ClassContext target;
	private FormProject classPath;
	/**
	 * Assigned only in setClassPath, so startScan and refresh need setClassPath to have run first.
	 */
	ClasspathClassFinder classFinder;
	final ClassListCellRenderer listRenderer;

	/**
	 * The classpath listener starts a new scan only while this is null; otherwise it just sets
	 * reloadPending.
	 */
	BackgroundTask<Object> scanTask;
	/**
	 * History classes that pass the active filter, before the search text is applied; filterList
	 * uses them as the first list section.
	 */
	ClassDescriptor[] matchingClasses = ClassDescriptor.EMPTY;
	Timer refreshTimer;
	/**
	 * Records a classpath change that arrived while a scan was still running.
	 */
	boolean reloadPending;
	/**
	 * Stored history in reverse of its preference order, filled in the constructor.
	 */
	String[] historyNames;
	/**
	 * Distinct class names collected from the model by setClassNames.
	 */
	private String[] classNames;
	/**
	 * Finder results for classNames under the active filter, sorted with classEntryComparator.
	 */
	private ClassDescriptor[] allMatchingClasses = ClassDescriptor.EMPTY;

	/**
	 * Filter given by the caller; activeFilter is derived from it by updateActiveFilter.
	 */
	private ComponentType baseFilter = ComponentType.JAVA_BEAN;
	private ComponentType activeFilter = ComponentType.JAVA_BEAN;
	/**
	 * Original label text, captured before updateFilterLabel replaces the label content.
	 */
	private final String filterLabelText;

	final RecentBeanClassAction deleteAction = new RecentBeanClassAction( this );

	// used to sort class list
	private final ClassEntryComparator classEntryComparator = new ClassEntryComparator();

	private final PropertyChangeListener classpathListener = event -> {
		// react on classpath and static classpath changes
		String propertyName = event.getPropertyName();
		// Other registry properties are ignored, so unrelated changes never trigger a rescan.
		if( !propertyName.equals( "classpath" ) && !propertyName.equals( "staticClasspath" ) )
			return;

		// Without a class path there is no classFinder yet, and startScan would dereference it.
		if( classPath == null )
			return;

		if( scanTask == null )
			startScan();
		else
			reloadPending = true;

		updateSelectionState();
	};

	@SuppressWarnings("unused")
	private BeanClassChooser() {
		this( null );
	}

	BeanClassChooser( ClassContext target )
	{
		this.target = target;
		initComponents();
		if( ColorUtils.isAqua() )
		{
			setOpaque( false );
			cancelPanel.setOpaque( false );
		}

		// highlight the part in parentheses of the search label
		String text = searchLabel.getText();
		// Example: for "ab (cd)" start is 3 and end is 6, so the HINT range covers 4 characters,
		// including both parentheses.
		int start = text.indexOf( '(' );
		int end = text.lastIndexOf( ')' );
		if( start >= 0 && start < end )
			searchLabel.setIconSpecs( new ColorRange[] { new ColorRange( start, end - start + 1, StyleSpec.HINT ) } );

		// react on changes in search field
		searchField.addTextChangeListener( e -> filterList() );

		// connect search field with class list
		FocusUtils.delegateNavigation( searchField, () -> classList );

		// use this to display current filter
		filterLabelText = filterLabel.getText();

		// restore filter settings
		Preferences preferences = DesignerSettings.getUserPreferences();
		// The defaults here (filter on, interfaces off) must match the defaults in
		// putBooleanOrRemove below, which removes a key when its value equals the default.
		filterMenuItem.setSelected( preferences.getBoolean( prefKey( filterEnabledKey ), true ) );
		showInterfacesMenuItem.setSelected( preferences.getBoolean( prefKey( showInterfacesKey ), false ) );

		// display popup menu with filter settings
		optionsButton.addActionListener( e -> optionsMenu.show( optionsButton, 0, optionsButton.getHeight() ) );

		// react on filter changes
		ActionListener filterListener = e -> {
			// The label and active filter must be updated before refresh, because refresh queries
			// the finder with activeFilter.
			updateFilterLabel();
			updateActiveFilter();

			refresh();

			// store filter settings
			PreferencesUtils.putBooleanOrRemove( preferences, prefKey( filterEnabledKey ), filterMenuItem.isSelected(), true );
			PreferencesUtils.putBooleanOrRemove( preferences, prefKey( showInterfacesKey ), showInterfacesMenuItem.isSelected(), false );

			ChangeNotifier.notifyChanged( this );
		};
		filterMenuItem.addActionListener( filterListener );
		showInterfacesMenuItem.addActionListener( filterListener );

		// create and use class list cell renderer
		listRenderer = new ClassListCellRenderer();
		classList.setCellRenderer( listRenderer );

		// react on changes in class list
		classList.addListSelectionListener( e -> {
			// Skips intermediate events while a selection drag is in progress, so listeners see
			// only the final selection.
			if( e.getValueIsAdjusting() )
				return;
			updateSelectionState();
		} );

		// handle mouse events in class list
		classList.addMouseListener( new ClassListMouseHandler( this ) );

		// remove recent entries from class list if DELETE pressed
		classList.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), removeActionKey );
		classList.getActionMap().put( removeActionKey, deleteAction );

		// handle cancel scan button
		cancelButton.addActionListener( e -> {
			if( scanTask != null )
				scanTask.cancel();
		} );

		// restore history
		String[] historyList = PreferencesUtils.getStringArray( preferences, prefKey( historyKey ) );
		// Copies the stored list in reverse order; for example, stored [A, B, C] becomes [C, B,
		// A].
		historyNames = new String[historyList.length];
		int i = historyNames.length - 1;
		for( String name : historyList )
			historyNames[i--] = name;

		// Registered for the panel's lifetime and removed again in removeNotify.
		DesignerRegistry.addPropertyChangeListener( classpathListener );
	}

	/**
	 * Looks up the history names through the finder, keeping only classes that the active filter
	 * accepts.
	 */
	private void updateHistoryMatches() {
		matchingClasses = classFinder.findClasses( historyNames, new ClassKindResolver( activeFilter, null, null ) );
	}

	/**
	 * Stops the refresh timer and cancels a running scan so that neither keeps working for a panel
	 * that has left the component hierarchy.
	 */
	@Override
	public void removeNotify() {
		super.removeNotify();

		DesignerRegistry.removePropertyChangeListener( classpathListener );

		if( refreshTimer != null )
			refreshTimer.stop();
		if( scanTask != null )
			scanTask.cancel();
	}

	/**
	 * Passing the same instance again is a no-op, so no redundant rescan happens. Otherwise the
	 * finder is shared with the renderer and a new scan starts.
	 */
	void setClassPath( FormProject classPath )
	{
		if( this.classPath == classPath )
			return;

		this.classPath = classPath;

		classFinder = ClasspathClassFinder.getInstance( classPath );
		listRenderer.setClassFinder( classFinder );

		startScan();
	}

	/**
	 * Collects the item class names of the children of every model item. A null model yields an
	 * empty array, and the HashSet drops duplicates, so order is lost until updateAllMatches sorts
	 * the results.
	 */
	void setClassNames( ComponentModel model )
	{
		if( model == null ) {
			classNames = new String[0];
			return;
		}

		// collect class names
		HashSet<String> classNames = new HashSet<>( 100 );
		int itemCount = model.getItemCount();
		for( int i = 0; i < itemCount; i++ ) {
			FormElement item = model.getItem( i );
			int childCount = item.getChildCount();
			for( int j = 0; j < childCount; j++ )
				classNames.add( item.getChild( j ).getItemClassName() );
		}

		this.classNames = classNames.toArray( new String[classNames.size()] );
	}

	private void updateAllMatches() {
		allMatchingClasses = classFinder.findClasses(
			classNames, new ClassKindResolver( activeFilter, null, null ) );
		Arrays.sort( allMatchingClasses, classEntryComparator );
	}

	/**
	 * Unlike the options menu listener, these setters update the label and active filter but
	 * neither refresh the list nor store preferences.
	 */
	void setBaseFilter( ComponentType baseFilter )
	{
		this.baseFilter = baseFilter;

		updateFilterLabel();
		updateActiveFilter();
	}

	void setFilterEnabled( boolean filterEnabled ) {
		filterMenuItem.setSelected( filterEnabled );
		updateFilterLabel();
		updateActiveFilter();
	}

	void setShowInterfaces( boolean showInterfaces ) {
		showInterfacesMenuItem.setSelected( showInterfaces );
		updateFilterLabel();
		updateActiveFilter();
	}

	private void updateActiveFilter()
	{
		// When the filter is turned off, CLASS_KIND replaces the base filter; the interfaces
		// option then wraps whichever filter results in a MaskedFilter.
		activeFilter = filterMenuItem.isSelected() ? baseFilter : ComponentType.CLASS_KIND;
		if( showInterfacesMenuItem.isSelected() )
			activeFilter = new MaskedFilter( activeFilter );
	}

	private void updateFilterLabel()
	{
		// The filter name is appended with style flags 16 instead of 0 when the filter is
		// disabled, so the label still names the base filter.
		String filterName = (baseFilter.label != null) ? baseFilter.label : "none";
		StyledTextBuilder text = new StyledTextBuilder();
		text.beginStyle( StyleSpec.HINT );
		text.appendString( filterLabelText ).appendChar( ' ' );
		text.appendWithStyleFlags( filterName, filterMenuItem.isSelected() ? 0 : 16 );
		if( showInterfacesMenuItem.isSelected() )
			text.appendString( ", interfaces" );
		text.endStyle();
		filterLabel.setLabelContent( text );
		filterLabel.repaint();
	}

	String getClassName()
	{
		ClassDescriptor selected = classList.getSelectedValue();
		// Returns null when nothing is selected; with multiple selection this is the value
		// getSelectedValue reports.
		return (selected != null) ? selected.className : null;
	}

	String[] getSelectedClassNames()
	{
		// Names come back in list order; with no selection the array is empty.
		List<ClassDescriptor> selectedValuesList = classList.getSelectedValuesList();
		String[] selected = new String[selectedValuesList.size()];
		for( int i = 0; i < selected.length; i ++ )
			selected[i] = selectedValuesList.get( i ).className;

		return selected;
	}

	boolean isMultiSelect() {
		return classList.getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	}

	void setMultiSelect( boolean multiSelect ) {
		classList.setSelectionMode(
			multiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION );
	}

	/**
	 * Removes any existing occurrence before adding, so the stored history never holds a class
	 * twice. Only the preferences are updated; historyNames keeps its constructor contents.
	 */
	void addToHistory()
	{
		String className = getClassName();
		// An absent or empty class name leaves the history unchanged.
		if( className == null || className.length() <= 0 )
			return;

		Preferences preferences = DesignerSettings.getUserPreferences();
		String[] entries = PreferencesUtils.getStringArray( preferences, prefKey( historyKey ) );

		entries = (String[]) StringUtils.remove( entries, className );
		entries = StringUtils.add( entries, className );

		PreferencesUtils.putStringArray( preferences, prefKey( historyKey ), entries );
	}

	void addChangeListener( ChangeListener l ) {
		// Uses the JComponent listenerList, which fireSelectionChanged and fireChanged read by
		// listener type.
		listenerList.add( ChangeListener.class, l );
	}

	void removeChangeListener( ChangeListener l ) {
		listenerList.remove( ChangeListener.class, l );
	}

	void addActionListener( ActionListener l ) {
		listenerList.add( ActionListener.class, l );
	}

	void removeActionListener( ActionListener l ) {
		listenerList.remove( ActionListener.class, l );
	}

	/**
	 * Notifies ChangeListeners; it runs on every finished selection change and after each refresh.
	 */
	private void fireSelectionChanged()
	{
		ChangeNotifier2.fireStateChanged( listenerList, this );
	}

	/**
	 * Notifies ActionListeners, kept separate from selection changes.
	 */
	final void fireChanged()
	{
		ChangeNotifier2.fireActionPerformed( listenerList, this );
	}

	/**
	 * Needs classFinder to be set. The finder is reset, the scan task started, and the repeating
	 * Swing timer refreshes the list every 500 ms so classes appear while the scan is still
	 * running. The spinner and cancel panel show progress.
	 */
	final void startScan()
	{
		// create timer to refresh (filter) class list periodically
		refreshTimer = new Timer( 500, e -> refresh() );

		classFinder.reset();

		// create and start task to scan class path
		scanTask = new LoadTask( this );
		scanTask.start();

		// show progress
		refreshTimer.start();
		progressSpinner.setSpinning( true );

		cancelPanel.setVisible( true );

		// refresh and focus search field later
		EventQueue.invokeLater( () -> {
			// Deferred with invokeLater so the first refresh and the focus request run after the
			// current event has been handled.
			refresh();

			// set focus to search field
			searchField.requestFocusInWindow();
		} );
	}

	/**
	 * The history and all-class matches must be recomputed first because filterList reads both
	 * arrays; updating the selection state last lets the OK indicator and listeners see the new
	 * list.
	 */
	final void refresh()
	{
		// update matching classes list
		updateHistoryMatches();
		updateAllMatches();
		filterList();
		updateSelectionState();
	}

	@Override
	public void showStatus( String s )
	{
		// Posts the update to the event dispatch thread, so a caller on any thread can report
		// status.
		EventQueue.invokeLater( () -> {
			String message = Messages.format( 2052, new Object[] { s } );
			statusLabel.setText( message );
			statusLabel.setToolTipText( message );
		} );
	}

	private void filterList()
	{
		// apply pattern to matching classes
		ClassDescriptor[] newClasses = matchingClasses;
		// With an empty search text only the history section is shown; the other two sections stay
		// null.
		ClassDescriptor[] newHistoryClasses = null;
		ClassDescriptor[] newAllClasses = null;
		String searchText = searchField.getText();
		if( searchText.length() > 0 )
		{
			Matcher2 searchPattern;
			// Text that starts with an uppercase letter and has no wildcard uses camel case
			// matching. For example, "JBu" is matched as camel case, while "jbu" becomes the
			// wildcard pattern "jbu*".
			if( Character.isUpperCase( searchText.charAt( 0 ) ) &&
				searchText.indexOf( '*' ) < 0 &&
				searchText.indexOf( '?' ) < 0 )
				searchPattern = new CamelCaseMatcher( searchText );
			else
				searchPattern = new WildcardMatcher( toFilterPattern( searchText ), true, false );

			newClasses = filterClasses( matchingClasses, searchPattern );
			newAllClasses = filterClasses( allMatchingClasses, searchPattern );

			// This section comes straight from the finder, queried with both the active filter and
			// the search pattern, and is sorted like the other finder results.
			newHistoryClasses = classFinder.findClasses(
				new ClassKindResolver( activeFilter, null, searchPattern ) );
			Arrays.sort( newHistoryClasses, classEntryComparator );

			// do not highlight matching names if search field contains whole match (e.g. '*')
			listRenderer.matcher = !searchText.trim().equals( "*" ) ? searchPattern : null;
		} else
			listRenderer.matcher = null;

		int selectionIndex = 0;
		Rectangle viewRect = null;
		Rectangle cellBounds = null;
		// The old model is needed to skip identical rebuilds and to carry the selected class over
		// to the new model.
		if( classList.getModel() instanceof BeanListModel ) {
			BeanListModel oldModel = (BeanListModel) classList.getModel();

			// nothing to do if model did not change
			if( Arrays.equals( newClasses, oldModel.classes ) &&
				Arrays.equals( newHistoryClasses, oldModel.matches ) &&
				Arrays.equals( newAllClasses, oldModel.allMatches ) )
			{
				classList.repaint();
				return;
			}

			// remember selection
			int oldSelectionIndex = classList.getSelectedIndex();
			if( oldSelectionIndex >= 0 )
			{
				// The new model concatenates three sections: classes, then matches, then
				// allMatches. For example, 3 classes and 5 matches give offsets 3 and 8, so the
				// third entry of the all section becomes list index 10.
				int newHistoryOffset = newClasses.length;
				int newAllOffset = newHistoryOffset + (newHistoryClasses != null ? newHistoryClasses.length : 0);

				String selectedClass = oldModel.getClassAt( oldSelectionIndex ).className;
				// First searches the section that held the old selection, so a class listed in two
				// sections stays in the same section.
				if( oldSelectionIndex < oldModel.classes.length )
				{
					// search selected class in new classes list
					selectionIndex = indexOfClass( newClasses, 0, selectedClass );
				}
				else if( oldSelectionIndex < oldModel.classes.length + oldModel.matches.length )
				{
					// search selected class in new history list
					selectionIndex = indexOfClass( newHistoryClasses, newHistoryOffset, selectedClass );
				}
				else
				{
					// search selected class in new all list
					selectionIndex = indexOfClass( newAllClasses, newAllOffset, selectedClass );
				}

				// If the class left its section, any section that still contains it is accepted,
				// searched in list order.
				if( selectionIndex < 0 )
				{
					// search selected class in new class list
					selectionIndex = indexOfClass( newClasses, 0, selectedClass );

					// search selected class in new history list
					if( selectionIndex < 0 )
						selectionIndex = indexOfClass( newHistoryClasses, newHistoryOffset, selectedClass );

					// search selected class in new all list
					if( selectionIndex < 0 )
						selectionIndex = indexOfClass( newAllClasses, newAllOffset, selectedClass );
				}

				// The viewport and the old cell bounds are kept only when the class was found;
				// otherwise the selection falls back to the first row.
				if( selectionIndex >= 0 )
				{
					viewRect = listScrollPane.getViewport().getViewRect();
					cellBounds = classList.getCellBounds( oldSelectionIndex, oldSelectionIndex );
				} else
					selectionIndex = 0;
			}
		}

		// update list
		BeanListModel newModel = new BeanListModel(
			newClasses, newHistoryClasses, newAllClasses, classPath.getFileName() );
		classList.setModel( newModel );

		// restore selection
		if( newModel.getSize() > 0 && selectionIndex >= 0 )
		{
			classList.setSelectedIndex( selectionIndex );

			// determine scroll position to try to make same class visible at same view position as before
			if( viewRect != null && cellBounds != null )
			{
				Rectangle newCellBounds = classList.getCellBounds( selectionIndex, selectionIndex );
				if( newCellBounds != null )
				{
					// Keeps the row at the same distance from the viewport top. For example, an
					// old cell at y=200 in a view starting at y=150 sat 50 pixels down; a new cell
					// at y=400 gives newY=350, so it again shows 50 pixels down.
					int newY = newCellBounds.y - (cellBounds.y - viewRect.y);
					Rectangle newViewRect = new Rectangle( viewRect.x, newY, viewRect.width, viewRect.height );
					classList.scrollRectToVisible( newViewRect );
				} else
					classList.ensureIndexIsVisible( selectionIndex );
			} else
				classList.ensureIndexIsVisible( selectionIndex );
		}
	}

	/**
	 * Tests each descriptor's name field, not className, and keeps the original order.
	 */
	private static ClassDescriptor[] filterClasses( ClassDescriptor[] classArray, Matcher2 searchPattern )
	{
		ArrayList<ClassDescriptor> result = new ArrayList<>();
		for( ClassDescriptor desc : classArray )
		{
			if( searchPattern.matches( desc.name ) )
				result.add( desc );
		}

		return result.toArray( new ClassDescriptor[result.size()] );
	}

	/**
	 * Returns offset plus the position of the first descriptor with an equal className, so the
	 * result is a model index; a null array or no match gives -1.
	 */
	private static int indexOfClass( ClassDescriptor[] classArray, int offset, String className )
	{
		if( classArray == null )
			return -1;

		for( int i = 0; i < classArray.length; i++ )
		{
			if( className.equals( classArray[i].className ) )
				return offset + i;
		}
		return -1;
	}

	/**
	 * Needs a non-empty pattern, which filterList guarantees. For example, "Foo" becomes "Foo*",
	 * "Foo<" becomes exactly "Foo", "*Foo*" stays as it is, and " Foo " is trimmed to "Foo"
	 * without a wildcard.
	 */
	private String toFilterPattern( String pattern )
	{
		int len = pattern.length();
		switch( pattern.charAt( len - 1 ) )
		{
			case '*':
				return pattern;
			case '<':
				return pattern.substring( 0, len - 1 ); // remove '<'
			case ' ':
				return pattern.trim(); // remove trailing spaces
			default:
				return pattern + '*'; // append '*'
		}
	}

	private void updateSelectionState()
	{
		updateOkState();
		fireSelectionChanged();
	}

	/**
	 * Error indicator 0 is set while nothing is selected and cleared once a row is selected.
	 */
	private void updateOkState()
	{
		if( classList.getSelectedIndex() >= 0 )
			OkButtonUtils.clearIndicator( this, 0 );
		else
			OkButtonUtils.setIndicator( this, 0, Status.ERROR );
	}

	/**
	 * Needs 0 <= index < length. It copies the prefix and then the suffix shifted left by one; for
	 * example, [A, B, C] with index 1 gives [A, C].
	 */
	static ClassDescriptor[] removeAt( ClassDescriptor[] array, int index )
	{
		ClassDescriptor[] newArray = new ClassDescriptor[array.length - 1];
		System.arraycopy( array, 0, newArray, 0, index );
		System.arraycopy( array, index + 1, newArray, index, array.length - index - 1 );
		return newArray;
	}

	/**
	 * A null target or the Swing toolkit uses the bare key; any other target appends a dot and its
	 * lowercase name, so a target named "Xyz" gives "chooser.beanclass.history.xyz".
	 */
	final String prefKey( String key )
	{
		if( target == null || target == ToolkitRegistry.getSwingToolkit() )
			return key;
		return key + '.' + target.getName().toLowerCase();
	}

	/**
	 * Must run before the constructor touches any UI field. The MigLayout rows are: search label,
	 * search field, list label row (shared with the filter label and options button), list
	 * (minimum 50, preferred 250, growing), then the cancel panel with no gap.
	 */
	private void initComponents() {
		this.searchLabel = new MnemonicLabel();
		this.searchField = new SearchField();
		MnemonicLabel classListLabel = new MnemonicLabel();
		this.filterLabel = new MnemonicLabel();
		this.optionsButton = new ActionButton();
		this.listScrollPane = new JScrollPane();
		this.classList = new ClassList<>();
		this.cancelPanel = new JPanel();
		this.progressSpinner = new BusyIndicator();
		this.statusLabel = new JLabel();
		NonFloatingToolBar toolBar = new NonFloatingToolBar();
		this.cancelButton = new ToolButton();
		this.optionsMenu = new JPopupMenu();
		this.filterMenuItem = new JCheckBoxMenuItem();
		this.showInterfacesMenuItem = new JCheckBoxMenuItem();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			"[grow,fill]",
			"[][][][50:250,grow,fill]0[]"));

		//---- searchLabel ----
		this.searchLabel.setTextWithMnemonic("&Search for class name (? = any character, * = any String, or camel case):");
		this.searchLabel.setLabelFor(this.searchField);
		add(this.searchLabel, "cell 0 0");
		this.searchField.setSuggestions(null);
		add(this.searchField, "cell 0 1");

		//---- classListLabel ----
		classListLabel.setTextWithMnemonic("&Matching classes:");
		classListLabel.setLabelFor(this.classList);
		add(classListLabel, "cell 0 2");

		//---- filterLabel ----
		this.filterLabel.setText("Filter:");
		add(this.filterLabel, "cell 0 2,alignx right,growx 0");

		//---- optionsButton ----
		this.optionsButton.setIcon(Icons.loadIcon("com/formdev/toolkit/resources/view_menu.png"));
		this.optionsButton.setRollover(true);
		this.optionsButton.setFocusable(false);
		this.optionsButton.setSquare(true);
		this.optionsButton.setMargin(new Insets(0, 0, 0, 0));
		this.optionsButton.setFlat(true);
		add(this.optionsButton, "cell 0 2,alignx right,growx 0");

		//======== listScrollPane ========
		{
			this.listScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

			//---- classList ----
			this.classList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			this.classList.setFixedCellWidth(100);
			this.classList.setVisibleRowCount(15);
			this.listScrollPane.setViewportView(this.classList);
		}
		add(this.listScrollPane, "cell 0 3");

		//======== cancelPanel ========
		{
			this.cancelPanel.setLayout(new MigLayout(
				"insets 0",
				"[fill][grow,fill][fill]",
				"rel[center]"));
			this.cancelPanel.add(this.progressSpinner, "cell 0 0");
			this.cancelPanel.add(this.statusLabel, "cell 1 0,wmin 200");

			//======== toolBar ========
			{
				toolBar.setBorder(null);

				//---- cancelButton ----
				this.cancelButton.setIcon(Icons.loadIcon("com/formdev/toolkit/resources/actions/cancel.png"));
				this.cancelButton.setToolTipText("Cancel");
				toolBar.add(this.cancelButton);
			}
			this.cancelPanel.add(toolBar, "cell 2 0");
		}
		add(this.cancelPanel, "cell 0 4");

		//---- filterMenuItem ----
		this.filterMenuItem.setText("Use Filter");
		this.optionsMenu.add(this.filterMenuItem);

		//---- showInterfacesMenuItem ----
		this.showInterfacesMenuItem.setText("Show Interfaces");
		this.optionsMenu.add(this.showInterfacesMenuItem);
	}

	private MnemonicLabel searchLabel;
	private SearchField searchField;
	private MnemonicLabel filterLabel;
	private ActionButton optionsButton;
	private JScrollPane listScrollPane;
	ClassList<ClassDescriptor> classList;
	JPanel cancelPanel;
	BusyIndicator progressSpinner;
	private JLabel statusLabel;
	private ToolButton cancelButton;
	private JPopupMenu optionsMenu;
	private JCheckBoxMenuItem filterMenuItem;
	private JCheckBoxMenuItem showInterfacesMenuItem;
}
