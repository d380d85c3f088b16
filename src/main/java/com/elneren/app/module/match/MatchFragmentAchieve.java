/*
 * Shows one player's achievements for one match: avatar, hero, medals, rank, a highlighted
 * statistic, MMR change, score and kill records. installViews reads the match id from the
 * arguments and the steam id from the stored user. It then either shows a stored empty-state
 * message or requests the personal medal data. reload and a steam id returned from the score
 * detail screen repeat that request. A successful response is cached in preferences, parsed on a
 * background thread into mMatchScoreInfoObj, and then drawn by refreshView on the UI thread.
 * getHeadBitMap captures the visible window as a bitmap.
 */
package com.elneren.app.module.match;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.User;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class MatchFragmentAchieve extends BaseFragment {
    /**
     * Request code for the score detail screen; onActivityResult only acts on results that carry
     * it.
     */
    private static final int REQUESTCODE_ID = 1;
    private String matchid;
    /**
     * Steam id used in the request. It starts as the stored user's id and is replaced when the
     * detail screen returns another one.
     */
    private String msteamid;
    /**
     * True while the stored empty-state message is shown. Failures and finished parses then leave
     * that view in place instead of switching to the reload or normal view.
     */
    private boolean showEmptyview = false;
    private User mUser;
    private ImageView iv_personal_img;
    private TextView tv_personal_name;
    private TextView tv_hero_name;
    private TextView tv_damage_title;
    private LinearLayout ll_medal_small;
    private ImageView iv_medal;
    private ImageView iv_hero;
    private TextView tv_rank;
    private TextView tv_damage;
    private TextView tv_mmr_change;
    private TextView tv_mmr;
    private TextView tv_mmr_rank;
    private TextView tv_match_time;
    private TextView tv_multi_kill;
    private TextView tv_multi_kill_count;
    private TextView tv_kill_streak;
    private TextView tv_score_1;
    private TextView tv_score_2;
    private TextView tv_detail;
    private LinearLayout ll_mmr;

    /**
     * Holds every medal earned in this match, in priority order. It is rebuilt on each
     * refreshView, and its first entry is dropped before the rest fill the small row.
     */
    private ArrayList<ImageView> medalList = new ArrayList<>();
    private ArrayList<MultiKillObj> multiKillList;
    private String getReplayURL;
    /**
     * Written by the background parse and read on the UI thread in onPostExecute and refreshView.
     * It keeps its previous value when a response is not ok.
     */
    private MatchScoreInfoObj mMatchScoreInfoObj;
    /**
     * Set as soon as a medal response is accepted, before its parse and drawing finish.
     */
    private boolean pageLoaded = false;

    @Override
    public void installViews(View rootView) {
        setContentView(R.layout.fragment_match_achieve);

        iv_personal_img = (ImageView)rootView.findViewById(R.id.iv_personal_img);
        tv_personal_name = (TextView)rootView.findViewById(R.id.tv_personal_name);
        tv_hero_name = (TextView)rootView.findViewById(R.id.tv_hero_name);
        tv_damage_title = (TextView)rootView.findViewById(R.id.tv_damage_title);
        ll_medal_small = (LinearLayout)rootView.findViewById(R.id.ll_medal_small);
        iv_medal = (ImageView)rootView.findViewById(R.id.iv_medal);
        iv_hero = (ImageView)rootView.findViewById(R.id.iv_hero);
        tv_rank = (TextView)rootView.findViewById(R.id.tv_rank);
        tv_damage = (TextView)rootView.findViewById(R.id.tv_damage);
        tv_mmr_change = (TextView)rootView.findViewById(R.id.tv_mmr_change);
        tv_mmr = (TextView)rootView.findViewById(R.id.tv_mmr);
        tv_mmr_rank = (TextView)rootView.findViewById(R.id.tv_mmr_rank);
        tv_match_time = (TextView)rootView.findViewById(R.id.tv_match_time);
        tv_multi_kill = (TextView)rootView.findViewById(R.id.tv_multi_kill);
        tv_multi_kill_count = (TextView)rootView.findViewById(R.id.tv_multi_kill_count);
        tv_kill_streak = (TextView)rootView.findViewById(R.id.tv_kill_streak);
        tv_score_1 = (TextView)rootView.findViewById(R.id.tv_score_1);
        tv_score_2 = (TextView)rootView.findViewById(R.id.tv_score_2);
        tv_detail = (TextView)rootView.findViewById(R.id.tv_detail);
        ll_mmr = (LinearLayout)rootView.findViewById(R.id.ll_mmr);

        // The match id must be passed in the arguments under "matchid". It keys the empty-state
        // prefs, the cached response and the request.
        matchid = this.getArguments().getString("matchid");
        msteamid = AppPrefs.loadUser(mContext).getSteam_id();
        // When the "matchrep" pref "showempty" of this match is "true", the stored description is
        // shown in the empty view and no request is made.
        if(AppPrefs.getPrefValue(mContext, "matchrep", "showempty" + matchid).equals("true")){
            showEmptyview = true;
            showEmptyView(AppPrefs.getPrefValue(mContext,"matchrep", "showemptydesc" + matchid));
        }
        else {
            showEmptyview = false;
            showLoadingView();
            mUser = MyApplication.getCurrentUser();
            // The request is built from matchid and msteamid, so both must be set first. reload
            // and onActivityResult rebuild it the same way.
            getReplayURL = "http://api.example/api/rep/personal_medal/?match_id=" + matchid + "&steam_id=" + msteamid;
            ApiRequestClient.get(mContext, getReplayURL, null, btrh);
        }

    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // Responses that AppUtils reports as errors stop here without being cached or parsed.
        if (AppUtils.isErrorResponse(content, mContext)) {
            return;
        }
        else if(url.contains("http://api.example/api/rep/personal_medal/?match_id=")) {
            // Only medal responses are handled. The raw JSON is stored under the match id in
            // "MATCHMEDAL_INFO", overwriting any earlier response for this match, including one
            // fetched for another steam id.
            AppPrefs.putPrefValue(mContext, "MATCHMEDAL_INFO", matchid, content);
            pageLoaded =true;
            // Parsing runs off the UI thread; the views are only touched in the task's
            // onPostExecute.
            new UpdateScoreInfoTask().execute(content);
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // In empty-state mode the empty view stays and no reload prompt appears.
        if(!showEmptyview){
            showReloadView(getString(R.string.load_fail));
        }

    }

    @Override
    public void reload() {
        // Uses the current msteamid, so if the detail screen picked another player, a reload
        // refetches that player.
        getReplayURL = "http://api.example/api/rep/personal_medal/?match_id=" + matchid + "&steam_id=" + msteamid;
        ApiRequestClient.get(mContext,getReplayURL,null,btrh);
    }


    /**
     * Fills every view from mMatchScoreInfoObj, which must be non-null. It may run more than once,
     * because each accepted response triggers a new parse.
     */
    private void refreshView(){
        ImageUtils.displayImage(mContext,mMatchScoreInfoObj.getAvatar_url(),iv_personal_img);
        tv_personal_name.setText(mMatchScoreInfoObj.getPersonaname());

        iv_hero.setImageBitmap(ImageAssets.loadAchieveHeroImage(mContext, mMatchScoreInfoObj.getHero_name_en()));
        tv_hero_name.setText(mMatchScoreInfoObj.getHero_name_en());

        // Clearing both keeps medals from a previous refresh from piling up in the small row.
        medalList.clear();
        ll_medal_small.removeAllViews();
        // the large medal shows the first achievement earned, in priority order
        if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getIs_mvp())&& mMatchScoreInfoObj.getIs_mvp().equals("true")) {
            iv_medal.setImageResource(R.drawable.tag_medal_mvp);
        }
        else if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getIs_ghost())&& mMatchScoreInfoObj.getIs_ghost().equals("true")) {
            iv_medal.setImageResource(R.drawable.tag_medal_hun);
        }
        else if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getHas_most_kill())&& mMatchScoreInfoObj.getHas_most_kill().equals("true")) {
            iv_medal.setImageResource(R.drawable.tag_medal_po);
        }
        else if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getHas_most_gold())&& mMatchScoreInfoObj.getHas_most_gold().equals("true")) {
            iv_medal.setImageResource(R.drawable.tag_medal_fu);
        }
        else if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getHas_most_assist())&& mMatchScoreInfoObj.getHas_most_assist().equals("true")) {
            iv_medal.setImageResource(R.drawable.tag_medal_zhu);
        }
        else if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getHas_received_most_damage())&& mMatchScoreInfoObj.getHas_received_most_damage().equals("true")) {
            iv_medal.setImageResource(R.drawable.tag_medal_dun);
        }
        else if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getHas_most_assist_item())&& mMatchScoreInfoObj.getHas_most_assist_item().equals("true")) {
            iv_medal.setImageResource(R.drawable.tag_medal_sup);
        }
        else if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getHas_most_hero_heal())&& mMatchScoreInfoObj.getHas_most_hero_heal().equals("true")) {
            iv_medal.setImageResource(R.drawable.tag_medal_nai);
        }
        else if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getHas_most_tower_damage())&& mMatchScoreInfoObj.getHas_most_tower_damage().equals("true")) {
            iv_medal.setImageResource(R.drawable.tag_medal_jun);
        }
        else {
            // Reached only when none of the nine flags equals "true". They are checked in this
            // order: mvp, ghost, most kill, most gold, most assist, most damage received, most
            // assist item, most hero heal, most tower damage.
            iv_medal.setImageResource(R.drawable.tag_medal_jiang);
        }
        // All small medals share one layout params object that is 60dp wide and full height.
        int medalWidth = AppUtils.dip2px(mContext,60.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(medalWidth,LinearLayout.LayoutParams.MATCH_PARENT);
        // These checks repeat the same flags in the same order, so the list's first entry always
        // matches the large medal.
        if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getIs_mvp())&&mMatchScoreInfoObj.getIs_mvp().equals("true")) {
            ImageView ivMVP = new ImageView(mContext);
            ivMVP.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivMVP.setImageResource(R.drawable.tag_medal_mvp);
            ivMVP.setLayoutParams(layoutParams);
            medalList.add(ivMVP);
        }
        if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getIs_ghost())&&mMatchScoreInfoObj.getIs_ghost().equals("true")) {
            ImageView ivHun = new ImageView(mContext);
            ivHun.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivHun.setImageResource(R.drawable.tag_medal_hun);
            ivHun.setLayoutParams(layoutParams);
            medalList.add(ivHun);
        }
        if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getHas_most_kill())&&mMatchScoreInfoObj.getHas_most_kill().equals("true")) {
            ImageView ivPo = new ImageView(mContext);
            ivPo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivPo.setImageResource(R.drawable.tag_medal_po);
            ivPo.setLayoutParams(layoutParams);
            medalList.add(ivPo);
        }
        if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getHas_most_gold())&&mMatchScoreInfoObj.getHas_most_gold().equals("true")) {
            ImageView ivFu = new ImageView(mContext);
            ivFu.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivFu.setImageResource(R.drawable.tag_medal_fu);
            ivFu.setLayoutParams(layoutParams);
            medalList.add(ivFu);
        }
        if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getHas_most_assist())&&mMatchScoreInfoObj.getHas_most_assist().equals("true")) {
            ImageView ivZhu = new ImageView(mContext);
            ivZhu.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivZhu.setImageResource(R.drawable.tag_medal_zhu);
            ivZhu.setLayoutParams(layoutParams);
            medalList.add(ivZhu);
        }
        if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getHas_received_most_damage())&&mMatchScoreInfoObj.getHas_received_most_damage().equals("true")) {
            ImageView ivDun = new ImageView(mContext);
            ivDun.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivDun.setImageResource(R.drawable.tag_medal_dun);
            ivDun.setLayoutParams(layoutParams);
            medalList.add(ivDun);
        }
        if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getHas_most_assist_item())&&mMatchScoreInfoObj.getHas_most_assist_item().equals("true")) {
            ImageView ivSup = new ImageView(mContext);
            ivSup.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivSup.setImageResource(R.drawable.tag_medal_sup);
            ivSup.setLayoutParams(layoutParams);
            medalList.add(ivSup);
        }
        if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getHas_most_hero_heal())&&mMatchScoreInfoObj.getHas_most_hero_heal().equals("true")) {
            ImageView ivNai = new ImageView(mContext);
            ivNai.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivNai.setImageResource(R.drawable.tag_medal_nai);
            ivNai.setLayoutParams(layoutParams);
            medalList.add(ivNai);
        }
        if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getHas_most_tower_damage())&&mMatchScoreInfoObj.getHas_most_tower_damage().equals("true")) {
            ImageView ivJun = new ImageView(mContext);
            ivJun.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivJun.setImageResource(R.drawable.tag_medal_jun);
            ivJun.setLayoutParams(layoutParams);
            medalList.add(ivJun);
        }
        // the first medal is already shown large, the rest go into the small row
        if(medalList.size()>0) {
            // For example, if mvp and most gold are both "true", the list holds mvp then fu. mvp
            // is removed, so only the fu medal goes into the small row. With no flags set the list
            // is empty and the row stays empty.
            medalList.remove(0);
            for (ImageView iv : medalList) {
                ll_medal_small.addView(iv);
            }

        }
        tv_rank.setText(mMatchScoreInfoObj.getRank());
        // The highlighted statistic's title and value stay unchanged when the response has no var
        // object.
        if(mMatchScoreInfoObj.getVar()!=null) {
            tv_damage_title.setText(mMatchScoreInfoObj.getVar().getName());
            tv_damage.setText(mMatchScoreInfoObj.getVar().getValue());
        }
        // Hero MMR counts only when has_hero_mmr is exactly "1". The delta must then be an integer
        // string, because parseInt throws otherwise.
        if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getHas_hero_mmr())&&mMatchScoreInfoObj.getHas_hero_mmr().equals("1")) {
            // Positive deltas get a "+" prefix: "25" shows as "+25", while "-12" and "0" show as
            // given.
            if(Integer.parseInt(mMatchScoreInfoObj.getHero_mmr_delta())> 0) {
                tv_mmr_change.setText("+"+ mMatchScoreInfoObj.getHero_mmr_delta());
            }
            else {
                tv_mmr_change.setText(mMatchScoreInfoObj.getHero_mmr_delta());
            }
            tv_mmr.setText(mMatchScoreInfoObj.getHero_mmr());
            tv_mmr_rank.setText(getString(R.string.internal_rank) + mMatchScoreInfoObj.getHero_mmr_rank());
        }
        else {
            // Without hero MMR the change reads "+0" and the MMR reads "----", but the rank text
            // is still shown as sent.
            tv_mmr_change.setText("+0");
            tv_mmr.setText("----");
            tv_mmr_rank.setText(mMatchScoreInfoObj.getHero_mmr_rank());
        }


        // The score must have at least three characters. The first and third are shown separately,
        // so "8.5" gives "8" and "5".
        String rate = mMatchScoreInfoObj.getScore();
        String rate1 = rate.substring(0,1);
        String rate2 = rate.substring(2,3);
        tv_score_1.setText(rate1);
        tv_score_2.setText(rate2);
        tv_match_time.setText(AppUtils.formatTime(mMatchScoreInfoObj.getFinish_time()));
        //Multi Kill
        if(mMatchScoreInfoObj.getMulti_kill()!= null) {
            // Type and count are hidden independently when empty, and both are hidden when there
            // is no multi kill object. INVISIBLE keeps their layout space.
            if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getMulti_kill().getType())) {
                tv_multi_kill.setText(mMatchScoreInfoObj.getMulti_kill().getType());
                tv_multi_kill.setVisibility(View.VISIBLE);
            }
            else {
                tv_multi_kill.setVisibility(View.INVISIBLE);
            }
            if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getMulti_kill().getTimes())) {
                tv_multi_kill_count.setText(" x " + mMatchScoreInfoObj.getMulti_kill().getTimes());
                tv_multi_kill_count.setVisibility(View.VISIBLE);
            }
            else {
                tv_multi_kill_count.setVisibility(View.INVISIBLE);
            }
        }
        else {
            tv_multi_kill.setVisibility(View.INVISIBLE);
            tv_multi_kill_count.setVisibility(View.INVISIBLE);
        }
        if(!ValidationUtil.isEmpty(mMatchScoreInfoObj.getMax_kill_streak())) {
            tv_kill_streak.setText(mMatchScoreInfoObj.getMax_kill_streak());
            tv_kill_streak.setVisibility(View.VISIBLE);
        }
        else {
            tv_kill_streak.setVisibility(View.INVISIBLE);
        }
        // A fresh listener is set on each refresh. The detail screen gets the match id and may
        // return a steam id to onActivityResult.
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ScoreDetailActivity.class);
                intent.putExtra("matchid", matchid);
                mContext.startActivityForResult(intent, REQUESTCODE_ID);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for REQUESTCODE_ID with a "steamid" extra trigger a new request, whatever
        // the result code. That request fetches the other player's medals for the same match.
        if((requestCode == REQUESTCODE_ID) && (data != null)) {
            if (data.hasExtra("steamid")) {
                msteamid = data.getStringExtra("steamid");
                getReplayURL = "http://api.example/api/rep/personal_medal/?match_id=" + matchid + "&steam_id=" + msteamid;
                ApiRequestClient.get(mContext,getReplayURL,null,btrh);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Returns the window's current drawing, cropped from the top-left to the screen width and to
     * the smaller of the screen height and the captured height. Returns null when the screen size
     * is not positive.
     */
    public Bitmap getHeadBitMap() {
        // The drawing cache is enabled and built first so that getDrawingCache has a bitmap to
        // return.
        getActivity().getWindow().getDecorView().setDrawingCacheEnabled(true);
        getActivity().getWindow().getDecorView().buildDrawingCache();

        Bitmap perBitmap = getActivity().getWindow().getDecorView().getDrawingCache();

        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int width = AppUtils.getScreenWidth(mContext);
        int height = AppUtils.getScreenHeight(mContext);
        Bitmap pBmp = null;
        if(width>0&&height>0) {
            // Clamping the height keeps createBitmap within the captured bitmap. For example, a
            // screen height of 1920 with an 1800 pixel capture crops 1800 rows.
            if(perBitmap.getHeight() < height) {
                height = perBitmap.getHeight();
            }
            pBmp = Bitmap.createBitmap(perBitmap, 0, 0, width, height);
        }

        // The cache is released only after the cropped bitmap has been created from it.
        getActivity().getWindow().getDecorView().destroyDrawingCache();

        return pBmp;
    }
    /**
     * Reports whether a medal response has been accepted, which can be true before the views are
     * filled.
     */
    public boolean pageLoadDone(){
        return pageLoaded;
    }


    /**
     * Parses a medal response off the UI thread, then refreshes the views on it.
     */
    private class UpdateScoreInfoTask extends AsyncTask<String, String, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            // The response is an envelope whose result field holds the match data. A null or
            // not-ok envelope leaves mMatchScoreInfoObj unchanged.
            BaseObj pBaseObj = JSON.parseObject(params[0], BaseObj.class);
            if (pBaseObj != null) {
                if (pBaseObj.isOk()) {
                    mMatchScoreInfoObj = JSON.parseObject(pBaseObj.getResult(), MatchScoreInfoObj.class);
                }
            }

            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            // While no data has ever been parsed nothing is drawn, so the loading view stays.
            // Otherwise the normal view replaces it unless in empty-state mode, and a later not-ok
            // response redraws the earlier data.
            if(mMatchScoreInfoObj != null) {
                refreshView();
                if(!showEmptyview){
                    showNormalView();
                }

            }
            super.onPostExecute(result);
        }

    }
}
