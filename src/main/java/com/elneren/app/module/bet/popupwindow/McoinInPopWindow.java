/*
 * Popup for entering how many M coins to stake on a team. The constructor inflates the layout and
 * keeps a backdrop view. init then binds the views, reads available coins, already staked coins
 * and the gain rate from the match and team data, and attaches the text watcher and button
 * handlers. While the user types, onTextChanged shows the estimated return; on submit the amount
 * is checked against available coins and the new total stake goes to SubmitListener.
 * showAtLocation reveals the backdrop and the dismiss listener from init hides it, so init has to
 * run before the window is shown.
 */
package com.elneren.app.module.bet.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneren.app.module.bet.bean.BetDetail.Match_infoEntity;
import com.elneren.app.module.bet.bean.Team_infoEntity;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

/**
 * 用于表示输入M币的popwindow
 * <p/>
 * 使用方法:
 * <p/>
 * 1. 使用构造函数 @see {@link #McoinInPopWindow(Context, int, int, View)}创建一个对象
 * <p/>
 *
 * @see {@link #setOnSubmitListener(SubmitListener)} 设置对应事件监听
 */
public class McoinInPopWindow extends PopupWindow implements TextWatcher, View.OnClickListener {
    private static final int winDowLayout = R.layout.popwindow_bet_mcoin;
    /**
     * Backdrop shown together with the popup and hidden when the popup is dismissed.
     */
    private final View back;
    /**
     * 用于表示用户输入M币数量的 {@link android.widget.EditText}
     **/
    private EditText et_input;
    /**
     * 用于显示选择的队伍的 {@link android.widget.TextView}
     **/
    private TextView tv_selection;
    /**
     * 用于显示可用M币的 {@link android.widget.TextView}
     **/
    private TextView tv_available;
    /** 用于显示预估收益的 {@link android.widget.TextView} **/
    private TextView tv_estimate;
    /**
     * 用于取消的 {@link TextView}
     **/
    private TextView tv_cancel;
    /**
     * 用于提交投注的 {@link TextView}
     **/
    private TextView tv_submit;
    private SubmitListener listenSub;
    /**
     * Coins available to stake, parsed from the match info; stays 0 if that value is empty.
     */
    private long myCoin = 0;
    /**
     * Coins already staked on this team; submit adds the new amount to this.
     */
    private long mMybet = 0;
    private Team_infoEntity mTeamInfo;
    /**
     * Multiplier applied to the typed amount for the estimate; null until init receives match
     * info.
     */
    private Double gain_percent;

    private Context mContext;

    public McoinInPopWindow(Context context, int width, int height, View back) {
        // The window uses the width and height passed in rather than content size.
        super(width, height);
        this.setFocusable(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(winDowLayout, null);
        this.setContentView(contentView);
        this.back = back;
        this.mContext = context;

        this.setBackgroundDrawable(new BitmapDrawable());


    }

    /**
     * 初始化函数，在设置完所需属性之后，使用该函数用于初始化
     *
     * @param tag         未使用
     * @param teamInfo    投注的队伍信息
     * @param matchInfo   比赛信息，提供可用的M币
     */
    public void init(String tag, Team_infoEntity teamInfo, Match_infoEntity matchInfo) {
        final View contentView = this.getContentView();
        et_input = (EditText) contentView.findViewById(R.id.et_input_count);
        tv_selection = (TextView) contentView.findViewById(R.id.tv_selection);
        tv_available = (TextView) contentView.findViewById(R.id.tv_mcoin_available);
        tv_estimate = (TextView) contentView.findViewById(R.id.tv_estimate_ncom);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
        // Hides the backdrop on any dismissal, including an outside touch or the back key.
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                back.setVisibility(View.GONE);

            }
        });

        // With null match info nothing is parsed or wired, so typing and the buttons do nothing.
        if (matchInfo != null) {
            mTeamInfo = teamInfo;
            // An empty m_coin leaves myCoin at 0, so every positive bet is rejected. With non-null
            // match info, teamInfo must be non-null and its gain percent must parse as a double.
            if (!TextUtils.isEmpty(matchInfo.getM_coin()))
                myCoin = Long.parseLong(matchInfo.getM_coin());
            if (!TextUtils.isEmpty(mTeamInfo.getMy_coin()))
                mMybet = Long.parseLong(mTeamInfo.getMy_coin());
            gain_percent = Double.parseDouble(teamInfo.getMcoin_gain_percent());
            tv_selection.setText(teamInfo.getTag());
            tv_available.setText(myCoin + "");
            et_input.addTextChangedListener(this);
            tv_submit.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fewer than 15 characters keep the parsed value inside the long range; longer input
        // leaves the last estimate in place. The estimate is amount times gain_percent, e.g. 200
        // at 1.5 gives 300.0, passed as text to AppUtils.formatNumber.
        if (s.length() < 15 && !TextUtils.isEmpty(s.toString())) {
            Long amount =  Long.parseLong(s.toString());
            tv_estimate.setText(AppUtils.formatNumber(""+amount * gain_percent));
        } else if (TextUtils.isEmpty(s.toString())) {
            tv_estimate.setText("0");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The backdrop appears only when the window is shown through this overload.
        back.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (isShowing()) {
                    this.dismiss();
                }
                break;
            case R.id.tv_submit:
                // An empty field or a plain 0 closes the window without submitting.
                if (et_input.getText().toString().isEmpty() || et_input.getText().toString().equals("0")) {
                    if (isShowing()) {
                        this.dismiss();
                    }
                } else {
                    long my_bet;
                    try {
                        my_bet = Long.parseLong(et_input.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast(R.string.mcoin_not_avaliable);
                        break;
                    }
                    // Only the new amount is checked against available coins, but the listener
                    // gets the new total. For example, 100 already staked plus 50 typed, with 80
                    // available, sends 150.
                    if (my_bet <= myCoin) {
                        if (listenSub != null) {
                            Long mcoin = my_bet + mMybet;
                            Log.i("McoinInPopWindow", mcoin + "");
                            listenSub.betMcoin(mcoin, mTeamInfo);
                        }
                        // A valid amount closes the window even when no listener is set.
                        if (isShowing()) {
                            this.dismiss();
                        }
                    } else {
                        // An amount above the available coins keeps the window open so it can be
                        // corrected.
                        ToastUtil.showToast(R.string.mcoin_not_avaliable);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 当提交事件发生时的调用
     */
    public void setOnSubmitListener(SubmitListener l) {
        this.listenSub = l;
    }

    public interface SubmitListener {
        void betMcoin(Long mcoin, Team_infoEntity entity);
    }
}
