/*
 * Binds one hero-statistics card and fills it through setters, with an int mode, fixed at
 * construction, deciding which sub-views are looked up, shown or hidden and where some setters
 * write. The constructor runs once. It finds the views, applies the impact font and an icon font,
 * then for MODE_2 and MODE_3 switches the card to the daily layout on a white background. After
 * that the caller pushes ready-made strings in through the setters; the holder keeps no data
 * beyond the views, the context and the mode. Several fields are bound only outside MODE_1, so the
 * setters that use them belong to MODE_2 and MODE_3 cards.
 */
package com.elneren.app.module.meow.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FavHeroHolder {

    /**
     * Rank and MMR icon views get the icon font from ImageAssets rather than the impact font, and
     * are passed with their float rows to OwUtils.setFolat.
     */
    private final TextView tv_rankIcon;
    private final TextView tv_MmrIcon;
    /**
     * Never hidden or shown by the constructor; only setMode makes it visible.
     */
    private TextView tv_mode;
    /**
     * These two float containers are looked up only when mode is not MODE_1, so in MODE_1 they
     * stay null and setMiddleFloatData must not be called.
     */
    private View ll_floatRank;
    private View ll_foatMmr;
    private final TextView tv_bestData1;
    private final TextView tv_bestData2;
    /**
     * Top-row views are bound only outside MODE_1; setTopData and the non-MODE_1 branch of
     * setMedal write to them.
     */
    private TextView tv_desc1Top,tv_data1Top,tv_desc2Top,tv_data2Top;
    private final TextView tv_bestTitle;
    private final TextView tv_bestData1Desc;
    private final TextView tv_bestData2Desc;
    private final ImageView iv_bestHeroHalf;
    private final TextView tv_bestMmrFloat;
    private final TextView tv_bestRankFloat;
    private final TextView tv_bestWinLose;
    private final TextView tv_bestMmr;
    private final TextView tv_bestRank;
    private final TextView tv_bestGold;
    private final TextView tv_bestSilver;
    private final TextView tv_bestBronze;
    private TextView tv_goldTop,tv_silverTop,tv_bronzeTop;
    /**
     * Bound for MODE_2 and MODE_3 but made visible only in MODE_3; null in MODE_1, so
     * setUpdataTime needs a non-MODE_1 card.
     */
    private TextView tv_updateTime;
    private final TextView tv_bestHeroName;

    /**
     * MODE_1 bottom statistics, written only by the four-argument setMiddleData.
     */
    private final TextView tv_bestTimeCost1;
    private final TextView tv_bestWinRate1;
    private final TextView tv_bestKAD1;
    private final TextView tv_bestMmr1;
    private Context mContext;
    /**
     * Read again after construction by setMedal and the four-argument setMiddleData to route their
     * values.
     */
    private int mode;
    /**
     * MODE_1 leaves every section at its layout default, because neither visibility branch below
     * runs for it.
     */
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;

    public FavHeroHolder(View view, int mode, Context context) {
        this.mode = mode;
        this.mContext = context;
        iv_bestHeroHalf = (ImageView) view.findViewById(R.id.iv_hero_bg);
        tv_bestHeroName = (TextView) view.findViewById(R.id.tv_hero_name);

        // Section containers are kept as locals because they are only needed to toggle visibility
        // here in the constructor.
        final View ll_daily = view.findViewById(R.id.ll_daily_report);
        final View ll_dailyData = view.findViewById(R.id.ll_data_daily);
        final View ll_data = view.findViewById(R.id.ll_data);
        final View ll_medal = view.findViewById(R.id.ll_medal);
        final TextView tv_best = (TextView) view.findViewById(R.id.tv_best);
        final View view_good = view.findViewById(R.id.view_data_gradient);
        final View view_daily = view.findViewById(R.id.view_data_daily_gradient);
        final View rl_bg = view.findViewById(R.id.rl_bg);
        final View ll_top= view.findViewById(R.id.rl_report_title);
        tv_bestTitle = (TextView) view.findViewById(R.id.tv_title);

        tv_MmrIcon = (TextView) view.findViewById(R.id.tv_MmrIcon);
        tv_rankIcon = (TextView) view.findViewById(R.id.tv_RankIcon);
        tv_mode = (TextView) view.findViewById(R.id.tv_mode);
        // These four are searched within ll_daily only, so a view with the same id elsewhere in
        // the card is not picked up.
        tv_bestData1 = (TextView) ll_daily.findViewById(R.id.tv_data1);
        tv_bestData2 = (TextView) ll_daily.findViewById(R.id.tv_data2);
        tv_bestData1Desc = (TextView) ll_daily.findViewById(R.id.tv_data1Desc);
        tv_bestData2Desc = (TextView) ll_daily.findViewById(R.id.tv_data2Desc);

        // The float and daily values are likewise searched only inside ll_dailyData.
        tv_bestMmrFloat = (TextView) ll_dailyData.findViewById(R.id.tv_mmrFloat);
        tv_bestRankFloat = (TextView) ll_dailyData.findViewById(R.id.tv_rankFloat);
        tv_bestWinLose = (TextView) ll_dailyData.findViewById(R.id.tv_win_lose);
        tv_bestMmr = (TextView) ll_dailyData.findViewById(R.id.tv_mmrDaily);
        tv_bestRank = (TextView) ll_dailyData.findViewById(R.id.tv_rankDaily);


        tv_bestGold = (TextView) view.findViewById(R.id.tv_gold_count);
        tv_bestSilver = (TextView) view.findViewById(R.id.tv_silver_count);
        tv_bestBronze = (TextView) view.findViewById(R.id.tv_bronze_count);
        view.findViewById(R.id.rl_title);

        // Guards the lookups whose views are used only by the top-row, float and update-time
        // setters.
        if (mode!=MODE_1){

            ll_floatRank = view.findViewById(R.id.ll_floatRank);
            ll_foatMmr = view.findViewById(R.id.ll_floatMmr);

            //ll_top
            tv_desc1Top = (TextView) ll_top.findViewById(R.id.tv_data1DescTop);
            tv_data1Top = (TextView) ll_top.findViewById(R.id.tv_data1Top);
            tv_desc2Top = (TextView) ll_top.findViewById(R.id.tv_data2DescTop);
            tv_data2Top = (TextView) ll_top.findViewById(R.id.tv_data2Top);
            tv_goldTop= (TextView) ll_top.findViewById(R.id.tv_gold_countTop);
            tv_silverTop = (TextView) ll_top.findViewById(R.id.tv_silver_countTop);
            tv_bronzeTop = (TextView) ll_top.findViewById(R.id.tv_bronze_countTop);
            tv_updateTime = (TextView) view.findViewById(R.id.tv_updateTime);
        }
        tv_bestTimeCost1 = (TextView) view.findViewById(R.id.tv_time_cost);
        tv_bestWinRate1 = (TextView) view.findViewById(R.id.tv_win_rate);
        tv_bestKAD1 = (TextView) view.findViewById(R.id.tv_kda);
        tv_bestMmr1 = (TextView) view.findViewById(R.id.tv_mmr);
        // Created from assets on every construction and shared by the nine text views below.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/impact.ttf");
        tv_bestHeroName.setTypeface(typeface);
        tv_bestTimeCost1.setTypeface(typeface);
        tv_bestWinRate1.setTypeface(typeface);
        tv_bestKAD1.setTypeface(typeface);
        tv_bestMmr1.setTypeface(typeface);
        tv_bestWinLose.setTypeface(typeface);
        tv_bestMmr.setTypeface(typeface);
        tv_bestRank.setTypeface(typeface);
        tv_best.setTypeface(typeface);

        tv_MmrIcon .setTypeface(ImageAssets.loadIconFont(context));
        tv_rankIcon.setTypeface(ImageAssets.loadIconFont(context));
        // MODE_2 shows the daily report, daily data and its gradient, hides the plain data block,
        // its gradient and the medal row, and clears the title.
        if (mode == MODE_2) {
            view.setBackgroundResource(R.color.white);
            tv_best.setVisibility(View.VISIBLE);
            ll_dailyData.setVisibility(View.VISIBLE);
            ll_daily.setVisibility(View.VISIBLE);
            view_daily.setVisibility(View.VISIBLE);
            view_good.setVisibility(View.GONE);
            ll_data.setVisibility(View.GONE);
            ll_medal.setVisibility(View.GONE);
            tv_bestTitle.setText("");
            tv_bestData1Desc.setText(R.string.kda_short_desc);
            tv_bestData2Desc.setText(R.string.win_rate_desc);
            rl_bg.setBackgroundResource(R.drawable.ow_daily_bg);
        }
        else if (mode == MODE_3){
            view.setBackgroundResource(R.color.white);
            tv_updateTime.setVisibility(View.VISIBLE);
            ll_top.setVisibility(View.VISIBLE);
            tv_best.setVisibility(View.VISIBLE);
            ll_dailyData.setVisibility(View.VISIBLE);
            ll_daily.setVisibility(View.VISIBLE);
            view_daily.setVisibility(View.VISIBLE);
            view_good.setVisibility(View.GONE);
            ll_data.setVisibility(View.GONE);
            ll_medal.setVisibility(View.VISIBLE);
            tv_bestTitle.setText("");
            tv_desc1Top.setText(R.string.ow_daily_count);
            tv_desc2Top.setText(R.string.win_rate_desc);
            tv_bestData1Desc.setText(R.string.kda_short_desc);
            tv_bestData2Desc.setText(R.string.win_rate_desc);
            rl_bg.setBackgroundResource(R.drawable.ow_daily_bg);
            ll_medal.setVisibility(View.GONE);
        }


    }

    public  void setUpdataTime(String start,String end) {
        // If either bound is empty, the update line is blanked instead of being formatted.
        if (ValidationUtil.isAnyEmpty(start, end))
            tv_updateTime.setText("");
        else{
            // The pattern gives a 12-hour clock with an AM/PM marker; Locale.US keeps that marker
            // in English whatever the device language.
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM/dd hh:mm a", Locale.US);
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM/dd hh:mm a", Locale.US);
            String ti = mContext.getResources().getString(R.string.time_desc);
            // Start and end are epoch seconds and Date wants milliseconds, so "90" becomes 90000
            // ms; a non-numeric string makes Long.parseLong throw NumberFormatException.
            ti += dateFormat1.format(new Date(Long.parseLong(start) * 1000));
            ti += " - ";
            ti += dateFormat2.format(new Date(Long.parseLong(end) * 1000));
            tv_updateTime.setText(ti);
        }


    }

    /**
     * Writes the two top-row values, which exist only on MODE_2 and MODE_3 cards.
     */
    public void setTopData(String data1,String data2){
        tv_data1Top.setText(data1);
        tv_data2Top.setText(data2);
    }

    public void setMedal(String gold, String sliver, String bronze) {
        // MODE_1 cards show medals in the bottom counters; MODE_2 and MODE_3 route them to the
        // top-row counters instead.
        if (mode==MODE_1) {
            tv_bestGold.setText(gold);
            tv_bestSilver.setText(sliver);
            tv_bestBronze.setText(bronze);
        }
        else{
            tv_goldTop.setText(gold);
            tv_silverTop.setText(sliver);
            tv_bronzeTop.setText(bronze);
        }
    }

    public void setBottomData(String data1, String data2) {
        tv_bestData1.setText(data1);
        tv_bestData2.setText(data2);
    }

    /**
     * Fills the daily data row in order: win/lose, then MMR, then rank.
     */
    public void setMiddleData(String s, String s1, String s2) {
        tv_bestWinLose.setText(s);
        tv_bestMmr.setText(s1);
        tv_bestRank.setText(s2);
    }

    /**
     * Writes time cost, win rate, KDA and MMR in that order, and does nothing unless the card is
     * MODE_1.
     */
    public void setMiddleData(String s, String s1, String s2, String s3) {
        if (mode==MODE_1) {
            tv_bestTimeCost1.setText(s);
            tv_bestWinRate1.setText(s1);
            tv_bestKAD1.setText(s2);
            tv_bestMmr1.setText(s3);
        }
    }

    /**
     * Each call hands one float container, its value view and its icon view to OwUtils.setFolat
     * with the raw string, once for MMR and once for rank.
     */
    public void setMiddleFloatData(String mmr, String rank) {
        OwUtils.setFolat(ll_foatMmr,tv_bestMmrFloat,tv_MmrIcon,mmr,mContext);
        OwUtils.setFolat(ll_floatRank,tv_bestRankFloat,tv_rankIcon,rank,mContext);
    }

    public void setHero(String heroId, String heroName) {
        tv_bestHeroName.setText(heroName);

        // The image key comes from AppUtils.toHeroKey(heroId), and R.color.transparent is passed
        // as the last argument.
        ImageUtils.displayImageFade(mContext, AppUtils.toHeroKey(heroId), iv_bestHeroHalf, R.color.transparent);
    }

    public void setTitle(String search_result_hero) {
        tv_bestTitle.setText(search_result_hero);
    }

    public void setMode(String modle){
        tv_mode.setVisibility(View.VISIBLE);
        // The label is wrapped in parentheses, so "ranked" is shown as "(ranked)".
        tv_mode.setText("("+modle+")");
    }
}
