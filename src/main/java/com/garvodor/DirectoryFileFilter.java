/*
 * Accepts any directory, regardless of its name, and any file whose full path passes
 * FileNameUtil.isSupportedFile.
 */
package com.garvodor;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories and supported files.
 */
class DirectoryFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isDirectory() || FileNameUtil.isSupportedFile(file.getPath());
    }
}
