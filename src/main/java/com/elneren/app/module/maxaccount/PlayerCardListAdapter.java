/*
 * Feeds a list with one header row followed by one row per recent game. refreshList stores a
 * shallow copy of the game list together with the bind and verify flags and the Steam profile,
 * then asks the list to redraw. getView then inflates or reuses a view for the requested type and
 * fills it from that shared state. Position 0 is the header and every position p of 1 or more
 * shows game p-1, which is why the count is the game count plus one. The header shows the account
 * block (avatar, name, VIP and verify badges, and a tap that opens PlayerMeActivity with the Steam
 * id) and reveals the recent-games title once any game exists.
 */
package com.elneren.app.module.maxaccount;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.SummaryInfo;
import com.elneren.app.bean.account.CardRecentGamesObj;
import com.elneren.app.bean.account.PlayerCardObj;
import com.elneren.app.bean.account.SteamInfoObj;
import com.elneren.app.module.me.PlayerMeActivity;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class PlayerCardListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<SummaryInfo> SummaryLists;
    private PlayerCardObj mPlayerInfo;
    /**
     * Starts empty rather than null, so getCount returns 1 and only the header shows before the
     * first refresh. Each refresh replaces it with a shallow ArrayList clone, so later changes to
     * the caller's list are not seen until the next refresh.
     */
    private ArrayList<CardRecentGamesObj> mRecentGamesList = new ArrayList<CardRecentGamesObj>();
    /**
     * Both flags are compared with the literal "true" in getView; any other value, null included,
     * counts as not bound or not verified.
     */
    private String isBind="";
    private String isVerify="";
    private String user_career_update_time="";
    /**
     * Read by the header only when isBind is "true". The click listener reads this field at click
     * time, so a later refresh changes which Steam id is opened.
     */
    private SteamInfoObj mSteamInfoObj;


    public PlayerCardListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * A null list keeps the previous games instead of clearing them, while the flags and Steam
     * info are always overwritten, even with null; notifyDataSetChanged makes the list call
     * getCount and getView again.
     */
    public void refreshList(ArrayList<CardRecentGamesObj> playerHeroLists,String isBind,String isVerify,SteamInfoObj mSteamInfoObj) {
        if (playerHeroLists!=null)
            this.mRecentGamesList = (ArrayList<CardRecentGamesObj>) playerHeroLists.clone();
        this.isBind=isBind;
        this.isVerify=isVerify;
        this.mSteamInfoObj = mSteamInfoObj;
        this.user_career_update_time = user_career_update_time;
        notifyDataSetChanged();
    }

    /**
     * View type ids must lie in 0 to getViewTypeCount() - 1 for BaseAdapter's view recycling; 0
     * marks the header and 1 a game row.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_1 : TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, so that a recycled
        // convertView always has the layout of the type being asked for.
        return 2;
    }


    /**
     * Turns a list position into a game index, for example position 3 into index 2; position 0 is
     * returned unchanged but is never used for game rows here.
     */
    public int getItemRealPosition(int position) {
        return position >= 1 ? position - 1 : position;
    }

    @Override
    public int getCount() {
        return mRecentGamesList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header position yields a boxed Integer 0 rather than a game object.
        return position == 0 ? 0 : mRecentGamesList == null ? 0 : mRecentGamesList.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolderHeader playerHolder = null;
        int type = getItemViewType(position);
        // A new view gets the layout for its type, with its child views cached in a holder stored
        // as the tag; a recycled view already carries the holder of the same type, which the else
        // branch reads back.
        if (convertView == null) {
            // 根据表项类型加载布局
            switch (type) {
                case TYPE_1:
                    convertView = mInflater.inflate(R.layout.card_list_header, parent, false);
                    // The header layout contains two band sections; band2's title is set once here
                    // to the recent-games label and is not kept in the holder.
                    View view = convertView.findViewById(R.id.band2);
                    playerHolder = new ViewHolderHeader();
                    TextView textView = (TextView) view.findViewById(R.id.tv_band_title);
                    textView.setText(mContext.getString(R.string.recent_game));
                    View view1 = convertView.findViewById(R.id.band);
                    playerHolder.tv_title = (TextView) view1.findViewById(R.id.tv_band_title);
                    playerHolder.tv_title.setText(mContext.getString(R.string.my_account));
                    // This title row is only ever set to VISIBLE below, so its hidden state
                    // depends on the initial visibility from the layout.
                    playerHolder.ll_gametitle = (LinearLayout) convertView.findViewById(R.id.ll_game_list_title);
                    playerHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_player_img);
                    playerHolder.iv_is_vip = (ImageView) convertView.findViewById(R.id.iv_is_vip);
                    playerHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
                    playerHolder.ll_bind_info = (RelativeLayout) convertView.findViewById(R.id.ll_bind_info);
                    playerHolder.iv_verify = (ImageView) convertView.findViewById(R.id.iv_verify);
                    convertView.setTag(playerHolder);
                    break;
                case TYPE_2:
                    convertView = mInflater.inflate(R.layout.table_row_matcheslist, parent, false);
                    holder = new ViewHolder();
                    holder.id_matches_time = (TextView) convertView
                            .findViewById(R.id.id_matches_time);
                    holder.id_matches_resault = (TextView) convertView
                            .findViewById(R.id.id_matches_resault);
                    holder.id_matches_kda = (TextView) convertView
                            .findViewById(R.id.id_matches_kda);
                    holder.id_matches_kda_detail = (TextView) convertView
                            .findViewById(R.id.id_matches_kda_detail);
                    holder.id_matches_level = (TextView) convertView
                            .findViewById(R.id.id_matches_level);
                    holder.id_matches_hero_img = (ImageView) convertView
                            .findViewById(R.id.id_matches_hero_img);
                    holder.id_matches_game_mode = (TextView) convertView.findViewById(R.id.id_matches_game_mode);
                    convertView.setTag(holder);
                    break;
            }

        } else {
            switch (type) {
                case TYPE_1:
                    playerHolder = (ViewHolderHeader) convertView.getTag();
                    break;
                case TYPE_2:
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_1:
                Logger.warn("PlayerCardListAdapter","mRecentGamesList" + mRecentGamesList  + "    size= " + mRecentGamesList.size()  );
                // Reveals the recent-games title as soon as at least one game is present, e.g. a
                // list of size 1.
                if (mRecentGamesList != null && mRecentGamesList.size() > 0) {
                    Logger.warn("PlayerCardListAdapter","set ll_gametitle VISIBLE");
                    playerHolder.ll_gametitle.setVisibility(View.VISIBLE);
                }
                // Avatar, name, click target and verify badge are filled only for a bound account,
                // and avatar, name and click target are cleared otherwise.
                // mSteamInfoObj must be non-null whenever isBind is "true".
                if ("true".equals(isBind)) {
                    setHeadIcon(mSteamInfoObj.getAvatar_url_full(),playerHolder.iv_icon);
                    playerHolder.tv_name.setText(mSteamInfoObj.getPersonaname());
                    playerHolder.ll_bind_info.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent i = new Intent(mContext, PlayerMeActivity.class);
                            i.putExtra("steamid", mSteamInfoObj.getSteam_id());
                            i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(i);
                        }
                    });
                    // Both branches set the same title text; only the verified versus not_verified
                    // drawable differs.
                    if ("true".equals(isVerify)) {
                        playerHolder.tv_title.setText(mContext.getString(R.string.my_account));
                        playerHolder.iv_verify.setImageResource(R.drawable.verified);
                    } else {
                        playerHolder.iv_verify.setImageResource(R.drawable.not_verified);
                        playerHolder.tv_title.setText(mContext.getString(R.string.my_account));
                    }
                    // The VIP badge changes only when level info exists, with an is_vip of "1"
                    // showing it; without level info the badge keeps the visibility it last had.
                    if (mSteamInfoObj.getLevel_info()!=null) {
                        if (mSteamInfoObj.getLevel_info().getIs_vip().equals("1")) {
                            playerHolder.iv_is_vip.setVisibility(View.VISIBLE);
                        } else {
                            playerHolder.iv_is_vip.setVisibility(View.GONE);
                        }
                    }


                } else {
                    // The verify and VIP badges are not touched in this branch, so a recycled
                    // header keeps whatever state they last had.
                    playerHolder.ll_bind_info.setOnClickListener(null);
                    playerHolder.tv_name.setText("");
                    playerHolder.iv_icon.setImageResource(R.drawable.defalut_user_avartar);
                }
                break;
            case TYPE_2:
                // Position p reads game p-1; if the guard fails, the recycled row is left showing
                // its previous contents.
                if (mRecentGamesList != null && mRecentGamesList.size() > 0 && mRecentGamesList.get(getItemRealPosition(position)) != null) {
                    String time = AppUtils.formatFinishTime(mRecentGamesList.get(getItemRealPosition(position)).getFinish_time());
                    holder.id_matches_time.setText(time + "   ");
                    // A win value of "0" is shown as a loss in the lose colour; any other value is
                    // shown as a win.
                    if (mRecentGamesList.get(getItemRealPosition(position)).getWin().equals("0")) {
                        holder.id_matches_resault.setText(mContext.getResources().getString(R.string.lose));
                        holder.id_matches_resault.setTextColor(mContext.getResources().getColor(R.color.textloseColor));
                    } else {
                        holder.id_matches_resault.setText(mContext.getResources().getString(R.string.win));
                        holder.id_matches_resault.setTextColor(mContext.getResources().getColor(R.color.textwinColor));
                    }
                    String skill_desc = mRecentGamesList.get(getItemRealPosition(position)).getSkill_desc();
                    holder.id_matches_kda.setText(AppUtils.formatKda(mRecentGamesList.get(getItemRealPosition(position)).getKda()));
                    holder.id_matches_level.setText(skill_desc);
                    // "Very High" gets the highlight colour and "High" gets text_color1, while
                    // "Normal" and any other description get text_color2.
                    if (skill_desc.equals("Normal")) {
                        holder.id_matches_level.setTextColor(mContext.getResources().getColor(R.color.text_color2));
                    } else if (skill_desc.equals("High")) {
                        holder.id_matches_level.setTextColor(mContext.getResources().getColor(R.color.text_color1));
                    } else if (skill_desc.equals("Very High")) {
                        holder.id_matches_level.setTextColor(mContext.getResources().getColor(R.color.texthl1Color));
                    } else {
                        holder.id_matches_level.setTextColor(mContext.getResources().getColor(R.color.text_color2));
                    }
                    holder.id_matches_game_mode.setText(mRecentGamesList.get(getItemRealPosition(position)).getGame_mode_desc());
                    // Only a game mode equal to this literal is highlighted; every other mode uses
                    // text_color2.
                    if (mRecentGamesList.get(getItemRealPosition(position)).getGame_mode_desc().equals("天梯匹配")) {
                        holder.id_matches_game_mode.setTextColor(mContext.getResources().getColor(R.color.texthl1Color));
                    } else {
                        holder.id_matches_game_mode.setTextColor(mContext.getResources().getColor(R.color.text_color2));

                    }
                    // The hero's image name becomes a vertical portrait URL through ImageAssets,
                    // which ImageUtils then loads into the row.
                    String id_matches_hero_img = ImageAssets.getHeroVertImageUrl(mContext, mRecentGamesList.get(getItemRealPosition(position)).getHero_info().getImg_name());
                    ImageUtils.displayImage(mContext,id_matches_hero_img,holder.id_matches_hero_img);
                    // Kills, deaths and assists are joined with slashes, e.g. 5, 2 and 10 become
                    // "5/2/10".
                    holder.id_matches_kda_detail.setText(mRecentGamesList.get(getItemRealPosition(position)).getK() + "/" + mRecentGamesList.get(getItemRealPosition(position)).getD() + "/" + mRecentGamesList.get(getItemRealPosition(position)).getA());
                }
                break;
        }
        return convertView;
    }


    public void setHeadIcon(String url, ImageView imageView) {
        ImageUtils.displayImage(mContext,url,imageView);
    }


    /**
     * Cached child views of a game row, stored as the row's tag so that recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        public TextView id_matches_time;
        public TextView id_matches_resault;
        public TextView id_matches_kda;
        public TextView id_matches_kda_detail;
        public TextView id_matches_level;
        public ImageView id_matches_hero_img;
        public TextView id_matches_game_mode;
    }


    /**
     * Cached child views of the header row; it is reused only for position 0 because of its
     * distinct view type.
     */
    private class ViewHolderHeader {
        private TextView tv_title;
        private LinearLayout ll_gametitle;
        private ImageView iv_icon;
        private ImageView iv_is_vip;
        private TextView tv_name;
        private RelativeLayout ll_bind_info;
        private ImageView iv_verify;
    }
}
