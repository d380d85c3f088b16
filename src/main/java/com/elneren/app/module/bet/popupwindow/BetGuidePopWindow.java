/*
 * Full-window guide overlay: it inflates popup_bet_guide, sizes itself to the host Activity's
 * window, and caches the tip view, the clickable transparent part and the left and right buy
 * buttons. After construction the caller shapes it with setGuideTip and setGuideNoticeSection,
 * then reveals and wires buy buttons with one of the listener setters. Sizes passed in are dp
 * values converted to pixels with AppUtils.dip2px.
 */
package com.elneren.app.module.bet.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.module.bet.popupwindow.GuidePopwindow.TipView;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

public class BetGuidePopWindow extends PopupWindow{
    private static final int GUIDE_LAYOUT = R.layout.popup_bet_guide;

   private final Context mContext;

    private final TipView tip;
    private final View transPart;
    private final View view_buyLeft;
    private final TextView tv_buyLeft;
    private final View view_buyRight;
    private final TextView tv_buyRight;


    public BetGuidePopWindow(Context context){
        super(context);

        this.mContext = context;

        // Focusable, so the popup takes input away from the window below while it is shown.
        this.setFocusable(true);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.setContentView(inflater.inflate(GUIDE_LAYOUT, null));

        // The context must be an Activity, because any other Context fails this cast. The popup
        // size copies the Activity window's layout attributes.
        this.setHeight(((Activity) context).getWindow().getAttributes().height);
        this.setWidth(((Activity) context).getWindow().getAttributes().width);

        // A non-null background is what lets a PopupWindow react to outside touches and the back
        // key.
        this.setBackgroundDrawable(new BitmapDrawable());

        tip = (TipView) getContentView().findViewById(R.id.tipview);
        transPart = getContentView().findViewById(R.id.transPart);
        view_buyLeft = getContentView().findViewById(R.id.view_buy_left);
        tv_buyLeft = (TextView) getContentView().findViewById(R.id.tv_buy_left);
        view_buyRight = getContentView().findViewById(R.id.view_buy_right);
        tv_buyRight = (TextView) getContentView().findViewById(R.id.tv_buy_right);
    }



    /**
     * widthDp and heightDp set the tip's width and height in dp. The text comes from resId.
     */
    public void setGuideTip(int widthDp,int heightDp,int resId){
        // The tip size is converted from dp to pixels, and its text is read from a string
        // resource.
        tip.getLayoutParams().width= AppUtils.dip2px(mContext,widthDp);
        tip.getLayoutParams().height = AppUtils.dip2px(mContext,heightDp);
        tip.setText(mContext.getString(resId));
    }

    public void setGuideNoticeSection(int leftRightWidth,int middleHeight,int guideHeight,float guideHeightExtra,View.OnClickListener listener){
        View leftView = getContentView().findViewById(R.id.left);
        View rightView = getContentView().findViewById(R.id.right);
        View topView = getContentView().findViewById(R.id.top);
        View bottomView = getContentView().findViewById(R.id.bottom);
        View headView = getContentView().findViewById(R.id.head);
        View transPartRl = getContentView().findViewById(R.id.rl_transPart);

        // Each side border is leftRightWidth plus 2 dp wide, while transPart is inset by
        // leftRightWidth alone, so the borders reach 2 dp into the clear area. If dip2px gives 32
        // for 16 and 4 for 2, the margin is 32 px and each border is 36 px.
        leftView.getLayoutParams().width=AppUtils.dip2px(mContext,leftRightWidth)+AppUtils.dip2px(mContext,2);
        rightView.getLayoutParams().width=AppUtils.dip2px(mContext,leftRightWidth)+AppUtils.dip2px(mContext,2);
        topView.getLayoutParams().height= AppUtils.dip2px(mContext,2);
        bottomView.getLayoutParams().height= AppUtils.dip2px(mContext,2);
        ((RelativeLayout.LayoutParams) transPart.getLayoutParams()).setMargins(AppUtils.dip2px(mContext,leftRightWidth),0,AppUtils.dip2px(mContext,leftRightWidth),0);;
        transPartRl.getLayoutParams().height= AppUtils.dip2px(mContext,middleHeight);
        // guideHeightExtra is added in pixels after the dp conversion and the sum is truncated,
        // e.g. 300 px plus 12.7 gives 312.
        headView.getLayoutParams().height=(int)(AppUtils.dip2px(mContext,guideHeight)+guideHeightExtra);

        // The listener is set on transPart only.
        transPart.setOnClickListener(listener);

    }

    /**
     * Both buy buttons share one listener, which receives the clicked TextView and can tell the
     * two apart by id.
     */
    public void setGuideBuyListener(View.OnClickListener listener){
        tv_buyLeft.setOnClickListener(listener);
        tv_buyRight.setOnClickListener(listener);

        view_buyLeft.setVisibility(View.VISIBLE);
        view_buyRight.setVisibility(View.VISIBLE);
        tv_buyLeft.setVisibility(View.VISIBLE);
        tv_buyRight.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals only the left button; the right one keeps whatever visibility it had.
     */
    public void setGuideLeftListener(View.OnClickListener listener){
        view_buyLeft.setVisibility(View.VISIBLE);
        tv_buyLeft.setVisibility(View.VISIBLE);
        tv_buyLeft.setOnClickListener(listener);

    }

    public void setGuideRightListener(View.OnClickListener listener){
        view_buyRight.setVisibility(View.VISIBLE);
        tv_buyRight.setVisibility(View.VISIBLE);
        tv_buyRight.setOnClickListener(listener);

    }

}
