/*
 * Shows a score board for one match, with one team's players on the left and the other's on the
 * right, each with hero image, name and score. The two player lists come from the launching
 * intent, but a response cached in preferences under the match id replaces them when it parses and
 * reports ok. Each list entry is bound by index to views whose ids are looked up by name. Tapping
 * a player row returns that player's steam id as result code 1 and closes the screen. The share
 * button sends a report request and, half a second later, captures the window and shares it
 * through the Facebook share dialog, whose results arrive through callbackManager in
 * onActivityResult.
 */
package com.elneren.app.module.match;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class ScoreDetailActivity extends Activity implements OnTextResponseListener {
    private static final int REQUESTCODE_ID = 1;
    /**
     * Receives share-dialog results through onActivityResult; it must be created before the dialog
     * registers its callback.
     */
    CallbackManager callbackManager;
    ArrayList<PlayerScoreInfoObj> direScoreList;
    private ImageButton ib_share;
    private ImageButton ib_title_back;
    private ImageView iv_close;
    /**
     * Points at this activity, set first in onCreate so the click listeners and the share code can
     * use it.
     */
    protected Activity mContext;
    private String matchid;
    private ArrayList<PlayerScoreInfoObj> radiantScoreList;
    private RelativeLayout rl_root;
    ShareDialog shareDialog;
    private TextResponserHandle textResponseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        // The report request sent on share replies through this handler to this activity's
        // onSuccess and onFailure.
        this.textResponseHandler = new TextResponserHandle(this);
        setContentView(R.layout.activity_score_detail);
        this.callbackManager = CallbackManager.Factory.create();
        this.shareDialog = new ShareDialog(this);
        // The callback is registered before any share can be shown, so success and error of a
        // share are logged.
        this.shareDialog.registerCallback(this.callbackManager, new FacebookCallback<Sharer.Result>() {
            public void onError(FacebookException error) {
                Logger.debug("zzzz", "facebook onError" + error.toString());
            }

            public void onSuccess(Sharer.Result result) {
                Logger.debug("zzzz", "facebook onSuccess");
            }

            public void onCancel() {
            }
        });
        this.iv_close = (ImageView) findViewById(R.id.iv_close);
        this.ib_title_back = (ImageButton) findViewById(R.id.ib_title_back);
        this.ib_share = (ImageButton) findViewById(R.id.ib_share);
        this.ib_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ScoreDetailActivity.this.onShareListen();
            }
        });
        this.iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ScoreDetailActivity.this.finish();
            }
        });
        this.ib_title_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ScoreDetailActivity.this.finish();
            }
        });
        // The intent must carry extras, otherwise getExtras returns null and this line throws; the
        // lists are cast from whatever objects were put under these keys.
        this.radiantScoreList = (ArrayList) getIntent().getExtras().get("radiant");
        this.direScoreList = (ArrayList) getIntent().getExtras().get("dire");
        this.matchid = getIntent().getExtras().getString("matchid");
        // Looks up a stored response for this match id; when present, ok and parsed, its lists
        // replace the ones from the intent.
        String savedResponse = AppPrefs.getPrefValue(this, "MATCHMEDAL_INFO", this.matchid);
        if (!ValidationUtil.isEmpty(savedResponse)) {
            BaseObj result = JSON.parseObject(savedResponse, BaseObj.class);
            if (result != null) {
                if (result.isOk()) {
                    MatchScoreInfoObj mScore = JSON.parseObject(result.getResult(), MatchScoreInfoObj.class);
                    this.radiantScoreList = mScore.getRadiantScoreList();
                    this.direScoreList = mScore.getDireScoreList();
                }
            }
        }
        // Both lists must be non-empty, otherwise no row is filled and the layout keeps its
        // default content.
        if (this.radiantScoreList != null && this.radiantScoreList.size() > 0 && this.direScoreList != null && this.direScoreList.size() > 0) {
            for (int i = 0; i < this.radiantScoreList.size(); i++) {
                // Ids are built from the index, so entry 0 uses iv_hero_left_0, tv_name_left_0 and
                // so on; getIdentifier returns 0 for a missing name, so the layout needs one set
                // of views for every index in the list or findViewById yields null.
                ImageView iv_hero = (ImageView) findViewById(getResources().getIdentifier("iv_hero_left_" + i, "id", getPackageName()));
                TextView tv_name = (TextView) findViewById(getResources().getIdentifier("tv_name_left_" + i, "id", getPackageName()));
                TextView tv_score = (TextView) findViewById(getResources().getIdentifier("tv_score_left_" + i, "id", getPackageName()));
                LinearLayout linearLayout = (LinearLayout) findViewById(getResources().getIdentifier("ll_left_" + i, "id", getPackageName()));
                ImageUtils.displayImageDefault(this, ImageAssets.getHeroImageUrl(this, this.radiantScoreList.get(i).getHero_name()), iv_hero);
                final String steamid = this.radiantScoreList.get(i).getSteam_id();
                tv_name.setText(this.radiantScoreList.get(i).getPersonaname());
                // Shows at most the first three characters of the score, so "1234" shows as "123"
                // and "7.5" stays "7.5".
                tv_score.setText(this.radiantScoreList.get(i).getScore().substring(0, Math.min(3, this.radiantScoreList.get(i).getScore().length())));
                // Rows whose steam id equals this literal get no click listener, so tapping them
                // does nothing.
                if (!steamid.equals("4294967295")) {
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("steamid", steamid);
                            // Result code 1 with the "steamid" extra is what the caller reads; the
                            // result is set before finish so it is delivered.
                            ScoreDetailActivity.this.mContext.setResult(1, intent);
                            ScoreDetailActivity.this.finish();
                        }
                    });
                }
            }
            // Same binding as the left side, using the _right_ view ids and the other team's list.
            for (int j = 0; j < this.direScoreList.size(); j++) {
                ImageView iv_heror = (ImageView) findViewById(getResources().getIdentifier("iv_hero_right_" + j, "id", getPackageName()));
                TextView tv_namer = (TextView) findViewById(getResources().getIdentifier("tv_name_right_" + j, "id", getPackageName()));
                TextView tv_scorer = (TextView) findViewById(getResources().getIdentifier("tv_score_right_" + j, "id", getPackageName()));
                LinearLayout linearLayoutr = (LinearLayout) findViewById(getResources().getIdentifier("ll_right_" + j, "id", getPackageName()));
                ImageUtils.displayImageDefault(this, ImageAssets.getHeroImageUrl(this, this.direScoreList.get(j).getHero_name()), iv_heror);
                final String steamidr = this.direScoreList.get(j).getSteam_id();
                tv_namer.setText(this.direScoreList.get(j).getPersonaname());
                tv_scorer.setText(this.direScoreList.get(j).getScore().substring(0, Math.min(3, this.direScoreList.get(j).getScore().length())));
                if (!steamidr.equals("4294967295")) {
                    linearLayoutr.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("steamid", steamidr);
                            ScoreDetailActivity.this.mContext.setResult(1, intent);
                            ScoreDetailActivity.this.finish();
                        }
                    });
                }
            }
        }
    }

    public void onShareListen() {
        // The report request is sent and not waited on; the share starts at once, whatever the
        // request's outcome.
        ApiRequestClient.get(this.mContext, "http://api.scoreapp.example/api/activity/task/report_shared/?shared_type=normal", null, this.textResponseHandler);
        setShareContent();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is needed so the Facebook share dialog can finish and call the registered
        // callback.
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onSuccess(String url, int statusCode, String content) {
    }

    public void onFailure(String url, int statusCode, String content) {
    }

    public void setShareContent() {
        // The capture runs 500 ms later on the handler created here.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Bitmap bitmap = ScoreDetailActivity.this.getHeadBitMap();
                ScoreDetailActivity.this.getHeadBitMap().recycle();
                AppUtils.shareImage(ScoreDetailActivity.this.mContext, ScoreDetailActivity.this.shareDialog, bitmap);
            }
        }, 500);
    }

    /**
     * Captures the window through the decor view's drawing cache and crops it from the top-left
     * corner to the screen width and to the smaller of the screen height and the cache height. It
     * returns null when either screen size is zero or less.
     */
    public Bitmap getHeadBitMap() {
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int width = AppUtils.getScreenWidth(this.mContext);
        int height = AppUtils.getScreenHeight(this.mContext);
        if (width <= 0 || height <= 0) {
            bitmap = null;
        } else {
            // For example, with a 1080x1920 screen and a 1080x1794 cache, height becomes 1794 and
            // the result is 1080x1794; width is not clamped, so a cache narrower than the screen
            // makes createBitmap throw.
            if (bitmap.getHeight() < height) {
                height = bitmap.getHeight();
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        }
        // Frees the drawing cache built above.
        view.destroyDrawingCache();
        return bitmap;
    }
}
