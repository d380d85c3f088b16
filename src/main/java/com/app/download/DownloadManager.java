/*
 * Coordinates downloads as a process-wide singleton. Each submitted DownloadTask2 is wrapped in a
 * DownloadTask runnable and run on a fixed thread pool, and the runningTasks and listeners maps
 * track the live tasks. Workers call the package-private notify methods, which set the status on
 * the worker thread and then post the storage write and listener callback to the handler's thread.
 * Storage writes in turn trigger observer passes. init or initDefault must run before any
 * download, since both the storage and the executor are created there.
 */
package com.app.download;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * Made with the no-argument constructor when the class loads, so it posts to the Looper of the
     * loading thread. Every listener callback, observer pass and storage write in this class runs
     * there.
     */
    private static Handler handler = new Handler();
    private static DownloadManager instance;

    private ExecutorService executor;
    /**
     * Keyed by the DownloadTask2 object through its equals and hashCode. An entry lives from
     * submission until notifyCanceled, notifySucceeded or the not-running cancel path removes it.
     */
    private ConcurrentHashMap<DownloadTask2, DownloadTask> runningTasks;
    /**
     * Shares the runningTasks keys, and removeTask drops both entries together.
     */
    private ConcurrentHashMap<DownloadTask2, DownloadListener> listeners;
    private LinkedList<DownloadObserver> observers;
    private DownloadStorage storage;
    private DownloadConfig config;

    private DownloadManager() {
        runningTasks = new ConcurrentHashMap<>();
        listeners = new ConcurrentHashMap<>();
        observers = new LinkedList<>();
    }

    /**
     * Synchronized so that concurrent first calls build only one manager.
     */
    public synchronized static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * DownloadConfig.create supplies the SQLite storage, and the pool gets the default thread
     * count of two.
     */
    public void initDefault() {
        config = DownloadConfig.create(this);
        storage = config.getOrCreateStorage(this);
        executor = Executors.newFixedThreadPool(config.getThreadCount());
    }

    public void init(DownloadConfig config) {
        if (config == null) {
            initDefault();
        } else {
            // The config is assigned before getOrCreateStorage because SqliteDownloadStorage reads
            // the download directory from getConfig() when it is first built.
            this.config = config;
            storage = config.getOrCreateStorage(this);
            executor = Executors.newFixedThreadPool(config.getThreadCount());
        }
    }

    public DownloadConfig getConfig() {
        return config;
    }

    /**
     * Swaps only the config. The storage and thread pool made by init stay as they were.
     */
    public void setConfig(DownloadConfig config) {
        this.config = config;
    }

    public void download(DownloadTask2 task) {
        downloadWithListener(task, null);
    }

    /**
     * An empty or null url throws before anything is recorded.
     */
    public void downloadWithListener(DownloadTask2 task, DownloadListener listener) {
        if (TextUtils.isEmpty(task.getUrl())) {
            throw new IllegalArgumentException("task's url cannot be empty");
        }
        // Assigned on every call, even for a task already running. The id names both the database
        // row and the task's part folder.
        task.setId(config.getIdGenerator().createId(task));
        // A task already running is ignored, and so is a new listener passed with it.
        if (!runningTasks.containsKey(task)) {
            DownloadTask da = new DownloadTask(this, task);
            runningTasks.put(task, da);
            if (listener != null) {
                listeners.put(task, listener);
            }
            // Status 1 marks a task submitted but not yet connected. DownloadTask.run changes it
            // to 2 on its first successful connection.
            task.setStatus(1);
            storage.insert(task);
            // Once every pool thread is busy, later tasks wait in the executor's queue with status
            // still 1.
            executor.submit(da);
        }
    }

    public DownloadListener getListener(DownloadTask2 task) {
        return task == null ? null : listeners.get(task);
    }

    public void setListener(DownloadTask2 task, DownloadListener listener) {
        // Only running tasks can take a listener; for any other task the call does nothing.
        if (task != null && runningTasks.containsKey(task)) {
            listeners.put(task, listener);
        }
    }

    public void removeListener(DownloadTask2 task) {
        if (task != null && listeners.containsKey(task)) {
            listeners.remove(task);
        }
    }

    public void pause(final DownloadTask2 task, final DownloadListener listener) {
        DownloadTask da = runningTasks.get(task);
        if (da != null) {
            da.pause();
        } else {
            downloadWithListener(task, listener);
            // downloadWithListener has just put the task into runningTasks, so this recursive call
            // takes the first branch and pauses the new worker.
            pause(task, listener);
        }
    }

    public void resume(final DownloadTask2 task, final DownloadListener listener) {
        DownloadTask da = runningTasks.get(task);
        if (da != null) {
            // Reports progress, then wakes a worker that is waiting while paused.
            da.reportProgressAndResume();
        } else {
            // An unknown task starts a fresh worker, which resumes from the urlIndex and
            // downloadSize carried on the task object.
            downloadWithListener(task, listener);
        }
    }

    public void cancel(final DownloadTask2 task, final DownloadListener listener) {
        DownloadTask da = runningTasks.get(task);
        if (da != null) {
            da.cancel();
            // A worker that has not started will return at the top of run without reporting, so
            // the cancel is reported here. A started worker reports it itself.
            if(!da.isStarted())
                notifyCanceled(task);
        } else {
            // The task is not running, so it is marked with the cancel status, dropped from the
            // maps, and deleted from storage on the handler thread.
            task.setStatus(8);
            removeTask(task);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    storage.delete(task);
                    if (listener != null) {
                        listener.onDownloadCanceled(task);
                    }
                }
            });
        }
    }

    public void stopAll() {
        // Each worker sets its stopped flag and is woken. It then reports its progress once and
        // ends without a success or cancel report.
        for (Map.Entry<DownloadTask2, DownloadTask> entry : runningTasks.entrySet()) {
            entry.getValue().stop();
        }
    }
    public DownloadTask2 findTask(String id) {
        DownloadTask2 task = null;
        // Live task objects win over stored rows. The result is null when the id is found in
        // neither.
        for (DownloadTask2 key : runningTasks.keySet()) {
            if (key.getId().equals(id)) {
                task = key;
                break;
            }
        }
        if (task == null) {
            task = storage.findById(id);
        }
        return task;
    }

    public List<DownloadTask2> getAllTasks() {
        List<DownloadTask2> runnings = new ArrayList<>();
        for (Map.Entry<DownloadTask2, DownloadTask> entry : runningTasks.entrySet()) {
            runnings.add(entry.getKey());
        }
        // Running tasks come first, and storage appends the stored tasks whose ids are not among
        // them.
        return storage.loadAll(runnings);
    }

    public void addObserver(DownloadObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    public void removeObserver(DownloadObserver observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    public void shutdown() {
        // shutdownNow interrupts the pool threads. A worker waiting while paused then reports a
        // resume from its InterruptedException handler.
        executor.shutdownNow();
    }
    public void notifyObservers(final DownloadTask2 task) {
        // Observers run on the handler thread after every runnable posted before this one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadObserver observer : observers) {
                    observer.onTaskChanged(task);
                }
            }
        });
    }

    void notifyUpdated(final DownloadTask2 task, final long current, final long urlCount) {
        // Status is set at once on the calling thread. The listener is captured now, so a later
        // setListener does not change who receives this callback.
        task.setStatus(2);
        final DownloadListener listener = listeners.get(task);
        handler.post(new Runnable() {
            @Override
            public void run() {
                storage.update(task);
                if (listener != null) {
                    listener.onDownloadUpdated(task, current, urlCount);
                }
            }
        });
    }

    void notifyStarted(final DownloadTask2 task) {
        task.setStatus(2);
        final DownloadListener listener = listeners.get(task);
        handler.post(new Runnable() {
            @Override
            public void run() {
                storage.update(task);
                if (listener != null) {
                    listener.onDownloadStart(task);
                }
            }
        });
    }

    void notifyPaused(final DownloadTask2 task) {
        task.setStatus(4);
        final DownloadListener listener = listeners.get(task);
        handler.post(new Runnable() {
            @Override
            public void run() {
                storage.update(task);
                if (listener != null) {
                    listener.onDownloadPaused(task);
                }
            }
        });
    }
    void notifyResumed(final DownloadTask2 task) {
        task.setStatus(2);
        final DownloadListener listener = listeners.get(task);
        handler.post(new Runnable() {
            @Override
            public void run() {
                storage.update(task);
                if (listener != null) {
                    listener.onDownloadResumed(task);
                }
            }
        });
    }

    void notifyCanceled(final DownloadTask2 task) {
        task.setStatus(8);
        final DownloadListener listener = listeners.get(task);
        // The listener was captured before removeTask, so the posted callback still reaches it
        // after the maps are cleared.
        removeTask(task);
        handler.post(new Runnable() {
            @Override
            public void run() {
                storage.delete(task);
                if (listener != null) {
                    listener.onDownloadCanceled(task);
                }
            }
        });
    }

    void notifySucceeded(final DownloadTask2 task) {
        task.setStatus(16);
        final DownloadListener listener = listeners.get(task);
        removeTask(task);
        handler.post(new Runnable() {
            @Override
            public void run() {
                storage.update(task);
                if (listener != null) {
                    listener.onDownloadSuccessed(task);
                }
            }
        });
    }

    void notifyFailed(final DownloadTask2 task) {
        // Leaves the status as it is. On the worker's failure paths, a pause report sets the
        // paused value.
        final DownloadListener listener = listeners.get(task);
        handler.post(new Runnable() {
            @Override
            public void run() {
                storage.update(task);
                if (listener != null) {
                    listener.onDownloadFailed(task);
                }
            }
        });
    }
    void notifyRetry(final DownloadTask2 task) {
        // Only a callback; nothing is written to storage.
        final DownloadListener listener = listeners.get(task);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadRetry(task);
                }
            }
        });
    }

    private void removeTask(DownloadTask2 task) {
        // Once removed, a later download call with the same task starts a new worker.
        runningTasks.remove(task);
        listeners.remove(task);
    }
}
