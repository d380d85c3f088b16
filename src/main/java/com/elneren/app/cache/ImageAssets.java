/*
 * Loads images bundled in the app's assets and builds image URLs that prefer a bundled asset over
 * a remote endpoint. Paths are built as directory prefix + name + suffix + extension. Every Bitmap
 * loader catches IOException, prints the trace and returns null, except loadOwHeroImage, which
 * substitutes a drawable. The *Url methods first probe the asset with assetExists and fall back to
 * a server lookup keyed by the same name, and loadIconFont supplies the typeface that IconGlyphs'
 * characters need.
 */
package com.elneren.app.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ImageAssets {
    /**
     * These prefixes and suffixes are public and not final, so changing one moves every path built
     * from it; for example, name "abc" with IMAGE_DIR_HERO and HERO_HP_HOVER_SUFFIX gives
     * "images/heroes/abc_hphover.png".
     */
    public static String IMAGE_DIR_HERO = "images/heroes/";
    public static String IMAGE_DIR_OW_HERO = "images/ow_heroes/";
    public static String IMAGE_DIR_ACHIEVE_HERO = "images/achieveheros/";
    public static String IMAGE_DIR_ABILITY = "images/abilities/";
    public static String IMAGE_DIR_ITEM = "images/items/";
    public static String HERO_HP_HOVER_SUFFIX = "_hphover";
    public static String VERT_SUFFIX = "_vert";
    public static String ICON_SUFFIX = "_icon";

    /**
     * Returns null both when the asset cannot be opened and when BitmapFactory cannot decode its
     * bytes, so callers must null-check; the path is relative to the assets root.
     */
    public static Bitmap decodeAsset(Context context, String imageFilepath) {
        Bitmap image = null;
        AssetManager manager = context.getResources().getAssets();
        try {
            InputStream is = manager.open(imageFilepath);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static Bitmap loadHeroHpHoverImage(Context context, String name) {
        String imageFilepath = IMAGE_DIR_HERO + name + HERO_HP_HOVER_SUFFIX + ".png";

        Bitmap image = null;
        AssetManager manager = context.getResources().getAssets();
        try {
            InputStream is = manager.open(imageFilepath);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static String getItemImageUrl(Context context, String name) {
        // Probes the large "_lg.png" item asset; if it is absent, the result becomes a server
        // lookup with the name appended as is, so the caller gets a remote address instead of an
        // asset URI.
        String url = ImageUtils.getAssetUri(IMAGE_DIR_ITEM + name + "_lg.png");

        if (!assetExists(context, IMAGE_DIR_ITEM + name + "_lg.png")) {
            url = "http://api2.hubdata.example/api/img/get_item_img_url/?name=" + name;
        }
        return url;
    }

    public static String getAbilityImageUrl(Context context, String name) {

        String url = ImageUtils.getAssetUri(IMAGE_DIR_ABILITY + name + ".png");
        if (!assetExists(context, IMAGE_DIR_ABILITY + name + ".png")) {
            url = "http://api2.hubdata.example/api/img/get_ability_img_url/?name=" + name;
        }
        return url;
    }
    /**
     * Same asset probe as getAbilityImageUrl, but when the asset is missing it returns the
     * caller's defaultUrl unchanged, whatever it is.
     */
    public static String getAbilityImageOrDefault(Context context, String name, String defaultUrl) {
        String url = ImageUtils.getAssetUri(IMAGE_DIR_ABILITY + name + ".png");
        if (!assetExists(context, IMAGE_DIR_ABILITY + name + ".png")) {
            url = defaultUrl;
        }
        return url;
    }

    /**
     * Checks the same _hphover.png file that loadHeroHpHoverImage decodes, so the URL and the
     * Bitmap loader agree on which picture stands for a hero.
     */
    public static String getHeroImageUrl(Context context, String name) {
        String url = ImageUtils.getAssetUri(IMAGE_DIR_HERO + name + HERO_HP_HOVER_SUFFIX + ".png");
        if (!assetExists(context, IMAGE_DIR_HERO + name + HERO_HP_HOVER_SUFFIX + ".png")) {
            url = "http://api2.hubdata.example/api/img/get_hero_img_url/?name=" + name;
        }
        return url;
    }

    /**
     * The vertical variant is a .jpg, unlike the .png hover image, so the extension here must
     * match the bundled file.
     */
    public static String getHeroVertImageUrl(Context context, String name) {
        String url = ImageUtils.getAssetUri(IMAGE_DIR_HERO + name + VERT_SUFFIX + ".jpg");
        if (!assetExists(context, IMAGE_DIR_HERO + name + VERT_SUFFIX + ".jpg")) {
            url = "http://api2.hubdata.example/api/img/get_hero_vert_img_url/?name=" + name;
        }
        return url;
    }

    public static Bitmap loadAchieveHeroImage(Context context, String name) {
        String imageFilepath = IMAGE_DIR_ACHIEVE_HERO + name + ".png";
        if (!assetExists(context, IMAGE_DIR_ACHIEVE_HERO + name + ".png")) {
            // 随机选择一张默认图 (default1 ~ default3)
            Random rand = new Random();
            // nextInt(100) yields 0 to 99, % 3 maps that to 0 to 2, and + 1 gives 1 to 3; for
            // example, 47 % 3 = 2 picks default3.png. Of the 100 draws, 34 give 1 and 33 each give
            // 2 and 3. A new Random on each call means the same missing name can get a different
            // default each time.
            int idx = rand.nextInt(100) % 3 + 1;

            imageFilepath = IMAGE_DIR_ACHIEVE_HERO + "default" + idx + ".png";
        }

        Bitmap image = null;
        AssetManager manager = context.getResources().getAssets();
        try {
            InputStream is = manager.open(imageFilepath);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Tests existence by opening the asset and closing it at once; any IOException, including a
     * missing file, counts as absent and prints a stack trace on every probe.
     */
    public static boolean assetExists(Context context, String filepath) {
        boolean exists = true;
        AssetManager manager = context.getResources().getAssets();
        try {
            InputStream is = manager.open(filepath);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            exists = false;
        }

        return exists;
    }

    public static Bitmap loadHeroVertImage(Context context, String name) {
        String imageFilepath = IMAGE_DIR_HERO + name + VERT_SUFFIX + ".jpg";

        Bitmap image = null;
        AssetManager manager = context.getResources().getAssets();
        try {
            InputStream is = manager.open(imageFilepath);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static Bitmap loadItemImage(Context context, String name) {
        String imageFilepath = IMAGE_DIR_ITEM + name + "_lg.png";

        Bitmap image = null;
        AssetManager manager = context.getResources().getAssets();
        try {
            InputStream is = manager.open(imageFilepath);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static Bitmap loadAbilityImage(Context context, String name) {
        String imageFilepath = IMAGE_DIR_ABILITY + name + ".png";

        Bitmap image = null;
        AssetManager manager = context.getResources().getAssets();
        try {
            InputStream is = manager.open(imageFilepath);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static Bitmap loadOwHeroImage(Context context, String name) {
        String imageFilepath = IMAGE_DIR_OW_HERO + name + ".png";

        Bitmap image = null;
        AssetManager manager = context.getResources().getAssets();
        try {
            InputStream is = manager.open(imageFilepath);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // image is null either when the asset was missing or when decoding failed, and both cases
        // fall back to the bundled ow_hero_default drawable, so a missing hero asset yields that
        // default picture instead of null.
        if (image == null) {
            return BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ow_hero_default);
        }
        return image;
    }

    /**
     * Unlike loadOwHeroImage, this loader for name + "_icon.png" has no fallback and returns null
     * when the asset is missing.
     */
    public static Bitmap loadOwHeroIcon(Context context, String name) {
        String imageFilepath = IMAGE_DIR_OW_HERO + name + ICON_SUFFIX + ".png";

        Bitmap image = null;
        AssetManager manager = context.getResources().getAssets();
        try {
            InputStream is = manager.open(imageFilepath);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Creates a new Typeface from the bundled font file on every call; Typeface.createFromAsset
     * throws a RuntimeException, rather than returning null, if the font cannot be created.
     */
    public static Typeface loadIconFont(Context context) {
        AssetManager manager = context.getResources().getAssets();
        return Typeface.createFromAsset(manager, "fonts/fontawesome-webfont.ttf");
    }

}
