/*
 * Loads local image files into ImageViews at reduced size and keeps decoded bitmaps in a
 * process-wide LRU memory cache. display serves cache hits at once. Misses become LoadBitmapTask
 * objects queued by submitTask. A dispatch thread with its own Looper hands them, newest first, to
 * a fixed pool, while a semaphore limits running decodes to MAX_CONCURRENT. Each finished decode
 * is cached and posted to uiHandler, which sets the bitmap only if the view's tag still equals the
 * requested path.
 */
package com.prironor.photopicker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 自定义ImageLoader类，实现了缓存功能
 */
public class ImageLoader {
	private static ImageLoader instance;
	/**
	 * 任务最大并发数
	 */
	private static final int MAX_CONCURRENT = 10;
	private static final Executor THREAD_POOL = Executors.newFixedThreadPool(MAX_CONCURRENT);

	/**
	 * 内存缓存
	 */
	private LruCache<String, Bitmap> memoryCache;
	private Handler uiHandler;
	/**
	 * 任务队列
	 */
	private LinkedList<LoadBitmapTask> taskQueue;
	private Thread dispatchThread;
	private Handler taskHandler;
	/**
	 * Starts with no permits: the dispatch thread releases one once taskHandler exists, and the
	 * first submitTask waits for it.
	 */
	private volatile Semaphore readySignal = new Semaphore(0);
	/**
	 * Counts decodes in flight: the dispatcher takes a permit before starting a task, and
	 * decodeBitmap returns it in its finally block.
	 */
	private volatile Semaphore taskPermits;

	private ImageLoader() {
		init();
	}

	private void init() {


		initCache();

		// The no-argument Handler binds to the Looper of the thread that builds the instance. So
		// the first getInstance call must run on a thread with a Looper, normally the main thread,
		// and these messages are handled there.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				ImageResult result = (ImageResult) msg.obj;
				final String imageUrl = result.url;
				ImageView imageView = result.imageView;
				Bitmap bitmap = result.bitmap;

				// The tag check drops a result for a view that has since been pointed at another
				// path, so a reused view does not show a stale image.
				if (imageView != null && bitmap != null && !TextUtils.isEmpty(imageUrl) && imageUrl.equals(imageView.getTag().toString())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		};

		// 后台线程：从队列取出任务交给线程池执行
		dispatchThread = new Thread() {
			@Override
			public void run() {

				Looper.prepare();

				taskHandler = new Handler(){

					@Override
					public void handleMessage(Message msg) {

						try {
							// Blocks the dispatch thread while MAX_CONCURRENT decodes run; an
							// interrupt is ignored and the task starts anyway.
							taskPermits.acquire();
						} catch (InterruptedException e) {

						}

						// Each message pairs with one queued task, but removeLast takes the
						// newest, so the most recent requests load first.
						LoadBitmapTask task = takeTask();
						if (task != null){
							task.executeOnExecutor(THREAD_POOL, task.reqWidth, task.reqHeight);
						}
					}

				};

				readySignal.release();
				Looper.loop();
			}
		};

		dispatchThread.start();

		taskQueue = new LinkedList<>();

		taskPermits = new Semaphore(MAX_CONCURRENT);
	}

	public static synchronized ImageLoader getInstance() {

		if (instance == null) {

			instance = new ImageLoader();

		}

		return instance;
	}

	public void initCache() {

		if (memoryCache != null) {
			try {
				clearCache();
			} catch (Throwable e) {
			}
		}
		// Get the max heap size of this process
		long memoryClass = Runtime.getRuntime().maxMemory();

		// Use 1/8th of the available memory for this memory cache.
		int cacheSize = (int) (memoryClass / 8);
		// Capacity is in bytes, matching sizeOf: with a 256 MB heap limit the cache holds up to 32
		// MB of pixels.
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return getBitmapSize(key, bitmap);
			}

			protected int getBitmapSize(String key, Bitmap bitmap) {
				if (bitmap == null) {
					return 0;
				}

				// Row bytes times height is the pixel storage: a 400×300 ARGB_8888 bitmap takes
				// 1600 × 300 = 480,000 bytes.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public void display(String imageUrl, ImageView imageView, int requestWidth, int requestHeight) {

		if (TextUtils.isEmpty(imageUrl) || imageView == null) {

			throw new IllegalArgumentException("args may not be null");

		}

		// The tag records the latest path asked for this view, which uiHandler compares against.
		imageView.setTag(imageUrl);

		Bitmap bitmap = getBitmapFromCache(imageUrl);

		if (bitmap == null) {

			LoadBitmapTask task = new LoadBitmapTask(imageUrl, imageView);
			task.reqWidth = requestWidth;
			task.reqHeight = requestHeight;

			submitTask(task);

		} else {

			ImageResult result = new ImageResult();
			result.bitmap = bitmap;
			result.imageView = imageView;
			result.url = imageUrl;
			Message msg = Message.obtain();
			msg.obj = result;
			// A cache hit also goes through uiHandler, so the image is set on the handler's thread
			// after display returns.
			uiHandler.sendMessage(msg);
		}
	}

	private synchronized void submitTask(LoadBitmapTask task){

		try {

			if (taskHandler == null){
				readySignal.acquire();
			}

		} catch (InterruptedException e) {

		}

		taskQueue.add(task);

		taskHandler.sendEmptyMessage(0);
	}

	private synchronized LoadBitmapTask takeTask(){

		return taskQueue.removeLast();

	}

	private Bitmap getBitmapFromCache(String url){

		return memoryCache.get(url);
	}

	private void cacheBitmap(String url, Bitmap bitmap){

		if (!TextUtils.isEmpty(url) && bitmap != null){

			memoryCache.put(url, bitmap);
		}
	}

	public void clearCache() {
		if (memoryCache != null) {
			memoryCache.evictAll();
		}
	}

	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// A 4000×3000 source with a 400×300 request gives ratios 10 and 10, so 10. The larger
		// ratio keeps both sides near or below the request, and a source within the request stays
		// at 1.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = Math.max(heightRatio, widthRatio);
		}
		return inSampleSize;
	}

	private Bitmap decodeSampledBitmap(String imageUrl, int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass only fills in outWidth and outHeight and loads no
		// pixels.
		BitmapFactory.decodeFile(imageUrl, options);
		// 计算inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(imageUrl, options);
	}

	public class LoadBitmapTask extends AsyncTask<Integer, Void, Bitmap> {

		private final String imageUrl;
		private final WeakReference<ImageView> imageViewRef;
		int reqWidth;
		int reqHeight;

		public LoadBitmapTask(String imageUrl, ImageView imageView) {

			if (imageView == null || imageUrl == null) {

				throw new IllegalArgumentException("args may not be null");

			}

			this.imageUrl = imageUrl;
			imageViewRef = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			return decodeBitmap(params);
		}

		protected Bitmap decodeBitmap(Integer... params){

			try {
				Bitmap bitmap = decodeSampledBitmap(imageUrl, params[0], params[1]);

				// A null decode is not cached, and reading back from the cache returns the stored
				// bitmap.
				cacheBitmap(imageUrl, bitmap);

				return getBitmapFromCache(imageUrl);
			} finally {
				// Released even when decoding throws, so a failed decode does not keep its slot.
				taskPermits.release();
			}
		}

		@Override
		protected void onCancelled(Bitmap bitmap) {
			onLoadCancelled(bitmap);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			deliverResult(bitmap);
		}

		protected void onLoadCancelled(Bitmap bitmap){

		}

		protected void deliverResult(Bitmap bitmap){

			ImageResult result = new ImageResult();
			result.bitmap = bitmap;
			// The view is held weakly and may be gone by now; uiHandler then drops the result.
			result.imageView = imageViewRef.get();
			result.url = imageUrl;
			Message msg = Message.obtain();
			msg.obj = result;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Carried in Message.obj from a cache hit or finished load to uiHandler.
	 */
	private class ImageResult {
		String url;
		ImageView imageView;
		Bitmap bitmap;
	}

}
