package com.app.download;

/**
 * The basic observer, notified whenever a download task changes.
 */
public interface DownloadObserver {
    /**
     * Always called on the manager's Handler thread after a task row is inserted, updated or
     * deleted.
     */
    void onTaskChanged(DownloadTask2 task);
}
