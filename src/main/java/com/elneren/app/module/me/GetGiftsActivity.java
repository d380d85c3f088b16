/*
 * Shows the gift-claim screen. It is a list of two claim conditions, built locally in
 * getGetGiftsList, with a header above and a footer below. The footer's claim button opens the
 * "has been got" dialog through showDialog and onCreateDialog. Its refresh area swaps an icon for
 * a progress spinner. Pull-to-refresh is turned off, but its listener stays wired to
 * getGetGiftsList. Network replies whose URL contains getGetGiftsURL are passed to UpdateDataTask,
 * which parses the envelope off the UI thread.
 */
package com.elneren.app.module.me;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.me.Objs.GetGiftsObj;
import com.elneren.app.module.view.CustomDialog;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/*
    领取礼品
 */
public class GetGiftsActivity extends BaseActivity {
    /**
     * The id passed to showDialog. onCreateDialog switches on it to build the dialog.
     */
    private static final int DIALOG_HAS_BEEN_GOT_ID = 0;//已经领取
    /**
     * getGetGiftsList refills this list in place, and the adapter reads from it.
     */
    private List<GetGiftsObj> mGetGiftsList = new ArrayList<>();
    private PullToRefreshListView lv_main;
    private TextView tv_get_gifts;
    private ViewGroup vg_refresh;
    private ProgressBar progress_refresh;
    private ImageView iv_progress_refresh;
    /**
     * onSuccess only handles replies whose URL contains this string.
     */
    private String getGetGiftsURL;

    private CommonAdapter<GetGiftsObj> mAdapter;

    /**
     * Builds the intent that opens this screen from any context.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, GetGiftsActivity.class);
        return intent;

    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_get_gifts);
        this.mTitleBar.setTitle(this.getString(R.string.get_gifts_get_gifts));

        //header
        lv_main = (PullToRefreshListView) findViewById(R.id.lv_main);
        // Inflated with the ListView as parent so it gets the right layout params, but not
        // attached yet. addHeaderView attaches it as a non-selectable row.
        ViewGroup headerView = (ViewGroup) mInflater.inflate(R.layout.item_get_gifts_header,
                lv_main.getRefreshableView(), false);
        // Header and footer are added before setAdapter, which older ListView versions require.
        lv_main.getRefreshableView().addHeaderView(headerView, null, false);
        //footer
        ViewGroup footerView = (ViewGroup) mInflater.inflate(R.layout.item_get_gifts_footer,
                                                            lv_main.getRefreshableView(), false);
        tv_get_gifts = (TextView) footerView.findViewById(R.id.tv_get_gifts);
        vg_refresh = (ViewGroup) footerView.findViewById(R.id.vg_refresh);
        progress_refresh = (ProgressBar) footerView.findViewById(R.id.progress_refresh);
        iv_progress_refresh = (ImageView) footerView.findViewById(R.id.iv_progress_refresh);

        lv_main.getRefreshableView().addFooterView(footerView, null, false);

        mAdapter = new CommonAdapter<GetGiftsObj>(GetGiftsActivity.this, mGetGiftsList, R.layout.item_guide_condition) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, GetGiftsObj tmpObj) {
                // Positions 0 and 1 match the order in which getGetGiftsList adds its two items.
                // Each branch binds only the views that row uses.
                if (holder.getPosition() == 0) {
                    holder.setText(R.id.tv_title, tmpObj.getTitle());

                    TextView tv_desc = (TextView) holder.getView(R.id.tv_desc);

                    ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
                    // State "1" shows the b icon with an empty description. Any other state,
                    // including null, shows the description and a tap on it shows the help toast.
                    if ("1".equals(tmpObj.getState())) {
                        tv_desc.setText("");
                        iv_img.setImageResource(R.drawable.ic_20_b_x3);

                    } else {
                        tv_desc.setText(tmpObj.getDesc());
                        iv_img.setImageResource(R.drawable.ic_20_a_x3);

                        tv_desc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showToast(GetGiftsActivity.this.getString(R.string.get_gifts_public_help));

                            }
                        });

                    }

                    View vLine = holder.getView(R.id.v_vertical_line);
                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) vLine.getLayoutParams();
                    // The first row's vertical line is 40dp and visible. The second row sets it to
                    // 30dp and hides it. Both branches set it on every bind because rows are
                    // recycled.
                    lParams.height = AppUtils.dpToPx(GetGiftsActivity.this.mContext, 40.0F);
                    vLine.setLayoutParams(lParams);
                    vLine.setVisibility(View.VISIBLE);

                } else if (holder.getPosition() == 1) {
                    holder.setText(R.id.tv_title, tmpObj.getTitle());

                    ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
                    if ("1".equals(tmpObj.getState())) {
                        iv_img.setImageResource(R.drawable.ic_clock_7_b_x3);
                    } else {
                        iv_img.setImageResource(R.drawable.ic_clock_7_a_x3);
                    }

                    View vLine = holder.getView(R.id.v_vertical_line);
                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) vLine.getLayoutParams();
                    lParams.height = AppUtils.dpToPx(GetGiftsActivity.this.mContext, 30.0F);
                    vLine.setLayoutParams(lParams);
                    vLine.setVisibility(View.INVISIBLE);

                }


            }
        };
        lv_main.getRefreshableView().setAdapter(mAdapter);
        //下拉刷新，暂时屏蔽

        lv_main.setMode(PullToRefreshBase.Mode.DISABLED);
        lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getGetGiftsList();


            }
        });

        getGetGiftsList();
    }

    @Override
    public void registerEvents() {
        tv_get_gifts.setOnClickListener(this);
        vg_refresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before this switch does.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_get_gifts: {
                //领取组
                showDialog(DIALOG_HAS_BEEN_GOT_ID);
            }
            break;
            case R.id.vg_refresh: {
                //刷新
                iv_progress_refresh.setVisibility(View.GONE);
                progress_refresh.setVisibility(View.VISIBLE);

            }
            break;

            default:
                break;
        }
    }

    /**
     * 领取礼物的事件
     */
    private void getGetGiftsList() {
        // Clearing first keeps repeated calls, from reload or refresh, from adding the two rows
        // again.
        mGetGiftsList.clear();

        //公里领取条件
        GetGiftsObj tmpObj = new GetGiftsObj();
        tmpObj.setTitle(getString(R.string.get_gifts_public));
        tmpObj.setDesc(getString(R.string.get_gifts_public_help));
        // Both conditions start at state "0", so the first row shows its description and the a
        // icon, and the second shows the a clock icon.
        tmpObj.setState("0");
        mGetGiftsList.add(tmpObj);

        //最近游戏数达标
        GetGiftsObj tmpObj1 = new GetGiftsObj();
        tmpObj1.setTitle(getString(R.string.get_gifts_recent_game));
        tmpObj1.setState("0");
        mGetGiftsList.add(tmpObj1);

        // The list changed in place, so the adapter must be told before the rows update.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void reload() {
        // reload rebuilds the same two local items. It sends no network request.
        showLoadingView();
        getGetGiftsList();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (url.contains(getGetGiftsURL)) {
            new UpdateDataTask().execute(content);
        }

    }


    @Override
    public void onFailure(String url, int statusCode, String error_msg) {
        // onRefreshComplete resets the pull-to-refresh indicator so it does not stay in its
        // refreshing state.
        showReloadView(getString(R.string.network_error));
        lv_main.onRefreshComplete();
    }

    /**
     * Parses a reply's content into BaseObj on a background thread. Both overrides are
     * synchronized on the task instance.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... strings) {
            String content = strings[0];
            BaseObj baseObj = com.alibaba.fastjson.JSON.parseObject(content, BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] nowToDb) {
            super.onPostExecute(nowToDb);
        }
    }

    /**
     * The framework calls this the first time showDialog is used with an id and reuses the dialog
     * afterwards. An unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        CustomDialog.Builder opDialog = null;
        switch (id) {
            case DIALOG_HAS_BEEN_GOT_ID:
                opDialog = new CustomDialog.Builder(this, CustomDialog.Builder.STYLE_GRAY);
                opDialog.setTitle(getString(R.string.get_gifts_has_been_got))
                        .setMessage(getString(R.string.get_gifts_has_been_got_desc))
                        .setNegativeButton(getString(R.string.get_gifts_got_it),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The negative button only closes the dialog. It starts no
                                        // other action.
                                        dialog.dismiss();
                                    }
                                });
                dialog = opDialog.create();
                break;
        }

        return dialog;
    }

}
