package com.garvodor;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * A dialog for the project properties.
 *
 */
public class ProjectPropertiesDialog
extends ChangeNotifier
{
	private static final String LAST_PAGE_KEY = "project.lastpage";
	private static final int APPLY_BUTTON_ID = 102;

	private final Project project;
	private final boolean newProject;
	private final boolean readOnly;
	private boolean pendingError;

	private final ClassTreeRegistry pages;
	private final Preferences settings;
	private final ContextBase pagePanel;
	private JButton applyButton;

	public ProjectPropertiesDialog(Component owner, Project project) {
		super(owner);
		this.project = project;
		// A project without a file has not been saved yet and is treated as new.
		newProject = project.getFile() == null;
		readOnly = project.isReadOnly();

		String title=newProject?Messages3.getString(256):Messages3.getFormattedString(257,project.getName());
		if(readOnly) {
            title += Messages3.getString(258);
        }
		setTitle(title);

		// create property tree
		pages = new ClassTreeRegistry();
		pages.addClass(new ComponentTreeNode2("general", "ui.projects.general",
			Messages3.getString(259), NewProjectPanel.class));
		pages.addClass(new ComponentTreeNode2("sourcefolders", "ui.projects.source_folders",
			Messages3.getString(260), SourceFoldersPanel.class));
		pages.addClass(new ComponentTreeNode2("classpath", "ui.projects.classpath",
			Messages3.getString(261), FileIcons.class));

		PageTreeSupport.addListener(pages);

		// create page panel
		FormProject dummyProject = DesignerRegistry.getDesigner().getProjectContext( project );
		// Keyed by Project.class so pages can reach the real project through the form project.
		dummyProject.putClientProperty( Project.class, project );

		// decide what prefs to use and initialized opened page
		settings = newProject
			? ProjectPreferences.getTempPreferences()
			: ProjectPreferences.getProjectPreferences(project);
		// New projects use temporary preferences and always open on the general page. Existing
		// ones reopen the last selected page.
		String initialPage = newProject
			? "general"
			: settings.get( LAST_PAGE_KEY, "general" );

		pagePanel = new DelegatingPreferences( this, pages, settings, dummyProject, initialPage, true );
	}

	@Override
	protected JComponent createContentPanel() {
		return pagePanel;
	}

	@Override
	protected void layoutButtons( ButtonBarBuilder builder ) {
		applyButton = createButton( APPLY_BUTTON_ID, Messages3.getString( 268 ) );
		applyButton.setToolTipText( Messages3.getString( 269 ) );
		builder.addComponent( applyButton );
		builder.gapRelated();

		super.layoutButtons( builder );

		updateApplyButton();
	}

	@Override
	protected void handleButtonAction( int id ) {
		if( id == APPLY_BUTTON_ID )
			pagePanel.applyChanges();
		else
			super.handleButtonAction( id );
	}

	@Override
	public void onOk() {
		// Saves only when editable and either modified or retrying after a failed save.
		// pendingError lets OK retry even without new edits.
		if(!readOnly && (pagePanel.isModified() || pendingError)) {
			pagePanel.commitEdits();

			// when creating a new project, use relative paths for the source folders and classpath (if it makes sense)
			if(newProject) {
				// Refuses to overwrite an existing project file. The dialog stays open.
				if(project.getFile().exists()) {
					// project file already exists: inform and abort
					MessageDialog.showInformation(this, getTitle(), Messages3.getFormattedString(
							265, project.getFile().getAbsolutePath()));
					return;
				}

				project.setSourceFolders(resolveFolderPaths(project.getDirectoryPath(),
						project.getSourceFolders(), this,
						Messages3.getString(260)));

				project.setClasspath(resolveFolderPaths(project.getDirectoryPath(),
						project.getClasspath(), this,
						Messages3.getString(261)));
			}

			// A failed save keeps the dialog open and sets pendingError so the next OK tries
			// again.
			if(!project.save(this)) {
				pendingError = true;
				return;
			}

			// Temporary preferences are copied only after a successful save, because onClosed
			// removes them for new projects.
			if(newProject)
				ProjectPreferences.copyPreferences(settings, project);

			super.onOk();
			return;
		}

		// Nothing to save: closes through the base cancel, so this class's onCancel, and
		// discardEdits, is not run.
		super.onCancel();
	}

	@Override
	public void onCancel() {
		pagePanel.discardEdits();
		super.onCancel();
	}

	@Override
	public void onClosed(int result) {
		// remember selected page
		PreferencesUtils.putStringOrRemove(settings, LAST_PAGE_KEY, pagePanel.getSelectedPageKey(), null);

		// remove temporary preferences of a new project
		if( newProject )
			ProjectPreferences.removePreferences( settings );

		PageTreeSupport.removeListener( pages );
		super.onClosed( result );
	}

	public ClassTreeRegistry getPages() {
		return pages;
	}

	public String getLastPage() {
		return pagePanel.getSelectedPageKey();
	}

	public void selectPage( String pageKey ) {
		pagePanel.selectPage( pageKey );
	}

	final void updateApplyButton() {
		// Either field may still be null while the dialog is being built.
		if( pagePanel == null || applyButton == null )
			return;

		SettingsPage page = pagePanel.getSelectedPage();
		// Apply is enabled only for pages that have custom buttons.
		applyButton.setEnabled( page != null && page.hasDefaults() );
	}

	/**
	 * Catches paths that are already relative only by using the canonical path.
	 */
	static String[] resolveFolderPaths( String base, String[] paths, Component owner, String folderTypeTitle ) {
		String[] newPaths = new String[paths.length];

		// map file paths to relative file paths
		// but don't use canonical paths in relative paths
		String[] altPaths = new String[paths.length]; // non-null if alt path should be used
		boolean hasAlt = false;
		for( int i = 0; i < paths.length; i++ ) {
			// The == check below treats a returned instance identical to the input as "no relative
			// form without canonical paths".
			newPaths[i] = StringUtils.relativePath( base, paths[i], false );

			if( newPaths[i] == paths[i] ) {
				// only canonically relative path
				String altPath = StringUtils.relativePath( base, paths[i], true );
				if( altPath.startsWith( ".." ) ) {
					hasAlt = true;
					altPaths[i] = altPath;
				}
			}
		}

		// if no path has an alternative then return the relative paths
		if( !hasAlt )
			return newPaths;

		// build text for dialog
		int count = 0;
		StringBuilder pathsBuf = new StringBuilder();
		StringBuilder altPathsBuf = new StringBuilder();
		for( int i = 0; i < altPaths.length; i++ ) {
			if( altPaths[i] != null ) {
				if( pathsBuf.length() > 0 ) {
					pathsBuf.append( '\n' );
					altPathsBuf.append( '\n' );
				}

				pathsBuf.append( "  " ).append( newPaths[i] );
				altPathsBuf.append( "  " ).append( altPaths[i] );
				count++;
			}
		}

		// Message 266 is used for a single alternative, 267 for several.
		String message = Messages3.getFormattedString( (count == 1)
			? 266
			: 267, pathsBuf, altPathsBuf );

		// use text area with scroll pane for dialog
		MessageTextArea textArea = new MessageTextArea( message );
		textArea.setLineWrap( false );
		textArea.setOpaque( true );
		JScrollPane scrollPane = new JScrollPane( textArea );
		scrollPane.setBorder( BorderFactory.createEmptyBorder() );
		scrollPane.setViewportBorder( BorderFactory.createEmptyBorder() );

		// show warning
		if( MessageDialog.showQuestionAlt( owner, folderTypeTitle, scrollPane ) ) {
			// use path with ".." for elements where path has ".."
			for( int i = 0; i < newPaths.length; i++ ) {
				if( altPaths[i] != null )
					newPaths[i] = altPaths[i];
			}
		}

		return newPaths;
	}

	@Override
	public String getHelpId() {
		ComponentTreeNode2 node = pagePanel.getSelectedNode();
		// Falls back to the general topic when no page node or title is available.
		return (node != null && node.getTitle() != null) ? node.getTitle() : "ui.projects";
	}
}
