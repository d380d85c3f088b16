/*
 * Hosts the match list by placing a MatchListCsgoFragment in the contentFrame container of this
 * screen's layout.
 */
package com.elneren.app.module.datacsgo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.elneren.app.module.base.BaseFragmentActivity;
import com.maxplus.maxplus.R;

public class MatchListCsgoActivity extends BaseFragmentActivity {

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, MatchListCsgoActivity.class);
        return intent;
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_match_list_csgo);
        MatchListCsgoFragment contentFragment = (MatchListCsgoFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        // After the activity is recreated, the fragment manager restores the existing fragment. A
        // new one is added only when none is found, which avoids stacking duplicates.
        if (contentFragment == null) {
            contentFragment = MatchListCsgoFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.contentFrame, contentFragment);
            transaction.commit();
        }
    }
}
