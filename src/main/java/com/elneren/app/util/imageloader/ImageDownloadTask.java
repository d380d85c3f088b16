/*
 * Turns each given object into text and downloads it in order on a background thread. It keeps a
 * file for each success and an exception for each failure, in two maps keyed by address. On the
 * main thread the callback gets onSuccess only if something was saved and onFailure only if
 * something failed, so a mixed run calls both and an empty run calls neither.
 */
package com.elneren.app.util.imageloader;

import android.os.AsyncTask;

import com.elneren.app.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads images into the app's picture folder in the background; reports the saved files and,
 * separately, the addresses that failed.
 */
public class ImageDownloadTask extends AsyncTask<Object, Void, Map<String, File>> {

    public interface Callback {
        void onSuccess(Map<String, File> result);

        void onFailure(Map<String, Exception> failedMaps);
    }

    private final Callback callback;
    private final Map<String, Exception> failed = new HashMap<>();

    public ImageDownloadTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Map<String, File> doInBackground(Object... urls) {
        Map<String, File> saved = new HashMap<>();
        for (Object address : urls) {
            // String.valueOf turns a null element into the text "null", which fails as an address
            // and lands in failed.
            String url = String.valueOf(address);
            try {
                saved.put(url, download(url));
            } catch (IOException e) {
                failed.put(url, e);
            }
        }
        return saved;
    }

    private static File download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            // Any status of 300 or above fails the address before a file is created.
            if (conn.getResponseCode() >= 300) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            String name = new File(new URL(url).getPath()).getName();
            // The saved name keeps the last path segment; a segment with no dot gets .jpg, so
            // /a/photo becomes photo.jpg.
            if (!name.contains(".")) {
                name = name + ".jpg";
            }
            // The millisecond-time prefix keeps two downloads with the same name apart.
            File file = new File(StorageUtils.imageDir, System.currentTimeMillis() + "_" + name);
            if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
                throw new IOException("cannot create " + file.getParent());
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } finally {
            // disconnect runs even when the status check, folder creation or copy throws.
            conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Map<String, File> result) {
        if (!result.isEmpty()) {
            callback.onSuccess(result);
        }
        if (!failed.isEmpty()) {
            callback.onFailure(failed);
        }
    }
}
