/*
 * Id generator that reuses each task's own id, which the download activity sets to the link.
 */
package com.elneren.app.module.video;

import com.app.download.DownloadTask2;
import com.app.download.IdGenerator;

public class IDCreate implements IdGenerator{

	@Override
	public String createId(DownloadTask2 task) {
		return task.getId();
	}

}
