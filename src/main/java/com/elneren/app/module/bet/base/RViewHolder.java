/*
 * A RecyclerView row holder that looks up child views by id and keeps them in a SparseArray, with
 * typed shortcuts and visibility helpers. getView searches the item view the first time an id is
 * asked for and returns the stored view afterwards.
 */
package com.elneren.app.module.bet.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public class RViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private final Context mContext;



    public RViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.views = new SparseArray<>();
        this.mContext = mContext;
    }

    /**
     * The cast is unchecked: asking for the wrong type fails with ClassCastException at the
     * caller's assignment. An id that is not found is stored as null and searched again on the
     * next call.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ImageView iv(int viewId) {
        return getView(viewId);
    }

    public TextView tv(int viewId) {
        return getView(viewId);
    }

    public CheckBox cb(int viewId) {
        return getView(viewId);
    }

    public RadioButton rb(int viewId) {
        return getView(viewId);
    }

    public Button bt(int viewId) {
        return getView(viewId);
    }

    /**
     * Visibility is written only when it differs from the wanted state.
     */
    public void setGone(View view) {
        if (view.getVisibility() != View.GONE)
            view.setVisibility(View.GONE);
    }

    public void setVisiable(View view) {
        if (view.getVisibility() != View.VISIBLE)
            view.setVisibility(View.VISIBLE);
    }

    public void setText(int id,String text){
        tv(id).setText(text);
    }



}
