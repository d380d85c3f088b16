package com.elneren.app.module.me;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b.d;
import com.bumptech.glide.o;
import com.bumptech.glide.request.a.c;
import com.bumptech.glide.request.b.j;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.b;
import com.elneren.app.module.view.ZoomImageView;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.io.File;

/**
 * Shows one image full screen. The downloaded file goes to the subsampling view first. The zoom
 * view is used only when that view reports a load error.
 */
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
        // The intent must carry an extras bundle. A missing bundle throws here, before anything is
        // shown.
        iconuri = getIntent().getExtras().getString("iconuri");
        // The spinner stays up until onImageLoaded or onImageLoadError hides it.
        progressBar.setVisibility(View.VISIBLE);
        final o requestManager = ImageUtils.getRequestManager(this.getApplicationContext());
        final String imageUri = iconuri;
        if (requestManager != null) {
            g_2 request;
            // HTTP addresses are wrapped by ImageUtils.toGlideUrl. Any other string, such as a
            // local path, is passed as is.
            if (ImageUtils.isHttpUrl(imageUri)) {
                d url = ImageUtils.toGlideUrl(imageUri);
                request = requestManager.a(url);
            } else {
                request = requestManager.a(imageUri);
            }
            request.a(new j<File>() {
                @Override
                public void onResourceReady(File resource, c<? super File> transition) {
                    try {
                        ssiv.setOnImageEventListener(new SubsamplingScaleImageView.e() {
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
                                    g_2 fallbackRequest;
                                    if (ImageUtils.isHttpUrl(imageUri)) {
                                        d url = ImageUtils.toGlideUrl(imageUri);
                                        fallbackRequest = requestManager.a(url);
                                    } else {
                                        fallbackRequest = requestManager.a(imageUri);
                                    }
                                    fallbackRequest.e(Integer.MIN_VALUE, Integer.MIN_VALUE).a(iv);
                                    iv.setVisibility(View.VISIBLE);
                                    ssiv.setVisibility(View.GONE);
                                }
                                // The spinner is hidden whether or not the fallback request ran,
                                // so it never outlives a load error.
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                        ssiv.setImage(b.a(Uri.fromFile(resource)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Without a request manager nothing is loaded, so the spinner is hidden and a failure
            // toast is shown.
            progressBar.setVisibility(View.GONE);
            ToastUtil.showToast(getString(R.string.load_fail));
        }
    }
}
