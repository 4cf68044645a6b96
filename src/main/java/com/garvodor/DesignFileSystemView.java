/*
 * Presents a fixed set of root directories to a file chooser: subclasses fill roots and rootFiles,
 * the first root serves as both the default and the home directory, and roots report no parent, so
 * upward navigation stops there. Names and icons are chosen per file, and new folders are created
 * through the platform's default view.
 */
package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * Abstract file system view with a fixed set of root directories.
 */
public abstract class DesignFileSystemView extends FileSystemView {

    // root directories; the first one is the default and home directory
    protected File[] roots;
    // set of root directories
    protected HashSet<File> rootFiles;

    // icons used for this file system view
    public Icon driveIcon;
    public Icon directoryIcon;
    public Icon fileIcon;

    @Override
    public File[] getRoots() {
        return roots;
    }

    @Override
    public File createNewFolder(File containingDir) throws IOException {
        return FileSystemView.getFileSystemView().createNewFolder(containingDir);
    }

    @Override
    public File getDefaultDirectory() {
        // Needs a non-empty roots array, otherwise this call throws.
        return roots[0];
    }

    @Override
    public File getHomeDirectory() {
        return roots[0];
    }

    @Override
    public String getSystemDisplayName(File f) {
        // A ChildFile shows only its name, and a root shows the inherited name followed by its
        // absolute path in parentheses.
        if (f instanceof ChildFile)
            return f.getName();
        else if (rootFiles.contains(f))
            return super.getSystemDisplayName(f) + " (" + f.getAbsolutePath() + ')';
        else
            return super.getSystemDisplayName(f);
    }

    @Override
    public Icon getSystemIcon(File f) {
        // The checks run in order, and each custom icon left null falls through to the next case,
        // ending at the inherited icon.
        if (f instanceof ChildFile)
            return Icons.loadIcon("com/formdev/toolkit/resources/dialog/message_warning.png");
        else if (driveIcon != null && rootFiles.contains(f))
            return driveIcon;
        else if (directoryIcon != null && f.isDirectory())
            return directoryIcon;
        else if (fileIcon != null)
            return fileIcon;
        else
            return super.getSystemIcon(f);
    }

    @Override
    public boolean isRoot(File f) {
        // A null or relative file is rejected before the set lookup.
        if (f == null || !f.isAbsolute())
            return false;
        return rootFiles.contains(f);
    }

    @Override
    public File getParentDirectory(File dir) {
        if (rootFiles.contains(dir))
            return null;
        return super.getParentDirectory(dir);
    }
}
