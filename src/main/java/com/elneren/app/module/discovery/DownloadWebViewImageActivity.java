/*
 * Shows a swipeable gallery of images whose addresses arrive as one semicolon-separated intent
 * extra, opening at the page given by the "index" extra, and saves the image on screen when the
 * title bar's right button is tapped. installViews parses the extras, sets the "n/total" title,
 * wires the save button to an ImageDownloadTask and builds the pager. The adapter has Glide
 * download each page's image to a file and shows it in a tiled SubsamplingScaleImageView,
 * switching to a ZoomImageView when that view cannot decode it. onDestroy cancels the most recent
 * save task.
 */
package com.elneren.app.module.discovery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.view.ZoomImageView;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.imageloader.ImageDownloadTask;
import com.maxplus.maxplus.R;

import java.io.File;
import java.util.Map;

public class DownloadWebViewImageActivity extends BaseActivity{
    /**
     * Raw extra, kept so the save handler can split it again and pick the address of the current
     * page.
     */
    private String mDownloadURLs;
    private AsyncTask mDownloadImageTask;
    private ViewPager mViewPager;

    /**
     * Split form of mDownloadURLs; its length is the page count used by the title and the adapter.
     */
    private String[] urls;
    /**
     * Zero-based starting page; the title shows it plus one, so index 0 with three addresses reads
     * "1/3".
     */
    private int index;


    @Override
    public void installViews() {
        setContentView(R.layout.activity_download_image);

        // Both extras must be present: a missing bundle or "urls" string fails here, and a
        // non-numeric "index" makes parseInt throw below, so the screen never finishes setting up.
        mDownloadURLs = getIntent().getExtras().getString("urls");
        // For example "a.jpg;b.jpg" yields two pages; String.split drops trailing empty pieces, so
        // a trailing ";" adds no page.
        urls = mDownloadURLs.split(";");
        Logger.warn("DownloadWebViewImageActivity",mDownloadURLs);
        index = Integer.parseInt(getIntent().getExtras().getString("index"));
        mTitleBar.setTitleAndRight((index+1)+"/"+urls.length , R.drawable.chucun);

        mTitleBar.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ToastUtil.show( getString(R.string.saving));
                //保存到相册
                mDownloadImageTask = new ImageDownloadTask(new ImageDownloadTask.Callback() {
                    @Override
                    public void onFailure(Map<String, Exception> failedMaps) {
                        for (Map.Entry<String, Exception> entry : failedMaps.entrySet()) {
                            ToastUtil.show(getString(R.string.network_error_please_check_your_network));
                        }
                    }

                    @Override
                    public void onSuccess(Map<String, File> result) {
                        for (Map.Entry<String, File> entry : result.entrySet()) {
                            // Registering the saved file with the media scanner lets gallery apps
                            // list it without waiting for a rescan.
                            MediaScannerConnection.scanFile(
                                    mContext,
                                    new String[]{entry.getValue().getAbsolutePath()},
                                    null,
                                    null);
                            ToastUtil.show(getString(R.string.save_success));
                        }
                    }
                });
                // The pager's current item selects the address, so the file saved matches the page
                // being viewed.
                mDownloadImageTask.execute(mDownloadURLs.split(";")[mViewPager.getCurrentItem()]);
            }
        });


        mViewPager = (ViewPager) findViewById(R.id.vp_images);
        // The adapter is set before setCurrentItem, since moving to a page needs the adapter's
        // page count.
        mViewPager.setAdapter(new MyViewPagerAdapter(mContext, urls));
        mViewPager.setCurrentItem(index);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Rebuilt from the pager's current item on every page change so the counter
                // follows swipes.
                mTitleBar.setTitleAndRight((mViewPager.getCurrentItem()+1)+"/"+urls.length, R.drawable.chucun);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        if (mDownloadImageTask != null) {
            // Passing true allows the running download thread to be interrupted while the activity
            // goes away.
            mDownloadImageTask.cancel(true);
        }
        super.onDestroy();
    }


    /**
     * Each page is a freshly inflated layout that doubles as the page key, which is why
     * isViewFromObject compares by identity.
     */
    private class MyViewPagerAdapter extends PagerAdapter{
        private Context ctx;
        private String[] data;
        private LayoutInflater mInflater;
        public MyViewPagerAdapter(Context ctx, String[] images) {
            this.ctx = ctx;
            data = images;
            mInflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return data.length;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, because addView at the end of this method attaches it
            // once the loads are started.
            final RelativeLayout layout_center = (RelativeLayout) mInflater.inflate(R.layout.imageshower, container, false);
            final ZoomImageView iv = (ZoomImageView) layout_center.findViewById(R.id.iv_image_full);
            final SubsamplingScaleImageView ssiv = (SubsamplingScaleImageView) layout_center.findViewById(R.id.ssiv);
            final ProgressBar progressBar = (ProgressBar) layout_center.findViewById(R.id.progress_bar);
            // The spinner stays visible until one of the load callbacks below or the null-manager
            // branch hides it.
            progressBar.setVisibility(View.VISIBLE);

            final RequestManager requestManager = ImageUtils.getRequestManager(getApplicationContext());
            final String imageUri = data[position];
            // With no request manager nothing is loaded and the page only shows the load-fail
            // toast.
            if (requestManager != null) {
                DrawableTypeRequest requestBuilder;
                // HTTP addresses go through toGlideUrl; anything else is handed to Glide as a
                // plain string.
                if (ImageUtils.isHttpUrl(imageUri)) {
                    com.bumptech.glide.load.model.GlideUrl glideUrl = ImageUtils.toGlideUrl(imageUri);
                    requestBuilder = requestManager.load(glideUrl);
                } else {
                    requestBuilder = requestManager.load(imageUri);
                }
                // downloadOnly yields a cached file instead of a decoded bitmap, which the
                // subsampling view then reads in tiles.
                requestBuilder.downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.show(getString(R.string.load_fail));
                    }
                    @Override
                    public void onResourceReady(File resource,GlideAnimation<? super File> glideAnimation) {
                        try {
                            // The listener is attached before setImage so neither the loaded nor
                            // the error event can be missed.
                            ssiv.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                                @Override
                                public void onImageLoaded() {
                                    // On a successful tiled decode the zoom view is hidden and the
                                    // tiled view shown.
                                    iv.setVisibility(View.GONE);
                                    ssiv.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onImageLoadError(Exception e) {
                                    // fall back to the plain zoom view when the tiled view cannot decode the file
                                    if (ImageUtils.getRequestManager(DownloadWebViewImageActivity.this) != null) {
                                        DrawableTypeRequest requestBuilder;
                                        if (ImageUtils.isHttpUrl(imageUri)) {
                                            com.bumptech.glide.load.model.GlideUrl glideUrl = ImageUtils.toGlideUrl(imageUri);
                                            requestBuilder = requestManager.load(glideUrl);
                                        } else {
                                            requestBuilder = requestManager.load(imageUri);
                                        }
                                        // Loads the same address a second time, this time decoded
                                        // by Glide straight into the zoom view.
                                        requestBuilder.override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(iv);
                                        iv.setVisibility(View.VISIBLE);
                                        ssiv.setVisibility(View.GONE);
                                    }
                                    // Hidden whether or not the fallback ran, so the spinner never
                                    // stays up after an error.
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                            ssiv.setImage(ImageSource.uri(Uri.fromFile(resource)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                ToastUtil.show(getString(R.string.load_fail));
            }

            // The page view is returned as its own key, matching the identity check in
            // isViewFromObject.
            container.addView(layout_center);
            return layout_center;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Before the page is detached, its pending Glide request is cleared and the tiled
            // view's bitmaps are released so off-screen pages free their memory.
            ZoomImageView iv = (ZoomImageView) ((View) object).findViewById(R.id.iv_image_full);
            SubsamplingScaleImageView ssiv = (SubsamplingScaleImageView) ((View) object).findViewById(R.id.ssiv);
            try {
                Glide.clear(iv);
                ssiv.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.removeView((View) object);
        }
    }
}
