/*
 * Builds the main window around a FormDesigner, with a menu bar and an overflowing toolbar whose
 * items are the designer's shared actions and with the designer filling the centre. Window state
 * and bounds are read from preferences before anything is built, and they are written back in
 * confirmClose, which also closes all forms. The title follows the designer's "project" property.
 * Files passed to openFiles, or to the file handler registered in installListeners, are opened
 * according to their extension.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

/**
 * Main frame of Form Designer.
 *
 */
class MainFrame
	extends JFrame
{
	private final JMenuBar menuBar;
	private final NonFloatingToolBar toolBar;
	final FormDesigner designer;
	private final String baseTitle;
	/**
	 * Initialised with the field declarations, before the constructor body runs, so loadState can
	 * already restore into it.
	 */
	private final WindowBoundsTracker windowState = new WindowBoundsTracker( this );

	MainFrame() {
		// load settings
		loadState( PreferencesProvider.getPreferences() );

		createIcons();

		// Must be set before updateTitle, which prefixes every title with it.
		baseTitle = EncodedStrings.decodeString( 256 ) + ' ' + Version.getVersionString();
		updateTitle( null );

		designer = new FormDesigner();
		// Keeps the title in step with the open project; a null new value shows the default name.
		designer.addPropertyChangeListener( "project",
			e -> updateTitle( (Project) e.getNewValue() ) );
		designer.setBorder( new MatteBorder( 1, 0, 0, 0,
			new SwitchableColor( UIManager.getColor( "controlShadow" ).getRGB(), 0xff282828 ) ) );

		// Menus and toolbar are built after the designer because they add its action fields.
		menuBar = createMenuBar();
		setJMenuBar( menuBar );
		toolBar = createToolBar();
		OverflowToolBar overflowBar = new OverflowToolBar( toolBar );
		overflowBar.setBorder( new BorderSpec( 2, 2, 2, 2 ) );

		Container contentPane = getContentPane();
		contentPane.setLayout( new BorderLayout() );
		contentPane.add( overflowBar, BorderLayout.NORTH );
		contentPane.add( designer, BorderLayout.CENTER );

		FrameSetup.setup( this, false );
		addWindowListener( new DialogInitializer( this ) );
		// The frame never closes itself; closing goes through confirmClose, which can refuse while
		// the designer cannot close everything.
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );

		designer.initialize();
		installListeners();

		// Queues a repaint behind the events already pending, so it runs after construction
		// finishes.
		EventQueue.invokeLater( () -> repaint() );

		if( ScaleUtil.NEEDS_LAYOUT_REFRESH )
			addComponentListener( new LayoutRefreshListener( this ) );
	}

	private void createIcons() {
		List<Image> images = Arrays.asList(
			Icons.loadImageIcon( "com/garvodor/common/resources/jformdesigner16.png" ).getImage(),
			Icons.loadImageIcon( "com/garvodor/common/resources/jformdesigner24.png" ).getImage(),
			Icons.loadImageIcon( "com/garvodor/common/resources/jformdesigner32.png" ).getImage(),
			Icons.loadImageIcon( "com/garvodor/common/resources/jformdesigner48.png" ).getImage(),
			Icons.loadImageIcon( "com/garvodor/common/resources/jformdesigner64.png" ).getImage(),
			Icons.loadImageIcon( "com/garvodor/common/resources/jformdesigner128.png" ).getImage() );
		setIconImages( images );
	}

	private void updateTitle( Project project ) {
		String projectName = (project != null)
			? project.getName()
			: EncodedStrings.decodeString( 266 );
		// Appends the running Java version to the title only when Version.isTrial() is true.
		String trialText = Version.isTrial()
			? " - " + System.getProperty( "java.version" )
			: "";
		setTitle( baseTitle + " - " + projectName + trialText );
	}

	/**
	 * Opens the specified files.
	 */
	void openFiles( String[] filenames ) {
		// Opens the files on the event thread in the given order, selecting only the first; for
		// {"a.jfd", "b.jfd"} both open and a.jfd gets the selection.
		EventQueue.invokeLater( () -> {
			for( int i=0; i<filenames.length; i++ )
				openFile( filenames[i], i==0 );
		} );
	}

	private void openFile( String filename, boolean selectFile ) {
		File file = new File( filename );

		// Checks the project extension first, then the form extension, then asks FormFileUtils; a
		// name that matches none of these is ignored without any message.
		if( filename.endsWith( ".jfdproj" ) )
			designer.openProject( file );
		else if( filename.endsWith( ".jfd" ) )
			designer.openForm( file, selectFile, false );
		else if( FormFileUtils.isFormFile( new FileNode( new File( filename ) ) ) )
			designer.openDesignFile( file, selectFile );
	}

	FormDesigner getDesigner() {
		return designer;
	}

	private void installListeners() {
		DropSupport.register( this, BaseAction.create( AboutAction.class ) );
		DropSupport.registerAlt( this, designer.showPreferencesAction );
		DropSupport.register( () -> confirmClose() );
		// Opens each file in order and selects only the first, as openFiles does.
		DropSupport.register( files -> {
			boolean first = true;
			for( File file : files ) {
				openFile( file.getAbsolutePath(), first );
				first = false;
			}
		} );
	}

	/**
	 * Builds the File, Edit, Component, Form, View and Help menus from designer actions; on Mac OS
	 * X the Exit, Preferences and About items are left out.
	 */
	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		// File menu
		FormMenu fileMenu = new FormMenu( EncodedStrings.decodeString( 257 ) );
		fileMenu.add( designer.newProjectAction );
		fileMenu.add( designer.openProjectAction );
		fileMenu.add( new LayoutMenu( designer.reopenProjectAction ) );
		fileMenu.add( designer.projectPropertiesAction );
		fileMenu.add( designer.closeProjectAction );
		fileMenu.addSeparator();
		fileMenu.add( designer.newFormAction );
		fileMenu.add( designer.openFormAction );
		fileMenu.add( new LayoutMenu( designer.reopenFormAction ) );
		fileMenu.addSeparator();
		fileMenu.add( designer.closeAction );
		fileMenu.add( designer.closeAllAction );
		fileMenu.addSeparator();
		fileMenu.add( designer.saveAction );
		fileMenu.add( designer.saveAsAction );
		fileMenu.add( designer.saveAllAction );

		fileMenu.addSeparator();
		fileMenu.add( designer.importAction );

		if( !JavaVersion.IS_MAC_OS_X ) {
			fileMenu.addSeparator();
			fileMenu.add( BaseAction.create( ExitAction.class ) );
		}
		menuBar.add( fileMenu );

		// Edit menu
		FormMenu editMenu = new FormMenu( EncodedStrings.decodeString( 258 ) );
		editMenu.add( designer.undoAction );
		editMenu.add( designer.redoAction );
		editMenu.addSeparator();
		editMenu.add( designer.cutAction );
		editMenu.add( designer.copyAction );
		editMenu.add( designer.pasteAction );
		editMenu.addSeparator();
		editMenu.add( designer.renameAction );
		editMenu.add( designer.deleteAction );
		menuBar.add( editMenu );

		// Component menu
		FormMenu componentMenu = new FormMenu( EncodedStrings.decodeString( 259 ) );
		componentMenu.add( designer.refreshDesignerAction );
		componentMenu.addSeparator();
		componentMenu.add( new FormCheckBoxMenuItem( designer.classicLayoutAction ) );
		componentMenu.add( new FormCheckBoxMenuItem( designer.wideLayoutAction ) );
		menuBar.add( componentMenu );

		// Form menu
		FormMenu formMenu = new FormMenu( EncodedStrings.decodeString( 260 ) );
		formMenu.add( designer.testFormAction );
		formMenu.add( new LayoutMenu( designer.lookAndFeelAction ) );
		formMenu.addSeparator();
		formMenu.add( designer.localizeAction );
		formMenu.add( designer.newLocaleAction );
		formMenu.add( designer.deleteLocaleAction );
		formMenu.add( designer.externalizeStringsAction );
		formMenu.add( designer.internalizeStringsAction );
		formMenu.addSeparator();
		formMenu.add( designer.generateAction );
		menuBar.add( formMenu );

		// View menu
		FormMenu viewMenu = new FormMenu( EncodedStrings.decodeString( 262 ) );
		viewMenu.add( designer.activateDesignerAction );
		viewMenu.add( designer.activateStructureAction );
		viewMenu.add( designer.activatePropertiesAction );
		viewMenu.add( designer.activateBindingsAction );
		viewMenu.add( designer.activateErrorLogAction );
		viewMenu.addSeparator();
		viewMenu.add( designer.nextFormAction );
		viewMenu.add( designer.previousFormAction );
		if( !JavaVersion.IS_MAC_OS_X ) {
			viewMenu.addSeparator();
			viewMenu.add( designer.showPreferencesAction );
		}
		menuBar.add( viewMenu );

		// Help menu
		FormMenu helpMenu = new FormMenu( EncodedStrings.decodeString( 263 ) );
		helpMenu.add( BaseAction.create( HelpContentsAction.class ) );
		helpMenu.add( BaseAction.create( WhatsNewAction.class ) );
		helpMenu.add( BaseAction.create( TipOfTheDayAction.class ) );
		helpMenu.addSeparator();
		helpMenu.add( new SecondaryAction( AppContext.getInstance() ) );
		helpMenu.add( new NameAction( AppContext.getInstance() ) );
		helpMenu.add( new CheckForUpdatesAction() );
		if( !JavaVersion.IS_MAC_OS_X ) {
			helpMenu.addSeparator();
			helpMenu.add( BaseAction.create( AboutAction.class ) );
		}
		menuBar.add( helpMenu );

		return menuBar;
	}

	private NonFloatingToolBar createToolBar() {
		// A 3-by-1 separator, used between the later button groups in place of the default
		// separator.
		Dimension groupGap = new Dimension( 3, 1 );

		NonFloatingToolBar toolBar = new NonFloatingToolBar();

		toolBar.add( designer.newProjectAction );
		// The button is created for reopenProjectAction and then switched to openProjectAction;
		// the form buttons below follow the same pattern.
		toolBar.add( designer.reopenProjectAction ).setAction( designer.openProjectAction );
		toolBar.add( designer.projectPropertiesAction );
		toolBar.addSeparator();

		toolBar.add( designer.newFormAction );
		toolBar.add( designer.reopenFormAction ).setAction( designer.openFormAction );
		toolBar.addSeparator();

		toolBar.add( designer.saveAction );
		toolBar.add( designer.saveAllAction );
		toolBar.addSeparator();

		toolBar.add( designer.undoAction );
		toolBar.add( designer.redoAction );
		toolBar.addSeparator();

		toolBar.add( designer.cutAction );
		toolBar.add( designer.copyAction );
		toolBar.add( designer.pasteAction );
		toolBar.addSeparator();

		toolBar.add( designer.deleteAction );
		toolBar.addSeparator();
		toolBar.add( designer.testFormAction );
		toolBar.addSeparator( groupGap );

		if( FeatureSupport.isExtraActionAvailable() ) {
			toolBar.add( designer.extraAction );
			toolBar.addSeparator( groupGap );
		}

		toolBar.add( designer.refreshDesignerAction );
		toolBar.addSeparator( groupGap );

		toolBar.add( designer.showBindingsAction );
		toolBar.addSeparator( groupGap );

		ActionList alignActionsButton = new ActionList( new Action[] {
			designer.localizeAction,
			designer.newLocaleAction,
			designer.deleteLocaleAction,
			designer.externalizeStringsAction,
			designer.internalizeStringsAction } );
		alignActionsButton.setDefaultAction( designer.localizeAction );
		toolBar.add( alignActionsButton );

		toolBar.add( designer.testFormOptionsAction );
		toolBar.addSeparator();

		// Keeps the generate button so the designer can reach it later.
		designer.generateButton = toolBar.add( designer.generateAction );

		toolBar.addSeparator();

		toolBar.add( BaseAction.create( HelpContentsAction.class ) );

		// Glue pushes the two layout toggles that follow to the far end of the toolbar.
		toolBar.add( Box.createHorizontalGlue() );

		toolBar.addToggle( designer.classicLayoutAction );
		toolBar.addToggle( designer.wideLayoutAction );

		return toolBar;
	}

	private void loadState( Preferences prefs ) {
		// A missing state defaults to Frame.NORMAL, and missing bounds default to 800x600 at (100,
		// 100).
		int extendedState = prefs.getInt( "mainframe.state", Frame.NORMAL );
		Rectangle bounds = PreferencesUtils.getRectangle( prefs, "mainframe.bounds", new Rectangle( 100, 100, 800, 600 ) );
		windowState.restoreState( extendedState, bounds );
	}

	private void saveState( Preferences prefs ) {
		PreferencesUtils.putIntOrRemove( prefs, "mainframe.state", windowState.getExtendedState(), Frame.NORMAL );
		PreferencesUtils.putRectangle( prefs, "mainframe.bounds", windowState.getSavedBounds() );
	}

	@Override
	protected JRootPane createRootPane() {
		return new FrameRootPane( this, this );
	}

	@Override
	public Dimension getMinimumSize() {
		return MinimumSizeHelper.adjustMinimumSize( super.getMinimumSize(), this );
	}

	/**
	 * Returns false, changing nothing, when the designer cannot close all. Otherwise it closes
	 * everything, saves the window state and flushes preferences, and it returns true even if
	 * flushing fails, because that exception is only printed.
	 */
	boolean confirmClose() {
		// check whether everything can be closed
		if( !designer.canCloseAll() )
			return false;

		// store preferences of main frame
		Preferences prefs = PreferencesProvider.getPreferences();
		designer.closeAll();
		saveState( prefs );

		try {
			prefs.flush();
		} catch( BackingStoreException ex ) {
			ex.printStackTrace();
		}

		return true;
	}

	void requestExit() {
		// Exits only when confirmClose succeeds; a refusal leaves the application running.
		if( confirmClose() )
			exit();
	}

	final void exit() {
		System.exit( 0 );
	}
}
