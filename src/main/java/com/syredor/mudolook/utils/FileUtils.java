package com.syredor.mudolook.utils;

import java.io.File;
import java.io.FileFilter;

import javax.inject.Inject;

public class FileUtils {

    @Inject
    public FileUtils() {
    }

    public File createFile(String path) {
        return new File(path);
    }

    public File createFile(File parent, String name) {
        return new File(parent, name);
    }

    public File appendPathToFile(File file, String path) {
        return new File(file, path);
    }

    /**
     * Deletes the file, or the folder with everything in it, except the entries that keep accepts
     * (and the folders holding them). A null keep filter keeps nothing.
     */
    public void recursiveDelete(File file, FileFilter keep) {
        if (keep != null && keep.accept(file)) {
            // A kept folder's contents are never visited.
            return;
        }
        // Null for a plain file or an unreadable folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                recursiveDelete(child, keep);
            }
        }
        // Failures are ignored. A folder that still holds kept entries stays, because a non-empty
        // folder cannot be deleted.
        file.delete();
    }
}
