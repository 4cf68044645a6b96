/*
 * Declares one file-like API for entries inside archives and for plain file system files and
 * directories. It covers navigation to parent and children, creation of children, files and
 * directories, and metadata such as length and modification time. It also covers readers, writers
 * and streams, plus access to the containing archive or the underlying File.
 */
package com.garvodor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * Abstraction for archive directories/entries and plain file system
 * directories/files.
 */
public interface FileResource {
	public String getName();
	public String getPath();
	public String getParentPath();
	public FileResource getParent();
	public FileResource[] getChildren();
	public FileResource resolveChild(String name);
	public FileResource createChild(String name);
	public boolean isDirectory();
	public boolean isFile();
	public boolean canRead();
	public boolean canWrite();
	public long getLastModified();
	public long getLength();
	public void mkdirs() throws IOException;
    public FileResource createFile(String namePart) throws IOException;
    public void delete();
	public EditableDocument getArchive();
	public boolean isArchived();
	public String getRelativePath();
	public Reader openReader() throws IOException;
	public Writer openWriter() throws IOException;
	public InputStream getInputStream();
	public OutputStream openOutputStream() throws FileNotFoundException;
	public File getFile();
}
