package com.app.download;

/**
 * Per-task callbacks. DownloadManager always posts them through its Handler, never on the worker
 * thread.
 */
public interface DownloadListener {
    void onDownloadStart(DownloadTask2 info);
    void onDownloadUpdated(DownloadTask2 info, long current, long urlCount);
    void onDownloadPaused(DownloadTask2 info);
    void onDownloadResumed(DownloadTask2 info);
    void onDownloadCanceled(DownloadTask2 info);
    void onDownloadFailed(DownloadTask2 info);
    void onDownloadSuccessed(DownloadTask2 info);
    void onDownloadRetry(DownloadTask2 info);
}
