/*
 * Shows one hero's detail page: a stats grid, a row of selectable abilities with text and an
 * optional clip, up to two guide articles and up to two changelog entries. Hero data comes from a
 * per-hero preference cache when it is younger than ApiUrls.fourHoursMillis, otherwise from the
 * network, and both paths hand the JSON to UpdateDataTask, whose onPostExecute runs
 * onGetHeroComprehensiveCompleted. That method fills the page, notifies the host activity, and
 * only then starts the guide request, whose reply goes through UpdateHeroNewsTask to
 * onGetHeroNewsCompleted. Both requests share onSuccess and onFailure, which tell them apart by
 * matching the reply URL against the two stored request URLs.
 */
package com.elneren.app.module.allheroow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.news.NewsObj;
import com.elneren.app.cache.ApiUrls;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.allheroow.bean.ChangelogOWObj;
import com.elneren.app.module.allheroow.bean.HeroAbilityOWObj;
import com.elneren.app.module.allheroow.bean.HeroComprehensiveOWObj;
import com.elneren.app.module.allheroow.bean.HeroStatsRankOWObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.discovery.NewsAndCommentActivity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host activity must implement OnHeroComprehensiveReadyListener, and the hero id reaches the
 * fragment only through the arguments set by newInstance, which installViews reads.
 */
public class SingleHeroComprehensiveOWFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance, which writes it, and installViews, which reads it back
     * into mHeroId.
     */
    private static final String ARG_HERO_ID = "hero_id";
    /**
     * Used in both request URLs and as the preference key for the cached response and its
     * timestamp.
     */
    private String mHeroId;
    private PullToRefreshScrollView sv_main;
    private ExpandableHeightListView lv_hero_teaching;
    private ViewGroup vg_more_hero_teaching;
    private ExpandableHeightListView lv_hero_changelog;
    private ViewGroup vg_more_hero_changelog;

    private ViewGroup vg_hero_skill_ow;
    private LinearLayout ll_skill_name;
    private TextView tv_skill_name;
    private TextView tv_skill_desc;
    private TextView tv_skill_detail;
    private LinearLayout ll_skills;
    private TextView tv_skill_tips;

    private RelativeLayout rl_skill_video;
    private ImageView iv_skill_default;
    private ImageView iv_play;
    private VideoView video_view;

    /**
     * Kept as a field so onSuccess and onFailure can recognise replies to the hero request; it is
     * rebuilt before every hero request.
     */
    private String getHeroComprehensiveURL;
    /**
     * Stays null until the first guide request is sent, which happens only after hero data has
     * been drawn.
     */
    private String getHeroNewsURL;
    private HeroComprehensiveOWObj mHeroComprehensiveOWObj;
    /**
     * Abilities of the current hero, in the same order as the icon children of ll_skills, so one
     * index addresses both in skillSelectChange.
     */
    private List<HeroAbilityOWObj> mAbilities;
    /**
     * Clip URL of the most recently selected skill that has one; the play button reads it at tap
     * time.
     */
    private String videoURL = "";
    /**
     * Index of the skill the player was last reset for; it starts at 0, like the automatic first
     * selection, so that selection does not stop playback.
     */
    private int previousSkill = 0;

    /**
     * Preference file name. The raw response is stored under the hero id and its fetch time, in
     * milliseconds, under the hero id plus LAST_UPDATE_TIME_KEY_SUFFIX.
     */
    private static final String PREF_FRAGMENT_NAME = "SingleHeroComprehensiveOWFragment";
    private static final String LAST_UPDATE_TIME_KEY_SUFFIX = "LastUpdateTime";

    /**
     * Every guide parsed from the last good reply (the request asks for at most three).
     * UpdateHeroNewsTask replaces the whole list, while mHeroTeachingList holds only the items on
     * screen.
     */
    private List<NewsObj> mHeroNews = new ArrayList<>();
    private CommonAdapter<NewsObj> mHeroTeachingAdapter;
    private OnHeroComprehensiveReadyListener mListener;
    private List<NewsObj> mHeroTeachingList = new ArrayList<>();
    private ViewGroup band3;
    private ViewGroup band4;
    private CommonAdapter<ChangelogOWObj> mChangelogAdapter;
    /**
     * Changelog entries on screen, at most two, copied from the parsed hero object and backing
     * mChangelogAdapter.
     */
    private List<ChangelogOWObj> mChangelogList = new ArrayList<>();

    /**
     * Ten dp in pixels, computed once in installViews and used as the base unit for the margins,
     * padding and icon size in skillSelectChange.
     */
    private int dp_10;

    /**
     * The hero id goes into the argument Bundle rather than a field, so installViews can read it
     * from getArguments.
     */
    public static SingleHeroComprehensiveOWFragment newInstance(String heroId) {
        SingleHeroComprehensiveOWFragment fragment = new SingleHeroComprehensiveOWFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HERO_ID, heroId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast: attaching to a context that does not implement the listener throws a
        // RuntimeException instead of failing later at callback time.
        if (context instanceof OnHeroComprehensiveReadyListener) {
            mListener = (OnHeroComprehensiveReadyListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnHeroComprehensiveReadyListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so a task finishing after detach does not call the old activity;
        // onGetHeroComprehensiveCompleted checks for null before calling it.
        mListener = null;
    }

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_single_hero_comprehensive_ow);
        if (getArguments() != null) {
            mHeroId = getArguments().getString(ARG_HERO_ID);
        }

        // Each band contains its own tv_band_title, so each title is looked up inside its band,
        // and the one local variable is reused for all four.
        ViewGroup band1 = (ViewGroup) view.findViewById(R.id.band1);
        TextView tv_band_title = (TextView) band1.findViewById(R.id.tv_band_title);
        tv_band_title.setText(getString(R.string.hero_data_ranking));

        ViewGroup band2 = (ViewGroup) view.findViewById(R.id.band2);
        tv_band_title = (TextView) band2.findViewById(R.id.tv_band_title);
        tv_band_title.setText(getString(R.string.skills_introduction));

        band3 = (ViewGroup) view.findViewById(R.id.band3);
        tv_band_title = (TextView) band3.findViewById(R.id.tv_band_title);
        tv_band_title.setText(getString(R.string.hero_teaching));

        band4 = (ViewGroup) view.findViewById(R.id.band4);
        tv_band_title = (TextView) band4.findViewById(R.id.tv_band_title);
        tv_band_title.setText(getString(R.string.changelog));

        sv_main = (PullToRefreshScrollView) view.findViewById(R.id.sv_main);
        lv_hero_teaching = (ExpandableHeightListView) view.findViewById(R.id.lv_hero_teaching);
        vg_more_hero_teaching = (ViewGroup) view.findViewById(R.id.vg_more_hero_teaching);
        lv_hero_changelog = (ExpandableHeightListView) view.findViewById(R.id.lv_hero_changelog);
        vg_more_hero_changelog = (ViewGroup) view.findViewById(R.id.vg_more_hero_changelog);

        vg_hero_skill_ow = (ViewGroup) view.findViewById(R.id.vg_hero_skill_ow);
        ll_skill_name = (LinearLayout) view.findViewById(R.id.ll_skill_name);
        tv_skill_name = (TextView) view.findViewById(R.id.tv_skill_name);
        tv_skill_desc = (TextView) view.findViewById(R.id.tv_skill_desc);
        tv_skill_detail = (TextView) view.findViewById(R.id.tv_skill_detail);
        tv_skill_tips = (TextView) view.findViewById(R.id.tv_skill_tips);
        ll_skills = (LinearLayout) view.findViewById(R.id.ll_skills);
        rl_skill_video = (RelativeLayout) view.findViewById(R.id.rl_skill_video);
        video_view = (VideoView) view.findViewById(R.id.video_view);
        iv_skill_default = (ImageView) view.findViewById(R.id.iv_skill_default);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);

        // For example, on a screen with a density factor of 2 this is 20 px.
        dp_10 = AppUtils.dpToPx(mContext, 10.0F);

        // Binds one guide row: it shows the first image only when there is one, shows the
        // timestamp as a yyyy-MM-dd date through getyyyyMMdd, and shows "0" likes when the up
        // value is empty.
        mHeroTeachingAdapter = new CommonAdapter<NewsObj>(mContext, mHeroTeachingList, R.layout.item_hero_teaching_ow) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, NewsObj item) {
                ImageView iv_img = holder.getView(R.id.iv_img);
                if (item.getImgsListData().size() > 0) {
                    ImageUtils.displayImageDefault(SingleHeroComprehensiveOWFragment.this.mContext, item.getImgsListData().get(0), iv_img);
                }

                holder.setText(R.id.tv_title, item.getTitle());

                holder.setText(R.id.tv_time, getyyyyMMdd(item.getTimestamp()));

                if (!ValidationUtil.isEmpty(item.getUp())) {
                    holder.setText(R.id.tv_favor_count, AppUtils.formatCount(item.getUp()));
                } else {
                    holder.setText(R.id.tv_favor_count, "0");
                }
            }
        };
        lv_hero_teaching.setAdapter(mHeroTeachingAdapter);

        mChangelogAdapter = new CommonAdapter<ChangelogOWObj>(mContext, mChangelogList, R.layout.item_changelog_ow) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, ChangelogOWObj item) {
                holder.setText(R.id.tv_date, item.getDate());
                holder.setText(R.id.tv_desc, item.getDesc());
            }
        };

        // The header is added before setAdapter, as ListView requires on older platforms, and is
        // passed as not selectable so taps on it are ignored.
        View header = mInflater.inflate(R.layout.item_changelog_ow_header, lv_hero_changelog, false);
        lv_hero_changelog.addHeaderView(header, null, false);
        lv_hero_changelog.setAdapter(mChangelogAdapter);

        // The guide and changelog sections start hidden and become visible only when their data
        // arrives and has at least one entry.
        band3.setVisibility(View.GONE);
        vg_more_hero_teaching.setVisibility(View.GONE);
        band4.setVisibility(View.GONE);
        vg_more_hero_changelog.setVisibility(View.GONE);

        // The lists do not take focus and band1 does, so filling a list should not scroll the page
        // away from the top.
        lv_hero_teaching.setFocusable(false);
        lv_hero_changelog.setFocusable(false);

        band1.setFocusable(true);
        band1.setFocusableInTouchMode(true);
        band1.requestFocus();

        // Pull-to-refresh always goes to the network and skips the cache age check.
        sv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getHeroComprehensiveFromNet();
            }
        });

        // The first load goes through the cache check, so a recent cached response draws the page
        // without a request.
        showLoadingView();
        getHeroComprehensiveFromCache();
    }

    @Override
    public void registerEvents() {
        // Plays whatever videoURL holds when tapped and hides the still image and play button. The
        // completion listener below shows them again when the clip ends.
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_view.setVideoPath(videoURL);
                video_view.start();
                iv_skill_default.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
            }
        });

        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                iv_skill_default.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.VISIBLE);
            }
        });

        lv_hero_teaching.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guide list has no header view, so the click position indexes
                // mHeroTeachingList directly.
                NewsObj newsObj = mHeroTeachingList.get(position);
                Intent intent = new Intent(mContext, NewsAndCommentActivity.class);
                intent.putExtra("newsuri", newsObj.getNewUrl());
                intent.putExtra("newstitle", newsObj.getTitle());
                intent.putExtra("newsid", newsObj.getNewsid());
                intent.putExtra("favour", newsObj.getFavour());
                // The image extra is the first image URL, or an empty string when the image list
                // is null or empty.
                if (newsObj.getImgsListData() != null)
                    if (newsObj.getImgsListData().size() > 0)
                        intent.putExtra("newsimg", newsObj.getImgsListData().get(0));
                    else intent.putExtra("newsimg", "");
                else intent.putExtra("newsimg", "");
                // Needed when the context is not an Activity, since starting an activity from
                // another kind of context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        vg_more_hero_teaching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full guide list for this hero, without the two-item limit applied
                // here.
                mContext.startActivity(AllNewsOWActivity.getIntent(mContext, "hero_news",
                        mHeroId));
            }
        });

        vg_more_hero_changelog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only once hero data has been parsed with a changelog list, and passes the
                // object's getChangelog() value.
                if (mHeroComprehensiveOWObj != null && mHeroComprehensiveOWObj.getChangelogList() != null) {
                    mContext.startActivity(AllChangelogOWActivity.getIntent(mContext,
                            "hero_changelog",
                            mHeroComprehensiveOWObj.getChangelog()));
                }
            }
        });
    }

    private void getHeroComprehensiveFromCache() {
        // Set here as well as in getHeroComprehensiveFromNet, so onSuccess and onFailure have a
        // URL to match on either path.
        getHeroComprehensiveURL = "http://api2.gamestats.example/api/ow/hero/info/?&hero=" + mHeroId;

        long currentSysTime = System.currentTimeMillis();

        // 读缓存
        String cache = AppPrefs.getPrefValue(mContext, PREF_FRAGMENT_NAME, mHeroId);
        // The timestamp is stored as a decimal string of milliseconds, so it is parsed back with
        // Long.parseLong.
        String lastUpdateTimeStr = AppPrefs.getPrefValue(mContext, PREF_FRAGMENT_NAME, mHeroId + LAST_UPDATE_TIME_KEY_SUFFIX);
        long lastUpdateTime;
        // With no stored time the age becomes the whole current time, so the cache counts as stale
        // and the network is used.
        if (ValidationUtil.isEmpty(lastUpdateTimeStr)) {
            lastUpdateTime = 0;
        } else {
            lastUpdateTime = Long.parseLong(lastUpdateTimeStr);
        }

        // 如果本地有缓存（4小时内），直接渲染
        if (!ValidationUtil.isEmpty(cache) && (currentSysTime - lastUpdateTime <= ApiUrls.fourHoursMillis)) {
            (new UpdateDataTask()).execute(cache);
        } else {
            // A cache that is missing or too old leads to a network fetch. If that fetch fails,
            // onFailure still falls back to the old cache.
            getHeroComprehensiveFromNet();
        }
    }

    private void getHeroComprehensiveFromNet() {
        getHeroComprehensiveURL = "http://api2.gamestats.example/api/ow/hero/info/?&hero=" + mHeroId;
        // btrh receives the reply and routes it to onSuccess or onFailure with this URL.
        ApiRequestClient.get(mContext, getHeroComprehensiveURL, null, btrh);
    }

    private void getHeroNews() {
        // Asks for three guides although at most two are shown; a third item is what lets
        // onGetHeroNewsCompleted show the more row.
        getHeroNewsURL = "http://news2.gamestats.example/news/app/ow/guide/?&guide_type=hero&hero=" + mHeroId + "&offset=0&limit=3";
        ApiRequestClient.get(mContext, getHeroNewsURL, null, btrh);
    }

    private void onGetHeroComprehensiveCompleted() {
        // If parsing left no object, no hero info or no stats list, it returns before drawing
        // anything, so the loading view and the refresh indicator stay as they were.
        if (mHeroComprehensiveOWObj == null || mHeroComprehensiveOWObj.getHero_info() == null || mHeroComprehensiveOWObj.getHero_stats_rankList() == null) {
            return;
        }
        // The host gets the parsed object each time hero data is drawn, whether it came from the
        // cache, the network or a refresh.
        if (mListener != null) {
            mListener.onHeroComprehensiveReady(mHeroComprehensiveOWObj);
        }

        ArrayList<HeroStatsRankOWObj> stats = mHeroComprehensiveOWObj.getHero_stats_rankList();
        // At most six stats are shown, matching the views named tv_tag0 to tv_tag5 and tv_data0 to
        // tv_data5. For example, i = 2 looks up the ids named tv_tag2 and tv_data2 by name at run
        // time.
        int count = Math.min(stats.size(), 6);
        for (int i = 0; i < count; i++) {
            HeroStatsRankOWObj obj = stats.get(i);

            // Checked on every pass because the task can finish after the fragment has lost its
            // view or context.
            if (rootView == null || mContext == null) {
                return;
            }

            TextView tv_tag = (TextView) rootView.findViewById(mContext.getResources().getIdentifier("tv_tag" + i, "id", mContext.getPackageName()));
            TextView tv_data = (TextView) rootView.findViewById(mContext.getResources().getIdentifier("tv_data" + i, "id", mContext.getPackageName()));

            if (tv_tag != null && tv_data != null) {
                tv_tag.setText(obj.getKey());
                String dataText = "";
                // The format is chosen by the key text: the win key is formatted as a percentage,
                // the games key as an integer, and any other stat as a decimal, using AppUtils'
                // formatting.
                if ("Win Percentage".equals(obj.getKey())) {
                    dataText = AppUtils.formatPercent(obj.getValue(), 0, 1);
                } else if ("Games Played".equals(obj.getKey())) {
                    dataText = AppUtils.formatInteger(obj.getValue());
                } else {
                    dataText = AppUtils.formatDecimal(obj.getValue(), 0, 1);
                }
                // The spans are set before the rank is appended, and with SPAN_EXCLUSIVE_EXCLUSIVE
                // they do not stretch, so only the value is enlarged 1.8 times, bold and coloured,
                // while " / rank" keeps the default style.
                SpannableStringBuilder ssb = new SpannableStringBuilder(dataText);
                ssb.setSpan(new RelativeSizeSpan(1.8f), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color7)), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(" / ").append(AppUtils.formatRank(obj.getRank()));
                tv_data.setText(ssb);
            }
        }

        // The icon row is cleared before rebuilding, so a refresh or cache reload does not add
        // duplicate icons.
        ll_skills.removeAllViews();
        mAbilities = mHeroComprehensiveOWObj.getHero_info().getAbilitiesList();
        for (int i = 0; i < mAbilities.size(); i++) {
            ImageView iv = new ImageView(mContext);
            // Each icon is a 60 dp square, with a 15 dp gap before every icon except the first.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    AppUtils.dpToPx(mContext, 60.0F), AppUtils.dpToPx(mContext, 60.0F));
            if (i == 0) {
                layoutParams.setMargins(0,0,0,0);
            } else {
                layoutParams.setMargins(AppUtils.dpToPx(mContext, 15.0F), 0, 0, 0);
            }
            iv.setLayoutParams(layoutParams);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageUtils.displayImageFade(mContext, mAbilities.get(i).getImg(), iv, R.drawable.ic_skill_bg_normal);
            // A final copy of the loop index for the click listener, so each icon selects its own
            // ability.
            final int skillID = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skillSelectChange(skillID);
                }
            });
            // The first icon gets the black-edged background here, but skillSelectChange(0) below
            // replaces it with the pressed background straight away.
            if (i == 0) {
                iv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rect_bg_with_black_edge));
            }
            // This padding is in raw pixels, not dp, so its visual size changes with screen
            // density.
            iv.setPadding(15, 15, 15, 15);
            ll_skills.addView(iv);
        }
        // Runs after the loop because skillSelectChange indexes ll_skills children. It expects at
        // least one ability, since index 0 is read.
        skillSelectChange(0);

        // The guide request is chained here, so every hero load or refresh also reloads the
        // guides.
        getHeroNews();

        // A null or empty changelog hides the band, the list and the more row together.
        if (mHeroComprehensiveOWObj.getChangelogList() == null || mHeroComprehensiveOWObj.getChangelogList().isEmpty()) {
            band4.setVisibility(View.GONE);
            lv_hero_changelog.setVisibility(View.GONE);
            vg_more_hero_changelog.setVisibility(View.GONE);
        } else {
            int size = mHeroComprehensiveOWObj.getChangelogList().size();
            band4.setVisibility(View.VISIBLE);
            lv_hero_changelog.setVisibility(View.VISIBLE);
            mChangelogList.clear();
            // Shows at most two entries, and the more row appears only when there are three or
            // more. For example, 5 entries give two rows plus more, and 2 entries give two rows
            // and no more row.
            int len = 2;
            len = Math.min(size, len);
            for (int i = 0; i < len; i++) {
                mChangelogList.add(mHeroComprehensiveOWObj.getChangelogList().get(i));
            }
            mChangelogAdapter.notifyDataSetChanged();
            if (size >= 3) {
                vg_more_hero_changelog.setVisibility(View.VISIBLE);
            } else {
                vg_more_hero_changelog.setVisibility(View.GONE);
            }
        }

        // Swaps the loading view for the content and stops any pull-to-refresh indicator, but only
        // after every section has been drawn.
        showNormalView();
        sv_main.onRefreshComplete();
    }

    private void onGetHeroNewsCompleted() {
        // mHeroNews stays empty until a reply parses as OK; after that a failed parse keeps the
        // previous list.
        if (mHeroNews.isEmpty()) {
            band3.setVisibility(View.GONE);
            vg_more_hero_teaching.setVisibility(View.GONE);
        } else {
            band3.setVisibility(View.VISIBLE);
            mHeroTeachingList.clear();
            // Same two-shown, three-for-more rule as the changelog. With limit=3 in the request,
            // more shows exactly when a full three came back.
            int size = 2;
            size = Math.min(mHeroNews.size(), size);
            for (int i = 0; i < size; i++) {
                mHeroTeachingList.add(mHeroNews.get(i));
            }
            mHeroTeachingAdapter.notifyDataSetChanged();
            if (mHeroNews.size() >= 3) {
                vg_more_hero_teaching.setVisibility(View.VISIBLE);
            } else {
                vg_more_hero_teaching.setVisibility(View.GONE);
            }
        }
    }

    private void skillSelectChange(int skillID) {
        // skillID must be a valid index into both mAbilities and the ll_skills children, which
        // onGetHeroComprehensiveCompleted builds one-to-one.
        HeroAbilityOWObj skill = mAbilities.get(skillID);
        // Resets every icon to the normal background and then highlights only the selected one, so
        // exactly one icon appears pressed.
        for (int i = 0; i < ll_skills.getChildCount(); i++) {
            ll_skills.getChildAt(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_skill_bg_normal));
        }
        ll_skills.getChildAt(skillID).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_skill_bg_pressed));

        // The name row is rebuilt from scratch on each selection from the pieces below.
        ll_skill_name.removeAllViews();
        String skillName = skill.getName();
        // Finds the first dash, with any surrounding whitespace and trailing dots; text before it
        // becomes the name and text after it the key label. For example, "Blink - E" gives name
        // "Blink" and key "E". Since whitespace is optional, a hyphen inside a word also splits.
        Pattern p = Pattern.compile("(\\s)*-(\\s)*\\.*");
        Matcher m = p.matcher(skillName);
        if (m.find()) {
            String icontext = skillName.substring(m.end(), skillName.length());
            String textsize_skillName = skillName.substring(0, m.start());

            // A small grey dash drawn between the name and the key icon, with a half-unit left
            // margin.
            TextView tv_dash = new TextView(mContext);
            // 设置字体大小（单位：像素）
            tv_dash.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_12));
            tv_dash.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(dp_10 / 2, 0, 0, 0);
            tv_dash.setLayoutParams(layoutParams);
            tv_dash.setText("-");
            ll_skill_name.addView(tv_dash);

            // dp_10 * 1.2—>Icon大小经验值
            int WidthHeight = Math.round(dp_10 * 1.2f);
            // The icon is chosen by whether the key text contains one of the localised mouse
            // strings. Left is tested first, then right, then the three combined variants, so the
            // first match wins and the key text only falls back to a keyboard key when none match.
            if (icontext.contains(getFragmentString(R.string.mouse_left))) {
                ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        WidthHeight, WidthHeight);
                layoutParams2.setMargins(dp_10 / 2, 0, dp_10 / 2, 0);
                iv.setLayoutParams(layoutParams2);
                iv.setImageResource(R.drawable.ic_mouse_left);
                ll_skill_name.addView(iv);
            } else if (icontext.contains(getFragmentString(R.string.mouse_right))) {
                ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        WidthHeight, WidthHeight);
                layoutParams2.setMargins(dp_10 / 2, 0, dp_10 / 2, 0);
                iv.setLayoutParams(layoutParams2);
                iv.setImageResource(R.drawable.ic_mouse_right);
                ll_skill_name.addView(iv);
            } else if (icontext.contains(getFragmentString(R.string.mouse_left_right_1)) || icontext.contains(getFragmentString(R.string.mouse_left_right_2))
                    || icontext.contains(getFragmentString(R.string.mouse_left_right_3))) {
                ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        WidthHeight, WidthHeight);
                layoutParams2.setMargins(dp_10 / 2, 0, dp_10 / 2, 0);
                iv.setLayoutParams(layoutParams2);
                iv.setImageResource(R.drawable.ic_mouse_left_right);
                ll_skill_name.addView(iv);
            } else {
                // 以键盘ICON显示
                TextView skill_key = new TextView(mContext);
                // The keyboard key is drawn as white text on a key background. With dp_10 = 20 px
                // its side padding is 20 / 3 = 6 px after integer division.
                skill_key.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_10));
                skill_key.setTextColor(mContext.getResources().getColor(R.color.white));
                skill_key.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_keymap));
                // dp_10 / 3—>经验值
                skill_key.setPadding(dp_10 / 3, 0, dp_10 / 3, 0);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // dp_10 / 2—>经验值
                layoutParams3.setMargins(dp_10 / 2, 0, dp_10 / 2, 0);
                skill_key.setLayoutParams(layoutParams3);
                skill_key.setText(icontext);
                ll_skill_name.addView(skill_key);
            }
            // The name view is created last but inserted at index 0, so it appears before the dash
            // and the icon.
            TextView tv = new TextView(mContext);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_12));
            tv.setTextColor(mContext.getResources().getColor(R.color.black));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(layoutParams2);
            tv.setText(textsize_skillName);
            ll_skill_name.addView(tv, 0);
        } else {
            // With no dash, the whole name is shown as one black text view and no key is drawn.
            TextView tv = new TextView(mContext);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_12));
            tv.setTextColor(mContext.getResources().getColor(R.color.black));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(layoutParams2);
            tv.setText(skillName);
            ll_skill_name.addView(tv, 0);
        }

        tv_skill_desc.setText(AppUtils.formatText(skill.getDesc()));
        // Each attribute goes on its own line, joined with newlines including a trailing one,
        // before AppUtils.formatText processes the block.
        if (skill.getAttr() != null && skill.getAttr().size() > 0) {
            StringBuilder attrList = new StringBuilder("");
            for (int i = 0; i < skill.getAttr().size(); i++) {
                attrList.append(skill.getAttr().get(i)).append("\n");
            }
            tv_skill_detail.setText(AppUtils.formatText(attrList.toString()));
            tv_skill_detail.setVisibility(View.VISIBLE);
        } else {
            tv_skill_detail.setVisibility(View.GONE);
        }
        if (skill.getTips() != null && skill.getTips().size() > 0) {
            StringBuilder tipsList = new StringBuilder("");
            for (int i = 0; i < skill.getTips().size(); i++) {
                tipsList.append(skill.getTips().get(i)).append("\n");
            }
            String tipsText = AppUtils.formatText(tipsList.toString());

            // The black span is set before the tips are appended, so only the label and its
            // full-width colon are black and the tip text keeps the view's colour.
            SpannableStringBuilder strb = new SpannableStringBuilder(getString(R.string.tips));
            strb.append('：');
            strb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, strb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strb.append(tipsText);

            tv_skill_tips.setText(strb);
            tv_skill_tips.setVisibility(View.VISIBLE);
        } else {
            tv_skill_tips.setVisibility(View.GONE);
        }

        // A skill without a clip stops any playback, restores the overlay, hides the video area
        // and records itself as previous, so a later clip skill counts as a change.
        if (TextUtils.isEmpty(skill.getVideo())) {
            video_view.stopPlayback();
            iv_play.setVisibility(View.VISIBLE);
            iv_skill_default.setVisibility(View.VISIBLE);
            previousSkill = skillID;
            rl_skill_video.setVisibility(View.GONE);
        } else {
            videoURL = skill.getVideo();

            // Only switching to a different skill stops playback and restores the overlay.
            // Re-tapping the current skill leaves a playing clip running.
            if (skillID != previousSkill) {
                video_view.stopPlayback();
                iv_play.setVisibility(View.VISIBLE);
                iv_skill_default.setVisibility(View.VISIBLE);
                previousSkill = skillID;
            }

            rl_skill_video.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Takes a Unix time in seconds, possibly with a fraction, and cuts it at the dot. For example,
     * "1500000000.75" becomes 1500000000, which is multiplied by 1000 to get milliseconds and
     * formatted as yyyy-MM-dd in the device time zone. An empty input gives "", and a non-numeric
     * one throws NumberFormatException.
     */
    private String getyyyyMMdd(String str) {
        String sdate = "";
        if (ValidationUtil.isEmpty(str)) {
            sdate = "";
        } else {
            if (str.contains("."))
                str = str.substring(0, str.indexOf("."));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long timeMillis = Long.parseLong(str) * 1000;
            sdate = sdf.format(new Date(timeMillis));
        }
        return sdate;
    }

    @Override
    public void reload() {
        showLoadingView();
        getHeroComprehensiveFromCache();
    }

    @Override
    public void onSuccess(String url, int statusCode, String response) {
        // Error responses are sent to onFailure, so they get the same cache fallback as network
        // failures.
        if (!AppUtils.isResponseError(response, mContext)) {
            // Replies are matched by whether the URL contains a stored request URL. The hero
            // response and its fetch time are cached before parsing, which resets the cache age on
            // every successful fetch.
            if (url.contains(getHeroComprehensiveURL)) {
                // 设置缓存
                AppPrefs.putPrefValue(mContext,
                        PREF_FRAGMENT_NAME, mHeroId, response);
                AppPrefs.putPrefValue(mContext,
                        PREF_FRAGMENT_NAME, mHeroId + LAST_UPDATE_TIME_KEY_SUFFIX, Long.toString(System.currentTimeMillis()));

                (new UpdateDataTask()).execute(response);
            } else if (url.contains(getHeroNewsURL)) {
                (new UpdateHeroNewsTask()).execute(response);
            }
        } else {
            onFailure(url, statusCode, response);
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String response) {
        // On hero failure any cached response is used regardless of age, with a network error
        // toast; only when there is no cache at all is the reload view shown. Guide failures
        // change nothing.
        if (url.contains(getHeroComprehensiveURL)) {
            String cache = AppPrefs.getPrefValue(mContext,
                    PREF_FRAGMENT_NAME, mHeroId);
            if (!ValidationUtil.isEmpty(cache)) {
                (new UpdateDataTask()).execute(cache);
                ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
            } else {
                showReloadView(getString(R.string.network_error));
            }
        } else if (url.contains(getHeroNewsURL)) {
        }
        // Stops the pull-to-refresh indicator after a failure of either request.
        sv_main.onRefreshComplete();
    }

    //region AsyncTask
    @SuppressLint("StaticFieldLeak")
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        /**
         * Parses the envelope off the UI thread and stores the hero object in the shared field
         * only when the envelope is OK, otherwise the previous object is kept. onPostExecute then
         * draws on the UI thread.
         */
        @Override
        protected synchronized String[] doInBackground(String... args) {
            BaseObj base = JSON.parseObject(args[0], BaseObj.class);
            if (base != null && base.isOk()) {
                mHeroComprehensiveOWObj = JSON.parseObject(base.getResult(), HeroComprehensiveOWObj.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetHeroComprehensiveCompleted();
        }
    }

    /**
     * Parses a guide reply off the UI thread into mHeroNews, replacing the list only when the
     * envelope is OK, then updates the guide section on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class UpdateHeroNewsTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... args) {
            BaseObj base = JSON.parseObject(args[0], BaseObj.class);
            if (base != null && base.isOk()) {
                mHeroNews = JSON.parseArray(base.getResult(), NewsObj.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetHeroNewsCompleted();
        }
    }
    //endregion

    public interface OnHeroComprehensiveReadyListener {
        /**
         * Called on the UI thread with the parsed object each time hero data is drawn.
         */
        void onHeroComprehensiveReady(HeroComprehensiveOWObj obj);
    }
}
