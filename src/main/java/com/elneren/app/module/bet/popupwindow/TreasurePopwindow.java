/*
 * Popup that plays a treasure box opening and then shows the items it held. After construction,
 * init must be called to bind views, build the adapter and create a Handler that runs a chain of
 * messages 1 to 4. Each of the first three messages plays one box animation and sends the next
 * message when it ends, and message 4 fills the grid and fades in the description. refreshWindow
 * stores the items and starts the chain. The share button calls ShareCallback, whose presence also
 * decides which footer section is shown.
 */
package com.elneren.app.module.bet.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneren.app.module.bet.adapter.TreasureGridAdapter;
import com.elneren.app.module.bet.bean.HistoryV2.Gold_BoxEntity;
import com.elneren.app.module.bet.bean.HistoryV2.HistoryResultEntity;
import com.elneren.app.module.bet.bean.ItemEntity;
import com.elneren.app.module.bet.utils.BetUtils;
import com.elneren.app.module.view.ShareCallback;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * 激发金币宝箱大类 作为可封装的独立的布局
 *
 */
public class TreasurePopwindow extends PopupWindow implements View.OnClickListener {
    private final Context mContext;
    private TreasureGridAdapter mAdapter;
    /**
     * Items won; set by refreshWindow and read when message 4 fills the grid.
     */
    private ArrayList<ItemEntity> mGain_items;

    /**
     * 启动动画
     */
    private Handler animationHandler;
    private ShareCallback mShareCallback;

    /**
     * 放置的宝箱容器
     */
    private GridView mGridview;
    /**
     * 宝箱
     */
    private ImageView ivTreasure;

    /**
     * Row height handed to every TreasureGridAdapter this class creates.
     */
    private int itemFitHeight;

    public TreasurePopwindow(View contentView, int width, int height, Context context, ShareCallback listener) {
        // The last argument makes the window focusable.
        super(contentView, width, height, true);
        this.mContext = context;
        this.mShareCallback = listener;
        this.itemFitHeight = BetUtils.getItemHeight(mContext, 3, 5, 10, 0);
    }

    /**
     * 初始化操作，必须在调用{@link #refreshWindow(HistoryResultEntity)}之前调用该方法
     */
    public void init() {
        View view = getContentView();
        this.setAnimationStyle(R.style.popTreasureAnimationStyle);
        this.setBackgroundDrawable(new BitmapDrawable());

        mGridview = (GridView) view.findViewById(R.id.gridview);
        ivTreasure = (ImageView) view.findViewById(R.id.iv_firstShow);
        mGridview.setAdapter(mAdapter);
        // refreshWindow fills this adapter before the animation; message 4 replaces it with a
        // fresh adapter bound to the grid.
        mAdapter = new TreasureGridAdapter(mContext, itemFitHeight);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_share).setOnClickListener(this);

        // Created without a Looper argument, the Handler uses the calling thread's Looper, so init
        // must run on a thread that has one, such as the main thread.
        animationHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Animation treasureAnimation;
                switch (msg.what) {
                    // Step 1 makes the closed box visible as its animation starts and hands over
                    // to step 2 when it ends.
                    case 1:
                        treasureAnimation = AnimationUtils.loadAnimation(mContext, R.anim.treasure_animation_1);
                        treasureAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                                ivTreasure.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                sendEmptyMessage(2);
                            }
                        });
                        ivTreasure.startAnimation(treasureAnimation);
                        break;
                    // Step 2 only plays its animation and then sends step 3.
                    case 2:
                        treasureAnimation = AnimationUtils.loadAnimation(mContext, R.anim.treasure_animation_2);
                        treasureAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                sendEmptyMessage(3);
                            }
                        });
                        ivTreasure.startAnimation(treasureAnimation);
                        break;
                    case 3:
                        treasureAnimation = AnimationUtils.loadAnimation(mContext, R.anim.treasure_animation_3);
                        treasureAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                                // The image switches to the open box as the third animation
                                // starts.
                                ivTreasure.setImageResource(R.drawable.box_open);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                sendEmptyMessage(4);
                            }
                        });
                        ivTreasure.startAnimation(treasureAnimation);
                        break;
                    case 4:
                        // Step 4 binds a new adapter to the grid, fills it with the stored items,
                        // starts the adapter's own animation from the box image, then shows the
                        // text.
                        mAdapter = new TreasureGridAdapter(mContext, itemFitHeight);
                        mGridview.setAdapter(mAdapter);
                        mAdapter.refreshAdapter(mGain_items);
                        mAdapter.startCustomAnimation(ivTreasure);

                        startTextAnimation();
                }
            }

        };
    }

    private void startTextAnimation() {
        View rlPrize = getContentView().findViewById(R.id.rl_prize);
        View rlGift = getContentView().findViewById(R.id.rl_gift);
        // Without a share callback, the gift section is shown instead of the prize section.
        if (mShareCallback == null) {
            rlGift.setVisibility(View.VISIBLE);
            rlPrize.setVisibility(View.GONE);
        } else {
            rlGift.setVisibility(View.GONE);
            rlPrize.setVisibility(View.VISIBLE);
        }


        View rlDesc = getContentView().findViewById(R.id.rl_desc);
        // The description fades from transparent to opaque over 1000 ms; setText made it invisible
        // beforehand.
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        aa.setDuration(1000);
        rlDesc.setVisibility(View.VISIBLE);
        rlDesc.startAnimation(aa);
    }

    /**
     * 使用结果刷新窗口
     *
     * @param result 投注的结果
     */
    public void refreshWindow(HistoryResultEntity result) {
        // The item list must be an ArrayList or the cast fails. A null list still fills the texts
        // but skips the animation.
        this.mGain_items = (ArrayList<ItemEntity>) result.getHistoryEntity().getGold_boxEntity().getGain_itemsEntity();
        // Reset to the closed box so that a repeated call starts from the closed state.
        ivTreasure.setImageResource(R.drawable.box);
        mAdapter.setOn_animtion(true);
        mAdapter.refreshAdapter(mGain_items);
        setText(result.getHistoryEntity().getGold_boxEntity());
        if (mGain_items != null) {
            // The animation chain runs only when there are items.
            animationHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 使用结果刷新窗口
     *
     * @param rewards 你中奖的奖品
     */
    public void refreshWindow(ArrayList<ItemEntity> rewards) {
        // Unlike the other overload, this one does not call setText, so the description texts and
        // their visibility are left as they were.
        this.mGain_items = rewards;
        ivTreasure.setImageResource(R.drawable.box);
        mAdapter.setOn_animtion(true);
        mAdapter.refreshAdapter(this.mGain_items);

        if (mGain_items != null) {
            animationHandler.sendEmptyMessage(1);
        }
    }

    private void setText(Gold_BoxEntity goldbox) {
        getContentView().findViewById(R.id.rl_desc).setVisibility(View.INVISIBLE);
        TextView tvTime = (TextView) getContentView().findViewById(R.id.tv_time);
        TextView tvDesc = (TextView) getContentView().findViewById(R.id.tv_desc);
        TextView tvSelection = (TextView) getContentView().findViewById(R.id.tv_selection);
        TextView tvReward = (TextView) getContentView().findViewById(R.id.tv_reward);

        tvTime.setText(goldbox.getTime());
        tvDesc.setText(goldbox.getMatch_desc());
        tvSelection.setText(goldbox.getSelection());
        double prices = 0;
        // The null check sits in the loop condition, so a missing item list gives a total of 0.
        for (int i = 0; goldbox.getGain_itemsEntity() != null && i < goldbox.getGain_itemsEntity().size(); i++) {
            // Prices are parsed as doubles and summed, e.g. "1.5" and "2.25" give 3.75, passed to
            // AppUtils.formatPrice as "3.75".
            prices += Double.parseDouble(goldbox.getGain_itemsEntity().get(i).getPrice_dollar());
        }

        tvReward.setText(AppUtils.formatPrice(prices + ""));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                if (isShowing()) {
                    this.dismiss();
                }
                break;
            case R.id.tv_share:
                // Share does nothing when no callback was given.
                if (mShareCallback != null) {
                    mShareCallback.onShareListen();
                }
                break;
        }
    }

}
