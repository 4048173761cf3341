package com.alrerex.gallery.manager;

import java.io.File;

/**
 * File helpers shared by the managers that download into the app's folders.
 */
public class Manager {

    /**
     * Deletes a file, or a folder with everything in it. A path that does not exist is left alone.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }
}
