package com.elneren.app.module.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

/**
 * Top bar of every screen: a back button on the left (or, on the main tabs, the user's avatar
 * that opens the drawer, with a dot for unread messages and unseen tasks), a title or the app
 * logo in the middle, and an optional image or text button on the right. The bar stays hidden
 * (as laid out in base_activity) until a title, logo, avatar or button is put on it, so pages
 * that set none show no bar.
 */
public class TitleBar extends RelativeLayout {
    private final ImageButton ib_title_back;
    private final ImageView iv_user_icon;
    private final ImageView iv_user_point;
    private final ImageView iv_max_icon;
    private final TextView tv_title;
    private final FrameLayout fl_title_right;
    private final ImageButton ib_title_right;
    private final TextView tv_title_right;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        ib_title_back = (ImageButton) findViewById(R.id.ib_title_back);
        iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
        iv_user_point = (ImageView) findViewById(R.id.iv_user_point);
        iv_max_icon = (ImageView) findViewById(R.id.iv_max_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        fl_title_right = (FrameLayout) findViewById(R.id.fl_title_right);
        ib_title_right = (ImageButton) findViewById(R.id.ib_title_right);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        iv_user_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar only shows on MainActivity's tabs, where it opens the account drawer.
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).openDrawer();
                }
            }
        });
    }

    public void setTitle(String title) {
        tv_title.setText(title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void setTitle(int titleRes) {
        setTitle(getContext().getString(titleRes));
    }

    public void setTitleSmall(String title) {
        setTitle(title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    /**
     * A title without the back button, for the main tabs.
     */
    public void setTitleOnly(String title) {
        setTitle(title);
        ib_title_back.setVisibility(GONE);
    }

    public void setTitleAndRight(String title, String right) {
        setTitle(title);
        showRightFrameLayout();
        ib_title_right.setVisibility(GONE);
        tv_title_right.setText(right);
        tv_title_right.setVisibility(VISIBLE);
    }

    public void setTitleAndRight(String title, int rightDrawable) {
        setTitle(title);
        setRightDrawable(rightDrawable);
    }

    public void setLeftDrawable(int resId) {
        ib_title_back.setImageResource(resId);
        ib_title_back.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void setLeftBtnListener(OnClickListener listener) {
        ib_title_back.setOnClickListener(listener);
    }

    public void showRightFrameLayout() {
        fl_title_right.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void setRightDrawable(int resId) {
        showRightFrameLayout();
        tv_title_right.setVisibility(GONE);
        ib_title_right.setImageResource(resId);
        ib_title_right.setVisibility(VISIBLE);
    }

    public void setRightShare() {
        setRightDrawable(R.drawable.share_more);
    }

    /**
     * The listener serves the right button in either form, image or text.
     */
    public void setRightBtnListener(OnClickListener listener) {
        ib_title_right.setOnClickListener(listener);
        tv_title_right.setOnClickListener(listener);
    }

    /**
     * The app logo in place of the title.
     */
    public void showMaxIcon() {
        tv_title.setVisibility(GONE);
        iv_max_icon.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * The signed-in user's avatar in place of the back button. The dot shows while a message is
     * unread or the quest centre has not been opened yet.
     */
    public void showUsericon() {
        showAvatar(AppPrefs.loadUser(getContext()).getHead_pic());
        String unread = AppPrefs.getPrefValue(getContext(), "notify", "hasUnreadMsg");
        String questEntered = AppPrefs.getPrefValue(getContext(), "enterflag", "questcenter_entered");
        boolean point = "true".equals(unread) || ValidationUtil.isEmpty(questEntered) || questEntered.equals("false");
        iv_user_point.setVisibility(point ? VISIBLE : GONE);
    }

    /**
     * Same as showUsericon, with the avatar taken from a "com.elneren.refreshMenue" broadcast's
     * extras.
     */
    public void showUserIcon(Bundle extras) {
        showUsericon();
        if (extras != null && !ValidationUtil.isEmpty(extras.getString("avartar"))) {
            showAvatar(extras.getString("avartar"));
        }
    }

    private void showAvatar(String url) {
        ib_title_back.setVisibility(GONE);
        iv_user_icon.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        if (ValidationUtil.isEmpty(url)) {
            iv_user_icon.setImageResource(R.drawable.defalut_user_avartar);
        } else {
            ImageUtils.displayImage(getContext(), url, iv_user_icon, R.drawable.defalut_user_avartar);
        }
    }
}
