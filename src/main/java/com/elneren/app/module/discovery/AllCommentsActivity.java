/*
 * Shows the paged comments of one news item in a pull-to-refresh list and lets the user post,
 * reply to, delete and report comments. Comment pages are fetched by GET at the current offset.
 * ParseCommentsTask parses each page off the UI thread and appends it to mCommentObjList, and that
 * list then goes to CommentListAdapter. The adapter calls back through CommentReplyer to set a
 * reply target or to send delete and report posts. Every network reply arrives at onSuccess or
 * onFailure, which tell requests apart only by substring matches on the URL, so getCommentURL
 * holds the URL of the latest comment fetch.
 */
package com.elneren.app.module.discovery;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class AllCommentsActivity extends BaseFragment implements CommentReplyer {

    private PullToRefreshListView mListView = null;
    private CommentsObj mCommentsObj;
    private ArrayList<CommentObj> mCommentObjList = new ArrayList<CommentObj>();
    /**
     * Holds only the last parsed page; its items are copied into mCommentObjList, which builds up
     * across all loaded pages.
     */
    private ArrayList<CommentObj> mCommentObjListTmp;

    private CommentListAdapter mAdapter;

    private EditText ed_comment;
    private TextView tv_send;
    private View emptyView;

    private AllCommentsActivity tmp;
    /**
     * Rebuilt before each comment fetch so that onSuccess and onFailure can recognise the reply to
     * that fetch by URL.
     */
    private String getCommentURL;
    private String newsid;
    private String csrftoken;
    /**
     * Reply target for the next post; "-1" in both fields marks a plain comment, and every reset
     * path writes that value back.
     */
    private String replyid = "-1";
    private String rootid = "-1";
    private String replyUserName;
    private String sentText;
    /**
     * Copies of the text and reply target taken when a post is sent, so the success handler can
     * insert the new comment locally even if scrolling resets replyid and rootid before the reply
     * arrives.
     */
    private String sentReplyid = "-1";
    private String sentRootid = "-1";
    private boolean canSendComment = false;
    /**
     * Page size; offset moves forward by this amount after each parsed page, e.g. 0, 30, 60, and a
     * pull-down resets it to 0.
     */
    private final int limit = 30;
    private int offset = 0;
    /**
     * Set when a parsed page holds no comments, which is taken as the end of the list.
     */
    private boolean canNotLoadAnyMore = false;

    @Override
    public void installViews(View view) {
        Logger.warn("allCommentActivity", "installviews");
        newsid = this.getArguments().getString("newsid");
        setContentView(R.layout.activity_comment);
        mListView = (PullToRefreshListView) view.findViewById(R.id.ptrlv_comment_List);

        // When hosted in the news-and-comment screen, the list gets a 10dp top padding and stops
        // clipping, so rows can draw into that padding.
        if (getActivity() instanceof NewsAndCommentActivity) {
            mListView.getRefreshableView().setClipChildren(false);
            mListView.getRefreshableView().setClipToPadding(false);
            mListView.getRefreshableView().setPadding(0, AppUtils.dip2px(mContext, 10), 0, 0);
        }
        tmp = this;
        ed_comment = (EditText) view.findViewById(R.id.et_comment);
        ed_comment.setHint(getFragmentString(R.string.write_comments));
        tv_send = (TextView) view.findViewById(R.id.tv_send_comment);
        // The adapter receives the input box, the send button and this fragment as its
        // CommentReplyer, so taps on a comment can fill in a reply target.
        mAdapter = new CommentListAdapter(mContext, ed_comment, tv_send, tmp);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        mListView.setEmptyView(((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.empty, null));
        // The first page always starts at offset 0; the reply goes to btrh, which dispatches to
        // onSuccess or onFailure.
        getCommentURL = String.format("http://news.example/api/comment/getcomment?newsid=%s&offset=%d&limit=%d", newsid, offset, limit);
        ApiRequestClient.get(mContext, getCommentURL, null, btrh);
    }

    @Override
    public void setReplyAndRootID(String replyid, String rootid, String username, String newsid) {
        replyUserName = username;
        this.replyid = replyid;
        this.rootid = rootid;
        // The hint shows the name of the user being answered; the next post carries these ids
        // until a post completes or the list's scroll state changes.
        ed_comment.setHint(getFragmentString(R.string.reply) + replyUserName + " : ");
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // On an error body, only the comment fetch needs its refresh indicator stopped; other
        // requests end without a message.
        if (AppUtils.isResponseError(content, mContext)) {
            if (url.contains(getCommentURL)) {
                mListView.onRefreshComplete();
            }
            return;
        }

        if (url.contains(getCommentURL)) {
            // Parsing runs in the background; the refresh indicator is stopped in the task's
            // onPostExecute, not here.
            new ParseCommentsTask().execute(content);
        }

        if (url.contains("https://news.example/api/comment/postcomment?")) {
            CommentResponseObj obj = JSON.parseObject(content, CommentResponseObj.class);
            // Inserts the posted comment locally, using the snapshot taken at send time and the id
            // the server returns, then clears the reply target and the input.
            mAdapter.setData(sentRootid, sentReplyid, sentText, obj.getCommentid());
            ToastUtil.show(getFragmentString(R.string.comment_success));
            replyid = "-1";
            rootid = "-1";
            ed_comment.setText("");
            ed_comment.setHint(getFragmentString(R.string.write_comments));
            ed_comment.clearFocus();
        }

        if (url.contains("https://news.example/api/comment/delete?")) {
            ToastUtil.show(R.string.delete_comment_success);
        }

        if (url.contains("https://news.example/api/comment/report?")) {
            ToastUtil.show(R.string.report_success);
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        if (url.contains(getCommentURL)) {
            ToastUtil.show(R.string.network_error);
            mListView.onRefreshComplete();
        }

        // A failed post throws away the typed text and the reply target, the same way a successful
        // one does.
        if (url.contains("https://news.example/api/comment/postcomment?")) {
            replyid = "-1";
            rootid = "-1";
            ed_comment.setText("");
            ed_comment.setHint(getFragmentString(R.string.write_comments));
            ed_comment.clearFocus();
            ToastUtil.show(R.string.comment_fail);
        }

        if (url.contains("https://news.example/api/comment/delete?")) {
            ToastUtil.show(R.string.delete_comment_fail);
        }

        if (url.contains("https://news.example/api/comment/report?")) {
            ToastUtil.show(R.string.report_fail);
        }
    }

    @Override
    public void registerEvents() {
        tv_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // canSendComment is kept by the TextWatcher below and is true only while the
                // trimmed input is non-empty.
                if (canSendComment) {
                    // When login is needed, no post is sent, but the keyboard is still hidden and
                    // sending stays off until the text changes again.
                    if (!AppUtils.needLogin(mContext)) {
                        String txt = ed_comment.getText().toString();
                        sentText = txt;
                        sentReplyid = replyid;
                        sentRootid = rootid;
                        ApiRequestClient.post(mContext, "https://news.example/api/comment/postcomment?", getRequestParams(txt), btrh);
                    }
                    tv_send.setTextColor(getResources().getColor(R.color.text_02));
                    InputMethodManager imm = ((InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE));
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    canSendComment = false;
                }

            }
        });

        ed_comment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = ed_comment.getText().toString().trim();
                // Whitespace-only input such as "   " trims to empty, so the send button stays
                // grey and disabled.
                if (TextUtils.isEmpty(txt)) {
                    canSendComment = false;
                    tv_send.setTextColor(getResources().getColor(R.color.text_02));
                } else {
                    canSendComment = true;
                    tv_send.setTextColor(getResources().getColor(R.color.Blue));
                }

            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Any change of scroll state drops the draft: input, hint, reply target and send state
            // are reset and the keyboard is hidden.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ed_comment.clearFocus();
                ed_comment.setText("");
                ed_comment.setHint(getFragmentString(R.string.write_comments));
                replyid = "-1";
                rootid = "-1";
                InputMethodManager imm = ((InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                tv_send.setTextColor(getResources().getColor(R.color.text_02));
                canSendComment = false;

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down starts over: the built-up list is emptied and paging restarts at
                // offset 0.
                mCommentObjList.clear();
                offset = 0;
                getCommentURL = String.format("http://news.example/api/comment/getcomment?newsid=%s&offset=%d&limit=%d", newsid, offset, limit);
                ApiRequestClient.get(mContext, getCommentURL, null, btrh);


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page at the offset moved forward by the last parsed
                // page, e.g. offset 30 after a first page with limit 30.
                getCommentURL = String.format("http://news.example/api/comment/getcomment?newsid=%s&offset=%d&limit=%d", newsid, offset, limit);
                Logger.warn("AllCommentActivity", "pullup");
                ApiRequestClient.get(mContext, getCommentURL, null, btrh);
            }
        });
    }


    /**
     * Builds the post body from the live replyid and rootid fields; the send handler copies the
     * same values just before calling this.
     */
    private RequestParams getRequestParams(String txt) {
        RequestParams params = new RequestParams();
        params.put("newsid", newsid);
        params.put("userid", AppPrefs.loadUser(mContext).getMaxid());
        params.put("text", txt);
        Logger.warn("AllCommentsActivity", "replyid: " + replyid + "  rootid: " + rootid);
        Logger.warn("NewsShowActivity", txt + "    txt ");
        params.put("replyid", replyid);
        params.put("rootid", rootid);
        // Send time in milliseconds since the epoch, sent as a decimal string.
        String current_timestamp = System.currentTimeMillis()+"";
        params.put("send_timestamp", current_timestamp);
        Logger.warn("AllComment", "timestamp   " + current_timestamp);
        return params;
    }

    @Override
    public void deleteComment(String maxid, String commentid) {
        RequestParams params = new RequestParams();
        params.put("userid", maxid);
        params.put("commentid", commentid);
        ApiRequestClient.post(mContext, "https://news.example/api/comment/delete?", params, btrh);
    }

    @Override
    public void reportComment(String commentid) {
        RequestParams params = new RequestParams();
        params.put("commentid", commentid);
        params.put("game_type", AppPrefs.loadUser(mContext).getGametype());
        params.put("userid", AppPrefs.loadUser(mContext).getMaxid());
        ApiRequestClient.post(mContext, "https://news.example/api/comment/report?", params, btrh);
    }

    /**
     * doInBackground only fills mCommentsObj; all changes to the list and the views happen in
     * onPostExecute on the UI thread.
     */
    private class ParseCommentsTask extends AsyncTask<String, String, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            BaseObj obj = JSON.parseObject(params[0], BaseObj.class);
            if (obj != null) {
                if (obj.isOk()) {
                    mCommentsObj = JSON.parseObject(obj.getResult(), CommentsObj.class);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {

            super.onPostExecute(result);
            if (mCommentsObj != null) {
                mCommentObjListTmp = mCommentsObj.getAllComments();

                if (mCommentObjListTmp != null) {
                    for (int i = 0; i < mCommentObjListTmp.size(); i++) {

                        mCommentObjList.add(mCommentObjListTmp.get(i));
                    }
                }
                if (mCommentObjListTmp == null || mCommentObjListTmp.isEmpty()) {
                    canNotLoadAnyMore = true;
                } else {
                    canNotLoadAnyMore = false;
                }

                // At the end of the comments, while the list is scrolled past its first row, the
                // no-more footer is shown and the adapter is not refreshed. Otherwise the adapter
                // gets the whole built-up list plus the server's total count.
                if (canNotLoadAnyMore && mListView.getRefreshableView().getFirstVisiblePosition() > 0) {
                    mListView.getmCanNotLoadAnyMoreView().setVisibility(View.VISIBLE);
                } else {
                    mAdapter.refresh(mCommentObjList, mCommentsObj.getCount());
                    mListView.getmCanNotLoadAnyMoreView().setVisibility(View.GONE);
                }
                // The offset moves forward by a full page whether the parsed page was full, short
                // or empty.
                offset += limit;
            }
            // Runs after every parse, so the pull-to-refresh indicator is released even when
            // nothing was parsed.
            mListView.onRefreshComplete();
        }
    }
}
