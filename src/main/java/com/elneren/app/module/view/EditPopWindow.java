/*
 * A popup menu of reply, copy and report actions for one comment. The constructor stores the
 * comment's ids, author and text along with the shared input EditText and CommentReplyer, inflates
 * the layout and wires the three views to onClick. showPopupWindow toggles the popup at a vertical
 * position. Every action first dismisses the popup, then acts on the stored data.
 */
package com.elneren.app.module.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneren.app.module.discovery.CommentReplyer;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

public class EditPopWindow extends PopupWindow implements View.OnClickListener{
    private final View conentView;
    private final Context context;
    private EditText et_comment;
    private CommentReplyer mAllComment; 
    private String mReplyid;
    private String mRootid;
    private String mUsername;
    private String mText;
    private String mNewsid;

    public EditPopWindow(Context context,EditText et_comment,CommentReplyer mAllComment, String mReplyid, String mRootid, String mUsername, String mText,String mNewsid){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.et_comment=et_comment;
        this.mAllComment=mAllComment;
        this.mReplyid=mReplyid;
        this.mRootid=mRootid;
        this.mUsername=mUsername;
        this.mText=mText;
        this.mNewsid=mNewsid;
        // 引入窗口布局
        conentView = inflater.inflate(R.layout.dialog_edit_pop, null);
        initPopView();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fixed height of 35dp converted to pixels is what getHeight returns later when
        // positioning above a point.
        this.setHeight(AppUtils.dipToPx(context,35));
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable plus outside-touchable lets a touch outside close the popup. The transparent
        // background set below is what older PopupWindow versions require for that outside-touch
        // dismissal to work.
        this.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    // 初始化弹出窗口中的控件
    private void initPopView() {
        tv_reply = (TextView) conentView.findViewById(R.id.tv_reply);
        tv_copy = (TextView) conentView.findViewById(R.id.tv_copy);
        tv_report = (TextView) conentView.findViewById(R.id.tv_report);
        tv_reply.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        tv_report.setOnClickListener(this);
    }
    private TextView tv_report;
    private TextView tv_copy;
    private TextView tv_reply;

    /*
     * 显示popupWindow
     */
    public void showPopupWindow(View parent,int y,boolean b) {
        // A call while the popup is showing dismisses it instead. With b true the popup sits above
        // y by its own height: y 600 and a 105 px height give 495. Otherwise its top is at y.
        if (!this.isShowing()) {
        	int height=this.getHeight();
            this.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,b?y-height:y);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
        switch (v.getId()) {
        // Reply focuses the shared input, points CommentReplyer at this comment's ids and author,
        // and forces the soft keyboard open.
        case R.id.tv_reply:
            et_comment.requestFocus();
            mAllComment.setReplyAndRootID(mReplyid, mRootid, mUsername,mNewsid);
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            break;
        case R.id.tv_copy:
            // 复制到剪切板
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The text is trimmed before it goes to the text clipboard, then a toast confirms the
            // copy.
            cmb.setText(mText.trim());
            ToastUtil.show(context.getString(R.string.text_copied));
            break;
        // Report passes only the reply id to CommentReplyer.
        case R.id.tv_report:
            //举报
            mAllComment.reportComment(mReplyid);
            break;

        default:
            break;
        }

    }
}
