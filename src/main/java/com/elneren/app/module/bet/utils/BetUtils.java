package com.elneren.app.module.bet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.ApiUrls;
import com.elneren.app.module.bet.bean.RepositoryItemEntity;
import com.elneren.app.module.bet.bean.Team_infoEntity;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.TimeUtils;
import com.maxplus.maxplus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * View helpers shared by the betting screens.
 */
public class BetUtils {

    /**
     * Side in pixels of one square cell of a grid with the given column count, filling the screen
     * width less borderDp and the (columns - 1 + spacingCount) gaps of spacingDp.
     */
    public static int getItemHeight(Context context, int columns, int spacingDp, int borderDp, int spacingCount) {
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float free = screenWidth - borderDp * density - (columns - 1 + spacingCount) * spacingDp * density;
        return Math.max(0, (int) (free / columns));
    }

    /**
     * The items as the store and roll requests send them.
     */
    public static JSONArray getItemJsonList(List<RepositoryItemEntity> list) {
        JSONArray array = new JSONArray();
        for (RepositoryItemEntity item : list) {
            JSONObject obj = new JSONObject();
            obj.put("id", item.getId());
            obj.put("seq_id", item.getSeq_id());
            obj.put("defindex", item.getDefindex());
            obj.put("original_id", item.getOriginal_id());
            obj.put("quality_id", item.getItemInfoEntity().getQuality_id());
            array.add(obj);
        }
        return array;
    }

    /**
     * A roll time in epoch seconds as "yyyy-MM-dd HH:mm"; empty when there is none.
     */
    public static String getRollTime(String rollTime) {
        if (TextUtils.isEmpty(rollTime)) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(TimeUtils.parseMillis(rollTime)));
    }

    /**
     * A "black" background type puts a dark background behind the logo; any other is clear.
     */
    public static void setFlagBackground(View flag, String bgColorType) {
        if ("black".equals(bgColorType)) {
            flag.setBackgroundColor(flag.getResources().getColor(R.color.black));
        } else {
            flag.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public static void setFlagBackground(View flag, Team_infoEntity team) {
        setFlagBackground(flag, team.getBg_color_type());
    }

    public static void setMmr(Team_infoEntity team, TextView tv) {
        tv.setText(tv.getContext().getString(R.string.mmr) + " " + (TextUtils.isEmpty(team.getMmr()) ? "--" : team.getMmr()));
    }

    public static void setWinrate(Team_infoEntity team, TextView tv) {
        String winRate = TextUtils.isEmpty(team.getWin_rate()) ? "--" : AppUtils.formatPercent(team.getWin_rate()) + "%";
        tv.setText(tv.getContext().getString(R.string.winrate) + " " + winRate);
    }

    /**
     * Gives a support bar its share of the row: its weight is the percent.
     */
    public static void setSuportWeight(View line, String percent) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
        lp.weight = parse(percent);
        line.setLayoutParams(lp);
    }

    /**
     * Colours each team's support bar and figure with the team colour (left radiant, right dire
     * when a team has none).
     */
    public static void setSuportColorAndLine(TextView lineLeft, TextView figureLeft, TextView lineRight, TextView figureRight,
                                             Team_infoEntity left, Team_infoEntity right) {
        int colorLeft = teamColor(left, lineLeft.getResources().getColor(R.color.radiantColor));
        int colorRight = teamColor(right, lineRight.getResources().getColor(R.color.direColor));
        lineLeft.setBackgroundColor(colorLeft);
        figureLeft.setTextColor(colorLeft);
        lineRight.setBackgroundColor(colorRight);
        figureRight.setTextColor(colorRight);
    }

    /**
     * Shows both gain rates (the multiplier a won stake is paid with); the higher one is marked in
     * the dire colour, the lower in the radiant colour, equal ones in the primary text colour.
     */
    public static void setTextColorByGainPercent(TextView left, String percentLeft, TextView right, String percentRight) {
        left.setText(TextUtils.isEmpty(percentLeft) ? "--" : AppUtils.formatDecimalString(percentLeft));
        right.setText(TextUtils.isEmpty(percentRight) ? "--" : AppUtils.formatDecimalString(percentRight));
        float l = parse(percentLeft);
        float r = parse(percentRight);
        int high = left.getResources().getColor(R.color.direColor);
        int low = left.getResources().getColor(R.color.radiantColor);
        int same = left.getResources().getColor(R.color.text_primary_color);
        left.setTextColor(l > r ? high : (l < r ? low : same));
        right.setTextColor(r > l ? high : (r < l ? low : same));
    }

    /**
     * Opens the M coin shop of the current game.
     */
    public static void startMbMall(Activity activity) {
        Intent intent = new Intent(activity, WebActionActivity.class);
        intent.putExtra("title", activity.getString(R.string.mCoinShop));
        intent.putExtra("pageurl", GameTypeUtils.isCsgo(activity) ? ApiUrls.csgoMcoinShoppingUrl : ApiUrls.mcoinShoppingUrl);
        activity.startActivity(intent);
    }

    private static int teamColor(Team_infoEntity team, int fallback) {
        if (team == null || TextUtils.isEmpty(team.getColor())) {
            return fallback;
        }
        try {
            return Color.parseColor(team.getColor());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private static float parse(String number) {
        try {
            return TextUtils.isEmpty(number) ? 0f : Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
