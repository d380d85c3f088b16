/*
 * Downsamples and re-encodes images as JPEG, writing the result to a file or returning it as bytes
 * or a bitmap. The file-based paths share one sequence: a bounds-only decode reads the source
 * size, an integer inSampleSize is chosen from the longer side against a target box, the image is
 * decoded at that sample size, and then JPEG quality is lowered step by step until the output fits
 * a kilobyte limit or a quality floor is reached. compressImageAndMeasure writes to a destination
 * and returns width then height in a two-element Vector. loadCompressedBitmap sends its decoded
 * bitmap through compressBitmap and returns the re-decoded result.
 */
package com.elneren.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ImageCompressor {

	/**
	 * Uses an 800 by 800 box with no rotation; any exception, such as a failed decode, gives null
	 * instead of being thrown.
	 */
	public static Vector<Integer> compressImageAndGetSize(String sourceImg,
			File dest) {

		Vector<Integer> imageSize = null;
		try {
			imageSize = compressImageAndMeasure(sourceImg, dest, 800.0f, 800.0f,
					0);
		} catch (Exception e) {
			// pass
		}
		return imageSize;
	}

	/**
	 * Rotation is in degrees, as Matrix.setRotate expects; the returned size is measured before
	 * rotating, so at 90 degrees width and height are not swapped.
	 */
	public static Vector<Integer> compressImageAndGetSizeRotated(
			String sourceImg, File dest, int rotation) {
		Vector<Integer> imageSize = null;
		try {
			imageSize = compressImageAndMeasure(sourceImg, dest, 800.0f, 800.0f,
					rotation);
		} catch (Exception e) {
			// pass
		}
		return imageSize;
	}
	
	/**
	 * Failures are printed and not thrown, so the method returns normally even if dest was not
	 * fully written.
	 */
	public static void copyFile(File sourceFile, File destFile)
	{
	    BufferedInputStream inBuf = null;
	    BufferedOutputStream outBuf = null;
	    try
	    {
	        inBuf = new BufferedInputStream(new FileInputStream(sourceFile));
	        outBuf = new BufferedOutputStream(new FileOutputStream(destFile));
	        // Copies in 5 KB chunks and writes only the bytes each read actually returned.
	        byte[] buf = new byte[1024 * 5];
	        int length;
	        while ((length = inBuf.read(buf)) != -1)
	        {
	            outBuf.write(buf, 0, length);
	        }
	        outBuf.flush();
	    } catch (Exception e)
	    {
	        e.printStackTrace();
	    } finally
	    {
	        try
	        {
	            if (inBuf != null)
	                inBuf.close();
	            if (outBuf != null)
	                outBuf.close();
	        } catch (Exception e)
	        {
	        }
	    }
	}

	public static Vector<Integer> compressImageAndMeasure(String sourceImg,
			File dest, float width, float height, int rotation) {
		// Gives null before touching the file system; a write failure further down also gives
		// null.
		if (sourceImg == null || dest == null) {
			return null;
		}
		File sourceFile = new File(sourceImg);
		// Unrotated sources up to 20 KB are copied unchanged, and the returned size comes from a
		// bounds-only decode of the source.
		if (sourceFile.length() <= 20 * 1024 && rotation == 0) {
			copyFile(sourceFile, dest);
			BitmapFactory.Options options = new BitmapFactory.Options();  
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourceImg,  options);     
            options.inJustDecodeBounds = false; 
            int w = options.outWidth;  
            int h = options.outHeight; 
            Vector<Integer> size = new Vector<Integer>();
            size.add(w);
            size.add(h);
            return size;
		}

		// A bounds-only decode fills outWidth and outHeight without allocating pixels; the flag is
		// reset so the same options object does the real decode.
		BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inJustDecodeBounds = true;  
        BitmapFactory.decodeFile(sourceImg,  options);  
        options.inJustDecodeBounds = false; 
        int w = options.outWidth;  
        int h = options.outHeight; 
		// Load the bitmap and do the compression
		int scale = 1;
		// The longer side picks the divisor and square images take the first branch; for example
		// 1600x1200 in an 800 box gives 1600/800 = 2, and 800x1600 gives 2 through the height
		// branch.
		if (w >= h && w > width) {
			scale = (int) (w / width);
		} else if (h > w && h > height) {
			scale = (int) (options.outHeight / height);
		}
		// If the source is already inside the box, neither branch runs and scale stays 1.
		scale = (scale <= 0) ? 1 : scale;
		options.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(sourceImg, options);

		Vector<Integer> imageSize = new Vector<Integer>();

		// Records the decoded size before any rotation; this is the size the method returns.
		imageSize.add(bitmap.getWidth());
		imageSize.add(bitmap.getHeight());

		if (rotation != 0) {
		    Matrix m = new Matrix();
		    m.setRotate(rotation);
		    bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(), m, true);
		}
		
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		// Encodes first at full quality, and only images over 100 KB go into the loop.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		
		int quality = 60;

		// The quality check runs before each attempt, so only 60 and 50 are tried, and the result
		// can still exceed 100 KB; integer division lets anything under 101 KB pass.
		while (quality > 40 && (stream.toByteArray().length / 1024) > 100) {
			stream.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			quality = quality - 10;
		}
		if (dest != null) {
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(dest);
				fos.write(stream.toByteArray());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				return null;
			}

		}
		return imageSize;
	}

	/**
	 * Files up to 300 KB come back byte for byte in any format; larger files are decoded and
	 * re-encoded as JPEG, trying qualities 100, then 80 down to 20, until the output is at most
	 * 300 KB. Null comes back for a null path, a read error or a failed decode.
	 */
	public static byte[] readImageBytes(String sourceImg) {
		if (sourceImg == null) {
			return null;
		}
		File sourceFile = new File(sourceImg);
		if (sourceFile.length() <= 300 * 1024) {
			long dataSize = sourceFile.length();
			FileInputStream inputStream;
			try {
				inputStream = new FileInputStream(sourceFile);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// at least one byte, so that an empty file still reaches end of stream
				byte[] buffer = new byte[Math.max((int) dataSize, 1)];
				int bytesRead;

				while ((bytesRead = inputStream.read(buffer)) != -1) {
					stream.write(buffer, 0, bytesRead);
				}
				inputStream.close();
				stream.close();
				return stream.toByteArray();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(sourceImg);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

		int quality = 80;

		while (quality > 10 && (stream.toByteArray().length / 1024) > 300) {
			stream.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			quality = quality - 10;
		}

		// The bitmap is not returned, so its pixel memory is released here.
		bitmap.recycle();

		return stream.toByteArray();
	}

	/**
	 * Writes at quality 100 with no size limit; open, flush and close errors are printed.
	 */
	public static void writeBitmapJpeg(Bitmap bitmap, File dest) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(dest);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * After a full-quality encode, output over 100 KB is re-encoded at 80, 70, 60 and then 50. The
	 * returned bitmap is decoded from those JPEG bytes, so it shows the compression. A null bitmap
	 * comes back unchanged, and a failed write to dest gives null.
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, File dest) {
		if (bitmap != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			int quality = 80;
			while (quality > 40 && (stream.toByteArray().length / 1024) > 100) {
				stream.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
				quality = quality - 10;
			}
			if (dest != null) {
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(dest);
					fos.write(stream.toByteArray());
					fos.flush();
					fos.close();
				} catch (Exception e) {
					return null;
				}
			}
			try {
				// Decoding with null options returns a full-size bitmap built from the compressed
				// bytes.
				bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
						stream.toByteArray()), null, null);
			} catch (Exception e) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * Uses no rotation and no destination file; exceptions become null.
	 */
	public static Bitmap loadScaledBitmap(String sourceImg, float width,
			float height) {
		Bitmap bitmap = null;
		try {
			bitmap = loadCompressedBitmap(sourceImg, width, height, 0, null);
		} catch (Exception e) {
			// pass
		}
		return bitmap;
	}

	/**
	 * Samples the image the same way compressImageAndMeasure does, but rotates only after
	 * compressBitmap has written dest. The file therefore stays unrotated while the returned
	 * bitmap is rotated.
	 */
	public static Bitmap loadCompressedBitmap(String sourceImg, float width,
			float height, int rotation, File dest) {
		Bitmap bitmap = null;
		if (sourceImg == null) {
			return bitmap;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inJustDecodeBounds = true;  
        BitmapFactory.decodeFile(sourceImg,  options);     
        options.inJustDecodeBounds = false; 
        int w = options.outWidth;  
        int h = options.outHeight; 
		// Load the bitmap and do the compression
		int scale = 1;
		if (w >= h && w > width) {
			scale = (int) (w / width);
		} else if (h > w && h > height) {
			scale = (int) (options.outHeight / height);
		}
		scale = (scale <= 0) ? 1 : scale;
		options.inSampleSize = scale;
		bitmap = BitmapFactory.decodeFile(sourceImg, options);
		bitmap = compressBitmap(bitmap, dest);
		// A failed decode reaches this point as null, because compressBitmap returns its null
		// input.
		if(bitmap == null){
			return null;
		}
		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.setRotate(rotation);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}
}
