/*
 * Shows a full-screen GuideView inside a PopupWindow over an anchor view, at most once per anchor
 * view id, and records that in the "enterflag" SharedPreferences file. bindGuideView and
 * bindGuideViews post their work to a Handler. The first posted run creates the GuideView and the
 * PopupWindow, and later runs reuse them and only swap the guide list. The listener setters must
 * be called before a bind's posted work runs, because that is when the current listeners are
 * copied into the GuideView. hideGuideView dismisses the popup but keeps it for the next bind.
 */
package com.elneren.app.module.view.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elneren.app.module.view.GuideView;
import com.elneren.app.module.view.GuideView.GuideViewInfo;
import com.elneren.app.module.view.GuideView.OnAnchorViewTouchListener;
import com.elneren.app.module.view.GuideView.OnGuideViewTouchListener;
import com.elneren.app.module.view.GuideView.OnOutsideTouchListener;

import java.util.ArrayList;
import java.util.List;

public class GuideViewUtil {

    /**
     * Used for the finishing checks, for constructing the GuideView and for reading the shown
     * flags from SharedPreferences.
     */
    private Activity                     mActivity;

    /**
     * Created on the first bind together with mPopupWindow and reused afterwards, so both are
     * either null or set.
     */
    private GuideView                    mGuideView;

    /**
     * Replaced with a fresh list on every bind rather than mutated, so the caller's list is never
     * handed to GuideView directly.
     */
    private List<GuideViewInfo>          mGuideViewInfos;

    private PopupWindow                  mPopupWindow;

    private OnAnchorViewTouchListener    mOnAnchorViewTouchListener;

    private OnGuideViewTouchListener     mOnGuideViewTouchListener;

    private OnOutsideTouchListener       mOnOutsideTouchListener;

    public GuideViewUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * 绑定引导标签
     */
    public void bindGuideView(final GuideViewInfo guideViewInfo) {

        // The Handler is tied to the calling thread's Looper, so binds must come from a thread
        // that has one. Posting defers the work to a later message, which gives the anchor a
        // chance to be laid out before the width and height checks.
        Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {

                if (mActivity.isFinishing() || guideViewInfo == null) {
                    return;
                }

                // When the views are reused, only the guide list and listeners are replaced. This
                // branch neither shows the popup nor writes the shown flag.
                if (mGuideView != null && mPopupWindow != null) {
                    mGuideViewInfos = new ArrayList<GuideViewInfo>();
                    mGuideViewInfos.add(guideViewInfo);
                    mGuideView.setOnAnchorViewTouchListener(mOnAnchorViewTouchListener);
                    mGuideView.setOnGuideViewTouchListener(mOnGuideViewTouchListener);
                    mGuideView.setOnOutsideTouchListener(mOnOutsideTouchListener);
                    mGuideView.setGuideViewInfos(mGuideViewInfos);
                } else {
                    mGuideViewInfos = new ArrayList<GuideViewInfo>();
                    mGuideViewInfos.add(guideViewInfo);
                    mGuideView = new GuideView(mActivity);
                    mGuideView.setOnAnchorViewTouchListener(mOnAnchorViewTouchListener);
                    mGuideView.setOnGuideViewTouchListener(mOnGuideViewTouchListener);
                    mGuideView.setOnOutsideTouchListener(mOnOutsideTouchListener);
                    mGuideView.setGuideViewInfos(mGuideViewInfos);

                    // The popup fills the screen and is focusable. The anchor passed to
                    // showAtLocation only supplies the window to attach to, and Gravity.CENTER
                    // with zero offsets covers it.
                    mPopupWindow = new PopupWindow(mGuideView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    mPopupWindow.setTouchable(true);
                    // A non-null background lets the popup react to outside touches and the back
                    // key on older platform versions.
                    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // isShown是否显示教程的标记符
                    if (!mPopupWindow.isShowing() && isShown("" + guideViewInfo.anchorView.getId()) && guideViewInfo.anchorView.getVisibility() == View.VISIBLE
                            && guideViewInfo.anchorView.getWidth() > 0 && guideViewInfo.anchorView.getHeight() > 0) {
                        mPopupWindow.showAtLocation(guideViewInfo.anchorView, Gravity.CENTER, 0, 0);
                        // The flag key is the anchor id as a decimal string, for example id
                        // 2131230720 gives "2131230720". Anchors with the same id, including views
                        // with no id (-1), share one flag.
                        saveShown("" + guideViewInfo.anchorView.getId());
                    }
                }

            }
        });
    }

    /**
     * 绑定引导标签组
     */
    public void bindGuideViews(final List<GuideViewInfo> guideViewInfos) {

        Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {

                if (mActivity.isFinishing() || guideViewInfos == null || guideViewInfos.isEmpty()) {
                    return;
                }

                // With more than one entry, the flag, visibility and size checks and the show
                // location use the second entry. For example, 3 infos give index 1 and 1 info
                // gives index 0.
                int index = 0;
                if (guideViewInfos.size() > 1) {
                    index = 1;
                }

                if (mGuideView != null && mPopupWindow != null) {
                    // In the reuse path, the contents are swapped only while the flag is unwritten
                    // and the anchor is visible and laid out. If these checks fail, the previous
                    // guide list stays in the GuideView.
                    if (isShown("" + guideViewInfos.get(index).anchorView.getId()) && guideViewInfos.get(index).anchorView.getVisibility() == View.VISIBLE
                            && guideViewInfos.get(index).anchorView.getWidth() > 0 && guideViewInfos.get(index).anchorView.getHeight() > 0) {
                        mGuideViewInfos = new ArrayList<GuideViewInfo>();
                        mGuideViewInfos.addAll(guideViewInfos);
                        mGuideView.setOnAnchorViewTouchListener(mOnAnchorViewTouchListener);
                        mGuideView.setOnGuideViewTouchListener(mOnGuideViewTouchListener);
                        mGuideView.setOnOutsideTouchListener(mOnOutsideTouchListener);
                        mGuideView.setGuideViewInfos(mGuideViewInfos);

                        if (!mPopupWindow.isShowing()) {
                            mPopupWindow.showAtLocation(guideViewInfos.get(index).anchorView, Gravity.CENTER, 0, 0);
                        }

                        // The flag is written even when the popup was already showing and so was
                        // not shown again here.
                        saveShown("" + guideViewInfos.get(index).anchorView.getId());
                    }
                } else {
                    // On first creation the guide list is installed regardless of the checks
                    // below, so a later reuse bind starts from it even if nothing was shown now.
                    mGuideViewInfos = new ArrayList<GuideViewInfo>();
                    mGuideViewInfos.addAll(guideViewInfos);
                    mGuideView = new GuideView(mActivity);
                    mGuideView.setOnAnchorViewTouchListener(mOnAnchorViewTouchListener);
                    mGuideView.setOnGuideViewTouchListener(mOnGuideViewTouchListener);
                    mGuideView.setOnOutsideTouchListener(mOnOutsideTouchListener);
                    mGuideView.setGuideViewInfos(mGuideViewInfos);

                    mPopupWindow = new PopupWindow(mGuideView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    mPopupWindow.setTouchable(true);
                    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

                    // isShown是否显示教程的标记符
                    if (!mPopupWindow.isShowing() && isShown("" + guideViewInfos.get(index).anchorView.getId()) && guideViewInfos.get(index).anchorView.getVisibility() == View.VISIBLE
                            && guideViewInfos.get(index).anchorView.getWidth() > 0 && guideViewInfos.get(index).anchorView.getHeight() > 0) {
                        mPopupWindow.showAtLocation(guideViewInfos.get(index).anchorView, Gravity.CENTER, 0, 0);
                        saveShown("" + guideViewInfos.get(index).anchorView.getId());
                    }
                }
            }
        });
    }

    public OnAnchorViewTouchListener getOnAnchorViewTouchListener() {
        return mOnAnchorViewTouchListener;
    }

    public void setOnAnchorViewTouchListener(OnAnchorViewTouchListener onAnchorViewTouchListener) {
        mOnAnchorViewTouchListener = onAnchorViewTouchListener;
    }

    public OnGuideViewTouchListener getOnGuideViewTouchListener() {
        return mOnGuideViewTouchListener;
    }

    public void setOnGuideViewTouchListener(OnGuideViewTouchListener onGuideViewTouchListener) {
        mOnGuideViewTouchListener = onGuideViewTouchListener;
    }

    public OnOutsideTouchListener getOnOutsideTouchListener() {
        return mOnOutsideTouchListener;
    }

    public void setOnOutsideTouchListener(OnOutsideTouchListener onOutsideTouchListener) {
        mOnOutsideTouchListener = onOutsideTouchListener;
    }

    /**
     * 隐藏引导标签
     */
    public void hideGuideView() {
        // The popup reference is kept after dismissal, so the next bind goes through the reuse
        // branch.
        if (!mActivity.isFinishing() && mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isGuideViewShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * An explicit positive layout width is returned as is, for example 120 gives 120. MATCH_PARENT
     * (-1) and WRAP_CONTENT (-2) are negative, so they fall through to an unconstrained measure,
     * which also overwrites the view's measured size.
     */
    public int getViewWidth(View view) {
        int width = 0;
        if (view.getLayoutParams() != null && view.getLayoutParams().width > 0) {
            width = view.getLayoutParams().width;
        } else {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
        }
        return width;
    }

    /**
     * Same rule as getViewWidth, applied to the height and the measured height.
     */
    public int getViewHeight(View view) {
        int height = 0;
        if (view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
            height = view.getLayoutParams().height;
        } else {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight();
        }
        return height;
    }

    /**
     * Writing false marks the key as already shown. apply() writes asynchronously, but isShown
     * sees the new value immediately in the same process.
     */
    private void saveShown(String key) {
        mActivity.getSharedPreferences("enterflag", Context.MODE_PRIVATE).edit().putBoolean(key, false).apply();
    }

    /**
     * Returns true when the key has never been written, meaning the guide is still due, and false
     * once saveShown has run. The Boolean result is unboxed at each call.
     */
    private Boolean isShown(String key) {
        return mActivity.getSharedPreferences("enterflag", Context.MODE_PRIVATE).getBoolean(key, true);
    }

}
