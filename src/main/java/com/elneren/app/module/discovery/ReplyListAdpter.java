/*
 * Lists the user's own comments as a list adapter: position 0 is a header row, and each later
 * position shows one comment thread, built from ReplyCommentObj entries passed to refresh. In each
 * thread's getAllComments list, element 0 is the top-level comment and the rest are its replies,
 * which go to a nested SubCommentListAdapter. Row clicks open a reply popup, a player card or the
 * news page; deletes and replies go through the CommentReplyer passed in. Like toggles update the
 * local model at once and post a request whose failure is reported through this class's own
 * OnTextResponseListener callbacks. setData appends a reply the current user just sent, without a
 * reload.
 */
package com.elneren.app.module.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.maxaccount.PlayerCardActivity;
import com.elneren.app.module.view.EditPopWindow;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class ReplyListAdpter extends BaseAdapter implements OnTextResponseListener{
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ReplyCommentObj> mCommentObjList;
    private ArrayList<SingleComentObj> mSingleCommentObjList;
    private EditText et_comment;
    private TextView tv_send;
    private String mCount;
    private CommentReplyer mAllComment;
    private SubCommentListAdapter mSubCommentListAdapter;
    protected TextResponserHandle btrh;
    /**
     * The EditText is passed on to every reply popup and nested adapter so they all write into the
     * same input box. This object also serves as the response listener for its own support
     * requests.
     */
    public ReplyListAdpter(Context context, EditText et, TextView tv, CommentReplyer allComment) {
        mContext = context;
        mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        et_comment = et;
        tv_send = tv;
        mAllComment = allComment;
        btrh = new TextResponserHandle(this);
    }
    /**
     * A null list is ignored and the current rows stay. An empty s leaves the previous count in
     * place. The list is shallow-cloned, so adding or removing threads in the caller's list later
     * has no effect here, but the thread objects are shared and changes to them show up in this
     * adapter.
     */
    public void refresh(ArrayList<ReplyCommentObj> list,String s) {
        if (list != null) {
            if (!TextUtils.isEmpty(s)) {
                mCount = s;
            }
            mCommentObjList=(ArrayList<ReplyCommentObj>)list.clone();
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        // One extra row is added for the header at position 0, but only when there is at least one
        // thread. For example, 3 threads give 4 rows, and an empty or null list gives 0 rows, so
        // the header is not shown either.
        return mCommentObjList ==null ||mCommentObjList.size()==0?0:mCommentObjList.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Shifts by one because of the header row. Position 0 would ask for index -1, so callers
        // must not request the header.
        return mCommentObjList.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every row is inflated from scratch and convertView is never reused. That is why the
        // ViewHolder is filled anew on each call and stored with setTag without being read back.
        if (position==0) {//显示头标题
            convertView = mInflater.inflate(R.layout.band, parent, false);
            TextView tv_band_title=(TextView)convertView.findViewById(R.id.tv_band_title);
            tv_band_title.setText(mContext.getString(R.string.my_coment));
        } else {
            convertView = mInflater.inflate(R.layout.reply_comment_item, parent, false);
            final ViewHolder holder = new ViewHolder();

            holder.iv_player_img = (ImageView) convertView.findViewById(R.id.iv_player_img);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_reply_time = (TextView) convertView.findViewById(R.id.tv_reply_time);
            holder.lv_sub_comments = (ExpandableHeightListView) convertView.findViewById(R.id.lv_sub_comments);
            holder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
            holder.iv_favorable = (ImageView) convertView.findViewById(R.id.iv_favorable);
            holder.ll_favorable = (LinearLayout) convertView.findViewById(R.id.ll_favorable);
            holder.rl_first_floor_comment = (RelativeLayout) convertView.findViewById(R.id.rl_first_floor_comment);
            holder.tv_favorable_count = (TextView) convertView.findViewById(R.id.tv_favorable_count);
            holder.iv_delete_comment = (ImageView) convertView.findViewById(R.id.iv_delete_comment);

            holder.ll_news_title = (LinearLayout) convertView.findViewById(R.id.ll_news_title);
            holder.tv_news_title = (TextView) convertView.findViewById(R.id.tv_news_title);
            holder.tv_arrow_right = (TextView) convertView.findViewById(R.id.tv_arrow_right);

            holder.iv_is_vip = (ImageView) convertView.findViewById(R.id.iv_is_vip);
            holder.tv_user_level = (TextView) convertView.findViewById(R.id.tv_user_level);
            convertView.setTag(holder);

            // These values are taken from element 0, the top-level comment, and are captured as
            // finals by the click listeners below. The list must hold at least one comment, or
            // get(0) throws.
            mSingleCommentObjList = mCommentObjList.get(position-1).getAllComments();
            final String t1 = mSingleCommentObjList.get(0).getCommentid();
            final String userName = mSingleCommentObjList.get(0).getUsername();
            final String userid = mSingleCommentObjList.get(0).getUserid();
            final String isSupport = mSingleCommentObjList.get(0).getIsSupport();
            final String comment = mSingleCommentObjList.get(0).getText();
            final String up = mSingleCommentObjList.get(0).getUp();
            final String newsid = mCommentObjList.get(position-1).getNewsid();
            // The delete icon is only shown and wired when the comment's author id matches the
            // signed-in user. The id reaches mAllComment.deleteComment together with the comment
            // id.
            if (userid.equals(MyApplication.getCurrentUser().getMaxid())) {
                holder.iv_delete_comment.setVisibility(View.VISIBLE);
                holder.iv_delete_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAllComment.deleteComment(userid, t1);
                    }
                });
            }
            holder.tv_arrow_right.setTypeface(ImageAssets.loadIconFont(mContext));
            holder.tv_arrow_right.setText("\uf105");
            holder.tv_news_title.setText(mCommentObjList.get(position-1).getTitle());

            // An empty VIP flag leaves the icon at its layout default. Only "1" shows it, and any
            // other non-empty value hides it.
            if (!ValidationUtil.isEmpty(mSingleCommentObjList.get(0).getIs_vip())) {
                if (mSingleCommentObjList.get(0).getIs_vip().equals("1")) {
                    holder.iv_is_vip.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_is_vip.setVisibility(View.GONE);
                }
            }
            if (!ValidationUtil.isEmpty(mSingleCommentObjList.get(0).getLevel())) {
                holder.tv_user_level.setText("LV." + mSingleCommentObjList.get(0).getLevel());
                holder.tv_user_level.setVisibility(View.VISIBLE);
            } else {
                holder.tv_user_level.setVisibility(View.GONE);
            }
            // Only the exact string "true" counts as liked. Null or any other value shows the
            // not-liked icon.
            if ("true".equals(isSupport)) {
                holder.iv_favorable.setImageDrawable(mContext.getResources().getDrawable(R.drawable.favorable_on));
            } else {
                holder.iv_favorable.setImageDrawable(mContext.getResources().getDrawable(R.drawable.favorable_off));
            }
            holder.tv_favorable_count.setText(up);
            holder.rl_first_floor_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The popup's top is the row's on-screen y, but never less than 100dp. For
                    // example, a row scrolled up to y=40px is shown at the 100dp position instead,
                    // keeping the popup below the top of the screen. The top-level comment id is
                    // passed both as the reply target and as the root id.
                    int[] x_y = new int[2];
                    v.getLocationInWindow(x_y);
                    EditPopWindow pop = new EditPopWindow(mContext, et_comment, mAllComment, t1, t1, userName, comment, newsid);
                    int top = x_y[1];
                    if (top < AppUtils.dpToPx(mContext, 100.0F)) {
                        top = AppUtils.dpToPx(mContext, 100.0F);
                    }
                    pop.showPopupWindow(v, top, false);
                }
            });
            holder.ll_favorable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView iv_favorable = (ImageView) v.findViewById(R.id.iv_favorable);
                    TextView tv_favorable_count = (TextView) v.findViewById(R.id.tv_favorable_count);
                    // The current state is read from the model, not from the captured isSupport,
                    // because earlier clicks change the model. Only "false" starts a like.
                    // Anything else, including null, is treated as liked and starts an unlike.
                    String isSupport = mCommentObjList.get(position-1).getAllComments().get(0).getIsSupport();
                    if ("false".equals(isSupport)) {
                        supportComment(AppPrefs.loadUser(mContext).getMaxid(), t1, true);
                        iv_favorable.setImageDrawable(mContext.getResources().getDrawable(R.drawable.favorable_on));
                        mCommentObjList.get(position-1).getAllComments().get(0).setIsSupport("true");
                        // The count changes locally before the server answers. For example, an up
                        // value of "5" becomes "6" on like and "4" on unlike. A non-numeric up
                        // value makes parseInt throw here.
                        int count = Integer.parseInt(mCommentObjList.get(position-1).getAllComments().get(0).getUp()) + 1;
                        mCommentObjList.get(position-1).getAllComments().get(0).setUp(String.valueOf(count));
                        tv_favorable_count.setText(String.valueOf(count));
                    } else {
                        supportComment(AppPrefs.loadUser(mContext).getMaxid(), t1, false);
                        iv_favorable.setImageDrawable(mContext.getResources().getDrawable(R.drawable.favorable_off));
                        mCommentObjList.get(position-1).getAllComments().get(0).setIsSupport("false");
                        int count = Integer.parseInt(mCommentObjList.get(position-1).getAllComments().get(0).getUp()) - 1;
                        mCommentObjList.get(position-1).getAllComments().get(0).setUp(String.valueOf(count));
                        tv_favorable_count.setText(String.valueOf(count));
                    }
                }
            });
            ImageUtils.displayImage(mContext, mSingleCommentObjList.get(0).getAvartar(), holder.iv_player_img);
            holder.iv_player_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PlayerCardActivity.class);
                    intent.putExtra("max_ids", userid);
                    mContext.startActivity(intent);
                }
            });
            holder.ll_news_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The news image extra is the first image URL of the thread's news item, or an
                    // empty string when the list is null or empty. The receiving activity
                    // therefore always gets a value.
                    Intent intent = new Intent(mContext, NewsAndCommentActivity.class);
                    intent.putExtra("newsuri", mCommentObjList.get(position-1).getNewUrl());
                    intent.putExtra("newstitle", mCommentObjList.get(position-1).getTitle());
                    intent.putExtra("newsid", mCommentObjList.get(position-1).getNewsid());
                    intent.putExtra("favour", mCommentObjList.get(position-1).getFavour());
                    if (mCommentObjList.get(position-1).getImgsListData()!=null) {
                        if (mCommentObjList.get(position-1).getImgsListData().size() > 0) {
                            intent.putExtra("newsimg", mCommentObjList.get(position-1).getImgsListData().get(0));
                        } else {
                            intent.putExtra("newsimg", "");
                        }
                    }else{
                        intent.putExtra("newsimg", "");
                    }
                    // The new-task flag is set here because mContext may not be an Activity. The
                    // player-card launches above do not set it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
            holder.tv_user_name.setText(mSingleCommentObjList.get(0).getUsername());
            holder.tv_user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PlayerCardActivity.class);
                    intent.putExtra("max_ids", userid);
                    mContext.startActivity(intent);
                }
            });
            holder.tv_reply_content.setText(mSingleCommentObjList.get(0).getText());
            holder.tv_reply_time.setText(AppUtils.formatTime(mSingleCommentObjList.get(0).getCreate_at()));
            // A size of 1 means only the top-level comment exists. Otherwise a new sub-adapter is
            // built on every bind, so a thread expanded with "see all" collapses again whenever
            // this row is redrawn.
            if (mSingleCommentObjList.size()==1) {//没有子评论
                holder.lv_sub_comments.setVisibility(View.GONE);
            } else {
                mSubCommentListAdapter = new SubCommentListAdapter(mContext, et_comment, mAllComment, newsid);
                holder.lv_sub_comments.setAdapter(mSubCommentListAdapter);
                mSubCommentListAdapter.refresh(mSingleCommentObjList);
            }
        }
        return convertView;
    }

   /**
    * Builds a local copy of a reply the user just posted and appends it to the matching thread, so
    * it shows without refetching. tid must match a thread's top-level comment id, and rpid must
    * match any comment in that thread, including the top one. Nothing happens if either is empty
    * or if both are "-1".
    */
   public void setData(String tid,String rpid,String sncontent,String news_id) {
       ArrayList<SingleComentObj> allcoments=new ArrayList<SingleComentObj>();
       Logger.warn("zzzz", "setData");
        if (!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(rpid) && !(tid.equals("-1") && rpid.equals("-1"))) {
            for (int i=0;i<mCommentObjList.size();i++) {
                if (tid.equals(mCommentObjList.get(i).getAllComments().get(0).getCommentid())) {
                    for (int j=0;j<mCommentObjList.get(i).getAllComments().size();j++) {
                        if (rpid.equals(mCommentObjList.get(i).getAllComments().get(j).getCommentid())) {
                            SingleComentObj commentObj=mCommentObjList.get(i).getAllComments().get(j);
                            String rusername=commentObj.getUsername();
                            // This local variable shadows the mAllComment field. Author fields
                            // come from the stored user profile, counters start at zero, and the
                            // reply-to name is that of the comment rpid matched.
                            SingleComentObj mAllComment=new SingleComentObj();
                            mAllComment.setAvartar(AppPrefs.loadUser(mContext).getHead_pic());
                            mAllComment.setCommentid(news_id);
                            mAllComment.setCreate_at(""+System.currentTimeMillis());
                            mAllComment.setDown("0");
                            mAllComment.setText(sncontent);
                            mAllComment.setUp("0");
                            mAllComment.setIsSupport("false");
                            mAllComment.setIs_vip(AppPrefs.loadUser(mContext).getIs_vip());
                            mAllComment.setLevel(AppPrefs.loadUser(mContext).getLevel());
                            mAllComment.setUserid(AppPrefs.loadUser(mContext).getMaxid());
                            mAllComment.setUsername(AppPrefs.loadUser(mContext).getNickName());
                            mAllComment.setReplyusername(rusername);
                            mCommentObjList.get(i).getAllComments().add(mAllComment);
                            // Leaves only the inner loop after the first match, so the outer loop
                            // still checks the remaining threads against tid.
                            break;
                        }
                    }
                }
            }
            // Called whenever the guard passes, even if no thread matched.
            notifyDataSetChanged();
        }
    }


    /**
     * support_type is "1" to like and "2" to undo a like. The toast appears as soon as the request
     * is sent, before any response arrives. The result comes back through onSuccess or onFailure
     * via btrh.
     */
    private void supportComment(String maxid, String commentId, boolean isSupport) {
        RequestParams params = new RequestParams();
        params.put("userid", maxid);
        params.put("commentid", commentId);
        params.put("game_type", "dota2");
        if (isSupport) {
            //点赞
            params.put("support_type", "1");
            ToastUtil.show(mContext.getString(R.string.supported));
        } else {
            //取消点赞
            params.put("support_type", "2");
            ToastUtil.show(mContext.getString(R.string.canceled_support));
        }
        Logger.warn("CommentListAdapter", "userid   " + maxid + "commentid   " + commentId + "support_type    " + isSupport);
        ApiRequestClient.post(mContext, "http://news2.api.example/maxnews/comment/support?", params, btrh);
    }


    class ViewHolder {
        ImageView iv_player_img, iv_favorable,iv_delete_comment,iv_is_vip;
        TextView tv_user_name, tv_reply_time,tv_reply_content,tv_user_level,
                tv_favorable_count,tv_news_title,tv_arrow_right;
        ExpandableHeightListView lv_sub_comments;
        LinearLayout ll_favorable,ll_news_title;
        RelativeLayout rl_first_floor_comment;
    }

    /**
     * A success needs no action, because the click handler already updated the icon, count and
     * model.
     */
    @Override
    public void onSuccess(String url, int statusCode, String content) {
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Only failures of the support endpoint raise a toast. The local like state set by the
        // click is left as it is, so it can differ from the server.
        if (url.contains("http://news2.api.example/maxnews/comment/support?")) {
            ToastUtil.show(mContext.getString(R.string.support_fail));
        }
    }
}
