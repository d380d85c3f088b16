/*
 * Builds a shareable picture in one of four layouts, chosen by the "mode" intent extra. Each
 * layout puts a background, cropped from a picked photo, under either editable text overlays
 * (modes 1 and 2) or stickers that can be selected, resized and dragged (modes 3 and 4).
 * installViews sizes the canvas and calls initview, which looks up and shows only the current
 * mode's views; registerEvents relies on those fields, so it has to run afterwards. Text edits
 * flow through CustomTextWatcher into preview labels, stickers are selected in onCheckedChanged
 * and moved in onTouch, and convertViewToBitmap renders the canvas for saving to external storage
 * or sharing through the Facebook share dialog.
 */
package com.elneren.app.module.dataow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.prironor.photopicker.PhotoPickerActivity;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity acts as its own focus, touch and checked-change listener. These handlers share the
 * drag fields below, so only one gesture is tracked at a time.
 */
public class PhotoMakerActivity extends BaseActivity implements
		View.OnFocusChangeListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * installViews overwrites this default from the intent. Every mode branch compares against the
	 * four constants, so any other value leaves all mode-specific views unset.
	 */
	private int mMode = DIY_MODE_BEST_OF_GAME;
	public static final int DIY_MODE_BEST_OF_GAME = 1;
	public static final int DIY_MODE_GO_TO = 2;
	public static final int DIY_MODE_TACTICAL_VISOR = 3;
	public static final int DIY_MODE_HIGH_NOON = 4;
	private RelativeLayout rl_bg;
	private ImageView iv_mode2_loading;
	private LinearLayout ll_add_pic, ll_share, ll_save, ll_text_mode2,
			ll_text_mode1, ll_mode1, ll_mode2, ll_mode3, ll_mode4;
	private RelativeLayout rl_tips;
	private TextView tv_mode2_tips, tv_mode2_tips_content, tv_mode2_go,
			tv_mode2_name;
	private TextView tv_mode1_best, tv_mode1_player, tv_mode1_hero;
	private EditText et_mode2_tips, et_mode2_tips_content, et_mode2_go,
			et_mode2_name, et_mode1_best, et_mode1_player, et_mode1_hero;
	private RelativeLayout rl_mode3_bg, rl_mode4_bg;
	private ImageView iv_mode3_enemy, iv_mode3_target, iv_mode3_del,
			iv_mode3_minus, iv_mode3_plus, iv_mode4_circle, iv_mode4_dead,
			iv_mode4_del, iv_mode4_minus, iv_mode4_plus;
	/**
	 * These request codes tell the photo picker result apart from the crop result in
	 * onActivityResult. The crop writes into IMAGE_FILE_NAME inside the "Max" folder on external
	 * storage.
	 */
	private static final int REQUESTCODE_PICK = 0;
	private static final String IMAGE_FILE_NAME = "tmp.jpg";
	private static final int REQUESTCODE_CUTTING = 1;
	/**
	 * Holds the bitmap from the latest convertViewToBitmap call, so that recycleScreenShot can
	 * free it once saving or sharing is done.
	 */
	private ArrayList<Bitmap> mBitmapPool = new ArrayList<Bitmap>();
	/**
	 * Canvas size in pixels. It is set once in installViews and reused for rendering and for the
	 * crop request.
	 */
	private int width;
	private int height;
	/**
	 * Raw screen coordinates of the previous touch event. onTouch moves the view by the difference
	 * and then updates them.
	 */
	private int lastX, lastY;
	/**
	 * Becomes true once the current gesture has moved, and decides whether onTouch consumes the
	 * event.
	 */
	private boolean is_move = false;

	/**
	 * Each default string serves both as an input's hint and as the initial text of the matching
	 * preview label.
	 */
	private static final int DEFAULT_MODE1_BEST_STR = R.string.mode1_best_str;
	private static final int DEFAULT_MODE1_PLAYER_STR = R.string.mode1_player_str;
	private static final int DEFAULT_MODE1_HERO_STR = R.string.mode1_hero_str;
	private static final int DEFAULT_MODE2_TIPS_STR = R.string.mode2_tips_str;
	private static final int DEFAULT_MODE2_TIPS_CONTENT_STR = R.string.mode2_tips_content_str;
	private static final int DEFAULT_MODE2_GO_STR = R.string.mode2_go_str;
	private static final int DEFAULT_MODE2_NAME_STR = R.string.mode2_name_str;
	/**
	 * Replaced by the stored "picmake_id" preference when that value is non-empty.
	 */
	private String topicid = "19";
	CallbackManager callbackManager;
	ShareDialog shareDialog;

	@Override
	public void installViews() {
		setContentView(R.layout.activity_photo_maker);
		// The extras bundle is read directly, so callers must start this screen with an intent
		// that carries a "mode" int extra.
		mMode = this.getIntent().getExtras().getInt("mode");
		if (mMode == DIY_MODE_BEST_OF_GAME) {
			mTitleBar.setTitleSmall(getString(R.string.diy_mode_1));
		} else if (mMode == DIY_MODE_GO_TO) {
			mTitleBar.setTitleSmall(getString(R.string.diy_mode_2));
		} else if (mMode == DIY_MODE_TACTICAL_VISOR) {
			mTitleBar.setTitleSmall(getString(R.string.diy_mode_3));
		} else if (mMode == DIY_MODE_HIGH_NOON) {
			mTitleBar.setTitleSmall(getString(R.string.diy_mode_4));
		}
		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		ll_add_pic = (LinearLayout) findViewById(R.id.ll_add_pic);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		width = AppUtils.getScreenWidth(mContext);
		// Keeps the canvas at a 1125:606 ratio to the screen width. For a 1080 px wide screen, 606
		// × 1080 / 1125 = 581.76, which truncates to 581 px.
		height = (int) ((float) 606 * (float) width / (float) 1125);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
				height);
		rl_bg.setLayoutParams(lp);
		String picmakeId = AppPrefs.getPrefValue(mContext, "discovery", "picmake_id");
		if (!ValidationUtil.isEmpty(picmakeId)) {
			topicid = picmakeId;
		}
		initview();
		// Share results reach this callback only because onActivityResult forwards every result to
		// callbackManager. Every outcome recycles the rendered bitmap, so that bitmap must not be
		// used after sharing.
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Logger.debug("zzzz", "facebook onSuccess");
				recycleScreenShot();
			}

			@Override
			public void onCancel() {
				recycleScreenShot();
			}

			@Override
			public void onError(FacebookException error) {
				Logger.debug("zzzz", "facebook onError" + error.toString());
				recycleScreenShot();
			}
		});
	}

	/**
	 * Finds and reveals only the current mode's views. Fields for the other modes stay null, which
	 * is why every later use sits behind the same mode check.
	 */
	private void initview() {
		if (mMode == DIY_MODE_BEST_OF_GAME) {
			ll_mode1 = (LinearLayout) findViewById(R.id.ll_mode1);
			et_mode1_best = (EditText) findViewById(R.id.et_mode1_best);
			et_mode1_player = (EditText) findViewById(R.id.et_mode1_player);
			et_mode1_hero = (EditText) findViewById(R.id.et_mode1_hero);
			ll_text_mode1 = (LinearLayout) findViewById(R.id.ll_text_mode1);
			tv_mode1_best = (TextView) findViewById(R.id.tv_mode1_best);
			tv_mode1_player = (TextView) findViewById(R.id.tv_mode1_player);
			tv_mode1_hero = (TextView) findViewById(R.id.tv_mode1_hero);
			// The same asset font, set italic, is used for the mode 1 labels and for two of the
			// mode 2 labels.
			Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/big_noodle_titling.ttf");
			tv_mode1_best.setTypeface(typeface, Typeface.ITALIC);
			tv_mode1_player.setTypeface(typeface, Typeface.ITALIC);
			tv_mode1_hero.setTypeface(typeface, Typeface.ITALIC);
			et_mode1_best.setHint(DEFAULT_MODE1_BEST_STR);
			et_mode1_player.setHint(DEFAULT_MODE1_PLAYER_STR);
			et_mode1_hero.setHint(DEFAULT_MODE1_HERO_STR);

			// The trailing space matches what CustomTextWatcher appends on each edit, so the label
			// looks the same before and after the first keystroke.
			tv_mode1_best.setText(getString(DEFAULT_MODE1_BEST_STR) + " ");
			tv_mode1_player
					.setText(getString(DEFAULT_MODE1_PLAYER_STR) + " ");
			tv_mode1_hero.setText(getString(DEFAULT_MODE1_HERO_STR) + " ");

			ll_text_mode1.setVisibility(View.VISIBLE);
			ll_mode1.setVisibility(View.VISIBLE);
		} else if (mMode == DIY_MODE_GO_TO) {
			ll_text_mode2 = (LinearLayout) findViewById(R.id.ll_text_mode2);
			ll_mode2 = (LinearLayout) findViewById(R.id.ll_mode2);
			et_mode2_tips = (EditText) findViewById(R.id.et_mode2_tips);
			et_mode2_tips_content = (EditText) findViewById(R.id.et_mode2_tips_content);
			et_mode2_go = (EditText) findViewById(R.id.et_mode2_go);
			et_mode2_name = (EditText) findViewById(R.id.et_mode2_name);
			rl_tips = (RelativeLayout) findViewById(R.id.rl_tips);
			iv_mode2_loading = (ImageView) findViewById(R.id.iv_mode2_loading);
			tv_mode2_tips = (TextView) findViewById(R.id.tv_mode2_tips);
			tv_mode2_tips_content = (TextView) findViewById(R.id.tv_mode2_tips_content);
			tv_mode2_go = (TextView) findViewById(R.id.tv_mode2_go);
			tv_mode2_name = (TextView) findViewById(R.id.tv_mode2_name);
			Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/big_noodle_titling.ttf");
			tv_mode2_go.setTypeface(typeface, Typeface.ITALIC);
			tv_mode2_name.setTypeface(typeface, Typeface.ITALIC);

			// Vertical gradient across the first 100 px of the label's paint. CLAMP keeps the end
			// colour for anything drawn below that.
			Shader shader = new LinearGradient(0, 0, 0, 100,
					getResources().getColor(R.color.mode2_goto_start),
					getResources().getColor(R.color.mode2_goto_end),
					Shader.TileMode.CLAMP);
			tv_mode2_go.getPaint().setShader(shader);

			et_mode2_tips.setHint(DEFAULT_MODE2_TIPS_STR);
			et_mode2_tips_content.setHint(DEFAULT_MODE2_TIPS_CONTENT_STR);
			et_mode2_go.setHint(DEFAULT_MODE2_GO_STR);
			et_mode2_name.setHint(DEFAULT_MODE2_NAME_STR);

			// These calls pass the resource id itself, using the int overload of setText.
			tv_mode2_tips.setText(DEFAULT_MODE2_TIPS_STR);
			tv_mode2_tips_content.setText(DEFAULT_MODE2_TIPS_CONTENT_STR);
			tv_mode2_go.setText(getString(DEFAULT_MODE2_GO_STR) + " ");
			tv_mode2_name.setText(DEFAULT_MODE2_NAME_STR);
			rl_tips.setVisibility(View.VISIBLE);
			iv_mode2_loading.setVisibility(View.VISIBLE);
			ll_text_mode2.setVisibility(View.VISIBLE);
			ll_mode2.setVisibility(View.VISIBLE);
		} else if (mMode == DIY_MODE_TACTICAL_VISOR) {
			ll_mode3 = (LinearLayout) findViewById(R.id.ll_mode3);
			rl_mode3_bg = (RelativeLayout) findViewById(R.id.rl_mode3_bg);
			iv_mode3_enemy = (ImageView) findViewById(R.id.iv_mode3_enemy);
			iv_mode3_target = (ImageView) findViewById(R.id.iv_mode3_target);
			iv_mode3_del = (ImageView) findViewById(R.id.iv_mode3_del);
			iv_mode3_minus = (ImageView) findViewById(R.id.iv_mode3_minus);
			iv_mode3_plus = (ImageView) findViewById(R.id.iv_mode3_plus);
			ll_mode3.setVisibility(View.VISIBLE);
			rl_mode3_bg.setVisibility(View.VISIBLE);
		} else if (mMode == DIY_MODE_HIGH_NOON) {
			ll_mode4 = (LinearLayout) findViewById(R.id.ll_mode4);
			rl_mode4_bg = (RelativeLayout) findViewById(R.id.rl_mode4_bg);
			iv_mode4_circle = (ImageView) findViewById(R.id.iv_mode4_circle);
			iv_mode4_dead = (ImageView) findViewById(R.id.iv_mode4_dead);
			iv_mode4_del = (ImageView) findViewById(R.id.iv_mode4_del);
			iv_mode4_minus = (ImageView) findViewById(R.id.iv_mode4_minus);
			iv_mode4_plus = (ImageView) findViewById(R.id.iv_mode4_plus);
			ll_mode4.setVisibility(View.VISIBLE);
			rl_mode4_bg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void registerEvents() {
		// The shared add, save and share controls go through onClick in every mode. The branches
		// below add only the current mode's listeners.
		ll_add_pic.setOnClickListener(this);
		ll_save.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		if (mMode == DIY_MODE_BEST_OF_GAME) {
			et_mode1_best.addTextChangedListener(new CustomTextWatcher(
					et_mode1_best));
			et_mode1_player.addTextChangedListener(new CustomTextWatcher(
					et_mode1_player));
			et_mode1_hero.addTextChangedListener(new CustomTextWatcher(
					et_mode1_hero));
			// Dragging the text block is handled by onTouch, which lets it move only up and down.
			ll_text_mode1.setOnTouchListener(this);
		} else if (mMode == DIY_MODE_GO_TO) {
			et_mode2_tips.addTextChangedListener(new CustomTextWatcher(
					et_mode2_tips));
			et_mode2_tips_content.addTextChangedListener(new CustomTextWatcher(
					et_mode2_tips_content));
			et_mode2_go.addTextChangedListener(new CustomTextWatcher(
					et_mode2_go));
			et_mode2_name.addTextChangedListener(new CustomTextWatcher(
					et_mode2_name));
			// The tips box, the loading image and the text block can each be dragged, but onTouch
			// lets only the loading image move sideways.
			rl_tips.setOnTouchListener(this);
			iv_mode2_loading.setOnTouchListener(this);
			ll_text_mode2.setOnTouchListener(this);
		} else if (mMode == DIY_MODE_TACTICAL_VISOR) {
			// Palette buttons: two of them add stickers, and the other three delete, shrink or
			// enlarge the checked sticker.
			iv_mode3_enemy.setOnClickListener(this);
			iv_mode3_target.setOnClickListener(this);
			iv_mode3_del.setOnClickListener(this);
			iv_mode3_minus.setOnClickListener(this);
			iv_mode3_plus.setOnClickListener(this);
		} else if (mMode == DIY_MODE_HIGH_NOON) {
			iv_mode4_circle.setOnClickListener(this);
			iv_mode4_dead.setOnClickListener(this);
			iv_mode4_del.setOnClickListener(this);
			iv_mode4_minus.setOnClickListener(this);
			iv_mode4_plus.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mode3_enemy:
			// Each tap adds a new 62 dp square sticker at the same spot, 188 dp from the left and
			// 100 dp from the top. The transparent button drawable leaves only the background
			// image visible, and the checked-change listener makes the sticker selectable.
			CheckBox cb3 = new CheckBox(mContext);
			RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
					AppUtils.dip2px(mContext, 62), AppUtils.dip2px(mContext, 62));
			layoutParams3.setMargins(AppUtils.dip2px(mContext, 188),
					AppUtils.dip2px(mContext, 100), 0, 0);
			cb3.setLayoutParams(layoutParams3);
			cb3.setButtonDrawable(R.color.transparent);
			cb3.setBackgroundResource(R.drawable.diy_mode3_enemy_bg);
			cb3.setOnCheckedChangeListener(this);
			// The id is the child count before adding, so the first sticker gets 0, the second 1,
			// and so on. onCheckedChanged tells sibling stickers apart by reference, not by id.
			cb3.setId(rl_mode3_bg.getChildCount());
			rl_mode3_bg.addView(cb3);
			break;
		case R.id.iv_mode3_target:
			CheckBox cb4 = new CheckBox(mContext);
			RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
					AppUtils.dip2px(mContext, 62), AppUtils.dip2px(mContext, 62));
			layoutParams4.setMargins(AppUtils.dip2px(mContext, 188),
					AppUtils.dip2px(mContext, 100), 0, 0);
			cb4.setLayoutParams(layoutParams4);
			cb4.setButtonDrawable(R.color.transparent);
			cb4.setBackgroundResource(R.drawable.diy_mode3_target_bg);
			cb4.setOnCheckedChangeListener(this);
			cb4.setId(rl_mode3_bg.getChildCount());
			rl_mode3_bg.addView(cb4);
			break;
		case R.id.iv_mode3_del:
			// Deletes the selected sticker. With none checked, the tap does nothing.
			View cb3del = getCheckedChild(rl_mode3_bg);
			if (cb3del != null) {
				rl_mode3_bg.removeView(cb3del);
			}
			break;
		case R.id.iv_mode3_minus:
			View mode3mins = getCheckedChild(rl_mode3_bg);
			if (mode3mins != null) {
				RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) mode3mins
						.getLayoutParams();
				Logger.debug("zzzz", "iv_mode4_minus  1  lp.width==" + lp3.width);
				// Shrinking stops once the width is no longer above 38 dp. Width and height drop
				// by 4 dp while every margin grows by 2 dp, so the sticker shrinks around its
				// centre: a 62 dp sticker at left margin 188 dp becomes 58 dp wide at 190 dp.
				if (lp3.width > AppUtils.dip2px(mContext, 38)) {
					lp3.width = lp3.width - AppUtils.dip2px(mContext, 4);
					lp3.height = lp3.height - AppUtils.dip2px(mContext, 4);
					int left = lp3.leftMargin + AppUtils.dip2px(mContext, 2);
					int top = lp3.topMargin + AppUtils.dip2px(mContext, 2);
					int right = lp3.rightMargin + AppUtils.dip2px(mContext, 2);
					int bottom = lp3.bottomMargin + AppUtils.dip2px(mContext, 2);
					lp3.setMargins(left, top, right, bottom);
					mode3mins.setLayoutParams(lp3);
					Logger.debug("zzzz", "iv_mode4_minus  2  lp.width==" + lp3.width);
				}
			}
			break;
		case R.id.iv_mode3_plus:
			View mode3pl = getCheckedChild(rl_mode3_bg);
			if (mode3pl != null) {
				RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) mode3pl
						.getLayoutParams();
				Logger.debug("zzzz", "iv_mode4_plus  1  lp.width==" + lp3.width);
				// Growth is capped at 110 dp wide. Each step adds 4 dp and pulls every margin in
				// by 2 dp to keep the centre fixed, before the edge correction below.
				if (lp3.width < AppUtils.dip2px(mContext, 110)) {
					lp3.width = lp3.width + AppUtils.dip2px(mContext, 4);
					lp3.height = lp3.height + AppUtils.dip2px(mContext, 4);
					int left = lp3.leftMargin - AppUtils.dip2px(mContext, 2);
					int top = lp3.topMargin - AppUtils.dip2px(mContext, 2);
					int right = lp3.rightMargin - AppUtils.dip2px(mContext, 2);
					int bottom = lp3.bottomMargin - AppUtils.dip2px(mContext, 2);
					// When growing would push the sticker past an edge, pin that side to the edge. The
					// opposite margin is then recomputed from the container size so the sticker
					// stays fully inside. For example, a 400 px wide container and a 70 px sticker
					// give left 0 and right 330.
					if (left < 0) {
						left = 0;
						right = rl_mode3_bg.getWidth() - lp3.width;
					}
					if (left + lp3.width > rl_mode3_bg.getWidth()) {
						right = 0;
						left = rl_mode3_bg.getWidth() - lp3.width;
					}
					if (top < 0) {
						top = 0;
						bottom = rl_mode3_bg.getHeight() - lp3.height;
					}
					if (top + lp3.height > rl_mode3_bg.getHeight()) {
						bottom = 0;
						top = rl_mode3_bg.getHeight() - lp3.height;
					}
					lp3.setMargins(left, top, right, bottom);
					mode3pl.setLayoutParams(lp3);
					Logger.debug("zzzz", "iv_mode4_plus  2  lp.width==" + lp3.width);
				}
			}
			break;
		// Mode 4 repeats the mode 3 handling against rl_mode4_bg with its own two sticker images,
		// using the same sizes, steps and limits.
		case R.id.iv_mode4_circle:
			CheckBox cb1 = new CheckBox(mContext);
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					AppUtils.dip2px(mContext, 62), AppUtils.dip2px(mContext, 62));
			layoutParams1.setMargins(AppUtils.dip2px(mContext, 188),
					AppUtils.dip2px(mContext, 100), 0, 0);
			cb1.setLayoutParams(layoutParams1);
			cb1.setButtonDrawable(R.color.transparent);
			cb1.setBackgroundResource(R.drawable.diy_mode4_circle_bg);
			cb1.setOnCheckedChangeListener(this);
			cb1.setId(rl_mode4_bg.getChildCount());
			rl_mode4_bg.addView(cb1);
			break;
		case R.id.iv_mode4_dead:
			CheckBox cb2 = new CheckBox(mContext);
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					AppUtils.dip2px(mContext, 62), AppUtils.dip2px(mContext, 62));
			layoutParams2.setMargins(AppUtils.dip2px(mContext, 188),
					AppUtils.dip2px(mContext, 100), 0, 0);
			cb2.setLayoutParams(layoutParams2);
			cb2.setButtonDrawable(R.color.transparent);
			cb2.setBackgroundResource(R.drawable.diy_mode4_dead_bg);
			cb2.setOnCheckedChangeListener(this);
			cb2.setId(rl_mode4_bg.getChildCount());
			rl_mode4_bg.addView(cb2);
			break;
		case R.id.iv_mode4_del:
			View cb = getCheckedChild(rl_mode4_bg);
			if (cb != null) {
				rl_mode4_bg.removeView(cb);
			}
			break;
		case R.id.iv_mode4_minus:
			View mode4mins = getCheckedChild(rl_mode4_bg);
			if (mode4mins != null) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mode4mins
						.getLayoutParams();
				Logger.debug("zzzz", "iv_mode4_minus  1  lp.width==" + lp.width);
				if (lp.width > AppUtils.dip2px(mContext, 38)) {
					lp.width = lp.width - AppUtils.dip2px(mContext, 4);
					lp.height = lp.height - AppUtils.dip2px(mContext, 4);
					int left = lp.leftMargin + AppUtils.dip2px(mContext, 2);
					int top = lp.topMargin + AppUtils.dip2px(mContext, 2);
					int right = lp.rightMargin + AppUtils.dip2px(mContext, 2);
					int bottom = lp.bottomMargin + AppUtils.dip2px(mContext, 2);
					lp.setMargins(left, top, right, bottom);
					mode4mins.setLayoutParams(lp);
					Logger.debug("zzzz", "iv_mode4_minus  2  lp.width==" + lp.width);
				}
			}
			break;
		case R.id.iv_mode4_plus:
			View mode4pl = getCheckedChild(rl_mode4_bg);
			if (mode4pl != null) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mode4pl
						.getLayoutParams();
				Logger.debug("zzzz", "iv_mode4_plus  1  lp.width==" + lp.width);
				if (lp.width < AppUtils.dip2px(mContext, 110)) {
					lp.width = lp.width + AppUtils.dip2px(mContext, 4);
					lp.height = lp.height + AppUtils.dip2px(mContext, 4);
					int left = lp.leftMargin - AppUtils.dip2px(mContext, 2);
					int top = lp.topMargin - AppUtils.dip2px(mContext, 2);
					int right = lp.rightMargin - AppUtils.dip2px(mContext, 2);
					int bottom = lp.bottomMargin - AppUtils.dip2px(mContext, 2);
					if (left < 0) {
						left = 0;
						right = rl_mode4_bg.getWidth() - lp.width;
					}
					if (left + lp.width > rl_mode4_bg.getWidth()) {
						right = 0;
						left = rl_mode4_bg.getWidth() - lp.width;
					}
					if (top < 0) {
						top = 0;
						bottom = rl_mode4_bg.getHeight() - lp.height;
					}
					if (top + lp.height > rl_mode4_bg.getHeight()) {
						bottom = 0;
						top = rl_mode4_bg.getHeight() - lp.height;
					}
					lp.setMargins(left, top, right, bottom);
					mode4pl.setLayoutParams(lp);
					Logger.debug("zzzz", "iv_mode4_plus  2  lp.width==" + lp.width);
				}
			}
			break;
		case R.id.ll_add_pic:
			doPickAction();
			break;
		case R.id.ll_share:
			// This capture is recycled only by the share callback, so the bitmap stays alive until
			// the dialog reports success, cancel or error.
			Bitmap shareBitmap = convertViewToBitmap(rl_bg, width, height);
			if (shareBitmap != null) {
				AppUtils.shareImage(mContext, shareDialog, shareBitmap);
			}
			break;
		case R.id.ll_save:
			doSaveAction(false);
			break;
		}

	}

	/**
	 * Renders the canvas to a JPEG in the "Max" folder on external storage and returns its path,
	 * or null when rendering or writing fails. With temp set, the file is named tmp.jpg, the same
	 * file the crop step writes to, and no toast is shown. Otherwise the name is the current time
	 * formatted as yyyyMMdd_hhmmss, where hh is the 12-hour clock. Within this class it is called
	 * only with false.
	 */
	private String doSaveAction(boolean temp) {
		// Unchecking every sticker first means the capture shows no sticker in the checked state.
		// Through onCheckedChanged, it also detaches their drag listeners.
		if (mMode == DIY_MODE_TACTICAL_VISOR) {
			for (int i = 0; i < rl_mode3_bg.getChildCount(); i++) {
				CompoundButton cb = (CompoundButton) rl_mode3_bg.getChildAt(i);
				cb.setChecked(false);
			}
		} else if (mMode == DIY_MODE_HIGH_NOON) {
			for (int i = 0; i < rl_mode4_bg.getChildCount(); i++) {
				CompoundButton cb = (CompoundButton) rl_mode4_bg.getChildAt(i);
				cb.setChecked(false);
			}
		}
		try {
			Bitmap bitmap = convertViewToBitmap(rl_bg, width, height);
			if (bitmap == null) {
				ToastUtil.show(this.getString(R.string.save_fail));
			} else {
				OutputStream fout = null;
				File imageFile = null;
				try {
					String fileName = "";
					if (temp) {
						fileName = "tmp";
					} else {
						fileName = DateFormat.format("yyyyMMdd_hhmmss",
								new Date()).toString();
					}
					File path = new File(Environment
							.getExternalStorageDirectory()
							+ File.separator + "Max" + File.separator);
					if (!path.exists()) {
						path.mkdirs();
					}
					imageFile = new File(path, fileName + ".jpg");
					fout = new FileOutputStream(imageFile);
					// Quality 50 out of 100 trades image detail for a smaller file.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fout);
					fout.close();
					if (!temp) {
						ToastUtil.show(this.getString(R.string.saved_in)
								+ imageFile.getPath());
					}
					String[] paths = new String[] { imageFile.getPath() };
					String[] mimeType = new String[] { "image/jpeg" };
					// Registers the new file with the media scanner so that gallery apps can list
					// it.
					MediaScannerConnection.scanFile(mContext, paths, mimeType,
							null);
					// The bitmap is freed here only on the success path. After an IOException it
					// stays in the pool until recycleScreenShot runs or the next capture clears
					// the list.
					recycleScreenShot();
					return imageFile.getPath();
				} catch (IOException e) {
					e.printStackTrace();
					ToastUtil.show(this.getString(R.string.save_fail));
				}
			}
		} catch (ClassCastException e) {
			ToastUtil.show(this.getString(R.string.save_fail));
		}
		return null;
	}

	/**
	 * Draws the view's current content into a new ARGB_8888 bitmap of w×h pixels at four bytes
	 * each, so 1080×581 takes 2,509,920 bytes. The pool is cleared first, so afterwards it holds
	 * only this capture.
	 */
	public Bitmap convertViewToBitmap(View view, int w, int h) {
		mBitmapPool.clear();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		mBitmapPool.add(bitmap);
		return bitmap;
	}

	/**
	 * Recycles every pooled bitmap and then requests a garbage collection. The list itself is left
	 * as is until the next capture clears it.
	 */
	public void recycleScreenShot() {
		for (Bitmap bitmap : mBitmapPool) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		System.gc();
	}

	/**
	 * Opens the photo picker with the camera option shown. Its result comes back in
	 * onActivityResult under REQUESTCODE_PICK.
	 */
	private void doPickAction() {
		Intent intent = new Intent(PhotoMakerActivity.this,
				PhotoPickerActivity.class);
		intent.putExtra("is_show_camera", true);
		intent.putExtra("select_mode", 0);
		startActivityForResult(intent, REQUESTCODE_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results move the flow on: a pick leads to a crop, and a crop result
		// becomes the canvas background.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_PICK:
				// Only the first chosen path is used. A missing or empty list ends the flow
				// without cropping.
				ArrayList<String> result = data
						.getStringArrayListExtra("picker_result");
				if (result != null && result.size() > 0) {
					startPhotoZoom(Uri.fromFile(new File(result.get(0))));
				}
				Logger.warn("zzzz", "result=" + result);
				break;
			case REQUESTCODE_CUTTING:
				// The crop writes to the temp file instead of returning the image, so the
				// background is loaded from that file. This happens only when the result intent
				// carries extras, and any exception while loading leaves the background unchanged.
				if (data != null) {
					if (null != data.getExtras()) {
						try {
							Bitmap bm = MediaStore.Images.Media.getBitmap(
									getContentResolver(), getTempUri());
							BitmapDrawable bd = new BitmapDrawable(bm);
							rl_bg.setBackgroundDrawable(bd);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					Logger.debug("zzzz", "data == null");
				}
				break;
			default:
				break;

			}

		}
		// Every result, including cancelled ones and those from the share dialog, is passed on
		// here after the local handling.
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	// Crop the picked image to the background's size
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Aspect ratio and output size both equal the canvas size, so the cropped image fills
		// rl_bg without distortion: for 1080×581 the crop box keeps a 1080:581 ratio. With
		// return-data false, the picture goes to the EXTRA_OUTPUT file.
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * Makes sure the folder and tmp.jpg exist so that the crop activity has a file to write to. A
	 * failure to create the file is only logged, and the URI is returned anyway.
	 */
	private Uri getTempUri() {
		File path = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "Max" + File.separator);
		if (!path.exists()) {
			path.mkdirs();
		}
		File file = new File(path, IMAGE_FILE_NAME);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Logger.debug("zzzz", "creat file IOException");
			}
		}
		return Uri.fromFile(file);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// A new gesture starts as unmoved. Raw coordinates are screen-based, so the deltas stay
		// valid while the view itself shifts.
		case MotionEvent.ACTION_DOWN:
			is_move = false;
			Logger.debug("zzzz", "ACTION_DOWN");
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) event.getRawX() - lastX;
			// These text containers are limited to vertical movement.
			if (v.getId() == R.id.rl_tips || v.getId() == R.id.ll_text_mode2
					|| v.getId() == R.id.ll_text_mode1) {
				dx = 0;
			}
			int dy = (int) event.getRawY() - lastY;
			Logger.debug("zzzz", "ACTION_MOVE  dx=" + dx + "   dy= " + dy);
			if (dx != 0 || dy != 0) {
				is_move = true;
			}
			int left = v.getLeft() + dx;
			int top = v.getTop() + dy;
			int right = v.getRight() + dx;
			int bottom = v.getBottom() + dy;
			// Clamps the new bounds to rl_bg's edges and keeps the view's size by moving the
			// opposite edge with it. For example, if rl_bg spans 0 to 1080, a 200 px wide view at
			// left 900 dragged by dx 50 would end at 1150, so right becomes 1080 and left becomes
			// 880.
			if (left < rl_bg.getLeft()) {
				left = rl_bg.getLeft();
				right = left + v.getWidth();
			}
			if (right > rl_bg.getRight()) {
				right = rl_bg.getRight();
				left = right - v.getWidth();
			}
			if (top < rl_bg.getTop()) {
				top = rl_bg.getTop();
				bottom = top + v.getHeight();
			}
			if (bottom > rl_bg.getBottom()) {
				bottom = rl_bg.getBottom();
				top = bottom - v.getHeight();
			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
					.getLayoutParams();
			// Position is stored as margins relative to rl_bg, so the example above gives a left
			// margin of 880 and a right margin of 0; requestLayout then applies them.
			layoutParams.setMargins(left - rl_bg.getLeft(), top - rl_bg.getTop(),
					rl_bg.getRight() - right, rl_bg.getBottom() - bottom);
			v.requestLayout();
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			Logger.debug("zzzz", "ACTION_UP  ");
			break;
		}
		// Until the gesture has moved, the listener returns false, so a plain tap still reaches
		// the view's own handling, such as toggling a sticker. Once it has moved, every later
		// event is consumed, including the release, so a drag does not also count as a tap.
		if (is_move) {
			Logger.debug("zzzz", "return true");
			return true;
		} else {
			Logger.debug("zzzz", "return false");
			return false;
		}
	}

	/**
	 * Lets a view be dragged only while it holds focus, by attaching and detaching this activity's
	 * touch handler.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			v.setOnTouchListener(this);
		} else {
			v.setOnTouchListener(null);
		}
	}

	/**
	 * Returns the first checked child, or null when none is checked or the group is empty. Every
	 * child is cast to CompoundButton, so the sticker containers must hold only the check boxes
	 * added in onClick.
	 */
	private View getCheckedChild(ViewGroup vg) {
		View checked = null;
		for (int i = 0; i < vg.getChildCount(); i++) {
			View v = vg.getChildAt(i);
			CompoundButton cb = (CompoundButton) v;
			if (cb.isChecked()) {
				checked = v;
				break;
			}
		}
		return checked;
	}

	/**
	 * One watcher class serves every input. It remembers its EditText and, after each edit, copies
	 * the text into the preview label chosen by that EditText's id.
	 */
	private class CustomTextWatcher implements TextWatcher {
		private EditText mEditText;

		public CustomTextWatcher(EditText et) {
			this.mEditText = et;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Clearing an input leaves its label blank, or a single space for the labels that
			// carry one, while the empty input shows its hint again.
			switch (mEditText.getId()) {
			case R.id.et_mode1_best:
				tv_mode1_best.setText(s.toString() + " ");
				break;
			case R.id.et_mode1_player:
				tv_mode1_player.setText(s.toString() + " ");
				break;
			case R.id.et_mode1_hero:
				tv_mode1_hero.setText(s.toString() + " ");
				break;
			case R.id.et_mode2_tips:
				tv_mode2_tips.setText(s.toString());
				break;
			case R.id.et_mode2_tips_content:
				tv_mode2_tips_content.setText(s.toString());
				break;
			case R.id.et_mode2_go:
				tv_mode2_go.setText(s.toString() + " ");
				break;
			case R.id.et_mode2_name:
				tv_mode2_name.setText(s.toString());
				break;

			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Logger.debug("zzzz", "onCheckedChanged");
		// Checking a sticker makes it draggable and unchecks every other sticker in the current
		// mode's container, so at most one is selected and getCheckedChild finds it. Each of those
		// unchecks re-enters this method with false, which removes that sticker's drag listener.
		if (isChecked) {
			buttonView.setOnTouchListener(this);
			if (mMode == DIY_MODE_TACTICAL_VISOR) {
				for (int i = 0; i < rl_mode3_bg.getChildCount(); i++) {
					View v = rl_mode3_bg.getChildAt(i);
					if (v != buttonView) {
						CompoundButton cb = (CompoundButton) v;
						cb.setChecked(false);
					}
				}
			} else if (mMode == DIY_MODE_HIGH_NOON) {
				for (int i = 0; i < rl_mode4_bg.getChildCount(); i++) {
					View v = rl_mode4_bg.getChildAt(i);
					if (v != buttonView) {
						CompoundButton cb = (CompoundButton) v;
						cb.setChecked(false);
					}
				}
			}
		} else {
			buttonView.setOnTouchListener(null);
		}
	}
}
