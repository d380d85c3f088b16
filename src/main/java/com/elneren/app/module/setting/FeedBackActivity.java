/*
 * Shows the user's feedback conversation with support and lets them send a new message with an
 * optional picked image. The conversation comes from a paged list request; each successful
 * response is cached in preferences under a key made from user id, offset and limit, and is then
 * parsed by UpdateDataTask, which copies the entries into the adapter's backing list. Sending
 * either posts the text directly, or first asks for one upload token per picked image, uploads
 * each image, joins the returned urls with semicolons and then posts. All three requests report to
 * onSuccess and onFailure, which tell them apart by which endpoint path the request mark contains.
 */
package com.elneren.app.module.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prironor.photopicker.PhotoPickerActivity;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.bbs.BBSUserInfoObj;
import com.elneren.app.bean.bbs.FeedBackInfoObj;
import com.elneren.app.bean.bbs.FeedBackObj;
import com.elneren.app.bean.bbs.PostImageObj;
import com.elneren.app.bean.bbs.UploadTokenObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.discovery.DownloadWebViewImageActivity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.league.commonadapter.MultiTypeCommonAdapter;
import com.elneren.app.module.maxhome.UploadImgShowerRecyclerViewAdaper;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageCompressor;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.SideMarginAnimation;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements UploadImgShowerRecyclerViewAdaper.OnRecyclerViewListener{
    /**
     * Request code for the photo picker; onActivityResult only handles results that carry it
     * together with RESULT_OK.
     */
    private static final int REQUESTCODE_PICK = 0;

    /**
     * Offset of the page to request. Pull-up adds mLimit to it, while pull-down, initlist and a
     * successful post reset it to 0. It is also part of the cache key, so each page is cached
     * under its own key.
     */
    private int mOffset = 0;
    private int mLimit = 10;
	
	private TextView tv_img_count;
	private PullToRefreshListView mListView;
	private MultiTypeCommonAdapter<FeedBackObj> mAdapter;
	/**
	 * Backing list of the list adapter. It is refilled from mFeedbacklistNet in onPostExecute on
	 * the main thread, and cleared after a successful post.
	 */
	private ArrayList<FeedBackObj> mFeedbacklist = new ArrayList<>();
	/**
	 * Accumulates parsed entries across pages. updateNewsInfo clears it when mOffset is 0 and
	 * appends otherwise, so pulling up to offset 10 adds the second page after the first ten rows.
	 */
	private ArrayList<FeedBackObj> mFeedbacklistNet = new ArrayList<>();
    private RecyclerView gv_pic;
    private UploadImgShowerRecyclerViewAdaper mUploadImgShowerAdapter;
	private ProgressDialog mDialog;
	private TextView tv_send_comment;
	
	private EditText et_comment;
	private LinearLayout ll_menu_slider;

	private ImageView iv_add;
	private ImageView iv_share;
	private SideMarginAnimation mAnimation;
	
	/**
	 * Local paths of the picked images, in display order. Dragging reorders it and swiping or
	 * deleting removes from it. Its index i is paired with token i during upload.
	 */
	private ArrayList<String> imgPathList = new ArrayList<>();
	/**
	 * Semicolon-joined urls of uploaded images, sent as img_str. It is reset before each send and
	 * after a successful post.
	 */
	private String imgurl = "";
	private ArrayList<UploadTokenObj> tokenList;
	/**
	 * One slot per upload token. Each upload callback writes into its own index, so the joined
	 * string keeps picking order whichever upload finishes first.
	 */
	private String[] imgurllist;
	private UploadManager uploadManager;
	/**
	 * Maximum number of images per message. The picker is asked for the limit minus the images
	 * already picked, and the counter reads like "1/1".
	 */
	private int img_upload_limit = 1;
	
	/**
	 * Counts finished uploads, successful or not. The post is sent when this count equals the
	 * number of picked images.
	 */
	private int upload_flag = 0;
	/**
	 * User info taken from the "current_user" field of a list response. Rows written by a
	 * logged-in user show its avatar, name and level.
	 */
	private BBSUserInfoObj mCurrentuser;
	private String mCurrentGame;
	
	/**
	 * Holds either an empty string or the fragment "&userid=<id>". It is appended right after "?"
	 * in every request url.
	 */
	private String userid;
	

	@Override
    public void installViews() {
        setContentView(R.layout.activity_feedback);
        // The game type falls back to the current user's value, and the placeholder "unknow" is
        // replaced by a fixed default. The result is sent as game_type with the token request.
        if(ValidationUtil.isEmpty(mCurrentGame)){
            mCurrentGame = MyApplication.getCurrentUser().getGametype();
        }if(!ValidationUtil.isEmpty(mCurrentGame) && mCurrentGame.equals("unknow"))
            mCurrentGame = "dota2";
        et_comment = (EditText) findViewById(R.id.et_comment);
        et_comment.setHint(R.string.feedback_hint);
        tv_send_comment = (TextView) findViewById(R.id.tv_send_comment);
        tv_send_comment.setText(getString(R.string.send));
        ll_menu_slider = (LinearLayout) findViewById(R.id.ll_menu_slider);
        // Slide animation for the image menu over 200 ms, between margin 0 and minus 120dp. The
        // click handler uses type 0 when the menu is gone and type 1 when it is visible.
        mAnimation = new SideMarginAnimation(ll_menu_slider, 200, 0, AppUtils.dpToPx(FeedBackActivity.this, 120) * -1,3,FeedBackActivity.this);

        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_share= (ImageView) findViewById(R.id.iv_share);
        iv_share.setVisibility(View.GONE);
        tv_img_count = (TextView) findViewById(R.id.tv_img_count);

        gv_pic = (RecyclerView) findViewById(R.id.gv_pic);
        gv_pic.setHasFixedSize(true);
        LinearLayoutManager manager  = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gv_pic.setLayoutManager(manager);
        mUploadImgShowerAdapter = new UploadImgShowerRecyclerViewAdaper(mContext);
        mUploadImgShowerAdapter.setOnRecyclerViewListener(this);
        gv_pic.setAdapter(mUploadImgShowerAdapter);
        // Drag and swipe on image thumbnails. Both callbacks change imgPathList first and then
        // notify the adapter with the same positions, so the list and the views stay aligned.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.UP | ItemTouchHelper.DOWN) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                boolean ret = false;
                // Positions at or beyond imgPathList's size are refused, and getMovementFlags
                // gives them no drag or swipe flags.
                if (imgPathList != null && imgPathList.size() > 0 && fromPos < imgPathList.size() && toPos < imgPathList.size()){
                    // move item in `fromPos` to `toPos` in adapter.
                    if (fromPos < toPos) {
                        // Adjacent swaps move the item one slot at a time and shift the others by
                        // one. Moving from 0 to 2 swaps (0,1) and then (1,2), so [a,b,c] becomes
                        // [b,c,a], which matches what notifyItemMoved expects.
                        for (int i = fromPos; i < toPos; i++) {
                            Collections.swap(imgPathList, i, i + 1);
                        }
                    } else {
                        for (int i = fromPos; i > toPos; i--) {
                            Collections.swap(imgPathList, i, i - 1);
                        }
                    }
                    ret = true;
                    mUploadImgShowerAdapter.notifyItemMoved(fromPos, toPos);
                }
                return ret;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                int pos = viewHolder.getAdapterPosition();
                if (imgPathList != null && imgPathList.size() > 0 && pos < imgPathList.size()){
                    // remove from adapter
                    imgPathList.remove(pos);
                    mUploadImgShowerAdapter.notifyItemRemoved(pos);
                    tv_img_count.setText(imgPathList.size() + "/" + img_upload_limit);
                }
            }
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int pos = viewHolder.getAdapterPosition();
                // Only positions holding a picked image may be dragged or swiped; any other
                // position gets zero flags.
                if (imgPathList != null && imgPathList.size() > 0 && pos < imgPathList.size()){
                    return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
                }else {
                    return makeMovementFlags(0, 0);
                }
            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(gv_pic);

        String  useridIn = "";
        // Builds the user query fragment once, so every later url carries the id only if one was
        // saved when the screen opened.
        if (ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getMaxid())){
            useridIn = "";
        } else {
            useridIn = "&userid="+ AppPrefs.loadUser(mContext).getMaxid();
        }
        userid = useridIn;
        mTitleBar.setTitle(getString(R.string.feedback_problem));

        mListView = (PullToRefreshListView) findViewById(R.id.ptrlv_comment_List);
        // Uses two row layouts. Entries whose is_user is "1" use the user layout and all others
        // use the supporter layout. The distinct view types, 1 and 0, keep recycled rows from
        // being reused across the two layouts.
        mAdapter = new MultiTypeCommonAdapter<FeedBackObj>(mContext,mFeedbacklist) {
            @Override
            public int getItemViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position, int layoutId, FeedBackObj item) {
                if (layoutId == R.layout.table_row_feedback_user){
                    return 1;
                }
                return 0;
            }

            @Override
            public int getLayoutId(int position, FeedBackObj feedBackObj) {
                if ("1".equals(feedBackObj.getIs_user())) {
                    return R.layout.table_row_feedback_user;
                }
                return R.layout.table_row_feedback_supporter;
            }

            @Override
            public void onBindViewHolder(CommonAdapter.CommonViewHolder holder, FeedBackObj comment) {
                switch (holder.getLayoutId()){
                    case R.layout.table_row_feedback_user:
                    // Rows for a logged-in user read mCurrentuser, which is set only after a list
                    // response containing current_user has been parsed.
                    if(MyApplication.getCurrentUser().isLoginFlag()){
                        AppUtils.setVipIcon((ImageView) holder.getView(R.id.iv_is_vip),mCurrentuser.getLevel_info(),0);
                        ImageUtils.displayImage(mContext,mCurrentuser.getAvartar(),(ImageView) holder.getView(R.id.iv_player_img));
                        holder.setText(R.id.tv_user_name, mCurrentuser.getUsername());
                    }else{
                        holder.setImageResource(R.id.iv_player_img,R.drawable.me_icon_setting);
                        holder.setText(R.id.tv_user_name, getString(R.string.anonymous_player));
                    }
                    break;
                    case R.layout.table_row_feedback_supporter:
                        holder.setImageResource(R.id.iv_player_img,R.drawable.setting_about);
                        holder.setText(R.id.tv_user_name, getString(R.string.supporter));
                        break;
                }
                holder.setText(R.id.tv_comment, comment.getText());
                holder.setText(R.id.tv_reply_time, AppUtils.formatTime(comment.getCreate_at()));
                LinearLayout ll_pic = (LinearLayout) holder.getView(R.id.ll_pic);
                // Image rows are rebuilt on every bind because recycled rows keep their old child
                // views. removeAllViews runs first so images do not stack.
                if (comment.getImg() != null){
                    ll_pic.setVisibility(View.VISIBLE);
                    ll_pic.removeAllViews();
                    int width = AppUtils.getScreenWidth(mContext) - AppUtils.dpToPx(mContext, 120);
                    final String imageurls = comment.getImg().getUrl();
                    PostImageObj mPostimg = comment.getImg();
                    // If either dimension is missing or "0", the container stays visible but
                    // empty. This also keeps the height calculation from dividing by zero.
                    if (ValidationUtil.isEmpty(mPostimg.getWidth()) || mPostimg.getWidth().equals("0") || ValidationUtil.isEmpty(mPostimg.getHeight()) || mPostimg.getHeight().equals("0")) {
                    }else{
                        // The available width is the screen width minus 120dp. A narrower image
                        // gets its own width, but never less than 180dp. For example, on a 1080px
                        // screen at density 3 the available width is 720 and the minimum is 540. A
                        // 400x300 image then gets width 540 and a 1000x500 image gets width 720.
                        int i_width = Integer.parseInt(mPostimg.getWidth());
                        // images wider than the available space keep the available width
                        if (i_width <= width){
                            if(i_width < AppUtils.dpToPx(mContext,180)){
                                width = AppUtils.dpToPx(mContext,180);
                            }else{
                            width = Integer.parseInt(mPostimg.getWidth());
                            }
                        }
                        // Keeps the aspect ratio with integer division. A width of 540 for a
                        // 400x300 image gives 540*300/400 = 405, and a width of 720 for a 1000x500
                        // image gives 360.
                        int i_height = width * Integer.parseInt(mPostimg.getHeight())
                                / Integer.parseInt(mPostimg.getWidth());
                        ImageView iv = new ImageView(mContext);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width,i_height);
                        params1.setMargins(0,0,0,20);
                        iv.setLayoutParams(params1);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageUtils.displayImage(mContext, mPostimg.getUrl(), iv, R.color.black);
                        // A tap opens the image viewer with this single url at index "0".
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext,DownloadWebViewImageActivity.class);
                                intent.putExtra("urls", imageurls);
                                intent.putExtra("index", "0");
                                mContext.startActivity(intent);
                            }
                        });
                        ll_pic.addView(iv);
                    }
                }else{
                    // INVISIBLE, unlike GONE, still reserves the container's layout space.
                    ll_pic.removeAllViews();
                    ll_pic.setVisibility(View.INVISIBLE);
                }
            }
        };


        mListView.getRefreshableView().setAdapter(mAdapter);
        // BOTH lets pull-down reload the first page and pull-up fetch the next one.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        LayoutInflater inflater2 = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View reloadView = inflater2.inflate(R.layout.empty, null);
        TextView tv_no_comment = (TextView) reloadView.findViewById(R.id.tv_no_comment);
        tv_no_comment.setText(getString(R.string.no_feedback));
        mListView.setEmptyView(reloadView);
        // Shows any cached first page and requests a fresh one.
        initlist();
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Clears the list under the activity's monitor, the same one the
                        // synchronized updateNewsInfo holds while appending.
                        synchronized (FeedBackActivity.this) {
                            mFeedbacklistNet.clear();
                        }
                        mOffset = 0;
                        getPostInfo();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Steps the offset 0, 10, 20 and so on. updateNewsInfo appends the
                        // response because the offset is no longer 0.
                        mOffset = mOffset + mLimit;
                        getPostInfo();
                    }
                });
	}

    /**
     * Set by updateNewsInfo when a response has no result entries. onPostExecute shows the
     * end-of-list footer only when this is set and the list is scrolled past its first row.
     */
    private boolean canNotLoadAnyMore = false;
    
    /**
     * Parses a response off the main thread, then in onPostExecute ends the refresh state and
     * publishes the rows.
     */
    private class UpdateDataTask extends AsyncTask<String, String , String[]> {

        @Override
        protected synchronized String[] doInBackground(String... datas) {
            updateNewsInfo(datas[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            showNormalView();
            mListView.onRefreshComplete();
            if (canNotLoadAnyMore && mListView.getRefreshableView().getFirstVisiblePosition() > 0) {
                mListView.getmCanNotLoadAnyMoreView().setVisibility(View.VISIBLE);
            } else {
                mListView.getmCanNotLoadAnyMoreView().setVisibility(View.GONE);
            }
            // An empty parse leaves the displayed rows unchanged, so an empty page keeps the rows
            // already shown.
            if (mFeedbacklistNet != null && !mFeedbacklistNet.isEmpty()) {
                mFeedbacklist.clear();
                mFeedbacklist.addAll(mFeedbacklistNet);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
	
	private void initlist() {
		mFeedbacklistNet.clear();
		mOffset = 0;
		// The cache key is "Feedback", then the user id or "0", then the offset and the limit; the
		// first page uses offset "0" and limit "10". onSuccess writes with the same pattern.
		String mPostsStr = AppPrefs.getPrefValue(mContext, "Feedback"
				+ (MyApplication.getCurrentUser().isLoginFlag() ? MyApplication
				.getCurrentUser().getMaxid() : "0") + String.valueOf(mOffset) + String.valueOf(mLimit), "Feedback");
		Logger.warn("NewsCache", "NewsCache==" + mPostsStr);
		showLoadingView();
		// A cached first page is shown at once while the network request runs. Without a cache,
		// only the loading view shows until the response arrives.
		if (!ValidationUtil.isEmpty(mPostsStr)) {
			new UpdateDataTask().execute(mPostsStr);
		}
		getPostInfo();
	}
	
    private void doPickAction() {

        // Remaining image slots. With a limit of 1 and one image already picked, this gives 0.
        int available_limit = img_upload_limit;
        if (imgPathList != null && imgPathList.size() > 0 ){

            available_limit = img_upload_limit - imgPathList.size();
        }

        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 1);
        intent.putExtra("max_num", available_limit);
        startActivityForResult(intent, REQUESTCODE_PICK);
    }

	@Override
    public void onAddClick() {
        doPickAction();
    }

    @Override
    public void onDelClick(int position) {
        if (imgPathList != null && imgPathList.size() > 0 && position < imgPathList.size()){

            // remove from adapter
            imgPathList.remove(position);
            mUploadImgShowerAdapter.notifyItemRemoved(position);
            tv_img_count.setText(imgPathList.size() + "/" + img_upload_limit);
        }
    }

    @Override
    public void registerEvents() {
		iv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mUploadImgShowerAdapter != null){
					// Refreshes the thumbnails from imgPathList before toggling the menu.
					mUploadImgShowerAdapter.refreshList(imgPathList);
				}
				// Toggles the menu only when the previous animation has finished. Opening it also
				// hides the keyboard.
				if (ll_menu_slider.getVisibility() == View.VISIBLE
						&& mAnimation.isFinished()) {
					mAnimation.setType(1);
					ll_menu_slider.startAnimation(mAnimation);
				} else if (ll_menu_slider.getVisibility() == View.GONE
						&& mAnimation.isFinished()) {
					mAnimation.setType(0);
					ll_menu_slider.startAnimation(mAnimation);
					((View) ll_menu_slider.getParent()).invalidate();
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				
			}
		});
        tv_send_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sending needs either text or at least one picked image.
				if (ValidationUtil.isEmpty(et_comment.getText().toString())
						&& (imgPathList == null || imgPathList.size() <= 0)) {
					ToastUtil.showToast(getString(R.string.content_empty_msg));
				} else {
					doPostAction();
				}
			}
		});
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUESTCODE_PICK && resultCode == RESULT_OK) {
            // Picked paths are appended after the existing ones, and the counter is refreshed.
            ArrayList<String> mResults = data.getStringArrayListExtra("picker_result");
            if (mResults != null && mResults.size() > 0){
                for (int i = 0; i < mResults.size();i++){
                    imgPathList.add(mResults.get(i));
                }
            }
            mUploadImgShowerAdapter.refreshList(imgPathList);
            tv_img_count.setText(imgPathList.size() + "/" + img_upload_limit);
            Logger.warn("zzzz", "result=" + mResults);
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void doPostAction() {
	    Logger.warn("doPostAction", "BBS_GET_UPLOAD_TOKEN");
        // The loading dialog is handed to each request and stays up through the token and upload
        // stages. onSuccess or onFailure dismisses it.
        mDialog = DialogManager.showLoadingDialog(mContext, "",getString(R.string.commiting), false);
        if (imgPathList != null && imgPathList.size() > 0) {
            // Resets the finished-upload count and the url string before a new round of uploads.
            upload_flag = 0;
            imgurl = "";

            // token_num equals the number of images, so the response can hold one token per image.
            String GET_UPLOAD_TOKEN_URL = "http://news2.service.example/bbs/qiniu/token?" + userid
                    + "&token_num=" + imgPathList.size() + "&game_type=" + mCurrentGame;

            ApiRequestClient.get(mContext, GET_UPLOAD_TOKEN_URL, null, btrh, mDialog);
        } else {
            // Text-only post: imgurl is cleared, so getRequestParams adds no img_str.
            imgurl = "";
            String BBS_FEEDBACK_POST_URL = "http://news2.service.example/bbs/app/feedback/post?" + userid;
            ApiRequestClient.post(mContext, BBS_FEEDBACK_POST_URL, getRequestParams(),
                    btrh, mDialog);
        }

    }

    private RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        params.put("text",et_comment.getText().toString());
        params.put("device_info" ,Build.MODEL);
        // img_str is sent only when at least one upload returned a url.
        if (!ValidationUtil.isEmpty(imgurl)) {
            Log.i("zzzz","getRequestParams   " + imgurl);
            params.put("img_str",imgurl);
        }
        return params;
    }
	
	/**
	 * onSuccess and onFailure recognize this response by the list path contained in requestMark.
	 */
	public String getPostInfo() {
	    String BBS_FEEDBACK_LIST = "http://news2.service.example/bbs/app/feedback/list?"
	            + userid + "&offset=" + mOffset + "&limit=" + mLimit;
        ApiRequestClient.get(mContext, BBS_FEEDBACK_LIST, null, btrh);
        return BBS_FEEDBACK_LIST;
    }
	
	/**
	 * Runs on UpdateDataTask's background thread. Each parsed FeedBackInfoObj carries a list of
	 * entries, and these are flattened in order into mFeedbacklistNet.
	 */
	public synchronized void updateNewsInfo(String responseString) {
        BaseObj obj = JSON.parseObject(responseString, BaseObj.class);
        if (obj != null && obj.isOk()) {
        	String current_user = AppUtils.extractJsonString(responseString, "current_user");
        	if(!ValidationUtil.isEmpty(current_user)){
        		mCurrentuser = JSON.parseObject(current_user, BBSUserInfoObj.class);
        	}
            ArrayList<FeedBackInfoObj> mPostslist = (ArrayList<FeedBackInfoObj>)JSON.parseArray(obj.getResult(), FeedBackInfoObj.class);
            if (AppUtils.getListSize(mPostslist) > 0) {
            	// The first page replaces the collected entries; later pages append to them.
            	if(mOffset == 0){
            		mFeedbacklistNet.clear();
            	}
            	for(int i = 0;i<mPostslist.size();i++){
        			mFeedbacklistNet.addAll(mPostslist.get(i).getFeedbacklist());
        		}
            }
            // canNotLoadAnyMore becomes true only when the result parses to null or an empty list.
            if(mPostslist != null && !mPostslist.isEmpty()){
            	canNotLoadAnyMore = false;
            }else{
            	canNotLoadAnyMore = true;
            }
        }
	}

	/**
	 * One callback serves all three requests. An error response is handled first and ends every
	 * stage; otherwise each branch tests requestMark for its endpoint path.
	 */
	@Override
	public void onSuccess(String requestMark, int statusCode, String responseString) {
		// While images upload after the token response, the dialog stays until the post returns.
		if (mDialog != null && !requestMark.contains("http://news2.service.example/bbs/qiniu/token?")) {
			mDialog.dismiss();
		}
		// On an error response the dialog is dismissed, and for a list request the refresh state
		// is ended.
		if(AppUtils.isErrorResponse(responseString, mContext)){
			if (mDialog != null) {
				mDialog.dismiss();
			}
			if (requestMark.contains("http://news2.service.example/bbs/app/feedback/list?")) {
				showNormalView();
				mListView.onRefreshComplete();
			}
        	return;
        }
        if (requestMark.contains("http://news2.service.example/bbs/app/feedback/post?")) {
        	Logger.warn("zzzz", "responseString==" + responseString);
    	    et_comment.clearFocus();
            et_comment.setText("");
            et_comment.setHint(getString(R.string.write_comments));
            InputMethodManager imm = (InputMethodManager) mContext
    				.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
            // After a post, the picked images and upload state are cleared, the menu is closed and
            // the first page is reloaded.
            imgPathList.clear();

            upload_flag = 0;
            imgurl = "";

        	if(ll_menu_slider.getVisibility() == View.VISIBLE && mAnimation.isFinished()){
        		mAnimation.setType(1);
				ll_menu_slider.startAnimation(mAnimation);
        	}
        	// The offset is reset and the rows cleared, so the reloaded first page replaces them
        	// instead of appending.
        	mOffset = 0;
        	mFeedbacklist.clear();
        	mAdapter.notifyDataSetChanged();
        	getPostInfo();
        	ToastUtil.showToast(getString(R.string.comment_success));
        	Logger.warn("zzzz", "commentsuccess");
        	AppUtils.closeKeyboard(mContext);
        }
        if (requestMark.contains("http://news2.service.example/bbs/app/feedback/list?")) {

            // Writes the cache with the current mOffset, which matches the key initlist reads for
            // offset 0.
            AppPrefs.putPrefValue(
                    mContext,
                    "Feedback"
                            + (MyApplication.getCurrentUser().isLoginFlag() ? MyApplication
                            .getCurrentUser().getMaxid() : "0")
                            + String.valueOf(mOffset)
                            + String.valueOf(mLimit), "Feedback",
                    responseString);
            new UpdateDataTask().execute(responseString);
        }
        if (requestMark.contains("http://news2.service.example/bbs/qiniu/token?")) {
            BaseObj obj = JSON.parseObject(responseString, BaseObj.class);
            if (obj != null && obj.isOk()) {
                // Token i is paired with imgPathList entry i, so the number of tokens decides how
                // many images get uploaded.
                tokenList = (ArrayList<UploadTokenObj>) JSON.parseArray(obj.getResult(), UploadTokenObj.class);
                imgurllist = new String[tokenList.size()];
                for (int i = 0; i < tokenList.size(); i++) {
                    String TOKEN = tokenList.get(i).getToken();
                    String KEY = tokenList.get(i).getKey();
                    if (uploadManager == null) {
                        uploadManager = new UploadManager();
                    }

                    final int index = i;
                    // Each image's bytes are read and its upload started inside the loop, so the
                    // uploads run at the same time.
                    byte[] img2Bytes = ImageCompressor.readImageBytes(imgPathList.get(i));
                    uploadManager.put(img2Bytes, KEY, TOKEN, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            if (info.isOK()) {
                                Log.i("zzzz", "uploadManagersuccess");
                                try{
                                    // A response without "url" leaves the slot null, and the join
                                    // skips it.
                                    imgurllist[index] = res.getString("url");
                                }catch(JSONException e){
                                }
                            } else {
                                Log.i("zzzz", "uploadManagerfail");
                            }
                            // Failures are counted too, so the post still goes out with only the
                            // urls that succeeded.
                            upload_flag = upload_flag + 1;
                            // once every upload has finished, post the feedback with the collected urls
                            if (upload_flag == imgPathList.size()){
                                // Joins the non-empty slots in order. The slots ["u1", null, "u3"]
                                // give "u1;u3".
                                for(int i = 0;i< imgurllist.length;i++){
                                    if (!ValidationUtil.isEmpty(imgurllist[i])) {
                                        if (ValidationUtil.isEmpty(imgurl)) {
                                            imgurl = imgurl + imgurllist[i];
                                        } else {
                                            imgurl = imgurl + ";" + imgurllist[i];
                                        }
                                    }
                                }
                                Log.i("zzzz", "post_success  imgurl==" + imgurl);
                                String BBS_FEEDBACK_POST_URL = "http://news2.service.example/bbs/app/feedback/post?" + userid;
                                ApiRequestClient.post(mContext, BBS_FEEDBACK_POST_URL, getRequestParams(),btrh, mDialog);
                            }
                            Log.i("zzzz", "complete   " + upload_flag + "\nimgurl==" + imgurl);
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            Log.i("zzzz", "progress   " + key + ": " + percent);
                        }
                    }, null));

                    Logger.warn("zzzz", "key==" + KEY);
                }
            }
            // Without uploads no post follows, so the dialog is dismissed here.
            if ((obj == null || !obj.isOk() || AppUtils.getListSize(tokenList) == 0) && mDialog != null) {
                mDialog.dismiss();
            }
        }
        // Reached by every response that is not an error, so the caller gets RESULT_OK when this
        // screen finishes.
        setResult(RESULT_OK);
    }

	@Override
	public void onFailure(String requestMark, int statusCode, String responseString) {
	    // A failure at any stage dismisses the dialog. Each endpoint then shows its own toast.
	    if (mDialog != null) {
            mDialog.dismiss();
        }
	    if (requestMark.contains("http://news2.service.example/bbs/app/feedback/post?")) {
	        Logger.warn("zzzz", "responseString==" + responseString);
	        ToastUtil.showToast(getString(R.string.post_fail));
	    }
	    if (requestMark.contains("http://news2.service.example/bbs/qiniu/token?")) {
	        ToastUtil.showToast(getString(R.string.network_error));
	    }
        // A failed list request ends the refresh animation and keeps the rows already shown.
        if (requestMark.contains("http://news2.service.example/bbs/app/feedback/list?")) {
            ToastUtil.showToast(getString(R.string.network_error));
            mListView.onRefreshComplete();
            showNormalView();
        }
       
		
	}

}
