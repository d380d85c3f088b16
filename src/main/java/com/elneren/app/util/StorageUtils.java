/*
 * Builds paths under external storage for image and audio previews, and creates, writes, decodes
 * and deletes files there. Each preview directory getter ends with a separator, so a file name can
 * be appended directly. ensureFile creates a missing file and its parent directories. writeBytes
 * and writeBytesToPath use its null result to report that the file could not be created.
 */
package com.elneren.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class StorageUtils
{
	/**
	 * Both base directories are computed once, when the class loads; they are public and mutable,
	 * and any reassignment changes every path built afterward.
	 */
	public static String imageDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "max" + File.separator + "image";
	public static String audioDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "max" + File.separator + "audio";
	
	/**
	 * Returns a random UUID file name with no extension; nothing is created on disk.
	 */
	public static String createPhotoPreviewPath()
	{
		UUID uuid = UUID.randomUUID();
		String uuidStr = uuid.toString();
		return getPhotoPreviewDir() + uuidStr;
	}
	
	public static String createAudioPreviewPath()
	{
		UUID uuid = UUID.randomUUID();
		String uuidStr = uuid.toString();
		return getAudioPreviewDir() + uuidStr;
	}
	
	public static String getPhotoPreviewPath(String filenameStr)
	{
	    return getPhotoPreviewDir() + filenameStr;
	}

	public static String getAudioPreviewPath(String filenameStr)
	{
	    return getAudioPreviewDir() + filenameStr;
	}

	public static String getPhotoPreviewDir()
	{
		return imageDir + File.separator + "photoPreview" + File.separator;
	}
	
	public static String getAudioPreviewDir()
    {
        return audioDir + File.separator + "audioPreview" + File.separator;
    }
	
	public static File createFile(String path) throws IOException
	{
	       return ensureFile(new File(path));  
	}
	
	/**
	 * Returns an existing path unchanged, even if it is a directory; otherwise it creates any
	 * missing parent directories and then the empty file, and gives null if either step fails.
	 */
	public static File ensureFile(final File filePath) throws IOException
	{
		if (!filePath.exists())
		{
			boolean canCreate = false;
			File parentFile = filePath.getParentFile();
			if (!parentFile.exists())
			{
				canCreate = parentFile.mkdirs();
			} else
			{
				canCreate = true;
			}
			if (canCreate && filePath.createNewFile())
			{
				return filePath;
			} else
			{
				return null;
			}
		} else
		{
			return filePath;
		}

	}

	/**
	 * Deletes depth-first, children before their directory, because File.delete removes only empty
	 * directories; delete results are ignored.
	 */
	public static void deleteRecursively(final File file)
	{
		if (file.exists())
		{
			if (file.isFile())
			{
				file.delete();
			} else
			{
				File[] children = file.listFiles();
				// listFiles returns null when a directory cannot be listed, and that case is
				// skipped.
				if (children != null)
				{
					for (File tmpFile : children)
					{
						deleteRecursively(tmpFile);
					}
				}
				file.delete();
			}
		}
	}

	public static void deletePath(String path)
	{
		deleteRecursively(new File(path));
	}
	
	/**
	 * The argument is a file name inside the audio preview directory, not a full path. Existing
	 * content is overwritten; false means the file could not be created, and write errors are
	 * thrown.
	 */
	public static boolean writeBytesToPath(String path, byte[] bytes) throws Exception
	{
	    boolean ret = false;
	    final File file = ensureFile(new File(getAudioPreviewPath(path)));
	    if (file != null && file.exists())
	    {
	        FileOutputStream fos = new FileOutputStream(file);
	        try
	        {
	            fos.write(bytes);
	        } finally
	        {
	            fos.close();
	        }
	        ret = true;
	    }
	    
		return ret;
	}

	/**
	 * Works like writeBytesToPath for any file: it overwrites the content and returns false only
	 * when the file cannot be created.
	 */
	public static boolean writeBytes(File file, byte[] bytes) throws Exception
	{
		boolean ret = false;
		final File theFile = ensureFile(file);
		if (theFile != null && theFile.exists())
		{
			FileOutputStream stream =new FileOutputStream(theFile);
			try
			{
				stream.write(bytes);
			} finally
			{
				stream.close();
			}
			ret = true;
		}
		return ret;
	}
	
    /**
     * Quality is passed straight to Bitmap.compress; the finally block closes the stream even when
     * compress returns false.
     */
    public static void saveBitmapAsJpeg(Bitmap bitmap, String filePath, int quality)
    {
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(filePath);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos))
            {
                fos.flush();
                fos.close();
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                }
            }
        }
    }
    
    /**
     * inSampleSize 1 decodes at full resolution.
     */
    public static Bitmap decodeBitmap(String filePath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        return decodeBitmapFile(filePath, opt);
    }
    
    /**
     * Returns null for a missing file or a failed decode, and also when decoding throws
     * OutOfMemoryError, which is caught and printed.
     */
    public static Bitmap decodeBitmapFile(final String file, BitmapFactory.Options opt) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(file));
            bitmap = BitmapFactory.decodeStream(fis, null, opt);
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        return bitmap;
    }
    
    /**
     * Resolves the name inside the audio preview directory without creating anything.
     */
    public static File getFile(String url){
		return new File(getAudioPreviewPath(url));
	}
	
}
