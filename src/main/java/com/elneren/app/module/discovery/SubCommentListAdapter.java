/*
 * Lists the replies of one comment thread inside a parent row. It takes the same list as the
 * parent, where element 0 is the top-level comment, and shifts every position by one to skip it.
 * Each reply is drawn as one line of escaped HTML text, and tapping it opens a reply popup aimed
 * at that reply under the thread's root id. Long threads start collapsed and are expanded by a tap
 * on a "see all" row, which sets showAll and redraws.
 */
package com.elneren.app.module.discovery;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.view.EditPopWindow;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class SubCommentListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<SingleComentObj> mSingleCommentObjList;
    private EditText et_comment;
    private CommentReplyer mAllComment;
    private String newsid;
    public SubCommentListAdapter(Context context, EditText et, CommentReplyer allComment,String newsid) {
        mContext = context;
        mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        et_comment = et;
        mAllComment = allComment;
        this.newsid=newsid;
    }
    /**
     * Starts false and is only ever set to true, by the "see all" row. After that, the collapse
     * rules in getCount and getView no longer apply.
     */
    private boolean showAll=false;


    public void refresh(ArrayList<SingleComentObj> list) {
        // Shallow clone: replies added to the caller's list later are not seen until refresh is
        // called again.
        mSingleCommentObjList = (ArrayList<SingleComentObj>) list.clone();
        Logger.warn("SubCommentListAdapter", mSingleCommentObjList.size() + "     mSingleCommentObjList.size()   ");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The root comment is not counted. Up to 6 replies, all are shown. From 7 replies on, the
        // collapsed list has 4 rows: 3 replies plus the expand row. For example, a list of 10
        // comments has 9 replies and shows 4 rows, or 9 rows once expanded.
        int size=mSingleCommentObjList == null ? 0 : mSingleCommentObjList.size() - 1;
        if (showAll) {
            return size;
        }else {
            if (size<7) {
                return size;
            }else{
                return 4;
            }

        }

    }

    @Override
    public Object getItem(int position) {
        return mSingleCommentObjList.get(position+1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A full reply row is drawn whenever the list is not collapsed, and also for the first
        // three positions when it is. In collapsed mode, only position 3 is left for the else
        // branch.
        if (mSingleCommentObjList.size()-1<7||showAll||position==0||position==1||position==2) {
            convertView = mInflater.inflate(R.layout.table_row_sub_comment, parent, false);
            holder = new ViewHolder();
            holder.tv_sub_comment_content= (TextView) convertView.findViewById(R.id.tv_sub_comment_content);
            // Each text part is HTML-escaped before it goes into the font markup, so names or text
            // containing tags or ampersands show as literal characters. The colours set apart the
            // author, the reply word and reply-to name, the body, and the time.
            String s1="<font color=#5593D1>" + htmlText(mSingleCommentObjList.get(position + 1).getUsername()) + "</font>";
            String s2="<font color=#707070>" + mContext.getString(R.string.reply) + "</font>";
            String s3="<font color=#707070>" + htmlText(mSingleCommentObjList.get(position + 1).getReplyusername()) + "</font>";
            String s4="<font color=#707070> : " + htmlText(mSingleCommentObjList.get(position + 1).getText()) + " </font>";
            String s5="<font color=#B4B4B4>" + AppUtils.formatTime(mSingleCommentObjList.get(position + 1).getCreate_at()) + "</font>";
            holder.tv_sub_comment_content.setText(Html.fromHtml(s1+s2+s3+s4+s5));
            final String replyid = mSingleCommentObjList.get(position + 1).getCommentid();
            // Element 0 is the thread root, so the popup always links the reply to the top-level
            // comment as well as to the tapped reply.
            final String rootid = mSingleCommentObjList.get(0).getCommentid();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] x_y = new int[2];
                    v.getLocationInWindow(x_y);
                    EditPopWindow pop = new EditPopWindow(mContext, et_comment, mAllComment
                            , replyid,
                            rootid
                            , mSingleCommentObjList.get(position + 1).getUsername()
                            , mSingleCommentObjList.get(position + 1).getText(),SubCommentListAdapter.this.newsid);
                    int top = x_y[1];
                    // Same clamp as in the parent list, but with a 135dp minimum, because these
                    // rows sit lower inside a thread.
                    if (top < AppUtils.dpToPx(mContext, 135.0F)) {
                        top = AppUtils.dpToPx(mContext, 135.0F);
                    }
                    pop.showPopupWindow(v, top, true);

                }
            });
        }else{
            if (position == 3) {
                // Collapsed list: the fourth row expands all replies
                convertView = mInflater.inflate(R.layout.table_row_more_comment, parent, false);
                TextView tv_see_all=(TextView)convertView.findViewById(R.id.tv_see_all);
                tv_see_all.setTypeface(ImageAssets.loadIconFont(mContext));
                tv_see_all.setText("\uf078");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expands this adapter only. The parent ExpandableHeightListView is relaid
                        // out through notifyDataSetChanged.
                        showAll=true;
                        SubCommentListAdapter.this.notifyDataSetChanged();
                    }
                });
            }


        }
        return convertView;
    }

    private static String htmlText(String s) {
        // String.valueOf turns a null into the text "null" before escaping, so htmlEncode never
        // gets null.
        return TextUtils.htmlEncode(String.valueOf(s));
    }

    class ViewHolder {
        TextView tv_reply_comment, tv_sub_comment_date,tv_sub_comment_content;
    }

}
