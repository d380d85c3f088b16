/*
 * Holds the download directory, pool size, retry limit, storage, id generator and Context that
 * DownloadManager and its workers read. Defaults come from the field initializers, and Builder
 * writes straight into one instance.
 */
package com.app.download;

import android.content.Context;

import java.io.File;

/**
 * Settings read by DownloadManager. The constructor is private, so instances come only from
 * Builder or create().
 */
public class DownloadConfig {
    /**
     * The part folders of each task and the database folder are both created under this directory.
     */
    private String downloadPath = AppStorage.rootPath + File.separator + "download";

    /**
     * Read once, when DownloadManager.init or initDefault sizes its fixed thread pool.
     */
    private int threadCount = 2;
    /**
     * Number of immediate retries of a failing part, with the network up, before the worker pauses
     * the task.
     */
    private int retryCount = 2;

    /**
     * Stays null until create, setStorage or the first getOrCreateStorage call fills it.
     */
    private DownloadStorage storage;
    private IdGenerator idGenerator = new DefaultIdGenerator();

    private DownloadConfig() {
    }
    /**
     * Set only through Builder, and create leaves it null. DownloadTask.isNetworkAvailable reads
     * it through the shared manager's config.
     */
    private Context context;
    public String getDownloadDir() {
        return downloadPath;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Lazily falls back to the shared SQLite storage, which then stays cached in this config.
     */
    public DownloadStorage getOrCreateStorage(DownloadManager manager) {
        if (storage == null) {
            storage = SqliteDownloadStorage.getInstance(manager);
        }
        return storage;
    }
    public Context getContext() {
        return context;
    }
    public IdGenerator getIdGenerator() {
        return idGenerator;
    }

    public static DownloadConfig create(DownloadManager manager) {
        DownloadConfig config = new DownloadConfig();
        config.storage = SqliteDownloadStorage.getInstance(manager);
        return config;
    }

    public static class Builder {
        private DownloadConfig config = new DownloadConfig();

        public Builder(Context context){
            config.context = context;
        }

        /**
         * Returns the very instance the setters wrote to, so calling a setter after build still
         * changes that config.
         */
        public DownloadConfig build() {
            return config;
        }

        public Builder setDownloadPath(String downloadPath) {
            config.downloadPath = downloadPath;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            config.threadCount = threadCount;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            config.retryCount = retryCount;
            return this;
        }

        public Builder setStorage(DownloadStorage storage) {
            config.storage = storage;
            return this;
        }

        public Builder setIdGenerator(IdGenerator idGenerator) {
            config.idGenerator = idGenerator;
            return this;
        }
    }
}
