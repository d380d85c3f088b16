/*
 * Plays an entrance animation over a three-column grid, one cell at a time: each cell slides from
 * a point near the middle-lower part of the parent into its own place and grows from nothing, then
 * posts a message asking for the next position. A Handler carries the chain forward through at
 * most the first nine items, and the on_animtion flag makes setView keep cells hidden while the
 * chain runs and visible once it is over. When the chain ends with more than nine items, the box
 * image given to startCustomAnimation fades out before the grid is redrawn. stopCustomAnimation
 * makes the next step end the chain early.
 */
package com.elneren.app.module.bet.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.elneren.app.module.bet.base.BaseItemGridAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.view.ItemView;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

public class TreasureGridAdapter extends BaseItemGridAdapter {

	/**
	 * Message codes read only by the handler built in initHandler.
	 */
	private static final int NEXT_ANIMATION = 121;
    private static final int STOP = 122;

    private ImageView iv_box;
    /**
     * Starts true, so cells bound before the first chain finishes are drawn hidden.
     */
    private boolean on_animtion = true;


    public TreasureGridAdapter(Context context, int itemHeight) {
        super(context, itemHeight);
        initHandler();
    }


    private Handler handler;

    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread running the constructor, so
        // the animation callbacks that post to it and handleMessage run on that thread.
        handler = new Handler() {
            // Once set by STOP, the shown code never clears this flag, so from then on every
            // NEXT_ANIMATION ends the chain at once and only redraws.
            private boolean stop = false;
            @Override
            public void handleMessage(Message msg) {
                Log.i("onAnimation", "msg");
                switch (msg.what) {
                    case NEXT_ANIMATION:
                        // An early stop skips hideBox, so the box image stays shown.
                        if(stop) {
                            on_animtion = false;
                            TreasureGridAdapter.this.notifyDataSetChanged();
                            break;
                        }

                        Log.i("onAnimation", "msgNextAnimation");
                        Log.i("onAnimation_positon", msg.arg1 + "");
                        // arg1 is the next position to animate. With 5 items, the end of position
                        // 4 posts 5, which fails 5 < 5 and ends the chain. With 12 items, position
                        // 9 fails 9 < 9, so only cells 0 to 8 animate, and the box is faded
                        // because 12 > 9.
                        if (msg.arg1 < mItemList.size() && msg.arg1 < 9) {
                            startGvTranslateAnimation(msg.arg1);
                        } else {
                            on_animtion = false;

                            // With nine or fewer items the box keeps its state and the grid is
                            // simply redrawn with on_animtion false.
                            if(mItemList.size() > 9) {
                                hideBox();
                            } else {
                                TreasureGridAdapter.this.notifyDataSetChanged();
                            }

                        }

                        break;
                    case STOP:
                        stop = true;
                        break;
                }
            }
        };
    }

    /**
     * Fades the box over 500 ms and only then hides it and rebinds, so cells appear after the fade
     * ends rather than during it.
     */
    private void hideBox() {
        Animation alphaAnimation = new AlphaAnimation(1f,0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_box.setVisibility(View.GONE);
                TreasureGridAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_box.startAnimation(alphaAnimation);

    }

    @Override
    protected void setView(final ViewHolder holder, int position) {
        // The hidden or shown state is set after the base binding so it overrides whatever that
        // binding set on the item view.
        super.setView(holder, position);
        ItemView itemView = (ItemView) holder.getView(R.id.itemView);

        if(on_animtion) {
            itemView.setVisibility(View.INVISIBLE);
            showItemInfo(holder, false);
        } else {
            showItemInfo(holder, true);
            itemView.setVisibility(View.VISIBLE);
        }
        // The holder is handed back to the base class after each bind.
        addHolder(holder);
    }

    /**
     * 开始平移并放大的动画
     */
    private void startGvTranslateAnimation(final int position) {
        // The holder for this position comes from the base class and must be bound already, since
        // its convert view is animated.
        final ViewHolder viewHolder = getViewHolder(position);
        final View convertView = viewHolder.getConvertView();
        AnimationSet animationSet = new AnimationSet(false);

        Log.i("onAnimation", "msgNextAnimation2");
        float margin = AppUtils.dpToPx(mContext, 5);

        // The context must be an Activity, because the display size is read through its window
        // manager.
        int display_height = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        int display_width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();

        // Each cell is taken to be a third of the screen wide and as tall as the item height plus
        // six margins.
        int gridview_width = display_width/3;
        float gridview_height = mItemPxHeight + margin * 6;

        // targetX and targetY are the cell's top-left corner as fractions of the display. With a
        // 1080 px wide display and a 15 px margin, position 4 is in column 1, so targetX = (360 +
        // 15) * 1 / 1080 ≈ 0.347, and row 1 takes one cell height plus margin over the display
        // height.
        float targetX = (gridview_width + margin) * (position%3) / display_width;
        float targetY = (gridview_height + margin) * (position/3) / display_height;

        // On a set, the duration is passed to both child animations.
        animationSet.setDuration(500);

        // Starting at 0.5 − targetX and 0.7 − targetY of the parent, relative to the cell's own
        // place, puts every cell's start near the point halfway across and 70% down. Each cell
        // then ends at zero offset in its own slot.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.5f - targetX,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.7f - targetY,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

        // The scale pivots on that same start point, and its 300 ms offset makes the growth begin
        // after the slide has started.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.5f - targetX,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.7f - targetY
        );
        scaleAnimation.setStartOffset(300);
        scaleAnimation.setInterpolator(mContext, android.R.interpolator.linear);

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i("onAnimation", "End");
                // Finishing this cell is what triggers the next one; the chain moves on only
                // through this callback.
                Message message = Message.obtain();
                message.what = NEXT_ANIMATION;
                message.arg1 = position + 1;
                handler.sendMessage(message);

                showItemInfo(viewHolder, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ImageView goodImage = (ImageView) convertView.findViewById(R.id.itemView);
        goodImage.setClickable(true);
        goodImage.setFocusable(true);
        goodImage.requestFocus();
        // setView left this view invisible, so it is shown just before its animation, and
        // clearAnimation drops any animation still running on the cell.
        goodImage.setVisibility(View.VISIBLE);
        convertView.clearAnimation();
        convertView.startAnimation(animationSet);

        Log.i("onAnimation", "msgNextAnimation3");
    }


    /**
     * A null argument keeps the box image stored by an earlier call. The chain always restarts
     * from position 0.
     */
    public void startCustomAnimation(ImageView iv_box) {
        if(iv_box != null) {
            this.iv_box = iv_box;
        }
        Message message = Message.obtain();
        message.what = NEXT_ANIMATION;
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    public void stopCustomAnimation() {
        handler.sendEmptyMessage(STOP);
    }

    /**
     * Reloads through the base adapter with a null argument, then replays the chain using the box
     * image already stored.
     */
    public void refresh() {
        super.refreshAdapter(null);
        startCustomAnimation(null);
    }

    public boolean isOn_animtion() {
        return on_animtion;
    }

    public void setOn_animtion(boolean on_animtion) {
        this.on_animtion = on_animtion;
    }
}
