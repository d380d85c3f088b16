package com.elneren.app.network.net;

import java.util.concurrent.Future;

/**
 * A request sent by {@link AsyncHttpClient}: lets its caller cancel it or ask whether it ended.
 * A cancelled request delivers no more callbacks.
 */
public class RequestHandle {
    private volatile boolean cancelled;
    private volatile boolean finished;
    private Future<?> future;

    void setFuture(Future<?> future) {
        this.future = future;
    }

    void setFinished() {
        finished = true;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        if (finished || cancelled) {
            return false;
        }
        cancelled = true;
        if (future != null) {
            future.cancel(mayInterruptIfRunning);
        }
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished || cancelled;
    }
}
