/*
 * Keeps several horizontal scroll views in step through one shared java.util Observable. Each view
 * publishes its new offset from onScrollChanged, and each registered observer scrolls to that
 * offset in update and shows its optional gradient image only when it is away from the left edge.
 * A follower that scrolls to an offset it already has raises no further scroll change, so the
 * exchange settles.
 */
package com.elneren.app.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import java.util.Observable;
import java.util.Observer;

public class HorizontalScrollListView extends HorizontalScrollView implements Observer {
    private HorizontalScrollObservable mObservable;
    private ImageView iv_gradient;

    public HorizontalScrollListView(Context context) {
        super(context);
    }

    public HorizontalScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Position position = new Position(l, t);
        // refresh notifies observers before the stored offsets are updated, so getScrollX read
        // inside update still returns the previous value.
        if (null != mObservable) {
            mObservable.refresh(position);
            mObservable.setScrollX(l);
            mObservable.setScrollY(t);
        }
    }

    // ====================================
    // 作观察者模式
    // ====================================
    public void update(Observable observable, Object data) {
        // data must be a Position; anything else fails the cast.
        final Position position = (Position) data;
        this.scrollTo(position.left, position.top);
        if(null != iv_gradient){
            // The gradient is hidden at offset 0 and shown at any other offset.
            if(position.left == 0){
                iv_gradient.setVisibility(View.INVISIBLE);//==0的时候不需要显示
            }else{
                iv_gradient.setVisibility(View.VISIBLE);
            }

        }
    }

    public HorizontalScrollObservable getObservable() {
        return mObservable;
    }

    public void setObservable(HorizontalScrollObservable observable){
        this.mObservable = observable;
    }

    public ImageView getIv_gradient() {
        return iv_gradient;
    }

    public void setIv_gradient(ImageView iv_gradient) {
        this.iv_gradient = iv_gradient;
    }

    public static class Position{

        public Position(int left ,int top){
            this.left = left;
            this.top = top;
        }
        int left;
        int top;
    }

    /**
     * Shared by all synced views; besides notifying, it stores the last reported offsets.
     */
    public static class HorizontalScrollObservable extends Observable {

        private int mScrollX;
        private int mScrollY;

        /**
         * the method for reporting observers update
         * @param position
         */
        public void refresh(Position position){
            // notifyObservers does nothing unless setChanged was called, so every refresh marks
            // the state as changed first.
            setChanged();
            notifyObservers(position);
        }

        public int getScrollX() {
            return mScrollX;
        }

        public void setScrollX(int mScrollX) {
            this.mScrollX = mScrollX;
        }

        public int getScrollY() {
            return mScrollY;
        }

        public void setScrollY(int mScrollY) {
            this.mScrollY = mScrollY;
        }
    }
}
