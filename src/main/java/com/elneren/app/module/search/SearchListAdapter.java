/*
 * Feeds a sectioned search-results list. Up to five result lists (heroes, items, matches, verified
 * players and players) come in through refreshList and are laid out as consecutive sections, each
 * a title row followed by its entries. getCount, getItemViewType and getItemRealPosition walk the
 * same non-empty sections to map a flat list position to a row type and to an index inside that
 * section's list. getView uses both to inflate or recycle one of three row layouts and bind it.
 * Row clicks start detail activities, and player rows also drive a follow/bind button through the
 * BindFollowCallback and record opened players with saveHistoryChannel.
 */
package com.elneren.app.module.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.search.SearchHeroObj;
import com.elneren.app.bean.search.SearchItemObj;
import com.elneren.app.bean.search.SearchMatchObj;
import com.elneren.app.bean.search.SearchPlayerObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.discovery.NewsShowActivityOld;
import com.elneren.app.module.herolist.SingleHeroInfoActivity;
import com.elneren.app.module.item.SingleItemActivity;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.me.PlayerMeActivity;
import com.elneren.app.module.mecsgo.PlayerMeActivityCsgo;
import com.elneren.app.module.view.BindFollowCallback;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter
{
    /**
     * Row view types. The values 0 through 9 are contiguous because getViewTypeCount returns 10,
     * and ListView needs every type to lie in the range 0 to count minus 1.
     */
    final int TYPE_HERO_TITLE = 0;
    final int TYPE_HERO_LIST = 1;
    final int TYPE_ITEM_TITLE = 2;
    final int TYPE_ITEM_LIST = 3;
    final int TYPE_MATCH_TITLE = 4;
    final int TYPE_MATCH_LIST = 5;
    final int TYPE_PLAYER_TITLE = 6;
    final int TYPE_PLAYER_LIST = 7;
    final int TYPE_VERIFIED_PLAYER_TITLE = 8;
    final int TYPE_VERIFIED_PLAYER_LIST = 9;

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Set once in the constructor from the stored user. It decides whether player rows show the
     * connect button or the follow/followed buttons.
     */
    private Boolean is_bind = false;
    /**
     * Login state is read once in the constructor, so a later login or logout shows up only in an
     * adapter built after it.
     */
    private Boolean is_login = false;
    /**
     * Receives follow, unfollow and bind requests from the player-row button when the user is
     * logged in. It is called directly, so it must be non-null for those taps.
     */
    private BindFollowCallback mCallback;

    /**
     * Keeps the context for inflating rows, loading strings and starting activities. It also
     * computes the two state flags used when binding player rows.
     */
    public SearchListAdapter(Context context, BindFollowCallback mCallback) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Because && binds tighter than ||, this reads as (bound flag non-empty and equal to
        // "true") or (verified flag non-empty and equal to "true"). Any other value, including an
        // empty one, leaves is_bind false.
        if ((!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getIs_binded_steam_id()) && AppPrefs.loadUser(mContext).getIs_binded_steam_id()
                .equals("true"))
                || !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getIs_verified_steam_id()) && AppPrefs.loadUser(mContext).getIs_verified_steam_id()
                .equals("true")) {
            is_bind = true;
        }
        else {
            is_bind = false;
        }
        is_login = MyApplication.getUser_2().isLoginFlag();
        this.mCallback = mCallback;
    }

    /**
     * Each non-null argument is stored as a shallow copy made by ArrayList.clone. Later adds or
     * removes on the caller's list do not change the rows, but the element objects are shared. A
     * null argument keeps that section's previous contents, so an empty list is the way to clear a
     * section. notifyDataSetChanged then makes the ListView ask for the count again and rebind
     * visible rows.
     */
    public void refreshList(ArrayList<SearchPlayerObj> searchVerifiedPlayerList ,ArrayList<SearchPlayerObj> searchPlayerList, ArrayList<SearchHeroObj> searchHeroList, ArrayList<SearchItemObj> searchItemList, ArrayList<SearchMatchObj> searchMatchList) {
        if (searchVerifiedPlayerList != null) {
            this.searchVerifiedPlayerList = (ArrayList<SearchPlayerObj>) searchVerifiedPlayerList.clone();
        }
        if (searchPlayerList != null) {
            this.searchPlayerList = (ArrayList<SearchPlayerObj>) searchPlayerList.clone();
        }
        if (searchHeroList != null) {
            this.searchHeroList = (ArrayList<SearchHeroObj>) searchHeroList.clone();
        }
        if (searchItemList != null) {
            this.searchItemList = (ArrayList<SearchItemObj>) searchItemList.clone();
        }
        if (searchMatchList != null) {
            this.searchMatchList = (ArrayList<SearchMatchObj>) searchMatchList.clone();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Each non-empty section adds one title row plus one row per entry, and null or empty
        // sections add nothing. Example: 2 heroes, no items, 1 match and no players gives
        // (1+2)+(1+1) = 5. The sums run in a different order than the display order, but the total
        // is the same.
        int count = 0;
        if (this.searchPlayerList != null && this.searchPlayerList.size() > 0) {
            count += 1 + this.searchPlayerList.size();
        }
        if (this.searchVerifiedPlayerList != null && this.searchVerifiedPlayerList.size() > 0) {
            count += 1 + this.searchVerifiedPlayerList.size();
        }
        if (this.searchHeroList != null && this.searchHeroList.size() > 0) {
            count += 1 + this.searchHeroList.size();
        }
        if (this.searchItemList != null && this.searchItemList.size() > 0) {
            count += 1 + this.searchItemList.size();
        }
        if (this.searchMatchList != null && this.searchMatchList.size() > 0) {
            count += 1 + this.searchMatchList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, boxed, rather than a result object; the data for a row is
        // found through getItemRealPosition.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // count is the flat index where the current section starts. Sections are visited in
        // display order: hero, item, match, verified player, player, skipping empty ones. The
        // position equal to count is that section's title, and positions before the section's end
        // are its entries. With 2 heroes and 1 match: 0 is TYPE_HERO_TITLE, 1 and 2 are
        // TYPE_HERO_LIST, 3 is TYPE_MATCH_TITLE, and 4 is TYPE_MATCH_LIST.
        int count = 0;
        if (this.searchHeroList != null && this.searchHeroList.size() > 0) {
            if (position == count) {
                return TYPE_HERO_TITLE;
            }
            count += (1 + this.searchHeroList.size());
            if (position < count) {
                return TYPE_HERO_LIST;
            }
        }
        if (this.searchItemList != null && this.searchItemList.size() > 0) {
            if (position == count) {
                return TYPE_ITEM_TITLE;
            }
            count += (1 + this.searchItemList.size());
            if (position < count) {
                return TYPE_ITEM_LIST;
            }
        }
        if (this.searchMatchList != null && this.searchMatchList.size() > 0) {
            if (position == count) {
                return TYPE_MATCH_TITLE;
            }
            count += (1 + this.searchMatchList.size());
            if (position < count) {
                return TYPE_MATCH_LIST;
            }
        }
        if (this.searchVerifiedPlayerList != null && this.searchVerifiedPlayerList.size() > 0) {
            if (position == count) {
                return TYPE_VERIFIED_PLAYER_TITLE;
            }
            count += (1 + this.searchVerifiedPlayerList.size());
            if (position < count) {
                return TYPE_VERIFIED_PLAYER_LIST;
            }
        }
        if (this.searchPlayerList != null && this.searchPlayerList.size() > 0) {
            if (position == count) {
                return TYPE_PLAYER_TITLE;
            }
            count += (1 + this.searchPlayerList.size());
            if (position < count) {
                return TYPE_PLAYER_LIST;
            }
        }

        // Reached only for positions past every section. Any position from 0 to getCount()-1 is
        // matched by one of the branches above.
        return TYPE_PLAYER_TITLE;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants. ListView then hands back a recycled view only
        // to a row of the same type, which keeps the tag casts in getView valid.
        return 10;
    }

    // 返回该位置在所属分组列表中的下标
    public int getItemRealPosition(int position) {
        // Uses the same section order and running start index as getItemViewType. An entry's index
        // is its distance past the section's title, minus one. Example with 2 heroes and 1 match:
        // position 4 is not inside the hero section, so count becomes 3; in the match section 4 >
        // 3 and 4 < 5, giving 4-3-1 = 0. A title position fails the strict > test and, like a
        // position past the end, falls through to the total row count. The method is therefore
        // only meaningful for entry positions.
        int count = 0;
        if (this.searchHeroList != null && this.searchHeroList.size() > 0) {
            if (position > count && position < count + 1 + this.searchHeroList.size()) {
                return position - count - 1;
            }
            count += (1 + this.searchHeroList.size());
        }
        if (this.searchItemList != null && this.searchItemList.size() > 0) {
            if (position > count && position < count + 1 + this.searchItemList.size()) {
                return position - count - 1;
            }
            count += (1 + this.searchItemList.size());
        }
        if (this.searchMatchList != null && this.searchMatchList.size() > 0) {
            if (position > count && position < count + 1 + this.searchMatchList.size()) {
                return position - count - 1;
            }
            count += (1 + this.searchMatchList.size());
        }
        if (this.searchVerifiedPlayerList != null && this.searchVerifiedPlayerList.size() > 0) {
            if (position > count && position < count + 1 + this.searchVerifiedPlayerList.size()) {
                return position - count - 1;
            }
            count += (1 + this.searchVerifiedPlayerList.size());
        }
        if (this.searchPlayerList != null && this.searchPlayerList.size() > 0) {
            if (position > count && position < count + 1 + this.searchPlayerList.size()) {
                return position - count - 1;
            }
            count += (1 + this.searchPlayerList.size());
        }

        return count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder that matches the row type gets assigned. The other two stay null and are
        // not used for that type.
        ViewHolder holder = null;
        ViewHolderTitle holderTitle = null;
        ViewHolderPlayer holderPlayer =    null;

        int type = getItemViewType(position);
        // A new row inflates the layout for its type and keeps its child views in a holder set as
        // the view's tag. All five title types share one layout, hero, item and match rows share a
        // second, and both player types share a third.
        if (convertView == null) {
            switch (type) {
            case TYPE_HERO_TITLE:
            case TYPE_ITEM_TITLE:
            case TYPE_MATCH_TITLE:
            case TYPE_PLAYER_TITLE:
            case TYPE_VERIFIED_PLAYER_TITLE:
                // Passing false uses the parent's layout params without attaching the row, since
                // ListView attaches it itself.
                convertView = mInflater.inflate(R.layout.band, parent, false);
                holderTitle = new ViewHolderTitle();
                holderTitle.id_title = (TextView) convertView.findViewById(R.id.tv_band_title);
                holderTitle.id_title_right = (TextView) convertView.findViewById(R.id.id_title_right);
                convertView.setTag(holderTitle);
                break;
            case TYPE_HERO_LIST:
            case TYPE_ITEM_LIST:
            case TYPE_MATCH_LIST:
                convertView = mInflater.inflate(R.layout.table_row_search, parent, false);
                holder = new ViewHolder();
                holder.rl_search_item_layout = (RelativeLayout) convertView.findViewById(R.id.rl_search_item_layout);
                holder.id_search_img = (ImageView) convertView.findViewById(R.id.id_search_img);
                holder.id_search_name = (TextView) convertView.findViewById(R.id.id_search_name);
                holder.id_search_id = (TextView) convertView.findViewById(R.id.id_search_id);
                holder.iv_arrow_right = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
                convertView.setTag(holder);
                break;
            case TYPE_PLAYER_LIST:
            case TYPE_VERIFIED_PLAYER_LIST:
                convertView = mInflater.inflate(R.layout.table_row_search_player, parent, false);
                holderPlayer = new ViewHolderPlayer();
                holderPlayer.rl_search_item_layout = (RelativeLayout) convertView.findViewById(R.id.rl_search_item_layout);
                holderPlayer.id_search_img = (ImageView) convertView.findViewById(R.id.id_search_img);
                holderPlayer.id_search_name = (TextView) convertView.findViewById(R.id.id_search_name);
                holderPlayer.id_search_id = (TextView) convertView.findViewById(R.id.id_search_id);
                holderPlayer.iv_btn = (ImageView) convertView.findViewById(R.id.iv_btn);
                convertView.setTag(holderPlayer);
                break;
            }
        }
        else {
            // A recycled view always comes from a row of the same view type, so its tag is the
            // holder class matching this type.
            switch (type) {
            case TYPE_HERO_TITLE:
            case TYPE_ITEM_TITLE:
            case TYPE_MATCH_TITLE:
            case TYPE_PLAYER_TITLE:
            case TYPE_VERIFIED_PLAYER_TITLE:
                holderTitle = (ViewHolderTitle) convertView.getTag();
                break;
            case TYPE_HERO_LIST:
            case TYPE_ITEM_LIST:
            case TYPE_MATCH_LIST:
                holder = (ViewHolder) convertView.getTag();
                break;
            case TYPE_PLAYER_LIST:
            case TYPE_VERIFIED_PLAYER_LIST:
                holderPlayer = (ViewHolderPlayer) convertView.getTag();
                break;
            }
        }
        switch (type) {
        case TYPE_HERO_TITLE:
            // Each title shows its localized label followed by the section size in parentheses;
            // for example, 3 heroes gives the label then "(3)".
            holderTitle.id_title.setText(mContext.getString(R.string.hero) + "(" + searchHeroList.size() + ")");
            break;
        case TYPE_ITEM_TITLE:
            holderTitle.id_title.setText(mContext.getString(R.string.item) + "(" + searchItemList.size() + ")");
            break;
        case TYPE_MATCH_TITLE:
            holderTitle.id_title.setText(mContext.getString(R.string.match) + "(" + searchMatchList.size() + ")");
            break;
        case TYPE_PLAYER_TITLE:
            holderTitle.id_title.setText(mContext.getString(R.string.player) + "(" + searchPlayerList.size() + ")");
            // Only the player title shows the small right-hand link. It opens NewsShowActivityOld
            // with a title and a newsuri extra, and the address depends on whether GameTypeUtils
            // reports CSGO.
            holderTitle.id_title_right.setVisibility(View.VISIBLE);
            holderTitle.id_title_right.setTextSize(10);
            holderTitle.id_title_right.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if (GameTypeUtils.isCsgo(mContext)) {
                        Intent intent = new Intent(mContext, NewsShowActivityOld.class);
                        intent.putExtra("title", mContext.getString(R.string.input_data));
                        intent.putExtra("newsuri", "http://api.example/api/csgo/player/input_data/?steam_id=");
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, NewsShowActivityOld.class);
                        intent.putExtra("title", mContext.getString(R.string.input_data));
                        intent.putExtra("newsuri", "http://api.example/api/share_history/");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });
            break;
        case TYPE_VERIFIED_PLAYER_TITLE:
            holderTitle.id_title.setText(mContext.getString(R.string.famous_players) + "(" + searchVerifiedPlayerList.size() + ")");
            break;
        case TYPE_HERO_LIST:
            // A position typed TYPE_HERO_LIST only exists when this list is non-empty. Each access
            // resolves the entry through getItemRealPosition(position).
            if (searchHeroList != null && searchHeroList.size() > 0) {
                holder.id_search_img.setVisibility(View.VISIBLE);
                holder.id_search_name.setText(searchHeroList.get(getItemRealPosition(position)).getName());
                // The hero picture is fetched by URL: ImageAssets builds the URL from the image
                // name, and ImageUtils loads it into the view.
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, searchHeroList.get(getItemRealPosition(position))
                        .getImg_name()), holder.id_search_img);
                // Only position is captured. The index and the hero are looked up again at tap
                // time, from whatever list refreshList stored last.
                holder.rl_search_item_layout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SingleHeroInfoActivity.class);
                        intent.putExtra("hero_name", searchHeroList.get(getItemRealPosition(position)).getName());
                        intent.putExtra("img_name", searchHeroList.get(getItemRealPosition(position)).getImg_name());
                        mContext.startActivity(intent);
                    }
                });
            }
            break;
        case TYPE_ITEM_LIST:
            if (searchItemList != null && searchItemList.size() > 0) {
                holder.id_search_img.setVisibility(View.VISIBLE);
                holder.id_search_name.setText(searchItemList.get(getItemRealPosition(position)).getName());
                // Item pictures are set from the bitmap returned by ImageAssets.loadItemImage
                // rather than loaded from a URL.
                holder.id_search_img.setImageBitmap(ImageAssets.loadItemImage(mContext, searchItemList.get(getItemRealPosition(position)).getImg_name()));
                holder.rl_search_item_layout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SingleItemActivity.class);
                        intent.putExtra("ItemImgName", searchItemList.get(getItemRealPosition(position)).getImg_name());
                        intent.putExtra("ItemName", searchItemList.get(getItemRealPosition(position)).getName());
                        mContext.startActivity(intent);
                    }
                });
            }
            break;
        case TYPE_MATCH_LIST:
            if (searchMatchList != null && searchMatchList.size() > 0) {
                // Match rows have no picture: the text is the match label, "ID: " and the match
                // id, and the image is set to GONE. Hero and item rows set it VISIBLE again when
                // they reuse this recycled view.
                holder.id_search_name.setText(mContext.getString(R.string.match) + "ID: " + searchMatchList.get(getItemRealPosition(position)).getMatch_id());
                holder.id_search_img.setVisibility(View.GONE);
                holder.rl_search_item_layout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MatchVIPActivity.class);
                        intent.putExtra("matchid", searchMatchList.get(getItemRealPosition(position)).getMatch_id());
                        mContext.startActivity(intent);
                    }
                });
            }
            break;
        case TYPE_PLAYER_LIST:
            if (searchPlayerList != null && searchPlayerList.size() > 0) {
                holderPlayer.id_search_img.setVisibility(View.VISIBLE);
                holderPlayer.id_search_name.setText(searchPlayerList.get(getItemRealPosition(position)).getName());
                holderPlayer.id_search_id.setText("ID:"+searchPlayerList.get(getItemRealPosition(position)).getSteam_id());
                
                // The player counts as followed only when its followed field is exactly "1". Null,
                // empty or any other value means not followed.
                final boolean is_follow = !ValidationUtil.isEmpty(searchPlayerList.get(getItemRealPosition(position)).getFollowed()) && searchPlayerList.get(getItemRealPosition(position)).getFollowed().equals("1") ? true :false;
                // Kept final so the button listener and the dialog below can use the Steam ID of
                // the row as it was bound.
                final String steamIdnumber = searchPlayerList.get(getItemRealPosition(position)).getSteam_id();

                // The button is enabled again on every bind because row views are recycled between
                // players.
                holderPlayer.iv_btn.setEnabled(true);
                // Hides the button on the row whose Steam ID equals the stored user's own. Every
                // other row shows it, which also undoes a GONE left by a recycled view.
                if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getSteam_id()) && AppPrefs.loadUser(mContext).getSteam_id().equals(steamIdnumber)) {
                    holderPlayer.iv_btn.setVisibility(View.GONE);
                } else {
                    holderPlayer.iv_btn.setVisibility(View.VISIBLE);
                }

                // Without a login, or logged in but not bound, the row shows btn_connect. Logged
                // in and bound shows btn_followed or btn_follow, chosen by is_follow.
                if (is_login) {
                    if (is_bind) {
                        if (is_follow) {
                            holderPlayer.iv_btn.setImageResource(R.drawable.btn_followed);
                        }else{
                            holderPlayer.iv_btn.setImageResource(R.drawable.btn_follow);
                        }
                    }
                    else{
                        holderPlayer.iv_btn.setImageResource(R.drawable.btn_connect);
                    }
                }else{
                    holderPlayer.iv_btn.setImageResource(R.drawable.btn_connect);
                }

                // The tap follows the same choice as the image: unfollow or follow through
                // mCallback with the player object, or onBindListen when the user is not bound.
                // When not logged in, it shows a dialog instead. is_follow is fixed when the row
                // is bound, so the image and the action change only when the row is bound again.
                holderPlayer.iv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (is_login) {
                            if (is_bind) {
                                if (is_follow) {
                                    mCallback.onUnFollowListen(steamIdnumber, searchPlayerList.get(getItemRealPosition(position)));
                                } else {
                                    mCallback.onFollowListen(steamIdnumber, searchPlayerList.get(getItemRealPosition(position)));
                                }
                            } else {
                                mCallback.onBindListen(steamIdnumber);
                            }
                        } else {
                            // 需要注册再用
                            DialogManager.showCustomDialog(mContext, mContext
                                    .getString(R.string.to_connect), mContext.getString(R.string.need_register_to_use), mContext.getString(R.string.register), mContext.getString(R.string.cancel), new IDialogClickCallback()
                            {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    // The positive button passes this row's Steam ID to
                                    // AppUtils.bindSteamId, then closes the dialog.
                                    AppUtils.bindSteamId(mContext, steamIdnumber);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
                // The avatar is loaded from the player's avatar URL into the same ImageView used
                // for pictures in other rows.
                ImageUtils.displayImage(mContext, searchPlayerList.get(getItemRealPosition(position)).getAvatar_url(), holderPlayer.id_search_img);
                holderPlayer.rl_search_item_layout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // The resolved index is checked against the current list, so a tap whose
                        // position no longer maps to a player does nothing.
                        int realPosition = getItemRealPosition(position);
                        if (realPosition >= 0 && realPosition < searchPlayerList.size()) {
                            if (GameTypeUtils.isCsgo(mContext)) {
                            	// The player is added to the history before the profile opens.
                            	// CSGO opens PlayerMeActivityCsgo and other games open
                            	// PlayerMeActivity; both get the Steam ID as "steamid".
                            	saveHistoryChannel(searchPlayerList.get(realPosition));
                                Intent intent = new Intent(mContext, PlayerMeActivityCsgo.class);
                                intent.putExtra("steamid", searchPlayerList.get(realPosition).getSteam_id());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else {
                            	saveHistoryChannel(searchPlayerList.get(realPosition));
                                Intent intent = new Intent(mContext, PlayerMeActivity.class);
                                intent.putExtra("steamid", searchPlayerList.get(realPosition).getSteam_id());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });
            }
            break;
        case TYPE_VERIFIED_PLAYER_LIST:
            // Verified-player rows bind in the same way as player rows, but read from
            // searchVerifiedPlayerList.
            if (searchVerifiedPlayerList != null && searchVerifiedPlayerList.size() > 0) {
                holderPlayer.id_search_img.setVisibility(View.VISIBLE);
                holderPlayer.id_search_name.setText(searchVerifiedPlayerList.get(getItemRealPosition(position)).getName());
                holderPlayer.id_search_id.setText("ID:"+searchVerifiedPlayerList.get(getItemRealPosition(position)).getSteam_id());
                
                // Same rule as for player rows: followed only when the field is exactly "1".
                final boolean is_follow = !ValidationUtil.isEmpty(searchVerifiedPlayerList.get(getItemRealPosition(position)).getFollowed()) && searchVerifiedPlayerList.get(getItemRealPosition(position)).getFollowed().equals("1") ? true :false;
                final String steamIdnumber = searchVerifiedPlayerList.get(getItemRealPosition(position)).getSteam_id();

                holderPlayer.iv_btn.setEnabled(true);
                // Hides the button for the stored user's own Steam ID and shows it for every other
                // row.
                if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getSteam_id()) && AppPrefs.loadUser(mContext).getSteam_id().equals(steamIdnumber)) {
                	holderPlayer.iv_btn.setVisibility(View.GONE);
                } else {
                	holderPlayer.iv_btn.setVisibility(View.VISIBLE);
                }
                
                // Same image choice as player rows: connect unless logged in and bound, then
                // followed or follow.
                if (is_login) {
                    if (is_bind) {
                        if (is_follow) {
                        	holderPlayer.iv_btn.setImageResource(R.drawable.btn_followed);
                        }else{
                        	holderPlayer.iv_btn.setImageResource(R.drawable.btn_follow);
                        }
                    }
                    else{
                    	holderPlayer.iv_btn.setImageResource(R.drawable.btn_connect);
                    }
                }else{
                	holderPlayer.iv_btn.setImageResource(R.drawable.btn_connect);
                }

                // Sends the same follow, unfollow or bind requests as player rows, passing the
                // verified-player object.
                holderPlayer.iv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (is_login) {
                            if (is_bind) {
                                if (is_follow) {
                                    mCallback.onUnFollowListen(steamIdnumber, searchVerifiedPlayerList.get(getItemRealPosition(position)));
                                } else {
                                    mCallback.onFollowListen(steamIdnumber, searchVerifiedPlayerList.get(getItemRealPosition(position)));
                                }
                            } else {
                                mCallback.onBindListen(steamIdnumber);
                            }
                        } else {
                            // 需要注册再用
                            DialogManager.showCustomDialog(mContext, mContext
                                    .getString(R.string.to_connect), mContext.getString(R.string.need_register_to_use), mContext.getString(R.string.register), mContext.getString(R.string.cancel), new IDialogClickCallback()
                            {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    AppUtils.bindSteamId(mContext, steamIdnumber);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
                
                ImageUtils.displayImage(mContext, searchVerifiedPlayerList.get(getItemRealPosition(position)).getAvatar_url(), holderPlayer.id_search_img);
                // Records the verified player in history and opens the profile activity for the
                // current game type. The index is resolved again on each access at tap time.
                holderPlayer.rl_search_item_layout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        if (GameTypeUtils.isCsgo(mContext)) {
                        	saveHistoryChannel(searchVerifiedPlayerList.get(getItemRealPosition(position)));
                            Intent intent = new Intent(mContext, PlayerMeActivityCsgo.class);
                            intent.putExtra("steamid", searchVerifiedPlayerList.get(getItemRealPosition(position)).getSteam_id());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);

                        } else {
                        	saveHistoryChannel(searchVerifiedPlayerList.get(getItemRealPosition(position)));
                            Intent intent = new Intent(mContext, PlayerMeActivity.class);
                            intent.putExtra("steamid", searchVerifiedPlayerList.get(getItemRealPosition(position)).getSteam_id());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
            break;
        }

        // The returned view carries the holder in its tag, so it can be recycled for a later row
        // of the same type.
        return convertView;
    }

    /**
     * Section data stays null until refreshList supplies a list. getCount and the two position
     * helpers treat null the same as empty.
     */
    private ArrayList<SearchHeroObj> searchHeroList;
    private ArrayList<SearchItemObj> searchItemList;
    private ArrayList<SearchMatchObj> searchMatchList;
    private ArrayList<SearchPlayerObj> searchPlayerList;
    private ArrayList<SearchPlayerObj> searchVerifiedPlayerList;

    /**
     * Holder for the shared title layout. id_title_right is made visible and given a click action
     * only for the player title.
     */
    private class ViewHolderTitle
    {
        public TextView id_title;
        public TextView id_title_right;
    }

    /**
     * Holder for table_row_search, shared by hero, item and match rows.
     */
    private class ViewHolder
    {
        public TextView id_search_name;
        public ImageView id_search_img;
        public TextView id_search_id;
        public ImageView iv_arrow_right;
        public RelativeLayout rl_search_item_layout;
    }

    /**
     * Holder for table_row_search_player, shared by player and verified-player rows. iv_btn is the
     * follow/connect button.
     */
    private class ViewHolderPlayer
    {
        public TextView id_search_name;
        public ImageView id_search_img;
        public TextView id_search_id;
        public ImageView iv_btn;
        public RelativeLayout rl_search_item_layout;
    }
    
    /**
     * Keeps a most-recent-first JSON array of opened players in AppPrefs, matching entries by
     * Steam ID.
     */
    public void saveHistoryChannel(SearchPlayerObj searchPlayerObj) {
		String result = AppPrefs.getHistoryChannel();
		// Maximum history length applied when a new player is added.
		final int num = 4;
		// 259 marks "no stored entry matched". The loop replaces it with the index of the last
		// stored entry that has the same Steam ID.
		int postion = 259;
		ArrayList<SearchPlayerObj> list = new ArrayList<SearchPlayerObj>();

		//如果数据为空，则返回一个空数组,否则为其赋值json数据
		if (!ValidationUtil.isEmpty(result)) {
			// The stored string must be a JSON array of SearchPlayerObj fields, in the same form
			// the last line of this method writes.
			list = (ArrayList<SearchPlayerObj>) JSON.parseArray(result, SearchPlayerObj.class);
			for (int i = 0; i < list.size(); i++) {
				SearchPlayerObj chan = list.get(i);
				if (searchPlayerObj.getSteam_id().equals(chan.getSteam_id())){
					postion = i;
				}
			}
		}

		// Example of an existing player: [A,B,C] and opening B gives [B,A,C]. The length does not
		// change, so no trimming is needed.
		if (postion != 259) { // 新选的在历史列表中存在
			list.remove(postion); // 将选中的从历史列表中删除
			list.add(0, searchPlayerObj); // 将选中的放到历史列表中的第一个
		} else {
			// Example of a new player: [A,B,C,D] plus E gives [E,A,B,C,D], and the size check then
			// trims it to [E,A,B,C].
			list.add(0, searchPlayerObj); // 直接在首位添加
			if (list.size() > num) {  // 判断是否大于给定长度
				list.remove(list.get(list.size() - 1));
			}
		}
		// Replaces the whole stored history with the updated list.
		AppPrefs.setHistoryChannel(JSONObject.toJSONString(list)); //将集合转化成json数据保存
	}
}
