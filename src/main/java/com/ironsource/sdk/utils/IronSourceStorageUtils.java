/*
 * Static helpers that delete, create and locate cache folders; the two boolean methods report
 * whether the wanted end state holds, not whether this call changed anything.
 */
package com.ironsource.sdk.utils;

import java.io.File;

/**
 * Folder helpers for the download cache.
 */
public final class IronSourceStorageUtils {

    private IronSourceStorageUtils() {
    }

    /**
     * Deletes the folder and everything in it; true when nothing is left at path.
     */
    public static boolean deleteFolder(String path) {
        File folder = new File(path);
        File[] children = folder.listFiles();
        // listFiles gives null for a plain file or a missing path, which ends the recursion so
        // only delete runs there.
        if (children != null) {
            for (File child : children) {
                deleteFolder(child.getPath());
            }
        }
        // Also true when the path never existed, so deleting twice counts as success.
        return folder.delete() || !folder.exists();
    }

    /**
     * Creates the folder with any missing parents; true when it exists afterwards.
     */
    public static boolean makeDir(String path) {
        File folder = new File(path);
        // mkdirs is false for a folder that already exists, so the isDirectory check keeps that
        // case a success; a plain file at the path still gives false.
        return folder.mkdirs() || folder.isDirectory();
    }

    /**
     * The absolute path of folder dir inside the cache root.
     */
    public static String buildAbsolutePathToDirInCache(String root, String dir) {
        return new File(root, dir).getAbsolutePath();
    }
}
