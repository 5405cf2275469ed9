/*
 * Chooses directories for cached and photo files. It prefers external storage when that storage is
 * mounted writable and the directory is usable, and otherwise falls back to internal app
 * directories. New file paths are a random UUID plus a suffix under the cache root. The external
 * storage state is read once, when the class loads.
 */
package com.talnotix.mars.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class StoragePaths {

    /**
     * Set once at class load, so a later mount or unmount does not change these flags. The
     * compared strings are the values of Environment.MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY.
     */
    private static boolean storageWritable =
            Environment.getExternalStorageState().equals("mounted");

    private static boolean storageReadOnly =
            Environment.getExternalStorageState().equals("mounted_ro");

    public static String newUuid(Context context) {
        return UUID.randomUUID().toString();
    }

    /**
     * Gives a path of the form <cache root>/<uuid>.<suffix>; the file itself is not created.
     */
    public static String newFilePath(Context context, String suffix) {
        String parentPath = getCacheRoot(context);
        String fileName = newFileName(context, suffix);
        return parentPath + "/" + fileName;
    }

    /**
     * Empties the directory depth-first, emptying each subdirectory before deleting it, and keeps
     * the directory passed in. Throws when listFiles returns null, as it does for a plain file or
     * an unreadable directory. Stops at the first child that cannot be deleted, and deletions made
     * before it stay done.
     */
    public static void deleteRecursively(File fileOrDirectory) throws IOException {
        File[] files = fileOrDirectory.listFiles();
        if (files == null) {
            throw new IOException("not a readable directory: " + fileOrDirectory);
        }

        // recurse
        for (File child : files) {
            if (child.isDirectory()) {
                deleteRecursively(child);
            }
            if (!child.delete()) {
                throw new IOException("failed to delete file: " + child);
            }
        }
    }

    public static String getCacheRoot(Context context) {
        // Uses the external path only when storage is mounted and the directory can be read and
        // written right now. Otherwise it returns the internal cache path, which ends in a
        // separator.
        if (storageWritable && !storageReadOnly) {
            String extCacheRoot = getExternalCacheDir(context);
            File root = new File(extCacheRoot);
            if (root.canRead() && root.canWrite()) {
                return extCacheRoot;
            }
        }
        return getInternalCacheDir(context);
    }

    public static String newFileName(Context context, String suffix) {
        return newUuid(context) + "." + suffix;
    }

    public static String getPhotoDir(Context context) {
        if (storageWritable && !storageReadOnly) {
            String extCacheRoot = getExternalRootDir(context) + "/photo";
            File root = new File(extCacheRoot);
            if (!root.exists()) {
                // mkdir creates only the last level, so when the Mars directory does not exist the
                // call fails, the checks below fail too, and the internal files directory is
                // returned.
                root.mkdir();
            }
            if (root.canRead() && root.canWrite()) {
                return extCacheRoot;
            }
        }
        return getFilesRoot(context);
    }

    public static String getExternalRootDir(Context context) {
        return Environment.getExternalStorageDirectory() + "/Mars";
    }

    public static String getExternalCacheDir(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable; the shared Mars
        // directory is used in that case.
        if (externalCacheDir == null) {
            return getExternalRootDir(context);
        }
        return externalCacheDir.getPath();
    }

    public static String getFilesRoot(Context context) {
        return context.getFilesDir().getPath();
    }

    public static String getInternalCacheDir(Context context) {
        return context.getCacheDir().getPath() + File.separator;
    }
}
