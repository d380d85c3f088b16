package com.elneren.app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * This class provides some operations of cleaning the cache.
 */
public class CacheCleaner {

    /**
     * Clears the cache contents.
     *
     * @param ctx The current context.
     */
    public static void clearCache(Context ctx) {
        // The internal cache directory is cleared before ImageUtils.cleanAllCaches.
        CacheCleaner.deleteDirectoryContents(ctx.getCacheDir());
        ImageUtils.cleanAllCaches();
    }

    /**
     * Clears the external cache.
     *
     * @param ctx The current context.
     */
    public static void clearExternalCache(Context ctx) {
        // External cache is touched only while storage is mounted. A null directory is ignored by
        // deleteDirectoryContents.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CacheCleaner.deleteDirectoryContents(ctx.getExternalCacheDir());
        }
    }

    /**
     * Clears all files under the specified folder.
     *
     * @param path The specified folder.
     */
    public static void clearDirectory(String path) {
        CacheCleaner.deleteDirectoryContents(new File(path));
    }

    /**
     * Clears all the files under /data/data/package/databases.
     *
     * @param ctx The Android context.
     */
    public static void clearDatabases(Context ctx) {
        // The path is built from the package name under /data/data, the default location for the
        // app's own data.
        String dbPath = "/data/data/" + ctx.getPackageName() + "/databases";
        CacheCleaner.deleteDirectoryContents(new File(dbPath));
    }

    /**
     * Clears all files under the /data/data/package/shared_prefs.
     *
     * @param ctx Current application context.
     */
    public static void clearSharedPrefs(Context ctx) {
        String prefsPath = "/data/data/" + ctx.getPackageName() + "/shared_prefs";
        CacheCleaner.deleteDirectoryContents(new File(prefsPath));
    }

    /**
     * Deletes the database with specified name.
     *
     * @param ctx The current context.
     * @param name The database name.
     */
    public static void deleteDatabase(Context ctx, String name) {
        ctx.deleteDatabase(name);
    }

    /**
     * Clears data under the app's file path.
     *
     * @param ctx The Android context.
     */
    public static void clearFiles(Context ctx) {
        CacheCleaner.deleteDirectoryContents(ctx.getFilesDir());
    }

    /**
     * Clears all the following on both external and internal storage: cache,
     * database, shared_prefs and files.
     *
     * @param ctx Current application context.
     */
    public static void clearAll(Context ctx) {
        // The first exception stops the remaining steps. Order: cache, external cache, databases,
        // prefs, files.
        try {
            CacheCleaner.clearCache(ctx);
            CacheCleaner.clearExternalCache(ctx);
            CacheCleaner.clearDatabases(ctx);
            CacheCleaner.clearSharedPrefs(ctx);
            CacheCleaner.clearFiles(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calculates cache size.
     *
     * @param ctx The Android context.
     * @return The calculated cache size
     */
    public static long getCacheSize(Context ctx) {
        // Covers the same five locations that clearAll clears.
        long cacheSize = getDirectorySize(ctx, ctx.getCacheDir());
        long externalSize = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? getDirectorySize(ctx, ctx.getExternalCacheDir()) : 0;
        String dbPath = "/data/data/" + ctx.getPackageName() + "/databases";
        long dbSize = getDirectorySize(ctx, new File(dbPath));
        String prefsPath = "/data/data/" + ctx.getPackageName() + "/shared_prefs";
        long prefsSize = getDirectorySize(ctx, new File(prefsPath));
        long filesSize = getDirectorySize(ctx, ctx.getFilesDir());
        return cacheSize + externalSize + dbSize + prefsSize + filesSize;
    }

    /**
     * Deletes all the files in the folder.
     *
     * @param file The folder to be deleted.
     */
    private static void deleteDirectoryContents(File file) {
        // A null, missing or non-directory path is a no-op.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }

        // Only direct children are deleted. File.delete fails on non-empty subdirectories, which
        // stay, and failures are ignored.
        File[] subFiles = file.listFiles();
        if (subFiles == null) {
            return;
        }
        for (File subFile : subFiles) {
            // Exact-name, case-sensitive match: these two files survive every clear, including
            // clearSharedPrefs.
            if ((subFile.getName().equals("USERINFO.xml"))
                    || (subFile.getName().equals("enterflag.xml"))) {
                continue;
            }
            subFile.delete();
        }
    }

    /**
     * Calculates the size of a directory.
     *
     * @param mContext The Android context.
     * @param dir The directory.
     * @return The size of the directory.
     */
    public static long getDirectorySize(Context mContext, File dir) {
        // Recursive, unlike the delete. A null dir or unreadable listing is caught and contributes
        // whatever was summed so far.
        long dirSize = 0;
        try {
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    dirSize = dirSize + CacheCleaner.getDirectorySize(mContext, fileList[i]);
                } else {
                    dirSize = dirSize + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirSize;
    }
}
