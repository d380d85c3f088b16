/*
 * A drop-down menu popup with four rows (search, share, follow and unfollow) built around a layout
 * view the caller has already inflated. The constructor binds the rows and their icon glyphs
 * through initPopView, then gives the window a fixed width and content-based height.
 * showPopupWindow toggles the menu below an anchor view, and the set...Hide methods remove rows
 * before it is shown. Each row click first dismisses the popup, then either opens a search screen
 * chosen by GameTypeUtils.isLol or forwards share, follow or unfollow to the ShareCallback, with
 * follow and unfollow gated behind the current user's login flag.
 */
package com.elneren.app.module.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.search.SearchActivity;
import com.elneren.app.module.searchlol.SearchLOLActivity;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

/**
 * The popup is its own click listener, so all four rows route into onClick.
 */
public class MorePopWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Holds the Activity passed to the constructor, so the startActivity calls in onClick run from
     * an activity context; it is also used for strings, dimensions and the icon font.
     */
    private final Context context;
    int eightDp;
    /**
     * Supplied by the caller and must contain every row and icon id looked up in initPopView; a
     * missing id makes findViewById return null and the following call throws.
     */
    private final View conentView;
    private RelativeLayout ll_search;
    private RelativeLayout ll_share;
    private RelativeLayout ll_follow;
    private RelativeLayout ll_unfollow;
    /**
     * Receives share, follow and unfollow clicks; it may stay null, in which case those rows only
     * close the popup.
     */
    private ShareCallback mShareCallback;

    /**
     * Should be set before the user clicks; setting it again replaces the previous receiver for
     * later clicks.
     */
    public void setOnShareListener(ShareCallback callback) {
        this.mShareCallback = callback;
    }

    public MorePopWindow(Activity context, View view) {
        this.context = context;
        eightDp = context.getResources().getDimensionPixelOffset(R.dimen.eight_dp);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = view;
        // Must run after conentView is assigned, because every lookup searches inside that view.
        initPopView();
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(AppUtils.dip2px(context, 110f));
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // The width is fixed at 110dp rather than wrap-content, which the leftward offset in
        // showPopupWindow relies on to place the menu beside the anchor.
        this.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 点back键和其他地方使其消失
        this.setBackgroundDrawable(dw);
    }

    /**
     * Finds the four clickable rows and their icon TextViews, registers this popup as the listener
     * of each row, and applies the icon font so each short text string renders as a glyph.
     */
    private void initPopView() {
        ll_search = (RelativeLayout) conentView.findViewById(R.id.ll_search);
        ll_share = (RelativeLayout) conentView.findViewById(R.id.ll_share);
        ll_follow = (RelativeLayout) conentView.findViewById(R.id.ll_follow);
        ll_unfollow = (RelativeLayout) conentView.findViewById(R.id.ll_unfollow);
        ll_search.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_follow.setOnClickListener(this);
        ll_unfollow.setOnClickListener(this);
        TextView tv_search_icon = (TextView) conentView.findViewById(R.id.tv_search_icon);
        tv_search_icon.setTypeface(ImageAssets.loadIconFont(context));
        tv_search_icon.setText("\uf002");
        TextView tv_share_icon = (TextView) conentView.findViewById(R.id.tv_share_icon);
        tv_share_icon.setTypeface(ImageAssets.loadIconFont(context));
        tv_share_icon.setText("\uf1e0");
        TextView tv_follow_icon = (TextView) conentView.findViewById(R.id.tv_follow_icon);
        tv_follow_icon.setTypeface(ImageAssets.loadIconFont(context));
        tv_follow_icon.setText("\uf067 ");
        TextView tv_unfollow_icon = (TextView) conentView.findViewById(R.id.tv_unfollow_icon);
        tv_unfollow_icon.setTypeface(ImageAssets.loadIconFont(context));
        tv_unfollow_icon.setText("\uf067 ");
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a call while the menu is visible dismisses it instead of showing it
        // again. When showing, the x offset moves the menu 70dp to the left of the anchor's left
        // edge, with no vertical shift.
        if (!this.isShowing()) {
            showAsDropDown(parent, -AppUtils.dip2px(context, 70f), 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * GONE removes the row from layout, so the wrap-content height shrinks with it; call these
     * before showing the popup.
     */
    public void setShareHide() {
        ll_share.setVisibility(View.GONE);
    }

    public void setFollowHide() {
        ll_follow.setVisibility(View.GONE);
    }

    public void setUnFollowHide() {
        ll_unfollow.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the popup whatever the row does, even when the
        // callback is null or a login dialog opens.
        dismiss();
        switch (v.getId()) {
            case R.id.ll_search:
                // The search screen is chosen when the click happens, not when the popup is built.
                if (GameTypeUtils.isLol(context)) {
                    Intent intent = new Intent(context, SearchLOLActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SearchActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.ll_share:
                if (mShareCallback != null) {
                    mShareCallback.onShareListen();
                }
                break;
            case R.id.ll_follow:
                // Users without the login flag get a register prompt instead of the callback: the
                // positive button closes the dialog and opens registration, while the negative
                // button only closes it.
                if (MyApplication.getCurrentUser().isLoginFlag()) {
                    if (mShareCallback != null) {
                        mShareCallback.onFollowListen();
                    }
                } else {
                    DialogManager.showCustomDialog(context, context.getString(R.string.not_login),
                            context.getString(R.string.need_register_to_use),
                            context.getString(R.string.register),
                            context.getString(R.string.cancel), new IDialogClickCallback() {

                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    dialog.dismiss();
                                    AppUtils.openRegister(context);
                                }
                            });
                }
                break;
            case R.id.ll_unfollow:
                // Uses the same login gate and dialog as follow, but calls onUnFollowListen.
                if (MyApplication.getCurrentUser().isLoginFlag()) {
                    if (mShareCallback != null) {
                        mShareCallback.onUnFollowListen();
                    }
                } else {
                    DialogManager.showCustomDialog(context, context.getString(R.string.not_login),
                            context.getString(R.string.need_register_to_use),
                            context.getString(R.string.register),
                            context.getString(R.string.cancel), new IDialogClickCallback() {

                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    dialog.dismiss();
                                    AppUtils.openRegister(context);
                                }
                            });
                }
                break;
            // A click from any other view has already closed the popup and does nothing more.
            default:
                break;
        }
    }
}
