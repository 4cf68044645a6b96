package com.garvodor;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;

class FileScanVisitor
    extends SimpleFileVisitor {

  final FormElement2 context;
  final ItemReader filter;
  final String[] extensions;
  final ArrayList results;
  int count = 0; // counter to reduce number Thread.isInterrupted() calls

  // thread that started scanning
  Thread thread = Thread.currentThread();


  FileScanVisitor(FormElement2 context, ItemReader filter, String[] extensions, ArrayList results) {
    this.context = context;
    this.filter = filter;
    this.extensions = extensions;
    this.results = results;
  }

  public FileVisitResult visitPath(Path file, BasicFileAttributes attrs) {
    // only check for cancel from time to time to reduce number Thread.isInterrupted() calls
    if ((++count & 0x3ff) == 0 && thread.isInterrupted())
      return FileVisitResult.TERMINATE;

    // Needs more than two name elements: "a/b/c/D.java" becomes "c/D.java".
    String path = file.subpath(2, file.getNameCount()).toString(); // skip the first two name elements
    if (!filter.isExcluded(path) && !filter.isIgnored(path, context) && FormElement2.hasExtension(extensions, path)) {
      try {
        // A file that fails to read is skipped and the scan continues.
        results.add(filter.read(path, file));
      } catch (IOException | RuntimeException ex) {
        // ignore files that cannot be read
      }
    }

    return FileVisitResult.CONTINUE;
  }

  @Override
  public FileVisitResult visitFile(Object file, BasicFileAttributes attrs) {
    return visitPath((Path) file, attrs);
  }
}
