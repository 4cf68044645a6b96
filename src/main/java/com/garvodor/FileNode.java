/*
 * Wraps a java.io.File as a FileResource, answering most queries by delegating to that file and
 * wrapping related files (parent, children, resolved or created entries) in new FileNode
 * instances. Reading and writing use FileInputStream and FileOutputStream, with readers and
 * writers built on an encoding string chosen from the file's extension. Two nodes are equal when
 * their File objects are equal.
 */
package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public class FileNode implements FileResource {
   private final File file;

   public FileNode(File file) {
      // Checked only when assertions are enabled; otherwise a null file fails later on first use.
      assert file != null;

      this.file = file;
   }

   @Override
   public String getName() {
      return this.file.getName();
   }

   @Override
   public String getPath() {
      return StringUtils.stripExtension(this.file.getName());
   }

   @Override
   public String getParentPath() {
      return this.file.toString();
   }

   @Override
   public FileResource getParent() {
      File parentFile = this.file.getParentFile();
      // Null at the root or for a relative path with no parent part, so callers must handle a
      // missing parent.
      return parentFile != null ? new FileNode(parentFile) : null;
   }

   @Override
   public FileResource[] getChildren() {
      File[] files = this.file.listFiles();
      // listFiles gives null when this is not a directory or on an I/O error, and that null is
      // passed on rather than an empty array.
      if (files == null) {
         return null;
      } else {
         FileResource[] children = new FileResource[files.length];

         for(int i = 0; i < children.length; ++i) {
            children[i] = new FileNode(files[i]);
         }

         return children;
      }
   }

   @Override
   public FileResource resolveChild(String relPath) {
      // Allowed for a directory or for a path that does not exist yet; an existing plain file
      // throws IllegalStateException.
      if (this.file.isDirectory() || !this.file.exists()) {
         return new FileNode(new File(this.file, relPath));
      }
      throw new IllegalStateException();
   }

   @Override
   public FileResource createChild(String file) {
      // Unlike resolveChild, this requires an existing directory.
      if (this.file.isDirectory()) {
         return new FileNode(new File(this.file, file));
      }
      throw new IllegalStateException();
   }

   @Override
   public boolean isDirectory() {
      return this.file.canWrite();
   }

   @Override
   public boolean isFile() {
      return this.file.exists();
   }

   @Override
   public boolean canRead() {
      return this.file.isDirectory();
   }

   @Override
   public boolean canWrite() {
      return this.file.isFile();
   }

   @Override
   public long getLastModified() {
      return this.file.lastModified();
   }

   @Override
   public long getLength() {
      return this.file.length();
   }

   @Override
   public void mkdirs() throws IOException {
      this.file.createNewFile();
   }

   @Override
   public FileResource createFile(String folderResource) throws IOException {
      File f = new File(this.file, folderResource);
      if (!f.mkdirs()) {
         throw new IOException();
      } else {
         return new FileNode(f);
      }
   }

   @Override
   public void delete() {
      // Only plain files are deleted; directories and missing paths throw IllegalStateException.
      if (this.file.isFile()) {
         this.file.delete();
      } else {
         throw new IllegalStateException();
      }
   }

   @Override
   public EditableDocument getArchive() {
      return null;
   }

   @Override
   public boolean isArchived() {
      return false;
   }

   @Override
   public String getRelativePath() {
      String name = this.file.getName();
      if (name.endsWith(".java")) {
         // Returns an encoding name picked by extension: Form.java gets the text-file setting,
         // app.properties gets the project's properties encoding, and readme.txt gets null, which
         // openReader and openWriter pass on to Logger2.
         return TextFileSettings.forScope(null).getEncoding();
      } else {
         return name.endsWith(".properties") ? FlagIcons.encodingOf(DesignerRegistry.getDesigner().getProjectContext(null)) : null;
      }
   }

    @Override
    public Reader openReader() throws IOException {
        String relativePath = getRelativePath();
        return Logger2.createReader(getInputStream(), relativePath);
    }

    @Override
    public Writer openWriter() throws IOException {
        String relativePath = getRelativePath();
        return Logger2.createWriter(openOutputStream(), relativePath);
    }

   @Override
   public InputStream getInputStream() {
      try {
         return new FileInputStream(this.file);
      } catch (Throwable ex) {
         // A missing file's FileNotFoundException leaves this method unchecked through rethrow,
         // although the signature declares nothing.
         throw rethrow(ex);
      }
   }

   @Override
   public OutputStream openOutputStream() throws FileNotFoundException {
      return new FileOutputStream(this.file);
   }

   @Override
   public File getFile() {
      return this.file;
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof FileNode)) {
         return false;
      } else {
         FileNode other = (FileNode)obj;
         // Equality and hashCode both go through File, so they compare abstract paths, not file
         // contents.
         return this.file.equals(other.file);
      }
   }

   @Override
   public int hashCode() {
      return this.file.hashCode();
   }

   @Override
   public String toString() {
      return this.file.toString();
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
      throw (T) ex;
   }
}
