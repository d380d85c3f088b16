/*
 * Shows comment threads in a list: position 0 is a header row with the total count, and each later
 * position shows the thread at index position-1 of mCommentObjList. Element 0 of each thread's
 * getAllComments() is the top comment and any further elements are replies, which go to a nested
 * SubCommentListAdapter. refresh swaps in a new list, and setData adds a locally posted comment or
 * reply without a reload. Tapping like updates the model and the row at once, then posts a support
 * request whose failure comes back through onFailure via btrh.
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

public class CommentListAdapter extends BaseAdapter implements OnTextResponseListener {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<CommentObj> mCommentObjList;
	private boolean showCommentAndMore = false;
	private EditText et_comment;
	private TextView tv_send;
	private AllCommentsActivity mAllComment;
	private SubCommentListAdapter mSubCommentListAdapter;
	private ArrayList<SingleComentObj> mSingleCommentObjList;
	private String[][] mSupportStatus;
	/**
	 * Total shown in the header row; it keeps the last non-empty count passed to refresh, and
	 * setData does not change it.
	 */
	private String mCount;
	/**
	 * Sends network results for requests made with it back to this adapter's onSuccess and
	 * onFailure.
	 */
	protected TextResponserHandle btrh;
	
	/**
	 * et_comment goes to the reply popup, and activity receives delete requests and is passed to
	 * popups and sub-adapters.
	 */
	public CommentListAdapter(Context c,EditText et_comment_,TextView tv_send_ , AllCommentsActivity activity) {
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.et_comment = et_comment_;
		this.tv_send = tv_send_;
		mAllComment = activity;
		btrh = new TextResponserHandle(this);
	}
	
	/**
	 * A null list is ignored, and then the count is not updated either. ArrayList.clone is
	 * shallow, so later inserts by setData do not touch the caller's list, but both lists share
	 * the same CommentObj items.
	 */
	public void refresh(ArrayList<CommentObj> commentObjList,String count) {
		if(commentObjList != null){
			if(!TextUtils.isEmpty(count)){
				mCount = count;
			}
			mCommentObjList = (ArrayList<CommentObj>)commentObjList.clone();
		    notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The header row has no ViewHolder and no tag; it only shows a title and count, such as
		// "12" followed by the count suffix string.
		if (position==0) {
			convertView = mInflater.inflate(R.layout.table_row_header_title, parent, false);
			((TextView)convertView.findViewById(R.id.tv_header_title)).setText(mContext.getString(R.string.all_comment));
			((TextView)convertView.findViewById(R.id.tv_right)).setText(mCount+mContext.getString(R.string.comment_num));
			((TextView)convertView.findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
			
		}else {
			// Each call inflates a new row and never reuses convertView, so every row starts from
			// the layout's default visibility.
			convertView = mInflater.inflate(R.layout.table_row_comment, parent, false);
			holder = new ViewHolder();
			holder.iv_player_img = (ImageView)convertView.findViewById(R.id.iv_player_img);
			holder.iv_is_vip = (ImageView)convertView.findViewById(R.id.iv_is_vip);
			holder.tv_user_name = (TextView)convertView.findViewById(R.id.tv_user_name);
			holder.tv_user_level = (TextView) convertView.findViewById(R.id.tv_user_level);
			holder.tv_reply_time = (TextView)convertView.findViewById(R.id.tv_reply_time);
			holder.lv_sub_comments = (ExpandableHeightListView)convertView.findViewById(R.id.lv_sub_comments);
			holder.tv_reply_content = (TextView)convertView.findViewById(R.id.tv_reply_content);
			holder.iv_favorable = (ImageView) convertView.findViewById(R.id.iv_favorable);
			holder.ll_favorable = (LinearLayout) convertView.findViewById(R.id.ll_favorable);
			holder.rl_first_floor_comment = (RelativeLayout)convertView.findViewById(R.id.rl_first_floor_comment);
			holder.tv_favorable_count = (TextView) convertView.findViewById(R.id.tv_favorable_count);
			holder.iv_delete_comment = (ImageView) convertView.findViewById(R.id.iv_delete_comment);
			
			convertView.setTag(holder);
			
			// The shift by one skips the header, so position 1 reads thread 0. The field is
			// overwritten for every row drawn, so the click handlers below use captured finals
			// instead of this field.
			mSingleCommentObjList = mCommentObjList.get(position-1).getAllComments();//已经发布的评论和回复都在这个list里
			final String commentId = mSingleCommentObjList.get(0).getCommentid();
			final String userName = mSingleCommentObjList.get(0).getUsername();
			final String userid = mSingleCommentObjList.get(0).getUserid();
			String isSupport = mSingleCommentObjList.get(0).getIsSupport();
			final String comment = mSingleCommentObjList.get(0).getText();
			String up = mSingleCommentObjList.get(0).getUp();
			
			// The delete icon is shown and wired only when the comment's author id equals the
			// current user's max id.
			if (userid.equals(MyApplication.getUser_2().getMaxid())) {
				holder.iv_delete_comment.setVisibility(View.VISIBLE);
				holder.iv_delete_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAllComment.deleteComment(userid,commentId);
					}
				});
			}
			// Only the exact string "true" shows the liked icon, and any other value or null shows
			// the unliked icon.
			if("true".equals(isSupport)){
//								点赞
				holder.iv_favorable.setImageDrawable(mContext.getResources().getDrawable(R.drawable.favorable_on));
			}else{
//								未点赞
				holder.iv_favorable.setImageDrawable(mContext.getResources().getDrawable(R.drawable.favorable_off));
			}
			holder.tv_favorable_count.setText(up);
			
			holder.rl_first_floor_comment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The popup is anchored at the tapped row's window y, clamped to at least
					// 100dp. For example, on a 2x screen a row at y=40px is moved to 200px.
					int loc[] = new int[2];
		            v.getLocationInWindow(loc);
//		        	按钮上边间距
					EditPopWindow view = new EditPopWindow(mContext, et_comment, mAllComment, commentId, commentId, userName, comment, null);
					if (loc[1]<AppUtils.dip2px(mContext,100f)) {
						loc[1] = AppUtils.dip2px(mContext,100f);
					}
					view.showPopupWindow(v, loc[1], false);
				}
			});
			
			holder.ll_favorable.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// v is ll_favorable, so these lookups search only inside the like area.
					ImageView iv_favorable = (ImageView) v.findViewById(R.id.iv_favorable);
					TextView tv_favorable_count =(TextView) v.findViewById(R.id.tv_favorable_count);
					// Only an exact "true" counts as liked and sends an unlike; any other value sends a like.
					if(!"true".equals(mCommentObjList.get(position-1).getAllComments().get(0).getIsSupport())){
//						点赞
						supportComment(AppPrefs.loadUser(mContext).getMaxid(), commentId,true);
						iv_favorable.setImageDrawable(mContext.getResources().getDrawable(R.drawable.favorable_on));
						mCommentObjList.get(position-1).getAllComments().get(0).setIsSupport("true");
						// The model is read again here instead of using the isSupport captured at
						// bind time, so repeated taps alternate like and unlike. The count is a
						// string, so "5" becomes "6" and is written back to both the model and the
						// label.
						int favorable_count = Integer.parseInt(mCommentObjList.get(position-1).getAllComments().get(0).getUp());
						favorable_count++;
						mCommentObjList.get(position-1).getAllComments().get(0).setUp(String.valueOf(favorable_count));
						tv_favorable_count.setText(String.valueOf(favorable_count));
					}else{
//						取消点赞
						supportComment(AppPrefs.loadUser(mContext).getMaxid(), commentId,false);
						iv_favorable.setImageDrawable(mContext.getResources().getDrawable(R.drawable.favorable_off));
						mCommentObjList.get(position-1).getAllComments().get(0).setIsSupport("false");
						int favorable_count = Integer.parseInt(mCommentObjList.get(position-1).getAllComments().get(0).getUp());
						favorable_count--;
						mCommentObjList.get(position-1).getAllComments().get(0).setUp(String.valueOf(favorable_count));
						tv_favorable_count.setText(String.valueOf(favorable_count));
					}
				}
			});
			
			   
            // When is_vip is empty, the badge keeps the layout's default visibility; only "1"
            // shows it.
            if (!ValidationUtil.isEmpty(mSingleCommentObjList.get(0).getIs_vip())) {
            	if(mSingleCommentObjList.get(0).getIs_vip().equals("1")){
                   holder.iv_is_vip.setVisibility(View.VISIBLE);
               }else{
                   holder.iv_is_vip.setVisibility(View.GONE);
               }
			}

			if(!ValidationUtil.isEmpty(mSingleCommentObjList.get(0).getLevel())){
				holder.tv_user_level.setText("LV." + mSingleCommentObjList.get(0).getLevel());
				holder.tv_user_level.setVisibility(View.VISIBLE);
			}else{
				holder.tv_user_level.setVisibility(View.GONE);
			}
			// The default avatar is set first, so it stays until ImageUtils shows the loaded
			// image.
			holder.iv_player_img.setImageResource(R.drawable.me_default_home);
			ImageUtils.displayImage(mContext, mSingleCommentObjList.get(0).getAvartar(), holder.iv_player_img);
			// The avatar and the name both open the author's player card, passing the user id
			// under "max_ids".
			holder.iv_player_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PlayerCardActivity.class);
					intent.putExtra("max_ids", userid);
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
			
			// A thread of size 1 has no replies, so the nested list is hidden.
			if (mSingleCommentObjList.size()==1) {
				holder.lv_sub_comments.setVisibility(View.GONE);
			}else {
				// Each row with replies gets its own sub-adapter, and the field only keeps the one
				// created last.
				mSubCommentListAdapter = new SubCommentListAdapter(mContext, et_comment,mAllComment,null);
				holder.lv_sub_comments.setAdapter(mSubCommentListAdapter);
				mSubCommentListAdapter.refresh(mSingleCommentObjList);
			}
			
		}
		return convertView;
	}

	/**
	 * flag and reply both "-1" mean a new top-level comment, which is built from the saved user
	 * profile and put first in the list. Otherwise flag is the id of a thread's top comment and
	 * reply is the id of the comment answered in that thread. The new reply goes at the end of
	 * that thread and takes the target's username as replyusername. Nothing happens if flag or
	 * reply is empty or no list has been loaded.
	 */
	public void setData(String flag,String reply,String text,String commentId_){
		ArrayList<SingleComentObj> sc = new ArrayList<SingleComentObj>();
		if (!TextUtils.isEmpty(flag)&&!TextUtils.isEmpty(reply)&&mCommentObjList != null) {
			if (flag.equals("-1") && reply.equals("-1")) {//发布
				SingleComentObj temp = new SingleComentObj();
				temp.setAvartar(AppPrefs.loadUser(mContext).getHead_pic());
				temp.setCommentid(commentId_);
				// The creation time is set to the local clock in milliseconds, as a string.
				temp.setCreate_at(String.valueOf(System.currentTimeMillis()));
				temp.setDown("0");
				temp.setReplyid("-1");
				temp.setText(text);
				temp.setUp("0");
				temp.setIsSupport("false");
				temp.setIs_vip(AppPrefs.loadUser(mContext).getIs_vip());
				temp.setLevel(AppPrefs.loadUser(mContext).getLevel());
				temp.setUserid(AppPrefs.loadUser(mContext).getMaxid());
				temp.setUsername(AppPrefs.loadUser(mContext).getNickName());
				sc.add(temp);
				CommentObj co = new CommentObj();
				co.setComments(sc);
				mCommentObjList.add(0, co);
			}else {
				// break only leaves the inner loop, so the outer loop still checks the remaining
				// threads.
				for (int i = 0; i < mCommentObjList.size(); i++) {
					if (flag.equals(mCommentObjList.get(i).getAllComments().get(0).getCommentid())) {
						for (int j = 0; j < mCommentObjList.get(i).getAllComments().size(); j++) {
							if (reply.equals(mCommentObjList.get(i).getAllComments().get(j).getCommentid())) {
								String userName = mCommentObjList.get(i).getAllComments().get(j).getUsername();
								
								SingleComentObj temp = new SingleComentObj();
								temp.setAvartar(AppPrefs.loadUser(mContext).getHead_pic());
								temp.setCommentid(commentId_);
								temp.setCreate_at(String.valueOf(System.currentTimeMillis()));
								temp.setDown("0");
								temp.setText(text);
								temp.setUp("0");
								temp.setIsSupport("false");
								temp.setIs_vip(AppPrefs.loadUser(mContext).getIs_vip());
								temp.setLevel(AppPrefs.loadUser(mContext).getLevel());
								temp.setUserid(AppPrefs.loadUser(mContext).getMaxid());
								temp.setUsername(AppPrefs.loadUser(mContext).getNickName());
								temp.setReplyusername(userName);
								mCommentObjList.get(i).getAllComments().add(temp);
								break;
							}
						}
					}
				}
			}
			// The redraw runs only when one of the two branches ran, and it also runs when no
			// matching thread was found.
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		// One extra row for the header. An empty or missing list gives 0, so the header is not
		// shown either.
		return (mCommentObjList == null||mCommentObjList.size()==0)?0:mCommentObjList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Same shift by one as getView, so position 1 maps to thread 0.
		return mCommentObjList.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView iv_player_img;
		ImageView iv_is_vip;
		TextView tv_user_name;
		TextView tv_user_level;
		TextView tv_reply_time;
		TextView tv_reply_content;
		ExpandableHeightListView lv_sub_comments;
		ImageView iv_favorable;
		LinearLayout ll_favorable;
		RelativeLayout rl_first_floor_comment;
		TextView tv_favorable_count;
		ImageView iv_delete_comment;
	}
	
	/**
	 * support_type "1" is a like and "2" is an unlike, and game_type is fixed. The toast appears
	 * when the request is sent, before any reply.
	 */
	private void supportComment(String userid,String commentid,boolean supportTpye){
		RequestParams rrm = new RequestParams();
		rrm.put("userid", userid);
		rrm.put("commentid", commentid);
		rrm.put("game_type", "dota2");
		if(supportTpye){
			rrm.put("support_type", "1");//点赞
			ToastUtil.show(mContext.getString(R.string.supported));
		}else{
			rrm.put("support_type", "2");//取消点赞
			ToastUtil.show(mContext.getString(R.string.canceled_support));
		}
		Logger.warn("CommentListAdapter", "userid   "+userid+"commentid   "+commentid+"support_type    "+supportTpye);
		// The result goes to btrh, which calls onSuccess or onFailure on this adapter.
		ApiRequestClient.post(mContext, "http://news.comments.example/news/comment/support?", rrm, btrh);
	}

	@Override
	public void onSuccess(String url, int status, String content) {
	}

	@Override
	public void onFailure(String url, int status, String content) {
		// The URL is matched by substring, so the failure toast appears only for like requests.
		if (url.contains("http://news.comments.example/news/comment/support?")) {
			ToastUtil.show("点赞失败，请检查您的网络");
		}
	}
	
	
}
