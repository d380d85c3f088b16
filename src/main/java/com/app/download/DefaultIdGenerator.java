/*
 * Default id strategy, which derives a task's id from its URL through IdUtil.fromUrl.
 */
package com.app.download;

import com.app.download.util.IdUtil;

public class DefaultIdGenerator implements IdGenerator {
    @Override
    public String createId(DownloadTask2 task) {
        return IdUtil.fromUrl(task.getUrl());
    }
}
