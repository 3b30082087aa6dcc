package com.weibo.saturn.core.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes a file or a folder with all it holds. */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /** Bytes held by a file or a folder with all it holds. */
    public static long getDirSize(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return dir.length();
        }
        long size = 0;
        for (File child : children) {
            size += getDirSize(child);
        }
        return size;
    }
}
