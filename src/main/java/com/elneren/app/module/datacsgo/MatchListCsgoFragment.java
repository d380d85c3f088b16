/*
 * Shows a pull-to-refresh list of matches fetched page by page from a match-list endpoint, with a
 * floating refresh button that slides off screen while the user scrolls down. getMatchList builds
 * the request from mDirection and mOffset; onSuccess hands the body to UpdateDataTask, which
 * parses it off the main thread into mMatchListFromWeb, and onGetMatchListCompleted merges that
 * into mMatchList, the adapter's backing list. A NOW request with offset 0 replaces the list and
 * jumps to the first live or upcoming match, while each later pull fetches an older PRE page,
 * prepends it and keeps the former top row in view. Binding colours each row by match state and
 * score and fills five round-score slots.
 */
package com.elneren.app.module.datacsgo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.datacsgo.bean.MatchInListCsgoObj;
import com.elneren.app.module.datacsgo.bean.ScoreRoundCsgoObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MatchListCsgoFragment extends BaseFragment {

  private final static String NOW = "now";
  private final static String PRE = "pre";
  private final static String FINISHED = "Finished";
  private final static String STARTED = "Started";
  private final static String UP_COMING = "up_coming";
  private final static String WAITING = "Waiting";
  private final static String CANCELED = "Canceled";
  private final static String FORFEIT = "Forfeit";
  private final static int LIMIT = 30;
  /**
   * Latest parsed page, written by UpdateDataTask in the background and read by
   * onGetMatchListCompleted on the main thread; null when the response was not ok.
   */
  private List<MatchInListCsgoObj> mMatchListFromWeb = new ArrayList<MatchInListCsgoObj>();
  /**
   * Backing list handed to the adapter; it is mutated in place and followed by
   * notifyDataSetChanged, so it must never be replaced by a new list object.
   */
  private List<MatchInListCsgoObj> mMatchList = new ArrayList<MatchInListCsgoObj>();
  private CommonAdapter<MatchInListCsgoObj> mMatchListAdapter;
  /**
   * Either NOW or PRE; together with mOffset it decides both the query string and how
   * onGetMatchListCompleted merges the page.
   */
  private String mDirection = NOW;
  /**
   * Paging offset sent with PRE requests; it grows by LIMIT on each successive pull, so pages
   * start at offsets 0, 30, 60.
   */
  private int mOffset;
  /**
   * even_time of the row that was at the top before the last merge, used as an anchor so a
   * prepended page does not shift the rows the user was reading.
   */
  private String mLastTopPosition;
  private Interpolator mCollapseInterpolator = new DecelerateInterpolator();
  private int mTouchSlop;
  /**
   * Tracks the button's slide state so repeated scroll callbacks start at most one animation per
   * direction change.
   */
  private boolean mRefreshButtonVisible = true;
  /**
   * Set by the refresh button so the next onRefresh reloads the current page instead of fetching
   * an older one.
   */
  private boolean mFireRefresh;
  private RefreshMenuBroadcastReceiver mRefreshMenuBroadcastReceiver = new RefreshMenuBroadcastReceiver();
  /**
   * Holds the most recent request URL; onSuccess and onFailure compare incoming URLs against it.
   */
  private String getMatchListURL;
  private PullToRefreshListView lv_main;
  private ImageView iv_refresh_button;


  /**
   * The arguments bundle is empty; the fragment takes no parameters.
   */
  public static MatchListCsgoFragment newInstance() {
    MatchListCsgoFragment fragment = new MatchListCsgoFragment();
    Bundle bundle = new Bundle();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void installViews(View view) {
    setContentView(R.layout.fragment_match_list_csgo);
    mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    // Inside the standalone match-list activity the bar shows a title; in any other host it shows
    // the user and app icons instead.
    if (getActivity() instanceof MatchListCsgoActivity) {
      mTitleBar.setTitle(getFragmentString(R.string.data_live));
    } else {
      mTitleBar.showUsericon();
      mTitleBar.showMaxIcon();
    }
    lv_main = (PullToRefreshListView) view.findViewById(R.id.lv_main);
    iv_refresh_button = (ImageView) view.findViewById(R.id.iv_refresh_button);
    // Rows are bound from mMatchList, so every change to that list needs notifyDataSetChanged to
    // appear.
    mMatchListAdapter = new CommonAdapter<MatchInListCsgoObj>(mContext, mMatchList, R.layout.item_realtime_score_csgo) {
      @Override
      public void onBindViewHolder(CommonViewHolder holder, MatchInListCsgoObj item) {
        View rlGroup = holder.getView(R.id.rl_group);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tv_league_name = (TextView) holder.getView(R.id.tv_league_name);
        View vg_team1 = holder.getView(R.id.vg_team1);
        View vg_team2 = holder.getView(R.id.vg_team2);
        String bo = "";
        String league_name = item.getLeague_name();
        // The best-of label is appended only when bo is non-empty, e.g. a league name plus " - "
        // and the name returned for that value.
        if (!ValidationUtil.isEmpty(item.getBo())) {
          bo = AppUtils.getBoName(item.getBo());
          league_name = league_name + " - " + bo;
        }
        tv_league_name.setText(league_name);
        // The four state branches set every colour and typeface explicitly because row views are
        // recycled and would otherwise keep another match's styling.
        if (FINISHED.equalsIgnoreCase(item.getState())) {
          rlGroup.setBackgroundColor(mContext.getResources().getColor(R.color.tile_bg_color));
          vg_team1.setBackgroundColor(mContext.getResources().getColor(R.color.white));
          vg_team2.setBackgroundColor(mContext.getResources().getColor(R.color.white));
          tvTime.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
          tv_league_name.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
          tvTime.setTypeface(Typeface.DEFAULT);
          // even_time is parsed as seconds and multiplied by 1000L so the product is computed as a
          // long before it becomes Date milliseconds.
          Date date = new Date(AppUtils.parseTimestamp(item.getEven_time()) * 1000L);
          SimpleDateFormat dateF1 = new SimpleDateFormat("MM-dd", Locale.getDefault());
          String dateStr1 = dateF1.format(date) + "   ";
          tvTime.setText(dateStr1 + getFragmentString(R.string.already_over));
        } else if (STARTED.equalsIgnoreCase(item.getState())) {
          rlGroup.setBackgroundColor(mContext.getResources().getColor(R.color.radiantColor));
          vg_team1.setBackgroundColor(mContext.getResources().getColor(R.color.radiantColor_child));
          vg_team2.setBackgroundColor(mContext.getResources().getColor(R.color.radiantColor_child));
          tvTime.setTextColor(mContext.getResources().getColor(R.color.white));
          tv_league_name.setTextColor(mContext.getResources().getColor(R.color.white));
          tvTime.setTypeface(Typeface.DEFAULT);
          tvTime.setText("● " + getFragmentString(R.string.live_en));
        } else if (UP_COMING.equalsIgnoreCase(item.getState())) {
          rlGroup.setBackgroundColor(mContext.getResources().getColor(R.color.tile_bg_color));
          vg_team1.setBackgroundColor(mContext.getResources().getColor(R.color.white));
          vg_team2.setBackgroundColor(mContext.getResources().getColor(R.color.white));
          tvTime.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
          tv_league_name.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
          tvTime.setTypeface(Typeface.DEFAULT_BOLD);
          Date date = new Date(AppUtils.parseTimestamp(item.getEven_time()) * 1000L);
          SimpleDateFormat dateF1 = new SimpleDateFormat("MM-dd", Locale.getDefault());
          String dateStr1 = dateF1.format(date) + "   ";
          SimpleDateFormat df2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
          tvTime.setText(dateStr1 + df2.format(date));
        } else {
          rlGroup.setBackgroundColor(mContext.getResources().getColor(R.color.tile_bg_color));
          vg_team1.setBackgroundColor(mContext.getResources().getColor(R.color.white));
          vg_team2.setBackgroundColor(mContext.getResources().getColor(R.color.white));
          tvTime.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
          tv_league_name.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
          tvTime.setTypeface(Typeface.DEFAULT);
          Date date = new Date(AppUtils.parseTimestamp(item.getEven_time()) * 1000L);
          SimpleDateFormat dateF1 = new SimpleDateFormat("MM-dd", Locale.getDefault());
          String dateStr1 = dateF1.format(date) + "   ";
          tvTime.setText(dateStr1 + getDescription(item.getState()));
        }
        ImageView iv_league_img = (ImageView) holder.getView(R.id.iv_league_img);
        ImageUtils.displayImageDefault(mContext, item.getLeague_img(), iv_league_img);
        ImageView iv_team1_img = (ImageView) holder.getView(R.id.iv_team1_img);
        ImageUtils.displayImageFade(mContext, item.getTeam1_img(), iv_team1_img, R.drawable.team_default);
        ImageView iv_team2_img = (ImageView) holder.getView(R.id.iv_team2_img);
        ImageUtils.displayImageFade(mContext, item.getTeam2_img(), iv_team2_img, R.drawable.team_default);
        holder.setText(R.id.tv_team1_name, item.getTeam1_name());
        holder.setText(R.id.tv_team2_name, item.getTeam2_name());

        ImageView iv_team1_t_ct = (ImageView) holder.getView(R.id.iv_team1_t_ct);
        ImageView iv_team2_t_ct = (ImageView) holder.getView(R.id.iv_team2_t_ct);
        // Only a case-insensitive "ct" puts team 1 on the CT side; any other value, including
        // null, gives team 1 the T icon and team 2 the CT icon.
        if ("ct".equalsIgnoreCase(item.getTeam1_t_ct())) {
          iv_team1_t_ct.setImageResource(R.drawable.ic_ct_csgo);
          iv_team2_t_ct.setImageResource(R.drawable.ic_t_csgo);
        } else {
          iv_team1_t_ct.setImageResource(R.drawable.ic_t_csgo);
          iv_team2_t_ct.setImageResource(R.drawable.ic_ct_csgo);
        }

        TextView tv_team1_score = (TextView) holder.getView(R.id.tv_team1_score);
        TextView tv_team2_score = (TextView) holder.getView(R.id.tv_team2_score);
        tv_team1_score.setText(item.getTeam1_score());
        tv_team2_score.setText(item.getTeam2_score());

        // The higher score is drawn in radiantColor and the lower in direColor, e.g. 2 vs 1
        // colours team 1 radiant; equal scores both use the secondary text colour.
        if (AppUtils.parseScore(item.getTeam1_score()) > AppUtils.parseScore(item.getTeam2_score())) {
          tv_team1_score.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
          tv_team2_score.setTextColor(mContext.getResources().getColor(R.color.direColor));
        } else if (AppUtils.parseScore(item.getTeam1_score()) < AppUtils.parseScore(item.getTeam2_score())) {
          tv_team1_score.setTextColor(mContext.getResources().getColor(R.color.direColor));
          tv_team2_score.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
        } else {
          tv_team1_score.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
          tv_team2_score.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        }

        {
          // A null round list becomes empty so the loop below still runs and blanks all five
          // slots.
          ArrayList<ScoreRoundCsgoObj> list = item.getScore_roundList() != null
              ? item.getScore_roundList() : new ArrayList<ScoreRoundCsgoObj>();
          TextView tv_team1_score_round = null;
          TextView tv_team2_score_round = null;
          // Exactly five slots exist in the row layout; rounds beyond the fifth are not shown, and
          // slots past the list's size are cleared because a recycled row may still hold old
          // values.
          for (int i = 0; i < 5; ++i) {
            if (i == 0) {
              tv_team1_score_round = (TextView) holder.getView(R.id.tv_team1_score_round_0);
              tv_team2_score_round = (TextView) holder.getView(R.id.tv_team2_score_round_0);
            } else if (i == 1) {
              tv_team1_score_round = (TextView) holder.getView(R.id.tv_team1_score_round_1);
              tv_team2_score_round = (TextView) holder.getView(R.id.tv_team2_score_round_1);
            } else if (i == 2) {
              tv_team1_score_round = (TextView) holder.getView(R.id.tv_team1_score_round_2);
              tv_team2_score_round = (TextView) holder.getView(R.id.tv_team2_score_round_2);
            } else if (i == 3) {
              tv_team1_score_round = (TextView) holder.getView(R.id.tv_team1_score_round_3);
              tv_team2_score_round = (TextView) holder.getView(R.id.tv_team2_score_round_3);
            } else if (i == 4) {
              tv_team1_score_round = (TextView) holder.getView(R.id.tv_team1_score_round_4);
              tv_team2_score_round = (TextView) holder.getView(R.id.tv_team2_score_round_4);
            }
            if (i < list.size()) {
              ScoreRoundCsgoObj scoreRoundCsgoObj = list.get(i);
              tv_team1_score_round.setText(scoreRoundCsgoObj.getTeam1_score());
              tv_team2_score_round.setText(scoreRoundCsgoObj.getTeam2_score());
            } else {
              tv_team1_score_round.setText("");
              tv_team2_score_round.setText("");
            }
          }
        }
      }
    };
    lv_main.getRefreshableView().setAdapter(mMatchListAdapter);
    lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ListView> prfView) {
        // A button-triggered refresh reloads from the start: direction NOW, offset 0, and the flag
        // is cleared so a later manual pull pages backwards again.
        if (mFireRefresh) {
          mDirection = NOW;
          mOffset = 0;
          mFireRefresh = false;
        } else {
          // The first pull after a NOW load asks for PRE at offset 0; each further pull advances
          // by LIMIT, e.g. 0, then 30, then 60.
          if (NOW.equals(mDirection)) {
            mOffset = 0;
          } else {
            mOffset += LIMIT;
          }
          mDirection = PRE;
        }
        getMatchList();
      }
    });
    // Elevation only exists from Lollipop on; older versions draw the button flat.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      iv_refresh_button.setElevation(10);
    }
    // The first load runs as soon as views are installed, behind the loading view.
    showLoadingView();
    getMatchList();
  }

  @Override
  public void registerEvents() {
    lv_main.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
      private int mPreviousFirstVisibleItem;
      private int mLastScrollY;

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no rows there is no top child to measure, so the button is left as it is.
        if (totalItemCount == 0) {
          return;
        }
        // While the same row stays first, direction is read from that row's top offset; a drop
        // larger than the touch slop means content moved up, i.e. the user scrolled down, so the
        // button hides.
        if (firstVisibleItem == mPreviousFirstVisibleItem) {
          int newScrollY = getTopItemScrollY();
          if (Math.abs(mLastScrollY - newScrollY) > mTouchSlop) {
            if (mLastScrollY > newScrollY) {
              animateFloatingActionButtonOut(iv_refresh_button);
            } else {
              animateFloatingActionButtonIn(iv_refresh_button);
            }
          }
          // The baseline is updated on every callback, so slow scrolls that never exceed the slop
          // between two callbacks do not toggle the button.
          mLastScrollY = newScrollY;
        } else {
          // When the first visible row changes, a higher index means scrolling down and hides the
          // button; the offset baseline is reset for the new top row.
          if (firstVisibleItem > mPreviousFirstVisibleItem) {
            animateFloatingActionButtonOut(iv_refresh_button);
          } else {
            animateFloatingActionButtonIn(iv_refresh_button);
          }
          mLastScrollY = getTopItemScrollY();
          mPreviousFirstVisibleItem = firstVisibleItem;
        }
      }

      private int getTopItemScrollY() {
        // Returns the top edge of the first attached child, 0 when no child is laid out.
        int topItemScrollY = 0;
        if (lv_main.getRefreshableView() != null && lv_main.getRefreshableView().getChildAt(0) != null) {
          View topChild = lv_main.getRefreshableView().getChildAt(0);
          topItemScrollY = topChild.getTop();
        }
        return topItemScrollY;
      }
    });
    lv_main.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      }
    });
    iv_refresh_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The flag must be set before setRefreshing, because setRefreshing triggers onRefresh,
        // which reads and clears it.
        mFireRefresh = true;
        lv_main.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_main.setRefreshing();
      }
    });
  }

  /**
   * Reloads from the start without the pull animation; skipped when the fragment is detached or
   * installViews has not yet created the list.
   */
  public void performRefresh() {
    if (isAdded() && lv_main != null) {
      mDirection = NOW;
      mOffset = 0;
      mFireRefresh = false;
      getMatchList();
    }
  }

  /**
   * Slides the button back from 73 dp to the right over 300 ms; it does nothing if the button is
   * already marked visible.
   */
  private void animateFloatingActionButtonIn(View view) {
    if (!mRefreshButtonVisible) {
      mRefreshButtonVisible = true;
      ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", AppUtils.dpToPx(mContext, 73f) + 0, 0);
      animator.setInterpolator(mCollapseInterpolator);
      animator.setDuration(300).start();
    }
  }

  /**
   * Mirror of the slide-in: moves the button 73 dp to the right, out of view, and marks it hidden.
   */
  private void animateFloatingActionButtonOut(View view) {
    if (mRefreshButtonVisible) {
      mRefreshButtonVisible = false;
      ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, AppUtils.dpToPx(mContext, 73f) + 0);
      animator.setInterpolator(mCollapseInterpolator);
      animator.setDuration(300).start();
    }
  }

  /**
   * The URL is stored in a field before the request so responses can later be matched against it.
   */
  private void getMatchList() {
    getMatchListURL = "http://api.example/api/csgo/league/match_list/v2/?"
        + "&direction=" + mDirection
        + "&offset=" + mOffset
        + "&limit=" + LIMIT;
    ApiRequestClient.get(mContext, getMatchListURL, null, btrh);
  }

  private void onGetMatchListCompleted() {
    // The spinner and loading view are cleared even when parsing produced null, so the user is
    // never left waiting.
    showNormalView();
    lv_main.onRefreshComplete();
    iv_refresh_button.setVisibility(View.VISIBLE);
    if (mMatchListFromWeb != null) {
      // Only a NOW load from offset 0 replaces the list; all other pages are merged into what is
      // already shown.
      if (NOW.equals(mDirection) && mOffset == 0) {
        mMatchList.clear();
      }
      if (PRE.equals(mDirection)) {
        // Inserting each item at index 0 reverses the page, e.g. a page [a, b, c] becomes [c, b,
        // a, ...old rows].
        for (MatchInListCsgoObj matchObj : mMatchListFromWeb) {
          mMatchList.add(0, matchObj);
        }
      } else {
        mMatchList.addAll(mMatchListFromWeb);
      }
      mMatchListAdapter.notifyDataSetChanged();
      // After a NOW load the list jumps to the first live or upcoming match; after a PRE load it
      // jumps to the row that was on top before, so newly prepended rows sit above the viewport.
      if (NOW.equals(mDirection)) {
        lv_main.getRefreshableView().setSelection(getTodayPosition());
      } else if (PRE.equals(mDirection)) {
        lv_main.getRefreshableView().setSelection(getTopPosition(mLastTopPosition));
      }
      // The anchor is taken after merging, so the next PRE page restores to the row that is now
      // first.
      if (mMatchList.size() > 0) {
        mLastTopPosition = mMatchList.get(0).getEven_time();
      }
      // An empty first page switches to PRE at offset 0 and fetches once more, so older matches
      // fill the screen; the next PRE response cannot re-enter this branch because its direction
      // is PRE.
      if (NOW.equals(mDirection) && mOffset == 0 && mMatchListFromWeb.isEmpty()) {
        if (NOW.equals(mDirection)) {
          mOffset = 0;
        } else {
          mOffset += LIMIT;
        }
        mDirection = PRE;
        getMatchList();
      }
    }
  }

  /**
   * Scans from the end so the lowest index with a Started or up_coming state wins, e.g. states
   * [Finished, Finished, Started, up_coming] give 2; with none it returns size, one past the last
   * row.
   */
  private int getTodayPosition() {
    int position = mMatchList.size();
    for (int i = mMatchList.size() - 1; i >= 0; i--) {
      MatchInListCsgoObj mObj = mMatchList.get(i);
      if (STARTED.equalsIgnoreCase(mObj.getState()) || UP_COMING.equalsIgnoreCase(mObj.getState())) {
        position = i;
      }
    }
    return position;
  }

  /**
   * Returns the lowest index whose even_time equals the anchor, or 0 when none matches or the
   * anchor is null.
   */
  private int getTopPosition(String toppositiontime) {
    int position = 0;
    for (int i = mMatchList.size() - 1; i >= 0; i--) {
      MatchInListCsgoObj mObj = mMatchList.get(i);
      if (mObj.getEven_time() != null && mObj.getEven_time().equals(toppositiontime)) {
        position = i;
      }
    }
    return position;
  }

  @Override
  public void reload() {
    showLoadingView();
    getMatchList();
  }

  @Override
  public void onSuccess(String url, int statusCode, String content) {
    // An error response stops the refresh spinner and leaves the list unchanged.
    if (AppUtils.isErrorResponse(content, mContext)) {
      showNormalView();
      lv_main.onRefreshComplete();
      return;
    }
    // Only responses whose URL contains the latest request URL are parsed.
    if (url.contains(getMatchListURL)) {
      new UpdateDataTask().execute(content);
    }
  }

  @Override
  public void onFailure(String url, int statusCode, String content) {
    // The reload view is shown only for match-list requests, but the pull spinner is stopped for
    // any failure.
    if (url.contains(getMatchListURL)) {
      showReloadView(getFragmentString(R.string.network_error));
    }
    lv_main.onRefreshComplete();
  }

  /**
   * Runs parsing in doInBackground and merging in onPostExecute, which runs on the main thread
   * where the adapter and list views may be touched.
   */
  private class UpdateDataTask extends AsyncTask<String, String, String[]> {

    @Override
    protected synchronized String[] doInBackground(String... params) {
      // Parsing runs off the main thread. When the response is not ok, mMatchListFromWeb is left
      // null before onGetMatchListCompleted runs.
      mMatchListFromWeb = null;
      BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
      if (baseObj != null && baseObj.isOk()) {
        mMatchListFromWeb = JSON.parseArray(baseObj.getResult(), MatchInListCsgoObj.class);
      }
      return null;
    }

    @Override
    protected synchronized void onPostExecute(String[] result) {
      super.onPostExecute(result);
      onGetMatchListCompleted();
    }
  }

  /**
   * Waiting maps to the waiting text and Canceled to the called-off text; Forfeit and any unknown
   * state show the finished text.
   */
  private String getDescription(String state) {
    if (WAITING.equals(state)) {
      return getFragmentString(R.string.waitting);
    } else if (CANCELED.equals(state)) {
      return getFragmentString(R.string.call_off);
    } else if (FORFEIT.equals(state)) {
      return getFragmentString(R.string.already_over);
    } else {
      return getFragmentString(R.string.already_over);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (mRefreshMenuBroadcastReceiver != null) {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.elneren.refreshMenue");
      mContext.registerReceiver(mRefreshMenuBroadcastReceiver, intentFilter);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (mRefreshMenuBroadcastReceiver != null) {
      mContext.unregisterReceiver(mRefreshMenuBroadcastReceiver);
    }
  }

  private class RefreshMenuBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Title-bar icons are updated from the intent extras only when the host is MainActivity.
      if (intent.getAction().equals("com.elneren.refreshMenue") && getActivity() instanceof MainActivity) {
        mTitleBar.showUserIcon(intent.getExtras());
      }
    }
  }

  /**
   * Orders matches by parsed even_time, earliest first.
   */
  class TimeComparator implements Comparator<MatchInListCsgoObj> {
    @Override
    public int compare(MatchInListCsgoObj news1, MatchInListCsgoObj news2) {
      return Long.valueOf(AppUtils.parseTimestamp(news1.getEven_time())).
          compareTo(Long.valueOf(AppUtils.parseTimestamp(news2.getEven_time())));
    }
  }
}
