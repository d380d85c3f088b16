/*
 * Lists the current user's comments from the backend in pages of ten and lets the user reply to,
 * delete or report them. installViews reads the user id and game type from stored preferences,
 * builds the first page request and sends it. onSuccess and onFailure receive the responses for
 * every request and tell them apart by address, so list fetches, comment posts, deletes and
 * reports share one path. List responses are parsed off the main thread by ParseCommentsTask,
 * appended to mCommentObjList and pushed to the adapter, with offset advancing after each
 * non-empty page; the adapter calls back through CommentReplyer to choose a reply target, delete
 * or report.
 */
package com.elneren.app.module.discovery;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class MyReplyActivity extends BaseActivity implements CommentReplyer{
    /**
     * Accumulates every page fetched so far; only a pull-down clears it.
     */
    private ArrayList<ReplyCommentObj> mCommentObjList = new ArrayList<ReplyCommentObj>();
    /**
     * Holds just the comments of the most recently parsed page before they are appended.
     */
    private ArrayList<ReplyCommentObj> mCommentObjListTmp;
    private ReplyCommentsObj mReplyCommentsObj;

    private ReplyListAdpter mAdapter;
    private String gametype;
    private String getCommentURL;
    private PullToRefreshListView mListView;
    private String userid;

    private String newsid;

    /**
     * "-1" for replyid and rootid is restored after every post attempt, whether it succeeds or
     * fails.
     */
    private String replyid = "-1";
    private String rootid = "-1";
    private EditText ed_comment;
    private TextView tv_send;
    /**
     * Reference to this activity handed to the adapter as its CommentReplyer.
     */
    private MyReplyActivity tmp;
    /**
     * Set by the text watcher when the box holds non-blank text and cleared after a send or a
     * scroll.
     */
    private boolean canSendComment = false;
    private View emptyView;
    private RelativeLayout rl_band;
    private ImageView iv_png;
    private String replyUserName;
    /**
     * Text of the last post, kept so onSuccess can give it to the adapter together with the
     * server's new comment id.
     */
    private String sentComment;

    private final int limit = 10;
    /**
     * Grows by limit after each non-empty page, so after two such pages the next pull-up asks for
     * offset 20.
     */
    private int offset = 0;

    @Override
    public void installViews() {
        userid = AppPrefs.loadUser(mContext).getMaxid();
        gametype = AppPrefs.loadUser(mContext).getGametype();
        setContentView( R.layout.activity_comment);
        mTitleBar.setTitleSmall(getString(R.string.reply_and_coment));
        rl_band = (RelativeLayout)findViewById(R.id.ll_band);
        iv_png = (ImageView)findViewById(R.id.iv_png);
        mListView = (PullToRefreshListView) findViewById(R.id.ptrlv_comment_List);
        tmp = this;
        ed_comment = (EditText)findViewById(R.id.et_comment);
        ed_comment.setHint(getString(R.string.write_comments));
        tv_send = (TextView)findViewById(R.id.tv_send_comment);
        // The edit bar stays hidden until the adapter picks a reply target through
        // setReplyAndRootID.
        showEditBar(false);
        mAdapter = new ReplyListAdpter(mContext, ed_comment, tv_send, tmp);
        mListView.setAdapter(mAdapter);
        // BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        showLoadingView();
        // First request always uses offset 0; the same field is later matched against response
        // addresses in onSuccess and onFailure.
        getCommentURL = "https://news2.app-backend.example/news/comment/user?userid="+userid+"&offset="+offset+"&limit=10&game_type="+gametype+"&refresh=true";
        ApiRequestClient.get(mContext,getCommentURL,null,btrh);
    }

    private void showEditBar(boolean flag){
        if(flag){
            rl_band.setVisibility(View.VISIBLE);
            iv_png.setVisibility(View.VISIBLE);
        }else{
            rl_band.setVisibility(View.GONE);
            iv_png.setVisibility(View.GONE);
        }
    }

    @Override
    public void setReplyAndRootID(String replyid, String rootID,String replyUserName,String newsid) {
        this.replyUserName = replyUserName;
        this.replyid = replyid;
        this.rootid = rootID;
        this.newsid = newsid;
        ed_comment.setHint(getString(R.string.reply)+replyUserName+" : ");
        showEditBar(true);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // On an error response only the list request ends its refresh indicator and shows the
        // list; posts, deletes and reports return silently.
        if(AppUtils.isErrorResponse(content, mContext)){
            // Matches against the current getCommentURL, which each pull rewrites, so only the
            // latest list request is recognised.
            if(url.contains(getCommentURL)){
                mListView.onRefreshComplete();
                showNormalView();
            }
            return;
        }

        if(url.contains(getCommentURL)){
            new ParseCommentsTask().execute(content);
        }
        if(url.contains("https://news2.app-backend.example/news/comment/postcomment?")){
            CommentResponseObj responseObj = JSON.parseObject(content,CommentResponseObj.class);
            // Lets the adapter insert the new comment locally under its root and reply ids without
            // refetching the list.
            mAdapter.setData(rootid,replyid,sentComment,responseObj.getCommentid());
            ToastUtil.show(getString(R.string.comment_success));
            replyid = "-1";
            rootid = "-1";
            ed_comment.setText("");
            ed_comment.setHint(getString(R.string.write_comments));
            ed_comment.clearFocus();
        }
        if(url.contains("https://news2.app-backend.example/news/comment/delete?")){
            ToastUtil.show(getString(R.string.delete_comment_success));
        }
        if(url.contains("https://news2.app-backend.example/news/comment/report?")){
            ToastUtil.show(getString(R.string.report_success));
        }
    }

    @Override
    public void reload() {
        // Re-sends the current getCommentURL, so a retry asks for the same offset that failed.
        showLoadingView();
        ApiRequestClient.get(mContext,getCommentURL,null,btrh);
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        if(url.contains(getCommentURL)){
            showReloadView(getString(R.string.network_error));
            mListView.onRefreshComplete();
        }
        if(url.contains("https://news2.app-backend.example/news/comment/postcomment?")){
            replyid = "-1";
            rootid = "-1";
            ed_comment.setText("");
            ed_comment.setHint(getString(R.string.write_comments));
            ed_comment.clearFocus();
            ToastUtil.show(getString(R.string.comment_fail));
        }
        if(url.contains("https://news2.app-backend.example/news/comment/delete?")){
            ToastUtil.show(getString(R.string.delete_comment_fail));
        }
        if(url.contains("https://news2.app-backend.example/news/comment/report?")){
            ToastUtil.show(getString(R.string.report_fail));
        }
    }

    @Override
    public void registerEvents() {
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending is ignored unless the watcher below saw non-blank text.
                if(canSendComment){
                    // When needsLogin returns true no post is sent, yet the bar is still hidden,
                    // the keyboard closed and the send state reset.
                    if(!AppUtils.needsLogin((Context) mContext)){
                        String comment = ed_comment.getText().toString();
                        sentComment = comment;
                        ApiRequestClient.post(mContext, "https://news2.app-backend.example/news/comment/postcomment?",
                                getRequestParams(comment), btrh);
                    }
                    showEditBar(false);
                    tv_send.setTextColor(getResources().getColor(R.color.text_02));
                    InputMethodManager imm = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    canSendComment = false;
                }
            }
        });
        ed_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a box holding only spaces keeps the send button disabled.
                String text = ed_comment.getText().toString().trim();
                if(TextUtils.isEmpty(text)){
                    canSendComment = false;
                    tv_send.setTextColor(getResources().getColor(R.color.text_02));
                }else{
                    canSendComment = true;
                    tv_send.setTextColor(getResources().getColor(R.color.Blue));
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Any change of scroll state discards the draft, hides the bar and keyboard and
                // disables sending, so a reply target is dropped once the list moves.
                ed_comment.clearFocus();
                ed_comment.setText("");
                ed_comment.setHint(getString(R.string.write_comments));
                showEditBar(false);
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(absListView.getWindowToken(), 0);
                tv_send.setTextColor(getResources().getColor(R.color.text_02));
                canSendComment = false;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the list and resetting offset to 0 make a pull-down rebuild the list
                // from the first page.
                mCommentObjList.clear();
                offset = 0;
                getCommentURL = "https://news2.app-backend.example/news/comment/user?userid="+userid+"&offset="+offset+"&limit=10&game_type="
                        +gametype+"&refresh=true";
                ApiRequestClient.get(mContext,getCommentURL,null,btrh);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the current offset; because offset only grows after a non-empty page,
                // pulling up again at the end repeats the same request.
                getCommentURL = "https://news2.app-backend.example/news/comment/user?userid="+userid+"&offset="+offset+"&limit=10&game_type="
                        +gametype+"&refresh=true";
                Logger.warn("AllCommentActivity", "pullup");
                ApiRequestClient.get(mContext,getCommentURL,null,btrh);
            }
        });
    }
    /**
     * Builds the post body from the reply target and news id last stored by setReplyAndRootID,
     * plus the time of sending in milliseconds since the epoch.
     */
    private RequestParams getRequestParams(String txt){
        RequestParams params = new RequestParams();
        params.put("newsid",newsid);
        params.put("userid",userid);
        params.put("text",txt);
        Logger.warn("AllCommentsActivity","replyid: " + replyid + "  rootid: " + rootid);
        Logger.warn("NewsShowActivity",txt + "    txt ");
        params.put("replyid",replyid);
        params.put("rootid",rootid);
        String timeStamp = System.currentTimeMillis()+"";
        params.put("send_timestamp",timeStamp);
        Logger.warn("AllComment","timestamp   "+timeStamp);
        return params;
    }
    private class ParseCommentsTask extends AsyncTask<String,String,String[]>{
        @Override
        protected String[] doInBackground(String... params) {
            // Parsing runs off the main thread; the result object is only replaced when the
            // response parses and reports ok.
            BaseObj baseObj = JSON.parseObject(params[0],BaseObj.class);
            if(baseObj!=null&&baseObj.isOk()){
                mReplyCommentsObj = JSON.parseObject(baseObj.getResult(),ReplyCommentsObj.class);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] strings) {
            super.onPostExecute(strings);
            // onPostExecute runs on the main thread, so the shared list and the adapter are only
            // changed here.
            mCommentObjListTmp = mReplyCommentsObj.getAllComments();
            if(mCommentObjListTmp!=null&&mCommentObjListTmp.size()>0){
                for(int i = 0; i < mCommentObjListTmp.size(); i++){
                    mCommentObjList.add(mCommentObjListTmp.get(i));
                }
                // The adapter receives the whole accumulated list plus its size as a string, not
                // just the new page.
                mAdapter.refresh(mCommentObjList,String.valueOf(mCommentObjList.size()));
                offset += limit;
            }
            // The refresh indicator ends and the list is shown even when the page was empty.
            mListView.onRefreshComplete();
            showNormalView();
        }
    }

    @Override
    public void deleteComment(String userid,String commentid){
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("commentid",commentid);
        ApiRequestClient.post(mContext,"https://news2.app-backend.example/news/comment/delete?",params,btrh);
    }

    @Override
    public void reportComment(String commentID){
        RequestParams params = new RequestParams();
        params.put("commentid",commentID);
        params.put("game_type",gametype);
        // The user id is reloaded from preferences rather than taken from the userid field.
        params.put("userid", AppPrefs.loadUser(mContext).getMaxid());
        ApiRequestClient.post(mContext,"https://news2.app-backend.example/news/comment/report?",params,btrh);
    }
}
