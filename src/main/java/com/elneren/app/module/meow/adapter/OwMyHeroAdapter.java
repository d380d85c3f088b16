/*
 * Shows a player's hero stats as a list framed by a header row and a footer row. The header holds
 * a rank label and medal counts, and the footer opens the full hero screen. getCount adds the two
 * extra rows only when data exists, and getItemLayoutId maps each position to a header, item or
 * footer layout. setView fills each row from an OwHeroEntity whose JSON fields are parsed on
 * demand, and initView sets the header title and the footer click. refreshAdapter stores the
 * medals, server and game mode and then hands the list to the base refresh.
 */
package com.elneren.app.module.meow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.allheroow.AllHeroesOWActivity;
import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.meow.bean.HeroMmrRankEntity;
import com.elneren.app.module.meow.bean.MatchAwardsEntity;
import com.elneren.app.module.meow.bean.OwHeroEntity;
import com.elneren.app.module.meow.util.OwUtils;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * 用于显示我的英雄的adapter
 * 
 */
public class OwMyHeroAdapter extends BaseAdapter<OwHeroEntity> {
    
    /**
     * These layout ids also serve as row-type tags: setView compares getItemLayoutId against them
     * to choose which branch binds a row.
     */
    public static final int HEADER_LAYOUT = R.layout.my_hero_ow_header;
    public static final int ITEM_LAYOUT   = R.layout.table_row_herousedlist_ow;
    public static final int FOOTER_LAYOUT = R.layout.layout_list_view_more;
    /**
     * Reassigned each time the header row is bound, and also replaceable through setTv_rankType.
     */
    private TextView tv_rankType;
    private String server;
    private String mCurrentGameMode;
    private String player;
    /**
     * Stays null until refreshAdapter supplies it, and while null the header leaves the medal
     * texts unchanged.
     */
    private MatchAwardsEntity match_awards;
    
    
    
    public OwMyHeroAdapter(Context context, String player, String server, String currentGameMode) {
        super(context);
        this.player = player;
        this.server = server;
        this.mCurrentGameMode = currentGameMode;
    }
    
    @Override
    public int getCount() {
        // An empty or null list gives zero rows, so neither the header nor the footer appears
        // without data.
        if (mList == null || mList.size() == 0) {
            return 0;
        }
        // One header row and one footer row surround the data, so 3 heroes give 5 rows: 0 is the
        // header, 1 to 3 are heroes and 4 is the footer.
        return mList.size() + 2;
    }
    
    @Override
    protected int getItemLayoutId(int position) {
        int itemLayoutId = 0;
        if (position == 0) {
            itemLayoutId = HEADER_LAYOUT;
        } else if (position == mList.size()+1) {
            itemLayoutId = FOOTER_LAYOUT;
        } else {
            itemLayoutId = ITEM_LAYOUT;
        }
        return itemLayoutId;
    }
    
    @Override
    protected void setView(ViewHolder holder, int position) {
        
        if (getItemLayoutId(position) == ITEM_LAYOUT) {
            // Subtract one to skip the header, so position 1 binds mList index 0.
            OwHeroEntity entity = mList.get(position-1);
            ImageView iv_heroused_hero_img = holder.iv(R.id.id_heroused_hero_img);
            TextView id_heroused_count = holder.tv(R.id.id_heroused_count);
            NumberProgressBar id_heroused_numberbar = (NumberProgressBar) holder.getView(R.id.id_heroused_numberbar);
            TextView id_heroused_kda = holder.tv(R.id.id_heroused_kda);
            TextView id_heroused_kda_detail = holder.tv(R.id.id_heroused_kda_detail);
            TextView id_heroused_mmr = holder.tv(R.id.id_heroused_mmr);
            TextView id_heroused_mmr_paiming = holder.tv(R.id.id_heroused_mmr_paiming);
            LinearLayout ll_hero_mmr = (LinearLayout) holder.getView(R.id.ll_hero_mmr);
            View ll_floatMmr = holder.getView(R.id.ll_floatMmr);
            TextView tv_mmrFloat = holder.tv(R.id.tv_mmrFloat);
            TextView tv_MmrIcon = holder.tv(R.id.tv_MmrIcon);
            tv_MmrIcon.setTypeface(ImageAssets.loadIconFont(mContext));
            
            
            Map<String, String> statsEntity = entity.getStatsEntity();

            // The stats map must exist and hold a numeric Win_Percentage. A null map or a null
            // value throws when it is used below.
            String Win_Percentage = statsEntity.get("Win_Percentage");
            String Games_Played = statsEntity.get("Games_Played");
            /**  胜利百分比 */
            int winPercert = (int) (Float.parseFloat(Win_Percentage)*100);
            id_heroused_numberbar.setProgress(winPercert);
            id_heroused_numberbar.setProgessText(String.valueOf(winPercert) + "%");
            /**  场数 */
            id_heroused_numberbar.setMatchCount(Games_Played);
            id_heroused_kda.setText(AppUtils.formatKda(entity.getKda()));
            
            String Final_Blows___Average = statsEntity.get("Final_Blows___Average");
            String Deaths___Average = statsEntity.get("Deaths___Average");
            String Assists___Average = statsEntity.get("Assists___Average");
            // Shows the average final blows, deaths and assists, in that order, separated by
            // slashes.
            id_heroused_kda_detail.setText(AppUtils.formatNumber(Final_Blows___Average) + "/" + AppUtils.formatNumber(Deaths___Average) + "/" + AppUtils.formatNumber(Assists___Average));
            ImageUtils.setAssetImage(mContext, iv_heroused_hero_img, entity.getHero());
            
            // Stays null when mmr_info is empty or lacks hero_mmr, and that sends the row to the
            // "--" branch.
            String hero_mmr = null;
            if (entity.getMmr_infoEntity() != null) {
                hero_mmr = entity.getMmr_infoEntity().getHero_mmr();
            }
            if (hero_mmr != null) {
                // 英雄MMR
                id_heroused_mmr.setText(hero_mmr);
                //英雄排名
                HeroMmrRankEntity ranking =entity.getMmr_infoEntity().getHero_mmr_rankEntity();
                String rank = ranking.getRank();
                // A rank under 1000 is shown as the place itself. An empty rank or one of 1000 or
                // more shows the rate with a percent sign, so rank "1375" with rate "66.62" shows
                // the rate. A rank that is not a number throws NumberFormatException.
                if (!TextUtils.isEmpty(rank) && Integer.parseInt(rank) < 1000) {
                    id_heroused_mmr_paiming.setText(rank);
                } else {
                    id_heroused_mmr_paiming.setText(AppUtils.formatNumber(ranking.getRate()) + "%");
                }
                // 浮动
                OwUtils.setFolat(ll_floatMmr, tv_mmrFloat, tv_MmrIcon, entity.getMmr_infoEntity().getHero_mmr_delta(), mContext);
                
                // Both views are made visible whenever an MMR value exists.
                id_heroused_mmr_paiming.setVisibility(View.VISIBLE);
                ll_hero_mmr.setVisibility(View.VISIBLE);
            } else {
                // Without MMR data, placeholders replace the values and the change indicator is
                // hidden.
                id_heroused_mmr.setText("--");
                id_heroused_mmr_paiming.setText("--");
                // 浮动
                ll_floatMmr.setVisibility(View.GONE);
            }
            
            
        } else if (getItemLayoutId(position) == HEADER_LAYOUT) {
            
            // The medal text views belong to the band sub-layout, so they are looked up inside it.
            View v_band = holder.getView(R.id.band);
            TextView tv_medal1 = (TextView) v_band.findViewById(R.id.tv_medal1);
            TextView tv_medal2 = (TextView) v_band.findViewById(R.id.tv_medal2);
            TextView tv_medal3 = (TextView) v_band.findViewById(R.id.tv_medal3);
            tv_rankType = holder.tv(R.id.tv_rankType);
            
            // The server is upper-cased with Locale.US, so "us" gives "US Rank". An empty server
            // leaves the plain "Rank" label.
            String serverName = "Rank";
            if (!ValidationUtil.isEmpty(server)) {
                serverName = server.toUpperCase(Locale.US) + " Rank";
            }
            tv_rankType.setText(serverName);
            if (match_awards != null) {
                tv_medal1.setText(match_awards.getMedals___Gold());
                tv_medal2.setText(match_awards.getMedals___Silver());
                tv_medal3.setText(match_awards.getMedals___Bronze());
            }
            
        }
        
    }

    @Override
    protected void initView(ViewHolder holder, int position) {
        // Position 0 is the header: its band gets the hero title and a visible medal row.
        if (position == 0) {
            View v_band = holder.getView(R.id.band);
            TextView tv_title = (TextView) v_band.findViewById(R.id.tv_band_title);
            tv_title.setText(R.string.my_hero);
            View id_medal = v_band.findViewById(R.id.ll_medal);
            id_medal.setVisibility(View.VISIBLE);
        } else if (position == getCount() - 1) {
            holder.setItemClickListenr(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mContext.startActivity(AllHeroesOWActivity.getIntent(mContext, player, server, mCurrentGameMode));
                }
            });
        }
    }
    
    
    
    
    /**
     * The fields are assigned before delegating to the base refresh, so any rebind it triggers
     * reads the new medals, server and mode.
     */
    public void refreshAdapter(ArrayList<OwHeroEntity> mList, MatchAwardsEntity match_awards, String server, String mCurrentGameMode) {
        this.match_awards = match_awards;
        this.server = server;
        this.mCurrentGameMode = mCurrentGameMode;
        super.refreshAdapter(mList);
    }

    
    public void setTv_rankType(TextView tv_rankType) {
        this.tv_rankType = tv_rankType;
    }
    

}
