/*
 * Runs HTTP requests off the main thread and reports each one's progress back on the main thread.
 * get and post build the URL and hand it to sendRequest, which files a RequestHandle under the
 * sending context and submits a Request to a pool of daemon threads. Each Request posts onStart,
 * calls execute until it succeeds or hits a failure it won't retry, then posts onFinish and marks
 * its handle finished; onProgress, onSuccess or onFailure may be posted in between. Every post
 * goes through deliver, which checks the cancel flag on the main thread right before running the
 * callback, so cancelling also drops callbacks already queued.
 */
package com.elneren.app.network.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Asynchronous HTTP over java.net.HttpURLConnection (so the JVM's proxy and hosts settings apply).
 * Requests run on a thread pool, a failed connection is retried, and every callback of the
 * {@link AsyncHttpResponseHandler} is posted to the main thread. Requests can be cancelled by the
 * context that sent them.
 */
public class AsyncHttpClient {
    /**
     * Ten seconds, used for both the connect and the read timeout of each try.
     */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;
    /**
     * Retries after the first try, so by default a request whose connection keeps failing is sent
     * up to six times.
     */
    private static final int DEFAULT_MAX_RETRIES = 5;
    private static final int DEFAULT_RETRY_SLEEP = 1500;

    /**
     * Static, so it is shared by every client; deliver creates it on first use under the class
     * lock, because Looper.getMainLooper is usable from any thread.
     */
    private static Handler mainHandler;
    /**
     * A cached pool starts a thread whenever none is idle, so requests never wait in a queue. The
     * threads are daemons, so a running request does not keep the process alive.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AsyncHttpClient");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Weak keys let a context that is no longer used elsewhere be collected together with its list
     * of handles. Every read and write of the map synchronizes on the map itself.
     */
    private final Map<Context, List<RequestHandle>> requestMap = new WeakHashMap<>();
    /**
     * These three settings are volatile because the pool threads read them on each try, while the
     * setters run on the caller's thread.
     */
    private volatile int timeout = DEFAULT_TIMEOUT;
    private volatile int maxRetries = DEFAULT_MAX_RETRIES;
    private volatile int retrySleep = DEFAULT_RETRY_SLEEP;

    /**
     * Connect and read timeout in milliseconds; values under one second restore the default.
     */
    public void setTimeout(int value) {
        // For example, 500 restores 10000, while 1000 is kept as it is.
        timeout = value < 1000 ? DEFAULT_TIMEOUT : value;
    }

    /**
     * How often a request whose connection failed is sent again, and the pause in milliseconds
     * before each new try.
     */
    public void setMaxRetriesAndTimeout(int retries, int timeout) {
        // Neither value is range-checked. Zero or a negative retry count means a failed connection
        // is reported after the first try, and the pause is passed straight to Thread.sleep.
        maxRetries = retries;
        retrySleep = timeout;
    }

    public RequestHandle get(Context context, String url, AsyncHttpResponseHandler responseHandler) {
        // Same as a GET with no parameters, so the URL is sent unchanged.
        return get(context, url, null, responseHandler);
    }

    /**
     * The callbacks get url as their tag, without the added query, so a caller can match a reply
     * to the URL it asked for.
     */
    public RequestHandle get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        String fullUrl = url;
        if (params != null) {
            String query = params.getParamString();
            if (query.length() > 0) {
                // The query is joined with "&" when the URL already has one. For example, "a?x=1"
                // with parameters giving "k=v" becomes "a?x=1&k=v". An empty parameter string
                // leaves the URL as it is.
                fullUrl += (url.contains("?") ? "&" : "?") + query;
            }
        }
        return sendRequest(context, "GET", url, fullUrl, null, responseHandler);
    }

    public RequestHandle post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // A POST keeps the URL unchanged and sends the parameters as the body; see execute.
        return sendRequest(context, "POST", url, url, params, responseHandler);
    }

    /**
     * Cancels every request the context sent that has not ended yet; none of them calls back.
     */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        List<RequestHandle> handles;
        // The list is taken out under the lock and the handles are cancelled outside it. Requests
        // the context sends afterwards start a new list.
        synchronized (requestMap) {
            handles = requestMap.remove(context);
        }
        if (handles != null) {
            for (RequestHandle handle : handles) {
                // Cancelling sets the handle's flag, so deliver drops every callback of that
                // request that has not run yet, including onFinish.
                handle.cancel(mayInterruptIfRunning);
            }
        }
    }

    private RequestHandle sendRequest(Context context, String method, String tag, String url, RequestParams params,
                                      AsyncHttpResponseHandler responseHandler) {
        RequestHandle handle = new RequestHandle();
        // A null context is never filed, so cancelRequests can't reach the request; only the
        // returned handle can cancel it.
        if (context != null) {
            synchronized (requestMap) {
                List<RequestHandle> handles = requestMap.get(context);
                if (handles == null) {
                    handles = new ArrayList<>();
                    requestMap.put(context, handles);
                }
                // Handles that have ended or been cancelled are dropped on each new send, so a
                // long-lived context's list only holds requests still running.
                for (Iterator<RequestHandle> it = handles.iterator(); it.hasNext(); ) {
                    if (it.next().isFinished()) {
                        it.remove();
                    }
                }
                // The handle is filed before the task is submitted, so cancelRequests can find it
                // at once. If it is cancelled before setFuture runs, the Request sees the flag and
                // makes no try.
                handles.add(handle);
            }
        }
        // Only spaces are escaped, and only in the URL that is opened; the tag keeps the text the
        // caller gave.
        handle.setFuture(threadPool.submit(new Request(method, tag, url.replace(" ", "%20"), params, responseHandler, handle)));
        return handle;
    }

    /**
     * Called from pool threads. The cancel check runs inside the posted Runnable, on the main
     * thread, so a callback queued before a cancel is skipped too.
     */
    private static void deliver(final RequestHandle handle, final Runnable callback) {
        synchronized (AsyncHttpClient.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!handle.isCancelled()) {
                    callback.run();
                }
            }
        });
    }

    /**
     * One per send; its fields are fixed at creation, except bodySent, which is reset only by
     * creating a new Request.
     */
    private class Request implements Runnable {
        private final String method;
        private final String tag;
        private final String url;
        private final RequestParams params;
        private final AsyncHttpResponseHandler handler;
        private final RequestHandle handle;
        /**
         * Set once a POST's output stream is open. From then on a failure is not retried, since
         * the server may already have received the body.
         */
        private boolean bodySent;

        Request(String method, String tag, String url, RequestParams params, AsyncHttpResponseHandler handler,
                RequestHandle handle) {
            this.method = method;
            this.tag = tag;
            this.url = url;
            this.params = params;
            this.handler = handler;
            this.handle = handle;
        }

        @Override
        public void run() {
            // onStart is posted before the first try, so it comes before every other callback of
            // the request.
            deliver(handle, new Runnable() {
                @Override
                public void run() {
                    handler.onStart();
                }
            });
            // The loop ends on success, on a failure that is not retried, on an interrupted pause,
            // or once the handle is cancelled. tries counts the tries already failed.
            for (int tries = 0; !handle.isCancelled(); tries++) {
                try {
                    execute();
                    break;
                } catch (final IOException e) {
                    // A failure is final when the retries are used up, the host or URL can never
                    // work, a body was already sent, or the request was cancelled. With the
                    // default of 5, the failure at tries 5, which is the sixth try, is reported.
                    if (tries >= maxRetries || e instanceof UnknownHostException || e instanceof MalformedURLException
                            || bodySent || handle.isCancelled()) {
                        deliver(handle, new Runnable() {
                            @Override
                            public void run() {
                                // A status of 0 with null headers and body tells the handler that
                                // no reply arrived at all.
                                handler.onFailure(tag, 0, null, null, e);
                            }
                        });
                        break;
                    }
                    try {
                        // The pause can be interrupted by a cancel with mayInterruptIfRunning; the
                        // request then ends without onFailure.
                        Thread.sleep(retrySleep);
                    } catch (InterruptedException ie) {
                        break;
                    }
                }
            }
            // onFinish is posted after both success and failure, and always after them, since
            // posts to one handler run in order.
            deliver(handle, new Runnable() {
                @Override
                public void run() {
                    handler.onFinish();
                }
            });
            // Marked finished only after onFinish is posted; from then on RequestHandle.cancel
            // returns false and sendRequest prunes the handle.
            handle.setFinished();
        }

        private void execute() throws IOException {
            // Each try opens a new connection, so a retry starts from scratch.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setRequestMethod(method);
                if ("POST".equals(method)) {
                    // A POST always writes a body, which is empty when there are no params, and
                    // its Content-Type is set only when params exist.
                    conn.setDoOutput(true);
                    if (params != null) {
                        conn.setRequestProperty("Content-Type", params.getContentType());
                    }
                    OutputStream out = conn.getOutputStream();
                    // Set right after the stream opens and before any byte is written, so a
                    // failure while writing is not retried either.
                    bodySent = true;
                    try {
                        if (params != null) {
                            params.writeBody(out);
                        }
                    } finally {
                        out.close();
                    }
                }
                // Blocks until the reply's status line arrives. Headers are read before the body,
                // and the body is read in full before any callback is posted.
                final int status = conn.getResponseCode();
                final Header[] headers = readHeaders(conn);
                final byte[] body = readBody(conn, status);
                // Any status of 300 or more goes to onFailure along with the headers and the body
                // read from the reply.
                if (status >= 300) {
                    // Carries the status and the server's reason phrase for the handler.
                    final HttpResponseException error = new HttpResponseException(status, conn.getResponseMessage());
                    deliver(handle, new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(tag, status, headers, body, error);
                        }
                    });
                } else {
                    deliver(handle, new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(tag, status, headers, body);
                        }
                    });
                }
            } finally {
                // Runs on every try, including failed ones, so no connection is kept between
                // tries.
                conn.disconnect();
            }
        }

        private Header[] readHeaders(HttpURLConnection conn) {
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                // The entry with a null key holds the status line rather than a header, so it is
                // skipped. A header with several values gives one Header per value.
                if (e.getKey() != null) {
                    for (String value : e.getValue()) {
                        headers.add(new BasicHeader(e.getKey(), value));
                    }
                }
            }
            return headers.toArray(new Header[headers.size()]);
        }

        private byte[] readBody(HttpURLConnection conn, int status) throws IOException {
            // Statuses of 400 and above are read from the error stream, which can be null when the
            // reply has no body; the handler then gets a null body.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return null;
            }
            // -1 when the server sends no length; it is passed on unchanged as onProgress's total.
            final int total = conn.getContentLength();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    // Cancelling is checked between reads. The thrown InterruptedIOException is an
                    // IOException, so run's catch sees the cancelled handle and stops without
                    // retrying.
                    if (handle.isCancelled()) {
                        throw new InterruptedIOException("cancelled");
                    }
                    out.write(buf, 0, n);
                    // A running total in a final local, so each queued progress callback reports
                    // the count at its own read. For example, reads of 4096 and 1000 bytes post
                    // 4096 and then 5096.
                    final int read = out.size();
                    deliver(handle, new Runnable() {
                        @Override
                        public void run() {
                            handler.onProgress(read, total);
                        }
                    });
                }
            } finally {
                in.close();
            }
            // A reply with an empty body gives an empty array, not null.
            return out.toByteArray();
        }
    }
}
