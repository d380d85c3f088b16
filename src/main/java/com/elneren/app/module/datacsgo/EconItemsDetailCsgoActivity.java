/*
 * Shows the detail page of one econ item: the id from the intent is URL-encoded into a detail
 * request, the JSON reply is parsed off the main thread, and the result fills the header, an
 * optional video, a price list and an audio list. installViews builds the views and both adapters,
 * then starts the first fetch. onSuccess hands a good body to UpdateDataTask, and its
 * onPostExecute calls onGetEconItemsDetailCompleted to bind mEconItemsDetailCsgoObj into the
 * views. Pull-to-refresh and reload repeat the same fetch. One shared MediaPlayer plays the audio
 * rows, and the VideoView is stopped in onPause and pointed at the video again in onResume.
 */
package com.elneren.app.module.datacsgo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.datacsgo.bean.EconItemsDetailCsgoObj;
import com.elneren.app.module.datacsgo.bean.EconItemsMusicCsgoObj;
import com.elneren.app.module.datacsgo.bean.EconItemsPricesCsgoObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.module.view.util.ViewUtils;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class EconItemsDetailCsgoActivity extends BaseActivity {
    /**
     * Extra key for the item id; getIntent writes it and installViews reads it back before the
     * first request.
     */
    private final static String ARG_ID = "id";

    /**
     * Each band is an included header with its own tv_band_title, so the titles are looked up
     * inside each band and not on the activity.
     */
    private ViewGroup band1;
    private ViewGroup band2;
    private ViewGroup band3;
    private TextView tv_band1_title;
    private TextView tv_band2_title;
    private TextView tv_band3_title;

    private TextView tv_quality;
    private ImageView iv_img;
    private TextView tv_name;
    private TextView tv_price_title;
    private TextView tv_normal_price_desc;
    private TextView tv_stattrak_price_desc;
    private ExpandableHeightListView lv_price;
    private CommonAdapter<EconItemsPricesCsgoObj> mPriceListAdapter;
    /**
     * Backing list of mPriceListAdapter; it is refilled in place with clear and addAll, so the
     * adapter keeps the same list object.
     */
    private List<EconItemsPricesCsgoObj> mPriceList = new ArrayList<EconItemsPricesCsgoObj>();
    private ExpandableHeightListView lv_music;
    private CommonAdapter<EconItemsMusicCsgoObj> mMusicListAdapter;
    private List<EconItemsMusicCsgoObj> mMusicList = new ArrayList<EconItemsMusicCsgoObj>();

    private ImageView iv_play;
    private VideoView video_view;
    private ViewGroup vg_video_container;
    /**
     * Shared by every audio row; it is created in installViews and released and set to null in
     * onDestroy.
     */
    private MediaPlayer mMediaPlayer;

    private PullToRefreshScrollView sv_main;

    private String mId;
    /**
     * Written by UpdateDataTask in the background and read on the UI thread. It is null until the
     * first ok reply, and a later reply that is not ok leaves the previous value in place.
     */
    private EconItemsDetailCsgoObj mEconItemsDetailCsgoObj;

    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, EconItemsDetailCsgoActivity.class);
        intent.putExtra(ARG_ID, id);
        return intent;
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_econ_items_detail_csgo);
        // mId must be set before getEconItemsDetail runs, because the request URL is built from
        // it.
        mId = getIntent().getStringExtra(ARG_ID);
        sv_main = (PullToRefreshScrollView) findViewById(R.id.sv_main);
        lv_price = (ExpandableHeightListView) findViewById(R.id.lv_price);
        lv_music = (ExpandableHeightListView) findViewById(R.id.lv_music);
        band1 = (ViewGroup) findViewById(R.id.band1);
        tv_band1_title = (TextView) band1.findViewById(R.id.tv_band_title);
        band2 = (ViewGroup) findViewById(R.id.band2);
        tv_band2_title = (TextView) band2.findViewById(R.id.tv_band_title);
        band3 = (ViewGroup) findViewById(R.id.band3);
        tv_band3_title = (TextView) band3.findViewById(R.id.tv_band_title);

        tv_quality = (TextView) findViewById(R.id.tv_quality);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price_title = (TextView) findViewById(R.id.tv_price_title);
        tv_normal_price_desc = (TextView) findViewById(R.id.tv_normal_price_desc);
        tv_stattrak_price_desc = (TextView) findViewById(R.id.tv_stattrak_price_desc);


        mMediaPlayer = new MediaPlayer();
        vg_video_container = (ViewGroup) findViewById(R.id.vg_video_container);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        video_view = (VideoView) findViewById(R.id.video_view);
        // After the video ends, the play button comes back and the path is set again, so the next
        // tap on iv_play plays the video from its start.
        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                iv_play.setVisibility(View.VISIBLE);
                if (mEconItemsDetailCsgoObj != null) {
                    video_view.setVideoPath(mEconItemsDetailCsgoObj.getVideo_url());
                }
            }
        });
        // Returning true marks the error as handled by this listener; only the play button is
        // shown again.
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                iv_play.setVisibility(View.VISIBLE);
                return true;
            }
        });

        // Price rows hide the category label when it is "normal" and show it for any other value.
        mPriceListAdapter = new CommonAdapter<EconItemsPricesCsgoObj>(mContext, mPriceList, R.layout.item_econ_items_price_csgo) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, EconItemsPricesCsgoObj data) {
                TextView tv_category = (TextView) holder.getView(R.id.tv_category);
                if (!"normal".equals(data.getCategory())) {
                    tv_category.setVisibility(View.VISIBLE);
                    tv_category.setText(data.getCategory());
                } else {
                    tv_category.setVisibility(View.GONE);
                }

                holder.setText(R.id.tv_exterior, data.getExterior());

                TextView tv_rmb_normal_price_num = (TextView) holder.getView(R.id.tv_rmb_normal_price_num);
                // A missing or zero price shows the no-price text in the hint color. For example,
                // "0" parses to 0 and shows no price, while "12.5" shows "$ " plus the formatted
                // value.
                if (ValidationUtil.isEmpty(data.getNormal_price_num()) || AppUtils.toFloat(data.getNormal_price_num()) == 0) {
                    tv_rmb_normal_price_num.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
                    tv_rmb_normal_price_num.setText(getString(R.string.no_price));
                } else {
                    tv_rmb_normal_price_num.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
                    tv_rmb_normal_price_num.setText("$ " + AppUtils.formatPrice(data.getNormal_price_num()));
                }
            }
        };
        mMusicListAdapter = new CommonAdapter<EconItemsMusicCsgoObj>(mContext, mMusicList, R.layout.item_hero_bells) {
            // Adapter-wide state: playing_index is the row that owns mMediaPlayer (-1 until the
            // first tap), and iv_play_pre is that row's play icon, so switching rows can reset it.
            private ImageView iv_play_pre;
            private int playing_index = -1;

            @Override
            public void onBindViewHolder(CommonViewHolder holder, final EconItemsMusicCsgoObj data) {
                holder.setText(R.id.tv_name, data.getDesc());
                final ImageView iv_play = (ImageView) holder.getView(R.id.iv_play);
                final ImageView iv_download = (ImageView) holder.getView(R.id.iv_download);
                // The row position is captured at bind time, and the click listener compares it
                // with playing_index.
                final int index = holder.getPosition();
                iv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Three cases. On the first tap anywhere, this row's audio loads. A
                            // tap on the playing row toggles pause and resume. A tap on another
                            // row resets the old row's icon and loads the new audio.
                            if (playing_index == -1) {
                                playing_index = index;
                                iv_play_pre = iv_play;
                                // reset puts the player back in the idle state, where
                                // setDataSource is allowed. prepareAsync prepares in the
                                // background, and onPrepared starts playback.
                                mMediaPlayer.reset();
                                mMediaPlayer.setDataSource(data.getAudio());
                                mMediaPlayer.prepareAsync();
                                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mMediaPlayer.start();
                                    }
                                });
                                iv_play.setImageResource(R.drawable.media_pause);
                            } else if (index == playing_index) {
                                // iv_play_pre is re-pointed at this row's current icon view, so a
                                // later switch to another row resets the icon that is on screen.
                                iv_play_pre = iv_play;
                                if (mMediaPlayer.isPlaying()) {
                                    mMediaPlayer.pause();
                                    iv_play.setImageResource(R.drawable.media_play);
                                } else {
                                    mMediaPlayer.start();
                                    iv_play.setImageResource(R.drawable.media_pause);
                                }
                            } else {
                                // The previous row's icon goes back to play before this row takes
                                // over the shared player.
                                iv_play_pre.setImageResource(R.drawable.media_play);
                                iv_play.setImageResource(R.drawable.media_pause);
                                playing_index = index;
                                iv_play_pre = iv_play;
                                mMediaPlayer.reset();
                                mMediaPlayer.setDataSource(data.getAudio());
                                mMediaPlayer.prepareAsync();
                                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mMediaPlayer.start();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Exceptions from setDataSource or the player state are printed, and
                            // the tap does nothing more.
                            e.printStackTrace();
                        }
                    }
                });
                iv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Hands the audio URL to ACTION_VIEW for another app to open. If no
                            // app can handle it, startActivity throws, and the catch below
                            // swallows it.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(data.getAudio()));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        lv_price.setAdapter(mPriceListAdapter);
        lv_music.setAdapter(mMusicListAdapter);

        // Only a pull from the top is allowed, and it refetches the whole detail.
        sv_main.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getEconItemsDetail();
            }
        });

        // The loading view stays until onGetEconItemsDetailCompleted or an error callback replaces
        // it.
        showLoadingView();
        getEconItemsDetail();
    }

    @Override
    public void registerEvents() {

    }

    private void getEconItemsDetail() {
        // mId is URL-encoded, so characters such as spaces or '&' in the id cannot break the
        // query. onSuccess and onFailure recognise the reply by this URL prefix.
        String URL = "http://api.gamedata.example/api/csgo/econitems/econitems_detail/?&id=" + URLEncoder.encode(mId);
        ApiRequestClient.get(mContext, URL, null, btrh);
    }

    /**
     * Runs on the UI thread from onPostExecute. It first ends the loading and refresh states; if
     * nothing has parsed yet, the views stay as they were.
     */
    private void onGetEconItemsDetailCompleted() {
        showNormalView();
        sv_main.onRefreshComplete();

        if (mEconItemsDetailCsgoObj != null) {
            mTitleBar.setTitle("" + mEconItemsDetailCsgoObj.getName_cn());
            tv_quality.setText(mEconItemsDetailCsgoObj.getQuality());
            // The colour comes without '#', so one is prefixed: "4b69ff" becomes "#4b69ff", and
            // the same colour is passed for both colour arguments of the rounded badge.
            if (!ValidationUtil.isEmpty(mEconItemsDetailCsgoObj.getQuality_color())) {
                tv_quality.setBackgroundDrawable(ViewUtils.getRoundedRectDrawable
                        (AppUtils.dpToPx(mContext, 2.0F), Color.parseColor("#" + mEconItemsDetailCsgoObj.getQuality_color()),
                                Color.parseColor("#" + mEconItemsDetailCsgoObj.getQuality_color())));
            }
            ImageUtils.displayImageDefault(mContext, mEconItemsDetailCsgoObj.getImage_url(), iv_img);
            tv_name.setText(mEconItemsDetailCsgoObj.getName_cn());
            tv_price_title.setText(getString(R.string.price));
            tv_normal_price_desc.setText(mEconItemsDetailCsgoObj.getNormal_price_desc());
            tv_stattrak_price_desc.setText(mEconItemsDetailCsgoObj.getStattrak_price_desc());

            // The video block is shown only when a URL exists. Tapping iv_play starts playback and
            // hides the button until completion or an error shows it again.
            if (!ValidationUtil.isEmpty(mEconItemsDetailCsgoObj.getVideo_url())) {
                vg_video_container.setVisibility(View.VISIBLE);
                video_view.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.VISIBLE);
                video_view.setVideoPath(mEconItemsDetailCsgoObj.getVideo_url());
                iv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        video_view.start();
                        iv_play.setVisibility(View.GONE);
                    }
                });
            } else {
                vg_video_container.setVisibility(View.GONE);
                video_view.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
            }

            // When both lists are non-null, band1 ends with the music title, because that branch
            // runs last.
            if (mEconItemsDetailCsgoObj.getPricesList() != null) {
                mPriceList.clear();
                mPriceList.addAll(mEconItemsDetailCsgoObj.getPricesList());
                mPriceListAdapter.notifyDataSetChanged();
                tv_band1_title.setText(getString(R.string.item_exhibition));
            }

            if (mEconItemsDetailCsgoObj.getMusic_list() != null) {
                mMusicList.clear();
                mMusicList.addAll(mEconItemsDetailCsgoObj.getMusic_listList());
                mMusicListAdapter.notifyDataSetChanged();
                tv_band1_title.setText(getString(R.string.music_auditions));
            }
            // Band visibility follows the final list size, so an empty list hides its band even
            // when the field was non-null.
            if (mPriceList.size() > 0) {
                tv_band2_title.setText(getString(R.string.price_list));
                band2.setVisibility(View.VISIBLE);
            } else {
                band2.setVisibility(View.GONE);
            }
            if (mMusicList.size() > 0) {
                tv_band3_title.setText(getString(R.string.bell_list));
                band3.setVisibility(View.VISIBLE);
            } else {
                band3.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void reload() {
        showLoadingView();
        getEconItemsDetail();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // An error body ends the refresh and shows the reload view. Otherwise only a reply whose
        // URL matches the detail request is parsed.
        if (!AppUtils.isErrorResponse(content, mContext)) {
            if (url.contains("http://api.gamedata.example/api/csgo/econitems/econitems_detail/?")) {
                UpdateDataTask task = new UpdateDataTask();
                task.execute(content);
            }
        } else {
            sv_main.onRefreshComplete();
            showReloadView(getString(R.string.network_error));
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Only a failure of the detail request swaps in the reload view; failures of other URLs
        // are ignored here.
        if (url.contains("http://api.gamedata.example/api/csgo/econitems/econitems_detail/?")) {
            sv_main.onRefreshComplete();
            showReloadView(getString(R.string.network_error));
        }

    }

    /**
     * doInBackground parses the BaseObj envelope and, when it is ok, parses its result into
     * mEconItemsDetailCsgoObj. onPostExecute then binds on the UI thread, and the returned array
     * is always null.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            BaseObj baseobj = JSON.parseObject(params[0], BaseObj.class);
            if (baseobj != null && baseobj.isOk()) {
                mEconItemsDetailCsgoObj = JSON.parseObject(baseobj.getResult(), EconItemsDetailCsgoObj.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] update) {
            super.onPostExecute(update);
            onGetEconItemsDetailCompleted();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopPlayback drops the loaded video, which is why onResume sets the path again.
        video_view.stopPlayback();
        // the player is only paused here; it is released once in onDestroy
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the video after onPause stopped it. Before the first load, the object is null
        // and nothing happens.
        if (mEconItemsDetailCsgoObj != null && !ValidationUtil.isEmpty(mEconItemsDetailCsgoObj.getVideo_url())) {
            video_view.setVideoPath(mEconItemsDetailCsgoObj.getVideo_url());
            iv_play.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        if (mMediaPlayer != null) {
            // Set to null after release, so the null check in onPause holds if it runs later.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }
}
