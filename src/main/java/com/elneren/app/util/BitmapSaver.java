package com.elneren.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class to save a Bitmap to a local file.
 */
public class BitmapSaver {

    /**
     * Saves a Bitmap.
     *
     * @param ctx The current context.
     * @param filename The name of the target file.
     * @param bitmap The Bitmap to be saved.
     * @return The path of the saved file.
     */
    public static String saveBitmap(Context ctx, String filename, Bitmap bitmap) {
        // An empty dirPath makes saveBytes choose a fresh timestamped folder.
        return BitmapSaver.saveBitmapToPath(ctx, "", filename, bitmap);
    }

    /**
     * Saves a Bitmap.
     *
     * @param ctx The current context.
     * @param dirPath The path of the saved file.
     * @param filename The name of the target file.
     * @param bitmap The Bitmap to be saved.
     * @return The path of the saved file.
     */
    public static String saveBitmapToPath(Context ctx, String dirPath, String filename,
            Bitmap bitmap) {
        byte[] compressedBytes = BitmapSaver.compressBitmap(bitmap);
        return saveBytes(ctx, dirPath, filename, compressedBytes);
    }

    /**
     * Compresses the bitmap into an array.
     *
     * @param bitmap The current Bitmap.
     * @return The compressed bytes.
     */
    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100. JPEG has no alpha, so transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Writes an array of bytes to the file system.
     *
     * @param ctx The current context.
     * @param dirPath The path of the saved file.
     * @param filename The target filename.
     * @param data The array of data.
     * @return The path of the saved file.
     */
    public static String saveBytes(Context ctx, String dirPath, String filename, byte[] data) {
        // Second resolution: saves within the same second with an empty dirPath share one folder.
        FileOutputStream fos = null;  SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String       time = format.format(new Date());
        try {
            if ((dirPath == null) || (dirPath.trim().length() == 0)) {
                // Default folder is <external storage>/Max/<yyyyMMddHHmmss>/. Note the capital M,
                // unlike the "max" folder ExternalFileUtil uses.
                dirPath = Environment.getExternalStorageDirectory() + "/Max/"+time+"/";
            }
            File fileDir = new File(dirPath);
            if (!(fileDir.exists())) {
                // The mkdirs result is ignored. A failure surfaces when the stream opens, and ""
                // is returned.
                fileDir.mkdirs();
            }
            File f = new File(dirPath, "" + filename);
            String path= f.getPath();

            // Any existing file of that name is overwritten.
            fos = new FileOutputStream(new File(dirPath, "" + filename));
            fos.write(data);
            // A failure while closing also counts as a failed save.
            fos.close();
            // A path is returned only after both write and close succeed. Every failure returns
            // "", never null.
            return path;
        } catch (Exception e) {
        } finally {
            // Closes the stream when the write failed. A second close after success has no effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        return "";
    }
}
