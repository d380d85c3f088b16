/*
 * Keeps one row per task id in an SQLite table stored under the download directory. After each
 * insert, update or delete it asks DownloadManager to notify observers. One shared instance is
 * made on first use: its constructor opens the database file or creates it, then ensures the table
 * exists. toContentValues and toTask map the same eleven columns in both directions, so a new
 * field needs both of them and createTable changed together.
 */
package com.app.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Create sqlite to save download task's information.
 */
public class SqliteDownloadStorage implements DownloadStorage {
    /**
     * Set on the first getInstance call and kept from then on.
     */
    private static SqliteDownloadStorage instance;

    private SQLiteDatabase database;
    private DownloadManager manager;
    private String tableName = "tb_download";

    /**
     * Reads manager.getConfig(), so the manager's config must already be set. For example, the
     * file lands at <downloadDir>/db/download.db.
     */
    private SqliteDownloadStorage(DownloadManager manager) {
        this.manager = manager;
        File sqlitePath = new File(manager.getConfig().getDownloadDir() + File.separator + "db", "download.db");
        if (sqlitePath.exists()) {
            database = SQLiteDatabase.openDatabase(sqlitePath.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        } else {
            // Parent folders are created first, since createNewFile fails when they are missing.
            if (!sqlitePath.getParentFile().isDirectory()) {
                sqlitePath.getParentFile().mkdirs();
            }
            try {
                sqlitePath.createNewFile();
                database = SQLiteDatabase.openOrCreateDatabase(sqlitePath, null);
            } catch (IOException e) {
                e.printStackTrace();
                // Rethrown as an Error, so callers' ordinary catch blocks for Exception do not
                // catch it.
                throw new IllegalAccessError("cannot create database file of path: " + sqlitePath.getAbsolutePath());
            }
        }
        // Runs on both paths; IF NOT EXISTS makes it harmless for an existing file.
        createTable();
    }

    /**
     * The manager and path from the first call are kept, and later calls return that instance
     * whatever manager they pass.
     */
    public synchronized static SqliteDownloadStorage getInstance(DownloadManager manager) {
        if (instance == null) {
            instance = new SqliteDownloadStorage(manager);
        }
        return instance;
    }

    /**
     * Create table to save task information.
     */
    private void createTable() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE IF NOT EXISTS ").append(tableName);
        buffer.append("(");
        // As the primary key, _id allows one row per task id. A second insert with the same id
        // fails, and SQLiteDatabase.insert reports that by returning -1 rather than throwing.
        buffer.append("`").append("_id").append("` VARCHAR PRIMARY KEY,");
        buffer.append("`").append("_url").append("` VARCHAR,");
        buffer.append("`").append("_mimetype").append("` VARCHAR,");
        buffer.append("`").append("_savepath").append("` VARCHAR,");
        buffer.append("`").append("_name").append("` VARCHAR,");
        // Under SQLite's type-name rules LONG gives numeric affinity, so these values are stored
        // as integers.
        buffer.append("`").append("_finishedsize").append("` LONG,");
        buffer.append("`").append("_totalsize").append("` LONG,");
        buffer.append("`").append("_status").append("` int,");
        buffer.append("`").append("_urlid").append("` int,");
        buffer.append("`").append("_downloadsize").append("` LONG,");
        buffer.append("`").append("_image").append("` VARCHAR");
        buffer.append(")");
        database.execSQL(buffer.toString());
    }

    /**
     * Insert task information into database.
     * @param task object need to be saved
     */
    @Override
    public void insert(DownloadTask2 task) {
        ContentValues values = toContentValues(task);
        database.insert(tableName, null, values);
        // Each write ends with an observer pass posted to DownloadManager's handler.
        notifyChanged(task);
    }

    /**
     * Update task information.
     * @param task object need to be updated
     */
    @Override
    public void update(DownloadTask2 task) {
        ContentValues values = toContentValues(task);
        try {
            // Matches by _id. A task with no row changes nothing, but observers are still
            // notified.
            database.update(tableName, values, "_id=?", new String[]{task.getId()});
        } catch (SQLiteFullException e) {
        }
        notifyChanged(task);
    }

    /**
     * Find task by id.
     * @param id id of task
     * @return task (or NULL)
     */
    @Override
    public DownloadTask2 findById(String id) {
        DownloadTask2 task = null;
        // A null or empty id returns null without querying.
        if (!TextUtils.isEmpty(id)) {
            Cursor cursor = database.query(tableName, null,
                    "_id=?", new String[]{id}, null, null, null);
            if (cursor.moveToNext()) {
                task = toTask(cursor);
            }
            cursor.close();
        }
        return task;
    }

    /**
     * Delete task from database.
     * @param task object need to be deleted
     */
    @Override
    public void delete(DownloadTask2 task) {
        database.delete(tableName, "_id=?", new String[] { task.getId() });
        notifyChanged(task);
    }

    @Override
    public DownloadTask2 query(String[] fields, String where, String[] whereArgs, String groupBy, String having, String orderBy) {
        // Only the first matching row becomes a task, and null means no match. fields must be null
        // or include every column toTask reads.
        Cursor cursor = database.query(tableName, fields, where, whereArgs, groupBy, having, orderBy);
        DownloadTask2 task = null;
        if (cursor.moveToNext()) {
            task = toTask(cursor);
        }
        cursor.close();
        return task;
    }

    /**
     * Notify the download task has been changed.
     * If any UI observes the task, they can get the newest data.
     *
     * @param task which task has been changed
     */
    @Override
    public void notifyChanged(DownloadTask2 task) {
        manager.notifyObservers(task);
    }

    /**
     * Load all task information.
     * @param runningTasks list of running items; stored tasks not yet in it are appended.
     * @return all tasks
     */
    @Override
    public List<DownloadTask2> loadAll(List<DownloadTask2> runningTasks) {
        List<DownloadTask2> all = new ArrayList<>();
        // Sorted by status ascending, so tasks appear grouped by status value.
        Cursor cursor = database.query(tableName, null, null, null, null, null, "_status");
        while (cursor.moveToNext()) {
            DownloadTask2 task = toTask(cursor);
            // The status change exists only in the returned object and is not written back to the
            // table.
            if(task.getStatus() != 16 && task.getStatus() != 1) {
                task.setStatus(4);
            }
            int position = 0;
            // Linear search by id. A stored row whose id is already in the list is skipped, so the
            // live running object is kept. For example, with running ids [a] and stored rows a and
            // b, the result is [a(live), b].
            while (position < runningTasks.size() && !runningTasks.get(position).getId().equals(task.getId())) {
                position++;
            }
            if (position == runningTasks.size()) {
                runningTasks.add(task);
            }
        }
        cursor.close();

        // Returns the caller's own list, now extended.
        return runningTasks;
    }

    /**
     * Convert task to content values.
     * @param task object need to be converted
     * @return contentValues of task
     */
    private ContentValues toContentValues(DownloadTask2 task) {
        // Column names here must match those in createTable and toTask.
        ContentValues values = new ContentValues();
        values.put("_id", task.getId());
        values.put("_url", task.getUrl());
        values.put("_mimetype", task.getMimeType());
        values.put("_savepath", task.getSavePath());
        values.put("_finishedsize", task.getFinishedSize());
        values.put("_totalsize", task.getTotalSize());
        values.put("_name", task.getName());
        values.put("_status", task.getStatus());
        values.put("_urlid", task.getUrlIndex());
        values.put("_downloadsize", task.getDownloadSize());
        values.put("_image", task.getImage());
        return values;
    }

    /**
     * Get the task from cursor.
     * @param cursor cursor of task
     * @return task
     */
    private DownloadTask2 toTask(Cursor cursor) {
        DownloadTask2 task = new DownloadTask2();
        // Each column is looked up by name, so the order of columns in the table does not matter.
        task.setId(cursor.getString(cursor.getColumnIndex("_id")));
        task.setName(cursor.getString(cursor.getColumnIndex("_name")));
        task.setUrl(cursor.getString(cursor.getColumnIndex("_url")));
        task.setMimeType(cursor.getString(cursor.getColumnIndex("_mimetype")));
        task.setSavePath(cursor.getString(cursor.getColumnIndex("_savepath")));
        task.setFinishedSize(cursor.getLong(cursor.getColumnIndex("_finishedsize")));
        task.setTotalSize(cursor.getLong(cursor.getColumnIndex("_totalsize")));
        task.setStatus(cursor.getInt(cursor.getColumnIndex("_status")));
        task.setUrlIndex(cursor.getInt(cursor.getColumnIndex("_urlid")));
        task.setDownloadSize(cursor.getLong(cursor.getColumnIndex("_downloadsize")));
        task.setImage(cursor.getString(cursor.getColumnIndex("_image")));
        return task;
    }
}
