/*
 * Runs one download job on a pool thread, fetching the parts listed in the task's url one after
 * another into numbered files under a folder named by the task id. Progress lives on the shared
 * DownloadTask2 (part index, bytes of the current part, total finished bytes), so a later run can
 * resume by seeking the file and sending a Range request. Other threads set the volatile paused,
 * cancelled and stopped flags through pause, cancel and stop. The worker checks them before each
 * part attempt and between reads, waits on this object's monitor while paused, and is woken by
 * reportProgressAndResume. Each state change is reported through DownloadManager's notify methods.
 */
package com.app.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
    /**
     * Speed is recomputed once more than 512,000 bytes have arrived since the last sample.
     */
    private static final long SPEED_SAMPLE_BYTES = 500 * 1024;

    /**
     * Set by run from the number of parts, and 0 until then.
     */
    private int urlCount;
    private volatile boolean paused;
    private volatile boolean cancelled;
    /** The stopped marks the process should be stopped if the cancellation isn't needed. */
    private volatile boolean stopped;
    /**
     * Counts consecutive failures of the current part. It is reset after each finished part and
     * when retries run out.
     */
    private int attempts;
    private String localPath;

    private DownloadManager manager;
    private DownloadTask2 info;
    /**
     * Set once run passes its cancel check. DownloadManager.cancel reads it to decide who reports
     * the cancel.
     */
    private boolean started;

    DownloadTask(DownloadManager manager, DownloadTask2 task) {
        this.manager = manager;
        this.info = task;
        attempts = 0;
        started = false;
    }

    /**
     * Pause the current task.
     */
    void pause() {
        // Only sets the flag. The worker notices it at the next part attempt or between reads, and
        // reports the pause itself.
        if (!paused) {
            paused = true;
        }
    }

    /**
     * Report current status (will log the info in database and pass the information to listener).
     * And resume the download task.
     */
    void reportProgressAndResume() {
        // Skips the report while status is still 1, before the first connection. Otherwise it
        // reports part urlIndex+1 of urlCount; for example, while part index 2 of 5 downloads it
        // reports 3 and 5.
        if (!cancelled && info.getStatus() != 1) {
            manager.notifyUpdated(info, info.getUrlIndex() + 1, urlCount);
        }
        // The flag is cleared before notify, and the waiter rechecks it under the same lock. A
        // resume that lands between the worker's check and its wait therefore skips the wait
        // instead of being lost.
        if (paused) {
            paused = false;
            synchronized (this) {
                notify();
            }
        }
    }

    void cancel() {
        // Set before the wake-up, so the released worker leaves its read loop and reports the
        // cancel.
        cancelled = true;
        reportProgressAndResume();
    }

    /** Invoked by DownloadManager.stopAll(). */
    void stop() {
        // The woken worker ends its read loop, reports its progress with a part count of 0, and
        // skips the success report.
        stopped = true;
        reportProgressAndResume();
    }

    @Override
    public void run() {

        // Canceled before the pool ran this job, so it exits without touching the task;
        // DownloadManager.cancel reports the cancel.
        if(this.cancelled){
           return;
        }

        // The url field holds space-separated parts; each part is saved as "<index>.flv".
        String[] urls = info.getUrl().split(" ");
        this.started = true;
        urlCount = urls.length;
        // A resumed task starts at its saved part instead of part 0.
        int urlid = info.getUrlIndex();
        for (int i = urlid; i < urls.length; ++i) {
            while (true) {
                if (paused) {
                    // With the network down, the catch block below has already reported this
                    // pause, so it is not reported twice.
                    if(isNetworkAvailable()) {
                        manager.notifyPaused(info);
                    }
                    synchronized (this) {
                        try {
                            // Rechecked under the lock so a resume that arrived since the outer
                            // check is not waited on.
                            if (paused) {
                                wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            manager.notifyResumed(info);
                        }
                    }
                    // Loops back so the flags are checked again before a connection is opened.
                    continue;
                }
                RandomAccessFile output = null;
                HttpURLConnection connection = null;
                InputStream input = null;
                try {
                    output = openOutputFile();
                    connection = openConnection(urls[i]);
                    connection.connect();
                    // A 200 reply to a Range request means the server is resending the whole part.
                    // The partial bytes are removed from the total and the file is rewritten from
                    // 0; for example, finished 3,000,000 with 1,000,000 of this part becomes
                    // 2,000,000.
                    if (info.getDownloadSize() != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        info.setFinishedSize(info.getFinishedSize() - info.getDownloadSize());
                        info.setDownloadSize(0L);
                        output.seek(0);
                    }
                    // Taken from the first response that finds it zero. getContentLength gives -1
                    // when the length is unknown.
                    if (info.getTotalSize() == 0) {
                        info.setTotalSize((long) connection.getContentLength());
                    }
                    if (TextUtils.isEmpty(info.getMimeType())) {
                        info.setMimeType(connection.getContentType());
                    }
                    // The first successful connection moves a submitted task to running and
                    // reports the start.
                    if (info.getStatus() == 1) {
                        info.setStatus(2);
                        manager.notifyStarted(info);
                    }
                    input = connection.getInputStream();
                    byte[] buffer = new byte[65536];
                    // finished and lastReportSize count bytes across all parts, while downloadSize
                    // counts only the current part.
                    long lastReportSize = info.getFinishedSize();
                    long downloadSize = info.getDownloadSize();
                    long lastReportTime = System.currentTimeMillis();
                    long finished = lastReportSize;
                    int len;
                    while (!cancelled && !stopped && (len = input.read(buffer)) != -1) {
                        // A pause here holds one buffer that is already read. That buffer is
                        // written once the worker is woken.
                        while (paused) {
                            manager.notifyPaused(info);
                            synchronized (this) {
                                try {
                                    if (paused) {
                                        wait();
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    manager.notifyResumed(info);
                                }
                            }
                        }
                        output.write(buffer, 0, len);
                        finished += len;
                        downloadSize += len;
                        info.setDownloadSize(downloadSize);
                        // Saved on every write, so storage snapshots always name the part in
                        // progress.
                        info.setUrlIndex(i);
                        info.setFinishedSize(finished);
                        long downloaded = finished - lastReportSize;
                        if (downloaded > SPEED_SAMPLE_BYTES) {
                            // Gives bytes per second. For example, 600,000 bytes in 1,200 ms gives
                            // 500,000. The Math.max avoids dividing by zero.
                            long speed = 1000 * downloaded / Math.max(1, System.currentTimeMillis() - lastReportTime);
                            lastReportTime = System.currentTimeMillis();
                            info.setSpeed(speed);
                            lastReportSize = finished;
                        }
                    }
                    info.setFinishedSize(finished);
                    // After this report, the break below and the bottom else end run without a
                    // success report.
                    if (cancelled) {
                        manager.notifyCanceled(info);
                    }
                    if (stopped) {
                        manager.notifyUpdated(info, finished, 0);
                    }
                } catch (IOException e) {
                    // A task canceled while its part was failing reports the cancel here, as the
                    // read loop that would report it is not reached.
                    if (cancelled) {
                        manager.notifyCanceled(info);
                        return;
                    }
                    // With the network gone, the task pauses and reports a pause and a failure.
                    // With the network up, the same part is retried at once up to the config's
                    // retry count; then the task pauses (reported at the loop top) and reports a
                    // failure, and a resume tries again with a fresh count.
                    if(isNetworkAvailable()==false){
                        pause();
                        manager.notifyPaused(info);
                        manager.notifyFailed(info);
                    } else if (++attempts > manager.getConfig().getRetryCount()) {
                        attempts = 0;
                        pause();
                        manager.notifyFailed(info);
                    }
                    continue;
                } finally {
                    closeQuietly(output);
                    closeQuietly(input);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Reached only when the try block finished without an IOException.
                break;
            }
            if (!cancelled && !stopped) {
                // Parts 0, 3, 6 and so on report progress, as part number i+1 of the total.
                if (i % 3 == 0) {
                    manager.notifyUpdated(info, i + 1, urls.length);
                }
                // Resets progress for the next part, so its file is written from 0 and a restart
                // resumes there.
                info.setDownloadSize(0L);
                info.setUrlIndex(i + 1);
                attempts = 0;
                try {
                    // Waits half a second between parts.
                    Thread.sleep(500);
                } catch (Exception ex) {
                    // ignore
                }
            } else {
                break;
            }
        }

        // Success is reported only when every part finished without a cancel or stop.
        if (!cancelled && !stopped) {
            manager.notifySucceeded(info);
        }
    }

    public boolean isNetworkAvailable(){

        // Uses the shared manager's config, so the Context given to DownloadConfig.Builder is what
        // is queried.
        DownloadManager sharedManager = manager.getInstance();
        DownloadConfig dc= sharedManager.getConfig();
        Context context= dc.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    private RandomAccessFile openOutputFile() throws IOException {
        String name = info.getUrlIndex() + ".flv";
        // For example, a task with id abc on part index 0 writes <downloadDir>/abc/0.flv.
        File file = new File(manager.getConfig().getDownloadDir() + File.separator + info.getId() + File.separator, name);
        if (!file.getParentFile().isDirectory()) {
            if (!file.getParentFile().mkdirs()) {
                throw new IOException("cannot create download folder");
            }
        }
        if (file.exists()) {
        }
        localPath = file.getAbsolutePath();
        // Mode "rw" creates a missing file and keeps the existing bytes, so the seek below resumes
        // in place.
        RandomAccessFile output = new RandomAccessFile(file, "rw");
        if (info.getDownloadSize() != 0) {
            output.seek(info.getDownloadSize());
        }
        return output;
    }



    private HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Thirty-second timeouts turn a stalled connection into an IOException, which the retry
        // logic in run handles.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(true);
        // A server that honors the Range header replies 206 and sends the rest. A 200 reply is
        // handled in run by restarting the part.
        if (info.getDownloadSize() != 0) {
            // support connection break transfer.
            connection.setRequestProperty("Range", "bytes=" + info.getDownloadSize() + "-");
        }
        return connection;
    }

    public boolean isStarted() {
        return started;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // ignore
            }
        }
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
