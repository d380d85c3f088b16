/*
 * Turns a replay timeline into list rows, choosing each row's layout and content from the event's
 * type string. refreshList stores copies of the timeline, player, team-fight and summary lists and
 * a hero JSON string, clears expansion state and asks the list to redraw; getView then builds a
 * new view for every position from those fields. Heroes are found two ways: by name through
 * getHeroInfoByName, which parses an entry of the stored JSON, and by slot number used directly as
 * an index into the player list. Team-fight and summary rows switch between a short and a detailed
 * layout through mExpandedMap, flipped by clicks on their titles.
 */
package com.elneren.app.module.match;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.ReplayNameToSlotObj;
import com.elneren.app.bean.ReplaySlotToNameObj;
import com.elneren.app.bean.TimeLineObj;
import com.elneren.app.module.view.BarProgress;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for the replay list; it also implements the text response callbacks, but both bodies
 * below are empty, so rows come only from refreshList.
 */
public class MatchReplayListAdapter extends BaseAdapter implements OnTextResponseListener {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Hero JSON text keyed by unit name, read by getHeroInfoByName. It is replaced only by a
     * non-empty string, so an empty argument to refreshList keeps the earlier value.
     */
    private String mHeroinfostr;
    /**
     * Event type strings compared against TimeLineObj.getType(). getView tests them in an if-else
     * chain and setView in a switch, so a type that needs default visibility settings must be
     * handled in both places.
     */
    private final String PURCHASE = "DOTA_COMBATLOG_PURCHASE";
    private final String DEATH = "DOTA_COMBATLOG_DEATH";
    private final String BUYBACK = "DOTA_COMBATLOG_BUYBACK";
    private final String MULTIKILL = "DOTA_COMBATLOG_MULTIKILL";
    private final String KILLSTREAK = "DOTA_COMBATLOG_KILLSTREAK";
    private final String FIRST_BLOOD = "DOTA_COMBATLOG_FIRST_BLOOD";
    private final String RUNE_PICKUP = "CHAT_MESSAGE_RUNE_PICKUP";
    private final String RUNE_BOTTLE = "CHAT_MESSAGE_RUNE_BOTTLE";
    private final String HERO_DENY = "CHAT_MESSAGE_HERO_DENY";
    private final String BARRACKS_KILL = "CHAT_MESSAGE_BARRACKS_KILL";
    private final String TOWER_KILL = "CHAT_MESSAGE_TOWER_KILL";
    private final String TOWER_DENY = "CHAT_MESSAGE_TOWER_DENY";
    private final String GLYPH_USED = "CHAT_MESSAGE_GLYPH_USED";
    private final String ROSHAN_KILL = "CHAT_MESSAGE_ROSHAN_KILL";
    private final String AEGIS = "CHAT_MESSAGE_AEGIS";
    private final String AEGIS_STOLEN = "CHAT_MESSAGE_AEGIS_STOLEN";
    private final String DENIED_AEGIS = "CHAT_MESSAGE_DENIED_AEGIS";
    /**
     * Every event with this type string is drawn with the smoke label; getView does not look at
     * which item the event names.
     */
    private final String SMOKE_OF_DECEIT = "DOTA_COMBATLOG_ITEM";
    /**
     * For these two types the event's value is an index into mTeamFightsInfoList or
     * mSummaryInfoList rather than a player slot.
     */
    private final String TEAM_FIGHT = "CUSTOM_MESSAGE_FIGHT";
    private final String SUMMARY_TEN_MINS = "CUSTOM_MESSAGE_SUMMARY";
    /**
     * Indexed by slot number: several branches call get(Integer.parseInt(slot)), so entry i must
     * hold the player of slot i, and slot 9 needs at least ten entries.
     */
    private ArrayList<ReplaySlotToNameObj> mPlayerInfoList;
    /**
     * Read only at the index given by a team-fight row's value.
     */
    private ArrayList<TeamFightInfoObj> mTeamFightsInfoList;
    private ArrayList<TimeLineObj> mTimeLineList;
    /**
     * Read only at the index given by a summary row's value.
     */
    private ArrayList<ReplaySummaryObj> mSummaryInfoList;
    /**
     * Expansion state per list position for team-fight and summary rows; it is written only by
     * their title click listeners and emptied by refreshList, and a missing key counts as
     * collapsed.
     */
    private Map<Integer, Boolean> mExpandedMap = new HashMap<Integer, Boolean>();

    /**
     * Only caches the context and its inflater; no rows appear until refreshList supplies a
     * timeline, because getCount reports zero while mTimeLineList is null.
     */
    public MatchReplayListAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the adapter's data and redraws. Each list is taken only when its argument is
     * non-null; a null argument leaves the earlier list in place, so a caller can update one list
     * and pass null for the rest. The copies are shallow ArrayList clones: later adds or removes
     * on the caller's lists do not reach the adapter, but the element objects are shared.
     */
    public void refreshList(ArrayList<TimeLineObj> mTimeLineList,
                            ArrayList<ReplaySlotToNameObj> mPlayerInfoList, String heroInfoStr, ArrayList<TeamFightInfoObj> mTeamFightsInfoList, ArrayList<ReplaySummaryObj> mSummaryInfoList) {
        if (mTimeLineList != null) {
            this.mTimeLineList = (ArrayList<TimeLineObj>) mTimeLineList.clone();
        }
        if (mPlayerInfoList != null) {
            this.mPlayerInfoList = (ArrayList<ReplaySlotToNameObj>) mPlayerInfoList.clone();
        }
        if (mTeamFightsInfoList != null) {
            this.mTeamFightsInfoList = (ArrayList<TeamFightInfoObj>) mTeamFightsInfoList.clone();
        }
        if (mSummaryInfoList != null) {
            this.mSummaryInfoList = (ArrayList<ReplaySummaryObj>) mSummaryInfoList.clone();
        }
        // An empty or null hero string keeps the previous one, so name lookups keep working across
        // refreshes that pass no JSON.
        if (!TextUtils.isEmpty(heroInfoStr)) {
            mHeroinfostr = heroInfoStr;
        }
        // Every team-fight and summary row therefore comes back collapsed after a refresh, even
        // one that was open.
        mExpandedMap.clear();
        // Makes the list call getCount and getView again for the new data.
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Zero when no timeline has been set, otherwise the timeline's size; the inner test yields
        // that same size either way.
        return mTimeLineList != null ? (mTimeLineList.size() != 0 ? mTimeLineList.size() : 0) : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws if called before refreshList set a timeline or with a position outside it.
        return mTimeLineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names the same event only until the timeline changes.
        return position;
    }

    /**
     * Builds a brand-new row on every call: the recycled convertView argument is overwritten at
     * once, so each call inflates a layout. Most simple events pick the left action layout for
     * slots below 5 and the right one otherwise, then fill the shared ViewHolder. initView must
     * run before setView because setView reads the holder's fields, and setView's defaults are
     * then overridden by the per-type code that follows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        String type = mTimeLineList.get(position).getType();
        // All three holders are created on every call, though a given row uses at most one of
        // them.
        ViewHolder viewHolder = new ViewHolder();
        TeamViewHolder teamViewHolder = new TeamViewHolder();
        SummaryViewHolder summaryViewHolder = new SummaryViewHolder();
        // An empty placeholder; it is what comes back for an empty type or any type not matched
        // below.
        convertView = new View(mContext);
        if (!TextUtils.isEmpty(type)) {
            if (type.equals(PURCHASE)) {

                // Purchase rows place the buyer, found by target_name in the hero JSON, on the
                // side its player slot belongs to.
                if (Integer.parseInt(getHeroInfoByName(mTimeLineList.get(position).getTarget_name()).getPlayer_slot()) < 5) {//在左边
                    convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                } else {
                    convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                }
                initView(viewHolder, convertView);
                setView(viewHolder, type);
                // Every simple row shows the event time formatted by AppUtils.formatTime.
                viewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                // The portrait URL is built from img_name in the hero JSON entry; each
                // getHeroInfoByName call parses that entry anew.
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, getHeroInfoByName(mTimeLineList.get(position).getTarget_name()).getHero_info().getImg_name()), viewHolder.iv_hero_icon);
                viewHolder.tv_hero_name.setText(getHeroInfoByName(mTimeLineList.get(position).getTarget_name()).getHero_info().getHero_name());
                viewHolder.iv_action.setImageResource(R.drawable.match_replay_action_buy);
                // The value name goes through getItemName, which drops its first five characters
                // before the bitmap lookup.
                String item_name = getItemName(mTimeLineList.get(position).getValue_name());
                // Item icons load as a bitmap from ImageAssets, while portraits load from a URL
                // through ImageUtils.
                viewHolder.iv_item_icon.setImageBitmap(ImageAssets.loadItemImage(mContext, item_name));
            } else if (type.equals(DEATH)) {
                // A killer whose name does not contain npc_dota_hero is treated as a non-hero in
                // every test below.
                String attacker_name = mTimeLineList.get(position).getAttacker_name();
                String target_name = mTimeLineList.get(position).getTarget_name();
                // Saturation 0 turns an image grey; the filter marks the dead unit's portrait in
                // each death variant.
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
                // The side follows the killer when the killer is a hero. Otherwise it is the side
                // opposite the victim: a victim in slot 2 puts the row on the right.
                if (!TextUtils.isEmpty(attacker_name) && attacker_name.contains("npc_dota_hero")) {
                    if (Integer.parseInt(getHeroInfoByName(attacker_name).getPlayer_slot()) < 5) {//act在左边
                        convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                    } else {
                        convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                    }
                } else {
                    if (Integer.parseInt(getHeroInfoByName(mTimeLineList.get(position).getTarget_name()).getPlayer_slot()) < 5) {
                        convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                    } else {
                        convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                    }
                }
                initView(viewHolder, convertView);
                setView(viewHolder, type);
                viewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                // The assists string only gates the display; names come from getAssist_list, whose
                // entries are slot numbers used as indexes into mPlayerInfoList.
                String assist_id = mTimeLineList.get(position).getAssists();
                String assistsStr = "";
                // Non-hero killer: the name slot shows the team opposing the victim, the first
                // portrait box is hidden, and the greyed victim appears in the second icon.
                if (TextUtils.isEmpty(attacker_name) || !attacker_name.contains("npc_dota_hero")) {
                    if (Integer.parseInt(getHeroInfoByName(mTimeLineList.get(position).getTarget_name()).getPlayer_slot()) < 5) {//在左边
                        viewHolder.tv_hero_name.setText(mContext.getString(R.string.replay_dire));
                    } else {
                        viewHolder.tv_hero_name.setText(mContext.getString(R.string.replay_radiant));
                    }
                    viewHolder.tv_hero_name.setVisibility(View.VISIBLE);
                    viewHolder.rl_hero_icon.setVisibility(View.GONE);
                    ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, getHeroInfoByName(mTimeLineList.get(position).getTarget_name()).getHero_info().getImg_name()), viewHolder.iv_hero_icon2);
                    viewHolder.iv_hero_icon2.setColorFilter(grayColorFilter);
                    // Here any non-empty assist list is shown. Each name is appended after a
                    // space, so assists "1" and "6" give a space, slot 1's hero name, a space and
                    // slot 6's hero name.
                    if (TextUtils.isEmpty(assist_id) || mTimeLineList.get(position).getAssist_list().size() <= 0) {
                        viewHolder.ll_assists.setVisibility(View.GONE);
                    } else {
                        ArrayList<String> assists = mTimeLineList.get(position).getAssist_list();
                        for (int i = 0; i < assists.size(); i++) {
                            assistsStr = assistsStr + " " + mPlayerInfoList.get(Integer.parseInt(assists.get(i))).getHero_info().getHero_name();
                        }
                        viewHolder.tv_assists.setText(assistsStr);
                    }
                } else {

                    // Killer and victim are the same unit: shown as a suicide with the one greyed
                    // portrait, while the second icon, action icon and assists are hidden.
                    if (!TextUtils.isEmpty(attacker_name) && !TextUtils.isEmpty(target_name) && attacker_name.equals(target_name)) {
                        ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, getHeroInfoByName(mTimeLineList.get(position).getAttacker_name()).getHero_info().getImg_name()), viewHolder.iv_hero_icon);
                        viewHolder.iv_hero_icon.setColorFilter(grayColorFilter);
                        viewHolder.tv_action.setText(mContext.getString(R.string.replay_suicide));
                        viewHolder.tv_action.setVisibility(View.VISIBLE);
                        viewHolder.iv_action.setVisibility(View.GONE);
                        viewHolder.rl_hero_icon2.setVisibility(View.GONE);
                        viewHolder.ll_assists.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(attacker_name) && !TextUtils.isEmpty(target_name) && getHeroInfoByName(mTimeLineList.get(position).getTarget_name()).getGame_team().equals(getHeroInfoByName(mTimeLineList.get(position).getAttacker_name()).getGame_team())) {
                        ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, getHeroInfoByName(mTimeLineList.get(position).getAttacker_name()).getHero_info().getImg_name()), viewHolder.iv_hero_icon);
                        ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, getHeroInfoByName(mTimeLineList.get(position).getTarget_name()).getHero_info().getImg_name()), viewHolder.iv_hero_icon2);
                        viewHolder.iv_hero_icon2.setColorFilter(grayColorFilter);
                        viewHolder.iv_action.setVisibility(View.GONE);
                        viewHolder.tv_action.setVisibility(View.VISIBLE);
                        viewHolder.tv_action.setText(mContext.getString(R.string.replay_deny));
                        viewHolder.ll_assists.setVisibility(View.GONE);
                    } else {
                        // Ordinary hero kill: killer's portrait and name first, greyed victim
                        // second.
                        ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, getHeroInfoByName(mTimeLineList.get(position).getAttacker_name()).getHero_info().getImg_name()), viewHolder.iv_hero_icon);
                        viewHolder.tv_hero_name.setText(getHeroInfoByName(mTimeLineList.get(position).getAttacker_name()).getHero_info().getHero_name());
                        ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, getHeroInfoByName(mTimeLineList.get(position).getTarget_name()).getHero_info().getImg_name()), viewHolder.iv_hero_icon2);
                        viewHolder.iv_hero_icon2.setColorFilter(grayColorFilter);
                        // With a hero killer, assists show only when the list holds at least two
                        // entries, and any entry whose hero name equals the killer's is skipped so
                        // the killer is not listed among its own assists. For "3" and "7" with
                        // slot 3's hero as killer, the text is a space and slot 7's hero name.
                        if (TextUtils.isEmpty(assist_id) || mTimeLineList.get(position).getAssist_list().size() < 2) {
                            viewHolder.ll_assists.setVisibility(View.GONE);
                        } else {
                            ArrayList<String> assists = mTimeLineList.get(position).getAssist_list();
                            for (int i = 0; i < assists.size(); i++) {
                                if (!mPlayerInfoList.get(Integer.parseInt(assists.get(i))).getHero_info().getHero_name().equals(getHeroInfoByName(mTimeLineList.get(position).getAttacker_name()).getHero_info().getHero_name()))
                                    assistsStr = assistsStr + " " + mPlayerInfoList.get(Integer.parseInt(assists.get(i))).getHero_info().getHero_name();
                            }
                            viewHolder.tv_assists.setText(assistsStr);
                        }

                    }
                }
            } else if (type.equals(BUYBACK)) {
                // For buybacks the value holds the player's slot as text; it sets the side and
                // indexes mPlayerInfoList, and a non-numeric value throws NumberFormatException.
                String player = mTimeLineList.get(position).getValue();
                if (Integer.parseInt(player) < 5) {//在左边
                    convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                } else {
                    convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                }
                initView(viewHolder, convertView);
                setView(viewHolder, type);
                viewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                // The same slot string is parsed again as the index into mPlayerInfoList.
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, mPlayerInfoList.get(Integer.parseInt(player)).getHero_info().getImg_name()), viewHolder.iv_hero_icon);
                viewHolder.tv_hero_name.setText(mPlayerInfoList.get(Integer.parseInt(player)).getHero_info().getHero_name());
                viewHolder.tv_action.setText(mContext.getString(R.string.replay_buyback));
            } else if (type.equals(MULTIKILL)) {
                String target_name = mTimeLineList.get(position).getTarget_name();
                // The value is the kill count as text; "2" to "5" select a label, and any other
                // value leaves tv_action with what the layout holds.
                String multi_info = mTimeLineList.get(position).getValue();

                if (Integer.parseInt(getHeroInfoByName(target_name).getPlayer_slot()) < 5) {//在左边
                    convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                } else {
                    convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                }
                initView(viewHolder, convertView);
                setView(viewHolder, type);
                viewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, getHeroInfoByName(mTimeLineList.get(position).getTarget_name()).getHero_info().getImg_name()), viewHolder.iv_hero_icon);
                viewHolder.tv_hero_name.setText(getHeroInfoByName(mTimeLineList.get(position).getTarget_name()).getHero_info().getHero_name());
                if (multi_info.equals("2")) {
                    viewHolder.tv_action.setText(mContext.getString(R.string.replay_multi_kill_2));
                } else if (multi_info.equals("3")) {
                    viewHolder.tv_action.setText(mContext.getString(R.string.replay_multi_kill_3));
                } else if (multi_info.equals("4")) {
                    viewHolder.tv_action.setText(mContext.getString(R.string.replay_multi_kill_4));
                } else if (multi_info.equals("5")) {
                    viewHolder.tv_action.setText(mContext.getString(R.string.replay_multi_kill_5));
                }
            } else if (type.equals(FIRST_BLOOD)) {
                // First blood is sided by the first assist entry's slot, so this branch needs a
                // non-empty assist list; an empty one throws IndexOutOfBoundsException.
                ArrayList<String> assists = mTimeLineList.get(position).getAssist_list();
                if (Integer.parseInt(assists.get(0)) < 5) {//在左边
                    convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                } else {
                    convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                }

                initView(viewHolder, convertView);
                setView(viewHolder, type);
                viewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                // No portrait is shown for first blood, since setView hides it; the name slot
                // shows the team of that first entry.
                if (Integer.parseInt(assists.get(0)) < 5) {//radiant
                    viewHolder.tv_hero_name.setText(mContext.getString(R.string.replay_radiant));
                } else {
                    viewHolder.tv_hero_name.setText(mContext.getString(R.string.dire));
                }

                viewHolder.tv_action.setText(mContext.getString(R.string.replay_first_blood));
            } else if (type.equals(RUNE_PICKUP) || type.equals(RUNE_BOTTLE)) {
                // player1 is the slot of the hero who took the rune; value names the rune kind as
                // a digit.
                String player1 = mTimeLineList.get(position).getPlayer1();
                String value = mTimeLineList.get(position).getValue();

                if (Integer.parseInt(player1) < 5) {//在左边
                    convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                } else {
                    convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                }
                initView(viewHolder, convertView);
                setView(viewHolder, type);
                viewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, mPlayerInfoList.get(Integer.parseInt(player1)).getHero_info().getImg_name()), viewHolder.iv_hero_icon);
                viewHolder.tv_hero_name.setText(mPlayerInfoList.get(Integer.parseInt(player1)).getHero_info().getHero_name());
                // The label starts with the activate or bottle text and, for a known rune, gets
                // the rune name appended inside an HTML font tag, which Html.fromHtml turns into
                // coloured text.
                String type_name = "";
                if (type.equals(RUNE_PICKUP)) {
                    type_name = mContext.getString(R.string.replay_activate);
                } else {
                    type_name = mContext.getString(R.string.replay_bottle);
                }
                // Digits 0 to 6 each pick a rune name, colour and icon for the second image.
                if (value.equals("0")) {
                    type_name = type_name + "<font color=#61acff>" + mContext.getString(R.string.replay_rune_doubledamage) + "</font>";
                    viewHolder.tv_action.setText(Html.fromHtml(type_name));
                    viewHolder.iv_hero_icon2.setImageResource(R.drawable.replay_rune_doubledamage);
                } else if (value.equals("1")) {
                    type_name = type_name + "<font color=#f13a22>" + mContext.getString(R.string.replay_rune_haste) + "</font>";
                    viewHolder.tv_action.setText(Html.fromHtml(type_name));
                    viewHolder.iv_hero_icon2.setImageResource(R.drawable.replay_rune_haste);
                } else if (value.equals("2")) {
                    type_name = type_name + "<font color=#ffb032>" + mContext.getString(R.string.replay_rune_illusion) + "</font>";
                    viewHolder.tv_action.setText(Html.fromHtml(type_name));
                    viewHolder.iv_hero_icon2.setImageResource(R.drawable.replay_rune_illusion);
                } else if (value.equals("3")) {
                    type_name = type_name + "<font color=#984ccd>" + mContext.getString(R.string.replay_rune_invisibility) + "</font>";
                    viewHolder.tv_action.setText(Html.fromHtml(type_name));
                    viewHolder.iv_hero_icon2.setImageResource(R.drawable.replay_rune_invisibility);
                } else if (value.equals("4")) {
                    type_name = type_name + "<font color=#65ff01>" + mContext.getString(R.string.replay_rune_regeneration) + "</font>";
                    viewHolder.tv_action.setText(Html.fromHtml(type_name));
                    viewHolder.iv_hero_icon2.setImageResource(R.drawable.replay_rune_regeneration);
                } else if (value.equals("5")) {
                    type_name = type_name + "<font color=#ff9010>" + mContext.getString(R.string.replay_rune_bounty) + "</font>";
                    viewHolder.tv_action.setText(Html.fromHtml(type_name));
                    viewHolder.iv_hero_icon2.setImageResource(R.drawable.replay_rune_bounty);
                } else if (value.equals("6")) {
                    type_name = type_name + "<font color=#d145e0>" + mContext.getString(R.string.replay_rune_arcane) + "</font>";
                    viewHolder.tv_action.setText(Html.fromHtml(type_name));
                    viewHolder.iv_hero_icon2.setImageResource(R.drawable.replay_rune_arcane);
                } else {
                    // Any other value shows the default rune text and leaves the second image as
                    // the layout defines it.
                    viewHolder.tv_action.setText(mContext.getString(R.string.replay_rune_default));
                }
            } else if (type.equals(BARRACKS_KILL)) {
                // player1 is the destroyer's slot, or "-1" when no hero is credited; in that case
                // value carries the team code, where "2" puts the row on the left.
                String attacker_name = mTimeLineList.get(position).getPlayer1();
                String player2 = mTimeLineList.get(position).getPlayer2();
                String player = mTimeLineList.get(position).getValue();
                // Without this check "-1" would parse to a slot below 5 and later be used as a
                // list index, which throws.
                if (!attacker_name.equals("-1")) {
                    if (Integer.parseInt(attacker_name) < 5) {//在左边
                        convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                    } else {
                        convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                    }
                } else {
                    if (player.equals("2")) {//radiant
                        convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                    } else {
                        convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                    }
                }
                initView(viewHolder, convertView);
                setView(viewHolder, type);
                viewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                if (!attacker_name.equals("-1")) {
                    ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, mPlayerInfoList.get(Integer.parseInt(attacker_name)).getHero_info().getImg_name()), viewHolder.iv_hero_icon);
                    viewHolder.tv_hero_name.setText(mPlayerInfoList.get(Integer.parseInt(attacker_name)).getHero_info().getHero_name());
                    viewHolder.tv_action.setText(mContext.getString(R.string.replay_destroy_barracks));
                } else {
                    // With no hero credited, the portrait box is hidden and the name slot shows
                    // the team name instead.
                    viewHolder.rl_hero_icon.setVisibility(View.GONE);
                    viewHolder.tv_hero_name.setVisibility(View.VISIBLE);
                    if (player.equals("2")) {//radiant
                        viewHolder.tv_hero_name.setText(mContext.getString(R.string.replay_radiant));
                    } else {
                        viewHolder.tv_hero_name.setText(mContext.getString(R.string.replay_dire));
                    }
                }
                // Set after both branches, so the barracks text appears whether or not a hero is
                // credited.
                viewHolder.tv_action.setText(mContext.getString(R.string.replay_destroy_barracks));
            } else if (type.equals(TOWER_KILL)) {
                // Same scheme as barracks: "-1" in player1 means no hero, and value "2" then
                // chooses the left side and the radiant label.
                String attacker_name = mTimeLineList.get(position).getPlayer1();
                String player2 = mTimeLineList.get(position).getPlayer2();
                String player = mTimeLineList.get(position).getValue();
                if (!attacker_name.equals("-1")) {
                    if (Integer.parseInt(attacker_name) < 5) {//在左边
                        convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                    } else {
                        convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                    }
                } else {
                    if (player.equals("2")) {//radiant
                        convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                    } else {
                        convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                    }
                }

                initView(viewHolder, convertView);
                setView(viewHolder, type);
                viewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                if (!attacker_name.equals("-1")) {
                    ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, mPlayerInfoList.get(Integer.parseInt(attacker_name)).getHero_info().getImg_name()), viewHolder.iv_hero_icon);
                    viewHolder.tv_hero_name.setText(mPlayerInfoList.get(Integer.parseInt(attacker_name)).getHero_info().getHero_name());
                } else {
                    viewHolder.rl_hero_icon.setVisibility(View.GONE);
                    viewHolder.tv_hero_name.setVisibility(View.VISIBLE);
                    if (player.equals("2")) {//radiant
                        viewHolder.tv_hero_name.setText(mContext.getString(R.string.replay_radiant));
                    } else {
                        viewHolder.tv_hero_name.setText(mContext.getString(R.string.replay_dire));
                    }
                }
                // Set after both branches, so the tower text appears in either case.
                viewHolder.tv_action.setText(mContext.getString(R.string.replay_destroy_tower));
            } else if (type.equals(TOWER_DENY)) {
                // Tower denies always name a hero: player1 is parsed without the "-1" check used
                // for tower kills.
                String attacker_name = mTimeLineList.get(position).getPlayer1();
                String player2 = mTimeLineList.get(position).getPlayer2();
                String player = mTimeLineList.get(position).getValue();
                if (Integer.parseInt(attacker_name) < 5) {//在左边
                    convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                } else {
                    convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                }

                initView(viewHolder, convertView);
                setView(viewHolder, type);
                viewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, mPlayerInfoList.get(Integer.parseInt(attacker_name)).getHero_info().getImg_name()), viewHolder.iv_hero_icon);
                viewHolder.tv_hero_name.setText(mPlayerInfoList.get(Integer.parseInt(attacker_name)).getHero_info().getHero_name());
                viewHolder.tv_action.setText(mContext.getString(R.string.replay_deny_tower));
            } else if (type.equals(GLYPH_USED)) {
                // player1 is the slot of whoever used the glyph; portrait and name come from that
                // player's entry.
                String attacker_name = mTimeLineList.get(position).getPlayer1();
                if (Integer.parseInt(attacker_name) < 5) {//在左边
                    convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                } else {
                    convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                }

                initView(viewHolder, convertView);
                setView(viewHolder, type);
                viewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, mPlayerInfoList.get(Integer.parseInt(attacker_name)).getHero_info().getImg_name()), viewHolder.iv_hero_icon);
                viewHolder.tv_hero_name.setText(mPlayerInfoList.get(Integer.parseInt(attacker_name)).getHero_info().getHero_name());
                viewHolder.tv_action.setText(mContext.getString(R.string.replay_glyph));
            } else if (type.equals(ROSHAN_KILL)) {
                // For Roshan kills player1 holds a team code, not a slot: "2" gives the left side,
                // any other value the right.
                String attacker_name = mTimeLineList.get(position).getPlayer1();
                if (attacker_name.equals("2")) {//在左边
                    convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                } else {
                    convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                }

                initView(viewHolder, convertView);
                setView(viewHolder, type);
                viewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                viewHolder.tv_hero_name.setVisibility(android.view.View.VISIBLE);
                if (attacker_name.equals("2")) {//2 = radiant
                    viewHolder.tv_hero_name.setText(mContext.getString(R.string.replay_radiant));
                } else {
                    viewHolder.tv_hero_name.setText(mContext.getString(R.string.replay_dire));
                }
                viewHolder.tv_action.setText(mContext.getString(R.string.replay_roshan_kill));
            } else if (type.equals(AEGIS)) {
                // player1 is the slot of the hero tied to the aegis; the stolen and denied
                // variants below follow the same steps with other labels.
                String attacker_name = mTimeLineList.get(position).getPlayer1();
                if (Integer.parseInt(attacker_name) < 5) {//在左边
                    convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                } else {
                    convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                }

                initView(viewHolder, convertView);
                setView(viewHolder, type);
                viewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, mPlayerInfoList.get(Integer.parseInt(attacker_name)).getHero_info().getImg_name()), viewHolder.iv_hero_icon);
                viewHolder.tv_hero_name.setText(mPlayerInfoList.get(Integer.parseInt(attacker_name)).getHero_info().getHero_name());
                viewHolder.tv_action.setText(mContext.getString(R.string.replay_aegis));
            } else if (type.equals(AEGIS_STOLEN)) {
                String attacker_name = mTimeLineList.get(position).getPlayer1();
                if (Integer.parseInt(attacker_name) < 5) {//在左边
                    convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                } else {
                    convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                }

                initView(viewHolder, convertView);
                setView(viewHolder, type);
                viewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, mPlayerInfoList.get(Integer.parseInt(attacker_name)).getHero_info().getImg_name()), viewHolder.iv_hero_icon);
                viewHolder.tv_hero_name.setText(mPlayerInfoList.get(Integer.parseInt(attacker_name)).getHero_info().getHero_name());
                viewHolder.tv_action.setText(mContext.getString(R.string.replay_aegis_stolen));
            } else if (type.equals(DENIED_AEGIS)) {
                String attacker_name = mTimeLineList.get(position).getPlayer1();
                if (Integer.parseInt(attacker_name) < 5) {//在左边
                    convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                } else {
                    convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                }

                initView(viewHolder, convertView);
                setView(viewHolder, type);
                viewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, mPlayerInfoList.get(Integer.parseInt(attacker_name)).getHero_info().getImg_name()), viewHolder.iv_hero_icon);
                viewHolder.tv_hero_name.setText(mPlayerInfoList.get(Integer.parseInt(attacker_name)).getHero_info().getHero_name());
                viewHolder.tv_action.setText(mContext.getString(R.string.replay_aegis_denied));
            } else if (type.equals(SMOKE_OF_DECEIT)) {
                // Unlike the other item-less events, the actor here is found by attacker_name in
                // the hero JSON, not by slot.
                String attacker_name = mTimeLineList.get(position).getAttacker_name();
                if (Integer.parseInt(getHeroInfoByName(attacker_name).getPlayer_slot()) < 5) {//在左边
                    convertView = mInflater.inflate(R.layout.table_replay_action_left, viewGroup, false);
                } else {
                    convertView = mInflater.inflate(R.layout.table_replay_action_right, viewGroup, false);
                }

                initView(viewHolder, convertView);
                setView(viewHolder, type);
                viewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, getHeroInfoByName(attacker_name).getHero_info().getImg_name()), viewHolder.iv_hero_icon);
                // Only the portrait and text are filled; tv_hero_name keeps what the layout
                // provides.
                viewHolder.tv_action.setText(mContext.getString(R.string.replay_smoke));

            } else if (type.equals(TEAM_FIGHT)) {

                // The grey filter marks dead heroes in both the detailed and the short team-fight
                // layouts.
                final ColorMatrix grayMatrix = new ColorMatrix();
                grayMatrix.setSaturation(0);
                ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(grayMatrix);
                // Rows whose position maps to true in mExpandedMap show the expanded layout. Every other
                // row, including positions not in the map, shows the collapsed one.
                if (mExpandedMap.containsKey(position) && mExpandedMap.get(position)) {
                    // The detailed layout has numbered views per hero column, looked up by
                    // composed names such as iv_hero_4, ll_skill_4 and bp_damage_4 at runtime.
                    convertView = mInflater.inflate(R.layout.table_replay_team_fight_detail, viewGroup, false);
                    teamViewHolder.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                    teamViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    teamViewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                    teamViewHolder.np_gold_change_left = (NumberProgressBar) convertView.findViewById(R.id.np_gold_change_left);
                    teamViewHolder.np_exp_change_left = (NumberProgressBar) convertView.findViewById(R.id.np_exp_change_left);
                    teamViewHolder.np_damage_left = (NumberProgressBar) convertView.findViewById(R.id.np_damage_left);
                    teamViewHolder.np_gold_change_right = (NumberProgressBar) convertView.findViewById(R.id.np_gold_change_right);
                    teamViewHolder.np_exp_change_right = (NumberProgressBar) convertView.findViewById(R.id.np_exp_change_right);
                    teamViewHolder.np_damage_right = (NumberProgressBar) convertView.findViewById(R.id.np_damage_right);
                    teamViewHolder.tv_gold_change_right = (TextView) convertView.findViewById(R.id.tv_gold_change_right);
                    teamViewHolder.tv_gold_change_left = (TextView) convertView.findViewById(R.id.tv_gold_change_left);
                    teamViewHolder.tv_exp_change_left = (TextView) convertView.findViewById(R.id.tv_exp_change_left);
                    teamViewHolder.tv_exp_change_right = (TextView) convertView.findViewById(R.id.tv_exp_change_right);
                    teamViewHolder.tv_damage_left = (TextView) convertView.findViewById(R.id.tv_damage_left);
                    teamViewHolder.tv_damage_right = (TextView) convertView.findViewById(R.id.tv_damage_right);
                    // Team totals start at zero and only joined heroes add to them, so a side with
                    // nobody in the fight shows 0.
                    int gold_left = 0;
                    int gold_right = 0;
                    int exp_left = 0;
                    int exp_right = 0;
                    int damage_left = 0;
                    int damage_right = 0;
                    int max_damage = 0;
                    // Radiant heroes fill columns 4, 3, 2, 1, 0 in list order and dire heroes 5,
                    // 6, 7, 8, 9, so each side grows outward from the two middle indexes; the
                    // scheme assumes at most five joined heroes per side.
                    int radiant_index = 4;
                    int dire_index = 5;
                    // The row's value is the index of this fight in mTeamFightsInfoList.
                    for (ReplayHeroFightInfoObj obj : mTeamFightsInfoList.get(Integer.parseInt(mTimeLineList.get(position).getValue())).getHeroFightInfoList()) {
                        // Flags arrive as the strings "true" or "false"; a hero that did not join
                        // is skipped and its column stays as the layout defines it.
                        if (obj.getJoined().equals("true")) {
                            ReplayNameToSlotObj slotObj = getHeroInfoByName(obj.getHero_name());
                            int slot = Integer.parseInt(slotObj.getPlayer_slot());
                            ImageView iv_hero;
                            LinearLayout ll_skill;
                            LinearLayout ll_item;
                            ImageView iv_hero_killed_tag;
                            if (slot < 5) {//radiant
                                // getIdentifier turns a composed name such as iv_hero_4 into this
                                // package's resource id, letting one loop address numbered views.
                                iv_hero = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("iv_hero_" + radiant_index, "id", mContext.getPackageName()));
                                ll_skill = (LinearLayout) convertView.findViewById(mContext.getResources().getIdentifier("ll_skill_" + radiant_index, "id", mContext.getPackageName()));
                                ll_item = (LinearLayout) convertView.findViewById(mContext.getResources().getIdentifier("ll_item_" + radiant_index, "id", mContext.getPackageName()));
                                iv_hero_killed_tag = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("iv_hero_killed_tag_" + radiant_index, "id", mContext.getPackageName()));
                                radiant_index--;
                            } else {
                                iv_hero = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("iv_hero_" + dire_index, "id", mContext.getPackageName()));
                                ll_skill = (LinearLayout) convertView.findViewById(mContext.getResources().getIdentifier("ll_skill_" + dire_index, "id", mContext.getPackageName()));
                                ll_item = (LinearLayout) convertView.findViewById(mContext.getResources().getIdentifier("ll_item_" + dire_index, "id", mContext.getPackageName()));
                                iv_hero_killed_tag = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("iv_hero_killed_tag_" + dire_index, "id", mContext.getPackageName()));
                                dire_index++;
                            }
                            // Dead heroes get the killed tag and a grey portrait; survivors have
                            // the tag hidden.
                            if (obj.getDead().equals("true")) {
                                iv_hero_killed_tag.setVisibility(View.VISIBLE);
                                iv_hero.setColorFilter(grayColorFilter);
                            } else {
                                iv_hero_killed_tag.setVisibility(View.GONE);
                            }
                            iv_hero.setVisibility(View.VISIBLE);
                            ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, slotObj.getHero_info().getImg_name()), iv_hero);
                            // max_damage ends as the largest single-hero damage among joined
                            // heroes and becomes the shared scale for the damage bars in the
                            // second pass.
                            if (max_damage < Integer.parseInt(obj.getTotal_damage())) {
                                max_damage = Integer.parseInt(obj.getTotal_damage());
                            }
                            // Each skill use becomes a RelativeLayout cell holding the ability
                            // icon with its use count drawn over it in small white text.
                            for (ReplayUsageObj usageObj : obj.getSkillusageList()) {
                                RelativeLayout usage = new RelativeLayout(mContext);
                                RelativeLayout.LayoutParams usageParams;
                                // One params object, filling the cell and anchored bottom-right,
                                // is given to both the icon and the count text.
                                usageParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
                                android.widget.FrameLayout.LayoutParams textParams = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
                                // getDimension returns pixels, truncated to int for the cell
                                // height.
                                float skill_height = mContext.getResources().getDimension(R.dimen.team_fight_icon_height);
                                usage.setLayoutParams(new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, (int) skill_height));
                                TextView times = new TextView(mContext);
                                times.setText(usageObj.getTimes());
                                times.setTextColor(mContext.getResources().getColor(R.color.white));
                                times.setTextSize(8);
                                // This puts the use count in the icon's lower-right corner.
                                times.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                                usageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                usageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                times.setLayoutParams(usageParams);
                                ImageView new_usage = new ImageView(mContext);
                                new_usage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                new_usage.setLayoutParams(usageParams);
                                ImageUtils.displayImageDefault(mContext, ImageAssets.getAbilityImageUrl(mContext, usageObj.getName()), new_usage);
                                usage.addView(new_usage);
                                usage.addView(times);
                                ll_skill.addView(usage);
                            }
                            // Item uses are built the same way with the item height; their names
                            // pass through getItemName before the URL lookup.
                            for (ReplayUsageObj usageObj : obj.getItemusageList()) {
                                RelativeLayout usage = new RelativeLayout(mContext);
                                RelativeLayout.LayoutParams usageParams;
                                usageParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
                                android.widget.FrameLayout.LayoutParams textParams = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
                                float skill_height = mContext.getResources().getDimension(R.dimen.team_fight_item_height);
                                usage.setLayoutParams(new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, (int) skill_height));
                                TextView times = new TextView(mContext);
                                times.setText(usageObj.getTimes());
                                times.setTextColor(mContext.getResources().getColor(R.color.white));
                                times.setTextSize(8);
                                times.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                                usageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                usageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                times.setLayoutParams(usageParams);
                                ImageView new_usage = new ImageView(mContext);
                                new_usage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                new_usage.setLayoutParams(usageParams);
                                ImageUtils.displayImageDefault(mContext, ImageAssets.getItemImageUrl(mContext, getItemName(usageObj.getName())), new_usage);
                                usage.addView(new_usage);
                                usage.addView(times);
                                ll_item.addView(usage);
                            }
                            // Gold, experience and damage are summed per side from each joined
                            // hero's totals, parsed as int; the gold sums can be negative, as the
                            // step after the text display shows.
                            if (slot < 5) {
                                gold_left = gold_left + Integer.parseInt(obj.getTotal_gold());
                                exp_left = exp_left + Integer.parseInt(obj.getTotal_xp());
                                damage_left = damage_left + Integer.parseInt(obj.getTotal_damage());
                            } else {
                                gold_right = gold_right + Integer.parseInt(obj.getTotal_gold());
                                exp_right = exp_right + Integer.parseInt(obj.getTotal_xp());
                                damage_right = damage_right + Integer.parseInt(obj.getTotal_damage());
                            }
                        }
                    }
                    // A second pass is needed because max_damage is known only after the first
                    // loop ends. It walks the same list with fresh column counters, so each hero's
                    // damage bar lands in the same column as its portrait.
                    int damage_index_dire = 5;
                    int damage_index_radiant = 4;
                    for (ReplayHeroFightInfoObj obj : mTeamFightsInfoList.get(Integer.parseInt(mTimeLineList.get(position).getValue())).getHeroFightInfoList()) {

                        if (obj.getJoined().equals("true")) {
                            BarProgress bp_damage;
                            TextView tv_damage;
                            ReplayNameToSlotObj slotObj = getHeroInfoByName(obj.getHero_name());
                            int slot = Integer.parseInt(slotObj.getPlayer_slot());
                            if (slot < 5) {
                                bp_damage = (BarProgress) convertView.findViewById(mContext.getResources().getIdentifier("bp_damage_" + damage_index_radiant, "id", mContext.getPackageName()));
                                tv_damage = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_damage_" + damage_index_radiant, "id", mContext.getPackageName()));
                                damage_index_radiant--;
                            } else {
                                bp_damage = (BarProgress) convertView.findViewById(mContext.getResources().getIdentifier("bp_damage_" + damage_index_dire, "id", mContext.getPackageName()));
                                tv_damage = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_damage_" + damage_index_dire, "id", mContext.getPackageName()));
                                damage_index_dire++;
                            }
                            // Every bar uses max_damage as its maximum, so the top dealer's bar is
                            // full: damages 900, 450 and 300 give bars at 100%, 50% and about 33%.
                            bp_damage.setVisibility(View.VISIBLE);
                            bp_damage.setMax(max_damage);
                            bp_damage.setProgress(Float.parseFloat(obj.getTotal_damage()));
                            tv_damage.setText(obj.getTotal_damage());
                        }
                    }
                    // The text shows the signed sums, before the gold values are made positive
                    // below.
                    teamViewHolder.tv_gold_change_right.setText(String.valueOf(gold_right));
                    teamViewHolder.tv_gold_change_left.setText(String.valueOf(gold_left));
                    teamViewHolder.tv_exp_change_left.setText(String.valueOf(exp_left));
                    teamViewHolder.tv_exp_change_right.setText(String.valueOf(exp_right));
                    teamViewHolder.tv_damage_left.setText(String.valueOf(damage_left));
                    teamViewHolder.tv_damage_right.setText(String.valueOf(damage_right));
                    // Only the gold sums are made positive for the bars, so a side at -300 draws a
                    // 300 bar while its text still reads -300.
                    if (gold_left < 0) {
                        gold_left = gold_left * -1;
                    }
                    if (gold_right < 0) {
                        gold_right = gold_right * -1;
                    }
                    // Both bars of a pair share the larger sum as maximum so their lengths
                    // compare: left 800 and right 1200 give bars at two thirds and full.
                    if (gold_right > gold_left) {
                        teamViewHolder.np_gold_change_left.setMax(gold_right);
                        teamViewHolder.np_gold_change_right.setMax(gold_right);
                    } else {
                        teamViewHolder.np_gold_change_left.setMax(gold_left);
                        teamViewHolder.np_gold_change_right.setMax(gold_left);
                    }
                    teamViewHolder.np_gold_change_left.setProgress(gold_left);
                    teamViewHolder.np_gold_change_right.setProgress(gold_right);
                    if (exp_right > exp_left) {
                        teamViewHolder.np_exp_change_left.setMax(exp_right);
                        teamViewHolder.np_exp_change_right.setMax(exp_right);
                    } else {
                        teamViewHolder.np_exp_change_left.setMax(exp_left);
                        teamViewHolder.np_exp_change_right.setMax(exp_left);
                    }
                    teamViewHolder.np_exp_change_left.setProgress(exp_left);
                    teamViewHolder.np_exp_change_right.setProgress(exp_right);
                    if (damage_right > damage_left) {
                        teamViewHolder.np_damage_left.setMax(damage_right);
                        teamViewHolder.np_damage_right.setMax(damage_right);
                    } else {
                        teamViewHolder.np_damage_left.setMax(damage_left);
                        teamViewHolder.np_damage_right.setMax(damage_left);
                    }
                    teamViewHolder.np_damage_left.setProgress(damage_left);
                    teamViewHolder.np_damage_right.setProgress(damage_right);
                    // The fight marker is placed over the map image by setting left and top
                    // margins on two overlaid views.
                    ImageView iv_map = (ImageView) convertView.findViewById(R.id.iv_map);
                    ImageView iv_fight_range = (ImageView) convertView.findViewById(R.id.iv_fight_range);
                    ImageView iv_fight_location = (ImageView) convertView.findViewById(R.id.iv_fight_location);
                    // Location values are used as fractions of the map's size: x 0.25 on a map 400
                    // pixels wide gives a centre at 100 pixels.
                    float x = Float.parseFloat(mTeamFightsInfoList.get(Integer.parseInt(mTimeLineList.get(position).getValue())).getLocation_x());
                    float y = Float.parseFloat(mTeamFightsInfoList.get(Integer.parseInt(mTimeLineList.get(position).getValue())).getLocation_y());
                    // UNSPECIFIED specs let each image report its natural size, as the row has not
                    // been laid out yet at this point.
                    int w = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
                    int h = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
                    iv_map.measure(w, h);
                    int width = iv_map.getMeasuredWidth();
                    int height = iv_map.getMeasuredHeight();
                    iv_fight_range.measure(w, h);
                    int width_range = iv_fight_range.getMeasuredWidth();
                    int height_range = iv_fight_range.getMeasuredHeight();
                    iv_fight_location.measure(w, h);
                    int width_location = iv_fight_location.getMeasuredWidth();
                    int height_location = iv_fight_location.getMeasuredHeight();
                    // The cast relies on the range and location images sitting directly in a
                    // RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_fight_range.getLayoutParams();
                    float show_x = width * (x / (float) 1);
                    // The centre is clamped so the whole range image stays inside the map: with
                    // width 400 and a range image 80 wide, x 0.95 gives 380, clamped to 360, and x
                    // 0.05 gives 20, raised to 40.
                    if (show_x > width - width_range / 2) {
                        show_x = width - width_range / 2;
                    }
                    if (show_x < width_range / 2) {
                        show_x = width_range / 2;
                    }
                    // The vertical centre is clamped the same way using the heights.
                    float show_y = height * (y / (float) 1);
                    if (show_y > height - height_range / 2) {
                        show_y = height - height_range / 2;
                    }
                    if (show_y < height_range / 2) {
                        show_y = height_range / 2;
                    }
                    // The margins put the range image's corner half its size above and left of the
                    // centre, so its centre sits on the point; the 360 centre above gives a left
                    // margin of 320.
                    layoutParams.setMargins((int) (show_x - width_range / 2), (int) (show_y - height_range / 2), 0, 0);
                    iv_fight_range.setLayoutParams(layoutParams);
                    RelativeLayout.LayoutParams layoutParamsLocation = (RelativeLayout.LayoutParams) iv_fight_location.getLayoutParams();
                    // The location marker is centred on the same clamped point using its own size
                    // and is not clamped separately.
                    layoutParamsLocation.setMargins((int) (show_x - width_location / 2), (int) (show_y - height_location / 2), 0, 0);
                    iv_fight_location.setLayoutParams(layoutParamsLocation);

                    // Clicking the title of an open fight stores false and redraws, so getView
                    // rebuilds this row with the short layout.
                    teamViewHolder.rl_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mExpandedMap.put(position, false);
                            MatchReplayListAdapter.this.notifyDataSetChanged();
                        }
                    });
                } else {
                    // The short layout shows only the title, time and portraits of joined heroes,
                    // using the same column scheme as the detailed one.
                    convertView = mInflater.inflate(R.layout.table_replay_team_fight, viewGroup, false);
                    teamViewHolder.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                    teamViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    teamViewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                    int dire_index = 5;
                    int radiant_index = 4;
                    // Only portraits and death marks are set here; no skill, item or damage data
                    // is read.
                    for (ReplayHeroFightInfoObj obj : mTeamFightsInfoList.get(Integer.parseInt(mTimeLineList.get(position).getValue())).getHeroFightInfoList()) {
                        if (obj.getJoined().equals("true")) {
                            ReplayNameToSlotObj slotObj = getHeroInfoByName(obj.getHero_name());
                            int slot = Integer.parseInt(slotObj.getPlayer_slot());
                            ImageView iv_hero;
                            ImageView iv_hero_killed_tag;
                            if (slot < 5) {//radiant
                                iv_hero = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("iv_hero_" + radiant_index, "id", mContext.getPackageName()));
                                iv_hero_killed_tag = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("iv_hero_killed_tag_" + radiant_index, "id", mContext.getPackageName()));
                                radiant_index--;
                            } else {
                                iv_hero = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("iv_hero_" + dire_index, "id", mContext.getPackageName()));
                                iv_hero_killed_tag = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("iv_hero_killed_tag_" + dire_index, "id", mContext.getPackageName()));
                                dire_index++;
                            }
                            if (obj.getDead().equals("true")) {
                                iv_hero.setColorFilter(grayColorFilter);
                                iv_hero_killed_tag.setVisibility(View.VISIBLE);
                            } else {
                                iv_hero_killed_tag.setVisibility(View.GONE);
                            }
                            iv_hero.setVisibility(View.VISIBLE);
                            ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, slotObj.getHero_info().getImg_name()), iv_hero);
                        }
                    }
                    teamViewHolder.rl_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking the title of a collapsed row expands it. Because position
                            // is captured when the view is built, refreshList clears mExpandedMap so stale
                            // positions do not stay expanded.
                            mExpandedMap.put(position, true);
                            MatchReplayListAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            } else if (type.equals(SUMMARY_TEN_MINS)) {
                // As with team fights, the expanded summary is shown only when mExpandedMap holds true for
                // this position.
                if (mExpandedMap.containsKey(position) && mExpandedMap.get(position)) {
                    //summary detail
                    ReplaySummaryObj obj = mSummaryInfoList.get(Integer.parseInt(mTimeLineList.get(position).getValue()));
                    // The detailed layout shows team totals, per-player stat lines and items for
                    // the summary indexed by this row's value.
                    convertView = mInflater.inflate(R.layout.table_replay_summary_detail, viewGroup, false);
                    summaryViewHolder.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                    summaryViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    summaryViewHolder.tv_score_left = (TextView) convertView.findViewById(R.id.tv_score_left);
                    summaryViewHolder.tv_score_right = (TextView) convertView.findViewById(R.id.tv_score_right);
                    summaryViewHolder.np_gold_left = (NumberProgressBar) convertView.findViewById(R.id.np_gold_left);
                    summaryViewHolder.np_gold_right = (NumberProgressBar) convertView.findViewById(R.id.np_gold_right);
                    summaryViewHolder.np_exp_right = (NumberProgressBar) convertView.findViewById(R.id.np_exp_right);
                    summaryViewHolder.np_exp_left = (NumberProgressBar) convertView.findViewById(R.id.np_exp_left);
                    summaryViewHolder.tv_gold_right = (TextView) convertView.findViewById(R.id.tv_gold_right);
                    summaryViewHolder.tv_gold_left = (TextView) convertView.findViewById(R.id.tv_gold_left);
                    summaryViewHolder.tv_exp_left = (TextView) convertView.findViewById(R.id.tv_exp_left);
                    summaryViewHolder.tv_exp_right = (TextView) convertView.findViewById(R.id.tv_exp_right);
                    // Totals are shown as received, then parsed to int for the bars, so a
                    // non-numeric total throws NumberFormatException.
                    summaryViewHolder.tv_gold_right.setText(obj.getTotal_gold_dire());
                    summaryViewHolder.tv_gold_left.setText(obj.getTotal_gold_radiant());
                    summaryViewHolder.tv_exp_left.setText(obj.getTotal_xp_radiant());
                    summaryViewHolder.tv_exp_right.setText(obj.getTotal_xp_dire());
                    int l_gold = Integer.parseInt(obj.getTotal_gold_radiant());
                    int r_gold = Integer.parseInt(obj.getTotal_gold_dire());
                    int l_xp = Integer.parseInt(obj.getTotal_xp_radiant());
                    int r_xp = Integer.parseInt(obj.getTotal_xp_dire());
                    // As for fights, both bars of a pair get the larger value as maximum; on a tie
                    // the right value is used, which equals the left.
                    if (l_gold > r_gold) {
                        summaryViewHolder.np_gold_left.setMax(l_gold);
                        summaryViewHolder.np_gold_right.setMax(l_gold);
                    } else {
                        summaryViewHolder.np_gold_left.setMax(r_gold);
                        summaryViewHolder.np_gold_right.setMax(r_gold);
                    }
                    summaryViewHolder.np_gold_left.setProgress(l_gold);
                    summaryViewHolder.np_gold_right.setProgress(r_gold);

                    if (l_xp > r_xp) {
                        summaryViewHolder.np_exp_left.setMax(l_xp);
                        summaryViewHolder.np_exp_right.setMax(l_xp);
                    } else {
                        summaryViewHolder.np_exp_left.setMax(r_xp);
                        summaryViewHolder.np_exp_right.setMax(r_xp);
                    }
                    summaryViewHolder.np_exp_left.setProgress(l_xp);
                    summaryViewHolder.np_exp_right.setProgress(r_xp);
                    summaryViewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                    summaryViewHolder.tv_score_left.setText(obj.getTotal_kill_radiant());
                    summaryViewHolder.tv_score_right.setText(obj.getTotal_kill_dire());
                    // Collapses this summary on title click by storing false and redrawing.
                    summaryViewHolder.rl_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mExpandedMap.put(position, false);
                            MatchReplayListAdapter.this.notifyDataSetChanged();
                        }
                    });
                    // Unlike fights, players are placed by their own player_slot string, so slot 3
                    // fills iv_hero_3, tv_exp_3 and the other views numbered 3.
                    for (ReplaySummaryPlayerInfoObj infoObj : obj.getPlayersinfoList()) {
                        String index = infoObj.getPlayer_slot();
                        ImageView hero_img = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("iv_hero_" + index, "id", mContext.getPackageName()));
                        TextView exp = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_exp_" + index, "id", mContext.getPackageName()));
                        TextView gold = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_gold_" + index, "id", mContext.getPackageName()));
                        TextView kill = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_kill_" + index, "id", mContext.getPackageName()));
                        TextView death = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_death_" + index, "id", mContext.getPackageName()));
                        TextView assist = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_assist_" + index, "id", mContext.getPackageName()));
                        ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext, getHeroInfoByName(infoObj.getHero_name()).getHero_info().getImg_name()), hero_img);
                        exp.setText(infoObj.getXp_per_min());
                        // Each highlight flag is compared with the string "true"; a flagged stat
                        // turns white, the others keep the layout colour.
                        if (infoObj.getHigh_light_xp().equals("true")) {
                            exp.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                        gold.setText(infoObj.getGold_per_min());
                        if (infoObj.getHigh_light_gold().equals("true")) {
                            gold.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                        kill.setText(infoObj.getKill());
                        if (infoObj.getHigh_light_kill().equals("true")) {
                            kill.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                        death.setText(infoObj.getDeath());
                        if (infoObj.getHigh_light_death().equals("true")) {
                            death.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                        assist.setText(infoObj.getAssist());
                        if (infoObj.getHigh_light_assist().equals("true")) {
                            assist.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                        LinearLayout ll_item = (LinearLayout) convertView.findViewById(mContext.getResources().getIdentifier("ll_item_" + index, "id", mContext.getPackageName()));
                        // Each listed item becomes an ImageView of the item height with its own
                        // params; the 5 in setMargins is in raw pixels.
                        for (String item : infoObj.getItemslist()) {
                            float item_height = mContext.getResources().getDimension(R.dimen.team_fight_item_height);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) item_height);
                            layoutParams.setMargins(0, 0, 0, 5);
                            ImageView iv_item = new ImageView(mContext);
                            iv_item.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            iv_item.setLayoutParams(layoutParams);
                            ImageUtils.displayImageDefault(mContext, ImageAssets.getItemImageUrl(mContext, getItemName(item)), iv_item);
                            ll_item.addView(iv_item);
                        }
                    }
                } else {
                    //summary
                    ReplaySummaryObj obj = mSummaryInfoList.get(Integer.parseInt(mTimeLineList.get(position).getValue()));
                    // The short summary shows only the time and the two kill scores.
                    convertView = mInflater.inflate(R.layout.table_replay_summary, viewGroup, false);
                    summaryViewHolder.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                    summaryViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    summaryViewHolder.tv_score_left = (TextView) convertView.findViewById(R.id.tv_score_left);
                    summaryViewHolder.tv_score_right = (TextView) convertView.findViewById(R.id.tv_score_right);
                    summaryViewHolder.tv_time.setText(AppUtils.formatTime(mTimeLineList.get(position).getTime()));
                    summaryViewHolder.tv_score_left.setText(obj.getTotal_kill_radiant());
                    summaryViewHolder.tv_score_right.setText(obj.getTotal_kill_dire());
                    // Expands this summary on title click; the next getView for the position takes
                    // the detailed branch.
                    summaryViewHolder.rl_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mExpandedMap.put(position, true);
                            MatchReplayListAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            } else {
                // unknown event types get an empty, untagged view
                return convertView;
            }
            // Each matched type tags the row with viewHolder, which is filled only for the simple
            // event rows; getView itself never reads the tag, since it does not reuse convertView.
            convertView.setTag(viewHolder);
        }
        // An empty or null type skips every branch and returns the placeholder without a tag.
        return convertView;
    }

    /**
     * Drops the first five characters of a name, so "item_blink" becomes "blink". A shorter name
     * throws StringIndexOutOfBoundsException and null throws NullPointerException.
     */
    private String getItemName(String name) {
        return name.substring(5);
    }

    /**
     * Finds every view of the simple event layouts, stores them in the holder and returns the same
     * holder. Any id the inflated layout lacks leaves that field null.
     */
    private ViewHolder initView(ViewHolder viewHolder, View convertView) {

        viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        viewHolder.iv_hero_icon = (ImageView) convertView.findViewById(R.id.iv_hero_icon);
        viewHolder.tv_hero_name = (TextView) convertView.findViewById(R.id.tv_hero_name);
        viewHolder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
        viewHolder.iv_item_icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
        viewHolder.iv_hero_icon2 = (ImageView) convertView.findViewById(R.id.iv_hero_icon2);
        viewHolder.tv_hero_name2 = (TextView) convertView.findViewById(R.id.tv_hero_name2);
        viewHolder.ll_assists = (LinearLayout) convertView.findViewById(R.id.ll_assists);
        viewHolder.iv_assists_icon = (ImageView) convertView.findViewById(R.id.iv_assists_icon);
        viewHolder.tv_assists = (TextView) convertView.findViewById(R.id.tv_assists);
        viewHolder.rl_hero_icon2 = (RelativeLayout) convertView.findViewById(R.id.rl_hero_icon2);
        viewHolder.rl_hero_icon = (RelativeLayout) convertView.findViewById(R.id.rl_hero_icon);
        viewHolder.hero_line2 = convertView.findViewById(R.id.hero_line2);
        viewHolder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);
        viewHolder.iv_hero_killed_tag = (ImageView) convertView.findViewById(R.id.iv_hero_killed_tag);
        return viewHolder;
    }

    /**
     * Sets per-type default visibility after initView. Types without a case keep the layout's
     * defaults, and getView may override these afterwards, as the suicide and deny cases do.
     */
    public void setView(ViewHolder viewHolder, String type) {
        // A String switch compares with equals; getView calls it only with a non-empty type, since
        // a null type would throw here.
        switch (type) {
            case PURCHASE:
                viewHolder.iv_item_icon.setVisibility(View.VISIBLE);
                viewHolder.tv_action.setVisibility(View.GONE);
                viewHolder.iv_action.setVisibility(View.VISIBLE);
                break;
            case FIRST_BLOOD:
                viewHolder.tv_hero_name.setVisibility(View.VISIBLE);//radiant&dire
                viewHolder.rl_hero_icon.setVisibility(View.GONE);
                break;
            case RUNE_PICKUP:
            case RUNE_BOTTLE:
                viewHolder.iv_hero_killed_tag.setVisibility(View.GONE);
                viewHolder.rl_hero_icon2.setVisibility(View.VISIBLE);//rune
                break;
            case ROSHAN_KILL://radiant&dire
                viewHolder.rl_hero_icon.setVisibility(View.GONE);
                break;
            case DEATH://death
                viewHolder.rl_hero_icon2.setVisibility(View.VISIBLE);
                viewHolder.ll_assists.setVisibility(View.VISIBLE);
                viewHolder.iv_action.setVisibility(View.VISIBLE);
                viewHolder.tv_action.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns the hero entry for a unit name, parsed from mHeroinfostr with fastjson on every
     * call. Before any hero JSON is stored it returns a new, empty object, and callers then parse
     * its slot with no further check.
     */
    public ReplayNameToSlotObj getHeroInfoByName(String name) {
        ReplayNameToSlotObj heroobj = new ReplayNameToSlotObj();
        if (!TextUtils.isEmpty(mHeroinfostr)) {
            String content = AppUtils.getJsonValue(mHeroinfostr, name);
            heroobj = JSON.parseObject(content, ReplayNameToSlotObj.class);
        }
        return heroobj;
    }


    /**
     * Neither response callback uses its arguments.
     */
    @Override
    public void onSuccess(String url, int statusCode, String content) {

    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
    }

    /**
     * Holder for the views of the left and right simple event layouts, filled by initView and
     * adjusted by setView.
     */
    class ViewHolder {
        TextView tv_time;
        ImageView iv_hero_icon;
        TextView tv_hero_name;
        TextView tv_action;
        ImageView iv_item_icon;
        ImageView iv_hero_icon2;
        TextView tv_hero_name2;
        LinearLayout ll_assists;
        ImageView iv_assists_icon;
        TextView tv_assists;
        RelativeLayout rl_hero_icon2;
        View hero_line2;
        RelativeLayout rl_hero_icon;
        ImageView iv_action;
        ImageView iv_hero_killed_tag;
    }

    /**
     * Holder for the team-fight layouts; the short layout fills only the title and time, the
     * detailed one also the totals and bars.
     */
    class TeamViewHolder {
        RelativeLayout rl_title;
        TextView tv_time;
        NumberProgressBar np_gold_change_right;
        NumberProgressBar np_exp_change_right;
        NumberProgressBar np_gold_change_left;
        NumberProgressBar np_exp_change_left;
        NumberProgressBar np_damage_left;
        NumberProgressBar np_damage_right;
        TextView tv_gold_change_left;
        TextView tv_gold_change_right;
        TextView tv_exp_change_left;
        TextView tv_exp_change_right;
        TextView tv_damage_left;
        TextView tv_damage_right;
    }

    /**
     * Holder for the summary layouts; the short one uses only the title, time and scores.
     */
    class SummaryViewHolder {
        RelativeLayout rl_title;
        TextView tv_time;
        TextView tv_score_left;
        TextView tv_score_right;
        NumberProgressBar np_gold_left;
        NumberProgressBar np_gold_right;
        NumberProgressBar np_exp_left;
        NumberProgressBar np_exp_right;
        TextView tv_gold_right;
        TextView tv_gold_left;
        TextView tv_exp_left;
        TextView tv_exp_right;
    }
}
