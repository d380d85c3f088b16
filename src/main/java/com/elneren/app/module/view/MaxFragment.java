package com.elneren.app.module.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.User;
import com.elneren.app.bean.account.AccountDetailObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.Observer.BaseFragmentObserver;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.me.Objs.AccountInfoLOLObj;
import com.elneren.app.module.search.SearchActivity;
import com.elneren.app.module.searchlol.SearchLOLActivity;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

/**
 * Header screen with four radio tabs over a ViewPager. The tabs and pages are kept in step both
 * ways: checking a tab moves the pager, and selecting a page checks the tab. In LoL mode it
 * requests the account home data on every resume. Each good response is cached under the current
 * login identity, and that cache is read back when the request fails.
 */
public class MaxFragment extends Fragment implements
        View.OnClickListener, ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener, BaseFragmentObserver, OnTextResponseListener {
    protected TextResponserHandle btrh;
    protected Activity mContext;
    private RadioGroup rg_personal;
    private ViewPager pager;
    private ImageButton ib_search;
    private ImageButton ib_back;
    private ImageButton ib_more;
    private UnderlinePageIndicator mIndicator;
    private PagerAdapter mAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<RadioButton> radioTitle = new ArrayList<RadioButton>();
    private View rootView;
    private ImageButton tv_setting;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_content;
    private TextView tv_nosteamid_touch;
    private TitleBar tb_nosteamid_content;
    private LinearLayout ll_nosteamid_content;
    private LinearLayout ll_steamid_content;
    private AccountInfoLOLObj mAccountInfoLOLObj;
    private String UserID;
    private String data_notify_time;
    private String discovery_notify_time;
    private String event_center_notify_time;
    private String video_notify_time;
    private String imgUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_header_home, null);
        mContext = getActivity();
        // This handle is passed to every request made here and is built with this fragment as its
        // listener, so replies arrive in onSuccess and onFailure below.
        btrh = new TextResponserHandle(this);
        iv_icon = (ImageView) rootView.findViewById(R.id.iv_personal);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        pager = (ViewPager) rootView.findViewById(R.id.viewPagerContent);
        rg_personal = (RadioGroup) rootView.findViewById(R.id.rg_personal);
        rg_personal.setOnCheckedChangeListener(this);
        mIndicator = (UnderlinePageIndicator) rootView.findViewById(R.id.indicator);
        ib_back = (ImageButton) rootView.findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        ib_more = (ImageButton) rootView.findViewById(R.id.ib_more);
        ib_more.setOnClickListener(this);
        tv_setting = (ImageButton) rootView.findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(this);
        ib_search = (ImageButton) rootView.findViewById(R.id.ib_search);
        ib_search.setImageDrawable(mContext.getResources().getDrawable(R.drawable.head_search));
        ib_search.setOnClickListener(this);
        ll_nosteamid_content = (LinearLayout) rootView.findViewById(R.id.ll_nosteamid_content);
        ll_steamid_content = (LinearLayout) rootView.findViewById(R.id.ll_steamid_content);
        tv_nosteamid_touch = (TextView) rootView.findViewById(R.id.tv_nosteamid_touch);
        tv_nosteamid_touch.setOnClickListener(this);
        tb_nosteamid_content = (TitleBar) rootView.findViewById(R.id.tb_nosteamid_content);
        tb_nosteamid_content.setTitle(getString(R.string.add_default_character));
        tb_nosteamid_content.setLeftDrawable(R.drawable.head_more);
        tb_nosteamid_content.setLeftBtnListener(this);
        // The order matters: radioTitle must be filled before anything indexes it, and the pager
        // and indicator found above must exist before initViewPager wires them together.
        initRadioTitle();
        initViewPager();
        installViews(rootView);
        AppUtils.setupActivity(mContext);
        return rootView;
    }

    @Override
    public void onResume() {
        Logger.debug("zzzz", "lolonResume");
        // Only LoL mode shows the bound content early when a uid is stored. With no uid the
        // visibility is left as it was, and the response decides later through bind_info.
        if (GameTypeUtils.isLol(mContext)) {
            String uid = AppPrefs.loadUser(mContext).getUid();
            if (!ValidationUtil.isEmpty(uid)) {
                ll_steamid_content.setVisibility(View.VISIBLE);
                ll_nosteamid_content.setVisibility(View.GONE);
            }
            // onSuccess and onFailure recognise this reply by matching the same URL text. If the
            // address changes here, both of those checks must change with it.
            ApiRequestClient.get(mContext, "http://api.gamestats.example/api/lol/account/home/?", null, btrh);
        }
        super.onResume();
    }

    public void showSetting() {
        tv_setting.setVisibility(View.VISIBLE);
        ib_back.setVisibility(View.GONE);
    }

    public void showBack() {
        tv_setting.setVisibility(View.GONE);
        ib_back.setVisibility(View.VISIBLE);
    }

    public void showSteamidContent() {
        ll_steamid_content.setVisibility(View.VISIBLE);
        ll_nosteamid_content.setVisibility(View.GONE);
    }

    public void hideSteamidContent() {
        ll_steamid_content.setVisibility(View.GONE);
        ll_nosteamid_content.setVisibility(View.VISIBLE);
    }

    public void showSearch() {
        ib_search.setVisibility(View.VISIBLE);
    }

    /**
     * Index 0 to 3 maps to rb_1 to rb_4 in the order initRadioTitle adds them. Any other index
     * throws IndexOutOfBoundsException.
     */
    public void setRadioHide(int index) {
        radioTitle.get(index).setVisibility(View.GONE);
    }

    public void setRadioText(int index, String title) {
        radioTitle.get(index).setText(title);
    }

    public void setHeadIcon(String url) {
        iv_icon.setVisibility(View.VISIBLE);
        ImageUtils.displayImage(mContext, url, iv_icon);
    }

    public void setTitleText(String title) {
        tv_name.setText(title);
    }

    /**
     * The order of these adds fixes the index mapping used by setRadioHide, setRadioText,
     * onCheckedChanged and onPageSelected.
     */
    private void initRadioTitle() {
        radioTitle.add((RadioButton) rootView.findViewById(R.id.rb_1));
        radioTitle.add((RadioButton) rootView.findViewById(R.id.rb_2));
        radioTitle.add((RadioButton) rootView.findViewById(R.id.rb_3));
        radioTitle.add((RadioButton) rootView.findViewById(R.id.rb_4));
        rg_personal.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter wraps the fragments list itself, so later additions only need a notify. Calling
     * this again builds a new adapter over the same list.
     */
    public void initViewPager() {
        mAdapter = new HeaderFragmentViewPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        mIndicator.setViewPager(pager);
        mIndicator.setFades(false);
        mIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void setContentView(int layoutId) {
    }

    /**
     * Call these only after onCreateView, because mAdapter and mIndicator are null before it.
     * Pages past the fourth have no tab, and selecting one would make onPageSelected throw.
     */
    public void setFragmentsValue(Fragment fragment) {
        fragments.add(fragment);
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    public void setFragmentsValue(Fragment fragment, Fragment fragment1) {
        fragments.add(fragment);
        fragments.add(fragment1);
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    public void setFragmentsValue(Fragment fragment, Fragment fragment1, Fragment fragment2) {
        fragments.add(fragment);
        fragments.add(fragment1);
        fragments.add(fragment2);
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    public void setFragmentsValue(Fragment fragment, Fragment fragment1, Fragment fragment2, Fragment fragment3) {
        fragments.add(fragment);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    @Override
    public void installViews(View view) {
    }

    @Override
    public void registerEvents() {
    }

    @Override
    public void reload() {
    }

    @Override
    public void showEmptyView(String msg) {
    }

    @Override
    public void showReloadView(String msg) {
    }

    @Override
    public void showNormalView() {
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Moving the pager fires onPageSelected, which checks the same tab again. The loop stops
        // there because checking an already checked button changes nothing.
        switch (checkedId) {
            case R.id.rb_1:
                pager.setCurrentItem(0);
                radioTitle.get(0).setChecked(true);
                break;
            case R.id.rb_2:
                pager.setCurrentItem(1);
                radioTitle.get(1).setChecked(true);
                break;
            case R.id.rb_3:
                pager.setCurrentItem(2);
                radioTitle.get(2).setChecked(true);
                break;
            case R.id.rb_4:
                pager.setCurrentItem(3);
                radioTitle.get(3).setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The back and setting ids open the drawer only when the host is MainActivity; under any
        // other host the tap does nothing. The more, search and no-binding prompt ids all open the
        // search screen for the current game type.
        switch (v.getId()) {
            case R.id.ib_title_back:
            case R.id.tv_setting:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openDrawer();
                }
                break;
            case R.id.ib_back:
                mContext.finish();
                break;
            case R.id.ib_more:
                if (GameTypeUtils.isLol(mContext)) {
                    Intent intent = new Intent(mContext, SearchLOLActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, SearchActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.ib_search:
            case R.id.tv_nosteamid_touch:
                if (GameTypeUtils.isLol(mContext)) {
                    Intent intent = new Intent(mContext, SearchLOLActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, SearchActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page index must stay below the number of tabs, which is 4.
        radioTitle.get(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onSuccess(String url, int statusCode, String responseString) {
        // Only responses that pass the error check are cached and parsed.
        if (!AppUtils.isErrorResponse(responseString, mContext)) {
            if (url.contains("http://api.gamestats.example/api/lol/account/home/?")) {
                // 按登录方式缓存账号详情，请求失败时使用
                if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
                    AppPrefs.putPrefValue(mContext, "accountdetail" + MyApplication.getCurrentUser().getGametype(), AppPrefs.loadUser(mContext).getTelephoneNum(), responseString);
                } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
                    AppPrefs.putPrefValue(mContext, "accountdetail" + MyApplication.getCurrentUser().getGametype(), AppPrefs.loadUser(mContext).getWebid(), responseString);
                } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())) {
                    AppPrefs.putPrefValue(mContext, "accountdetail" + MyApplication.getCurrentUser().getGametype(), AppPrefs.loadUser(mContext).getFacebookid(), responseString);
                } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
                    AppPrefs.putPrefValue(mContext, "accountdetail" + MyApplication.getCurrentUser().getGametype(), AppPrefs.loadUser(mContext).getAuth_steam_id(), responseString);
                }
                updateAccountInfoLOL(responseString);
            }
        }
    }

    private void updateAccountInfoLOL(String responseString) {
        // The outer object carries a result string. That string is parsed again into
        // AccountInfoLOLObj, and the four notify times are read from it as well.
        BaseObj entity = JSON.parseObject(responseString, BaseObj.class);
        if (entity != null && entity.isOk()) {
            mAccountInfoLOLObj = JSON.parseObject(entity.getResult(), AccountInfoLOLObj.class);
            data_notify_time = AppUtils.getJsonValue(entity.getResult(), "data_notify_time");
            discovery_notify_time = AppUtils.getJsonValue(entity.getResult(), "discovery_notify_time");
            event_center_notify_time = AppUtils.getJsonValue(entity.getResult(), "event_center_notify_time");
            video_notify_time = AppUtils.getJsonValue(entity.getResult(), "video_notify_time");
            if (mAccountInfoLOLObj != null) {
                UpdateAccountDetail(mAccountInfoLOLObj.getAccount_detail());
                // The account counts as bound only when is_binded_lol_id is present and not "0". A
                // missing bind_info or a missing field shows the no-binding prompt.
                if (mAccountInfoLOLObj.getBind_info() != null && mAccountInfoLOLObj.getBind_info().getIs_binded_lol_id() != null
                        && !mAccountInfoLOLObj.getBind_info().getIs_binded_lol_id().equals("0")) {
                    showSteamidContent();
                } else {
                    hideSteamidContent();
                }
                // This runs only when the result parsed. The notify times are assigned before that
                // check either way.
                UpdateMyMessageUnreadStatus();
            }
        }
    }

    /**
     * Copies the account detail onto the shared current user, saves it, then broadcasts it.
     * accountDetailObj must not be null. When level_info is absent, the earlier level and VIP
     * values stay.
     */
    private void UpdateAccountDetail(AccountDetailObj accountDetailObj) {
        User user = MyApplication.getCurrentUser();
        user.setMaxid(accountDetailObj.getMaxid());
        user.setNickName(accountDetailObj.getNickname());
        user.setSex(accountDetailObj.getSex());
        String head_pic = accountDetailObj.getAvartar();
        user.setHead_pic(head_pic);
        String maxcoin = accountDetailObj.getMax_coin();
        user.setMaxcoin(maxcoin);
        if (accountDetailObj.getLevel_info() != null) {
            user.setExp(accountDetailObj.getLevel_info().getExp());
            user.setIs_vip(accountDetailObj.getLevel_info().getIs_vip());
            user.setLevel(accountDetailObj.getLevel_info().getLevel());
            user.setMax_exp(accountDetailObj.getLevel_info().getMax_exp());
            user.setVip_expire_time(accountDetailObj.getLevel_info().getVip_expire_time());
        }
        AppPrefs.saveUser(mContext, user);
        sendBrodcast(user);
        // The push alias is set only when a Max ID is present.
        if (!TextUtils.isEmpty(accountDetailObj.getMaxid())) {
            JPushInterface.setAlias(mContext, accountDetailObj.getMaxid(), null);
        }
    }

    /**
     * Receivers read these exact extra keys under this action. The broadcast goes out only while
     * the fragment is attached, since a reply can arrive after it is detached; the user is saved
     * either way.
     */
    private void sendBrodcast(User user) {
        Intent intent = new Intent();
        intent.setAction("com.elneren.refreshMenue");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("maxID", user.getMaxid());
        intent.putExtra("maxCoin", user.getMaxcoin());
        intent.putExtra("avartar", user.getHead_pic());
        intent.putExtra("nickName", user.getNickName());
        intent.putExtra("exp", user.getExp());
        intent.putExtra("is_vip", user.getIs_vip());
        intent.putExtra("level", user.getLevel());
        intent.putExtra("max_exp", user.getMax_exp());
        intent.putExtra("vip_expire_time", user.getVip_expire_time());
        if (isAdded()) {
            mContext.sendBroadcast(intent);
        }
    }

    private void UpdateMyMessageUnreadStatus() {
        UpdateDataUnreadStatus();
        UpdateDiscoveryUnreadStatus();
        UpdateEventUnreadStatus();
        UpdateVideoUnreadStatus();
    }

    /**
     * The stored time is read with Long.parseLong, while the server time is parsed as a float and
     * truncated. Example: stored "1400" and server "1500" give 1400 < 1500, so "1500" is stored
     * and hasDataUnreadMsg becomes "true". An empty server time counts as 0 and changes nothing.
     * An empty stored time counts as 0, so any positive server time marks the section unread. The
     * flag is only ever set here, never cleared.
     */
    private void UpdateDataUnreadStatus() {
        String temp = AppPrefs.getPrefValue(mContext, "notify", "data_notify_time");
        long storedTime = 0;
        long ServerTime = 0;
        if (!ValidationUtil.isEmpty(temp)) {
            storedTime = Long.parseLong(temp);
        }
        if (!ValidationUtil.isEmpty(data_notify_time)) {
            ServerTime = (long) Double.parseDouble(data_notify_time);
        }

        if (storedTime < ServerTime) {
            AppPrefs.putPrefValue(mContext, "notify", "data_notify_time", data_notify_time);
            AppPrefs.putPrefValue(mContext, "notify", "hasDataUnreadMsg", "true");
        }
    }


    /**
     * This is the same rule as the data section, using discovery_notify_time and
     * hasDiscoveryUnreadMsg.
     */
    private void UpdateDiscoveryUnreadStatus() {
        String temp = AppPrefs.getPrefValue(mContext, "notify", "discovery_notify_time");
        long storedTime = 0;
        long ServerTime = 0;
        if (!ValidationUtil.isEmpty(temp)) {
            storedTime = Long.parseLong(temp);
        }
        if (!ValidationUtil.isEmpty(discovery_notify_time)) {
            ServerTime = (long) Double.parseDouble(discovery_notify_time);
        }

        if (storedTime < ServerTime) {
            AppPrefs.putPrefValue(mContext, "notify", "discovery_notify_time", discovery_notify_time);
            AppPrefs.putPrefValue(mContext, "notify", "hasDiscoveryUnreadMsg", "true");
        }
    }

    /**
     * This is the same rule, using event_center_notify_time and hasEventUnreadMsg.
     */
    private void UpdateEventUnreadStatus() {
        String temp = AppPrefs.getPrefValue(mContext, "notify", "event_center_notify_time");
        long storedTime = 0;
        long ServerTime = 0;
        if (!ValidationUtil.isEmpty(temp)) {
            storedTime = Long.parseLong(temp);
        }
        if (!ValidationUtil.isEmpty(event_center_notify_time)) {
            ServerTime = (long) Double.parseDouble(event_center_notify_time);
        }

        if (storedTime < ServerTime) {
            AppPrefs.putPrefValue(mContext, "notify", "event_center_notify_time", event_center_notify_time);
            AppPrefs.putPrefValue(mContext, "notify", "hasEventUnreadMsg", "true");
        }

    }

    /**
     * This is the same rule, using video_notify_time and hasVideoUnreadMsg.
     */
    private void UpdateVideoUnreadStatus() {
        String temp = AppPrefs.getPrefValue(mContext, "notify", "video_notify_time");
        long storedTime = 0;
        long ServerTime = 0;
        if (!ValidationUtil.isEmpty(temp)) {
            storedTime = Long.parseLong(temp);
        }
        if (!ValidationUtil.isEmpty(video_notify_time)) {
            ServerTime = (long) Double.parseDouble(video_notify_time);
        }

        if (storedTime < ServerTime) {
            AppPrefs.putPrefValue(mContext, "notify", "video_notify_time", video_notify_time);
            AppPrefs.putPrefValue(mContext, "notify", "hasVideoUnreadMsg", "true");
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String errorMsg) {
        // 请求失败时读取缓存的账号详情
        String msg = "";
        // The identity order must match the one used to write the cache in onSuccess.
        if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
            msg = AppPrefs.getPrefValue(mContext, "accountdetail" + MyApplication.getCurrentUser().getGametype(), AppPrefs.loadUser(mContext).getTelephoneNum());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
            msg = AppPrefs.getPrefValue(mContext, "accountdetail" + MyApplication.getCurrentUser().getGametype(), AppPrefs.loadUser(mContext).getWebid());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())) {
            msg = AppPrefs.getPrefValue(mContext, "accountdetail" + MyApplication.getCurrentUser().getGametype(), AppPrefs.loadUser(mContext).getFacebookid());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
            msg = AppPrefs.getPrefValue(mContext, "accountdetail" + MyApplication.getCurrentUser().getGametype(), AppPrefs.loadUser(mContext).getAuth_steam_id());
        }
        if (!AppUtils.isErrorResponse(msg, mContext)) {
            // Cached data is shown only for the account home request and only in LoL mode. When
            // the cache yields nothing and passes the error check, a network error toast is shown
            // instead.
            if (url.contains("http://api.gamestats.example/api/lol/account/home/?")) {
                if (!url.contains("http://api.gamestats.example/api/lol/account/home/?") || ValidationUtil.isEmpty(msg)) {
                    ToastUtil.show(R.string.network_error);
                } else {
                    if (GameTypeUtils.isLol(mContext)) {
                        updateAccountInfoLOL(msg);
                    }
                }
            }
        }
    }
}
