/*
 * Runs the whole sign-in flow on one screen. Its panels are the start buttons, a shared
 * login/register form, an email password-reset step and a game-type picker, and they are swapped
 * by horizontal slide animations. fromId and toId record the panel that slid out and the panel now
 * shown. Back handling, keyboard closing through the EtTranslater registered for a panel, and
 * skip() all branch on toId. switchLockOn is raised while a mode toggle or keyboard animation runs
 * and cleared when one ends, so switches asked for during motion are dropped. Requests go out
 * through btrh and their replies are handled in onSuccess/onFailure, which tell them apart by URL.
 * A successful login or registration saves the User, may bind a steamid passed in the intent, and
 * then opens MainActivity or the game-type picker.
 */
package com.elneren.app.module.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.HitBuilders;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.cache.ApiUrls;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.User;
import com.elneren.app.bean.account.AccountDetailObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.login.GetLoginInfoObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseFragmentActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.SwitchButton.SwitchButton;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.DeviceUtil;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：注册登陆界面
 *
 */

public class RegisterOrLoginActivity extends BaseFragmentActivity implements View.OnClickListener, EtTranslater.AnimatorObserver {
    /**
     * Intent extra key read on the first resume. Its int value picks the panel selectView opens,
     * using the SELECT_VIEW_* codes below. Any other value, including the default 0, matches no
     * case and leaves the start buttons showing.
     */
    public static final String SLECTVIEW = "slectview";
    public static final int SELECT_VIEW_REGISTER = 1;
    public static final int SELECT_VIEW_LOGIN = 2;
    public static final int SELECT_VIEW_FORGETPWD = 3;
    public static final int SELECT_VIEW_SET_GAME_TYPE = 4;
    private final int NUMBER_LENGTH_findPwd_one = 11;
    /**
     * Length bounds passed to ValidationUtil.checkLengthRange for a new password. When that check
     * fails, registration stops before any network test.
     */
    private static final int PWD_LENGTH_MIN_REGISTER = 6;
    private static final int PWD_LENGTH_MAX_REGISTER = 20;
    private static final int REQUESTCODE_LOGIN_STEAM = 0;
    /**
     * Start delay in milliseconds that getAnimation puts on every slide. switchViewNoAnimation
     * raises it to 100 around its switchView call and then resets it to 0.
     */
    public int animationOffset = 0;
    /**
     * fromId is the panel that last slid out and toId the panel now shown. onCreate sets toId to
     * the start-button container. Keyboard handling, back navigation and skip() read toId, and
     * switchView refuses to run when its from panel already equals fromId.
     */
    private int fromId, toId;
    private Activity mActivity;

    private LinearLayout ll_btn;
    private View btn_and_image;
    private View mHair;
    private Button bt_login_login;
    private Button bt_signUp_login;
    private EditText et_pwd_login;
    private EditText et_number_login;
    private TextView tv_forget_login;
    private TextView tv_to_login;
    private TextView tv_pass_login;
    private TextView tv_toggleLogin_login;
    private TextView tv_toggleRegister_login;
    private View tv_registerTip_login;
    private View tv_skip_login;
    private CheckBox cb_passwordSlector_login;
    private Button bt_submit_findPwd_one;
    private EditText et_number_findPwd_one;
    private Dialog ToastDialog;
    private ProgressDialog mDialog;
    private ImageButton ib_back;
    private float density = 0.00f;
    /**
     * Set while a slide or mode toggle runs. toggleMode, goBack, executeGoback and the switchView
     * callbacks do nothing while it is true.
     */
    private boolean switchLockOn = false;
    /**
     * Mode of the shared form on include_login: true for login, false for registration. button1
     * and button2 both submit through onClick, which branches on this flag.
     */
    private boolean isLogin = true;
    /**
     * Duration in milliseconds of every slide, fade and toggle here. The start*Animation helpers
     * use it in place of the duration in the loaded XML animation.
     */
    private int ANIMATION_DURATION = 350;
    /**
     * One EtTranslater per panel, keyed by the id of the panel it moves. Only the login form and
     * the first reset step are registered, so getCurrentTranslater returns null for any other
     * toId.
     */
    private Map<Integer, EtTranslater> mTranslaters = new HashMap<Integer, EtTranslater>();
    private View bt_login_fb;

    //Login
    private String loginUrl;
    /**
     * URLs returned when requests are sent, kept so onSuccess can match each reply to its request
     * by substring.
     */
    private String loginUrl_login;
    private String number_login = "";
    private String pwd_login = "";
    private ProgressDialog mDialog_login;
    private ViewGroup rl_login_steam;
    private ImageView iv_dota2_shadow_gametype, iv_dota2_gametype, iv_lol_shadow_gametype,
            iv_lol_gametype, iv_csgo_shadow_gametype, iv_csgo_gametype, iv_ow_shadow_gametype, iv_ow_gametype;
    /**
     * Value of the "steamid" intent extra. When it is non-empty, each successful login or
     * registration sends a bind request with it.
     */
    private String steamIdnumber = "";
    //register
    private String setPwdUrl_register;
    private String number_register = "";
    private ProgressDialog mDialog_register;
    private AccountDetailObj mAccountDetail_register;
    private String refer_number_register = "";
    private String sid_register = "";
    private String pkey_register = "";

    //FORGETPWD_ONE
    private String FindPwdsendVerifyUrl_findPwd_one;
    private String number_findPwd_one = "";
    private ProgressDialog mDialog_findPwd_one;

    private View include_login, include_forgetPwd_one, include_setGameType, include_forgetPwd_two, include_forgetPwd_three;
    private View ll_signUp;
    private TextView tv_dota2_label_gametype, tv_lol_label_gametype, tv_csgo_label_gametype, tv_ow_label_gametype;
    private ImageView iv_ow_setType;
    private Button bt_check_gametype;
    /**
     * Game chosen on the picker. Each switch* method sets it and bt_check_gametype saves and sends
     * it. It starts as "dota2" until initSetGameType applies the stored choice.
     */
    private String mCurrenGametype = "dota2";
    /**
     * Receives the Facebook login result. onActivityResult feeds it, and setListener registers the
     * callback on it, so initView creates it first.
     */
    CallbackManager callbackManager;

    /**
     * Opens the panel requested by the intent extra. The register and login cases lay out the form
     * in the right mode without animation, then slide it in. They write fromId and toId directly,
     * so back handling is right even if switchView's callback has not run yet.
     */
    private void selectView(int id) {
        switch (id) {
            case SELECT_VIEW_FORGETPWD:
                switchViewNoAnimation(ll_btn, include_forgetPwd_one);
                break;
            case SELECT_VIEW_SET_GAME_TYPE:
                switchViewNoAnimation(ll_btn, include_setGameType);
                // Overwrites the ids switchView may have just set, so toId names the start
                // buttons. onBackPressed then takes the default path and leaves the activity
                // instead of sliding back, and the back button stays hidden.
                toId = ll_btn.getId();
                fromId = include_setGameType.getId();
                ib_back.setVisibility(View.GONE);
                break;
            case SELECT_VIEW_REGISTER:
                isLogin = false;
                startMode(isLogin, false);
                switchViewNoAnimation(ll_btn, include_login);
                fromId = ll_btn.getId();
                toId = include_login.getId();
                break;
            case SELECT_VIEW_LOGIN:
                isLogin = true;
                startMode(isLogin, false);
                switchViewNoAnimation(ll_btn, include_login);
                fromId = ll_btn.getId();
                toId = include_login.getId();
                break;
        }
    }


    /**
     * Makes the intent extra apply once, not on every return to the activity.
     */
    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            animationOffset = 200;
            int extra = getIntent().getIntExtra(SLECTVIEW, 0);
            selectView(extra);
            animationOffset = 0;
            firstResume = false;

        }
        // Runs on every resume, not just the first, so the skip link follows the server's latest
        // answer. A failed request hides the link in onFailure.
        getPassStatu(mContext, btrh);//获取服务器状态，决定跳过按钮是否显示：0-隐藏，其他-显示
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_or_login);
        AppUtils.initActivity(this);
        mActivity = this;
        // Handler passed to every request sent from this activity; each reply is sorted by URL in
        // onSuccess.
        btrh = new TextResponserHandle(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        initView();
        // Analytics event recorded once per creation of this screen.
        mTracker.send(new HitBuilders.EventBuilder().setCategory("注册登录").setAction("进入注册登录界面").build());
        steamIdnumber = getIntent().getStringExtra("steamid");
        // Marks the start buttons as the shown panel. onBackPressed then finishes normally, and
        // getCurrentTranslater finds nothing, so the first switchView callback runs at once.
        toId = ll_btn.getId();
    }

    /**
     * Sends the server-status GET and returns the URL it used. It is static, so the caller
     * supplies the Context and the handler. onSuccess recognises the reply by this same URL.
     */
    public static String getPassStatu(Context context, AsyncHttpResponseHandler responseHandler) {
        String url = "http://api.gamehub.example/api/get_server_status/?";
        ApiRequestClient.get(context, url, null, responseHandler);
        return url;
    }

    private void initView() {
        callbackManager = CallbackManager.Factory.create();
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        btn_and_image = findViewById(R.id.ll_btn_and_image);
        rl_login_steam = (ViewGroup) findViewById(R.id.rl_login_steam);
        tv_to_login = (TextView) findViewById(R.id.tv_to_login);
        ll_signUp = findViewById(R.id.ll_signUp);
        bt_login_fb = findViewById(R.id.bt_login_fb);//fb登录
        tv_pass_login = (TextView) findViewById(R.id.tv_pass_login);
        ib_back = (ImageButton) findViewById(R.id.ib_icon_back);
        ib_back.setVisibility(View.GONE);
        mHair = findViewById(R.id.welcome_img);
        // setListener needs the top-level views found above and the callbackManager created first.
        setListener();
        include_login = findViewById(R.id.include_login);
        include_forgetPwd_one = findViewById(R.id.include_findpwd_one);
        include_forgetPwd_two = findViewById(R.id.include_findpwd_two);
        include_forgetPwd_three = findViewById(R.id.include_findpwd_three);
        include_setGameType = findViewById(R.id.include_set_game_type);
        // Debug builds inflate a switch for choosing the server environment. Checked means the
        // formal one, mirroring !ApiUrls.debugEnabled.
        if (GameTypeUtils.debugMode) {
            ViewStub stub = (ViewStub) findViewById(R.id.vs_enviroment);
            stub.inflate();
            SwitchButton button = (SwitchButton) findViewById(R.id.sb_changeEnviroment);
            button.setChecked(!ApiUrls.debugEnabled);
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Disabled at once so a second toggle cannot start while the file is written
                    // and the process ends.
                    buttonView.setEnabled(false);
                    try {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            File sdCardDir = Environment.getExternalStorageDirectory();
                            File file = new File(sdCardDir, "maxoverseaenv.cfg");// 判断文件是否存在
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            // 向文件输出流中写出内容，如果是追加就传true,覆盖写入就传false
                            FileOutputStream out = new FileOutputStream(file, false);
                            if (isChecked) {
                                out.write("formalEnviroment".getBytes());
                            } else {
                                out.write("testEnviroment".getBytes());
                            }
                            out.close();
                            // The activity finishes and the process ends only after the file is
                            // written and closed. If storage isn't mounted or writing fails, a
                            // toast is shown and the app keeps running with the switch still
                            // disabled.
                            finish();
                            System.exit(0);
                        } else {
                            ToastUtil.show(R.string.sdcard_not_available);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtil.show(R.string.sdcard_not_available);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.show("io error");
                    }
                }
            });
        }

        // The listener objects must exist before the init methods below attach them. Calling those
        // methods first would hand null listeners to tv_forget, bt_submit and the game-type views.
        intitListeners();
        initLoginView();
        initSignUpView();
        initForgetPwd_One();
        initForgetPwd_Two();
        initForgetPwd_Three();
        initSetGameType();
    }

    private void initSetGameType() {
        bt_check_gametype = (Button) include_setGameType.findViewById(R.id.bt_check_gametype);
        iv_dota2_shadow_gametype = (ImageView) include_setGameType.findViewById(R.id.iv_dota2_shadow);
        iv_dota2_gametype = (ImageView) include_setGameType.findViewById(R.id.iv_dota2);
        tv_dota2_label_gametype = (TextView) include_setGameType.findViewById(R.id.tv_dota2_label);
        tv_lol_label_gametype = (TextView) include_setGameType.findViewById(R.id.tv_lol_label);
        iv_lol_gametype = (ImageView) include_setGameType.findViewById(R.id.iv_lol);
        iv_lol_shadow_gametype = (ImageView) include_setGameType.findViewById(R.id.iv_lol_shadow);
        iv_csgo_shadow_gametype = (ImageView) include_setGameType.findViewById(R.id.iv_csgo_shadow);
        iv_csgo_gametype = (ImageView) include_setGameType.findViewById(R.id.iv_csgo);
        tv_csgo_label_gametype = (TextView) include_setGameType.findViewById(R.id.tv_csgo_label);
        iv_ow_shadow_gametype = (ImageView) include_setGameType.findViewById(R.id.iv_ow_shadow);
        iv_ow_gametype = (ImageView) include_setGameType.findViewById(R.id.iv_ow);
        tv_ow_label_gametype = (TextView) include_setGameType.findViewById(R.id.tv_ow_label);
        // Pre-highlights the stored game type. Any other value, such as "unknown", falls back to
        // "dota2".
        String gametype = MyApplication.getUser_2().getGametype();
        if (gametype.equals("dota2")) {
            switchDota2();
        } else if (gametype.equals("lol")) {
            switchLol();
        } else if (gametype.equals("csgo")) {
            switchCsgo();
        } else if (gametype.equals("ow")) {
            switchOW();
        } else {
            switchDota2();
        }
        // The four game images and the confirm button share one listener that branches on the view
        // id.
        iv_dota2_gametype.setOnClickListener(setGameType_listener);
        iv_lol_gametype.setOnClickListener(setGameType_listener);
        iv_csgo_gametype.setOnClickListener(setGameType_listener);
        iv_ow_gametype.setOnClickListener(setGameType_listener);
        bt_check_gametype.setOnClickListener(setGameType_listener);
    }

    /**
     * Created in intitListeners, not here, so they are filled only when initView runs it ahead of
     * the panel setup.
     */
    private View.OnClickListener login_listener, forgetPwdOne_listener, setGameType_listener;

    private void intitListeners() {
        // Handles only tv_forget, sliding from the login form to the first reset step.
        login_listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_forget:
                        switchView(include_login, include_forgetPwd_one);
                        break;
                }
            }
        };
        forgetPwdOne_listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_submit:
                        // The loading dialog is shown and the reset request sent only when the
                        // network check passes. The returned URL is kept so onSuccess can match
                        // the reply and show the success string or the server's message.
                        boolean isConnected = AppUtils.isNetworkAvailable(mActivity, true);
                        if (isConnected) {
                            mDialog_findPwd_one = DialogManager.showLoadingDialog(mActivity, "", getString(R.string.wait_toast_msg), true);
                            number_findPwd_one = et_number_findPwd_one.getText().toString();
                            FindPwdsendVerifyUrl_findPwd_one = UserApiClient.findPasswordByEmail(mActivity, btrh, number_findPwd_one);
                        }
                        break;
                }
            }
        };


        setGameType_listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_dota2:
                        switchDota2();
                        break;
                    case R.id.iv_csgo:
                        switchCsgo();
                        break;
                    case R.id.iv_ow:
                        switchOW();
                        break;
                    case R.id.iv_lol:
                        switchLol();
                        break;
                    // Confirms the highlighted game. It stores the choice on the user locally,
                    // sends it to the server without waiting for a reply, clears the activity
                    // stack and opens MainActivity.
                    case R.id.bt_check_gametype:
                        User user = MyApplication.getUser_2();
                        user.setGametype(mCurrenGametype);
                        AppPrefs.saveUser(mContext, user);
                        String url = "http://api.gamehub.example/api/account/update_game_type/?game_type=" + mCurrenGametype;
                        ApiRequestClient.get(mContext, url, null, btrh);
                        // getInstance is checked for null before finishAll, and MainActivity is
                        // started after the stack is cleared.
                        ActivityStack activityStack = ActivityStack.getInstance();
                        if (activityStack != null) {
                            activityStack.finishAll();
                        }
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        };
    }

    private void initForgetPwd_Three() {

    }

    private void initForgetPwd_Two() {

    }

    private void initForgetPwd_One() {
        et_number_findPwd_one = (EditText) include_forgetPwd_one.findViewById(R.id.et_number);
        bt_submit_findPwd_one = (Button) include_forgetPwd_one.findViewById(R.id.bt_submit);
        View activePart = include_forgetPwd_one.findViewById(R.id.activePart);
        et_number_findPwd_one.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only while the text passes AppUtils.isEmail, and its
                // background switches between the clickable and transparent drawables with it.
                if (AppUtils.isEmail(s.toString())) {
                    bt_submit_findPwd_one.setEnabled(true);
                    bt_submit_findPwd_one.setBackgroundResource(R.drawable.btn_clickable);
                } else {
                    bt_submit_findPwd_one.setEnabled(false);
                    bt_submit_findPwd_one.setBackgroundResource(R.drawable.btn_tran_white);
                }
            }
        });
        bt_submit_findPwd_one.setOnClickListener(forgetPwdOne_listener);
        // Registers this panel's translater with a translate offset of 0 dp and the email field as
        // its only watched text. The login form uses 105 dp.
        registerTranslater(activePart, include_forgetPwd_one, null, mHair, 0, new EditText[]{et_number_findPwd_one});

    }


    /**
     * 绑定动画控制器
     */
    private void registerTranslater(View alphaHeader, View mover, View alphaHeader2, View hair, int translateUp, EditText[] texts) {
        // Builds one EtTranslater per panel and stores it under mover's id, so that id must later
        // be toId for getCurrentTranslater to find it. Registering a panel again replaces its old
        // translater. This activity observes it through onAnimatorStart/onAnimatorEnd to hold
        // switchLockOn.
        EtTranslater translater = new EtTranslater();
        translater.addViewsAnimator(this, alphaHeader, mover, texts);
        translater.addAlphaHeader(alphaHeader2);
        translater.addAnimatorObserver(this);
        translater.setTranslateHeightOffsetDp(mContext, translateUp);
        translater.addHair(hair);
        mTranslaters.put(mover.getId(), translater);
    }

    /**
     * 从当前模块跳到下一个模块前需要动画的提前关闭键盘并执行动画，
     *
     * @param runnable 动画执行完毕后执行
     */
    private void doAfterCancelKeybord(EtTranslater.OnCancelDoneListener runnable) {
        // With no translater for toId, the callback runs straight away on the calling stack.
        // Otherwise cancelKeyboard decides when it runs. A null runnable just closes the keyboard.
        EtTranslater currentTranslater = getCurrentTranslater();
        if (currentTranslater != null) {
            currentTranslater.cancelKeyboard(runnable);
        } else if (runnable != null) {
            runnable.onFnish();
        }
    }

    /**
     * 获取当前的ETTranslater
     */
    private EtTranslater getCurrentTranslater() {
        // Keyed by the shown panel, so this is the translater of the panel currently on screen, or
        // null.
        return mTranslaters.get(toId);
    }

    private void initSignUpView() {

    }

    private void initLoginView() {
        // Both submit buttons sit on the same form: button1 logs in and button2 registers, and
        // startMode shows one at a time.
        bt_login_login = (Button) include_login.findViewById(R.id.button1);
        bt_signUp_login = (Button) include_login.findViewById(R.id.button2);
        et_number_login = (EditText) include_login.findViewById(R.id.et_number);
        et_pwd_login = (EditText) include_login.findViewById(R.id.et_pwd);
        tv_forget_login = (TextView) include_login.findViewById(R.id.tv_forget);
        tv_toggleLogin_login = (TextView) include_login.findViewById(R.id.textview1);
        tv_toggleRegister_login = (TextView) include_login.findViewById(R.id.textview2);
        tv_registerTip_login = include_login.findViewById(R.id.tv_register_tip);
        tv_skip_login = include_login.findViewById(R.id.tv_skip);
        cb_passwordSlector_login = (CheckBox) include_login.findViewById(R.id.cb_password_selector);
        View btn_fb = include_login.findViewById(R.id.bt_login_fb);
        View activePart = include_login.findViewById(R.id.activePart);
        et_pwd_login.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btn_fb.setOnClickListener(this);
        tv_skip_login.setOnClickListener(this);
        bt_login_login.setOnClickListener(this);
        bt_signUp_login.setOnClickListener(this);
        tv_toggleRegister_login.setOnClickListener(this);
        tv_toggleLogin_login.setOnClickListener(this);
        tv_forget_login.setOnClickListener(login_listener);
        String noAccountStr = mContext.getString(R.string.no_account);
        SpannableString goTo_register = new SpannableString(noAccountStr + mContext.getString(R.string.sign_up_now));
        String hadAccountStr = mContext.getString(R.string.have_an_account);
        SpannableString goTo_login = new SpannableString(hadAccountStr + mContext.getString(R.string.login_here));

        // ForegroundColorSpan(-1) is opaque white (0xFFFFFFFF). The span starts at the prefix
        // length, so only the appended call-to-action turns white. For example, a 10-character
        // prefix and an 8-character suffix colour characters 10 to 17.
        goTo_register.setSpan(new ForegroundColorSpan(-1), noAccountStr.length(), goTo_register.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        goTo_login.setSpan(new ForegroundColorSpan(-1), hadAccountStr.length(), goTo_login.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // textview1 offers registration and shows in login mode. textview2 offers login and shows
        // in register mode. Both go to toggleMode through onClick.
        tv_toggleLogin_login.setText(goTo_register);
        tv_toggleRegister_login.setText(goTo_login);
        registerTranslater(activePart, include_login, null, mHair, 105, new EditText[]{et_number_login, et_pwd_login});
        // Checked masks the password; unchecked shows it as plain text. The box is visible only in
        // register mode.
        cb_passwordSlector_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_pwd_login.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    et_pwd_login.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
    }

    private void setListener() {
        rl_login_steam.setOnClickListener(this);
        tv_to_login.setOnClickListener(this);
        ll_signUp.setOnClickListener(this);
        tv_pass_login.setOnClickListener(this);
        bt_login_fb.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        // Facebook step one: after the SDK login succeeds, a Graph API request for "me" is sent
        // with the current access token.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Logger.warn("zzzz", "onSuccess    " + result.getAccessToken() + "/n" + result.getRecentlyGrantedPermissions());

                GraphRequest graphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "me", null, HttpMethod.GET,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                Logger.warn("zzzz", "GraphRequest onSuccess    " + response);
                                try {
                                    // Only a reply with no error and HTTP 200 is passed on. Its
                                    // raw JSON goes to handler as message -1, so the app login
                                    // runs on the thread that created handler.
                                    if (response.getError() == null && response.getConnection().getResponseCode() == 200) {
                                        Message msg = new Message();
                                        msg.what = -1;
                                        msg.obj = response.getRawResponse();
                                        handler.sendMessage(msg);
                                    } else {
                                        ToastUtil.show(getString(R.string.network_error));
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });

                Bundle parameters = new Bundle();
                // Profile fields requested. handler reads id, gender, name, email and
                // picture.data.url from the reply.
                parameters.putString("fields", "id,name,link,picture,gender,email");
                graphRequest.setParameters(parameters);
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                Logger.warn("zzzz", "onCancel    ");
            }

            @Override
            public void onError(FacebookException exception) {
                Logger.warn("zzzz", "onError    " + exception);
            }
        });
    }

    /**
     * Handles two messages. -1 carries the Facebook profile JSON and starts the app login. 2
     * closes the error dialog that getRequestLogin posts 2000 ms after showing it.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                String fb_id = AppUtils.getJsonValue(msg.obj.toString(), "id");
                String gender = AppUtils.getJsonValue(msg.obj.toString(), "gender");
                String name = AppUtils.getJsonValue(msg.obj.toString(), "name");
                String email = AppUtils.getJsonValue(msg.obj.toString(), "email");
                String picture = AppUtils.getJsonValue(msg.obj.toString(), "picture");
                // The avatar URL is nested two levels down (picture, then data, then url), so each
                // level is pulled out of the previous string.
                String pictureData = AppUtils.getJsonValue(picture, "data");
                String url = AppUtils.getJsonValue(pictureData, "url");
                // The dialog is shown only while the activity isn't finishing, but the request
                // below is sent either way.
                if (!isFinishing()) {
                    mDialog = DialogManager.showLoadingDialog(mActivity, "", getString(R.string.logining), false);
                }

                RequestParams mParams = new RequestParams();
                mParams.put("id", fb_id);
                mParams.put("gender", gender);
                mParams.put("name", name);
                mParams.put("email", email);
                mParams.put("avatar", url);
                mParams.put("access_token", AccessToken.getCurrentAccessToken().getToken());
                Logger.debug("zzzz", "id==" + fb_id + "\n" + "gender==" + gender + "\n" + "name==" + name
                        + "\n" + "email==" + email + "\n" + "avatar==" + url);
                // onSuccess recognises the reply by the Facebook login URL prefix and parses it
                // with loginType 1.
                UserApiClient.loginWithFacebook(mContext, btrh, fb_id, mParams);
                Logger.debug("zzzz", "loginUrl==   " + loginUrl);
            } else if (msg.what == 2) {
                if (ToastDialog != null)
                    ToastDialog.dismiss();
            }
        }

    };

    @Override
    public void onClick(View v) {
        // Dispatches clicks from every view that registered this activity as listener. After the
        // local branch, super.onClick receives every click too.
        switch (v.getId()) {
            case R.id.ib_icon_back:
                goBack();
                break;
            case R.id.rl_login_steam:
                mContext.startActivity(new Intent(mContext, LoginSteamWebActivity.class));
                break;
            case R.id.bt_login_steam:
                Intent intent = new Intent(mContext, LoginSteamWebActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.textview1://切换到注册视图
            case R.id.textview2://切换到登陆视图
                toggleMode();
                break;
            case R.id.tv_skip://跳过登陆注册
            case R.id.tv_pass_login://跳过登陆注册
                // skip() waits until the current panel's keyboard close reports done, then decides
                // between MainActivity and the picker.
                doAfterCancelKeybord(new EtTranslater.OnCancelDoneListener() {

                    @Override
                    public void onFnish() {
                        skip();
                    }
                });
                break;
            // Both start buttons open the same form. They differ only in the mode laid out,
            // without animation, before the slide.
            case R.id.tv_to_login:
                isLogin = true;
                startMode(isLogin, false);
                switchView(ll_btn, include_login);
                break;
            case R.id.ll_signUp:
                isLogin = false;
                startMode(isLogin, false);
                switchView(ll_btn, include_login);
                break;
            case R.id.bt_login_fb:
                // The result comes back through onActivityResult to callbackManager, and from
                // there to the callback registered in setListener.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                break;
            case R.id.button1:
            case R.id.button2:
                // Login needs a non-empty account, then a non-empty password (checkEmptyToast
                // returns true once it has warned), then a working network. Both values are
                // trimmed before loginWithWebId is called.
                if (isLogin) {
                    if (!ValidationUtil.checkEmptyToast(mActivity, et_number_login,
                            getString(R.string.account_empty))) {
                        if (!ValidationUtil.checkEmptyToast(mActivity, et_pwd_login,
                                getString(R.string.pwd_empty_msg))) {
                            boolean isConnected = AppUtils.isNetworkAvailable(mActivity, true);
                            if (isConnected) {
                                mDialog_login = DialogManager.showLoadingDialog(mActivity, "", getString(R.string.logining),
                                        false);
                                number_login = et_number_login.getText().toString().trim();
                                pwd_login = et_pwd_login.getText().toString().trim();
                                loginUrl_login = UserApiClient.loginWithWebId(this, btrh, number_login, pwd_login, mDialog_login);
                            }
                        }
                    }
                } else {
                    // Registration checks run in this order, and any failure breaks out: email
                    // format, empty password, length bounds, emptiness after trimming, then
                    // DeviceUtil.isSimplePassword. The password sent is the trimmed text.
                    number_register = et_number_login.getText().toString();
                    if (ValidationUtil.isEmpty(number_register) || !AppUtils.isEmail(number_register)) {
                        ToastUtil.show(getString(R.string.invalid_email));
                        break;
                    }
                    if (ValidationUtil.checkEmptyToast(mActivity, et_pwd_login,
                            getString(R.string.pwd_empty_msg))) {
                        break;
                    }
                    if (ValidationUtil.checkLengthRange(mActivity, et_pwd_login,
                            PWD_LENGTH_MIN_REGISTER, PWD_LENGTH_MAX_REGISTER,
                            getString(R.string.pwd_requirements), true)) {// 离线模式也要验证长度
                        break;
                    }
                    String pwdStr_register = et_pwd_login.getText().toString().trim();
                    if ("".equals(number_register) || "".equals(pwdStr_register)) {
                        break;
                    }
                    if (DeviceUtil.isSimplePassword(et_pwd_login.getText().toString().trim())) {//如果是简单密码
                        ToastUtil.show(getString(R.string.pwd_simple_msg));
                        break;
                    }
                    if (AppUtils.isNetworkAvailable(mActivity, true)) {
                        // A non-empty referrer selects the referrer variant of the request. Either
                        // URL is kept for onSuccess, and the loading dialog appears after the
                        // request is sent.
                        if (!ValidationUtil.isEmpty(refer_number_register)) {
                            setPwdUrl_register = UserApiClient.registerEmailWithReferrer(mActivity, btrh,
                                    number_register, pwdStr_register, sid_register, refer_number_register);
                        } else {
                            setPwdUrl_register = UserApiClient.registerEmail(mActivity, btrh, number_register,
                                    pwdStr_register, sid_register);
                        }
                        mDialog_register = DialogManager.showLoadingDialog(mActivity, "", getString(R.string.commiting), true);
                    }
                }
                break;
        }
        super.onClick(v);
    }

    private void toggleMode() {
        // A toggle asked for mid-animation is dropped rather than queued. Otherwise the mode flips
        // and the form animates into it.
        if (switchLockOn) {
            return;
        }
        isLogin = !isLogin;
        startMode(isLogin, true);
    }

    /**
     * Without animation, each control's visibility is set directly. With animation, switching is
     * locked and the animations show and hide the views, and MyListener clears the lock when an
     * animation ends.
     */
    private void startMode(boolean isLogin, boolean withAnimation) {
        if (withAnimation) {
            switchLockOn = true;
            startModeAnimation(isLogin);
        } else {
            if (isLogin) {
                tv_toggleLogin_login.setVisibility(View.VISIBLE);
                tv_toggleRegister_login.setVisibility(View.GONE);
                bt_login_login.setVisibility(View.VISIBLE);
                bt_signUp_login.setVisibility(View.GONE);
                tv_forget_login.setVisibility(View.VISIBLE);
                cb_passwordSlector_login.setVisibility(View.GONE);
                tv_registerTip_login.setVisibility(View.GONE);
                et_pwd_login.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                tv_toggleRegister_login.setVisibility(View.VISIBLE);
                tv_toggleLogin_login.setVisibility(View.GONE);
                bt_signUp_login.setVisibility(View.VISIBLE);
                bt_login_login.setVisibility(View.GONE);
                tv_registerTip_login.setVisibility(View.VISIBLE);
                cb_passwordSlector_login.setVisibility(View.VISIBLE);
                tv_forget_login.setVisibility(View.GONE);
                // In register mode the masking follows the check box. Login mode always masks.
                TransformationMethod passwordType = HideReturnsTransformationMethod.getInstance();
                if (cb_passwordSlector_login.isChecked()) {
                    passwordType = PasswordTransformationMethod.getInstance();
                }
                et_pwd_login.setTransformationMethod(passwordType);
            }
        }
    }

    /**
     * The two toggle texts move in opposite directions, the forget link and the register-only
     * controls fade in or out, and the two submit buttons slide past each other.
     */
    private void startModeAnimation(boolean isLogin) {
        if (isLogin) {//to login
            startUpAnimation(tv_toggleRegister_login);
            startDownAnimation(tv_toggleLogin_login);
            startShowAnimation(tv_forget_login);
            startDismissAnimation(tv_registerTip_login, cb_passwordSlector_login);
            startTranslateAnimation(bt_login_login, bt_signUp_login, et_pwd_login, PasswordTransformationMethod.getInstance(), isLogin);
        } else {
            startDownAnimation(tv_toggleRegister_login);
            startUpAnimation(tv_toggleLogin_login);
            startShowAnimation(tv_registerTip_login, cb_passwordSlector_login);
            startDismissAnimation(tv_forget_login);
            TransformationMethod passwordType = HideReturnsTransformationMethod.getInstance();
            if (cb_passwordSlector_login.isChecked()) {
                passwordType = PasswordTransformationMethod.getInstance();
            }
            startTranslateAnimation(bt_signUp_login, bt_login_login, et_pwd_login, passwordType, isLogin);
        }
    }


    /**
     * bt slides in while button2 slides out in the same direction. Going to register, button2
     * moves from 0 to one screen width right while bt enters from the left; going to login, the
     * reverse.
     */
    private void startTranslateAnimation(Button bt, final Button button2, final EditText et,
                                         final TransformationMethod passwordType, boolean isLogin) {
        if (!isLogin) {
            Animation toRightAnimation = getAnimation(0, 1);
            toRightAnimation.setInterpolator(AppUtils.getRightwardInterpolator());
            toRightAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Masking and hiding the outgoing button wait for the end of the slide, so the
                    // field doesn't change while the buttons move.
                    et.setTransformationMethod(passwordType);
                    button2.setVisibility(View.GONE);
                }
            });
            button2.startAnimation(toRightAnimation);
            showFromLeft(bt);
        } else {
            Animation toLeftAnimation = getAnimation(0, -1);
            toLeftAnimation.setInterpolator(AppUtils.getLeftwardInterpolator());
            toLeftAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    et.setTransformationMethod(passwordType);
                    button2.setVisibility(View.GONE);
                }
            });
            button2.startAnimation(toLeftAnimation);
            showFromRight(bt);
        }
    }


    /**
     * Listener shared by slides and fades. It shows the view when the animation starts if asked,
     * and sets it GONE when the animation ends if asked.
     */
    class MyListener implements Animation.AnimationListener {

        private final View view;
        private boolean goneOnAnimationEnd, visiableOnAnimationStart, isLock;

        MyListener(View view, boolean goneOnAnimationEnd, boolean visiableOnAnimationStart) {
            this.goneOnAnimationEnd = goneOnAnimationEnd;
            this.visiableOnAnimationStart = visiableOnAnimationStart;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // EtTranslater.translateLock is raised for the length of the animation and lowered in
            // onAnimationEnd.
            EtTranslater.translateLock = true;
            if (visiableOnAnimationStart) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            EtTranslater.translateLock = false;
            if (goneOnAnimationEnd) {
                view.setVisibility(View.GONE);
            }
            // Any animation ending releases switchLockOn, whether startMode,
            // excuteSwitchViewWithLock or onAnimatorStart set it.
            if (switchLockOn) {
                switchLockOn = false;
            }
        }

    }

    private void startShowAnimation(View... views) {
        // Each view gets its own Animation and listener, because the listener holds the view it
        // will show or hide.
        for (int j = 0; j < views.length; j++) {
            Animation visableAnimation = AnimationUtils.loadAnimation(mContext, R.anim.toggle_login_alpha_show);
            visableAnimation.setAnimationListener(new MyListener(views[j], false, true));
            visableAnimation.setDuration(ANIMATION_DURATION);
            views[j].startAnimation(visableAnimation);
        }
    }

    private void startDismissAnimation(View... views) {
        // Fades each view out and sets it GONE when its fade ends.
        for (int j = 0; j < views.length; j++) {
            Animation alphaAnimation = AnimationUtils.loadAnimation(mContext, R.anim.toggle_login_alpha_dismiss);
            alphaAnimation.setAnimationListener(new MyListener(views[j], true, false));
            alphaAnimation.setDuration(ANIMATION_DURATION);
            views[j].startAnimation(alphaAnimation);
        }
    }


    private void startDownAnimation(View... views) {
        for (int j = 0; j < views.length; j++) {
            // The down animation makes the view visible as it starts. The up animation below hides
            // it with GONE when it ends.
            Animation downAnimation = AnimationUtils.loadAnimation(mContext, R.anim.toggle_login_translate_down);
            downAnimation.setAnimationListener(new MyListener(views[j], false, true));
            downAnimation.setDuration(ANIMATION_DURATION);
            views[j].startAnimation(downAnimation);

        }
    }

    private void startUpAnimation(View... views) {
        for (int j = 0; j < views.length; j++) {
            Animation upAnimation = AnimationUtils.loadAnimation(mContext, R.anim.toggle_login_translate_up);
            upAnimation.setAnimationListener(new MyListener(views[j], true, false));
            upAnimation.setDuration(ANIMATION_DURATION);
            views[j].startAnimation(upAnimation);
        }
    }


    /**
     * Sends an analytics event, then opens MainActivity if the user already has a game type other
     * than "unknown". Otherwise it slides to the picker: from the start buttons, or from the login
     * form with btn_and_image sliding out as well. From any other panel, such as the reset step,
     * nothing moves.
     */
    private void skip() {
        User user = MyApplication.getUser_2();
        mTracker.send(new HitBuilders.EventBuilder().setCategory("注册登录").setAction("跳过注册").build());
        if (!ValidationUtil.isEmpty(user.getGametype()) && !user.getGametype().equals("unknown")) {
            startActivity(new Intent(mActivity, MainActivity.class));
            Logger.error("zzzz", "MainActivity");
        } else {
            Logger.error("zzzz", "include_setGameType");
            // The btn_and_image container id is checked too, because backView can leave that id in
            // toId.
            if (toId == ll_btn.getId() || toId == R.id.ll_btn_and_image) {
                switchView(ll_btn, include_setGameType);
            } else if (toId == include_login.getId()) {
                switchView(include_login, include_setGameType, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the start screen (either container id) the default back behaviour runs. Anywhere else
        // it steps back one panel.
        if (toId == ll_btn.getId() || toId == R.id.ll_btn_and_image) {
            super.onBackPressed();
        } else {
            goBack();
        }
    }

    /**
     * Does nothing while locked. Otherwise it closes the current keyboard and then runs
     * executeGoback, which checks the lock again because it may have been set in the meantime.
     */
    private void goBack() {
        if (!switchLockOn) {
            Logger.debug("goback", "back");
            doAfterCancelKeybord(new EtTranslater.OnCancelDoneListener() {
                @Override
                public void onFnish() {
                    executeGoback();
                    Logger.debug("goback", "back1");
                }
            });
        }
        Logger.debug("goback", "back2");

    }

    private void executeGoback() {
        // Maps the shown panel to the one before it and slides back. On the start screen it only
        // hides the back button.
        if (!switchLockOn) {
            switch (toId) {
                case R.id.include_login:
                    ib_back.setVisibility(View.GONE);
                    // When the form was reached back from the picker, it had earlier slid out
                    // together with btn_and_image. So btn_and_image (through backView) and ll_btn
                    // both slide back in from the left.
                    if (fromId == R.id.include_set_game_type) {
                        backView(include_login, btn_and_image);
                        showFromLeft(ll_btn);
                    } else {
                        backView(include_login, ll_btn);
                    }
                    break;
                case R.id.ll_btn_and_image:
                case R.id.ll_btn:
                    ib_back.setVisibility(View.GONE);
                    break;
                case R.id.include_register:
                    backView(include_login, ll_btn);
                    break;

                case R.id.include_findpwd_one:
                    backView(include_forgetPwd_one, include_login);
                    break;
                case R.id.include_findpwd_two:
                    backView(include_forgetPwd_two, include_forgetPwd_one);
                    break;
                case R.id.include_findpwd_three:
                    backView(include_forgetPwd_three, include_forgetPwd_two);
                    break;
                case R.id.include_set_game_type:
                    Logger.error("zzzz", "include_setGameType");
                    // Returns to whichever panel opened the picker. If fromId is neither of those,
                    // nothing moves.
                    if (fromId == R.id.include_login) {
                        backView(include_setGameType, include_login);
                    } else if (fromId == R.id.ll_btn || fromId == R.id.ll_btn_and_image) {
                        backView(include_setGameType, btn_and_image);
                    }
                    break;

            }

        }
    }

    /**
     * 返回时候选择动画开始
     *
     * @param from 向屏幕右侧退出的View
     * @param to   从屏幕左侧进入的View
     */
    private void backView(View from, View to) {
        // Records to as the shown panel and hides the back button when returning to the start
        // screen. It then slides from out to the right and to in from the left; the Logger calls
        // only trace which panel returns.
        toId = to.getId();
        fromId = from.getId();
        if (toId == ll_btn.getId() || toId == R.id.ll_btn_and_image) {
            ib_back.setVisibility(View.GONE);
        }
        disappearOnRright(from);
        if (to == ll_btn) {
            Logger.debug("back_view", "ll_btn");
        } else if (to == include_forgetPwd_one) {
            Logger.debug("back_view", "include_forgetPwd_one");
        } else if (to == include_setGameType) {
            Logger.debug("back_view", "include_setGameType");
        }
        showFromLeft(to);
    }

    private void hideSoftKeyboard() {

    }


    /**
     * Closes every loading dialog, then stops if AppUtils.checkResponseError returns true. The
     * rest dispatches by URL substring: first the Facebook login prefix, then server status, then
     * a bind reply, then the stored login, reset and register URLs.
     */
    @Override
    public void onSuccess(String url, int statusCode, String responseString) {
        Logger.warn("zzzz", "RegisterOrLogin onSuccess:" + url.toString());
        dismissDialogs(mDialog, mDialog_findPwd_one, mDialog_login, mDialog_register);
        boolean goon = AppUtils.checkResponseError(responseString, this);
        if (goon) {
            return;
        }
        if (url.contains("http://api2.portal.example/api/account/facebook/login/?facebook_id=")) {
            getRequestLogin(responseString, 1);
        } else if (url.contains("http://api.gamehub.example/api/get_server_status/?")) {
            BaseObj mInfoObj = JSON.parseObject(responseString, BaseObj.class);
            if (mInfoObj != null && mInfoObj.isOk()) {
                // A result of "0" hides the skip link, and any other result shows it. A reply that
                // isn't ok leaves it as it was.
                if (mInfoObj.getResult().equals("0")) {
                    tv_pass_login.setVisibility(View.GONE);
                } else {
                    tv_pass_login.setVisibility(View.VISIBLE);

                }
            }

        } else {
            // The bind reply is tested on its own, before the chain below. On success it
            // broadcasts a refresh, marks the user bound, saves, and finishes the activity.
            if (url.contains("http://api.gamehub.example/api/account/bind_steam_id/?steam_id=")) {
                //邦定steam_id
                BaseObj mInfoObj = JSON.parseObject(responseString, BaseObj.class);
                if (mInfoObj != null && mInfoObj.isOk()) {
                    Intent intent_refresh = new Intent();
                    intent_refresh.setAction("com.elneren.refresh.mehome");
                    mContext.sendBroadcast(intent_refresh);
                    User user = MyApplication.getUser_2();
                    user.setIs_binded_steam_id("true");
                    AppPrefs.saveUser(mContext, user);
                    mContext.finish();
                }
            }
            // Each stored URL is checked for emptiness first, since contains with an empty string
            // would match every URL.
            if (!ValidationUtil.isEmpty(loginUrl_login) && url.contains(loginUrl_login)) {
                getRequestLogin(responseString, 0);
            } else if (!ValidationUtil.isEmpty(FindPwdsendVerifyUrl_findPwd_one) && url.contains(FindPwdsendVerifyUrl_findPwd_one)) {
                // A reply that doesn't parse shows the generic error. Otherwise the success string
                // or the server's message is shown.
                BaseObj mInfoObj = JSON.parseObject(responseString, BaseObj.class);
                if (mInfoObj == null) {
                    ToastUtil.showError();
                } else {
                    ToastUtil.show(mInfoObj.isOk() ? getString(R.string.success) : mInfoObj.getMsg());
                }
            } else if (!ValidationUtil.isEmpty(setPwdUrl_register) && url.contains(setPwdUrl_register)) {
                BaseObj mInfoObj = JSON.parseObject(responseString, BaseObj.class);
                if (mInfoObj != null) {
                    if (mInfoObj.isOk()) {
                        ToastUtil.show(getString(R.string.register_success));
                        try {
                            Logger.warn("jdoe", "reg*** register result received");
                            // The result field is itself JSON holding pkey and account_detail. On
                            // a parse error both keep their earlier values, "" and null at first,
                            // and the code below skips them.
                            JSONObject result = new JSONObject(mInfoObj.getResult());
                            pkey_register = result.getString("pkey");
                            mAccountDetail_register = JSON.parseObject(result.getString("account_detail"), AccountDetailObj.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        User user = MyApplication.getUser_2();
                        if (!ValidationUtil.isEmpty(pkey_register)) {
                            user.setPkey(pkey_register);
                        }
                        // A new email account starts unbound with an empty steam id, and the
                        // registered email becomes its webid.
                        user.setIs_binded_steam_id("false");
                        user.setSteam_id("");
                        user.setWebid(number_register);
                        user.setLoginFlag(true);
                        if (mAccountDetail_register != null) {
                            user.setMaxid(mAccountDetail_register.getMaxid());
                            user.setNickName(mAccountDetail_register.getNickname());
                            user.setSex(mAccountDetail_register.getSex());
                            user.setHead_pic(mAccountDetail_register.getAvartar());
                            user.setMaxcoin(mAccountDetail_register.getMax_coin());
                        }
                        AppPrefs.saveUser(mActivity, user);
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("注册登录").setAction("邮箱注册成功").build());
                        // With a steamid from the intent, a bind request follows, and its reply is
                        // handled by the bind branch above.
                        if (!ValidationUtil.isEmpty(steamIdnumber)) {
                            String url_steamid = "http://api.gamehub.example/api/account/bind_steam_id/?steam_id=" + steamIdnumber;
                            ApiRequestClient.get(mContext, url_steamid, null, btrh);
                        }
                        // As after login: a known game type goes straight to MainActivity,
                        // otherwise skip() shows the picker. In both cases the registration
                        // activities are then finished through the stack.
                        if (!ValidationUtil.isEmpty(user.getGametype()) && !user.getGametype().equals("unknown")) {
                            startActivity(new Intent(mActivity, MainActivity.class));
                        } else {
                            skip();
                        }
                        ActivityStack activityStack = ActivityStack.getInstance();
                        if (activityStack != null) {
                            activityStack.finishActivity(RegisterSetPwdActivity.class);
                            activityStack.finishActivity(RegisterGetCodeActivity.class);
                        }
                    } else {
                        ToastUtil.show(mInfoObj.getMsg());
                    }
                } else {
                    ToastUtil.showError();
                }
            }
        }
    }

    /**
     * Shows a generic error for any failed request and closes all dialogs. If the status request
     * failed, the skip link is hidden.
     */
    @Override
    public void onFailure(String url, int statusCode, String errorResponse) {
        ToastUtil.showError();
        dismissDialogs(mDialog, mDialog_findPwd_one, mDialog_login, mDialog_register);
        if (url.contains("http://api.gamehub.example/api/get_server_status/?")) {
            tv_pass_login.setVisibility(View.GONE);
        }
    }

    public void dismissDialogs(Dialog... dialogs) {
        // Dialogs that were never shown are still null and are skipped. Nothing is dismissed once
        // the activity is finishing.
        if (!isFinishing())
            for (int i = 0; i < dialogs.length; i++) {
                Dialog dialog = dialogs[i];
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding delivers the Facebook login result to the callback registered in
        // setListener.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // 解析登录结果并保存用户信息，loginType：0-账号登录，1-Facebook，2-Steam
    private void getRequestLogin(String responseString, int loginType) {
        // The result field is a JSON string, parsed again into GetLoginInfoObj. Server fields
        // overwrite the stored user only when non-empty, so missing values keep what was saved
        // before.
        BaseObj mGetLoginInfoObj = JSON.parseObject(responseString,
                BaseObj.class);
        if (mGetLoginInfoObj != null) {
            if (mGetLoginInfoObj.isOk()) {
                ToastUtil.show(getString(R.string.login_success));
                GetLoginInfoObj mInfoObj = JSON.parseObject(
                        mGetLoginInfoObj.getResult(), GetLoginInfoObj.class);
                User user = MyApplication.getUser_2();
                if (!ValidationUtil.isEmpty(mInfoObj.getPkey())) {
                    user.setPkey(mInfoObj.getPkey());
                }
                if (!ValidationUtil.isEmpty(mInfoObj.getIs_binded_steam_id())) {
                    user.setIs_binded_steam_id(mInfoObj.getIs_binded_steam_id());
                }

                if (!ValidationUtil.isEmpty(mInfoObj.getIs_verified_steam_id())) {
                    user.setIs_verified_steam_id(mInfoObj.getIs_verified_steam_id());
                }
                if (mInfoObj.getSteam_id_info() != null) {
                    if (!ValidationUtil.isEmpty(mInfoObj.getSteam_id_info().getSteam_id())) {
                        user.setSteam_id(mInfoObj.getSteam_id_info().getSteam_id());
                    }
                }
                if (!ValidationUtil.isEmpty(mInfoObj.getGame_type())) {
                    user.setGametype(mInfoObj.getGame_type());
                }
                if (mInfoObj.getLol_id_info() != null) {
                    if (!ValidationUtil.isEmpty(mInfoObj.getLol_id_info().getArea_id())) {
                        user.setArea_id(mInfoObj.getLol_id_info().getArea_id());
                    }
                    if (!ValidationUtil.isEmpty(mInfoObj.getLol_id_info().getUid())) {
                        user.setUid(mInfoObj.getLol_id_info().getUid());
                    }
                }
                if (mInfoObj.getAccount_detail() != null) {
                    user.setMaxid(mInfoObj.getAccount_detail().getMaxid());
                    user.setNickName(mInfoObj.getAccount_detail().getNickname());
                    user.setSex(mInfoObj.getAccount_detail().getSex());
                    user.setHead_pic(mInfoObj.getAccount_detail().getAvartar());
                    user.setMaxcoin(mInfoObj.getAccount_detail().getMax_coin());
                    // The account id goes to a different User field for each loginType: webid,
                    // facebookid or auth steam id.
                    if (loginType == 0) {
                        user.setWebid(mInfoObj.getAccount_detail().getId());
                    } else if (loginType == 1) {
                        user.setFacebookid(mInfoObj.getAccount_detail().getId());
                    } else if (loginType == 2) {
                        user.setAuth_steam_id(mInfoObj.getAccount_detail().getId());
                    }
                    if (mInfoObj.getAccount_detail().getLevel_info() != null) {
                        user.setExp(mInfoObj.getAccount_detail().getLevel_info().getExp());
                        user.setIs_vip(mInfoObj.getAccount_detail().getLevel_info().getIs_vip());
                        user.setLevel(mInfoObj.getAccount_detail().getLevel_info().getLevel());
                        user.setMax_exp(mInfoObj.getAccount_detail().getLevel_info().getMax_exp());
                        user.setVip_expire_time(mInfoObj.getAccount_detail().getLevel_info().getVip_expire_time());
                    }
                }
                user.setLoginFlag(true);
                AppPrefs.saveUser(mActivity, user);
                // A steamid from the intent triggers a bind request, whose reply finishes this
                // activity in onSuccess when it is ok.
                if (!ValidationUtil.isEmpty(steamIdnumber)) {
                    String url = "http://api.gamehub.example/api/account/bind_steam_id/?steam_id=" + steamIdnumber;
                    ApiRequestClient.get(mContext, url, null, btrh);
                }
                // Closes the current panel's keyboard with no follow-up before the activity moves
                // on.
                doAfterCancelKeybord(null);
                ActivityStack activityStack = ActivityStack.getInstance();
                // A known game type opens MainActivity and finishes this activity through the
                // stack. An empty or "unknown" game type calls skip() to show the picker.
                if (!ValidationUtil.isEmpty(user.getGametype()) && !user.getGametype().equals("unknown")) {
                    startActivity(new Intent(mActivity, MainActivity.class));
                    if (activityStack != null) {
                        activityStack.finishActivity(RegisterOrLoginActivity.class);
                    }
                } else {
                    Logger.error("zzzz", "include_setGameType");
                    skip();
                }

            } else {
                // Login refused: the server's message appears in a dialog, and message 2 is posted
                // so handler closes it after 2000 ms if the user hasn't.
                ToastDialog = DialogManager.showCustomDialog(mContext, "Attention", mGetLoginInfoObj.getMsg(), "", "", new IDialogClickCallback() {

                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                handler.sendEmptyMessageDelayed(2, 2000);
            }
        } else {
            ToastUtil.showError();
        }
    }

    /*--------Animation动画跳转---------*/
    private void switchView(final View from, final View to) {
        // Runs after the current keyboard closes. It refuses while locked, or when from is the
        // panel that slid out last time, which stops a double tap replaying a transition. For
        // example, the first tap on tv_to_login sets fromId to ll_btn, so a second tap logs
        // "animationing" and does nothing.
        doAfterCancelKeybord(new EtTranslater.OnCancelDoneListener() {
            @Override
            public void onFnish() {
                if (!switchLockOn && fromId != from.getId()) {
                    View realFrom = from;
                    fromId = from.getId();
                    toId = to.getId();
                    clearViews(to);
                    // Going from the start buttons to the picker, the whole btn_and_image block
                    // slides out instead of ll_btn alone.
                    if (fromId == R.id.ll_btn && toId == R.id.include_set_game_type) {
                        realFrom = btn_and_image;
                    }
                    disappearOnLeft(realFrom);
                    showFromRight(to);
                } else {
                    Logger.debug("animation", "animationing");
                }
            }

        });

    }

    // witchBackground为true时，btn_and_image也同时滑出屏幕左侧
    private void switchView(final View from, final View to, final boolean witchBackground) {
        // Same as the two-argument version, except btn_and_image also slides out when
        // witchBackground is true. skip() uses this to leave the login form for the picker.
        doAfterCancelKeybord(new EtTranslater.OnCancelDoneListener() {
            @Override
            public void onFnish() {
                if (!switchLockOn && fromId != from.getId()) {
                    View realFrom = from;
                    fromId = from.getId();
                    toId = to.getId();
                    clearViews(to);
                    if (witchBackground) {
                        disappearOnLeft(btn_and_image);
                    }
                    if (fromId == R.id.ll_btn && toId == R.id.include_set_game_type) {
                        realFrom = btn_and_image;
                    }
                    disappearOnLeft(realFrom);
                    showFromRight(to);
                } else {
                    Logger.debug("animation", "animationing");
                }
            }

        });

    }

    /**
     * The switch still slides. It picks up the 100 ms delay only if switchView's callback runs
     * before this method returns, as it does when no translater is registered for toId; otherwise
     * the offset is back to 0 when the animations are built.
     */
    private void switchViewNoAnimation(View from, View to) {
        animationOffset = 100;
        switchView(from, to);
        animationOffset = 0;
    }

    private void switchViewWithLock(final View from, final View to) {

        // Like switchView, but the callback also sets switchLockOn and shows the back button.
        // MyListener releases the lock when an animation ends.
        doAfterCancelKeybord(new EtTranslater.OnCancelDoneListener() {
            @Override
            public void onFnish() {
                excuteSwitchViewWithLock(from, to);
            }

        });
    }

    private void excuteSwitchViewWithLock(View from, View to) {
        if (!switchLockOn && fromId != from.getId()) {
            View realFrom = from;
            switchLockOn = true;
            ib_back.setVisibility(View.VISIBLE);
            fromId = from.getId();
            toId = to.getId();
            clearViews(to);
            if (fromId == R.id.ll_btn && toId == R.id.include_set_game_type) {
                realFrom = btn_and_image;
            }
            disappearOnLeft(realFrom);
            showFromRight(to);
        } else {
            Logger.debug("animation", "animationing");
        }
    }

    /**
     * The back button shows for every target panel except include_register.
     */
    private void clearViews(View to) {
        if (to.getId() == R.id.include_register) {
            ib_back.setVisibility(View.GONE);
        } else {
            ib_back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从屏幕右侧滑入至中间
     *
     * @param view 需要显示的View
     * @return 动画
     */
    public Animation showFromRight(View view) {
        // getAnimation(1, 0) starts one screen width to the right and ends in place. The listener
        // makes the view visible as the slide starts.
        Animation leftToCenterAnimation = getAnimation(1, 0);
        leftToCenterAnimation.setAnimationListener(new MyListener(view, false, true));
        leftToCenterAnimation.setInterpolator(AppUtils.getLeftwardInterpolator());
        view.startAnimation(leftToCenterAnimation);
        return leftToCenterAnimation;
    }

    /**
     * 从屏幕左侧滑入至中间
     *
     * @param view 需要显示的View
     * @return 动画
     */
    public Animation showFromLeft(View view) {
        // getAnimation(-1, 0) starts one screen width to the left and ends in place, revealing the
        // view at the start.
        Animation leftToCenterAnimation = getAnimation(-1, 0);
        leftToCenterAnimation.setAnimationListener(new MyListener(view, false, true));
        leftToCenterAnimation.setInterpolator(AppUtils.getRightwardInterpolator());
        view.startAnimation(leftToCenterAnimation);
        return leftToCenterAnimation;
    }

    /**
     * 飞出屏幕右侧
     *
     * @param view 需要消失在屏幕右侧的View
     * @return 动画
     */
    public Animation disappearOnRright(View view) {
        // getAnimation(0, 1) moves the view one width to the right, and the listener sets it GONE
        // when the slide ends.
        Animation OutOfRightAnimation = getAnimation(0, 1);
        OutOfRightAnimation.setAnimationListener(new MyListener(view, true, false));
        OutOfRightAnimation.setInterpolator(AppUtils.getRightwardInterpolator());
        view.startAnimation(OutOfRightAnimation);
        return OutOfRightAnimation;
    }

    /**
     * 滑出屏幕左侧
     *
     * @param view 需要消失在屏幕左侧的View
     * @return 动画
     */
    public Animation disappearOnLeft(View view) {
        // getAnimation(0, -1) moves the view one width to the left, then sets it GONE.
        Animation OutOfLeftAnimation = getAnimation(0, -1);
        OutOfLeftAnimation.setAnimationListener(new MyListener(view, true, false));
        OutOfLeftAnimation.setInterpolator(AppUtils.getLeftwardInterpolator());
        view.startAnimation(OutOfLeftAnimation);
        return OutOfLeftAnimation;
    }

    @NonNull
    private Animation getAnimation(int fromXType, int toXType) {
        // fromXType and toXType count screen widths: -1 is off the left edge, 0 in place, 1 off
        // the right edge. Each is multiplied by the display width as an absolute pixel offset, so
        // on a 1080-pixel-wide screen getAnimation(0, -1) runs from 0 to -1080. Y stays 0, the
        // duration is ANIMATION_DURATION and the start delay is animationOffset.
        Display mDisplay = getWindowManager().getDefaultDisplay();
        int width = mDisplay.getWidth();
        Animation rightOutAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, fromXType * width, TranslateAnimation.ABSOLUTE,
                toXType * width, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        rightOutAnimation.setDuration(ANIMATION_DURATION);
        rightOutAnimation.setStartOffset(animationOffset);
        return rightOutAnimation;
    }


    @Override
    public void onAnimatorStart() {
        // EtTranslater calls these around its own animations, so panel switches are blocked until
        // onAnimatorEnd.
        switchLockOn = true;
    }

    @Override
    public void onAnimatorEnd() {
        switchLockOn = false;
    }

    /**
     * Highlights exactly one game. Its image switches to the _click drawable and its shadow shows,
     * the other three images and shadows are reset, and only its label is white. It also stores
     * the choice and styles and enables the confirm button for that game.
     */
    private void switchDota2() {
        iv_dota2_gametype.setImageResource(R.drawable.gametype_dota2_click);
        iv_dota2_shadow_gametype.setVisibility(View.VISIBLE);
        iv_lol_shadow_gametype.setVisibility(View.INVISIBLE);
        iv_lol_gametype.setImageResource(R.drawable.gametype_lol);
        iv_csgo_shadow_gametype.setVisibility(View.INVISIBLE);
        iv_csgo_gametype.setImageResource(R.drawable.gametype_csgo);
        iv_ow_shadow_gametype.setVisibility(View.INVISIBLE);
        iv_ow_gametype.setImageResource(R.drawable.gametype_ow);
        tv_dota2_label_gametype.setTextColor(getResources().getColor(R.color.white));
        tv_lol_label_gametype.setTextColor(getResources().getColor(R.color.text_color2));
        tv_csgo_label_gametype.setTextColor(getResources().getColor(R.color.text_color2));
        tv_ow_label_gametype.setTextColor(getResources().getColor(R.color.text_color2));
        mCurrenGametype = "dota2";
        bt_check_gametype.setText(getString(R.string.enter));
        bt_check_gametype.setBackgroundResource(R.drawable.oval_button_dota2);
        bt_check_gametype.setEnabled(true);
    }

    /**
     * Same single-highlight pattern for "lol", with the confirm button's oval_button_lol
     * background.
     */
    private void switchLol() {
        iv_lol_gametype.setImageResource(R.drawable.gametype_lol_click);
        iv_lol_shadow_gametype.setVisibility(View.VISIBLE);
        iv_dota2_shadow_gametype.setVisibility(View.INVISIBLE);
        iv_dota2_gametype.setImageResource(R.drawable.gametype_dota2);
        iv_csgo_shadow_gametype.setVisibility(View.INVISIBLE);
        iv_csgo_gametype.setImageResource(R.drawable.gametype_csgo);
        iv_ow_shadow_gametype.setVisibility(View.INVISIBLE);
        iv_ow_gametype.setImageResource(R.drawable.gametype_ow);
        tv_dota2_label_gametype.setTextColor(getResources().getColor(R.color.text_color2));
        tv_lol_label_gametype.setTextColor(getResources().getColor(R.color.white));
        tv_csgo_label_gametype.setTextColor(getResources().getColor(R.color.text_color2));
        tv_ow_label_gametype.setTextColor(getResources().getColor(R.color.text_color2));
        mCurrenGametype = "lol";
        bt_check_gametype.setText(getString(R.string.enter));
        bt_check_gametype.setBackgroundResource(R.drawable.oval_button_lol);
        bt_check_gametype.setEnabled(true);
    }

    /**
     * Same single-highlight pattern for "csgo", with the oval_button_csgo background.
     */
    private void switchCsgo() {
        iv_csgo_gametype.setImageResource(R.drawable.gametype_csgo_click);
        iv_csgo_shadow_gametype.setVisibility(View.VISIBLE);
        iv_dota2_shadow_gametype.setVisibility(View.INVISIBLE);
        iv_dota2_gametype.setImageResource(R.drawable.gametype_dota2);
        iv_lol_shadow_gametype.setVisibility(View.INVISIBLE);
        iv_lol_gametype.setImageResource(R.drawable.gametype_lol);
        iv_ow_shadow_gametype.setVisibility(View.INVISIBLE);
        iv_ow_gametype.setImageResource(R.drawable.gametype_ow);
        tv_dota2_label_gametype.setTextColor(getResources().getColor(R.color.text_color2));
        tv_lol_label_gametype.setTextColor(getResources().getColor(R.color.text_color2));
        tv_csgo_label_gametype.setTextColor(getResources().getColor(R.color.white));
        tv_ow_label_gametype.setTextColor(getResources().getColor(R.color.text_color2));
        mCurrenGametype = "csgo";
        bt_check_gametype.setText(getString(R.string.enter));
        bt_check_gametype.setBackgroundResource(R.drawable.oval_button_csgo);
        bt_check_gametype.setEnabled(true);
    }

    /**
     * Same pattern for "ow". The widgets are set in a different order, but the result is the same
     * single highlight.
     */
    private void switchOW() {
        iv_csgo_gametype.setImageResource(R.drawable.gametype_csgo);
        iv_csgo_shadow_gametype.setVisibility(View.INVISIBLE);
        iv_dota2_shadow_gametype.setVisibility(View.INVISIBLE);
        iv_dota2_gametype.setImageResource(R.drawable.gametype_dota2);
        iv_lol_shadow_gametype.setVisibility(View.INVISIBLE);
        iv_lol_gametype.setImageResource(R.drawable.gametype_lol);
        iv_ow_shadow_gametype.setVisibility(View.VISIBLE);
        iv_ow_gametype.setImageResource(R.drawable.gametype_ow_click);
        tv_dota2_label_gametype.setTextColor(getResources().getColor(R.color.text_color2));
        tv_lol_label_gametype.setTextColor(getResources().getColor(R.color.text_color2));
        tv_csgo_label_gametype.setTextColor(getResources().getColor(R.color.text_color2));
        tv_ow_label_gametype.setTextColor(getResources().getColor(R.color.white));
        mCurrenGametype = "ow";
        bt_check_gametype.setText(getString(R.string.enter));
        bt_check_gametype.setBackgroundResource(R.drawable.oval_button_ow);
        bt_check_gametype.setEnabled(true);
    }


}
