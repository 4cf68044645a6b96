/*
 * Builds the designer's main panel. The constructor creates every action and nests four
 * MultiSplitPanels around the tabbed pane. initialize, which needs the frame, adds the focus and
 * tab listeners and restores the perspective and bindings visibility from preferences. Each
 * FormTab holds one form and loads it when first selected. Tab changes run updateState, which
 * hands the active tab's design context to the form-bound actions through BoundContext, fills the
 * views and enables actions. Project commands first ask to close all forms, then close them and
 * switch the project through setProject. Recent files and projects are written to preferences
 * whenever they change.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The designer of the main window: the tabs of the open forms, the views of the active form
 * (structure, properties, bindings and error log) arranged by the perspective, the current
 * project, the recent forms and projects, and the actions of the menus and the tool bar.
 * <p>
 * The main frame takes the action fields by their place in the menus and the tool bar; the job of
 * each follows from the string table entry of its action, not from the field's name, e.g.
 * {@link #openFormAction} opens forms and {@link #saveAction} saves the active form.
 */
class FormDesigner
	extends JPanel
{
	//---- File menu: project ----
	/** New Project. */
	final Action newProjectAction;
	/** Open Project. */
	final Action openProjectAction;
	/** Reopen Project: the recent projects. */
	final FileListModel reopenProjectAction;
	/** Project Properties. */
	final Action projectPropertiesAction;
	/** Close Project. */
	final Action closeProjectAction;

	//---- File menu: forms ----
	/** New Form. */
	final Action newFormAction;
	/** Open Form. */
	final Action openFormAction;
	/** Reopen Form: the recent forms. */
	final FileListModel reopenFormAction;
	/** Close. */
	final Action closeAction;
	/** Close All. */
	final Action closeAllAction;
	/** Save. */
	final Action saveAction;
	/** Save As. */
	final Action saveAsAction;
	/** Save All. */
	final Action saveAllAction;
	/** Import. */
	final Action importAction;

	//---- Edit menu ----
	final Action undoAction;
	final Action redoAction;
	final Action cutAction;
	final Action copyAction;
	final Action pasteAction;
	/** Rename. */
	final Action renameAction;
	/** Delete. */
	final Action deleteAction;

	//---- view and form ----
	/** Refresh Designer. */
	final Action refreshDesignerAction;
	/** Classic Layout. */
	final Action classicLayoutAction;
	/** Wide Layout. */
	final Action wideLayoutAction;
	/** Test Form. */
	final Action testFormAction;
	/** Localize, New Locale, Delete Locale, Externalize Strings and Internalize Strings. */
	final Action localizeAction;
	final Action newLocaleAction;
	final Action deleteLocaleAction;
	final Action externalizeStringsAction;
	final Action internalizeStringsAction;
	/** Generate Java Code. */
	final Action generateAction;
	/** The look and feel of the active form's design view. */
	final ActionList lookAndFeelAction;

	//---- window menu ----
	/** Activate Designer, Structure, Properties, Bindings and Error Log. */
	final Action activateDesignerAction;
	final Action activateStructureAction;
	final Action activatePropertiesAction;
	final Action activateBindingsAction;
	final Action activateErrorLogAction;
	/** Next Form. */
	final Action nextFormAction;
	/** Previous Form. */
	final Action previousFormAction;
	/** Preferences. */
	final Action showPreferencesAction;

	//---- tool bar only ----
	/** Show Bindings View. */
	final BaseAction showBindingsAction;
	/** The other test form commands. */
	final ActionList testFormOptionsAction;
	/**
	 * The tool bar shows this only where {@link FeatureSupport#isExtraActionAvailable()}; no
	 * action of that kind is known, so it stays null.
	 */
	Action extraAction;
	/** The tool bar button of {@link #generateAction}. */
	JButton generateButton;

	final WorkspaceTabbedPane tabbedPane = new WorkspaceTabbedPane();
	/**
	 * Pushed by openForm on every open; its change listener keeps the preferences in step.
	 */
	final RecentList<String> recentFiles = new RecentList<>();
	private final RecentList<String> recentProjects = new RecentList<>();
	/** The current project, or null; the target whose form project the tabs use. */
	Project projectKey;
	JFrame frame;
	/**
	 * Shared by all form-bound actions; updateState sets it to the active tab's design context, or
	 * null.
	 */
	final BoundContext beanManager = new BoundContext();

	/** The actions that work on the design context of the active form. */
	private final ArrayList<FormBoundComponent> boundActions = new ArrayList<>();
	private final TitledPanel structurePanel = new TitledPanel();
	private final TitledPanel propertiesPanel = new TitledPanel();
	private final TitledPanel bindingsPanel = new TitledPanel();
	private final TitledPanel errorLogPanel = new TitledPanel();
	/**
	 * sideSplit holds structure and properties and moves with the perspective: it is mainSplit's
	 * first component in the classic layout and bottomSplit's in the wide one. workSplit pairs the
	 * tabs with bottomSplit, and mainSplit holds workSplit.
	 */
	private final MultiSplitPanel sideSplit = new MultiSplitPanel( true );
	private final MultiSplitPanel bottomSplit = new MultiSplitPanel( false );
	private final MultiSplitPanel workSplit = new MultiSplitPanel( true );
	private final MultiSplitPanel mainSplit = new MultiSplitPanel( false );
	/**
	 * Null until initialize calls setPerspective.
	 */
	private Perspective perspective;

	FormDesigner() {
		super( new BorderLayout() );

		Preferences prefs = getPreferences();
		// The lists are filled before their listeners exist, so restoring them doesn't write the
		// same values back.
		recentFiles.setAll( PreferencesUtils.getStringArray( prefs, "recentFiles" ) );
		recentProjects.setAll( PreferencesUtils.getStringArray( prefs, "recentProjects" ) );
		// Each change rewrites the whole list under its key, not just the changed entry.
		recentFiles.addChangeListener( e -> PreferencesUtils.putStringArray( prefs, "recentFiles", recentFiles.toTypedArray( new String[0] ) ) );
		recentProjects.addChangeListener( e -> PreferencesUtils.putStringArray( prefs, "recentProjects", recentProjects.toTypedArray( new String[0] ) ) );

		newProjectAction = new NewProjectAction( this );
		openProjectAction = action( ComponentFlags.ID_OPEN_PROJECT, this::chooseProject );
		reopenProjectAction = new FileListModel( recentProjects ) {
			@Override
			protected void onFileSelected( File file ) {
				// A recent project opens through openProject, so modified forms are offered for
				// saving first.
				openProject( file );
			}
		};
		ComponentFlags.addActionEntry( reopenProjectAction, ComponentFlags.ID_REOPEN_PROJECT );
		projectPropertiesAction = action( ComponentFlags.ID_PROJECT_PROPERTIES, this::editProject );
		closeProjectAction = new CloseProjectAction( this );

		newFormAction = new NewFormAction( this );
		openFormAction = new OpenFilesAction( this );
		reopenFormAction = new RecentFileAction( this, recentFiles );
		// the tool bar's drop-down buttons show the open actions
		reopenProjectAction.setDefaultAction( openProjectAction );
		reopenFormAction.setDefaultAction( openFormAction );
		closeAction = new CloseFormAction( this );
		closeAllAction = action( ComponentFlags.ID_CLOSE_ALL, this::closeAllForms );
		saveAction = new SaveFormAction( this );
		// Wrapped in bound, an action receives the active form's design context from
		// BoundContext.set; the others work on the designer itself.
		saveAsAction = bound( new SaveAsAction( this ) );
		saveAllAction = new SaveAllAction( this );
		importAction = action( ComponentFlags.ID_IMPORT, () -> FormConverterDialog.importForms( this ) );

		undoAction = bound( new UndoAction() );
		redoAction = bound( new RedoAction2() );
		cutAction = bound( new CutAction() );
		copyAction = bound( new CopyToClipboardAction() );
		pasteAction = bound( delegating( "paste-from-clipboard" ) );
		ComponentFlags.addActionEntry( (BaseAction) pasteAction, ComponentFlags.ID_PASTE );
		renameAction = bound( new RenameAction2() );
		deleteAction = bound( new DeleteAction() );

		refreshDesignerAction = bound( new RefreshDesignerAction() );
		classicLayoutAction = new PerspectiveMenuItem( this, Perspective.CLASSIC );
		wideLayoutAction = new PerspectiveMenuItem( this, Perspective.WIDE );
		testFormAction = bound( uiDelegating( "test-form", UiStrings.TEST_FORM_ACTION ) );
		localizeAction = bound( new LocalizeAction() );
		newLocaleAction = bound( new NewLocaleAction() );
		deleteLocaleAction = bound( delegating( "delete-locale" ) );
		UiStrings.installAction( (BaseAction) deleteLocaleAction, UiStrings.DELETE_LOCALE_ACTION );
		externalizeStringsAction = bound( new ExternalizeStringsAction() );
		internalizeStringsAction = bound( new InternalizeStringsAction() );
		// Not bound: it reads the active tab when it runs, and updateState enables it only while a
		// loaded tab is active.
		generateAction = uiAction( UiStrings.GENERATE_JAVA_CODE_ACTION, () -> getActiveTab().generateJava( false ) );
		lookAndFeelAction = new ChangeLookAndFeelAction( this );

		activateDesignerAction = new ActivateDesignerAction( this );
		activateStructureAction = new ActivateStructureAction( this );
		activatePropertiesAction = new ActivatePropertiesAction( this );
		activateBindingsAction = new ActivateBindingsAction( this );
		activateErrorLogAction = new ActivateErrorLogAction( this );
		// Step 1 moves forward; selectPreviousForm passes -1.
		nextFormAction = action( ComponentFlags.ID_NEXT_FORM, () -> selectNextForm( 1 ) );
		previousFormAction = new PreviousFormAction( this );
		showPreferencesAction = new PreferencesAction( this );

		// Toggles against the panel's current visibility. With no active tab the panel stays
		// hidden, so a click only flips the check state and the stored preference.
		showBindingsAction = new DesignerAction( () -> setBindingsVisible( !bindingsPanel.isVisible() ), BaseAction.STYLE_CHECK );
		UiStrings.installAction( showBindingsAction, UiStrings.SHOW_BINDINGS_ACTION );
		testFormOptionsAction = new ActionList( new Action[] {
			bound( uiDelegating( "close-all-test-forms", UiStrings.CLOSE_ALL_TEST_FORMS_ACTION ) ),
			bound( uiDelegating( "auto-close-test-forms", UiStrings.AUTO_CLOSE_TEST_FORMS_ACTION ) ),
			bound( uiDelegating( "show-test-form-size", UiStrings.SHOW_TEST_FORM_SIZE_ACTION ) ) } );
		// Close All Test Forms becomes what the drop-down's main part runs.
		testFormOptionsAction.setDefaultAction( testFormOptionsAction.getAction( 0 ) );

		// views of the active form
		sideSplit.setFirstComponent( structurePanel );
		sideSplit.setCenterComponent( propertiesPanel );
		bottomSplit.setCenterComponent( bindingsPanel );
		bottomSplit.setLastComponent( errorLogPanel );
		workSplit.setCenterComponent( tabbedPane );
		workSplit.setLastComponent( bottomSplit );
		mainSplit.setCenterComponent( workSplit );
		// starting sizes of the views; the user drags them from there
		mainSplit.setFirstSize( 300 );
		sideSplit.setFirstSize( 250 );
		workSplit.setLastSize( 250 );
		bottomSplit.setFirstSize( 550 );
		bottomSplit.setLastSize( 400 );
		add( mainSplit, BorderLayout.CENTER );
	}

	/**
	 * Called once the designer is in its frame.
	 */
	void initialize() {
		// The cast needs a JFrame as window ancestor, so this must run after the panel is placed
		// in its frame.
		frame = (JFrame) SwingUtilities.getWindowAncestor( this );
		// forms changed on disk are reloaded when the frame gets the focus again
		frame.addWindowFocusListener( new WindowAdapter() {
			@Override
			public void windowGainedFocus( WindowEvent e ) {
				refresh();
			}
		} );

		tabbedPane.setCloseButtonsEnabled( true );
		tabbedPane.setFocusTracking( true );
		// The first selection of a tab loads its form; updateState runs afterwards, so the views
		// see the loaded form.
		tabbedPane.addChangeListener( e -> {
			FormTab tab = getActiveTab();
			if( tab != null )
				tab.ensureLoaded();
			updateState();
		} );
		// closing a tab behind the selected one changes no selection, but the actions follow
		tabbedPane.addContainerListener( new ContainerAdapter() {
			@Override
			public void componentRemoved( ContainerEvent e ) {
				updateState();
			}
		} );
		tabbedPane.addTabListener( new TabEventListener() {
			@Override
			public void tabInserted( TabEvent e ) {
				// the close button of the tab
				((FormTab) tabbedPane.getComponentAt( e.getIndex() )).tryClose();
			}

			@Override
			public void tabsChanged( TabEvent e ) {
				// the popup trigger on the tab
				tabbedPane.setSelectedIndex( e.getIndex() );
				JPopupMenu popup = new JPopupMenu();
				popup.add( closeAction );
				popup.add( closeAllAction );
				popup.show( tabbedPane, e.getX(), e.getY() );
			}
		} );

		Preferences prefs = getPreferences();
		// Classic is the default, matching what setPerspective passes when it stores the value.
		setPerspective( PreferencesUtils.getEnum( prefs, "perspective", Perspective.CLASSIC ) );
		// Also writes the value back and syncs showBindingsAction's check state.
		setBindingsVisible( prefs.getBoolean( "showBindings", false ) );
		updateState();
	}

	Preferences getPreferences() {
		return PreferencesProvider.getPreferences();
	}

	/**
	 * The current project, or null; New Form looks up its form project.
	 */
	Project getProject() {
		return projectKey;
	}

	//---- forms ---------------------------------------------------------------

	FormTab getActiveTab() {
		// Null when no tab is open.
		return (FormTab) tabbedPane.getSelectedComponent();
	}

	private FormTab[] getTabs() {
		FormTab[] tabs = new FormTab[tabbedPane.getTabCount()];
		for( int i = 0; i < tabs.length; i++ )
			tabs[i] = (FormTab) tabbedPane.getComponentAt( i );
		return tabs;
	}

	/**
	 * Shows the error and returns null if the form can't be loaded.
	 */
	FormModel loadForm( File file ) {
		try {
			// Classes resolve through the current project's context; projectKey may be null when
			// no project is open.
			return FormFileLoader.loadFile( file, ClassLoaderUtil.getClassLoader( DesignerRegistry.getDesigner().getProjectContext( projectKey ) ) );
		} catch( IOException ex ) {
			MessageDialog.showError( this, null, ex.getMessage() );
			return null;
		}
	}

	/**
	 * Opens the form file in a tab, or selects its tab if it is open already. A tab loads its form
	 * when it is selected for the first time, or now if loadNow.
	 */
	void openForm( File file, boolean select, boolean loadNow ) {
		File absFile = file.getAbsoluteFile();
		FormTab tab = null;
		// Untitled tabs are skipped since their file isn't saved yet; if several tabs match, the
		// last one wins.
		for( FormTab t : getTabs() ) {
			if( !t.untitled && t.file.getAbsoluteFile().equals( absFile ) )
				tab = t;
		}
		if( tab == null ) {
			tab = new FormTab( this, absFile, false, null );
			addTab( tab );
		}
		// Pushed every time, also when the tab already existed.
		recentFiles.push( absFile.getPath() );

		// selecting the tab loads it (the tab listener)
		if( select )
			tabbedPane.setSelectedComponent( tab );
		else if( loadNow )
			tab.ensureLoaded();
	}

	/**
	 * Opens a new form with the given model, unsaved, in a new selected tab.
	 */
	FormContext2 openForm( File file, FormModel model ) {
		// The true flag marks the tab untitled, so the lookup in openForm(File, boolean, boolean)
		// never matches it.
		FormTab tab = new FormTab( this, file, true, model );
		addTab( tab );
		tabbedPane.setSelectedComponent( tab );
		return tab.designer;
	}

	void openFile( File file, boolean select ) {
		openForm( file, select, false );
	}

	/**
	 * Opens a file that is a form by its content, whatever its extension.
	 */
	void openDesignFile( File file, boolean select ) {
		openForm( file, select, false );
	}

	private void addTab( FormTab tab ) {
		// A modified form's title gets a "* " prefix; the tooltip is the file path.
		tabbedPane.addTab( (tab.isModified() ? "* " : "") + tab.getTabTitle(), tab.getTabIcon(), tab, tab.getFilePath() );
		// a tab added behind the selected one changes no selection, yet enables Next/Previous Form
		updateState();
	}

	/**
	 * Asks about each modified form whether to save it; false if the user cancels.
	 */
	boolean canCloseAll() {
		for( FormTab tab : getTabs() ) {
			// Stops at the first cancel; forms asked about before it may already have been saved.
			if( !tab.confirmClose() )
				return false;
		}
		return true;
	}

	/**
	 * Closes all forms without asking and saves the project.
	 */
	void closeAll() {
		for( FormTab tab : getTabs() )
			tab.close();
		saveProject();
	}

	private void closeAllForms() {
		if( canCloseAll() )
			closeAll();
	}

	/**
	 * Closes everything without asking, when the frame must go.
	 */
	void shutdown() {
		closeAll();
	}

	void save() {
		FormTab tab = getActiveTab();
		if( tab != null && tab.designer != null )
			tab.saveIfNeeded();
	}

	/**
	 * Save As of the active form.
	 */
	void saveAs() {
		FormTab tab = getActiveTab();
		if( tab != null && tab.designer != null )
			tab.saveAs();
	}

	/**
	 * Stops at the first form that is not saved.
	 */
	void saveAll() {
		for( FormTab tab : getTabs() ) {
			// Tabs not yet loaded have nothing to save and are skipped; a save that fails or is
			// cancelled stops the rest.
			if( tab.designer != null && !tab.saveIfNeeded() )
				return;
		}
	}

	void close() {
		FormTab tab = getActiveTab();
		if( tab != null )
			tab.tryClose();
	}

	private void selectNextForm( int step ) {
		int count = tabbedPane.getTabCount();
		if( count > 1 )
			tabbedPane.setSelectedIndex( (tabbedPane.getSelectedIndex() + step + count) % count );
	}

	void selectPreviousForm() {
		selectNextForm( -1 );
	}

	/**
	 * Called when the frame is shown: reloads changed forms and activates the active form.
	 */
	void activate() {
		refresh();
		FormTab tab = getActiveTab();
		if( tab != null )
			tab.ensureLoaded();
	}

	/**
	 * Reloads the forms that changed on disk.
	 */
	void refresh() {
		for( FormTab tab : getTabs() )
			tab.reloadIfChanged();
	}

	void updateView() {
		updateState();
	}

	//---- project -------------------------------------------------------------

	private void chooseProject() {
		File[] files = FileChooser.create()
			.setPreferences( getPreferences(), "projectchooser" )
			.setDialogTitle( ComponentFlags.getText( ComponentFlags.ID_OPEN_PROJECT_NAME ) )
			.setAcceptAllFileFilterUsed( false )
			.setFileFilter( new ExtensionFileFilter() {
				@Override
				public String getExtension() {
					return ".jfdproj";
				}

				@Override
				public boolean accept( File f ) {
					return f.isDirectory() || f.getName().endsWith( getExtension() );
				}

				@Override
				public String getDescription() {
					return "Project Files (*" + getExtension() + ")";
				}
			} )
			.showOpenDialog( this );
		if( files.length > 0 )
			openProject( files[0] );
	}

	/**
	 * Closes the forms of the current project, asking to save them, and makes the project file
	 * the current project.
	 */
	void openProject( File file ) {
		Project project = new Project( file );
		// If loading fails nothing changes; if the user cancels saving, the loaded project is
		// dropped and the open forms stay.
		if( !project.load( this ) || !canCloseAll() )
			return;
		closeAll();
		setProject( project );
	}

	/**
	 * Makes the new project, which its dialog has filled, the current project and saves it.
	 */
	void apply( Project project ) {
		// Unlike openProject, the forms are asked about before the new project is written, so a
		// cancel leaves no project file behind.
		if( !canCloseAll() || !project.save( this ) )
			return;
		closeAll();
		setProject( project );
	}

	private void editProject() {
		if( new ProjectPropertiesDialog( this, projectKey ).showDialog() == JOptionPane.OK_OPTION )
			projectKey.save( this );
	}

	void closeProject() {
		if( !canCloseAll() )
			return;
		closeAll();
		setProject( null );
	}

	private void saveProject() {
		// A read-only project is never written; with no project nothing is saved.
		if( projectKey != null && !projectKey.isReadOnly() )
			projectKey.save( this );
	}

	private void setProject( Project project ) {
		Project oldProject = projectKey;
		projectKey = project;
		// The environment's target follows the project only when the registered designer is a
		// DesignerEnvironment.
		if( DesignerRegistry.getDesigner() instanceof DesignerEnvironment )
			((DesignerEnvironment) DesignerRegistry.getDesigner()).setTarget( project );
		if( project != null )
			recentProjects.push( project.getFile().getPath() );
		// A null project clears the selection in the Reopen Project list.
		reopenProjectAction.setSelectedFile( (project != null) ? project.getFile() : null );

		firePropertyChange( "project", oldProject, project );
		updateState();
	}

	//---- views ---------------------------------------------------------------

	Perspective getPerspective() {
		return perspective;
	}

	/**
	 * Classic: structure and properties beside the forms; wide: below them, left of the bindings
	 * and the error log.
	 */
	void setPerspective( Perspective perspective ) {
		Perspective oldPerspective = this.perspective;
		this.perspective = perspective;
		boolean classic = (perspective == Perspective.CLASSIC);
		sideSplit.setVertical( classic );
		mainSplit.setFirstComponent( classic ? sideSplit : null );
		bottomSplit.setFirstComponent( classic ? null : sideSplit );
		revalidate();
		repaint();

		// CLASSIC is passed as the default, matching the default read in initialize.
		PreferencesUtils.putEnumOrRemove( getPreferences(), "perspective", perspective, Perspective.CLASSIC );
		firePropertyChange( "perspective", oldPerspective, perspective );
	}

	private void setBindingsVisible( boolean visible ) {
		// The panel shows only with an active tab, but the choice is kept in the action and the
		// preferences either way.
		bindingsPanel.setVisible( visible && getActiveTab() != null );
		showBindingsAction.setSelected( visible );
		getPreferences().putBoolean( "showBindings", visible );
		revalidate();
	}

	/**
	 * Shows the error log of the active form, unless it is empty.
	 */
	void showErrorLog() {
		FormTab tab = getActiveTab();
		// Unlike activateErrorLog, an empty log is hidden here.
		errorLogPanel.setVisible( tab != null && tab.errorLog != null && !tab.errorLog.isEmpty() );
		revalidate();
	}

	void activateDesigner() {
		FormTab tab = getActiveTab();
		if( tab != null && tab.designer != null )
			tab.designer.requestFocusInWindow();
	}

	void activateStructure() {
		activateView( structurePanel );
	}

	void activateProperties() {
		activateView( propertiesPanel );
	}

	void activateBindings() {
		setBindingsVisible( true );
		activateView( bindingsPanel );
	}

	void activateErrorLog() {
		FormTab tab = getActiveTab();
		// Shown even when empty, so the user can focus it on request.
		errorLogPanel.setVisible( tab != null && tab.errorLog != null );
		revalidate();
		activateView( errorLogPanel );
	}

	private void activateView( TitledPanel panel ) {
		// Focus goes only to a visible panel whose content is set; otherwise the request does
		// nothing.
		if( panel.isVisible() && panel.getContent() != null )
			((Component) panel.getContent()).requestFocus();
	}

	/**
	 * Hands the active form to the actions and the views, and enables the actions that need a form
	 * or a project.
	 */
	void updateState() {
		FormTab tab = getActiveTab();
		boolean loaded = (tab != null && tab.designer != null);
		// A tab that isn't loaded yet counts as no form, so bound actions get null and have
		// nothing to act on.
		beanManager.set( loaded ? tab.designer : null );

		structurePanel.setVisible( loaded );
		propertiesPanel.setVisible( loaded );
		// Contents change only for a loaded tab; otherwise the old contents stay in place while
		// the panels are hidden.
		if( loaded ) {
			structurePanel.setContent( tab.designerActions );
			propertiesPanel.setContent( (ListenableView) tab.palette );
			bindingsPanel.setContent( (ListenableView) tab.inspector );
			errorLogPanel.setContent( tab.errorLog );
		}
		bindingsPanel.setVisible( loaded && showBindingsAction.isSelected() );
		// loaded is checked first, so tab.errorLog is read only when a loaded tab is active.
		errorLogPanel.setVisible( loaded && !tab.errorLog.isEmpty() );

		boolean anyModified = false;
		// Counts every tab, loaded or not, so Save All is enabled while any form is modified.
		for( FormTab t : getTabs() )
			anyModified |= t.isModified();
		closeAction.setEnabled( tab != null );
		closeAllAction.setEnabled( tab != null );
		saveAction.setEnabled( loaded && tab.isModified() );
		saveAllAction.setEnabled( anyModified );
		generateAction.setEnabled( loaded );
		for( Action a : new Action[] { activateDesignerAction, activateStructureAction, activatePropertiesAction, activateBindingsAction, activateErrorLogAction } )
			a.setEnabled( loaded );
		// Switching forms needs at least two tabs, matching the guard in selectNextForm.
		nextFormAction.setEnabled( tabbedPane.getTabCount() > 1 );
		previousFormAction.setEnabled( tabbedPane.getTabCount() > 1 );
		projectPropertiesAction.setEnabled( projectKey != null );
		closeProjectAction.setEnabled( projectKey != null );

		revalidate();
		repaint();
	}

	//---- actions -------------------------------------------------------------

	private <T extends FormBoundComponent> T bound( T action ) {
		boundActions.add( action );
		return action;
	}

	/**
	 * action and uiAction differ only in where the text comes from: ComponentFlags entries or
	 * UiStrings.
	 */
	private static BaseAction action( int flagsId, Runnable command ) {
		BaseAction action = new DesignerAction( command, 0 );
		ComponentFlags.addActionEntry( action, flagsId );
		return action;
	}

	private static BaseAction uiAction( int stringsId, Runnable command ) {
		BaseAction action = new DesignerAction( command, 0 );
		UiStrings.installAction( action, stringsId );
		return action;
	}

	/**
	 * An action that the design context of the active form holds under the given key.
	 */
	private static DelegatingAction2 delegating( String actionKey ) {
		return new DelegatingAction2( actionKey ) {};
	}

	private static DelegatingAction2 uiDelegating( String actionKey, int stringsId ) {
		DelegatingAction2 action = delegating( actionKey );
		UiStrings.installAction( action, stringsId );
		return action;
	}

	/**
	 * Action that runs a command of the designer.
	 */
	private static class DesignerAction
		extends BaseAction
	{
		private final Runnable command;

		DesignerAction( Runnable command, int style ) {
			super( style );
			this.command = command;
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			command.run();
		}
	}

	/**
	 * The design context that the form-bound actions work on.
	 */
	final class BoundContext
	{
		private FormContext2 context;

		void set( FormContext2 newContext ) {
			// Setting the same context again calls nothing; any other value, null included, goes
			// to every bound action.
			if( newContext == context )
				return;
			context = newContext;
			for( FormBoundComponent action : boundActions )
				action.setDesigner( newContext );
		}

		/**
		 * Called before the given context is disposed.
		 */
		void release( FormContext2 oldContext ) {
			// Only the current context is cleared, so bound actions never keep a disposed context,
			// while disposing some other context leaves them alone.
			if( oldContext == context )
				set( null );
		}
	}
}
