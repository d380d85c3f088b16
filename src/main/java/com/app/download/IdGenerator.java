/*
 * Contract for deriving the id that names a task's database row and folder.
 */
package com.app.download;

public interface IdGenerator {
    String createId(DownloadTask2 task);
}
