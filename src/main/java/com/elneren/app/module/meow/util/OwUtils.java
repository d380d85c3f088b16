/*
 * Static helpers that turn stat keys and raw values into display text and wire up a selectable
 * trend chart. transleteInfo and translateHeroStatsInfo map English keys to localised string
 * resources and otherwise return the key. setUsableInfoValue, formatHeroData, getMmrRank and
 * setFolat reformat values, either in place or into views, and several of them use "--" for empty
 * or unranked data. writeBaseInfo uses the key mapping and the value text to fill a row view,
 * caching its child views in the view's tag. initTrendChart ties a checkbox, a metric grid and a
 * line chart together; the selected metric index is kept in the adapter's tag and read by every
 * callback and by the returned controller.
 */
package com.elneren.app.module.meow.util;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.cache.IconGlyphs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.meow.adapter.FilterAdapter;
import com.elneren.app.module.meow.bean.HeroMmrRankEntity;
import com.elneren.app.module.meow.bean.InfoPairEntity;
import com.elneren.app.module.view.SimpleLineChart;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class OwUtils {

    /**
     * Returns heroName as given on both paths, including null or empty input.
     */
    public static String getHeroName(String heroName) {
        if (ValidationUtil.isEmpty(heroName)) {
            return heroName;
        }
        return heroName;

    }

    /**
     * Normalises desc by lowercasing it and deleting spaces, hyphens and underscores, then maps it
     * to a localised label. For example, "Deaths - Average" becomes "deathsaverage" and gets
     * death_average. Unknown keys come back unchanged, null or empty input gives "", and context
     * must be non-null once a key matches.
     */
    public static String transleteInfo(Context context, String desc) {
        if (ValidationUtil.isEmpty(desc)) {
            return "";
        }
        switch (desc.toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("_", "")) {
            case "dayscore":
            case "playerscore":
                return context.getResources().getString(R.string.behave_score);
            case "skillrating":
                return context.getResources().getString(R.string.skill_rating);
            case "objectivetimeaverage":
            case "objective time - average":
                return context.getResources().getString(R.string.objective_time__average);
            case "timeplayed":
                return context.getResources().getString(R.string.time_played);
            case "gamesplayed":
                return context.getResources().getString(R.string.games_played);
            case "deaths - average":
            case "deathsaverage":
                return context.getResources().getString(R.string.death_average);
            case "damagedoneaverage":
                return context.getResources().getString(R.string.damage_done_average);
            case "eliminationsaverage":
                return context.getResources().getString(R.string.eliminations__average);
            case "healingdoneaverage":
                return context.getResources().getString(R.string.healing_average);
            case "selfhealingaverage":
                return context.getResources().getString(R.string.self_healing_average);
            case "finalblowsaverage":
                return context.getResources().getString(R.string.final_blows_average);
            case "solokillsaverage":
                return context.getResources().getString(R.string.solo_kills_average);
            case "objectivekillsaverage":
                return context.getResources().getString(R.string.objective_kills_average);
            // Several spellings share one label; slashes survive normalisation, so "K/D/A Average"
            // arrives here as "k/d/aaverage".
            case "k/d/aaverage":
            case "eliminationsaveragedeathsaverage":
            case "kda":
                return context.getResources().getString(R.string.kda_average);
            case "winpercentage":
            case "winrate":
            case "gameswon/gamesplayed":
                return context.getResources().getString(R.string.winrate);
            case "score":
                return context.getResources().getString(R.string.ow_score);
            case "scoreaverage":
                return context.getResources().getString(R.string.score_average);
            case "playermmr":
            case "herommr":
                return context.getResources().getString(R.string.mmr);
            case "herommrrank":
                return context.getResources().getString(R.string.hero_mmr_rank);
        }

        return desc;
    }

    /**
     * Matches desc exactly, so case and spaces count, unlike in transleteInfo. With no match or a
     * null context it returns desc unchanged, so null stays null.
     */
    public static String translateHeroStatsInfo(Context context, String desc) {
        int resId = 0;
        if ("Win Percentage".equals(desc)) {
            //胜率
            resId = R.string.winrate;
        } else if ("Games Played".equals(desc)) {
            //使用次数
            resId = R.string.use_times;
        } else if ("kda".equals(desc)) {
            //场均KDA
            resId = R.string.kda_short;
        } else if ("Damage Done".equals(desc)) {
            //场均伤害
            resId = R.string.damage_avg;
        } else if ("Healing Done".equals(desc)) {
            //场均治疗
            resId = R.string.healing_avg;
        } else if ("Solo Kills".equals(desc)) {
            //场均单杀
            resId = R.string.solo_kill_avg;
        }
        if (resId != 0 && context != null) {
            return context.getResources().getString(resId);
        }
        return desc;
    }

    /**
     * Rewrites each entry's value in place, choosing the format by key. Null entries are skipped
     * and a null or empty list does nothing. An unparseable value in a numeric branch throws out
     * of the loop, leaving earlier entries already rewritten.
     */
    public static void setUsableInfoValue(List<InfoPairEntity> infoList) {
        if (infoList == null || infoList.size() == 0) {
            return;
        }
        for (int i = 0; i < infoList.size(); i++) {
            InfoPairEntity item = infoList.get(i);
            if (item != null) {
                String value = item.getValue();
                if ("Win Percentage".equals(item.getKey())) {
                    // Stored as a fraction: "0.52" becomes 52 before formatPercent, then "%" is
                    // appended.
                    item.setValue(AppUtils.formatPercent(Float.parseFloat(value) * 100) + "%");
                } else if ("hero_mmr_rank".equals(item.getKey())) {
                    if (!ValidationUtil.isEmpty(value)) {
                        // Empty or numeric zero shows "--". Any other value goes on, but only a
                        // JSON object is rewritten, so a plain "850" is left as it came.
                        if (!AppUtils.isNumeric(value) || Float.parseFloat(value) != 0) {
                            if (value.startsWith("{") && value.endsWith("}")) {
                                //正在排位，格式如 {"rank":1100,"rate":0.2921465968586387}
                                HeroMmrRankEntity rankEntity = JSON.parseObject(value, HeroMmrRankEntity.class);
                                int rankNumber = Integer.parseInt(rankEntity.getRank());
                                // Example: {"rank":1100,"rate":0.29...} is above 1000, so the rate
                                // is shown as a percentage; {"rank":850,...} shows "850". A rate
                                // that formats to exactly 100 shows "--" instead of "100%".
                                if (rankNumber > 1000) {
                                    //大于1000才转化为百分比
                                    String rate = AppUtils.formatPercentValue(rankEntity.getRate());
                                    if (Float.parseFloat(rate) == 100) {
                                        item.setValue("--");
                                    } else {
                                        item.setValue(rate + "%");
                                    }
                                } else {
                                    item.setValue(rankNumber + "");
                                }
                            }
                        } else {
                            item.setValue("--");
                        }
                    } else {
                        item.setValue("--");
                    }
                } else if ("hero_mmr".equals(item.getKey())) {
                    // Uses scaleValue with 100000 rather than the 10000 used for other keys. The
                    // scaled text is parsed only when value is numeric, and a zero result shows
                    // "--"; a non-numeric value keeps its scaled form.
                    String scaled = AppUtils.scaleValue(value, 100000);
                    if (AppUtils.isNumeric(value) && Float.parseFloat(scaled) == 0) {
                        //没打这个英雄
                        item.setValue("--");
                    } else {
                        item.setValue(scaled);
                    }
                } else {
                    // Every other key goes through scaleValue with 10000.
                    item.setValue(AppUtils.scaleValue(value, 10000));
                }
            }
        }
    }


    /**
     * Rewrites the value only when AppUtils.isValidValue accepts it and the key is non-empty. Keys
     * containing 命中率 (hit rate) hold fractions turned into percentages, keys containing 场均 (per
     * game) go through formatAverage, and other keys are untouched. Returns the same mutated item;
     * a null item throws.
     */
    public static InfoPairEntity formatHeroData(InfoPairEntity item) {
        String value = item.getValue();
        String key = item.getKey();
        if (AppUtils.isValidValue(value) && !ValidationUtil.isEmpty(key)) {
            if (key.contains("命中率")) {
                item.setValue(AppUtils.formatPercent(Float.parseFloat(value) * 100) + "%");
            } else if (key.contains("场均")) {
                item.setValue(AppUtils.formatAverage(value));
            }
        }
        return item;
    }


    /**
     * 初始化趋势图表。
     *
     * @param arrayResId   数组Id
     * @param context      context
     * @param refreshListener refresh listener
     */
    public static TrendChartController initTrendChart(
            View parentView,
            final int arrayResId,
            final Context context,
            final OnTrendRefreshListener refreshListener) {
        // Views are looked up by fixed ids, so parentView must contain this trend layout.
        final View ll_trendSelector = parentView.findViewById(R.id.ll_selector);
        final SimpleLineChart trendChart = ((SimpleLineChart) parentView.findViewById(R.id.line_chart));
        final GridView gv_trendSelector = ((GridView) parentView.findViewById(R.id.gridView_trend_selector));
        final CheckBox cbTrendSelector = ((CheckBox) parentView.findViewById(R.id.cb_more_y));
        final TextView tv_trend_x = ((TextView) parentView.findViewById(R.id.tv_trend_x));
        final TextView tv_trend_y = ((TextView) parentView.findViewById(R.id.tv_trend_y));
        tv_trend_x.setText("");
        // Metric titles come from this array and index 0 is the default selection, so the array
        // must not be empty.
        final String[] titleRow = context.getResources().getStringArray(arrayResId);
        trendChart.setXSpan(1);
        // The icon font is needed so the toggle glyph appended to the title renders.
        cbTrendSelector.setTypeface(ImageAssets.loadIconFont(context));
        cbTrendSelector.setText(titleRow[0] + " " + IconGlyphs.getToggleIcon(cbTrendSelector.isChecked()));
        final FilterAdapter<String> adapter = new FilterAdapter<>(context, titleRow);
        adapter.setCbListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped item's tag must hold an Integer index into titleRow.
                int index = (int) v.getTag();
                // The index must be stored before unchecking, because setChecked(false) fires the
                // check listener, which reads adapter.getTag() to relabel the checkbox and y-axis
                // text with the new metric.
                adapter.setTag(index);
                cbTrendSelector.setChecked(false);
                if (refreshListener != null) {
                    refreshListener.onTrendRefresh(trendChart, index, tv_trend_x, tv_trend_y);
                }
                adapter.notifyDataSetChanged();

            }
        });
        gv_trendSelector.setAdapter(adapter);
        // Built with the grid and the selector container; it relabels from the current index
        // first, then defers to the base handler.
        FilterCheckChangeListener listener = new FilterCheckChangeListener(context, gv_trendSelector, ll_trendSelector) {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Falls back to index 0 until a metric has been picked.
                int index = 0;
                if (adapter.getTag() != null) {
                    index = (int) adapter.getTag();
                }
                buttonView.setText(titleRow[index] + " " + IconGlyphs.getToggleIcon(isChecked));
                tv_trend_y.setText(titleRow[index]);
                super.onCheckedChanged(buttonView, isChecked);
            }
        };
        // Tapping the backdrop just unchecks the box, which routes through the same check
        // listener.
        listener.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbTrendSelector.setChecked(false);
            }
        });
        cbTrendSelector.setOnCheckedChangeListener(listener);
        // Lets callers reload the chart for whichever metric is selected, for example after new
        // data arrives, and resyncs both labels without changing the checkbox state.
        return new TrendChartController() {
            @Override
            public void refreshTrend() {

                int index = 0;
                if (adapter.getTag() != null) {
                    index = (int) adapter.getTag();
                }
                if (refreshListener != null) {
                    refreshListener.onTrendRefresh(trendChart, index, tv_trend_x, tv_trend_y);
                }
                cbTrendSelector.setText(titleRow[index] + " " + IconGlyphs.getToggleIcon(cbTrendSelector.isChecked()));
                tv_trend_y.setText(titleRow[index]);
            }
        };
    }

    /**
     * Handle returned by initTrendChart; refreshTrend reloads the chart for the current metric
     * index.
     */
    public interface TrendChartController {
        void refreshTrend();
    }

    /**
     * Supplied by the caller to fill the chart; selectedItem indexes the title array passed to
     * initTrendChart.
     */
    public interface OnTrendRefreshListener {
        /**
         * 加载趋势数据。
         *
         * @param trendChart   此方法中需要刷新的chart
         * @param selectedItem 选择的指标
         */
        void onTrendRefresh(SimpleLineChart trendChart, int selectedItem, TextView tv_trend_x, TextView tv_trend_y);
    }

    /**
     * A null entity gives "--". Ranks above 1000 show the rate as a percentage and lower ranks
     * show the number, so rank "42" gives "42". Unlike setUsableInfoValue, a rate formatted as 100
     * still yields "100%". A non-numeric rank throws NumberFormatException.
     */
    public static String getMmrRank(HeroMmrRankEntity entity) {
        if (entity == null) {
            return "--";
        }
        String rank = "--";
        int rankNumber = Integer.parseInt(entity.getRank());
        if (rankNumber > 1000) {
            //大于1000才转化为百分比
            rank = AppUtils.formatPercentValue(entity.getRate()) + "%";
        } else {
            rank = rankNumber + "";
        }
        return rank;
    }

    /**
     * Shows a signed change in tv_value with a coloured icon, or hides container when value is
     * empty or exactly "0". Values containing "%" are reformatted with formatPercentValue and get
     * "%" appended again.
     */
    public static void setFolat(View container, TextView tv_value, TextView tv_icon, String value, Context context) {
        if (!ValidationUtil.isEmpty(value) && !"0".equals(value)) {
            container.setVisibility(View.VISIBLE);
            if (value.contains("%")) {
                tv_value.setText(AppUtils.formatPercentValue(value) + "%");
            } else {
                tv_value.setText(value);
            }
            // The sign test ignores "%": "+2.5%" is positive and uses radiantColor. "-3%" and
            // "0.0" (which passed the "0" check) take the other branch, which uses direColor and
            // strips minus signs, so "-3%" shows as "3%" and only the icon glyph tells the
            // direction. Non-numeric text throws.
            if (Float.parseFloat(value.replaceAll("%", "")) > 0) {
                int floatColor = context.getResources().getColor(R.color.radiantColor);
                tv_value.setTextColor(floatColor);
                tv_icon.setTextColor(floatColor);
                tv_icon.setText("\uf176");
            } else {
                int floatColor = context.getResources().getColor(R.color.direColor);
                tv_value.setTextColor(floatColor);
                tv_icon.setTextColor(floatColor);
                tv_value.setText(tv_value.getText().toString().replace("-", ""));
                tv_icon.setText("\uf175");
            }
        } else {
            tv_value.setText("");
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a row from a left entry and an optional right entry. The holder cached in
     * convertView's tag means findViewById runs once per recycled view. entity and its key must be
     * non-null.
     */
    public static void writeBaseInfo(View convertView, InfoPairEntity entity, InfoPairEntity rightEntity, Context context) {
        InfoViewHolder holder = (InfoViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new InfoViewHolder();
            holder.infoDesc = (TextView) convertView.findViewById(R.id.tv_infoDesc);
            holder.infoValue = (TextView) convertView.findViewById(R.id.tv_infoValue);
            holder.tv_infoDescRight = (TextView) convertView.findViewById(R.id.tv_infoDescRight);
            holder.tv_infoValueRight = (TextView) convertView.findViewById(R.id.tv_infoValueRight);
            holder.iv_value_icon = (ImageView) convertView.findViewById(R.id.iv_value_icon);
            convertView.setTag(holder);
        }
        holder.infoValue.setText(entity.getValue());
        // Only skill_rating with an image URL can show the rank icon. A rating of zero or less
        // hides the icon and replaces the value with "--".
        if (entity.getKey().equals("skill_rating")) {
            if (!ValidationUtil.isEmpty(entity.getImg())) {
                int skillRating = AppUtils.getIntValue(entity.getValue());
                if (skillRating <= 0) {
                    //未排位
                    holder.iv_value_icon.setVisibility(View.GONE);
                    holder.infoValue.setText("--");
                } else {
                    holder.iv_value_icon.setVisibility(View.VISIBLE);
                    ImageUtils.displayImageFade(context, entity.getImg(), holder.iv_value_icon, R.color.transparent);
                }
            } else {
                holder.iv_value_icon.setVisibility(View.GONE);
            }
        } else {
            holder.iv_value_icon.setVisibility(View.GONE);
        }
        holder.infoDesc.setText(transleteInfo(context, entity.getKey()));
        // Without a right entry both right-hand views are hidden, so a recycled view does not keep
        // a previous row's right side.
        if (rightEntity != null) {
            holder.tv_infoValueRight.setVisibility(View.VISIBLE);
            holder.tv_infoValueRight.setText(" / " + rightEntity.getValue());
            holder.tv_infoDescRight.setVisibility(View.VISIBLE);
            holder.tv_infoDescRight.setText("/" + transleteInfo(context, rightEntity.getKey()));
        }else{
            holder.tv_infoDescRight.setVisibility(View.GONE);
            holder.tv_infoValueRight.setVisibility(View.GONE);
        }
    }

    /**
     * Reads a Unix timestamp in seconds and multiplies it by 1000 to get milliseconds; for
     * example, "1000" becomes 1000000 ms. The result is formatted as month-day in the device's
     * default time zone, and non-numeric input throws.
     */
    public static String getTrendTime(String gameDate_tid) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(Long.parseLong(gameDate_tid) * 1000);
    }

    /**
     * Buckets the rating in steps of 10, so 45 falls in (40,50] and gets ow_rank_5, and anything
     * at or below 10 gets ow_rank_1. Values above 100 and NaN match no branch and keep the
     * ow_rank_1 default.
     */
    public static int findResIdBySkillRating(float skillRating) {
        int img = R.drawable.ow_rank_1;
        if (skillRating <= 10) {
            img = R.drawable.ow_rank_1;
        } else if (skillRating <= 20) {
            img = R.drawable.ow_rank_2;
        } else if (skillRating <= 30) {
            img = R.drawable.ow_rank_3;
        } else if (skillRating <= 40) {
            img = R.drawable.ow_rank_4;
        } else if (skillRating <= 50) {
            img = R.drawable.ow_rank_5;
        } else if (skillRating <= 60) {
            img = R.drawable.ow_rank_6;
        } else if (skillRating <= 70) {
            img = R.drawable.ow_rank_7;
        } else if (skillRating <= 80) {
            img = R.drawable.ow_rank_8;
        } else if (skillRating <= 90) {
            img = R.drawable.ow_rank_9;
        } else if (skillRating <= 100) {
            img = R.drawable.ow_rank_10;
        }
        return img;
    }
}
