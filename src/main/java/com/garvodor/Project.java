/*
 * Project settings backed by an XML file: description, source folders and classpath live in an
 * in-memory Preferences tree that loadFile fills from the file's project element and saveFile
 * writes back. Setters update both the field and the preference, storing paths with "/" separators
 * while the fields keep the platform separator; source folder and classpath changes also fire
 * property change events. load and save wrap the file methods and show a message dialog instead of
 * throwing. Callers should re-fetch getPreferences after loading, since loadFile may replace the
 * preferences object.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import javax.swing.event.SwingPropertyChangeSupport;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

public class Project {
    public static final String SOURCE_FOLDERS_PROPERTY = "sourceFolders";
    public static final String CLASSPATH_PROPERTY = "classpath";

    private File file;

    // project description
    private String description;

    // list of source folders;
    // path separators are platform dependent ("/" or "\")
    private String[] sourceFolderList;

    // list of classpath entries;
    // path separators are platform dependent ("/" or "\")
    private String[] classpathEntries;

    // project preferences
    private MemoryPreferences preferences;

    private final SwingPropertyChangeSupport changeSupport;

    public Project(File file) {
        this.sourceFolderList = new String[0];
        this.classpathEntries = new String[0];
        // Relative files are made absolute before normalizing, so getName and getDirectoryPath
        // work from a full path; null stays null.
        this.file = StringUtils.normalizeFile(file != null && !file.isAbsolute() ? file.getAbsoluteFile() : file);
        preferences = new MemoryPreferences(null,"");
        changeSupport = new SwingPropertyChangeSupport(this);
    }

    public String getName() { return file != null ? StringUtils.stripExtension(file.getName()) : null; }

    public String getDirectoryPath() { return file != null ? file.getParent() : null; }

    public File getFile() { return file; }

    /**
     * Unlike the constructor, this stores the file as given, without making it absolute or
     * normalizing it.
     */
    public void setFile(File file) { this.file = file; }

    /**
     * Without a file the project counts as writable.
     */
    public boolean isReadOnly() { return file != null ? !file.canWrite() : false; }

    public String getDescription() { return description; }

    public void setDescription(String description) {
        this.description = description;
        // Description changes go to preferences but fire no property event.
        PreferencesUtils.putStringOrRemove(preferences,"description",description,null);
    }

    public String[] getSourceFolders() { return sourceFolderList; }

    public void setSourceFolders(String[] sourceFolderList) {
        String[] oldList = this.sourceFolderList;
        this.sourceFolderList = sourceFolderList;
        // The preference is written even when the list is unchanged; the event fires only when
        // Arrays.equals finds a difference, so replacing {"src"} with a new {"src"} array fires
        // nothing.
        PreferencesUtils.putStringArray(preferences,"sourcefolders",toPortablePaths(sourceFolderList));
        if(!Arrays.equals(oldList,sourceFolderList)) changeSupport
                .firePropertyChange("sourceFolders",oldList,sourceFolderList);
    }

    public String[] getClasspath() { return classpathEntries; }

    public void setClasspath(String[] classpathEntries) {
        String[] oldClasspathEntries = this.classpathEntries;
        this.classpathEntries = classpathEntries;
        PreferencesUtils.putStringArray(preferences,"classpath",toPortablePaths(classpathEntries));
        if(!Arrays.equals(oldClasspathEntries,classpathEntries)) {
            changeSupport.firePropertyChange("classpath",oldClasspathEntries,classpathEntries);
        }
    }

    public Preferences getPreferences() { return preferences; }

    public boolean load(Component parent) {
        try {
            loadFile();
            return true;
        } catch(IOException ex) {
            MessageDialog.showInformation(parent,
                    Messages3.getString(0),
                    Messages3.getFormattedString(1,file,ex.getMessage()));
            return false;
        }
    }

    public boolean save(Component parent) {
        try {
            saveFile();
            return true;
        } catch(IOException ex) {
            MessageDialog.showInformation(parent,
                    Messages3.getString(2),
                    Messages3.getFormattedString(3,file,ex.getMessage()));
            return false;
        }
    }

    public void loadFile() throws IOException {
        // reset preferences
        if(!preferences.isEmpty()) preferences = new MemoryPreferences(null,"");
        // load preferences
        try(FileInputStream fileIn = new FileInputStream(file);
            InputStream in = new BufferedInputStream(fileIn)) {
            SAXBuilder builder = new SAXBuilder();
            // External entities are turned off and the resolver returns empty input, so entity
            // references are not resolved against outside files or URLs.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Document doc = builder.build(in);
            Element root = doc.getRootElement();
            // Any root other than project is rejected with an IOException.
            if(!"project".equals(root.getName())) throw new IOException(Messages3.getString(4));
            PreferencesXml.importPreferences(root,preferences);
        } catch(JDOMException | InvalidPreferencesFormatException ex) {
            // Parser and preference-format errors are rethrown as IOException so callers handle
            // one exception type.
            throw new IOException(ex.getMessage());
        }
        // Fields are refreshed only after the whole file parsed; a failed load leaves them
        // unchanged, though preferences may already be the new store.
        description = preferences.get("description",null);
        sourceFolderList = toPlatformPaths(PreferencesUtils.getStringArray(preferences,"sourcefolders"));
        classpathEntries = toPlatformPaths(PreferencesUtils.getStringArray(preferences,"classpath"));
    }

    public void saveFile() throws IOException {
        // export preferences
        Element root = new Element("project");
        Document doc = new Document(root);
        try { PreferencesXml.exportPreferences(preferences,root); } catch(BackingStoreException ex) { throw new IOException(ex.getMessage()); }

        // write XML file
        Format format = Format.getPrettyFormat();
        // Keeps the line separator the existing file uses, passing "\n" as the fallback.
        format.setLineSeparator(FileUtils.detectLineSeparator(file,"\n"));
        XMLOutputter outputter = new XMLOutputter(format);
        try(OutputStream out = new FileOutputStream(file)) { outputter.output(doc,out); }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) { changeSupport.addPropertyChangeListener(listener); }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    private String[] toPlatformPaths(String[] portablePaths) { return replaceSeparators(portablePaths,'/',File.separatorChar); }

    private String[] toPortablePaths(String[] platformPaths) { return replaceSeparators(platformPaths,File.separatorChar,'/'); }

    private String[] replaceSeparators(String[] paths, char from, char to) {
        // When the platform separator is "/" the same array is returned without copying; otherwise
        // null entries stay null in the copy, and on Windows "src\main" is stored as "src/main".
        if(from == to) return paths;
        String[] newPaths = new String[paths.length];
        for(int i = 0; i < paths.length; i++) if(paths[i] != null) newPaths[i] = paths[i].replace(from,to);
        return newPaths;
    }
}
