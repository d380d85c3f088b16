/*
 * Shows one image full screen. It downloads the image named by the "iconuri" extra to a local file
 * through Glide, then hands that file to a SubsamplingScaleImageView. If that view reports a load
 * error, the same source is loaded again into the ZoomImageView, and the two views are swapped so
 * only one is visible. The progress bar is shown at the start and hidden on each outcome the
 * listeners handle: download failure, image loaded, or image load error.
 */
package com.elneren.app.module.me;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.elneren.app.module.view.ZoomImageView;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.io.File;

public class ImageShower extends Activity {
    private ZoomImageView iv;
    private SubsamplingScaleImageView ssiv;
    private ProgressBar progressBar;
    private String iconuri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageshower);
        iv = (ZoomImageView) findViewById(R.id.iv_image_full);
        ssiv = (SubsamplingScaleImageView) findViewById(R.id.ssiv);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The launching intent must carry an extras bundle. getExtras returns null when there is
        // none, and this lookup then throws before anything is shown.
        iconuri = getIntent().getExtras().getString("iconuri");
        // The spinner stays up until onImageLoaded, onImageLoadError or a failed download hides it.
        progressBar.setVisibility(View.VISIBLE);
        // When ImageUtils yields no request manager, the else branch at the end hides the spinner
        // and shows the failure toast instead of loading.
        final RequestManager requestManager = ImageUtils.getRequestManager(this.getApplicationContext());
        final String imageUri = iconuri;
        if (requestManager != null) {
            DrawableTypeRequest request;
            // HTTP addresses are wrapped as a GlideUrl by ImageUtils, and any other string goes to
            // Glide as is. The fallback below repeats this same choice.
            if (ImageUtils.isHttpUrl(imageUri)) {
                GlideUrl url = ImageUtils.toGlideUrl(imageUri);
                request = requestManager.load(url);
            } else {
                request = requestManager.load(imageUri);
            }
            // downloadOnly fetches the source into Glide's cache and passes back a File rather
            // than a decoded image, so decoding is left to the subsampling view.
            request.downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    progressBar.setVisibility(View.GONE);
                    ToastUtil.showToast(getString(R.string.load_fail));
                }

                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> transition) {
                    try {
                        // The listener is set before setImage so that the loaded or error callback
                        // for this image always finds it in place.
                        ssiv.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                            @Override
                            public void onImageLoaded() {
                                iv.setVisibility(View.GONE);
                                ssiv.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onImageLoadError(Exception e) {
                                // fall back to the plain zoom view at original size
                                if (ImageUtils.getRequestManager(ImageShower.this) != null) {
                                    // The fallback reuses the outer requestManager and the
                                    // imageUri captured as finals, so it loads the same source as
                                    // the download did.
                                    DrawableTypeRequest fallbackRequest;
                                    if (ImageUtils.isHttpUrl(imageUri)) {
                                        GlideUrl url = ImageUtils.toGlideUrl(imageUri);
                                        fallbackRequest = requestManager.load(url);
                                    } else {
                                        fallbackRequest = requestManager.load(imageUri);
                                    }
                                    fallbackRequest.override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(iv);
                                    iv.setVisibility(View.VISIBLE);
                                    ssiv.setVisibility(View.GONE);
                                }
                                // The spinner is hidden even when no request manager is available
                                // and no fallback image is loaded.
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                        // The cached file is passed as a file URI. Decoding happens inside the
                        // view and ends in one of the listener callbacks above.
                        ssiv.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            ToastUtil.showToast(getString(R.string.load_fail));
        }
    }
}
