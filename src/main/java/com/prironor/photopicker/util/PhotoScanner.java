/*
 * Groups the device's JPEG and PNG images, as listed by MediaStore, by parent directory, keyed by
 * absolute directory path. One extra entry under a fixed key collects every image. The query's
 * newest-modified-first order carries over into each list.
 */
package com.prironor.photopicker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.prironor.photopicker.beans.Photo;
import com.prironor.photopicker.beans.PhotoFloder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoScanner {

	public static Map<String, PhotoFloder> scanPhotoFolders(Context context){

		Map<String, PhotoFloder> photoFloders = new HashMap<String, PhotoFloder>();

		PhotoFloder allImagesFloder = new PhotoFloder();
		allImagesFloder.setName("所有图片");
		allImagesFloder.setDirPath("所有图片");
		allImagesFloder.setPhotoList(new ArrayList<Photo>());
		// The aggregate entry is in the map before any row is read, so it is returned even when
		// the query yields null or no rows.
		photoFloders.put("所有图片", allImagesFloder);

		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		ContentResolver contentResolver = context.getContentResolver();
		// The selection matches either MIME type, and the null projection fetches all columns.
		Cursor cursor = contentResolver.query(imageUri, null, 
				MediaStore.Images.Media.MIME_TYPE + "=? or "
				+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED + " desc");

		if (cursor == null) {
			return photoFloders;
		}

		try {
		while (cursor.moveToNext()) {

			// The DATA column holds the image's file path, which is what Photo is built from.
			String imageUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

			File imageFile = new File(imageUrl);
			File floderFile = imageFile.getParentFile();

			// Rows whose path has no parent directory are skipped.
			if (floderFile == null) {

				continue;
			}

			String floderPath = floderFile.getAbsolutePath();

			if (photoFloders.containsKey(floderPath)) {

				// The same Photo object goes into both the folder's list and the aggregate list.
				Photo photo = new Photo(imageUrl);
				photoFloders.get(floderPath).getPhotoList().add(photo);
				photoFloders.get("所有图片").getPhotoList().add(photo);

			} else {

				PhotoFloder photoFloder = new PhotoFloder();

				List<Photo> floderPhotos = new ArrayList<Photo>();
				Photo photo = new Photo(imageUrl);
				floderPhotos.add(photo);
				photoFloder.setPhotoList(floderPhotos);
				photoFloder.setDirPath(floderPath);
				// The folder name is the last path segment, so a parent path ending in "/Camera"
				// gives "Camera".
				photoFloder.setName(floderPath.substring(floderPath.lastIndexOf(File.separator) + 1, floderPath.length()));

				photoFloders.put(floderPath, photoFloder);
				photoFloders.get("所有图片").getPhotoList().add(photo);
			}
		}

		} finally {
			// The cursor is closed even if reading a row throws.
			cursor.close();
		}

		return photoFloders;
	}
}
