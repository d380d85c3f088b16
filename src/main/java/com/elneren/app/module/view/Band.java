/*
 * Compound header view that inflates base_band into itself and shows a title, subtitle, right-side
 * description, an optional extension layout and a row of radio selectors. When declared in XML,
 * its title and extension layout come from the Band styleable. setSelectors rebuilds the selector
 * row from up to eight titles using fixed ids rb_0 to rb_7, while setSelector shows a single
 * checked button with its own click listener.
 */
package com.elneren.app.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.List;

public class Band extends RelativeLayout {
    public static final int LAYOUT_RESOURCE = R.layout.base_band;
    /**
     * Layout inflated for every selector button; setRbLayoutId changes it for buttons added
     * afterwards.
     */
    private int selectorLayoutId = R.layout.res_band_rb;
    private TextView tv_band_describe;
    private TextView tv_band_subTitle;
    private TextView tv_band_title;
    private String bandTitle;
    private ViewStub vs_band_extend;
    private RadioGroup rg_band_selector;

    public Band(Context context) {
        super(context);
        init();
    }

    public Band(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute 0 is the title and 1 the extension layout. The title is read before init
        // because init copies bandTitle into the title view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Band);
        this.bandTitle = a.getString(0);
        int layoutId = a.getResourceId(1, -1);
        a.recycle();
        init();
        // -1 is the default meaning no extension layout was declared, so the ViewStub stays
        // uninflated.
        if (layoutId != -1) {
            setExtendLayout(layoutId);
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate( R.layout.base_band, this);
        this.tv_band_title = (TextView) findViewById(R.id.tv_band_title);
        this.tv_band_subTitle = (TextView) findViewById(R.id.tv_band_subTitle);
        this.vs_band_extend = (ViewStub) findViewById(R.id.vs_band_extend);
        this.tv_band_describe = (TextView) findViewById(R.id.tv_band_describe);
        this.rg_band_selector = (RadioGroup) findViewById(R.id.rg_band_selector);
        this.tv_band_title.setText(this.bandTitle);
    }

    public Band(Context context, Object title) {
        this(context);
        AppUtils.setText(this.tv_band_title, title);
    }

    public void setTitle(Object title) {
        AppUtils.setText(this.tv_band_title, title);
    }

    public void setSubTitle(Object title) {
        AppUtils.setText(this.tv_band_subTitle, title);
    }

    public void setDescribeRight(Object describeRight) {
        AppUtils.setText(this.tv_band_describe, describeRight);
    }

    /**
     * A ViewStub replaces itself when inflated. Call this at most once per Band, including the
     * call made from the XML constructor.
     */
    public void setExtendLayout(int layoutResource) {
        this.vs_band_extend.setLayoutResource(layoutResource);
        this.vs_band_extend.inflate();
    }

    /**
     * The row is cleared first, so each call replaces the earlier buttons. A null or empty array
     * leaves the row empty, and more than eight titles throws after clearing. For example, three
     * titles give buttons with ids rb_0, rb_1 and rb_2 in order.
     */
    public void setSelectors(String[] title) {
        this.rg_band_selector.removeAllViews();
        if (title != null && title.length != 0) {
            if (title.length > 8) {
                throw new IllegalArgumentException("title的个数不能超过8个");
            }
            int[] id = {R.id.rb_0, R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5, R.id.rb_6, R.id.rb_7};
            for (int i = 0; i < title.length; i++) {
                addRadioButton(title[i], id[i]);
            }
        }
    }

    /**
     * Same rules as the array version; each element's toString becomes the button text.
     */
    public void setSelectors(List title) {
        this.rg_band_selector.removeAllViews();
        if (title != null && title.size() != 0) {
            if (title.size() > 8) {
                throw new IllegalArgumentException("title的个数不能超过8个");
            }
            int[] id = {R.id.rb_0, R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5, R.id.rb_6, R.id.rb_7};
            for (int i = 0; i < title.size(); i++) {
                addRadioButton(title.get(i).toString(), id[i]);
            }
        }
    }

    public void setSelector(String title, View.OnClickListener listener) {
        Logger.debug("setSelector", "111");
        // Clears the row and detaches the group's change listener, so checking the new button
        // notifies no earlier listener. The button's own click listener handles taps instead.
        this.rg_band_selector.removeAllViews();
        this.rg_band_selector.clearCheck();
        this.rg_band_selector.setOnCheckedChangeListener(null);
        RadioButton rg = addRadioButton(title, R.id.rb_0);
        rg.setOnClickListener(listener);
        rg.setChecked(true);
    }

    public RadioGroup getSelectorRadioGroup() {
        return this.rg_band_selector;
    }

    private RadioButton addRadioButton(String title, int id) {
        // Inflated without attaching so the group's layout params apply, then added explicitly.
        // The id set here is what a RadioGroup check-change listener receives.
        RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(this.selectorLayoutId, this.rg_band_selector, false);
        rb.setText(title);
        rb.setId(id);
        this.rg_band_selector.addView(rb);
        return rb;
    }

    public void goneSelf() {
        setVisibility(View.GONE);
    }

    public void visibleSlef() {
        setVisibility(View.VISIBLE);
    }

    public void setRbLayoutId(int layoutId) {
        this.selectorLayoutId = layoutId;
    }

    public TextView getTv_band_subTitle() {
        return this.tv_band_subTitle;
    }
}
