package com.elneren.app.module.bet.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.elneren.app.util.TimeUtils;
import com.maxplus.maxplus.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ticks the countdowns of the bidding rows once a second while started. A row registers its state
 * view with put; a view whose R.id.tag_bidding tag is no longer "1" (a recycled row) is dropped.
 */
public class TimeCounter {
    private static final long INTERVAL = 1000;

    private final Map<String, Entry> mEntries = new LinkedHashMap<String, Entry>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
            if (running) {
                mHandler.postDelayed(this, INTERVAL);
            }
        }
    };

    /**
     * Counts tv down to endMillis under key. A view counts for its latest key only.
     */
    public void put(TextView tv, String key, Long endMillis) {
        Iterator<Entry> it = mEntries.values().iterator();
        while (it.hasNext()) {
            if (it.next().view == tv) {
                it.remove();
            }
        }
        mEntries.put(key, new Entry(tv, endMillis));
    }

    public void start() {
        if (!running) {
            running = true;
            mHandler.postDelayed(mTick, INTERVAL);
        }
    }

    public void stop() {
        running = false;
        mHandler.removeCallbacks(mTick);
    }

    private void tick() {
        Iterator<Entry> it = mEntries.values().iterator();
        while (it.hasNext()) {
            Entry entry = it.next();
            if (!"1".equals(entry.view.getTag(R.id.tag_bidding))) {
                it.remove();
                continue;
            }
            String countDown = TimeUtils.formatCountdown(entry.endMillis);
            entry.view.setText(TextUtils.isEmpty(countDown) ? "00:00" : countDown);
        }
    }

    private static class Entry {
        final TextView view;
        final Long endMillis;

        Entry(TextView view, Long endMillis) {
            this.view = view;
            this.endMillis = endMillis;
        }
    }
}
