/*
 * Persistence contract for recording, finding and listing tasks by id. notifyChanged lets each
 * write alert observers.
 */
package com.app.download;

import java.util.List;

public interface DownloadStorage {
    void insert(DownloadTask2 task);
    void update(DownloadTask2 task);
    void delete(DownloadTask2 task);
    void notifyChanged(DownloadTask2 task);
    DownloadTask2 findById(String id);
    DownloadTask2 query(String[] fields, String where, String[] whereArgs, String groupBy, String having, String orderBy);
    List<DownloadTask2> loadAll(List<DownloadTask2> runningTasks);
}
