/*
 * Renders views into ARGB_4444 bitmaps. captureView draws a view that is already laid out, at its
 * current size. captureListView builds a fresh view for every adapter item and measures it at the
 * list's width. It then stacks each item's drawing cache vertically into one tall bitmap.
 */
package com.elneren.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotUtils {
    public static final String sharePrefix = "share__";

    public static Bitmap captureView(View view) {
        Bitmap bitmap;
        // Width comes from the measured width and height from the laid-out height; a view with no
        // height yet, such as one before layout, gives null.
        int w = view.getMeasuredWidth();
        int h = view.getHeight();
        if (h <= 0) {
            return null;
        }

        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    public static Bitmap captureListView(ListView list) {
        int width = list.getWidth();
        ListAdapter adapter = list.getAdapter();
        int itemscount = adapter.getCount();
        int allItemsHeight = 0;
        List<View> bmps = new ArrayList<>();

        for (int i = 0; i < itemscount; i++) {

            // Passing null for the convertView creates a new view for every item, so rows that are
            // off screen are captured too.
            View childView = adapter.getView(i, null, null);
            // Fixes the width exactly but leaves the height unspecified, so each row takes its
            // natural height.
            childView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            bmps.add(childView);

            allItemsHeight += childView.getMeasuredHeight();
        }
        // Returns null for an empty adapter, or when all rows measure zero height.
        if (allItemsHeight <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap
                .createBitmap(width, allItemsHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        int y = 0;
        for (int j = 0; j < bmps.size(); j++) {
            View bmp = bmps.get(j);
            int h = bmp.getMeasuredHeight();
            Bitmap childBitmap = drawViewWithSize(bmp, width, h);
            if (childBitmap != null) {
                canvas.drawBitmap(childBitmap, 0, y, null);
            }

            // y advances even when the cache is null, so later rows keep their positions.
            y += h;
            bmp.destroyDrawingCache();

        }

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * The view needs a layout at the target size before its drawing cache can be built; the
     * returned cache may be null.
     */
    private static Bitmap drawViewWithSize(View view, int w, int h) {
        view.layout(0, 0, w, h);
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }
}
