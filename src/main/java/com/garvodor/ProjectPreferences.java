/*
 * Maps projects to nodes in the preferences store. A default project file is resolved once per
 * process, recorded under "opened/defaultproject" and created on disk if absent. Every other
 * project gets its own node under "projects", named after the project and tagged with its absolute
 * file path in "projectfile"; name clashes between different files are resolved with numbered
 * suffixes. Temporary nodes, copying of keys into a project node and node removal complete the
 * set, and all of them swallow backing store failures.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class ProjectPreferences {
    /**
     * Cached after the first call to getDefaultProjectFile and never reset.
     */
    private static File defaultProjectFile;

    public static File getDefaultProjectFile() {
        if (defaultProjectFile != null)
            return defaultProjectFile;

        Preferences prefs = PreferencesProvider.getRoot().node("opened");
        String file = prefs.get("defaultproject", null);

        if (file == null) {
            // On first use the default lands in the designer's settings folder and its absolute
            // path is stored, so later runs reuse the same file.
            defaultProjectFile = new File(DesignerRegistry.getDesigner().getSettingsFolder().getFile(),
                    "DefaultProject.jfdproj");
            prefs.put("defaultproject", defaultProjectFile.getAbsolutePath());
        } else {
            defaultProjectFile = new File(file);
        }

        return defaultProjectFile;
    }

    public static boolean isDefaultProjectFile(File file) {
        return file.equals(getDefaultProjectFile());
    }

    /**
     * Always opens the default project: an existing file is loaded, a missing one is saved to
     * create it; null means either step failed.
     */
    public static Project openProject(Component parentComponent) {
        Project defaultProject = new Project(getDefaultProjectFile());
        if (defaultProject.getFile().exists()) {
            if (!defaultProject.load(parentComponent))
                return null;
        } else {
            if (!defaultProject.save(parentComponent))
                return null;
        }

        return defaultProject;
    }

    public static Preferences getProjectPreferences(Project project) {
        Preferences root = PreferencesProvider.getRoot();
        // The default project and unsaved or absent projects share the root node, so their
        // settings are global.
        if (project == null || project.getFile() == null || isDefaultProjectFile(project.getFile()))
            return root;

        String filePath = project.getFile().getAbsolutePath();
        String projectName = project.getName();
        Preferences projects = root.node("projects");

        Preferences projectPref = projects.node(projectName);
        String prefFile = projectPref.get("projectfile", null);

        // A fresh name claims its node by recording this file's path.
        if (prefFile == null) {
            projectPref.put("projectfile", filePath);
            return projectPref;
        }

        // check if project file matches
        if (filePath.equals(prefFile))
            return projectPref; // found

        // find and existing or non-existing but registered preference node for
        // this project file
        try {
            // Any child whose name starts with the project name is checked, so a previously
            // assigned "Demo-3" is found again for the same file.
            for (String _projectName : projects.childrenNames()) {
                if (_projectName.startsWith(projectName)) {
                    projectPref = projects.node(_projectName);
                    prefFile = projectPref.get("projectfile", null);
                    if (filePath.equals(prefFile))
                        return projectPref; // found
                }
            }
        } catch (BackingStoreException ex) {
            // ignore
        }

        // find and unused preference node
        for (int i = 2; i < 100000; i++) {
            // For "Demo" owned by another file, this tries "Demo-2", "Demo-3" and so on; a node
            // whose existence check fails is taken anyway.
            String _projectName = projectName + '-' + i;
            try {
                if (projects.nodeExists(_projectName))
                    continue;
            } catch (BackingStoreException ex) {
                // ignore
            }
            projectPref = projects.node(_projectName);
            projectPref.put("projectfile", filePath);
            return projectPref;
        }

        // fallback using current time
        projectPref = projects.node(projectName + '-' + System.currentTimeMillis());
        projectPref.put("projectfile", filePath);
        return projectPref;
    }

    /**
     * Hands out "tmp" if free, else the first unused "tmp-2", "tmp-3" and so on, with a timestamp
     * name as last resort.
     */
    public static Preferences getTempPreferences() {
        Preferences projects = PreferencesProvider.getRoot().node("projects");

        try {
            if (!projects.nodeExists("tmp"))
                return projects.node("tmp");
        } catch (BackingStoreException ex) {
            // ignore
        }

        for (int i = 2; i < 100000; i++) {
            String _projectName = "tmp-" + i;
            try {
                if (projects.nodeExists(_projectName))
                    continue;
            } catch (BackingStoreException ex) {
                // ignore
            }
            return projects.node(_projectName);
        }

        // fallback using current time
        return projects.node("tmp-" + System.currentTimeMillis());
    }

    /**
     * Copies each key of the given node into the project's node; nothing is copied when that node
     * is the shared root.
     */
    public static void copyPreferences(Preferences prefs, Project project) {
        Preferences projectPref = getProjectPreferences(project);
        if (projectPref == PreferencesProvider.getRoot())
            return; // no need to copy

        try {
            for (String key : prefs.keys()) {
                projectPref.put(key, prefs.get(key, null));
            }
        } catch (BackingStoreException ex) {
            // ignore
        }
    }

    /**
     * Deletes the whole node with its children; failures are ignored.
     */
    public static void removePreferences(Preferences prefs) {
        try {
            prefs.removeNode();
        } catch (BackingStoreException ex) {
            // ignore
        }
    }
}
