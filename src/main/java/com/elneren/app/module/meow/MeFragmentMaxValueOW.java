/*
 * Shows a player's per-hero best values: a pull-to-refresh list of stat pairs for one hero, picked
 * from a drop-down grid of heroes unless a hero name arrives in the arguments. installViews reads
 * the arguments and binds views, and registerEvents then wires adapters and listeners and sends
 * the first request, so registerEvents must run after installViews. UpdateDataTask parses each
 * response off the UI thread into mMeMaxValueEntity, and onJsonComplete fills both adapters and
 * sets pageLoaded. Game mode and server changes re-request with a new query, and the screenshot
 * methods draw the list under a captured header into one bitmap.
 */
package com.elneren.app.module.meow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.cache.IconGlyphs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.meow.adapter.OwMaxValueListAdapter;
import com.elneren.app.module.meow.adapter.SelectorAdapter;
import com.elneren.app.module.meow.bean.InfoPairEntity;
import com.elneren.app.module.meow.bean.meMaxValue.MeMaxValueEntity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class MeFragmentMaxValueOW extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * The query goes after the trailing '?' as '&player=..&server=..', plus '&mode=..' when a game
	 * mode is set; onSuccess recognises this screen's responses by this prefix.
	 */
	public static final String REQUEST_URL = "http://api.gamestats.example/api/ow/player/stats/heros_best/?";
	public static final int ANIMATION_DURATION = 200;

	private PullToRefreshListView mPullListView;
	private OwMaxValueListAdapter mMaxValueListAdapter;

	private String player;
	private String server;

	private CheckBox cb_selector;
	private GridView mGv_selector;
	private SelectorAdapter mSelectorAdapter;

	private MeMaxValueEntity mMeMaxValueEntity;
	private boolean pageLoaded = false;
	/**
	 * Index into the entity's hero selector list; refreshAdapter resets it to 0 when a new list is
	 * too short for it.
	 */
	private int selectorPosition = 0;
	private View ll_selector;
	private View view_cancelPart;
	/**
	 * Non-null only when a hero is passed in the arguments; then the selector is hidden and
	 * getSelectedHero always returns this name.
	 */
	private String heroName;
	private String myHeroName;
    private String mCurrentGameMode;
    /**
     * Bitmaps from the current list screenshot, recycled by recycleScreenShot.
     */
    private ArrayList<Bitmap> mBitmapPool = new ArrayList<>(); 
    private String steamIdnumber;

	@Override
	public void installViews(View view) {
		setContentView(R.layout.fragment_me_maxvalue_ow);
		Logger.debug("zzzz","MeFragmentMaxValueOW");
		Bundle bundle = getArguments();
		if (getArguments() != null) {
			heroName = bundle.getString("heroName");
			myHeroName = bundle.getString("heroName");
			player = bundle.getString("player");
			server = bundle.getString("server");
			mCurrentGameMode = bundle.getString("gameMode");
		}

		mPullListView = (PullToRefreshListView) view
				.findViewById(R.id.listview_maxvalue);
		if (getParentFragment() instanceof MeFragmentOW) {
			view.setBackgroundColor(mContext.getResources().getColor(
					R.color.actionbarColor));
			view.setPadding(0, AppUtils.dip2px(mContext, 10), 0, 0);
		}

		mGv_selector = (GridView) view.findViewById(R.id.gv_selector);
		cb_selector = (CheckBox) view.findViewById(R.id.cb_selector);
		cb_selector.setTypeface(ImageAssets
				.loadIconFont(mContext));
		// The label ends with a glyph from the icon font set just above; onCheckedChanged later
		// swaps it for IconGlyphs.getToggleIcon of the checked state.
		cb_selector
				.setText(mContext.getString(R.string.best_carrer) + " \uf0d7");

		ll_selector = view.findViewById(R.id.ll_selector);
		view_cancelPart = view.findViewById(R.id.view_cancelPart);
		// Tapping the selector row toggles the check box, and onCheckedChanged turns that into the
		// drop-down animation.
		view.findViewById(R.id.rl_selector).setOnClickListener(this);

		// With a fixed hero there is nothing to choose, so the selector is hidden and the list's
		// margins are zeroed so it takes the selector's space.
		if (heroName != null) {
			cb_selector.setVisibility(View.GONE);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPullListView
					.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
		}
		// No request is sent here; registerEvents sends the first one once the adapters exist.
		showLoadingView();
	}

	@Override
	public void registerEvents() {
		mMaxValueListAdapter = new OwMaxValueListAdapter(mContext);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				updataMaxVlaue();
			}
		});
		mPullListView.setAdapter(mMaxValueListAdapter);
		View.OnClickListener cbListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before any data has arrived the drop-down only closes. Otherwise the clicked
				// item's Integer tag becomes the selection, both adapters redraw, and unchecking
				// the box closes the drop-down.
				if (mMeMaxValueEntity == null) {
					cb_selector.setChecked(false);
				} else {
					selectorPosition = (Integer) v.getTag();
					mSelectorAdapter.setSelectorPosition(selectorPosition);
					mSelectorAdapter.notifyDataSetChanged();
					mMaxValueListAdapter.refreshAdapter(getSelectedList(),
							getSelectedHero());
					mMaxValueListAdapter.notifyDataSetChanged();
					cb_selector.setChecked(false);
				}
			}
		};
		mSelectorAdapter = new SelectorAdapter(mContext);
		mSelectorAdapter.setCbListener(cbListener);
		mGv_selector.setAdapter(mSelectorAdapter);

		view_cancelPart.setOnClickListener(this);
		cb_selector.setOnCheckedChangeListener(this);

		// The first request goes out only after both adapters and listeners are set, because
		// onJsonComplete writes to both adapters.
		updataMaxVlaue();
	}

	/**
	 * Resolution order: the fixed heroName, else the selector entry at selectorPosition, else the
	 * first entry, else null. Example: selector ['a','b'] with position 3 returns 'a'; an empty
	 * selector returns null.
	 */
	private String getSelectedHero() {
		String heroNameStr = null;
		if (heroName != null) {
			heroNameStr = heroName;
		} else {
			List<String> heroNames = mMeMaxValueEntity.getHeroSelector();
			if (AppUtils.sizeOf(heroNames) > selectorPosition) {
				heroNameStr = heroNames.get(selectorPosition);
			} else if (!ValidationUtil.isListEmpty(heroNames)) {
				heroNameStr = heroNames.get(0);
			}
		}
		return heroNameStr;
	}

	/**
	 * Looks up the stat list keyed by the chosen hero name; like getSelectedHero without a fixed
	 * hero, it needs mMeMaxValueEntity to be set.
	 */
	private ArrayList<InfoPairEntity> getSelectedList() {
		return mMeMaxValueEntity
				.getHeros_bestEntity().get(getSelectedHero());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_selector:
			cb_selector.toggle();
			break;
		case R.id.view_cancelPart:
			cb_selector.setChecked(false);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Until data has loaded, checking the box changes neither the label nor the drop-down.
		if (mMeMaxValueEntity != null) {
			cb_selector.setText(mContext.getString(R.string.best_carrer) + " "
					+ IconGlyphs.getToggleIcon(isChecked));
			if (isChecked) {
				startShowAnimation();
			} else {
				startDismissAnimation();
			}
		}
	}

	private void startDismissAnimation() {
		// Slides the grid up by its own full height. The backdrop turns transparent at the start,
		// and ll_selector is hidden only when the slide ends, so the grid stays visible while it
		// moves.
		Animation ainm = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1);
		ainm.setDuration(ANIMATION_DURATION);
		ainm.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				ll_selector.setBackgroundColor(mContext.getResources().getColor(
						R.color.transparent));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_selector.setVisibility(View.GONE);
			}
		});
		ainm.setInterpolator(AppUtils.getDismissInterpolator());
		mGv_selector.startAnimation(ainm);
	}

	private void startShowAnimation() {
		// The reverse of the dismiss: the container is shown with the black_alpha30 backdrop, and
		// the grid slides down from one own height above into place.
		Animation ainm = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0);
		ainm.setDuration(ANIMATION_DURATION);
		ll_selector.setVisibility(View.VISIBLE);
		ll_selector.setBackgroundColor(mContext.getResources().getColor(
				R.color.black_alpha30));
		ainm.setInterpolator(AppUtils.getShowInterpolator());
		mGv_selector.startAnimation(ainm);

	}

	// ---------------------------------------------------解析json------------------------------------------------------
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {

		/**
		 * Synchronized on the task object; the entity itself is guarded by parseMaxJson and
		 * onJsonComplete being synchronized on the fragment.
		 */
		@Override
		protected synchronized String[] doInBackground(String... params) {
			parseMaxJson(params[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			onJsonComplete();
		}
	}

	/**
	 * A null entity, never parsed or replaced, also takes the empty branch. In both branches the
	 * refresh ends and pageLoaded becomes true.
	 */
	private synchronized void onJsonComplete() {
		if (mMeMaxValueEntity != null && mMeMaxValueEntity.getHeroSelector()!=null
				&& mMeMaxValueEntity.getHeroSelector().size() > 0) {
			refreshAdapter();
		} else {//若内容为空,则表示没有英雄，刷新adapter清空页面
			ArrayList<InfoPairEntity> heroList = new ArrayList<InfoPairEntity>();
			ArrayList<String> selectorList = new ArrayList<String>();
			mMaxValueListAdapter.refreshAdapter(heroList, null);
			mMaxValueListAdapter.notifyDataSetChanged();
			mSelectorAdapter.refreshAdapter(selectorList);
			mSelectorAdapter.notifyDataSetChanged();
		}
		showNormalView();
		mPullListView.onRefreshComplete();
		pageLoaded = true;
	}

	private void refreshAdapter() {
		// Clamp before reading: if the new hero list has 2 entries and selectorPosition is 4, the
		// position becomes 0 and the grid highlight moves with it.
		if (AppUtils.sizeOf(mMeMaxValueEntity.getHeroSelector()) <= selectorPosition) {
			selectorPosition = 0;
			mSelectorAdapter.setSelectorPosition(selectorPosition);
		}
		mMaxValueListAdapter.refreshAdapter(getSelectedList(), getSelectedHero());
		mMaxValueListAdapter.notifyDataSetChanged();
		// The grid shows getHeroSelectorCn, while grid positions index getHeroSelector, so the two
		// lists must line up entry for entry.
		mSelectorAdapter.refreshAdapter((ArrayList<String>) mMeMaxValueEntity.getHeroSelectorCn());
		mSelectorAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {

		if (!AppUtils.hasResponseError(content, mContext)) {
			if (url.contains(REQUEST_URL)) {
				// pageLoaded becomes true in onJsonComplete, after UpdateDataTask has parsed the content.
				new UpdateDataTask().execute(content);

			}
			// The content view and refresh indicator are released at once; onJsonComplete repeats
			// both after parsing and fills the adapters.
			showNormalView();
			mPullListView.onRefreshComplete();
		} else {
			// A response error shows the reload view; the previous entity is kept and pageLoaded
			// stays false from updataMaxVlaue.
			mPullListView.onRefreshComplete();
			showReloadView(getFragmentString(R.string.network_error));
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		mPullListView.onRefreshComplete();
		showReloadView(getFragmentString(R.string.network_error));
	}

	@Override
	public void reload() {
		showLoadingView();
		updataMaxVlaue();
	}

	public void updataMaxVlaue() {
		// pageLoaded stays false until onJsonComplete runs for this request.
		pageLoaded = false;
		StringBuilder requestUrlBuilder = new StringBuilder(REQUEST_URL);
		// Only the player is URI-encoded; server and mode go in as is. Example: player 'a b',
		// server 'x' and mode 'm' give REQUEST_URL + '&player=a%20b&server=x&mode=m'.
		requestUrlBuilder.append("&player=").append(Uri.encode(player))
				.append("&server=").append(server);
		if (!ValidationUtil.isEmpty(mCurrentGameMode)) {
			requestUrlBuilder.append("&mode=").append(mCurrentGameMode);
		}
		String requestUrl = requestUrlBuilder.toString();
		ApiRequestClient.get(mContext, requestUrl, null, btrh);
	}

	/**
	 * Runs on the task thread. A null or non-ok response, or a result that parses to null, keeps
	 * the earlier entity, so the screen then redraws the old data.
	 */
	public synchronized void parseMaxJson(String jsonString) {
		BaseObj baseObj = JSON.parseObject(jsonString, BaseObj.class);
		if (baseObj == null) {
			return;
		}
		if (baseObj.isOk()) {
			MeMaxValueEntity mEntity = JSON.parseObject(baseObj.getResult(),
					MeMaxValueEntity.class);
			if (mEntity != null) {
				mEntity.parseAll();
				mMeMaxValueEntity = mEntity;
			}
		}
	}

	/**
	 * Ignored while detached; the mode is stored, so later pulls, reloads and server changes keep
	 * using it.
	 */
	public void onGameModeChanged(String gameMode) {
		if (isAdded()) {
			mCurrentGameMode = gameMode;
			updataMaxVlaue();
		}
	}
	
    /**
     * 获取截图action bar的bitmap
     */
    public Bitmap getHeadBitMap() {
        // Crops a strip of the decor view's drawing cache that is the screen width and 130dp high,
        // from the top of the visible display frame; getListViewBitmap draws it as the header.
        View view = getActivity().getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int width = AppUtils.getScreenWidth(mContext);
        int height = AppUtils.dip2px(getActivity(), 130);
        bitmap = Bitmap.createBitmap(bitmap, 0, frame.top, width, height);
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 获取截图listview的bitmap
     */
    public Bitmap getListViewBitmap() {
    	// New pool for this screenshot.
    	mBitmapPool.clear();
        int width = mPullListView.getRefreshableView().getWidth();
        ListAdapter adapter = mPullListView.getRefreshableView().getAdapter();
        int itemCount = adapter.getCount();
        int height = 0;
        List<View> listItemViews = new ArrayList<>();
        // Each row is inflated anew, measured at the list width with unbounded height, and the
        // heights summed. Example: rows of 50 and 70 px with a 260 px header band give a bitmap
        // 380 px tall.
        for (int i = 0; i < itemCount; i++) {
            View view = adapter.getView(i, null, null);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            listItemViews.add(view);
            height += view.getMeasuredHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height + AppUtils.dip2px(getActivity(), 130), Bitmap.Config.ARGB_4444);
        mBitmapPool.add(bitmap);
        Canvas canvas = new Canvas(bitmap);
        Bitmap headShot = getHeadBitMap();
        canvas.drawBitmap(headShot, 0, 0, null);
        // Rows are drawn under the header, at y = 260 and 310 in that example; a row with a null
        // cache is skipped but its height is still added.
        int top = AppUtils.dip2px(getActivity(), 130);
        for (int i = 0; i < listItemViews.size(); i++) {
            View view = listItemViews.get(i);
            int viewHeight = view.getMeasuredHeight();
            Bitmap viewBitmap = viewToBitmap(view, width, viewHeight);
            if (viewBitmap != null) {
                canvas.drawBitmap(viewBitmap, 0, top, null);
            }
            top += viewHeight;
            view.destroyDrawingCache();
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }
    
    /**
     * 	用完必须回收
     */
    public void recycleScreenShot() {
    	// Recycles every non-null pooled bitmap; the list bitmap returned by getListViewBitmap is
    	// unusable after this call.
    	for(Bitmap bitmap : mBitmapPool) {
    		if(bitmap!=null) {
    			bitmap.recycle();
    		}
    	}
    	System.gc();
    }
    
    /**
     * 获取view的bitmap
     */
    private Bitmap viewToBitmap(View view, int width, int height) {
        // Detached rows have only been measured, so they are laid out here before their drawing
        // cache is built.
        view.layout(0, 0, width, height);
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }
    
    /**
     * True once onJsonComplete has applied the latest response.
     */
    public boolean pageLayoutDone() {
        return pageLoaded;
    }

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * Only acts while attached; the current game mode and hero selection are kept for the new
	 * request.
	 */
	public void onServerChanged(String server) {
		if (isAdded()) {
			this.server = server;
			updataMaxVlaue();
		}
	}

    

}
