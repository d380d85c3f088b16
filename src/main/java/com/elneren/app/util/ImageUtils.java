/*
 * Loads remote, resource and asset images into ImageViews through Glide, and offers bitmap helpers
 * for QR codes, file decoding, grayscale and rounding, plus cache and texture-size utilities. Each
 * display method gets a RequestManager from getRequestManager for a Context or Fragment and passes
 * it to a load method, which returns early when the context, view or manager is null. Urls that
 * match one of four image-lookup API paths are first fetched as text through fetchText. The JSON
 * reply names the real image url, which is then loaded into the view held by a WeakReference. The
 * static responseHandler is overwritten by every lookup, and the static cachedUrls set is shared
 * by isCached and addCached.
 */
package com.elneren.app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.MyApplication;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.imageloader.CacheCleanTask;
import com.elneren.app.util.imageloader.ContextTransformation;
import com.elneren.app.util.imageloader.FadeTransformation;
import com.elneren.app.util.imageloader.GlideUrlLoader;
import com.elneren.app.util.imageloader.RoundedBitmapDrawable;
import com.elneren.app.util.imageloader.RoundedCornersTransformation;
import com.elneren.app.util.imageloader.StringUrlLoader;
import com.maxplus.maxplus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUtils {
    /**
     * Assigned by each lookup-url load in loadImage and loadImageWithOptions just before fetchText
     * is called, so it refers only to the most recently created handler.
     */
    static TextResponserHandle responseHandler = null;
    public interface ImageCallback {
        public boolean onLoaded(String url, Bitmap bitmap);

        public boolean onError(Exception e, String url);
    }

    /**
     * Returns a square black-and-white QR bitmap whose side is the screen width minus 30 dp. It
     * returns null for null or empty content or when encoding throws. Example: a 1080 px wide
     * screen at density 2.0 gives Dwidth 60, so the bitmap is 1020 by 1020.
     */
    public Bitmap createQrBitmap(Context context, String content) {
        try {
            // 獲取屏幕的寬
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float density = dm.density;
            int Dwidth = (int) (density*30f);
            int windowWidth = wm.getDefaultDisplay().getWidth();
            int QR_WIDTH = windowWidth - Dwidth, QR_HEIGHT = windowWidth - Dwidth;

            QRCodeWriter writer = new QRCodeWriter();
            Bitmap bitmap = null;
            if (content != null && !"".equals(content) && content.length() >= 1) {
                // 把輸入的文字轉化爲二維碼
                Hashtable hints = new Hashtable();
                // The UTF-8 hint makes non-ASCII text encode as bytes in that charset rather than
                // in the writer's default.
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BitMatrix martix = writer.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT,
                        hints);
                int width = QR_WIDTH;
                int height = QR_HEIGHT;
                // Pixels are stored row by row, so module (x, y) goes to index y * width + x. Set
                // modules become opaque black and all others opaque white.
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (martix.get(x, y)) {
                            pixels[y * QR_WIDTH + x] = 0xff000000;
                        } else {
                            pixels[y * QR_WIDTH + x] = 0xffffffff;
                        }
                    }
                }
                // ARGB_4444 uses two bytes per pixel, half of ARGB_8888, which is enough for two
                // opaque colours.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解码图片,防止内存溢出
     *
     * @param path
     * @return Bitmap
     */
    public static Bitmap decodeFile(String path) {
        // Passing null options makes BitmapFactory decode at full size with default settings.
        return decodeFile(path, null);
    }

    /**
     * 解码图片,防止内存溢出
     *
     * @param path
     * @return Bitmap
     */
    public static Bitmap decodeFile(String path, BitmapFactory.Options o) {
        Bitmap b = null;
        FileInputStream fis = null;
        try {
            File file = new File(path);
            fis = new FileInputStream(file);
            // The options can set inSampleSize to shrink the result. With inJustDecodeBounds set,
            // this returns null and only the size fields of the options are filled.
            b = BitmapFactory.decodeStream(fis, null, o);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Close failures are ignored, because the decoded bitmap no longer needs the stream.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        return b;
    }

    public static String getDrawableUri(Context context, int id) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + AppUtils.getPackageName(context)
                + '/' + "drawable" + '/' + id;
    }

    public static String getAssetUri(String name) {
        return "file:///android_asset/" + name;
    }

    public static boolean isHttpUrl(String url) {
        if (url != null) {
            String tempUrl = url.toLowerCase();
            if (tempUrl.startsWith("http://") || tempUrl.startsWith("https://")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The argument's runtime type picks the Glide.with overload. Fragments are checked before
     * activities, and activities before plain Context, because an Activity is also a Context.
     * Returns null for a finishing or destroyed activity, an unmatched type, or when the lookup
     * throws.
     */
    public static RequestManager getRequestManager(Object activity) {
        RequestManager requestManager = null;

        try {
            // This Fragment is the support-library class imported above, which is a different type
            // from the platform android.app.Fragment tested next.
            if (activity instanceof Fragment) {
                requestManager = Glide.with((Fragment) activity);
            } else if (activity instanceof android.app.Fragment) {
                requestManager = Glide.with((android.app.Fragment) activity);
            } else if (activity instanceof android.support.v4.app.FragmentActivity) {
                android.support.v4.app.FragmentActivity fragmentActivity = (android.support.v4.app.FragmentActivity) activity;
                if (!fragmentActivity.isFinishing()) {
                    // isDestroyed exists only from API 17, so older devices rely on the
                    // isFinishing check alone.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!fragmentActivity.isDestroyed()) {
                            requestManager = Glide.with(fragmentActivity);
                        }
                    } else {
                        requestManager = Glide.with(fragmentActivity);
                    }
                }
            } else if (activity instanceof Activity) {
                Activity ac = (Activity) activity;
                if (!ac.isFinishing()) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!ac.isDestroyed()) {
                            requestManager = Glide.with(ac);
                        }
                    } else {
                        requestManager = Glide.with(ac);
                    }
                }
            } else if (activity instanceof Context) {
                // This branch is reached only by a Context that is not an Activity, such as the
                // Application, so the manager is not bound to a screen's lifecycle.
                requestManager = Glide.with((Context) activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestManager;
    }

    /**
     * Returns null for a url that ValidationUtil treats as empty. Urls on the CDN host checked
     * below are wrapped with a fixed Referer header, which Glide sends with the request. All other
     * urls become a plain GlideUrl.
     */
    public static GlideUrl toGlideUrl(String url) {
        if (!ValidationUtil.isEmpty(url)) {
            if (url.contains("cdn.boxapp.example")) {
                return new GlideUrl(url, new LazyHeaders.Builder()
                        .addHeader("Referer", "http://api.boxapp.example/").build());
            } else {
                return new GlideUrl(url);
            }
        }
        return null;
    }

    /**
     * A public mutable set shared across the app. isCached and addCached read and add entries by
     * exact string match.
     */
    public static Set<String> cachedUrls = new HashSet<>();

    /**
     * Uses request_default as the error drawable.
     */
    public static void displayImage(Context context, String url, ImageView imageView) {
        displayImage(context, url, imageView, R.drawable.request_default);
    }

    /**
     * The same Context selects the RequestManager and is also the context given to
     * ContextTransformation.
     */
    public static void displayImage(Context context, String url, ImageView imageView, int errorPlaceholder) {
        loadImage(context, getRequestManager(context), url, imageView, errorPlaceholder);
    }

    public static void displayImage(Fragment fragment, String url, ImageView imageView) {
        displayImage(fragment, url, imageView, R.drawable.request_default);
    }

    public static void displayImage(Fragment fragment, String url, ImageView imageView, int errorPlaceholder) {
        // Skips a fragment that is null or not attached. Because isAdded passed, getActivity below
        // is non-null.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        Activity activity = fragment.getActivity();
        // The manager comes from the fragment, so the load follows the fragment's lifecycle, while
        // its activity supplies the Context.
        loadImage(activity, getRequestManager(fragment), url, imageView, errorPlaceholder);
    }

    /**
     * Loads url into imageView with ContextTransformation applied, and shows errorPlaceholder on
     * failure when it is positive. Any exception thrown while the request is set up is printed and
     * not rethrown.
     */
    public static void loadImage(final Context context,
                                  final RequestManager requestManager, String url, ImageView imageView, final int errorPlaceholder) {
        if (context == null || imageView == null || requestManager == null) {
            return;
        }
        try {
            // The lookup callback captures only this weak reference, so a view that is gone by the
            // time the reply arrives is skipped rather than kept alive.
            final WeakReference<ImageView> imageViewWeakReference = new WeakReference<ImageView>(imageView);
            // these API urls answer with JSON that holds the real image url
            if (!ValidationUtil.isEmpty(url) && (url.contains("/api/img/get_hero_img_url/?name=") ||
                    url.contains("/api/img/get_hero_vert_img_url/?name=") ||
                    url.contains("/api/img/get_item_img_url/?name=") ||
                    url.contains("/api/img/get_ability_img_url/?name="))) {
                // The reply is handled in onSuccess. The network call starts only at fetchText
                // below, after this handler has been stored in the static field.
                responseHandler = new TextResponserHandle(new OnTextResponseListener() {
                    @Override
                    public void onSuccess(String tag, int statusCode, String content) {
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        // Only a body that starts with { and ends with } is parsed. Any other text
                        // is ignored and the view stays unchanged.
                        if (content.startsWith("{") && content.endsWith("}")) {
                            BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
                            String bitmapUrl = "";
                            // A null or non-ok BaseObj leaves the view untouched. The result
                            // string is parsed again as JSON to read its url field; if that parse
                            // fails, bitmapUrl stays empty and is still passed to Glide as a
                            // string.
                            if (baseObj != null && baseObj.isOk()) {
                                String result = baseObj.getResult();
                                try {
                                    JSONObject jsonObj = new JSONObject(result);
                                    bitmapUrl = jsonObj.getString("url");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ImageView iv = imageViewWeakReference.get();
                                if (null != iv) {
                                    DrawableRequestBuilder glideBuilder;
                                    // A resolved http or https url goes through toGlideUrl so it
                                    // can carry the Referer header. Anything else is loaded as a
                                    // plain string, such as a resource or asset uri.
                                    if (isHttpUrl(bitmapUrl)) {
                                        GlideUrl glideUrl = toGlideUrl(bitmapUrl);
                                        glideBuilder = requestManager.load(glideUrl).bitmapTransform(new Transformation[]{new ContextTransformation(context)});
                                    } else {
                                        glideBuilder = requestManager.load(bitmapUrl).bitmapTransform(new Transformation[]{new ContextTransformation(context)});
                                    }
                                    // A zero or negative value, such as -1, means no error
                                    // drawable is set.
                                    if (errorPlaceholder > 0) {
                                        glideBuilder.error(errorPlaceholder).into(iv);
                                    } else {
                                        glideBuilder.into(iv);
                                    }
                                }
                            }
                        }
                    }

                    // A failed lookup does nothing, so the view keeps whatever it showed before.
                    @Override
                    public void onFailure(String tag, int statusCode, String content) {

                    }
                });
                fetchText(context, responseHandler, url);
            } else {
                // The caller still holds imageView here, so get() returns that same non-null view.
                final ImageView iv = imageViewWeakReference.get();
                if (null != iv) {
                    DrawableRequestBuilder glideBuilder;
                    if (isHttpUrl(url)) {
                        GlideUrl glideUrl = toGlideUrl(url);
                        glideBuilder = requestManager.load(glideUrl).bitmapTransform(new Transformation[]{new ContextTransformation(context)});
                    } else {
                        glideBuilder = requestManager.load(url).bitmapTransform(new Transformation[]{new ContextTransformation(context)});
                    }
                    if (errorPlaceholder > 0) {
                        glideBuilder.error(errorPlaceholder).into(iv);
                    } else {
                        glideBuilder.into(iv);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Passes -1, which fails every errorPlaceholder > 0 test in loadImageWithOptions, so the
     * request has no placeholder.
     */
    public static void displayImageDefault(Context context, String url, ImageView imageView) {
        displayImageFade(context, url, imageView, -1);
    }

    public static void displayImageFade(Context context, String url, ImageView imageView, int errorPlaceholder) {
        // crossFade is on, the border is off, and loadDirectly is true, which passes the url directly.
        loadImageWithOptions(context, getRequestManager(context), url, imageView, errorPlaceholder, true, false, true);
    }


    public static void displayImageDefault(Fragment fragment, String url, ImageView imageView) {
        displayImageFade(fragment, url, imageView, -1);
    }

    /**
     * Uses the same attach check as the other Fragment entry points and returns without loading
     * when the fragment is null or detached.
     */
    public static void displayImageFade(Fragment fragment, String url, ImageView imageView, int errorPlaceholder) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        Activity activity = fragment.getActivity();
        loadImageWithOptions(activity, getRequestManager(fragment), url, imageView, errorPlaceholder,
                true, false, true);
    }

    /**
     * Same as displayImageFade, except that crossFade is false, so dontAnimate() is called.
     */
    public static void displayImageNoFade(Context context, String url, ImageView imageView, int errorPlaceholder) {
        loadImageWithOptions(context, getRequestManager(context), url, imageView, errorPlaceholder, false, false, true);
    }

    /**
     * Lookup urls are handled as in loadImage, but no ContextTransformation is applied. With
     * loadDirectly true the url is passed directly; when it is false, it is routed through
     * GlideUrlLoader or StringUrlLoader first.
     */
    public static void loadImageWithOptions(final Context context, final RequestManager requestManager,
                                             String url, ImageView imageView, final int errorPlaceholder,
                                             final boolean crossFade, final boolean displayBorder, final boolean loadDirectly) {
        // Uses the same null guard as loadImage.
        if (context == null || imageView == null || requestManager == null) {
            return;
        }
        try {
            final WeakReference<ImageView> imageViewWeakReference = new WeakReference<ImageView>(imageView);
            // these API urls answer with JSON that holds the real image url
            if (!ValidationUtil.isEmpty(url) && (url.contains("/api/img/get_hero_img_url/?name=") ||
                    url.contains("/api/img/get_hero_vert_img_url/?name=") ||
                    url.contains("/api/img/get_item_img_url/?name=") ||
                    url.contains("/api/img/get_ability_img_url/?name="))) {
                // Lookup handling matches loadImage. Only the way the request builder is
                // configured differs.
                responseHandler = new TextResponserHandle(new OnTextResponseListener() {
                    @Override
                    public void onSuccess(String tag, int statusCode, String content) {
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        if (content.startsWith("{") && content.endsWith("}")) {
                            BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
                            String bitmapUrl = "";
                            if (baseObj != null && baseObj.isOk()) {
                                String result = baseObj.getResult();
                                try {
                                    JSONObject jsonObj = new JSONObject(result);
                                    bitmapUrl = jsonObj.getString("url");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ImageView iv = imageViewWeakReference.get();
                                if (null != iv) {
                                    DrawableRequestBuilder glideBuilder;
                                    if (isHttpUrl(bitmapUrl)) {
                                        GlideUrl glideUrl = toGlideUrl(bitmapUrl);
                                        // When loadDirectly is false, using() sends the same model
                                        // through a custom ModelLoader, which then fetches the
                                        // data instead of Glide's default loader.
                                        if (loadDirectly) {
                                            glideBuilder = requestManager.load(glideUrl);
                                        } else {
                                            glideBuilder = requestManager.using(new GlideUrlLoader()).load(glideUrl);
                                        }
                                    } else {
                                        if (loadDirectly) {
                                            glideBuilder = requestManager.load(bitmapUrl);
                                        } else {
                                            glideBuilder = requestManager.using(new StringUrlLoader()).load(bitmapUrl);
                                        }
                                    }

                                    // The placeholder is passed to placeholder() here, while loadImage
                                    // passes it to error().
                                    if (errorPlaceholder > 0) {
                                        glideBuilder = glideBuilder.placeholder(errorPlaceholder);
                                    }
                                    // With crossFade set but no positive placeholder, neither animate()
                                    // nor dontAnimate() is called.
                                    if (crossFade) {
                                        if (errorPlaceholder > 0) {
                                            glideBuilder = glideBuilder.animate(android.R.anim.fade_in);
                                        }
                                    } else {
                                        glideBuilder = glideBuilder.dontAnimate();
                                    }
                                    if (displayBorder) {
                                        glideBuilder = glideBuilder.bitmapTransform(new CenterCrop(context),
                                                new FadeTransformation(context));
                                    }
                                    glideBuilder.into(iv);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String tag, int statusCode, String content) {

                    }
                });
                // Starts the GET request. The builder above runs only if onSuccess is called
                // later.
                fetchText(context, responseHandler, url);
            } else {
                final ImageView iv = imageViewWeakReference.get();
                if (null != iv) {
                    DrawableRequestBuilder glideBuilder;
                    if (isHttpUrl(url)) {
                        GlideUrl glideUrl = toGlideUrl(url);
                        if (loadDirectly) {
                            glideBuilder = requestManager.load(glideUrl);
                        } else {
                            glideBuilder = requestManager.using(new GlideUrlLoader()).load(glideUrl);
                        }
                    } else {
                        if (loadDirectly) {
                            glideBuilder = requestManager.load(url);
                        } else {
                            glideBuilder = requestManager.using(new StringUrlLoader()).load(url);
                        }
                    }
                    if (errorPlaceholder > 0) {
                        glideBuilder = glideBuilder.placeholder(errorPlaceholder);
                    }
                    // The fade_in animation is added only together with a positive placeholder;
                    // crossFade false calls dontAnimate() instead.
                    if (crossFade) {
                        if (errorPlaceholder > 0) {
                            glideBuilder = glideBuilder.animate(android.R.anim.fade_in);
                        }
                    } else {
                        glideBuilder = glideBuilder.dontAnimate();
                    }
                    // The border option adds CenterCrop followed by FadeTransformation, in that
                    // order.
                    if (displayBorder) {
                        glideBuilder = glideBuilder.bitmapTransform(new CenterCrop(context),
                                new FadeTransformation(context));
                    }
                    // into() clears any earlier request on this view before it starts the new one.
                    glideBuilder.into(iv);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Rounded load that uses the RequestManager for the given Context.
     */
    public static void displayRounded(Context context, String url, ImageView imageView, int radius) {
        loadRoundedImage(context, getRequestManager(context), url, imageView, radius);
    }

    public static void displayRounded(Fragment fragment, String url, ImageView imageView, int radius) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        Activity activity = fragment.getActivity();

        loadRoundedImage(activity, getRequestManager(fragment), url, imageView, radius);
    }

    /**
     * The news drawable is passed to error(). Each loaded bitmap is wrapped in a RoundedBitmapDrawable
     * with the caller's radius instead of going through a transformation.
     */
    private static void loadRoundedImage(Context context, RequestManager requestManager,
                                         String url, ImageView imageView, final int radius) {
        // Uses the same null guard. Unlike loadImage, lookup-API urls are not resolved here and
        // are loaded exactly as given.
        if (context == null || imageView == null || requestManager == null) {
            return;
        }
        try {
            final WeakReference<ImageView> imageViewWeakReference = new WeakReference<ImageView>(imageView);
            // get() returns the view just passed in, so this branch runs whenever imageView is
            // non-null.
            final ImageView iv = imageViewWeakReference.get();
            if (null != iv) {
                (isHttpUrl(url) ? requestManager.load(toGlideUrl(url)) : requestManager.load(url)).asBitmap().centerCrop()
                        .error(R.drawable.news)
                        .into(new BitmapImageViewTarget(iv) {
                            // asBitmap() makes Glide decode to a Bitmap, which this target
                            // receives after centerCrop has fitted it to the view size.
                            @Override
                            protected void setResource(Bitmap bitmap) {
                                getView().setImageDrawable(new RoundedBitmapDrawable(bitmap, radius, 0));
                            }
                        });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET for url through ApiRequestClient with no parameters and returns the same url.
     * The reply arrives later through responseHandler, so the return value says nothing about the
     * outcome.
     */
    public static String fetchText(Context context, AsyncHttpResponseHandler responseHandler, String url) {
        ApiRequestClient.get(context, url, null, responseHandler);
        return url;
    }

    /**
     * Loads a bundled hero picture on the calling thread. The code name is mapped to an asset name
     * by AppUtils.toHeroAssetName, and ImageAssets reads the bitmap. If that yields null,
     * setImageBitmap(null) clears the view.
     */
    public static void setAssetImage(Context context, ImageView imageView, String heroCodeName) {
        Bitmap bmp = ImageAssets.loadOwHeroImage(context, AppUtils.toHeroAssetName(heroCodeName));
        imageView.setImageBitmap(bmp);
    }

    /**
     * Transform source bitmap to gray.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        // RGB_565 has no alpha channel, so any transparency in the source is lost in the gray
        // copy.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 0 makes the filter map each pixel to its luminance, so red, green and
        // blue come out equal.
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * The grayscale copy is opaque, but drawRoundedCorners draws it into an ARGB_8888 bitmap, so
     * the area outside the rounded shape becomes transparent again.
     */
    public static Bitmap toRoundedBitmap(Bitmap bmp, int radius) {
        Bitmap grayBitmap = toGrayscale(bmp);
        return drawRoundedCorners(grayBitmap, radius);
    }

    /**
     * Transform bitmap to rounded bitmap.
     *
     * @param bitmap Bitmap to convert
     * @param pixels not used; the corner radii are half the width and half the height
     * @return Bitmap with rounded corner
     */
    public static Bitmap drawRoundedCorners(Bitmap bitmap, int pixels) {
        // ARGB_8888 keeps an alpha channel, so pixels outside the shape stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only the mask's alpha matters here. SRC_IN below keeps the source bitmap's colours
        // wherever this opaque shape was drawn.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
                .getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Radii of half the width and half the height turn the rectangle into an ellipse. For
        // example, 100 by 100 gives a circle, and 200 by 100 gives an oval with rx 100 and ry 50.
        // Integer division rounds odd sizes down.
        canvas.drawRoundRect(rectF, bitmap.getWidth() / 2, bitmap
                .getHeight() / 2, paint);

        // The mask must be drawn first. SRC_IN onto an empty canvas would leave nothing of the
        // bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Wraps a rounded copy of the subject's bitmap in a new drawable. The subject itself is not
     * changed.
     */
    public static BitmapDrawable toRoundedDrawable(BitmapDrawable subject, int radius) {
        Bitmap roundedBmp = ImageUtils.drawRoundedCorners(subject.getBitmap(), radius);
        return new BitmapDrawable(roundedBmp);
    }

    /**
     * Shortcut for displayScaledImage with CENTER_CROP.
     */
    public static void displayCroppedImage(Context context, ImageView imageView, String url, int radius) {
        displayScaledImage(context, imageView, url, radius, ScaleType.CENTER_CROP);
    }

    public static void displayScaledImage(Context context, ImageView imageView, String url, int radius, ScaleType scaleType) {
        loadScaledImage(context, getRequestManager(context), url, imageView, radius, scaleType);
    }

    public static void displayCroppedImage(Fragment fragment, ImageView imageView, String url, int radius) {
        displayScaledImage(fragment, imageView, url, radius, ScaleType.CENTER_CROP);
    }

    public static void displayScaledImage(Fragment fragment, ImageView imageView, String url, int radius, ScaleType scaleType) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        Activity activity = fragment.getActivity();
        loadScaledImage(activity, getRequestManager(fragment), url, imageView, radius, scaleType);
    }

    /**
     * Rounds all corners with radius and margin 0, after CenterCrop for CENTER_CROP or FitCenter for
     * FIT_CENTER. Other scale types get only the rounding. The news drawable is passed to error().
     */
    public static void loadScaledImage(final Context context,
                                        final RequestManager requestManager, String url, ImageView imageView, final int radius, final ScaleType scaleType) {
        if (context == null || imageView == null || requestManager == null) {
            return;
        }
        try {
            final WeakReference<ImageView> imageViewWeakReference = new WeakReference<ImageView>(imageView);
            final ImageView iv = imageViewWeakReference.get();
            if (null != iv) {
                DrawableRequestBuilder request;
                DrawableRequestBuilder glideRequest;
                if (isHttpUrl(url)) {
                    request = requestManager.load(toGlideUrl(url));
                } else {
                    request = requestManager.load(url);
                }

                // The scale transform runs before rounding, so the corners are cut on the image
                // after it has been fitted. For CENTER_CROP, the crop to the view size comes
                // first.
                if (scaleType == ScaleType.CENTER_CROP) {
                    glideRequest = request.bitmapTransform(new CenterCrop(context),
                            new RoundedCornersTransformation(context, radius, 0, RoundedCornersTransformation.CornerType.ALL));
                } else if (scaleType == ScaleType.FIT_CENTER) {
                    glideRequest = request.bitmapTransform(new FitCenter(context),
                            new RoundedCornersTransformation(context, radius, 0, RoundedCornersTransformation.CornerType.ALL));
                } else {
                    glideRequest = request.bitmapTransform(new Transformation[]{new RoundedCornersTransformation(context, radius, 0, RoundedCornersTransformation.CornerType.ALL)});
                }
                // The error drawable is always the news drawable, whatever the caller passes.
                glideRequest.error(R.drawable.news).into(iv);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up the exact string in cachedUrls, with case significant.
     */
    public static boolean isCached(String uri) {
        return cachedUrls.contains(uri);
    }

    /**
     * Adding a uri that is already present has no effect, because the set keeps one copy.
     */
    public static void addCached(String uri) {
        cachedUrls.add(uri);
    }

    /**
     * Each clean method builds a new CacheCleanTask with the application instance and two flags,
     * and starts it with execute(). This one passes (true, false), cleanMemoryCache passes (false,
     * true) and cleanAllCaches passes (true, true).
     */
    public static void cleanDiskCache() {
        CacheCleanTask diskTask = new CacheCleanTask(MyApplication.getInstance(), true, false);
        diskTask.execute();
    }

    public static void cleanMemoryCache() {
        CacheCleanTask memoryTask = new CacheCleanTask(MyApplication.getInstance(), false, true);
        memoryTask.execute();
    }

    public static void cleanAllCaches() {
        CacheCleanTask allTask = new CacheCleanTask(MyApplication.getInstance(), true, true);
        allTask.execute();
    }

    /**
     * Returns the largest EGL_MAX_PBUFFER_WIDTH across all EGL configs of the default display,
     * raised to at least 2048, or 0 if any EGL call throws. Example: configs that report 4096 and
     * 8192 give 8192, and configs that all report 1024 give 2048.
     */
    public static int getMaxTextureSize() {
        int maxTextureSize = 0;
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

            int[] version = new int[2];
            egl.eglInitialize(display, version);

            int[] totalConfigurations = new int[1];
            // The first call, with a null array, only counts the configs. The second call fills an
            // array of that size.
            egl.eglGetConfigs(display, null, 0, totalConfigurations);

            EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
            egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);

            int[] textureSize = new int[1];
            for (int i = 0; i < totalConfigurations[0]; i++) {
                egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);
                if (maxTextureSize < textureSize[0])
                    maxTextureSize = textureSize[0];
            }
            // Releases the EGL display that was initialised above.
            egl.eglTerminate(display);
            maxTextureSize = Math.max(maxTextureSize, 2048);
        } catch (Exception e) {
            e.printStackTrace();
            maxTextureSize = 0;
        }
        return maxTextureSize;
    }
}
