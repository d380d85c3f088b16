/*
 * Hosts up to two swipeable pages for one item, an item list and a weapon detail page, chosen from
 * the intent extras. A two-button selector is kept in step with the pager. The weapon detail
 * fragment calls back through OnWeaponDetailReadyListener, and the title then changes from the
 * passed name to the loaded item name.
 */
package com.elneren.app.module.datacsgo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elneren.app.module.base.BaseFragmentActivity;
import com.elneren.app.module.mecsgo.Objs.WeaponDetailInfoObjCsgo;
import com.elneren.app.module.view.HeaderFragmentViewPagerAdapter;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class WeaponDetailCsgoActivity extends BaseFragmentActivity implements WeaponDetailCsgoFragment.OnWeaponDetailReadyListener {


    /**
     * Extra keys written by getIntent and read back in installViews.
     */
    private static final String ARG_ID = "id";
    private static final String ARG_NAME = "name";
    private static final String ARG_WEAPON_NAME = "weapon_name";

    private String mId;
    private String mName;
    private String mWeaponName;

    private ViewGroup header_selector;
    private RadioGroup selector_rg;
    private ViewPager vp_main;
    private PagerAdapter mPagerAdapter;

    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    public static Intent getIntent(Context context, String id, String name, String weaponName) {
        Intent intent = new Intent(context, WeaponDetailCsgoActivity.class);
        intent.putExtra(ARG_ID, id);
        intent.putExtra(ARG_NAME, name);
        intent.putExtra(ARG_WEAPON_NAME, weaponName);
        return intent;
    }

    /**
     * The nested null checks leave the current title in place when the result is partial.
     */
    @Override
    public void onWeaponDetailReady(WeaponDetailInfoObjCsgo weaponDetailInfoObjCsgo) {
        if (weaponDetailInfoObjCsgo != null) {
            if (weaponDetailInfoObjCsgo.getInfo() != null) {
                if (weaponDetailInfoObjCsgo.getInfo().getItem_name() != null) {
                    mTitleBar.setTitle(weaponDetailInfoObjCsgo.getInfo().getItem_name());
                }
            }
        }
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_weapon_detail_csgo2);

        mId = getIntent().getStringExtra(ARG_ID);
        mName = getIntent().getStringExtra(ARG_NAME);
        mWeaponName = getIntent().getStringExtra(ARG_WEAPON_NAME);
        // The passed name stays the title until the detail page reports the loaded item name.
        mTitleBar.setTitle(mName);

        header_selector = (ViewGroup) findViewById(R.id.header_selector);
        selector_rg = (RadioGroup) header_selector.findViewById(R.id.selector_rg);
        vp_main = (ViewPager) findViewById(R.id.vp_main);

        ((RadioButton) selector_rg.findViewById(R.id.selector_rb1)).setText(getString(R.string.hero_skin));
        ((RadioButton) selector_rg.findViewById(R.id.selector_rb2)).setText(getString(R.string.introduction));

        // The pages are added after the adapter is set, and notifyDataSetChanged at the end tells
        // it about them.
        mPagerAdapter = new HeaderFragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        vp_main.setAdapter(mPagerAdapter);

        fragmentList.clear();
        // With a weapon name, the item list comes first if an id exists, built without a name, and
        // the detail page comes second. With only an id there is just the item list, this time
        // given the name. With neither there are no pages. For example, id and weapon name both
        // set give two pages.
        if (!ValidationUtil.isEmpty(mWeaponName)) {
            if (!ValidationUtil.isEmpty(mId)) {
                EconItemsItemsListFragment frag = EconItemsItemsListFragment.newInstance(mId, null);
                fragmentList.add(frag);
            }
            WeaponDetailCsgoFragment fragment = WeaponDetailCsgoFragment.newInstance(mWeaponName);
            fragmentList.add(fragment);
        } else if (!ValidationUtil.isEmpty(mId)){
            EconItemsItemsListFragment frag = EconItemsItemsListFragment.newInstance(mId, mName);
            fragmentList.add(frag);
        }
        // The selector is only of use with two pages, so one page or none hides it.
        if (fragmentList.size() > 1) {
            header_selector.setVisibility(View.VISIBLE);
        } else {
            header_selector.setVisibility(View.GONE);

        }
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void registerEvents() {
        selector_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first button maps to page 0 and the second to page 1, matching the order in
                // which installViews adds the pages.
                switch (checkedId) {
                    case R.id.selector_rb1:
                        vp_main.setCurrentItem(0);
                        break;
                    case R.id.selector_rb2:
                        vp_main.setCurrentItem(1);
                        break;
                }
            }
        });
        vp_main.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping checks the matching button; other positions are ignored, since
                // installViews adds at most two pages.
                switch (position) {
                    case 0:
                        selector_rg.check(R.id.selector_rb1);
                        break;
                    case 1:
                        selector_rg.check(R.id.selector_rb2);
                        break;
                }
            }
        });
    }
}
